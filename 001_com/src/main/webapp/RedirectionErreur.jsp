<!DOCTYPE html>
<html xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core">
<f:view locale="#{localeBean.locale}">
<h:head>
	<title>#{msg.ID_TITRE_APPLICATION}</title>
</h:head>
<h:body>
	<h:form id="erreur">
		<h:graphicImage value="/resources/images/Exclamation24.png" />
		<h:outputText value="#{msg.ID_ERREUR_APPLICATION}" />
		<h:panelGrid columns="2">
			<h:outputText value="vtp_config" />
			<h:outputText id="etatVtpConfig" binding="#{gestionErreurBean.view.etatVtpConfig}" />
			<h:outputText value="vtp_stats" />
			<h:outputText id="etatVtpStats" binding="#{gestionErreurBean.view.etatVtpStats}" />
			<h:outputText value="vtp_quartz" />
			<h:outputText id="etatVtpQuartz" binding="#{gestionErreurBean.view.etatVtpQuartz}" />
			<h:outputText value="vtp_room" />
			<h:outputText id="etatVtpRoom" binding="#{gestionErreurBean.view.etatVtpRoom}" />
		</h:panelGrid>
		<h:selectBooleanCheckbox id="detection" valueChangeListener="#{gestionErreurBean.detectionErreur}" />
		<h:outputLabel for="detection" value="#{msg.ID_TESTER_SCHEMAS}" />
		<h:commandButton id="tester" value="#{msg.ID_TESTER_SCHEMAS}" />
		<div id="exception"><h:outputText value="#{gestionErreurBean.exceptionLevee}" escape="false" /></div>
		<a href="/VisualTaxeWeb/faces/login.jsp">#{msg.ID_RECONNEXION}</a>
		<!-- connexion de secours pour la restauration d'une base -->
		<h:panelGroup id="pgLog" layout="block" binding="#{gestionErreurBean.view.pgLog}">
			<h:outputLabel for="login" value="#{msg.ID_UTILISATEUR}" />
			<h:inputText id="login" binding="#{gestionErreurBean.view.login}" />
			<h:outputLabel for="pwd" value="#{msg.ID_MOT_DE_PASSE}" />
			<h:inputSecret id="pwd" binding="#{gestionErreurBean.view.pwd}" />
			<h:commandButton id="restauration" value="#{msg.ERREUR_RESTAURATION_CONNEXION}" action="#{gestionErreurBean.logRestauration}" />
		</h:panelGroup>
	</h:form>
</h:body>
</f:view>
</html>
