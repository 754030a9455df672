<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<!-- sans source choisie, la liste montre la première source -->
		<f:event type="preRenderView"
			listener="#{siteBean.view.sources.setValue(empty siteBean.view.sources.value ? siteBean.sourcesItems[0].value : siteBean.view.sources.value)}" />
		<h:form id="site">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{siteBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{siteBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty siteBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{siteBean.view.messages}" value="#{siteBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- la source dont on voit les sites -->
			<h:panelGrid id="filtres" columns="3">
				<h:outputLabel for="sources" value="#{msg.SOURCEACQ_SOURCE}" />
				<lv:dropDownList id="sources" binding="#{siteBean.view.sources}" dataSource="#{siteBean.sourcesItems}"
					valueChangeListener="#{siteBean.onChangeSource}" />
				<h:commandButton id="afficher" value="#{msg.RECHERCHER}" />
			</h:panelGrid>

			<!-- actions -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{siteBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{siteBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{siteBean.csvDownload}" />
			</h:panelGroup>

			<!-- les sites : numéro et libellé modifiables, validés par le bouton de la grille -->
			<lv:gridView id="grid" binding="#{siteBean.view.grid}" dataSource="#{siteBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{siteBean.rowValueChangeListener}">
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Numsite">
					<f:facet name="header"><h:outputText value="#{msg.SITE_COL_NUMSITE}" /></f:facet>
					<h:inputText id="numsite" value="#{DATA_ROW.numsite}" />
				</lv:column>
				<lv:column id="Libelle">
					<f:facet name="header"><h:outputText value="#{msg.SITE_COL_LIBELLE}" /></f:facet>
					<h:inputText id="libelle" value="#{DATA_ROW.libelle}" />
				</lv:column>
			</lv:gridView>
			<h:inputHidden id="scrollTopState" binding="#{siteBean.view.scrollTopState}" />
		</h:form>
	</ui:define>
</ui:composition>
