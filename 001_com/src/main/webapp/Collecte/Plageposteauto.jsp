<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="plageposteauto">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{plageposteautoBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{plageposteautoBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty plageposteautoBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{plageposteautoBean.view.messages}"
					value="#{plageposteautoBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- actions ; l'import crée les sources du fichier import/sourceacq-sncf.csv du répertoire de l'application -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{plageposteautoBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{plageposteautoBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{plageposteautoBean.csvDownload}" />
				<h:commandButton id="importSNCF" value="#{msg.PLAGEPOSTEAUTO_IMPORT_SOURCES}" action="#{plageposteautoBean.importSNCF(null)}" />
			</h:panelGroup>

			<!-- les plages : début, fin et libellés des niveaux 1 et 2, validés par le bouton de la grille -->
			<lv:gridView id="grid" binding="#{plageposteautoBean.view.grid}" dataSource="#{plageposteautoBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{plageposteautoBean.rowValueChangeListener}">
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Debut">
					<f:facet name="header"><h:outputText value="#{msg.DEBUT}" /></f:facet>
					<h:inputText id="debut" value="#{DATA_ROW.debut}" maxlength="10" />
				</lv:column>
				<lv:column id="Fin">
					<f:facet name="header"><h:outputText value="#{msg.FIN}" /></f:facet>
					<h:inputText id="fin" value="#{DATA_ROW.fin}" maxlength="10" />
				</lv:column>
				<lv:column id="Libniv1">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_niveau1}" /></f:facet>
					<h:inputText id="libniv1" value="#{DATA_ROW.libniv1}" />
				</lv:column>
				<lv:column id="Libniv2">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_niveau2}" /></f:facet>
					<h:inputText id="libniv2" value="#{DATA_ROW.libniv2}" />
				</lv:column>
			</lv:gridView>
			<h:inputHidden id="scrollTopState" binding="#{plageposteautoBean.view.scrollTopState}" />
		</h:form>
	</ui:define>
</ui:composition>
