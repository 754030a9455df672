<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<!-- arbre de l'annuaire : racine, domaines et niveaux -->
		<h:form id="arbre">
			<lv:treeView id="tree" binding="#{tree.tree}" />
		</h:form>

		<h:form id="abonnes">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{abonnesBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{abonnesBean.view.iconeInfo}" url="/resources/images/User24.png" />
				<h:outputText id="messages" binding="#{abonnesBean.view.messages}" value="#{abonnesBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- recherche dans le niveau choisi -->
			<h:panelGrid id="recherche" columns="7">
				<h:outputLabel for="recherchePoste" value="#{msg.ID_LIB_abonnes_poste}" />
				<h:inputText id="recherchePoste" binding="#{tree.recherche.poste}" />
				<h:outputLabel for="rechercheNom" value="#{msg.ID_LIB_abonnes_nom}" />
				<h:inputText id="rechercheNom" binding="#{tree.recherche.nom}" />
				<h:outputLabel for="recherchePrenom" value="#{msg.ID_LIB_abonnes_prenom}" />
				<h:inputText id="recherchePrenom" binding="#{tree.recherche.prenom}" />
				<h:commandButton id="rechercher" value="#{msg.RECHERCHER}" action="#{tree.rechercherAbonnes}" />
			</h:panelGrid>

			<!-- actions -->
			<h:panelGroup id="actions" layout="block">
				<h:outputLink id="ajouter" value="/VisualTaxeWeb/faces/Annuaire/AbonnesFormulaire.jsp" rendered="#{abonnesBean.droitModification}">
					<f:param name="idCle" value="D" />
					<h:outputText value="#{msg.LIBELLE_BOUTON_AJOUTER}" />
				</h:outputLink>
				<h:commandButton id="modifier" value="#{msg.LIBELLE_BOUTON_MODIFIER}" action="#{abonnesBean.modifierAbonnes(null)}"
					rendered="#{abonnesBean.droitModification}" />
				<h:commandButton id="deplacer" value="#{msg.LIBELLE_BOUTON_DEPLACER}" action="#{abonnesBean.deplacerAbonnes(null)}"
					rendered="#{abonnesBean.droitModification}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{abonnesBean.supprimer}"
					rendered="#{abonnesBean.droitModification}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{abonnesBean.csvDownload}" />
			</h:panelGroup>

			<!-- les abonnés du niveau choisi ; le poste ouvre la fiche -->
			<lv:gridView id="grid" binding="#{abonnesBean.view.grid}" dataSource="#{abonnesBean.dataGrid}" pageSize="50">
				<!-- identifiant d'une colonne sans nom propre (j_id_jsp_) : la sélection n'est pas exportée en CSV -->
				<lv:columnSelectRow id="j_id_jsp_selection" />
				<lv:column id="Poste">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_abonnes_poste}" /></f:facet>
					<h:outputLink value="/VisualTaxeWeb/faces/Annuaire/AbonnesFormulaire.jsp">
						<f:param name="idCle" value="#{DATA_ROW.idcle}" />
						<h:outputText value="#{DATA_ROW.poste}" />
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
				<lv:column id="Typeabonne">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_abonnes_typeabonne}" /></f:facet>
					<h:outputText value="#{DATA_ROW.typeabonne}" />
				</lv:column>
				<lv:column id="Attache">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_abonnes_attache}" /></f:facet>
					<h:outputText value="#{DATA_ROW.attache}" />
				</lv:column>
				<lv:column id="Filtre">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_abonnes_filtre}" /></f:facet>
					<h:outputText value="#{DATA_ROW.filtre}" />
				</lv:column>
				<lv:column id="Email">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_abonnes_email}" /></f:facet>
					<h:outputText value="#{DATA_ROW.email}" />
				</lv:column>
			</lv:gridView>
		</h:form>

		<!-- modification des abonnés sélectionnés : une liste laissée vide ne change rien -->
		<h:form id="modifierAbonnes">
			<lv:dialogWindow id="fenetreModifier" binding="#{modifierAbonnesBean.view.fenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.LIBELLE_BOUTON_MODIFIER}" />
				<h:panelGrid id="champsModifier" columns="2">
					<h:outputLabel for="ddlTypesAbonnes" value="#{msg.ID_LIB_abonnes_typeabonne}" />
					<lv:dropDownList id="ddlTypesAbonnes" binding="#{modifierAbonnesBean.view.ddlTypesAbonnes}"
						dataSource="#{modifierAbonnesBean.typesAbonnesData}" value="-1" />
					<h:outputLabel for="ddlAttachesAbonnes" value="#{msg.ID_LIB_abonnes_attache}" />
					<h:panelGroup>
						<lv:dropDownList id="ddlAttachesAbonnes" binding="#{modifierAbonnesBean.view.ddlAttachesAbonnes}"
							dataSource="#{modifierAbonnesBean.attachesAbonnesData}" value="-1" />
						<h:inputText id="itAttachesAbonnes" binding="#{modifierAbonnesBean.view.itAttachesAbonnes}" />
					</h:panelGroup>
					<h:outputLabel for="ddlFonction" value="#{msg.ID_LIB_abonnes_idfonction}" />
					<lv:dropDownList id="ddlFonction" binding="#{modifierAbonnesBean.view.ddlFonction}"
						dataSource="#{modifierAbonnesBean.fonctionsData}" value="-1" />
					<h:outputLabel for="ddlSite" value="#{msg.ID_LIB_abonnes_idsite}" />
					<lv:dropDownList id="ddlSite" binding="#{modifierAbonnesBean.view.ddlSite}" dataSource="#{modifierAbonnesBean.sitesData}"
						value="-1" />
					<h:outputLabel for="ddlGenre" value="#{msg.ID_LIB_abonnes_idgenre}" />
					<lv:dropDownList id="ddlGenre" binding="#{modifierAbonnesBean.view.ddlGenre}" dataSource="#{modifierAbonnesBean.genresData}"
						value="-1" />
					<h:outputLabel for="ddlFrais" value="#{msg.ID_LIB_abonnes_idfrais}" />
					<lv:dropDownList id="ddlFrais" binding="#{modifierAbonnesBean.view.ddlFrais}" dataSource="#{modifierAbonnesBean.fraisData}"
						value="-1" />
					<h:outputLabel for="ddlLangue" value="#{msg.ID_LIB_abonnes_idlangue}" />
					<lv:dropDownList id="ddlLangue" binding="#{modifierAbonnesBean.view.ddlLangue}" dataSource="#{modifierAbonnesBean.languesData}"
						value="-1" />
					<h:outputLabel for="ddlFiltre" value="#{msg.ID_LIB_abonnes_filtre}" />
					<lv:dropDownList id="ddlFiltre" binding="#{modifierAbonnesBean.view.ddlFiltre}" dataSource="#{modifierAbonnesBean.filtresData}"
						value="-1" />
					<h:outputLabel for="ddlPurgeAutorisee" value="#{msg.ID_LIB_abonnes_purgeautorisee}" />
					<lv:dropDownList id="ddlPurgeAutorisee" binding="#{modifierAbonnesBean.view.ddlPurgeAutorisee}"
						dataSource="#{modifierAbonnesBean.purgeAutoriseeData}" value="-1" />
				</h:panelGrid>
				<h:commandButton id="validerModifier" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{modifierAbonnesBean.valider(null)}" />
			</lv:dialogWindow>
		</h:form>

		<!-- déplacement des abonnés sélectionnés vers un niveau terminal, suivi des communications depuis une date -->
		<h:form id="deplacerAbonnes">
			<lv:dialogWindow id="fenetreDeplacer" binding="#{deplacerAbonnesBean.view.fenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.LIBELLE_BOUTON_DEPLACER}" />
				<h:panelGroup id="messagesPanelDeplacer" layout="block" binding="#{deplacerAbonnesBean.view.messagesPanel}">
					<h:graphicImage id="iconeInfoDeplacer" binding="#{deplacerAbonnesBean.view.iconeInfo}" url="/resources/images/User24.png" />
					<h:outputText id="messagesDeplacer" binding="#{deplacerAbonnesBean.view.messages}"
						value="#{deplacerAbonnesBean.view.messageAAfficher}" />
				</h:panelGroup>
				<lv:treeView id="arbreDeplacer" binding="#{deplacerAbonnesBean.arbre}" />
				<h:panelGrid id="suivi" columns="5">
					<lv:checkBox id="faireSuivre" binding="#{deplacerAbonnesBean.view.chkFaireSuivre}" text="#{msg.ABONNES_SUIVRE_COMMUNICATIONS}"
						valueChangeListener="#{deplacerAbonnesBean.faireSuivreCommunications}" />
					<lv:dateChooser id="dateDebut" binding="#{deplacerAbonnesBean.periode.dateDebut}" disabled="true" />
					<h:selectOneMenu id="heureDeb" binding="#{deplacerAbonnesBean.periode.heureDeb}" disabled="true">
						<f:selectItems value="#{deplacerAbonnesBean.periode.heures}" />
					</h:selectOneMenu>
					<h:selectOneMenu id="minutesDeb" binding="#{deplacerAbonnesBean.periode.minutesDeb}" disabled="true">
						<f:selectItems value="#{deplacerAbonnesBean.periode.minutes}" />
					</h:selectOneMenu>
					<h:selectOneMenu id="secondesDeb" binding="#{deplacerAbonnesBean.periode.secondesDeb}" disabled="true">
						<f:selectItems value="#{deplacerAbonnesBean.periode.secondes}" />
					</h:selectOneMenu>
				</h:panelGrid>
				<h:commandButton id="validerDeplacer" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{deplacerAbonnesBean.valider(null)}" />
			</lv:dialogWindow>
		</h:form>
	</ui:define>
</ui:composition>
