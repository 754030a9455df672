<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="cabOcc">
			<ui:include src="/Chambres/arbreCabines.jsp">
				<ui:param name="menu" value="btnCabOcc" />
			</ui:include>

			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{cabinesOccupeesGridBean.view.messagesPanel}">
				<h:outputText id="messages" binding="#{cabinesOccupeesGridBean.view.messages}" value="#{cabinesOccupeesGridBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- les cabines occupées du niveau choisi dans l'arbre -->
			<lv:gridView id="grid" binding="#{cabinesOccupeesGridBean.view.grid}" dataSource="#{cabinesOccupeesGridBean.dataGrid}" pageSize="100">
				<f:facet name="header"><h:outputText value="#{msg.OCCUPEES}" /></f:facet>
				<lv:column id="Cabine" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Cabine}" /></f:facet>
					<h:outputText value="#{DATA_ROW.chambre.chambre}" />
				</lv:column>
				<lv:column id="Nom" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_abonnes_nom}" /></f:facet>
					<h:outputText value="#{DATA_ROW.chambre.abonnes.nom}" />
				</lv:column>
				<lv:column id="Arrivee" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_RECEPTION_ARRIVEE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.date}" />
				</lv:column>
			</lv:gridView>

			<!-- la cabine choisie montre la fiche de l'appelant (la liste remplace le clic sur la ligne) -->
			<h:inputHidden id="chambreSelected" binding="#{cabinesOccupeesGridBean.view.chambreSelected}" />
			<h:panelGrid id="choix" columns="3">
				<h:outputLabel for="choixCabine" value="#{msg.ID_ROO_Cabine}" />
				<h:selectOneMenu id="choixCabine" value="#{cabinesOccupeesGridBean.view.chambreSelected.value}">
					<f:selectItems value="#{cabinesOccupeesGridBean.dataGrid}" var="o" itemValue="#{o.chambre.compteur.toString()}"
						itemLabel="#{o.chambre.chambre} #{o.chambre.abonnes.nom}" />
				</h:selectOneMenu>
				<h:commandButton id="choisirCabine" value="#{msg.ID_ROO_RECEPTION_CHOISIR}" action="#{cabinesOccupeesGridBean.selectChambre}" />
			</h:panelGrid>

			<!-- la fiche de l'appelant : ses acomptes, ses communications, sa facturation ou leur report sur une chambre -->
			<h:panelGroup id="formulaire" layout="block" rendered="#{not empty cabinesOccupeesFormBean.chambre.abonnes}">
				<h:panelGroup id="messagesPanelFiche" layout="block" binding="#{cabinesOccupeesFormBean.view.messagesPanel}">
					<h:graphicImage id="iconeInfoFiche" binding="#{cabinesOccupeesFormBean.view.iconeInfo}" url="/resources/images/User24.png"
						rendered="#{not empty cabinesOccupeesFormBean.view.messageAAfficher}" />
					<h:outputText id="messagesFiche" binding="#{cabinesOccupeesFormBean.view.messages}" value="#{cabinesOccupeesFormBean.view.messageAAfficher}" />
				</h:panelGroup>
				<h:panelGrid id="fiche" columns="2">
					<f:facet name="header"><h:outputText id="titreFiche" value="#{msg.FORMULAIRE_ABONNE} #{cabinesOccupeesFormBean.chambre.chambre} #{cabinesOccupeesFormBean.formaterChambreService}" /></f:facet>
					<h:outputLabel for="nom" value="#{msg.ID_LIB_abonnes_nom}" />
					<h:inputText id="nom" binding="#{cabinesOccupeesFormBean.view.nom}" value="#{cabinesOccupeesFormBean.chambre.abonnes.nom}" />
					<h:outputLabel for="prenom" value="#{msg.ID_LIB_abonnes_prenom}" />
					<h:inputText id="prenom" binding="#{cabinesOccupeesFormBean.view.prenom}" value="#{cabinesOccupeesFormBean.chambre.abonnes.prenom}" />
					<h:outputLabel for="genre" value="#{msg.ID_LIB_idgenre}" />
					<lv:dropDownList id="genre" binding="#{cabinesOccupeesFormBean.view.genre}" dataSource="#{cabinesOccupeesFormBean.model.genreItems}"
						value="#{cabinesOccupeesFormBean.chambre.abonnes.genre}" />
					<h:outputLabel for="langue" value="#{msg.ID_LIB_idlangue}" />
					<lv:dropDownList id="langue" binding="#{cabinesOccupeesFormBean.view.langue}" dataSource="#{cabinesOccupeesFormBean.model.langueItems}"
						value="#{cabinesOccupeesFormBean.chambre.abonnes.langue}" />
					<h:outputLabel for="datedeb" value="#{msg.ID_ROO_RECEPTION_ARRIVEE}" />
					<lv:dateChooser id="datedeb" binding="#{cabinesOccupeesFormBean.view.datedeb}" value="#{cabinesOccupeesFormBean.dateDeb}"
						converter="#{cabinesOccupeesFormBean.converteurDateDefaut}" />
					<h:outputLabel for="datefin" value="#{msg.ID_ROO_RECEPTION_DEPART}" />
					<lv:dateChooser id="datefin" binding="#{cabinesOccupeesFormBean.view.datefin}" value="#{cabinesOccupeesFormBean.dateFin}"
						converter="#{cabinesOccupeesFormBean.converteurDateFin}" />
					<h:outputLabel for="vip" value="#{msg.ID_ROO_RECEPTION_VIP}" />
					<lv:checkBox id="vip" binding="#{cabinesOccupeesFormBean.view.vip}" valueChangeListener="#{cabinesOccupeesFormBean.updaterVip}" />
					<h:outputLabel for="notes" value="#{msg.ID_LIB_notes}" />
					<h:inputText id="notes" binding="#{cabinesOccupeesFormBean.view.notes}" value="#{cabinesOccupeesFormBean.chambre.abonnes.notes}" />
					<h:outputLabel value="#{msg.ID_ROO_RECEPTION_CONSOMMATION}" />
					<h:outputText id="consommation" value="#{cabinesOccupeesFormBean.coutConsommation}" />
					<h:outputLabel value="#{msg.ID_ROO_RECEPTION_SOLDE}" />
					<h:outputText id="solde" value="#{cabinesOccupeesFormBean.solde}" styleClass="#{cabinesOccupeesFormBean.soldeStyleClass}" />
				</h:panelGrid>
				<h:commandButton id="valider" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{cabinesOccupeesFormBean.valider(null)}" />
				<h:commandButton id="modifierAcompteTel" value="#{msg.ID_ROO_AcompteTel}" action="#{cabinesOccupeesFormBean.modifierAcompteTel(null)}"
					rendered="#{cabinesOccupeesFormBean.optionAcompteTel}" />
				<h:commandButton id="modifierAvance" value="#{msg.ID_ROO_AvanceEtablissement}" action="#{cabinesOccupeesFormBean.modifierAvanceEtablissement(null)}"
					rendered="#{cabinesOccupeesFormBean.optionAvanceEtablissement}" />
				<h:commandButton id="reporter" value="#{msg.ID_ROO_RECEPTION_REPORTER}" action="#{cabinesOccupeesFormBean.reporter(null)}" />
				<h:commandButton id="facturer" value="#{msg.ID_ROO_Facturation}" action="#{cabinesOccupeesFormBean.facturer(null)}" />

				<lv:tabView id="onglets" selectTabItemListener="#{cabinesOccupeesFormBean.selectTabItemListener}">
					<lv:tabItem id="tiInfos" text="#{msg.FORMULAIRE_ABONNE}" />
					<lv:tabItem id="tiCommunucation" text="#{msg.ID_ROO_RECEPTION_COMMUNICATIONS}">
						<ui:include src="/Chambres/communications.jsp">
							<ui:param name="comBean" value="#{cabinesOccupeesFormBean.communicationsCabOccBean}" />
						</ui:include>
					</lv:tabItem>
				</lv:tabView>
			</h:panelGroup>

			<!-- le report des frais de l'appelant sur une chambre occupée de la source -->
			<lv:dialogWindow id="fenetre" binding="#{cabinesOccupeesFormBean.view.fenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.ID_ROO_RECEPTION_REPORTER}" />
				<h:panelGrid columns="3">
					<h:selectOneMenu id="rechChamps" binding="#{cabinesOccupeesFormBean.view.rechChamps}">
						<f:selectItem itemValue="chambre" itemLabel="#{msg.ID_ROO_Chambre}" />
						<f:selectItem itemValue="nom" itemLabel="#{msg.ID_LIB_abonnes_nom}" />
					</h:selectOneMenu>
					<h:inputText id="rechReportFacture" binding="#{cabinesOccupeesFormBean.view.rechReportFacture}" />
					<h:commandButton id="rechercherReport" value="#{msg.RECHERCHER}" action="#{cabinesOccupeesFormBean.rechercherReportFacturation(null)}" />
				</h:panelGrid>
				<lv:gridView id="gridReport" binding="#{cabinesOccupeesFormBean.view.grid}" dataSource="#{cabinesOccupeesFormBean.dataGrid}" pageSize="50">
					<lv:column id="ChambreReport" readOnly="true">
						<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Chambre}" /></f:facet>
						<h:outputText value="#{DATA_ROW.chambre.chambre} #{DATA_ROW.chambre.abonnes.nom}" />
					</lv:column>
				</lv:gridView>
				<h:inputHidden id="chambreId" binding="#{cabinesOccupeesFormBean.view.chambreId}" />
				<h:selectOneMenu id="chambreReport" value="#{cabinesOccupeesFormBean.view.chambreId.value}">
					<f:selectItems value="#{cabinesOccupeesFormBean.dataGrid}" var="r" itemValue="#{r.chambre.compteur.toString()}"
						itemLabel="#{r.chambre.chambre} #{r.chambre.abonnes.nom}" />
				</h:selectOneMenu>
				<h:commandButton id="reporterAction" value="#{msg.ID_ROO_RECEPTION_REPORTER}" action="#{cabinesOccupeesFormBean.reporterAction}" />
			</lv:dialogWindow>

			<!-- les acomptes de l'appelant -->
			<lv:dialogWindow id="fenetreAcompte" binding="#{cabinesOccupeesFormBean.acompteTelCabBean.view.fenetre}" windowState="hidden"
				stateChangeListener="#{cabinesOccupeesFormBean.acompteTelCabBean.stateChangeListener}">
				<lv:dialogWindowHeader captionText="#{cabinesOccupeesFormBean.acompteTelCabBean.headerGridLibelle}" />
				<ui:include src="/Chambres/acompteTel.jsp">
					<ui:param name="acompteBean" value="#{cabinesOccupeesFormBean.acompteTelCabBean}" />
					<ui:param name="chaLibre" value="false" />
				</ui:include>
			</lv:dialogWindow>

			<ui:include src="/Chambres/facturation.jsp">
				<ui:param name="factBean" value="#{facturationCabineBean}" />
			</ui:include>
		</h:form>
	</ui:define>
</ui:composition>
