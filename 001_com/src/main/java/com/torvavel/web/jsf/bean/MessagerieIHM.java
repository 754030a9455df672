package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.Paremail;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

public class MessagerieIHM {
	
    /**
     * Builds a fresh Paremail, so the security label reflects that object's default securite code.
     */
    public MessagerieIHM(JsfResourceBundle msg) {
        parEmail = new Paremail();
        String libSec = ListSelectItemsUtil.getSecuriteCnx(msg).getIdValues().get(parEmail.getSecurite());
        this.libSecurite = libSec;
    }
    
    // le mot de passe n'est jamais renvoyé à la vue, seule la saisie est prise en compte
    public String getPwdHide() {
    	return "**********";
    }
    /**
     * The submitted value is written straight into password1. parEmail must be non-null by then.
     */
    public void setPwdHide(String pwdHide) {
    	this.parEmail.setPassword1(pwdHide);
    }
     
	/**
	 * @param p
	 * @param msg
	 */
	public MessagerieIHM(Paremail p, JsfResourceBundle msg) {
		super();
		parEmail = p;
		// This is the same lookup as in the other constructor, so keep both in step.
		String libSec = ListSelectItemsUtil.getSecuriteCnx(msg).getIdValues().get(parEmail.getSecurite());
        this.libSecurite = libSec;
	}
	/**
	 * @return the parEmail
	 */
	public Paremail getParEmail() {
		return parEmail;
	}
	/**
	 * @param parEmail the parEmail to set
	 */
	public void setParEmail(Paremail parEmail) {
		this.parEmail = parEmail;
	}
	
	/**
	 * @return the labelTest
	 */
	public String getLabelTest() {
		return labelTest;
	}

	/**
	 * @param labelTest the labelTest to set
	 */
	public void setLabelTest(String labelTest) {
		this.labelTest = labelTest;
	}

	public boolean getAlarme() {
		return alarme;
	}
	public void setAlarme(boolean alarme) {
		this.alarme = alarme;
	}
	
	
	public String getLibSecurite() {
		return libSecurite;
	}

	public void setLibSecurite(String libSecurite) {
		this.libSecurite = libSecurite;
	}

	private Paremail parEmail;
	private String labelTest = "Test"; 
	private boolean alarme;
	/**
	 * Both constructors replace "n/a" with the lookup result.
	 */
	private String libSecurite = "n/a";

}
