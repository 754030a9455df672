<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="remiseConsommation">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{remiseConsommationBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{remiseConsommationBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty remiseConsommationBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{remiseConsommationBean.view.messages}" value="#{remiseConsommationBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- l'opérateur dont on voit les remises -->
			<h:panelGrid id="filtres" columns="3">
				<h:outputLabel for="operateursCombo" value="#{msg.OPERATEUR}" />
				<lv:dropDownList id="operateursCombo" binding="#{remiseConsommationBean.view.operateurCombo}" dataSource="#{remiseConsommationBean.operateurItems}" value="-1"
					valueChangeListener="#{remiseConsommationBean.onChangeOperateur}" />
				<h:commandButton id="afficher" value="#{msg.LIBELLE_BOUTON_AFFICHER}" />
			</h:panelGrid>

			<!-- actions -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{remiseConsommationBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{remiseConsommationBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{remiseConsommationBean.csvDownload}" />
			</h:panelGroup>

			<!-- les tranches début - fin de consommation et leur remise ; le bouton OK de la grille enregistre -->
			<lv:gridView id="grid" binding="#{remiseConsommationBean.view.grid}" dataSource="#{remiseConsommationBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{remiseConsommationBean.rowValueChangeListener}">
				<f:facet name="header">
					<h:outputText id="titre" value="#{remiseConsommationBean.libelleGridHeader}" />
				</f:facet>
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Debut">
					<f:facet name="header"><h:outputText value="#{msg.DEBUT}" /></f:facet>
					<h:inputText id="debut" value="#{DATA_ROW.debut}" />
				</lv:column>
				<lv:column id="Fin">
					<f:facet name="header"><h:outputText value="#{msg.FIN}" /></f:facet>
					<h:inputText id="fin" value="#{DATA_ROW.fin}" />
				</lv:column>
				<lv:column id="Remise">
					<f:facet name="header"><h:outputText value="#{msg.ID_TIT_REMISES}" /></f:facet>
					<lv:dropDownList id="remise" value="#{DATA_ROW.remise}" dataSource="#{remiseConsommationBean.pourcentages}">
						<f:converter converterId="IntegerToPourcentage" />
					</lv:dropDownList>
				</lv:column>
			</lv:gridView>
			<h:inputHidden id="scrollTopState" binding="#{remiseConsommationBean.view.scrollTopState}" />
		</h:form>
	</ui:define>
</ui:composition>
