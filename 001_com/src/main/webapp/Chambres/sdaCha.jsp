<ui:composition xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<!-- la SDA et le code d'appel de la chambre (paramètre sdaBeanCha : le contrôleur de la fenêtre ; chaLibre : à l'arrivée) -->
	<h:panelGroup id="sdaPanel" layout="block">
		<h:panelGroup id="messagesPanelSda" layout="block" binding="#{sdaBeanCha.view.messagesPanel}">
			<h:graphicImage id="iconeInfoSda" binding="#{sdaBeanCha.view.iconeInfo}" url="/resources/images/User24.png"
				rendered="#{not empty sdaBeanCha.view.messageAAfficher}" />
			<h:outputText id="messagesSda" binding="#{sdaBeanCha.view.messages}" value="#{sdaBeanCha.view.messageAAfficher}" />
		</h:panelGroup>
		<h:panelGrid columns="2">
			<h:outputLabel value="#{msg.ID_ROO_Chambre}" />
			<h:outputText id="sdaChambre" binding="#{sdaBeanCha.view.chambre}" value="#{sdaBeanCha.chambre.chambre}" />
			<h:outputLabel value="#{msg.ID_LIB_abonnes_poste}" />
			<h:outputText id="sdaPoste" binding="#{sdaBeanCha.view.poste}" value="#{sdaBeanCha.chambre.poste}" />
			<h:outputLabel for="virtuel" value="#{msg.ID_ROO_Virtuel}" rendered="#{sdaBeanCha.renderedVirtuel}" />
			<lv:checkBox id="virtuel" binding="#{sdaBeanCha.view.virtuel}" valueChangeListener="#{sdaBeanCha.onChangeVirtuel}"
				rendered="#{sdaBeanCha.renderedVirtuel}" />
			<h:outputLabel for="sda" value="#{msg.ID_ROO_Sda}" />
			<lv:dropDownList id="sda" binding="#{sdaBeanCha.view.sda}" dataSource="#{sdaBeanCha.sdaLibresItems}" />
			<h:outputLabel for="code" value="#{msg.ID_ROO_RECEPTION_CODE}" />
			<h:inputText id="code" binding="#{sdaBeanCha.view.code}" value="#{sdaBeanCha.sda.code}" converter="javax.faces.Integer" />
		</h:panelGrid>
		<h:commandButton id="validerSda" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{sdaBeanCha.validerChaLibre(null)}" rendered="#{chaLibre}" />
		<h:commandButton id="libererSda" value="#{msg.CHAMBRE_CDE_SAE_SDL}" action="#{sdaBeanCha.libererChaLibre(null)}" rendered="#{chaLibre}" />
		<h:commandButton id="validerSdaOcc" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{sdaBeanCha.valider(null)}" rendered="#{not chaLibre}" />
		<h:commandButton id="libererSdaOcc" value="#{msg.CHAMBRE_CDE_SAE_SDL}" action="#{sdaBeanCha.liberer(null)}" rendered="#{not chaLibre}" />
	</h:panelGroup>
</ui:composition>
