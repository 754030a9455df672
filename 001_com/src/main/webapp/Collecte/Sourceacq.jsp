<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="sourceacq">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{sourceacqBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{sourceacqBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty sourceacqBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{sourceacqBean.view.messages}" value="#{sourceacqBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- filtre sur le protocole de collecte -->
			<h:panelGrid id="filtres" columns="3">
				<h:outputLabel for="protocoles" value="#{msg.SOURCEACQ_COL_PROTOCOLE}" />
				<lv:dropDownList id="protocoles" binding="#{sourceacqBean.view.protocoles}" dataSource="#{sourceacqBean.protocoleItems}"
					value="-1" valueChangeListener="#{sourceacqBean.onChangeProtocole}" />
				<h:commandButton id="filtrer" value="#{msg.RECHERCHER}" />
			</h:panelGrid>

			<!-- actions -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{sourceacqBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{sourceacqBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{sourceacqBean.csvDownload}" />
			</h:panelGroup>

			<!-- les sources : libellé et format modifiables, validés par le bouton de la grille -->
			<lv:gridView id="grid" binding="#{sourceacqBean.view.grid}" dataSource="#{sourceacqBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{sourceacqBean.rowValueChangeListener}">
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Sourceacq__Sourceacq" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.SOURCEACQ_COL_NUMERO}" /></f:facet>
					<h:outputText value="#{DATA_ROW.sourceacq.sourceacq}" />
				</lv:column>
				<lv:column id="Sourceacq__Libelle">
					<f:facet name="header"><h:outputText value="#{msg.SOURCEACQ_COL_LIBELLE}" /></f:facet>
					<h:inputText id="libelle" value="#{DATA_ROW.sourceacq.libelle}" />
				</lv:column>
				<lv:column id="Sourceacq__Formatticket__Type1">
					<f:facet name="header"><h:outputText value="#{msg.SOURCEACQ_COL_FORMAT}" /></f:facet>
					<lv:dropDownList id="format" dataSource="#{sourceacqBean.comboFormat.selectItems}"
						value="#{DATA_ROW.sourceacq.formatticket.type1}" />
				</lv:column>
				<lv:column id="ProtocoleType" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.SOURCEACQ_COL_PROTOCOLE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.protocoleType}" />
				</lv:column>
			</lv:gridView>
			<h:inputHidden id="scrollTopState" binding="#{sourceacqBean.view.scrollTopState}" />
			<h:inputHidden id="ticketFormatSelected" binding="#{sourceacqBean.view.ticketFormatSelected}" />

			<!-- la source dont on ouvre le protocole ou les jours de collecte -->
			<h:panelGrid id="choixSource" columns="4">
				<h:outputLabel for="sourceSelected" value="#{msg.SOURCEACQ_SOURCE}" />
				<h:selectOneMenu id="sourceSelected" binding="#{sourceacqBean.view.sourceSelected}">
					<f:selectItems value="#{sourceacqBean.dataGrid}" var="s" itemValue="#{s.sourceacq.sourceacq.toString()}"
						itemLabel="#{s.sourceacq.sourceacq}-#{s.sourceacq.libelle}" />
				</h:selectOneMenu>
				<h:commandButton id="ouvrirProtocole" value="#{msg.SOURCEACQ_COL_PROTOCOLE}" action="#{sourceacqBean.windowProtocole(null)}" />
				<h:commandButton id="ouvrirSemaine" value="#{msg.SOURCEACQ_BOUTON_SEMAINE}" action="#{sourceacqBean.windowSemaine(null)}" />
			</h:panelGrid>

			<!-- jours de collecte de la source -->
			<lv:dialogWindow id="semaine" binding="#{sourceacqBean.view.semaine}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.SOURCEACQ_BOUTON_SEMAINE}" />
				<h:panelGroup id="messagesPanelWS" layout="block">
					<h:graphicImage id="iconeInfoWS" binding="#{sourceacqBean.view.iconeInfoWS}" url="/resources/images/User24.png" />
					<h:outputText id="messagesWS" binding="#{sourceacqBean.view.messagesWS}" value="#{sourceacqBean.view.messageAAfficherWS}" />
				</h:panelGroup>
				<h:panelGrid id="jours" columns="7">
					<lv:checkBox id="lundi" binding="#{sourceacqBean.view.lundi}" text="#{msg.FREQUENCE_LUNDI}" />
					<lv:checkBox id="mardi" binding="#{sourceacqBean.view.mardi}" text="#{msg.FREQUENCE_MARDI}" />
					<lv:checkBox id="mercredi" binding="#{sourceacqBean.view.mercredi}" text="#{msg.FREQUENCE_MERCREDI}" />
					<lv:checkBox id="jeudi" binding="#{sourceacqBean.view.jeudi}" text="#{msg.FREQUENCE_JEUDI}" />
					<lv:checkBox id="vendredi" binding="#{sourceacqBean.view.vendredi}" text="#{msg.FREQUENCE_VENDREDI}" />
					<lv:checkBox id="samedi" binding="#{sourceacqBean.view.samedi}" text="#{msg.FREQUENCE_SAMEDI}" />
					<lv:checkBox id="dimanche" binding="#{sourceacqBean.view.dimanche}" text="#{msg.FREQUENCE_DIMANCHE}" />
				</h:panelGrid>
				<h:commandButton id="validerSemaine" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{sourceacqBean.validerWindowSemaine(null)}" />
			</lv:dialogWindow>

			<!-- protocole de collecte de la source : un onglet par protocole, celui de l'onglet choisi est gardé -->
			<lv:dialogWindow id="protocoleHTTP" binding="#{sourceacqBean.view.protocoleHTTP}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{sourceacqBean.libelleWindowHeader}" />
				<h:panelGroup id="messagesPanelProtocole" layout="block" binding="#{sourceacqBean.viewProtocoles.messagesPanel}">
					<h:graphicImage id="iconeInfoProtocole" binding="#{sourceacqBean.viewProtocoles.iconeInfo}" url="/resources/images/User24.png"
						rendered="#{not empty sourceacqBean.viewProtocoles.messageAAfficher}" />
					<h:outputText id="messagesProtocole" binding="#{sourceacqBean.viewProtocoles.messages}"
						value="#{sourceacqBean.viewProtocoles.messageAAfficher}" />
				</h:panelGroup>
				<lv:tabView id="tab" binding="#{sourceacqBean.view.tab}" selectTabItemListener="#{sourceacqBean.tabChange}">
					<lv:tabItem id="LANF" binding="#{sourceacqBean.view.lanF}" text="#{msg.PROTOCOLE_LAN_FICHIER}">
						<h:panelGrid columns="2">
							<h:outputLabel for="p1" value="#{msg.SOURCEACQ_ESSAI}" />
							<h:inputText id="p1" binding="#{sourceacqBean.view.p1}"><f:converter converterId="javax.faces.Integer" /></h:inputText>
							<h:outputLabel for="p2" value="#{msg.SOURCEACQ_CHEMIN}" />
							<h:inputText id="p2" binding="#{sourceacqBean.view.p2}" size="60" />
						</h:panelGrid>
					</lv:tabItem>
					<lv:tabItem id="LANR" binding="#{sourceacqBean.view.lanR}" text="#{msg.PROTOCOLE_LAN_REP}">
						<h:panelGrid columns="2">
							<h:outputLabel for="p3" value="#{msg.SOURCEACQ_ESSAI}" />
							<h:inputText id="p3" binding="#{sourceacqBean.view.p3}"><f:converter converterId="javax.faces.Integer" /></h:inputText>
							<h:outputLabel for="p4" value="#{msg.SOURCEACQ_CHEMIN}" />
							<h:inputText id="p4" binding="#{sourceacqBean.view.p4}" size="60" />
							<h:outputLabel for="p5" value="#{msg.SOURCEACQ_DEBUT_FICHIER}" />
							<h:inputText id="p5" binding="#{sourceacqBean.view.p5}" />
							<h:outputLabel for="expRegLANR" value="#{msg.SOURCEACQ_EXPREG}" />
							<lv:checkBox id="expRegLANR" binding="#{sourceacqBean.view.expRegLANR}" />
							<h:outputLabel for="dernierFichierLANR" value="#{msg.SOURCEACQ_DERNIER_FICHIER}" />
							<h:inputText id="dernierFichierLANR" binding="#{sourceacqBean.view.dernierFichierLANR}" />
						</h:panelGrid>
					</lv:tabItem>
					<lv:tabItem id="HTTP" binding="#{sourceacqBean.view.http}" text="#{msg.PROTOCOLE_HTTP_FTP}">
						<h:panelGrid columns="2">
							<h:outputLabel for="p6" value="#{msg.SOURCEACQ_ESSAI}" />
							<h:inputText id="p6" binding="#{sourceacqBean.view.p6}"><f:converter converterId="javax.faces.Integer" /></h:inputText>
							<h:outputLabel for="p10" value="#{msg.SOURCEACQ_URL}" />
							<h:inputText id="p10" binding="#{sourceacqBean.view.p10}" size="60" />
							<h:outputLabel for="p9" value="#{msg.SOURCEACQ_LOGIN}" />
							<h:inputText id="p9" binding="#{sourceacqBean.view.p9}" />
							<h:outputLabel for="p8" value="#{msg.ID_MOT_DE_PASSE}" />
							<h:inputSecret id="p8" binding="#{sourceacqBean.view.p8}" redisplay="true" />
							<h:outputLabel for="p11" value="#{msg.SOURCEACQ_CERTIFICAT}" />
							<h:inputText id="p11" binding="#{sourceacqBean.view.p11}" />
							<h:outputLabel for="p7" value="#{msg.SOURCEACQ_DEBUT_FICHIER}" />
							<h:inputText id="p7" binding="#{sourceacqBean.view.p7}" />
							<h:outputLabel for="expRegHTTP" value="#{msg.SOURCEACQ_EXPREG}" />
							<lv:checkBox id="expRegHTTP" binding="#{sourceacqBean.view.expRegHTTP}" />
							<h:outputLabel for="dernierFichierHTTP" value="#{msg.SOURCEACQ_DERNIER_FICHIER}" />
							<h:inputText id="dernierFichierHTTP" binding="#{sourceacqBean.view.dernierFichierHTTP}" />
							<h:outputLabel for="triedateHTTP" value="#{msg.SOURCEACQ_TRIE_DATE}" />
							<lv:checkBox id="triedateHTTP" binding="#{sourceacqBean.view.triedateHTTP}"
								valueChangeListener="#{sourceacqBean.onChangeTriedateHTTP}" />
							<h:outputLabel for="dernierfichiertraitedateHTTP" value="#{msg.SOURCEACQ_DERNIER_FICHIER_DATE}" />
							<h:inputText id="dernierfichiertraitedateHTTP" binding="#{sourceacqBean.view.dernierfichiertraitedateHTTP}" />
							<h:outputLabel for="compressiontypeHTTP" value="#{msg.SOURCEACQ_COMPRESSION}" />
							<lv:dropDownList id="compressiontypeHTTP" binding="#{sourceacqBean.view.compressiontypeHTTP}"
								dataSource="#{sourceacqBean.listeCompressionType}" />
						</h:panelGrid>
					</lv:tabItem>
					<lv:tabItem id="PPP" binding="#{sourceacqBean.view.ppp}" text="#{msg.PROTOCOLE_PPP}">
						<h:panelGrid columns="2">
							<h:outputLabel for="p12" value="#{msg.SOURCEACQ_ESSAI}" />
							<h:inputText id="p12" binding="#{sourceacqBean.view.p12}"><f:converter converterId="javax.faces.Integer" /></h:inputText>
							<h:outputLabel for="pppBuffer" value="#{msg.SOURCEACQ_BUFFER}" />
							<lv:dropDownList id="pppBuffer" binding="#{sourceacqBean.view.pppBuffer}" dataSource="#{sourceacqBean.pppBufferData}"
								valueChangeListener="#{sourceacqBean.onChangePppBuffer}" />
							<h:outputLabel for="connexionPPPListe" value="#{msg.SOURCEACQ_CONNEXION_PPP}" />
							<h:panelGroup>
								<lv:dropDownList id="connexionPPPListe" binding="#{sourceacqBean.view.connexionPPPListe}"
									dataSource="#{sourceacqBean.connexionPPPListeData}" valueChangeListener="#{sourceacqBean.onChangeConnexionPPPListe}" />
								<h:inputText id="p16" binding="#{sourceacqBean.view.p16}" style="#{sourceacqBean.connexionPPPStyle}" />
							</h:panelGroup>
							<h:outputLabel for="p17" value="#{msg.SOURCEACQ_LOGIN_PPP}" />
							<h:inputText id="p17" binding="#{sourceacqBean.view.p17}" />
							<h:outputLabel for="p18" value="#{msg.SOURCEACQ_PWD_PPP}" />
							<h:inputSecret id="p18" binding="#{sourceacqBean.view.p18}" redisplay="true" />
							<h:outputLabel for="cheminfichierPPP" value="#{msg.SOURCEACQ_URL}" />
							<h:inputText id="cheminfichierPPP" binding="#{sourceacqBean.view.cheminfichierPPP}" size="60" />
							<h:outputLabel for="p15" value="#{msg.SOURCEACQ_LOGIN}" />
							<h:inputText id="p15" binding="#{sourceacqBean.view.p15}" />
							<h:outputLabel for="p14" value="#{msg.ID_MOT_DE_PASSE}" />
							<h:inputSecret id="p14" binding="#{sourceacqBean.view.p14}" redisplay="true" />
							<h:outputLabel for="p13" value="#{msg.SOURCEACQ_DEBUT_FICHIER}" />
							<h:inputText id="p13" binding="#{sourceacqBean.view.p13}" />
							<h:outputLabel for="expRegPPP" value="#{msg.SOURCEACQ_EXPREG}" />
							<lv:checkBox id="expRegPPP" binding="#{sourceacqBean.view.expRegPPP}" />
							<h:outputLabel for="dernierFichierPPP" value="#{msg.SOURCEACQ_DERNIER_FICHIER}" />
							<h:inputText id="dernierFichierPPP" binding="#{sourceacqBean.view.dernierFichierPPP}" />
						</h:panelGrid>
					</lv:tabItem>
					<lv:tabItem id="TCPIP" binding="#{sourceacqBean.view.tcpIp}" text="#{msg.PROTOCOLE_TCP_IP}">
						<h:panelGrid columns="2">
							<h:outputLabel for="tcpIpEssai" value="#{msg.SOURCEACQ_ESSAI}" />
							<h:inputText id="tcpIpEssai" binding="#{sourceacqBean.view.tcpIpEssai}"><f:converter converterId="javax.faces.Integer" /></h:inputText>
							<h:outputLabel value="#{msg.SOURCEACQ_TYPE_CNX}" />
							<h:panelGroup>
								<lv:radioButton id="tcpTypeCnxClient" binding="#{sourceacqBean.view.tcpTypeCnxClient}" groupName="tcpTypeCnx"
									text="#{msg.CLIENT}" checked="#{sourceacqBean.protocoleTCPIP.tcpClient}"
									valueChangeListener="#{sourceacqBean.onChangeRadioTcpCnx}" />
								<lv:radioButton id="tcpTypeCnxServeur" binding="#{sourceacqBean.view.tcpTypeCnxServeur}" groupName="tcpTypeCnx"
									text="#{msg.SERVEUR}" checked="#{sourceacqBean.protocoleTCPIP.tcpServeur}"
									valueChangeListener="#{sourceacqBean.onChangeRadioTcpCnx}" />
								<lv:radioButton id="tcpTypeCnxTelnet" binding="#{sourceacqBean.view.tcpTypeCnxTelnet}" groupName="tcpTypeCnx"
									text="Telnet" checked="#{not sourceacqBean.protocoleTCPIP.tcpClient and not sourceacqBean.protocoleTCPIP.tcpServeur}"
									valueChangeListener="#{sourceacqBean.onChangeRadioTcpCnx}" />
							</h:panelGroup>
							<h:outputLabel for="tcpIpCheminfichier" value="#{msg.SOURCEACQ_ADRESSE}" />
							<h:inputText id="tcpIpCheminfichier" binding="#{sourceacqBean.view.tcpIpCheminfichier}" />
							<h:outputLabel for="tcpIpPort" value="#{msg.PROTOCOLE_PORT}" />
							<h:inputText id="tcpIpPort" binding="#{sourceacqBean.view.tcpIpPort}"><f:converter converterId="javax.faces.Integer" /></h:inputText>
							<h:outputLabel for="tcpIpLogin1" value="#{msg.SOURCEACQ_LOGIN}" />
							<h:inputText id="tcpIpLogin1" binding="#{sourceacqBean.view.tcpIpLogin1}" value="#{sourceacqBean.protocoleTCPIP.login1}" />
							<h:outputLabel for="tcpIpPwd" value="#{msg.ID_MOT_DE_PASSE}" />
							<h:inputSecret id="tcpIpPwd" binding="#{sourceacqBean.view.tcpIpPwd}" value="#{sourceacqBean.protocoleTCPIP.pwd}" redisplay="true" />
							<h:outputLabel for="tcpIpDebutfichier" value="#{msg.SOURCEACQ_DEBUT_FICHIER}" rendered="false" />
							<h:inputText id="tcpIpDebutfichier" binding="#{sourceacqBean.view.tcpIpDebutfichier}" rendered="false" />
							<h:outputLabel for="tcpIpBuffer" value="#{msg.SOURCEACQ_BUFFER}" />
							<h:inputText id="tcpIpBuffer" binding="#{sourceacqBean.view.tcpIpBuffer}" />
							<h:outputLabel for="dernierFichierTcp" value="#{msg.SOURCEACQ_DERNIER_FICHIER}" />
							<h:inputText id="dernierFichierTcp" binding="#{sourceacqBean.view.dernierFichierTcp}" />
						</h:panelGrid>
					</lv:tabItem>
				</lv:tabView>
				<h:commandButton id="validerProtocole" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{sourceacqBean.validerFormulaire(null)}" />
			</lv:dialogWindow>
		</h:form>
	</ui:define>
</ui:composition>
