<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="parfaisceau">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{parfaisceauBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{parfaisceauBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty parfaisceauBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{parfaisceauBean.view.messages}" value="#{parfaisceauBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- le site dont on voit les paramètres de faisceaux -->
			<h:panelGrid id="filtres" columns="3">
				<h:outputLabel for="sites" value="#{msg.PAROP_SITE}" />
				<lv:dropDownList id="sites" binding="#{parfaisceauBean.view.sites}" dataSource="#{parfaisceauBean.sitesItems}"
					valueChangeListener="#{parfaisceauBean.onChangeSiteOperateur}" />
				<h:commandButton id="afficher" value="#{msg.LIBELLE_BOUTON_AFFICHER}" />
			</h:panelGrid>

			<!-- actions -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{parfaisceauBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{parfaisceauBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{parfaisceauBean.csvDownload}" />
			</h:panelGroup>

			<!-- les plages début - fin de lignes de chaque faisceau défini sur le site ; le bouton OK de la grille enregistre -->
			<lv:gridView id="grid" binding="#{parfaisceauBean.view.grid}" dataSource="#{parfaisceauBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{parfaisceauBean.rowValueChangeListener}">
				<f:facet name="header">
					<h:outputText id="titre" value="#{msg.ID_LAB_FAISCEAU}" />
				</f:facet>
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Faisceau__Libelle">
					<f:facet name="header"><h:outputText value="#{msg.ID_LAB_DEF_FAISCEAU}" /></f:facet>
					<lv:dropDownList id="faisceau" value="#{DATA_ROW.faisceau.libelle}" dataSource="#{parfaisceauBean.faisceauxItems}" />
				</lv:column>
				<lv:column id="Debut">
					<f:facet name="header"><h:outputText value="#{msg.DEBUT}" /></f:facet>
					<h:inputText id="debut" value="#{DATA_ROW.debut}" />
				</lv:column>
				<lv:column id="Fin">
					<f:facet name="header"><h:outputText value="#{msg.FIN}" /></f:facet>
					<h:inputText id="fin" value="#{DATA_ROW.fin}" />
				</lv:column>
			</lv:gridView>
			<h:inputHidden id="scrollTopState" binding="#{parfaisceauBean.view.scrollTopState}" />
		</h:form>
	</ui:define>
</ui:composition>
