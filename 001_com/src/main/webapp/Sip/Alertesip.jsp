<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<ui:define name="contenu">
		<!-- sans surveillance choisie, la liste montre la première -->
		<f:event type="preRenderView"
			listener="#{alertesipBean.view.surveillance.setValue(empty alertesipBean.view.surveillance.value ? alertesipBean.surveillanceItems[0].value : alertesipBean.view.surveillance.value)}" />
		<h:form id="alertesip">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{alertesipBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{alertesipBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty alertesipBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{alertesipBean.view.messages}" value="#{alertesipBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- la surveillance et la période dont on voit les alertes -->
			<h:panelGrid id="filtres" columns="7">
				<h:outputLabel for="surveillance" value="#{msg.ID_LAB_SIP_SURVEILLANCE}" />
				<lv:dropDownList id="surveillance" binding="#{alertesipBean.view.surveillance}" dataSource="#{alertesipBean.surveillanceItems}"
					valueChangeListener="#{alertesipBean.onChangeSurveillancesip}" />
				<h:outputLabel for="dateDebut" value="#{msg.ID_LAB_SIP_DEBUT}" />
				<lv:dateChooser id="dateDebut" binding="#{alertesipBean.view.dateDebut}" />
				<h:outputLabel for="dateFin" value="#{msg.ID_LAB_SIP_FIN}" />
				<lv:dateChooser id="dateFin" binding="#{alertesipBean.view.dateFin}" />
				<h:commandButton id="rechercher" value="#{msg.RECHERCHER}" action="#{alertesipBean.rechercher(null)}" />
			</h:panelGrid>

			<!-- la surveillance : seuils de son profil QoS, indicateurs, période, gestion des alertes, analyse -->
			<h:panelGrid id="surveillanceDetail" columns="2" rendered="#{alertesipBean.surveillancesipIsNull}">
				<h:outputText value="#{msg.ID_LAB_SIP_SEUILS}" />
				<h:outputText id="seuils"
					value="#{msg.MOS} #{alertesipBean.pqosMos}, #{msg.TRANSIT} #{alertesipBean.pqosTransit}, #{msg.GIGUE} #{alertesipBean.pqosGigue}, #{msg.PERTE} #{alertesipBean.pqosPerte}, #{msg.SIGNAL} #{alertesipBean.pqosSignal}" />
				<h:outputText value="#{msg.ID_LAB_SIP_INDICATEURS}" />
				<h:outputText id="indicateurs" value="#{alertesipBean.surveillancesipIndicateur}" />
				<h:outputText value="#{msg.ID_LAB_SIP_PERIODE}" />
				<h:outputText id="periode" value="#{alertesipBean.surveillancesipPeriode}" />
				<h:outputText value="#{msg.ID_LAB_SIP_ALERTES}" />
				<h:outputText id="gestionalerte" value="#{alertesipBean.surveillancesipGestionalerte}" />
				<h:outputText value="#{msg.ID_LIB_ANALYSE_SIP}" />
				<h:outputText id="analyse" value="#{alertesipBean.surveillancesipAnalysesip}" />
			</h:panelGrid>

			<!-- actions -->
			<h:panelGroup id="actions" layout="block">
				<h:commandButton id="supprimer" value="#{msg.LIBELLE_BOUTON_SUPPRIMER}" action="#{alertesipBean.supprimer}" />
				<h:commandButton id="exporter" value="#{msg.LIBELLE_BOUTON_EXPORTER}" actionListener="#{alertesipBean.csvDownload}" />
			</h:panelGroup>

			<!-- les alertes : valeur de chaque indicateur et sa qualité au regard des seuils du profil -->
			<lv:gridView id="grid" binding="#{alertesipBean.view.grid}" dataSource="#{alertesipBean.dataGrid}" pageSize="50">
				<lv:columnSelectRow id="selection" />
				<lv:column id="Date" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.ID_LIB_date1}" /></f:facet>
					<h:outputText value="#{DATA_ROW.date}" />
				</lv:column>
				<lv:column id="Mos" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.MOS}" /></f:facet>
					<h:outputText value="#{DATA_ROW.mos}" escape="false" />
				</lv:column>
				<lv:column id="Transit" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.TRANSIT}" /></f:facet>
					<h:outputText value="#{DATA_ROW.transit}" escape="false" />
				</lv:column>
				<lv:column id="Gigue" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.GIGUE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.gigue}" escape="false" />
				</lv:column>
				<lv:column id="Perte" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.PERTE}" /></f:facet>
					<h:outputText value="#{DATA_ROW.perte}" escape="false" />
				</lv:column>
				<lv:column id="Signal" readOnly="true">
					<f:facet name="header"><h:outputText value="#{msg.SIGNAL}" /></f:facet>
					<h:outputText value="#{DATA_ROW.signal}" escape="false" />
				</lv:column>
			</lv:gridView>
			<h:inputHidden id="scrollTopState" binding="#{alertesipBean.view.scrollTopState}" />
		</h:form>
	</ui:define>
</ui:composition>
