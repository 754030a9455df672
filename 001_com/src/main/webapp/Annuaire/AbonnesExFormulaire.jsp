<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<!-- fiche de l'annuaire externe : ?idCle=D pour une nouvelle fiche dans la société choisie dans l'arbre,
			?idCle=<idcle> pour une fiche existante -->
		<h:form id="formulaire">
			<h:panelGroup id="zoneMessages" layout="block">
				<h:graphicImage id="iconeInfo" binding="#{abonnesExFormBean.iconeInfo}" url="#{abonnesExFormBean.iconeUrl}" />
				<h:outputText id="messagesPanel" binding="#{abonnesExFormBean.messagesPanel}" value="#{abonnesExFormBean.message}" />
				<h:outputText id="messages" binding="#{abonnesExFormBean.messages}" />
			</h:panelGroup>
			<h:panelGrid id="source" columns="2">
				<h:outputText value="#{msg.SOURCEACQ_SOURCE}" />
				<h:outputText id="libelleSource" value="#{abonnesExFormBean.selected.libelleSource}" />
				<h:outputLabel for="niveau1" value="#{msg.ID_LIB_abonnes_idniv1}" />
				<lv:dropDownList id="niveau1" binding="#{abonnesExFormBean.niveau1}" dataSource="#{abonnesExFormBean.niveaux1}" value="#{abonnesExFormBean.selected.idniv1}"
					valueChangeListener="#{abonnesExFormBean.niveaux1Change}" />
			</h:panelGrid>
			<h:panelGrid id="champs" columns="2">
				<h:outputLabel for="numcomp" value="#{msg.ID_LIB_abonnes_numcomp}" />
				<h:inputText id="numcomp" binding="#{abonnesExFormBean.numcomp}" value="#{abonnesExFormBean.selected.numcomp}" />
				<h:outputLabel for="nom" value="#{msg.ID_LIB_abonnes_nom}" />
				<h:inputText id="nom" binding="#{abonnesExFormBean.nom}" value="#{abonnesExFormBean.selected.nom}" />
				<h:outputLabel for="prenom" value="#{msg.ID_LIB_abonnes_prenom}" />
				<h:inputText id="prenom" binding="#{abonnesExFormBean.prenom}" value="#{abonnesExFormBean.selected.prenom}" />
				<h:outputLabel for="poste" value="#{msg.ID_LIB_abonnes_poste}" />
				<h:inputText id="poste" binding="#{abonnesExFormBean.poste}" value="#{abonnesExFormBean.selected.poste}" />
				<h:outputLabel for="etype" value="#{msg.ID_LIB_abonnes_etype}" />
				<h:inputText id="etype" binding="#{abonnesExFormBean.etype}" value="#{abonnesExFormBean.selected.etype}" />
				<h:outputLabel for="adresse" value="#{msg.ID_LIB_abonnes_adresse}" />
				<h:inputText id="adresse" binding="#{abonnesExFormBean.adresse}" value="#{abonnesExFormBean.selected.adresse}" />
				<h:outputLabel for="attribut" value="#{msg.ID_LIB_abonnes_attribut}" />
				<lv:dropDownList id="attribut" binding="#{abonnesExFormBean.attribut}" dataSource="#{abonnesExFormBean.attributs}" value="#{abonnesExFormBean.selected.attribut}" />
				<h:outputLabel for="numpart" value="#{msg.ID_LIB_abonnes_numpart}" />
				<h:inputText id="numpart" binding="#{abonnesExFormBean.numpart}" />
				<h:outputLabel for="codecompl" value="#{msg.ID_LIB_abonnes_codecompl}" />
				<h:inputText id="codecompl" binding="#{abonnesExFormBean.codecompl}" />
				<h:outputLabel for="attributmessage" value="#{msg.ID_LIB_abonnes_attributmessage}" />
				<h:inputText id="attributmessage" binding="#{abonnesExFormBean.attributmessage}" value="#{abonnesExFormBean.selected.attributmessage}" />
				<h:outputLabel for="clemessagerie" value="#{msg.ID_LIB_abonnes_clemessagerie}" />
				<h:inputText id="clemessagerie" binding="#{abonnesExFormBean.clemessagerie}" value="#{abonnesExFormBean.selected.clemessagerie}" />
				<h:outputLabel for="email" value="#{msg.ID_LIB_abonnes_email}" />
				<h:inputText id="email" binding="#{abonnesExFormBean.email}" value="#{abonnesExFormBean.selected.email}" />
				<h:outputLabel for="idfonction" value="#{msg.ID_LIB_abonnes_idfonction}" />
				<lv:dropDownList id="idfonction" binding="#{abonnesExFormBean.idfonction}" dataSource="#{abonnesExFormBean.fonctions}" value="#{abonnesExFormBean.selected.idfonction}" />
				<h:outputLabel for="idsite" value="#{msg.ID_LIB_abonnes_idsite}" />
				<lv:dropDownList id="idsite" binding="#{abonnesExFormBean.idsite}" dataSource="#{abonnesExFormBean.sites}" value="#{abonnesExFormBean.selected.idsite}" />
				<h:outputLabel for="idgenre" value="#{msg.ID_LIB_abonnes_idgenre}" />
				<lv:dropDownList id="idgenre" binding="#{abonnesExFormBean.idgenre}" dataSource="#{abonnesExFormBean.genres}" value="#{abonnesExFormBean.selected.idgenre}" />
				<h:outputLabel for="idfrais" value="#{msg.ID_LIB_abonnes_idfrais}" />
				<lv:dropDownList id="idfrais" binding="#{abonnesExFormBean.idfrais}" dataSource="#{abonnesExFormBean.frais}" value="#{abonnesExFormBean.selected.idfrais}" />
				<h:outputLabel for="idlangue" value="#{msg.ID_LIB_abonnes_idlangue}" />
				<lv:dropDownList id="idlangue" binding="#{abonnesExFormBean.idlangue}" dataSource="#{abonnesExFormBean.langues}" value="#{abonnesExFormBean.selected.idlangue}" />
				<h:outputLabel for="libre1" value="#{msg.ID_LIB_abonnes_libre1}" />
				<h:inputText id="libre1" binding="#{abonnesExFormBean.libre1}" value="#{abonnesExFormBean.selected.libre1}" />
				<h:outputLabel for="libre2" value="#{msg.ID_LIB_abonnes_libre2}" />
				<h:inputText id="libre2" binding="#{abonnesExFormBean.libre2}" value="#{abonnesExFormBean.selected.libre2}" />
				<h:outputLabel for="libre3" value="#{msg.ID_LIB_abonnes_libre3}" />
				<h:inputText id="libre3" binding="#{abonnesExFormBean.libre3}" value="#{abonnesExFormBean.selected.libre3}" />
				<h:outputLabel for="libre4" value="#{msg.ID_LIB_abonnes_libre4}" />
				<h:inputText id="libre4" binding="#{abonnesExFormBean.libre4}" value="#{abonnesExFormBean.selected.libre4}" />
				<h:outputLabel for="libre5" value="#{msg.ID_LIB_abonnes_libre5}" />
				<h:inputText id="libre5" binding="#{abonnesExFormBean.libre5}" value="#{abonnesExFormBean.selected.libre5}" />
				<h:outputLabel for="libre6" value="#{msg.ID_LIB_abonnes_libre6}" />
				<h:inputText id="libre6" binding="#{abonnesExFormBean.libre6}" value="#{abonnesExFormBean.selected.libre6}" />
				<h:outputLabel for="libre7" value="#{msg.ID_LIB_abonnes_libre7}" />
				<h:inputText id="libre7" binding="#{abonnesExFormBean.libre7}" value="#{abonnesExFormBean.selected.libre7}" />
				<h:outputLabel for="libre8" value="#{msg.ID_LIB_abonnes_libre8}" />
				<h:inputText id="libre8" binding="#{abonnesExFormBean.libre8}" value="#{abonnesExFormBean.selected.libre8}" />
				<h:outputLabel for="message1" value="#{msg.ID_LIB_abonnes_message1}" />
				<h:inputText id="message1" binding="#{abonnesExFormBean.message1}" value="#{abonnesExFormBean.selected.message1}" />
				<h:outputLabel for="message2" value="#{msg.ID_LIB_abonnes_message2}" />
				<h:inputText id="message2" binding="#{abonnesExFormBean.message2}" value="#{abonnesExFormBean.selected.message2}" />
				<h:outputLabel for="notes" value="#{msg.ID_LIB_abonnes_notes}" />
				<h:inputTextarea id="notes" binding="#{abonnesExFormBean.notes}" value="#{abonnesExFormBean.selected.notes}" />
				<h:outputLabel for="purgeAutorisee" value="#{msg.ID_LIB_abonnes_purgeautorisee}" />
				<lv:checkBox id="purgeAutorisee" binding="#{abonnesExFormBean.purgeAutorisee}" value="#{abonnesExFormBean.selected.purgeAutorisee}"
					valueChangeListener="#{abonnesExFormBean.checkerPurgeAutorisee}" />
			</h:panelGrid>
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="valider" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{abonnesExFormBean.validerAbonnes}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{abonnesExFormBean.supprimerAbonnes}" />
				<h:outputLink id="retour" value="/VisualTaxeWeb/faces/Annuaire/AbonnesEx.jsp">
					<h:outputText value="#{msg.LIBELLE_BOUTON_ANNULER}" />
				</h:outputLink>
			</h:panelGroup>
		</h:form>
	</ui:define>
</ui:composition>
