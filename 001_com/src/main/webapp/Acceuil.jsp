<!DOCTYPE html>
<html xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets">
<f:view locale="#{localeBean.locale}">
<ui:insert name="metadata">
	<!-- à l'arrivée sur la page d'accueil : le contrôle d'intégrité automatique, quand le paramétrage général le demande -->
	<f:metadata>
		<f:viewAction action="#{testIntegriteBean.lancerTestAuto(null)}" if="#{view.viewId == '/Acceuil.jsp'}" />
	</f:metadata>
</ui:insert>
<h:head>
	<title>#{msg.ID_TITRE_APPLICATION}</title>
	<link rel="stylesheet" type="text/css" href="/VisualTaxeWeb/resources/css/visualtaxe.css" />
</h:head>
<h:body>
	<ui:include src="/top.jsp" />
	<ui:include src="/menu.jsp" />
	<div id="contenu" class="contenu">
		<ui:include src="/Assistant/assistant.jsp" />
		<ui:insert name="contenu" />
		<!-- page d'accueil : le résultat du contrôle d'intégrité automatique (caché quand il n'est pas demandé),
		     une section par écran en anomalie, avec son lien -->
		<h:panelGroup id="ctrlIntegrite" layout="block" style="#{testIntegriteBean.styleVoileCtrlIntegrite}"
			rendered="#{view.viewId == '/Acceuil.jsp'}">
			<ui:include src="/Journaux/resultatIntegrite.jsp" />
		</h:panelGroup>
		<!-- anomalies de l'écran trouvées par le dernier test d'intégrité -->
		<h:panelGroup id="integriteParPage" layout="block" rendered="#{testIntegriteBean.renderedParPage}">
			<ui:repeat value="#{testIntegriteBean.dataIntegriteParPage}" var="erreur">
				<div><h:outputText value="#{erreur.numero}. #{erreur.description}" escape="false" /></div>
			</ui:repeat>
		</h:panelGroup>
	</div>
	<ui:include src="/bottom.jsp" />
</h:body>
</f:view>
</html>
