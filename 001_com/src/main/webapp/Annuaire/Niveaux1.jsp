<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<!-- sans source choisie, la liste montre la première source -->
		<f:event type="preRenderView"
			listener="#{niveaux1Bean.view.sources.setValue(empty niveaux1Bean.view.sources.value ? niveaux1Bean.sourcesItems[0].value : niveaux1Bean.view.sources.value)}" />
		<ui:include src="/Annuaire/arbreNiveaux.xhtml" />
		<h:form id="niveaux1">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{niveaux1Bean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{niveaux1Bean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty niveaux1Bean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{niveaux1Bean.view.messages}" value="#{niveaux1Bean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- le domaine et la source dont on voit les niveaux 1 -->
			<h:panelGrid id="filtres" columns="4">
				<h:outputText id="domaine" value="#{niveaux1Bean.libelleDomaine}" />
				<h:outputLabel for="sources" value="#{msg.SOURCEACQ_SOURCE}" />
				<lv:dropDownList id="sources" binding="#{niveaux1Bean.view.sources}" dataSource="#{niveaux1Bean.sourcesItems}"
					valueChangeListener="#{niveaux1Bean.onChangeSource}" />
				<h:commandButton id="afficher" value="#{msg.RECHERCHER}" />
			</h:panelGrid>

			<!-- actions ; les seuils de phreaking et les libellés des niveaux portent sur le niveau 1 choisi -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="ajouter" value="#{msg.LIBELLE_BOUTON_AJOUTER}" action="#{niveaux1Bean.ajouter}" />
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{niveaux1Bean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{niveaux1Bean.csvDownload}" />
				<h:selectOneMenu id="nivSelected" binding="#{niveaux1Bean.view.nivSelected}">
					<f:selectItems value="#{niveaux1Bean.dataGrid}" var="n" itemValue="#{n.idniv1}" itemLabel="#{n.idniv1}-#{n.libelle}" />
				</h:selectOneMenu>
				<h:commandButton id="ouvrirPhreaking" value="#{msg.NIVEAUX_PHREAKING}" action="#{niveaux1Bean.openPhreaking(null)}"
					disabled="#{niveaux1Bean.phreakingDisabled ne ''}" />
				<h:commandButton id="ouvrirLibelles" value="#{msg.NIVEAUX_LIBELLES}" action="#{niveaux1Bean.openLibelles(null)}" />
			</h:panelGroup>

			<!-- les niveaux 1 : libellé et nombre de niveaux modifiables, validés par le bouton de la grille -->
			<lv:gridView id="grid" binding="#{niveaux1Bean.view.grid}" dataSource="#{niveaux1Bean.dataGrid}" pageSize="50"
				rowValueChangeListener="#{niveaux1Bean.rowValueChangeListener}">
				<lv:gridEditing />
				<lv:columnSelectRow id="selection" />
				<lv:column id="Idniv1" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.NIVEAUX_CLE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.idniv1}" />
					<h:inputHidden id="ID_TORVAVEL" value="#{DATA_ROW.idniv1}" />
				</lv:column>
				<lv:column id="Libelle">
					<f:facet name="header"><h:outputText value="#{msg.LIBELLE}" /></f:facet>
					<h:inputText id="libelle" value="#{DATA_ROW.libelle}" />
				</lv:column>
				<lv:column id="Nbniv">
					<f:facet name="header"><h:outputText value="#{msg.NIVEAUX_NOMBRE}" /></f:facet>
					<lv:dropDownList id="nbniv" value="#{DATA_ROW.nbniv}" dataSource="#{niveaux1Bean.list2a9}">
						<f:converter converterId="javax.faces.Integer" />
					</lv:dropDownList>
				</lv:column>
			</lv:gridView>

			<!-- seuils de phreaking du niveau 1 choisi -->
			<lv:dialogWindow id="phreaking" binding="#{niveaux1Bean.view.windowPhreaking}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.NIVEAUX_PHREAKING}" />
				<h:panelGroup id="messagesPanelPhreaking" layout="block">
					<h:graphicImage id="iconeInfoPhreaking" binding="#{niveaux1Bean.iconeInfo}" url="/resources/images/User24.png" />
					<h:outputText id="messagesPhreaking" value="#{niveaux1Bean.message}" />
				</h:panelGroup>
				<h:panelGrid columns="2">
					<h:outputLabel for="phreakingType" value="#{msg.NIVEAUX_PHREAKING_TYPE}" />
					<lv:dropDownList id="phreakingType" binding="#{niveaux1Bean.view.phreakingType}" dataSource="#{niveaux1Bean.comboPhreakingType}" />
					<h:outputLabel for="seuilJour" value="#{msg.NIVEAUX_SEUIL_JOUR}" />
					<h:inputText id="seuilJour" binding="#{niveaux1Bean.view.seuilJour}" />
					<h:outputLabel for="seuilNuit" value="#{msg.NIVEAUX_SEUIL_NUIT}" />
					<h:inputText id="seuilNuit" binding="#{niveaux1Bean.view.seuilNuit}" />
					<h:outputLabel for="seuilFerie" value="#{msg.NIVEAUX_SEUIL_FERIE}" />
					<h:inputText id="seuilFerie" binding="#{niveaux1Bean.view.seuilFerie}" />
					<h:outputLabel for="heureDeb" value="#{msg.NIVEAUX_DEBUT_JOUR}" />
					<h:panelGroup>
						<lv:dropDownList id="heureDeb" binding="#{niveaux1Bean.view.heureDeb}" dataSource="#{niveaux1Bean.heures}" />
						<lv:dropDownList id="minutesDeb" binding="#{niveaux1Bean.view.minutesDeb}" dataSource="#{niveaux1Bean.minutes}" />
					</h:panelGroup>
					<h:outputLabel for="heureFin" value="#{msg.NIVEAUX_FIN_JOUR}" />
					<h:panelGroup>
						<lv:dropDownList id="heureFin" binding="#{niveaux1Bean.view.heureFin}" dataSource="#{niveaux1Bean.heures}" />
						<lv:dropDownList id="minutesFin" binding="#{niveaux1Bean.view.minutesFin}" dataSource="#{niveaux1Bean.minutes}" />
					</h:panelGroup>
				</h:panelGrid>
				<h:commandButton id="validerPhreaking" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{niveaux1Bean.validerPhreaking(null)}" />
				<h:commandButton id="reinitPhreaking" value="#{msg.NIVEAUX_PHREAKING_REINIT}" action="#{niveaux1Bean.reinitPhreakingTable(null)}" />
			</lv:dialogWindow>

			<!-- libellés des niveaux 1 à 9 du niveau 1 choisi, jusqu'à son nombre de niveaux -->
			<lv:dialogWindow id="libelles" binding="#{niveaux1Bean.view.windowLibelles}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.NIVEAUX_LIBELLES}" />
				<h:panelGrid columns="2">
					<h:outputLabel for="libelle1" value="#{msg.NIVEAUX_NIVEAU} 1" />
					<h:inputText id="libelle1" binding="#{niveaux1Bean.view.libelle1}" disabled="#{niveaux1Bean.niveau1Disable}" />
					<h:outputLabel for="libelle2" value="#{msg.NIVEAUX_NIVEAU} 2" />
					<h:inputText id="libelle2" binding="#{niveaux1Bean.view.libelle2}" disabled="#{niveaux1Bean.niveau2Disable}" />
					<h:outputLabel for="libelle3" value="#{msg.NIVEAUX_NIVEAU} 3" />
					<h:inputText id="libelle3" binding="#{niveaux1Bean.view.libelle3}" disabled="#{niveaux1Bean.niveau3Disable}" />
					<h:outputLabel for="libelle4" value="#{msg.NIVEAUX_NIVEAU} 4" />
					<h:inputText id="libelle4" binding="#{niveaux1Bean.view.libelle4}" disabled="#{niveaux1Bean.niveau4Disable}" />
					<h:outputLabel for="libelle5" value="#{msg.NIVEAUX_NIVEAU} 5" />
					<h:inputText id="libelle5" binding="#{niveaux1Bean.view.libelle5}" disabled="#{niveaux1Bean.niveau5Disable}" />
					<h:outputLabel for="libelle6" value="#{msg.NIVEAUX_NIVEAU} 6" />
					<h:inputText id="libelle6" binding="#{niveaux1Bean.view.libelle6}" disabled="#{niveaux1Bean.niveau6Disable}" />
					<h:outputLabel for="libelle7" value="#{msg.NIVEAUX_NIVEAU} 7" />
					<h:inputText id="libelle7" binding="#{niveaux1Bean.view.libelle7}" disabled="#{niveaux1Bean.niveau7Disable}" />
					<h:outputLabel for="libelle8" value="#{msg.NIVEAUX_NIVEAU} 8" />
					<h:inputText id="libelle8" binding="#{niveaux1Bean.view.libelle8}" disabled="#{niveaux1Bean.niveau8Disable}" />
					<h:outputLabel for="libelle9" value="#{msg.NIVEAUX_NIVEAU} 9" />
					<h:inputText id="libelle9" binding="#{niveaux1Bean.view.libelle9}" disabled="#{niveaux1Bean.niveau9Disable}" />
				</h:panelGrid>
				<h:commandButton id="validerLibelles" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{niveaux1Bean.validerLibelles(null)}" />
			</lv:dialogWindow>
		</h:form>
	</ui:define>
</ui:composition>
