<ui:composition xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:ui="http://xmlns.jcp.org/jsf/facelets">
	<h:form id="top">
		<h:graphicImage id="produit" value="#{topBean.iconeUrlTopAcceuil}" />
		<h:outputText id="identifiant" value="#{topBean.identifiant}" />
		<h:commandButton id="deconnexion" value="#{msg.ID_DECONNEXION}" action="#{topBean.seDeconnecter}" />
		<h:outputLink id="apropos" value="/VisualTaxeWeb/faces/APropos.jsp">#{msg.ID_A_PROPOS}</h:outputLink>
	</h:form>
</ui:composition>
