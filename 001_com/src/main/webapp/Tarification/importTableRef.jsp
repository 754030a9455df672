<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces" xmlns:t="http://myfaces.apache.org/tomahawk">
	<ui:define name="contenu">
		<h:form id="importTableRef" enctype="multipart/form-data">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{importTableRefBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{importTableRefBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty importTableRefBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{importTableRefBean.view.messages}" value="#{importTableRefBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- l'opérateur dont les tables de référence sont remplacées par les fichiers CSV (séparateur ;, ligne d'en-tête) -->
			<h:panelGrid id="fichiers" columns="2">
				<h:outputLabel for="operateurs" value="#{msg.OPERATEUR}" />
				<lv:dropDownList id="operateurs" binding="#{importTableRefBean.view.operateurs}" dataSource="#{importTableRefBean.operateursItems}"
					valueChangeListener="#{importTableRefBean.onChangeOperateur}" />
				<h:outputLabel for="tarifNat" value="#{msg.TABLE_TARIF_NAT}" />
				<t:inputFileUpload id="tarifNat" value="#{importTableRefBean.view.uplTarifNat}" />
				<h:outputLabel for="tarifInt" value="#{msg.TABLE_TARIF_INT}" />
				<t:inputFileUpload id="tarifInt" value="#{importTableRefBean.view.uplTarifInt}" />
				<h:outputLabel for="margNat" value="#{msg.TABLE_MARGUERITE_NAT}" />
				<t:inputFileUpload id="margNat" value="#{importTableRefBean.view.uplMargNat}" />
				<h:outputLabel for="margInt" value="#{msg.TABLE_MARGUERITE_INT}" />
				<t:inputFileUpload id="margInt" value="#{importTableRefBean.view.uplMargInt}" />
				<h:outputLabel for="margCourt" value="#{msg.TABLE_NUM_COURT_MINITEL}" />
				<t:inputFileUpload id="margCourt" value="#{importTableRefBean.view.uplMargCourt}" />
				<h:outputLabel for="margPriv" value="#{msg.TABLE_NUM_SPEC}" />
				<t:inputFileUpload id="margPriv" value="#{importTableRefBean.view.uplMargPriv}" />
			</h:panelGrid>
			<h:commandButton id="importer" value="#{msg.LIBELLE_BOUTON_IMPORTER}" action="#{importTableRefBean.upload}" />
		</h:form>
	</ui:define>
</ui:composition>
