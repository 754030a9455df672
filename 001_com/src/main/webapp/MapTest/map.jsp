<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets">
	<ui:define name="contenu">
		<h:form id="carte">
			<!-- la carte d'une édition (tableau 500, ou carte de simulation) : ses données JSON, communications par destination -->
			<h:panelGrid id="choix" columns="2">
				<h:outputLabel for="listeMap" value="#{msg.ID_TB_LIB_500}" />
				<h:selectOneMenu id="listeMap" value="#{editionsBean.listeMapValue}" disabled="true">
					<f:selectItems value="#{editionsBean.listeMap}" />
				</h:selectOneMenu>
			</h:panelGrid>
			<iframe id="donnees" src="/VisualTaxeWeb/worldSimulation?id=#{editionsBean.listeMapValue}" width="100%" height="400"></iframe>
			<h:outputLink id="retour" value="/VisualTaxeWeb/faces/TableauDeBord/Editions.jsp?provenance=menu">#{msg.ID_MENU_EDITIONS}</h:outputLink>
		</h:form>
	</ui:define>
</ui:composition>
