<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="editionPlanifie">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{editionPlanifieBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{editionPlanifieBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty editionPlanifieBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{editionPlanifieBean.view.messages}" value="#{editionPlanifieBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- recherche ; synchronisation : le planificateur reçoit de nouveau tous les tableaux planifiés -->
			<h:panelGroup id="actions" layout="block">
				<h:inputText id="recherche" binding="#{editionPlanifieBean.view.recherche}" />
				<h:commandButton id="rechercher" value="#{msg.RECHERCHER}" action="#{editionPlanifieBean.rechercher(null)}" />
				<h:commandButton id="synch" value="#{msg.EDITIONS_SYNCHRONISER}" action="#{editionPlanifieBean.synch(null)}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{editionPlanifieBean.csvDownload}" />
			</h:panelGroup>

			<!-- les tableaux de bord planifiés de l'utilisateur -->
			<lv:gridView id="grid" binding="#{editionPlanifieBean.view.grid}" dataSource="#{editionPlanifieBean.dataGrid}" pageSize="50"
				sortListener="#{editionPlanifieBean.sort}">
				<lv:column id="Ateliertb__Libelle" readOnly="true" sortBy="libelle">
					<f:facet name="header"><h:outputText value="#{msg.LIBELLE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.ateliertb.libelle}" escape="false" />
				</lv:column>
				<lv:column id="Theme" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.EDITIONS_THEME}" /></f:facet>
					<h:outputText value="#{DATA_ROW.theme}" escape="false" />
				</lv:column>
				<lv:column id="LibelleType" readOnly="true" sortBy="typetableau">
					<f:facet name="header"><h:outputText value="#{msg.EDITIONS_TYPE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.libelleType}" escape="false" />
				</lv:column>
				<lv:column id="LibelleFrequence" readOnly="true" sortBy="frequence">
					<f:facet name="header"><h:outputText value="#{msg.ATELIERTB_FREQUENCE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.libelleFrequence}" escape="false" />
				</lv:column>
				<lv:column id="LibelleProfilEmail" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_MENU_EMAILPROFIL}" /></f:facet>
					<h:outputText value="#{DATA_ROW.libelleProfilEmail}" />
				</lv:column>
			</lv:gridView>
			<h:inputHidden id="scrollTopState" binding="#{editionPlanifieBean.view.scrollTopState}" />
		</h:form>
	</ui:define>
</ui:composition>
