package com.torvavel.web.jsf.bean;

/**
 * Plain holder for one row of the network supervision table. Every field starts as null, and the
 * setters store whatever they receive without any check.
 */
public class TbSupervisionReseauData {

	/** Libellé de la prise de trafic. */
	private String libelle;
	/** Nombre d'appels actuel. */
	private Integer appel;
	/** Durée des appels. */
	private Integer duree;
	/** Appels simultanés. */
	private String appSimultane;
	/** Nombre d'appels pic. */
	private Integer picAppel;
	/** Heure du pic. */
	private Integer picHeure;
	/** Durée en seconde du pic. */
	private Integer picDuree;
	/** Seuil. */
	private String seuil;
	/** Pourcentage de saturation du canal. */
	private String saturation;
	/** Mode de fonctionnement du canal. */
	private String sortant;
	/** Mode de fonctionnement du canal. */
	private String entrant;
	/** Mode de fonctionnement du canal. */
	private String interne;
	/** Tranche horaire. */
	private Integer th;

	/**
	 * Retourne la valeur de l'attribut libelle.
	 * @return valeur de l'attribut libelle.
	 */
	public String getLibelle() {
		return libelle;
	}

	/**
	 * Modifie la valeur de l'attribut libelle.
	 * @param pLibelle nouvelle valeur de l'attribut libelle.
	 */
	public void setLibelle(final String pLibelle) {
		libelle = pLibelle;
	}

	/**
 * @return the appel
 */
public Integer getAppel() {
		return appel;
	}

	/**
 * @param pAppel the appel to set
 */
public void setAppel(final Integer pAppel) {
		// Counts are Integer objects, so null is accepted and differs from zero. Readers must
		// handle an unset value.
		appel = pAppel;
	}

	/**
 * @return the picAppel
 */
public Integer getPicAppel() {
		return picAppel;
	}

	/**
 * @param pPicAppel the picAppel to set
 */
public void setPicAppel(final Integer pPicAppel) {
		picAppel = pPicAppel;
	}

	/**
 * @return the picHeure
 */
public Integer getPicHeure() {
		return picHeure;
	}

	/**
 * @param pPicHeure the picHeure to set
 */
public void setPicHeure(final Integer pPicHeure) {
		picHeure = pPicHeure;
	}

	/**
 * @return the seuil
 */
public String getSeuil() {
		return seuil;
	}

	/**
 * @param pSeuil the seuil to set
 */
public void setSeuil(final String pSeuil) {
		// Threshold and saturation are kept as text. No numeric range is enforced here, so any
		// formatting is up to the caller.
		seuil = pSeuil;
	}

	/**
 * @return the saturation
 */
public String getSaturation() {
		return saturation;
	}

	/**
 * @param pSaturation the saturation to set
 */
public void setSaturation(final String pSaturation) {
		saturation = pSaturation;
	}

	/**
 * @return the sortant
 */
public String getSortant() {
		return sortant;
	}

	/**
 * @param pSortant the sortant to set
 */
public void setSortant(final String pSortant) {
		sortant = pSortant;
	}

	/**
 * @return the entrant
 */
public String getEntrant() {
		return entrant;
	}

	/**
 * @param pEntrant the entrant to set
 */
public void setEntrant(final String pEntrant) {
		entrant = pEntrant;
	}

	/**
 * @return the interne
 */
public String getInterne() {
		return interne;
	}

	/**
 * @param pInterne the interne to set
 */
public void setInterne(final String pInterne) {
		interne = pInterne;
	}

	/**
 * @return the duree
 */
public Integer getDuree() {
		return duree;
	}

	/**
 * @param pDuree the duree to set
 */
public void setDuree(final Integer pDuree) {
		duree = pDuree;
	}

	/**
 * @return the picDuree
 */
public Integer getPicDuree() {
		return picDuree;
	}

	/**
 * @param pPicDuree the picDuree to set
 */
public void setPicDuree(final Integer pPicDuree) {
		picDuree = pPicDuree;
	}

	/**
 * @return the appSimultane
 */
public String getAppSimultane() {
		return appSimultane;
	}

	/**
 * @param pAppSimultane the appSimultane to set
 */
public void setAppSimultane(final String pAppSimultane) {
		appSimultane = pAppSimultane;
	}

	/**
 * @return the th
 */
public Integer getTh() {
		return th;
	}

	/**
 * @param pTh the th to set
 */
public void setTh(final Integer pTh) {
		th = pTh;
	}

}
