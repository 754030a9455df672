<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<!-- sans établissement choisi, la liste montre le premier choix -->
		<f:event type="preRenderView"
			listener="#{etatsaeBean.view.etablissement.setValue(empty etatsaeBean.view.etablissement.value ? etatsaeBean.etablissementItems[0].value : etatsaeBean.view.etablissement.value)}" />
		<h:form id="etatsae">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{etatsaeBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{etatsaeBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty etatsaeBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{etatsaeBean.view.messages}" value="#{etatsaeBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- l'établissement, une chambre cherchée par son libellé, seulement les postes en erreur -->
			<!-- la garde des contrôleurs contre un second changement d'une liste (…Bug) vaut pour une requête : remise à zéro avant la validation -->
			<h:panelGrid id="filtres" columns="6">
				<h:outputLabel for="etablissement" value="#{msg.ID_ROO_Etablissement}" />
				<lv:dropDownList id="etablissement" binding="#{etatsaeBean.view.etablissement}" dataSource="#{etatsaeBean.etablissementItems}"
					valueChangeListener="#{etatsaeBean.onChangeEtablissement}">
					<f:event type="preValidate" listener="#{etatsaeBean.view.setEtablissementBug(null)}" />
				</lv:dropDownList>
				<h:outputLabel for="champsValeur" value="#{msg.ID_ROO_Chambre}" />
				<h:inputText id="champsValeur" binding="#{etatsaeBean.view.champsValeur}" />
				<lv:checkBox id="filtrerErreurSae" binding="#{etatsaeBean.view.filtrerErreurSae}" text="#{msg.CHAMBRE_EN_ERREUR}"
					valueChangeListener="#{etatsaeBean.filtrerErreurSae}">
					<f:event type="preValidate" listener="#{etatsaeBean.view.setFiltrerErreurSaeBug(null)}" />
				</lv:checkBox>
				<h:commandButton id="rechercher" value="#{msg.RECHERCHER}" action="#{etatsaeBean.rechercher(null)}" />
			</h:panelGrid>

			<!-- les chambres et l'état de leur poste remonté par le PABX -->
			<lv:gridView id="grid" binding="#{etatsaeBean.view.grid}" dataSource="#{etatsaeBean.dataGrid}" pageSize="100">
				<f:facet name="header"><h:outputText value="#{msg.ID_MENU_ETATSAE}" /></f:facet>
				<lv:columnSelectRow id="selection" />
				<lv:column id="Chambre" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Chambre}" /></f:facet>
					<h:outputText value="#{DATA_ROW.chambre.chambre}" />
				</lv:column>
				<lv:column id="Poste" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_abonnes_poste}" /></f:facet>
					<h:outputText value="#{DATA_ROW.chambre.poste}" />
				</lv:column>
				<lv:column id="Etatposte" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Etatposte}" /></f:facet>
					<h:outputText value="#{DATA_ROW.etatposte}" />
				</lv:column>
				<lv:column id="Etatdnd" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Etatdnd}" /></f:facet>
					<h:outputText value="#{DATA_ROW.etatdnd}" />
				</lv:column>
				<lv:column id="DateEtatPostes" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_DateEtat}" /></f:facet>
					<h:outputText value="#{DATA_ROW.dateEtatPostes}"><f:convertDateTime pattern="dd/MM/yyyy HH:mm:ss" /></h:outputText>
				</lv:column>
				<lv:column id="Etat" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Etat}" /></f:facet>
					<h:outputText value="#{DATA_ROW.etatsae.enErreur ? msg.CHAMBRE_EN_ERREUR : ''}" />
				</lv:column>
			</lv:gridView>

			<!-- commandes envoyées au PABX pour les chambres cochées, purge et resynchronisation (toutes les chambres sans sélection) -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="envoyerOPP" value="#{msg.CHAMBRE_CDE_SAE_OPP}" action="#{etatsaeBean.envoyerCommandeOPP(null)}" />
				<h:commandButton id="envoyerCLP" value="#{msg.CHAMBRE_CDE_SAE_CLP}" action="#{etatsaeBean.envoyerCommandeCLP(null)}" />
				<h:commandButton id="envoyerSDA" value="#{msg.CHAMBRE_CDE_SAE_SDA}" action="#{etatsaeBean.envoyerCommandeSDA(null)}" />
				<h:commandButton id="envoyerSDL" value="#{msg.CHAMBRE_CDE_SAE_SDL}" action="#{etatsaeBean.envoyerCommandeSDL(null)}" />
				<h:commandButton id="purger" value="#{msg.LIBELLE_BOUTON_PURGER}" action="#{etatsaeBean.confDialogPurger(null)}" />
				<h:commandButton id="resynchroniser" value="#{msg.RESYNCHRONISE}" action="#{etatsaeBean.confDialogResynchro(null)}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{etatsaeBean.csvDownload}" />
			</h:panelGroup>
			<h:inputHidden id="scrollTopState" binding="#{etatsaeBean.view.scrollTopState}" />

			<!-- le poste en erreur dont on ouvre les commandes -->
			<h:inputHidden id="etatSaeCompteur" binding="#{etatsaeBean.view.etatSaeCompteur}" rendered="false" />
			<h:panelGrid id="choixEtatSae" columns="3">
				<h:outputLabel for="etatSaeChoisi" value="#{msg.CHAMBRE_EN_ERREUR}" />
				<h:selectOneMenu id="etatSaeChoisi" value="#{etatsaeBean.view.etatSaeCompteur.value}">
					<f:selectItems value="#{etatsaeBean.dataGrid}" var="r" itemLabel="#{r.chambre.chambre}"
						itemValue="#{r.etatsae != null ? r.etatsae.compteur.toString() : ''}" itemDisabled="#{r.etatsae == null or not r.etatsae.enErreur}" />
				</h:selectOneMenu>
				<h:commandButton id="ouvrirEtatSae" value="#{msg.LIBELLE_BOUTON_AFFICHER}" action="#{etatsaeBean.ourvrirEtatSaeFenetre(null)}" />
			</h:panelGrid>

			<!-- les commandes en erreur du poste : une commande se renvoie au PABX, ou s'efface -->
			<lv:dialogWindow id="etatSaeFenetre" binding="#{etatsaeBean.view.etatSaeFenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.ID_ROO_Chambre} #{etatsaeBean.chambreLib}" />
				<lv:gridView id="gridEtatSae" binding="#{etatsaeBean.view.gridEtatSae}" dataSource="#{etatsaeBean.dataGridEtatSae}">
					<lv:columnSelectRow id="selectionCde" />
					<lv:column id="Commande" readOnly="true">
						<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Commande}" /></f:facet>
						<h:outputText value="#{DATA_ROW.commande}" />
					</lv:column>
					<lv:column id="Description" readOnly="true">
						<f:facet name="header"><h:outputText value="#{msg.LIBELLE}" /></f:facet>
						<h:outputText value="#{DATA_ROW.description}" />
					</lv:column>
				</lv:gridView>
				<h:inputHidden id="commande" binding="#{etatsaeBean.view.commande}" rendered="false" />
				<h:selectOneMenu id="commandeChoisie" value="#{etatsaeBean.view.commande.value}">
					<f:selectItems value="#{etatsaeBean.dataGridEtatSae}" var="c" itemValue="#{c.commande}" itemLabel="#{msg['CHAMBRE_CDE_SAE_'.concat(c.commande)]}" />
				</h:selectOneMenu>
				<h:commandButton id="envoyerCommande" value="#{msg.ID_ROO_Renvoyer}" action="#{etatsaeBean.envoyerCommande(null)}" />
				<h:commandButton id="supprimerEtatSae" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{etatsaeBean.supprimerEtatSae(null)}" />
			</lv:dialogWindow>

			<!-- confirmation de la purge ou de la resynchronisation -->
			<lv:dialogWindow id="confirmation" binding="#{confirmationDialogBean.view.fenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{confirmationDialogBean.titre}" />
				<h:outputText id="messageConfirmation" value="#{confirmationDialogBean.message}" />
				<h:commandButton id="validerConfirmation" value="#{msg.LIBELLE_BOUTON_OUI}" action="#{confirmationDialogBean.valider(null)}" />
				<h:commandButton id="annulerConfirmation" value="#{msg.LIBELLE_BOUTON_NON}" action="#{confirmationDialogBean.annuler(null)}" />
			</lv:dialogWindow>
		</h:form>
	</ui:define>
</ui:composition>
