<!-- Le WiFi de la chambre (wifiBean, préparé par initBean(chambre) de l'écran de la chambre qui l'inclut dans son formulaire) :
     les forfaits WiFi crédités, le solde de jours, le compte WiFi du client (identifiant, mot de passe, profil), l'activation et la
     désactivation envoyées à la passerelle WiFi. -->
<ui:composition xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<h:panelGroup id="wifi" layout="block">
		<h:panelGroup id="wifiMessagesPanel" layout="block" binding="#{wifiBean.view.messagesPanel}">
			<h:graphicImage id="wifiIconeInfo" binding="#{wifiBean.view.iconeInfo}" url="/resources/images/User24.png"
				rendered="#{not empty wifiBean.view.messageAAfficher}" />
			<h:outputText id="wifiMessages" binding="#{wifiBean.view.messages}" value="#{wifiBean.view.messageAAfficher}" />
		</h:panelGroup>
		<h:panelGrid id="wifiEtat" columns="2">
			<h:outputText id="wifiAbonne" value="#{wifiBean.abonneNom}" />
			<h:outputText id="wifiEtatLibelle" value="#{wifiBean.etat}" styleClass="#{wifiBean.etatStyleClass}" />
			<h:outputText value="#{msg.ID_ROO_Nbjours}" />
			<h:outputText id="wifiCredits" value="#{wifiBean.creditsJoursRestant}" styleClass="#{wifiBean.soldeStyleClass}" escape="false" />
		</h:panelGrid>

		<!-- créditer : le forfait (son coût est proposé), le montant encaissé et son mode de paiement -->
		<h:panelGrid id="wifiCredit" columns="4">
			<lv:dropDownList id="wifiForfait" binding="#{wifiBean.view.coutfixeWifi}" dataSource="#{wifiBean.coutfixeWifiData}"
				valueChangeListener="#{wifiBean.onChangeCoutfixeData}">
				<f:event type="preValidate" listener="#{wifiBean.view.setCoutfixeWifiLast(null)}" />
			</lv:dropDownList>
			<h:inputText id="wifiCout" binding="#{wifiBean.view.cout}" />
			<lv:dropDownList id="wifiModePaiement" binding="#{wifiBean.view.modePaiementWifi}" dataSource="#{wifiBean.modePaiementWifiData}" />
			<h:commandButton id="wifiCrediter" value="#{msg.ID_ROO_Crediter}" action="#{wifiBean.crediter(null)}" />
		</h:panelGrid>

		<!-- le compte WiFi du client : créé s'il n'en a pas, modifié, supprimé -->
		<h:panelGrid id="wifiCompte" columns="7">
			<h:outputText id="wifiCompteActuel" value="#{wifiBean.loginWifi} #{wifiBean.profilWifi}" />
			<h:outputLabel for="wifiLogin" value="#{msg.ID_ROO_MSG_WIFI_LOGIN}" />
			<h:inputText id="wifiLogin" binding="#{wifiBean.view.login}" />
			<h:outputLabel for="wifiPwd" value="#{msg.ID_ROO_MSG_WIFI_PWD}" />
			<h:inputText id="wifiPwd" binding="#{wifiBean.view.pwd}" />
			<lv:dropDownList id="wifiProfil" binding="#{wifiBean.view.profilWifi}" dataSource="#{wifiBean.profilWifiData}" />
			<h:panelGroup>
				<h:commandButton id="wifiAjouterLogin" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{wifiBean.ajouterLoginWifi(null)}" />
				<h:commandButton id="wifiValiderLogin" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{wifiBean.validerLoginWifi(null)}" />
				<h:commandButton id="wifiSupprimerLogin" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{wifiBean.supprimerLoginWifi(null)}" />
			</h:panelGroup>
		</h:panelGrid>
		<h:commandButton id="wifiActiver" value="#{msg.LIBELLE_BOUTON_ACTIVER}" action="#{wifiBean.activerBtnWifi(null)}"
			disabled="#{not empty wifiBean.disabledBtnActiver}" />
		<h:commandButton id="wifiDesactiver" value="#{msg.LIBELLE_BOUTON_DESACTIVER}" action="#{wifiBean.desactiverBtnWifi(null)}"
			disabled="#{not empty wifiBean.disabledBtnDesactiver}" />

		<!-- les forfaits WiFi du client -->
		<lv:gridView id="wifiGrid" binding="#{wifiBean.view.grid}" dataSource="#{wifiBean.dataGrid}" pageSize="20">
			<lv:column id="Libelle" readOnly="true">
				<f:facet name="header"><h:outputText value="#{msg.ID_LIB_abonnes_libelle}" /></f:facet>
				<h:outputText value="#{DATA_ROW.libelle}" />
			</lv:column>
			<lv:column id="Frequence" readOnly="true">
				<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Frequence}" /></f:facet>
				<h:outputText value="#{DATA_ROW.frequence}" />
			</lv:column>
			<lv:column id="Cout" readOnly="true">
				<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Cout}" /></f:facet>
				<h:outputText value="#{DATA_ROW.cout}" />
			</lv:column>
			<lv:column id="Nbjours" readOnly="true">
				<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Nbjours}" /></f:facet>
				<h:outputText value="#{DATA_ROW.nbjourslib}" />
			</lv:column>
			<lv:column id="Caisse" readOnly="true">
				<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Montant}" /></f:facet>
				<h:outputText value="#{DATA_ROW.caisseTotale}" />
			</lv:column>
		</lv:gridView>
	</h:panelGroup>
</ui:composition>
