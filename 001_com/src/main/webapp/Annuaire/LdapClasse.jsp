<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="ldapClasse">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{ldapClasseBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{ldapClasseBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty ldapClasseBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{ldapClasseBean.view.messages}" value="#{ldapClasseBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- le serveur puis l'annuaire dont on voit les classes d'objets -->
			<h:panelGrid id="filtres" columns="5">
				<h:outputLabel for="serveurs" value="#{msg.PARAI_SERVEUR_LDAP}" />
				<lv:dropDownList id="serveurs" binding="#{ldapClasseBean.view.ldapServeurCombo}" dataSource="#{ldapClasseBean.ldapServeurItems}"
					value="1" valueChangeListener="#{ldapClasseBean.onChangeLdapServeur}" />
				<h:outputLabel for="annuaires" value="#{msg.ID_LAB_DEF_LDAP_ANNUAIRE}" />
				<lv:dropDownList id="annuaires" binding="#{ldapClasseBean.view.ldapAnnuaireCombo}" dataSource="#{ldapClasseBean.ldapAnnuaireItems}"
					value="1" valueChangeListener="#{ldapClasseBean.onChangeLdapAnnuaire}" />
				<h:commandButton id="afficher" value="#{msg.RECHERCHER}" />
			</h:panelGrid>

			<!-- une classe d'objets par modèle d'annuaire : son nom LDAP, validé par le bouton de la grille -->
			<lv:gridView id="grid" binding="#{ldapClasseBean.view.grid}" dataSource="#{ldapClasseBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{ldapClasseBean.rowValueChangeListener}">
				<lv:gridEditing />
				<lv:column id="TypeAnnuaire" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.PROTOCOLE_LDAP_OBJ_CLASS_MODEL}" /></f:facet>
					<h:outputText value="#{DATA_ROW.typeAnnuaire}" />
				</lv:column>
				<lv:column id="Libelle">
					<f:facet name="header"><h:outputText value="#{msg.LDAP_CLASSE_OBJET}" /></f:facet>
					<h:inputText id="libelle" value="#{DATA_ROW.libelle}" />
				</lv:column>
			</lv:gridView>
		</h:form>
	</ui:define>
</ui:composition>
