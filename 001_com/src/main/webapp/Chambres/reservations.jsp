<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="reservation">
			<!-- la hiérarchie des établissements : le niveau choisi donne les chambres du mode actif -->
			<lv:treeView id="arbre" binding="#{arbreReservationsBean.arbre.tree}" />

			<!-- les deux modes : le calendrier (btnResCal) et la liste des réservations (btnResLin) -->
			<h:inputHidden id="mode" binding="#{arbreReservationsBean.view.ihMenuSelect}" value="btnResCal" />
			<h:panelGroup id="modes" layout="block">
				<h:commandButton id="btnResCal" value="#{msg.CHAMBRE_CALENDRIER}" action="#{arbreReservationsBean.selectNode}">
					<f:setPropertyActionListener target="#{arbreReservationsBean.view.ihMenuSelect.value}" value="btnResCal" />
				</h:commandButton>
				<h:commandButton id="btnResLin" value="#{msg.CHAMBRE_LINEAIRE}" action="#{arbreReservationsBean.selectNode}">
					<f:setPropertyActionListener target="#{arbreReservationsBean.view.ihMenuSelect.value}" value="btnResLin" />
				</h:commandButton>
			</h:panelGroup>

			<!-- le calendrier : une ligne par chambre, une cellule par jour (libre, réservée ou occupée) -->
			<h:panelGroup id="calendrier" layout="block" rendered="#{arbreReservationsBean.view.ihMenuSelect.value == 'btnResCal'}">
				<h:panelGroup id="messagesPanel" layout="block" binding="#{reservationBean.view.messagesPanel}">
					<h:graphicImage id="iconeInfo" binding="#{reservationBean.view.iconeInfo}" url="/resources/images/User24.png"
						rendered="#{not empty reservationBean.view.messageAAfficher}" />
					<h:outputText id="messages" binding="#{reservationBean.view.messages}" value="#{reservationBean.view.messageAAfficher}" />
				</h:panelGroup>
				<!-- la garde du contrôleur contre un second changement du nombre de jours (…IGBug) vaut pour une requête : remise à zéro avant la validation -->
				<h:panelGrid id="rechercheCal" columns="9">
					<h:outputLabel for="chambreCal" value="#{msg.ID_ROO_Chambre}" />
					<h:inputText id="chambreCal" binding="#{reservationBean.viewRech.chambre}" />
					<h:outputLabel for="litCal" value="#{msg.ID_ROO_Lit}" />
					<h:inputText id="litCal" binding="#{reservationBean.viewRech.lit}" />
					<h:commandButton id="rechercherCal" value="#{msg.RECHERCHER}" action="#{reservationBean.rechercher}" />
					<h:outputLabel for="dateDeb" value="#{msg.ID_LAB_DU}" />
					<lv:dateChooser id="dateDeb" binding="#{reservationBean.view.dateDeb}">
						<lv:convertDateTime pattern="#{dateBean.editMasks}" />
					</lv:dateChooser>
					<lv:dropDownList id="nbJours" binding="#{reservationBean.view.nbJours}" dataSource="#{reservationBean.model.nbJoursItems}"
						value="#{reservationBean.nbJours}" valueChangeListener="#{reservationBean.onChangeNbJours}">
						<f:event type="preValidate" listener="#{reservationBean.view.setNbJoursIGBug(null)}" />
					</lv:dropDownList>
					<h:commandButton id="rafraichir" value="#{msg.LIBELLE_BOUTON_ACTUALISER}" action="#{reservationBean.rafraichir(null)}" />
				</h:panelGrid>
				<lv:gridView id="grid" binding="#{reservationBean.grid}" dataSource="#{reservationBean.rows}" />

				<!-- réserver une chambre libre un jour (aaaa/mm/jj), ouvrir une réservation de ces chambres -->
				<h:inputHidden id="compteur" binding="#{reservationBean.view.compteur}" rendered="false" />
				<h:inputHidden id="date" binding="#{reservationBean.view.date}" rendered="false" />
				<h:panelGrid id="libre" columns="5">
					<h:outputLabel for="chambreLibre" value="#{msg.ID_ROO_Chambre}" />
					<h:selectOneMenu id="chambreLibre" value="#{reservationBean.view.compteur.value}">
						<f:selectItems value="#{reservationBean.data}" var="ligne" itemValue="#{ligne.chambre.compteur.toString()}"
							itemLabel="#{ligne.libChambre}" />
					</h:selectOneMenu>
					<h:outputLabel for="jourLibre" value="#{msg.ID_ROO_Jour}" />
					<h:inputText id="jourLibre" value="#{reservationBean.view.date.value}" />
					<h:commandButton id="reserver" value="#{msg.ID_ROO_Reserver}" action="#{reservationBean.libre(null)}" />
				</h:panelGrid>
				<h:panelGroup id="reservations" layout="block">
					<ui:repeat value="#{reservationBean.data}" var="ligne">
						<ui:repeat value="#{ligne.chambre.reservations.toArray()}" var="r">
							<h:commandButton value="#{ligne.libChambre} : #{r.nom}" action="#{reservationBean.reserver(null)}">
								<f:setPropertyActionListener target="#{reservationBean.view.compteur.value}" value="#{r.compteur.toString()}" />
							</h:commandButton>
						</ui:repeat>
					</ui:repeat>
				</h:panelGroup>

				<!-- la réservation : client, arrivée, départ, date de réservation, arrhes -->
				<lv:dialogWindow id="fenetre" binding="#{reservationBean.view.fenetre}" windowState="hidden">
					<lv:dialogWindowHeader captionText="#{reservationBean.chambre.chambre}" />
					<h:panelGroup id="messagesFenPanel" layout="block" binding="#{reservationBean.viewFen.messagesPanel}">
						<h:graphicImage id="iconeInfoFen" binding="#{reservationBean.viewFen.iconeInfo}" url="/resources/images/User24.png"
							rendered="#{not empty reservationBean.viewFen.messageAAfficher}" />
						<h:outputText id="messagesFen" binding="#{reservationBean.viewFen.messages}" value="#{reservationBean.viewFen.messageAAfficher}" />
					</h:panelGroup>
					<h:panelGrid id="formulaire" columns="2">
						<h:outputLabel for="nom" value="#{msg.ID_LIB_nom}" />
						<h:inputText id="nom" binding="#{reservationBean.view.nom}" />
						<h:outputLabel for="prenom" value="#{msg.ID_LIB_prenom}" />
						<h:inputText id="prenom" binding="#{reservationBean.view.prenom}" />
						<h:outputLabel for="email" value="#{msg.ID_LIB_email}" />
						<h:inputText id="email" binding="#{reservationBean.view.email}" />
						<h:outputLabel for="note" value="#{msg.ID_LIB_notes}" />
						<h:inputText id="note" binding="#{reservationBean.view.note}" />
						<h:outputLabel for="arrhes" value="#{msg.ID_ROO_Arrhes}" />
						<h:inputText id="arrhes" binding="#{reservationBean.view.arrhes}"><f:converter converterId="javax.faces.Double" /></h:inputText>
						<h:outputLabel for="dateArrivee" value="#{msg.ID_ROO_Arrivee}" />
						<lv:dateChooser id="dateArrivee" binding="#{reservationBean.view.dateArrivee}">
							<lv:convertDateTime pattern="#{dateBean.editMasks}" />
						</lv:dateChooser>
						<h:outputLabel for="dateDepart" value="#{msg.ID_ROO_Depart}" />
						<lv:dateChooser id="dateDepart" binding="#{reservationBean.view.dateDepart}">
							<lv:convertDateTime pattern="#{dateBean.editMasks}" />
						</lv:dateChooser>
						<h:outputLabel for="dateReservation" value="#{msg.ID_ROO_DateReservation}" />
						<lv:dateChooser id="dateReservation" binding="#{reservationBean.view.dateReservation}">
							<lv:convertDateTime pattern="#{dateBean.editMasks}" />
						</lv:dateChooser>
					</h:panelGrid>
					<h:commandButton id="valider" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{reservationBean.validerReservation(null)}" />
					<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{reservationBean.supprimerReservation(null)}" />
				</lv:dialogWindow>
			</h:panelGroup>

			<!-- la liste des réservations du niveau, modifiées dans la grille (bouton OK), supprimées par sélection -->
			<h:panelGroup id="lineaire" layout="block" rendered="#{arbreReservationsBean.view.ihMenuSelect.value == 'btnResLin'}">
				<h:panelGroup id="messagesLinPanel" layout="block" binding="#{reservationLineaireBean.view.messagesPanel}">
					<h:graphicImage id="iconeInfoLin" binding="#{reservationLineaireBean.view.iconeInfo}" url="/resources/images/User24.png"
						rendered="#{not empty reservationLineaireBean.view.messageAAfficher}" />
					<h:outputText id="messagesLin" binding="#{reservationLineaireBean.view.messages}"
						value="#{reservationLineaireBean.view.messageAAfficher}" />
				</h:panelGroup>
				<h:panelGrid id="rechercheLin" columns="7">
					<h:outputLabel for="chambreLin" value="#{msg.ID_ROO_Chambre}" />
					<h:inputText id="chambreLin" binding="#{reservationLineaireBean.viewRech.chambre}" />
					<h:outputLabel for="nomLin" value="#{msg.ID_LIB_nom}" />
					<h:inputText id="nomLin" binding="#{reservationLineaireBean.viewRech.nom}" />
					<h:outputLabel for="prenomLin" value="#{msg.ID_LIB_prenom}" />
					<h:inputText id="prenomLin" binding="#{reservationLineaireBean.viewRech.prenom}" />
					<h:commandButton id="rechercherLin" value="#{msg.RECHERCHER}" action="#{reservationLineaireBean.rechercher}" />
				</h:panelGrid>
				<lv:gridView id="gridLin" binding="#{reservationLineaireBean.view.grid}" dataSource="#{reservationLineaireBean.dataGrid}"
					pageSize="50" rowValueChangeListener="#{reservationLineaireBean.rowValueChangeListener}">
					<f:facet name="header"><h:outputText value="#{msg.ID_MENU_RESERVATIONS}" /></f:facet>
					<lv:gridEditing />
					<lv:columnSelectRow id="selection" />
					<lv:column id="Chambre" readOnly="true">
						<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Chambre}" /></f:facet>
						<h:outputText value="#{DATA_ROW.reservation.chambre.chambre}" />
					</lv:column>
					<lv:column id="Nom">
						<f:facet name="header"><h:outputText value="#{msg.ID_LIB_nom}" /></f:facet>
						<h:inputText id="nom" value="#{DATA_ROW.reservation.nom}" />
					</lv:column>
					<lv:column id="Prenom">
						<f:facet name="header"><h:outputText value="#{msg.ID_LIB_prenom}" /></f:facet>
						<h:inputText id="prenom" value="#{DATA_ROW.reservation.prenom}" />
					</lv:column>
					<lv:column id="Datedeb">
						<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Arrivee}" /></f:facet>
						<lv:dateChooser id="datedeb" value="#{DATA_ROW.reservation.datedeb}">
							<lv:convertDateTime pattern="#{dateBean.editMasks}" />
						</lv:dateChooser>
					</lv:column>
					<lv:column id="Datefin">
						<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Depart}" /></f:facet>
						<lv:dateChooser id="datefin" value="#{DATA_ROW.reservation.datefin}">
							<lv:convertDateTime pattern="#{dateBean.editMasks}" />
						</lv:dateChooser>
					</lv:column>
					<lv:column id="Datereservation">
						<f:facet name="header"><h:outputText value="#{msg.ID_ROO_DateReservation}" /></f:facet>
						<lv:dateChooser id="datereservation" value="#{DATA_ROW.reservation.datereservation}">
							<lv:convertDateTime pattern="#{dateBean.editMasks}" />
						</lv:dateChooser>
					</lv:column>
					<lv:column id="Caution">
						<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Arrhes}" /></f:facet>
						<h:inputText id="caution" value="#{DATA_ROW.reservation.caution}"><f:converter converterId="javax.faces.Double" /></h:inputText>
					</lv:column>
					<lv:column id="Email">
						<f:facet name="header"><h:outputText value="#{msg.ID_LIB_email}" /></f:facet>
						<h:inputText id="email" value="#{DATA_ROW.reservation.email}" />
					</lv:column>
					<lv:column id="Notes">
						<f:facet name="header"><h:outputText value="#{msg.ID_LIB_notes}" /></f:facet>
						<h:inputText id="notes" value="#{DATA_ROW.reservation.notes}" />
					</lv:column>
				</lv:gridView>
				<h:commandButton id="supprimerLin" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{reservationLineaireBean.supprimer(null)}" />
			</h:panelGroup>
		</h:form>
	</ui:define>
</ui:composition>
