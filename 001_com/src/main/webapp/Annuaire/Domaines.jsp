<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<ui:include src="/Annuaire/arbreNiveaux.xhtml" />
		<h:form id="domaines">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{domainesBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{domainesBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty domainesBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{domainesBean.view.messages}" value="#{domainesBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- les domaines : libellé modifiable, validé par le bouton de la grille -->
			<lv:gridView id="grid" binding="#{domainesBean.view.grid}" dataSource="#{domainesBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{domainesBean.rowValueChangeListener}">
				<lv:gridEditing />
				<lv:column id="Domaine" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.DOMAINE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.domaine}" />
				</lv:column>
				<lv:column id="Libelle">
					<f:facet name="header"><h:outputText value="#{msg.LIBELLE}" /></f:facet>
					<h:inputText id="libelle" value="#{DATA_ROW.libelle}" />
				</lv:column>
			</lv:gridView>
		</h:form>
	</ui:define>
</ui:composition>
