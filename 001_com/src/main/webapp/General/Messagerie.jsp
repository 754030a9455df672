<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="messagerie">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{messagerieBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{messagerieBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty messagerieBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{messagerieBean.view.messages}" value="#{messagerieBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- les paramètres du serveur SMTP (une ligne), validés par le bouton de la grille ; la case du traitement
			     planifié démarre ou arrête l'envoi des journaux par e-mail -->
			<lv:gridView id="grid" binding="#{messagerieBean.view.grid}" dataSource="#{messagerieBean.dataGrid}"
				rowValueChangeListener="#{messagerieBean.rowValueChangeListener}">
				<lv:gridEditing />
				<lv:column id="ParEmail__Adressesmtp">
					<f:facet name="header"><h:outputText value="#{msg.MESSAGERIE_SERVEUR_SMTP}" /></f:facet>
					<h:inputText id="adressesmtp" value="#{DATA_ROW.parEmail.adressesmtp}" />
				</lv:column>
				<lv:column id="ParEmail__Port">
					<f:facet name="header"><h:outputText value="#{msg.PROTOCOLE_PORT}" /></f:facet>
					<h:inputText id="port" value="#{DATA_ROW.parEmail.port}" size="5" />
				</lv:column>
				<lv:column id="LibSecurite">
					<f:facet name="header"><h:outputText value="#{msg.MESSAGERIE_SECURITE}" /></f:facet>
					<lv:dropDownList id="securite" dataSource="#{messagerieBean.securiteItems}" value="#{DATA_ROW.libSecurite}" />
				</lv:column>
				<lv:column id="ParEmail__Login1">
					<f:facet name="header"><h:outputText value="#{msg.SOURCEACQ_LOGIN}" /></f:facet>
					<h:inputText id="login" value="#{DATA_ROW.parEmail.login1}" />
				</lv:column>
				<lv:column id="PwdHide">
					<f:facet name="header"><h:outputText value="#{msg.ID_MOT_DE_PASSE}" /></f:facet>
					<h:inputSecret id="motdepasse" value="#{DATA_ROW.pwdHide}" redisplay="true" />
				</lv:column>
				<lv:column id="ParEmail__Expediteur">
					<f:facet name="header"><h:outputText value="#{msg.MESSAGERIE_EXPEDITEUR}" /></f:facet>
					<h:inputText id="expediteur" value="#{DATA_ROW.parEmail.expediteur}" />
				</lv:column>
				<lv:column id="ParEmail__Administrateur1">
					<f:facet name="header"><h:outputText value="#{msg.MESSAGERIE_ADMINISTRATEUR} 1" /></f:facet>
					<h:inputText id="administrateur1" value="#{DATA_ROW.parEmail.administrateur1}" />
				</lv:column>
				<lv:column id="ParEmail__Administrateur2">
					<f:facet name="header"><h:outputText value="#{msg.MESSAGERIE_ADMINISTRATEUR} 2" /></f:facet>
					<h:inputText id="administrateur2" value="#{DATA_ROW.parEmail.administrateur2}" />
				</lv:column>
				<lv:column id="ParEmail__Administrateur3">
					<f:facet name="header"><h:outputText value="#{msg.MESSAGERIE_ADMINISTRATEUR} 3" /></f:facet>
					<h:inputText id="administrateur3" value="#{DATA_ROW.parEmail.administrateur3}" />
				</lv:column>
				<lv:column id="Alarme">
					<f:facet name="header"><h:outputText value="#{msg.MESSAGERIE_JOURNAUX_PAR_EMAIL}" /></f:facet>
					<lv:checkBox id="alarme" value="#{DATA_ROW.alarme}" />
				</lv:column>
			</lv:gridView>

			<!-- message de test envoyé aux administrateurs avec les paramètres enregistrés -->
			<h:commandButton id="testMail" value="#{msg.MESSAGERIE_TEST}" action="#{messagerieBean.testMail(null)}" />
		</h:form>
	</ui:define>
</ui:composition>
