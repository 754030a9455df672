<ui:composition xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:ui="http://xmlns.jcp.org/jsf/facelets">
	<div class="bas">
		<h:outputText value="#{applicationBean.version} #{applicationBean.patchVersion} (#{applicationBean.dateVersion})" />
	</div>
</ui:composition>
