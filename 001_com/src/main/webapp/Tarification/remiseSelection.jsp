<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="remiseSelection">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{remiseSelectionBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{remiseSelectionBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty remiseSelectionBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{remiseSelectionBean.view.messages}" value="#{remiseSelectionBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- l'opérateur dont on voit les remises -->
			<h:panelGrid id="filtres" columns="3">
				<h:outputLabel for="operateursCombo" value="#{msg.OPERATEUR}" />
				<lv:dropDownList id="operateursCombo" binding="#{remiseSelectionBean.view.operateurCombo}" dataSource="#{remiseSelectionBean.operateurItems}" value="-1"
					valueChangeListener="#{remiseSelectionBean.onChangeOperateur}" />
				<h:commandButton id="afficher" value="#{msg.LIBELLE_BOUTON_AFFICHER}" />
			</h:panelGrid>

			<!-- actions -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{remiseSelectionBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{remiseSelectionBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{remiseSelectionBean.csvDownload}" />
			</h:panelGroup>

			<!-- les numéros présélectionnés et leur remise ; le bouton OK de la grille enregistre -->
			<lv:gridView id="grid" binding="#{remiseSelectionBean.view.grid}" dataSource="#{remiseSelectionBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{remiseSelectionBean.rowValueChangeListener}">
				<f:facet name="header">
					<h:outputText id="titre" value="#{msg.ID_TIT_REMISES}" />
				</f:facet>
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Numero">
					<f:facet name="header"><h:outputText value="#{msg.MARGUERITE_COLUMN_NUMERO}" /></f:facet>
					<h:inputText id="numero" value="#{DATA_ROW.numero}" />
				</lv:column>
				<lv:column id="Remise">
					<f:facet name="header"><h:outputText value="#{msg.ID_TIT_REMISES}" /></f:facet>
					<lv:dropDownList id="remise" value="#{DATA_ROW.remise}" dataSource="#{remiseSelectionBean.pourcentages}">
						<f:converter converterId="IntegerToPourcentage" />
					</lv:dropDownList>
				</lv:column>
			</lv:gridView>
			<h:inputHidden id="scrollTopState" binding="#{remiseSelectionBean.view.scrollTopState}" />
		</h:form>
	</ui:define>
</ui:composition>
