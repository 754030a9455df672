<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces" xmlns:c="http://xmlns.jcp.org/jsp/jstl/core">
	<ui:define name="contenu">
		<!-- sans établissement choisi, la liste montre le premier -->
		<f:event type="preRenderView"
			listener="#{parcoutfixeBean.view.etablissement.setValue(empty parcoutfixeBean.view.etablissement.value ? parcoutfixeBean.etablissementItems[0].value : parcoutfixeBean.view.etablissement.value)}" />
		<h:form id="parcoutfixe">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{parcoutfixeBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{parcoutfixeBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty parcoutfixeBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{parcoutfixeBean.view.messages}" value="#{parcoutfixeBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- l'établissement dont on voit les coûts fixes -->
			<h:panelGrid id="filtres" columns="3">
				<h:outputLabel for="etablissement" value="#{msg.ID_ROO_Etablissement}" />
				<lv:dropDownList id="etablissement" binding="#{parcoutfixeBean.view.etablissement}" dataSource="#{parcoutfixeBean.etablissementItems}"
					valueChangeListener="#{parcoutfixeBean.onChangeEtablissement}" />
				<h:commandButton id="afficher" value="#{msg.RECHERCHER}" />
			</h:panelGrid>

			<!-- les coûts fixes (prestations) de l'établissement, validés par le bouton de la grille -->
			<lv:gridView id="grid" binding="#{parcoutfixeBean.view.grid}" dataSource="#{parcoutfixeBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{parcoutfixeBean.rowValueChangeListener}">
				<f:facet name="header"><h:outputText value="#{msg.ID_MENU_PARCOUTFIXE}" /></f:facet>
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Libelle">
					<f:facet name="header"><h:outputText value="#{msg.LIBELLE}" /></f:facet>
					<h:inputText id="libelle" value="#{DATA_ROW.parcoutfixe.libelle}" />
				</lv:column>
				<lv:column id="Famille">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Famille}" /></f:facet>
					<lv:dropDownList id="famille" value="#{DATA_ROW.familleLibelle}" dataSource="#{parcoutfixeBean.familles.selectItems}" />
				</lv:column>
				<lv:column id="Cout">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Cout}" /></f:facet>
					<h:inputText id="cout" value="#{DATA_ROW.cout}" />
				</lv:column>
				<lv:column id="Tva">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Tva}" /></f:facet>
					<h:inputText id="tva" value="#{DATA_ROW.parcoutfixe.tva}"><f:converter converterId="javax.faces.Double" /></h:inputText>
				</lv:column>
				<lv:column id="Remise">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Remise}" /></f:facet>
					<h:inputText id="remise" value="#{DATA_ROW.parcoutfixe.remise}"><f:converter converterId="javax.faces.Integer" /></h:inputText>
				</lv:column>
				<lv:column id="Frequence">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Frequence}" /></f:facet>
					<lv:dropDownList id="frequence" value="#{DATA_ROW.frequence}" dataSource="#{parcoutfixeBean.fequences.selectItems}" />
				</lv:column>
				<lv:column id="Nbjours">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Nbjours}" /></f:facet>
					<lv:dropDownList id="nbjours" value="#{DATA_ROW.parcoutfixe.nbjours}" dataSource="#{parcoutfixeBean.nbjoursItems}" />
				</lv:column>
				<lv:column id="Forfaitjour">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Forfaitjour}" /></f:facet>
					<h:inputText id="forfaitjour" value="#{DATA_ROW.forfaitjour}" />
				</lv:column>
				<c:if test="#{parcoutfixeBean.optionTV}">
					<lv:column id="Bouquet">
						<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Bouquet}" /></f:facet>
						<lv:dropDownList id="bouquet" value="#{DATA_ROW.bouquetLibelle}" dataSource="#{parcoutfixeBean.bouquets.selectItems}" />
					</lv:column>
				</c:if>
			</lv:gridView>

			<!-- actions (après la grille : la sélection cochée est lue avant l'action) -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{parcoutfixeBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{parcoutfixeBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{parcoutfixeBean.csvDownload}" />
			</h:panelGroup>
			<ui:include src="/Chambres/assistantRoom.jsp" />
			<h:inputHidden id="scrollTopState" binding="#{parcoutfixeBean.view.scrollTopState}" />
		</h:form>
	</ui:define>
</ui:composition>
