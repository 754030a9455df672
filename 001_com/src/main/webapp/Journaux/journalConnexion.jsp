<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="journalConnexion">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{journalConnexionBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{journalConnexionBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty journalConnexionBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{journalConnexionBean.view.messages}" value="#{journalConnexionBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- filtres : action, période -->
			<h:panelGrid id="filtres" columns="6">
				<h:outputLabel for="action" value="#{msg.JOURNAL_CONNEXION_ACTION}" />
				<lv:dropDownList id="action" binding="#{journalConnexionBean.view.action}" dataSource="#{journalConnexionBean.journalConnexionActionItems}"
					value="-1" valueChangeListener="#{journalConnexionBean.onChangeActionCombo}" />
				<h:outputLabel for="dateDebut" value="#{msg.JOURNAL_CONNEXION_PERIODE}" />
				<lv:dateChooser id="dateDebut" binding="#{journalConnexionBean.view.dateDebut}" />
				<lv:dateChooser id="dateFin" binding="#{journalConnexionBean.view.dateFin}" />
				<h:commandButton id="rechercher" value="#{msg.RECHERCHER}" action="#{journalConnexionBean.rechercher(null)}" />
			</h:panelGrid>

			<!-- les connexions et actions des utilisateurs, de la plus récente à la plus ancienne -->
			<lv:gridView id="grid" binding="#{journalConnexionBean.view.grid}" dataSource="#{journalConnexionBean.dataGrid}" pageSize="50">
				<lv:column id="Date" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.JOURNAL_COLONNE_DATE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.date}" />
				</lv:column>
				<lv:column id="Connexion__Nom" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_UTILISATEUR}" /></f:facet>
					<h:outputText value="#{DATA_ROW.connexion.nom}" />
				</lv:column>
				<lv:column id="Action" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.JOURNAL_CONNEXION_ACTION}" /></f:facet>
					<h:outputText value="#{DATA_ROW.action}" />
				</lv:column>
				<lv:column id="Connexion__Libelle" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.JOURNAL_COLONNE_INFORMATION}" /></f:facet>
					<h:outputText value="#{DATA_ROW.connexion.libelle}" escape="false" />
				</lv:column>
				<lv:column id="Connexion__Adresse" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.SOURCEACQ_ADRESSE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.connexion.adresse}" />
				</lv:column>
			</lv:gridView>
		</h:form>
	</ui:define>
</ui:composition>
