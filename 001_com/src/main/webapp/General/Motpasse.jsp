<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="motpasse">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{motpasseBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{motpasseBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty motpasseBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{motpasseBean.view.messages}" value="#{motpasseBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- actions : réservées à l'installateur -->
			<h:panelGroup id="actions" layout="block" rendered="#{motpasseBean.droitInstallateur}">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{motpasseBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{motpasseBean.supprimer}" />
			</h:panelGroup>

			<!-- les utilisateurs : nom, mot de passe et profil modifiables, validés par le bouton de la grille ;
			     le bouton de la dernière colonne ouvre le choix du niveau d'accès de l'utilisateur -->
			<lv:gridView id="grid" binding="#{motpasseBean.view.grid}" dataSource="#{motpasseBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{motpasseBean.rowValueChangeListener}">
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Motpasse__Nom">
					<f:facet name="header"><h:outputText value="#{msg.ID_UTILISATEUR}" /></f:facet>
					<h:inputText id="nom" value="#{DATA_ROW.motpasse.nom}" disabled="#{DATA_ROW.disabled or motpasseBean.profilModifyOnlyPwd}" />
				</lv:column>
				<lv:column id="SecretPWD">
					<f:facet name="header"><h:outputText value="#{msg.ID_MOT_DE_PASSE}" /></f:facet>
					<h:inputSecret id="motdepasse" value="#{DATA_ROW.secretPWD}" redisplay="true" />
				</lv:column>
				<lv:column id="Motpasse__Profil__Libelle">
					<f:facet name="header"><h:outputText value="#{msg.PROFIL}" /></f:facet>
					<lv:dropDownList id="profil" dataSource="#{motpasseBean.comboProfil.selectItems}" value="#{DATA_ROW.motpasse.profil.libelle}"
						disabled="#{DATA_ROW.disabled or not motpasseBean.droitInstallateur}" />
				</lv:column>
				<lv:column id="Motpasse__Idnivx" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_MENU_NIVEAU_ACCES}" /></f:facet>
					<h:outputText value="#{DATA_ROW.motpasse.idnivx} (#{DATA_ROW.motpasse.domaine}) " />
					<h:outputText escape="false" rendered="#{motpasseBean.droitInstallateur}"
						value="&lt;button type='submit' name='motpasse:selectionUtilisateur' value='#{DATA_ROW.compteur}' #{DATA_ROW.disabledButton}&gt;#{msg.CLIQUEZ}&lt;/button&gt;" />
				</lv:column>
			</lv:gridView>
			<h:inputHidden id="selectionUtilisateur" binding="#{niveauxAccesBean.view.selectionUtilisateur}" value=""
				valueChangeListener="#{niveauxAccesBean.ouvrirFenetre}" />

			<!-- choix du niveau d'accès : un domaine ou un niveau de la hiérarchie -->
			<lv:dialogWindow id="niveauxAcces" binding="#{niveauxAccesBean.view.fenetre}" windowState="hidden"
				stateChangeListener="#{motpasseBean.fermetureFenetreNiveauAcces}">
				<lv:dialogWindowHeader captionText="#{msg.ID_MENU_NIVEAU_ACCES}" />
				<h:panelGroup id="messagesPanelNiveaux" layout="block" binding="#{niveauxAccesBean.view.messagesPanel}">
					<h:graphicImage id="iconeInfoNiveaux" binding="#{niveauxAccesBean.view.iconeInfo}" url="/resources/images/User24.png" />
					<h:outputText id="messagesNiveaux" binding="#{niveauxAccesBean.view.messages}" value="#{niveauxAccesBean.view.messageAAfficher}" />
				</h:panelGroup>
				<lv:treeView id="arbre" binding="#{niveauxAccesBean.arbre}" />
				<h:commandButton id="validerNiveau" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{niveauxAccesBean.valider(null)}" />
			</lv:dialogWindow>
		</h:form>
	</ui:define>
</ui:composition>
