<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces" xmlns:t="http://myfaces.apache.org/tomahawk">
	<ui:define name="contenu">
		<!-- multipart : la fenêtre d'importation téléverse un fichier de format -->
		<h:form id="formats" enctype="multipart/form-data">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{formatsBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{formatsBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty formatsBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{formatsBean.view.messages}" value="#{formatsBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- recherche sur un champ du format, section affichée -->
			<h:panelGrid id="filtres" columns="6">
				<h:selectOneMenu id="rechercheChamp" binding="#{formatsBean.view.rechercheChamp}">
					<f:selectItem itemValue="type1" itemLabel="#{msg.ID_LIB_abonnes_etype}" />
					<f:selectItem itemValue="numtype" itemLabel="#{msg.FORMATS_COL_NUMTYPE}" />
				</h:selectOneMenu>
				<h:inputText id="rechercheValeur" binding="#{formatsBean.view.rechercheValeur}" />
				<h:commandButton id="rechercher" value="#{msg.RECHERCHER}" action="#{formatsBean.rechercher(null)}" />
				<h:outputLabel for="section" value="#{msg.FORMATS_SECTION}" />
				<lv:dropDownList id="section" binding="#{formatsBean.view.section}" dataSource="#{formatsBean.sectionItems}"
					value="#{formatsBean.section}" valueChangeListener="#{formatsBean.onChangeSection}" />
				<h:commandButton id="afficher" value="#{msg.LIBELLE_BOUTON_AFFICHER}" />
			</h:panelGrid>

			<!-- actions -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{formatsBean.ajouter}" />
				<h:commandButton id="dupliquer" value="#{msg.FORMATS_BOUTON_DUPLIQUER}" action="#{formatsBean.dupliquer(null)}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{formatsBean.supprimer}" />
				<h:commandButton id="exporterFichier" value="#{msg.FORMATS_BOUTON_EXPORTER}" action="#{formatsBean.exporter(null)}" />
				<h:commandButton id="importer" value="#{msg.FORMATS_BOUTON_IMPORTER}" action="#{formatsBean.ouvrirImporterFenetre(null)}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{formatsBean.csvDownload}" />
			</h:panelGroup>

			<!-- les formats : type, type de ticket et champs de la section choisie, validés par le bouton de la grille -->
			<lv:gridView id="grid" binding="#{formatsBean.view.grid}" dataSource="#{formatsBean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{formatsBean.rowValueChangeListener}">
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Numtype" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.FORMATS_COL_NUMTYPE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.numtype}" />
				</lv:column>
				<lv:column id="Type1">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_abonnes_etype}" /></f:facet>
					<h:inputText id="type1" value="#{DATA_ROW.type1}" />
				</lv:column>
				<lv:column id="Ticspeclib">
					<f:facet name="header"><h:outputText value="#{msg.FORMATS_COL_TICSPEC}" /></f:facet>
					<lv:dropDownList id="ticspeclib" value="#{DATA_ROW.ticspeclib}" dataSource="#{formatsBean.ticspecData}" />
				</lv:column>
				<lv:column id="Position1">
					<f:facet name="header"><h:outputText value="#{msg.SCRIPT_COL_POSITION}" rendered="#{formatsBean.sectionControle}" /></f:facet>
					<h:inputText id="position1" value="#{DATA_ROW.position1}" rendered="#{formatsBean.sectionControle}">
						<f:converter converterId="javax.faces.Integer" />
					</h:inputText>
				</lv:column>
				<lv:column id="Long1">
					<f:facet name="header"><h:outputText value="#{msg.SCRIPT_COL_LONGUEUR}" rendered="#{formatsBean.sectionControle}" /></f:facet>
					<h:inputText id="long1" value="#{DATA_ROW.long1}" rendered="#{formatsBean.sectionControle}">
						<f:converter converterId="javax.faces.Integer" />
					</h:inputText>
				</lv:column>
			</lv:gridView>
			<h:inputHidden id="scrollTopState" binding="#{formatsBean.view.scrollTopState}" />

			<!-- importation sur le format choisi (ou en nouveau format) : un fichier du répertoire
				scripts/format-ticket de l'application, ou un fichier téléversé -->
			<lv:dialogWindow id="fenetreImport" binding="#{formatsBean.viewImport.fenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.FORMATS_BOUTON_IMPORTER}" />
				<h:panelGroup id="messagesPanelImport" layout="block" binding="#{formatsBean.viewImport.messagesPanel}">
					<h:graphicImage id="iconeInfoImport" binding="#{formatsBean.viewImport.iconeInfo}" url="/resources/images/User24.png"
						rendered="#{not empty formatsBean.viewImport.messageAAfficher}" />
					<h:outputText id="messagesImport" binding="#{formatsBean.viewImport.messages}"
						value="#{formatsBean.viewImport.messageAAfficher}" />
				</h:panelGroup>
				<h:panelGrid columns="2">
					<h:selectManyListbox id="listeImportReseau" binding="#{formatsBean.viewImport.listeImportReseau}" size="8">
						<f:selectItems value="#{formatsBean.listeImportReseauData}" />
					</h:selectManyListbox>
					<h:commandButton id="importerReseau" value="#{msg.FORMATS_BOUTON_IMPORTER}" action="#{formatsBean.importer(null)}" />
					<t:inputFileUpload id="fichier" value="#{formatsBean.viewImport.uploadedFile}" />
					<h:commandButton id="televerser" value="#{msg.FORMATS_BOUTON_TELEVERSER}" action="#{formatsBean.upload}" />
				</h:panelGrid>
			</lv:dialogWindow>
		</h:form>
	</ui:define>
</ui:composition>
