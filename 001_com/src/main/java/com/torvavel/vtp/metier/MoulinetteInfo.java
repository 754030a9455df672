/*
 * Plain mutable holder, not a JPA entity, carrying a message, a percentage and an error flag that
 * start as null, 0 and false; no range is enforced on the percentage.
 */
package com.torvavel.vtp.metier;

public class MoulinetteInfo {

	private String message;

	private int progressionEnPourcentage;

	private boolean erreur;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getProgressionEnPourcentage() {
		return progressionEnPourcentage;
	}

	public boolean isErreur() {
		return erreur;
	}

	public void setProgressionEnPourcentage(int progressionEnPourcentage) {
		this.progressionEnPourcentage = progressionEnPourcentage;
	}

	public void setErreur(boolean erreur) {
		this.erreur = erreur;
	}
}
