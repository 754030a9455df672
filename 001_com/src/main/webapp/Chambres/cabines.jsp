<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="cabine">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{cabinesBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{cabinesBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty cabinesBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{cabinesBean.view.messages}" value="#{cabinesBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- la hiérarchie des établissements : le niveau choisi donne les cabines de la grille -->
			<lv:treeView id="arbre" binding="#{cabinesBean.arbre.tree}" />

			<!-- les cabines du niveau : libellé, poste, majoration, catégorie et liaison PABX, validés par le bouton de la grille -->
			<lv:gridView id="grid" binding="#{cabinesBean.view.grid}" dataSource="#{cabinesBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{cabinesBean.rowValueChangeListener}">
				<f:facet name="header"><h:outputText value="#{msg.ID_MENU_CABINES}" /></f:facet>
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Chambre">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Cabine}" /></f:facet>
					<h:inputText id="chambre" value="#{DATA_ROW.chambre.chambre}" />
				</lv:column>
				<lv:column id="Poste">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_abonnes_poste}" /></f:facet>
					<h:inputText id="poste" value="#{DATA_ROW.chambre.poste}" />
				</lv:column>
				<lv:column id="Majoration">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Majoration}" /></f:facet>
					<lv:dropDownList id="majoration" value="#{DATA_ROW.libelleMajoration}" dataSource="#{cabinesBean.majorationItems.selectItems}" />
				</lv:column>
				<lv:column id="Categorie">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Categorie}" /></f:facet>
					<lv:dropDownList id="categorie" value="#{DATA_ROW.chambre.categorie.libelle}" dataSource="#{cabinesBean.categories.selectItems}" />
				</lv:column>
				<lv:column id="SourceSae">
					<f:facet name="header"><h:outputText value="#{msg.ID_MENU_PARSAE}" /></f:facet>
					<lv:dropDownList id="sourceSae" value="#{DATA_ROW.libellesourceSae}" dataSource="#{cabinesBean.sourceParsaeItems.selectItems}" />
				</lv:column>
			</lv:gridView>

			<!-- actions (après la grille : la sélection cochée est lue avant l'action) -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{cabinesBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{cabinesBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{cabinesBean.csvDownload}" />
			</h:panelGroup>
			<h:inputHidden id="scrollTopState" binding="#{cabinesBean.view.scrollTopState}" />
		</h:form>
	</ui:define>
</ui:composition>
