<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="ldapServeur">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{ldapServeurBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{ldapServeurBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty ldapServeurBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{ldapServeurBean.view.messages}" value="#{ldapServeurBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- actions, réservées à l'installateur ; le navigateur LDAP s'ouvre d'ici -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{ldapServeurBean.ajouter}"
					disabled="#{ldapServeurBean.profilInstallateur}" style="#{ldapServeurBean.styleDesactiver}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{ldapServeurBean.supprimer}"
					disabled="#{ldapServeurBean.profilInstallateur}" style="#{ldapServeurBean.styleDesactiver}" />
				<h:commandButton id="dupliquer" value="#{msg.FORMATS_BOUTON_DUPLIQUER}" action="#{ldapServeurBean.dupliquer(null)}"
					disabled="#{ldapServeurBean.profilInstallateur}" style="#{ldapServeurBean.styleDesactiver}" />
				<h:commandButton id="visualLdap" value="#{msg.VISUAL_LDAP}" action="#{visualLdapBean.ouvrirFenetre(null)}" />
			</h:panelGroup>

			<!-- les serveurs : libellé, délai, version, encodage, mise à jour des niveaux, validés par le bouton de la grille -->
			<lv:gridView id="grid" binding="#{ldapServeurBean.view.grid}" dataSource="#{ldapServeurBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{ldapServeurBean.rowValueChangeListener}">
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Libelle">
					<f:facet name="header"><h:outputText value="#{msg.PARAI_SERVEUR_LDAP}" /></f:facet>
					<h:inputText id="libelle" value="#{DATA_ROW.libelle}" />
				</lv:column>
				<lv:column id="Timeout">
					<f:facet name="header"><h:outputText value="#{msg.LDAP_TIMEOUT}" /></f:facet>
					<lv:dropDownList id="timeout" value="#{DATA_ROW.timeout}" dataSource="#{ldapServeurBean.model.secondes}">
						<f:converter converterId="IntegerToSeconde" />
					</lv:dropDownList>
				</lv:column>
				<lv:column id="Version">
					<f:facet name="header"><h:outputText value="#{msg.LDAP_VERSION}" /></f:facet>
					<lv:dropDownList id="version" value="#{DATA_ROW.version}">
						<f:converter converterId="javax.faces.Integer" />
						<f:selectItem itemValue="2" itemLabel="2" />
						<f:selectItem itemValue="3" itemLabel="3" />
					</lv:dropDownList>
				</lv:column>
				<lv:column id="Utf8">
					<f:facet name="header"><h:outputText value="#{msg.PARAI_ENCODAGE}" /></f:facet>
					<lv:dropDownList id="encodage" value="#{DATA_ROW.utf8}" dataSource="#{ldapServeurBean.encodages}">
						<f:converter converterId="IntegerToEncodage" />
					</lv:dropDownList>
				</lv:column>
				<lv:column id="Majniveaux">
					<f:facet name="header"><h:outputText value="#{ldapServeurBean.majNiveauxLib}" escape="false" /></f:facet>
					<lv:dropDownList id="majniveaux" value="#{DATA_ROW.majniveaux}">
						<f:converter converterId="javax.faces.Integer" />
						<f:selectItem itemValue="0" itemLabel="#{msg.NON}" />
						<f:selectItem itemValue="1" itemLabel="#{msg.OUI}" />
					</lv:dropDownList>
				</lv:column>
			</lv:gridView>

			<!-- navigateur LDAP : connexion par le paramétrage LDAP d'une source (ou les valeurs saisies), arbre des
				entrées depuis la base DN, attributs de l'entrée choisie -->
			<lv:dialogWindow id="fenetreLdap" binding="#{visualLdapBean.view.fenetre}" windowState="hidden"
				stateChangeListener="#{visualLdapBean.fermerFenetre}">
				<lv:dialogWindowHeader captionText="#{msg.VISUAL_LDAP}" />
				<h:panelGroup id="messagesPanelLdap" layout="block" binding="#{visualLdapBean.view.messagesPanel}">
					<h:graphicImage id="iconeInfoLdap" binding="#{visualLdapBean.view.iconeInfo}" url="/resources/images/User24.png"
						rendered="#{not empty visualLdapBean.view.messageAAfficher}" />
					<h:outputText id="messagesLdap" binding="#{visualLdapBean.view.messages}" value="#{visualLdapBean.view.messageAAfficher}" />
				</h:panelGroup>
				<h:panelGrid columns="2">
					<h:outputLabel for="cnxLdap" value="#{msg.SOURCEACQ_SOURCE}" />
					<h:panelGroup>
						<lv:dropDownList id="cnxLdap" binding="#{visualLdapBean.view.cnxLdap}" dataSource="#{visualLdapBean.dataCnxLdap}"
							value="-1" valueChangeListener="#{visualLdapBean.onChangeCnxLdap}" />
						<h:commandButton id="choisirCnx" value="#{msg.LIBELLE_BOUTON_AFFICHER}" />
					</h:panelGroup>
					<h:outputLabel for="adresse" value="#{msg.LDAP_ADRESSE}" />
					<h:inputText id="adresse" binding="#{visualLdapBean.view.adresse}" />
					<h:outputLabel for="port" value="#{msg.PROTOCOLE_PORT}" />
					<h:inputText id="port" binding="#{visualLdapBean.view.port}" />
					<h:outputLabel for="basedn" value="#{msg.PARAI_BASE_DN}" />
					<h:inputText id="basedn" binding="#{visualLdapBean.view.basedn}" size="50" />
					<h:outputLabel for="login" value="#{msg.SOURCEACQ_LOGIN}" />
					<h:inputText id="login" binding="#{visualLdapBean.view.login}" size="50" />
					<h:outputLabel for="pwd" value="#{msg.ID_MOT_DE_PASSE}" />
					<h:inputSecret id="pwd" binding="#{visualLdapBean.view.pwd}" redisplay="true" />
				</h:panelGrid>
				<h:commandButton id="connexion" value="#{msg.LDAP_CONNEXION}" action="#{visualLdapBean.connexionLdap(null)}" />
				<lv:treeView id="arbre" binding="#{visualLdapBean.view.arbre}" />
				<lv:gridView id="vldapMainGrid" binding="#{visualLdapBean.view.grid}" dataSource="#{visualLdapBean.dataGrid}" pageSize="100">
					<lv:column id="Attribut" readOnly="true">
						<f:facet name="header"><h:outputText value="#{msg.LDAP_ATTRIBUT}" /></f:facet>
						<h:outputText value="#{DATA_ROW.attribut}" />
					</lv:column>
					<lv:column id="Valeur" readOnly="true">
						<f:facet name="header"><h:outputText value="#{msg.LDAP_VALEUR}" /></f:facet>
						<h:outputText value="#{DATA_ROW.valeur}" />
					</lv:column>
				</lv:gridView>
			</lv:dialogWindow>
		</h:form>
	</ui:define>
</ui:composition>
