<ui:composition xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<!-- les acomptes téléphone ou les avances établissement de l'abonné (paramètre acompteBean : le contrôleur ; chaLibre : à l'arrivée) -->
	<h:panelGroup id="acomptePanel" layout="block">
		<h:panelGroup id="messagesPanelAcompte" layout="block" binding="#{acompteBean.view.messagesPanel}">
			<h:graphicImage id="iconeInfoAcompte" binding="#{acompteBean.view.iconeInfo}" url="/resources/images/User24.png"
				rendered="#{not empty acompteBean.view.messageAAfficher}" />
			<h:outputText id="messagesAcompte" binding="#{acompteBean.view.messages}" value="#{acompteBean.view.messageAAfficher}" />
		</h:panelGroup>
		<h:panelGrid columns="2">
			<h:outputLabel for="typeAcompte" value="#{msg.ID_ROO_RECEPTION_TYPE_ACOMPTE}" />
			<lv:dropDownList id="typeAcompte" binding="#{acompteBean.view.typeAcompte}" dataSource="#{acompteBean.typeAcompteData}"
				valueChangeListener="#{acompteBean.onChangeTypeAcompte}" />
			<h:outputLabel value="#{msg.ID_ROO_AcompteTel}" />
			<h:outputText id="acompteAbonne" binding="#{acompteBean.view.acompteAbonne}" value="#{acompteBean.acompteAbonne}" />
			<h:outputLabel value="#{msg.ID_ROO_CreditP}" />
			<h:outputText id="creditAbonne" binding="#{acompteBean.view.creditAbonne}" value="#{acompteBean.creditAbonne}" />
			<h:outputLabel value="#{msg.ID_ROO_RECEPTION_TOTAL}" />
			<h:outputText id="montantTotale" binding="#{acompteBean.view.montantTotale}" value="#{acompteBean.abonneAcompteTotale}" />
		</h:panelGrid>
		<!-- les versements, validés par le bouton de la grille -->
		<lv:gridView id="gridAcompte" binding="#{acompteBean.view.grid}" dataSource="#{acompteBean.dataGrid}" pageSize="20"
			rowValueChangeListener="#{acompteBean[chaLibre ? 'rowValueChangeListenerChaLibre' : 'rowValueChangeListener']}">
			<f:facet name="header"><h:outputText value="#{acompteBean.headerGridLibelle}" /></f:facet>
			<lv:gridEditing />
			<lv:columnSelectRow id="selection" />
			<lv:column id="Libelle">
				<f:facet name="header"><h:outputText value="#{msg.ID_ROO_RECEPTION_LIBELLE}" /></f:facet>
				<h:inputText id="libelle" value="#{DATA_ROW.caisse.libelle}" />
			</lv:column>
			<lv:column id="Montant">
				<f:facet name="header"><h:outputText value="#{msg.ID_ROO_RECEPTION_MONTANT}" /></f:facet>
				<h:inputText id="montant" value="#{DATA_ROW.caisse.montant}" converter="javax.faces.Double" />
			</lv:column>
			<lv:column id="ModePaiement">
				<f:facet name="header"><h:outputText value="#{msg.ID_ROO_RECEPTION_MODE_PAIEMENT}" /></f:facet>
				<lv:dropDownList id="modepaiement" value="#{DATA_ROW.modepaiement}" dataSource="#{acompteBean.modePaiementItems}" />
			</lv:column>
			<lv:column id="Valider" readOnly="true">
				<f:facet name="header"><h:outputText value="" /></f:facet>
				<h:outputText value="#{DATA_ROW.valider}" escape="false" />
			</lv:column>
		</lv:gridView>
		<h:commandButton id="ajouterAcompte" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{acompteBean.ajouter}" />
		<h:commandButton id="validerAcompte" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{acompteBean.validerChaLibre(null)}" rendered="#{chaLibre}" />
		<h:commandButton id="supprimerAcompte" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{acompteBean.supprimerChaLibre(null)}" rendered="#{chaLibre}" />
		<h:commandButton id="validerAcompteOcc" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{acompteBean.valider(null)}" rendered="#{not chaLibre}" />
		<h:commandButton id="supprimerAcompteOcc" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{acompteBean.supprimer}" rendered="#{not chaLibre}" />
	</h:panelGroup>
</ui:composition>
