<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="intersites">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{intersitesBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{intersitesBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty intersitesBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{intersitesBean.view.messages}" value="#{intersitesBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- actions -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{intersitesBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{intersitesBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{intersitesBean.csvDownload}" />
			</h:panelGroup>

			<!-- les liens : libellé, source, site, seuils, validés par le bouton de la grille -->
			<lv:gridView id="grid" binding="#{intersitesBean.view.grid}" dataSource="#{intersitesBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{intersitesBean.rowValueChangeListener}">
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Intersite__Libelle">
					<f:facet name="header"><h:outputText value="#{msg.SITE_COL_LIBELLE}" /></f:facet>
					<h:inputText id="libelle" value="#{DATA_ROW.intersite.libelle}" />
				</lv:column>
				<lv:column id="Sourceacq__Libelle">
					<f:facet name="header"><h:outputText value="#{msg.SOURCEACQ_SOURCE}" /></f:facet>
					<lv:dropDownList id="source" dataSource="#{intersitesBean.sources.selectItems}" value="#{DATA_ROW.sourceacq.libelle}" />
				</lv:column>
				<lv:column id="Intersite__Numsite">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_numsite}" /></f:facet>
					<h:inputText id="numsite" value="#{DATA_ROW.intersite.numsite}" />
				</lv:column>
				<lv:column id="SiteLocal" readOnly="true">
					<f:facet name="header"><h:outputText value="#{intersitesBean.siteLocalHeader}" escape="false" /></f:facet>
					<h:outputText value="#{intersitesBean.getLabelNumSitees(DATA_ROW)}" />
				</lv:column>
				<lv:column id="Intersite__Saturation">
					<f:facet name="header"><h:outputText value="#{msg.INTERSITES_COL_SATURATION}" /></f:facet>
					<lv:dropDownList id="saturation" value="#{DATA_ROW.intersite.saturation}" dataSource="#{intersitesBean.list1a999}">
						<f:converter converterId="javax.faces.Integer" />
					</lv:dropDownList>
				</lv:column>
				<lv:column id="Intersite__Seuil">
					<f:facet name="header"><h:outputText value="#{msg.INTERSITES_COL_SEUIL}" /></f:facet>
					<lv:dropDownList id="seuil" value="#{DATA_ROW.intersite.seuil}" dataSource="#{intersitesBean.list1a999}">
						<f:converter converterId="javax.faces.Integer" />
					</lv:dropDownList>
				</lv:column>
			</lv:gridView>
			<h:inputHidden id="scrollTopState" binding="#{intersitesBean.view.scrollTopState}" />

			<!-- le lien dont on ouvre le site distant : le choix est reporté dans le champ caché de la vue -->
			<h:inputHidden id="selectionIntersite" binding="#{intersitesBean.view.selectionIntersite}" />
			<h:panelGrid id="choixLien" columns="3">
				<h:outputLabel for="lien" value="#{msg.LIB_LIEN}" />
				<h:selectOneMenu id="lien" value="#{intersitesBean.view.selectionIntersite.value}">
					<f:selectItems value="#{intersitesBean.dataGrid}" var="l" itemValue="#{l.intersite.idlien.toString()}"
						itemLabel="#{l.intersite.libelle}" />
				</h:selectOneMenu>
				<h:commandButton id="ouvrirFenetre" value="#{msg.ID_LIB_numsitees}" action="#{intersitesBean.ouvrirFenetre(null)}" />
			</h:panelGrid>

			<!-- le site distant du lien : un site de l'annuaire de sa source ou, sans site, un numéro -->
			<lv:dialogWindow id="fenetre" binding="#{intersitesBean.view.fenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.ID_LIB_numsitees}" />
				<h:panelGrid columns="2">
					<h:outputLabel for="siteannuaire" value="#{msg.ID_LAB_SITE_ABONNE}" />
					<h:selectOneMenu id="siteannuaire" binding="#{intersitesBean.view.siteannuaire}"
						valueChangeListener="#{intersitesBean.onChangeSiteLocalAnnuaire}">
						<f:selectItems value="#{intersitesBean.siteLocalAnnuaire}" />
					</h:selectOneMenu>
					<h:outputLabel for="numsitees" value="#{msg.ID_LIB_numsitees}" />
					<h:inputText id="numsitees" binding="#{intersitesBean.view.numsitees}" />
				</h:panelGrid>
				<h:commandButton id="validerFenetre" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{intersitesBean.validerFenetre(null)}" />
			</lv:dialogWindow>
		</h:form>
	</ui:define>
</ui:composition>
