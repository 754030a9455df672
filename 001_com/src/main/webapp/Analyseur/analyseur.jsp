<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="analyseur">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{analyseurBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{analyseurBean.view.iconeInfo}" url="/resources/images/User24.png" />
				<h:outputText id="messages" binding="#{analyseurBean.view.messages}" value="#{analyseurBean.view.messageAAfficher}" />
			</h:panelGroup>

			<h:panelGrid id="ecran" columns="2" columnClasses="analyseurArbres,analyseurGrille">
				<h:panelGroup id="arbres" layout="block">
					<!-- les niveaux de l'annuaire : un clic analyse les communications du niveau -->
					<lv:treeView id="niveaux" binding="#{comTreeBean.tree}" />
					<!-- recherche d'abonnés dans le niveau choisi -->
					<h:panelGrid id="recherche" columns="2">
						<h:outputLabel for="rechercheNom" value="#{msg.ID_LIB_abonnes_nom}" />
						<h:inputText id="rechercheNom" binding="#{comTreeBean.recherche.nom}" />
						<h:outputLabel for="recherchePrenom" value="#{msg.ID_LIB_abonnes_prenom}" />
						<h:inputText id="recherchePrenom" binding="#{comTreeBean.recherche.prenom}" />
						<h:outputLabel for="recherchePoste" value="#{msg.ID_LIB_poste}" />
						<h:inputText id="recherchePoste" binding="#{comTreeBean.recherche.poste}" />
					</h:panelGrid>
					<h:commandButton id="rechercher" value="#{msg.RECHERCHER}" action="#{comTreeBean.rechercherAbonnes}" />
					<!-- les favoris de l'utilisateur -->
					<lv:treeView id="arbreFavoris" binding="#{favorisTreeBean.treeInterne}" rendered="#{analyseurBean.droitFavoris}" />
				</h:panelGroup>

				<h:panelGroup id="analyse" layout="block">
					<!-- type d'appel, répartition, atelier, période -->
					<h:panelGrid id="choix" columns="4">
						<h:outputLabel for="typeAppel" value="#{msg.ANALYSEUR_TYPE_APPEL}" />
						<lv:dropDownList id="typeAppel" binding="#{ticketGridBean.comboAppel}" dataSource="#{analyseurBean.typesItems}" value="0"
							valueChangeListener="#{ticketGridBean.onChangeType}" />
						<h:outputLabel for="repartition" value="#{msg.ANALYSEUR_REPARTITION}" />
						<lv:dropDownList id="repartition" binding="#{ticketGridBean.comboRepartition}" dataSource="#{analyseurBean.repartitionItems}"
							value="0" valueChangeListener="#{ticketGridBean.onChangeRepartition}" />
						<h:outputLabel for="libelleAtelier" value="#{msg.ANALYSEUR_ATELIER}" />
						<lv:dropDownList id="libelleAtelier" binding="#{atelierBean.view.libelleAtelier}" dataSource="#{atelierBean.dataAtelierLibelle}"
							value="-1" valueChangeListener="#{ticketGridBean.onChangeAtelierLibelle}" />
						<h:outputLabel for="lstPeriodes" value="#{msg.ANALYSEUR_PERIODE}" />
						<lv:dropDownList id="lstPeriodes" binding="#{ticketGridBean.lstPeriodes}" dataSource="#{analyseurBean.dataLstPeriode}" value="-1"
							valueChangeListener="#{ticketGridBean.onChangeLstPeriode}" />
						<lv:checkBox id="cacheNumero" binding="#{ticketGridBean.checkBoxCacheNumero}" text="#{msg.ANALYSEUR_MASQUER_NUMEROS}"
							rendered="#{ticketGridBean.maskable}" />
					</h:panelGrid>
					<h:panelGroup id="actions" layout="block">
						<h:commandButton id="actualiser" value="#{msg.LIBELLE_BOUTON_ACTUALISER}" action="#{ticketGridBean.reinitGrid(null)}" />
						<h:commandButton id="ouvrirPeriode" value="#{msg.ANALYSEUR_PERIODE}" action="#{analyseurBean.windowPeriode(null)}" />
						<lv:checkBox id="ouvrirAtelier" text="#{msg.ANALYSEUR_ATELIER}" valueChangeListener="#{atelierBean.ouvrirFenetre}">
							<f:param value="analyseur" />
						</lv:checkBox>
						<h:commandButton id="ok" value="OK" />
						<h:commandButton id="ouvrirFormat" value="#{msg.ANALYSEUR_FORMAT_APPEL}" action="#{analyseurBean.formatAppelBean.openWindow(null)}" />
						<h:commandButton id="ouvrirFavoris" value="#{msg.ANALYSEUR_FAVORIS}" action="#{analyseurBean.openFavoris(null)}"
							rendered="#{analyseurBean.droitFavoris}" />
						<h:commandButton id="pdf" value="PDF" actionListener="#{analyseurBean.pdfDownload}" />
						<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{analyseurBean.csvDownload}" />
					</h:panelGroup>

					<!-- les communications ou leurs cumuls : colonnes du format en cours -->
					<lv:gridView id="grid" binding="#{ticketGridBean.grid}" pageSize="50" />
					<h:outputText id="viewer" binding="#{analyseurBean.view.viewer}" value="#{msg.ANALYSEUR_GESTIONNAIRE_RAPPORTS}"
						rendered="#{not empty ticketGridBean.boutonVisionneur}" />
					<h:inputHidden id="scrollTopState" binding="#{analyseurBean.view.scrollTopState}" />
				</h:panelGroup>
			</h:panelGrid>

			<!-- période de l'analyse -->
			<lv:dialogWindow id="periode" binding="#{analyseurBean.view.periode}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.ANALYSEUR_PERIODE}" />
				<h:panelGroup id="messagesPanelPeriode" layout="block">
					<h:graphicImage id="iconeInfoPeriode" binding="#{ticketGridBean.periode.iconeInfo}" url="/resources/images/User24.png" />
					<h:outputText id="messagesPeriode" value="#{ticketGridBean.periode.message}" />
				</h:panelGroup>
				<h:panelGrid id="dates" columns="5">
					<h:outputLabel for="dateDebut" value="#{msg.ANALYSEUR_DATE_DEBUT}" />
					<lv:dateChooser id="dateDebut" binding="#{ticketGridBean.periode.dateDebut}" value="#{ticketGridBean.periode.valueDateDeb}" />
					<h:selectOneMenu id="heureDeb" binding="#{ticketGridBean.periode.heureDeb}" value="00"><f:selectItems value="#{ticketGridBean.periode.heures}" /></h:selectOneMenu>
					<h:selectOneMenu id="minutesDeb" binding="#{ticketGridBean.periode.minutesDeb}" value="00"><f:selectItems value="#{ticketGridBean.periode.minutes}" /></h:selectOneMenu>
					<h:selectOneMenu id="secondesDeb" binding="#{ticketGridBean.periode.secondesDeb}" value="00"><f:selectItems value="#{ticketGridBean.periode.secondes}" /></h:selectOneMenu>
					<h:outputLabel for="dateFin" value="#{msg.ANALYSEUR_DATE_FIN}" />
					<lv:dateChooser id="dateFin" binding="#{ticketGridBean.periode.dateFin}" value="#{ticketGridBean.periode.valueDateFin}" />
					<h:selectOneMenu id="heureFin" binding="#{ticketGridBean.periode.heureFin}" value="#{ticketGridBean.periode.valueHeureFin}"><f:selectItems value="#{ticketGridBean.periode.heures}" /></h:selectOneMenu>
					<h:selectOneMenu id="minutesFin" binding="#{ticketGridBean.periode.minutesFin}" value="#{ticketGridBean.periode.valueMinutesFin}"><f:selectItems value="#{ticketGridBean.periode.minutes}" /></h:selectOneMenu>
					<h:selectOneMenu id="secondesFin" binding="#{ticketGridBean.periode.secondesFin}" value="#{ticketGridBean.periode.valueSecondesFin}"><f:selectItems value="#{ticketGridBean.periode.secondes}" /></h:selectOneMenu>
				</h:panelGrid>
				<h:commandButton id="plusAncien" value="#{msg.ANALYSEUR_PLUS_ANCIEN}" action="#{ticketGridBean.debut(null)}" />
				<h:commandButton id="plusRecent" value="#{msg.ANALYSEUR_PLUS_RECENT}" action="#{ticketGridBean.fin(null)}" />
				<h:selectManyCheckbox id="jours" binding="#{ticketGridBean.periode.jours}" value="#{ticketGridBean.periode.jourSelectionne}">
					<f:selectItem itemValue="1" itemLabel="#{msg.FREQUENCE_LUNDI}" />
					<f:selectItem itemValue="2" itemLabel="#{msg.FREQUENCE_MARDI}" />
					<f:selectItem itemValue="3" itemLabel="#{msg.FREQUENCE_MERCREDI}" />
					<f:selectItem itemValue="4" itemLabel="#{msg.FREQUENCE_JEUDI}" />
					<f:selectItem itemValue="5" itemLabel="#{msg.FREQUENCE_VENDREDI}" />
					<f:selectItem itemValue="6" itemLabel="#{msg.FREQUENCE_SAMEDI}" />
					<f:selectItem itemValue="0" itemLabel="#{msg.FREQUENCE_DIMANCHE}" />
				</h:selectManyCheckbox>
				<h:panelGrid id="plage" columns="7">
					<h:outputText value="#{msg.ANALYSEUR_PLAGE}" />
					<h:selectOneMenu id="plageHeureDeb" binding="#{ticketGridBean.periode.plageHeureDeb}" value="#{ticketGridBean.periode.valuePlageHeureDeb}"><f:selectItems value="#{ticketGridBean.periode.heures}" /></h:selectOneMenu>
					<h:selectOneMenu id="plageMinutesDeb" binding="#{ticketGridBean.periode.plageMinutesDeb}" value="#{ticketGridBean.periode.valuePlageMinutesDeb}"><f:selectItems value="#{ticketGridBean.periode.minutes}" /></h:selectOneMenu>
					<h:selectOneMenu id="plageSecondesDeb" binding="#{ticketGridBean.periode.plageSecondesDeb}" value="#{ticketGridBean.periode.valuePlageSecondesDeb}"><f:selectItems value="#{ticketGridBean.periode.secondes}" /></h:selectOneMenu>
					<h:selectOneMenu id="plageHeureFin" binding="#{ticketGridBean.periode.plageHeureFin}" value="#{ticketGridBean.periode.valuePlageHeureFin}"><f:selectItems value="#{ticketGridBean.periode.heures}" /></h:selectOneMenu>
					<h:selectOneMenu id="plageMinutesFin" binding="#{ticketGridBean.periode.plageMinutesFin}" value="#{ticketGridBean.periode.valuePlageMinutesFin}"><f:selectItems value="#{ticketGridBean.periode.minutes}" /></h:selectOneMenu>
					<h:selectOneMenu id="plageSecondesFin" binding="#{ticketGridBean.periode.plageSecondesFin}" value="#{ticketGridBean.periode.valuePlageSecondesFin}"><f:selectItems value="#{ticketGridBean.periode.secondes}" /></h:selectOneMenu>
				</h:panelGrid>
				<h:panelGrid id="coupure" columns="7">
					<lv:checkBox id="coupureCB" binding="#{ticketGridBean.periode.coupureCB}" text="#{msg.ANALYSEUR_COUPURE}"
						valueChangeListener="#{ticketGridBean.periode.selectionneCoupure}" />
					<h:selectOneMenu id="coupureHeureDeb" binding="#{ticketGridBean.periode.coupureHeureDeb}" disabled="true"><f:selectItems value="#{ticketGridBean.periode.heures}" /></h:selectOneMenu>
					<h:selectOneMenu id="coupureMinutesDeb" binding="#{ticketGridBean.periode.coupureMinutesDeb}" disabled="true"><f:selectItems value="#{ticketGridBean.periode.minutes}" /></h:selectOneMenu>
					<h:selectOneMenu id="coupureSecondesDeb" binding="#{ticketGridBean.periode.coupureSecondesDeb}" disabled="true"><f:selectItems value="#{ticketGridBean.periode.secondes}" /></h:selectOneMenu>
					<h:selectOneMenu id="coupureHeureFin" binding="#{ticketGridBean.periode.coupureHeureFin}" disabled="true"><f:selectItems value="#{ticketGridBean.periode.heures}" /></h:selectOneMenu>
					<h:selectOneMenu id="coupureMinutesFin" binding="#{ticketGridBean.periode.coupureMinutesFin}" disabled="true"><f:selectItems value="#{ticketGridBean.periode.minutes}" /></h:selectOneMenu>
					<h:selectOneMenu id="coupureSecondesFin" binding="#{ticketGridBean.periode.coupureSecondesFin}" disabled="true"><f:selectItems value="#{ticketGridBean.periode.secondes}" /></h:selectOneMenu>
				</h:panelGrid>
				<h:commandButton id="validerPeriode" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{ticketGridBean.valider(null)}" />
			</lv:dialogWindow>

			<!-- favoris : enregistrer l'analyse, la remplacer, la supprimer, en faire un tableau de bord -->
			<lv:dialogWindow id="favoris" binding="#{analyseurBean.view.favoris}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.ANALYSEUR_FAVORIS}" />
				<h:outputText id="erreurFavoris" value="#{analyseurBean.erreurFavoris}" />
				<h:panelGrid id="champsFavoris" columns="2">
					<h:outputLabel for="newFavoris" value="#{msg.ANALYSEUR_NOUVEAU_FAVORI}" />
					<h:inputText id="newFavoris" binding="#{analyseurBean.view.newFavoris}" />
					<h:outputLabel for="favorisSelect" value="#{msg.ANALYSEUR_FAVORIS}" />
					<h:selectOneMenu id="favorisSelect" binding="#{analyseurBean.view.favorisSelect}" value="-1">
						<f:selectItems value="#{analyseurBean.favorisList}" />
					</h:selectOneMenu>
				</h:panelGrid>
				<h:commandButton id="validerFavoris" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{analyseurBean.validerFavoris(null)}" />
				<h:commandButton id="remplacerFavoris" value="#{msg.ANALYSEUR_REMPLACER}" action="#{analyseurBean.remplacerFavoris(null)}" />
				<h:commandButton id="supprimerFavoris" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{analyseurBean.supprimerFavoris(null)}" />
				<h:commandButton id="ajouterTBFavoris" value="#{msg.ANALYSEUR_AJOUTER_TB}" action="#{analyseurBean.ajouterTBFavoris(null)}" />
			</lv:dialogWindow>

			<!-- atelier : conditions sur les communications et sur l'annuaire -->
			<lv:dialogWindow id="atelier" binding="#{atelierBean.view.fenetre}" windowState="hidden">
				<lv:dialogWindowHeader id="titreAtelier" binding="#{atelierBean.view.titreFenetre}" captionText="#{atelierBean.libelleAtelier}" />
				<h:panelGroup id="messagesPanelAtelier" layout="block" binding="#{atelierBean.view.messagesPanel}">
					<h:graphicImage id="iconeInfoAtelier" binding="#{atelierBean.view.iconeInfo}" url="/resources/images/User24.png" />
					<h:outputText id="messagesAtelier" binding="#{atelierBean.view.messages}" value="#{atelierBean.view.messageAAfficher}" />
				</h:panelGroup>
				<lv:gridView id="gridCommunication" binding="#{atelierBean.view.gridCommunication}" dataSource="#{atelierBean.dataGridCommunication}"
					cellValueChangeListener="#{atelierBean.cellChangeGridCommunication}">
					<f:facet name="header"><h:outputText value="#{msg.ATELIER_HEADER_GRID_COMMUNICATION}" /></f:facet>
					<lv:gridEditing />
					<lv:columnSelectRow id="selectionCommunication" />
					<lv:column id="Condition">
						<lv:dropDownList id="condition" dataSource="#{atelierBean.conditionItems}" value="#{DATA_ROW.condition}" />
					</lv:column>
					<lv:column id="Champs">
						<lv:dropDownList id="champs" dataSource="#{atelierBean.champsCommunicationItems}" value="#{DATA_ROW.champs}" />
					</lv:column>
					<lv:column id="Operateur">
						<lv:dropDownList id="operateur" dataSource="#{atelierBean.operateurItems}" value="#{DATA_ROW.operateur}" />
					</lv:column>
					<lv:column id="Valeur">
						<h:inputText id="valeur" value="#{DATA_ROW.valeur}" />
					</lv:column>
				</lv:gridView>
				<h:commandButton id="ajouterCommunication" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{atelierBean.ajouterLigneGridCommunication(null)}" />
				<h:commandButton id="supprimerCommunication" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{atelierBean.supprimerLigneGridCommunication(null)}" />
				<lv:gridView id="gridAnnuaire" binding="#{atelierBean.view.gridAnnuaire}" dataSource="#{atelierBean.dataGridAnnuaire}"
					cellValueChangeListener="#{atelierBean.cellChangeGridAnnuaire}">
					<f:facet name="header"><h:outputText value="#{msg.ATELIER_HEADER_GRID_ANNUAIRE}" /></f:facet>
					<lv:gridEditing />
					<lv:columnSelectRow id="selectionAnnuaire" />
					<lv:column id="Condition">
						<lv:dropDownList id="condition" dataSource="#{atelierBean.conditionItems}" value="#{DATA_ROW.condition}" />
					</lv:column>
					<lv:column id="Champs">
						<lv:dropDownList id="champs" dataSource="#{atelierBean.champsAnnuaireItems}" value="#{DATA_ROW.champs}" />
					</lv:column>
					<lv:column id="Operateur">
						<lv:dropDownList id="operateur" dataSource="#{atelierBean.operateurItems}" value="#{DATA_ROW.operateur}" />
					</lv:column>
					<lv:column id="Valeur">
						<h:inputText id="valeur" value="#{DATA_ROW.valeur}" />
					</lv:column>
				</lv:gridView>
				<h:commandButton id="ajouterAnnuaire" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{atelierBean.ajouterLigneGridAnnuaire(null)}" />
				<h:commandButton id="supprimerAnnuaire" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{atelierBean.supprimerLigneGridAnnuaire(null)}" />
				<lv:checkBox id="ouvrirEdition" text="#{msg.ANALYSEUR_EDITIONS}" valueChangeListener="#{atelierBean.ouvrirEdition}">
					<f:param value="#{atelierBean}" />
				</lv:checkBox>
				<h:commandButton id="okAtelier" value="OK" />
				<h:commandButton id="executerAtelier" value="#{msg.LIBELLE_BOUTON_EXECUTER}" action="#{atelierBean.valider(null)}" />
			</lv:dialogWindow>

			<!-- éditions de l'atelier : les ateliers enregistrés sous un nom -->
			<lv:dialogWindow id="edition" binding="#{editionBean.view.fenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.ANALYSEUR_EDITIONS}" />
				<h:panelGroup id="messagesPanelEdition" layout="block" binding="#{editionBean.view.messagesPanel}">
					<h:graphicImage id="iconeInfoEdition" binding="#{editionBean.view.iconeInfo}" url="/resources/images/User24.png" />
					<h:outputText id="messagesEdition" binding="#{editionBean.view.messages}" value="#{editionBean.view.messageAAfficher}" />
				</h:panelGroup>
				<h:outputText id="libelleFormat" binding="#{editionBean.view.libelleFormat}" value="#{atelierBean.libelleFormatEdition}" />
				<lv:gridView id="gridEdition" binding="#{editionBean.view.grid}" dataSource="#{editionBean.rows}"
					rowValueChangeListener="#{editionBean.rowChangeGrid}">
					<lv:columnSelectRow id="selection" />
				</lv:gridView>
				<h:inputHidden id="atelierIH" binding="#{editionBean.view.atelierIH}" />
				<h:panelGrid id="sauvegarde" columns="2">
					<h:outputLabel for="champSauvegarde" value="#{msg.ANALYSEUR_NOM_SAUVEGARDE}" />
					<h:inputText id="champSauvegarde" binding="#{editionBean.view.champSauvegarde}" />
				</h:panelGrid>
				<h:commandButton id="sauvegarderEdition" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{editionBean.sauvegarder(null)}" />
				<h:commandButton id="chargerEdition" value="#{msg.LIBELLE_BOUTON_CHARGER}" action="#{editionBean.valider(null)}" />
				<h:commandButton id="supprimerEdition" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{editionBean.supprimer(null)}" />
			</lv:dialogWindow>

			<!-- format d'appel : les colonnes affichées, dans l'ordre (champs séparés par des ;) -->
			<lv:dialogWindow id="formatAppel" binding="#{analyseurBean.formatAppelBean.view.fenetreFormatAppel}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.ANALYSEUR_FORMAT_APPEL}" />
				<h:panelGroup id="messagesPanelFormat" layout="block" binding="#{analyseurBean.formatAppelBean.view.messagesPanel}">
					<h:graphicImage id="iconeInfoFormat" binding="#{analyseurBean.formatAppelBean.view.iconeInfo}" url="/resources/images/User24.png" />
					<h:outputText id="messagesFormat" binding="#{analyseurBean.formatAppelBean.view.messages}"
						value="#{analyseurBean.formatAppelBean.view.messageAAfficher}" />
				</h:panelGroup>
				<h:panelGrid id="format" columns="2">
					<lv:dropDownList id="comboFormatAppel" binding="#{analyseurBean.formatAppelBean.view.comboFormatAppel}"
						dataSource="#{analyseurBean.typesItems}" value="0" valueChangeListener="#{analyseurBean.formatAppelBean.onChangeFormatAppel}" />
					<h:outputText id="libelleFormatType" binding="#{analyseurBean.formatAppelBean.view.libelleFormatType}"
						value="#{analyseurBean.formatAppelBean.libelleFormatType}" />
					<h:selectManyListbox id="listeGauche" binding="#{analyseurBean.formatAppelBean.view.listeGauche}" size="10">
						<f:selectItems binding="#{analyseurBean.formatAppelBean.view.listeGaucheSelectItems}" value="#{analyseurBean.formatAppelBean.champsBaseAnalyseur}" />
					</h:selectManyListbox>
					<h:selectManyListbox id="listeDroite" binding="#{analyseurBean.formatAppelBean.view.listeDroite}" size="10">
						<f:selectItems binding="#{analyseurBean.formatAppelBean.view.listeDroiteSelectItems}" value="#{analyseurBean.formatAppelBean.champsSelectionAnalyseur}" />
					</h:selectManyListbox>
					<h:outputText id="nbChampsListeGauche" binding="#{analyseurBean.formatAppelBean.view.nbChampsListeGauche}"
						value="#{analyseurBean.formatAppelBean.nbChampsGauche}" />
					<h:outputText id="nbChampsListeDroite" binding="#{analyseurBean.formatAppelBean.view.nbChampsListeDroite}"
						value="#{analyseurBean.formatAppelBean.nbChampsDroite}" />
				</h:panelGrid>
				<h:inputText id="champsAffiches" binding="#{analyseurBean.formatAppelBean.view.listeDroiteInputHidden}" size="100" />
				<h:commandButton id="executerFormat" value="#{msg.LIBELLE_BOUTON_EXECUTER}" action="#{analyseurBean.formatAppelBean.executerFormatAppel(null)}" />
				<h:commandButton id="validerFormat" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{analyseurBean.formatAppelBean.validerFormatAppel(null)}" />
				<h:commandButton id="reinitFormat" value="#{msg.ANALYSEUR_REINITIALISER}" action="#{analyseurBean.formatAppelBean.reinit(null)}" />
				<h:commandButton id="ouvrirFormatEdition" value="#{msg.ANALYSEUR_EDITIONS}" action="#{analyseurBean.formatAppelBean.ourvrirFormatAppelEdition(null)}" />
			</lv:dialogWindow>

			<!-- formats d'appel enregistrés -->
			<lv:dialogWindow id="formatAppelEdition" binding="#{analyseurBean.formatAppelBean.editionBean.view.fenetreFormatAppelEdition}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.ANALYSEUR_EDITIONS}" />
				<h:panelGroup id="messagesPanelFormatEdition" layout="block" binding="#{analyseurBean.formatAppelBean.editionBean.view.messagesPanel}">
					<h:graphicImage id="iconeInfoFormatEdition" binding="#{analyseurBean.formatAppelBean.editionBean.view.iconeInfo}"
						url="/resources/images/User24.png" />
					<h:outputText id="messagesFormatEdition" binding="#{analyseurBean.formatAppelBean.editionBean.view.messages}"
						value="#{analyseurBean.formatAppelBean.editionBean.view.messageAAfficher}" />
				</h:panelGroup>
				<h:selectManyListbox id="listeSauvegarde" binding="#{analyseurBean.formatAppelBean.editionBean.view.listeSauvegarde}" size="6">
					<f:selectItems binding="#{analyseurBean.formatAppelBean.editionBean.view.siListeSauvegarde}"
						value="#{analyseurBean.formatAppelBean.editionBean.listeSauvegardeItems}" />
				</h:selectManyListbox>
				<h:panelGrid id="nomSauvegarde" columns="2">
					<h:outputLabel for="itNomSauvegarde" value="#{msg.ANALYSEUR_NOM_SAUVEGARDE}" />
					<h:inputText id="itNomSauvegarde" binding="#{analyseurBean.formatAppelBean.editionBean.view.itNomSauvegarde}" />
				</h:panelGrid>
				<h:commandButton id="chargerFormat" value="#{msg.LIBELLE_BOUTON_CHARGER}" action="#{analyseurBean.formatAppelBean.editionBean.charger(null)}" />
				<h:commandButton id="sauvegarderFormat" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{analyseurBean.formatAppelBean.editionBean.sauvegarder(null)}" />
				<h:commandButton id="supprimerFormat" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{analyseurBean.formatAppelBean.editionBean.supprimer(null)}" />
			</lv:dialogWindow>

			<!-- ticket brut d'une communication : son numéro, que montre la colonne « Ticket brut » de la disposition des colonnes -->
			<h:panelGrid id="choixTicket" columns="3"
				rendered="#{ticketGridBean.formatAffichage.selections.stream().anyMatch(s -> s.champ eq 'btnTicBrut').orElse(false)}">
				<h:outputLabel for="ticSelected" value="#{msg.ID_LIB_btnTicBrut}" />
				<h:inputText id="ticSelected" binding="#{analyseurBean.view.ticSelected}" size="10"><f:validateRegex pattern="[0-9]*" /></h:inputText>
				<h:commandButton id="ouvrirTicBrut" value="#{msg.ANALYSEUR_TICKET_BRUT}" action="#{analyseurBean.ticBrut(null)}" />
			</h:panelGrid>
			<lv:dialogWindow id="ticBrut" binding="#{analyseurBean.view.ticBrut}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.ANALYSEUR_TICKET_BRUT}" />
				<h:outputText id="ticBrutTexte" value="#{analyseurBean.ticBrutSelect}" escape="false" />
				<h:commandButton id="supprimerTicBrut" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{analyseurBean.supprimer}" />
				<h:commandButton id="fermerTicBrut" value="OK" action="#{analyseurBean.fermerTicBrut(null)}" />
			</lv:dialogWindow>
		</h:form>
		<!-- le rapport de la répartition en cours (visionneuse de rapports) -->
		<h:outputText id="birtForm" binding="#{analyseurBean.view.birtForm}" value="#{ticketGridBean.birtForm}" escape="false"
			rendered="#{not empty ticketGridBean.boutonVisionneur}" />
	</ui:define>
</ui:composition>
