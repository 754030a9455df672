<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<!-- sans source choisie, la liste montre la première source (les trunks sont communs à toutes les sources) -->
		<f:event type="preRenderView"
			listener="#{entitesipBean.view.sourceacq.setValue(empty entitesipBean.view.sourceacq.value ? entitesipBean.dataSourceacq[0].value : entitesipBean.view.sourceacq.value)}" />
		<h:form id="entitesip">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{entitesipBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{entitesipBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty entitesipBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{entitesipBean.view.messages}" value="#{entitesipBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- la source dont on voit les entités d'adressage -->
			<h:panelGrid id="filtres" columns="3" rendered="#{not entitesipBean.trunk}">
				<h:outputLabel for="sourceacq" value="#{msg.SOURCEACQ_SOURCE}" />
				<lv:dropDownList id="sourceacq" binding="#{entitesipBean.view.sourceacq}" dataSource="#{entitesipBean.dataSourceacq}"
					valueChangeListener="#{entitesipBean.onChangeSourceacq}" />
				<h:commandButton id="afficher" value="#{msg.RECHERCHER}" />
			</h:panelGrid>

			<!-- le titre suit le mode (trunk=1 dans le lien), lu par le filtre ci-dessus -->
			<h2><h:outputText id="titre" value="#{entitesipBean.libelleEnTeteGrid}" /></h2>

			<!-- actions : la suppression d'une entité qu'une analyse SIP désigne est d'abord confirmée -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{entitesipBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{entitesipBean.supprimerConfirmation(null)}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{entitesipBean.csvDownload}" />
			</h:panelGroup>

			<!-- les entités : libellé modifiable, validé par le bouton de la grille -->
			<lv:gridView id="grid" binding="#{entitesipBean.view.grid}" dataSource="#{entitesipBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{entitesipBean.rowValueChangeListener}">
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Libelle">
					<f:facet name="header"><h:outputText value="#{msg.LIBELLE}" /></f:facet>
					<h:inputText id="libelle" value="#{DATA_ROW.libelle}" />
				</lv:column>
			</lv:gridView>
			<h:inputHidden id="scrollTopState" binding="#{entitesipBean.view.scrollTopState}" />

			<!-- l'entité dont on ouvre les tranches d'adresses IP -->
			<h:inputHidden id="compteur" binding="#{entitesipBean.view.compteur}" rendered="false" />
			<h:panelGrid id="choixEntite" columns="3">
				<h:outputLabel for="entiteSelected" value="#{msg.LIBELLE}" />
				<h:selectOneMenu id="entiteSelected" value="#{entitesipBean.view.compteur.value}">
					<f:selectItems value="#{entitesipBean.dataGrid}" var="e" itemValue="#{e.compteur.toString()}" itemLabel="#{e.libelle}" />
				</h:selectOneMenu>
				<h:commandButton id="ouvrirTranches" value="#{msg.ID_LAB_SIP_TRANCHES_IP}" action="#{entitesipBean.ouvrirTrancheipsipFenetre(null)}" />
			</h:panelGrid>

			<!-- confirmation de la suppression d'entités désignées par des analyses SIP -->
			<lv:dialogWindow id="fenetreSuppression" binding="#{entitesipBean.view.fenetreSuppression}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.LIBELLE_BOUTON_SUPPRIMER}" />
				<h:outputText id="messageSuppression" value="#{msg.ID_LAB_SIP_CONFIRMATION_SUPPRESSION}" />
				<h:commandButton id="supprimerOui" value="#{msg.LIBELLE_BOUTON_OUI}" action="#{entitesipBean.supprimer}" />
				<h:commandButton id="supprimerNon" value="#{msg.LIBELLE_BOUTON_NON}"
					action="#{entitesipBean.view.fenetreSuppression.setWindowState('hidden')}" />
			</lv:dialogWindow>

			<!-- tranches d'adresses IP de l'entité : saisies dans la grille, enregistrées par Valider -->
			<lv:dialogWindow id="tranches" binding="#{trancheipsipBean.viewTrancheipsip.fenetre}" windowState="hidden"
				stateChangeListener="#{entitesipBean.stateChangeListener}">
				<lv:dialogWindowHeader captionText="#{trancheipsipBean.libelleFenetre}" />
				<h:panelGroup id="messagesPanelTranches" layout="block" binding="#{trancheipsipBean.view.messagesPanel}">
					<h:graphicImage id="iconeInfoTranches" binding="#{trancheipsipBean.view.iconeInfo}" url="/resources/images/User24.png"
						rendered="#{not empty trancheipsipBean.view.messageAAfficher}" />
					<h:outputText id="messagesTranches" binding="#{trancheipsipBean.view.messages}"
						value="#{trancheipsipBean.view.messageAAfficher}" />
				</h:panelGroup>
				<h:commandButton id="ajouterTranche" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{trancheipsipBean.ajouter}" />
				<h:commandButton id="supprimerTranche" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{trancheipsipBean.supprimer}" />
				<lv:gridView id="gridTranches" binding="#{trancheipsipBean.view.grid}" dataSource="#{trancheipsipBean.dataGrid}"
					pageSize="50" rowValueChangeListener="#{trancheipsipBean.rowValueChangeListener}">
					<lv:gridEditing />
					<lv:columnSelectRow id="selectionTranche" />
					<lv:column id="Debut">
						<f:facet name="header"><h:outputText value="#{msg.ID_LAB_SIP_DEBUT}" /></f:facet>
						<h:inputText id="debut" value="#{DATA_ROW.debut}" />
					</lv:column>
					<lv:column id="Fin">
						<f:facet name="header"><h:outputText value="#{msg.ID_LAB_SIP_FIN}" /></f:facet>
						<h:inputText id="fin" value="#{DATA_ROW.fin}" />
					</lv:column>
				</lv:gridView>
				<h:commandButton id="validerTranches" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{trancheipsipBean.valider(null)}" />
			</lv:dialogWindow>
		</h:form>
	</ui:define>
</ui:composition>
