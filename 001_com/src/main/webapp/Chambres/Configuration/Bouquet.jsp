<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<!-- sans établissement choisi, la liste montre le premier -->
		<f:event type="preRenderView"
			listener="#{bouquetBean.view.etablissements.setValue(empty bouquetBean.view.etablissements.value ? bouquetBean.etablissements[0].value : bouquetBean.view.etablissements.value)}" />
		<h:form id="bouquet">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{bouquetBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{bouquetBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty bouquetBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{bouquetBean.view.messages}" value="#{bouquetBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- l'établissement dont on voit les bouquets -->
			<!-- la garde des contrôleurs contre un second changement d'une liste (…Bug) vaut pour une requête : remise à zéro avant la validation -->
			<h:panelGrid id="filtres" columns="3">
				<h:outputLabel for="etablissements" value="#{msg.ID_ROO_Etablissement}" />
				<lv:dropDownList id="etablissements" binding="#{bouquetBean.view.etablissements}" dataSource="#{bouquetBean.etablissements}"
					valueChangeListener="#{bouquetBean.onChangeEtablissement}">
					<f:event type="preValidate" listener="#{bouquetBean.view.setEtablissementsBug(null)}" />
				</lv:dropDownList>
				<h:commandButton id="afficher" value="#{msg.RECHERCHER}" />
			</h:panelGrid>

			<!-- les bouquets TV : libellé et droit modifiables, validés par le bouton de la grille -->
			<lv:gridView id="grid" binding="#{bouquetBean.view.grid}" dataSource="#{bouquetBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{bouquetBean.rowValueChangeListener}">
				<f:facet name="header"><h:outputText value="#{msg.ID_MENU_BOUQUET}" /></f:facet>
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Libelle">
					<f:facet name="header"><h:outputText value="#{msg.LIBELLE}" /></f:facet>
					<h:inputText id="libelle" value="#{DATA_ROW.libelle}" />
				</lv:column>
				<lv:column id="Droit">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Droit}" /></f:facet>
					<h:inputText id="droit" value="#{DATA_ROW.droit}" />
				</lv:column>
			</lv:gridView>

			<!-- actions (après la grille : la sélection cochée est lue avant l'action) -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{bouquetBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{bouquetBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{bouquetBean.csvDownload}" />
			</h:panelGroup>
			<h:inputHidden id="scrollTopState" binding="#{bouquetBean.view.scrollTopState}" />
		</h:form>
	</ui:define>
</ui:composition>
