/*
 * Holds the JSF components of one grid screen built on AbstractViewGrid: a dialog window, a hidden
 * input, a select menu and eleven check boxes. The boxes form a group of five (mos, transit,
 * perte, gigue, signal), a matching group of five alerteSiNull boxes, and tous. Each member is a
 * plain getter or setter with no logic, so every getter returns null until its setter has run.
 * Nothing here links tous to the other boxes, or a box to its alerteSiNull partner. Any such rule
 * lives in the code that reads these components.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.CheckBox;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.html.HtmlInputHidden;
import javax.faces.component.html.HtmlSelectOneMenu;

public class SurveillancesipView extends AbstractViewGrid {

	private HtmlDialogWindow indicateurFenetre;

	/**
	 * A hidden input's value is posted back with the form but not shown, so this one can carry
	 * surveillancesipCompteur between requests.
	 */
	private HtmlInputHidden surveillancesipCompteur;

	/**
	 * The box named tous is stored like the others. Selecting it changes no other box unless
	 * outside code does so.
	 */
	private CheckBox tous;

	private CheckBox mos;

	private CheckBox transit;

	private CheckBox perte;

	private CheckBox gigue;

	private CheckBox signal;

	/**
	 * First of five alerteSiNull boxes. Each pairs with the box of the same suffix (mos, transit,
	 * perte, gigue, signal), but the pairing is only by name.
	 */
	private CheckBox alerteSiNullMos;

	private CheckBox alerteSiNullTransit;

	private CheckBox alerteSiNullPerte;

	private CheckBox alerteSiNullGigue;

	private CheckBox alerteSiNullSignal;

	/**
	 * The only single-choice control here. Its selected value is read through getValue on the
	 * component.
	 */
	private HtmlSelectOneMenu seuil;

	public HtmlInputHidden getSurveillancesipCompteur() {
		return surveillancesipCompteur;
	}

	public void setSurveillancesipCompteur(
			HtmlInputHidden surveillancesipCompteur) {
		this.surveillancesipCompteur = surveillancesipCompteur;
	}

	public CheckBox getMos() {
		return mos;
	}

	public void setMos(CheckBox mos) {
		this.mos = mos;
	}

	public CheckBox getTransit() {
		return transit;
	}

	public void setTransit(CheckBox transit) {
		this.transit = transit;
	}

	public CheckBox getPerte() {
		return perte;
	}

	public void setPerte(CheckBox perte) {
		this.perte = perte;
	}

	public CheckBox getGigue() {
		return gigue;
	}

	public void setGigue(CheckBox gigue) {
		this.gigue = gigue;
	}

	public CheckBox getSignal() {
		return signal;
	}

	public void setSignal(CheckBox signal) {
		this.signal = signal;
	}

	public HtmlDialogWindow getIndicateurFenetre() {
		return indicateurFenetre;
	}

	public void setIndicateurFenetre(HtmlDialogWindow indicateurFenetre) {
		this.indicateurFenetre = indicateurFenetre;
	}

	public CheckBox getTous() {
		return tous;
	}

	public void setTous(CheckBox tous) {
		this.tous = tous;
	}

	public HtmlSelectOneMenu getSeuil() {
		return seuil;
	}

	public void setSeuil(HtmlSelectOneMenu seuil) {
		this.seuil = seuil;
	}

	public CheckBox getAlerteSiNullMos() {
		return alerteSiNullMos;
	}

	public void setAlerteSiNullMos(CheckBox alerteSiNullMos) {
		this.alerteSiNullMos = alerteSiNullMos;
	}

	public CheckBox getAlerteSiNullTransit() {
		return alerteSiNullTransit;
	}

	public void setAlerteSiNullTransit(CheckBox alerteSiNullTransit) {
		this.alerteSiNullTransit = alerteSiNullTransit;
	}

	public CheckBox getAlerteSiNullPerte() {
		return alerteSiNullPerte;
	}

	public void setAlerteSiNullPerte(CheckBox alerteSiNullPerte) {
		this.alerteSiNullPerte = alerteSiNullPerte;
	}

	public CheckBox getAlerteSiNullGigue() {
		return alerteSiNullGigue;
	}

	public void setAlerteSiNullGigue(CheckBox alerteSiNullGigue) {
		this.alerteSiNullGigue = alerteSiNullGigue;
	}

	public CheckBox getAlerteSiNullSignal() {
		return alerteSiNullSignal;
	}

	public void setAlerteSiNullSignal(CheckBox alerteSiNullSignal) {
		this.alerteSiNullSignal = alerteSiNullSignal;
	}
}
