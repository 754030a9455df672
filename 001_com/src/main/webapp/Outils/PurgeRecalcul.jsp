<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="purgeRecalcul">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{purgeRecalculBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{purgeRecalculBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty purgeRecalculBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{purgeRecalculBean.view.messages}" value="#{purgeRecalculBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- les outils et leur période -->
			<lv:gridView id="grid" binding="#{purgeRecalculBean.view.grid}" dataSource="#{purgeRecalculBean.dataGrid}" pageSize="50">
				<lv:column id="LibelleMethode" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_LAB_PURGE_RECALCUL}" /></f:facet>
					<h:outputText value="#{DATA_ROW.libelleMethode}" />
				</lv:column>
				<lv:column id="DateDeb" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.DEBUT}" /></f:facet>
					<h:outputText value="#{DATA_ROW.dateDeb}"><lv:convertDateTime pattern="dd/MM/yyyy HH:mm:ss" /></h:outputText>
				</lv:column>
				<lv:column id="DateFin" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.FIN}" /></f:facet>
					<h:outputText value="#{DATA_ROW.dateFin}"><lv:convertDateTime pattern="dd/MM/yyyy HH:mm:ss" /></h:outputText>
				</lv:column>
			</lv:gridView>

			<!-- l'outil choisi : sa période, ses paramètres avancés, son exécution -->
			<h:panelGrid id="choixOutil" columns="5">
				<h:outputLabel for="selectionOutil" value="#{msg.ID_LAB_PURGE_RECALCUL}" />
				<h:selectOneMenu id="selectionOutil" binding="#{purgeRecalculBean.view.selectionOutil}">
					<f:selectItems value="#{purgeRecalculBean.dataGrid}" var="o" itemValue="#{o.libelleMethode}" itemLabel="#{o.libelleMethode}" />
				</h:selectOneMenu>
				<h:commandButton id="periode" value="#{msg.OUTILS_PERIODE}" action="#{purgeRecalculBean.ouvirPeriode(null)}" />
				<h:commandButton id="parametres" value="#{msg.PLANIFICATION_PARAMETRES}" action="#{purgeRecalculBean.ouvirParaAvancee(null)}" />
				<h:commandButton id="executer" value="#{msg.EXECUTER_MAINTENANT}" action="#{purgeRecalculBean.executerImmediatement(null)}" />
			</h:panelGrid>

			<!-- période de l'outil -->
			<lv:dialogWindow id="periodeFenetre" binding="#{purgeRecalculBean.periodeFenetre.view.fenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.OUTILS_PERIODE}" />
				<h:panelGroup id="messagesPanelPeriode" layout="block" binding="#{purgeRecalculBean.periodeFenetre.view.messagesPanel}">
					<h:graphicImage id="iconeInfoPeriode" binding="#{purgeRecalculBean.periodeFenetre.view.iconeInfo}" url="/resources/images/User24.png" />
					<h:outputText id="messagesPeriode" binding="#{purgeRecalculBean.periodeFenetre.view.messages}"
						value="#{purgeRecalculBean.periodeFenetre.view.messageAAfficher}" />
				</h:panelGroup>
				<ui:include src="/Planification/periode.jsp">
					<ui:param name="periode" value="#{purgeRecalculBean.periodeFenetre.periode}" />
					<ui:param name="prefixe" value="outil" />
				</ui:include>
				<h:commandButton id="validerPeriode" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{purgeRecalculBean.periodeFenetre.valider(null)}" />
			</lv:dialogWindow>

			<!-- paramètres de la purge des communications -->
			<lv:dialogWindow id="parAvcPurgeComm" binding="#{purgeRecalculBean.viewParAvcPurgeComm.parAvcPurgeCommFen}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.OUTILS_LAB_PURGE_COMM}" />
				<h:panelGrid columns="2">
					<h:outputLabel for="sourcePurgeComm" value="#{msg.ID_LAB_SOURCEACQ_P}" />
					<lv:dropDownList id="sourcePurgeComm" binding="#{purgeRecalculBean.viewParAvcPurgeComm.sourceacq}"
						dataSource="#{purgeRecalculBean.sourcesItems}" value="-1" />
					<h:outputLabel for="ticketsNonTraitesComm" value="#{msg.ANALYSEUR_TICKET_NONTRAITE}" />
					<lv:checkBox id="ticketsNonTraitesComm" binding="#{purgeRecalculBean.viewParAvcPurgeComm.ticketsNonTraites}" />
					<h:outputLabel for="purgeMensuelle" value="#{msg.OUTILS_PURGE_MENSUELLE}" />
					<lv:checkBox id="purgeMensuelle" binding="#{purgeRecalculBean.viewParAvcPurgeComm.purgeMensuelle}" />
				</h:panelGrid>
				<h:commandButton id="validerPurgeComm" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{purgeRecalculBean.validerParAvcPurgeComm(null)}" />
			</lv:dialogWindow>

			<!-- paramètres de l'export, purge et import des communications -->
			<lv:dialogWindow id="parAvcPurge" binding="#{purgeRecalculBean.view.parAvcPurgeFen}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.OUTILS_LAB_EXPORT_PURGE_IMP_COMM}" />
				<h:panelGrid columns="2">
					<h:outputLabel for="sourcePurge" value="#{msg.ID_LAB_SOURCEACQ_P}" />
					<lv:dropDownList id="sourcePurge" binding="#{purgeRecalculBean.view.sourceacq}" dataSource="#{purgeRecalculBean.sourcesItems}"
						value="-1" />
					<h:outputLabel for="ticketsNonTraites" value="#{msg.ANALYSEUR_TICKET_NONTRAITE}" />
					<lv:checkBox id="ticketsNonTraites" binding="#{purgeRecalculBean.view.ticketsNonTraites}" />
				</h:panelGrid>
				<h:commandButton id="validerPurge" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{purgeRecalculBean.validerParAvcPurge(null)}" />
			</lv:dialogWindow>

			<!-- état des processus pendant les traitements -->
			<lv:dialogWindow id="infoPurgeCom" binding="#{purgeRecalculBean.view.infoProcessusPurgeComFenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.OUTILS_LAB_PURGE_COMM}" />
				<h:outputText id="infoProcessus1" value="#{purgeRecalculBean.infoProcessus1}" escape="false" />
			</lv:dialogWindow>
			<lv:dialogWindow id="infoExportPurge" binding="#{purgeRecalculBean.view.infoProcessusFenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.OUTILS_LAB_EXPORT_PURGE_IMP_COMM}" />
				<h:outputText id="infoProcessus2" value="#{purgeRecalculBean.infoProcessus2}" escape="false" />
			</lv:dialogWindow>
			<lv:dialogWindow id="infoDoubles" binding="#{purgeRecalculBean.view.infoProcessus4Fenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.OUTILS_LAB_SUPP_TICKET_DOUBLE}" />
				<h:outputText id="infoProcessus4" value="#{purgeRecalculBean.infoProcessus4}" escape="false" />
			</lv:dialogWindow>
		</h:form>
	</ui:define>
</ui:composition>
