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

			<!-- les processus : leur état (relu à chaque affichage), les commandes cochées sont envoyées par le bouton ;
				une case de commande, neuve à chaque requête, se vide une fois lue : elle revient décochée et chaque coche
				envoie sa commande une fois -->
			<h:panelGrid id="processus" columns="3">
				<h:outputText value="#{msg.PROCESSUS_NOM}" />
				<h:outputText value="#{msg.PROCESSUS_STATUS_CONNEXION}" />
				<h:outputText value="" />
				<h:outputText value="#{msg.ID_LAB_MANAGER}" />
				<h:outputText id="statusManager" value="#{superviseurBean.statusManager}" escape="false" />
				<h:panelGroup>
					<lv:checkBox id="demarrerManagerID" transient="true" text="#{msg.PROCESSUS_DEMARRER}" valueChangeListener="#{superviseurBean.demarrerManager}">
						<f:event type="postValidate" listener="#{component.resetValue()}" /></lv:checkBox>
					<lv:checkBox id="arreterManagerID" transient="true" text="#{msg.PROCESSUS_ARRETER}" valueChangeListener="#{superviseurBean.arreterManager}">
						<f:event type="postValidate" listener="#{component.resetValue()}" /></lv:checkBox>
					<lv:checkBox id="pauseManagerID" transient="true" text="#{msg.PROCESSUS_PAUSE}" valueChangeListener="#{superviseurBean.pauseManager}">
						<f:event type="postValidate" listener="#{component.resetValue()}" /></lv:checkBox>
				</h:panelGroup>
				<h:outputText value="#{msg.ID_LAB_COLLECTEUR}" />
				<h:outputText id="statusCollecteur" value="#{superviseurBean.statusCollecteur}" escape="false" />
				<h:panelGroup>
					<lv:checkBox id="demarrerCollecteurID" transient="true" text="#{msg.PROCESSUS_DEMARRER}" valueChangeListener="#{superviseurBean.demarrerCollecteur}">
						<f:event type="postValidate" listener="#{component.resetValue()}" /></lv:checkBox>
					<lv:checkBox id="arreterCollecteurID" transient="true" text="#{msg.PROCESSUS_ARRETER}" valueChangeListener="#{superviseurBean.arreterCollecteur}">
						<f:event type="postValidate" listener="#{component.resetValue()}" /></lv:checkBox>
					<lv:checkBox id="pauseCollecteurID" transient="true" text="#{msg.PROCESSUS_PAUSE}" valueChangeListener="#{superviseurBean.pauseCollecteur}">
						<f:event type="postValidate" listener="#{component.resetValue()}" /></lv:checkBox>
				</h:panelGroup>
				<h:outputText value="#{msg.ID_LAB_TELECOLLECTEUR}" />
				<h:outputText id="statusTeleCollecteur" value="#{superviseurBean.statusTeleCollecteur}" escape="false" />
				<h:panelGroup>
					<lv:checkBox id="demarrerTeleCollecteurID" transient="true" text="#{msg.PROCESSUS_DEMARRER}" valueChangeListener="#{superviseurBean.demarrerTeleCollecteur}">
						<f:event type="postValidate" listener="#{component.resetValue()}" /></lv:checkBox>
					<lv:checkBox id="arreterTeleCollecteurID" transient="true" text="#{msg.PROCESSUS_ARRETER}" valueChangeListener="#{superviseurBean.arreterTeleCollecteur}">
						<f:event type="postValidate" listener="#{component.resetValue()}" /></lv:checkBox>
					<lv:checkBox id="pauseTeleCollecteurID" transient="true" text="#{msg.PROCESSUS_PAUSE}" valueChangeListener="#{superviseurBean.pauseTeleCollecteur}">
						<f:event type="postValidate" listener="#{component.resetValue()}" /></lv:checkBox>
				</h:panelGroup>
				<h:outputText value="#{msg.ID_LAB_SUPERVISEUR}" />
				<h:outputText id="statusPlanificateur" value="#{superviseurBean.statusPlanificateur}" escape="false" />
				<h:panelGroup>
					<lv:checkBox id="demarrerPlanificateurID" transient="true" text="#{msg.PROCESSUS_DEMARRER}" valueChangeListener="#{superviseurBean.demarrerPlanificateur}">
						<f:event type="postValidate" listener="#{component.resetValue()}" /></lv:checkBox>
					<lv:checkBox id="arreterPlanificateurID" transient="true" text="#{msg.PROCESSUS_ARRETER}" valueChangeListener="#{superviseurBean.arreterPlanificateur}">
						<f:event type="postValidate" listener="#{component.resetValue()}" /></lv:checkBox>
					<lv:checkBox id="pausePlanificateurID" transient="true" text="#{msg.PROCESSUS_PAUSE}" valueChangeListener="#{superviseurBean.pausePlanificateur}">
						<f:event type="postValidate" listener="#{component.resetValue()}" /></lv:checkBox>
				</h:panelGroup>
				<h:outputText value="#{msg.ID_LAB_ROOMSERVICE}" rendered="#{superviseurBean.optionChambre}" />
				<h:outputText id="statusRoomService" value="#{superviseurBean.statusRoomService}" escape="false" rendered="#{superviseurBean.optionChambre}" />
				<h:panelGroup rendered="#{superviseurBean.optionChambre}">
					<lv:checkBox id="demarrerRoomServiceID" transient="true" text="#{msg.PROCESSUS_DEMARRER}" valueChangeListener="#{superviseurBean.demarrerRoomService}">
						<f:event type="postValidate" listener="#{component.resetValue()}" /></lv:checkBox>
					<lv:checkBox id="arreterRoomServiceID" transient="true" text="#{msg.PROCESSUS_ARRETER}" valueChangeListener="#{superviseurBean.arreterRoomService}">
						<f:event type="postValidate" listener="#{component.resetValue()}" /></lv:checkBox>
					<lv:checkBox id="pauseRoomServiceID" transient="true" text="#{msg.PROCESSUS_PAUSE}" valueChangeListener="#{superviseurBean.pauseRoomService}">
						<f:event type="postValidate" listener="#{component.resetValue()}" /></lv:checkBox>
				</h:panelGroup>
				<h:outputText value="#{msg.ID_LAB_COMENGINE}" rendered="#{superviseurBean.optionChambre}" />
				<h:outputText id="statusComEngine" value="#{superviseurBean.statusComEngine}" escape="false" rendered="#{superviseurBean.optionChambre}" />
				<h:panelGroup rendered="#{superviseurBean.optionChambre}">
					<lv:checkBox id="demarrerComEngineID" transient="true" text="#{msg.PROCESSUS_DEMARRER}" valueChangeListener="#{superviseurBean.demarrerComEngine}">
						<f:event type="postValidate" listener="#{component.resetValue()}" /></lv:checkBox>
					<lv:checkBox id="arreterComEngineID" transient="true" text="#{msg.PROCESSUS_ARRETER}" valueChangeListener="#{superviseurBean.arreterComEngine}">
						<f:event type="postValidate" listener="#{component.resetValue()}" /></lv:checkBox>
					<lv:checkBox id="pauseComEngineID" transient="true" text="#{msg.PROCESSUS_PAUSE}" valueChangeListener="#{superviseurBean.pauseComEngine}">
						<f:event type="postValidate" listener="#{component.resetValue()}" /></lv:checkBox>
				</h:panelGroup>
				<h:outputText value="#{msg.ID_LAB_SIPSERVICE}" rendered="#{superviseurBean.optionQos}" />
				<h:outputText id="statusSipService" value="#{superviseurBean.statusSipService}" escape="false" rendered="#{superviseurBean.optionQos}" />
				<h:panelGroup rendered="#{superviseurBean.optionQos}">
					<lv:checkBox id="demarrerSipServiceID" transient="true" text="#{msg.PROCESSUS_DEMARRER}" valueChangeListener="#{superviseurBean.demarrerSipService}">
						<f:event type="postValidate" listener="#{component.resetValue()}" /></lv:checkBox>
					<lv:checkBox id="arreterSipServiceID" transient="true" text="#{msg.PROCESSUS_ARRETER}" valueChangeListener="#{superviseurBean.arreterSipService}">
						<f:event type="postValidate" listener="#{component.resetValue()}" /></lv:checkBox>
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
