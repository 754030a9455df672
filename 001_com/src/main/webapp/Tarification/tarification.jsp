<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="tarifs">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{tarifBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{tarifBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty tarifBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{tarifBean.view.messages}" value="#{tarifBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- l'opérateur dont on voit les tarifs, filtrés par zone et libellé -->
			<h:panelGrid id="filtres" columns="7">
				<h:outputLabel for="operateursCombo" value="#{msg.OPERATEUR}" />
				<lv:dropDownList id="operateursCombo" binding="#{tarifBean.view.operateurs}" dataSource="#{tarifBean.operateursItems}"
					valueChangeListener="#{tarifBean.onChangeOperateur}" />
				<h:outputLabel for="zonetFiltre" value="#{msg.ZONET}" />
				<h:inputText id="zonetFiltre" binding="#{tarifBean.view.zonet}" valueChangeListener="#{tarifBean.rechercher}" />
				<h:outputLabel for="libelleFiltre" value="#{msg.LIBELLE}" />
				<h:inputText id="libelleFiltre" binding="#{tarifBean.view.libelle}" valueChangeListener="#{tarifBean.rechercher}" />
				<h:commandButton id="afficher" value="#{msg.LIBELLE_BOUTON_AFFICHER}" />
			</h:panelGrid>

			<!-- actions -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{tarifBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{tarifBean.supprimer}" />
				<h:commandButton id="actualiser" value="#{msg.LIBELLE_BOUTON_ACTUALISER}" action="#{tarifBean.refreshData}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{tarifBean.csvDownload}" />
			</h:panelGroup>

			<!-- les tarifs de l'opérateur ; le bouton OK de la grille enregistre -->
			<lv:gridView id="grid" binding="#{tarifBean.view.grid}" dataSource="#{tarifBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{tarifBean.rowValueChangeListener}">
				<f:facet name="header">
					<h:outputText id="titre" value="#{msg.ID_MENU_TARIFICATION}" />
				</f:facet>
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Zonet">
					<f:facet name="header"><h:outputText value="#{msg.ZONET}" /></f:facet>
					<h:inputText id="zonet" value="#{DATA_ROW.zonet}" />
				</lv:column>
				<lv:column id="LibelleZonet">
					<f:facet name="header"><h:outputText value="#{msg.LIBELLE}" /></f:facet>
					<h:inputText id="libelleZonet" value="#{DATA_ROW.libelleZonet}" />
				</lv:column>
				<lv:column id="Plage__Libelle">
					<f:facet name="header"><h:outputText value="#{msg.LIBELLE_BOUTON_PLAGE}" /></f:facet>
					<lv:dropDownList id="plage" value="#{DATA_ROW.plage.libelle}" dataSource="#{tarifBean.plageItems.selectItems}" />
				</lv:column>
				<lv:column id="Credit">
					<f:facet name="header"><h:outputText value="#{msg.TARIF_COLUMN_CREDIT}" /></f:facet>
					<h:inputText id="credit" value="#{DATA_ROW.credit}" />
				</lv:column>
				<lv:column id="Creditprix">
					<f:facet name="header"><h:outputText value="#{msg.TARIF_COLUMN_CREDITPRIX}" /></f:facet>
					<h:inputText id="creditprix" value="#{DATA_ROW.creditprix}" />
				</lv:column>
				<lv:column id="Tarifn">
					<f:facet name="header"><h:outputText value="#{msg.TARIF_COLUMN_TARIFN}" /></f:facet>
					<h:inputText id="tarifn" value="#{DATA_ROW.tarifn}" />
				</lv:column>
				<lv:column id="Tarifr">
					<f:facet name="header"><h:outputText value="#{msg.TARIF_COLUMN_TARIFR}" /></f:facet>
					<h:inputText id="tarifr" value="#{DATA_ROW.tarifr}" />
				</lv:column>
				<lv:column id="Forfait">
					<f:facet name="header"><h:outputText value="#{msg.TARIF_COLUMN_FORFAIT}" /></f:facet>
					<h:inputText id="forfait" value="#{DATA_ROW.forfait}" />
				</lv:column>
				<lv:column id="Palier">
					<f:facet name="header"><h:outputText value="#{msg.TARIF_COLUMN_PALIER}" /></f:facet>
					<h:inputText id="palier" value="#{DATA_ROW.palier}" />
				</lv:column>
				<lv:column id="Modet">
					<f:facet name="header"><h:outputText value="#{msg.TARIF_COLUMN_MODET}" /></f:facet>
					<h:inputText id="modet" value="#{DATA_ROW.modet}" />
				</lv:column>
				<lv:column id="Remisen">
					<f:facet name="header"><h:outputText value="#{msg.TARIF_COLUMN_REMISEN}" /></f:facet>
					<h:inputText id="remisen" value="#{DATA_ROW.remisen}" />
				</lv:column>
				<lv:column id="Remiser">
					<f:facet name="header"><h:outputText value="#{msg.TARIF_COLUMN_REMISER}" /></f:facet>
					<h:inputText id="remiser" value="#{DATA_ROW.remiser}" />
				</lv:column>
			</lv:gridView>
			<h:inputHidden id="scrollTopState" binding="#{tarifBean.view.scrollTopState}" />
		</h:form>
	</ui:define>
</ui:composition>
