<ui:composition xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<!-- la facturation et le départ (paramètre factBean : le contrôleur) : les options de la facture, puis ses éditions (PDF) et le départ -->
	<lv:dialogWindow id="fenetreFacturation" binding="#{factBean.view.fenetre}" windowState="hidden">
		<lv:dialogWindowHeader captionText="#{msg.ID_ROO_Facturation} #{factBean.chambre.chambre}" />
		<h:panelGroup id="messagesPanelFacturation" layout="block" binding="#{factBean.view.messagesPanel}">
			<h:graphicImage id="iconeInfoFacturation" binding="#{factBean.view.iconeInfo}" url="/resources/images/User24.png"
				rendered="#{not empty factBean.view.messageAAfficher}" />
			<h:outputText id="messagesFacturation" binding="#{factBean.view.messages}" value="#{factBean.view.messageAAfficher}" />
		</h:panelGroup>
		<lv:tabView id="ongletsFacturation" binding="#{factBean.view.tab}" selectTabItemListener="#{factBean.selectTabItemListener}">
			<lv:tabItem id="tiOptions" binding="#{factBean.view.facturation}" text="#{msg.ID_ROO_Facturation}">
				<h:panelGrid columns="2">
					<h:outputLabel for="periodes" value="#{msg.ANALYSEUR_PERIODE}" />
					<lv:dropDownList id="periodes" binding="#{factBean.view.periodes}" dataSource="#{factBean.periodes}"
						valueChangeListener="#{factBean.onChangePeriodes}" />
					<h:outputLabel for="factureDateDeb" value="#{msg.ID_ROO_RECEPTION_DU}" />
					<h:panelGroup>
						<lv:dateChooser id="factureDateDeb" binding="#{factBean.view.factureDateDeb}" />
						<h:commandButton id="initFactureDateDeb" value="#{msg.DEBUT}" action="#{factBean.initFactureDateDeb(null)}" />
					</h:panelGroup>
					<h:outputLabel for="factureDateFin" value="#{msg.ID_ROO_RECEPTION_AU}" />
					<lv:dateChooser id="factureDateFin" binding="#{factBean.view.factureDateFin}" />
					<h:outputLabel for="devises" value="#{msg.ID_ROO_Devise}" />
					<lv:dropDownList id="devises" binding="#{factBean.view.devises}" dataSource="#{factBean.devises}" />
					<h:outputLabel for="titre" value="#{msg.ID_ROO_RECEPTION_TITRE}" />
					<h:inputText id="titre" binding="#{factBean.view.titre}" />
				</h:panelGrid>
				<h:panelGrid columns="1">
					<lv:checkBox id="departGrp" binding="#{factBean.view.departGrp}" text="#{msg.ID_ROO_RECEPTION_DEPART_GROUPE}"
						valueChangeListener="#{factBean.onChangeDepartGrp}" />
					<lv:checkBox id="factureParPers" binding="#{factBean.view.factureParPers}" text="#{msg.ID_ROO_RECEPTION_FACTURE_PAR_PERSONNE}" />
					<lv:checkBox id="factureDetails" binding="#{factBean.view.factureDetails}" text="#{msg.ID_ROO_RECEPTION_FACTURE_DETAILLEE}" checked="true" />
					<lv:checkBox id="acquittementTv" binding="#{factBean.view.acquittementTv}" text="#{msg.ID_ROO_RECEPTION_ACQUITTEMENT_TV}"
						rendered="#{not factBean.optionTv}" />
					<lv:checkBox id="acquittementWiFi" binding="#{factBean.view.acquittementWiFi}" text="#{msg.ID_ROO_RECEPTION_ACQUITTEMENT_WIFI}"
						rendered="#{not factBean.optionWiFi}" />
					<lv:checkBox id="apercu" binding="#{factBean.view.apercu}" text="#{msg.ID_ROO_RECEPTION_APERCU}" />
				</h:panelGrid>
				<h:panelGrid columns="4">
					<lv:radioButton id="paiementCB" binding="#{factBean.view.paiementCB}" groupName="modePaiement" value="2" text="#{msg.ID_ROO_ModePaiement_2}" />
					<lv:radioButton id="paiementEspece" binding="#{factBean.view.paiementEspece}" groupName="modePaiement" value="0" text="#{msg.ID_ROO_ModePaiement_0}" />
					<lv:radioButton id="paiementCheque" binding="#{factBean.view.paiementCheque}" groupName="modePaiement" value="1" text="#{msg.ID_ROO_ModePaiement_1}" />
					<lv:radioButton id="paiementFacture" binding="#{factBean.view.paiementFacture}" groupName="modePaiement" value="#{factBean.valueModePaiementFacture}"
						text="#{factBean.libModePaiementFacture}" />
				</h:panelGrid>
				<h:commandButton id="genererFacture" value="#{msg.ID_ROO_RECEPTION_GENERER}" action="#{factBean.genererFacture(null)}" />
			</lv:tabItem>
			<lv:tabItem id="tiEditions" binding="#{factBean.view.editions}" text="#{msg.ID_ROO_RECEPTION_EDITIONS}">
				<h:outputText value="#{factBean.editions.titre}" />
				<lv:gridView id="gridEditions" binding="#{factBean.editions.view.grid}" dataSource="#{factBean.editions.dataGrid}" pageSize="50">
					<lv:column id="Facture" readOnly="true">
						<f:facet name="header"><h:outputText value="#{msg.ID_ROO_RECEPTION_FACTURE}" /></f:facet>
						<h:outputText value="#{DATA_ROW.edition.facture}" />
					</lv:column>
					<lv:column id="Date" readOnly="true">
						<f:facet name="header"><h:outputText value="#{msg.ID_LIB_date1}" /></f:facet>
						<h:outputText value="#{DATA_ROW.date}" />
					</lv:column>
					<lv:column id="Nom" readOnly="true">
						<f:facet name="header"><h:outputText value="#{msg.ID_LIB_abonnes_nom}" /></f:facet>
						<h:outputText value="#{DATA_ROW.edition.nom} #{DATA_ROW.edition.prenom}" />
					</lv:column>
					<lv:column id="Montant" readOnly="true">
						<f:facet name="header"><h:outputText value="#{msg.ID_ROO_RECEPTION_MONTANT}" /></f:facet>
						<h:outputText value="#{DATA_ROW.montant}" />
					</lv:column>
					<lv:column id="Pdf" readOnly="true">
						<f:facet name="header"><h:outputText value="PDF" /></f:facet>
						<h:outputLink id="pdf" value="/VisualTaxeWeb/dwdFacture?id=#{DATA_ROW.edition.compteur}&amp;type=edition"><h:outputText value="PDF" /></h:outputLink>
					</lv:column>
				</lv:gridView>
				<h:panelGrid columns="2">
					<h:outputLabel value="#{msg.ID_ROO_RECEPTION_TOTAL}" />
					<h:outputText id="montantTotal" value="#{factBean.montantTotalFormater}" />
				</h:panelGrid>
				<h:commandButton id="depart" value="#{factBean.libBoutonDepart}" action="#{factBean.departAction}" />
			</lv:tabItem>
		</lv:tabView>
		<lv:dialogWindow id="confDepartFen" binding="#{factBean.view.confDepartFen}" windowState="hidden">
			<lv:dialogWindowHeader binding="#{factBean.view.titreConfDepartFen}" captionText="#{factBean.titreConfDepartFen}" />
			<h:outputText value="#{factBean.msgConfDepartFen}" />
		</lv:dialogWindow>
	</lv:dialogWindow>
</ui:composition>
