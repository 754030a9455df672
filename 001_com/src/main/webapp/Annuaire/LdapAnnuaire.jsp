<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="ldapAnnuaire">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{ldapAnnuaireBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{ldapAnnuaireBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty ldapAnnuaireBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{ldapAnnuaireBean.view.messages}" value="#{ldapAnnuaireBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- le serveur dont on voit les annuaires (le serveur par défaut d'abord) -->
			<h:panelGrid id="filtres" columns="3">
				<h:outputLabel for="serveurs" value="#{msg.PARAI_SERVEUR_LDAP}" />
				<lv:dropDownList id="serveurs" binding="#{ldapAnnuaireBean.view.ldapServeurCombo}" dataSource="#{ldapAnnuaireBean.ldapServeurItems}"
					value="1" valueChangeListener="#{ldapAnnuaireBean.onChangeLdapServeur}" />
				<h:commandButton id="afficher" value="#{msg.RECHERCHER}" />
			</h:panelGrid>

			<!-- actions -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{ldapAnnuaireBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{ldapAnnuaireBean.supprimer}" />
				<h:commandButton id="dupliquer" value="#{msg.FORMATS_BOUTON_DUPLIQUER}" action="#{ldapAnnuaireBean.dupliquer(null)}" />
			</h:panelGroup>

			<!-- les annuaires du serveur : libellé, validé par le bouton de la grille -->
			<lv:gridView id="grid" binding="#{ldapAnnuaireBean.view.grid}" dataSource="#{ldapAnnuaireBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{ldapAnnuaireBean.rowValueChangeListener}">
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Libelle">
					<f:facet name="header"><h:outputText value="#{msg.ID_LAB_DEF_LDAP_ANNUAIRE}" /></f:facet>
					<h:inputText id="libelle" value="#{DATA_ROW.libelle}" />
				</lv:column>
			</lv:gridView>
		</h:form>
	</ui:define>
</ui:composition>
