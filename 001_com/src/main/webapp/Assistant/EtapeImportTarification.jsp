<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="etapeImportTarification">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{assistantBean.etapeImportTarification.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{assistantBean.etapeImportTarification.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty assistantBean.etapeImportTarification.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{assistantBean.etapeImportTarification.view.messages}"
					value="#{assistantBean.etapeImportTarification.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- les tables de référence recopiées pour chaque opérateur actif (les marguerites, sur le site de ses tarifs par défaut) -->
			<h:panelGroup id="tarifs" layout="block">
				<lv:checkBox id="chkImpTarifNat" binding="#{assistantBean.etapeImportTarification.view.chkImpTarifNat}" text="#{msg.TABLE_TARIF_NAT}" />
				<lv:checkBox id="chkImpTarifInt" binding="#{assistantBean.etapeImportTarification.view.chkImpTarifInt}" text="#{msg.TABLE_TARIF_INT}" />
				<lv:checkBox id="chkImpTarifNum" binding="#{assistantBean.etapeImportTarification.view.chkImpTarifNum}" text="#{msg.TABLE_NUM_COURT_MINITEL}" />
				<lv:checkBox id="chkImpMargNat" binding="#{assistantBean.etapeImportTarification.view.chkImpMargNat}" text="#{msg.TABLE_MARGUERITE_NAT}" />
				<lv:checkBox id="chkImpMargInt" binding="#{assistantBean.etapeImportTarification.view.chkImpMargInt}" text="#{msg.TABLE_MARGUERITE_INT}" />
				<h:outputText value="#{msg.IMPORT_TARIF_SUPPRESSION}" />
				<lv:radioButton id="radSuppOui" binding="#{assistantBean.etapeImportTarification.view.radSuppOui}" groupName="supp" text="#{msg.OUI}" />
				<lv:radioButton id="radSuppNon" binding="#{assistantBean.etapeImportTarification.view.radSuppNon}" groupName="supp" text="#{msg.NON}" checked="true" />
				<!-- cochée puis envoyée, la case lance l'import -->
				<lv:checkBox id="importTarif" text="#{msg.LIBELLE_BOUTON_IMPORTER}" valueChangeListener="#{assistantBean.etapeImportTarification.importTarification}">
					<f:param value="tarif" />
				</lv:checkBox>
				<h:commandButton id="lancerTarif" value="#{msg.LIBELLE_BOUTON_VALIDER}" />
			</h:panelGroup>

			<!-- la zone locale : pour chaque site et opérateur, un ZABPQ et le tarif de sa zone locale élargie -->
			<lv:gridView id="grid" binding="#{assistantBean.etapeImportTarification.view.grid}" dataSource="#{assistantBean.etapeImportTarification.dataGrid}"
				pageSize="50" rowValueChangeListener="#{assistantBean.etapeImportTarification.rowValueChangeListener}">
				<f:facet name="header">
					<h:outputText id="titreZabpq" value="#{msg.TABLE_ZAPBQ_LOCAL}" />
				</f:facet>
				<lv:column id="LibParsite" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.PAROP_SITE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.libParsite}" />
				</lv:column>
				<lv:column id="Operateur__Libelle" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.OPERATEUR}" /></f:facet>
					<h:outputText value="#{DATA_ROW.operateur.libelle}" />
				</lv:column>
				<lv:column id="Tarif__LibelleZonet" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ZONET}" /></f:facet>
					<h:outputText value="#{DATA_ROW.tarif.libelleZonet}" />
				</lv:column>
				<lv:column id="Zabpq">
					<f:facet name="header"><h:outputText value="#{msg.ZABPQ}" /></f:facet>
					<h:inputText id="zabpq" value="#{DATA_ROW.zabpq}" />
				</lv:column>
			</lv:gridView>
			<!-- la ligne dont on choisit le tarif -->
			<h:panelGroup id="zonesTarif" layout="block">
				<h:inputHidden id="idParsite" binding="#{assistantBean.etapeImportTarification.view.idParsite}" />
				<h:selectOneMenu id="ligne" value="#{assistantBean.etapeImportTarification.view.idParsite.value}">
					<f:selectItems value="#{assistantBean.etapeImportTarification.dataGrid}" var="l" itemValue="#{l.id}"
						itemLabel="#{l.libParsite} - #{l.operateur.libelle}" />
				</h:selectOneMenu>
				<h:commandButton id="ouvrirZoneTarif" value="#{msg.ZONET}" action="#{assistantBean.etapeImportTarification.ourvrirZoneTarif(null)}" />
				<lv:checkBox id="chkImpZabpq" binding="#{assistantBean.etapeImportTarification.view.chkImpZabpq}" text="#{msg.ZABPQ}" />
				<h:outputText value="#{msg.IMPORT_TARIF_SUPPRESSION}" />
				<lv:radioButton id="radSuppOuiZabpq" binding="#{assistantBean.etapeImportTarification.view.radSuppOuiZabpq}" groupName="suppZabpq" text="#{msg.OUI}" />
				<lv:radioButton id="radSuppNonZabpq" binding="#{assistantBean.etapeImportTarification.view.radSuppNonZabpq}" groupName="suppZabpq" text="#{msg.NON}" checked="true" />
				<lv:checkBox id="importZabpq" text="#{msg.LIBELLE_BOUTON_IMPORTER}" valueChangeListener="#{assistantBean.etapeImportTarification.importTarification}">
					<f:param value="zabpq" />
				</lv:checkBox>
				<h:commandButton id="lancerZabpq" value="#{msg.LIBELLE_BOUTON_VALIDER}" />
			</h:panelGroup>

			<!-- le tarif de la zone locale de la ligne, ou de toutes les lignes de son opérateur -->
			<lv:dialogWindow id="zoneTarifFenetre" binding="#{assistantBean.etapeImportTarification.view.zoneTarifFenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.ZONET}" />
				<lv:dropDownList id="ddlZoneTarif" binding="#{assistantBean.etapeImportTarification.view.ddlZoneTarif}"
					dataSource="#{assistantBean.etapeImportTarification.dataZoneTarif}" />
				<lv:checkBox id="chkZoneTarifAll" binding="#{assistantBean.etapeImportTarification.view.chkZoneTarifAll}" text="#{msg.OPERATEUR}" />
				<h:commandButton id="validerZoneTarif" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{assistantBean.etapeImportTarification.validerZoneTarif(null)}" />
			</lv:dialogWindow>

			<!-- l'avancement des imports, qui se font en tâche de fond (la page relue le montre) -->
			<lv:dialogWindow id="progression" binding="#{progressbarDialogBean.view.fenetre}" windowState="#{progressbarDialogBean.windowState}">
				<lv:dialogWindowHeader captionText="#{progressbarDialogBean.pbMsgTitre}" />
				<h:outputText id="global" value="#{progressbarDialogBean.pbGlobal.msg} (#{progressbarDialogBean.pbGlobal.pourcentage} %)" />
				<ui:repeat value="#{progressbarDialogBean.barres}" var="barre">
					<div><h:outputText value="#{barre.msg} (#{barre.pourcentage} %)" /></div>
				</ui:repeat>
			</lv:dialogWindow>
		</h:form>
	</ui:define>
</ui:composition>
