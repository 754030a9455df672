<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="importBdd">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{importBddBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{importBddBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty importBddBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{importBddBean.view.messages}" value="#{importBddBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- les sauvegardes des trois bases ; les fichiers choisis (et les journaux cochés) sont téléchargés,
				compressés ensemble quand il y en a plusieurs -->
			<lv:gridView id="grid" binding="#{importBddBean.view.grid}" dataSource="#{importBddBean.dataGrid}" pageSize="50">
				<lv:columnSelectRow id="selection" />
				<lv:column id="Fichier" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.FICHIER}" /></f:facet>
					<h:outputText value="#{DATA_ROW.fichier}" />
				</lv:column>
				<lv:column id="Date" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_date1}" /></f:facet>
					<h:outputText value="#{DATA_ROW.date}" />
				</lv:column>
				<lv:column id="Taille" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.OUTILS_TAILLE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.taille}" />
				</lv:column>
			</lv:gridView>
			<h:panelGrid columns="2">
				<lv:checkBox id="chkLogApp" binding="#{importBddBean.view.chkLogApp}" text="#{msg.OUTILS_JOURNAUX_APPLICATION}" />
				<lv:checkBox id="chkLogTomcat" binding="#{importBddBean.view.chkLogTomcat}" text="#{msg.OUTILS_JOURNAUX_SERVEUR}" />
			</h:panelGrid>
			<h:commandButton id="telecharger" value="#{msg.OUTILS_TELECHARGER}" action="#{importBddBean.telecharger2(null)}" />
			<a id="lienTelechargement" href="/VisualTaxeWeb/dwdFichiers">#{msg.OUTILS_TELECHARGER}</a>
		</h:form>
	</ui:define>
</ui:composition>
