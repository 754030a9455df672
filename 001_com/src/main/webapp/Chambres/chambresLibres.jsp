<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="chaLib">
			<ui:include src="/Chambres/arbreChambres.jsp">
				<ui:param name="menu" value="btnChaLib" />
			</ui:include>

			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{chambresLibresBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{chambresLibresBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty chambresLibresBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{chambresLibresBean.view.messages}" value="#{chambresLibresBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- les chambres libres du niveau choisi dans l'arbre -->
			<lv:gridView id="grid" binding="#{chambresLibresBean.view.grid}" dataSource="#{chambresLibresBean.dataGrid}" pageSize="100">
				<f:facet name="header"><h:outputText value="#{msg.LIBRES}" /></f:facet>
				<lv:column id="Chambre" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Chambre}" /></f:facet>
					<h:outputText value="#{DATA_ROW.chambre}" />
				</lv:column>
				<lv:column id="Poste" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_abonnes_poste}" /></f:facet>
					<h:outputText value="#{DATA_ROW.poste}" />
				</lv:column>
				<lv:column id="Lit" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Lit}" /></f:facet>
					<h:outputText value="#{DATA_ROW.lit}" />
				</lv:column>
			</lv:gridView>
			<h:inputHidden id="saveScrollTop" binding="#{chambresLibresBean.view.saveScrollTop}" />

			<!-- la chambre choisie reçoit l'abonné (la liste remplace le clic sur la ligne) -->
			<h:inputHidden id="chambreId" binding="#{chambresLibresBean.view.chambreId}" />
			<h:panelGrid id="choix" columns="3">
				<h:outputLabel for="choixChambre" value="#{msg.ID_ROO_Chambre}" />
				<h:selectOneMenu id="choixChambre" value="#{chambresLibresBean.view.chambreId.value}">
					<f:selectItems value="#{chambresLibresBean.dataGrid}" var="c" itemValue="#{c.compteur.toString()}" itemLabel="#{c.chambre}" />
				</h:selectOneMenu>
				<h:commandButton id="choisirChambre" value="#{msg.ID_ROO_RECEPTION_CHOISIR}" action="#{chambresLibresBean.updaterChambre(null)}" />
			</h:panelGrid>

			<!-- la fiche de l'abonné qui arrive -->
			<h:panelGrid id="fiche" columns="2">
				<f:facet name="header"><h:outputText value="#{msg.FORMULAIRE_ABONNE} #{chambresLibresBean.chambre.chambre} #{chambresLibresBean.formaterChambreService}" /></f:facet>
				<h:outputLabel for="nom" value="#{msg.ID_LIB_abonnes_nom}" />
				<!-- le nom se complète par les clients partis de l'établissement dont le nom commence par la saisie -->
				<h:panelGroup>
					<h:inputText id="nom" binding="#{chambresLibresBean.view.nom}">
						<f:passThroughAttribute name="list" value="abonnesPartis" />
					</h:inputText>
					<h:commandButton id="chercherAbonnes" value="#{msg.RECHERCHER}" />
					<datalist id="abonnesPartis">
						<ui:repeat value="#{searchAbonnesRoomBean.getAbonnesRoom(chambresLibresBean.view.nom.value)}" var="a">
							<option value="#{a.nom}">#{a.nom} #{a.prenom}</option>
						</ui:repeat>
					</datalist>
				</h:panelGroup>
				<h:outputLabel for="prenom" value="#{msg.ID_LIB_abonnes_prenom}" />
				<h:inputText id="prenom" binding="#{chambresLibresBean.view.prenom}" />
				<h:outputLabel for="email" value="#{msg.ID_LIB_abonnes_email}" />
				<h:inputText id="email" binding="#{chambresLibresBean.view.email}" />
				<h:outputLabel for="genre" value="#{msg.ID_LIB_idgenre}" />
				<lv:dropDownList id="genre" binding="#{chambresLibresBean.view.genre}" dataSource="#{chambresLibresBean.model.genreItems}" />
				<h:outputLabel for="langue" value="#{msg.ID_LIB_idlangue}" />
				<lv:dropDownList id="langue" binding="#{chambresLibresBean.view.langue}" dataSource="#{chambresLibresBean.model.langueItems}" />
				<h:outputLabel for="datedeb" value="#{msg.ID_ROO_RECEPTION_ARRIVEE}" />
				<lv:dateChooser id="datedeb" binding="#{chambresLibresBean.view.datedeb}" value="#{chambresLibresBean.datedeb}"
					converter="#{chambresLibresBean.myDateChooserConverter}" />
				<h:outputLabel for="datefin" value="#{msg.ID_ROO_RECEPTION_DEPART}" />
				<lv:dateChooser id="datefin" binding="#{chambresLibresBean.view.datefin}" value="#{chambresLibresBean.datefin}"
					converter="#{chambresLibresBean.myDateChooserConverter}" />
				<h:outputLabel for="datereveil" value="#{msg.ID_ROO_RECEPTION_DATE_REVEIL}" />
				<lv:dateChooser id="datereveil" binding="#{chambresLibresBean.view.datereveil}" converter="#{chambresLibresBean.myDateChooserConverter}" />
				<h:outputLabel for="heurereveil" value="#{msg.ID_ROO_RECEPTION_HEURE_REVEIL}" />
				<lv:dropDownList id="heurereveil" binding="#{chambresLibresBean.view.heurereveil}" dataSource="#{chambresLibresBean.heureItems}" />
				<h:outputLabel for="ddlGroupe" value="#{msg.ID_ROO_RECEPTION_GROUPE}" />
				<h:panelGroup>
					<lv:dropDownList id="ddlGroupe" binding="#{chambresLibresBean.view.ddlGroupe}" dataSource="#{chambresLibresBean.groupeItems}"
						valueChangeListener="#{chambresLibresBean.updaterGroupe}">
						<f:event type="preValidate" listener="#{chambresLibresBean.view.setDdlGroupeLast(null)}" />
					</lv:dropDownList>
					<h:inputText id="hitGroupe" binding="#{chambresLibresBean.view.hitGroupe}" />
					<h:commandButton id="ajouterGroupe" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{chambresLibresBean.ajouterGroupe(null)}" />
				</h:panelGroup>
				<h:outputLabel for="reveilhorsgrp" value="#{msg.ID_ROO_RECEPTION_REVEIL_HORS_GROUPE}" />
				<lv:checkBox id="reveilhorsgrp" binding="#{chambresLibresBean.view.reveilhorsgrp}" valueChangeListener="#{chambresLibresBean.updaterReveilhorsgrp}">
					<f:event type="preValidate" listener="#{chambresLibresBean.view.setReveilhorsgrp_igBug(null)}" />
				</lv:checkBox>
				<h:outputLabel for="vip" value="#{msg.ID_ROO_RECEPTION_VIP}" />
				<lv:checkBox id="vip" binding="#{chambresLibresBean.view.vip}" valueChangeListener="#{chambresLibresBean.updaterVip}">
					<f:event type="preValidate" listener="#{chambresLibresBean.view.setVip_igBug(null)}" />
				</lv:checkBox>
				<h:outputLabel for="lampe" value="#{msg.ID_ROO_RECEPTION_LAMPE}" />
				<lv:checkBox id="lampe" binding="#{chambresLibresBean.view.lampe}" valueChangeListener="#{chambresLibresBean.updaterLampe}">
					<f:event type="preValidate" listener="#{chambresLibresBean.view.setLampe_igBug(null)}" />
				</lv:checkBox>
				<h:outputLabel for="dnd" value="#{msg.ID_ROO_RECEPTION_DND}" />
				<lv:dropDownList id="dnd" binding="#{chambresLibresBean.view.dnd}" dataSource="#{chambresLibresBean.model.dndItems}"
					valueChangeListener="#{chambresLibresBean.updaterDnd}" />
				<h:outputLabel for="dod" value="#{msg.ID_ROO_RECEPTION_DOD}" style="#{chambresLibresBean.cacherDod}" />
				<lv:dropDownList id="dod" binding="#{chambresLibresBean.view.dod}" dataSource="#{chambresLibresBean.dodItems}"
					style="#{chambresLibresBean.cacherDod}" valueChangeListener="#{chambresLibresBean.updaterDod}" />
				<h:outputLabel for="notes" value="#{msg.ID_LIB_notes}" />
				<h:inputText id="notes" binding="#{chambresLibresBean.view.notes}" />
			</h:panelGrid>
			<h:commandButton id="valider" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{chambresLibresBean.valider(null)}" />
			<h:commandButton id="reinitialiser" value="#{msg.ID_ROO_RECEPTION_REINITIALISER}" action="#{chambresLibresBean.reinitFormulaire(null)}" />
			<h:commandButton id="reservations" value="#{msg.ID_MENU_RESERVATIONS}" action="#{reservationLineaireBean.ouvrirFenetre(null)}" />

			<!-- l'arrivée : SDA, acomptes et coûts fixes de l'abonné, puis les commandes au PABX par Terminer -->
			<lv:dialogWindow id="fenetre" binding="#{chambresLibresBean.view.fenetre}" windowState="hidden" style="#{chambresLibresBean.styleFenetre}">
				<lv:dialogWindowHeader captionText="#{msg.ID_ROO_RECEPTION_ARRIVEE} #{chambresLibresBean.chambreLib}" />
				<h:panelGroup id="messagesPanelFenetre" layout="block" binding="#{chambresLibresBean.viewFenetre.messagesPanel}">
					<h:outputText id="messagesFenetre" binding="#{chambresLibresBean.viewFenetre.messages}" value="#{chambresLibresBean.viewFenetre.messageAAfficher}" />
				</h:panelGroup>
				<lv:tabView id="onglets" selectTabItemListener="#{chambresLibresBean.selectTabItemListener}">
					<lv:tabItem id="tiAcompteTel" binding="#{chambresLibresBean.view.tiAcompteTel}" text="#{msg.ID_ROO_AcompteTel}"
						rendered="#{chambresLibresBean.optionSDA or chambresLibresBean.optionAcomptes}">
						<h:panelGroup rendered="#{chambresLibresBean.optionSDA}">
							<ui:include src="/Chambres/sdaCha.jsp">
								<ui:param name="sdaBeanCha" value="#{chambresLibresBean.sdaChaBean}" />
								<ui:param name="chaLibre" value="true" />
							</ui:include>
						</h:panelGroup>
						<h:panelGroup rendered="#{chambresLibresBean.optionAcomptes}">
							<ui:include src="/Chambres/acompteTel.jsp">
								<ui:param name="acompteBean" value="#{chambresLibresBean.acompteTelBean}" />
								<ui:param name="chaLibre" value="true" />
							</ui:include>
						</h:panelGroup>
					</lv:tabItem>
					<lv:tabItem id="tiCoutFixe" binding="#{chambresLibresBean.view.tiCoutFixe}" text="#{msg.ID_ROO_CoutFixe}"
						rendered="#{chambresLibresBean.optionCoutfixe}">
						<ui:include src="/Chambres/coutfixe.jsp">
							<ui:param name="coutfixeBean" value="#{chambresLibresBean.coutfixeBean}" />
						</ui:include>
					</lv:tabItem>
					<lv:tabItem id="tiTv" binding="#{chambresLibresBean.view.tiTv}" text="#{msg.ID_ROO_Famille_Tv}"
						rendered="#{chambresLibresBean.optionTv}">
						<ui:include src="/Chambres/tv.jsp" />
					</lv:tabItem>
					<lv:tabItem id="tiWifi" binding="#{chambresLibresBean.view.tiWifi}" text="#{msg.ID_ROO_Famille_Wifi}"
						rendered="#{chambresLibresBean.optionWifi}">
						<ui:include src="/Chambres/wifi.jsp" />
					</lv:tabItem>
				</lv:tabView>
				<h:commandButton id="terminer" value="#{msg.ID_ROO_RECEPTION_TERMINER}" action="#{chambresLibresBean.terminer(null)}" />
			</lv:dialogWindow>

			<!-- le réveil du groupe : proposé à l'abonné, ou étendu à tout le groupe -->
			<lv:dialogWindow id="fenetreInitDateReveilAbo" binding="#{chambresLibresBean.view.fenetreInitDateReveilAbo}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.ID_ROO_RECEPTION_GROUPE}" />
				<h:outputText value="#{msg.ID_ROO_RECEPTION_REVEIL_DU_GROUPE}" />
				<h:commandButton id="validerReveilAbo" value="#{msg.LIBELLE_BOUTON_OUI}" action="#{chambresLibresBean.validerInitDateReveilAbo(null)}" />
				<h:commandButton id="annulerReveilAbo" value="#{msg.LIBELLE_BOUTON_NON}" action="#{chambresLibresBean.annulerInitDateReveilAbo(null)}" />
			</lv:dialogWindow>
			<lv:dialogWindow id="fenetreInitDateReveilGrp" binding="#{chambresLibresBean.view.fenetreInitDateReveilGrp}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.ID_ROO_RECEPTION_GROUPE}" />
				<h:outputText value="#{msg.ID_ROO_RECEPTION_REVEIL_POUR_LE_GROUPE}" />
				<h:commandButton id="validerReveilGrp" value="#{msg.LIBELLE_BOUTON_OUI}" action="#{chambresLibresBean.validerInitDateReveilGrp(null)}" />
				<h:commandButton id="annulerReveilGrp" value="#{msg.LIBELLE_BOUTON_NON}" action="#{chambresLibresBean.annulerInitDateReveilGrp(null)}" />
			</lv:dialogWindow>

			<!-- la réservation du jour de la chambre choisie, reprise dans la fiche ; sa suppression confirmée à l'arrivée -->
			<lv:dialogWindow id="fenetreReservationConfirmation" binding="#{chambresLibresBean.view.fenetreReservationConfirmation}" windowState="hidden">
				<h:outputText value="#{chambresLibresBean.msgReservation}" />
				<h:commandButton id="reserverConfOui" value="#{msg.LIBELLE_BOUTON_OUI}" action="#{chambresLibresBean.reserverConfOui(null)}" />
			</lv:dialogWindow>
			<lv:dialogWindow id="fenResConfSupp" binding="#{chambresLibresBean.view.fenResConfSupp}" windowState="hidden">
				<h:outputText value="#{msg.ID_ROO_RECEPTION_SUPPRESSION_RESERVATION}" />
				<h:commandButton id="reservationConfSuppOui" value="#{msg.LIBELLE_BOUTON_OUI}" action="#{chambresLibresBean.reservationConfSuppOui(null)}" />
			</lv:dialogWindow>
			<!-- les réservations : celle qui est choisie remplit la fiche et donne la chambre -->
			<lv:dialogWindow id="fenetreReservations" binding="#{reservationLineaireBean.view.fenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.ID_MENU_RESERVATIONS}" />
				<lv:gridView id="gridReservations" binding="#{reservationLineaireBean.view.grid}" dataSource="#{reservationLineaireBean.dataGrid}"
					pageSize="50">
					<lv:column id="Choisir" readOnly="true">
						<h:outputText escape="false"
							value="&lt;button type='submit' name='chaLib:reservationId' value='#{DATA_ROW.reservation.compteur}'&gt;#{msg.ID_ROO_RECEPTION_CHOISIR}&lt;/button&gt;" />
					</lv:column>
					<lv:column id="Chambre" readOnly="true">
						<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Chambre}" /></f:facet>
						<h:outputText value="#{DATA_ROW.reservation.chambre.chambre}" />
					</lv:column>
					<lv:column id="Nom" readOnly="true">
						<f:facet name="header"><h:outputText value="#{msg.ID_LIB_nom}" /></f:facet>
						<h:outputText value="#{DATA_ROW.reservation.nom} #{DATA_ROW.reservation.prenom}" />
					</lv:column>
					<lv:column id="Datedeb" readOnly="true">
						<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Arrivee}" /></f:facet>
						<h:outputText value="#{DATA_ROW.reservation.datedeb}"><lv:convertDateTime pattern="#{dateBean.editMasks}" /></h:outputText>
					</lv:column>
					<lv:column id="Datefin" readOnly="true">
						<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Depart}" /></f:facet>
						<h:outputText value="#{DATA_ROW.reservation.datefin}"><lv:convertDateTime pattern="#{dateBean.editMasks}" /></h:outputText>
					</lv:column>
				</lv:gridView>
			</lv:dialogWindow>
			<!-- la réservation dont le bouton est cliqué (remise à vide pour le clic suivant) -->
			<h:inputHidden id="reservationId" binding="#{reservationLineaireBean.view.reservationId}" valueChangeListener="#{chambresLibresBean.reserver}">
				<f:event type="preRenderComponent" listener="#{reservationLineaireBean.view.reservationId.setValue('')}" />
			</h:inputHidden>
			<lv:dialogWindow id="fenEnAttente" binding="#{chambresLibresBean.view.fenEnAttente}" windowState="hidden" />
		</h:form>
	</ui:define>
</ui:composition>
