<ui:composition xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:ui="http://xmlns.jcp.org/jsf/facelets">
	<div id="menu" class="menu">
		<h:panelGroup id="configuration" layout="block" rendered="#{topBean.isProfilConf == 'true'}">
			<h2>#{msg.ID_MENU_CONFIGURATION}</h2>
			<h:panelGroup layout="block" rendered="#{menuBean.collecte}">
				<h3>#{msg.ID_MENU_COLLECTE}</h3>
				<a href="/VisualTaxeWeb/faces/Collecte/Sourceacq.jsp?provenance=menu">#{msg.ID_MENU_SOURCEACQ}</a>
				<a href="/VisualTaxeWeb/faces/Collecte/Site.jsp?provenance=menu">#{msg.ID_MENU_SITE}</a>
				<h:outputLink value="/VisualTaxeWeb/faces/Collecte/Parsae.jsp?provenance=menu" rendered="#{menuBean.chambresOption}">#{msg.ID_MENU_PARSAE}</h:outputLink>
				<a href="/VisualTaxeWeb/faces/Collecte/Sites.jsp?provenance=menu">#{msg.ID_MENU_SITES_ANNUAIRE}</a>
				<a href="/VisualTaxeWeb/faces/Collecte/Plageposte.jsp?provenance=menu">#{msg.ID_MENU_PLAGEPOSTE}</a>
				<h:outputLink value="/VisualTaxeWeb/faces/Collecte/Plageposteauto.jsp?provenance=menu" rendered="#{menuBean.plageposteauto}">#{msg.ID_MENU_PLAGEPOSTEAUTO}</h:outputLink>
				<a href="/VisualTaxeWeb/faces/Collecte/Parlibelles.jsp?provenance=menu">#{msg.ID_MENU_PARLIBELLES}</a>
				<a href="/VisualTaxeWeb/faces/Collecte/Codeaffaire.jsp?provenance=menu">#{msg.ID_MENU_CODEAFFAIRE}</a>
				<a href="/VisualTaxeWeb/faces/Collecte/Gateway.jsp?provenance=menu">#{msg.ID_MENU_GATEWAY}</a>
				<a href="/VisualTaxeWeb/faces/Collecte/Intersites.jsp?provenance=menu">#{msg.ID_MENU_INTERSITES}</a>
				<h:outputLink value="/VisualTaxeWeb/faces/Collecte/EditionFichierConfig.jsp?provenance=menu&amp;confprop=false" rendered="#{menuBean.installateur}">#{msg.ID_MENU_FICHIERS_CONFIG}</h:outputLink>
				<h:outputLink value="/VisualTaxeWeb/faces/Collecte/EditionFichierConfig.jsp?provenance=menu&amp;confprop=true" rendered="#{menuBean.installateur}">#{msg.ID_MENU_CONF_PROPERTIES}</h:outputLink>
			</h:panelGroup>
			<h:panelGroup layout="block" rendered="#{menuBean.formatsScript}">
				<h3>#{msg.ID_MENU_FORMATS}</h3>
				<a href="/VisualTaxeWeb/faces/Collecte/Formats.jsp?provenance=menu">#{msg.ID_MENU_FORMATS}</a>
				<a href="/VisualTaxeWeb/faces/Collecte/Script.jsp?provenance=menu">#{msg.ID_MENU_SCRIPT}</a>
			</h:panelGroup>
			<h:panelGroup layout="block" rendered="#{menuBean.operateur}">
				<h3>#{msg.ID_MENU_OPERATEURS}</h3>
				<a href="/VisualTaxeWeb/faces/operateurs/operateursGrid.jsp?provenance=menu">#{msg.ID_MENU_OPERATEURS}</a>
				<a href="/VisualTaxeWeb/faces/operateurs/parametresGrid.jsp?provenance=menu">#{msg.ID_MENU_PARAMETRES_OPERATEURS}</a>
				<a href="/VisualTaxeWeb/faces/operateurs/directionsGrid.jsp?provenance=menu">#{msg.ID_MENU_DIRECTIONS}</a>
			</h:panelGroup>
			<h:panelGroup layout="block" rendered="#{menuBean.faisceaux}">
				<h3>#{msg.ID_MENU_FAISCEAUX}</h3>
				<a href="/VisualTaxeWeb/faces/operateurs/faisceauxGrid.jsp?provenance=menu">#{msg.ID_MENU_FAISCEAUX}</a>
				<a href="/VisualTaxeWeb/faces/operateurs/deffaisceauGrid.jsp?provenance=menu">#{msg.ID_MENU_DEFFAISCEAU}</a>
				<a href="/VisualTaxeWeb/faces/operateurs/parfaisceauGrid.jsp?provenance=menu">#{msg.ID_MENU_PARFAISCEAU}</a>
			</h:panelGroup>
			<h:panelGroup layout="block" rendered="#{menuBean.tarification}">
				<h3>#{msg.ID_MENU_TARIFICATION}</h3>
				<a href="/VisualTaxeWeb/faces/Tarification/tarification.jsp?provenance=menu">#{msg.ID_MENU_TARIFICATION}</a>
				<a href="/VisualTaxeWeb/faces/Tarification/margnat.jsp?provenance=menu">#{msg.ID_MENU_MARGNAT}</a>
				<a href="/VisualTaxeWeb/faces/Tarification/margint.jsp?provenance=menu">#{msg.ID_MENU_MARGINT}</a>
				<a href="/VisualTaxeWeb/faces/Tarification/tarifdefaut2.jsp?provenance=menu">#{msg.ID_MENU_TARIFDEFAUT}</a>
				<a href="/VisualTaxeWeb/faces/Tarification/margcourt.jsp?provenance=menu">#{msg.ID_MENU_MARGCOURT}</a>
				<a href="/VisualTaxeWeb/faces/Tarification/margspec.jsp?provenance=menu">#{msg.ID_MENU_MARGSPEC}</a>
				<a href="/VisualTaxeWeb/faces/Tarification/parplage.jsp?provenance=menu">#{msg.ID_MENU_PARPLAGE}</a>
				<a href="/VisualTaxeWeb/faces/Tarification/definitionPlage.jsp?provenance=menu">#{msg.ID_MENU_DEFINITION_PLAGE}</a>
				<a href="/VisualTaxeWeb/faces/Tarification/feries.jsp?provenance=menu">#{msg.ID_MENU_FERIES}</a>
				<a href="/VisualTaxeWeb/faces/Tarification/remiseConsommation.jsp?provenance=menu&amp;palier=0">#{msg.ID_LAB_R_CONSOMMATION}</a>
				<a href="/VisualTaxeWeb/faces/Tarification/remiseConsommation.jsp?provenance=menu&amp;palier=1">#{msg.ID_LAB_R_CONSOMMATIONP}</a>
				<a href="/VisualTaxeWeb/faces/Tarification/remiseDuree.jsp?provenance=menu">#{msg.ID_MENU_REMISE_DUREE}</a>
				<a href="/VisualTaxeWeb/faces/Tarification/remiseSelection.jsp?provenance=menu">#{msg.ID_MENU_REMISE_SELECTION}</a>
				<a href="/VisualTaxeWeb/faces/Tarification/remiseOptimisation.jsp?provenance=menu">#{msg.ID_MENU_REMISE_OPTIMISATION}</a>
				<a href="/VisualTaxeWeb/faces/Tarification/importTableRef.jsp?provenance=menu">#{msg.ID_MENU_IMPORT_TABLE_REF}</a>
				<a href="/VisualTaxeWeb/faces/Tarification/importTarification.jsp?provenance=menu&amp;application=10&amp;table=0">#{msg.ID_MENU_IMPORT_TARIFICATION}</a>
			</h:panelGroup>
			<h:panelGroup layout="block" rendered="#{menuBean.outil}">
				<h3>#{msg.ID_MENU_OUTILS}</h3>
				<a href="/VisualTaxeWeb/faces/Planification/Planification.jsp?provenance=menu">#{msg.ID_MENU_PLANIFICATION}</a>
				<a href="/VisualTaxeWeb/faces/Journaux/journal.jsp?provenance=menu&amp;application=3&amp;filtre=3">#{msg.ID_MENU_JOURNAL}</a>
				<a href="/VisualTaxeWeb/faces/Journaux/journal.jsp?provenance=menu&amp;application=1&amp;testIntegrite=true">#{msg.ID_MENU_TEST_INTEGRITE}</a>
				<a href="/VisualTaxeWeb/faces/General/Messagerie.jsp?provenance=menu">#{msg.ID_MENU_MESSAGERIE}</a>
				<a href="/VisualTaxeWeb/faces/Journaux/journalConnexion.jsp?provenance=menu">#{msg.ID_MENU_JOURNAL_CONNEXION}</a>
				<a href="/VisualTaxeWeb/faces/Journaux/logViewer.jsp?provenance=menu">#{msg.ID_MENU_LOG_VIEWER}</a>
				<a href="/VisualTaxeWeb/faces/Outils/PurgeRecalcul.jsp?provenance=menu">#{msg.ID_MENU_PURGE_RECALCUL}</a>
				<a href="/VisualTaxeWeb/faces/Outils/Purge.jsp?provenance=menu">#{msg.ID_MENU_PURGE}</a>
				<a href="/VisualTaxeWeb/faces/Outils/Archivage.jsp?provenance=menu">#{msg.ID_MENU_ARCHIVAGE}</a>
				<a href="/VisualTaxeWeb/faces/Outils/Restauration.jsp?provenance=menu">#{msg.ID_MENU_RESTAURATION}</a>
				<h:outputLink value="/VisualTaxeWeb/faces/Outils/ImportBdd.jsp?provenance=menu" rendered="#{menuBean.installateur}">#{msg.ID_MENU_IMPORT_BDD}</h:outputLink>
				<h:outputLink value="/VisualTaxeWeb/faces/Outils/Superviseur.jsp?provenance=menu" rendered="#{menuBean.superviseur}">#{msg.ID_MENU_SUPERVISEUR}</h:outputLink>
			</h:panelGroup>
			<h:panelGroup layout="block">
				<h3>#{msg.ID_MENU_GENERAL}</h3>
				<a href="/VisualTaxeWeb/faces/General/Motpasse.jsp?provenance=menu">#{msg.ID_MENU_MOTPASSE}</a>
				<h:outputLink value="/VisualTaxeWeb/faces/General/Profil.jsp?provenance=menu" rendered="#{menuBean.installateur}">#{msg.ID_MENU_PROFIL}</h:outputLink>
				<h:outputLink value="/VisualTaxeWeb/faces/General/Pargen.jsp?provenance=menu" rendered="#{menuBean.installateur}">#{msg.ID_MENU_PARGEN}</h:outputLink>
				<h:outputLink value="/VisualTaxeWeb/faces/General/Licence.jsp?provenance=menu" rendered="#{menuBean.certificatLicence}">#{msg.ID_MENU_LICENCE}</h:outputLink>
			</h:panelGroup>
			<h:panelGroup layout="block" rendered="#{menuBean.installateur}">
				<h3>#{msg.ID_MENU_ASSISTANT}</h3>
				<a href="/VisualTaxeWeb/faces/Assistant/EtapeSource.jsp?provenance=menu">#{msg.ID_MENU_ETAPE_SOURCE}</a>
				<a href="/VisualTaxeWeb/faces/Assistant/EtapeParaOperateur.jsp?provenance=menu">#{msg.ID_MENU_ETAPE_OPERATEUR}</a>
				<a href="/VisualTaxeWeb/faces/Assistant/EtapeImportTarification.jsp?provenance=menu">#{msg.ID_MENU_ETAPE_TARIFICATION}</a>
			</h:panelGroup>
		</h:panelGroup>
		<h:panelGroup id="annuaire" layout="block" rendered="#{topBean.isProfilAnnuaire == 'true'}">
			<h2>#{msg.ID_MENU_ANNUAIRE}</h2>
			<a href="/VisualTaxeWeb/faces/Annuaire/Abonnes.jsp?provenance=menu">#{msg.ID_MENU_ABONNES}</a>
			<a href="/VisualTaxeWeb/faces/Annuaire/AbonnesEx.jsp?provenance=menu">#{msg.ID_MENU_ABONNES_EX}</a>
			<a href="/VisualTaxeWeb/faces/Annuaire/Parai.jsp?provenance=menu">#{msg.ID_MENU_PARAI}</a>
			<a href="/VisualTaxeWeb/faces/Annuaire/Domaines.jsp?provenance=menu">#{msg.ID_MENU_HIERARCHIE}</a>
			<a href="/VisualTaxeWeb/faces/Annuaire/fonction.jsp?provenance=menu">#{msg.ID_MENU_FONCTION}</a>
			<a href="/VisualTaxeWeb/faces/Annuaire/genre.jsp?provenance=menu">#{msg.ID_MENU_GENRE}</a>
			<a href="/VisualTaxeWeb/faces/Annuaire/langue.jsp?provenance=menu">#{msg.ID_MENU_LANGUE}</a>
			<a href="/VisualTaxeWeb/faces/Annuaire/frais.jsp?provenance=menu">#{msg.ID_MENU_FRAIS}</a>
			<a href="/VisualTaxeWeb/faces/Annuaire/Emailprofil.jsp?provenance=menu">#{msg.ID_MENU_EMAILPROFIL}</a>
			<a href="/VisualTaxeWeb/faces/Annuaire/LdapServeur.jsp?provenance=menu">#{msg.ID_MENU_LDAP_SERVEUR}</a>
			<a href="/VisualTaxeWeb/faces/Annuaire/LdapAnnuaire.jsp?provenance=menu">#{msg.ID_MENU_LDAP_ANNUAIRE}</a>
			<a href="/VisualTaxeWeb/faces/Annuaire/LdapClasse.jsp?provenance=menu">#{msg.ID_MENU_LDAP_CLASSE}</a>
			<a href="/VisualTaxeWeb/faces/Annuaire/LdapAttr.jsp?provenance=menu">#{msg.ID_MENU_LDAP_ATTR}</a>
		</h:panelGroup>
		<h:panelGroup id="sip" layout="block" rendered="#{topBean.isProfilSip == 'true'}">
			<h2>#{msg.ID_MENU_SIP}</h2>
			<h:panelGroup layout="block" rendered="#{menuBean.sipConf and menuBean.qosOption}">
				<a href="/VisualTaxeWeb/faces/Sip/Parsip.jsp?provenance=menu">#{msg.ID_MENU_PARSIP}</a>
				<a href="/VisualTaxeWeb/faces/Sip/Entitesip.jsp?provenance=menu&amp;trunk=0">#{msg.ID_LAB_ADRESSAGE_RESEAU}</a>
				<a href="/VisualTaxeWeb/faces/Sip/Entitesip.jsp?provenance=menu&amp;trunk=1">#{msg.ID_LAB_CONF_TRUNK}</a>
				<a href="/VisualTaxeWeb/faces/Sip/Codecs.jsp?provenance=menu">#{msg.ID_MENU_CODECS}</a>
				<a href="/VisualTaxeWeb/faces/Sip/filtreTicketSip.jsp?provenance=menu">#{msg.ID_MENU_FILTRE_TICKET_SIP}</a>
				<a href="/VisualTaxeWeb/faces/Sip/Profilqos.jsp?provenance=menu">#{msg.ID_MENU_PROFILQOS}</a>
				<a href="/VisualTaxeWeb/faces/Sip/Surveillancesip.jsp?provenance=menu">#{msg.ID_MENU_SURVEILLANCESIP}</a>
				<a href="/VisualTaxeWeb/faces/Sip/Alertesip.jsp?provenance=menu">#{msg.ID_MENU_ALERTESIP}</a>
			</h:panelGroup>
			<h:panelGroup layout="block" rendered="#{menuBean.sipAnalyse}">
				<a href="/VisualTaxeWeb/faces/Sip/AnalyseSip.jsp?provenance=menu">#{msg.ID_MENU_ANALYSE_SIP}</a>
			</h:panelGroup>
		</h:panelGroup>
		<h:panelGroup id="statistiques" layout="block" rendered="#{topBean.isProfilAnalyseur == 'true'}">
			<h2>#{msg.ID_LAB_ANALYSEUR}</h2>
			<a href="/VisualTaxeWeb/faces/Analyseur/analyseur.jsp?provenance=menu">#{msg.ID_MENU_ANALYSEUR}</a>
			<a href="/VisualTaxeWeb/faces/Analyseur/analyseurEx.jsp?provenance=menu">#{msg.ID_MENU_ANALYSEUR_EXTERNE}</a>
			<a href="/VisualTaxeWeb/faces/Analyseur/analyseurBc.jsp?provenance=menu">#{msg.ID_MENU_ANALYSEUR_BASE_CUMULEE}</a>
		</h:panelGroup>
		<h:panelGroup id="generateur" layout="block" rendered="#{topBean.isProfilGenerateur == 'true'}">
			<h2>#{msg.PROFIL_FN_GENERATEUR}</h2>
			<a href="/VisualTaxeWeb/faces/TableauDeBord/Ateliertb.jsp?provenance=menu">#{msg.ID_MENU_ATELIERTB}</a>
			<a href="/VisualTaxeWeb/faces/TableauDeBord/Editions.jsp?provenance=menu">#{msg.ID_MENU_EDITIONS}</a>
			<a href="/VisualTaxeWeb/faces/TableauDeBord/EditionPlanifie.jsp?provenance=menu">#{msg.ID_MENU_EDITIONS_PLANIFIEES}</a>
		</h:panelGroup>
		<h:panelGroup id="chambres" layout="block" rendered="#{topBean.isProfilChambres == 'true'}">
			<h2>#{msg.ID_MENU_CHAMBRES}</h2>
			<a href="/VisualTaxeWeb/faces/Chambres/chambresLibres.jsp?provenance=menu">#{msg.ID_MENU_RECEPTION}</a>
			<a href="/VisualTaxeWeb/faces/Chambres/cabinesLibres.jsp?provenance=menu">#{msg.ID_MENU_RECEPTION_CABINES}</a>
			<a href="/VisualTaxeWeb/faces/Chambres/chambres.jsp?provenance=menu&amp;expand_sbg=true">#{msg.ID_MENU_CHAMBRES}</a>
			<a href="/VisualTaxeWeb/faces/Chambres/Configuration/Sda.jsp?provenance=menu">#{msg.ID_MENU_SDA}</a>
			<a href="/VisualTaxeWeb/faces/Chambres/Configuration/Parcoutfixe.jsp?provenance=menu">#{msg.ID_MENU_PARCOUTFIXE}</a>
			<a href="/VisualTaxeWeb/faces/Chambres/Configuration/Etatsae.jsp?provenance=menu">#{msg.ID_MENU_ETATSAE}</a>
			<a href="/VisualTaxeWeb/faces/Chambres/Configuration/Etablissement/Etablissement.jsp?provenance=menu">#{msg.ID_MENU_ETABLISSEMENT}</a>
			<a href="/VisualTaxeWeb/faces/Chambres/cabines.jsp?provenance=menu&amp;expand_sbg=true">#{msg.ID_MENU_CABINES}</a>
			<a href="/VisualTaxeWeb/faces/Chambres/Configuration/familleEditor.jsp?provenance=menu">#{msg.ID_MENU_FAMILLES}</a>
			<a href="/VisualTaxeWeb/faces/Chambres/Configuration/Bouquet.jsp?provenance=menu">#{msg.ID_MENU_BOUQUET}</a>
			<a href="/VisualTaxeWeb/faces/Chambres/Configuration/Majorations.jsp?provenance=menu">#{msg.ID_MENU_MAJORATIONS}</a>
			<a href="/VisualTaxeWeb/faces/Chambres/Configuration/Devises.jsp?provenance=menu">#{msg.ID_MENU_DEVISES}</a>
			<a href="/VisualTaxeWeb/faces/Chambres/Configuration/Roomstatus.jsp?provenance=menu">#{msg.ID_MENU_ROOMSTATUS}</a>
			<a href="/VisualTaxeWeb/faces/Chambres/reservations.jsp?provenance=menu">#{msg.ID_MENU_RESERVATIONS}</a>
			<a href="/VisualTaxeWeb/faces/Chambres/Historique/HistoriqueAbonne.jsp?provenance=menu">#{msg.ID_MENU_HISTORIQUE_ABONNES}</a>
			<a href="/VisualTaxeWeb/faces/Chambres/Historique/HistoriqueCaisse.jsp?provenance=menu">#{msg.ID_MENU_HISTORIQUE_CAISSE}</a>
			<a href="/VisualTaxeWeb/faces/Chambres/Historique/HistoriqueFacture.jsp?provenance=menu">#{msg.ID_MENU_HISTORIQUE_FACTURES}</a>
			<h:outputLink value="/VisualTaxeWeb/faces/Chambres/Configuration/Partv.jsp?provenance=menu" rendered="#{menuBean.tvOption}">#{msg.ID_MENU_PARTV}</h:outputLink>
			<h:outputLink value="/VisualTaxeWeb/faces/Chambres/Configuration/Parwifi.jsp?provenance=menu" rendered="#{menuBean.wifiOption}">#{msg.ID_MENU_PARWIFI}</h:outputLink>
			<h:outputLink value="/VisualTaxeWeb/faces/Chambres/Configuration/Frontoffice.jsp?provenance=menu" rendered="#{menuBean.frontofficeOption}">#{msg.ID_MENU_FRONTOFFICE}</h:outputLink>
		</h:panelGroup>
	</div>
</ui:composition>
