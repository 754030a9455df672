<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="etapeParaOperateur">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{assistantBean.etapeParaOperateur.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{assistantBean.etapeParaOperateur.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty assistantBean.etapeParaOperateur.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{assistantBean.etapeParaOperateur.view.messages}"
					value="#{assistantBean.etapeParaOperateur.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- chaque site et opérateur actif encore sans paramétrage ; les cochés reçoivent le paramétrage par défaut -->
			<lv:gridView id="grid" binding="#{assistantBean.etapeParaOperateur.view.grid}" dataSource="#{assistantBean.etapeParaOperateur.dataGrid}"
				pageSize="50" rowValueChangeListener="#{assistantBean.etapeParaOperateur.rowValueChangeListener}">
				<lv:column id="Creer">
					<f:facet name="header"><h:outputText value="#{msg.ID_LAB_ETAPE_A_DECLARER}" /></f:facet>
					<lv:checkBox id="creer" value="#{DATA_ROW.creer}" valueChangeListener="#{assistantBean.etapeParaOperateur.aDeclarerValueChange}">
						<f:param value="#{DATA_ROW.id}" />
					</lv:checkBox>
				</lv:column>
				<lv:column id="LibParsite" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.PAROP_SITE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.libParsite}" />
				</lv:column>
				<lv:column id="Operateur__Libelle" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.OPERATEUR}" /></f:facet>
					<h:outputText value="#{DATA_ROW.operateur.libelle}" />
				</lv:column>
			</lv:gridView>
			<h:commandButton id="creer" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{assistantBean.etapeParaOperateur.creer(null)}" />
		</h:form>
	</ui:define>
</ui:composition>
