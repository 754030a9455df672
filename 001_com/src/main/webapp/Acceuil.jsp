<!DOCTYPE html>
<html xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets">
<f:view locale="#{localeBean.locale}">
<ui:insert name="metadata" />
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
