<ui:composition xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:ui="http://xmlns.jcp.org/jsf/facelets">
	<!-- résultat du dernier test d'intégrité : une section par écran en anomalie, avec son lien
	     (le test lancé de journal.jsp, le contrôle automatique de la page d'accueil) -->
	<h:outputText id="integriteOk" value="#{msg.MSG_ID_TEST_INTEGRITE_OK}"
		rendered="#{testIntegriteBean.dataErreur != null and not testIntegriteBean.integrite}" />
	<ui:repeat id="sections" value="#{testIntegriteBean.dataErreur}" var="section">
		<div class="integriteSection">
			<h:graphicImage value="#{section.icone}" />
			<h:outputLink value="#{section.url}">#{section.libelle}</h:outputLink>
			<ui:repeat value="#{section.erreurs}" var="erreur">
				<div><h:outputText value="#{erreur.numero}. #{erreur.description}" escape="false" /></div>
			</ui:repeat>
		</div>
	</ui:repeat>
</ui:composition>
