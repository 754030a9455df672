<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<h:form id="cabLib">
			<ui:include src="/Chambres/arbreCabines.jsp">
				<ui:param name="menu" value="btnCabLib" />
			</ui:include>

			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{cabinesLibresBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{cabinesLibresBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty cabinesLibresBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{cabinesLibresBean.view.messages}" value="#{cabinesLibresBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- les cabines libres du niveau choisi dans l'arbre -->
			<lv:gridView id="grid" binding="#{cabinesLibresBean.view.grid}" dataSource="#{cabinesLibresBean.dataGrid}" pageSize="100">
				<f:facet name="header"><h:outputText value="#{msg.LIBRES}" /></f:facet>
				<lv:column id="Cabine" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_ROO_Cabine}" /></f:facet>
					<h:outputText value="#{DATA_ROW.chambre}" />
				</lv:column>
				<lv:column id="Poste" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_abonnes_poste}" /></f:facet>
					<h:outputText value="#{DATA_ROW.poste}" />
				</lv:column>
			</lv:gridView>
			<h:inputHidden id="saveScrollTop" binding="#{cabinesLibresBean.view.saveScrollTop}" />

			<!-- la cabine choisie s'ouvre pour l'appelant (la liste remplace le clic sur la ligne) -->
			<h:inputHidden id="chambreId" binding="#{cabinesLibresBean.view.chambreId}" />
			<h:panelGrid id="choix" columns="3">
				<h:outputLabel for="choixCabine" value="#{msg.ID_ROO_Cabine}" />
				<h:selectOneMenu id="choixCabine" value="#{cabinesLibresBean.view.chambreId.value}">
					<f:selectItems value="#{cabinesLibresBean.dataGrid}" var="c" itemValue="#{c.compteur.toString()}" itemLabel="#{c.chambre}" />
				</h:selectOneMenu>
				<h:commandButton id="choisirCabine" value="#{msg.ID_ROO_RECEPTION_CHOISIR}" action="#{cabinesLibresBean.updaterChambre(null)}" />
			</h:panelGrid>

			<!-- la fiche de l'appelant -->
			<h:panelGrid id="fiche" columns="2">
				<f:facet name="header"><h:outputText value="#{msg.FORMULAIRE_ABONNE} #{cabinesLibresBean.chambre.chambre} #{cabinesLibresBean.formaterChambreService}" /></f:facet>
				<h:outputLabel for="nom" value="#{msg.ID_LIB_abonnes_nom}" />
				<h:inputText id="nom" binding="#{cabinesLibresBean.view.nom}" />
				<h:outputLabel for="prenom" value="#{msg.ID_LIB_abonnes_prenom}" />
				<h:inputText id="prenom" binding="#{cabinesLibresBean.view.prenom}" />
				<h:outputLabel for="genre" value="#{msg.ID_LIB_idgenre}" />
				<lv:dropDownList id="genre" binding="#{cabinesLibresBean.view.genre}" dataSource="#{cabinesLibresBean.model.genreItems}" />
				<h:outputLabel for="langue" value="#{msg.ID_LIB_idlangue}" />
				<lv:dropDownList id="langue" binding="#{cabinesLibresBean.view.langue}" dataSource="#{cabinesLibresBean.model.langueItems}" />
				<h:outputLabel for="datedeb" value="#{msg.ID_ROO_RECEPTION_ARRIVEE}" />
				<lv:dateChooser id="datedeb" binding="#{cabinesLibresBean.view.datedeb}" value="#{cabinesLibresBean.datedeb}"
					converter="#{cabinesLibresBean.myDateChooserConverter}" />
				<h:outputLabel for="datefin" value="#{msg.ID_ROO_RECEPTION_DEPART}" />
				<lv:dateChooser id="datefin" binding="#{cabinesLibresBean.view.datefin}" value="#{cabinesLibresBean.datefin}"
					converter="#{cabinesLibresBean.myDateChooserConverter}" />
				<h:outputLabel for="vip" value="#{msg.ID_ROO_RECEPTION_VIP}" />
				<lv:checkBox id="vip" binding="#{cabinesLibresBean.view.vip}" valueChangeListener="#{cabinesLibresBean.updaterVip}" />
				<h:outputLabel for="notes" value="#{msg.ID_LIB_notes}" />
				<h:inputText id="notes" binding="#{cabinesLibresBean.view.notes}" />
			</h:panelGrid>
			<h:commandButton id="valider" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{cabinesLibresBean.valider(null)}" />
			<h:commandButton id="reinitialiser" value="#{msg.ID_ROO_RECEPTION_REINITIALISER}" action="#{cabinesLibresBean.reinitFormulaire(null)}" />

			<!-- l'ouverture de la cabine : l'acompte de l'appelant -->
			<lv:dialogWindow id="fenetre" binding="#{cabinesLibresBean.view.fenetre}" windowState="hidden">
				<lv:dialogWindowHeader captionText="#{msg.ID_ROO_RECEPTION_ARRIVEE} #{cabinesLibresBean.chambreLib}" />
				<lv:tabView id="onglets" selectTabItemListener="#{cabinesLibresBean.selectTabItemListener}">
					<lv:tabItem id="tiAcompteTel" binding="#{cabinesLibresBean.view.tiAcompteTel}" text="#{msg.ID_ROO_AcompteTel}">
						<ui:include src="/Chambres/acompteTel.jsp">
							<ui:param name="acompteBean" value="#{cabinesLibresBean.acompteTelBean}" />
							<ui:param name="chaLibre" value="false" />
						</ui:include>
					</lv:tabItem>
				</lv:tabView>
			</lv:dialogWindow>
			<lv:dialogWindow id="fenEnAttente" binding="#{cabinesLibresBean.view.fenEnAttente}" windowState="hidden" />
		</h:form>
	</ui:define>
</ui:composition>
