<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="licence">
			<!-- zone des messages (?upgradeInvalide=1 : la date de mise à jour de la licence n'est pas valide) -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{licenceBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{licenceBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty licenceBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{licenceBean.view.messages}" value="#{licenceBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- le client -->
			<h:panelGrid id="client" columns="2">
				<h:outputLabel for="nom" value="#{msg.LICENCE_NOM}" />
				<h:inputText id="nom" binding="#{licenceBean.view.nom}" />
				<h:outputLabel for="email" value="#{msg.LICENCE_EMAIL}" />
				<h:inputText id="email" binding="#{licenceBean.view.email}" />
				<h:outputLabel for="societe" value="#{msg.LICENCE_SOCIETE}" />
				<h:inputText id="societe" binding="#{licenceBean.view.societe}" />
			</h:panelGrid>

			<!-- numéro de série, code et clés du certificat de licence -->
			<h:panelGrid id="certificat" columns="2">
				<h:outputLabel for="numSerie1" value="#{msg.LICENCE_NUM_SERIE}" />
				<h:panelGroup>
					<h:outputText value="#" />
					<h:inputText id="numSerie1" binding="#{licenceBean.view.txtNumSerie[0]}" value="#{licenceBean.txtNumSerie1}" size="4" />
					<h:inputText id="numSerie2" binding="#{licenceBean.view.txtNumSerie[1]}" value="#{licenceBean.txtNumSerie2}" size="4" />
					<h:inputText id="numSerie3" binding="#{licenceBean.view.txtNumSerie[2]}" value="#{licenceBean.txtNumSerie3}" size="4" />
				</h:panelGroup>
				<h:outputLabel for="code" value="#{msg.LICENCE_CODE}" />
				<h:inputText id="code" binding="#{licenceBean.view.txtCode}" size="10" />
				<h:outputLabel for="cle0" value="#{msg.LICENCE_CLES}" />
				<h:panelGroup>
					<h:inputText id="cle0" binding="#{licenceBean.view.txtCle[0]}" size="4" title="#{msg.LICENCE_CLE_PRODUIT}" />
					<h:inputText id="cle1" binding="#{licenceBean.view.txtCle[1]}" size="5" title="#{msg.LICENCE_CLE_POSTES}" />
					<h:inputText id="cle2" binding="#{licenceBean.view.txtCle[2]}" size="10" title="#{msg.LICENCE_CLE_OPTIONS}" />
					<h:inputText id="cle3" binding="#{licenceBean.view.txtCle[3]}" size="3" title="#{msg.LICENCE_CLE_OPERATEURS}" />
					<h:inputText id="cle4" binding="#{licenceBean.view.txtCle[4]}" size="3" title="#{msg.LICENCE_CLE_SOURCES}" />
					<h:inputText id="cle5" binding="#{licenceBean.view.txtCle[5]}" size="3" title="#{msg.LICENCE_CLE_HOTEL}" />
					<h:inputText id="cle6" binding="#{licenceBean.view.txtCle[6]}" size="3" title="#{msg.LICENCE_CLE_CONNEXIONS}" />
				</h:panelGroup>
				<lv:checkBox id="chkContratMaj" binding="#{licenceBean.view.chkContratMaj}" text="#{msg.LICENCE_CONTRAT_MAJ}"
					valueChangeListener="#{licenceBean.contratMaj}" />
				<lv:dateChooser id="dateMaj" binding="#{licenceBean.periode.dateDebut}" />
				<h:outputText value="#{msg.LICENCE_CLE_PROVISOIRE}" />
				<h:outputText id="cleProvisoireInfo" value="#{licenceBean.cleProvisoire}" />
			</h:panelGrid>
			<!-- chaque bouton coche sa case (neuve à chaque requête, vidée une fois lue : elle revient décochée) : la validation lit les champs saisis -->
			<lv:checkBox id="validerAutoCB" transient="true" style="display:none;" valueChangeListener="#{licenceBean.validerAuto}">
				<f:event type="postValidate" listener="#{component.resetValue()}" /></lv:checkBox>
			<lv:checkBox id="validerManuelCB" transient="true" style="display:none;" valueChangeListener="#{licenceBean.validerManuel}">
				<f:event type="postValidate" listener="#{component.resetValue()}" /></lv:checkBox>
			<button type="submit" id="validerAuto" name="licence:validerAutoCB" value="true">#{msg.LICENCE_ACTIVATION_AUTO}</button>
			<button type="submit" id="validerManuel" name="licence:validerManuelCB" value="true">#{msg.LICENCE_ACTIVATION_MANUELLE}</button>

			<!-- activation : le numéro de série et la clé provisoire à transmettre, la clé d'activation reçue -->
			<lv:dialogWindow id="fenetre" binding="#{licenceBean.view.fenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.LICENCE_CLE_ACTIVATION}" />
				<h:outputText id="messageInfoLicence" value="#{licenceBean.messageInfoLiscence}" />
				<h:panelGrid columns="2">
					<h:outputText value="#{msg.LICENCE_NUM_SERIE}" />
					<h:outputText id="afficherNumSerie" binding="#{licenceBean.view.afficherNumSerie}" />
					<h:outputText value="#{msg.LICENCE_CLE_PROVISOIRE}" />
					<h:outputText id="cleProvisoire" binding="#{licenceBean.view.cleProvisoire}" />
					<h:outputText value="#{msg.LICENCE_NOM}" />
					<h:inputText id="nom2" binding="#{licenceBean.view.nom2}" readonly="true" />
					<h:outputText value="#{msg.LICENCE_EMAIL}" />
					<h:inputText id="email2" binding="#{licenceBean.view.email2}" readonly="true" />
					<h:outputText value="#{msg.LICENCE_SOCIETE}" />
					<h:inputText id="societe2" binding="#{licenceBean.view.societe2}" readonly="true" />
					<h:outputLabel for="cleActivation" value="#{msg.LICENCE_CLE_ACTIVATION}" />
					<h:inputText id="cleActivation" binding="#{licenceBean.view.cleActivation}" size="40" />
				</h:panelGrid>
				<h:commandButton id="validerActivation" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{licenceBean.validerActivation(null)}" />
			</lv:dialogWindow>

			<!-- licence valide -->
			<lv:dialogWindow id="fenetreAPropos" binding="#{licenceBean.view.fenetreAPropos}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.ID_LIB_LICENCE_VALIDE}" />
				<h:outputLink value="/VisualTaxeWeb/faces/APropos.jsp">#{msg.ID_A_PROPOS}</h:outputLink>
			</lv:dialogWindow>
		</h:form>
	</ui:define>
</ui:composition>
