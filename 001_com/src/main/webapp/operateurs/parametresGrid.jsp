<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="parametres">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{parametresOpBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{parametresOpBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty parametresOpBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{parametresOpBean.view.messages}" value="#{parametresOpBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- le site et l'opérateur dont on voit le paramétrage -->
			<h:panelGrid id="filtres" columns="5">
				<h:outputLabel for="sites" value="#{msg.PAROP_SITE}" />
				<lv:dropDownList id="sites" binding="#{parametresOpBean.view.sites}" dataSource="#{parametresOpBean.sitesItems}"
					valueChangeListener="#{parametresOpBean.onChangeSiteOrOperateur}" />
				<h:outputLabel for="operateursCombo" value="#{msg.OPERATEUR}" />
				<lv:dropDownList id="operateursCombo" binding="#{parametresOpBean.view.operateurs}" dataSource="#{parametresOpBean.operateursItems}"
					valueChangeListener="#{parametresOpBean.onChangeSiteOrOperateur}" />
				<h:commandButton id="afficher" value="#{msg.LIBELLE_BOUTON_AFFICHER}" />
			</h:panelGrid>

			<!-- actions -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{parametresOpBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{parametresOpBean.supprimer(null)}" />
				<h:commandButton id="actualiser" value="#{msg.LIBELLE_BOUTON_ACTUALISER}" action="#{parametresOpBean.refreshDataParametresOp}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{parametresOpBean.csvDownload}" />
			</h:panelGroup>

			<!-- le paramétrage de l'opérateur sur le site ; le bouton OK de la grille enregistre -->
			<lv:gridView id="grid" binding="#{parametresOpBean.view.grid}" dataSource="#{parametresOpBean.dataGrid}"
				rowValueChangeListener="#{parametresOpBean.rowValueChangeListener}">
				<f:facet name="header">
					<h:outputText id="titre" value="#{msg.ID_MENU_PARAMETRES_OPERATEURS}" />
				</f:facet>
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Source__LibelleParsite" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.PAROP_SITE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.source.libelleParsite}" />
				</lv:column>
				<lv:column id="Operateur__Libelle" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.OPERATEUR}" /></f:facet>
					<h:outputText value="#{DATA_ROW.operateur.libelle}" />
				</lv:column>
				<lv:column id="Direction">
					<f:facet name="header"><h:outputText value="#{msg.PAROP_DIRECTION}" /></f:facet>
					<lv:dropDownList id="direction" value="#{DATA_ROW.direction}">
						<f:converter converterId="javax.faces.Integer" />
						<f:selectItem itemValue="1" itemLabel="#{msg.LIBELLE_BOUTON_OUI}" />
						<f:selectItem itemValue="0" itemLabel="#{msg.LIBELLE_BOUTON_NON}" />
					</lv:dropDownList>
				</lv:column>
				<lv:column id="Faisceau">
					<f:facet name="header"><h:outputText value="#{msg.PAROP_FAISCEAU}" /></f:facet>
					<lv:dropDownList id="faisceau" value="#{DATA_ROW.faisceau}">
						<f:converter converterId="javax.faces.Integer" />
						<f:selectItem itemValue="1" itemLabel="#{msg.LIBELLE_BOUTON_OUI}" />
						<f:selectItem itemValue="0" itemLabel="#{msg.LIBELLE_BOUTON_NON}" />
					</lv:dropDownList>
				</lv:column>
				<lv:column id="Lgop">
					<f:facet name="header"><h:outputText value="#{msg.PAROP_LGOP}" /></f:facet>
					<lv:dropDownList id="lgop" value="#{DATA_ROW.lgop}" dataSource="#{parametresOpBean.model.longueurPrefixItem}" />
				</lv:column>
				<lv:column id="Mode1">
					<f:facet name="header"><h:outputText value="#{msg.PAROP_MODE}" /></f:facet>
					<lv:dropDownList id="mode1" value="#{DATA_ROW.mode1}" dataSource="#{parametresOpBean.model.dataComboMode.selectItemsId}">
						<f:converter converterId="javax.faces.Integer" />
					</lv:dropDownList>
				</lv:column>
			</lv:gridView>
			<h:inputHidden id="scrollTopState" binding="#{parametresOpBean.view.scrollTopState}" />

			<!-- confirmation de la suppression -->
			<lv:dialogWindow id="confirmation" binding="#{confirmationBean.fenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.LIBELLE_BOUTON_SUPPRIMER}" />
				<h:outputText id="messageConfirmation" value="#{confirmationBean.message}" />
				<h:commandButton id="confirmationOui" value="#{msg.LIBELLE_BOUTON_OUI}" action="#{confirmationBean.valider(null)}" />
				<h:commandButton id="confirmationNon" value="#{msg.LIBELLE_BOUTON_NON}" action="#{confirmationBean.annuler(null)}" />
			</lv:dialogWindow>
		</h:form>
	</ui:define>
</ui:composition>
