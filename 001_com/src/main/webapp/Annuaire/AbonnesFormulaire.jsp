<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<!-- fiche d'un abonné de l'annuaire interne : ?idCle=D pour une nouvelle fiche au niveau choisi dans l'arbre,
			?idCle=<idcle> pour une fiche existante -->
		<h:form id="formulaire">
			<h:panelGroup id="zoneMessages" layout="block">
				<h:graphicImage id="iconeInfo" binding="#{abonnesFormBean.iconeInfo}" url="#{abonnesFormBean.iconeUrl}" />
				<h:outputText id="messagesPanel" binding="#{abonnesFormBean.messagesPanel}" value="#{abonnesFormBean.message}" />
				<h:outputText id="messages" binding="#{abonnesFormBean.messages}" />
			</h:panelGroup>
			<h:panelGrid id="source" columns="2">
				<h:outputText value="#{msg.SOURCEACQ_SOURCE}" />
				<h:outputText id="libelleSource" value="#{abonnesFormBean.selected.libelleSource}" />
			</h:panelGrid>
			<h:panelGrid id="niveaux" columns="2">
				<h:outputLabel for="niveau1" value="#{abonnesFormBean.libNiv1}" />
				<lv:dropDownList id="niveau1" binding="#{abonnesFormBean.niveau1}" dataSource="#{abonnesFormBean.niveaux1}" value="#{abonnesFormBean.selected.idniv1}"
					valueChangeListener="#{abonnesFormBean.niveaux1Change}" />
				<h:outputLabel for="niveau2" value="#{abonnesFormBean.libNiv2}" />
				<lv:dropDownList id="niveau2" binding="#{abonnesFormBean.niveau2}" dataSource="#{abonnesFormBean.niveaux2}" value="#{abonnesFormBean.selected.idniv2}"
					valueChangeListener="#{abonnesFormBean.niveaux2Change}" />
				<h:outputLabel for="niveau3" value="#{abonnesFormBean.libNiv3}" />
				<lv:dropDownList id="niveau3" binding="#{abonnesFormBean.niveau3}" dataSource="#{abonnesFormBean.niveaux3}" value="#{abonnesFormBean.selected.idniv3}"
					valueChangeListener="#{abonnesFormBean.niveaux3Change}" />
				<h:outputLabel for="niveau4" value="#{abonnesFormBean.libNiv4}" />
				<lv:dropDownList id="niveau4" binding="#{abonnesFormBean.niveau4}" dataSource="#{abonnesFormBean.niveaux4}" value="#{abonnesFormBean.selected.idniv4}"
					valueChangeListener="#{abonnesFormBean.niveaux4Change}" />
				<h:outputLabel for="niveau5" value="#{abonnesFormBean.libNiv5}" />
				<lv:dropDownList id="niveau5" binding="#{abonnesFormBean.niveau5}" dataSource="#{abonnesFormBean.niveaux5}" value="#{abonnesFormBean.selected.idniv5}"
					valueChangeListener="#{abonnesFormBean.niveaux5Change}" />
				<h:outputLabel for="niveau6" value="#{abonnesFormBean.libNiv6}" />
				<lv:dropDownList id="niveau6" binding="#{abonnesFormBean.niveau6}" dataSource="#{abonnesFormBean.niveaux6}" value="#{abonnesFormBean.selected.idniv6}"
					valueChangeListener="#{abonnesFormBean.niveaux6Change}" />
				<h:outputLabel for="niveau7" value="#{abonnesFormBean.libNiv7}" />
				<lv:dropDownList id="niveau7" binding="#{abonnesFormBean.niveau7}" dataSource="#{abonnesFormBean.niveaux7}" value="#{abonnesFormBean.selected.idniv7}"
					valueChangeListener="#{abonnesFormBean.niveaux7Change}" />
				<h:outputLabel for="niveau8" value="#{abonnesFormBean.libNiv8}" />
				<lv:dropDownList id="niveau8" binding="#{abonnesFormBean.niveau8}" dataSource="#{abonnesFormBean.niveaux8}" value="#{abonnesFormBean.selected.idniv8}"
					valueChangeListener="#{abonnesFormBean.niveaux8Change}" />
				<h:outputLabel for="niveau9" value="#{abonnesFormBean.libNiv9}" />
				<lv:dropDownList id="niveau9" binding="#{abonnesFormBean.niveau9}" dataSource="#{abonnesFormBean.niveaux9}" value="#{abonnesFormBean.selected.idniv9}"
					valueChangeListener="#{abonnesFormBean.niveaux9Change}" />
			</h:panelGrid>
			<h:panelGrid id="champs" columns="2">
				<h:outputLabel for="poste" value="#{msg.ID_LIB_abonnes_poste}" />
				<h:inputText id="poste" binding="#{abonnesFormBean.poste}" value="#{abonnesFormBean.selected.poste}" />
				<h:outputLabel for="nom" value="#{msg.ID_LIB_abonnes_nom}" />
				<h:inputText id="nom" binding="#{abonnesFormBean.nom}" value="#{abonnesFormBean.selected.nom}" />
				<h:outputLabel for="prenom" value="#{msg.ID_LIB_abonnes_prenom}" />
				<h:inputText id="prenom" binding="#{abonnesFormBean.prenom}" value="#{abonnesFormBean.selected.prenom}" />
				<h:outputLabel for="typeabonne" value="#{msg.ID_LIB_abonnes_typeabonne}" />
				<lv:dropDownList id="typeabonne" binding="#{abonnesFormBean.typeabonne}" dataSource="#{abonnesFormBean.types}" value="#{abonnesFormBean.typeAbonnes}" />
				<h:outputLabel for="attache" value="#{msg.ID_LIB_abonnes_attache}" />
				<h:inputText id="attache" binding="#{abonnesFormBean.attache}" value="#{abonnesFormBean.selected.attache}" />
				<h:outputLabel for="attribut" value="#{msg.ID_LIB_abonnes_attribut}" />
				<lv:dropDownList id="attribut" binding="#{abonnesFormBean.attribut}" dataSource="#{abonnesFormBean.attributs}" value="#{abonnesFormBean.selected.attribut}" />
				<h:outputLabel for="filtre" value="#{msg.ID_LIB_abonnes_filtre}" />
				<lv:dropDownList id="filtre" binding="#{abonnesFormBean.filtre}" dataSource="#{abonnesFormBean.filtreItems}" value="#{abonnesFormBean.filtreStr}" />
				<h:outputLabel for="numsec" value="#{msg.ID_LIB_abonnes_numsec}" />
				<h:inputText id="numsec" binding="#{abonnesFormBean.numsec}" />
				<h:outputLabel for="numpart" value="#{msg.ID_LIB_abonnes_numpart}" />
				<h:inputText id="numpart" binding="#{abonnesFormBean.numpart}" />
				<h:outputLabel for="codecompl" value="#{msg.ID_LIB_abonnes_codecompl}" />
				<h:inputText id="codecompl" binding="#{abonnesFormBean.codecompl}" />
				<h:outputLabel for="attributmessage" value="#{msg.ID_LIB_abonnes_attributmessage}" />
				<h:inputText id="attributmessage" binding="#{abonnesFormBean.attributmessage}" value="#{abonnesFormBean.selected.attributmessage}" />
				<h:outputLabel for="clemessagerie" value="#{msg.ID_LIB_abonnes_clemessagerie}" />
				<h:inputText id="clemessagerie" binding="#{abonnesFormBean.clemessagerie}" value="#{abonnesFormBean.selected.clemessagerie}" />
				<h:outputLabel for="email" value="#{msg.ID_LIB_abonnes_email}" />
				<h:inputText id="email" binding="#{abonnesFormBean.email}" value="#{abonnesFormBean.selected.email}" />
				<h:outputLabel for="gsm1" value="#{msg.ID_LIB_abonnes_gsm1}" />
				<h:inputText id="gsm1" binding="#{abonnesFormBean.gsm1}" value="#{abonnesFormBean.selected.gsm1}" />
				<h:outputLabel for="gsm2" value="#{msg.ID_LIB_abonnes_gsm2}" />
				<h:inputText id="gsm2" binding="#{abonnesFormBean.gsm2}" value="#{abonnesFormBean.selected.gsm2}" />
				<h:outputLabel for="gsm3" value="#{msg.ID_LIB_abonnes_gsm3}" />
				<h:inputText id="gsm3" binding="#{abonnesFormBean.gsm3}" value="#{abonnesFormBean.selected.gsm3}" />
				<h:outputLabel for="bat" value="#{msg.ID_LIB_abonnes_bat}" />
				<h:inputText id="bat" binding="#{abonnesFormBean.bat}" value="#{abonnesFormBean.selected.bat}" />
				<h:outputLabel for="etage" value="#{msg.ID_LIB_abonnes_etage}" />
				<h:inputText id="etage" binding="#{abonnesFormBean.etage}" value="#{abonnesFormBean.selected.etage}" />
				<h:outputLabel for="bureau" value="#{msg.ID_LIB_abonnes_bureau}" />
				<h:inputText id="bureau" binding="#{abonnesFormBean.bureau}" value="#{abonnesFormBean.selected.bureau}" />
				<h:outputLabel for="idfonction" value="#{msg.ID_LIB_abonnes_idfonction}" />
				<lv:dropDownList id="idfonction" binding="#{abonnesFormBean.idfonction}" dataSource="#{abonnesFormBean.fonctions}" value="#{abonnesFormBean.selected.idfonction}" />
				<h:outputLabel for="idsite" value="#{msg.ID_LIB_abonnes_idsite}" />
				<lv:dropDownList id="idsite" binding="#{abonnesFormBean.idsite}" dataSource="#{abonnesFormBean.sites}" value="#{abonnesFormBean.selected.idsite}" />
				<h:outputLabel for="idgenre" value="#{msg.ID_LIB_abonnes_idgenre}" />
				<lv:dropDownList id="idgenre" binding="#{abonnesFormBean.idgenre}" dataSource="#{abonnesFormBean.genres}" value="#{abonnesFormBean.selected.idgenre}" />
				<h:outputLabel for="idfrais" value="#{msg.ID_LIB_abonnes_idfrais}" />
				<lv:dropDownList id="idfrais" binding="#{abonnesFormBean.idfrais}" dataSource="#{abonnesFormBean.frais}" value="#{abonnesFormBean.selected.idfrais}" />
				<h:outputLabel for="idlangue" value="#{msg.ID_LIB_abonnes_idlangue}" />
				<lv:dropDownList id="idlangue" binding="#{abonnesFormBean.idlangue}" dataSource="#{abonnesFormBean.langues}" value="#{abonnesFormBean.selected.idlangue}" />
				<h:outputLabel for="libre1" value="#{msg.ID_LIB_abonnes_libre1}" />
				<h:inputText id="libre1" binding="#{abonnesFormBean.libre1}" value="#{abonnesFormBean.selected.libre1}" />
				<h:outputLabel for="libre2" value="#{msg.ID_LIB_abonnes_libre2}" />
				<h:inputText id="libre2" binding="#{abonnesFormBean.libre2}" value="#{abonnesFormBean.selected.libre2}" />
				<h:outputLabel for="libre3" value="#{msg.ID_LIB_abonnes_libre3}" />
				<h:inputText id="libre3" binding="#{abonnesFormBean.libre3}" value="#{abonnesFormBean.selected.libre3}" />
				<h:outputLabel for="libre4" value="#{msg.ID_LIB_abonnes_libre4}" />
				<h:inputText id="libre4" binding="#{abonnesFormBean.libre4}" value="#{abonnesFormBean.selected.libre4}" />
				<h:outputLabel for="libre5" value="#{msg.ID_LIB_abonnes_libre5}" />
				<h:inputText id="libre5" binding="#{abonnesFormBean.libre5}" value="#{abonnesFormBean.selected.libre5}" />
				<h:outputLabel for="libre6" value="#{msg.ID_LIB_abonnes_libre6}" />
				<h:inputText id="libre6" binding="#{abonnesFormBean.libre6}" value="#{abonnesFormBean.selected.libre6}" />
				<h:outputLabel for="libre7" value="#{msg.ID_LIB_abonnes_libre7}" />
				<h:inputText id="libre7" binding="#{abonnesFormBean.libre7}" value="#{abonnesFormBean.selected.libre7}" />
				<h:outputLabel for="libre8" value="#{msg.ID_LIB_abonnes_libre8}" />
				<h:inputText id="libre8" binding="#{abonnesFormBean.libre8}" value="#{abonnesFormBean.selected.libre8}" />
				<h:outputLabel for="message1" value="#{msg.ID_LIB_abonnes_message1}" />
				<h:inputText id="message1" binding="#{abonnesFormBean.message1}" value="#{abonnesFormBean.selected.message1}" />
				<h:outputLabel for="message2" value="#{msg.ID_LIB_abonnes_message2}" />
				<h:inputText id="message2" binding="#{abonnesFormBean.message2}" value="#{abonnesFormBean.selected.message2}" />
				<h:outputLabel for="notes" value="#{msg.ID_LIB_abonnes_notes}" />
				<h:inputTextarea id="notes" binding="#{abonnesFormBean.notes}" value="#{abonnesFormBean.selected.notes}" />
				<h:outputLabel for="purgeAutorisee" value="#{msg.ID_LIB_abonnes_purgeautorisee}" />
				<lv:checkBox id="purgeAutorisee" binding="#{abonnesFormBean.purgeAutorisee}" value="#{abonnesFormBean.selected.purgeAutorisee}"
					valueChangeListener="#{abonnesFormBean.checkerPurgeAutorisee}" />
			</h:panelGrid>
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="valider" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{abonnesFormBean.validerAbonnes}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{abonnesFormBean.supprimerAbonnes}" />
				<h:outputLink id="retour" value="/VisualTaxeWeb/faces/Annuaire/Abonnes.jsp">
					<h:outputText value="#{msg.LIBELLE_BOUTON_ANNULER}" />
				</h:outputLink>
			</h:panelGroup>
		</h:form>
	</ui:define>
</ui:composition>
