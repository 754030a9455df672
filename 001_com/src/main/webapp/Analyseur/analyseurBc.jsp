<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="analyseurBc">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{analyseurBcBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{analyseurBcBean.view.iconeInfo}" url="/resources/images/User24.png" />
				<h:outputText id="messages" binding="#{analyseurBcBean.view.messages}" value="#{analyseurBcBean.view.messageAAfficher}" />
			</h:panelGroup>

			<h:panelGrid id="ecran" columns="2" columnClasses="analyseurArbres,analyseurGrille">
				<h:panelGroup id="arbres" layout="block">
					<!-- les niveaux de l'annuaire : un clic analyse les communications du niveau -->
					<lv:treeView id="niveaux" binding="#{comBcTreeBean.tree}" />
					<!-- recherche d'abonnés dans le niveau choisi -->
					<h:panelGrid id="recherche" columns="2">
						<h:outputLabel for="rechercheNom" value="#{msg.ID_LIB_abonnes_nom}" />
						<h:inputText id="rechercheNom" binding="#{comBcTreeBean.recherche.nom}" />
						<h:outputLabel for="recherchePrenom" value="#{msg.ID_LIB_abonnes_prenom}" />
						<h:inputText id="recherchePrenom" binding="#{comBcTreeBean.recherche.prenom}" />
						<h:outputLabel for="recherchePoste" value="#{msg.ID_LIB_poste}" />
						<h:inputText id="recherchePoste" binding="#{comBcTreeBean.recherche.poste}" />
					</h:panelGrid>
					<h:commandButton id="rechercher" value="#{msg.RECHERCHER}" action="#{comBcTreeBean.rechercherAbonnes}" />
					<!-- les favoris de l'utilisateur -->
					<lv:treeView id="arbreFavoris" binding="#{favorisTreeBean.treeBaseCumulee}" rendered="#{analyseurBcBean.droitFavoris}" />
				</h:panelGroup>

				<h:panelGroup id="analyse" layout="block">
					<!-- type d'appel, répartition, atelier, période -->
					<h:panelGrid id="choix" columns="4">
						<h:outputLabel for="typeAppel" value="#{msg.ANALYSEUR_TYPE_APPEL}" />
						<lv:dropDownList id="typeAppel" binding="#{ticketBcGridBean.comboAppel}" dataSource="#{analyseurBcBean.typesItems}" value="0"
							valueChangeListener="#{ticketBcGridBean.onChangeType}" />
						<h:outputLabel for="repartition" value="#{msg.ANALYSEUR_REPARTITION}" />
						<lv:dropDownList id="repartition" binding="#{ticketBcGridBean.comboRepartition}" dataSource="#{analyseurBcBean.repartitionItems}"
							value="0" valueChangeListener="#{ticketBcGridBean.onChangeRepartition}" />
						<h:outputLabel for="libelleAtelier" value="#{msg.ANALYSEUR_ATELIER}" />
						<lv:dropDownList id="libelleAtelier" binding="#{atelierBcBean.view.libelleAtelier}" dataSource="#{atelierBcBean.dataAtelierLibelle}"
							value="-1" valueChangeListener="#{ticketBcGridBean.onChangeAtelierLibelle}" />
						<h:outputLabel for="lstPeriodes" value="#{msg.ANALYSEUR_PERIODE}" />
						<lv:dropDownList id="lstPeriodes" binding="#{ticketBcGridBean.lstPeriodes}" dataSource="#{analyseurBcBean.dataLstPeriode}" value="-1"
							valueChangeListener="#{ticketBcGridBean.onChangeLstPeriode}" />
						<lv:checkBox id="cacheNumero" binding="#{ticketBcGridBean.checkBoxCacheNumero}" text="#{msg.ANALYSEUR_MASQUER_NUMEROS}"
							rendered="#{ticketBcGridBean.maskable}" />
					</h:panelGrid>
					<h:panelGroup id="actions" layout="block">
						<h:commandButton id="actualiser" value="#{msg.LIBELLE_BOUTON_ACTUALISER}" action="#{ticketBcGridBean.reinitGrid(null)}" />
						<h:commandButton id="ouvrirPeriode" value="#{msg.ANALYSEUR_PERIODE}" action="#{analyseurBcBean.windowPeriode(null)}" />
						<lv:checkBox id="ouvrirAtelier" text="#{msg.ANALYSEUR_ATELIER}" valueChangeListener="#{atelierBcBean.ouvrirFenetre}">
							<f:param value="analyseur" />
						</lv:checkBox>
						<h:commandButton id="ok" value="OK" />
						<h:commandButton id="ouvrirFormat" value="#{msg.ANALYSEUR_FORMAT_APPEL}" action="#{analyseurBcBean.formatAppelBean.openWindow(null)}" />
						<h:commandButton id="ouvrirFavoris" value="#{msg.ANALYSEUR_FAVORIS}" action="#{analyseurBcBean.openFavoris(null)}"
							rendered="#{analyseurBcBean.droitFavoris}" />
						<h:commandButton id="pdf" value="PDF" actionListener="#{analyseurBcBean.pdfDownload}" />
						<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{analyseurBcBean.csvDownload}" />
					</h:panelGroup>

					<!-- les communications ou leurs cumuls : colonnes du format en cours -->
					<lv:gridView id="grid" binding="#{ticketBcGridBean.grid}" pageSize="50" />
					<h:outputLink id="viewer" binding="#{analyseurBcBean.view.viewer}" value="#{ticketBcGridBean.birtUrl}"
						rendered="#{ticketBcGridBean.repartition != 0}">#{msg.ANALYSEUR_GESTIONNAIRE_RAPPORTS}</h:outputLink>
					<h:inputHidden id="scrollTopState" binding="#{analyseurBcBean.view.scrollTopState}" />
				</h:panelGroup>
			</h:panelGrid>

			<!-- période de l'analyse -->
			<lv:dialogWindow id="periode" binding="#{analyseurBcBean.view.periode}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.ANALYSEUR_PERIODE}" />
				<h:panelGroup id="messagesPanelPeriode" layout="block">
					<h:graphicImage id="iconeInfoPeriode" binding="#{ticketBcGridBean.periode.iconeInfo}" url="/resources/images/User24.png" />
					<h:outputText id="messagesPeriode" value="#{ticketBcGridBean.periode.message}" />
				</h:panelGroup>
				<h:panelGrid id="dates" columns="5">
					<h:outputLabel for="dateDebut" value="#{msg.ANALYSEUR_DATE_DEBUT}" />
					<lv:dateChooser id="dateDebut" binding="#{ticketBcGridBean.periode.dateDebut}" value="#{ticketBcGridBean.periode.valueDateDeb}" />
					<h:selectOneMenu id="heureDeb" binding="#{ticketBcGridBean.periode.heureDeb}" value="00"><f:selectItems value="#{ticketBcGridBean.periode.heures}" /></h:selectOneMenu>
					<h:selectOneMenu id="minutesDeb" binding="#{ticketBcGridBean.periode.minutesDeb}" value="00"><f:selectItems value="#{ticketBcGridBean.periode.minutes}" /></h:selectOneMenu>
					<h:selectOneMenu id="secondesDeb" binding="#{ticketBcGridBean.periode.secondesDeb}" value="00"><f:selectItems value="#{ticketBcGridBean.periode.secondes}" /></h:selectOneMenu>
					<h:outputLabel for="dateFin" value="#{msg.ANALYSEUR_DATE_FIN}" />
					<lv:dateChooser id="dateFin" binding="#{ticketBcGridBean.periode.dateFin}" value="#{ticketBcGridBean.periode.valueDateFin}" />
					<h:selectOneMenu id="heureFin" binding="#{ticketBcGridBean.periode.heureFin}" value="#{ticketBcGridBean.periode.valueHeureFin}"><f:selectItems value="#{ticketBcGridBean.periode.heures}" /></h:selectOneMenu>
					<h:selectOneMenu id="minutesFin" binding="#{ticketBcGridBean.periode.minutesFin}" value="#{ticketBcGridBean.periode.valueMinutesFin}"><f:selectItems value="#{ticketBcGridBean.periode.minutes}" /></h:selectOneMenu>
					<h:selectOneMenu id="secondesFin" binding="#{ticketBcGridBean.periode.secondesFin}" value="#{ticketBcGridBean.periode.valueSecondesFin}"><f:selectItems value="#{ticketBcGridBean.periode.secondes}" /></h:selectOneMenu>
				</h:panelGrid>
				<h:commandButton id="plusAncien" value="#{msg.ANALYSEUR_PLUS_ANCIEN}" action="#{ticketBcGridBean.debut(null)}" />
				<h:commandButton id="plusRecent" value="#{msg.ANALYSEUR_PLUS_RECENT}" action="#{ticketBcGridBean.fin(null)}" />
				<h:selectManyCheckbox id="jours" binding="#{ticketBcGridBean.periode.jours}" value="#{ticketBcGridBean.periode.jourSelectionne}">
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
					<h:selectOneMenu id="plageHeureDeb" binding="#{ticketBcGridBean.periode.plageHeureDeb}" value="#{ticketBcGridBean.periode.valuePlageHeureDeb}"><f:selectItems value="#{ticketBcGridBean.periode.heures}" /></h:selectOneMenu>
					<h:selectOneMenu id="plageMinutesDeb" binding="#{ticketBcGridBean.periode.plageMinutesDeb}" value="#{ticketBcGridBean.periode.valuePlageMinutesDeb}"><f:selectItems value="#{ticketBcGridBean.periode.minutes}" /></h:selectOneMenu>
					<h:selectOneMenu id="plageSecondesDeb" binding="#{ticketBcGridBean.periode.plageSecondesDeb}" value="#{ticketBcGridBean.periode.valuePlageSecondesDeb}"><f:selectItems value="#{ticketBcGridBean.periode.secondes}" /></h:selectOneMenu>
					<h:selectOneMenu id="plageHeureFin" binding="#{ticketBcGridBean.periode.plageHeureFin}" value="#{ticketBcGridBean.periode.valuePlageHeureFin}"><f:selectItems value="#{ticketBcGridBean.periode.heures}" /></h:selectOneMenu>
					<h:selectOneMenu id="plageMinutesFin" binding="#{ticketBcGridBean.periode.plageMinutesFin}" value="#{ticketBcGridBean.periode.valuePlageMinutesFin}"><f:selectItems value="#{ticketBcGridBean.periode.minutes}" /></h:selectOneMenu>
					<h:selectOneMenu id="plageSecondesFin" binding="#{ticketBcGridBean.periode.plageSecondesFin}" value="#{ticketBcGridBean.periode.valuePlageSecondesFin}"><f:selectItems value="#{ticketBcGridBean.periode.secondes}" /></h:selectOneMenu>
				</h:panelGrid>
				<h:panelGrid id="coupure" columns="7">
					<lv:checkBox id="coupureCB" binding="#{ticketBcGridBean.periode.coupureCB}" text="#{msg.ANALYSEUR_COUPURE}"
						valueChangeListener="#{ticketBcGridBean.periode.selectionneCoupure}" />
					<h:selectOneMenu id="coupureHeureDeb" binding="#{ticketBcGridBean.periode.coupureHeureDeb}" disabled="true"><f:selectItems value="#{ticketBcGridBean.periode.heures}" /></h:selectOneMenu>
					<h:selectOneMenu id="coupureMinutesDeb" binding="#{ticketBcGridBean.periode.coupureMinutesDeb}" disabled="true"><f:selectItems value="#{ticketBcGridBean.periode.minutes}" /></h:selectOneMenu>
					<h:selectOneMenu id="coupureSecondesDeb" binding="#{ticketBcGridBean.periode.coupureSecondesDeb}" disabled="true"><f:selectItems value="#{ticketBcGridBean.periode.secondes}" /></h:selectOneMenu>
					<h:selectOneMenu id="coupureHeureFin" binding="#{ticketBcGridBean.periode.coupureHeureFin}" disabled="true"><f:selectItems value="#{ticketBcGridBean.periode.heures}" /></h:selectOneMenu>
					<h:selectOneMenu id="coupureMinutesFin" binding="#{ticketBcGridBean.periode.coupureMinutesFin}" disabled="true"><f:selectItems value="#{ticketBcGridBean.periode.minutes}" /></h:selectOneMenu>
					<h:selectOneMenu id="coupureSecondesFin" binding="#{ticketBcGridBean.periode.coupureSecondesFin}" disabled="true"><f:selectItems value="#{ticketBcGridBean.periode.secondes}" /></h:selectOneMenu>
				</h:panelGrid>
				<h:commandButton id="validerPeriode" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{ticketBcGridBean.valider(null)}" />
			</lv:dialogWindow>

			<!-- favoris : enregistrer l'analyse, la remplacer, la supprimer, en faire un tableau de bord -->
			<lv:dialogWindow id="favoris" binding="#{analyseurBcBean.view.favoris}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.ANALYSEUR_FAVORIS}" />
				<h:outputText id="erreurFavoris" value="#{analyseurBcBean.erreurFavoris}" />
				<h:panelGrid id="champsFavoris" columns="2">
					<h:outputLabel for="newFavoris" value="#{msg.ANALYSEUR_NOUVEAU_FAVORI}" />
					<h:inputText id="newFavoris" binding="#{analyseurBcBean.view.newFavoris}" />
					<h:outputLabel for="favorisSelect" value="#{msg.ANALYSEUR_FAVORIS}" />
					<h:selectOneMenu id="favorisSelect" binding="#{analyseurBcBean.view.favorisSelect}" value="-1">
						<f:selectItems value="#{analyseurBcBean.favorisList}" />
					</h:selectOneMenu>
				</h:panelGrid>
				<h:commandButton id="validerFavoris" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{analyseurBcBean.validerFavoris(null)}" />
				<h:commandButton id="remplacerFavoris" value="#{msg.ANALYSEUR_REMPLACER}" action="#{analyseurBcBean.remplacerFavoris(null)}" />
				<h:commandButton id="supprimerFavoris" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{analyseurBcBean.supprimerFavoris(null)}" />
				<h:commandButton id="ajouterTBFavoris" value="#{msg.ANALYSEUR_AJOUTER_TB}" action="#{analyseurBcBean.ajouterTBFavoris(null)}" />
			</lv:dialogWindow>

			<!-- atelier : conditions sur les communications et sur l'annuaire -->
			<lv:dialogWindow id="atelier" binding="#{atelierBcBean.view.fenetre}" windowState="hidden">
				<lv:dialogWindowHeader id="titreAtelier" binding="#{atelierBcBean.view.titreFenetre}" captionText="#{atelierBcBean.libelleAtelier}" />
				<h:panelGroup id="messagesPanelAtelier" layout="block" binding="#{atelierBcBean.view.messagesPanel}">
					<h:graphicImage id="iconeInfoAtelier" binding="#{atelierBcBean.view.iconeInfo}" url="/resources/images/User24.png" />
					<h:outputText id="messagesAtelier" binding="#{atelierBcBean.view.messages}" value="#{atelierBcBean.view.messageAAfficher}" />
				</h:panelGroup>
				<lv:gridView id="gridCommunication" binding="#{atelierBcBean.view.gridCommunication}" dataSource="#{atelierBcBean.dataGridCommunication}"
					cellValueChangeListener="#{atelierBcBean.cellChangeGridCommunication}">
					<f:facet name="header"><h:outputText value="#{msg.ATELIER_HEADER_GRID_COMMUNICATION}" /></f:facet>
					<lv:gridEditing />
					<lv:columnSelectRow id="selectionCommunication" />
					<lv:column id="Condition">
						<lv:dropDownList id="condition" dataSource="#{atelierBcBean.conditionItems}" value="#{DATA_ROW.condition}" />
					</lv:column>
					<lv:column id="Champs">
						<lv:dropDownList id="champs" dataSource="#{atelierBcBean.champsCommunicationItems}" value="#{DATA_ROW.champs}" />
					</lv:column>
					<lv:column id="Operateur">
						<lv:dropDownList id="operateur" dataSource="#{atelierBcBean.operateurItems}" value="#{DATA_ROW.operateur}" />
					</lv:column>
					<lv:column id="Valeur">
						<h:inputText id="valeur" value="#{DATA_ROW.valeur}" />
					</lv:column>
				</lv:gridView>
				<h:commandButton id="ajouterCommunication" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{atelierBcBean.ajouterLigneGridCommunication(null)}" />
				<h:commandButton id="supprimerCommunication" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{atelierBcBean.supprimerLigneGridCommunication(null)}" />
				<lv:gridView id="gridAnnuaire" binding="#{atelierBcBean.view.gridAnnuaire}" dataSource="#{atelierBcBean.dataGridAnnuaire}"
					cellValueChangeListener="#{atelierBcBean.cellChangeGridAnnuaire}">
					<f:facet name="header"><h:outputText value="#{msg.ATELIER_HEADER_GRID_ANNUAIRE}" /></f:facet>
					<lv:gridEditing />
					<lv:columnSelectRow id="selectionAnnuaire" />
					<lv:column id="Condition">
						<lv:dropDownList id="condition" dataSource="#{atelierBcBean.conditionItems}" value="#{DATA_ROW.condition}" />
					</lv:column>
					<lv:column id="Champs">
						<lv:dropDownList id="champs" dataSource="#{atelierBcBean.champsAnnuaireItems}" value="#{DATA_ROW.champs}" />
					</lv:column>
					<lv:column id="Operateur">
						<lv:dropDownList id="operateur" dataSource="#{atelierBcBean.operateurItems}" value="#{DATA_ROW.operateur}" />
					</lv:column>
					<lv:column id="Valeur">
						<h:inputText id="valeur" value="#{DATA_ROW.valeur}" />
					</lv:column>
				</lv:gridView>
				<h:commandButton id="ajouterAnnuaire" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{atelierBcBean.ajouterLigneGridAnnuaire(null)}" />
				<h:commandButton id="supprimerAnnuaire" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{atelierBcBean.supprimerLigneGridAnnuaire(null)}" />
				<lv:checkBox id="ouvrirEdition" text="#{msg.ANALYSEUR_EDITIONS}" valueChangeListener="#{atelierBcBean.ouvrirEdition}">
					<f:param value="#{atelierBcBean}" />
				</lv:checkBox>
				<h:commandButton id="okAtelier" value="OK" />
				<h:commandButton id="executerAtelier" value="#{msg.LIBELLE_BOUTON_EXECUTER}" action="#{atelierBcBean.valider(null)}" />
			</lv:dialogWindow>

			<!-- éditions de l'atelier : les ateliers enregistrés sous un nom -->
			<lv:dialogWindow id="edition" binding="#{editionBean.view.fenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.ANALYSEUR_EDITIONS}" />
				<h:panelGroup id="messagesPanelEdition" layout="block" binding="#{editionBean.view.messagesPanel}">
					<h:graphicImage id="iconeInfoEdition" binding="#{editionBean.view.iconeInfo}" url="/resources/images/User24.png" />
					<h:outputText id="messagesEdition" binding="#{editionBean.view.messages}" value="#{editionBean.view.messageAAfficher}" />
				</h:panelGroup>
				<h:outputText id="libelleFormat" binding="#{editionBean.view.libelleFormat}" value="#{atelierBcBean.libelleFormatEdition}" />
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
			<lv:dialogWindow id="formatAppel" binding="#{analyseurBcBean.formatAppelBean.view.fenetreFormatAppel}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.ANALYSEUR_FORMAT_APPEL}" />
				<h:panelGroup id="messagesPanelFormat" layout="block" binding="#{analyseurBcBean.formatAppelBean.view.messagesPanel}">
					<h:graphicImage id="iconeInfoFormat" binding="#{analyseurBcBean.formatAppelBean.view.iconeInfo}" url="/resources/images/User24.png" />
					<h:outputText id="messagesFormat" binding="#{analyseurBcBean.formatAppelBean.view.messages}"
						value="#{analyseurBcBean.formatAppelBean.view.messageAAfficher}" />
				</h:panelGroup>
				<h:panelGrid id="format" columns="2">
					<lv:dropDownList id="comboFormatAppel" binding="#{analyseurBcBean.formatAppelBean.view.comboFormatAppel}"
						dataSource="#{analyseurBcBean.typesItems}" value="0" valueChangeListener="#{analyseurBcBean.formatAppelBean.onChangeFormatAppel}" />
					<h:outputText id="libelleFormatType" binding="#{analyseurBcBean.formatAppelBean.view.libelleFormatType}"
						value="#{analyseurBcBean.formatAppelBean.libelleFormatType}" />
					<h:selectManyListbox id="listeGauche" binding="#{analyseurBcBean.formatAppelBean.view.listeGauche}" size="10">
						<f:selectItems binding="#{analyseurBcBean.formatAppelBean.view.listeGaucheSelectItems}" value="#{analyseurBcBean.formatAppelBean.champsBaseAnalyseur}" />
					</h:selectManyListbox>
					<h:selectManyListbox id="listeDroite" binding="#{analyseurBcBean.formatAppelBean.view.listeDroite}" size="10">
						<f:selectItems binding="#{analyseurBcBean.formatAppelBean.view.listeDroiteSelectItems}" value="#{analyseurBcBean.formatAppelBean.champsSelectionAnalyseur}" />
					</h:selectManyListbox>
					<h:outputText id="nbChampsListeGauche" binding="#{analyseurBcBean.formatAppelBean.view.nbChampsListeGauche}"
						value="#{analyseurBcBean.formatAppelBean.nbChampsGauche}" />
					<h:outputText id="nbChampsListeDroite" binding="#{analyseurBcBean.formatAppelBean.view.nbChampsListeDroite}"
						value="#{analyseurBcBean.formatAppelBean.nbChampsDroite}" />
				</h:panelGrid>
				<h:inputText id="champsAffiches" binding="#{analyseurBcBean.formatAppelBean.view.listeDroiteInputHidden}" size="100" />
				<h:commandButton id="executerFormat" value="#{msg.LIBELLE_BOUTON_EXECUTER}" action="#{analyseurBcBean.formatAppelBean.executerFormatAppel(null)}" />
				<h:commandButton id="validerFormat" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{analyseurBcBean.formatAppelBean.validerFormatAppel(null)}" />
				<h:commandButton id="reinitFormat" value="#{msg.ANALYSEUR_REINITIALISER}" action="#{analyseurBcBean.formatAppelBean.reinit(null)}" />
				<h:commandButton id="ouvrirFormatEdition" value="#{msg.ANALYSEUR_EDITIONS}" action="#{analyseurBcBean.formatAppelBean.ourvrirFormatAppelEdition(null)}" />
			</lv:dialogWindow>

			<!-- formats d'appel enregistrés -->
			<lv:dialogWindow id="formatAppelEdition" binding="#{analyseurBcBean.formatAppelBean.editionBean.view.fenetreFormatAppelEdition}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.ANALYSEUR_EDITIONS}" />
				<h:panelGroup id="messagesPanelFormatEdition" layout="block" binding="#{analyseurBcBean.formatAppelBean.editionBean.view.messagesPanel}">
					<h:graphicImage id="iconeInfoFormatEdition" binding="#{analyseurBcBean.formatAppelBean.editionBean.view.iconeInfo}"
						url="/resources/images/User24.png" />
					<h:outputText id="messagesFormatEdition" binding="#{analyseurBcBean.formatAppelBean.editionBean.view.messages}"
						value="#{analyseurBcBean.formatAppelBean.editionBean.view.messageAAfficher}" />
				</h:panelGroup>
				<h:selectManyListbox id="listeSauvegarde" binding="#{analyseurBcBean.formatAppelBean.editionBean.view.listeSauvegarde}" size="6">
					<f:selectItems binding="#{analyseurBcBean.formatAppelBean.editionBean.view.siListeSauvegarde}"
						value="#{analyseurBcBean.formatAppelBean.editionBean.listeSauvegardeItems}" />
				</h:selectManyListbox>
				<h:panelGrid id="nomSauvegarde" columns="2">
					<h:outputLabel for="itNomSauvegarde" value="#{msg.ANALYSEUR_NOM_SAUVEGARDE}" />
					<h:inputText id="itNomSauvegarde" binding="#{analyseurBcBean.formatAppelBean.editionBean.view.itNomSauvegarde}" />
				</h:panelGrid>
				<h:commandButton id="chargerFormat" value="#{msg.LIBELLE_BOUTON_CHARGER}" action="#{analyseurBcBean.formatAppelBean.editionBean.charger(null)}" />
				<h:commandButton id="sauvegarderFormat" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{analyseurBcBean.formatAppelBean.editionBean.sauvegarder(null)}" />
				<h:commandButton id="supprimerFormat" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{analyseurBcBean.formatAppelBean.editionBean.supprimer(null)}" />
			</lv:dialogWindow>

		</h:form>
	</ui:define>
</ui:composition>
