/*
 * Wraps a Parcoutfixe for display, turning its cost and daily flat rate into currency text and its
 * family and bouquet into their labels. Each derived value is computed from the wrapped object on
 * first read and cached in a field. Its setter replaces the cached text directly, and setting it
 * back to null makes the next read compute it again.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.room.Parcoutfixe;
import com.torvavel.vtp.metier.util.ConverterUtil;

import java.util.Locale;

import javax.faces.context.FacesContext;

public class ParcoutfixeIHM {
	
	private Integer compteur;
	
	private Parcoutfixe parcoutfixe;
	
	private String cout;		// Cout d'un parcours
	private String frequence;
	private String familleLibelle;
    private String forfaitjour;
    private String bouquetLibelle;
	
	public ParcoutfixeIHM(){
		
	}
	/**
	 * Copies the counter once, and a later setParcoutfixe does not update it. The no-argument
	 * constructor leaves parcoutfixe null, so a parcoutfixe must be set before the lazy getters
	 * are read.
	 */
	public ParcoutfixeIHM(Parcoutfixe parcoutfixe){
		this.compteur = parcoutfixe.getCompteur();
		this.parcoutfixe = parcoutfixe;
	}
	
	
	
	public Integer getCompteur() {
		return compteur;
	}
	public Parcoutfixe getParcoutfixe() {
		return parcoutfixe;
	}
	
	
	public String getCout() {	
		if(cout == null){ 
			// Uses the application default locale rather than the request locale, and the cached
			// text does not follow later changes to the locale or the cost.
			Locale locale = FacesContext.getCurrentInstance().getApplication().getDefaultLocale();
			cout = ConverterUtil.converterDoubleToCurrency(parcoutfixe.getCout(), locale, 9, 0, null, null);
		}
		return cout;
	}
	
	
	public void setCompteur(Integer compteur) {
		this.compteur = compteur;
	}
	public void setParcoutfixe(Parcoutfixe parcoutfixe) {
		this.parcoutfixe = parcoutfixe;
	}
	
	public void setCout(String cout) {
		this.cout = cout;
	}
	
	public String getFrequence() {
		return frequence;
	}
	public void setFrequence(String frequence) {
		this.frequence = frequence;
	}
	
	public String getFamilleLibelle() {
		// When the family is null nothing is cached, so the check runs again on each call and the
		// getter returns null.
		if(familleLibelle == null && parcoutfixe.getFamille() != null)
			familleLibelle = parcoutfixe.getFamille().getLibelle();
		
		return familleLibelle;
	}
	
	public void setFamilleLibelle(String familleLibelle) {
		this.familleLibelle = familleLibelle;
	}
	
	public String getForfaitjour() {
		if (forfaitjour == null){
			Locale locale = FacesContext.getCurrentInstance().getApplication().getDefaultLocale();
			forfaitjour = ConverterUtil.converterDoubleToCurrency(parcoutfixe.getForfaitjour(), locale, 9, 0, null, null);
		}
		return forfaitjour;
	}
	
	public void setForfaitjour(String forfaitjour) {
		this.forfaitjour = forfaitjour;
	}
	
	
	
	public String getBouquetLibelle() {
		if(bouquetLibelle == null && parcoutfixe.getBouquet() != null)
			bouquetLibelle = parcoutfixe.getBouquet().getLibelle();
		
		return bouquetLibelle;
	}
	
	public void setBouquetLibelle(String bouquetLibelle) {
		this.bouquetLibelle = bouquetLibelle;
	}
	
	
}
