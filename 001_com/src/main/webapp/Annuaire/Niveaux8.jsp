<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<ui:include src="/Annuaire/arbreNiveaux.xhtml" />
		<h:form id="niveaux">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{niveaux8Bean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{niveaux8Bean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty niveaux8Bean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{niveaux8Bean.view.messages}" value="#{niveaux8Bean.view.messageAAfficher}" />
			</h:panelGroup>

			<h:outputText id="parent" value="#{niveaux8Bean.libelleNiveaux7}" />

			<!-- actions -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{niveaux8Bean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{niveaux8Bean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{niveaux8Bean.csvDownload}" />
			</h:panelGroup>

			<!-- les niveaux 8 : libellé et niveau terminal modifiables, validés par le bouton de la grille -->
			<lv:gridView id="grid" binding="#{niveaux8Bean.view.grid}" dataSource="#{niveaux8Bean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{niveaux8Bean.rowValueChangeListener}">
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Cle" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.NIVEAUX_CLE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.cle}" />
				</lv:column>
				<lv:column id="Libelle">
					<f:facet name="header"><h:outputText value="#{msg.LIBELLE}" /></f:facet>
					<h:inputText id="libelle" value="#{DATA_ROW.libelle}" />
				</lv:column>
				<lv:column id="Terminal">
					<f:facet name="header"><h:outputText value="#{msg.NIVEAUX_TERMINAL}" /></f:facet>
					<lv:dropDownList id="terminal" value="#{DATA_ROW.terminal}">
						<f:converter converterId="javax.faces.Integer" />
						<f:selectItem itemValue="1" itemLabel="#{msg.OUI}" />
						<f:selectItem itemValue="0" itemLabel="#{msg.NON}" />
					</lv:dropDownList>
				</lv:column>
			</lv:gridView>
		</h:form>
	</ui:define>
</ui:composition>
