<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<!-- sans source choisie, la liste montre la première source -->
		<f:event type="preRenderView"
			listener="#{parlibellesBean.view.sources.setValue(empty parlibellesBean.view.sources.value ? parlibellesBean.sourcesItems[0].value : parlibellesBean.view.sources.value)}" />
		<h:form id="parlibelles">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{parlibellesBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{parlibellesBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty parlibellesBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{parlibellesBean.view.messages}" value="#{parlibellesBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- la source dont on voit les libellés -->
			<h:panelGrid id="filtres" columns="3">
				<h:outputLabel for="sources" value="#{msg.SOURCEACQ_SOURCE}" />
				<lv:dropDownList id="sources" binding="#{parlibellesBean.view.sources}" dataSource="#{parlibellesBean.sourcesItems}"
					valueChangeListener="#{parlibellesBean.onChangeSource}" />
				<h:commandButton id="afficher" value="#{msg.RECHERCHER}" />
			</h:panelGrid>

			<!-- actions -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{parlibellesBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{parlibellesBean.supprimer}" />
			</h:panelGroup>

			<!-- les libellés des zones libres de l'annuaire, validés par le bouton de la grille -->
			<lv:gridView id="grid" binding="#{parlibellesBean.view.grid}" dataSource="#{parlibellesBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{parlibellesBean.rowValueChangeListener}">
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Liblibre1">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_abonnes_libre1}" /></f:facet>
					<h:inputText id="liblibre1" value="#{DATA_ROW.liblibre1}" />
				</lv:column>
				<lv:column id="Liblibre2">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_abonnes_libre2}" /></f:facet>
					<h:inputText id="liblibre2" value="#{DATA_ROW.liblibre2}" />
				</lv:column>
				<lv:column id="Liblibre3">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_abonnes_libre3}" /></f:facet>
					<h:inputText id="liblibre3" value="#{DATA_ROW.liblibre3}" />
				</lv:column>
				<lv:column id="Liblibre4">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_abonnes_libre4}" /></f:facet>
					<h:inputText id="liblibre4" value="#{DATA_ROW.liblibre4}" />
				</lv:column>
				<lv:column id="Liblibre5">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_abonnes_libre5}" /></f:facet>
					<h:inputText id="liblibre5" value="#{DATA_ROW.liblibre5}" />
				</lv:column>
				<lv:column id="Liblibre6">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_abonnes_libre6}" /></f:facet>
					<h:inputText id="liblibre6" value="#{DATA_ROW.liblibre6}" />
				</lv:column>
				<lv:column id="Liblibre7">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_abonnes_libre7}" /></f:facet>
					<h:inputText id="liblibre7" value="#{DATA_ROW.liblibre7}" />
				</lv:column>
				<lv:column id="Liblibre8">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_abonnes_libre8}" /></f:facet>
					<h:inputText id="liblibre8" value="#{DATA_ROW.liblibre8}" />
				</lv:column>
			</lv:gridView>
			<h:inputHidden id="scrollTopState" binding="#{parlibellesBean.view.scrollTopState}" />
		</h:form>
	</ui:define>
</ui:composition>
