<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<!-- sans source choisie, la liste montre la première source -->
		<f:event type="preRenderView"
			listener="#{fonctionBean.view.sources.setValue(empty fonctionBean.view.sources.value ? fonctionBean.sources.selectItemsId[0].value : fonctionBean.view.sources.value)}" />
		<h:form id="annexe">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{fonctionBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{fonctionBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty fonctionBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{fonctionBean.view.messages}" value="#{fonctionBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- la source dont on voit les fonctions -->
			<h:panelGrid id="filtres" columns="3">
				<h:outputLabel for="sources" value="#{msg.SOURCEACQ_SOURCE}" />
				<lv:dropDownList id="sources" binding="#{fonctionBean.view.sources}" dataSource="#{fonctionBean.sources.selectItemsId}"
					valueChangeListener="#{fonctionBean.onChangeSource}" />
				<h:commandButton id="afficher" value="#{msg.RECHERCHER}" />
			</h:panelGrid>

			<!-- actions -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{fonctionBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{fonctionBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{fonctionBean.csvDownload}" />
			</h:panelGroup>

			<!-- les lignes : libellé modifiable, validé par le bouton de la grille -->
			<lv:gridView id="grid" binding="#{fonctionBean.view.grid}" dataSource="#{fonctionBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{fonctionBean.rowValueChangeListener}">
				<f:facet name="header">
					<h:outputText id="titre" value="#{msg.ID_LIB_idfonction}" />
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
