package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.Motpasse;

public class MotpasseIHM {
	
	private  int compteur;
	private Motpasse motpasse;
	private boolean disabled;
	private String  disabledButton ="";
	
	 
	/**
	 * @param m
	 * @param index
	 * @param isDisabled
	 */
	public MotpasseIHM(Motpasse m,int index,boolean isDisabled) {
		this.motpasse = m;
		// compteur is a copy taken here, and setMotpasse does not refresh it.
		this.compteur=m.getCompteur();
		this.disabled = isDisabled;
		
		if (this.disabled) {
		    // This attribute text is inlined into the button markup. Calling setDisabled later
		    // does not update it.
		    this.disabledButton = "disabled='disabled'";
		}else {
		    this.disabledButton = "";
		}
	}
	
	

	/**
	 * @return the motpasse
	 */
	public Motpasse getMotpasse() {
		return motpasse;
	}



	/**
	 * @param motpasse the motpasse to set
	 */
	public void setMotpasse(Motpasse motpasse) {
		this.motpasse = motpasse;
	}
	
	public  String getSecretPWD() { return "**********"; }
	/**
	 * The submitted value replaces userpasse, while the getter only ever returns the mask.
	 * motpasse must be non-null.
	 */
	public  void setSecretPWD(String pwd) { motpasse.setUserpasse(pwd); }
	
	/**
	 * @return the compteur
	 */
	public int getCompteur() {
		return compteur;
	}


	/**
	 * @param index the compteur to set
	 */
	public void setCompteur(int index) {
		this.compteur = index;
	}



	/**
	 * @return the disabledButton
	 */
	public String getDisabledButton() {
		return disabledButton;
	}



	/**
	 * @param disabledButton the disabledButton to set
	 */
	public void setDisabledButton(String disabledButton) {
		this.disabledButton = disabledButton;
	}
	
	
	
	/**
	 * @return the disabled
	 */
	public boolean getDisabled() {
		return disabled;
	}

	public boolean isDisabled() {
		return disabled;
	}
	/**
	 * @param disabled the disabled to set
	 */
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

}
