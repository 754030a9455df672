<ui:composition xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<!-- les communications dues de l'abonné, coût TTC (paramètre comBean : le contrôleur) ; plus rien après son départ de la chambre -->
	<h:panelGroup id="communicationsPanel" layout="block">
		<lv:checkBox id="cacheNumero" binding="#{comBean.view.checkBoxCacheNumero}" text="#{msg.ID_ROO_RECEPTION_MASQUER_NUMEROS}"
			valueChangeListener="#{comBean.masquerNumeros}" rendered="#{comBean.maskable}" />
		<lv:gridView id="gridCommunications" binding="#{comBean.view.grid}" dataSource="#{comBean.dataGrid}" pageSize="100"
			rendered="#{not empty comBean.chambreSelected.abonnes}">
			<lv:column id="Date" readOnly="true">
				<f:facet name="header"><h:outputText value="#{msg.ID_LIB_date1}" /></f:facet>
				<h:outputText value="#{DATA_ROW.date1}"><f:convertDateTime pattern="dd/MM/yyyy HH:mm:ss" /></h:outputText>
			</lv:column>
			<lv:column id="Poste" readOnly="true">
				<f:facet name="header"><h:outputText value="#{msg.ID_LIB_postetic}" /></f:facet>
				<h:outputText value="#{DATA_ROW.postetic}" />
			</lv:column>
			<lv:column id="Numero" readOnly="true">
				<f:facet name="header"><h:outputText value="#{msg.ID_LIB_ncomp}" /></f:facet>
				<h:outputText value="#{DATA_ROW.ncomp}" />
			</lv:column>
			<lv:column id="Destination" readOnly="true">
				<f:facet name="header"><h:outputText value="#{msg.ID_LIB_destination}" /></f:facet>
				<h:outputText value="#{DATA_ROW.destination}" />
			</lv:column>
			<lv:column id="Duree" readOnly="true">
				<f:facet name="header"><h:outputText value="#{msg.ID_LIB_dur}" /></f:facet>
				<h:outputText value="#{DATA_ROW.duree}" />
			</lv:column>
			<lv:column id="Cout" readOnly="true">
				<f:facet name="header"><h:outputText value="#{msg.ID_LIB_cout}" /></f:facet>
				<h:outputText value="#{DATA_ROW.coutmaj}"><f:convertNumber type="currency" /></h:outputText>
			</lv:column>
		</lv:gridView>
	</h:panelGroup>
</ui:composition>
