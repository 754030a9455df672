<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="analyseurEx">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{analyseurExBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{analyseurExBean.view.iconeInfo}" url="/resources/images/User24.png" />
				<h:outputText id="messages" binding="#{analyseurExBean.view.messages}" value="#{analyseurExBean.view.messageAAfficher}" />
			</h:panelGroup>

			<h:panelGrid id="ecran" columns="2" columnClasses="analyseurArbres,analyseurGrille">
				<h:panelGroup id="arbres" layout="block">
					<!-- les niveaux de l'annuaire : un clic analyse les communications du niveau -->
					<lv:treeView id="niveaux" binding="#{comExTreeBean.tree}" />
					<!-- recherche d'abonnés dans le niveau choisi -->
					<h:panelGrid id="recherche" columns="2">
						<h:outputLabel for="rechercheNom" value="#{msg.ID_LIB_abonnes_nom}" />
						<h:inputText id="rechercheNom" binding="#{comExTreeBean.recherche.nom}" />
						<h:outputLabel for="recherchePrenom" value="#{msg.ID_LIB_abonnes_prenom}" />
						<h:inputText id="recherchePrenom" binding="#{comExTreeBean.recherche.prenom}" />
						<h:outputLabel for="recherchePoste" value="#{msg.ID_LIB_poste}" />
						<h:inputText id="recherchePoste" binding="#{comExTreeBean.recherche.poste}" />
					</h:panelGrid>
					<h:commandButton id="rechercher" value="#{msg.RECHERCHER}" action="#{comExTreeBean.rechercherAbonnes}" />
					<!-- les favoris de l'utilisateur -->
					<lv:treeView id="arbreFavoris" binding="#{favorisTreeBean.treeExterne}" rendered="#{analyseurExBean.droitFavoris}" />
				</h:panelGroup>

				<h:panelGroup id="analyse" layout="block">
					<!-- type d'appel, répartition, atelier, période -->
					<h:panelGrid id="choix" columns="4">
						<h:outputLabel for="typeAppel" value="#{msg.ANALYSEUR_TYPE_APPEL}" />
						<lv:dropDownList id="typeAppel" binding="#{ticketExGridBean.comboAppel}" dataSource="#{analyseurExBean.typesItems}" value="0"
							valueChangeListener="#{ticketExGridBean.onChangeType}" />
						<h:outputLabel for="repartition" value="#{msg.ANALYSEUR_REPARTITION}" />
						<lv:dropDownList id="repartition" binding="#{ticketExGridBean.comboRepartition}" dataSource="#{analyseurExBean.repartitionItems}"
							value="0" valueChangeListener="#{ticketExGridBean.onChangeRepartition}" />
						<h:outputLabel for="libelleAtelier" value="#{msg.ANALYSEUR_ATELIER}" />
						<lv:dropDownList id="libelleAtelier" binding="#{atelierExBean.view.libelleAtelier}" dataSource="#{atelierExBean.dataAtelierLibelle}"
							value="-1" valueChangeListener="#{ticketExGridBean.onChangeAtelierLibelle}" />
						<h:outputLabel for="lstPeriodes" value="#{msg.ANALYSEUR_PERIODE}" />
						<lv:dropDownList id="lstPeriodes" binding="#{ticketExGridBean.lstPeriodes}" dataSource="#{analyseurExBean.dataLstPeriode}" value="-1"
							valueChangeListener="#{ticketExGridBean.onChangeLstPeriode}" />
						<lv:checkBox id="cacheNumero" binding="#{ticketExGridBean.checkBoxCacheNumero}" text="#{msg.ANALYSEUR_MASQUER_NUMEROS}"
							rendered="#{ticketExGridBean.maskable}" />
					</h:panelGrid>
					<h:panelGroup id="actions" layout="block">
						<h:commandButton id="actualiser" value="#{msg.LIBELLE_BOUTON_ACTUALISER}" action="#{ticketExGridBean.reinitGrid(null)}" />
						<h:commandButton id="ouvrirPeriode" value="#{msg.ANALYSEUR_PERIODE}" action="#{analyseurExBean.windowPeriode(null)}" />
						<lv:checkBox id="ouvrirAtelier" text="#{msg.ANALYSEUR_ATELIER}" valueChangeListener="#{atelierExBean.ouvrirFenetre}">
							<f:param value="analyseur" />
						</lv:checkBox>
						<h:commandButton id="ok" value="OK" />
						<h:commandButton id="ouvrirFormat" value="#{msg.ANALYSEUR_FORMAT_APPEL}" action="#{analyseurExBean.formatAppelBean.openWindow(null)}" />
						<h:commandButton id="ouvrirFavoris" value="#{msg.ANALYSEUR_FAVORIS}" action="#{analyseurExBean.openFavoris(null)}"
							rendered="#{analyseurExBean.droitFavoris}" />
						<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{analyseurExBean.csvDownload}" />
					</h:panelGroup>

					<!-- les communications ou leurs cumuls : colonnes du format en cours -->
					<lv:gridView id="grid" binding="#{ticketExGridBean.grid}" pageSize="50" />
					<h:outputLink id="viewer" binding="#{analyseurExBean.view.viewer}" value="#{ticketExGridBean.birtUrl}"
						rendered="#{ticketExGridBean.repartition != 0}">#{msg.ANALYSEUR_GESTIONNAIRE_RAPPORTS}</h:outputLink>
					<h:inputHidden id="scrollTopState" binding="#{analyseurExBean.view.scrollTopState}" />
				</h:panelGroup>
			</h:panelGrid>

			<!-- période de l'analyse -->
			<lv:dialogWindow id="periode" binding="#{analyseurExBean.view.periode}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.ANALYSEUR_PERIODE}" />
				<h:panelGroup id="messagesPanelPeriode" layout="block">
					<h:graphicImage id="iconeInfoPeriode" binding="#{ticketExGridBean.periode.iconeInfo}" url="/resources/images/User24.png" />
					<h:outputText id="messagesPeriode" value="#{ticketExGridBean.periode.message}" />
				</h:panelGroup>
				<h:panelGrid id="dates" columns="5">
					<h:outputLabel for="dateDebut" value="#{msg.ANALYSEUR_DATE_DEBUT}" />
					<lv:dateChooser id="dateDebut" binding="#{ticketExGridBean.periode.dateDebut}" value="#{ticketExGridBean.periode.valueDateDeb}" />
					<h:selectOneMenu id="heureDeb" binding="#{ticketExGridBean.periode.heureDeb}" value="00"><f:selectItems value="#{ticketExGridBean.periode.heures}" /></h:selectOneMenu>
					<h:selectOneMenu id="minutesDeb" binding="#{ticketExGridBean.periode.minutesDeb}" value="00"><f:selectItems value="#{ticketExGridBean.periode.minutes}" /></h:selectOneMenu>
					<h:selectOneMenu id="secondesDeb" binding="#{ticketExGridBean.periode.secondesDeb}" value="00"><f:selectItems value="#{ticketExGridBean.periode.secondes}" /></h:selectOneMenu>
					<h:outputLabel for="dateFin" value="#{msg.ANALYSEUR_DATE_FIN}" />
					<lv:dateChooser id="dateFin" binding="#{ticketExGridBean.periode.dateFin}" value="#{ticketExGridBean.periode.valueDateFin}" />
					<h:selectOneMenu id="heureFin" binding="#{ticketExGridBean.periode.heureFin}" value="#{ticketExGridBean.periode.valueHeureFin}"><f:selectItems value="#{ticketExGridBean.periode.heures}" /></h:selectOneMenu>
					<h:selectOneMenu id="minutesFin" binding="#{ticketExGridBean.periode.minutesFin}" value="#{ticketExGridBean.periode.valueMinutesFin}"><f:selectItems value="#{ticketExGridBean.periode.minutes}" /></h:selectOneMenu>
					<h:selectOneMenu id="secondesFin" binding="#{ticketExGridBean.periode.secondesFin}" value="#{ticketExGridBean.periode.valueSecondesFin}"><f:selectItems value="#{ticketExGridBean.periode.secondes}" /></h:selectOneMenu>
				</h:panelGrid>
				<h:commandButton id="plusAncien" value="#{msg.ANALYSEUR_PLUS_ANCIEN}" action="#{ticketExGridBean.debut(null)}" />
				<h:commandButton id="plusRecent" value="#{msg.ANALYSEUR_PLUS_RECENT}" action="#{ticketExGridBean.fin(null)}" />
				<h:selectManyCheckbox id="jours" binding="#{ticketExGridBean.periode.jours}" value="#{ticketExGridBean.periode.jourSelectionne}">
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
					<h:selectOneMenu id="plageHeureDeb" binding="#{ticketExGridBean.periode.plageHeureDeb}" value="#{ticketExGridBean.periode.valuePlageHeureDeb}"><f:selectItems value="#{ticketExGridBean.periode.heures}" /></h:selectOneMenu>
					<h:selectOneMenu id="plageMinutesDeb" binding="#{ticketExGridBean.periode.plageMinutesDeb}" value="#{ticketExGridBean.periode.valuePlageMinutesDeb}"><f:selectItems value="#{ticketExGridBean.periode.minutes}" /></h:selectOneMenu>
					<h:selectOneMenu id="plageSecondesDeb" binding="#{ticketExGridBean.periode.plageSecondesDeb}" value="#{ticketExGridBean.periode.valuePlageSecondesDeb}"><f:selectItems value="#{ticketExGridBean.periode.secondes}" /></h:selectOneMenu>
					<h:selectOneMenu id="plageHeureFin" binding="#{ticketExGridBean.periode.plageHeureFin}" value="#{ticketExGridBean.periode.valuePlageHeureFin}"><f:selectItems value="#{ticketExGridBean.periode.heures}" /></h:selectOneMenu>
					<h:selectOneMenu id="plageMinutesFin" binding="#{ticketExGridBean.periode.plageMinutesFin}" value="#{ticketExGridBean.periode.valuePlageMinutesFin}"><f:selectItems value="#{ticketExGridBean.periode.minutes}" /></h:selectOneMenu>
					<h:selectOneMenu id="plageSecondesFin" binding="#{ticketExGridBean.periode.plageSecondesFin}" value="#{ticketExGridBean.periode.valuePlageSecondesFin}"><f:selectItems value="#{ticketExGridBean.periode.secondes}" /></h:selectOneMenu>
				</h:panelGrid>
				<h:panelGrid id="coupure" columns="7">
					<lv:checkBox id="coupureCB" binding="#{ticketExGridBean.periode.coupureCB}" text="#{msg.ANALYSEUR_COUPURE}"
						valueChangeListener="#{ticketExGridBean.periode.selectionneCoupure}" />
					<h:selectOneMenu id="coupureHeureDeb" binding="#{ticketExGridBean.periode.coupureHeureDeb}" disabled="true"><f:selectItems value="#{ticketExGridBean.periode.heures}" /></h:selectOneMenu>
					<h:selectOneMenu id="coupureMinutesDeb" binding="#{ticketExGridBean.periode.coupureMinutesDeb}" disabled="true"><f:selectItems value="#{ticketExGridBean.periode.minutes}" /></h:selectOneMenu>
					<h:selectOneMenu id="coupureSecondesDeb" binding="#{ticketExGridBean.periode.coupureSecondesDeb}" disabled="true"><f:selectItems value="#{ticketExGridBean.periode.secondes}" /></h:selectOneMenu>
					<h:selectOneMenu id="coupureHeureFin" binding="#{ticketExGridBean.periode.coupureHeureFin}" disabled="true"><f:selectItems value="#{ticketExGridBean.periode.heures}" /></h:selectOneMenu>
					<h:selectOneMenu id="coupureMinutesFin" binding="#{ticketExGridBean.periode.coupureMinutesFin}" disabled="true"><f:selectItems value="#{ticketExGridBean.periode.minutes}" /></h:selectOneMenu>
					<h:selectOneMenu id="coupureSecondesFin" binding="#{ticketExGridBean.periode.coupureSecondesFin}" disabled="true"><f:selectItems value="#{ticketExGridBean.periode.secondes}" /></h:selectOneMenu>
				</h:panelGrid>
				<h:commandButton id="validerPeriode" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{ticketExGridBean.valider(null)}" />
			</lv:dialogWindow>

			<!-- favoris : enregistrer l'analyse, la remplacer, la supprimer, en faire un tableau de bord -->
			<lv:dialogWindow id="favoris" binding="#{analyseurExBean.view.favoris}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.ANALYSEUR_FAVORIS}" />
				<h:outputText id="erreurFavoris" value="#{analyseurExBean.erreurFavoris}" />
				<h:panelGrid id="champsFavoris" columns="2">
					<h:outputLabel for="newFavoris" value="#{msg.ANALYSEUR_NOUVEAU_FAVORI}" />
					<h:inputText id="newFavoris" binding="#{analyseurExBean.view.newFavoris}" />
					<h:outputLabel for="favorisSelect" value="#{msg.ANALYSEUR_FAVORIS}" />
					<h:selectOneMenu id="favorisSelect" binding="#{analyseurExBean.view.favorisSelect}" value="-1">
						<f:selectItems value="#{analyseurExBean.favorisList}" />
					</h:selectOneMenu>
				</h:panelGrid>
				<h:commandButton id="validerFavoris" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{analyseurExBean.validerFavoris(null)}" />
				<h:commandButton id="remplacerFavoris" value="#{msg.ANALYSEUR_REMPLACER}" action="#{analyseurExBean.remplacerFavoris(null)}" />
				<h:commandButton id="supprimerFavoris" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{analyseurExBean.supprimerFavoris(null)}" />
				<h:commandButton id="ajouterTBFavoris" value="#{msg.ANALYSEUR_AJOUTER_TB}" action="#{analyseurExBean.ajouterTBFavoris(null)}" />
			</lv:dialogWindow>

			<!-- atelier : conditions sur les communications et sur l'annuaire -->
			<lv:dialogWindow id="atelier" binding="#{atelierExBean.view.fenetre}" windowState="hidden">
				<lv:dialogWindowHeader id="titreAtelier" binding="#{atelierExBean.view.titreFenetre}" captionText="#{atelierExBean.libelleAtelier}" />
				<h:panelGroup id="messagesPanelAtelier" layout="block" binding="#{atelierExBean.view.messagesPanel}">
					<h:graphicImage id="iconeInfoAtelier" binding="#{atelierExBean.view.iconeInfo}" url="/resources/images/User24.png" />
					<h:outputText id="messagesAtelier" binding="#{atelierExBean.view.messages}" value="#{atelierExBean.view.messageAAfficher}" />
				</h:panelGroup>
				<lv:gridView id="gridCommunication" binding="#{atelierExBean.view.gridCommunication}" dataSource="#{atelierExBean.dataGridCommunication}"
					cellValueChangeListener="#{atelierExBean.cellChangeGridCommunication}">
					<f:facet name="header"><h:outputText value="#{msg.ATELIER_HEADER_GRID_COMMUNICATION}" /></f:facet>
					<lv:gridEditing />
					<lv:columnSelectRow id="selectionCommunication" />
					<lv:column id="Condition">
						<lv:dropDownList id="condition" dataSource="#{atelierExBean.conditionItems}" value="#{DATA_ROW.condition}" />
					</lv:column>
					<lv:column id="Champs">
						<lv:dropDownList id="champs" dataSource="#{atelierExBean.champsCommunicationItems}" value="#{DATA_ROW.champs}" />
					</lv:column>
					<lv:column id="Operateur">
						<lv:dropDownList id="operateur" dataSource="#{atelierExBean.operateurItems}" value="#{DATA_ROW.operateur}" />
					</lv:column>
					<lv:column id="Valeur">
						<h:inputText id="valeur" value="#{DATA_ROW.valeur}" />
					</lv:column>
				</lv:gridView>
				<h:commandButton id="ajouterCommunication" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{atelierExBean.ajouterLigneGridCommunication(null)}" />
				<h:commandButton id="supprimerCommunication" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{atelierExBean.supprimerLigneGridCommunication(null)}" />
				<lv:gridView id="gridAnnuaire" binding="#{atelierExBean.view.gridAnnuaire}" dataSource="#{atelierExBean.dataGridAnnuaire}"
					cellValueChangeListener="#{atelierExBean.cellChangeGridAnnuaire}">
					<f:facet name="header"><h:outputText value="#{msg.ATELIER_HEADER_GRID_ANNUAIRE}" /></f:facet>
					<lv:gridEditing />
					<lv:columnSelectRow id="selectionAnnuaire" />
					<lv:column id="Condition">
						<lv:dropDownList id="condition" dataSource="#{atelierExBean.conditionItems}" value="#{DATA_ROW.condition}" />
					</lv:column>
					<lv:column id="Champs">
						<lv:dropDownList id="champs" dataSource="#{atelierExBean.champsAnnuaireItems}" value="#{DATA_ROW.champs}" />
					</lv:column>
					<lv:column id="Operateur">
						<lv:dropDownList id="operateur" dataSource="#{atelierExBean.operateurItems}" value="#{DATA_ROW.operateur}" />
					</lv:column>
					<lv:column id="Valeur">
						<h:inputText id="valeur" value="#{DATA_ROW.valeur}" />
					</lv:column>
				</lv:gridView>
				<h:commandButton id="ajouterAnnuaire" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{atelierExBean.ajouterLigneGridAnnuaire(null)}" />
				<h:commandButton id="supprimerAnnuaire" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{atelierExBean.supprimerLigneGridAnnuaire(null)}" />
				<lv:checkBox id="ouvrirEdition" text="#{msg.ANALYSEUR_EDITIONS}" valueChangeListener="#{atelierExBean.ouvrirEdition}">
					<f:param value="#{atelierExBean}" />
				</lv:checkBox>
				<h:commandButton id="okAtelier" value="OK" />
				<h:commandButton id="executerAtelier" value="#{msg.LIBELLE_BOUTON_EXECUTER}" action="#{atelierExBean.valider(null)}" />
			</lv:dialogWindow>

			<!-- éditions de l'atelier : les ateliers enregistrés sous un nom -->
			<lv:dialogWindow id="edition" binding="#{editionBean.view.fenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.ANALYSEUR_EDITIONS}" />
				<h:panelGroup id="messagesPanelEdition" layout="block" binding="#{editionBean.view.messagesPanel}">
					<h:graphicImage id="iconeInfoEdition" binding="#{editionBean.view.iconeInfo}" url="/resources/images/User24.png" />
					<h:outputText id="messagesEdition" binding="#{editionBean.view.messages}" value="#{editionBean.view.messageAAfficher}" />
				</h:panelGroup>
				<h:outputText id="libelleFormat" binding="#{editionBean.view.libelleFormat}" value="#{atelierExBean.libelleFormatEdition}" />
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
			<lv:dialogWindow id="formatAppel" binding="#{analyseurExBean.formatAppelBean.view.fenetreFormatAppel}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.ANALYSEUR_FORMAT_APPEL}" />
				<h:panelGroup id="messagesPanelFormat" layout="block" binding="#{analyseurExBean.formatAppelBean.view.messagesPanel}">
					<h:graphicImage id="iconeInfoFormat" binding="#{analyseurExBean.formatAppelBean.view.iconeInfo}" url="/resources/images/User24.png" />
					<h:outputText id="messagesFormat" binding="#{analyseurExBean.formatAppelBean.view.messages}"
						value="#{analyseurExBean.formatAppelBean.view.messageAAfficher}" />
				</h:panelGroup>
				<h:panelGrid id="format" columns="2">
					<lv:dropDownList id="comboFormatAppel" binding="#{analyseurExBean.formatAppelBean.view.comboFormatAppel}"
						dataSource="#{analyseurExBean.typesItems}" value="0" valueChangeListener="#{analyseurExBean.formatAppelBean.onChangeFormatAppel}" />
					<h:outputText id="libelleFormatType" binding="#{analyseurExBean.formatAppelBean.view.libelleFormatType}"
						value="#{analyseurExBean.formatAppelBean.libelleFormatType}" />
					<h:selectManyListbox id="listeGauche" binding="#{analyseurExBean.formatAppelBean.view.listeGauche}" size="10">
						<f:selectItems binding="#{analyseurExBean.formatAppelBean.view.listeGaucheSelectItems}" value="#{analyseurExBean.formatAppelBean.champsBaseAnalyseur}" />
					</h:selectManyListbox>
					<h:selectManyListbox id="listeDroite" binding="#{analyseurExBean.formatAppelBean.view.listeDroite}" size="10">
						<f:selectItems binding="#{analyseurExBean.formatAppelBean.view.listeDroiteSelectItems}" value="#{analyseurExBean.formatAppelBean.champsSelectionAnalyseur}" />
					</h:selectManyListbox>
					<h:outputText id="nbChampsListeGauche" binding="#{analyseurExBean.formatAppelBean.view.nbChampsListeGauche}"
						value="#{analyseurExBean.formatAppelBean.nbChampsGauche}" />
					<h:outputText id="nbChampsListeDroite" binding="#{analyseurExBean.formatAppelBean.view.nbChampsListeDroite}"
						value="#{analyseurExBean.formatAppelBean.nbChampsDroite}" />
				</h:panelGrid>
				<h:inputText id="champsAffiches" binding="#{analyseurExBean.formatAppelBean.view.listeDroiteInputHidden}" size="100" />
				<h:commandButton id="executerFormat" value="#{msg.LIBELLE_BOUTON_EXECUTER}" action="#{analyseurExBean.formatAppelBean.executerFormatAppel(null)}" />
				<h:commandButton id="validerFormat" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{analyseurExBean.formatAppelBean.validerFormatAppel(null)}" />
				<h:commandButton id="reinitFormat" value="#{msg.ANALYSEUR_REINITIALISER}" action="#{analyseurExBean.formatAppelBean.reinit(null)}" />
				<h:commandButton id="ouvrirFormatEdition" value="#{msg.ANALYSEUR_EDITIONS}" action="#{analyseurExBean.formatAppelBean.ourvrirFormatAppelEdition(null)}" />
			</lv:dialogWindow>

			<!-- formats d'appel enregistrés -->
			<lv:dialogWindow id="formatAppelEdition" binding="#{analyseurExBean.formatAppelBean.editionBean.view.fenetreFormatAppelEdition}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.ANALYSEUR_EDITIONS}" />
				<h:panelGroup id="messagesPanelFormatEdition" layout="block" binding="#{analyseurExBean.formatAppelBean.editionBean.view.messagesPanel}">
					<h:graphicImage id="iconeInfoFormatEdition" binding="#{analyseurExBean.formatAppelBean.editionBean.view.iconeInfo}"
						url="/resources/images/User24.png" />
					<h:outputText id="messagesFormatEdition" binding="#{analyseurExBean.formatAppelBean.editionBean.view.messages}"
						value="#{analyseurExBean.formatAppelBean.editionBean.view.messageAAfficher}" />
				</h:panelGroup>
				<h:selectManyListbox id="listeSauvegarde" binding="#{analyseurExBean.formatAppelBean.editionBean.view.listeSauvegarde}" size="6">
					<f:selectItems binding="#{analyseurExBean.formatAppelBean.editionBean.view.siListeSauvegarde}"
						value="#{analyseurExBean.formatAppelBean.editionBean.listeSauvegardeItems}" />
				</h:selectManyListbox>
				<h:panelGrid id="nomSauvegarde" columns="2">
					<h:outputLabel for="itNomSauvegarde" value="#{msg.ANALYSEUR_NOM_SAUVEGARDE}" />
					<h:inputText id="itNomSauvegarde" binding="#{analyseurExBean.formatAppelBean.editionBean.view.itNomSauvegarde}" />
				</h:panelGrid>
				<h:commandButton id="chargerFormat" value="#{msg.LIBELLE_BOUTON_CHARGER}" action="#{analyseurExBean.formatAppelBean.editionBean.charger(null)}" />
				<h:commandButton id="sauvegarderFormat" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{analyseurExBean.formatAppelBean.editionBean.sauvegarder(null)}" />
				<h:commandButton id="supprimerFormat" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{analyseurExBean.formatAppelBean.editionBean.supprimer(null)}" />
			</lv:dialogWindow>

			<!-- ticket brut d'une communication -->
			<h:inputHidden id="ticSelected" binding="#{analyseurExBean.view.ticSelected}" />
			<lv:dialogWindow id="ticBrut" binding="#{analyseurExBean.view.ticBrut}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.ANALYSEUR_TICKET_BRUT}" />
				<h:outputText id="ticBrutTexte" value="#{analyseurExBean.ticBrutSelect}" escape="false" />
				<h:commandButton id="supprimerTicBrut" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{analyseurExBean.supprimer}" />
				<h:commandButton id="fermerTicBrut" value="OK" action="#{analyseurExBean.view.ticBrut.setWindowState('hidden')}" />
			</lv:dialogWindow>
		</h:form>
	</ui:define>
</ui:composition>
