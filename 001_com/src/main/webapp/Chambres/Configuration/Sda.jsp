<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<!-- sans choix, les listes montrent le premier établissement et les SDA libres -->
		<f:event type="preRenderView"
			listener="#{sdaBean.view.etablissement.setValue(empty sdaBean.view.etablissement.value ? sdaBean.etablissementItems[0].value : sdaBean.view.etablissement.value)}" />
		<f:event type="preRenderView"
			listener="#{sdaBean.view.sdaFiltre.setValue(empty sdaBean.view.sdaFiltre.value ? sdaBean.sdaFiltreItems[0].value : sdaBean.view.sdaFiltre.value)}" />
		<h:form id="sda">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{sdaBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{sdaBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty sdaBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{sdaBean.view.messages}" value="#{sdaBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- l'établissement, et les SDA libres ou attribuées -->
			<h:panelGrid id="filtres" columns="4">
				<h:outputLabel for="etablissement" value="#{msg.ID_ROO_Etablissement}" />
				<lv:dropDownList id="etablissement" binding="#{sdaBean.view.etablissement}" dataSource="#{sdaBean.etablissementItems}"
					valueChangeListener="#{sdaBean.onChangeEtablissement}" />
				<lv:dropDownList id="sdaFiltre" binding="#{sdaBean.view.sdaFiltre}" dataSource="#{sdaBean.sdaFiltreItems}"
					valueChangeListener="#{sdaBean.onChangeSdaFiltre}" />
				<h:commandButton id="afficher" value="#{msg.RECHERCHER}" />
			</h:panelGrid>

			<!-- les SDA : numéro, numéro physique, ZABPQ et liaison PABX, validés par le bouton de la grille -->
			<lv:gridView id="grid" binding="#{sdaBean.view.grid}" dataSource="#{sdaBean.dataGrid}" pageSize="100"
				rowValueChangeListener="#{sdaBean.rowValueChangeListener}">
				<f:facet name="header"><h:outputText value="#{msg.ID_MENU_SDA}" /></f:facet>
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Sda">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Sda}" /></f:facet>
					<h:inputText id="sda" value="#{DATA_ROW.sda.sda}" />
				</lv:column>
				<lv:column id="Physique">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Physique}" /></f:facet>
					<h:inputText id="physique" value="#{DATA_ROW.sda.physique}" />
				</lv:column>
				<lv:column id="Zabpq">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_ZABPQ}" /></f:facet>
					<h:inputText id="zabpq" value="#{DATA_ROW.sda.zabpq}" />
				</lv:column>
				<lv:column id="SourceSae">
					<f:facet name="header"><h:outputText value="#{msg.ID_MENU_PARSAE}" /></f:facet>
					<lv:dropDownList id="sourceSae" value="#{DATA_ROW.libelleSourceSae}" dataSource="#{sdaBean.sourceacqParsaeItems.selectItems}" />
				</lv:column>
				<lv:column id="Sourceacq" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.SOURCEACQ_SOURCE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.sourceacqLib}" />
				</lv:column>
				<lv:column id="Chambre" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Chambre}" /></f:facet>
					<h:outputText value="#{DATA_ROW.sda.chambre}" />
				</lv:column>
			</lv:gridView>

			<!-- actions (après la grille : la sélection cochée est lue avant l'action), sur les SDA libres -->
			<h:panelGroup id="actions" layout="block" rendered="#{not sdaBean.sdaFiltre}">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{sdaBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{sdaBean.supprimer}" />
				<h:commandButton id="plage" value="#{msg.LIBELLE_BOUTON_PLAGE}" action="#{sdaBean.plage(null)}" />
				<h:commandButton id="libererSda" value="#{msg.CHAMBRE_CDE_SAE_SDL}" action="#{sdaBean.libererSda(null)}" />
			</h:panelGroup>
			<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{sdaBean.csvDownload}" />
			<h:inputHidden id="scrollTopState" binding="#{sdaBean.view.scrollTopState}" />

			<!-- une plage de SDA : de la première à la dernière (100 au plus), avec leur numéro physique et leur liaison -->
			<lv:dialogWindow id="plageFenetre" binding="#{sdaBean.plageView.fenetre}" windowState="hidden"
				stateChangeListener="#{sdaBean.stateChangeListener}">
				<lv:dialogWindowHeader captionText="#{msg.LIBELLE_BOUTON_PLAGE}" />
				<h:panelGroup id="messagesPanelPlage" layout="block" binding="#{sdaBean.plageView.messagesPanel}">
					<h:graphicImage id="iconeInfoPlage" binding="#{sdaBean.plageView.iconeInfo}" url="/resources/images/User24.png"
						rendered="#{not empty sdaBean.plageView.messageAAfficher}" />
					<h:outputText id="messagesPlage" binding="#{sdaBean.plageView.messages}" value="#{sdaBean.plageView.messageAAfficher}" />
				</h:panelGroup>
				<h:panelGrid columns="2">
					<h:outputLabel for="debutSda" value="#{msg.ID_ROO_DEBUT_SDA}" />
					<h:inputText id="debutSda" binding="#{sdaBean.plageView.debutSda}" />
					<h:outputLabel for="finSda" value="#{msg.ID_ROO_FIN_SDA}" />
					<h:inputText id="finSda" binding="#{sdaBean.plageView.finSda}" />
					<h:outputLabel for="physique" value="#{msg.ID_ROO_Physique}" />
					<h:inputText id="physique" binding="#{sdaBean.plageView.physique}" />
					<h:outputLabel for="zabpq" value="#{msg.ID_ROO_ZABPQ}" />
					<h:inputText id="zabpq" binding="#{sdaBean.plageView.zabpq}" />
					<h:outputLabel for="site" value="#{msg.ID_MENU_PARSAE}" />
					<lv:dropDownList id="site" binding="#{sdaBean.plageView.site}" dataSource="#{sdaBean.sourceacqParsaeItems.selectItems}" />
					<h:outputLabel for="partage" value="#{msg.ID_ROO_Partage}" />
					<lv:checkBox id="partage" binding="#{sdaBean.plageView.partage}" />
					<h:outputLabel for="virtuel" value="#{msg.ID_ROO_Virtuel}" />
					<lv:checkBox id="virtuel" binding="#{sdaBean.plageView.virtuel}" />
				</h:panelGrid>
				<h:commandButton id="validerPlage" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{sdaBean.validerPlage(null)}" />
			</lv:dialogWindow>
			<ui:include src="/Chambres/assistantRoom.jsp" />
		</h:form>
	</ui:define>
</ui:composition>
