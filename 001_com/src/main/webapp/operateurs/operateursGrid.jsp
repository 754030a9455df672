<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="operateurs">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{operateursBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{operateursBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty operateursBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{operateursBean.view.messages}" value="#{operateursBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- la grille des opérateurs : libellé, état et coût d'appel se saisissent, le bouton OK de la grille enregistre -->
			<lv:gridView id="grid" binding="#{operateursBean.view.grid}" dataSource="#{operateursBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{operateursBean.rowValueChangeListener}"
				selectedRowsChangeListener="#{operateursBean.onSelectedRowsChange}">
				<f:facet name="header">
					<h:outputText id="titre" value="#{msg.ID_MENU_OPERATEURS}" />
				</f:facet>
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Operateur" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.OPERATEUR}" /></f:facet>
					<h:outputText value="#{DATA_ROW.operateur}" />
				</lv:column>
				<lv:column id="Libelle">
					<f:facet name="header"><h:outputText value="#{msg.LIBELLE}" /></f:facet>
					<h:inputText id="libelle" value="#{DATA_ROW.libelle}" />
				</lv:column>
				<lv:column id="Etat">
					<f:facet name="header"><h:outputText value="#{msg.LISTEOP_ETAT}" /></f:facet>
					<lv:dropDownList id="etat" value="#{DATA_ROW.etat}" dataSource="#{operateursBean.model.dataComboEtat.selectItems}" />
				</lv:column>
				<lv:column id="Coutappold" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.LISTEOP_COUT_APP_OLD}" /></f:facet>
					<h:outputText value="#{DATA_ROW.coutappold}" />
				</lv:column>
				<lv:column id="Coutappnew">
					<f:facet name="header"><h:outputText value="#{operateursBean.coutappnewLib}" escape="false" /></f:facet>
					<h:inputText id="coutappnew" value="#{DATA_ROW.coutappnew}" />
				</lv:column>
			</lv:gridView>

			<!-- actions (après la grille : la sélection cochée est lue avant l'action) -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{operateursBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{operateursBean.supprimer}" />
				<h:commandButton id="actualiser" value="#{msg.LIBELLE_BOUTON_ACTUALISER}" action="#{operateursBean.refreshDataOperateurs}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{operateursBean.csvDownload}" />
			</h:panelGroup>

			<h:inputHidden id="scrollTopState" binding="#{operateursBean.view.scrollTopState}" />

			<!-- application du nouveau coût d'appel aux tarifs de l'opérateur choisi -->
			<h:panelGroup id="coutAppel" layout="block">
				<h:outputLabel for="operateur" value="#{msg.OPERATEUR}" />
				<h:selectOneMenu id="operateur" binding="#{operateursBean.view.operateur}">
					<f:selectItems value="#{operateursBean.operateurs}" var="op" itemValue="#{op.operateur.toString()}" itemLabel="#{op.libelle}" />
				</h:selectOneMenu>
				<h:commandButton id="appliquerCoutAppel" value="#{msg.LISTEOP_APPLIQUER_COUT_APPEL}" action="#{operateursBean.appliquerCoutAppel(null)}" />
			</h:panelGroup>
		</h:form>
	</ui:define>
</ui:composition>
