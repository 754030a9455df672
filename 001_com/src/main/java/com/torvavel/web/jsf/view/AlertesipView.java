package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.DateChooser;
import com.lorvotor.faces.input.component.html.HtmlDropDownList;

/**
 * Binds the surveillance list and two date pickers; the dates are stored independently, with no
 * check that dateDebut comes before dateFin.
 */
public class AlertesipView extends AbstractViewGrid{
	
	/**
	 * HtmlDropDownList here, unlike the DropDownList type used in other views.
	 */
	private HtmlDropDownList surveillance;
	private DateChooser dateDebut;
	private DateChooser dateFin;
	
	/**
	 * @return the surveillance
	 */
	public HtmlDropDownList getSurveillance() {
		return surveillance;
	}
	/**
	 * @param surveillance the surveillance to set
	 */
	public void setSurveillance(HtmlDropDownList surveillance) {
		this.surveillance = surveillance;
	}
	/**
	 * @return the dateDebut
	 */
	public DateChooser getDateDebut() {
		return dateDebut;
	}
	/**
	 * @param dateDebut the dateDebut to set
	 */
	public void setDateDebut(DateChooser dateDebut) {
		this.dateDebut = dateDebut;
	}
	/**
	 * @return the dateFin
	 */
	public DateChooser getDateFin() {
		return dateFin;
	}
	/**
	 * @param dateFin the dateFin to set
	 */
	public void setDateFin(DateChooser dateFin) {
		this.dateFin = dateFin;
	}
	
	
	
}
