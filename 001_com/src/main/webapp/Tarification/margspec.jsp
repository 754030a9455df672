<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="margspec">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{margspecBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{margspecBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty margspecBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{margspecBean.view.messages}" value="#{margspecBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- l'opérateur (commun à tous ses sites) dont on voit les numéros, filtrés par numéro et zone -->
			<h:panelGrid id="filtres" columns="7">
				<h:outputLabel for="operateursCombo" value="#{msg.OPERATEUR}" />
				<lv:dropDownList id="operateursCombo" binding="#{margspecBean.view.operateurs}" dataSource="#{margspecBean.operateursItems}"
					valueChangeListener="#{margspecBean.onChangeOperateur}" />
				<h:outputLabel for="numeroFiltre" value="#{msg.MARGUERITE_COLUMN_NUMERO}" />
				<h:inputText id="numeroFiltre" binding="#{margspecBean.view.numero}" valueChangeListener="#{margspecBean.rechercher}" />
				<h:outputLabel for="zonetFiltre" value="#{msg.ZONET}" />
				<h:inputText id="zonetFiltre" binding="#{margspecBean.view.zonet}" valueChangeListener="#{margspecBean.rechercher}" />
				<h:commandButton id="afficher" value="#{msg.LIBELLE_BOUTON_AFFICHER}" />
			</h:panelGrid>

			<!-- actions -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{margspecBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{margspecBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{margspecBean.csvDownload}" />
			</h:panelGroup>

			<!-- les numéros : numéro et tarif se saisissent, la zone est celle du tarif ; le bouton OK de la grille enregistre -->
			<lv:gridView id="grid" binding="#{margspecBean.view.grid}" dataSource="#{margspecBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{margspecBean.rowValueChangeListener}">
				<f:facet name="header">
					<h:outputText id="titre" value="#{msg.TABLE_NUM_SPEC}" />
				</f:facet>
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Numero">
					<f:facet name="header"><h:outputText value="#{msg.MARGUERITE_COLUMN_NUMERO}" /></f:facet>
					<h:inputText id="numero" value="#{DATA_ROW.numero}" />
				</lv:column>
				<lv:column id="Tarif__LibelleZonetUpdated">
					<f:facet name="header"><h:outputText value="#{msg.TARIFNAT}" /></f:facet>
					<lv:dropDownList id="tarif" value="#{DATA_ROW.tarif.libelleZonetUpdated}" dataSource="#{margspecBean.tarifsItems.selectItems}" />
				</lv:column>
				<lv:column id="Tarif__Zonet" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ZONET}" /></f:facet>
					<h:outputText value="#{DATA_ROW.tarif.zonet}" />
				</lv:column>
			</lv:gridView>
			<h:inputHidden id="scrollTopState" binding="#{margspecBean.view.scrollTopState}" />
		</h:form>
	</ui:define>
</ui:composition>
