<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<!-- sans paramètres ouverts, la liste des modèles montre le premier -->
		<f:event type="preRenderView"
			listener="#{ateliertbBean.view.modele.setValue(empty ateliertbBean.view.modele.value ? ateliertbBean.modeles[0].value : ateliertbBean.view.modele.value)}" />
		<h:form id="ateliertb">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{ateliertbBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{ateliertbBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty ateliertbBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{ateliertbBean.view.messages}" value="#{ateliertbBean.view.messageAAfficher}" />
			</h:panelGroup>

			<h:panelGrid id="ecran" columns="2" columnClasses="#{ateliertbBean.syleClassTbArbre},tbAtelier">
				<h:panelGroup id="arbres" layout="block">
					<!-- l'utilisateur dont on gère les tableaux (installateur, ou droit d'administrer les tableaux des autres) -->
					<lv:dropDownList id="listeUsers" binding="#{ateliertbBean.view.listeUsers}" dataSource="#{ateliertbBean.listeUsersItems}"
						value="#{ateliertbBean.listeUsersValue}" valueChangeListener="#{ateliertbBean.onChangeListeUsers}"
						rendered="#{ateliertbBean.listeUsersRendered}" />
					<h:commandButton id="choisirUser" value="OK" rendered="#{ateliertbBean.listeUsersRendered}" />
					<!-- les types de tableaux de bord, par famille, selon les droits du profil -->
					<lv:treeView id="types" binding="#{ateliertbBean.view.tree}">
						<lv:treeNode id="familleStandard" value="#{msg.LIB_TB_STANDARD}" expanded="true" disabled="true" rendered="#{ateliertbBean.userProfilTbStandardValid}">
							<lv:treeNode id="id1" value="#{msg.ID_TB_LIB_1}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfStandardValid(0)}" />
							<lv:treeNode id="id2" value="#{msg.ID_TB_LIB_2}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfStandardValid(1)}" />
							<lv:treeNode id="id3" value="#{msg.ID_TB_LIB_3}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfStandardValid(2)}" />
							<lv:treeNode id="id4" value="#{msg.ID_TB_LIB_4}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfStandardValid(3)}" />
							<lv:treeNode id="id5" value="#{msg.ID_TB_LIB_5}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfStandardValid(4)}" />
							<lv:treeNode id="id6" value="#{msg.ID_TB_LIB_6}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfStandardValid(5)}" />
							<lv:treeNode id="id9" value="#{msg.ID_TB_LIB_9}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfStandardValid(6)}" />
							<lv:treeNode id="id10" value="#{msg.ID_TB_LIB_10}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfStandardValid(7)}" />
						</lv:treeNode>
						<lv:treeNode id="familleGroupement" value="#{msg.LIB_TB_GROUPEMENT}" expanded="true" disabled="true" rendered="#{ateliertbBean.userProfilTbGroupement}">
							<lv:treeNode id="id20" value="#{msg.ID_TB_LIB_20}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfGroupement(0)}" />
							<lv:treeNode id="id21" value="#{msg.ID_TB_LIB_21}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfGroupement(1)}" />
							<lv:treeNode id="id22" value="#{msg.ID_TB_LIB_22}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfGroupement(2)}" />
							<lv:treeNode id="id24" value="#{msg.ID_TB_LIB_24}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfGroupement(3)}" />
							<lv:treeNode id="id25" value="#{msg.ID_TB_LIB_25}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfGroupement(4)}" />
							<lv:treeNode id="id26" value="#{msg.ID_TB_LIB_26}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfGroupement(5)}" />
							<lv:treeNode id="id27" value="#{msg.ID_TB_LIB_27}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfGroupement(6)}" />
							<lv:treeNode id="id28" value="#{msg.ID_TB_LIB_28}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfGroupement(7)}" />
						</lv:treeNode>
						<lv:treeNode id="famillePoste" value="#{msg.LIB_TB_POSTE}" expanded="true" disabled="true" rendered="#{ateliertbBean.userProfilTbPoste}">
							<lv:treeNode id="id41" value="#{msg.ID_TB_LIB_41}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfPoste(0)}" />
							<lv:treeNode id="id42" value="#{msg.ID_TB_LIB_42}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfPoste(1)}" />
							<lv:treeNode id="id43" value="#{msg.ID_TB_LIB_43}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfPoste(2)}" />
							<lv:treeNode id="id46" value="#{msg.ID_TB_LIB_46}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfPoste(3)}" />
							<lv:treeNode id="id47" value="#{msg.ID_TB_LIB_47}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfPoste(4)}" />
							<lv:treeNode id="id48" value="#{msg.ID_TB_LIB_48}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfPoste(5)}" />
							<lv:treeNode id="id49" value="#{msg.ID_TB_LIB_49}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfPoste(6)}" />
							<lv:treeNode id="id51" value="#{msg.ID_TB_LIB_51}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfPoste(7)}" />
						</lv:treeNode>
						<lv:treeNode id="familleTrafic" value="#{msg.LIB_TB_ANALYSE}" expanded="true" disabled="true" rendered="#{ateliertbBean.userProfilTbTrafic}">
							<lv:treeNode id="id62" value="#{msg.ID_TB_LIB_62}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfTrafic(0)}" />
							<lv:treeNode id="id60" value="#{msg.ID_TB_LIB_60}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfTrafic(1)}" />
							<lv:treeNode id="id61" value="#{msg.ID_TB_LIB_61}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfTrafic(2)}" />
							<lv:treeNode id="id63" value="#{msg.ID_TB_LIB_63}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfTrafic(3)}" />
							<lv:treeNode id="id64" value="#{msg.ID_TB_LIB_64}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfTrafic(4)}" />
							<lv:treeNode id="id65" value="#{msg.ID_TB_LIB_65}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfTrafic(5)}" />
							<lv:treeNode id="id66" value="#{msg.ID_TB_LIB_66}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfTrafic(6)}" />
							<lv:treeNode id="id67" value="#{msg.ID_TB_LIB_67}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfTrafic(7)}" />
							<lv:treeNode id="id68" value="#{msg.ID_TB_LIB_68}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfTrafic(8) and ateliertbBean.licencePhreaking}" />
							<lv:treeNode id="id90" value="#{msg.ID_TB_LIB_90}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfTrafic(9)}" />
							<lv:treeNode id="id93" value="#{msg.ID_TB_LIB_93}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfTrafic(10)}" />
							<lv:treeNode id="id69" value="#{msg.ID_TB_LIB_69}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfTrafic(11)}" />
							<lv:treeNode id="id94" value="#{msg.ID_TB_LIB_94}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfTrafic(12)}" />
						</lv:treeNode>
						<lv:treeNode id="familleConso" value="#{msg.LIB_TB_CONSOMMATION}" expanded="true" disabled="true" rendered="#{ateliertbBean.userProfilTbConso}">
							<lv:treeNode id="id81" value="#{msg.ID_TB_LIB_81}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfConso(0)}" />
							<lv:treeNode id="id82" value="#{msg.ID_TB_LIB_82}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfConso(1) and ateliertbBean.licenceSimulation}" />
							<lv:treeNode id="id70" value="#{msg.ID_TB_LIB_70}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfConso(2)}" />
							<lv:treeNode id="id92" value="#{msg.ID_TB_LIB_92}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfConso(3)}" />
							<lv:treeNode id="id500" value="#{msg.ID_TB_LIB_500}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfConso(4)}" />
						</lv:treeNode>
						<lv:treeNode id="familleSip" value="#{msg.LIB_TB_SIP}" expanded="true" disabled="true" rendered="#{ateliertbBean.userProfilTbSip and ateliertbBean.optionSIP}">
							<lv:treeNode id="id100" value="#{msg.ID_TB_LIB_100}" action="#{ateliertbBean.selectNodeSIP}" rendered="#{ateliertbBean.isUserProfilTbOfSip(0)}" />
							<lv:treeNode id="id101" value="#{msg.ID_TB_LIB_101}" action="#{ateliertbBean.selectNodeSIP}" rendered="#{ateliertbBean.isUserProfilTbOfSip(1)}" />
							<lv:treeNode id="id103" value="#{msg.ID_TB_LIB_103}" action="#{ateliertbBean.selectNodeSIP}" rendered="#{ateliertbBean.isUserProfilTbOfSip(2)}" />
							<lv:treeNode id="id104" value="#{msg.ID_TB_LIB_104}" action="#{ateliertbBean.selectNodeSIP}" rendered="#{ateliertbBean.isUserProfilTbOfSip(3)}" />
							<lv:treeNode id="id105" value="#{msg.ID_TB_LIB_105}" action="#{ateliertbBean.selectNodeSIP}" rendered="#{ateliertbBean.isUserProfilTbOfSip(4)}" />
							<lv:treeNode id="id102" value="#{msg.ID_TB_LIB_102}" action="#{ateliertbBean.selectNodeSIP}" rendered="#{ateliertbBean.isUserProfilTbOfSip(5)}" />
						</lv:treeNode>
						<lv:treeNode id="familleChambres" value="#{msg.CHAMBRE_LIBELLE_MAJ}" expanded="true" disabled="true" rendered="#{ateliertbBean.userProfilTbChambres}">
							<lv:treeNode id="id240" value="#{msg.ID_TB_LIB_240}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfChambres(0)}" />
							<lv:treeNode id="id241" value="#{msg.ID_TB_LIB_241}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfChambres(1)}" />
							<lv:treeNode id="id242" value="#{msg.ID_TB_LIB_242}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfChambres(2)}" />
							<lv:treeNode id="id243" value="#{msg.ID_TB_LIB_243}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfChambres(3)}" />
							<lv:treeNode id="id244" value="#{msg.ID_TB_LIB_244}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfChambres(4)}" />
							<lv:treeNode id="id245" value="#{msg.ID_TB_LIB_245}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfChambres(5)}" />
						</lv:treeNode>
						<!-- les favoris de l'analyseur devenus tableaux de bord (ajoutés depuis l'analyseur) -->
						<lv:treeNode id="familleFavoris" value="#{msg.LIB_TB_FAVORIS}" expanded="true" disabled="true" rendered="#{ateliertbBean.userProfilTbFavoris}">
							<lv:treeNode id="id200" value="#{msg.SORTANTS}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfFavoris(0)}" />
							<lv:treeNode id="id201" value="#{msg.ENTRANTS}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfFavoris(1)}" />
							<lv:treeNode id="id202" value="#{msg.LOCAUX}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfFavoris(2)}" />
							<lv:treeNode id="id203" value="#{msg.SORTANTS} - #{msg.ID_LIB_comm}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfFavoris(3)}" />
							<lv:treeNode id="id204" value="#{msg.ENTRANTS} - #{msg.ID_LIB_comm}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfFavoris(4)}" />
							<lv:treeNode id="id205" value="#{msg.LOCAUX} - #{msg.ID_LIB_comm}" action="#{ateliertbBean.selectNode}" rendered="#{ateliertbBean.isUserProfilTbOfFavoris(5)}" />
						</lv:treeNode>
					</lv:treeView>
					<h:commandButton id="lienEditions" value="#{msg.ID_MENU_EDITIONS}" action="#{ateliertbBean.actionLienEditions}" />
				</h:panelGroup>

				<!-- les tableaux de bord du type choisi -->
				<h:panelGroup id="atelier" layout="block" rendered="#{not empty ateliertbBean.titre}">
					<h2><h:outputText id="titre" value="#{ateliertbBean.titre}" /></h2>
					<h:panelGroup id="actions" layout="block">
						<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{ateliertbBean.ajouter}" />
						<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{ateliertbBean.supprimer}" />
						<h:commandButton id="dupliquer" value="#{msg.ATELIERTB_DUPLIQUER}" action="#{ateliertbBean.dupliquer(null)}" />
						<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{ateliertbBean.csvDownload}" />
						<h:outputLink id="profilsEmail" value="/VisualTaxeWeb/faces/Annuaire/Emailprofil.jsp?provenance=menu&amp;adminTB=1"
							rendered="#{ateliertbBean.profilEmailable}">#{msg.ID_MENU_EMAILPROFIL}</h:outputLink>
					</h:panelGroup>

					<!-- libellé, type d'export et fréquence de planification, validés par le bouton de la grille -->
					<lv:gridView id="grid" binding="#{ateliertbBean.view.grid}" dataSource="#{ateliertbBean.dataGrid}" pageSize="50"
						rowValueChangeListener="#{ateliertbBean.rowValueChangeListener}">
						<lv:gridEditing />
						<lv:columnSelectRow id="selection" />
						<lv:column id="Ateliertb__Tableau" readOnly="true">
							<f:facet name="header"><h:outputText value="#{msg.ATELIERTB_NUMERO}" /></f:facet>
							<h:outputText value="#{DATA_ROW.ateliertb.tableau}" />
							<h:inputHidden id="ID_TORVAVEL" value="#{DATA_ROW.ateliertb.tableau}" />
						</lv:column>
						<lv:column id="Ateliertb__Libelle">
							<f:facet name="header"><h:outputText value="#{msg.LIBELLE}" /></f:facet>
							<h:inputText id="libelle" value="#{DATA_ROW.ateliertb.libelle}" />
						</lv:column>
						<lv:column id="LibelleExport">
							<f:facet name="header"><h:outputText value="#{msg.ATELIERTB_EXPORT}" /></f:facet>
							<lv:dropDownList id="export" dataSource="#{ateliertbBean.typeExport.selectItems}" value="#{DATA_ROW.libelleExport}" />
						</lv:column>
						<lv:column id="LibelleFrequence">
							<f:facet name="header"><h:outputText value="#{msg.ATELIERTB_FREQUENCE}" /></f:facet>
							<lv:dropDownList id="frequence" dataSource="#{ateliertbBean.frequences.selectItems}" value="#{DATA_ROW.libelleFrequence}" />
						</lv:column>
					</lv:gridView>
					<h:inputHidden id="scrollTopState" binding="#{ateliertbBean.view.scrollTopState}" />

					<!-- le tableau dont on règle la période, le niveau, les paramètres, l'atelier, et qu'on exécute -->
					<h:panelGrid id="choixTableau" columns="2">
						<h:outputLabel for="tbSelected" value="#{msg.ATELIERTB_TABLEAU}" />
						<h:selectOneMenu id="tbSelected" binding="#{ateliertbBean.view.tbSelected}">
							<f:selectItems value="#{ateliertbBean.dataGrid}" var="t" itemValue="#{t.ateliertb.tableau.toString()}"
								itemLabel="#{t.ateliertb.tableau}-#{t.ateliertb.libelle}" />
						</h:selectOneMenu>
					</h:panelGrid>
					<h:panelGroup id="actionsTableau" layout="block">
						<h:commandButton id="ouvrirPeriode" value="#{msg.ANALYSEUR_PERIODE}" action="#{ateliertbBean.openPeriode(null)}"
							disabled="#{not empty ateliertbBean.periodeDisabled}" />
						<h:commandButton id="ouvrirArbre" value="#{msg.ATELIERTB_NIVEAU}" action="#{ateliertbBean.openArbre(null)}"
							disabled="#{not empty ateliertbBean.annuaireDisabled}" />
						<h:commandButton id="ouvrirParam" value="#{msg.ATELIERTB_PARAMETRES}" action="#{ateliertbBean.openParam(null)}" />
						<lv:checkBox id="ouvrirAtelier" text="#{msg.ANALYSEUR_ATELIER}" valueChangeListener="#{atelierBean.ouvrirFenetre}"
							disabled="#{not empty ateliertbBean.atelierDisabled}">
							<f:param value="generateur" />
						</lv:checkBox>
						<h:commandButton id="ok" value="OK" />
						<h:commandButton id="ouvrirPerso" value="#{msg.PERSONNALISE}" action="#{ateliertbBean.openPerso(null)}"
							rendered="#{ateliertbBean.personnalisable}" />
						<h:commandButton id="ouvrirAnalysesip" value="#{msg.ID_LIB_ANALYSE_SIP}" action="#{ateliertbBean.ouvrirAnalysesipFenetre(null)}"
							rendered="#{ateliertbBean.tableauQoS}" />
						<h:commandButton id="executer" value="#{msg.LIBELLE_BOUTON_EXECUTER}" action="#{ateliertbBean.executeTB(null)}" />
					</h:panelGroup>
				</h:panelGroup>
			</h:panelGrid>

			<!-- période du tableau -->
			<lv:dialogWindow id="periode" binding="#{ateliertbBean.view.periode}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.ANALYSEUR_PERIODE}" />
				<h:panelGroup id="messagesPanelPeriode" layout="block">
					<h:graphicImage id="iconeInfoPeriode" binding="#{ateliertbBean.periode.iconeInfo}" url="/resources/images/User24.png" />
					<h:outputText id="messagesPeriode" value="#{ateliertbBean.periode.message}" />
				</h:panelGroup>
				<h:panelGrid id="dates" columns="5">
					<h:outputLabel for="dateDebut" value="#{msg.ANALYSEUR_DATE_DEBUT}" />
					<lv:dateChooser id="dateDebut" binding="#{ateliertbBean.periode.dateDebut}" value="#{ateliertbBean.periode.valueDateDeb}" />
					<h:selectOneMenu id="heureDeb" binding="#{ateliertbBean.periode.heureDeb}" value="00"><f:selectItems value="#{ateliertbBean.periode.heures}" /></h:selectOneMenu>
					<h:selectOneMenu id="minutesDeb" binding="#{ateliertbBean.periode.minutesDeb}" value="00"><f:selectItems value="#{ateliertbBean.periode.minutes}" /></h:selectOneMenu>
					<h:selectOneMenu id="secondesDeb" binding="#{ateliertbBean.periode.secondesDeb}" value="00"><f:selectItems value="#{ateliertbBean.periode.secondes}" /></h:selectOneMenu>
					<h:outputLabel for="dateFin" value="#{msg.ANALYSEUR_DATE_FIN}" />
					<lv:dateChooser id="dateFin" binding="#{ateliertbBean.periode.dateFin}" value="#{ateliertbBean.periode.valueDateFin}" />
					<h:selectOneMenu id="heureFin" binding="#{ateliertbBean.periode.heureFin}" value="#{ateliertbBean.periode.valueHeureFin}"><f:selectItems value="#{ateliertbBean.periode.heures}" /></h:selectOneMenu>
					<h:selectOneMenu id="minutesFin" binding="#{ateliertbBean.periode.minutesFin}" value="#{ateliertbBean.periode.valueMinutesFin}"><f:selectItems value="#{ateliertbBean.periode.minutes}" /></h:selectOneMenu>
					<h:selectOneMenu id="secondesFin" binding="#{ateliertbBean.periode.secondesFin}" value="#{ateliertbBean.periode.valueSecondesFin}"><f:selectItems value="#{ateliertbBean.periode.secondes}" /></h:selectOneMenu>
				</h:panelGrid>
				<h:commandButton id="plusAncien" value="#{msg.ANALYSEUR_PLUS_ANCIEN}" action="#{ateliertbBean.debut(null)}" />
				<h:commandButton id="plusRecent" value="#{msg.ANALYSEUR_PLUS_RECENT}" action="#{ateliertbBean.fin(null)}" />
				<h:commandButton id="journee" value="#{msg.ATELIERTB_JOURNEE}" action="#{ateliertbBean.initHeureDate(null)}" />
				<h:selectManyCheckbox id="jours" binding="#{ateliertbBean.periode.jours}" value="#{ateliertbBean.periode.jourSelectionne}">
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
					<h:selectOneMenu id="plageHeureDeb" binding="#{ateliertbBean.periode.plageHeureDeb}" value="#{ateliertbBean.periode.valuePlageHeureDeb}"><f:selectItems value="#{ateliertbBean.periode.heures}" /></h:selectOneMenu>
					<h:selectOneMenu id="plageMinutesDeb" binding="#{ateliertbBean.periode.plageMinutesDeb}" value="#{ateliertbBean.periode.valuePlageMinutesDeb}"><f:selectItems value="#{ateliertbBean.periode.minutes}" /></h:selectOneMenu>
					<h:selectOneMenu id="plageSecondesDeb" binding="#{ateliertbBean.periode.plageSecondesDeb}" value="#{ateliertbBean.periode.valuePlageSecondesDeb}"><f:selectItems value="#{ateliertbBean.periode.secondes}" /></h:selectOneMenu>
					<h:selectOneMenu id="plageHeureFin" binding="#{ateliertbBean.periode.plageHeureFin}" value="#{ateliertbBean.periode.valuePlageHeureFin}"><f:selectItems value="#{ateliertbBean.periode.heures}" /></h:selectOneMenu>
					<h:selectOneMenu id="plageMinutesFin" binding="#{ateliertbBean.periode.plageMinutesFin}" value="#{ateliertbBean.periode.valuePlageMinutesFin}"><f:selectItems value="#{ateliertbBean.periode.minutes}" /></h:selectOneMenu>
					<h:selectOneMenu id="plageSecondesFin" binding="#{ateliertbBean.periode.plageSecondesFin}" value="#{ateliertbBean.periode.valuePlageSecondesFin}"><f:selectItems value="#{ateliertbBean.periode.secondes}" /></h:selectOneMenu>
				</h:panelGrid>
				<h:commandButton id="toutePlage" value="#{msg.ATELIERTB_TOUTE_PLAGE}" action="#{ateliertbBean.initHeurePlage(null)}" />
				<h:panelGrid id="coupure" columns="7">
					<lv:checkBox id="coupureCB" binding="#{ateliertbBean.periode.coupureCB}" text="#{msg.ANALYSEUR_COUPURE}"
						valueChangeListener="#{ateliertbBean.periode.selectionneCoupure}" />
					<h:selectOneMenu id="coupureHeureDeb" binding="#{ateliertbBean.periode.coupureHeureDeb}" disabled="true"><f:selectItems value="#{ateliertbBean.periode.heures}" /></h:selectOneMenu>
					<h:selectOneMenu id="coupureMinutesDeb" binding="#{ateliertbBean.periode.coupureMinutesDeb}" disabled="true"><f:selectItems value="#{ateliertbBean.periode.minutes}" /></h:selectOneMenu>
					<h:selectOneMenu id="coupureSecondesDeb" binding="#{ateliertbBean.periode.coupureSecondesDeb}" disabled="true"><f:selectItems value="#{ateliertbBean.periode.secondes}" /></h:selectOneMenu>
					<h:selectOneMenu id="coupureHeureFin" binding="#{ateliertbBean.periode.coupureHeureFin}" disabled="true"><f:selectItems value="#{ateliertbBean.periode.heures}" /></h:selectOneMenu>
					<h:selectOneMenu id="coupureMinutesFin" binding="#{ateliertbBean.periode.coupureMinutesFin}" disabled="true"><f:selectItems value="#{ateliertbBean.periode.minutes}" /></h:selectOneMenu>
					<h:selectOneMenu id="coupureSecondesFin" binding="#{ateliertbBean.periode.coupureSecondesFin}" disabled="true"><f:selectItems value="#{ateliertbBean.periode.secondes}" /></h:selectOneMenu>
				</h:panelGrid>
				<h:commandButton id="validerPeriode" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{ateliertbBean.validerPeriode(null)}" />
			</lv:dialogWindow>

			<!-- période d'un tableau sur la base cumulée (mois entiers) -->
			<lv:dialogWindow id="periodeBC" binding="#{ateliertbBean.view.periodeBC}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.ANALYSEUR_PERIODE}" />
				<h:panelGroup id="messagesPanelPeriodeBC" layout="block">
					<h:graphicImage id="iconeInfoPeriodeBC" binding="#{ateliertbBean.periodeBC.iconeInfo}" url="/resources/images/User24.png" />
					<h:outputText id="messagesPeriodeBC" value="#{ateliertbBean.periodeBC.message}" />
				</h:panelGroup>
				<h:panelGrid id="datesBC" columns="2">
					<h:outputLabel for="dateDebutBC" value="#{msg.ANALYSEUR_DATE_DEBUT}" />
					<lv:dateChooser id="dateDebutBC" binding="#{ateliertbBean.periodeBC.dateDebut}" value="#{ateliertbBean.periodeBC.valueDateDeb}" />
					<h:outputLabel for="dateFinBC" value="#{msg.ANALYSEUR_DATE_FIN}" />
					<lv:dateChooser id="dateFinBC" binding="#{ateliertbBean.periodeBC.dateFin}" value="#{ateliertbBean.periodeBC.valueDateFin}" />
				</h:panelGrid>
				<h:commandButton id="plusAncienBC" value="#{msg.ANALYSEUR_PLUS_ANCIEN}" action="#{ateliertbBean.debutBC(null)}" />
				<h:commandButton id="plusRecentBC" value="#{msg.ANALYSEUR_PLUS_RECENT}" action="#{ateliertbBean.finBC(null)}" />
				<h:commandButton id="validerPeriodeBC" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{ateliertbBean.validerPeriodeBC(null)}" />
			</lv:dialogWindow>

			<!-- niveau de l'annuaire du tableau : un clic sur un domaine ou un niveau le choisit -->
			<lv:dialogWindow id="windowArbre" binding="#{ateliertbBean.view.windowArbre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.ATELIERTB_NIVEAU}" />
				<h:panelGroup id="messagesPanelArbre" layout="block">
					<h:graphicImage id="iconeInfoArbre" binding="#{ateliertbBean.arbreNiv.iconeInfo}" url="/resources/images/User24.png" />
					<h:outputText id="messagesArbre" value="#{ateliertbBean.arbreNiv.message}" />
				</h:panelGroup>
				<lv:treeView id="arbreNiveaux" binding="#{ateliertbBean.arbreNiv.tree}" />
			</lv:dialogWindow>

			<!-- paramètres du tableau, selon son type -->
			<lv:dialogWindow id="windowParam" binding="#{ateliertbBean.view.windowParam}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.ATELIERTB_PARAMETRES}" />
				<h:outputText id="controleMessage" binding="#{ateliertbBean.view.controleMessage}" />
				<h:panelGrid id="params" columns="2">
					<h:outputLabel for="repartition" value="#{msg.ANALYSEUR_REPARTITION}" rendered="#{ateliertbBean.repartition}" />
					<h:selectOneMenu id="repartition" binding="#{ateliertbBean.view.repartition}" rendered="#{ateliertbBean.repartition}">
						<f:selectItems value="#{ateliertbBean.repartitions}" />
					</h:selectOneMenu>
					<h:outputLabel for="groupement" value="#{msg.LIB_TB_GROUPEMENT}" rendered="#{ateliertbBean.groupement}" />
					<h:selectOneMenu id="groupement" binding="#{ateliertbBean.view.groupement}" rendered="#{ateliertbBean.groupement}">
						<f:selectItems value="#{ateliertbBean.groupements}" />
					</h:selectOneMenu>
					<h:outputLabel for="operateur" value="#{msg.ATELIERTB_OPERATEUR}" rendered="#{ateliertbBean.operateur}" />
					<h:selectOneMenu id="operateur" binding="#{ateliertbBean.view.operateur}" rendered="#{ateliertbBean.operateur}">
						<f:selectItems value="#{ateliertbBean.operateursActif}" />
					</h:selectOneMenu>
					<h:outputLabel for="seuil1" value="#{ateliertbBean.libelleSeuil1}" rendered="#{ateliertbBean.indicateur and ateliertbBean.seuil1}" />
					<h:selectOneMenu id="seuil1" binding="#{ateliertbBean.view.seuil1}" rendered="#{ateliertbBean.indicateur and ateliertbBean.seuil1}"
						valueChangeListener="#{ateliertbBean.onChangeSeuil}">
						<f:selectItems value="#{ateliertbBean.seuil1Item}" />
					</h:selectOneMenu>
					<h:outputLabel for="seuil2" value="#{ateliertbBean.libelleSeuil2}" rendered="#{ateliertbBean.indicateur and ateliertbBean.seuil2}" />
					<h:selectOneMenu id="seuil2" binding="#{ateliertbBean.view.seuil2}" rendered="#{ateliertbBean.indicateur and ateliertbBean.seuil2}"
						valueChangeListener="#{ateliertbBean.onChangeSeuil}">
						<f:selectItems value="#{ateliertbBean.seuil2Item}" />
					</h:selectOneMenu>
					<h:outputLabel for="seuil3" value="#{ateliertbBean.libelleSeuil3}" rendered="#{ateliertbBean.indicateur and ateliertbBean.seuil3}" />
					<h:selectOneMenu id="seuil3" binding="#{ateliertbBean.view.seuil3}" rendered="#{ateliertbBean.indicateur and ateliertbBean.seuil3}"
						valueChangeListener="#{ateliertbBean.onChangeSeuil}">
						<f:selectItems value="#{ateliertbBean.seuil3Item}" />
					</h:selectOneMenu>
					<h:outputLabel for="seuil4" value="#{ateliertbBean.libelleSeuil4}" rendered="#{ateliertbBean.indicateur and ateliertbBean.seuil4}" />
					<h:selectOneMenu id="seuil4" binding="#{ateliertbBean.view.seuil4}" rendered="#{ateliertbBean.indicateur and ateliertbBean.seuil4}"
						valueChangeListener="#{ateliertbBean.onChangeSeuil}">
						<f:selectItems value="#{ateliertbBean.seuil4Item}" />
					</h:selectOneMenu>
					<h:outputLabel for="seuil5" value="#{ateliertbBean.libelleSeuil5}" rendered="#{ateliertbBean.indicateur and ateliertbBean.seuil5}" />
					<h:selectOneMenu id="seuil5" binding="#{ateliertbBean.view.seuil5}" rendered="#{ateliertbBean.indicateur and ateliertbBean.seuil5}">
						<f:selectItems value="#{ateliertbBean.seuil5Item}" />
					</h:selectOneMenu>
					<h:outputLabel for="coeff" value="#{msg.ATELIERTB_COEFF}" rendered="#{ateliertbBean.indicateur and ateliertbBean.coeffMulti}" />
					<h:inputText id="coeff" binding="#{ateliertbBean.view.coeff}" rendered="#{ateliertbBean.indicateur and ateliertbBean.coeffMulti}" />
					<h:outputLabel for="site" value="#{msg.ID_MENU_SITE}" rendered="#{ateliertbBean.parfaisceaux}" />
					<h:selectOneMenu id="site" binding="#{ateliertbBean.view.site}" rendered="#{ateliertbBean.parfaisceaux}">
						<f:selectItems value="#{ateliertbBean.sites}" />
					</h:selectOneMenu>
					<h:outputLabel for="faisceau" value="#{msg.ID_MENU_DEFFAISCEAU}" rendered="#{ateliertbBean.parfaisceaux}" />
					<h:selectOneMenu id="faisceau" binding="#{ateliertbBean.view.faisceau}" rendered="#{ateliertbBean.parfaisceaux}">
						<f:selectItems value="#{ateliertbBean.faisceaux}" />
					</h:selectOneMenu>
					<h:outputLabel for="typeFlux" value="#{msg.ID_LAB_SIP_FLUX}" rendered="#{ateliertbBean.typeFlux}" />
					<h:selectOneMenu id="typeFlux" binding="#{ateliertbBean.view.typeFlux}" rendered="#{ateliertbBean.typeFlux}">
						<f:selectItems value="#{ateliertbBean.typeFluxItem}" />
					</h:selectOneMenu>
					<h:outputLabel for="sources" value="#{msg.SOURCEACQ_SOURCE}" rendered="#{ateliertbBean.sourceacq}" />
					<h:selectOneMenu id="sources" binding="#{ateliertbBean.view.sources}" rendered="#{ateliertbBean.sourceacq}">
						<f:selectItems value="#{ateliertbBean.sources}" />
					</h:selectOneMenu>
					<h:outputLabel for="parsip" value="#{msg.ID_MENU_PARSIP}" rendered="#{ateliertbBean.sourceacq and ateliertbBean.parsip}" />
					<h:selectOneMenu id="parsip" binding="#{ateliertbBean.view.parsip}" rendered="#{ateliertbBean.sourceacq and ateliertbBean.parsip}">
						<f:selectItems value="#{ateliertbBean.parsipList}" />
					</h:selectOneMenu>
					<h:outputLabel for="liens" value="#{msg.ID_MENU_INTERSITES}" rendered="#{ateliertbBean.liens}" />
					<h:selectOneMenu id="liens" binding="#{ateliertbBean.view.liens}" rendered="#{ateliertbBean.liens}">
						<f:selectItems value="#{ateliertbBean.liensIntersites}" />
					</h:selectOneMenu>
					<h:outputLabel for="etablissement" value="#{msg.ID_MENU_ETABLISSEMENT}" rendered="#{ateliertbBean.chambre}" />
					<h:selectOneMenu id="etablissement" binding="#{ateliertbBean.view.etablissement}" rendered="#{ateliertbBean.chambre}">
						<f:selectItems value="#{ateliertbBean.etablissements}" />
					</h:selectOneMenu>
					<h:outputLabel for="modeleChambre" value="#{msg.ATELIERTB_MODELE}" rendered="#{ateliertbBean.chambreModele}" />
					<h:selectOneMenu id="modeleChambre" binding="#{ateliertbBean.view.modeleChambre}" rendered="#{ateliertbBean.chambreModele}">
						<f:selectItems value="#{ateliertbBean.modeleChambre}" />
					</h:selectOneMenu>
					<h:outputLabel for="tracable" value="#{msg.ATELIERTB_TRACABILITE}" rendered="#{ateliertbBean.chambreModele and ateliertbBean.tracabiliteRendered}" />
					<h:selectOneMenu id="tracable" binding="#{ateliertbBean.view.tracable}" rendered="#{ateliertbBean.chambreModele and ateliertbBean.tracabiliteRendered}">
						<f:selectItems value="#{ateliertbBean.tracabilite}" />
					</h:selectOneMenu>
					<h:outputLabel for="parplage" value="#{msg.ID_MENU_PARPLAGE}" rendered="#{ateliertbBean.simulation}" />
					<h:selectOneMenu id="parplage" binding="#{ateliertbBean.view.parplage}" rendered="#{ateliertbBean.simulation}">
						<f:selectItems value="#{ateliertbBean.parplages}" />
					</h:selectOneMenu>
					<h:outputLabel for="reference" value="#{msg.ATELIERTB_REFERENCE}" rendered="#{ateliertbBean.reference}" />
					<h:selectOneMenu id="reference" binding="#{ateliertbBean.view.reference}" rendered="#{ateliertbBean.reference}">
						<f:selectItems value="#{ateliertbBean.referenceItem}" />
					</h:selectOneMenu>
					<h:outputLabel for="profilsQos" value="#{msg.ID_MENU_PROFILQOS}" rendered="#{ateliertbBean.profilQoS}" />
					<h:selectOneMenu id="profilsQos" binding="#{ateliertbBean.view.profilsQos}" rendered="#{ateliertbBean.profilQoS}">
						<f:selectItems value="#{ateliertbBean.profilqos}" />
					</h:selectOneMenu>
					<h:outputLabel for="typeFluxQos" value="#{msg.ID_LAB_SIP_FLUX}" rendered="#{ateliertbBean.qosTypeFlux}" />
					<h:selectOneMenu id="typeFluxQos" binding="#{ateliertbBean.view.typeFluxQos}" rendered="#{ateliertbBean.qosTypeFlux}">
						<f:selectItems value="#{ateliertbBean.typeFluxQos}" />
					</h:selectOneMenu>
					<h:outputLabel for="modeAppel" value="#{msg.ATELIERTB_MODE_APPEL}" rendered="#{ateliertbBean.filtre and ateliertbBean.modeAppel}" />
					<h:selectOneMenu id="modeAppel" binding="#{ateliertbBean.view.modeAppel}" rendered="#{ateliertbBean.filtre and ateliertbBean.modeAppel}">
						<f:selectItems value="#{ateliertbBean.modeAppelItems}" />
					</h:selectOneMenu>
					<h:outputLabel for="modele" value="#{msg.ATELIERTB_MODELE}" rendered="#{ateliertbBean.gestionModeles}" />
					<h:selectOneMenu id="modele" binding="#{ateliertbBean.view.modele}" rendered="#{ateliertbBean.gestionModeles}"
						valueChangeListener="#{ateliertbBean.onChangeModele}">
						<f:selectItems value="#{ateliertbBean.modeles}" />
					</h:selectOneMenu>
					<h:outputLabel for="groupePar" value="#{msg.ATELIERTB_GROUPE_PAR}" rendered="#{ateliertbBean.gestionModeles and ateliertbBean.groupePar}" />
					<h:selectOneMenu id="groupePar" binding="#{ateliertbBean.view.groupePar}" rendered="#{ateliertbBean.gestionModeles and ateliertbBean.groupePar}">
						<f:selectItems value="#{ateliertbBean.groupeParItems}" />
					</h:selectOneMenu>
					<h:outputLabel for="rupture" value="#{msg.ATELIERTB_RUPTURE}"
						rendered="#{ateliertbBean.gestionModeles and not ateliertbBean.sautDePagesDisabled and ateliertbBean.useRupture}" />
					<h:selectOneMenu id="rupture" binding="#{ateliertbBean.view.rupture}"
						rendered="#{ateliertbBean.gestionModeles and not ateliertbBean.sautDePagesDisabled and ateliertbBean.useRupture}">
						<f:selectItems value="#{ateliertbBean.rupture}" />
					</h:selectOneMenu>
					<h:outputLabel for="sautDePage" value="#{msg.ATELIERTB_SAUT_PAGE}" rendered="#{ateliertbBean.gestionModeles and not ateliertbBean.sautDePagesDisabled}" />
					<h:selectOneMenu id="sautDePage" binding="#{ateliertbBean.view.sautDePage}" rendered="#{ateliertbBean.gestionModeles and not ateliertbBean.sautDePagesDisabled}">
						<f:selectItems value="#{ateliertbBean.sautDePage}" />
					</h:selectOneMenu>
					<lv:checkBox id="coutFixe" binding="#{ateliertbBean.view.coutFixe}" text="#{msg.ID_LAB_COUTFIXE_HT}"
						rendered="#{ateliertbBean.gestionModeles and ateliertbBean.coutFixeRendered}" disabled="#{ateliertbBean.coutFixeDisabled}" />
					<h:inputText id="montantCoutFixe" binding="#{ateliertbBean.view.montantCoutFixe}"
						rendered="#{ateliertbBean.gestionModeles and ateliertbBean.coutFixeRendered}" disabled="#{ateliertbBean.coutFixeDisabled}" />
					<!-- recherche d'un abonné du niveau (types qui la demandent) -->
					<h:outputLabel for="recherche" value="#{msg.RECHERCHER}" rendered="#{ateliertbBean.rechercheAbonnes}" />
					<h:panelGroup id="rechercheAbonnes" rendered="#{ateliertbBean.rechercheAbonnes}">
						<h:inputText id="recherche" binding="#{ateliertbBean.view.recherche}" />
						<h:commandButton id="chercherAbonnes" value="#{msg.RECHERCHER}" />
						<h:selectOneMenu id="idcle" binding="#{ateliertbBean.view.idcle}">
							<f:selectItem itemValue="" itemLabel="#{ateliertbBean.libelleAucuneSelection}" />
							<f:selectItems value="#{searchAbonnesBean.getAbonnes(ateliertbBean.view.recherche.value)}" var="a"
								itemValue="#{a.idcle.toString()}" itemLabel="#{a.poste}-#{a.nom} #{a.prenom}" />
						</h:selectOneMenu>
						<h:outputText id="abonneChoisi" binding="#{ateliertbBean.view.libelleAbonnes}" escape="false" />
					</h:panelGroup>
					<h:outputLabel for="profilEmail" value="#{msg.ID_MENU_EMAILPROFIL}" />
					<h:selectOneMenu id="profilEmail" binding="#{ateliertbBean.view.profilEmail}">
						<f:selectItems value="#{ateliertbBean.profilEmails}" />
					</h:selectOneMenu>
					<h:outputLabel for="tbCustomLabel" value="#{msg.ID_CUSTOM_LABEL}" />
					<h:inputTextarea id="tbCustomLabel" binding="#{ateliertbBean.view.tbCustomLabel}" />
				</h:panelGrid>
				<lv:checkBox id="publicTB" binding="#{ateliertbBean.view.publicTB}" text="#{msg.ATELIERTB_PUBLIC}" rendered="#{ateliertbBean.profilTbPublic}" />
				<lv:checkBox id="hideColumnsRinging" binding="#{ateliertbBean.view.hideColumnsRinging}" text="#{msg.ATELIERTB_MASQUER_SONNERIE}"
					rendered="#{ateliertbBean.renderedParamHideColumnsRinging}" />
				<lv:checkBox id="hideColumnsReturn" binding="#{ateliertbBean.view.hideColumnsReturn}" text="#{msg.ATELIERTB_MASQUER_RETOUR}"
					rendered="#{ateliertbBean.renderedParamHideColumnReturn}" />
				<h:commandButton id="validerParams" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{ateliertbBean.validerParams(null)}" />
			</lv:dialogWindow>

			<!-- colonnes personnalisées (tableau 63, modèle personnalisé) -->
			<lv:dialogWindow id="windowPerso" binding="#{ateliertbBean.view.windowPerso}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.PERSONNALISE}" />
				<h:panelGrid id="perso" columns="2">
					<h:outputLabel for="fluxPerso" value="#{msg.ID_LAB_SIP_FLUX}" />
					<h:selectOneMenu id="fluxPerso" binding="#{ateliertbBean.view.fluxPerso}">
						<f:selectItems value="#{ateliertbBean.fluxPersoItems}" />
					</h:selectOneMenu>
					<h:outputLabel for="alias" value="#{msg.ATELIERTB_COLONNES}" />
					<h:inputText id="alias" binding="#{ateliertbBean.view.alias}" size="80" />
				</h:panelGrid>
				<h:commandButton id="validerPerso" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{ateliertbBean.validerColonnesPerso(null)}" />
			</lv:dialogWindow>

			<!-- l'envoi par e-mail d'une exécution : coché, le tableau exécuté n'est pas envoyé -->
			<lv:checkBox id="optionMail" binding="#{ateliertbBean.view.optionMail}" text="#{msg.ATELIERTB_SANS_EMAIL}"
				valueChangeListener="#{ateliertbBean.optionEmail}" rendered="#{not empty ateliertbBean.titre}" />

			<!-- atelier du tableau : conditions sur les communications et sur l'annuaire -->
			<lv:dialogWindow id="fenetreAtelier" binding="#{atelierBean.view.fenetre}" windowState="hidden">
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
				<h:commandButton id="validerAtelier" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{atelierBean.valider(null)}" />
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

			<!-- critères de l'analyse SIP des tableaux QoS -->
			<ui:include src="/Sip/analysesip.jsp" />
		</h:form>
	</ui:define>
</ui:composition>
