<ui:composition xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<!-- l'arbre des établissements et de leurs niveaux (gauche) : le niveau choisi donne les chambres libres ou occupées selon le bouton -->
	<h:panelGroup id="gauche" layout="block">
		<!-- le bouton de la page (paramètre menu) : chambres libres ou occupées -->
		<f:event type="preRenderView" listener="#{arbreChambresBean.view.ihMenuSelect.setValue(menu)}" />
		<h:inputHidden id="ihMenuSelect" binding="#{arbreChambresBean.view.ihMenuSelect}" />
		<h:commandButton id="btnChaLib" value="#{msg.LIBRES}" action="#{arbreChambresBean.selectRacine}">
			<f:setPropertyActionListener target="#{arbreChambresBean.view.ihMenuSelect.value}" value="btnChaLib" />
		</h:commandButton>
		<h:commandButton id="btnChaOcc" value="#{msg.OCCUPEES}" action="#{arbreChambresBean.selectRacine}">
			<f:setPropertyActionListener target="#{arbreChambresBean.view.ihMenuSelect.value}" value="btnChaOcc" />
		</h:commandButton>
		<lv:treeView id="arbre" binding="#{arbreChambresBean.arbre.tree}" />

		<!-- recherche des chambres libres : libellé et nombre de lits -->
		<h:panelGrid id="rechercheLib" columns="2" style="#{arbreChambresBean.rechercheLibStyle}">
			<h:outputLabel for="rechChambreLib" value="#{msg.ID_ROO_Chambre}" />
			<h:inputText id="rechChambreLib" binding="#{chambresLibresBean.rechercheView.chambre}" />
			<h:outputLabel for="rechLit" value="#{msg.ID_ROO_Lit}" />
			<h:inputText id="rechLit" binding="#{chambresLibresBean.rechercheView.lit}" />
			<h:commandButton id="rechercherLib" value="#{msg.RECHERCHER}" action="#{chambresLibresBean.rechercher}" />
		</h:panelGrid>

		<!-- recherche des chambres occupées : libellé, nom et prénom de l'abonné -->
		<h:panelGrid id="rechercheOcc" columns="2" style="#{arbreChambresBean.rechercheOccStyle}">
			<h:outputLabel for="rechChambreOcc" value="#{msg.ID_ROO_Chambre}" />
			<h:inputText id="rechChambreOcc" binding="#{chambresOccupeBean.view.chambre}" />
			<h:outputLabel for="rechNom" value="#{msg.ID_LIB_abonnes_nom}" />
			<h:inputText id="rechNom" binding="#{chambresOccupeBean.view.nom}" />
			<h:outputLabel for="rechPrenom" value="#{msg.ID_LIB_abonnes_prenom}" />
			<h:inputText id="rechPrenom" binding="#{chambresOccupeBean.view.prenom}" />
			<h:commandButton id="rechercherOcc" value="#{msg.RECHERCHER}" action="#{chambresOccupeBean.rechercher}" />
		</h:panelGrid>
	</h:panelGroup>
</ui:composition>
