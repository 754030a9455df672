<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="remiseDuree">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{remiseDureeBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{remiseDureeBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty remiseDureeBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{remiseDureeBean.view.messages}" value="#{remiseDureeBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- l'opérateur dont on voit les remises -->
			<h:panelGrid id="filtres" columns="3">
				<h:outputLabel for="operateursCombo" value="#{msg.OPERATEUR}" />
				<lv:dropDownList id="operateursCombo" binding="#{remiseDureeBean.view.operateurCombo}" dataSource="#{remiseDureeBean.operateurItems}" value="-1"
					valueChangeListener="#{remiseDureeBean.onChangeOperateur}" />
				<h:commandButton id="afficher" value="#{msg.LIBELLE_BOUTON_AFFICHER}" />
			</h:panelGrid>

			<!-- actions -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{remiseDureeBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{remiseDureeBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{remiseDureeBean.csvDownload}" />
			</h:panelGroup>

			<!-- les durées d'appel (s) et leur remise ; le bouton OK de la grille enregistre -->
			<lv:gridView id="grid" binding="#{remiseDureeBean.view.grid}" dataSource="#{remiseDureeBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{remiseDureeBean.rowValueChangeListener}">
				<f:facet name="header">
					<h:outputText id="titre" value="#{msg.ID_TIT_REMISES}" />
				</f:facet>
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Duree">
					<f:facet name="header"><h:outputText value="#{remiseDureeBean.libColDureeSec}" escape="false" /></f:facet>
					<h:inputText id="duree" value="#{DATA_ROW.duree}" />
				</lv:column>
				<lv:column id="Remise">
					<f:facet name="header"><h:outputText value="#{msg.ID_TIT_REMISES}" /></f:facet>
					<lv:dropDownList id="remise" value="#{DATA_ROW.remise}" dataSource="#{remiseDureeBean.pourcentages}">
						<f:converter converterId="IntegerToPourcentage" />
					</lv:dropDownList>
				</lv:column>
			</lv:gridView>
			<h:inputHidden id="scrollTopState" binding="#{remiseDureeBean.view.scrollTopState}" />
		</h:form>
	</ui:define>
</ui:composition>
