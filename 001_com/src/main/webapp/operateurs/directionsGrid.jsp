<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="directions">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{directionsBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{directionsBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty directionsBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{directionsBean.view.messages}" value="#{directionsBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- le site dont on voit les directions -->
			<h:panelGrid id="filtres" columns="3">
				<h:outputLabel for="sites" value="#{msg.PAROP_SITE}" />
				<lv:dropDownList id="sites" binding="#{directionsBean.view.sites}" dataSource="#{directionsBean.sitesItems}"
					valueChangeListener="#{directionsBean.onChangeSite}" />
				<h:commandButton id="afficher" value="#{msg.LIBELLE_BOUTON_AFFICHER}" />
			</h:panelGrid>

			<!-- actions -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{directionsBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{directionsBean.supprimer}" />
				<h:commandButton id="actualiser" value="#{msg.LIBELLE_BOUTON_ACTUALISER}" action="#{directionsBean.refreshData}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{directionsBean.csvDownload}" />
			</h:panelGroup>

			<!-- les directions du site : opérateur, début et fin se saisissent, le bouton OK de la grille enregistre -->
			<lv:gridView id="grid" binding="#{directionsBean.view.grid}" dataSource="#{directionsBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{directionsBean.rowValueChangeListener}" pageChangeListener="#{directionsBean.pageChangeListener}">
				<f:facet name="header">
					<h:outputText id="titre" value="#{msg.ID_MENU_DIRECTIONS}" />
				</f:facet>
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Parop__Operateur__Libelle">
					<f:facet name="header"><h:outputText value="#{msg.OPERATEUR}" /></f:facet>
					<lv:dropDownList id="operateur" value="#{DATA_ROW.parop.operateur.libelle}" dataSource="#{directionsBean.operateursItems.selectItems}" />
				</lv:column>
				<lv:column id="Debut">
					<f:facet name="header"><h:outputText value="#{msg.DEBUT}" /></f:facet>
					<h:inputText id="debut" value="#{DATA_ROW.debut}" />
				</lv:column>
				<lv:column id="Fin">
					<f:facet name="header"><h:outputText value="#{msg.FIN}" /></f:facet>
					<h:inputText id="fin" value="#{DATA_ROW.fin}" />
				</lv:column>
			</lv:gridView>
			<h:inputHidden id="scrollTopState" binding="#{directionsBean.view.scrollTopState}" />
		</h:form>
	</ui:define>
</ui:composition>
