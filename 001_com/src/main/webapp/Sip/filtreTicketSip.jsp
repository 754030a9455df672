<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<!-- sans service SIP choisi, la liste montre le premier -->
		<f:event type="preRenderView"
			listener="#{filtreTicketSipBean.view.parsip.setValue(empty filtreTicketSipBean.view.parsip.value ? filtreTicketSipBean.dataParsip[0].value : filtreTicketSipBean.view.parsip.value)}" />
		<h:form id="filtreTicketSip">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{filtreTicketSipBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{filtreTicketSipBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty filtreTicketSipBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{filtreTicketSipBean.view.messages}" value="#{filtreTicketSipBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- le service SIP (source - service) dont on voit les filtres -->
			<h:panelGrid id="filtres" columns="3">
				<h:outputLabel for="parsip" value="#{msg.ID_LAB_SIPSERVICE}" />
				<lv:dropDownList id="parsip" binding="#{filtreTicketSipBean.view.parsip}" dataSource="#{filtreTicketSipBean.dataParsip}"
					valueChangeListener="#{filtreTicketSipBean.onChangeParsip}" />
				<h:commandButton id="afficher" value="#{msg.RECHERCHER}" />
			</h:panelGrid>

			<!-- actions -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{filtreTicketSipBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{filtreTicketSipBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{filtreTicketSipBean.csvDownload}" />
			</h:panelGroup>

			<!-- les filtres du service : libellé modifiable, validé par le bouton de la grille -->
			<lv:gridView id="grid" binding="#{filtreTicketSipBean.view.grid}" dataSource="#{filtreTicketSipBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{filtreTicketSipBean.rowValueChangeListener}">
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Filtre__Libelle">
					<f:facet name="header"><h:outputText value="#{msg.LIBELLE}" /></f:facet>
					<h:inputText id="libelle" value="#{DATA_ROW.filtre.libelle}" />
				</lv:column>
			</lv:gridView>
			<h:inputHidden id="scrollTopState" binding="#{filtreTicketSipBean.view.scrollTopState}" />
		</h:form>
	</ui:define>
</ui:composition>
