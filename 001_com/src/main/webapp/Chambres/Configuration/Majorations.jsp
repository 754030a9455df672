<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<!-- sans choix, les listes montrent le premier établissement et les majorations fixes -->
		<f:event type="preRenderView"
			listener="#{majorationBean.view.etablissements.setValue(empty majorationBean.view.etablissements.value ? majorationBean.etablissements[0].value : majorationBean.view.etablissements.value)}" />
		<f:event type="preRenderView"
			listener="#{majorationBean.view.type.setValue(empty majorationBean.view.type.value ? majorationBean.typeMajorations[0].value : majorationBean.view.type.value)}" />
		<h:form id="majorations">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{majorationBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{majorationBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty majorationBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{majorationBean.view.messages}" value="#{majorationBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- l'établissement et le type de majorations (fixes, par jour, ou personnalisées) -->
			<!-- la garde des contrôleurs contre un second changement d'une liste (…Bug) vaut pour une requête : remise à zéro avant la validation -->
			<h:panelGrid id="filtres" columns="5">
				<h:outputLabel for="etablissements" value="#{msg.ID_ROO_Etablissement}" />
				<lv:dropDownList id="etablissements" binding="#{majorationBean.view.etablissements}" dataSource="#{majorationBean.etablissements}"
					valueChangeListener="#{majorationBean.onChangeEtablissement}">
					<f:event type="preValidate" listener="#{majorationBean.view.setEtablissementsBug(null)}" />
				</lv:dropDownList>
				<lv:dropDownList id="type" binding="#{majorationBean.view.type}" dataSource="#{majorationBean.typeMajorations}"
					valueChangeListener="#{majorationBean.onChangeType}">
					<f:event type="preValidate" listener="#{majorationBean.view.setTypeBug(null)}" />
				</lv:dropDownList>
				<h:commandButton id="afficher" value="#{msg.RECHERCHER}" />
			</h:panelGrid>

			<!-- les majorations : libellé (des personnalisées) et coefficient, validés par le bouton de la grille -->
			<lv:gridView id="grid" binding="#{majorationBean.view.grid}" dataSource="#{majorationBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{majorationBean.rowValueChangeListener}">
				<f:facet name="header"><h:outputText value="#{msg.ID_MENU_MAJORATIONS}" /></f:facet>
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Libmajoration">
					<f:facet name="header"><h:outputText value="#{msg.LIBELLE}" /></f:facet>
					<h:inputText id="libmajoration" value="#{DATA_ROW.libmajoration}" disabled="#{majorationBean.libelleModfiable}" />
				</lv:column>
				<lv:column id="Coefficient">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Coefficient}" /></f:facet>
					<h:inputText id="coefficient" value="#{DATA_ROW.coefficient}"><f:converter converterId="javax.faces.Double" /></h:inputText>
				</lv:column>
			</lv:gridView>

			<!-- actions (après la grille : la sélection cochée est lue avant l'action) -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{majorationBean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{majorationBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{majorationBean.csvDownload}" />
			</h:panelGroup>
			<h:inputHidden id="scrollTopState" binding="#{majorationBean.view.scrollTopState}" />
		</h:form>
	</ui:define>
</ui:composition>
