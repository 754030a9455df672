<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="profil">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{profilBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{profilBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty profilBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{profilBean.view.messages}" value="#{profilBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- actions -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{profilBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{profilBean.supprimer}" />
			</h:panelGroup>

			<!-- les profils : libellé modifiable, validé par le bouton de la grille ; le bouton de la colonne des droits
			     ouvre la fenêtre des droits du profil -->
			<lv:gridView id="grid" binding="#{profilBean.view.grid}" dataSource="#{profilBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{profilBean.rowValueChangeListener}">
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Profil__Libelle">
					<f:facet name="header"><h:outputText value="#{msg.PROFIL}" /></f:facet>
					<h:inputText id="libelle" value="#{DATA_ROW.profil.libelle}" />
				</lv:column>
				<lv:column id="FonctionLibelle" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.PROFIL_DROITS}" /></f:facet>
					<h:outputText escape="false"
						value="&lt;button type='submit' name='profil:profilSelected' value='#{DATA_ROW.profil.profil}'&gt;#{DATA_ROW.fonctionLibelle}&lt;/button&gt;" />
				</lv:column>
			</lv:gridView>
			<h:inputHidden id="profilSelected" binding="#{profilBean.view.profilSelected}" value="" valueChangeListener="#{profilBean.windowFonction}" />

			<!-- droits du profil : fonctions, droits de lecture / écriture, tableaux de bord permis -->
			<lv:dialogWindow id="windowFonction" binding="#{profilBean.view.windowFonction}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{profilBean.libelleWindowHeader}" />
				<h:panelGrid id="fonctions" columns="3">
					<lv:checkBox id="configurateur" binding="#{profilBean.view.configurateur}" text="#{msg.ID_MENU_CONFIGURATION}" valueChangeListener="#{profilBean.configurateurChange}" />
					<lv:checkBox id="configurateurUniquementCompte" binding="#{profilBean.view.configurateurUniquementCompte}" text="#{msg.PROFIL_FN_CONF_COMPTE}" valueChangeListener="#{profilBean.configurateurUniquementCompteChange}" />
					<lv:checkBox id="modifyOnlyUserPwd" binding="#{profilBean.view.modifyOnlyUserPwd}" text="#{msg.PROFIL_FN_MOTPASSE_SEUL}" valueChangeListener="#{profilBean.configurateurUniquementCompteChange}" />
					<lv:checkBox id="formatsScripts" binding="#{profilBean.view.formatsScripts}" text="#{msg.PROFIL_FN_FORMATS_SCRIPTS}" valueChangeListener="#{profilBean.updateCheckbox}" />
					<lv:checkBox id="collectDonnees" binding="#{profilBean.view.collectDonnees}" text="#{msg.ID_MENU_COLLECTE}" valueChangeListener="#{profilBean.updateCheckbox}" />
					<lv:checkBox id="operateurTarification" binding="#{profilBean.view.operateurTarification}" text="#{msg.ID_MENU_OPERATEURS}" valueChangeListener="#{profilBean.updateCheckbox}" />
					<lv:checkBox id="faisceauxRemise" binding="#{profilBean.view.faisceauxRemise}" text="#{msg.ID_MENU_FAISCEAUX}" valueChangeListener="#{profilBean.updateCheckbox}" />
					<lv:checkBox id="outilJournaux" binding="#{profilBean.view.outilJournaux}" text="#{msg.ID_MENU_OUTILS}" valueChangeListener="#{profilBean.updateCheckbox}" />
					<lv:checkBox id="tarification" binding="#{profilBean.view.tarification}" text="#{msg.ID_MENU_TARIFICATION}" valueChangeListener="#{profilBean.updateCheckbox}" />
					<lv:checkBox id="annuaireC" binding="#{profilBean.view.annuaireC}" text="#{msg.PROFIL_FN_ANNUAIRE_C}" valueChangeListener="#{profilBean.updateCheckbox}" />
					<lv:checkBox id="annuaireM" binding="#{profilBean.view.annuaireM}" text="#{msg.PROFIL_FN_ANNUAIRE_M}" valueChangeListener="#{profilBean.updateCheckbox}" />
					<lv:checkBox id="annuaireFiltreAttribut" binding="#{profilBean.view.annuaireFiltreAttribut}" text="#{msg.PROFIL_FN_ANNUAIRE_FILTRE}" valueChangeListener="#{profilBean.updateCheckbox}" />
					<lv:checkBox id="analyseur" binding="#{profilBean.view.analyseur}" text="#{msg.PROFIL_FN_ANALYSEUR}" valueChangeListener="#{profilBean.updateCheckbox}" />
					<lv:checkBox id="analyseurFavoris" binding="#{profilBean.view.analyseurFavoris}" text="#{msg.PROFIL_FN_ANALYSEUR_FAVORIS}" valueChangeListener="#{profilBean.updateCheckbox}" />
					<lv:checkBox id="analyseurTicketBrut" binding="#{profilBean.view.analyseurTicketBrut}" text="#{msg.PROFIL_FN_TICKET_BRUT}" valueChangeListener="#{profilBean.updateCheckbox}" />
					<lv:checkBox id="generateur" binding="#{profilBean.view.generateur}" text="#{msg.PROFIL_FN_GENERATEUR}" valueChangeListener="#{profilBean.updateCheckbox}" />
					<lv:checkBox id="administrateurTB" binding="#{profilBean.view.administrateurTB}" text="#{msg.PROFIL_FN_ADMIN_TB}" valueChangeListener="#{profilBean.updateCheckbox}" />
					<lv:checkBox id="tbPublic" binding="#{profilBean.view.tbPublic}" text="#{msg.PROFIL_FN_TB_PUBLIC}" valueChangeListener="#{profilBean.updateCheckbox}" />
					<lv:checkBox id="suppMasquageNum" binding="#{profilBean.view.suppMasquageNum}" text="#{msg.PROFIL_FN_MASQUAGE}" valueChangeListener="#{profilBean.updateCheckbox}" />
					<lv:checkBox id="certificatLicence" binding="#{profilBean.view.certificatLicence}" text="#{msg.ID_MENU_LICENCE}" valueChangeListener="#{profilBean.updateCheckbox}" />
					<lv:checkBox id="superviseur" binding="#{profilBean.view.superviseur}" text="#{msg.PROFIL_FN_SUPERVISEUR}" valueChangeListener="#{profilBean.updateCheckbox}" />
					<lv:checkBox id="docHelp" binding="#{profilBean.view.docHelp}" text="#{msg.PROFIL_FN_DOC}" valueChangeListener="#{profilBean.updateCheckbox}" />
					<lv:checkBox id="chambresConsultation" binding="#{profilBean.view.chambresConsultation}" text="#{msg.PROFIL_FN_CHAMBRES_CONSULTATION}" valueChangeListener="#{profilBean.updateCheckbox}" />
					<lv:checkBox id="chambresArrivee" binding="#{profilBean.view.chambresArrivee}" text="#{msg.PROFIL_FN_CHAMBRES_ARRIVEE}" valueChangeListener="#{profilBean.updateCheckbox}" />
					<lv:checkBox id="chambresDepartModification" binding="#{profilBean.view.chambresDepartModification}" text="#{msg.PROFIL_FN_CHAMBRES_DEPART}" valueChangeListener="#{profilBean.updateCheckbox}" />
					<lv:checkBox id="chambresReservation" binding="#{profilBean.view.chambresReservation}" text="#{msg.PROFIL_FN_CHAMBRES_RESERVATION}" valueChangeListener="#{profilBean.updateCheckbox}" />
					<lv:checkBox id="chambresConfigOutils" binding="#{profilBean.view.chambresConfigOutils}" text="#{msg.PROFIL_FN_CHAMBRES_CONFIG}" valueChangeListener="#{profilBean.updateCheckbox}" />
					<lv:checkBox id="chambresEditionsHistorique" binding="#{profilBean.view.chambresEditionsHistorique}" text="#{msg.PROFIL_FN_CHAMBRES_EDITIONS}" valueChangeListener="#{profilBean.updateCheckbox}" />
					<lv:checkBox id="sipConf" binding="#{profilBean.view.sipConf}" text="#{msg.PROFIL_FN_SIP_CONF}" valueChangeListener="#{profilBean.updateCheckbox}" />
					<lv:checkBox id="sipAnalyse" binding="#{profilBean.view.sipAnalyse}" text="#{msg.PROFIL_FN_SIP_ANALYSE}" valueChangeListener="#{profilBean.updateCheckbox}" />
				</h:panelGrid>
				<h:panelGrid id="lectureEcriture" columns="2">
					<h:outputLabel for="profilEmailReadWrite" value="#{msg.PROFIL_FN_EMAIL}" />
					<lv:dropDownList id="profilEmailReadWrite" binding="#{profilBean.view.profilEmailReadWrite}" dataSource="#{profilBean.model.profilEmailReadWriteItems}"
						valueChangeListener="#{profilBean.updateDdl}" />
					<h:outputLabel for="profilQosReadWrite" value="#{msg.PROFIL_FN_QOS}" />
					<lv:dropDownList id="profilQosReadWrite" binding="#{profilBean.view.profilQosReadWrite}" dataSource="#{profilBean.model.profilQosReadWriteItems}"
						valueChangeListener="#{profilBean.updateDdl}" />
					<h:outputLabel for="liensIntersitesReadWrite" value="#{msg.PROFIL_FN_INTERSITES}" />
					<lv:dropDownList id="liensIntersitesReadWrite" binding="#{profilBean.view.liensIntersitesReadWrite}" dataSource="#{profilBean.model.liensIntersitesReadWriteItems}"
						valueChangeListener="#{profilBean.updateDdl}" />
				</h:panelGrid>
				<h:panelGrid id="profilTbStd" columns="4">
					<lv:checkBox id="profilTbStdTb" binding="#{profilBean.profilTbStd.view.tb}" text="#{msg.ID_TB_LIB_3}" style="font-weight:bold;"
						valueChangeListener="#{profilBean.profilTbStd.chkTbChange}" />
					<lv:checkBox id="profilTbStdTbs0" binding="#{profilBean.profilTbStd.view.tbs[0]}" text="#{msg.ID_TB_LIB_1}"
						valueChangeListener="#{profilBean.profilTbStd.chkTbsChange}" />
					<lv:checkBox id="profilTbStdTbs1" binding="#{profilBean.profilTbStd.view.tbs[1]}" text="#{msg.ID_TB_LIB_2}"
						valueChangeListener="#{profilBean.profilTbStd.chkTbsChange}" />
					<lv:checkBox id="profilTbStdTbs2" binding="#{profilBean.profilTbStd.view.tbs[2]}" text="#{msg.ID_TB_LIB_3}"
						valueChangeListener="#{profilBean.profilTbStd.chkTbsChange}" />
					<lv:checkBox id="profilTbStdTbs3" binding="#{profilBean.profilTbStd.view.tbs[3]}" text="#{msg.ID_TB_LIB_4}"
						valueChangeListener="#{profilBean.profilTbStd.chkTbsChange}" />
					<lv:checkBox id="profilTbStdTbs4" binding="#{profilBean.profilTbStd.view.tbs[4]}" text="#{msg.ID_TB_LIB_5}"
						valueChangeListener="#{profilBean.profilTbStd.chkTbsChange}" />
					<lv:checkBox id="profilTbStdTbs5" binding="#{profilBean.profilTbStd.view.tbs[5]}" text="#{msg.ID_TB_LIB_6}"
						valueChangeListener="#{profilBean.profilTbStd.chkTbsChange}" />
					<lv:checkBox id="profilTbStdTbs6" binding="#{profilBean.profilTbStd.view.tbs[6]}" text="#{msg.ID_TB_LIB_9}"
						valueChangeListener="#{profilBean.profilTbStd.chkTbsChange}" />
					<lv:checkBox id="profilTbStdTbs7" binding="#{profilBean.profilTbStd.view.tbs[7]}" text="#{msg.ID_TB_LIB_10}"
						valueChangeListener="#{profilBean.profilTbStd.chkTbsChange}" />
				</h:panelGrid>
				<h:panelGrid id="profilTbGrp" columns="4">
					<lv:checkBox id="profilTbGrpTb" binding="#{profilBean.profilTbGrp.view.tb}" text="#{msg.ID_TB_LIB_23}" style="font-weight:bold;"
						valueChangeListener="#{profilBean.profilTbGrp.chkTbChange}" />
					<lv:checkBox id="profilTbGrpTbs0" binding="#{profilBean.profilTbGrp.view.tbs[0]}" text="#{msg.ID_TB_LIB_20}"
						valueChangeListener="#{profilBean.profilTbGrp.chkTbsChange}" />
					<lv:checkBox id="profilTbGrpTbs1" binding="#{profilBean.profilTbGrp.view.tbs[1]}" text="#{msg.ID_TB_LIB_21}"
						valueChangeListener="#{profilBean.profilTbGrp.chkTbsChange}" />
					<lv:checkBox id="profilTbGrpTbs2" binding="#{profilBean.profilTbGrp.view.tbs[2]}" text="#{msg.ID_TB_LIB_22}"
						valueChangeListener="#{profilBean.profilTbGrp.chkTbsChange}" />
					<lv:checkBox id="profilTbGrpTbs3" binding="#{profilBean.profilTbGrp.view.tbs[3]}" text="#{msg.ID_TB_LIB_24}"
						valueChangeListener="#{profilBean.profilTbGrp.chkTbsChange}" />
					<lv:checkBox id="profilTbGrpTbs4" binding="#{profilBean.profilTbGrp.view.tbs[4]}" text="#{msg.ID_TB_LIB_25}"
						valueChangeListener="#{profilBean.profilTbGrp.chkTbsChange}" />
					<lv:checkBox id="profilTbGrpTbs5" binding="#{profilBean.profilTbGrp.view.tbs[5]}" text="#{msg.ID_TB_LIB_26}"
						valueChangeListener="#{profilBean.profilTbGrp.chkTbsChange}" />
					<lv:checkBox id="profilTbGrpTbs6" binding="#{profilBean.profilTbGrp.view.tbs[6]}" text="#{msg.ID_TB_LIB_27}"
						valueChangeListener="#{profilBean.profilTbGrp.chkTbsChange}" />
					<lv:checkBox id="profilTbGrpTbs7" binding="#{profilBean.profilTbGrp.view.tbs[7]}" text="#{msg.ID_TB_LIB_28}"
						valueChangeListener="#{profilBean.profilTbGrp.chkTbsChange}" />
				</h:panelGrid>
				<h:panelGrid id="profilTbPoste" columns="4">
					<lv:checkBox id="profilTbPosteTb" binding="#{profilBean.profilTbPoste.view.tb}" text="#{msg.PROFIL_TB_POSTE}" style="font-weight:bold;"
						valueChangeListener="#{profilBean.profilTbPoste.chkTbChange}" />
					<lv:checkBox id="profilTbPosteTbs0" binding="#{profilBean.profilTbPoste.view.tbs[0]}" text="#{msg.ID_TB_LIB_41}"
						valueChangeListener="#{profilBean.profilTbPoste.chkTbsChange}" />
					<lv:checkBox id="profilTbPosteTbs1" binding="#{profilBean.profilTbPoste.view.tbs[1]}" text="#{msg.ID_TB_LIB_42}"
						valueChangeListener="#{profilBean.profilTbPoste.chkTbsChange}" />
					<lv:checkBox id="profilTbPosteTbs2" binding="#{profilBean.profilTbPoste.view.tbs[2]}" text="#{msg.ID_TB_LIB_43}"
						valueChangeListener="#{profilBean.profilTbPoste.chkTbsChange}" />
					<lv:checkBox id="profilTbPosteTbs3" binding="#{profilBean.profilTbPoste.view.tbs[3]}" text="#{msg.ID_TB_LIB_46}"
						valueChangeListener="#{profilBean.profilTbPoste.chkTbsChange}" />
					<lv:checkBox id="profilTbPosteTbs4" binding="#{profilBean.profilTbPoste.view.tbs[4]}" text="#{msg.ID_TB_LIB_47}"
						valueChangeListener="#{profilBean.profilTbPoste.chkTbsChange}" />
					<lv:checkBox id="profilTbPosteTbs5" binding="#{profilBean.profilTbPoste.view.tbs[5]}" text="#{msg.ID_TB_LIB_48}"
						valueChangeListener="#{profilBean.profilTbPoste.chkTbsChange}" />
					<lv:checkBox id="profilTbPosteTbs6" binding="#{profilBean.profilTbPoste.view.tbs[6]}" text="#{msg.ID_TB_LIB_49}"
						valueChangeListener="#{profilBean.profilTbPoste.chkTbsChange}" />
					<lv:checkBox id="profilTbPosteTbs7" binding="#{profilBean.profilTbPoste.view.tbs[7]}" text="#{msg.ID_TB_LIB_51}"
						valueChangeListener="#{profilBean.profilTbPoste.chkTbsChange}" />
				</h:panelGrid>
				<h:panelGrid id="profilTbTrafic" columns="4">
					<lv:checkBox id="profilTbTraficTb" binding="#{profilBean.profilTbTrafic.view.tb}" text="#{msg.PROFIL_TB_TRAFIC}" style="font-weight:bold;"
						valueChangeListener="#{profilBean.profilTbTrafic.chkTbChange}" />
					<lv:checkBox id="profilTbTraficTbs0" binding="#{profilBean.profilTbTrafic.view.tbs[0]}" text="#{msg.ID_TB_LIB_62}"
						valueChangeListener="#{profilBean.profilTbTrafic.chkTbsChange}" />
					<lv:checkBox id="profilTbTraficTbs1" binding="#{profilBean.profilTbTrafic.view.tbs[1]}" text="#{msg.ID_TB_LIB_60}"
						valueChangeListener="#{profilBean.profilTbTrafic.chkTbsChange}" />
					<lv:checkBox id="profilTbTraficTbs2" binding="#{profilBean.profilTbTrafic.view.tbs[2]}" text="#{msg.ID_TB_LIB_61}"
						valueChangeListener="#{profilBean.profilTbTrafic.chkTbsChange}" />
					<lv:checkBox id="profilTbTraficTbs3" binding="#{profilBean.profilTbTrafic.view.tbs[3]}" text="#{msg.ID_TB_LIB_63}"
						valueChangeListener="#{profilBean.profilTbTrafic.chkTbsChange}" />
					<lv:checkBox id="profilTbTraficTbs4" binding="#{profilBean.profilTbTrafic.view.tbs[4]}" text="#{msg.ID_TB_LIB_64}"
						valueChangeListener="#{profilBean.profilTbTrafic.chkTbsChange}" />
					<lv:checkBox id="profilTbTraficTbs5" binding="#{profilBean.profilTbTrafic.view.tbs[5]}" text="#{msg.ID_TB_LIB_65}"
						valueChangeListener="#{profilBean.profilTbTrafic.chkTbsChange}" />
					<lv:checkBox id="profilTbTraficTbs6" binding="#{profilBean.profilTbTrafic.view.tbs[6]}" text="#{msg.ID_TB_LIB_66}"
						valueChangeListener="#{profilBean.profilTbTrafic.chkTbsChange}" />
					<lv:checkBox id="profilTbTraficTbs7" binding="#{profilBean.profilTbTrafic.view.tbs[7]}" text="#{msg.ID_TB_LIB_67}"
						valueChangeListener="#{profilBean.profilTbTrafic.chkTbsChange}" />
					<lv:checkBox id="profilTbTraficTbs8" binding="#{profilBean.profilTbTrafic.view.tbs[8]}" text="#{msg.ID_TB_LIB_68}"
						valueChangeListener="#{profilBean.profilTbTrafic.chkTbsChange}" />
					<lv:checkBox id="profilTbTraficTbs9" binding="#{profilBean.profilTbTrafic.view.tbs[9]}" text="#{msg.ID_TB_LIB_90}"
						valueChangeListener="#{profilBean.profilTbTrafic.chkTbsChange}" />
					<lv:checkBox id="profilTbTraficTbs10" binding="#{profilBean.profilTbTrafic.view.tbs[10]}" text="#{msg.ID_TB_LIB_93}"
						valueChangeListener="#{profilBean.profilTbTrafic.chkTbsChange}" />
					<lv:checkBox id="profilTbTraficTbs11" binding="#{profilBean.profilTbTrafic.view.tbs[11]}" text="#{msg.ID_TB_LIB_69}"
						valueChangeListener="#{profilBean.profilTbTrafic.chkTbsChange}" />
					<lv:checkBox id="profilTbTraficTbs12" binding="#{profilBean.profilTbTrafic.view.tbs[12]}" text="#{msg.ID_TB_LIB_94}"
						valueChangeListener="#{profilBean.profilTbTrafic.chkTbsChange}" />
				</h:panelGrid>
				<h:panelGrid id="profilTbConso" columns="4">
					<lv:checkBox id="profilTbConsoTb" binding="#{profilBean.profilTbConso.view.tb}" text="#{msg.PROFIL_TB_CONSO}" style="font-weight:bold;"
						valueChangeListener="#{profilBean.profilTbConso.chkTbChange}" />
					<lv:checkBox id="profilTbConsoTbs0" binding="#{profilBean.profilTbConso.view.tbs[0]}" text="#{msg.ID_TB_LIB_81}"
						valueChangeListener="#{profilBean.profilTbConso.chkTbsChange}" />
					<lv:checkBox id="profilTbConsoTbs1" binding="#{profilBean.profilTbConso.view.tbs[1]}" text="#{msg.ID_TB_LIB_82}"
						valueChangeListener="#{profilBean.profilTbConso.chkTbsChange}" />
					<lv:checkBox id="profilTbConsoTbs2" binding="#{profilBean.profilTbConso.view.tbs[2]}" text="#{msg.ID_TB_LIB_70}"
						valueChangeListener="#{profilBean.profilTbConso.chkTbsChange}" />
					<lv:checkBox id="profilTbConsoTbs3" binding="#{profilBean.profilTbConso.view.tbs[3]}" text="#{msg.ID_TB_LIB_92}"
						valueChangeListener="#{profilBean.profilTbConso.chkTbsChange}" />
					<lv:checkBox id="profilTbConsoTbs4" binding="#{profilBean.profilTbConso.view.tbs[4]}" text="#{msg.ID_TB_LIB_500}"
						valueChangeListener="#{profilBean.profilTbConso.chkTbsChange}" />
				</h:panelGrid>
				<h:panelGrid id="profilTbSip" columns="4">
					<lv:checkBox id="profilTbSipTb" binding="#{profilBean.profilTbSip.view.tb}" text="#{msg.PROFIL_TB_SIP}" style="font-weight:bold;"
						valueChangeListener="#{profilBean.profilTbSip.chkTbChange}" />
					<lv:checkBox id="profilTbSipTbs0" binding="#{profilBean.profilTbSip.view.tbs[0]}" text="#{msg.ID_TB_LIB_100}"
						valueChangeListener="#{profilBean.profilTbSip.chkTbsChange}" />
					<lv:checkBox id="profilTbSipTbs1" binding="#{profilBean.profilTbSip.view.tbs[1]}" text="#{msg.ID_TB_LIB_101}"
						valueChangeListener="#{profilBean.profilTbSip.chkTbsChange}" />
					<lv:checkBox id="profilTbSipTbs2" binding="#{profilBean.profilTbSip.view.tbs[2]}" text="#{msg.ID_TB_LIB_103}"
						valueChangeListener="#{profilBean.profilTbSip.chkTbsChange}" />
					<lv:checkBox id="profilTbSipTbs3" binding="#{profilBean.profilTbSip.view.tbs[3]}" text="#{msg.ID_TB_LIB_104}"
						valueChangeListener="#{profilBean.profilTbSip.chkTbsChange}" />
					<lv:checkBox id="profilTbSipTbs4" binding="#{profilBean.profilTbSip.view.tbs[4]}" text="#{msg.ID_TB_LIB_105}"
						valueChangeListener="#{profilBean.profilTbSip.chkTbsChange}" />
					<lv:checkBox id="profilTbSipTbs5" binding="#{profilBean.profilTbSip.view.tbs[5]}" text="#{msg.ID_TB_LIB_102}"
						valueChangeListener="#{profilBean.profilTbSip.chkTbsChange}" />
				</h:panelGrid>
				<h:panelGrid id="profilTbChambres" columns="4">
					<lv:checkBox id="profilTbChambresTb" binding="#{profilBean.profilTbChambres.view.tb}" text="#{msg.PROFIL_TB_CHAMBRES}" style="font-weight:bold;"
						valueChangeListener="#{profilBean.profilTbChambres.chkTbChange}" />
					<lv:checkBox id="profilTbChambresTbs0" binding="#{profilBean.profilTbChambres.view.tbs[0]}" text="#{msg.ID_TB_LIB_240}"
						valueChangeListener="#{profilBean.profilTbChambres.chkTbsChange}" />
					<lv:checkBox id="profilTbChambresTbs1" binding="#{profilBean.profilTbChambres.view.tbs[1]}" text="#{msg.ID_TB_LIB_241}"
						valueChangeListener="#{profilBean.profilTbChambres.chkTbsChange}" />
					<lv:checkBox id="profilTbChambresTbs2" binding="#{profilBean.profilTbChambres.view.tbs[2]}" text="#{msg.ID_TB_LIB_242}"
						valueChangeListener="#{profilBean.profilTbChambres.chkTbsChange}" />
					<lv:checkBox id="profilTbChambresTbs3" binding="#{profilBean.profilTbChambres.view.tbs[3]}" text="#{msg.ID_TB_LIB_243}"
						valueChangeListener="#{profilBean.profilTbChambres.chkTbsChange}" />
					<lv:checkBox id="profilTbChambresTbs4" binding="#{profilBean.profilTbChambres.view.tbs[4]}" text="#{msg.ID_TB_LIB_244}"
						valueChangeListener="#{profilBean.profilTbChambres.chkTbsChange}" />
					<lv:checkBox id="profilTbChambresTbs5" binding="#{profilBean.profilTbChambres.view.tbs[5]}" text="#{msg.ID_TB_LIB_245}"
						valueChangeListener="#{profilBean.profilTbChambres.chkTbsChange}" />
				</h:panelGrid>
				<h:panelGrid id="profilTbFavoris" columns="4">
					<lv:checkBox id="profilTbFavorisTb" binding="#{profilBean.profilTbFavoris.view.tb}" text="#{msg.PROFIL_TB_FAVORIS}" style="font-weight:bold;"
						valueChangeListener="#{profilBean.profilTbFavoris.chkTbChange}" />
					<lv:checkBox id="profilTbFavorisTbs0" binding="#{profilBean.profilTbFavoris.view.tbs[0]}" text="#{msg.PROFIL_TB_FAVORIS} 1"
						valueChangeListener="#{profilBean.profilTbFavoris.chkTbsChange}" />
					<lv:checkBox id="profilTbFavorisTbs1" binding="#{profilBean.profilTbFavoris.view.tbs[1]}" text="#{msg.PROFIL_TB_FAVORIS} 2"
						valueChangeListener="#{profilBean.profilTbFavoris.chkTbsChange}" />
					<lv:checkBox id="profilTbFavorisTbs2" binding="#{profilBean.profilTbFavoris.view.tbs[2]}" text="#{msg.PROFIL_TB_FAVORIS} 3"
						valueChangeListener="#{profilBean.profilTbFavoris.chkTbsChange}" />
					<lv:checkBox id="profilTbFavorisTbs3" binding="#{profilBean.profilTbFavoris.view.tbs[3]}" text="#{msg.PROFIL_TB_FAVORIS} 4"
						valueChangeListener="#{profilBean.profilTbFavoris.chkTbsChange}" />
					<lv:checkBox id="profilTbFavorisTbs4" binding="#{profilBean.profilTbFavoris.view.tbs[4]}" text="#{msg.PROFIL_TB_FAVORIS} 5"
						valueChangeListener="#{profilBean.profilTbFavoris.chkTbsChange}" />
					<lv:checkBox id="profilTbFavorisTbs5" binding="#{profilBean.profilTbFavoris.view.tbs[5]}" text="#{msg.PROFIL_TB_FAVORIS} 6"
						valueChangeListener="#{profilBean.profilTbFavoris.chkTbsChange}" />
				</h:panelGrid>
				<h:commandButton id="validerFonction" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{profilBean.validerWindowFonction(null)}" />
			</lv:dialogWindow>
		</h:form>
	</ui:define>
</ui:composition>
