<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="plageposte">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{plageposteBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{plageposteBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty plageposteBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{plageposteBean.view.messages}" value="#{plageposteBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- la source dont on voit les plages (la première à l'ouverture) -->
			<h:panelGrid id="filtres" columns="3">
				<h:outputLabel for="sources" value="#{msg.SOURCEACQ_SOURCE}" />
				<lv:dropDownList id="sources" binding="#{plageposteBean.view.sources}" dataSource="#{plageposteBean.sourcesItems}"
					valueChangeListener="#{plageposteBean.onChangeSource}" />
				<h:commandButton id="afficher" value="#{msg.RECHERCHER}" />
			</h:panelGrid>

			<!-- actions -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{plageposteBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{plageposteBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{plageposteBean.csvDownload}" />
			</h:panelGroup>

			<!-- les plages : début et fin, validés par le bouton de la grille -->
			<lv:gridView id="grid" binding="#{plageposteBean.view.grid}" dataSource="#{plageposteBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{plageposteBean.rowValueChangeListener}">
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Debut">
					<f:facet name="header"><h:outputText value="#{msg.DEBUT}" /></f:facet>
					<h:inputText id="debut" value="#{DATA_ROW.debut}"><f:converter converterId="javax.faces.Integer" /></h:inputText>
				</lv:column>
				<lv:column id="Fin">
					<f:facet name="header"><h:outputText value="#{msg.FIN}" /></f:facet>
					<h:inputText id="fin" value="#{DATA_ROW.fin}"><f:converter converterId="javax.faces.Integer" /></h:inputText>
				</lv:column>
			</lv:gridView>
			<h:inputHidden id="scrollTopState" binding="#{plageposteBean.view.scrollTopState}" />
		</h:form>
	</ui:define>
</ui:composition>
