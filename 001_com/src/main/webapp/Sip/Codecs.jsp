<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="codecs">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{codecsBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{codecsBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty codecsBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{codecsBean.view.messages}" value="#{codecsBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- actions : une ligne ajoutée est enregistrée aussitôt -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{codecsBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{codecsBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{codecsBean.csvDownload}" />
			</h:panelGroup>

			<!-- les codecs : codec et type de charge utile modifiables, validés par le bouton de la grille -->
			<lv:gridView id="grid" binding="#{codecsBean.view.grid}" dataSource="#{codecsBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{codecsBean.rowValueChangeListener}">
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Codecs__Codec">
					<f:facet name="header"><h:outputText value="#{msg.ID_SIP_CODEC}" /></f:facet>
					<lv:dropDownList id="codec" dataSource="#{codecsBean.dataCodec}" value="#{DATA_ROW.codecs.codec}" />
				</lv:column>
				<lv:column id="Codecs__Pd">
					<f:facet name="header"><h:outputText value="#{msg.ID_LAB_SIP_PD}" /></f:facet>
					<h:inputText id="pd" value="#{DATA_ROW.codecs.pd}" />
				</lv:column>
			</lv:gridView>
			<h:inputHidden id="scrollTopState" binding="#{codecsBean.view.scrollTopState}" />
		</h:form>
	</ui:define>
</ui:composition>
