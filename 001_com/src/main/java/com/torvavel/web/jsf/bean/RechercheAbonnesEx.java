/*
 * Holds a search form's input components alongside plain string copies of their values, and
 * converts between those strings and a RechercheSQL query object. The page binds the components
 * through the UIInput setters. initValueStr then copies each bound component's value into its
 * string field, and construitRechercheAbonnesSLQ builds a RechercheSQL from those strings.
 * initValueFromRechercheSQL works the other way: it pushes a RechercheSQL into the components and
 * then refreshes the strings. The string fields therefore reflect the components only as of the
 * last initValueStr call.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.RechercheSQL;

import javax.faces.component.UIInput;

public class RechercheAbonnesEx {

	/**
	 * Each criterion is kept twice: as the UIInput bound to the page and as a String copy of its
	 * value taken by initValueStr.
	 */
	private UIInput poste;
	private String posteStr;
	private String nomStr;
	private String prenomStr;
	private UIInput nom;
	private UIInput prenom;
	
	private String codeAffaireStr;
	private UIInput codeAffaire;
	private String destinationStr;
	private UIInput destination;
	private String liberationStr;
	private UIInput liberation;
	private String ligneStr;
	private UIInput ligne;
	private String modeAppelStr;
	private UIInput modeAppel;
	private String numAppeleStr;
	private UIInput numAppele;
	private String numCompStr;
	private UIInput numComp;
	
	
	
	public RechercheAbonnesEx() {
		super();
		
	}

	public UIInput getPoste() {
		return poste;
	}

	public void setPoste(UIInput poste) {
		this.poste = poste;
	}

	public UIInput getNom() {
		return nom;
	}

	public void setNom(UIInput nom) {
		this.nom = nom;
	}

	public UIInput getPrenom() {
		return prenom;
	}

	public void setPrenom(UIInput prenom) {
		this.prenom = prenom;
	}

	public String getPosteStr() {
		return posteStr;
	}

	public void setPosteStr(String posteStr) {
		this.posteStr = posteStr;
	}

	public String getNomStr() {
		return nomStr;
	}

	public void setNomStr(String nomStr) {
		this.nomStr = nomStr;
	}

	public String getPrenomStr() {
		return prenomStr;
	}

	public void setPrenomStr(String prenomStr) {
		this.prenomStr = prenomStr;
	}
	
	/**
	 * Copies the current value of every bound component into its string field. A null component is
	 * skipped and its string keeps its old value. Each value is cast to String, so a component
	 * holding any other type throws ClassCastException.
	 */
	public void initValueStr()
	{
		if (poste!=null) {
			posteStr=(String)poste.getValue();
		}
		if (nom!=null) {
			nomStr=(String)nom.getValue();
		}
		if (prenom!=null) {
			prenomStr=(String)prenom.getValue();
		}
		if (codeAffaire!=null) {
			codeAffaireStr=(String)codeAffaire.getValue();
		}
		
		if (destination!=null) {
			destinationStr=(String)destination.getValue();
		}
		
		if (liberation!=null) {
			liberationStr=(String)liberation.getValue();
		}
		
		if (ligne!=null) {
			ligneStr=(String)ligne.getValue();
		}
		
		if (modeAppel!=null) {
			modeAppelStr=(String)modeAppel.getValue();
		}
		
		if (numAppele!=null) {
			numAppeleStr=(String)numAppele.getValue();
		}
		
		if (numComp!=null) {
			numCompStr=(String)numComp.getValue();
		}
	}
	
	/**
	 * Builds a new RechercheSQL from the string copies, not from the components, so initValueStr
	 * must run first for the latest input to be used. Null strings are passed to the setters as
	 * they are.
	 */
	public RechercheSQL construitRechercheAbonnesSLQ() {
		RechercheSQL r;
		r=new RechercheSQL();
		r.setNom(nomStr);
		r.setPrenom(prenomStr);
		r.setPoste(posteStr);
		r.setCodeAffaire(codeAffaireStr);
		r.setDestination(destinationStr);
		r.setLiberation(liberationStr);
		r.setLigne(ligneStr);
		r.setModeAppel(modeAppelStr);
		r.setNumAppele(numAppeleStr);
				
		return r;
	}
	
	/**
	 * Writes nine criteria of r into the components without null checks, so every one of those
	 * nine must already be bound and r must be non-null, or a NullPointerException is thrown.
	 */
	public void initValueFromRechercheSQL(RechercheSQL r)
	{
		poste.setValue(r.getPoste());
		nom.setValue(r.getNom());	
		prenom.setValue(r.getPrenom());
		codeAffaire.setValue(r.getCodeAffaire());
		destination.setValue(r.getDestination());
		liberation.setValue(r.getLiberation());
		ligne.setValue(r.getLigne());
		modeAppel.setValue(r.getModeAppel());
		numAppele.setValue(r.getNumAppele());
		
		// Runs after the setValue calls so that the string copies pick up the values just written
		// instead of the previous input.
		initValueStr();
	}

	public String getCodeAffaireStr() {
		return codeAffaireStr;
	}

	public void setCodeAffaireStr(String codeAffaireStr) {
		this.codeAffaireStr = codeAffaireStr;
	}

	public UIInput getCodeAffaire() {
		return codeAffaire;
	}

	public void setCodeAffaire(UIInput codeAffaire) {
		this.codeAffaire = codeAffaire;
	}

	public String getDestinationStr() {
		return destinationStr;
	}

	public void setDestinationStr(String destinationStr) {
		this.destinationStr = destinationStr;
	}

	public UIInput getDestination() {
		return destination;
	}

	public void setDestination(UIInput destination) {
		this.destination = destination;
	}

	public String getLiberationStr() {
		return liberationStr;
	}

	public void setLiberationStr(String liberationStr) {
		this.liberationStr = liberationStr;
	}

	public UIInput getLiberation() {
		return liberation;
	}

	public void setLiberation(UIInput liberation) {
		this.liberation = liberation;
	}

	public String getLigneStr() {
		return ligneStr;
	}

	public void setLigneStr(String ligneStr) {
		this.ligneStr = ligneStr;
	}

	public UIInput getLigne() {
		return ligne;
	}

	public void setLigne(UIInput ligne) {
		this.ligne = ligne;
	}

	public String getModeAppelStr() {
		return modeAppelStr;
	}

	public void setModeAppelStr(String modeAppelStr) {
		this.modeAppelStr = modeAppelStr;
	}

	public UIInput getModeAppel() {
		return modeAppel;
	}

	public void setModeAppel(UIInput modeAppel) {
		this.modeAppel = modeAppel;
	}

	public String getNumAppeleStr() {
		return numAppeleStr;
	}

	public void setNumAppeleStr(String numAppeleStr) {
		this.numAppeleStr = numAppeleStr;
	}

	public UIInput getNumAppele() {
		return numAppele;
	}

	public void setNumAppele(UIInput numAppele) {
		this.numAppele = numAppele;
	}

	public String getNumCompStr() {
		return numCompStr;
	}

	public void setNumCompStr(String numCompStr) {
		this.numCompStr = numCompStr;
	}

	public UIInput getNumComp() {
		return numComp;
	}

	public void setNumComp(UIInput numComp) {
		this.numComp = numComp;
	}
}
