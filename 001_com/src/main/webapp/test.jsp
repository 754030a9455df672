<!DOCTYPE html>
<html xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core">
<f:view locale="#{localeBean.locale}">
<h:head>
	<title>#{msg.ID_TITRE_APPLICATION}</title>
</h:head>
<h:body>
	<!-- page de test : langue de la session, message d'erreur, fin de la session -->
	<h:form id="test">
		<h:outputText id="langue" value="#{localeBean.locale.language}" />
		<h:outputText id="libelle" value="#{msg.ID_DECONNEXION}" />
		<h:outputText id="msgErreur" value="#{testBean.msgErreur}" />
		<h:commandButton id="francais" value="fr" action="#{testBean.changerLocaleFr}" />
		<h:commandButton id="anglais" value="en" action="#{testBean.changerLocaleEn}" />
		<h:commandButton id="testBouton" value="test" action="#{testBean.testBouton}" />
		<h:commandButton id="invaliderSession" value="session" action="#{testBean.invaliderSession}" />
	</h:form>
</h:body>
</f:view>
</html>
