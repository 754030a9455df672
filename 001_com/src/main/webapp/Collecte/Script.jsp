<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<!-- sans choix, le premier format et le premier script paramétré -->
		<f:event type="preRenderView"
			listener="#{scriptBean.view.formats.setValue(empty scriptBean.view.formats.value ? scriptBean.formatsItems[0].value : scriptBean.view.formats.value)}" />
		<f:event type="preRenderView"
			listener="#{scriptBean.view.scripts.setValue(empty scriptBean.view.scripts.value ? scriptBean.scriptsItems[0].value : scriptBean.view.scripts.value)}" />
		<h:form id="script">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{scriptBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{scriptBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty scriptBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{scriptBean.view.messages}" value="#{scriptBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- le format et le script paramétré dont on voit les scripts -->
			<h:panelGrid id="filtres" columns="5">
				<h:outputLabel for="formats" value="#{msg.SOURCEACQ_COL_FORMAT}" />
				<lv:dropDownList id="formats" binding="#{scriptBean.view.formats}" dataSource="#{scriptBean.formatsItems}"
					valueChangeListener="#{scriptBean.onChangeFormatsScript}" />
				<h:outputLabel for="scripts" value="#{msg.SCRIPT_DEFINITION}" />
				<lv:dropDownList id="scripts" binding="#{scriptBean.view.scripts}" dataSource="#{scriptBean.scriptsItems}"
					valueChangeListener="#{scriptBean.onChangeFormatsScript}" />
				<h:commandButton id="afficher" value="#{msg.RECHERCHER}" />
			</h:panelGrid>

			<!-- actions -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{scriptBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{scriptBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{scriptBean.csvDownload}" />
			</h:panelGroup>

			<!-- les scripts : position, longueur, comparaison, valeur, opérateur booléen, validés par le bouton de la grille -->
			<lv:gridView id="grid" binding="#{scriptBean.view.grid}" dataSource="#{scriptBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{scriptBean.rowValueChangeListener}">
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Script__Position1">
					<f:facet name="header"><h:outputText value="#{msg.SCRIPT_COL_POSITION}" /></f:facet>
					<h:inputText id="position" value="#{DATA_ROW.script.position1}"><f:converter converterId="javax.faces.Integer" /></h:inputText>
				</lv:column>
				<lv:column id="Script__Longueur">
					<f:facet name="header"><h:outputText value="#{msg.SCRIPT_COL_LONGUEUR}" /></f:facet>
					<h:inputText id="longueur" value="#{DATA_ROW.script.longueur}"><f:converter converterId="javax.faces.Integer" /></h:inputText>
				</lv:column>
				<lv:column id="OpComp">
					<f:facet name="header"><h:outputText value="#{msg.SCRIPT_COL_COMPARAISON}" /></f:facet>
					<lv:dropDownList id="opComp" value="#{DATA_ROW.opComp}" dataSource="#{scriptBean.operateurComp.selectItems}" />
				</lv:column>
				<lv:column id="Script__Valeur">
					<f:facet name="header"><h:outputText value="#{scriptBean.valeurHeader}" escape="false" /></f:facet>
					<h:inputText id="valeur" value="#{DATA_ROW.script.valeur}" />
				</lv:column>
				<lv:column id="OpBooleen">
					<f:facet name="header"><h:outputText value="#{msg.SCRIPT_COL_OPERATEUR}" /></f:facet>
					<lv:dropDownList id="opBooleen" value="#{DATA_ROW.opBooleen}" dataSource="#{scriptBean.operateurBooleen.selectItems}" />
				</lv:column>
			</lv:gridView>
			<h:inputHidden id="scrollTopState" binding="#{scriptBean.view.scrollTopState}" />
		</h:form>
	</ui:define>
</ui:composition>
