/*
 * Wraps a Caisse for a grid row, with a payment-mode label and a validation icon text resolved
 * from the resource bundle.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.room.Caisse;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

public class CaisseIHM {

	private Integer compteur;
	private Caisse caisse;
	private String modepaiement;
	private String valider;
	
	public CaisseIHM() {
		
	}
	
	/**
	 * Requires a non-null caisse, since its counter is read at once.
	 */
	public CaisseIHM(Caisse caisse) {
		this.compteur = caisse.getCompteur();
		this.caisse = caisse;
	}
	
	public CaisseIHM(Caisse caisse, JsfResourceBundle msg) {
		this.compteur = caisse.getCompteur();
		this.caisse = caisse;
		// The label is looked up by the caisse's modepaiement among the id values of the full
		// payment-mode list.
		this.modepaiement = ListSelectItemsUtil.getCaisseModePaiementTotale(msg).getIdValues().get(caisse.getModepaiement());
		this.valider = AbstractViewGrid.getIconeLigneNonValider(msg);
	}
	
	/**
	 * Re-reads the counter from caisse on every call, so a value given to setCompteur is
	 * overwritten whenever caisse is set, and null is returned when it is not.
	 */
	public Integer getCompteur() {
		if (caisse != null) {
			this.compteur = caisse.getCompteur();
		} else {
			this.compteur = null;
		}
		return compteur;
	}

	public Caisse getCaisse() {
		return caisse;
	}

	public void setCompteur(Integer compteur) {
		this.compteur = compteur;
	}

	public void setCaisse(Caisse caisse) {
		this.caisse = caisse;
	}

	public String getModepaiement() {
		return modepaiement;
	}

	public void setModepaiement(String modepaiement) {
		this.modepaiement = modepaiement;
	}

	public String getValider() {
		return valider;
	}

	public void setValider(String valider) {
		this.valider = valider;
	}
	
}
