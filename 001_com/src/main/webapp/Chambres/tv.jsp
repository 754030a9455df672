<!-- La TV payante de la chambre (tvBean, préparé par initBean(chambre) de l'écran de la chambre qui l'inclut dans son formulaire) :
     les forfaits et cautions TV crédités, le solde de jours, l'activation et la désactivation envoyées au système TV. -->
<ui:composition xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<h:panelGroup id="tv" layout="block">
		<h:panelGroup id="tvMessagesPanel" layout="block" binding="#{tvBean.view.messagesPanel}">
			<h:graphicImage id="tvIconeInfo" binding="#{tvBean.view.iconeInfo}" url="/resources/images/User24.png"
				rendered="#{not empty tvBean.view.messageAAfficher}" />
			<h:outputText id="tvMessages" binding="#{tvBean.view.messages}" value="#{tvBean.view.messageAAfficher}" />
		</h:panelGroup>
		<h:panelGrid id="tvEtat" columns="2">
			<h:outputText id="tvAbonne" value="#{tvBean.abonneNom}" />
			<h:outputText id="tvEtatLibelle" value="#{tvBean.etat}" styleClass="#{tvBean.etatStyleClass}" />
			<h:outputText value="#{msg.ID_ROO_Nbjours}" />
			<h:outputText id="tvCredits" value="#{tvBean.creditsJoursRestant}" styleClass="#{tvBean.soldeStyleClass}" escape="false" />
		</h:panelGrid>

		<!-- créditer : le forfait (son coût est proposé), la caution, le montant encaissé et son mode de paiement -->
		<h:panelGrid id="tvCredit" columns="5">
			<lv:dropDownList id="tvForfait" binding="#{tvBean.view.coutfixeTv}" dataSource="#{tvBean.coutfixeTvData}"
				valueChangeListener="#{tvBean.onChangeCoutfixeData}">
				<f:event type="preValidate" listener="#{tvBean.view.setCoutfixeTvLast(null)}" />
			</lv:dropDownList>
			<lv:dropDownList id="tvCaution" binding="#{tvBean.view.cautionTv}" dataSource="#{tvBean.cautionTvData}" />
			<h:inputText id="tvCout" binding="#{tvBean.view.cout}" />
			<lv:dropDownList id="tvModePaiement" binding="#{tvBean.view.modePaiementTv}" dataSource="#{tvBean.modePaiementTvData}" />
			<h:commandButton id="tvCrediter" value="#{msg.ID_ROO_Crediter}" action="#{tvBean.crediter(null)}" />
		</h:panelGrid>
		<lv:checkBox id="tvActivation" binding="#{tvBean.view.activation}" style="display:none;" />
		<h:commandButton id="tvActiver" value="#{msg.LIBELLE_BOUTON_ACTIVER}" action="#{tvBean.activerBtnTv(null)}"
			disabled="#{not empty tvBean.disabledBtnActiver}" />
		<h:commandButton id="tvDesactiver" value="#{msg.LIBELLE_BOUTON_DESACTIVER}" action="#{tvBean.desactiverBtnTv(null)}"
			disabled="#{not empty tvBean.disabledBtnDesactiver}" />

		<!-- les forfaits et cautions TV du client -->
		<lv:gridView id="tvGrid" binding="#{tvBean.view.grid}" dataSource="#{tvBean.dataGrid}" pageSize="20">
			<lv:column id="Libelle" readOnly="true">
				<f:facet name="header"><h:outputText value="#{msg.ID_LIB_abonnes_libelle}" /></f:facet>
				<h:outputText value="#{DATA_ROW.libelle}" />
			</lv:column>
			<lv:column id="Frequence" readOnly="true">
				<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Frequence}" /></f:facet>
				<h:outputText value="#{DATA_ROW.frequence}" />
			</lv:column>
			<lv:column id="Cout" readOnly="true">
				<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Cout}" /></f:facet>
				<h:outputText value="#{DATA_ROW.cout}" />
			</lv:column>
			<lv:column id="Nbjours" readOnly="true">
				<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Nbjours}" /></f:facet>
				<h:outputText value="#{DATA_ROW.nbjourslib}" />
			</lv:column>
			<lv:column id="Caisse" readOnly="true">
				<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Montant}" /></f:facet>
				<h:outputText value="#{DATA_ROW.caisseTotale}" />
			</lv:column>
		</lv:gridView>
	</h:panelGroup>
</ui:composition>
