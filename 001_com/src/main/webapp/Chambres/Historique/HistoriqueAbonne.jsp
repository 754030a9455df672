<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<!-- sans établissement choisi, la liste montre le premier choix -->
		<f:event type="preRenderView"
			listener="#{historiqueAbonneBean.view.etablissement.setValue(empty historiqueAbonneBean.view.etablissement.value ? historiqueAbonneBean.etablissementItems[0].value : historiqueAbonneBean.view.etablissement.value)}" />
		<h:form id="historiqueAbonne">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{historiqueAbonneBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{historiqueAbonneBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty historiqueAbonneBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{historiqueAbonneBean.view.messages}" value="#{historiqueAbonneBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- l'établissement, le début du nom, la période du séjour -->
			<h:panelGrid id="filtres" columns="10">
				<h:outputLabel for="etablissement" value="#{msg.ID_ROO_Etablissement}" />
				<lv:dropDownList id="etablissement" binding="#{historiqueAbonneBean.view.etablissement}"
					dataSource="#{historiqueAbonneBean.etablissementItems}" valueChangeListener="#{historiqueAbonneBean.onChangeEtablissement}" />
				<h:selectOneMenu id="champs" binding="#{historiqueAbonneBean.view.champs}">
					<f:selectItem itemValue="nom" itemLabel="#{msg.ID_LIB_nom}" />
				</h:selectOneMenu>
				<h:inputText id="champsValeur" binding="#{historiqueAbonneBean.view.champsValeur}" />
				<h:outputLabel for="dateDebut" value="#{msg.ID_LAB_DU}" />
				<lv:dateChooser id="dateDebut" binding="#{historiqueAbonneBean.view.dateDebut}" value="#{historiqueAbonneBean.dateDebutValeur}"
					converter="#{historiqueAbonneBean.myDateChooserConverter}" />
				<h:outputLabel for="dateFin" value="#{msg.ID_LAB_AU}" />
				<lv:dateChooser id="dateFin" binding="#{historiqueAbonneBean.view.dateFin}" value="#{historiqueAbonneBean.dateFinValeur}"
					converter="#{historiqueAbonneBean.myDateChooserConverter}" />
				<h:commandButton id="rechercher" value="#{msg.RECHERCHER}" action="#{historiqueAbonneBean.rechercher(null)}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{historiqueAbonneBean.csvDownload}" />
			</h:panelGrid>

			<!-- les clients présents et partis -->
			<lv:gridView id="grid" binding="#{historiqueAbonneBean.view.grid}" dataSource="#{historiqueAbonneBean.dataGrid}" pageSize="50"
				sortListener="#{historiqueAbonneBean.sort}">
				<f:facet name="header"><h:outputText value="#{msg.ID_MENU_HISTORIQUE_ABONNES}" /></f:facet>
				<lv:column id="Nom" readOnly="true" sortBy="nom">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_nom}" /></f:facet>
					<h:outputText value="#{DATA_ROW.abonne.nom}" />
				</lv:column>
				<lv:column id="Prenom" readOnly="true" sortBy="prenom">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_prenom}" /></f:facet>
					<h:outputText value="#{DATA_ROW.abonne.prenom}" />
				</lv:column>
				<lv:column id="Datedeb" readOnly="true" sortBy="datedeb">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Arrivee}" /></f:facet>
					<h:outputText value="#{DATA_ROW.datedeb}" />
				</lv:column>
				<lv:column id="Datefin" readOnly="true" sortBy="datefin">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Depart}" /></f:facet>
					<h:outputText value="#{DATA_ROW.datefin}" />
				</lv:column>
				<lv:column id="Genre" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_idgenre}" /></f:facet>
					<h:outputText value="#{DATA_ROW.genre}" />
				</lv:column>
				<lv:column id="Langue" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_idlangue}" /></f:facet>
					<h:outputText value="#{DATA_ROW.langue}" />
				</lv:column>
				<lv:column id="Groupe" readOnly="true" sortBy="groupe">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Groupe}" /></f:facet>
					<h:outputText value="#{DATA_ROW.abonne.groupe}" />
				</lv:column>
				<lv:column id="Email" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_email}" /></f:facet>
					<h:outputText value="#{DATA_ROW.abonne.email}" />
				</lv:column>
			</lv:gridView>
		</h:form>
	</ui:define>
</ui:composition>
