<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<!-- sans source choisie, la liste montre la première source -->
		<f:event type="preRenderView"
			listener="#{sitesBean.view.sources.setValue(empty sitesBean.view.sources.value ? siteBean.sourcesItems[0].value : sitesBean.view.sources.value)}" />
		<h:form id="sites">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{sitesBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{sitesBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty sitesBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{sitesBean.view.messages}" value="#{sitesBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- la source dont on voit les sites de l'annuaire -->
			<h:panelGrid id="filtres" columns="3">
				<h:outputLabel for="sources" value="#{msg.SOURCEACQ_SOURCE}" />
				<lv:dropDownList id="sources" binding="#{sitesBean.view.sources}" dataSource="#{siteBean.sourcesItems}"
					valueChangeListener="#{sitesBean.onChangeSource}" />
				<h:commandButton id="afficher" value="#{msg.RECHERCHER}" />
			</h:panelGrid>

			<!-- actions -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{sitesBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{sitesBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{sitesBean.csvDownload}" />
			</h:panelGroup>

			<!-- les sites : libellé modifiable, validé par le bouton de la grille -->
			<lv:gridView id="grid" binding="#{sitesBean.view.grid}" dataSource="#{sitesBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{sitesBean.rowValueChangeListener}">
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Libelle">
					<f:facet name="header"><h:outputText value="#{msg.SITE_COL_LIBELLE}" /></f:facet>
					<h:inputText id="libelle" value="#{DATA_ROW.libelle}" />
				</lv:column>
			</lv:gridView>
			<h:inputHidden id="scrollTopState" binding="#{sitesBean.view.scrollTopState}" />
		</h:form>
	</ui:define>
</ui:composition>
