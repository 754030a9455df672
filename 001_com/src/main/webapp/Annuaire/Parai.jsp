<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<!-- sans connexion PPP donnée (protocole qui n'est pas LDAP), la liste montre son premier élément -->
		<f:event type="preRenderView"
			listener="#{paraiBean.view.connexionPPPListe.setValue(empty paraiBean.view.connexionPPPListe.value ? paraiBean.connexionPPPListeData[0].value : paraiBean.view.connexionPPPListe.value)}" />
		<h:form id="parai">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{paraiBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{paraiBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty paraiBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{paraiBean.view.messages}" value="#{paraiBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- la source dont on voit le paramétrage (un seul par source) -->
			<h:panelGrid id="filtres" columns="3">
				<h:outputLabel for="sources" value="#{msg.SOURCEACQ_SOURCE}" />
				<lv:dropDownList id="sources" binding="#{paraiBean.view.sources}" dataSource="#{paraiBean.sourcesItems}"
					valueChangeListener="#{paraiBean.onChangeSource}" />
				<h:commandButton id="afficher" value="#{msg.RECHERCHER}" />
			</h:panelGrid>

			<!-- actions ; le protocole et les formats sont ceux du paramétrage de la source -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{paraiBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{paraiBean.supprimer}" />
				<h:panelGroup rendered="#{not empty paraiBean.dataGrid}">
					<h:commandButton id="ouvrirProtocole" value="#{msg.PARAI_PROTOCOLE}" action="#{paraiBean.ouvrirProtocolesFenetre(null)}" />
					<h:commandButton id="formatInterne" value="#{msg.PARAI_FORMAT} : #{msg.PARAI_COLUMN_ANNUAIRE_INTERNE}"
						action="#{paraiBean.ourvrirFenetreFormatInterne(null)}" />
					<h:commandButton id="formatExterne" value="#{msg.PARAI_FORMAT} : #{msg.PARAI_COLUMN_ANNUAIRE_EXTERNE}"
						action="#{paraiBean.ourvrirFenetreFormatExterne(null)}" />
					<h:commandButton id="formatFrais" value="#{msg.PARAI_FORMAT} : #{msg.PARAI_COLUMN_ANNUAIRE_FRAIS}"
						action="#{paraiBean.ourvrirFenetreFormatFrais(null)}" />
					<h:outputText id="protocole" value="#{msg.PARAI_PROTOCOLE} : #{paraiBean.protocoleLibelle}" />
				</h:panelGroup>
			</h:panelGroup>

			<!-- le paramétrage : formats des annuaires, regroupement niveau 1, seuil d'import et suppression
				des abonnés absents, validés par le bouton de la grille -->
			<lv:gridView id="grid" binding="#{paraiBean.view.grid}" dataSource="#{paraiBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{paraiBean.rowValueChangeListener}">
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="AnnuaireTypeInterne__Libelle">
					<f:facet name="header"><h:outputText value="#{msg.PARAI_COLUMN_ANNUAIRE_INTERNE}" /></f:facet>
					<lv:dropDownList id="interne" value="#{DATA_ROW.annuaireTypeInterne.libelle}"
						dataSource="#{paraiBean.comboAnnuaireTypeInterne.selectItems}" />
				</lv:column>
				<lv:column id="AnnuaireTypeExterne__Libelle">
					<f:facet name="header"><h:outputText value="#{msg.PARAI_COLUMN_ANNUAIRE_EXTERNE}" /></f:facet>
					<lv:dropDownList id="externe" value="#{DATA_ROW.annuaireTypeExterne.libelle}"
						dataSource="#{paraiBean.comboAnnuaireTypeExterne.selectItems}" />
				</lv:column>
				<lv:column id="AnnuaireTypeFrais__Libelle">
					<f:facet name="header"><h:outputText value="#{msg.PARAI_COLUMN_ANNUAIRE_FRAIS}" /></f:facet>
					<lv:dropDownList id="frais" value="#{DATA_ROW.annuaireTypeFrais.libelle}"
						dataSource="#{paraiBean.comboAnnuaireTypeFrais.selectItems}" />
				</lv:column>
				<lv:column id="Niv1Libelle">
					<f:facet name="header"><h:outputText value="#{paraiBean.libColRegroupementNiv1}" escape="false" /></f:facet>
					<lv:dropDownList id="niv1" value="#{DATA_ROW.niv1Libelle}" dataSource="#{paraiBean.comboNiv1.selectItems}" />
				</lv:column>
				<lv:column id="Seuilimportannuaire">
					<f:facet name="header"><h:outputText value="#{msg.PARAI_COLUMN_SEUIL}" /></f:facet>
					<h:inputText id="seuil" value="#{DATA_ROW.seuilimportannuaire}" size="4"><f:converter converterId="javax.faces.Integer" /></h:inputText>
				</lv:column>
				<lv:column id="Delabononpresent">
					<f:facet name="header"><h:outputText value="#{msg.PARAI_COLUMN_DELABONONPRESENT}" /></f:facet>
					<lv:dropDownList id="delabononpresent" value="#{DATA_ROW.delabononpresent}">
						<f:converter converterId="javax.faces.Integer" />
						<f:selectItem itemValue="1" itemLabel="#{msg.OUI}" />
						<f:selectItem itemValue="0" itemLabel="#{msg.NON}" />
					</lv:dropDownList>
				</lv:column>
			</lv:gridView>

			<!-- protocole d'import du paramétrage : un onglet par protocole, celui de l'onglet choisi est gardé -->
			<lv:dialogWindow id="protocoles" binding="#{paraiBean.view.protocolesFenetre}" windowState="hidden"
				stateChangeListener="#{paraiBean.evenementFenetreProtocole}">
				<lv:dialogWindowHeader captionText="#{msg.PARAI_PROTOCOLE} : #{paraiBean.libelleSource}" />
				<h:panelGroup id="messagesPanelProtocole" layout="block" binding="#{paraiBean.viewProtocole.messagesPanel}">
					<h:graphicImage id="iconeInfoProtocole" binding="#{paraiBean.viewProtocole.iconeInfo}" url="/resources/images/User24.png"
						rendered="#{not empty paraiBean.viewProtocole.messageAAfficher}" />
					<h:outputText id="messagesProtocole" binding="#{paraiBean.viewProtocole.messages}"
						value="#{paraiBean.viewProtocole.messageAAfficher}" />
				</h:panelGroup>
				<lv:tabView id="onglets" binding="#{paraiBean.view.protocoleOnglets}" selectTabItemListener="#{paraiBean.ouvrirOnglet}">
					<lv:tabItem id="LAN" binding="#{paraiBean.view.lanOnglet}" text="#{msg.PROTOCOLE_LAN_FICHIER}">
						<h:panelGrid columns="2">
							<h:outputLabel for="essaiLan" value="#{msg.SOURCEACQ_ESSAI}" />
							<h:inputText id="essaiLan" binding="#{paraiBean.view.essaiLan}"><f:converter converterId="javax.faces.Integer" /></h:inputText>
							<h:outputLabel for="cheminInterneLan" value="#{msg.PARAI_COLUMN_ANNUAIRE_INTERNE}" />
							<h:inputText id="cheminInterneLan" binding="#{paraiBean.view.cheminAnnuaireInterneLAN}" size="60" />
							<h:outputLabel for="cheminExterneLan" value="#{msg.PARAI_COLUMN_ANNUAIRE_EXTERNE}" />
							<h:inputText id="cheminExterneLan" binding="#{paraiBean.view.cheminAnnuaireExterneLAN}" size="60" />
							<h:outputLabel for="cheminFraisLan" value="#{msg.PARAI_COLUMN_ANNUAIRE_FRAIS}" />
							<h:inputText id="cheminFraisLan" binding="#{paraiBean.view.cheminAnnuaireFraisLAN}" size="60" />
						</h:panelGrid>
					</lv:tabItem>
					<lv:tabItem id="HTTP" binding="#{paraiBean.view.httpFtpOnglet}" text="#{msg.PROTOCOLE_HTTP_FTP}">
						<h:panelGrid columns="2">
							<h:outputLabel for="essaiHttp" value="#{msg.SOURCEACQ_ESSAI}" />
							<h:inputText id="essaiHttp" binding="#{paraiBean.view.essaiHttpFtp}"><f:converter converterId="javax.faces.Integer" /></h:inputText>
							<h:outputLabel for="loginHttp" value="#{msg.SOURCEACQ_LOGIN}" />
							<h:inputText id="loginHttp" binding="#{paraiBean.view.loginHttpFtp}" />
							<h:outputLabel for="mdpHttp" value="#{msg.ID_MOT_DE_PASSE}" />
							<h:inputSecret id="mdpHttp" binding="#{paraiBean.view.mdpHttpFtp}" redisplay="true" />
							<h:outputLabel for="portHttp" value="#{msg.PROTOCOLE_PORT}" />
							<h:inputText id="portHttp" binding="#{paraiBean.view.portHttpFtp}"><f:converter converterId="javax.faces.Integer" /></h:inputText>
							<h:outputLabel for="cheminInterneHttp" value="#{msg.PARAI_COLUMN_ANNUAIRE_INTERNE}" />
							<h:inputText id="cheminInterneHttp" binding="#{paraiBean.view.cheminAnnuaireInterneHttpFtp}" size="60" />
							<h:outputLabel for="cheminExterneHttp" value="#{msg.PARAI_COLUMN_ANNUAIRE_EXTERNE}" />
							<h:inputText id="cheminExterneHttp" binding="#{paraiBean.view.cheminAnnuaireExterneHttpFtp}" size="60" />
							<h:outputLabel for="cheminFraisHttp" value="#{msg.PARAI_COLUMN_ANNUAIRE_FRAIS}" />
							<h:inputText id="cheminFraisHttp" binding="#{paraiBean.view.cheminAnnuaireFraisHttpFtp}" size="60" />
						</h:panelGrid>
					</lv:tabItem>
					<lv:tabItem id="LDAP" binding="#{paraiBean.view.ldapOnglet}" text="#{msg.PROTOCOLE_LDAP}">
						<h:panelGrid columns="2">
							<h:outputLabel for="libelleLdap" value="#{msg.PARAI_SERVEUR_LDAP}" />
							<h:selectOneMenu id="libelleLdap" binding="#{paraiBean.view.libelleLdap}">
								<f:selectItems value="#{paraiBean.comboLibelleLdap.selectItems}" />
							</h:selectOneMenu>
							<h:outputLabel for="adresseLdap" value="#{msg.SOURCEACQ_ADRESSE}" />
							<h:inputText id="adresseLdap" binding="#{paraiBean.view.adresseLdap}" />
							<h:outputLabel for="portLdap" value="#{msg.PROTOCOLE_PORT}" />
							<h:inputText id="portLdap" binding="#{paraiBean.view.portLdap}"><f:converter converterId="javax.faces.Integer" /></h:inputText>
							<h:outputLabel for="loginLdap" value="#{msg.SOURCEACQ_LOGIN}" />
							<h:inputText id="loginLdap" binding="#{paraiBean.view.loginLdap}" size="40" />
							<h:outputLabel for="mdpLdap" value="#{msg.ID_MOT_DE_PASSE}" />
							<h:inputSecret id="mdpLdap" binding="#{paraiBean.view.mdpLdap}" redisplay="true" />
							<h:outputLabel for="baseDNLdap" value="#{msg.PARAI_BASE_DN}" />
							<h:inputText id="baseDNLdap" binding="#{paraiBean.view.baseDNLdap}" size="40" />
							<h:outputLabel for="connexionPPPListe" value="#{msg.SOURCEACQ_CONNEXION_PPP}" />
							<h:panelGroup>
								<lv:dropDownList id="connexionPPPListe" binding="#{paraiBean.view.connexionPPPListe}"
									dataSource="#{paraiBean.connexionPPPListeData}" valueChangeListener="#{paraiBean.onChangeConnexionPPPListe}" />
								<h:inputText id="connexionPPPInput" binding="#{paraiBean.view.connexionPPPInput}" style="#{paraiBean.connexionPPPStyle}" />
							</h:panelGroup>
						</h:panelGrid>
					</lv:tabItem>
					<lv:tabItem id="TCP" binding="#{paraiBean.view.tcpOnglet}" text="#{msg.PROTOCOLE_TCP_IP}">
						<h:panelGrid columns="2">
							<h:outputLabel for="libPbxTcp" value="#{msg.PARAI_PABX}" />
							<h:selectOneMenu id="libPbxTcp" binding="#{paraiBean.view.libPbxTcp}">
								<f:selectItems value="#{paraiBean.list1a9}" />
							</h:selectOneMenu>
							<h:outputLabel for="adresseTcp" value="#{msg.SOURCEACQ_ADRESSE}" />
							<h:inputText id="adresseTcp" binding="#{paraiBean.view.adresseTcp}" />
							<h:outputLabel for="portTcp" value="#{msg.PROTOCOLE_PORT}" />
							<h:inputText id="portTcp" binding="#{paraiBean.view.portTcp}"><f:converter converterId="javax.faces.Integer" /></h:inputText>
							<h:outputLabel for="mdpTcp" value="#{msg.PARAI_COMMANDE_EXPORT}" />
							<h:inputText id="mdpTcp" binding="#{paraiBean.view.mdpTcp}" />
						</h:panelGrid>
					</lv:tabItem>
				</lv:tabView>
				<h:commandButton id="validerProtocole" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{paraiBean.validerFormulaire(null)}" />
			</lv:dialogWindow>

			<!-- format d'un annuaire : type, séparateur, délimiteur, encodage, lignes ignorées et champs dans
				l'ordre des colonnes du fichier (noms séparés par ";") -->
			<lv:dialogWindow id="format" binding="#{paraiFormatBean.view.fenetre}" windowState="hidden"
				stateChangeListener="#{paraiFormatBean.fermetureFenetre}">
				<lv:dialogWindowHeader captionText="#{msg.PARAI_FORMAT}" />
				<h:panelGroup id="messagesPanelFormat" layout="block" binding="#{paraiFormatBean.view.messagesPanel}">
					<h:graphicImage id="iconeInfoFormat" binding="#{paraiFormatBean.view.iconeInfo}" url="/resources/images/User24.png"
						rendered="#{not empty paraiFormatBean.view.messageAAfficher}" />
					<h:outputText id="messagesFormat" binding="#{paraiFormatBean.view.messages}" value="#{paraiFormatBean.view.messageAAfficher}" />
				</h:panelGroup>
				<h:panelGrid columns="2">
					<h:outputLabel for="annuaireType" value="#{msg.PARAI_ANNUAIRE}" />
					<h:panelGroup>
						<lv:dropDownList id="annuaireType" binding="#{paraiFormatBean.view.comboAnnuaireType}"
							dataSource="#{paraiFormatBean.annuaireTypeItems}" valueChangeListener="#{paraiFormatBean.onChangeAnnuaireType}" />
						<h:outputText id="libelleFormatType" binding="#{paraiFormatBean.view.libelleFormatType}" value="#{paraiFormatBean.libelleFormatType}" />
					</h:panelGroup>
					<h:outputLabel for="separateur" value="#{msg.PARAI_SEPARATEUR}" />
					<lv:dropDownList id="separateur" binding="#{paraiFormatBean.view.comboSeparteurChamps}" dataSource="#{paraiFormatBean.separateurChampsItems}" />
					<h:outputLabel for="delimiteur" value="#{msg.PARAI_DELIMITEUR}" />
					<lv:dropDownList id="delimiteur" binding="#{paraiFormatBean.view.comboDelimiteurTexte}" dataSource="#{paraiFormatBean.delimiteurTexteItems}" />
					<h:outputLabel for="encodage" value="#{msg.PARAI_ENCODAGE}" />
					<lv:dropDownList id="encodage" binding="#{paraiFormatBean.view.comboEncodage}" dataSource="#{paraiFormatBean.encodageItems}" />
					<h:outputLabel for="ligneExclue" value="#{msg.PARAI_LIGNES_EXCLUES}" />
					<h:inputText id="ligneExclue" binding="#{paraiFormatBean.view.txtLigneExclue}" size="4" />
					<h:outputLabel for="premiereLigne" value="#{msg.PARAI_PREMIERE_LIGNE}" />
					<lv:checkBox id="premiereLigne" binding="#{paraiFormatBean.view.chkPremierLigne}" />
					<h:panelGroup>
						<h:outputText value="#{msg.PARAI_CHAMPS_DISPONIBLES} (" />
						<h:outputText id="nbChampsGauche" binding="#{paraiFormatBean.view.nbChampsListeGauche}" />
						<h:outputText value=")" />
					</h:panelGroup>
					<h:panelGroup>
						<h:outputText value="#{msg.PARAI_CHAMPS_FICHIER} (" />
						<h:outputText id="nbChampsDroite" binding="#{paraiFormatBean.view.nbChampsListeDroite}" />
						<h:outputText value=")" />
					</h:panelGroup>
					<h:selectManyListbox id="listeGauche" binding="#{paraiFormatBean.view.listeGauche}" size="10">
						<f:selectItems value="#{paraiFormatBean.listeGaucheItems}" />
					</h:selectManyListbox>
					<h:selectManyListbox id="listeDroite" binding="#{paraiFormatBean.view.listeDroite}" size="10">
						<f:selectItems value="#{paraiFormatBean.listeDroiteItems}" />
					</h:selectManyListbox>
					<h:outputLabel for="champs" value="#{msg.PARAI_CHAMPS_FICHIER}" />
					<h:inputText id="champs" binding="#{paraiFormatBean.view.listeDroiteInputHidden}" size="80" />
				</h:panelGrid>
				<h:commandButton id="validerFormat" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{paraiFormatBean.valider(null)}" />
				<h:commandButton id="editerFormat" value="#{msg.PARAI_FORMATS_ENREGISTRES}" action="#{paraiFormatBean.editer(null)}" />

				<!-- formats enregistrés du type d'annuaire : charger, supprimer, enregistrer le format sous un nom -->
				<lv:dialogWindow id="edition" binding="#{paraiFormatBean.editionBean.view.fenetre}" windowState="hidden"
					stateChangeListener="#{paraiFormatBean.editionBean.fermetureFenetre}">
					<lv:dialogWindowHeader captionText="#{msg.PARAI_FORMATS_ENREGISTRES}" />
					<h:panelGroup id="messagesPanelEdition" layout="block" binding="#{paraiFormatBean.editionBean.view.messagesPanel}">
						<h:graphicImage id="iconeInfoEdition" binding="#{paraiFormatBean.editionBean.view.iconeInfo}" url="/resources/images/User24.png"
							rendered="#{not empty paraiFormatBean.editionBean.view.messageAAfficher}" />
						<h:outputText id="messagesEdition" binding="#{paraiFormatBean.editionBean.view.messages}"
							value="#{paraiFormatBean.editionBean.view.messageAAfficher}" />
					</h:panelGroup>
					<h:selectManyListbox id="listeSauvegarde" binding="#{paraiFormatBean.editionBean.view.listeSauvegarde}" size="6">
						<f:selectItems value="#{paraiFormatBean.editionBean.listeSauvegardeItems}" />
					</h:selectManyListbox>
					<h:commandButton id="charger" value="#{msg.PARAI_CHARGER}" action="#{paraiFormatBean.editionBean.charger(null)}" />
					<h:commandButton id="supprimerFormat" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{paraiFormatBean.editionBean.supprimer(null)}" />
					<h:panelGrid columns="3">
						<h:outputLabel for="nomSauvegarde" value="#{msg.LIBELLE}" />
						<h:inputText id="nomSauvegarde" binding="#{paraiFormatBean.editionBean.view.itNomSauvegarde}" />
						<h:commandButton id="sauvegarder" value="#{msg.PARAI_ENREGISTRER_SOUS}" action="#{paraiFormatBean.editionBean.sauvegarder(null)}" />
					</h:panelGrid>
				</lv:dialogWindow>
			</lv:dialogWindow>
		</h:form>
	</ui:define>
</ui:composition>
