package com.torvavel.web.jsf.bean;

/**
 * Une adresse e-mail d'un profil d'envoi.
 */
public class EmailIHM {

	private String email;

	public EmailIHM(String email) {
		this.email = email;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

}
