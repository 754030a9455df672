<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="margnat">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{margnatBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{margnatBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty margnatBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{margnatBean.view.messages}" value="#{margnatBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- le site et l'opérateur dont on voit la marguerite, filtrée par numéro et zone -->
			<h:panelGrid id="filtres" columns="9">
				<h:outputLabel for="sites" value="#{msg.PAROP_SITE}" />
				<lv:dropDownList id="sites" binding="#{margnatBean.view.sites}" dataSource="#{margnatBean.sitesItems}"
					valueChangeListener="#{margnatBean.onChangeSiteOperateur}" />
				<h:outputLabel for="operateursCombo" value="#{msg.OPERATEUR}" />
				<lv:dropDownList id="operateursCombo" binding="#{margnatBean.view.operateurs}" dataSource="#{margnatBean.operateursItems}"
					valueChangeListener="#{margnatBean.onChangeSiteOperateur}" />
				<h:outputLabel for="numeroFiltre" value="#{msg.MARGUERITE_COLUMN_NUMERO}" />
				<h:inputText id="numeroFiltre" binding="#{margnatBean.view.numero}" valueChangeListener="#{margnatBean.rechercher}" />
				<h:outputLabel for="zonetFiltre" value="#{msg.ZONET}" />
				<h:inputText id="zonetFiltre" binding="#{margnatBean.view.zonet}" valueChangeListener="#{margnatBean.rechercher}" />
				<h:commandButton id="afficher" value="#{msg.LIBELLE_BOUTON_AFFICHER}" />
			</h:panelGrid>
			<h:outputText id="margDefaut" value="#{margnatBean.margnatDefault}" />

			<!-- actions -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{margnatBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{margnatBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{margnatBean.csvDownload}" />
			</h:panelGroup>

			<!-- la marguerite : numéro et tarif se saisissent, la zone est celle du tarif ; le bouton OK de la grille enregistre -->
			<lv:gridView id="grid" binding="#{margnatBean.view.grid}" dataSource="#{margnatBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{margnatBean.rowValueChangeListener}">
				<f:facet name="header">
					<h:outputText id="titre" value="#{msg.ID_MENU_MARGNAT}" />
				</f:facet>
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Numero">
					<f:facet name="header"><h:outputText value="#{msg.MARGUERITE_COLUMN_NUMERO}" /></f:facet>
					<h:inputText id="numero" value="#{DATA_ROW.numero}" />
				</lv:column>
				<lv:column id="Tarif__LibelleZonetUpdated">
					<f:facet name="header"><h:outputText value="#{msg.TARIFNAT}" /></f:facet>
					<lv:dropDownList id="tarif" value="#{DATA_ROW.tarif.libelleZonetUpdated}" dataSource="#{margnatBean.tarifsItems.selectItems}" />
				</lv:column>
				<lv:column id="Tarif__Zonet" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ZONET}" /></f:facet>
					<h:outputText value="#{DATA_ROW.tarif.zonet}" />
				</lv:column>
			</lv:gridView>
			<h:inputHidden id="scrollTopState" binding="#{margnatBean.view.scrollTopState}" />
		</h:form>
	</ui:define>
</ui:composition>
