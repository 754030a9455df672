<!-- Fenêtre des critères d'une analyse SIP (analysesipBean), à inclure dans le formulaire de l'écran qui l'ouvre :
	source et sens des appels, entité 1 (niveau de l'annuaire, tranche IP ou service SIP), entité 2 si elle est
	active (numéro, tranche IP ou trunk). -->
<ui:composition xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<lv:dialogWindow id="analysesip" binding="#{analysesipBean.view.fenetre}" windowState="hidden">
		<lv:dialogWindowHeader captionText="#{msg.ID_LIB_ANALYSE_SIP}" />
		<h:panelGroup id="messagesPanelAnalysesip" layout="block" binding="#{analysesipBean.view.messagesPanel}">
			<h:graphicImage id="iconeInfoAnalysesip" binding="#{analysesipBean.view.iconeInfo}" url="/resources/images/User24.png"
				rendered="#{not empty analysesipBean.view.messageAAfficher}" />
			<h:outputText id="messagesAnalysesip" binding="#{analysesipBean.view.messages}" value="#{analysesipBean.view.messageAAfficher}" />
		</h:panelGroup>
		<h:panelGrid columns="2">
			<h:outputLabel for="analysesipSource" value="#{msg.SOURCEACQ_SOURCE}" />
			<lv:dropDownList id="analysesipSource" binding="#{analysesipBean.view.sourceacq}" dataSource="#{analysesipBean.dataSourceacq}"
				valueChangeListener="#{analysesipBean.onChangeSourceacq}" />
			<h:outputLabel for="analysesipFlux" value="#{msg.ID_LAB_SIP_FLUX}" />
			<lv:dropDownList id="analysesipFlux" binding="#{analysesipBean.view.flux}" dataSource="#{analysesipBean.dataFlux}" />
		</h:panelGrid>
		<!-- entité 1 -->
		<lv:tabView id="tabview1" binding="#{analysesipBean.view.tabview1}" selectTabItemListener="#{analysesipBean.selectTabItemListener}">
			<lv:tabItem id="annuaire1" binding="#{analysesipBean.view.tiAnnuaire1}" text="#{msg.ID_MENU_ANNUAIRE}">
				<lv:treeView id="arbreEntite1" binding="#{analysesipBean.view.arbreEntite1}" />
				<h:inputHidden id="idAbonneAnalysesip" binding="#{analysesipBean.view.idAbonneAnalysesip}" />
				<h:outputText id="libelleAbonnes" binding="#{analysesipBean.view.libelleAbonnes}" escape="false" />
			</lv:tabItem>
			<lv:tabItem id="trancheip1" binding="#{analysesipBean.view.tiTrancheip1}" text="#{msg.ID_LAB_ADRESSAGE_RESEAU}">
				<lv:dropDownList id="analysesipTrancheip1" binding="#{analysesipBean.view.trancheip1}" dataSource="#{analysesipBean.dataTrancheip}" />
			</lv:tabItem>
			<lv:tabItem id="service1" binding="#{analysesipBean.view.tiService1}" text="#{msg.ID_LAB_SIPSERVICE}">
				<lv:dropDownList id="analysesipService1" binding="#{analysesipBean.view.service1}" dataSource="#{analysesipBean.dataParsip}" />
			</lv:tabItem>
		</lv:tabView>
		<!-- entité 2 -->
		<lv:checkBox id="entite2Active" binding="#{analysesipBean.view.entite2Active}" text="#{msg.ID_LAB_SIP_ENTITE2}"
			valueChangeListener="#{analysesipBean.onChangeEntite2Active}" />
		<h:outputText id="voileEntite2" binding="#{analysesipBean.view.voileEntite2}" escape="false" />
		<lv:tabView id="tabview2" binding="#{analysesipBean.view.tabview2}" selectTabItemListener="#{analysesipBean.selectTabItemListener}">
			<lv:tabItem id="annuaire2" binding="#{analysesipBean.view.tiAnnuaire2}" text="#{msg.ID_LIB_ncomp}">
				<h:inputText id="analysesipPoste2" binding="#{analysesipBean.view.poste2}" />
			</lv:tabItem>
			<lv:tabItem id="trancheip2" binding="#{analysesipBean.view.tiTrancheip2}" text="#{msg.ID_LAB_ADRESSAGE_RESEAU}">
				<lv:dropDownList id="analysesipTrancheip2" binding="#{analysesipBean.view.trancheip2}" dataSource="#{analysesipBean.dataTrancheip}" />
			</lv:tabItem>
			<lv:tabItem id="trunk2" binding="#{analysesipBean.view.tiTrunk2}" text="#{msg.ID_LAB_CONF_TRUNK}">
				<lv:dropDownList id="analysesipTrunk" binding="#{analysesipBean.view.trunk}" dataSource="#{analysesipBean.dataTrunk}" />
			</lv:tabItem>
		</lv:tabView>
		<h:commandButton id="validerAnalysesip" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{analysesipBean.valider(null)}" />
	</lv:dialogWindow>
</ui:composition>
