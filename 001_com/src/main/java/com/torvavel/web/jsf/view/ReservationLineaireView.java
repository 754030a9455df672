/*
 * Extends the grid view with a dialog window, a hidden input named reservationId, a text input
 * named rechNom and a CheckBox named autreReservation. Each is exposed through a plain getter and
 * setter. Nothing is created here, so every field is null until its setter is called.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.CheckBox;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.html.HtmlInputHidden;
import javax.faces.component.html.HtmlInputText;

/**
 * Vue spécifique aux fenetre de réservations
 * 
 *
 */

public class ReservationLineaireView extends AbstractViewGrid {

//	----------------------------------------------------
//	-- Champs View
//	----------------------------------------------------
	
	private HtmlDialogWindow fenetre;
	/**
	 * reservationId is an HtmlInputHidden. Under standard JSF it renders as a hidden form field,
	 * so its value goes back with each submit without being shown to the user.
	 */
	private HtmlInputHidden reservationId;
	private HtmlInputText rechNom;
	/**
	 * autreReservation uses the library's CheckBox class, not the HtmlCheckBox used by other views
	 * in this package, so its accessors take and return that type.
	 */
	private CheckBox autreReservation;
	
	
//	----------------------------------------------------
//	--Getters / Setters
//	----------------------------------------------------

	public CheckBox getAutreReservation() {
		return autreReservation;
	}

	public void setAutreReservation(CheckBox autreReservation) {
		this.autreReservation = autreReservation;
	}

	public HtmlDialogWindow getFenetre() {
		return fenetre;
	}

	public void setFenetre(HtmlDialogWindow fenetre) {
		this.fenetre = fenetre;
	}

	public HtmlInputHidden getReservationId() {
		return reservationId;
	}

	public void setReservationId(HtmlInputHidden reservationId) {
		this.reservationId = reservationId;
	}

	public HtmlInputText getRechNom() {
		return rechNom;
	}

	public void setRechNom(HtmlInputText rechNom) {
		this.rechNom = rechNom;
	}
}
