<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="tarifdefaut">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{tarifDefautBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{tarifDefautBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty tarifDefautBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{tarifDefautBean.view.messages}" value="#{tarifDefautBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- l'opérateur dont on modifie les tarifs par défaut : le choix remplit le champ caché que la fenêtre lit -->
			<h:inputHidden id="idOperateur" binding="#{tarifDefautBean.view.idOperateur}" />
			<h:panelGrid id="choix" columns="3">
				<h:outputLabel for="choixOperateur" value="#{msg.OPERATEUR}" />
				<h:selectOneMenu id="choixOperateur" value="#{tarifDefautBean.view.idOperateur.value}">
					<f:selectItems value="#{tarifDefautBean.operateursItems}" />
				</h:selectOneMenu>
				<h:commandButton id="modifier" value="#{msg.TARIFDEFAUT_MODIFIER}" action="#{tarifDefautBean.ouvrirTarifDefautFenetre(null)}" />
			</h:panelGrid>

			<!-- les tarifs par défaut de chaque opérateur -->
			<lv:gridView id="grid" binding="#{tarifDefautBean.view.grid}" dataSource="#{tarifDefautBean.dataGrid2}" pageSize="50">
				<f:facet name="header">
					<h:outputText id="titre" value="#{msg.ID_MENU_TARIFDEFAUT}" />
				</f:facet>
				<lv:columnSelectRow id="selection" />
				<lv:column id="Operateur__Libelle" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.OPERATEUR}" /></f:facet>
					<h:outputText value="#{DATA_ROW.operateur.libelle}" />
				</lv:column>
				<lv:column id="TarifNatStr" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.TARIFNAT}" /></f:facet>
					<h:outputText value="#{DATA_ROW.tarifNatStr}" />
				</lv:column>
				<lv:column id="TarifIntStr" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.TARIFINT}" /></f:facet>
					<h:outputText value="#{DATA_ROW.tarifIntStr}" />
				</lv:column>
				<lv:column id="MargintDefaut" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.LIB_MARG_DEFAUT}" /></f:facet>
					<h:outputText value="#{DATA_ROW.margintDefaut}" />
				</lv:column>
			</lv:gridView>
			<!-- actions (après la grille : la sélection cochée est lue avant l'action) -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{tarifDefautBean.supprimer2(null)}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{tarifDefautBean.csvDownload}" />
			</h:panelGroup>
			<h:inputHidden id="scrollTopState" binding="#{tarifDefautBean.view.scrollTopState}" />

			<!-- les tarifs par défaut de l'opérateur choisi ; « Aucun » laisse un nouveau tarif par défaut sans ce tarif et garde celui déjà enregistré -->
			<lv:dialogWindow id="fenetre" binding="#{tarifDefautBean.view.tarifDefautFenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.ID_MENU_TARIFDEFAUT}" />
				<h:panelGrid id="champs" columns="2">
					<h:outputLabel for="ddlTarifNat" value="#{msg.TARIFNAT}" />
					<lv:dropDownList id="ddlTarifNat" binding="#{tarifDefautBean.view.ddlTarifNat}" dataSource="#{tarifDefautBean.tarifsNatItems2}">
						<f:selectItem itemValue="" itemLabel="#{msg.LABEL_AUCUN}" />
					</lv:dropDownList>
					<h:outputLabel for="ddlTarifInt" value="#{msg.TARIFINT}" />
					<lv:dropDownList id="ddlTarifInt" binding="#{tarifDefautBean.view.ddlTarifInt}" dataSource="#{tarifDefautBean.tarifsIntItems2}">
						<f:selectItem itemValue="" itemLabel="#{msg.LABEL_AUCUN}" />
					</lv:dropDownList>
					<h:outputLabel for="margintDefault" value="#{msg.TARIFDEFAUT_SITE_MARGUERITES}" />
					<lv:dropDownList id="margintDefault" binding="#{tarifDefautBean.view.margintDefault}" dataSource="#{tarifDefautBean.sourceacqSiteItems}" />
				</h:panelGrid>
				<h:commandButton id="valider" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{tarifDefautBean.validerTarifDefautFenetre(null)}" />
			</lv:dialogWindow>
		</h:form>
	</ui:define>
</ui:composition>
