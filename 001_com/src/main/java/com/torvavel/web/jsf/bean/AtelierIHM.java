/*
 * Holds one condition row made of four free strings (condition, champs, operateur and valeur) plus
 * a field size.
 */
package com.torvavel.web.jsf.bean;

public class AtelierIHM {

	private String condition;
	private String champs;
	private String operateur;
	private String valeur;
	/**
	 * Starts at 3 under both constructors; only setTailleChamp changes it.
	 */
	private int  tailleChamp = 3;

	/**
	 * Leaves all four strings null until they are set.
	 */
	public AtelierIHM() {
		
	}
	
	public AtelierIHM(String condition,String champs,String operateur,String valeur) {
		this.condition = condition;
		this.champs = champs;
		this.operateur = operateur;
		this.valeur = valeur;
	}
	
	public String getCondition() {
		return condition;
	}
	
	public void setCondition(String condition) {
		this.condition = condition;
	}
	
	public String getChamps() {
		return champs;
	}
	
	public void setChamps(String champs) {
		this.champs = champs;
	}
	
	public String getOperateur() {
		return operateur;
	}
	
	public void setOperateur(String operateur) {
		this.operateur = operateur;
	}
	
	public String getValeur() {
		return valeur;
	}
	
	public void setValeur(String valeur) {
		this.valeur = valeur;
	}

	public int getTailleChamp() {
		return tailleChamp;
	}

	public void setTailleChamp(int tailleChamp) {
		this.tailleChamp = tailleChamp;
	}
	
}
