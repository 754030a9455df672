<!-- Les bornes d'une période (PeriodeController donné par le paramètre periode) : la date, l'heure, les minutes
	et les secondes du début et de la fin. -->
<ui:composition xmlns="http://www.w3.org/1999/xhtml" xmlns:h="http://xmlns.jcp.org/jsf/html"
	xmlns:f="http://xmlns.jcp.org/jsf/core" xmlns:ui="http://xmlns.jcp.org/jsf/facelets"
	xmlns:lv="http://lorvotor.com/faces">
	<h:panelGrid id="#{prefixe}Periode" columns="5">
		<h:outputLabel for="#{prefixe}DateDebut" value="#{msg.DEBUT}" />
		<lv:dateChooser id="#{prefixe}DateDebut" binding="#{periode.dateDebut}" value="#{periode.valueDateDeb}" />
		<h:selectOneMenu id="#{prefixe}HeureDeb" binding="#{periode.heureDeb}" value="#{periode.valueHeureDeb}">
			<f:selectItems value="#{periode.heures}" />
		</h:selectOneMenu>
		<h:selectOneMenu id="#{prefixe}MinutesDeb" binding="#{periode.minutesDeb}" value="#{periode.valueMinutesDeb}">
			<f:selectItems value="#{periode.minutes}" />
		</h:selectOneMenu>
		<h:selectOneMenu id="#{prefixe}SecondesDeb" binding="#{periode.secondesDeb}" value="#{periode.valueSecondesDeb}">
			<f:selectItems value="#{periode.secondes}" />
		</h:selectOneMenu>
		<h:outputLabel for="#{prefixe}DateFin" value="#{msg.FIN}" />
		<lv:dateChooser id="#{prefixe}DateFin" binding="#{periode.dateFin}" value="#{periode.valueDateFin}" />
		<h:selectOneMenu id="#{prefixe}HeureFin" binding="#{periode.heureFin}" value="#{periode.valueHeureFin}">
			<f:selectItems value="#{periode.heures}" />
		</h:selectOneMenu>
		<h:selectOneMenu id="#{prefixe}MinutesFin" binding="#{periode.minutesFin}" value="#{periode.valueMinutesFin}">
			<f:selectItems value="#{periode.minutes}" />
		</h:selectOneMenu>
		<h:selectOneMenu id="#{prefixe}SecondesFin" binding="#{periode.secondesFin}" value="#{periode.valueSecondesFin}">
			<f:selectItems value="#{periode.secondes}" />
		</h:selectOneMenu>
	</h:panelGrid>
</ui:composition>
