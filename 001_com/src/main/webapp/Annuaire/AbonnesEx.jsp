<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<!-- arbre de l'annuaire externe : racine, domaines et sociétés (niveaux 1) -->
		<h:form id="arbre">
			<lv:treeView id="tree" binding="#{annuaireExTreeBean.tree}" />
		</h:form>

		<h:form id="abonnesEx">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{abonnesExBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{abonnesExBean.view.iconeInfo}" url="/resources/images/User24.png" />
				<h:outputText id="messages" binding="#{abonnesExBean.view.messages}" value="#{abonnesExBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- recherche dans la société choisie -->
			<h:panelGrid id="recherche" columns="7">
				<h:outputLabel for="recherchePoste" value="#{msg.ID_LIB_abonnes_poste}" />
				<h:inputText id="recherchePoste" binding="#{annuaireExTreeBean.recherche.poste}" />
				<h:outputLabel for="rechercheNom" value="#{msg.ID_LIB_abonnes_nom}" />
				<h:inputText id="rechercheNom" binding="#{annuaireExTreeBean.recherche.nom}" />
				<h:outputLabel for="recherchePrenom" value="#{msg.ID_LIB_abonnes_prenom}" />
				<h:inputText id="recherchePrenom" binding="#{annuaireExTreeBean.recherche.prenom}" />
				<h:commandButton id="rechercher" value="#{msg.RECHERCHER}" action="#{annuaireExTreeBean.rechercherAbonnes}" />
			</h:panelGrid>

			<!-- actions -->
			<h:panelGroup id="actions" layout="block">
				<h:outputLink id="ajouter" value="/VisualTaxeWeb/faces/Annuaire/AbonnesExFormulaire.jsp" rendered="#{abonnesExBean.droitModification}">
					<f:param name="idCle" value="D" />
					<h:outputText value="#{msg.LIBELLE_BOUTON_AJOUTER}" />
				</h:outputLink>
				<h:commandButton id="modifier" value="#{msg.LIBELLE_BOUTON_MODIFIER}" action="#{abonnesExBean.modifierAbonnes(null)}"
					rendered="#{abonnesExBean.droitModification}" />
				<h:commandButton id="deplacer" value="#{msg.LIBELLE_BOUTON_DEPLACER}" action="#{abonnesExBean.deplacerAbonnes(null)}"
					rendered="#{abonnesExBean.droitModification}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{abonnesExBean.supprimer}"
					rendered="#{abonnesExBean.droitModification}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{abonnesExBean.csvDownload}" />
			</h:panelGroup>

			<!-- les fiches de la société choisie ; le numéro ouvre la fiche -->
			<lv:gridView id="grid" binding="#{abonnesExBean.view.grid}" dataSource="#{abonnesExBean.dataGrid}" pageSize="50">
				<!-- identifiant d'une colonne sans nom propre (j_id_jsp_) : la sélection n'est pas exportée en CSV -->
				<lv:columnSelectRow id="j_id_jsp_selection" />
				<lv:column id="Numcomp">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_abonnes_numcomp}" /></f:facet>
					<h:outputLink value="/VisualTaxeWeb/faces/Annuaire/AbonnesExFormulaire.jsp">
						<f:param name="idCle" value="#{DATA_ROW.idcle}" />
						<h:outputText value="#{DATA_ROW.numcomp}" />
					</h:outputLink>
				</lv:column>
				<lv:column id="Nom">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_abonnes_nom}" /></f:facet>
					<h:outputText value="#{DATA_ROW.nom}" />
				</lv:column>
				<lv:column id="Prenom">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_abonnes_prenom}" /></f:facet>
					<h:outputText value="#{DATA_ROW.prenom}" />
				</lv:column>
				<lv:column id="Poste">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_abonnes_poste}" /></f:facet>
					<h:outputText value="#{DATA_ROW.poste}" />
				</lv:column>
				<lv:column id="Etype">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_abonnes_etype}" /></f:facet>
					<h:outputText value="#{DATA_ROW.etype}" />
				</lv:column>
				<lv:column id="Idniv1">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_abonnes_idniv1}" /></f:facet>
					<h:outputText value="#{DATA_ROW.idniv1}" />
				</lv:column>
				<lv:column id="Idfonction">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_abonnes_idfonction}" /></f:facet>
					<h:outputText value="#{DATA_ROW.idfonction}" />
				</lv:column>
			</lv:gridView>
		</h:form>

		<!-- modification des fiches sélectionnées : une liste laissée vide ne change rien -->
		<h:form id="modifierAbonnesEx">
			<lv:dialogWindow id="fenetreModifier" binding="#{modifierAbonnesExBean.view.fenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.LIBELLE_BOUTON_MODIFIER}" />
				<h:panelGrid id="champsModifier" columns="2">
					<h:outputLabel for="ddlFonction" value="#{msg.ID_LIB_abonnes_idfonction}" />
					<lv:dropDownList id="ddlFonction" binding="#{modifierAbonnesExBean.view.ddlFonction}"
						dataSource="#{modifierAbonnesExBean.fonctionsData}" value="-1" />
					<h:outputLabel for="ddlSite" value="#{msg.ID_LIB_abonnes_idsite}" />
					<lv:dropDownList id="ddlSite" binding="#{modifierAbonnesExBean.view.ddlSite}" dataSource="#{modifierAbonnesExBean.sitesData}"
						value="-1" />
					<h:outputLabel for="ddlGenre" value="#{msg.ID_LIB_abonnes_idgenre}" />
					<lv:dropDownList id="ddlGenre" binding="#{modifierAbonnesExBean.view.ddlGenre}" dataSource="#{modifierAbonnesExBean.genresData}"
						value="-1" />
					<h:outputLabel for="ddlPurgeAutorisee" value="#{msg.ID_LIB_abonnes_purgeautorisee}" />
					<lv:dropDownList id="ddlPurgeAutorisee" binding="#{modifierAbonnesExBean.view.ddlPurgeAutorisee}"
						dataSource="#{modifierAbonnesExBean.purgeAutoriseeData}" value="-1" />
				</h:panelGrid>
				<h:commandButton id="validerModifier" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{modifierAbonnesExBean.valider(null)}" />
			</lv:dialogWindow>
		</h:form>

		<!-- déplacement des fiches sélectionnées vers une autre société de la même source -->
		<h:form id="deplacerAbonnesEx">
			<lv:dialogWindow id="fenetreDeplacer" binding="#{deplacerAbonnesExBean.view.fenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.LIBELLE_BOUTON_DEPLACER}" />
				<h:panelGroup id="messagesPanelDeplacer" layout="block" binding="#{deplacerAbonnesExBean.view.messagesPanel}">
					<h:graphicImage id="iconeInfoDeplacer" binding="#{deplacerAbonnesExBean.view.iconeInfo}" url="/resources/images/User24.png" />
					<h:outputText id="messagesDeplacer" binding="#{deplacerAbonnesExBean.view.messages}"
						value="#{deplacerAbonnesExBean.view.messageAAfficher}" />
				</h:panelGroup>
				<lv:treeView id="arbreDeplacer" binding="#{deplacerAbonnesExBean.arbre}" />
				<h:commandButton id="validerDeplacer" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{deplacerAbonnesExBean.valider(null)}" />
			</lv:dialogWindow>
		</h:form>
	</ui:define>
</ui:composition>
