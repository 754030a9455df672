<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="partv">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{partvBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{partvBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty partvBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{partvBean.view.messages}" value="#{partvBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- les serveurs TV : libellé, protocole et compte, validés par le bouton de la grille -->
			<lv:gridView id="grid" binding="#{partvBean.view.grid}" dataSource="#{partvBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{partvBean.rowValueChangeListener}">
				<f:facet name="header"><h:outputText value="#{msg.ID_MENU_PARTV}" /></f:facet>
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Libelle">
					<f:facet name="header"><h:outputText value="#{msg.LIBELLE}" /></f:facet>
					<h:inputText id="libelle" value="#{DATA_ROW.partv.libelle}" />
				</lv:column>
				<lv:column id="Protocole">
					<f:facet name="header"><h:outputText value="#{msg.SOURCEACQ_COL_PROTOCOLE}" /></f:facet>
					<lv:dropDownList id="protocole" value="#{DATA_ROW.protocole}" dataSource="#{partvBean.protocoleItems}" />
				</lv:column>
				<lv:column id="Accountnumber">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Accountnumber}" /></f:facet>
					<lv:dropDownList id="accountnumber" value="#{DATA_ROW.accountnumber}" dataSource="#{partvBean.accountnumberItems}" />
				</lv:column>
			</lv:gridView>

			<!-- actions (après la grille : la sélection cochée est lue avant l'action) -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{partvBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{partvBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{partvBean.csvDownload}" />
			</h:panelGroup>
			<h:inputHidden id="scrollTopState" binding="#{partvBean.view.scrollTopState}" />
		</h:form>
	</ui:define>
</ui:composition>
