<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="ticketNonTraite">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{ticketNonTraiteBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{ticketNonTraiteBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty ticketNonTraiteBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{ticketNonTraiteBean.view.messages}"
					value="#{ticketNonTraiteBean.view.messageAAfficher}" />
			</h:panelGroup>

			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{ticketNonTraiteBean.csvDownload}" />
			</h:panelGroup>

			<!-- les tickets non traités -->
			<lv:gridView id="grid" binding="#{ticketNonTraiteBean.view.grid}" dataSource="#{ticketNonTraiteBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{ticketNonTraiteBean.rowValueChangeListener}">
				<lv:column id="Date1" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_date1}" /></f:facet>
					<h:outputText value="#{DATA_ROW.date1}" />
				</lv:column>
				<lv:column id="Heure" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.TICKET_COL_HEURE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.heure}"><f:convertDateTime pattern="HH:mm:ss" /></h:outputText>
				</lv:column>
				<lv:column id="Postetic" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_postetic}" /></f:facet>
					<h:outputText value="#{DATA_ROW.postetic}" />
				</lv:column>
				<lv:column id="Ncomp" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_ncomp}" /></f:facet>
					<h:outputText value="#{DATA_ROW.ncomp}" />
				</lv:column>
				<lv:column id="Sourceacqtic" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.SOURCEACQ_SOURCE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.sourceacqtic}" />
				</lv:column>
			</lv:gridView>

			<!-- le ticket dont on ouvre le ticket brut -->
			<h:panelGrid id="choixTicket" columns="3">
				<h:outputLabel for="ticSelected" value="#{msg.ANALYSEUR_TICKET_NONTRAITE}" />
				<h:selectOneMenu id="ticSelected" binding="#{ticketNonTraiteBean.view.ticSelected}">
					<f:selectItems value="#{ticketNonTraiteBean.dataGrid}" var="t" itemValue="#{t.compteur.toString()}"
						itemLabel="#{t.postetic} #{t.ncomp}" />
				</h:selectOneMenu>
				<h:commandButton id="ouvrirTicBrut" value="#{msg.TICKET_BRUT}" action="#{ticketNonTraiteBean.ticBrut(null)}" />
			</h:panelGrid>

			<!-- le ticket brut, que l'on peut supprimer avec son ticket -->
			<lv:dialogWindow id="ticBrut" binding="#{ticketNonTraiteBean.view.ticBrut}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.TICKET_BRUT}" />
				<h:outputText id="ticBrutTexte" value="#{ticketNonTraiteBean.ticBrutSelect}" escape="false" />
				<h:panelGroup layout="block">
					<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{ticketNonTraiteBean.supprimer}" />
					<h:commandButton id="fermer" value="#{msg.LIBELLE_BOUTON_FERMER}" action="#{ticketNonTraiteBean.fermerTicBrut(null)}" />
				</h:panelGroup>
			</lv:dialogWindow>
			<h:inputHidden id="scrollTopState" binding="#{ticketNonTraiteBean.view.scrollTopState}" />
		</h:form>
	</ui:define>
</ui:composition>
