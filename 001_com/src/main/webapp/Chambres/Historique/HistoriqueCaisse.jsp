<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<!-- sans établissement choisi, la liste montre le premier choix -->
		<f:event type="preRenderView"
			listener="#{historiqueCaisseBean.view.etablissement.setValue(empty historiqueCaisseBean.view.etablissement.value ? historiqueCaisseBean.etablissementItems[0].value : historiqueCaisseBean.view.etablissement.value)}" />
		<h:form id="historiqueCaisse">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{historiqueCaisseBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{historiqueCaisseBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty historiqueCaisseBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{historiqueCaisseBean.view.messages}" value="#{historiqueCaisseBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- l'établissement, le nom du client ou le numéro de facture, la période, les lignes annulées et supprimées (traçabilité) -->
			<!-- la garde du contrôleur contre un second changement de la case (…Bug) vaut pour une requête : remise à zéro avant la validation -->
			<h:panelGrid id="filtres" columns="11">
				<h:outputLabel for="etablissement" value="#{msg.ID_ROO_Etablissement}" />
				<lv:dropDownList id="etablissement" binding="#{historiqueCaisseBean.view.etablissement}"
					dataSource="#{historiqueCaisseBean.etablissementItems}" valueChangeListener="#{historiqueCaisseBean.onChangeEtablissement}" />
				<h:selectOneMenu id="champs" binding="#{historiqueCaisseBean.view.champs}">
					<f:selectItem itemValue="nom" itemLabel="#{msg.ID_LIB_nom}" />
					<f:selectItem itemValue="facture" itemLabel="#{msg.ID_ROO_Facture}" />
				</h:selectOneMenu>
				<h:inputText id="champsValeur" binding="#{historiqueCaisseBean.view.champsValeur}" />
				<h:outputLabel for="dateDebut" value="#{msg.ID_LAB_DU}" />
				<lv:dateChooser id="dateDebut" binding="#{historiqueCaisseBean.view.dateDebut}" value="#{historiqueCaisseBean.dateDebutValeur}"
					converter="#{historiqueCaisseBean.myDateChooserConverter}" />
				<h:outputLabel for="dateFin" value="#{msg.ID_LAB_AU}" />
				<lv:dateChooser id="dateFin" binding="#{historiqueCaisseBean.view.dateFin}" value="#{historiqueCaisseBean.dateFinValeur}"
					converter="#{historiqueCaisseBean.myDateChooserConverter}" />
				<lv:checkBox id="tracabilite" binding="#{historiqueCaisseBean.view.tracabilite}" text="#{msg.ID_ROO_Tracabilite}"
					valueChangeListener="#{historiqueCaisseBean.tracabilite}">
					<f:event type="preValidate" listener="#{historiqueCaisseBean.view.setTracabiliteBug(null)}" />
				</lv:checkBox>
				<h:commandButton id="rechercher" value="#{msg.RECHERCHER}" action="#{historiqueCaisseBean.rechercher(null)}" />
				<h:commandButton id="purger" value="#{msg.LIBELLE_BOUTON_PURGER}" action="#{historiqueCaisseBean.purgerFenetre(null)}"
					rendered="#{historiqueCaisseBean.suppression}" />
			</h:panelGrid>

			<!-- les lignes de caisse ; le mode de paiement d'une facture non réglée ou non remboursée se change par son bouton -->
			<lv:gridView id="grid" binding="#{historiqueCaisseBean.view.grid}" dataSource="#{historiqueCaisseBean.dataGrid}" pageSize="50"
				sortListener="#{historiqueCaisseBean.sort}" selectedRowsChangeListener="#{historiqueCaisseBean.selectedRowsChangeListener}"
				pageChangeListener="#{historiqueCaisseBean.pageChangeListener}">
				<f:facet name="header"><h:outputText value="#{msg.ID_MENU_HISTORIQUE_CAISSE}" /></f:facet>
				<lv:columnSelectRow id="selection" binding="#{historiqueCaisseBean.view.selectRow}" />
				<lv:column id="Date1" readOnly="true" sortBy="date1">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_date1}" /></f:facet>
					<h:outputText value="#{DATA_ROW.date1}" styleClass="#{DATA_ROW.style}" />
				</lv:column>
				<lv:column id="Chambre" readOnly="true" sortBy="chambre">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Chambre}" /></f:facet>
					<h:outputText value="#{DATA_ROW.caisse.chambre}" />
				</lv:column>
				<lv:column id="Nom" readOnly="true" sortBy="nom">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_nom}" /></f:facet>
					<h:outputText value="#{DATA_ROW.caisse.nom}" />
				</lv:column>
				<lv:column id="Libelle" readOnly="true" sortBy="libelle">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_abonnes_libelle}" /></f:facet>
					<h:outputText value="#{DATA_ROW.caisse.libelle}" />
				</lv:column>
				<lv:column id="Montant" readOnly="true" sortBy="montant">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Montant}" /></f:facet>
					<h:outputText value="#{DATA_ROW.montant}" />
				</lv:column>
				<lv:column id="Modepaiement" readOnly="true" sortBy="modepaiement">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_ModePaiement}" /></f:facet>
					<h:outputText value="#{DATA_ROW.modepaiement}" escape="false"
						rendered="#{not (DATA_ROW.caisse.mode1 == 0 and (DATA_ROW.caisse.modepaiement == 4 or DATA_ROW.caisse.modepaiement == 5))}" />
					<h:outputText escape="false"
						rendered="#{DATA_ROW.caisse.mode1 == 0 and (DATA_ROW.caisse.modepaiement == 4 or DATA_ROW.caisse.modepaiement == 5)}"
						value="&lt;button type='submit' name='historiqueCaisse:caisseCompteur' value='#{DATA_ROW.caisse.compteur}'&gt;#{msg['ID_ROO_ModePaiement_'.concat(DATA_ROW.caisse.modepaiement)]}&lt;/button&gt;" />
				</lv:column>
				<lv:column id="Mode1" readOnly="true" sortBy="mode1">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Etat}" /></f:facet>
					<h:outputText value="#{DATA_ROW.mode1}" />
				</lv:column>
				<lv:column id="Facture" readOnly="true" sortBy="facture">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Facture}" /></f:facet>
					<h:outputText value="#{DATA_ROW.caisse.facture}" />
				</lv:column>
				<lv:column id="Utilisateur" readOnly="true" sortBy="utilisateur">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Utilisateur}" /></f:facet>
					<h:outputText value="#{DATA_ROW.caisse.utilisateur}" />
				</lv:column>
			</lv:gridView>
			<!-- la ligne dont le bouton du mode de paiement est cliqué (remise à vide pour le clic suivant) -->
			<h:inputHidden id="caisseCompteur" binding="#{historiqueCaisseBean.view.caisseCompteur}"
				valueChangeListener="#{historiqueCaisseBean.ouvrirModePaiement}">
				<f:event type="preRenderComponent" listener="#{historiqueCaisseBean.view.caisseCompteur.setValue('')}" />
			</h:inputHidden>

			<!-- le mode de paiement de la ligne -->
			<lv:dialogWindow id="modePaiementFenetre" binding="#{historiqueCaisseBean.view.modePaiementFenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.ID_ROO_ModePaiement}" />
				<lv:radioButton id="paiementCB" binding="#{historiqueCaisseBean.view.paiementCB}" groupName="modePaiement" value="2"
					text="#{msg.ID_ROO_ModePaiement_2}" />
				<lv:radioButton id="paiementEspece" binding="#{historiqueCaisseBean.view.paiementEspece}" groupName="modePaiement" value="0"
					text="#{msg.ID_ROO_ModePaiement_0}" />
				<lv:radioButton id="paiementCheque" binding="#{historiqueCaisseBean.view.paiementCheque}" groupName="modePaiement" value="1"
					text="#{msg.ID_ROO_ModePaiement_1}" />
				<lv:radioButton id="paiementFacture" binding="#{historiqueCaisseBean.view.paiementFacture}" groupName="modePaiement"
					value="#{historiqueCaisseBean.valueModePaiementFacture}" text="#{historiqueCaisseBean.libModePaiementFacture}" />
				<h:commandButton id="validerModePaiement" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{historiqueCaisseBean.validerModePaiement(null)}" />
			</lv:dialogWindow>

			<!-- confirmation de la purge de la période -->
			<lv:dialogWindow id="purgeConfirmation" binding="#{historiqueCaisseBean.view.purgeConfirmation}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.LIBELLE_BOUTON_PURGER}" />
				<h:outputText id="msgPurgeConf" value="#{historiqueCaisseBean.msgPurgeConf}" />
				<h:commandButton id="purgerOui" value="#{msg.LIBELLE_BOUTON_OUI}" action="#{historiqueCaisseBean.purger(null)}" />
				<h:commandButton id="purgerNon" value="#{msg.LIBELLE_BOUTON_NON}"
					action="#{historiqueCaisseBean.view.purgeConfirmation.setWindowState('hidden')}" />
			</lv:dialogWindow>
		</h:form>
	</ui:define>
</ui:composition>
