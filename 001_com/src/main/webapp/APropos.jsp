<!DOCTYPE html>
<html xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core">
<f:view locale="#{localeBean.locale}">
<h:head>
	<title>#{msg.ID_A_PROPOS}</title>
</h:head>
<h:body>
	<h1><h:outputText id="nomProduit" value="#{aproposBean.nomProduit}" /></h1>
	<h:panelGrid columns="2">
		<h:outputText value="#{msg.ID_VERSION}" />
		<h:outputText id="version" value="#{aproposBean.version}" escape="false" />
		<h:outputText value="#{msg.ID_NUMERO_SERIE}" />
		<h:outputText id="numSerie" value="#{aproposBean.numSerie}" />
		<h:outputText value="#{msg.ID_REPERTOIRE_TRAVAIL}" />
		<h:outputText id="repertoireTravail" value="#{aproposBean.repertoireTravail}" />
	</h:panelGrid>
	<div id="options"><h:outputText value="#{aproposBean.options}" escape="false" /><h:outputText value="#{aproposBean.options2}" escape="false" /></div>
	<div id="infoLicence"><h:outputText value="#{aproposBean.infoLicence}" escape="false" /></div>
	<div id="licence">
		<h:outputText id="licenceValide" value="#{aproposBean.licenceValide}" />
		<h:outputText id="contacterRevendeur" value="#{aproposBean.contacterRevendeur}" />
	</div>
	<h:outputText value="#{aproposBean.boutonAcceuil}" escape="false" />
	<div id="copyright"><h:outputText value="#{aproposBean.infoCopyright}" escape="false" /></div>
</h:body>
</f:view>
</html>
