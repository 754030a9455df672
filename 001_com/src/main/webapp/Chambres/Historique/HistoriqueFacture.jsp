<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<!-- sans établissement choisi, la liste montre le premier choix -->
		<f:event type="preRenderView"
			listener="#{historiqueFactureBean.view.etablissement.setValue(empty historiqueFactureBean.view.etablissement.value ? historiqueFactureBean.etablissementItems[0].value : historiqueFactureBean.view.etablissement.value)}" />
		<h:form id="historiqueFacture">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{historiqueFactureBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{historiqueFactureBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty historiqueFactureBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{historiqueFactureBean.view.messages}" value="#{historiqueFactureBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- l'établissement, le nom du client ou le numéro de facture, la période -->
			<h:panelGrid id="filtres" columns="10">
				<h:outputLabel for="etablissement" value="#{msg.ID_ROO_Etablissement}" />
				<lv:dropDownList id="etablissement" binding="#{historiqueFactureBean.view.etablissement}"
					dataSource="#{historiqueFactureBean.etablissementItems}" valueChangeListener="#{historiqueFactureBean.onChangeEtablissement}" />
				<h:selectOneMenu id="champs" binding="#{historiqueFactureBean.view.champs}">
					<f:selectItem itemValue="nom" itemLabel="#{msg.ID_LIB_nom}" />
					<f:selectItem itemValue="facture" itemLabel="#{msg.ID_ROO_Facture}" />
				</h:selectOneMenu>
				<h:inputText id="champsValeur" binding="#{historiqueFactureBean.view.champsValeur}" />
				<h:outputLabel for="dateDebut" value="#{msg.ID_LAB_DU}" />
				<lv:dateChooser id="dateDebut" binding="#{historiqueFactureBean.view.dateDebut}" value="#{historiqueFactureBean.dateDebutValeur}"
					converter="#{historiqueFactureBean.myDateChooserConverter}" />
				<h:outputLabel for="dateFin" value="#{msg.ID_LAB_AU}" />
				<lv:dateChooser id="dateFin" binding="#{historiqueFactureBean.view.dateFin}" value="#{historiqueFactureBean.dateFinValeur}"
					converter="#{historiqueFactureBean.myDateChooserConverter}" />
				<h:commandButton id="rechercher" value="#{msg.RECHERCHER}" action="#{historiqueFactureBean.rechercher(null)}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{historiqueFactureBean.csvDownload}" />
			</h:panelGrid>

			<!-- les factures, chacune avec son PDF -->
			<lv:gridView id="grid" binding="#{historiqueFactureBean.view.grid}" dataSource="#{historiqueFactureBean.dataGrid}" pageSize="50"
				sortListener="#{historiqueFactureBean.sort}">
				<f:facet name="header"><h:outputText value="#{msg.ID_MENU_HISTORIQUE_FACTURES}" /></f:facet>
				<lv:columnSelectRow id="selection" binding="#{historiqueFactureBean.view.selectRow}" />
				<lv:column id="Facture" readOnly="true" sortBy="facture">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Facture}" /></f:facet>
					<h:outputText value="#{DATA_ROW.facture.facture}" />
				</lv:column>
				<lv:column id="Datefacture" readOnly="true" sortBy="datefacture">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_date1}" /></f:facet>
					<h:outputText value="#{DATA_ROW.datefacture}" />
				</lv:column>
				<lv:column id="Nom" readOnly="true" sortBy="nom">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_nom}" /></f:facet>
					<h:outputText value="#{DATA_ROW.facture.nom}" />
				</lv:column>
				<lv:column id="Prenom" readOnly="true" sortBy="prenom">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_prenom}" /></f:facet>
					<h:outputText value="#{DATA_ROW.facture.prenom}" />
				</lv:column>
				<lv:column id="Montant" readOnly="true" sortBy="montant">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Montant}" /></f:facet>
					<h:outputText value="#{DATA_ROW.montant}" />
				</lv:column>
				<lv:column id="PDF" readOnly="true">
					<f:facet name="header"><h:outputText value="PDF" /></f:facet>
					<h:outputLink id="pdf" value="/VisualTaxeWeb/dwdFacture" target="_blank">
						<f:param name="id" value="#{DATA_ROW.facture.compteur}" />
						<f:param name="type" value="facture" />
						<h:outputText value="PDF" />
					</h:outputLink>
				</lv:column>
			</lv:gridView>
		</h:form>
	</ui:define>
</ui:composition>
