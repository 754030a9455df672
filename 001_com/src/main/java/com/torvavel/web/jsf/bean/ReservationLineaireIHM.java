/*
 * Wraps one Reservation for a list view and renders the HTML of a selection button for it.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.room.Reservation;

public class ReservationLineaireIHM {

	private Reservation reservation;
	private String boutonSelection;

	public ReservationLineaireIHM() {
		super();
	}

	public ReservationLineaireIHM(Reservation reservation) {
		this.reservation = reservation;
	}

	public Reservation getReservation() {
		return reservation;
	}

	public void setReservation(Reservation reservation) {
		this.reservation = reservation;
	}

	/**
	 * Rebuilds the markup from the reservation's compteur on every call and stores it in
	 * boutonSelection, so a value set through the setter is replaced on the next read. For
	 * compteur 42 the click handler reads
	 * setInputHiddenValue('reservationId',42);cocher('reserver');. The mouse handlers swap CSS
	 * classes between the normal, hover and active states. The reservation must be non-null.
	 */
	public String getBoutonSelection() {
		StringBuilder btn = new StringBuilder();

		btn.append(
				"<table border=\"0\" style=\"width:22px;height:22px;margin:0px;padding:0px;\">")
				.append("<tr>")
				.append("<td valign=\"middle\" align=\"center\"")
				.append(" onclick=\"setInputHiddenValue('reservationId',"
						+ reservation.getCompteur() + ");cocher('reserver');\"")
				.append(" class=\"selectBouton\"")
				.append(" onmouseover=\"this.className='selectBoutonHover'\"")
				.append(" onmouseout=\"this.className='selectBouton'\"")
				.append(" onmousedown=\"this.className='selectBoutonActive'\"")
				.append(" onmouseup=\"this.className='selectBoutonHover'\"")
				.append(">&nbsp;&nbsp;").append("</td>").append("</tr>")
				.append("</table>");

		boutonSelection = btn.toString();
		return boutonSelection;
	}

	public void setBoutonSelection(String boutonSelection) {
		this.boutonSelection = boutonSelection;
	}

}
