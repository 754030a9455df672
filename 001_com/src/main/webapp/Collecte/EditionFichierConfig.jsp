<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="editionFichierConfig">
			<h:messages id="messages" />
			<!-- conf.properties (?confprop=true) : son enregistrement redémarre les processus -->
			<h:panelGroup id="avertissement" layout="block" rendered="#{editionFichierConfigBean.renderedMsgAvertissement}">
				<h:graphicImage url="/resources/images/Information24.png" />
				<h:outputText value="#{msg.EDITION_FICHIER_CONFIG_REDEMARRAGE}" />
			</h:panelGroup>

			<!-- le fichier .ini du répertoire conf et sa section -->
			<h:panelGrid id="choix" columns="2" rendered="#{not editionFichierConfigBean.renderedMsgAvertissement}">
				<h:outputLabel for="fichier" value="#{msg.FICHIER}" />
				<lv:dropDownList id="fichier" binding="#{editionFichierConfigBean.view.ddlFichierConfig}"
					dataSource="#{editionFichierConfigBean.dataFichierConfig}" valueChangeListener="#{editionFichierConfigBean.onChangeDdlFichierConfig}" />
				<h:outputLabel for="section" value="#{msg.EDITION_FICHIER_CONFIG_SECTION}" />
				<h:selectOneMenu id="section" binding="#{editionFichierConfigBean.view.ddlSection}"
					valueChangeListener="#{editionFichierConfigBean.onChangeSection}">
					<f:selectItems binding="#{editionFichierConfigBean.view.selectItemsSection}" value="#{editionFichierConfigBean.dataSection}" />
				</h:selectOneMenu>
				<h:commandButton id="afficher" value="#{msg.LIBELLE_BOUTON_AFFICHER}" />
			</h:panelGrid>

			<!-- les propriétés : la valeur se modifie -->
			<h:dataTable id="proprietes" binding="#{editionFichierConfigBean.view.dataTable}" var="p"
				value="#{editionFichierConfigBean.renderedMsgAvertissement ? editionFichierConfigBean.dataConfProp : editionFichierConfigBean.data}">
				<h:column>
					<f:facet name="header"><h:outputText value="#{msg.EDITION_FICHIER_CONFIG_CLEF}" /></f:facet>
					<h:outputText value="#{p.clef}" />
				</h:column>
				<h:column>
					<f:facet name="header"><h:outputText value="#{msg.SCRIPT_HEADER_COLUMN_VALEUR}" /></f:facet>
					<h:inputText id="valeur" value="#{p.valeur}" size="60" />
				</h:column>
			</h:dataTable>
			<h:commandButton id="enregistrer" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{editionFichierConfigBean.saveDataList}" />
		</h:form>
	</ui:define>
</ui:composition>
