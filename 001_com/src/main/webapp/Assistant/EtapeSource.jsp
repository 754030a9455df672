<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="etapeSource">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{assistantBean.etapeSource.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{assistantBean.etapeSource.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty assistantBean.etapeSource.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{assistantBean.etapeSource.view.messages}" value="#{assistantBean.etapeSource.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- d'abord le nombre de sources à créer -->
			<h:panelGroup id="nombre" layout="block" rendered="#{assistantBean.etapeSource.afficherCbDeSource}">
				<h:outputLabel for="cbDeSource" value="#{msg.ID_LAB_ETAPE_NB_SOURCES}" />
				<h:inputText id="cbDeSource" binding="#{assistantBean.etapeSource.view.cbDeSource}" size="3"
					valueChangeListener="#{assistantBean.etapeSource.ajouterSource}" />
				<h:commandButton id="ajouterSources" value="#{msg.LIBELLE_BOUTON_AJOUTER}" />
			</h:panelGroup>

			<!-- puis les sources : libellé, format des tickets, nombre de sites ; Valider les crée -->
			<h:panelGroup id="sources" layout="block" rendered="#{assistantBean.etapeSource.afficherSources}">
				<lv:gridView id="grid" binding="#{assistantBean.etapeSource.view.grid}" dataSource="#{assistantBean.etapeSource.dataGrid}"
					pageSize="50" rowValueChangeListener="#{assistantBean.etapeSource.rowValueChangeListener}">
					<lv:column id="Sourceacq__Libelle">
						<f:facet name="header"><h:outputText value="#{msg.SOURCEACQ_COL_LIBELLE}" /></f:facet>
						<h:inputText id="libelle" value="#{DATA_ROW.sourceacq.libelle}" />
					</lv:column>
					<lv:column id="Sourceacq__Formatticket__Type1">
						<f:facet name="header"><h:outputText value="#{msg.SOURCEACQ_COL_FORMAT}" /></f:facet>
						<lv:dropDownList id="format" dataSource="#{sourceacqBean.comboFormat.selectItems}" value="#{DATA_ROW.sourceacq.formatticket.type1}" />
					</lv:column>
					<lv:column id="NbSite">
						<f:facet name="header"><h:outputText value="#{msg.ID_TIT_ETAPE_SITE}" /></f:facet>
						<lv:dropDownList id="nbSite" dataSource="#{assistantBean.etapeSource.nbSiteItems}" value="#{DATA_ROW.nbSite}" />
					</lv:column>
				</lv:gridView>
				<h:commandButton id="valider" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{assistantBean.etapeSource.validerSources(null)}" />
			</h:panelGroup>
		</h:form>
	</ui:define>
</ui:composition>
