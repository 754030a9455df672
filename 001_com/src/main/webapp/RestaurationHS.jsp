<!DOCTYPE html>
<html xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:lv="http://lorvotor.com/faces">
<f:view locale="#{localeBean.locale}">
<h:head>
	<title>#{msg.ID_TITRE_APPLICATION}</title>
	<link rel="stylesheet" type="text/css" href="/VisualTaxeWeb/resources/css/visualtaxe.css" />
</h:head>
<h:body>
	<!-- restauration de secours, ouverte par la connexion de secours de la page d'erreur -->
	<h:form id="restaurationHS">
		<lv:gridView id="grid" binding="#{restaurationHSBean.view.grid}" dataSource="#{restaurationHSBean.dataGridSchema}" pageSize="50">
			<lv:column id="Base" readOnly="true">
				<f:facet name="header"><h:outputText value="#{msg.OUTILS_BASE}" /></f:facet>
				<h:outputText value="#{DATA_ROW.base}" />
			</lv:column>
		</lv:gridView>
		<h:panelGrid id="choixBase" columns="3">
			<h:outputLabel for="repertoire" value="#{msg.OUTILS_BASE}" />
			<h:selectOneMenu id="repertoire" binding="#{restaurationHSBean.view.repertoire}">
				<f:selectItems value="#{restaurationHSBean.dataGridSchema}" var="b" itemValue="#{b.repertoire}" itemLabel="#{b.base}" />
			</h:selectOneMenu>
			<h:commandButton id="sauvegardes" value="#{restaurationHSBean.model.libelleBouton}"
				action="#{restaurationHSBean.ouvrirRestaurationBaseFenetre(null)}" />
		</h:panelGrid>

		<!-- les sauvegardes de la base choisie -->
		<lv:dialogWindow id="sauvegardesFenetre" binding="#{restaurationHSBean.viewRestauration.restaurationBaseFenetre}" windowState="hidden">
			<lv:dialogWindowHeader captionText="#{restaurationHSBean.libelleBase}" />
			<h:panelGroup id="messagesPanelBase" layout="block" binding="#{restaurationHSBean.viewRestauration.messagesPanel}">
				<h:graphicImage id="iconeInfoBase" binding="#{restaurationHSBean.viewRestauration.iconeInfo}" url="/resources/images/User24.png" />
				<h:outputText id="messagesBase" binding="#{restaurationHSBean.viewRestauration.messages}"
					value="#{restaurationHSBean.viewRestauration.messageAAfficher}" />
			</h:panelGroup>
			<lv:gridView id="gridSauvegardes" binding="#{restaurationHSBean.viewRestauration.grid}"
				dataSource="#{restaurationHSBean.dataGridSauvegarde}" pageSize="50">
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
			<h:selectOneMenu id="fichierSelectionne" binding="#{restaurationHSBean.viewRestauration.selectionFichier}">
				<f:selectItems value="#{restaurationHSBean.dataGridSauvegarde}" var="f" itemValue="#{f.fichier}" itemLabel="#{f.fichier}" />
			</h:selectOneMenu>
			<h:commandButton id="restaurer" value="#{msg.RESTAURER}" action="#{restaurationHSBean.restaurer(null)}" />
		</lv:dialogWindow>

		<!-- déroulement de la restauration -->
		<lv:dialogWindow id="restaurationInfo" binding="#{restaurationHSBean.viewRestauration.restaurationInfoFenetre}" windowState="hidden">
			<lv:dialogWindowHeader captionText="#{msg.RESTAURATION_INFO}" />
			<h:outputText id="libelleRestauration" value="#{restaurationHSBean.libelleRestauration}" />
			<h:outputText id="infoProcessus" value="#{restaurationHSBean.infoProcessus}" escape="false" />
			<h:commandButton id="actualiser" value="#{msg.LIBELLE_BOUTON_ACTUALISER}" />
			<h:commandButton id="afficherLog" value="#{msg.RESTAURATION_AFFICHER_LOG}" action="#{restaurationHSBean.ouvrirLogRestauration(null)}" />
		</lv:dialogWindow>
		<lv:dialogWindow id="restaurationLog" binding="#{restaurationHSBean.view.restaurationLogFenetre}" windowState="hidden">
			<lv:dialogWindowHeader captionText="#{msg.RESTAURATION_AFFICHER_LOG}" />
			<h:outputText id="logRestauration" value="#{restaurationHSBean.logRestauration}" escape="false" />
		</lv:dialogWindow>
		<a href="/VisualTaxeWeb/faces/login.jsp">#{msg.ID_RECONNEXION}</a>
	</h:form>
</h:body>
</f:view>
</html>
