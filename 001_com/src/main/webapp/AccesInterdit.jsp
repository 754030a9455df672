<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:ui="http://xmlns.jcp.org/jsf/facelets">
	<ui:define name="contenu">
		<h:graphicImage value="/resources/images/Exclamation24.png" />
		<h:outputText id="accesInterdit" value="#{msg.ID_ACCES_INTERDIT}" />
	</ui:define>
</ui:composition>
