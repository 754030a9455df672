<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="margint">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{margintBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{margintBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty margintBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{margintBean.view.messages}" value="#{margintBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- le site et l'opérateur dont on voit la marguerite, filtrée par indicatif, zone et pays -->
			<h:panelGrid id="filtres" columns="11">
				<h:outputLabel for="sites" value="#{msg.PAROP_SITE}" />
				<lv:dropDownList id="sites" binding="#{margintBean.view.sites}" dataSource="#{margintBean.sitesItems}"
					valueChangeListener="#{margintBean.onChangeSiteOperateur}" />
				<h:outputLabel for="operateursCombo" value="#{msg.OPERATEUR}" />
				<lv:dropDownList id="operateursCombo" binding="#{margintBean.view.operateurs}" dataSource="#{margintBean.operateursItems}"
					valueChangeListener="#{margintBean.onChangeSiteOperateur}" />
				<h:outputLabel for="indicatifFiltre" value="#{msg.MARGUERITE_COLUMN_INDICATIF}" />
				<h:inputText id="indicatifFiltre" binding="#{margintBean.view.indicatif}" valueChangeListener="#{margintBean.rechercher}" />
				<h:outputLabel for="zonetFiltre" value="#{msg.ZONET}" />
				<h:inputText id="zonetFiltre" binding="#{margintBean.view.zonet}" valueChangeListener="#{margintBean.rechercher}" />
				<h:outputLabel for="paysFiltre" value="#{msg.MARGUERITE_COLUMN_PAYS}" />
				<h:inputText id="paysFiltre" binding="#{margintBean.view.pays}" valueChangeListener="#{margintBean.rechercher}" />
				<h:commandButton id="afficher" value="#{msg.LIBELLE_BOUTON_AFFICHER}" />
			</h:panelGrid>
			<h:outputText id="margDefaut" value="#{margintBean.margintDefault}" />

			<!-- actions -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{margintBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{margintBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{margintBean.csvDownload}" />
			</h:panelGroup>

			<!-- la marguerite : indicatif, pays, tarif et remises se saisissent, la zone est celle du tarif ; le bouton OK de la grille enregistre -->
			<lv:gridView id="grid" binding="#{margintBean.view.grid}" dataSource="#{margintBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{margintBean.rowValueChangeListener}">
				<f:facet name="header">
					<h:outputText id="titre" value="#{msg.ID_MENU_MARGINT}" />
				</f:facet>
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Indicatif">
					<f:facet name="header"><h:outputText value="#{msg.MARGUERITE_COLUMN_INDICATIF}" /></f:facet>
					<h:inputText id="indicatif" value="#{DATA_ROW.indicatif}" />
				</lv:column>
				<lv:column id="Pays">
					<f:facet name="header"><h:outputText value="#{msg.MARGUERITE_COLUMN_PAYS}" /></f:facet>
					<h:inputText id="pays" value="#{DATA_ROW.pays}" />
				</lv:column>
				<lv:column id="Tarif__LibelleZonetUpdated">
					<f:facet name="header"><h:outputText value="#{msg.TARIFINT}" /></f:facet>
					<lv:dropDownList id="tarif" value="#{DATA_ROW.tarif.libelleZonetUpdated}" dataSource="#{margintBean.tarifsItems.selectItems}" />
				</lv:column>
				<lv:column id="Tarif__Zonet" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ZONET}" /></f:facet>
					<h:outputText value="#{DATA_ROW.tarif.zonet}" />
				</lv:column>
				<lv:column id="Remisen">
					<f:facet name="header"><h:outputText value="#{msg.TARIF_COLUMN_REMISEN}" /></f:facet>
					<h:inputText id="remisen" value="#{DATA_ROW.remisen}" />
				</lv:column>
				<lv:column id="Remiser">
					<f:facet name="header"><h:outputText value="#{msg.TARIF_COLUMN_REMISER}" /></f:facet>
					<h:inputText id="remiser" value="#{DATA_ROW.remiser}" />
				</lv:column>
			</lv:gridView>
			<h:inputHidden id="scrollTopState" binding="#{margintBean.view.scrollTopState}" />
		</h:form>
	</ui:define>
</ui:composition>
