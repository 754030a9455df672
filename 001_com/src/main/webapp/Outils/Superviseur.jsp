<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="superviseur">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{superviseurBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{superviseurBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty superviseurBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{superviseurBean.view.messages}" value="#{superviseurBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- les processus : leur état (relu à chaque affichage), les commandes cochées sont envoyées par le bouton -->
			<h:panelGrid id="processus" columns="3">
				<h:outputText value="#{msg.PROCESSUS_NOM}" />
				<h:outputText value="#{msg.PROCESSUS_STATUS_CONNEXION}" />
				<h:outputText value="" />
				<h:outputText value="#{msg.ID_LAB_MANAGER}" />
				<h:outputText id="statusManager" value="#{superviseurBean.statusManager}" escape="false" />
				<h:panelGroup>
					<lv:checkBox id="demarrerManagerID" text="#{msg.PROCESSUS_DEMARRER}" valueChangeListener="#{superviseurBean.demarrerManager}" />
					<lv:checkBox id="arreterManagerID" text="#{msg.PROCESSUS_ARRETER}" valueChangeListener="#{superviseurBean.arreterManager}" />
					<lv:checkBox id="pauseManagerID" text="#{msg.PROCESSUS_PAUSE}" valueChangeListener="#{superviseurBean.pauseManager}" />
				</h:panelGroup>
				<h:outputText value="#{msg.ID_LAB_COLLECTEUR}" />
				<h:outputText id="statusCollecteur" value="#{superviseurBean.statusCollecteur}" escape="false" />
				<h:panelGroup>
					<lv:checkBox id="demarrerCollecteurID" text="#{msg.PROCESSUS_DEMARRER}" valueChangeListener="#{superviseurBean.demarrerCollecteur}" />
					<lv:checkBox id="arreterCollecteurID" text="#{msg.PROCESSUS_ARRETER}" valueChangeListener="#{superviseurBean.arreterCollecteur}" />
					<lv:checkBox id="pauseCollecteurID" text="#{msg.PROCESSUS_PAUSE}" valueChangeListener="#{superviseurBean.pauseCollecteur}" />
				</h:panelGroup>
				<h:outputText value="#{msg.ID_LAB_TELECOLLECTEUR}" />
				<h:outputText id="statusTeleCollecteur" value="#{superviseurBean.statusTeleCollecteur}" escape="false" />
				<h:panelGroup>
					<lv:checkBox id="demarrerTeleCollecteurID" text="#{msg.PROCESSUS_DEMARRER}" valueChangeListener="#{superviseurBean.demarrerTeleCollecteur}" />
					<lv:checkBox id="arreterTeleCollecteurID" text="#{msg.PROCESSUS_ARRETER}" valueChangeListener="#{superviseurBean.arreterTeleCollecteur}" />
					<lv:checkBox id="pauseTeleCollecteurID" text="#{msg.PROCESSUS_PAUSE}" valueChangeListener="#{superviseurBean.pauseTeleCollecteur}" />
				</h:panelGroup>
				<h:outputText value="#{msg.ID_LAB_SUPERVISEUR}" />
				<h:outputText id="statusPlanificateur" value="#{superviseurBean.statusPlanificateur}" escape="false" />
				<h:panelGroup>
					<lv:checkBox id="demarrerPlanificateurID" text="#{msg.PROCESSUS_DEMARRER}" valueChangeListener="#{superviseurBean.demarrerPlanificateur}" />
					<lv:checkBox id="arreterPlanificateurID" text="#{msg.PROCESSUS_ARRETER}" valueChangeListener="#{superviseurBean.arreterPlanificateur}" />
					<lv:checkBox id="pausePlanificateurID" text="#{msg.PROCESSUS_PAUSE}" valueChangeListener="#{superviseurBean.pausePlanificateur}" />
				</h:panelGroup>
				<h:outputText value="#{msg.ID_LAB_ROOMSERVICE}" rendered="#{superviseurBean.optionChambre}" />
				<h:outputText id="statusRoomService" value="#{superviseurBean.statusRoomService}" escape="false" rendered="#{superviseurBean.optionChambre}" />
				<h:panelGroup rendered="#{superviseurBean.optionChambre}">
					<lv:checkBox id="demarrerRoomServiceID" text="#{msg.PROCESSUS_DEMARRER}" valueChangeListener="#{superviseurBean.demarrerRoomService}" />
					<lv:checkBox id="arreterRoomServiceID" text="#{msg.PROCESSUS_ARRETER}" valueChangeListener="#{superviseurBean.arreterRoomService}" />
					<lv:checkBox id="pauseRoomServiceID" text="#{msg.PROCESSUS_PAUSE}" valueChangeListener="#{superviseurBean.pauseRoomService}" />
				</h:panelGroup>
				<h:outputText value="#{msg.ID_LAB_COMENGINE}" rendered="#{superviseurBean.optionChambre}" />
				<h:outputText id="statusComEngine" value="#{superviseurBean.statusComEngine}" escape="false" rendered="#{superviseurBean.optionChambre}" />
				<h:panelGroup rendered="#{superviseurBean.optionChambre}">
					<lv:checkBox id="demarrerComEngineID" text="#{msg.PROCESSUS_DEMARRER}" valueChangeListener="#{superviseurBean.demarrerComEngine}" />
					<lv:checkBox id="arreterComEngineID" text="#{msg.PROCESSUS_ARRETER}" valueChangeListener="#{superviseurBean.arreterComEngine}" />
					<lv:checkBox id="pauseComEngineID" text="#{msg.PROCESSUS_PAUSE}" valueChangeListener="#{superviseurBean.pauseComEngine}" />
				</h:panelGroup>
				<h:outputText value="#{msg.ID_LAB_SIPSERVICE}" rendered="#{superviseurBean.optionQos}" />
				<h:outputText id="statusSipService" value="#{superviseurBean.statusSipService}" escape="false" rendered="#{superviseurBean.optionQos}" />
				<h:panelGroup rendered="#{superviseurBean.optionQos}">
					<lv:checkBox id="demarrerSipServiceID" text="#{msg.PROCESSUS_DEMARRER}" valueChangeListener="#{superviseurBean.demarrerSipService}" />
					<lv:checkBox id="arreterSipServiceID" text="#{msg.PROCESSUS_ARRETER}" valueChangeListener="#{superviseurBean.arreterSipService}" />
				</h:panelGroup>
			</h:panelGrid>
			<h:panelGrid id="collecteur" columns="3">
				<h:outputText id="dateTicketCollecteur" value="#{superviseurBean.infoDateTicketCollecteur}" />
				<h:outputText id="nbTicketCollecteur" value="#{superviseurBean.infoNbTicketCollecteur}" />
				<h:outputText id="progressionCollecteur" value="#{superviseurBean.infoProgressBarCollecteur}" escape="false" />
			</h:panelGrid>
			<h:outputText id="infoTeleCollecteur" value="#{superviseurBean.infoTeleCollecteur}" escape="false" />

			<!-- mode autonome du manager : il relance les processus qui s'arrêtent -->
			<h:panelGrid id="autonome" columns="2">
				<lv:checkBox id="chkManagerAutonome" binding="#{superviseurBean.view.chkManagerAutonome}" text="#{msg.OUTILS_MANAGER_AUTONOME}"
					valueChangeListener="#{superviseurBean.managerAutonome}" />
				<h:outputText id="infoManager" value="#{superviseurBean.infoManager}" escape="false" />
			</h:panelGrid>
			<h:commandButton id="envoyer" value="#{msg.LIBELLE_BOUTON_VALIDER}" />
			<h:commandButton id="actualiser" value="#{msg.LIBELLE_BOUTON_ACTUALISER}" />
		</h:form>
	</ui:define>
</ui:composition>
