<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<!-- sans source choisie, la liste montre la première source -->
		<f:event type="preRenderView"
			listener="#{codeaffaireBean.view.sources.setValue(empty codeaffaireBean.view.sources.value ? codeaffaireBean.sourcesItems[0].value : codeaffaireBean.view.sources.value)}" />
		<h:form id="codeaffaire">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{codeaffaireBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{codeaffaireBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty codeaffaireBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{codeaffaireBean.view.messages}" value="#{codeaffaireBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- la source dont on voit les codes affaire -->
			<h:panelGrid id="filtres" columns="3">
				<h:outputLabel for="sources" value="#{msg.SOURCEACQ_SOURCE}" />
				<lv:dropDownList id="sources" binding="#{codeaffaireBean.view.sources}" dataSource="#{codeaffaireBean.sourcesItems}"
					valueChangeListener="#{codeaffaireBean.onChangeSource}" />
				<h:commandButton id="afficher" value="#{msg.RECHERCHER}" />
			</h:panelGrid>

			<!-- actions -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{codeaffaireBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{codeaffaireBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{codeaffaireBean.csvDownload}" />
			</h:panelGroup>

			<!-- les codes affaire : longueurs du code et du préfixe PABX, validées par le bouton de la grille -->
			<lv:gridView id="grid" binding="#{codeaffaireBean.view.grid}" dataSource="#{codeaffaireBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{codeaffaireBean.rowValueChangeListener}">
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Lcode">
					<f:facet name="header"><h:outputText value="#{msg.CODEAFFAIRE_COL_LCODE}" /></f:facet>
					<lv:dropDownList id="lcode" value="#{DATA_ROW.lcode}" dataSource="#{codeaffaireBean.list0a9}">
						<f:converter converterId="javax.faces.Integer" />
					</lv:dropDownList>
				</lv:column>
				<lv:column id="Lpabx">
					<f:facet name="header"><h:outputText value="#{msg.CODEAFFAIRE_COL_LPABX}" /></f:facet>
					<lv:dropDownList id="lpabx" value="#{DATA_ROW.lpabx}" dataSource="#{codeaffaireBean.list0a9}">
						<f:converter converterId="javax.faces.Integer" />
					</lv:dropDownList>
				</lv:column>
			</lv:gridView>
			<h:inputHidden id="scrollTopState" binding="#{codeaffaireBean.view.scrollTopState}" />
		</h:form>
	</ui:define>
</ui:composition>
