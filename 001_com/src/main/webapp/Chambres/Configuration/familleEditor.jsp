<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<!-- sans établissement choisi, la liste montre le premier -->
		<f:event type="preRenderView"
			listener="#{familleBean.view.etablissement.setValue(empty familleBean.view.etablissement.value ? familleBean.etablissementItems[0].value : familleBean.view.etablissement.value)}" />
		<h:form id="famille">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{familleBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{familleBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty familleBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{familleBean.view.messages}" value="#{familleBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- l'établissement dont on voit les familles -->
			<h:panelGrid id="filtres" columns="3">
				<h:outputLabel for="etablissement" value="#{msg.ID_ROO_Etablissement}" />
				<lv:dropDownList id="etablissement" binding="#{familleBean.view.etablissement}" dataSource="#{familleBean.etablissementItems}"
					valueChangeListener="#{familleBean.onChangeEtablissement}" />
				<h:commandButton id="afficher" value="#{msg.RECHERCHER}" />
			</h:panelGrid>

			<!-- les familles de coûts fixes : libellé modifiable, validé par le bouton de la grille ; leur type en lecture -->
			<lv:gridView id="grid" binding="#{familleBean.view.grid}" dataSource="#{familleBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{familleBean.rowValueChangeListener}">
				<f:facet name="header"><h:outputText value="#{msg.ID_MENU_FAMILLES}" /></f:facet>
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Libelle">
					<f:facet name="header"><h:outputText value="#{msg.LIBELLE}" /></f:facet>
					<h:inputText id="libelle" value="#{DATA_ROW.libelle}" />
				</lv:column>
				<lv:column id="Chambre" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Famille_Chambre}" /></f:facet>
					<h:selectBooleanCheckbox id="chambre" value="#{DATA_ROW.chambre == 1}" disabled="true" />
				</lv:column>
				<lv:column id="Tel" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Famille_Tel}" /></f:facet>
					<h:selectBooleanCheckbox id="tel" value="#{DATA_ROW.tel == 1}" disabled="true" />
				</lv:column>
				<lv:column id="Tv" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Famille_Tv}" /></f:facet>
					<h:selectBooleanCheckbox id="tv" value="#{DATA_ROW.tv == 1}" disabled="true" />
				</lv:column>
				<lv:column id="Wifi" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Famille_Wifi}" /></f:facet>
					<h:selectBooleanCheckbox id="wifi" value="#{DATA_ROW.wifi == 1}" disabled="true" />
				</lv:column>
			</lv:gridView>

			<!-- actions (après la grille : la sélection cochée est lue avant l'action) -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{familleBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{familleBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{familleBean.csvDownload}" />
			</h:panelGroup>
			<h:inputHidden id="scrollTopState" binding="#{familleBean.view.scrollTopState}" />

			<!-- la famille choisie devient celle des chambres, du téléphone, de la TV ou du WiFi de l'établissement -->
			<h:inputHidden id="familleCompteur" binding="#{familleBean.view.familleCompteur}" rendered="false" />
			<h:panelGrid id="typeFamille" columns="6">
				<h:outputLabel for="familleChoisie" value="#{msg.ID_ROO_Famille}" />
				<h:selectOneMenu id="familleChoisie" value="#{familleBean.view.familleCompteur.value}">
					<f:selectItems value="#{familleBean.dataGrid}" var="f" itemValue="#{f.compteur.toString()}" itemLabel="#{f.libelle}" />
				</h:selectOneMenu>
				<h:commandButton id="typeChambre" value="#{msg.ID_ROO_Famille_Chambre}" action="#{familleBean.onChangeRadio(null)}" />
				<h:commandButton id="typeTel" value="#{msg.ID_ROO_Famille_Tel}" action="#{familleBean.onChangeRadioTel(null)}" />
				<h:commandButton id="typeTv" value="#{msg.ID_ROO_Famille_Tv}" action="#{familleBean.onChangeRadioTv(null)}" />
				<h:commandButton id="typeWifi" value="#{msg.ID_ROO_Famille_Wifi}" action="#{familleBean.onChangeRadioWifi(null)}" />
			</h:panelGrid>
		</h:form>
	</ui:define>
</ui:composition>
