<ui:composition xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<!-- les coûts fixes de l'abonné et leurs acomptes (paramètre coutfixeBean : le contrôleur) -->
	<!-- la garde des listes contre un second changement (…Bug) vaut pour une requête : remise à zéro avant la validation -->
	<h:panelGroup id="coutfixePanel" layout="block">
		<h:panelGroup id="messagesPanelCoutfixe" layout="block" binding="#{coutfixeBean.view.messagesPanel}">
			<h:graphicImage id="iconeInfoCoutfixe" binding="#{coutfixeBean.view.iconeInfo}" url="/resources/images/User24.png"
				rendered="#{not empty coutfixeBean.view.messageAAfficher}" />
			<h:outputText id="messagesCoutfixe" binding="#{coutfixeBean.view.messages}" value="#{coutfixeBean.view.messageAAfficher}" />
		</h:panelGroup>
		<h:panelGrid columns="2">
			<h:outputLabel for="famille" value="#{msg.ID_ROO_Famille}" />
			<lv:dropDownList id="famille" binding="#{coutfixeBean.view.famille}" dataSource="#{coutfixeBean.familles}"
				valueChangeListener="#{coutfixeBean.onChangeFamille}">
				<f:event type="preValidate" listener="#{coutfixeBean.view.setFamilleBug(null)}" />
			</lv:dropDownList>
			<h:outputText value="" />
			<h:commandButton id="afficherLibelles" value="#{msg.LIBELLE_BOUTON_AFFICHER}" />
			<h:outputLabel for="libelle" value="#{msg.ID_ROO_RECEPTION_LIBELLE}" />
			<lv:dropDownList id="libelle" binding="#{coutfixeBean.view.libelle}" dataSource="#{coutfixeBean.libelles}"
				valueChangeListener="#{coutfixeBean.onChangeLibelle}">
				<f:event type="preValidate" listener="#{coutfixeBean.view.setLibelleBug(null)}" />
			</lv:dropDownList>
			<h:outputLabel for="frequence" value="#{msg.ID_ROO_Frequence}" />
			<h:panelGroup>
				<lv:dropDownList id="frequence" binding="#{coutfixeBean.view.frequence}" dataSource="#{coutfixeBean.frequences}" />
				<h:outputText id="voileFrequence" binding="#{coutfixeBean.view.voileFrequence}" escape="false" />
				<h:outputText id="voileCategorie" binding="#{coutfixeBean.view.voileCategorie}" escape="false" />
			</h:panelGroup>
			<h:outputLabel for="remise" value="#{msg.ID_ROO_Remise}" />
			<h:selectOneMenu id="remise" binding="#{coutfixeBean.view.remise}" converter="javax.faces.Integer">
				<f:selectItems value="#{coutfixeBean.remises}" />
			</h:selectOneMenu>
			<h:outputLabel for="tva" value="#{msg.ID_ROO_Tva}" />
			<h:inputText id="tva" binding="#{coutfixeBean.view.tva}" converter="javax.faces.Double" />
			<h:outputLabel for="cout" value="#{msg.ID_ROO_Cout}" />
			<h:inputText id="cout" binding="#{coutfixeBean.view.cout}" converter="javax.faces.Double" />
			<h:outputLabel for="date1" value="#{msg.ID_LIB_date1}" />
			<lv:dateChooser id="date1" binding="#{coutfixeBean.view.date1}" />
		</h:panelGrid>
		<h:commandButton id="ajouterCoutfixe" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{coutfixeBean.ajouter}" rendered="#{not coutfixeBean.selection}" />
		<h:commandButton id="validerCoutfixe" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{coutfixeBean.valider(null)}" rendered="#{coutfixeBean.selection}" />
		<h:commandButton id="supprimerCoutfixe" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{coutfixeBean.supprimerAvecControle(null)}"
			rendered="#{coutfixeBean.selection}" />
		<h:commandButton id="annulerCoutfixe" value="#{msg.LIBELLE_BOUTON_ANNULER}" action="#{coutfixeBean.annulerCoutFixe(null)}"
			rendered="#{coutfixeBean.selection}" />

		<!-- les coûts fixes portés au compte ; le coût choisi s'édite dans le formulaire et reçoit ses acomptes -->
		<lv:gridView id="gridCoutfixe" binding="#{coutfixeBean.view.grid}" dataSource="#{coutfixeBean.dataGrid}" pageSize="20">
			<lv:column id="LibelleCf" readOnly="true">
				<f:facet name="header"><h:outputText value="#{msg.ID_ROO_RECEPTION_LIBELLE}" /></f:facet>
				<h:outputText value="#{DATA_ROW.coutfixe.libelle}" />
			</lv:column>
			<lv:column id="CoutCf" readOnly="true">
				<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Cout}" /></f:facet>
				<h:outputText value="#{DATA_ROW.cout}" />
			</lv:column>
			<lv:column id="FrequenceCf" readOnly="true">
				<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Frequence}" /></f:facet>
				<h:outputText value="#{DATA_ROW.frequence}" />
			</lv:column>
		</lv:gridView>
		<h:inputHidden id="selectedCoutFixe" binding="#{coutfixeBean.view.selectedCoutFixe}" />
		<h:selectOneMenu id="choixCoutfixe" value="#{coutfixeBean.view.selectedCoutFixe.value}">
			<f:selectItems value="#{coutfixeBean.dataGrid}" var="cf" itemValue="#{cf.compteur.toString()}" itemLabel="#{cf.coutfixe.libelle}" />
		</h:selectOneMenu>
		<h:commandButton id="choisirCoutfixe" value="#{msg.ID_ROO_RECEPTION_CHOISIR}" action="#{coutfixeBean.majCoutFixe(null)}" />

		<h:panelGroup id="caissePanel" layout="block" style="#{coutfixeBean.displayBoutonsCaisse}">
			<lv:gridView id="gridCaisse" binding="#{coutfixeBean.view.gridCaisse}" dataSource="#{coutfixeBean.dataGridCaisse}" pageSize="20"
				rowValueChangeListener="#{coutfixeBean.rowValueChangeListener}">
				<f:facet name="header"><h:outputText value="#{msg.ID_ROO_AcompteFrais}" /></f:facet>
				<lv:gridEditing />
				<lv:columnSelectRow id="selectionCaisse" />
				<lv:column id="MontantCaisse">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_RECEPTION_MONTANT}" /></f:facet>
					<h:inputText id="montant" value="#{DATA_ROW.caisse.montant}" converter="javax.faces.Double" />
				</lv:column>
				<lv:column id="ModePaiementCaisse">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_RECEPTION_MODE_PAIEMENT}" /></f:facet>
					<lv:dropDownList id="modepaiement" value="#{DATA_ROW.modepaiement}" dataSource="#{coutfixeBean.modePaiementItems}" />
				</lv:column>
			</lv:gridView>
			<h:commandButton id="ajouterCaisse" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{coutfixeBean.ajouterCaisse(null)}" />
			<h:commandButton id="validerCaisse" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{coutfixeBean.validerCaisse(null)}" />
			<h:commandButton id="supprimerCaisse" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{coutfixeBean.supprimerCaisse(null)}" />
		</h:panelGroup>

		<lv:dialogWindow id="confSuppressionCoutfixe" binding="#{coutfixeBean.view.confsuppression}" windowState="hidden">
			<h:outputText value="#{coutfixeBean.msgAvertissementSuppCoutFixe}" />
			<h:commandButton id="confirmerSuppressionCoutfixe" value="#{msg.LIBELLE_BOUTON_OUI}" action="#{coutfixeBean.supprimer}" />
		</lv:dialogWindow>
	</h:panelGroup>
</ui:composition>
