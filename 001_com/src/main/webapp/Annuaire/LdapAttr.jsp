<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="ldapAttr">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{ldapAttrBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{ldapAttrBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty ldapAttrBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{ldapAttrBean.view.messages}" value="#{ldapAttrBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- le serveur, l'annuaire, puis la classe d'objets (son modèle d'annuaire) dont on voit les attributs -->
			<h:panelGrid id="filtres" columns="7">
				<h:outputLabel for="serveurs" value="#{msg.PARAI_SERVEUR_LDAP}" />
				<lv:dropDownList id="serveurs" binding="#{ldapAttrBean.view.ldapServeurCombo}" dataSource="#{ldapAttrBean.ldapServeurItems}"
					value="1" valueChangeListener="#{ldapAttrBean.onChangeLdapServeur}" />
				<h:outputLabel for="annuaires" value="#{msg.ID_LAB_DEF_LDAP_ANNUAIRE}" />
				<lv:dropDownList id="annuaires" binding="#{ldapAttrBean.view.ldapAnnuaireCombo}" dataSource="#{ldapAttrBean.ldapAnnuaireItems}"
					value="1" valueChangeListener="#{ldapAttrBean.onChangeLdapAnnuaire}" />
				<h:outputLabel for="classes" value="#{msg.LDAP_CLASSE_OBJET}" />
				<lv:dropDownList id="classes" binding="#{ldapAttrBean.view.ldapObjClassCombo}" dataSource="#{ldapAttrBean.ldapObjClassItems}"
					value="0" valueChangeListener="#{ldapAttrBean.onChangeLdapObjClass}" />
				<h:commandButton id="afficher" value="#{msg.RECHERCHER}" />
			</h:panelGrid>

			<!-- les champs de la fiche et leur attribut LDAP, validés par le bouton de la grille -->
			<lv:gridView id="grid" binding="#{ldapAttrBean.view.grid}" dataSource="#{ldapAttrBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{ldapAttrBean.rowValueChangeListener}">
				<lv:gridEditing />
				<lv:column id="Champvtp" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.LDAP_CHAMP}" /></f:facet>
					<h:outputText value="#{DATA_ROW.champvtp}" escape="false" />
				</lv:column>
				<lv:column id="Champldap">
					<f:facet name="header"><h:outputText value="#{msg.LDAP_ATTRIBUT}" /></f:facet>
					<h:inputText id="champldap" value="#{DATA_ROW.ldapAttribut.champldap}" />
				</lv:column>
			</lv:gridView>
		</h:form>
	</ui:define>
</ui:composition>
