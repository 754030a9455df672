<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<!-- sans source choisie, la liste montre la première source -->
		<f:event type="preRenderView"
			listener="#{parsipBean.view.sources.setValue(empty parsipBean.view.sources.value ? parsipBean.sourcesItems[0].value : parsipBean.view.sources.value)}" />
		<h:form id="parsip">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{parsipBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{parsipBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty parsipBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{parsipBean.view.messages}" value="#{parsipBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- la source dont on voit les services SIP -->
			<h:panelGrid id="filtres" columns="3">
				<h:outputLabel for="sources" value="#{msg.SOURCEACQ_SOURCE}" />
				<lv:dropDownList id="sources" binding="#{parsipBean.view.sources}" dataSource="#{parsipBean.sourcesItems}"
					valueChangeListener="#{parsipBean.onChangeSource}" />
				<h:commandButton id="afficher" value="#{msg.RECHERCHER}" />
			</h:panelGrid>

			<!-- actions -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{parsipBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{parsipBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{parsipBean.csvDownload}" />
			</h:panelGroup>

			<!-- les services SIP de la source : libellé modifiable, validé par le bouton de la grille -->
			<lv:gridView id="grid" binding="#{parsipBean.view.grid}" dataSource="#{parsipBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{parsipBean.rowValueChangeListener}">
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Parsip__Libelle">
					<f:facet name="header"><h:outputText value="#{msg.LIBELLE}" /></f:facet>
					<h:inputText id="libelle" value="#{DATA_ROW.parsip.libelle}" />
				</lv:column>
				<lv:column id="ProtocoleLib" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_LAB_SIP_PROTOCOLE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.protocoleLib}" />
				</lv:column>
			</lv:gridView>
			<h:inputHidden id="scrollTopState" binding="#{parsipBean.view.scrollTopState}" />

			<!-- le service SIP dont on ouvre le protocole -->
			<h:inputHidden id="parsipCompteur" binding="#{parsipBean.view.parsipCompteur}" rendered="false" />
			<h:panelGrid id="choixParsip" columns="3">
				<h:outputLabel for="parsipSelected" value="#{msg.ID_LAB_SIPSERVICE}" />
				<h:selectOneMenu id="parsipSelected" value="#{parsipBean.view.parsipCompteur.value}">
					<f:selectItems value="#{parsipBean.dataGrid}" var="p" itemValue="#{p.parsip.compteur.toString()}"
						itemLabel="#{p.parsip.libelle}" />
				</h:selectOneMenu>
				<h:commandButton id="ouvrirProtocole" value="#{msg.ID_LAB_SIP_PROTOCOLE}" action="#{parsipBean.ouvrirProtocolesipFenetre(null)}" />
			</h:panelGrid>

			<!-- protocole de réception des tickets SIP : un onglet par protocole, celui de l'onglet choisi est gardé -->
			<lv:dialogWindow id="protocolesip" binding="#{protocolesipBean.view.fenetre}" windowState="hidden"
				stateChangeListener="#{protocolesipBean.stateChangeListener}">
				<lv:dialogWindowHeader captionText="#{protocolesipBean.libelle}" />
				<h:panelGroup id="messagesPanelProtocole" layout="block" binding="#{protocolesipBean.view.messagesPanel}">
					<h:graphicImage id="iconeInfoProtocole" binding="#{protocolesipBean.view.iconeInfo}" url="/resources/images/User24.png"
						rendered="#{not empty protocolesipBean.view.messageAAfficher}" />
					<h:outputText id="messagesProtocole" binding="#{protocolesipBean.view.messages}"
						value="#{protocolesipBean.view.messageAAfficher}" />
				</h:panelGroup>
				<lv:tabView id="onglets" binding="#{protocolesipBean.view.onglets}" selectTabItemListener="#{protocolesipBean.selectTabItemListener}">
					<lv:tabItem id="UDP" binding="#{protocolesipBean.view.ongletUdp}" text="#{msg.PROTOCOLE_UDP_SERVEUR}">
						<h:panelGrid columns="2">
							<h:outputLabel for="udpEssai" value="#{msg.SOURCEACQ_ESSAI}" />
							<lv:dropDownList id="udpEssai" binding="#{protocolesipBean.view.udp.essai}" dataSource="#{protocolesipBean.list1a9}" />
							<h:outputLabel for="udpLocalport" value="#{msg.PROTOCOLE_PORT}" />
							<h:inputText id="udpLocalport" binding="#{protocolesipBean.view.udp.localport}">
								<f:converter converterId="javax.faces.Integer" />
							</h:inputText>
						</h:panelGrid>
					</lv:tabItem>
					<lv:tabItem id="FTP" binding="#{protocolesipBean.view.ongletFtp}" text="FTP">
						<h:panelGrid columns="2">
							<h:outputLabel for="ftpEssai" value="#{msg.SOURCEACQ_ESSAI}" />
							<lv:dropDownList id="ftpEssai" binding="#{protocolesipBean.view.ftp.essai}" dataSource="#{protocolesipBean.list1a9}" />
							<h:outputLabel for="ftpUrl" value="#{msg.SOURCEACQ_URL}" />
							<h:inputText id="ftpUrl" binding="#{protocolesipBean.view.ftp.url}" size="60" />
							<h:outputLabel for="ftpLogin" value="#{msg.SOURCEACQ_LOGIN}" />
							<h:inputText id="ftpLogin" binding="#{protocolesipBean.view.ftp.login}" />
							<h:outputLabel for="ftpMdp" value="#{msg.ID_MOT_DE_PASSE}" />
							<h:inputSecret id="ftpMdp" binding="#{protocolesipBean.view.ftp.mdp}" redisplay="true" />
							<h:outputLabel for="ftpDebutfichier" value="#{msg.SOURCEACQ_DEBUT_FICHIER}" />
							<h:inputText id="ftpDebutfichier" binding="#{protocolesipBean.view.ftp.debutfichier}" />
							<h:outputLabel for="ftpExpreg" value="#{msg.SOURCEACQ_EXPREG}" />
							<lv:checkBox id="ftpExpreg" binding="#{protocolesipBean.view.ftp.expreg}" valueChangeListener="#{protocolesipBean.updateExpReg}" />
							<h:outputLabel for="ftpDernierfichiertraite" value="#{msg.SOURCEACQ_DERNIER_FICHIER}" />
							<h:inputText id="ftpDernierfichiertraite" binding="#{protocolesipBean.view.ftp.dernierfichiertraite}" />
							<h:outputLabel for="ftpDernierfichiertraitedate" value="#{msg.SOURCEACQ_DERNIER_FICHIER_DATE}" />
							<h:inputText id="ftpDernierfichiertraitedate" binding="#{protocolesipBean.view.ftp.dernierfichiertraitedate}" />
							<h:outputLabel for="ftpTimeoutso" value="#{msg.ID_LAB_SIP_TIMEOUTSO}" />
							<lv:dropDownList id="ftpTimeoutso" binding="#{protocolesipBean.view.ftp.timeoutso}" dataSource="#{protocolesipBean.list1a120}" />
							<h:outputLabel for="ftpTimeoutconnect" value="#{msg.ID_LAB_SIP_TIMEOUTCONNECT}" />
							<lv:dropDownList id="ftpTimeoutconnect" binding="#{protocolesipBean.view.ftp.timeoutconnect}"
								dataSource="#{protocolesipBean.list1a120}" />
							<h:outputLabel for="ftpTimeoutdata" value="#{msg.ID_LAB_SIP_TIMEOUTDATA}" />
							<lv:dropDownList id="ftpTimeoutdata" binding="#{protocolesipBean.view.ftp.timeoutdata}" dataSource="#{protocolesipBean.list1a120}" />
							<h:outputLabel for="ftpLimitefichier" value="#{msg.ID_LAB_SIP_LIMITEFICHIER}" />
							<lv:dropDownList id="ftpLimitefichier" binding="#{protocolesipBean.view.ftp.limitefichier}"
								dataSource="#{protocolesipBean.listAucuneEtDe1a100}" />
							<h:outputLabel for="ftpFrequence" value="#{msg.ID_LAB_SIP_FREQUENCE}" />
							<lv:dropDownList id="ftpFrequence" binding="#{protocolesipBean.view.ftp.frequence}" dataSource="#{protocolesipBean.list1a120}" />
							<h:outputLabel for="ftpCompressiontype" value="#{msg.SOURCEACQ_COMPRESSION}" />
							<lv:dropDownList id="ftpCompressiontype" binding="#{protocolesipBean.view.ftp.compressiontype}"
								dataSource="#{protocolesipBean.listeCompressionType}" />
						</h:panelGrid>
					</lv:tabItem>
				</lv:tabView>
				<h:commandButton id="validerProtocole" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{protocolesipBean.validerFormulaire(null)}" />
			</lv:dialogWindow>
		</h:form>
	</ui:define>
</ui:composition>
