<!DOCTYPE html>
<html xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core">
<f:view locale="#{localeBean.locale}">
<h:head>
	<title>#{msg.ID_TITRE_APPLICATION}</title>
	<link rel="stylesheet" type="text/css" href="/VisualTaxeWeb/resources/css/visualtaxe.css" />
</h:head>
<h:body>
	<h:form id="login">
		<h1>#{msg.ID_TITRE_APPLICATION}</h1>
		<h:panelGrid columns="2">
			<h:outputLabel for="utilisateur" value="#{msg.ID_UTILISATEUR}" />
			<h:inputText id="utilisateur" value="#{loginBean.login}" />
			<h:outputLabel for="motdepasse" value="#{msg.ID_MOT_DE_PASSE}" />
			<h:inputSecret id="motdepasse" value="#{loginBean.password}" />
		</h:panelGrid>
		<h:commandButton id="connexion" value="#{msg.ID_CONNEXION}" action="#{loginBean.seConnecter}" />
		<h:outputText id="message" styleClass="erreur" value="#{loginBean.message}" rendered="#{not empty loginBean.message}" />
	</h:form>
</h:body>
</f:view>
</html>
