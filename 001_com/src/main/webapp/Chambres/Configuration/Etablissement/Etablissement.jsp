<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces" xmlns:t="http://myfaces.apache.org/tomahawk">
	<ui:define name="contenu">
		<!-- sans choix, la liste montre le premier établissement, et le formulaire ses valeurs enregistrées -->
		<f:event type="preRenderView"
			listener="#{etablissementBean.view.idEtablissement.setValue(empty etablissementBean.view.idEtablissement.value ? etablissementBean.etablissementsData[0].value : etablissementBean.view.idEtablissement.value)}" />
		<f:event type="preRenderView" listener="#{etablissementBean.view.setIdEtablissementBug(null)}" />
		<f:event type="preRenderView" listener="#{etablissementBean.onChangeEtablissements(null)}" />
		<h:form id="etablissement">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{etablissementBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{etablissementBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty etablissementBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{etablissementBean.view.messages}" value="#{etablissementBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- l'établissement affiché ; la création part d'un niveau 1 de la hiérarchie, un établissement désynchronisé se rattache à un autre -->
			<!-- la garde des contrôleurs contre un second changement d'une liste (…Bug) vaut pour une requête : remise à zéro avant la validation -->
			<h:panelGrid id="choixEtablissement" columns="7">
				<h:outputLabel for="idEtablissement" value="#{msg.ID_ROO_Etablissement}" />
				<lv:dropDownList id="idEtablissement" binding="#{etablissementBean.view.idEtablissement}" dataSource="#{etablissementBean.etablissementsData}"
					valueChangeListener="#{etablissementBean.onChangeEtablissements}">
					<f:event type="preValidate" listener="#{etablissementBean.view.setIdEtablissementBug(null)}" />
				</lv:dropDownList>
				<h:commandButton id="afficher" value="#{msg.LIBELLE_BOUTON_AFFICHER}" />
				<h:commandButton id="creer" value="#{msg.CHAMBRE_CREER_ETAB}" action="#{etablissementBean.ourvirNiveauxFenetreModeAjout(null)}" />
				<h:commandButton id="synchroniser" value="#{msg.CHAMBRE_SYNCHRO_ETAB}" action="#{etablissementBean.ourvirNiveauxFenetreModeEdit(null)}"
					style="#{etablissementBean.btnSynchroDisplay}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{etablissementBean.supprimerEtablissement(null)}"
					rendered="#{etablissementBean.btnValiderRendered}" />
				<h:commandButton id="assistant" value="#{msg.ID_MENU_ASSISTANT}" action="#{assistantRoomBean.activerAssistant}"
					rendered="#{not assistantRoomBean.rendered}" />
			</h:panelGrid>

			<!-- les paramètres de l'établissement, en trois onglets -->
			<h:panelGroup id="formulaire" layout="block" binding="#{etablissementBean.view.formulaire}">
				<lv:tabView id="onglets" binding="#{etablissementBean.view.onglets}" selectTabItemListener="#{etablissementBean.selectTabItemListener}">
					<lv:tabItem id="presentation" binding="#{etablissementBean.view.presentation}" text="#{msg.ID_ROO_Presentation}">
						<h:panelGrid columns="2">
							<h:outputLabel for="etablissement" value="#{msg.ID_ROO_Etablissement}" />
							<h:inputText id="etablissement" binding="#{etablissementBean.view.etablissement}" size="40" />
							<h:outputLabel for="adresse" value="#{msg.ID_LIB_abonnes_adresse}" />
							<h:inputText id="adresse" binding="#{etablissementBean.view.adresse}" size="60" />
							<h:outputLabel for="tel" value="#{msg.ID_ROO_Tel}" />
							<h:inputText id="tel" binding="#{etablissementBean.view.tel}" />
							<h:outputLabel for="web" value="#{msg.ID_ROO_Web}" />
							<h:inputText id="web" binding="#{etablissementBean.view.web}" size="40" />
							<h:outputLabel for="email" value="#{msg.ID_LIB_abonnes_email}" />
							<h:inputText id="email" binding="#{etablissementBean.view.email}" size="40" />
							<h:outputLabel for="siret" value="#{msg.ID_ROO_Siret}" />
							<h:inputText id="siret" binding="#{etablissementBean.view.siret}" />
							<h:outputLabel for="notebaspage" value="#{msg.ID_ROO_NoteBasPage}" />
							<h:inputText id="notebaspage" binding="#{etablissementBean.view.notebaspage}" size="60" />
							<h:outputLabel for="message1" value="#{msg.ID_ROO_Message1}" />
							<h:inputTextarea id="message1" binding="#{etablissementBean.view.message1}" cols="60" rows="3" />
							<h:outputLabel for="message2" value="#{msg.ID_ROO_Message2}" />
							<h:inputTextarea id="message2" binding="#{etablissementBean.view.message2}" cols="60" rows="3" />
							<h:outputLabel for="message3" value="#{msg.ID_ROO_Message3}" />
							<h:inputTextarea id="message3" binding="#{etablissementBean.view.message3}" cols="60" rows="3" />
							<h:outputLabel for="message4" value="#{msg.ID_ROO_Message4}" />
							<h:inputTextarea id="message4" binding="#{etablissementBean.view.message4}" cols="60" rows="3" />
						</h:panelGrid>
						<h:panelGrid columns="2" rendered="#{etablissementBean.wifi}">
							<h:outputLabel for="msgwifiurl" value="#{msg.ID_ROO_MsgWifiUrl}" />
							<h:inputTextarea id="msgwifiurl" binding="#{etablissementBean.view.msgwifiurl}" cols="60" rows="3" />
							<h:outputLabel for="msgwifilogin" value="#{msg.ID_ROO_MsgWifiLogin}" />
							<h:inputTextarea id="msgwifilogin" binding="#{etablissementBean.view.msgwifilogin}" cols="60" rows="3" />
							<h:outputLabel for="msgwifipwd" value="#{msg.ID_ROO_MsgWifiPwd}" />
							<h:inputTextarea id="msgwifipwd" binding="#{etablissementBean.view.msgwifipwd}" cols="60" rows="3" />
							<h:outputLabel for="wifiurl" value="#{msg.ID_ROO_WifiUrl}" />
							<h:inputTextarea id="wifiurl" binding="#{etablissementBean.view.wifiurl}" cols="60" rows="3" />
						</h:panelGrid>
					</lv:tabItem>
					<lv:tabItem id="facturation" binding="#{etablissementBean.view.facturation}" text="#{msg.ID_ROO_Facturation}">
						<h:panelGrid columns="2">
							<h:outputLabel for="facturemodele" value="#{msg.ID_ROO_FactureModele}" />
							<lv:dropDownList id="facturemodele" binding="#{etablissementBean.view.facturemodele}" dataSource="#{etablissementBean.facturemodeleData}" />
							<h:outputLabel for="confirmationfacture" value="#{msg.ID_ROO_ConfirmationFacture}" />
							<lv:checkBox id="confirmationfacture" binding="#{etablissementBean.view.confirmationfacture}"
								valueChangeListener="#{etablissementBean.checkBoxValueChangeListener}" />
							<h:outputLabel for="pasdetva" value="#{msg.ID_ROO_PasDeTva}" />
							<lv:checkBox id="pasdetva" binding="#{etablissementBean.view.pasdetva}"
								valueChangeListener="#{etablissementBean.checkBoxValueChangeListener}" />
							<h:outputLabel for="confirmationdepart" value="#{msg.ID_ROO_ConfirmationDepart}" />
							<lv:checkBox id="confirmationdepart" binding="#{etablissementBean.view.confirmationdepart}"
								valueChangeListener="#{etablissementBean.checkBoxValueChangeListener}" />
							<h:outputLabel for="factureintersansperiode" value="#{msg.ID_ROO_FactureInterSansPeriode}" />
							<lv:checkBox id="factureintersansperiode" binding="#{etablissementBean.view.factureintersansperiode}"
								valueChangeListener="#{etablissementBean.checkBoxValueChangeListener}" />
							<h:outputLabel for="pasdedecimale" value="#{msg.ID_ROO_PasDeDecimale}" />
							<lv:dropDownList id="pasdedecimale" binding="#{etablissementBean.view.pasdedecimale}" dataSource="#{etablissementBean.pasdedecimaleData}" />
							<h:outputLabel for="factureinterpardefaut" value="#{msg.ID_ROO_FactureInterParDefaut}" />
							<lv:dropDownList id="factureinterpardefaut" binding="#{etablissementBean.view.factureinterpardefaut}" dataSource="#{etablissementBean.factureinterpardefautData}" />
							<h:outputLabel for="modepaiementpardefaut" value="#{msg.ID_ROO_ModePaiementParDefaut}" />
							<lv:dropDownList id="modepaiementpardefaut" binding="#{etablissementBean.view.modepaiementpardefaut}" dataSource="#{etablissementBean.modepaiementpardefautData}" />
							<h:outputLabel for="sommedue" value="#{msg.ID_ROO_SommeDue}" />
							<lv:checkBox id="sommedue" binding="#{etablissementBean.view.sommedue}"
								valueChangeListener="#{etablissementBean.checkBoxValueChangeListener}" />
							<h:outputLabel for="acomptep" value="#{msg.ID_ROO_Acomptep}" />
							<lv:checkBox id="acomptep" binding="#{etablissementBean.view.acomptep}"
								valueChangeListener="#{etablissementBean.checkBoxValueChangeListener}" />
							<h:outputLabel for="defautacompte" value="#{msg.ID_ROO_DefautAcompte}" />
							<h:inputText id="defautacompte" binding="#{etablissementBean.view.defautacompte}" />
							<h:outputLabel for="creditp" value="#{msg.ID_ROO_CreditP}" />
							<lv:checkBox id="creditp" binding="#{etablissementBean.view.creditp}"
								valueChangeListener="#{etablissementBean.checkBoxValueChangeListener}" />
							<h:outputLabel for="defautcredit" value="#{msg.ID_ROO_DefautCredit}" />
							<h:inputText id="defautcredit" binding="#{etablissementBean.view.defautcredit}" />
							<h:outputLabel for="suppracompte" value="#{msg.ID_ROO_SupprAcompte}" />
							<lv:checkBox id="suppracompte" binding="#{etablissementBean.view.suppracompte}"
								valueChangeListener="#{etablissementBean.checkBoxValueChangeListener}" />
							<h:outputLabel for="coutfixe" value="#{msg.ID_ROO_CoutFixe}" />
							<lv:checkBox id="coutfixe" binding="#{etablissementBean.view.coutfixe}"
								valueChangeListener="#{etablissementBean.checkBoxValueChangeListener}" />
						</h:panelGrid>
					</lv:tabItem>
					<lv:tabItem id="options" binding="#{etablissementBean.view.options}" text="#{msg.ID_ROO_Options}">
						<h:panelGrid columns="2">
							<h:outputLabel for="prefixepabx" value="#{msg.ID_ROO_PrefixePabx}" />
							<h:inputText id="prefixepabx" binding="#{etablissementBean.view.prefixepabx}" />
							<h:outputLabel for="appelg" value="#{msg.ID_ROO_Appelg}" />
							<h:inputText id="appelg" binding="#{etablissementBean.view.appelg}" />
							<h:outputLabel for="codeconf" value="#{msg.ID_ROO_CodeConf}" />
							<lv:checkBox id="codeconf" binding="#{etablissementBean.view.codeconf}"
								valueChangeListener="#{etablissementBean.checkBoxValueChangeListener}" />
							<h:outputLabel for="chacouloirdefaut" value="#{msg.ID_ROO_ChaCouloirDefaut}" />
							<h:inputText id="chacouloirdefaut" binding="#{etablissementBean.view.chacouloirdefaut}" />
							<h:outputLabel for="groupeforce" value="#{msg.ID_ROO_GroupeForce}" />
							<h:inputText id="groupeforce" binding="#{etablissementBean.view.groupeforce}" />
							<h:outputLabel for="status" value="#{msg.ID_ROO_Status}" />
							<lv:checkBox id="status" binding="#{etablissementBean.view.status}"
								valueChangeListener="#{etablissementBean.checkBoxValueChangeListener}" />
							<h:outputLabel for="prefixert" value="#{msg.ID_ROO_PrefixeRt}" />
							<h:inputText id="prefixert" binding="#{etablissementBean.view.prefixert}" />
							<h:outputLabel for="iae" value="#{msg.ID_ROO_Iae}" />
							<lv:checkBox id="iae" binding="#{etablissementBean.view.iae}"
								valueChangeListener="#{etablissementBean.checkBoxValueChangeListener}" />
							<h:outputLabel for="majchambre" value="#{msg.ID_ROO_MajChambre}" />
							<lv:checkBox id="majchambre" binding="#{etablissementBean.view.majchambre}"
								valueChangeListener="#{etablissementBean.checkBoxValueChangeListener}" />
							<h:outputLabel for="coupure" value="#{msg.ID_ROO_Coupure}" />
							<lv:checkBox id="coupure" binding="#{etablissementBean.view.coupure}"
								valueChangeListener="#{etablissementBean.checkBoxValueChangeListener}" />
							<h:outputLabel for="seuilcoupure" value="#{msg.ID_ROO_SeuilCoupure}" />
							<h:inputText id="seuilcoupure" binding="#{etablissementBean.view.seuilcoupure}" />
							<h:outputLabel for="cabsansacompte" value="#{msg.ID_ROO_CabSansAcompte}" />
							<lv:checkBox id="cabsansacompte" binding="#{etablissementBean.view.cabsansacompte}"
								valueChangeListener="#{etablissementBean.checkBoxValueChangeListener}" />
							<h:outputLabel for="faiposte" value="#{msg.ID_ROO_Faiposte}" />
							<lv:dropDownList id="faiposte" binding="#{etablissementBean.view.faiposte}" dataSource="#{etablissementBean.faiposteData}" />
							<h:outputLabel for="prepaiement" value="#{msg.ID_ROO_Prepaiement}" />
							<lv:dropDownList id="prepaiement" binding="#{etablissementBean.view.prepaiement}" dataSource="#{etablissementBean.prepaiementData}" />
							<h:outputLabel for="frontoffice" value="#{msg.ID_MENU_FRONTOFFICE}" />
							<lv:dropDownList id="frontoffice" binding="#{etablissementBean.view.frontoffice}" dataSource="#{etablissementBean.frontofficeData}" />
							<h:outputLabel for="partv" value="#{msg.ID_MENU_PARTV}" />
							<lv:dropDownList id="partv" binding="#{etablissementBean.view.partv}" dataSource="#{etablissementBean.partvData}" />
							<h:outputLabel for="parwifi" value="#{msg.ID_MENU_PARWIFI}" />
							<lv:dropDownList id="parwifi" binding="#{etablissementBean.view.parwifi}" dataSource="#{etablissementBean.parwifiData}" />
						</h:panelGrid>
					</lv:tabItem>
				</lv:tabView>
			</h:panelGroup>
			<h:commandButton id="validerEtablissement" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{etablissementBean.validerEtablissement(null)}"
				rendered="#{etablissementBean.btnValiderRendered}" />

			<!-- le logo des factures de l'établissement -->
			<h:panelGroup id="logo" layout="block" rendered="#{etablissementBean.btnValiderRendered}">
				<h:outputText id="image" value="#{etablissementBean.image}" escape="false" />
				<h:commandButton id="visualiser" value="#{msg.ID_ROO_Logo}" action="#{etablissementBean.visualiser(null)}" />
			</h:panelGroup>

			<!-- création : le niveau 1 de l'établissement et son modèle ; synchronisation : son nouveau niveau 1 -->
			<lv:dialogWindow id="niveauxFenetre" binding="#{etablissementBean.view.niveauxFenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{etablissementBean.titreFenNiveaux}" />
				<h:panelGrid columns="2">
					<h:outputLabel for="idniv1" value="#{msg.ID_ROO_Niveau1}" />
					<lv:dropDownList id="idniv1" binding="#{etablissementBean.view.idniv1}" dataSource="#{etablissementBean.niveau1Data}" />
					<h:outputLabel for="modelEtab" value="#{msg.ID_ROO_ModeleEtablissement}" />
					<lv:dropDownList id="modelEtab" binding="#{etablissementBean.view.modelEtab}" dataSource="#{etablissementBean.modelEtabData}" />
				</h:panelGrid>
				<h:commandButton id="validerNiveau" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{etablissementBean.validerSelectionNiveau(null)}" />
			</lv:dialogWindow>
			<lv:dialogWindow id="confirmationSuppression" binding="#{etablissementBean.view.confirmationSuppressionFenetre}" windowState="hidden" />
			<lv:dialogWindow id="confirmationActionReussie" binding="#{etablissementBean.view.confirmationActionReussieFenetre}" windowState="hidden" />
			<ui:include src="/Chambres/assistantRoom.jsp" />
		</h:form>

		<!-- le logo (image JPG de 100 Ko au plus) : l'envoi remplace celui de l'établissement -->
		<h:form id="uploadForm" enctype="multipart/form-data">
			<lv:dialogWindow id="fenetreLogo" binding="#{etablissementBean.view.fenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.ID_ROO_Logo}" />
				<h:outputText id="imageLogo" value="#{etablissementBean.image}" escape="false" />
				<t:inputFileUpload id="fichierLogo" value="#{etablissementBean.view.uploadedFile}" storage="memory" />
				<h:commandButton id="charger" value="#{msg.LIBELLE_BOUTON_CHARGER}" action="#{etablissementBean.upload}" />
			</lv:dialogWindow>
		</h:form>
	</ui:define>
</ui:composition>
