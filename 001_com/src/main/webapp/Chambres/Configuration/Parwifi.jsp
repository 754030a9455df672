<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="parwifi">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{parwifiBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{parwifiBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty parwifiBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{parwifiBean.view.messages}" value="#{parwifiBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- les passerelles WiFi : libellé et protocole, validés par le bouton de la grille -->
			<lv:gridView id="grid" binding="#{parwifiBean.view.grid}" dataSource="#{parwifiBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{parwifiBean.rowValueChangeListener}">
				<f:facet name="header"><h:outputText value="#{msg.ID_MENU_PARWIFI}" /></f:facet>
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Libelle">
					<f:facet name="header"><h:outputText value="#{msg.LIBELLE}" /></f:facet>
					<h:inputText id="libelle" value="#{DATA_ROW.parwifi.libelle}" />
				</lv:column>
				<lv:column id="Protocole">
					<f:facet name="header"><h:outputText value="#{msg.SOURCEACQ_COL_PROTOCOLE}" /></f:facet>
					<lv:dropDownList id="protocole" value="#{DATA_ROW.protocole}" dataSource="#{parwifiBean.protocoleItems}" />
				</lv:column>
			</lv:gridView>

			<!-- actions (après la grille : la sélection cochée est lue avant l'action) -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{parwifiBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{parwifiBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{parwifiBean.csvDownload}" />
			</h:panelGroup>
			<h:inputHidden id="scrollTopState" binding="#{parwifiBean.view.scrollTopState}" />
		</h:form>
	</ui:define>
</ui:composition>
