<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="email">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{emailBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{emailBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty emailBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{emailBean.view.messages}" value="#{emailBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- actions ; le niveau et les destinataires portent sur le profil choisi -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{emailBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{emailBean.supprimer}" />
				<h:selectOneMenu id="selected" binding="#{emailBean.view.selected}">
					<f:selectItems value="#{emailBean.dataGrid}" var="p" itemValue="#{p.email.compteur.toString()}" itemLabel="#{p.email.libelle}" />
				</h:selectOneMenu>
				<h:commandButton id="ouvrirArbre" value="#{msg.EMAIL_NIVEAU}" action="#{emailBean.openArbre(null)}" />
				<h:commandButton id="ouvrirAbonnes" value="#{msg.EMAIL_DESTINATAIRES}" action="#{emailBean.openAbonnes(null)}" />
			</h:panelGroup>

			<!-- les profils : libellé modifiable, validé par le bouton de la grille ; les adresses se choisissent dans la fenêtre des destinataires -->
			<lv:gridView id="grid" binding="#{emailBean.view.grid}" dataSource="#{emailBean.dataGrid}" pageSize="30"
				rowValueChangeListener="#{emailBean.rowValueChangeListener}">
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Email__Libelle">
					<f:facet name="header"><h:outputText value="#{msg.LIBELLE}" /></f:facet>
					<h:inputText id="libelle" value="#{DATA_ROW.email.libelle}" />
				</lv:column>
				<lv:column id="LibelleNiveau" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.EMAIL_NIVEAU}" /></f:facet>
					<h:outputText value="#{DATA_ROW.libelleNiveau}" />
				</lv:column>
				<lv:column id="Email__Adresse1" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_email} 1" /></f:facet>
					<h:outputText value="#{DATA_ROW.email.adresse1}" />
				</lv:column>
				<lv:column id="Email__Adresse2" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_email} 2" /></f:facet>
					<h:outputText value="#{DATA_ROW.email.adresse2}" />
				</lv:column>
				<lv:column id="Email__Adresse3" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_email} 3" /></f:facet>
					<h:outputText value="#{DATA_ROW.email.adresse3}" />
				</lv:column>
				<lv:column id="Email__Adresse4" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_email} 4" /></f:facet>
					<h:outputText value="#{DATA_ROW.email.adresse4}" />
				</lv:column>
				<lv:column id="Email__Adresse5" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_email} 5" /></f:facet>
					<h:outputText value="#{DATA_ROW.email.adresse5}" />
				</lv:column>
				<lv:column id="Email__Adresse6" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_email} 6" /></f:facet>
					<h:outputText value="#{DATA_ROW.email.adresse6}" />
				</lv:column>
				<lv:column id="Email__Adresse7" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_email} 7" /></f:facet>
					<h:outputText value="#{DATA_ROW.email.adresse7}" />
				</lv:column>
				<lv:column id="Email__Adresse8" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_email} 8" /></f:facet>
					<h:outputText value="#{DATA_ROW.email.adresse8}" />
				</lv:column>
				<lv:column id="Email__Adresse9" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_email} 9" /></f:facet>
					<h:outputText value="#{DATA_ROW.email.adresse9}" />
				</lv:column>
				<lv:column id="Email__Adresse10" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_email} 10" /></f:facet>
					<h:outputText value="#{DATA_ROW.email.adresse10}" />
				</lv:column>
			</lv:gridView>

			<!-- niveau 1 du profil choisi -->
			<lv:dialogWindow id="arbre" binding="#{emailBean.view.windowArbre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.EMAIL_NIVEAU}" />
				<h:panelGroup id="messagesPanelArbre" layout="block">
					<h:graphicImage id="iconeInfoArbre" binding="#{emailBean.arbreNiv.iconeInfo}" url="/resources/images/User24.png" />
					<h:outputText id="messagesArbre" value="#{emailBean.arbreNiv.message}" />
				</h:panelGroup>
				<lv:treeView id="niveaux" binding="#{emailBean.arbreNiv.tree}" />
			</lv:dialogWindow>

			<!-- destinataires du profil choisi : les abonnés de son niveau qui ont une adresse, et ses adresses -->
			<lv:dialogWindow id="abonnes" binding="#{emailBean.view.windowAbonnes}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.EMAIL_DESTINATAIRES}" />
				<h:outputText id="profil" value="#{emailBean.libelleProfilSelect}" />
				<h:panelGroup id="messagesPanelAbonnes" layout="block">
					<h:outputText id="messagesAbonnes" value="#{emailBean.messageFenetre}" />
				</h:panelGroup>
				<lv:gridView id="gridAbn" binding="#{emailBean.view.gridAbn}" dataSource="#{emailBean.dataAbonnes}" pageSize="20">
					<lv:column id="Nom" readOnly="true">
						<f:facet name="header"><h:outputText value="#{msg.ID_LIB_abonnes_nom}" /></f:facet>
						<h:outputText value="#{DATA_ROW.nom} #{DATA_ROW.prenom}" />
					</lv:column>
					<lv:column id="Email" readOnly="true">
						<f:facet name="header"><h:outputText value="#{msg.ID_LIB_email}" /></f:facet>
						<h:outputText value="#{DATA_ROW.email}" />
					</lv:column>
				</lv:gridView>
				<h:panelGrid columns="3">
					<h:outputLabel for="emailSelected" value="#{msg.ID_LIB_email}" />
					<h:inputText id="emailSelected" binding="#{emailBean.view.emailSelected}" size="40" />
					<h:commandButton id="ajouterEmail" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{emailBean.selectEmail(null)}" />
				</h:panelGrid>
				<lv:gridView id="gridEmails" binding="#{emailBean.view.gridEmails}" dataSource="#{emailBean.dataEmails}" pageSize="10">
					<lv:columnSelectRow id="selectionEmail" />
					<lv:column id="Adresse" readOnly="true">
						<f:facet name="header"><h:outputText value="#{msg.EMAIL_DESTINATAIRES}" /></f:facet>
						<h:outputText value="#{DATA_ROW.email}" />
					</lv:column>
				</lv:gridView>
				<h:commandButton id="supprimerEmail" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{emailBean.supprimerEmail(null)}" />
				<h:commandButton id="validerEmail" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{emailBean.validerEmail(null)}" />
			</lv:dialogWindow>
		</h:form>
	</ui:define>
</ui:composition>
