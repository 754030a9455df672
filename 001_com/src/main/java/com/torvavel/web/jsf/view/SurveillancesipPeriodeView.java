/*
 * Holds bindings for one dialog window, seven day checkboxes and two select-one menus, each
 * exposed as a getter and setter pair on top of AbstractViewGrid. It uses the same day-checkbox
 * fields as SourceacqView but has no refresh helper, so nothing here registers them for refresh.
 * No method in this class reads the components' values; callers get the components and read them
 * directly.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.html.HtmlCheckBox;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.html.HtmlSelectOneMenu;

public class SurveillancesipPeriodeView extends AbstractViewGrid{
	private HtmlDialogWindow fenetre;
	/**
	 * The seven checkboxes are independent fields with no collection grouping them, so code that
	 * walks the days must name each one.
	 */
	private HtmlCheckBox lundi;
	private HtmlCheckBox mardi;
	private HtmlCheckBox mercredi;
	private HtmlCheckBox jeudi;
	private HtmlCheckBox vendredi;
	private HtmlCheckBox samedi;
	private HtmlCheckBox dimanche;
	/**
	 * heureDeb and heureFin are stored only as component references; this class never reads or
	 * compares their selected values.
	 */
	private HtmlSelectOneMenu heureDeb;
	private HtmlSelectOneMenu heureFin;
	
	public HtmlDialogWindow getFenetre() {
		return fenetre;
	}
	public void setFenetre(HtmlDialogWindow fenetre) {
		this.fenetre = fenetre;
	}
	public HtmlCheckBox getLundi() {
		return lundi;
	}
	public void setLundi(HtmlCheckBox lundi) {
		this.lundi = lundi;
	}
	public HtmlCheckBox getMardi() {
		return mardi;
	}
	public void setMardi(HtmlCheckBox mardi) {
		this.mardi = mardi;
	}
	public HtmlCheckBox getMercredi() {
		return mercredi;
	}
	public void setMercredi(HtmlCheckBox mercredi) {
		this.mercredi = mercredi;
	}
	public HtmlCheckBox getJeudi() {
		return jeudi;
	}
	public void setJeudi(HtmlCheckBox jeudi) {
		this.jeudi = jeudi;
	}
	public HtmlCheckBox getVendredi() {
		return vendredi;
	}
	public void setVendredi(HtmlCheckBox vendredi) {
		this.vendredi = vendredi;
	}
	public HtmlCheckBox getSamedi() {
		return samedi;
	}
	public void setSamedi(HtmlCheckBox samedi) {
		this.samedi = samedi;
	}
	public HtmlCheckBox getDimanche() {
		return dimanche;
	}
	public void setDimanche(HtmlCheckBox dimanche) {
		this.dimanche = dimanche;
	}
	public HtmlSelectOneMenu getHeureDeb() {
		return heureDeb;
	}
	public void setHeureDeb(HtmlSelectOneMenu heureDeb) {
		this.heureDeb = heureDeb;
	}
	public HtmlSelectOneMenu getHeureFin() {
		return heureFin;
	}
	public void setHeureFin(HtmlSelectOneMenu heureFin) {
		this.heureFin = heureFin;
	}
}
