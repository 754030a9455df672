<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="surveillancesip">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{surveillancesipBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{surveillancesipBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty surveillancesipBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{surveillancesipBean.view.messages}" value="#{surveillancesipBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- actions -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{surveillancesipBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{surveillancesipBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{surveillancesipBean.csvDownload}" />
			</h:panelGroup>

			<!-- les surveillances : libellé, activation et profil QoS modifiables, validés par le bouton de la grille ;
				le reste se règle dans les fenêtres -->
			<lv:gridView id="grid" binding="#{surveillancesipBean.view.grid}" dataSource="#{surveillancesipBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{surveillancesipBean.rowValueChangeListener}">
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Surveillancesip__Libelle">
					<f:facet name="header"><h:outputText value="#{msg.LIBELLE}" /></f:facet>
					<h:inputText id="libelle" value="#{DATA_ROW.surveillancesip.libelle}" />
				</lv:column>
				<lv:column id="Surveillancesip__Activation">
					<f:facet name="header"><h:outputText value="#{msg.LIBELLE_BOUTON_ACTIVE}" /></f:facet>
					<h:selectOneMenu id="activation" value="#{DATA_ROW.surveillancesip.activation}">
						<f:converter converterId="javax.faces.Integer" />
						<f:selectItem itemValue="0" itemLabel="#{msg.LIBELLE_BOUTON_NON}" />
						<f:selectItem itemValue="1" itemLabel="#{msg.LIBELLE_BOUTON_OUI}" />
					</h:selectOneMenu>
				</lv:column>
				<lv:column id="Profilqos__Libelle">
					<f:facet name="header"><h:outputText value="#{msg.ID_LAB_SIP_PROFIL_QOS}" /></f:facet>
					<lv:dropDownList id="profilqos" dataSource="#{surveillancesipBean.dataProfilqos}" value="#{DATA_ROW.profilqos.libelle}" />
				</lv:column>
				<lv:column id="ResumerIndicateur" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_LAB_SIP_INDICATEURS}" /></f:facet>
					<h:outputText value="#{DATA_ROW.resumerIndicateur}" />
				</lv:column>
				<lv:column id="ResumerPerdiode" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_LAB_SIP_PERIODE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.resumerPerdiode}" />
				</lv:column>
				<lv:column id="ResumerGestionAlertesip" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_LAB_SIP_ALERTES}" /></f:facet>
					<h:outputText value="#{DATA_ROW.resumerGestionAlertesip}" />
				</lv:column>
			</lv:gridView>
			<h:inputHidden id="scrollTopState" binding="#{surveillancesipBean.view.scrollTopState}" />

			<!-- la surveillance dont on ouvre les indicateurs, la période, les alertes ou l'analyse (ses niveaux) -->
			<h:inputHidden id="surveillancesipCompteur" binding="#{surveillancesipBean.view.surveillancesipCompteur}" rendered="false" />
			<h:panelGrid id="choixSurveillance" columns="6">
				<h:outputLabel for="surveillanceSelected" value="#{msg.LIBELLE}" />
				<h:selectOneMenu id="surveillanceSelected" value="#{surveillancesipBean.view.surveillancesipCompteur.value}">
					<f:selectItems value="#{surveillancesipBean.dataGrid}" var="s" itemValue="#{s.surveillancesip.compteur.toString()}"
						itemLabel="#{s.surveillancesip.libelle}" />
				</h:selectOneMenu>
				<h:commandButton id="ouvrirIndicateurs" value="#{msg.ID_LAB_SIP_INDICATEURS}" action="#{surveillancesipBean.ouvrirIndicateurFenetre(null)}" />
				<h:commandButton id="ouvrirPeriode" value="#{msg.ID_LAB_SIP_PERIODE}" action="#{surveillancesipBean.ouvrirPeriodeFenetre(null)}" />
				<h:commandButton id="ouvrirAlertes" value="#{msg.ID_LAB_SIP_ALERTES}"
					action="#{surveillancesipBean.ouvrirGestionalertesipFenetre(null)}" />
				<h:commandButton id="ouvrirAnalyse" value="#{msg.ID_LIB_ANALYSE_SIP}" action="#{surveillancesipBean.ouvrirAnalysesipFenetre(null)}" />
			</h:panelGrid>

			<!-- indicateurs surveillés, seuil, et indicateurs dont l'absence lève une alerte -->
			<lv:dialogWindow id="indicateurs" binding="#{surveillancesipBean.view.indicateurFenetre}" windowState="hidden"
				stateChangeListener="#{surveillancesipBean.fermerIndicateurFenetre}">
				<lv:dialogWindowHeader captionText="#{msg.ID_LAB_SIP_INDICATEURS}" />
				<h:panelGrid columns="3">
					<h:outputText value="" />
					<h:outputText value="#{msg.ID_LAB_SIP_INDICATEURS}" />
					<h:outputText value="#{msg.ID_LAB_SIP_ALERTE_SI_NULL}" />
					<h:outputText value="#{msg.MOS}" />
					<lv:checkBox id="mos" binding="#{surveillancesipBean.view.mos}" />
					<lv:checkBox id="alerteSiNullMos" binding="#{surveillancesipBean.view.alerteSiNullMos}" />
					<h:outputText value="#{msg.TRANSIT}" />
					<lv:checkBox id="transit" binding="#{surveillancesipBean.view.transit}" />
					<lv:checkBox id="alerteSiNullTransit" binding="#{surveillancesipBean.view.alerteSiNullTransit}" />
					<h:outputText value="#{msg.PERTE}" />
					<lv:checkBox id="perte" binding="#{surveillancesipBean.view.perte}" />
					<lv:checkBox id="alerteSiNullPerte" binding="#{surveillancesipBean.view.alerteSiNullPerte}" />
					<h:outputText value="#{msg.GIGUE}" />
					<lv:checkBox id="gigue" binding="#{surveillancesipBean.view.gigue}" />
					<lv:checkBox id="alerteSiNullGigue" binding="#{surveillancesipBean.view.alerteSiNullGigue}" />
					<h:outputText value="#{msg.SIGNAL}" />
					<lv:checkBox id="signal" binding="#{surveillancesipBean.view.signal}" />
					<lv:checkBox id="alerteSiNullSignal" binding="#{surveillancesipBean.view.alerteSiNullSignal}" />
				</h:panelGrid>
				<h:outputLabel for="seuil" value="#{msg.ID_LAB_SIP_SEUIL}" />
				<h:selectOneMenu id="seuil" binding="#{surveillancesipBean.view.seuil}">
					<f:selectItems value="#{surveillancesipBean.dataSeuil}" />
				</h:selectOneMenu>
				<h:commandButton id="validerIndicateurs" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{surveillancesipBean.validerIndicateur(null)}" />
			</lv:dialogWindow>

			<!-- jours et plage horaire surveillés -->
			<lv:dialogWindow id="periode" binding="#{surveillancesipBean.periode.view.fenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.ID_LAB_SIP_PERIODE}" />
				<h:panelGroup id="messagesPanelPeriode" layout="block" binding="#{surveillancesipBean.periode.view.messagesPanel}">
					<h:graphicImage id="iconeInfoPeriode" binding="#{surveillancesipBean.periode.view.iconeInfo}" url="/resources/images/User24.png"
						rendered="#{not empty surveillancesipBean.periode.view.messageAAfficher}" />
					<h:outputText id="messagesPeriode" binding="#{surveillancesipBean.periode.view.messages}"
						value="#{surveillancesipBean.periode.view.messageAAfficher}" />
				</h:panelGroup>
				<h:panelGrid id="jours" columns="7">
					<lv:checkBox id="lundi" binding="#{surveillancesipBean.periode.view.lundi}" text="#{msg.FREQUENCE_LUNDI}" />
					<lv:checkBox id="mardi" binding="#{surveillancesipBean.periode.view.mardi}" text="#{msg.FREQUENCE_MARDI}" />
					<lv:checkBox id="mercredi" binding="#{surveillancesipBean.periode.view.mercredi}" text="#{msg.FREQUENCE_MERCREDI}" />
					<lv:checkBox id="jeudi" binding="#{surveillancesipBean.periode.view.jeudi}" text="#{msg.FREQUENCE_JEUDI}" />
					<lv:checkBox id="vendredi" binding="#{surveillancesipBean.periode.view.vendredi}" text="#{msg.FREQUENCE_VENDREDI}" />
					<lv:checkBox id="samedi" binding="#{surveillancesipBean.periode.view.samedi}" text="#{msg.FREQUENCE_SAMEDI}" />
					<lv:checkBox id="dimanche" binding="#{surveillancesipBean.periode.view.dimanche}" text="#{msg.FREQUENCE_DIMANCHE}" />
				</h:panelGrid>
				<h:panelGrid columns="4">
					<h:outputLabel for="heureDeb" value="#{msg.ID_LAB_SIP_DEBUT}" />
					<h:selectOneMenu id="heureDeb" binding="#{surveillancesipBean.periode.view.heureDeb}">
						<f:selectItems value="#{surveillancesipBean.dataHeureMinute}" />
					</h:selectOneMenu>
					<h:outputLabel for="heureFin" value="#{msg.ID_LAB_SIP_FIN}" />
					<h:selectOneMenu id="heureFin" binding="#{surveillancesipBean.periode.view.heureFin}">
						<f:selectItems value="#{surveillancesipBean.dataHeureMinute}" />
					</h:selectOneMenu>
				</h:panelGrid>
				<h:commandButton id="validerPeriode" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{surveillancesipBean.validerPeriode(null)}" />
			</lv:dialogWindow>

			<!-- gestion des alertes : nombre, pas, première alerte, destinataires -->
			<lv:dialogWindow id="gestionalertesip" binding="#{surveillancesipBean.gestionalertesipBean.view.fenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.ID_LAB_SIP_ALERTES}" />
				<h:panelGrid columns="2">
					<h:outputLabel for="nbalerte" value="#{msg.ID_LAB_SIP_NBALERTE}" />
					<lv:dropDownList id="nbalerte" binding="#{surveillancesipBean.gestionalertesipBean.view.nbalerte}"
						dataSource="#{surveillancesipBean.gestionalertesipBean.dataNbalerte}" />
					<h:outputLabel for="pas" value="#{msg.ID_LAB_SIP_PAS}" />
					<lv:dropDownList id="pas" binding="#{surveillancesipBean.gestionalertesipBean.view.pas}"
						dataSource="#{surveillancesipBean.gestionalertesipBean.dataPas}" />
					<h:outputLabel for="p1" value="#{msg.ID_LAB_SIP_P1}" />
					<lv:dropDownList id="p1" binding="#{surveillancesipBean.gestionalertesipBean.view.p1}"
						dataSource="#{surveillancesipBean.gestionalertesipBean.dataP1}" />
					<h:outputLabel for="idemailprofil" value="#{msg.ID_LAB_SIP_EMAILPROFIL}" />
					<lv:dropDownList id="idemailprofil" binding="#{surveillancesipBean.gestionalertesipBean.view.idemailprofil}"
						dataSource="#{surveillancesipBean.gestionalertesipBean.dataEmailprofil}" />
				</h:panelGrid>
				<h:commandButton id="validerAlertes" value="#{msg.LIBELLE_BOUTON_VALIDER}"
					action="#{surveillancesipBean.validerGestionalertesip(null)}" />
			</lv:dialogWindow>

			<ui:include src="/Sip/analysesip.jsp" />
		</h:form>
	</ui:define>
</ui:composition>
