<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<!-- sans source choisie, la liste montre la première source -->
		<f:event type="preRenderView"
			listener="#{langueBean.view.sources.setValue(empty langueBean.view.sources.value ? fraisBean.sourcesItems[0].value : langueBean.view.sources.value)}" />
		<h:form id="annexe">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{langueBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{langueBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty langueBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{langueBean.view.messages}" value="#{langueBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- la source dont on voit les langues -->
			<h:panelGrid id="filtres" columns="3">
				<h:outputLabel for="sources" value="#{msg.SOURCEACQ_SOURCE}" />
				<lv:dropDownList id="sources" binding="#{langueBean.view.sources}" dataSource="#{fraisBean.sourcesItems}"
					valueChangeListener="#{langueBean.onChangeSource}" />
				<h:commandButton id="afficher" value="#{msg.RECHERCHER}" />
			</h:panelGrid>

			<!-- actions -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{langueBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{langueBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{langueBean.csvDownload}" />
			</h:panelGroup>

			<!-- les lignes : libellé modifiable, validé par le bouton de la grille -->
			<lv:gridView id="grid" binding="#{langueBean.view.grid}" dataSource="#{langueBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{langueBean.rowValueChangeListener}">
				<f:facet name="header">
					<h:outputText id="titre" value="#{msg.ID_LIB_idlangue}" />
				</f:facet>
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Idcle" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.NIVEAUX_CLE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.idcle}" />
				</lv:column>
				<lv:column id="Libelle">
					<f:facet name="header"><h:outputText value="#{msg.LIBELLE}" /></f:facet>
					<h:inputText id="libelle" value="#{DATA_ROW.libelle}" />
				</lv:column>
			</lv:gridView>
		</h:form>
	</ui:define>
</ui:composition>
