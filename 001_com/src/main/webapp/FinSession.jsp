<!DOCTYPE html>
<html xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core">
<f:view locale="#{localeBean.locale}">
<h:head>
	<title>#{msg.ID_TITRE_APPLICATION}</title>
</h:head>
<h:body>
	<h:graphicImage value="/resources/images/Information24.png" />
	<h:outputText id="finSession" value="#{msg.ID_FIN_SESSION}" />
	<a id="reconnexion" href="/VisualTaxeWeb/faces/login.jsp">#{msg.ID_RECONNEXION}</a>
</h:body>
</f:view>
</html>
