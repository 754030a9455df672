<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="faisceaux">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{faisceauxBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{faisceauxBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty faisceauxBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{faisceauxBean.view.messages}" value="#{faisceauxBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- le site dont on voit les faisceaux -->
			<h:panelGrid id="filtres" columns="3">
				<h:outputLabel for="sites" value="#{msg.PAROP_SITE}" />
				<lv:dropDownList id="sites" binding="#{faisceauxBean.view.sites}" dataSource="#{faisceauxBean.sitesItems}"
					valueChangeListener="#{faisceauxBean.onChangeSite}" />
				<h:commandButton id="afficher" value="#{msg.LIBELLE_BOUTON_AFFICHER}" />
			</h:panelGrid>

			<!-- actions -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{faisceauxBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{faisceauxBean.supprimer}" />
				<h:commandButton id="actualiser" value="#{msg.LIBELLE_BOUTON_ACTUALISER}" action="#{faisceauxBean.refreshData}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{faisceauxBean.csvDownload}" />
			</h:panelGroup>

			<!-- les faisceaux du site : opérateur, début et fin se saisissent, le bouton OK de la grille enregistre -->
			<lv:gridView id="grid" binding="#{faisceauxBean.view.grid}" dataSource="#{faisceauxBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{faisceauxBean.rowValueChangeListener}" pageChangeListener="#{faisceauxBean.pageChangeListener}">
				<f:facet name="header">
					<h:outputText id="titre" value="#{msg.ID_MENU_FAISCEAUX}" />
				</f:facet>
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Parop__Operateur__Libelle">
					<f:facet name="header"><h:outputText value="#{msg.OPERATEUR}" /></f:facet>
					<lv:dropDownList id="operateur" value="#{DATA_ROW.parop.operateur.libelle}" dataSource="#{faisceauxBean.operateursItems.selectItems}" />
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
			<h:inputHidden id="scrollTopState" binding="#{faisceauxBean.view.scrollTopState}" />
		</h:form>
	</ui:define>
</ui:composition>
