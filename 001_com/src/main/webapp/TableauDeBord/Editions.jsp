<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="editions">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{editionsBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{editionsBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty editionsBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{editionsBean.view.messages}" value="#{editionsBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- filtres : mode d'édition, jour d'édition (et après), texte cherché, éditions publiques des autres utilisateurs -->
			<h:panelGrid id="filtres" columns="4">
				<h:outputLabel for="typeEdition" value="#{msg.EDITIONS_MODE}" />
				<lv:dropDownList id="typeEdition" binding="#{editionsBean.view.typeEdition}" dataSource="#{editionsBean.typesEdition}" value="-1"
					valueChangeListener="#{editionsBean.onChangeType}" />
				<h:outputLabel for="dateDebut" value="#{msg.ANALYSEUR_DATE_DEBUT}" />
				<lv:dateChooser id="dateDebut" binding="#{editionsBean.view.dateDebut}" />
				<h:outputLabel for="recherche" value="#{msg.RECHERCHER}" />
				<h:inputText id="recherche" binding="#{editionsBean.view.recherche}" />
				<lv:checkBox id="cacherPublic" binding="#{editionsBean.view.chkCacherPublicEditions}" text="#{msg.EDITIONS_CACHER_PUBLIC}"
					valueChangeListener="#{editionsBean.nePasAfficherEditionPublic}" />
				<h:commandButton id="rechercher" value="#{msg.RECHERCHER}" action="#{editionsBean.rechercher(null)}" />
			</h:panelGrid>

			<!-- actions -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="actualiser" value="#{msg.LIBELLE_BOUTON_ACTUALISER}" action="#{editionsBean.refreshGrid(null)}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{editionsBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{editionsBean.csvDownload}" />
			</h:panelGroup>

			<!-- les éditions : leur fichier se télécharge (/edition?id=), une carte s'ouvre dans MapTest/map.jsp -->
			<lv:gridView id="grid" binding="#{editionsBean.view.grid}" dataSource="#{editionsBean.dataGrid}" pageSize="50">
				<lv:columnSelectRow id="selection" />
				<lv:column id="Date" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.JOURNAL_COLONNE_DATE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.date}" />
				</lv:column>
				<lv:column id="Edition__Libelle" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.LIBELLE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.edition.libelle}" escape="false" />
				</lv:column>
				<lv:column id="Theme" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.EDITIONS_THEME}" /></f:facet>
					<h:outputText value="#{DATA_ROW.theme}" escape="false" />
				</lv:column>
				<lv:column id="LibelleType" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.EDITIONS_TYPE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.libelleType}" escape="false" />
				</lv:column>
				<lv:column id="Edition__Fichier" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.EDITIONS_FICHIER}" /></f:facet>
					<h:outputLink value="/VisualTaxeWeb/edition?id=#{DATA_ROW.edition.tableau}"
						rendered="#{DATA_ROW.edition.etat == 0 and not DATA_ROW.edition.fichier.toLowerCase().endsWith('json')}"><h:outputText value="#{DATA_ROW.edition.fichier}" /></h:outputLink>
					<h:outputLink value="/VisualTaxeWeb/faces/MapTest/map.jsp?id=#{DATA_ROW.edition.tableau}"
						rendered="#{DATA_ROW.edition.etat == 0 and DATA_ROW.edition.fichier.toLowerCase().endsWith('json')}"><h:outputText value="#{DATA_ROW.edition.fichier}" /></h:outputLink>
					<h:outputText value="#{msg.CHARGEMENT_EN_COURS}" rendered="#{DATA_ROW.edition.etat == 1}" />
					<h:outputText value="#{msg.EDITIONS_EN_ERREUR}" rendered="#{DATA_ROW.edition.etat == 2}" />
				</lv:column>
			</lv:gridView>
			<h:inputHidden id="scrollTopState" binding="#{editionsBean.view.scrollTopState}" />
		</h:form>
	</ui:define>
</ui:composition>
