<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="profilqos">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{profilqosBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{profilqosBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty profilqosBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{profilqosBean.view.messages}" value="#{profilqosBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- actions -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{profilqosBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{profilqosBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{profilqosBean.csvDownload}" />
			</h:panelGroup>

			<!-- les profils : libellé modifiable, validé par le bouton de la grille ; les formules de chaque mesure -->
			<lv:gridView id="grid" binding="#{profilqosBean.view.grid}" dataSource="#{profilqosBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{profilqosBean.rowValueChangeListener}">
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Libelle">
					<f:facet name="header"><h:outputText value="#{msg.LIBELLE}" /></f:facet>
					<h:inputText id="libelle" value="#{DATA_ROW.libelle}" />
				</lv:column>
				<lv:column id="Defmos" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.MOS}" /></f:facet>
					<h:outputText value="#{profilqosBean.getLabelMos(DATA_ROW)}" />
				</lv:column>
				<lv:column id="Deftransit" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.TRANSIT}" /></f:facet>
					<h:outputText value="#{profilqosBean.getLabelLatence(DATA_ROW)}" />
				</lv:column>
				<lv:column id="Defgigue" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.GIGUE}" /></f:facet>
					<h:outputText value="#{profilqosBean.getLabelGigue(DATA_ROW)}" />
				</lv:column>
				<lv:column id="Defperte" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.PERTE}" /></f:facet>
					<h:outputText value="#{profilqosBean.getLabelPerte(DATA_ROW)}" />
				</lv:column>
				<lv:column id="Defsignal" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.SIGNAL}" /></f:facet>
					<h:outputText value="#{profilqosBean.getLabelSignal(DATA_ROW)}" />
				</lv:column>
			</lv:gridView>
			<h:inputHidden id="scrollTopState" binding="#{profilqosBean.view.scrollTopState}" />

			<!-- le profil dont on modifie une formule ou les seuils -->
			<h:panelGrid id="choixProfil" columns="2">
				<h:outputLabel for="selected" value="#{msg.ID_LAB_SIP_PROFIL_QOS}" />
				<h:selectOneMenu id="selected" binding="#{profilqosBean.view.selected}">
					<f:selectItems value="#{profilqosBean.dataGrid}" var="p" itemValue="#{p.compteur.toString()}" itemLabel="#{p.libelle}" />
				</h:selectOneMenu>
			</h:panelGrid>
			<h:panelGroup id="formules" layout="block">
				<h:commandButton id="openMOS" value="#{msg.MOS}" action="#{profilqosBean.openMOS(null)}" />
				<h:commandButton id="openTransit" value="#{msg.TRANSIT}" action="#{profilqosBean.openTransit(null)}" />
				<h:commandButton id="openGigue" value="#{msg.GIGUE}" action="#{profilqosBean.openGigue(null)}" />
				<h:commandButton id="openPerte" value="#{msg.PERTE}" action="#{profilqosBean.openPerte(null)}" />
				<h:commandButton id="openSignal" value="#{msg.SIGNAL}" action="#{profilqosBean.openSignal(null)}" />
				<h:inputHidden id="profilQosId" binding="#{qosSeuilsBean.view.profilQosId}" value="#{profilqosBean.view.selected.value}"
					rendered="false" />
				<h:commandButton id="ouvrirSeuils" value="#{msg.ID_LAB_SIP_SEUILS}" actionListener="#{qosSeuilsBean.ouvireParaQosSeuils(null)}"
					action="#{qosSeuilsBean.view.fenetre.setWindowState('normal')}" />
			</h:panelGroup>

			<!-- formule de chaque mesure, sur les colonnes des tickets SIP ("!colonne" : valeur 0 non comptée) -->
			<lv:dialogWindow id="windowMOS" binding="#{profilqosBean.view.windowMOS}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.MOS}" />
				<h:graphicImage id="iconeInfoMOS" binding="#{profilqosBean.view.iconeInfoMOS}" url="/resources/images/User24.png" />
				<h:outputText id="messageMOS" value="#{profilqosBean.view.messageMOS}" />
				<h:panelGrid columns="2">
					<h:outputLabel for="clauseMOS" value="#{msg.ID_LAB_SIP_FORMULE}" />
					<h:inputText id="clauseMOS" binding="#{profilqosBean.view.clauseMOS}" size="50" />
				</h:panelGrid>
				<h:commandButton id="validerMOS" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{profilqosBean.validerMOS(null)}" />
			</lv:dialogWindow>
			<lv:dialogWindow id="windowTransit" binding="#{profilqosBean.view.windowTransit}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.TRANSIT}" />
				<h:graphicImage id="iconeInfoTransit" binding="#{profilqosBean.view.iconeInfoTransit}" url="/resources/images/User24.png" />
				<h:outputText id="messageTransit" value="#{profilqosBean.view.messageTransit}" />
				<h:panelGrid columns="2">
					<h:outputLabel for="clauseTransit" value="#{msg.ID_LAB_SIP_FORMULE}" />
					<h:inputText id="clauseTransit" binding="#{profilqosBean.view.clauseTransit}" size="50" />
				</h:panelGrid>
				<h:commandButton id="validerTransit" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{profilqosBean.validerTransit(null)}" />
			</lv:dialogWindow>
			<lv:dialogWindow id="windowGigue" binding="#{profilqosBean.view.windowGigue}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.GIGUE}" />
				<h:graphicImage id="iconeInfoGigue" binding="#{profilqosBean.view.iconeInfoGigue}" url="/resources/images/User24.png" />
				<h:outputText id="messageGigue" value="#{profilqosBean.view.messageGigue}" />
				<h:panelGrid columns="2">
					<h:outputLabel for="clauseGigue" value="#{msg.ID_LAB_SIP_FORMULE}" />
					<h:inputText id="clauseGigue" binding="#{profilqosBean.view.clauseGigue}" size="50" />
				</h:panelGrid>
				<h:commandButton id="validerGigue" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{profilqosBean.validerGigue(null)}" />
			</lv:dialogWindow>
			<lv:dialogWindow id="windowPerte" binding="#{profilqosBean.view.windowPerte}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.PERTE}" />
				<h:graphicImage id="iconeInfoPerte" binding="#{profilqosBean.view.iconeInfoPerte}" url="/resources/images/User24.png" />
				<h:outputText id="messagePerte" value="#{profilqosBean.view.messagePerte}" />
				<h:panelGrid columns="2">
					<h:outputLabel for="clausePerte" value="#{msg.ID_LAB_SIP_FORMULE}" />
					<h:inputText id="clausePerte" binding="#{profilqosBean.view.clausePerte}" size="50" />
				</h:panelGrid>
				<h:commandButton id="validerPerte" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{profilqosBean.validerPerte(null)}" />
			</lv:dialogWindow>
			<lv:dialogWindow id="windowSignal" binding="#{profilqosBean.view.windowSignal}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.SIGNAL}" />
				<h:graphicImage id="iconeInfoSignal" binding="#{profilqosBean.view.iconeInfoSignal}" url="/resources/images/User24.png" />
				<h:outputText id="messageSignal" value="#{profilqosBean.view.messageSignal}" />
				<h:panelGrid columns="2">
					<h:outputLabel for="clauseSignal" value="#{msg.ID_LAB_SIP_FORMULE}" />
					<h:inputText id="clauseSignal" binding="#{profilqosBean.view.clauseSignal}" size="50" />
				</h:panelGrid>
				<h:commandButton id="validerSignal" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{profilqosBean.validerSignal(null)}" />
			</lv:dialogWindow>

			<!-- seuils du profil : de bon (1) à très faible (4), bornes des mesures -->
			<lv:dialogWindow id="seuils" binding="#{qosSeuilsBean.view.fenetre}" windowState="hidden">
				<lv:dialogWindowHeader binding="#{qosSeuilsBean.view.titreFenetre}" captionText="#{qosSeuilsBean.titreFenetre}" />
				<h:panelGrid columns="7">
					<h:outputText value="" />
					<h:outputText value="1" />
					<h:outputText value="2" />
					<h:outputText value="3" />
					<h:outputText value="4" />
					<h:outputText value="min" />
					<h:outputText value="max" />
					<h:outputText value="#{msg.MOS}" />
					<h:inputText id="mos1" binding="#{qosSeuilsBean.view.mos1}" size="6"><f:converter converterId="javax.faces.Double" /></h:inputText>
					<h:inputText id="mos2" binding="#{qosSeuilsBean.view.mos2}" size="6"><f:converter converterId="javax.faces.Double" /></h:inputText>
					<h:inputText id="mos3" binding="#{qosSeuilsBean.view.mos3}" size="6"><f:converter converterId="javax.faces.Double" /></h:inputText>
					<h:inputText id="mos4" binding="#{qosSeuilsBean.view.mos4}" size="6"><f:converter converterId="javax.faces.Double" /></h:inputText>
					<h:inputText id="mosmin" binding="#{qosSeuilsBean.view.mosmin}" size="6"><f:converter converterId="javax.faces.Double" /></h:inputText>
					<h:inputText id="mosmax" binding="#{qosSeuilsBean.view.mosmax}" size="6"><f:converter converterId="javax.faces.Double" /></h:inputText>
					<h:outputText value="#{msg.TRANSIT}" />
					<h:inputText id="transit1" binding="#{qosSeuilsBean.view.transit1}" size="6"><f:converter converterId="javax.faces.Integer" /></h:inputText>
					<h:inputText id="transit2" binding="#{qosSeuilsBean.view.transit2}" size="6"><f:converter converterId="javax.faces.Integer" /></h:inputText>
					<h:inputText id="transit3" binding="#{qosSeuilsBean.view.transit3}" size="6"><f:converter converterId="javax.faces.Integer" /></h:inputText>
					<h:inputText id="transit4" binding="#{qosSeuilsBean.view.transit4}" size="6"><f:converter converterId="javax.faces.Integer" /></h:inputText>
					<h:inputText id="transitmin" binding="#{qosSeuilsBean.view.transitmin}" size="6"><f:converter converterId="javax.faces.Integer" /></h:inputText>
					<h:inputText id="transitmax" binding="#{qosSeuilsBean.view.transitmax}" size="6"><f:converter converterId="javax.faces.Integer" /></h:inputText>
					<h:outputText value="#{msg.GIGUE}" />
					<h:inputText id="gigue1" binding="#{qosSeuilsBean.view.gigue1}" size="6"><f:converter converterId="javax.faces.Integer" /></h:inputText>
					<h:inputText id="gigue2" binding="#{qosSeuilsBean.view.gigue2}" size="6"><f:converter converterId="javax.faces.Integer" /></h:inputText>
					<h:inputText id="gigue3" binding="#{qosSeuilsBean.view.gigue3}" size="6"><f:converter converterId="javax.faces.Integer" /></h:inputText>
					<h:inputText id="gigue4" binding="#{qosSeuilsBean.view.gigue4}" size="6"><f:converter converterId="javax.faces.Integer" /></h:inputText>
					<h:inputText id="giguemin" binding="#{qosSeuilsBean.view.giguemin}" size="6"><f:converter converterId="javax.faces.Integer" /></h:inputText>
					<h:inputText id="giguemax" binding="#{qosSeuilsBean.view.giguemax}" size="6"><f:converter converterId="javax.faces.Integer" /></h:inputText>
					<h:outputText value="#{msg.PERTE}" />
					<h:inputText id="perte1" binding="#{qosSeuilsBean.view.perte1}" size="6"><f:converter converterId="javax.faces.Double" /></h:inputText>
					<h:inputText id="perte2" binding="#{qosSeuilsBean.view.perte2}" size="6"><f:converter converterId="javax.faces.Double" /></h:inputText>
					<h:inputText id="perte3" binding="#{qosSeuilsBean.view.perte3}" size="6"><f:converter converterId="javax.faces.Double" /></h:inputText>
					<h:inputText id="perte4" binding="#{qosSeuilsBean.view.perte4}" size="6"><f:converter converterId="javax.faces.Double" /></h:inputText>
					<h:inputText id="pertemin" binding="#{qosSeuilsBean.view.pertemin}" size="6"><f:converter converterId="javax.faces.Double" /></h:inputText>
					<h:inputText id="pertemax" binding="#{qosSeuilsBean.view.pertemax}" size="6"><f:converter converterId="javax.faces.Double" /></h:inputText>
					<h:outputText value="#{msg.SIGNAL}" />
					<h:inputText id="signal1" binding="#{qosSeuilsBean.view.signal1}" size="6"><f:converter converterId="javax.faces.Double" /></h:inputText>
					<h:inputText id="signal2" binding="#{qosSeuilsBean.view.signal2}" size="6"><f:converter converterId="javax.faces.Double" /></h:inputText>
					<h:inputText id="signal3" binding="#{qosSeuilsBean.view.signal3}" size="6"><f:converter converterId="javax.faces.Double" /></h:inputText>
					<h:inputText id="signal4" binding="#{qosSeuilsBean.view.signal4}" size="6"><f:converter converterId="javax.faces.Double" /></h:inputText>
					<h:inputText id="signalmin" binding="#{qosSeuilsBean.view.signalmin}" size="6"><f:converter converterId="javax.faces.Double" /></h:inputText>
					<h:inputText id="signalmax" binding="#{qosSeuilsBean.view.signalmax}" size="6"><f:converter converterId="javax.faces.Double" /></h:inputText>
				</h:panelGrid>
				<h:inputText id="rfactor" binding="#{qosSeuilsBean.view.rfactor}" rendered="false" />
				<h:panelGrid columns="2">
					<h:outputLabel for="ddlMos" value="#{msg.ID_LAB_SIP_CALCUL_MOS}" />
					<lv:dropDownList id="ddlMos" binding="#{qosSeuilsBean.view.ddlMos}" dataSource="#{qosSeuilsBean.dataMos}" />
				</h:panelGrid>
				<h:commandButton id="validerSeuils" value="#{msg.LIBELLE_BOUTON_VALIDER}" actionListener="#{qosSeuilsBean.valider(null)}"
					action="#{qosSeuilsBean.view.fenetre.setWindowState('hidden')}" />
			</lv:dialogWindow>
		</h:form>
	</ui:define>
</ui:composition>
