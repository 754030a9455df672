<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="remiseOptimisation">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{remiseOptimisationBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{remiseOptimisationBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty remiseOptimisationBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{remiseOptimisationBean.view.messages}" value="#{remiseOptimisationBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- l'opérateur dont on voit les remises -->
			<h:panelGrid id="filtres" columns="3">
				<h:outputLabel for="operateursCombo" value="#{msg.OPERATEUR}" />
				<lv:dropDownList id="operateursCombo" binding="#{remiseOptimisationBean.view.operateurCombo}" dataSource="#{remiseOptimisationBean.operateurItems}" value="-1"
					valueChangeListener="#{remiseOptimisationBean.onChangeOperateur}" />
				<h:commandButton id="afficher" value="#{msg.LIBELLE_BOUTON_AFFICHER}" />
			</h:panelGrid>

			<!-- actions -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{remiseOptimisationBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{remiseOptimisationBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{remiseOptimisationBean.csvDownload}" />
			</h:panelGroup>

			<!-- le nombre de numéros optimisés et la remise ; le bouton OK de la grille enregistre -->
			<lv:gridView id="grid" binding="#{remiseOptimisationBean.view.grid}" dataSource="#{remiseOptimisationBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{remiseOptimisationBean.rowValueChangeListener}">
				<f:facet name="header">
					<h:outputText id="titre" value="#{msg.ID_TIT_REMISES}" />
				</f:facet>
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Nombre">
					<f:facet name="header"><h:outputText value="#{msg.REMISE_COLUMN_NOMBRE}" /></f:facet>
					<lv:dropDownList id="nombre" value="#{DATA_ROW.nombre}" dataSource="#{remiseOptimisationBean.nombresItems}">
						<f:converter converterId="javax.faces.Integer" />
					</lv:dropDownList>
				</lv:column>
				<lv:column id="Remise">
					<f:facet name="header"><h:outputText value="#{msg.ID_TIT_REMISES}" /></f:facet>
					<lv:dropDownList id="remise" value="#{DATA_ROW.remise}" dataSource="#{remiseOptimisationBean.pourcentages}">
						<f:converter converterId="IntegerToPourcentage" />
					</lv:dropDownList>
				</lv:column>
			</lv:gridView>
			<h:inputHidden id="scrollTopState" binding="#{remiseOptimisationBean.view.scrollTopState}" />
		</h:form>
	</ui:define>
</ui:composition>
