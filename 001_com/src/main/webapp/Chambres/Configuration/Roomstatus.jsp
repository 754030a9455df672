<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<!-- sans source choisie, la liste montre la première -->
		<f:event type="preRenderView"
			listener="#{roomstatusBean.view.sourceacq.setValue(empty roomstatusBean.view.sourceacq.value ? roomstatusBean.sourceacqItems[0].value : roomstatusBean.view.sourceacq.value)}" />
		<h:form id="roomstatus">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{roomstatusBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{roomstatusBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty roomstatusBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{roomstatusBean.view.messages}" value="#{roomstatusBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- la source dont on voit les statuts de chambre -->
			<h:panelGrid id="filtres" columns="3">
				<h:outputLabel for="sourceacq" value="#{msg.SOURCEACQ_SOURCE}" />
				<lv:dropDownList id="sourceacq" binding="#{roomstatusBean.view.sourceacq}" dataSource="#{roomstatusBean.sourceacqItems}"
					valueChangeListener="#{roomstatusBean.onChangeSourceacq}" />
				<h:commandButton id="afficher" value="#{msg.RECHERCHER}" />
			</h:panelGrid>

			<!-- les statuts de chambre : les deux codes saisis sur le poste et le libellé, validés par le bouton de la grille -->
			<lv:gridView id="grid" binding="#{roomstatusBean.view.grid}" dataSource="#{roomstatusBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{roomstatusBean.rowValueChangeListener}">
				<f:facet name="header"><h:outputText value="#{msg.ID_MENU_ROOMSTATUS}" /></f:facet>
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Code1">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Code1}" /></f:facet>
					<h:inputText id="code1" value="#{DATA_ROW.code1}" />
				</lv:column>
				<lv:column id="Code2">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Code2}" /></f:facet>
					<h:inputText id="code2" value="#{DATA_ROW.code2}" />
				</lv:column>
				<lv:column id="Libelle">
					<f:facet name="header"><h:outputText value="#{msg.LIBELLE}" /></f:facet>
					<h:inputText id="libelle" value="#{DATA_ROW.libelle}" />
				</lv:column>
			</lv:gridView>

			<!-- actions (après la grille : la sélection cochée est lue avant l'action) -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{roomstatusBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{roomstatusBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{roomstatusBean.csvDownload}" />
			</h:panelGroup>
			<h:inputHidden id="scrollTopState" binding="#{roomstatusBean.view.scrollTopState}" />
		</h:form>
	</ui:define>
</ui:composition>
