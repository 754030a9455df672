<ui:composition xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:ui="http://xmlns.jcp.org/jsf/facelets">
	<!-- l'assistant de configuration des chambres : l'étape en cours, son aide, et le passage d'une étape à l'autre -->
	<h:panelGroup id="assistantRoom" layout="block" rendered="#{assistantRoomBean.rendered}">
		<h3><h:outputText id="etapeAssistant" value="#{msg[assistantRoomBean.etapeEnCours.clefLibelle]}" /></h3>
		<h:outputText id="aideAssistant" value="#{assistantRoomBean.msgAide}" />
		<h:panelGroup layout="block">
			<h:commandButton id="etapePrecedente" value="#{msg.LIBELLE_BOUTON_PRECEDENT}" actionListener="#{assistantRoomBean.actionEtapePrecedente}"
				rendered="#{assistantRoomBean.renderedEtapePrecedente}" />
			<h:commandButton id="etapeSuivante" value="#{msg.LIBELLE_BOUTON_SUIVANT}" actionListener="#{assistantRoomBean.actionEtapeSuivante}"
				rendered="#{assistantRoomBean.renderedEtapeSuivante}" />
			<h:commandButton id="fermerAssistant" value="#{msg.LIBELLE_BOUTON_FERMER}" actionListener="#{assistantRoomBean.actionFermerAssistant}" />
		</h:panelGroup>
	</h:panelGroup>
</ui:composition>
