<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="frontoffice">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{frontofficeBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{frontofficeBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty frontofficeBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{frontofficeBean.view.messages}" value="#{frontofficeBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- les interfaces front office : libellé et protocole, validés par le bouton de la grille -->
			<lv:gridView id="grid" binding="#{frontofficeBean.view.grid}" dataSource="#{frontofficeBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{frontofficeBean.rowValueChangeListener}">
				<f:facet name="header"><h:outputText value="#{msg.ID_MENU_FRONTOFFICE}" /></f:facet>
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Libelle">
					<f:facet name="header"><h:outputText value="#{msg.LIBELLE}" /></f:facet>
					<h:inputText id="libelle" value="#{DATA_ROW.frontoffice.libelle}" />
				</lv:column>
				<lv:column id="Protocole">
					<f:facet name="header"><h:outputText value="#{msg.SOURCEACQ_COL_PROTOCOLE}" /></f:facet>
					<lv:dropDownList id="protocole" value="#{DATA_ROW.protocole}" dataSource="#{frontofficeBean.protocoleItems}" />
				</lv:column>
			</lv:gridView>

			<!-- actions (après la grille : la sélection cochée est lue avant l'action) -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{frontofficeBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{frontofficeBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{frontofficeBean.csvDownload}" />
			</h:panelGroup>
			<h:inputHidden id="scrollTopState" binding="#{frontofficeBean.view.scrollTopState}" />
		</h:form>
	</ui:define>
</ui:composition>
