<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="devises">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{devisesBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{devisesBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty devisesBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{devisesBean.view.messages}" value="#{devisesBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- les devises des factures : libellé, taux et symbole, validés par le bouton de la grille -->
			<lv:gridView id="grid" binding="#{devisesBean.view.grid}" dataSource="#{devisesBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{devisesBean.rowValueChangeListener}">
				<f:facet name="header"><h:outputText value="#{msg.ID_MENU_DEVISES}" /></f:facet>
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Libelle">
					<f:facet name="header"><h:outputText value="#{msg.LIBELLE}" /></f:facet>
					<h:inputText id="libelle" value="#{DATA_ROW.libelle}" />
				</lv:column>
				<lv:column id="Devise">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Devise}" /></f:facet>
					<h:inputText id="devise" value="#{DATA_ROW.devise}"><f:converter converterId="javax.faces.Double" /></h:inputText>
				</lv:column>
				<lv:column id="Symbole">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Symbole}" /></f:facet>
					<h:inputText id="symbole" value="#{DATA_ROW.symbole}" />
				</lv:column>
			</lv:gridView>

			<!-- actions (après la grille : la sélection cochée est lue avant l'action) -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{devisesBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{devisesBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{devisesBean.csvDownload}" />
			</h:panelGroup>
			<h:inputHidden id="scrollTopState" binding="#{devisesBean.view.scrollTopState}" />
		</h:form>
	</ui:define>
</ui:composition>
