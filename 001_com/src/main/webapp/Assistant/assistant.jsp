<ui:composition xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:c="http://xmlns.jcp.org/jsp/jstl/core">
	<!-- l'assistant de mise en service : sur ses propres pages, et sur chaque page ouverte par l'une de ses étapes (...&etape=n) -->
	<c:if test="#{not empty param.etape or facesContext.viewRoot.viewId.startsWith('/Assistant/')}">
		<div id="assistant" class="assistant">
			<h2>#{msg.ID_MENU_ASSISTANT}</h2>
			<!-- les étapes, chacune vers sa page -->
			<ui:repeat value="#{assistantBean.etapes}" var="etape">
				<h:outputLink value="#{etape.url}" styleClass="etape">
					<h:graphicImage url="#{etape.icone}" />
					<h:outputText value="#{etape.libelle}" />
				</h:outputLink>
			</ui:repeat>
			<!-- l'étape en cours, la précédente et la suivante -->
			<h:panelGroup id="etapeCourante" layout="block" rendered="#{assistantBean.rendered}">
				<h3><h:outputText id="nomEtape" value="#{assistantBean.etapeCouranteNom}" /></h3>
				<h:outputLink id="precedente" value="#{assistantBean.etapePrecedente.url}" rendered="#{assistantBean.renderedEtapePrecedente}">
					<h:outputText value="&lt; #{assistantBean.libelleEtapePrecedente}" />
				</h:outputLink>
				<h:outputLink id="suivante" value="#{assistantBean.etapeSuivante.url}" rendered="#{assistantBean.renderedEtapeSuivante}">
					<h:outputText value="#{assistantBean.libelleEtapeSuivante} &gt;" />
				</h:outputLink>
			</h:panelGroup>
			<!-- l'aide de l'étape (lue avec l'étape en cours, ou posée par l'étape elle-même) -->
			<h:outputText id="msgAide" binding="#{assistantBean.view.msgAide}" value="#{assistantBean.msgAide}" />
		</div>
	</c:if>
</ui:composition>
