<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="deffaisceau">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{deffaisceauBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{deffaisceauBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty deffaisceauBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{deffaisceauBean.view.messages}" value="#{deffaisceauBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- le site dont on voit les définitions de faisceaux -->
			<h:panelGrid id="filtres" columns="3">
				<h:outputLabel for="sites" value="#{msg.PAROP_SITE}" />
				<lv:dropDownList id="sites" binding="#{deffaisceauBean.view.sites}" dataSource="#{deffaisceauBean.sitesItems}"
					valueChangeListener="#{deffaisceauBean.onChangeSiteOperateur}" />
				<h:commandButton id="afficher" value="#{msg.LIBELLE_BOUTON_AFFICHER}" />
			</h:panelGrid>

			<!-- actions -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{deffaisceauBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{deffaisceauBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{deffaisceauBean.csvDownload}" />
			</h:panelGroup>

			<!-- les définitions : libellé unique sur le site et seuil de saturation ; le bouton OK de la grille enregistre -->
			<lv:gridView id="grid" binding="#{deffaisceauBean.view.grid}" dataSource="#{deffaisceauBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{deffaisceauBean.rowValueChangeListener}">
				<f:facet name="header">
					<h:outputText id="titre" value="#{msg.ID_LAB_DEF_FAISCEAU}" />
				</f:facet>
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Libelle">
					<f:facet name="header"><h:outputText value="#{msg.LIBELLE}" /></f:facet>
					<h:inputText id="libelle" value="#{DATA_ROW.libelle}" />
				</lv:column>
				<lv:column id="Seuil">
					<f:facet name="header"><h:outputText value="#{msg.PARAM_SEUIL2_TB_61}" /></f:facet>
					<lv:dropDownList id="seuil" value="#{DATA_ROW.seuil}" dataSource="#{deffaisceauBean.seuilItems}">
						<f:converter converterId="javax.faces.Integer" />
					</lv:dropDownList>
				</lv:column>
			</lv:gridView>
			<h:inputHidden id="scrollTopState" binding="#{deffaisceauBean.view.scrollTopState}" />
		</h:form>
	</ui:define>
</ui:composition>
