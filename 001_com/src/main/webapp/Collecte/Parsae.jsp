<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<!-- sans source choisie, la liste montre la première -->
		<f:event type="preRenderView"
			listener="#{parsaeBean.view.sources.setValue(empty parsaeBean.view.sources.value ? parsaeBean.sourcesItems[0].value : parsaeBean.view.sources.value)}" />
		<h:form id="parsae">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{parsaeBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{parsaeBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty parsaeBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{parsaeBean.view.messages}" value="#{parsaeBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- la source dont on voit les liaisons PABX -->
			<h:panelGrid id="filtres" columns="3">
				<h:outputLabel for="sources" value="#{msg.SOURCEACQ_SOURCE}" />
				<lv:dropDownList id="sources" binding="#{parsaeBean.view.sources}" dataSource="#{parsaeBean.sourcesItems}"
					valueChangeListener="#{parsaeBean.onChangeSource}" />
				<h:commandButton id="afficher" value="#{msg.RECHERCHER}" />
			</h:panelGrid>

			<!-- les liaisons PABX : libellé et version du PABX, validés par le bouton de la grille -->
			<lv:gridView id="grid" binding="#{parsaeBean.view.grid}" dataSource="#{parsaeBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{parsaeBean.rowValueChangeListener}">
				<f:facet name="header"><h:outputText value="#{msg.ID_MENU_PARSAE}" /></f:facet>
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Libelle">
					<f:facet name="header"><h:outputText value="#{msg.LIBELLE}" /></f:facet>
					<h:inputText id="libelle" value="#{DATA_ROW.parsae.libelle}" />
				</lv:column>
				<lv:column id="VersionPabx">
					<f:facet name="header"><h:outputText value="#{msg.PARSAE_VERSION_PABX}" /></f:facet>
					<lv:dropDownList id="versionPabx" value="#{DATA_ROW.versionPabx}" dataSource="#{parsaeBean.versionPabxItems}" />
				</lv:column>
				<lv:column id="ProtocoleSae" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.SOURCEACQ_COL_PROTOCOLE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.protocoleSae}" />
				</lv:column>
				<lv:column id="Defaut" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.PARSAE_DEFAUT}" /></f:facet>
					<h:selectBooleanCheckbox id="defaut" value="#{DATA_ROW.parsae.defaut == 1}" disabled="true" />
				</lv:column>
				<lv:column id="Desactiver" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.PARSAE_DESACTIVER}" /></f:facet>
					<h:selectBooleanCheckbox id="desactiver" value="#{DATA_ROW.parsae.parsaeDesactiver}" disabled="true" />
				</lv:column>
			</lv:gridView>

			<!-- actions (après la grille : la sélection cochée est lue avant l'action) -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{parsaeBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{parsaeBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{parsaeBean.csvDownload}" />
			</h:panelGroup>
			<h:inputHidden id="scrollTopState" binding="#{parsaeBean.view.scrollTopState}" />

			<!-- la liaison dont on ouvre le protocole ou les paramètres, et la liaison par défaut de la source -->
			<h:inputHidden id="parsaeCompteur" binding="#{parsaeBean.view.parsaeCompteur}" rendered="false" />
			<h:inputHidden id="parsaeCompteurRadio" binding="#{parsaeBean.view.parsaeCompteurRadio}" rendered="false" />
			<h:panelGrid id="choixParsae" columns="4">
				<h:outputLabel for="parsaeChoisie" value="#{msg.ID_MENU_PARSAE}" />
				<h:selectOneMenu id="parsaeChoisie" value="#{parsaeBean.view.parsaeCompteur.value}">
					<f:selectItems value="#{parsaeBean.dataGrid}" var="p" itemValue="#{p.parsae.compteur.toString()}" itemLabel="#{p.parsae.libelle}" />
				</h:selectOneMenu>
				<h:commandButton id="ouvrirProtocole" value="#{msg.SOURCEACQ_COL_PROTOCOLE}" action="#{parsaeBean.ouvrirProtocolesFenetre(null)}" />
				<h:commandButton id="ouvrirParametres" value="#{msg.PARSAE_PARAMETRES}" action="#{parsaeBean.ouvrirParsaeFenetre(null)}" />
				<h:outputLabel for="parsaeDefaut" value="#{msg.PARSAE_DEFAUT}" />
				<h:selectOneMenu id="parsaeDefaut" value="#{parsaeBean.view.parsaeCompteurRadio.value}">
					<f:selectItems value="#{parsaeBean.dataGrid}" var="p" itemValue="#{p.parsae.compteur.toString()}" itemLabel="#{p.parsae.libelle}" />
				</h:selectOneMenu>
				<h:commandButton id="choisirDefaut" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{parsaeBean.onChangeRadio(null)}" />
			</h:panelGrid>

			<!-- protocole de la liaison : TCP/IP ou Telnet, un onglet chacun -->
			<lv:dialogWindow id="protocoles" binding="#{protocolesaeBean.view.fenetre}" windowState="hidden"
				stateChangeListener="#{protocolesaeBean.stateChangeListener}">
				<lv:dialogWindowHeader captionText="#{msg.SOURCEACQ_COL_PROTOCOLE} #{parsaeBean.libelleSource}" />
				<h:panelGroup id="messagesPanelProtocole" layout="block" binding="#{protocolesaeBean.view.messagesPanel}">
					<h:graphicImage id="iconeInfoProtocole" binding="#{protocolesaeBean.view.iconeInfo}" url="/resources/images/User24.png"
						rendered="#{not empty protocolesaeBean.view.messageAAfficher}" />
					<h:outputText id="messagesProtocole" binding="#{protocolesaeBean.view.messages}" value="#{protocolesaeBean.view.messageAAfficher}" />
				</h:panelGroup>
				<lv:tabView id="onglets" binding="#{protocolesaeBean.view.onglets}" selectTabItemListener="#{protocolesaeBean.selectTabItemListener}">
					<lv:tabItem id="TCPIP" binding="#{protocolesaeBean.view.ongletTcpIp}" text="#{msg.PROTOCOLE_TCP_IP}">
						<f:subview id="tcpIp">
							<ui:include src="/Collecte/protocolesaeChamps.jsp">
								<ui:param name="v" value="#{protocolesaeBean.view.tcpIp}" />
								<ui:param name="listes" value="#{protocolesaeBean}" />
								<ui:param name="avecIp" value="true" />
								<ui:param name="avecNaiPai" value="true" />
								<ui:param name="avecCat" value="true" />
								<ui:param name="avecCatNuit" value="true" />
								<ui:param name="avecReinit" value="true" />
							</ui:include>
						</f:subview>
					</lv:tabItem>
					<lv:tabItem id="TELNET" binding="#{protocolesaeBean.view.ongletTelNet}" text="Telnet">
						<f:subview id="telnet">
							<ui:include src="/Collecte/protocolesaeChamps.jsp">
								<ui:param name="v" value="#{protocolesaeBean.view.telnet}" />
								<ui:param name="listes" value="#{protocolesaeBean}" />
								<ui:param name="avecIp" value="true" />
								<ui:param name="avecNaiPai" value="true" />
								<ui:param name="avecTelnet" value="true" />
							</ui:include>
						</f:subview>
					</lv:tabItem>
				</lv:tabView>
				<h:commandButton id="validerProtocole" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{parsaeBean.validerFormulaire(null)}" />
			</lv:dialogWindow>

			<!-- paramètres de la liaison : un onglet par version de PABX, la liaison peut être désactivée -->
			<lv:dialogWindow id="parametres" binding="#{parsaeBean.parsaeFenetreBean.view.fenetre}" windowState="hidden"
				stateChangeListener="#{parsaeBean.parsaeFenetreBean.fermerFenetre}">
				<lv:dialogWindowHeader captionText="#{msg.PARSAE_PARAMETRES} #{parsaeBean.parsaeFenetreBean.libelle}" />
				<h:panelGroup id="messagesPanelParametres" layout="block" binding="#{parsaeBean.parsaeFenetreBean.view.messagesPanel}">
					<h:graphicImage id="iconeInfoParametres" binding="#{parsaeBean.parsaeFenetreBean.view.iconeInfo}" url="/resources/images/User24.png"
						rendered="#{not empty parsaeBean.parsaeFenetreBean.view.messageAAfficher}" />
					<h:outputText id="messagesParametres" binding="#{parsaeBean.parsaeFenetreBean.view.messages}"
						value="#{parsaeBean.parsaeFenetreBean.view.messageAAfficher}" />
				</h:panelGroup>
				<lv:checkBox id="desactiverParsae" binding="#{parsaeBean.parsaeFenetreBean.view.desactiver}" text="#{msg.PARSAE_DESACTIVER}"
					valueChangeListener="#{parsaeBean.parsaeFenetreBean.onChangeDesactiver}" />
				<lv:tabView id="versions" binding="#{parsaeBean.parsaeFenetreBean.view.tabsParametrage}"
					selectTabItemListener="#{parsaeBean.parsaeFenetreBean.onChangeTabsParametrage}">
					<lv:tabItem id="AASTRA5000" binding="#{parsaeBean.parsaeFenetreBean.view.tabAastra5000}" text="AASTRA 5000 (5.x)">
						<f:subview id="aastra5000">
							<ui:include src="/Collecte/protocolesaeChamps.jsp">
								<ui:param name="v" value="#{parsaeBean.parsaeFenetreBean.view.aastra5000}" />
								<ui:param name="listes" value="#{parsaeBean.parsaeFenetreBean}" />
								<ui:param name="avecIp" value="true" />
								<ui:param name="avecNaiPai" value="true" />
								<ui:param name="avecCat" value="true" />
								<ui:param name="avecCatNuit" value="true" />
								<ui:param name="avecReinit" value="true" />
							</ui:include>
						</f:subview>
					</lv:tabItem>
					<lv:tabItem id="AASTRAINF5000" binding="#{parsaeBean.parsaeFenetreBean.view.tabAastraInf5000}" text="AASTRA 5000 (&lt; 5.x)">
						<f:subview id="aastraInf5000">
							<ui:include src="/Collecte/protocolesaeChamps.jsp">
								<ui:param name="v" value="#{parsaeBean.parsaeFenetreBean.view.aastraInf5000}" />
								<ui:param name="listes" value="#{parsaeBean.parsaeFenetreBean}" />
								<ui:param name="avecIp" value="true" />
								<ui:param name="avecNaiPai" value="true" />
								<ui:param name="avecCat" value="true" />
								<ui:param name="avecCatNuit" value="true" />
								<ui:param name="avecReinit" value="true" />
							</ui:include>
						</f:subview>
					</lv:tabItem>
					<lv:tabItem id="AASTRA400" binding="#{parsaeBean.parsaeFenetreBean.view.tabAastra400}" text="AASTRA 400">
						<f:subview id="aastra400">
							<ui:include src="/Collecte/protocolesaeChamps.jsp">
								<ui:param name="v" value="#{parsaeBean.parsaeFenetreBean.view.aastra400}" />
								<ui:param name="listes" value="#{parsaeBean.parsaeFenetreBean}" />
								<ui:param name="avecIp" value="true" />
								<ui:param name="avecNaiPai" value="true" />
								<ui:param name="avecTelnet" value="true" />
							</ui:include>
						</f:subview>
					</lv:tabItem>
					<lv:tabItem id="ALCATELOXE" binding="#{parsaeBean.parsaeFenetreBean.view.tabAlcatelOxe}" text="ALCATEL OXE">
						<f:subview id="alcatelOxe">
							<ui:include src="/Collecte/protocolesaeChamps.jsp">
								<ui:param name="v" value="#{parsaeBean.parsaeFenetreBean.view.alcatelOxe}" />
								<ui:param name="listes" value="#{parsaeBean.parsaeFenetreBean}" />
								<ui:param name="avecIp" value="true" />
								<ui:param name="avecCat" value="true" />
								<ui:param name="avecReinit" value="true" />
								<ui:param name="avecRoomExtension" value="true" />
								<ui:param name="avecSmdr" value="true" />
							</ui:include>
						</f:subview>
					</lv:tabItem>
					<lv:tabItem id="ALCATELOXO" binding="#{parsaeBean.parsaeFenetreBean.view.tabAlcatelOxo}" text="ALCATEL OXO">
						<f:subview id="alcatelOxo">
							<ui:include src="/Collecte/protocolesaeChamps.jsp">
								<ui:param name="v" value="#{parsaeBean.parsaeFenetreBean.view.alcatelOxo}" />
								<ui:param name="listes" value="#{parsaeBean.parsaeFenetreBean}" />
								<ui:param name="avecIp" value="true" />
								<ui:param name="avecCat" value="true" />
								<ui:param name="avecPwdNbDigits" value="true" />
								<ui:param name="avecSmdr" value="true" />
							</ui:include>
						</f:subview>
					</lv:tabItem>
					<lv:tabItem id="AASTRAFIAS" binding="#{parsaeBean.parsaeFenetreBean.view.tabAastraFias}" text="AASTRA FIAS">
						<f:subview id="aastraFias">
							<ui:include src="/Collecte/protocolesaeChamps.jsp">
								<ui:param name="v" value="#{parsaeBean.parsaeFenetreBean.view.aastraFias}" />
								<ui:param name="listes" value="#{parsaeBean.parsaeFenetreBean}" />
								<ui:param name="avecCat" value="true" />
							</ui:include>
						</f:subview>
					</lv:tabItem>
				</lv:tabView>
				<h:commandButton id="validerParametres" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{parsaeBean.parsaeFenetreBean.valider(null)}" />
			</lv:dialogWindow>
		</h:form>
	</ui:define>
</ui:composition>
