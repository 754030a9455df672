<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets">
	<ui:define name="contenu">
		<h:form id="purge">
			<!-- purge immédiate des fiches supprimées de l'annuaire -->
			<h:outputText value="#{msg.PLANIFCATEUR_TACHE_9}" />
			<h:commandButton id="purger" value="#{msg.LIBELLE_BOUTON_PURGER}" action="#{purgeBean.validerLigne(null)}" />
		</h:form>
	</ui:define>
</ui:composition>
