<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="chaOcc">
			<ui:include src="/Chambres/arbreChambres.jsp">
				<ui:param name="menu" value="btnChaOcc" />
			</ui:include>

			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{chambresOccupeBean.view.messagesPanel}">
				<h:outputText id="messages" binding="#{chambresOccupeBean.view.messages}" value="#{chambresOccupeBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- les chambres occupées du niveau choisi dans l'arbre -->
			<lv:gridView id="grid" binding="#{chambresOccupeBean.view.grid}" dataSource="#{chambresOccupeBean.dataGrid}" pageSize="100">
				<f:facet name="header"><h:outputText value="#{msg.OCCUPEES}" /></f:facet>
				<lv:column id="Chambre" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Chambre}" /></f:facet>
					<h:outputText value="#{DATA_ROW.chambre.chambre}" style="#{DATA_ROW.styleCell}" />
				</lv:column>
				<lv:column id="Nom" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_abonnes_nom}" /></f:facet>
					<h:outputText value="#{DATA_ROW.chambre.abonnes.nom}" />
				</lv:column>
				<lv:column id="Prenom" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_abonnes_prenom}" /></f:facet>
					<h:outputText value="#{DATA_ROW.chambre.abonnes.prenom}" />
				</lv:column>
				<lv:column id="Arrivee" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_RECEPTION_ARRIVEE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.date}" />
				</lv:column>
				<lv:column id="Tv" readOnly="true" rendered="#{chambresOccupeBean.optionTV}">
					<f:facet name="header"><h:outputText value="TV" /></f:facet>
					<h:outputText value="#{DATA_ROW.tv}" escape="false" />
				</lv:column>
			</lv:gridView>

			<!-- la chambre choisie montre la fiche de son abonné (la liste remplace le clic sur la ligne) -->
			<h:inputHidden id="chambreSelected" binding="#{chambresOccupeBean.view.chambreSelected}" />
			<h:panelGrid id="choix" columns="3">
				<h:outputLabel for="choixChambre" value="#{msg.ID_ROO_Chambre}" />
				<h:selectOneMenu id="choixChambre" value="#{chambresOccupeBean.view.chambreSelected.value}">
					<f:selectItems value="#{chambresOccupeBean.dataGrid}" var="o" itemValue="#{o.chambre.compteur.toString()}"
						itemLabel="#{o.chambre.chambre} #{o.chambre.abonnes.nom}" />
				</h:selectOneMenu>
				<h:commandButton id="choisirChambre" value="#{msg.ID_ROO_RECEPTION_CHOISIR}" action="#{chambresOccupeBean.selectChambre}" />
			</h:panelGrid>

			<!-- la fiche de l'abonné présent : séjour, réveil, groupe, acomptes, SDA, communications, coûts fixes, facturation -->
			<h:panelGroup id="formulaire" layout="block" rendered="#{not empty chambreOccupeBean.chambre}" style="#{chambreOccupeBean.styleFormulaire}">
				<h:panelGroup id="messagesPanelFiche" layout="block" binding="#{chambreOccupeBean.view.messagesPanel}">
					<h:graphicImage id="iconeInfo" binding="#{chambreOccupeBean.view.iconeInfo}" url="/resources/images/User24.png"
						rendered="#{not empty chambreOccupeBean.view.messageAAfficher}" />
					<h:outputText id="messagesFiche" binding="#{chambreOccupeBean.view.messages}" value="#{chambreOccupeBean.view.messageAAfficher}" />
				</h:panelGroup>
				<h:panelGrid id="fiche" columns="2">
					<f:facet name="header"><h:outputText id="titreFiche" value="#{chambreOccupeBean.titreFormulaire} #{chambreOccupeBean.chambre.chambre} #{chambreOccupeBean.formaterChambreService}" /></f:facet>
					<h:outputLabel for="nom" value="#{msg.ID_LIB_abonnes_nom}" />
					<h:inputText id="nom" binding="#{chambreOccupeBean.view.nom}" value="#{chambreOccupeBean.chambre.abonnes.nom}" />
					<h:outputLabel for="prenom" value="#{msg.ID_LIB_abonnes_prenom}" />
					<h:inputText id="prenom" binding="#{chambreOccupeBean.view.prenom}" value="#{chambreOccupeBean.chambre.abonnes.prenom}" />
					<h:outputLabel for="email" value="#{msg.ID_LIB_abonnes_email}" />
					<h:inputText id="email" binding="#{chambreOccupeBean.view.email}" value="#{chambreOccupeBean.chambre.abonnes.email}" />
					<h:outputLabel for="genre" value="#{msg.ID_LIB_idgenre}" />
					<lv:dropDownList id="genre" binding="#{chambreOccupeBean.view.genre}" dataSource="#{chambreOccupeBean.model.genreItems}"
						value="#{chambreOccupeBean.chambre.abonnes.genre}" />
					<h:outputLabel for="langue" value="#{msg.ID_LIB_idlangue}" />
					<lv:dropDownList id="langue" binding="#{chambreOccupeBean.view.langue}" dataSource="#{chambreOccupeBean.model.langueItems}"
						value="#{chambreOccupeBean.chambre.abonnes.langue}" />
					<h:outputLabel for="datedeb" value="#{msg.ID_ROO_RECEPTION_ARRIVEE}" />
					<lv:dateChooser id="datedeb" binding="#{chambreOccupeBean.view.datedeb}" value="#{chambreOccupeBean.dateDeb}"
						converter="#{chambreOccupeBean.converteurDateDefaut}" />
					<h:outputLabel for="datefin" value="#{msg.ID_ROO_RECEPTION_DEPART}" />
					<lv:dateChooser id="datefin" binding="#{chambreOccupeBean.view.datefin}" value="#{chambreOccupeBean.dateFin}"
						converter="#{chambreOccupeBean.converteurDateFin}" />
					<h:outputLabel for="datereveil" value="#{msg.ID_ROO_RECEPTION_DATE_REVEIL}" />
					<lv:dateChooser id="datereveil" binding="#{chambreOccupeBean.view.datereveil}" value="#{chambreOccupeBean.chambre.abonnes.datereveil}"
						converter="#{chambreOccupeBean.converteurDateDefaut}" />
					<h:outputLabel for="heurereveil" value="#{msg.ID_ROO_RECEPTION_HEURE_REVEIL}" />
					<lv:dropDownList id="heurereveil" binding="#{chambreOccupeBean.view.heurereveil}" dataSource="#{chambreOccupeBean.heureItems}"
						value="#{chambreOccupeBean.chambre.abonnes.heurereveil}" />
					<h:outputLabel for="ddlGroupe" value="#{msg.ID_ROO_RECEPTION_GROUPE}" />
					<h:panelGroup>
						<lv:dropDownList id="ddlGroupe" binding="#{chambreOccupeBean.view.ddlGroupe}" dataSource="#{chambreOccupeBean.groupeItems}"
							value="#{chambreOccupeBean.chambre.abonnes.groupe}" valueChangeListener="#{chambreOccupeBean.updaterGroupe}">
							<f:event type="preValidate" listener="#{chambreOccupeBean.view.setDdlGroupeLast(null)}" />
						</lv:dropDownList>
						<h:inputText id="hitGroupe" binding="#{chambreOccupeBean.view.hitGroupe}" />
						<h:commandButton id="ajouterGroupe" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{chambreOccupeBean.ajouterGroupe(null)}" />
					</h:panelGroup>
					<h:outputLabel for="reveilhorsgrp" value="#{msg.ID_ROO_RECEPTION_REVEIL_HORS_GROUPE}" />
					<lv:checkBox id="reveilhorsgrp" binding="#{chambreOccupeBean.view.reveilhorsgrp}" valueChangeListener="#{chambreOccupeBean.updaterReveilhorsgrp}">
						<f:event type="preValidate" listener="#{chambreOccupeBean.view.setReveilhorsgrp_igBug(null)}" />
					</lv:checkBox>
					<h:outputLabel for="vip" value="#{msg.ID_ROO_RECEPTION_VIP}" />
					<lv:checkBox id="vip" binding="#{chambreOccupeBean.view.vip}" valueChangeListener="#{chambreOccupeBean.updaterVip}">
						<f:event type="preValidate" listener="#{chambreOccupeBean.view.setVip_igBug(null)}" />
					</lv:checkBox>
					<h:outputLabel for="lampe" value="#{msg.ID_ROO_RECEPTION_LAMPE}" />
					<lv:checkBox id="lampe" binding="#{chambreOccupeBean.view.lampe}" />
					<h:outputLabel for="dnd" value="#{msg.ID_ROO_RECEPTION_DND}" />
					<lv:dropDownList id="dnd" binding="#{chambreOccupeBean.view.dnd}" dataSource="#{chambreOccupeBean.model.dndItems}"
						value="#{chambreOccupeBean.chambre.abonnes.dnd}" />
					<h:outputLabel for="dod" value="#{msg.ID_ROO_RECEPTION_DOD}" style="#{chambreOccupeBean.cacherDod}" />
					<lv:dropDownList id="dod" binding="#{chambreOccupeBean.view.dod}" dataSource="#{chambreOccupeBean.dodItems}"
						value="#{chambreOccupeBean.chambre.abonnes.dod}" style="#{chambreOccupeBean.cacherDod}" />
					<h:outputLabel for="notes" value="#{msg.ID_LIB_notes}" />
					<h:inputText id="notes" binding="#{chambreOccupeBean.view.notes}" value="#{chambreOccupeBean.chambre.abonnes.notes}" />
					<h:outputLabel value="#{msg.ID_ROO_RECEPTION_CONSOMMATION}" />
					<h:outputText id="consommation" value="#{chambreOccupeBean.coutConsommation}" />
					<h:outputLabel value="#{msg.ID_ROO_RECEPTION_SOLDE}" />
					<h:outputText id="solde" value="#{chambreOccupeBean.solde}" styleClass="#{chambreOccupeBean.soldeStyleClass}" />
				</h:panelGrid>
				<h:commandButton id="valider" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{chambreOccupeBean.valider(null)}" />
				<h:commandButton id="deplacer" value="#{msg.ID_ROO_RECEPTION_DEPLACER}" action="#{chambreOccupeBean.openWindow(null)}" />
				<h:commandButton id="modifierSda" value="#{msg.ID_ROO_Sda}" action="#{chambreOccupeBean.modifierSDA(null)}"
					rendered="#{chambreOccupeBean.optionSDA or chambreOccupeBean.optionSDAChambreCouloir}" />
				<h:commandButton id="modifierAcompteTel" value="#{msg.ID_ROO_AcompteTel}" action="#{chambreOccupeBean.modifierAcompteTel(null)}"
					rendered="#{chambreOccupeBean.optionAcompteTel}" />
				<h:commandButton id="modifierAvance" value="#{msg.ID_ROO_AvanceEtablissement}" action="#{chambreOccupeBean.modifierAvanceEtablissement(null)}"
					rendered="#{chambreOccupeBean.optionAvanceEtablissement}" />
				<h:commandButton id="facturer" value="#{msg.ID_ROO_Facturation}" action="#{chambreOccupeBean.facturer(null)}" />
				<h:outputLink id="notice" value="/VisualTaxeWeb/facturation?id=#{chambreOccupeBean.chambre.compteur}&amp;type=notice" target="_blank">#{msg.ID_ROO_RECEPTION_NOTICE}</h:outputLink>
				<h:outputLink id="etatCompte" value="/VisualTaxeWeb/facturation?id=#{chambreOccupeBean.chambre.compteur}&amp;type=recu&amp;origine=CHA_OCC" target="_blank">#{msg.ID_ROO_RECEPTION_ETAT_COMPTE}</h:outputLink>

				<lv:tabView id="onglets" selectTabItemListener="#{chambreOccupeBean.selectTabItemListener}">
					<lv:tabItem id="tiInfos" text="#{msg.FORMULAIRE_ABONNE}" />
					<lv:tabItem id="tiCommunucation" text="#{msg.ID_ROO_RECEPTION_COMMUNICATIONS}">
						<ui:include src="/Chambres/communications.jsp">
							<ui:param name="comBean" value="#{chambreOccupeBean.communicationsChaOccBean}" />
						</ui:include>
					</lv:tabItem>
					<lv:tabItem id="tiCoutFixe" text="#{msg.ID_ROO_CoutFixe}" rendered="#{chambreOccupeBean.optionCoutfixe}">
						<ui:include src="/Chambres/coutfixe.jsp">
							<ui:param name="coutfixeBean" value="#{chambreOccupeBean.coutfixeChaBean}" />
						</ui:include>
					</lv:tabItem>
					<lv:tabItem id="tiTv" text="#{msg.ID_ROO_Famille_Tv}" rendered="#{chambreOccupeBean.optionTv}">
						<ui:include src="/Chambres/tv.jsp" />
					</lv:tabItem>
					<lv:tabItem id="tiWifi" text="#{msg.ID_ROO_Famille_Wifi}" rendered="#{chambreOccupeBean.optionWifi}">
						<ui:include src="/Chambres/wifi.jsp" />
					</lv:tabItem>
				</lv:tabView>
			</h:panelGroup>

			<!-- changement de chambre : une chambre libre de la source reçoit l'abonné -->
			<lv:dialogWindow id="fenetre" binding="#{chambreOccupeBean.view.fenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.ID_ROO_RECEPTION_DEPLACER}" />
				<h:panelGrid columns="4">
					<h:selectOneMenu id="rechChamps" binding="#{chambreOccupeBean.view.rechChamps}">
						<f:selectItem itemValue="chambre" itemLabel="#{msg.ID_ROO_Chambre}" />
					</h:selectOneMenu>
					<h:inputText id="rechValeur" binding="#{chambreOccupeBean.view.rechValeur}" />
					<h:commandButton id="rechercherDeplacer" value="#{msg.RECHERCHER}" action="#{chambreOccupeBean.rechercherDeplacerAbo(null)}" />
				</h:panelGrid>
				<lv:gridView id="gridLibres" binding="#{chambreOccupeBean.view.grid}" dataSource="#{chambreOccupeBean.dataGrid}" pageSize="50">
					<lv:column id="ChambreLibre" readOnly="true">
						<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Chambre}" /></f:facet>
						<h:outputText value="#{DATA_ROW.chambre}" />
					</lv:column>
				</lv:gridView>
				<h:inputHidden id="chambreId" binding="#{chambreOccupeBean.view.chambreId}" />
				<h:selectOneMenu id="nouvelleChambre" value="#{chambreOccupeBean.view.chambreId.value}">
					<f:selectItems value="#{chambreOccupeBean.dataGrid}" var="l" itemValue="#{l.compteur.toString()}" itemLabel="#{l.chambre}" />
				</h:selectOneMenu>
				<h:commandButton id="deplacerAbonnes" value="#{msg.ID_ROO_RECEPTION_DEPLACER}" action="#{chambreOccupeBean.deplacerAbonnes}" />
			</lv:dialogWindow>

			<lv:dialogWindow id="fenetreInitDateReveilAbo" binding="#{chambreOccupeBean.view.fenetreInitDateReveilAbo}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.ID_ROO_RECEPTION_GROUPE}" />
				<h:outputText value="#{msg.ID_ROO_RECEPTION_REVEIL_DU_GROUPE}" />
				<h:commandButton id="validerReveilAbo" value="#{msg.LIBELLE_BOUTON_OUI}" action="#{chambreOccupeBean.validerInitDateReveilAbo(null)}" />
				<h:commandButton id="annulerReveilAbo" value="#{msg.LIBELLE_BOUTON_NON}" action="#{chambreOccupeBean.annulerInitDateReveilAbo(null)}" />
			</lv:dialogWindow>
			<lv:dialogWindow id="fenetreInitDateReveilGrp" binding="#{chambreOccupeBean.view.fenetreInitDateReveilGrp}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.ID_ROO_RECEPTION_GROUPE}" />
				<h:outputText value="#{msg.ID_ROO_RECEPTION_REVEIL_POUR_LE_GROUPE}" />
				<h:commandButton id="validerReveilGrp" value="#{msg.LIBELLE_BOUTON_OUI}" action="#{chambreOccupeBean.validerInitDateReveilGrp(null)}" />
				<h:commandButton id="annulerReveilGrp" value="#{msg.LIBELLE_BOUTON_NON}" action="#{chambreOccupeBean.annulerInitDateReveilGrp(null)}" />
			</lv:dialogWindow>

			<!-- la SDA et le code d'appel de l'abonné présent -->
			<lv:dialogWindow id="fenetreSda" binding="#{chambreOccupeBean.sdaChaBean.view.fenetre}" windowState="hidden"
				stateChangeListener="#{chambreOccupeBean.sdaChaBean.stateChangeListener}">
				<lv:dialogWindowHeader captionText="#{msg.ID_ROO_Sda}" />
				<ui:include src="/Chambres/sdaCha.jsp">
					<ui:param name="sdaBeanCha" value="#{chambreOccupeBean.sdaChaBean}" />
					<ui:param name="chaLibre" value="false" />
				</ui:include>
			</lv:dialogWindow>

			<!-- les acomptes téléphone ou les avances établissement de l'abonné présent -->
			<lv:dialogWindow id="fenetreAcompte" binding="#{chambreOccupeBean.acompteTelChaBean.view.fenetre}" windowState="hidden"
				stateChangeListener="#{chambreOccupeBean.acompteTelChaBean.stateChangeListener}">
				<lv:dialogWindowHeader captionText="#{chambreOccupeBean.acompteTelChaBean.headerGridLibelle}" />
				<ui:include src="/Chambres/acompteTel.jsp">
					<ui:param name="acompteBean" value="#{chambreOccupeBean.acompteTelChaBean}" />
					<ui:param name="chaLibre" value="false" />
				</ui:include>
			</lv:dialogWindow>

			<ui:include src="/Chambres/facturation.jsp">
				<ui:param name="factBean" value="#{facturationBean}" />
			</ui:include>
		</h:form>
	</ui:define>
</ui:composition>
