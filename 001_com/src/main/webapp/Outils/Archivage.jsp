<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="archivage">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{archivageBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{archivageBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty archivageBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{archivageBean.view.messages}" value="#{archivageBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- les trois bases d'archive : leur libellé (celui de leur ligne General), validé par le bouton de la grille -->
			<lv:gridView id="grid" binding="#{archivageBean.view.grid}" dataSource="#{archivageBean.dataGridArchivage}" pageSize="50"
				rowValueChangeListener="#{archivageBean.rowValueChangeListener}">
				<lv:gridEditing />
				<lv:column id="ArchiveId" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ARCHIVE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.archiveId}" />
				</lv:column>
				<lv:column id="Libelle">
					<f:facet name="header"><h:outputText value="#{msg.LIBELLE}" /></f:facet>
					<h:inputText id="libelle" value="#{DATA_ROW.libelle}" />
				</lv:column>
			</lv:gridView>

			<!-- l'archive dans laquelle on restaure une sauvegarde -->
			<h:inputHidden id="archiveNumeroSelectionne" binding="#{archivageBean.view.archiveNumeroSelectionne}" rendered="false" />
			<h:panelGrid id="choixArchive" columns="3">
				<h:outputLabel for="archiveSelectionnee" value="#{msg.ARCHIVE}" />
				<h:selectOneMenu id="archiveSelectionnee" value="#{archivageBean.view.archiveNumeroSelectionne.value}">
					<f:selectItems value="#{archivageBean.dataGridArchivage}" var="a" itemValue="#{a.numero}" itemLabel="#{a.archiveId}" />
				</h:selectOneMenu>
				<h:commandButton id="ouvrirRestauration" value="#{msg.RESTAURER}"
					action="#{archivageBean.ouvrirArchivageSauvegardeFenetre(null)}" />
			</h:panelGrid>

			<!-- les sauvegardes du répertoire archive de l'application -->
			<lv:dialogWindow id="sauvegardes" binding="#{archivageSauvegardeBean.view.fenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{archivageSauvegardeBean.archiveSelectionnee}" />
				<h:panelGroup id="messagesPanelSauvegardes" layout="block" binding="#{archivageSauvegardeBean.view.messagesPanel}">
					<h:graphicImage id="iconeInfoSauvegardes" binding="#{archivageSauvegardeBean.view.iconeInfo}" url="/resources/images/User24.png" />
					<h:outputText id="messagesSauvegardes" binding="#{archivageSauvegardeBean.view.messages}"
						value="#{archivageSauvegardeBean.view.messageAAfficher}" />
				</h:panelGroup>
				<lv:gridView id="gridSauvegardes" binding="#{archivageSauvegardeBean.view.grid}" dataSource="#{archivageSauvegardeBean.dataGrid}"
					pageSize="50">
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
				<h:inputHidden id="selectionFichier" binding="#{archivageSauvegardeBean.view.selectionFichier}" rendered="false" />
				<h:selectOneMenu id="fichierSelectionne" value="#{archivageSauvegardeBean.view.selectionFichier.value}">
					<f:selectItems value="#{archivageSauvegardeBean.dataGrid}" var="f" itemValue="#{f.fichier}" itemLabel="#{f.fichier}" />
				</h:selectOneMenu>
				<h:commandButton id="restaurer" value="#{msg.RESTAURER}" action="#{archivageSauvegardeBean.restaurer(null)}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{archivageSauvegardeBean.supprimer}" />
			</lv:dialogWindow>

			<!-- déroulement de la restauration -->
			<lv:dialogWindow id="restaurationInfo" binding="#{archivageSauvegardeBean.view.restaurationInfoFenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.RESTAURATION_INFO}" />
				<h:outputText id="infoProcessus" value="#{archivageSauvegardeBean.infoProcessus}" escape="false" />
				<h:outputText id="restaurationTerminee" value="#{archivageSauvegardeBean.isRestaurationArchiveTerminer}" style="display:none;" />
				<h:commandButton id="actualiser" value="#{msg.LIBELLE_BOUTON_ACTUALISER}" action="#{archivageSauvegardeBean.refreshGridArchivage(null)}" />
				<h:commandButton id="afficherLog" value="#{msg.RESTAURATION_AFFICHER_LOG}" action="#{archivageSauvegardeBean.ouvrirLogRestauration(null)}" />
			</lv:dialogWindow>
			<lv:dialogWindow id="restaurationLog" binding="#{archivageSauvegardeBean.view.restaurationLogFenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.RESTAURATION_AFFICHER_LOG}" />
				<h:outputText id="logRestauration" value="#{archivageSauvegardeBean.logRestauration}" escape="false" />
			</lv:dialogWindow>
		</h:form>
	</ui:define>
</ui:composition>
