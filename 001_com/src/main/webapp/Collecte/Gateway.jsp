<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<!-- sans site choisi, la liste montre le premier site -->
		<f:event type="preRenderView"
			listener="#{gatewayBean.view.sites.setValue(empty gatewayBean.view.sites.value ? gatewayBean.sitesItems[0].value : gatewayBean.view.sites.value)}" />
		<h:form id="gateway">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{gatewayBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{gatewayBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty gatewayBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{gatewayBean.view.messages}" value="#{gatewayBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- le site (source / site) dont on voit les passerelles -->
			<h:panelGrid id="filtres" columns="3">
				<h:outputLabel for="sites" value="#{msg.ID_LIB_numsite}" />
				<lv:dropDownList id="sites" binding="#{gatewayBean.view.sites}" dataSource="#{gatewayBean.sitesItems}"
					valueChangeListener="#{gatewayBean.onChangeSource}" />
				<h:commandButton id="afficher" value="#{msg.RECHERCHER}" />
			</h:panelGrid>

			<!-- actions -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{gatewayBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{gatewayBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{gatewayBean.csvDownload}" />
			</h:panelGroup>

			<!-- les passerelles du site, validées par le bouton de la grille -->
			<lv:gridView id="grid" binding="#{gatewayBean.view.grid}" dataSource="#{gatewayBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{gatewayBean.rowValueChangeListener}">
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Gateway">
					<f:facet name="header"><h:outputText value="#{msg.GATEWAY_COL_GATEWAY}" /></f:facet>
					<h:inputText id="nom" value="#{DATA_ROW.gateway}" />
				</lv:column>
			</lv:gridView>
			<h:inputHidden id="scrollTopState" binding="#{gatewayBean.view.scrollTopState}" />
		</h:form>
	</ui:define>
</ui:composition>
