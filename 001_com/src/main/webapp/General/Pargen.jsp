<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="pargen">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{pargenBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{pargenBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty pargenBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{pargenBean.view.messages}" value="#{pargenBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- paramètres de la taxation -->
			<h:panelGrid id="taxation" columns="2">
				<lv:checkBox id="chkModeTaxe" binding="#{pargenBean.view.chkModeTaxe}" checked="#{pargenBean.chkModeTaxe}" text="#{msg.PARGEN_MODE_TAXE}" />
				<lv:checkBox id="chkTaxeZero" binding="#{pargenBean.view.chkTaxeZero}" checked="#{pargenBean.chkTaxeZero}" text="#{msg.PARGEN_TAXE_ZERO}" />
				<lv:checkBox id="chkDurZero" binding="#{pargenBean.view.chkDurZero}" checked="#{pargenBean.chkDurZero}" text="#{msg.PARGEN_DUREE_ZERO}" />
				<lv:checkBox id="chkActivePasse" binding="#{pargenBean.view.chkActivePasse}" checked="#{pargenBean.chkActivePasse}" text="#{msg.PARGEN_ACTIVE_PASSE}" />
				<lv:checkBox id="chkPhreaking" binding="#{pargenBean.view.chkPhreaking}" checked="#{pargenBean.chkPhreaking}" text="#{msg.PARGEN_PHREAKING}"
					disabled="#{pargenBean.phreaking}" />
				<lv:checkBox id="chkCtrlIntegriteAuto" binding="#{pargenBean.view.chkCtrlIntegriteAuto}" checked="#{pargenBean.chkCtrlIntegriteAuto}"
					text="#{msg.PARGEN_CTRL_INTEGRITE_AUTO}" />
				<lv:checkBox id="chkTransparencePbx" binding="#{pargenBean.view.chkTransparencePbx}" checked="#{pargenBean.chkTransparencePbx}"
					text="#{msg.PARGEN_TRANSPARENCE_PBX}" disabled="#{not pargenBean.droitSuperInstallateur}" />
			</h:panelGrid>
			<h:panelGrid id="valeurs" columns="2">
				<h:outputLabel for="txtCoutTaxe" value="#{msg.PARGEN_COUT_TAXE}" />
				<h:inputText id="txtCoutTaxe" binding="#{pargenBean.view.txtCoutTaxe}" value="#{pargenBean.txtCoutTaxe}" />
				<h:outputLabel for="txtTVA" value="#{msg.PARGEN_TVA}" />
				<h:inputText id="txtTVA" binding="#{pargenBean.view.txtTVA}" value="#{pargenBean.txtTVA}" />

				<!-- déclenchements de la collecte générale et de l'impression automatique -->
				<h:outputLabel for="ddlHDebCollectGen1" value="#{msg.PARGEN_COLLECTE_1}" />
				<h:panelGroup>
					<lv:dropDownList id="ddlHDebCollectGen1" binding="#{pargenBean.view.ddlHDebCollectGen1}" dataSource="#{pargenBean.plageHoraire}"
						value="#{pargenBean.ddlHDebCollectGen1}" />
					<lv:dropDownList id="ddlHFinCollectGen1" binding="#{pargenBean.view.ddlHFinCollectGen1}" dataSource="#{pargenBean.plageHoraire}"
						value="#{pargenBean.ddlHFinCollectGen1}" />
				</h:panelGroup>
				<h:outputLabel for="ddlHDebCollectGen2" value="#{msg.PARGEN_COLLECTE_2}" />
				<h:panelGroup>
					<lv:dropDownList id="ddlHDebCollectGen2" binding="#{pargenBean.view.ddlHDebCollectGen2}" dataSource="#{pargenBean.plageHoraire}"
						value="#{pargenBean.ddlHDebCollectGen2}" />
					<lv:dropDownList id="ddlHFinCollectGen2" binding="#{pargenBean.view.ddlHFinCollectGen2}" dataSource="#{pargenBean.plageHoraire}"
						value="#{pargenBean.ddlHFinCollectGen2}" />
				</h:panelGroup>
				<h:outputLabel for="ddlhrautoprint" value="#{msg.PARGEN_IMPRESSION_AUTO}" />
				<lv:dropDownList id="ddlhrautoprint" binding="#{pargenBean.view.ddlhrautoprint}" dataSource="#{pargenBean.plageHoraire}"
					value="#{pargenBean.ddlhrautoprint}" />

				<!-- note de bas de page des éditions et e-mail des tableaux de bord -->
				<h:outputLabel for="notebaspage" value="#{msg.PARGEN_NOTE_BAS_PAGE}" />
				<h:inputTextarea id="notebaspage" binding="#{pargenBean.view.notebaspage}" value="#{pargenBean.notebaspage}" cols="60" rows="3" />
				<h:outputLabel for="txtEmailProductName" value="#{msg.PARGEN_EMAIL_PRODUIT}" />
				<h:inputText id="txtEmailProductName" binding="#{pargenBean.view.txtEmailProductName}" value="#{pargenBean.txtEmailProductName}" />
				<h:outputLabel for="tbemailbody" value="#{msg.PARGEN_EMAIL_TEXTE}" />
				<h:inputTextarea id="tbemailbody" binding="#{pargenBean.view.tbemailbody}" value="#{pargenBean.tbemailbody}" cols="60" rows="5" />
			</h:panelGrid>
			<!-- le bouton Valider coche la case validerCB (neuve à chaque requête) : la validation lit les champs saisis -->
			<lv:checkBox id="validerCB" transient="true" style="display:none;" valueChangeListener="#{pargenBean.valider}" />
			<button type="submit" id="valider" name="pargen:validerCB" value="true">#{msg.LIBELLE_BOUTON_VALIDER}</button>
			<h:commandButton id="majBases" value="#{msg.MOULINETTE_DEMARRER_MAJ}" action="#{pargenBean.ouvrirDemarrerMajBases(null)}" />

			<!-- mise à jour des bases : versions, démarrage (case cochée puis envoi), avancement -->
			<lv:dialogWindow id="moulinette" binding="#{moulinettePargenBean.view.fenetre}" windowState="#{moulinettePargenBean.statusFenetre}">
				<lv:dialogWindowHeader captionText="#{msg.MOULINETTE_DEMARRER_MAJ} #{moulinettePargenBean.libelleBDDType}" />
				<h:panelGrid id="versions" columns="2">
					<h:outputText value="#{msg.PARGEN_VERSION_LOGICIEL}" />
					<h:outputText id="versionLogiciel" value="#{moulinettePargenBean.infoVersionLogiciel}" />
					<h:outputText value="#{msg.BASES_COMMUNICATION}" />
					<h:outputText id="versionStats" value="#{moulinettePargenBean.infoVersionVtpStats}" escape="false" />
					<h:outputText value="#{msg.BASES_PARAMETRAGE}" />
					<h:outputText id="versionConfig" value="#{moulinettePargenBean.infoVersionVtpConfig}" escape="false" />
					<h:outputText value="#{msg.BASES_CHAMBRES}" />
					<h:outputText id="versionRoom" value="#{moulinettePargenBean.infoVersionVtpRoom}" escape="false" />
				</h:panelGrid>
				<lv:checkBox id="redemarrerProcessus" binding="#{moulinettePargenBean.view.redemarrerProcessus}" text="#{msg.PARGEN_REDEMARRER_PROCESSUS}" />
				<h:outputText id="infoMoulinette" value="#{moulinettePargenBean.infoMoulinette}" escape="false" />
				<lv:checkBox id="lancerMoulinetteCB" text="#{msg.MOULINETTE_DEMARRER_MAJ}" valueChangeListener="#{moulinettePargenBean.moulinerDepuisPargen}" />
				<h:commandButton id="lancerMoulinette" value="#{msg.LIBELLE_BOUTON_VALIDER}" />
			</lv:dialogWindow>
		</h:form>
	</ui:define>
</ui:composition>
