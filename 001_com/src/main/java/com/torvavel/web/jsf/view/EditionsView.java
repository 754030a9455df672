/*
 * Holds the bindings for an edition list screen's filter controls: a type input, two date
 * choosers, a free-text search field and two checkboxes, on top of the grid support inherited from
 * AbstractViewGrid. It has no logic of its own; the page binds each component through its setter,
 * and the backing code reads the values back through the getters.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.CheckBox;
import com.lorvotor.faces.input.component.DateChooser;

import javax.faces.component.UIInput;
import javax.faces.component.html.HtmlInputText;

public class EditionsView extends AbstractViewGrid {

	private UIInput typeEdition;

	private DateChooser dateDebut;

	private DateChooser dateFin;

	private HtmlInputText recherche;

	/**
	 * The two checkboxes are separate components, each with its own getter and setter pair, so the
	 * page binds and reads them independently.
	 */
	private CheckBox chkCacherPublicEditions;
	
	private CheckBox chkCacherPublicEditionsBug;

	public HtmlInputText getRecherche() {
		return recherche;
	}

	public void setRecherche(HtmlInputText recherche) {
		this.recherche = recherche;
	}

	public UIInput getTypeEdition() {
		return typeEdition;
	}

	public void setTypeEdition(UIInput typeEdition) {
		this.typeEdition = typeEdition;
	}

	public DateChooser getDateDebut() {
		return dateDebut;
	}

	public void setDateDebut(DateChooser dateDebut) {
		this.dateDebut = dateDebut;
	}

	public DateChooser getDateFin() {
		return dateFin;
	}

	public void setDateFin(DateChooser dateFin) {
		this.dateFin = dateFin;
	}

	public CheckBox getChkCacherPublicEditions() {
		return chkCacherPublicEditions;
	}

	public void setChkCacherPublicEditions(CheckBox chkCacherPublicEditions) {
		this.chkCacherPublicEditions = chkCacherPublicEditions;
	}

	public CheckBox getChkCacherPublicEditionsBug() {
		return chkCacherPublicEditionsBug;
	}

	public void setChkCacherPublicEditionsBug(CheckBox chkCacherPublicEditionsBug) {
		this.chkCacherPublicEditionsBug = chkCacherPublicEditionsBug;
	}

}
