<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="logViewer">
			<!-- le journal (fichier .txt ou .xml de <répertoire de l'application>/logs) à lire, la recherche dans ses messages
			     (plusieurs termes séparés par des ';'), les seules exceptions, la taille des pages -->
			<h:panelGrid id="filtres" columns="4">
				<h:outputLabel for="listeLogs" value="#{msg.LOG_VIEWER_FICHIER}" />
				<lv:dropDownList id="listeLogs" binding="#{logViewerBean.view.listeLogs}" dataSource="#{logViewerBean.dataListeLogs}"
					valueChangeListener="#{logViewerBean.chargerLog}" />
				<h:commandButton id="charger" value="#{msg.LOG_VIEWER_CHARGER}" />
				<h:outputText value="" />
				<h:outputLabel for="recherche" value="#{msg.RECHERCHER}" />
				<h:inputText id="recherche" binding="#{logViewerBean.view.recherche}" />
				<lv:checkBox id="filtrerException" binding="#{logViewerBean.view.filtrerException}" text="#{msg.LOG_VIEWER_EXCEPTIONS}"
					valueChangeListener="#{logViewerBean.filtrerException}" />
				<h:outputText value="" />
				<h:outputLabel for="pageSize" value="#{msg.LOG_VIEWER_TAILLE_PAGE}" />
				<h:inputText id="pageSize" binding="#{logViewerBean.view.pageSize}" size="4" />
				<h:commandButton id="rechercher" value="#{msg.RECHERCHER}" action="#{logViewerBean.rechercher(null)}" />
			</h:panelGrid>

			<lv:gridView id="grid" binding="#{logViewerBean.view.grid}" dataSource="#{logViewerBean.dataGrid}" pageSize="50">
				<lv:column id="Date" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.JOURNAL_COLONNE_DATE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.date}" />
				</lv:column>
				<lv:column id="ClassRef" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.LOG_VIEWER_CLASSE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.classRef} #{DATA_ROW.method}" />
				</lv:column>
				<lv:column id="Message" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.JOURNAL_COLONNE_MESSAGE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.message}" escape="false" />
				</lv:column>
				<lv:column id="Execption" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.JOURNAL_COLONNE_EXCEPTION}" /></f:facet>
					<h:outputText value="#{DATA_ROW.execption.message}" />
					<h:outputText value="#{DATA_ROW.execption.details}" escape="false" />
				</lv:column>
			</lv:gridView>
		</h:form>
	</ui:define>
</ui:composition>
