<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<!-- la table choisie au départ : la première de la liste (lien du menu ...&table=0) -->
	<ui:define name="metadata">
		<f:metadata>
			<f:viewParam name="table" value="#{importTarifBean.tableValue}" />
		</f:metadata>
	</ui:define>
	<ui:define name="contenu">
		<h:form id="importTarif">
			<!-- zone des messages : le résultat de l'import -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{importTarifBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{importTarifBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty importTarifBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{importTarifBean.view.messages}" value="#{importTarifBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- la table de référence à importer, le site et l'opérateur (ceux du site pour les marguerites), la zone imposée -->
			<h:panelGrid id="choix" columns="3">
				<h:outputLabel for="tableSelected" value="#{msg.IMPORT_TARIF_TABLE}" />
				<h:panelGroup>
					<h:inputHidden id="tables" binding="#{importTarifBean.view.tables}" value="#{importTarifBean.tableValue}" />
					<lv:dropDownList id="tableSelected" binding="#{importTarifBean.view.tableSelected}" dataSource="#{importTarifBean.listeTable}"
						value="#{importTarifBean.tableValue}" valueChangeListener="#{importTarifBean.onChangeTable}" />
				</h:panelGroup>
				<h:outputText value="" />
				<h:outputLabel for="sites" value="#{msg.PAROP_SITE}" />
				<lv:dropDownList id="sites" binding="#{importTarifBean.view.sites}" dataSource="#{importTarifBean.sitesItems}"
					valueChangeListener="#{importTarifBean.onChangeSite}" />
				<h:commandButton id="afficher" value="#{msg.LIBELLE_BOUTON_AFFICHER}" />
				<h:outputLabel for="operateurs" value="#{msg.OPERATEUR}" />
				<lv:dropDownList id="operateurs" binding="#{importTarifBean.view.operateurs}" dataSource="#{importTarifBean.operateursItems}"
					valueChangeListener="#{importTarifBean.onChangeOperateur}" />
				<h:outputText value="" />
				<h:outputLabel for="zonets" value="#{msg.ZONET}" />
				<lv:dropDownList id="zonets" binding="#{importTarifBean.view.zonets}" dataSource="#{importTarifBean.zonetItems}" value="-1"
					valueChangeListener="#{importTarifBean.onChangeZonet}" />
				<h:outputText value="" />
				<h:outputLabel for="zabpq" value="#{msg.ZABPQ}" />
				<h:inputText id="zabpq" binding="#{importTarifBean.view.zabpq}" />
				<h:outputText value="" />
				<h:outputLabel for="suppression" value="#{msg.IMPORT_TARIF_SUPPRESSION}" />
				<h:selectBooleanCheckbox id="suppression" binding="#{importTarifBean.view.suppression}" />
				<h:commandButton id="importer" value="#{msg.LIBELLE_BOUTON_IMPORTER}" action="#{importTarifBean.lancerImport(null)}" />
			</h:panelGrid>

			<!-- le journal des imports de tarification -->
			<lv:gridView id="journal" binding="#{journalImportTarifBean.view.grid}" dataSource="#{journalImportTarifBean.dataGridEcranImportTarif}"
				pageSize="20">
				<f:facet name="header">
					<h:outputText id="titreJournal" value="#{msg.ID_TIT_JOURNAUX}" />
				</f:facet>
				<lv:column id="Date" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.JOURNAL_COLONNE_DATE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.date}" />
				</lv:column>
				<lv:column id="LibelleTrad" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.JOURNAL_COLONNE_MESSAGE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.libelleTrad}" />
				</lv:column>
				<lv:column id="Journal__Information" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.JOURNAL_COLONNE_INFORMATION}" /></f:facet>
					<h:outputText value="#{DATA_ROW.journal.information}" />
				</lv:column>
			</lv:gridView>
		</h:form>
	</ui:define>
</ui:composition>
