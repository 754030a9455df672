<ui:composition xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<!-- l'arbre des établissements et de leurs niveaux (gauche) : le niveau choisi donne les cabines libres ou occupées selon le bouton -->
	<h:panelGroup id="gauche" layout="block">
		<!-- le bouton de la page (paramètre menu) : cabines libres ou occupées -->
		<f:event type="preRenderView" listener="#{arbreCabinesBean.view.ihMenuSelect.setValue(menu)}" />
		<h:inputHidden id="ihMenuSelect" binding="#{arbreCabinesBean.view.ihMenuSelect}" />
		<h:commandButton id="btnCabLib" value="#{msg.LIBRES}" action="#{arbreCabinesBean.selectRacine}">
			<f:setPropertyActionListener target="#{arbreCabinesBean.view.ihMenuSelect.value}" value="btnCabLib" />
		</h:commandButton>
		<h:commandButton id="btnCabOcc" value="#{msg.OCCUPEES}" action="#{arbreCabinesBean.selectRacine}">
			<f:setPropertyActionListener target="#{arbreCabinesBean.view.ihMenuSelect.value}" value="btnCabOcc" />
		</h:commandButton>
		<lv:treeView id="arbre" binding="#{arbreCabinesBean.arbre.tree}" />

		<!-- recherche des cabines libres : libellé et nombre de lits -->
		<h:panelGrid id="rechercheLib" columns="2" style="#{arbreCabinesBean.rechercheLibStyle}">
			<h:outputLabel for="rechChambreLib" value="#{msg.ID_ROO_Chambre}" />
			<h:inputText id="rechChambreLib" binding="#{cabinesLibresBean.rechercheView.chambre}" />
			<h:outputLabel for="rechLit" value="#{msg.ID_ROO_Lit}" />
			<h:inputText id="rechLit" binding="#{cabinesLibresBean.rechercheView.lit}" />
			<h:commandButton id="rechercherLib" value="#{msg.RECHERCHER}" action="#{cabinesLibresBean.rechercher}" />
		</h:panelGrid>

		<!-- recherche des cabines occupées : libellé, nom et prénom de l'abonné -->
		<h:panelGrid id="rechercheOcc" columns="2" style="#{arbreCabinesBean.rechercheOccStyle}">
			<h:outputLabel for="rechChambreOcc" value="#{msg.ID_ROO_Chambre}" />
			<h:inputText id="rechChambreOcc" binding="#{cabinesOccupeesGridBean.view.chambre}" />
			<h:outputLabel for="rechNom" value="#{msg.ID_LIB_abonnes_nom}" />
			<h:inputText id="rechNom" binding="#{cabinesOccupeesGridBean.view.nom}" />
			<h:outputLabel for="rechPrenom" value="#{msg.ID_LIB_abonnes_prenom}" />
			<h:inputText id="rechPrenom" binding="#{cabinesOccupeesGridBean.view.prenom}" />
			<h:commandButton id="rechercherOcc" value="#{msg.RECHERCHER}" action="#{cabinesOccupeesGridBean.rechercher}" />
		</h:panelGrid>
	</h:panelGroup>
</ui:composition>
