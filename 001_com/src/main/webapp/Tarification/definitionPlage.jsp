<ui:composition template="/Acceuil.jsp" xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets">
	<ui:define name="contenu">
		<h:form id="definitionPlage">
			<!-- zone des messages -->
			<h:panelGroup id="messagesPanel" layout="block" binding="#{definitionPlageBean.view.messagesPanel}">
				<h:graphicImage id="iconeInfo" binding="#{definitionPlageBean.view.iconeInfo}" url="/resources/images/User24.png"
					rendered="#{not empty definitionPlageBean.view.messageAAfficher}" />
				<h:outputText id="messages" binding="#{definitionPlageBean.view.messages}" value="#{definitionPlageBean.view.messageAAfficher}" />
			</h:panelGroup>

			<!-- la table de plages définie (celle du lien de l'écran des tables, ou la première) -->
			<h:panelGrid id="table" columns="2">
				<h:outputLabel for="plages" value="#{msg.ID_MENU_PARPLAGE}" />
				<h:selectOneMenu id="plages" binding="#{definitionPlageBean.view.plages}" value="#{definitionPlageBean.selectedValue}">
					<f:selectItems value="#{definitionPlageBean.plagesItems}" />
				</h:selectOneMenu>
			</h:panelGrid>

			<!-- pour chaque type de jour, trois zones horaires "08h00-11h59" et leur tarif (réduit ou normal) -->
			<h:panelGrid id="zones" columns="4">
				<h:outputText value="" />
				<h:outputText value="#{msg.PLAGE_ZONE} 1" />
				<h:outputText value="#{msg.PLAGE_ZONE} 2" />
				<h:outputText value="#{msg.PLAGE_ZONE} 3" />
				<h:outputText value="#{msg.PLAGE_JOURS_1}" />
				<h:panelGroup>
					<h:inputText id="zone11" binding="#{definitionPlageBean.view.zone11}" value="#{definitionPlageBean.model.zone11}" size="12" />
					<h:selectOneMenu id="tarif11" binding="#{definitionPlageBean.view.tarif11}" value="#{definitionPlageBean.model.typeTarif11}">
						<f:selectItem itemValue="0" itemLabel="#{msg.TARIF_COLUMN_TARIFR}" />
						<f:selectItem itemValue="1" itemLabel="#{msg.TARIF_COLUMN_TARIFN}" />
					</h:selectOneMenu>
				</h:panelGroup>
				<h:panelGroup>
					<h:inputText id="zone12" binding="#{definitionPlageBean.view.zone12}" value="#{definitionPlageBean.model.zone12}" size="12" />
					<h:selectOneMenu id="tarif12" binding="#{definitionPlageBean.view.tarif12}" value="#{definitionPlageBean.model.typeTarif12}">
						<f:selectItem itemValue="0" itemLabel="#{msg.TARIF_COLUMN_TARIFR}" />
						<f:selectItem itemValue="1" itemLabel="#{msg.TARIF_COLUMN_TARIFN}" />
					</h:selectOneMenu>
				</h:panelGroup>
				<h:panelGroup>
					<h:inputText id="zone13" binding="#{definitionPlageBean.view.zone13}" value="#{definitionPlageBean.model.zone13}" size="12" />
					<h:selectOneMenu id="tarif13" binding="#{definitionPlageBean.view.tarif13}" value="#{definitionPlageBean.model.typeTarif13}">
						<f:selectItem itemValue="0" itemLabel="#{msg.TARIF_COLUMN_TARIFR}" />
						<f:selectItem itemValue="1" itemLabel="#{msg.TARIF_COLUMN_TARIFN}" />
					</h:selectOneMenu>
				</h:panelGroup>
				<h:outputText value="#{msg.PLAGE_JOURS_2}" />
				<h:panelGroup>
					<h:inputText id="zone21" binding="#{definitionPlageBean.view.zone21}" value="#{definitionPlageBean.model.zone21}" size="12" />
					<h:selectOneMenu id="tarif21" binding="#{definitionPlageBean.view.tarif21}" value="#{definitionPlageBean.model.typeTarif21}">
						<f:selectItem itemValue="0" itemLabel="#{msg.TARIF_COLUMN_TARIFR}" />
						<f:selectItem itemValue="1" itemLabel="#{msg.TARIF_COLUMN_TARIFN}" />
					</h:selectOneMenu>
				</h:panelGroup>
				<h:panelGroup>
					<h:inputText id="zone22" binding="#{definitionPlageBean.view.zone22}" value="#{definitionPlageBean.model.zone22}" size="12" />
					<h:selectOneMenu id="tarif22" binding="#{definitionPlageBean.view.tarif22}" value="#{definitionPlageBean.model.typeTarif22}">
						<f:selectItem itemValue="0" itemLabel="#{msg.TARIF_COLUMN_TARIFR}" />
						<f:selectItem itemValue="1" itemLabel="#{msg.TARIF_COLUMN_TARIFN}" />
					</h:selectOneMenu>
				</h:panelGroup>
				<h:panelGroup>
					<h:inputText id="zone23" binding="#{definitionPlageBean.view.zone23}" value="#{definitionPlageBean.model.zone23}" size="12" />
					<h:selectOneMenu id="tarif23" binding="#{definitionPlageBean.view.tarif23}" value="#{definitionPlageBean.model.typeTarif23}">
						<f:selectItem itemValue="0" itemLabel="#{msg.TARIF_COLUMN_TARIFR}" />
						<f:selectItem itemValue="1" itemLabel="#{msg.TARIF_COLUMN_TARIFN}" />
					</h:selectOneMenu>
				</h:panelGroup>
				<h:outputText value="#{msg.PLAGE_JOURS_3}" />
				<h:panelGroup>
					<h:inputText id="zone31" binding="#{definitionPlageBean.view.zone31}" value="#{definitionPlageBean.model.zone31}" size="12" />
					<h:selectOneMenu id="tarif31" binding="#{definitionPlageBean.view.tarif31}" value="#{definitionPlageBean.model.typeTarif31}">
						<f:selectItem itemValue="0" itemLabel="#{msg.TARIF_COLUMN_TARIFR}" />
						<f:selectItem itemValue="1" itemLabel="#{msg.TARIF_COLUMN_TARIFN}" />
					</h:selectOneMenu>
				</h:panelGroup>
				<h:panelGroup>
					<h:inputText id="zone32" binding="#{definitionPlageBean.view.zone32}" value="#{definitionPlageBean.model.zone32}" size="12" />
					<h:selectOneMenu id="tarif32" binding="#{definitionPlageBean.view.tarif32}" value="#{definitionPlageBean.model.typeTarif32}">
						<f:selectItem itemValue="0" itemLabel="#{msg.TARIF_COLUMN_TARIFR}" />
						<f:selectItem itemValue="1" itemLabel="#{msg.TARIF_COLUMN_TARIFN}" />
					</h:selectOneMenu>
				</h:panelGroup>
				<h:panelGroup>
					<h:inputText id="zone33" binding="#{definitionPlageBean.view.zone33}" value="#{definitionPlageBean.model.zone33}" size="12" />
					<h:selectOneMenu id="tarif33" binding="#{definitionPlageBean.view.tarif33}" value="#{definitionPlageBean.model.typeTarif33}">
						<f:selectItem itemValue="0" itemLabel="#{msg.TARIF_COLUMN_TARIFR}" />
						<f:selectItem itemValue="1" itemLabel="#{msg.TARIF_COLUMN_TARIFN}" />
					</h:selectOneMenu>
				</h:panelGroup>
			</h:panelGrid>
			<h:commandButton id="valider" value="#{msg.LIBELLE_BOUTON_VALIDER}" action="#{definitionPlageBean.valider(null)}" />
		</h:form>
	</ui:define>
</ui:composition>
