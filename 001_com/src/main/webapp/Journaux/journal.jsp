<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="journal">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{journalBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{journalBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty journalBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{journalBean.view.messages}" value="#{journalBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- test d'intégrité du paramétrage (lien du menu : testIntegrite=true ; le champ integrite le garde ouvert) :
			     une section par écran en anomalie, avec son lien -->
			<h:panelGroup id="integrite" layout="block" rendered="#{param.testIntegrite == 'true' or testIntegriteBean.rendered}">
				<input type="hidden" name="integrite" value="true" />
				<h:commandButton id="lancerTest" value="#{msg.ID_TIT_ETAPE_TEST_INTEGRITE}" action="#{testIntegriteBean.lancerTest(null)}" />
				<ui:include src="/Journaux/resultatIntegrite.jsp" />
			</h:panelGroup>

			<!-- filtres : type, jour, recherche dans l'information -->
			<h:panelGrid id="filtres" columns="7">
				<h:outputLabel for="errType" value="#{msg.ERRTYPE}" />
				<lv:dropDownList id="errType" binding="#{journalBean.view.errType}" dataSource="#{journalBean.errTypeItems}" value="0"
					valueChangeListener="#{journalBean.onChangeErrType}" />
				<h:outputLabel for="dateDebut" value="#{msg.JOURNAL_DATE}" />
				<lv:dateChooser id="dateDebut" binding="#{journalBean.view.dateDebut}" />
				<lv:dateChooser id="dateFin" binding="#{journalBean.view.dateFin}" rendered="false" />
				<h:inputText id="recherche" binding="#{journalBean.view.recherche}" />
				<h:commandButton id="rechercher" value="#{msg.RECHERCHER}" action="#{journalBean.rechercher(null)}" />
			</h:panelGrid>

			<!-- actions -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="actualiser" value="#{msg.LIBELLE_BOUTON_ACTUALISER}" action="#{journalBean.updaterMainGrid(null)}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{journalBean.supprimer}" />
				<h:commandButton id="purger" value="#{msg.LIBELLE_BOUTON_PURGER}" action="#{journalBean.purgerFenetre(null)}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{journalBean.csvDownload}" />
			</h:panelGroup>

			<!-- la grille des évènements ; le titre suit l'application lue par getDataGrid -->
			<lv:gridView id="grid" binding="#{journalBean.view.grid}" dataSource="#{journalBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{journalBean.rowValueChangeListener}">
				<f:facet name="header">
					<h:outputText id="titre" value="#{journalBean.app}" />
				</f:facet>
				<lv:columnSelectRow id="selection" />
				<lv:column id="Date" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.JOURNAL_COLONNE_DATE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.date}" />
				</lv:column>
				<lv:column id="TypeEvtTraduit" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ERRTYPE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.typeEvtTraduit}" />
				</lv:column>
				<lv:column id="LibelleTrad" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.JOURNAL_COLONNE_MESSAGE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.libelleTrad}" />
				</lv:column>
				<lv:column id="Journal__Information" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.JOURNAL_COLONNE_INFORMATION}" /></f:facet>
					<h:outputText value="#{DATA_ROW.journal.information}" escape="false" />
				</lv:column>
				<lv:column id="BtnTicBrut" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.JOURNAL_COLONNE_EXCEPTION}" /></f:facet>
					<h:outputText value="#{DATA_ROW.exceptionBouton}" escape="false" />
				</lv:column>
			</lv:gridView>
			<h:inputHidden id="scrollTopState" binding="#{journalBean.view.scrollTopState}" />

			<!-- détails de l'exception d'un évènement (journalSelectedID puis ouvrirDetailsExceptionID cochée) -->
			<h:inputHidden id="journalSelectedID" binding="#{journalBean.view.journalSelected}" />
			<lv:checkBox id="ouvrirDetailsExceptionID" style="display:none;" valueChangeListener="#{journalBean.ouvrirDetailsExceptionFenetre}" />
			<lv:dialogWindow id="detailsExceptionFenetre" binding="#{journalBean.view.detailsExceptionFenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.JOURNAL_DETAILS_EXCEPTION}" />
				<h:outputText id="detailsException" value="#{journalBean.detailsException}" escape="false" />
			</lv:dialogWindow>

			<!-- confirmation de la purge -->
			<lv:dialogWindow id="purgeConfirmation" binding="#{journalBean.view.purgeConfirmation}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{journalBean.msgPurgeConfTitre}" />
				<h:outputText id="msgPurgeConf" value="#{journalBean.msgPurgeConf}" />
				<h:commandButton id="purgerOui" value="#{msg.LIBELLE_BOUTON_OUI}" action="#{journalBean.purger(null)}" />
				<h:commandButton id="purgerNon" value="#{msg.LIBELLE_BOUTON_NON}"
					action="#{journalBean.view.purgeConfirmation.setWindowState('hidden')}" />
			</lv:dialogWindow>

			<!-- correction d'une SDA ou d'une chambre signalée par un évènement -->
			<h:inputHidden id="corrigerId" binding="#{journalBean.view.corrigerId}" />
			<lv:checkBox id="corrigerSdaCB" style="display:none;" valueChangeListener="#{journalBean.corrigerSDA}" />
			<lv:checkBox id="corrigerChambreCB" style="display:none;" valueChangeListener="#{journalBean.corrigerChambre}" />
		</h:form>
	</ui:define>
</ui:composition>
