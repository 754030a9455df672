package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.stats.Emailprofil;

/**
 * Holds an Emailprofil with its display label. This class never derives the label from the email.
 */
public class EmailProfilIHM {
	
	private Emailprofil email;
	
	private String libelleNiveau;

	/**
	 * @return the email
	 */
	public Emailprofil getEmail() {
		return email;
	}

	/**
	 * @param email the email to set
	 */
	public void setEmail(Emailprofil email) {
		this.email = email;
	}

	/**
	 * @return the libelleNiveau
	 */
	public String getLibelleNiveau() {
		return libelleNiveau;
	}

	/**
	 * @param libelleNiveau the libelleNiveau to set
	 */
	public void setLibelleNiveau(String libelleNiveau) {
		this.libelleNiveau = libelleNiveau;
	}

}
