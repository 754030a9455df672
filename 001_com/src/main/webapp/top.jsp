<ui:composition xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:ui="http://xmlns.jcp.org/jsf/facelets">
	<h:form id="top">
		<h:graphicImage id="produit" value="#{topBean.iconeUrlTopAcceuil}" />
		<h:outputText id="identifiant" value="#{topBean.identifiant}" />
		<h:commandButton id="deconnexion" value="#{msg.ID_DECONNEXION}" action="#{topBean.seDeconnecter}" />
		<h:outputLink id="apropos" value="/VisualTaxeWeb/faces/APropos.jsp">#{msg.ID_A_PROPOS}</h:outputLink>
		<!-- documents d'aide (<répertoire de l'application>/doc), pour les profils qui y ont droit -->
		<h:panelGroup id="docHelp" styleClass="#{topBean.classDocHelp}" rendered="#{topBean.accesDocHelp}">
			<a href="/VisualTaxeWeb/doc?id=1">#{msg.ID_DOC_1}</a>
			<a href="/VisualTaxeWeb/doc?id=2">#{msg.ID_DOC_2}</a>
			<a href="/VisualTaxeWeb/doc?id=3">#{msg.ID_DOC_3}</a>
			<a href="/VisualTaxeWeb/doc?id=4">#{msg.ID_DOC_4}</a>
			<h:outputLink value="/VisualTaxeWeb/doc?id=5" rendered="#{menuBean.chambresOption}">#{msg.ID_DOC_5}</h:outputLink>
			<h:outputLink value="/VisualTaxeWeb/doc?id=6" rendered="#{menuBean.chambresOption}">#{msg.ID_DOC_6}</h:outputLink>
			<a href="/VisualTaxeWeb/doc?id=7">#{msg.ID_DOC_7}</a>
			<h:outputLink value="/VisualTaxeWeb/doc?id=8" rendered="#{menuBean.qosOption}">#{msg.ID_DOC_8}</h:outputLink>
		</h:panelGroup>
	</h:form>
</ui:composition>
