<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="planification">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{planificationBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{planificationBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty planificationBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{planificationBean.view.messages}" value="#{planificationBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- les tâches : activation, fréquence et heure envoyées au planificateur par le bouton de la grille -->
			<lv:gridView id="grid" binding="#{planificationBean.view.grid}" dataSource="#{planificationBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{planificationBean.rowValueChangeListener}">
				<lv:gridEditing />
				<lv:column id="Actif">
					<f:facet name="header"><h:outputText value="#{msg.PLANIFICATION_COL_ACTIF}" /></f:facet>
					<h:selectBooleanCheckbox id="actif" value="#{DATA_ROW.actif}" />
				</lv:column>
				<lv:column id="Identification" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.PLANIFICATION_COL_TACHE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.identification}" />
				</lv:column>
				<lv:column id="Frequence">
					<f:facet name="header"><h:outputText value="#{msg.PLANIFICATION_COL_FREQUENCE}" /></f:facet>
					<lv:dropDownList id="frequence" dataSource="#{planificationBean.frequences.selectItems}" value="#{DATA_ROW.frequence}" />
				</lv:column>
				<lv:column id="Heure">
					<f:facet name="header"><h:outputText value="#{msg.PLANIFICATION_COL_HEURE}" /></f:facet>
					<lv:dropDownList id="heure" dataSource="#{planificationBean.heures}" value="#{DATA_ROW.heure}" />
				</lv:column>
			</lv:gridView>
			<h:inputHidden id="scrollTopState" binding="#{planificationBean.view.scrollTopState}" />

			<!-- la tâche exécutée maintenant, dont on ouvre les paramètres -->
			<h:panelGrid id="choixTache" columns="5">
				<h:outputLabel for="tacheSelected" value="#{msg.PLANIFICATION_COL_TACHE}" />
				<h:selectOneMenu id="tacheSelected" binding="#{planificationBean.view.tacheSelected}">
					<f:selectItems value="#{planificationBean.dataGrid}" var="t" itemValue="#{t.id}" itemLabel="#{t.identification}" />
				</h:selectOneMenu>
				<h:commandButton id="executer" value="#{msg.EXECUTER_MAINTENANT}" action="#{planificationBean.executeTache(null)}" />
				<h:commandButton id="parametres" value="#{msg.PLANIFICATION_PARAMETRES}" action="#{planificationBean.parametreTache(null)}" />
				<h:commandButton id="reinitialiser" value="#{msg.PLANIFICATION_REINITIALISER}"
					action="#{planificationBean.reinitialiserTache(null)}" />
			</h:panelGrid>

			<!-- sauvegardes : répertoire du fichier (vide : celui de l'application) -->
			<lv:dialogWindow id="sauvegarde" binding="#{planificationBean.sauvegardeBase.view.fenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.PLANIFICATION_PARAMETRES}" />
				<h:outputLabel for="cheminSauvegarde" value="#{msg.PLANIFICATION_CHEMIN_SAUVEGARDE}" />
				<h:inputText id="cheminSauvegarde" binding="#{planificationBean.sauvegardeBase.view.cheminFichier}" size="60" />
				<h:commandButton id="validerSauvegarde" value="#{msg.LIBELLE_BOUTON_VALIDER}"
					action="#{planificationBean.sauvegardeBase.view.fenetre.setWindowState('hidden')}" />
			</lv:dialogWindow>

			<!-- cohérence des communications : période et mode -->
			<lv:dialogWindow id="coherence" binding="#{coherenceComBean.view.coherenceComFenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.PLANIFCATEUR_TACHE_10}" />
				<h:panelGroup id="messagesPanelCoherence" layout="block" binding="#{coherenceComBean.view.messagesPanel}">
					<h:graphicImage id="iconeInfoCoherence" binding="#{coherenceComBean.view.iconeInfo}" url="/resources/images/User24.png" />
					<h:outputText id="messagesCoherence" binding="#{coherenceComBean.view.messages}"
						value="#{coherenceComBean.view.messageAAfficher}" />
				</h:panelGroup>
				<ui:include src="/Planification/periode.jsp">
					<ui:param name="periode" value="#{coherenceComBean.periode}" />
					<ui:param name="prefixe" value="coherence" />
				</ui:include>
				<lv:radioButton id="orphelines" binding="#{coherenceComBean.view.radioCoherenceComOrphelines}" groupName="coherenceMode"
					text="#{msg.PLANIFICATION_COHERENCE_ORPHELINES}" checked="true" />
				<lv:radioButton id="totale" binding="#{coherenceComBean.view.radioCoherenceComTotale}" groupName="coherenceMode"
					text="#{msg.PLANIFICATION_COHERENCE_TOTALE}" />
				<h:commandButton id="validerCoherence" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{coherenceComBean.valider(null)}" />
			</lv:dialogWindow>

			<!-- export des tickets bruts : période, répertoire et nom du fichier -->
			<lv:dialogWindow id="exportTicketBrut" binding="#{exportTicketBrutBean.view.fenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.PLANIFCATEUR_TACHE_14}" />
				<h:panelGroup id="messagesPanelTicketBrut" layout="block" binding="#{exportTicketBrutBean.view.messagesPanel}">
					<h:graphicImage id="iconeInfoTicketBrut" binding="#{exportTicketBrutBean.view.iconeInfo}" url="/resources/images/User24.png" />
					<h:outputText id="messagesTicketBrut" binding="#{exportTicketBrutBean.view.messages}"
						value="#{exportTicketBrutBean.view.messageAAfficher}" />
				</h:panelGroup>
				<ui:include src="/Planification/periode.jsp">
					<ui:param name="periode" value="#{exportTicketBrutBean.periode}" />
					<ui:param name="prefixe" value="ticketBrut" />
				</ui:include>
				<h:panelGrid columns="2">
					<h:outputLabel for="repertoireTicketBrut" value="#{msg.PLANIFICATION_REPERTOIRE_EXPORT}" />
					<h:inputText id="repertoireTicketBrut" binding="#{exportTicketBrutBean.view.cheminFichier}"
						value="#{exportTicketBrutBean.repExport}" size="60" />
					<h:outputLabel for="nomTicketBrut" value="#{msg.PLANIFICATION_NOM_FICHIER_EXPORT_TICKET_BRUT}" />
					<h:inputText id="nomTicketBrut" binding="#{exportTicketBrutBean.view.nomFichier}" value="#{exportTicketBrutBean.nomExport}" />
				</h:panelGrid>
				<h:commandButton id="validerTicketBrut" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{exportTicketBrutBean.valider(null)}" />
			</lv:dialogWindow>

			<!-- export de l'annuaire : répertoire et nom du fichier -->
			<lv:dialogWindow id="exportAnnuaire" binding="#{exportAnnuaireBean.view.fenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.PLANIFCATEUR_TACHE_8}" />
				<h:panelGroup id="messagesPanelAnnuaire" layout="block" binding="#{exportAnnuaireBean.view.messagesPanel}">
					<h:graphicImage id="iconeInfoAnnuaire" binding="#{exportAnnuaireBean.view.iconeInfo}" url="/resources/images/User24.png" />
					<h:outputText id="messagesAnnuaire" binding="#{exportAnnuaireBean.view.messages}"
						value="#{exportAnnuaireBean.view.messageAAfficher}" />
				</h:panelGroup>
				<h:panelGrid columns="2">
					<h:outputLabel for="repertoireAnnuaire" value="#{msg.PLANIFICATION_REPERTOIRE_EXPORT}" />
					<h:inputText id="repertoireAnnuaire" binding="#{exportAnnuaireBean.view.cheminFichier}" value="#{exportAnnuaireBean.repExport}"
						size="60" />
					<h:outputLabel for="nomAnnuaire" value="#{msg.PLANIFICATION_NOM_FICHIER_ANNUAIRE}" />
					<h:inputText id="nomAnnuaire" binding="#{exportAnnuaireBean.view.nomFichierAnnuaire}" value="#{exportAnnuaireBean.nomAnnuaire}" />
				</h:panelGrid>
				<h:commandButton id="validerAnnuaire" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{exportAnnuaireBean.valider(null)}" />
			</lv:dialogWindow>

			<!-- import de l'annuaire : la source (toutes par défaut) -->
			<lv:dialogWindow id="importAnnuaire" binding="#{importAnnuaireBean.view.fenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.PLANIFCATEUR_TACHE_7}" />
				<lv:dropDownList id="sourceImport" binding="#{importAnnuaireBean.view.sources}" dataSource="#{importAnnuaireBean.sourcesItems}"
					value="-1" />
				<h:commandButton id="validerImport" value="#{msg.LIBELLE_BOUTON_VALIDER}"
					action="#{importAnnuaireBean.view.fenetre.setWindowState('hidden')}" />
			</lv:dialogWindow>

			<!-- purge des éditions : ancienneté maximale en jours -->
			<lv:dialogWindow id="purgeEdition" binding="#{planificationBean.fenetrePurgeEdition}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.PLANIFCATEUR_TACHE_16}" />
				<h:outputLabel for="nbrJoursMax" value="#{msg.PLANIFICATION_NBR_JOURS_MAX}" />
				<h:selectOneMenu id="nbrJoursMax" binding="#{planificationBean.view.nbrJoursMax}">
					<f:selectItems value="#{planificationBean.liste10a370}" />
				</h:selectOneMenu>
				<h:commandButton id="validerPurgeEdition" value="#{msg.LIBELLE_BOUTON_VALIDER}"
					action="#{planificationBean.validerFenetreParaPurgeEdition(null)}" />
			</lv:dialogWindow>

			<!-- export night audit : répertoire, nom, format du fichier et établissement -->
			<lv:dialogWindow id="exportNightAudit" binding="#{planificationBean.exportNightAudit.view.fenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.PLANIFCATEUR_TACHE_19}" />
				<h:panelGroup id="messagesPanelNightAudit" layout="block" binding="#{planificationBean.exportNightAudit.view.messagesPanel}">
					<h:graphicImage id="iconeInfoNightAudit" binding="#{planificationBean.exportNightAudit.view.iconeInfo}"
						url="/resources/images/User24.png" />
					<h:outputText id="messagesNightAudit" binding="#{planificationBean.exportNightAudit.view.messages}"
						value="#{planificationBean.exportNightAudit.view.messageAAfficher}" />
				</h:panelGroup>
				<h:panelGrid columns="2">
					<h:outputLabel for="repertoireNightAudit" value="#{msg.PLANIFICATION_REPERTOIRE_EXPORT}" />
					<h:inputText id="repertoireNightAudit" binding="#{planificationBean.exportNightAudit.view.cheminDestination}" size="60" />
					<h:outputLabel for="nomNightAudit" value="#{msg.FICHIER}" />
					<h:inputText id="nomNightAudit" binding="#{planificationBean.exportNightAudit.view.nomFichier}" />
					<h:outputLabel for="formatNightAudit" value="#{msg.PLANIFICATION_FORMAT}" />
					<h:selectOneMenu id="formatNightAudit" binding="#{planificationBean.exportNightAudit.view.format}">
						<f:selectItem itemValue=".txt" itemLabel=".txt" />
						<f:selectItem itemValue=".csv" itemLabel=".csv" />
					</h:selectOneMenu>
					<h:outputLabel for="etablissementNightAudit" value="#{msg.ID_MENU_ETABLISSEMENT}" />
					<lv:dropDownList id="etablissementNightAudit" binding="#{planificationBean.exportNightAudit.view.etablissement}"
						dataSource="#{planificationBean.exportNightAudit.etablissementItems}" />
				</h:panelGrid>
				<h:commandButton id="validerNightAudit" value="#{msg.LIBELLE_BOUTON_VALIDER}"
					action="#{planificationBean.exportNightAudit.valider(null)}" />
			</lv:dialogWindow>

			<!-- alarme des tickets non reçus : jours de la semaine -->
			<lv:dialogWindow id="alarme" binding="#{planificationBean.alarmeTicketsNonRecus.view.fenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.PLANIFCATEUR_TACHE_20}" />
				<h:panelGroup id="messagesPanelAlarme" layout="block" binding="#{planificationBean.alarmeTicketsNonRecus.view.messagesPanel}">
					<h:graphicImage id="iconeInfoAlarme" binding="#{planificationBean.alarmeTicketsNonRecus.view.iconeInfo}"
						url="/resources/images/User24.png" />
					<h:outputText id="messagesAlarme" binding="#{planificationBean.alarmeTicketsNonRecus.view.messages}"
						value="#{planificationBean.alarmeTicketsNonRecus.view.messageAAfficher}" />
				</h:panelGroup>
				<h:panelGrid columns="7">
					<lv:checkBox id="lundi" binding="#{planificationBean.alarmeTicketsNonRecus.view.lundi}" text="#{msg.FREQUENCE_LUNDI}" />
					<lv:checkBox id="mardi" binding="#{planificationBean.alarmeTicketsNonRecus.view.mardi}" text="#{msg.FREQUENCE_MARDI}" />
					<lv:checkBox id="mercredi" binding="#{planificationBean.alarmeTicketsNonRecus.view.mercredi}" text="#{msg.FREQUENCE_MERCREDI}" />
					<lv:checkBox id="jeudi" binding="#{planificationBean.alarmeTicketsNonRecus.view.jeudi}" text="#{msg.FREQUENCE_JEUDI}" />
					<lv:checkBox id="vendredi" binding="#{planificationBean.alarmeTicketsNonRecus.view.vendredi}" text="#{msg.FREQUENCE_VENDREDI}" />
					<lv:checkBox id="samedi" binding="#{planificationBean.alarmeTicketsNonRecus.view.samedi}" text="#{msg.FREQUENCE_SAMEDI}" />
					<lv:checkBox id="dimanche" binding="#{planificationBean.alarmeTicketsNonRecus.view.dimanche}" text="#{msg.FREQUENCE_DIMANCHE}" />
				</h:panelGrid>
				<h:commandButton id="validerAlarme" value="#{msg.LIBELLE_BOUTON_VALIDER}"
					action="#{planificationBean.alarmeTicketsNonRecus.valider(null)}" />
			</lv:dialogWindow>
		</h:form>
	</ui:define>
</ui:composition>
