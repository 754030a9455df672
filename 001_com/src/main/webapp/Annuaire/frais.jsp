<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<!-- sans source choisie, la liste montre la première source -->
		<f:event type="preRenderView"
			listener="#{fraisBean.view.sources.setValue(empty fraisBean.view.sources.value ? fraisBean.sourcesItems[0].value : fraisBean.view.sources.value)}" />
		<h:form id="annexe">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{fraisBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{fraisBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty fraisBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{fraisBean.view.messages}" value="#{fraisBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- la source dont on voit les centres de frais -->
			<h:panelGrid id="filtres" columns="3">
				<h:outputLabel for="sources" value="#{msg.SOURCEACQ_SOURCE}" />
				<lv:dropDownList id="sources" binding="#{fraisBean.view.sources}" dataSource="#{fraisBean.sourcesItems}"
					valueChangeListener="#{fraisBean.onChangeSource}" />
				<h:commandButton id="afficher" value="#{msg.RECHERCHER}" />
			</h:panelGrid>

			<!-- actions -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{fraisBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{fraisBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{fraisBean.csvDownload}" />
			</h:panelGroup>

			<!-- les centres de frais : libellé, coût, remise et niveau 1 modifiables, validés par le bouton de la grille -->
			<lv:gridView id="grid" binding="#{fraisBean.view.grid}" dataSource="#{fraisBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{fraisBean.rowValueChangeListener}">
				<f:facet name="header">
					<h:outputText id="titre" value="#{msg.ID_LIB_idfrais}" />
				</f:facet>
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Frais__Idcle" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.NIVEAUX_CLE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.frais.idcle}" />
				</lv:column>
				<lv:column id="Frais__Libelle">
					<f:facet name="header"><h:outputText value="#{msg.LIBELLE}" /></f:facet>
					<h:inputText id="libelle" value="#{DATA_ROW.frais.libelle}" />
				</lv:column>
				<lv:column id="Frais__Cout">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_abonnes_cout}" /></f:facet>
					<h:inputText id="cout" value="#{DATA_ROW.frais.cout}" />
				</lv:column>
				<lv:column id="Frais__Remise">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_abonnes_remise}" /></f:facet>
					<h:inputText id="remise" value="#{DATA_ROW.frais.remise}" />
				</lv:column>
				<lv:column id="Niv1__Libelle">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_abonnes_idniv1}" /></f:facet>
					<lv:dropDownList id="niv1" value="#{DATA_ROW.niv1.libelle}" dataSource="#{fraisBean.niveaux1Combo.selectItems}" />
				</lv:column>
			</lv:gridView>
		</h:form>
	</ui:define>
</ui:composition>
