<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="feries">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{feriesBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{feriesBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty feriesBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{feriesBean.view.messages}" value="#{feriesBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- actions -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{feriesBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{feriesBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{feriesBean.csvDownload}" />
			</h:panelGroup>

			<!-- les jours fériés : date (au format de la langue) et férié exceptionnel ; le bouton OK de la grille enregistre -->
			<lv:gridView id="grid" binding="#{feriesBean.view.grid}" dataSource="#{feriesBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{feriesBean.rowValueChangeListener}">
				<f:facet name="header">
					<h:outputText id="titre" value="#{msg.ID_MENU_FERIES}" />
				</f:facet>
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Dateferie">
					<f:facet name="header"><h:outputText value="#{msg.FERIES_COLUMN_DATE}" /></f:facet>
					<lv:dateChooser id="date" value="#{DATA_ROW.dateferie}">
						<lv:convertDateTime pattern="#{feriesBean.editMasks}" />
					</lv:dateChooser>
				</lv:column>
				<lv:column id="Exceptionnelle">
					<f:facet name="header"><h:outputText value="#{msg.FERIES_COLUMN_EXCEPTIONNELLE}" /></f:facet>
					<lv:dropDownList id="exceptionnelle" value="#{DATA_ROW.exceptionnelle}">
						<f:converter converterId="javax.faces.Integer" />
						<f:selectItem itemValue="0" itemLabel="#{msg.NON}" />
						<f:selectItem itemValue="1" itemLabel="#{msg.OUI}" />
					</lv:dropDownList>
				</lv:column>
			</lv:gridView>
			<h:inputHidden id="scrollTopState" binding="#{feriesBean.view.scrollTopState}" />
		</h:form>
	</ui:define>
</ui:composition>
