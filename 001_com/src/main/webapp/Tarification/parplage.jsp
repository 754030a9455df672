<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="parplage">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{parplageBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{parplageBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty parplageBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{parplageBean.view.messages}" value="#{parplageBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- actions : une table ajoutée est enregistrée aussitôt -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{parplageBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{parplageBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{parplageBean.csvDownload}" />
			</h:panelGroup>

			<!-- les tables de plages : libellé et type se saisissent ; le lien ouvre la définition de la table -->
			<lv:gridView id="grid" binding="#{parplageBean.view.grid}" dataSource="#{parplageBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{parplageBean.rowValueChangeListener}">
				<f:facet name="header">
					<h:outputText id="titre" value="#{msg.ID_MENU_PARPLAGE}" />
				</f:facet>
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Plage" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.LIBELLE_BOUTON_PLAGE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.plage}" />
				</lv:column>
				<lv:column id="Libelle">
					<f:facet name="header"><h:outputText value="#{msg.LIBELLE}" /></f:facet>
					<h:inputText id="libelle" value="#{DATA_ROW.libelle}" />
				</lv:column>
				<lv:column id="Plageint">
					<f:facet name="header"><h:outputText value="#{msg.PARPLAGE_COLUMN_TYPE}" /></f:facet>
					<lv:dropDownList id="plageint" value="#{DATA_ROW.plageint}">
						<f:converter converterId="javax.faces.Integer" />
						<f:selectItem itemValue="0" itemLabel="#{msg.TARIFNAT}" />
						<f:selectItem itemValue="1" itemLabel="#{msg.TARIFINT}" />
					</lv:dropDownList>
				</lv:column>
				<lv:column id="Definition" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_MENU_DEFINITION_PLAGE}" /></f:facet>
					<h:outputLink id="definir" value="/VisualTaxeWeb/faces/Tarification/definitionPlage.jsp">
						<f:param name="provenance" value="plage" />
						<f:param name="id" value="#{DATA_ROW.plage}" />
						<h:outputText value="#{msg.ID_MENU_DEFINITION_PLAGE}" />
					</h:outputLink>
				</lv:column>
			</lv:gridView>
			<h:inputHidden id="scrollTopState" binding="#{parplageBean.view.scrollTopState}" />
		</h:form>
	</ui:define>
</ui:composition>
