<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces" xmlns:t="http://myfaces.apache.org/tomahawk">
	<ui:define name="contenu">
		<h:form id="restauration">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{restaurationBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{restaurationBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty restaurationBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{restaurationBean.view.messages}" value="#{restaurationBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- les bases et le répertoire de leurs sauvegardes -->
			<lv:gridView id="grid" binding="#{restaurationBean.view.grid}" dataSource="#{restaurationBean.dataGrid}" pageSize="50">
				<lv:column id="Base" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.OUTILS_BASE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.base}" />
				</lv:column>
			</lv:gridView>
			<h:panelGrid id="choixBase" columns="3">
				<h:outputLabel for="repertoire" value="#{msg.OUTILS_BASE}" />
				<h:selectOneMenu id="repertoire" binding="#{restaurationBean.view.repertoire}">
					<f:selectItems value="#{restaurationBean.dataGrid}" var="b" itemValue="#{b.repertoire}" itemLabel="#{b.base}" />
				</h:selectOneMenu>
				<h:commandButton id="sauvegardes" value="#{msg.PARCOURIR_SAUVEGARDE}"
					action="#{restaurationBean.ouvrirRestaurationBaseFenetre(null)}" />
			</h:panelGrid>

			<!-- les sauvegardes de la base choisie : restauration, téléchargement, suppression, import d'un fichier -->
			<lv:dialogWindow id="sauvegardesFenetre" binding="#{restaurationBaseBean.view.restaurationBaseFenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{restaurationBaseBean.libelleBase}" />
				<h:panelGroup id="messagesPanelBase" layout="block" binding="#{restaurationBaseBean.view.messagesPanel}">
					<h:graphicImage id="iconeInfoBase" binding="#{restaurationBaseBean.view.iconeInfo}" url="/resources/images/User24.png" />
					<h:outputText id="messagesBase" binding="#{restaurationBaseBean.view.messages}"
						value="#{restaurationBaseBean.view.messageAAfficher}" />
				</h:panelGroup>
				<lv:gridView id="gridSauvegardes" binding="#{restaurationBaseBean.view.grid}" dataSource="#{restaurationBaseBean.dataGrid}"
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
				<h:commandButton id="telecharger" value="#{msg.OUTILS_TELECHARGER}" action="#{restaurationBaseBean.telecharger2(null)}" />
				<a id="lienTelechargement" href="/VisualTaxeWeb/dwdFichiers">#{msg.OUTILS_TELECHARGER}</a>
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{restaurationBaseBean.supprimer}" />
				<h:commandButton id="importer" value="#{msg.OUTILS_IMPORTER}" action="#{restaurationBean.ouvrirImportFenetre(null)}" />
				<h:panelGrid columns="2">
					<h:selectOneMenu id="fichierSelectionne" binding="#{restaurationBaseBean.view.selectionFichier}">
						<f:selectItems value="#{restaurationBaseBean.dataGrid}" var="f" itemValue="#{f.fichier}" itemLabel="#{f.fichier}" />
					</h:selectOneMenu>
					<lv:checkBox id="redemarrerProcessus" binding="#{restaurationBaseBean.view.redemarrerProcessus}" checked="true"
						text="#{msg.PROCESSUS_INFO_REDEMARRAGE}" />
				</h:panelGrid>
				<h:commandButton id="restaurer" value="#{msg.RESTAURER}" action="#{restaurationBaseBean.restaurer(null)}" />
			</lv:dialogWindow>

			<!-- déroulement de la restauration -->
			<lv:dialogWindow id="restaurationInfo" binding="#{restaurationBaseBean.view.restaurationInfoFenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.RESTAURATION_INFO}" />
				<h:outputText id="infoProcessus" value="#{restaurationBaseBean.infoProcessus}" escape="false" />
				<h:commandButton id="actualiser" value="#{msg.LIBELLE_BOUTON_ACTUALISER}" />
				<h:commandButton id="afficherLog" value="#{msg.RESTAURATION_AFFICHER_LOG}" action="#{restaurationBaseBean.ouvrirLogRestauration(null)}" />
			</lv:dialogWindow>
			<lv:dialogWindow id="restaurationLog" binding="#{restaurationBaseBean.view.restaurationLogFenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.RESTAURATION_AFFICHER_LOG}" />
				<h:outputText id="logRestauration" value="#{restaurationBaseBean.logRestauration}" escape="false" />
			</lv:dialogWindow>

			<!-- mise à jour des bases restaurées d'une version antérieure : versions et avancement -->
			<lv:dialogWindow id="moulinette" binding="#{moulinetteBaseBean.view.fenetre}" windowState="#{moulinetteBaseBean.statusFenetre}">
				<lv:dialogWindowHeader captionText="#{msg.RESTAURATION_MAJ_BASES}" />
				<h:panelGrid id="versions" columns="2">
					<h:outputText value="#{msg.BASES_COMMUNICATION}" />
					<h:outputText id="versionStats" value="#{moulinetteBaseBean.infoVersionVtpStats}" escape="false" />
					<h:outputText value="#{msg.BASES_PARAMETRAGE}" />
					<h:outputText id="versionConfig" value="#{moulinetteBaseBean.infoVersionVtpConfig}" escape="false" />
					<h:outputText value="#{msg.BASES_CHAMBRES}" />
					<h:outputText id="versionRoom" value="#{moulinetteBaseBean.infoVersionVtpRoom}" escape="false" />
				</h:panelGrid>
				<h:outputText id="infoMoulinette" value="#{moulinetteBaseBean.infoMoulinette}" escape="false" />
			</lv:dialogWindow>
		</h:form>
		<h:form id="restaurationImport" enctype="multipart/form-data">
			<!-- import d'un fichier de sauvegarde (.bak, .backup) dans le répertoire de la base choisie -->
			<lv:dialogWindow id="importFenetre" binding="#{restaurationBaseBean.viewImport.fenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.OUTILS_IMPORTER}" />
				<h:panelGroup id="messagesPanelImport" layout="block" binding="#{restaurationBaseBean.viewImport.messagesPanel}">
					<h:graphicImage id="iconeInfoImport" binding="#{restaurationBaseBean.viewImport.iconeInfo}" url="/resources/images/User24.png" />
					<h:outputText id="messagesImport" binding="#{restaurationBaseBean.viewImport.messages}"
							value="#{restaurationBaseBean.viewImport.messageAAfficher}" />
				</h:panelGroup>
				<t:inputFileUpload id="fichierImport" value="#{restaurationBaseBean.viewImport.uploadedFile}" storage="file" />
				<h:commandButton id="envoyer" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{restaurationBaseBean.upload}" />
			</lv:dialogWindow>
		</h:form>
	</ui:define>
</ui:composition>
