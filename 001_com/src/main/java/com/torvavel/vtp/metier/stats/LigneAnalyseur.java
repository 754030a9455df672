package com.torvavel.vtp.metier.stats;

import java.io.Serializable;
import java.util.Date;

/**
 * Ligne de l analyseur : une communication, sans l abonne ; chaque sorte de ligne y ajoute le sien.
 */
public abstract class LigneAnalyseur implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer compteur;
	private String postetic;
	private Date date1;
	private Date heure;
	private String ncomp;
	private Integer conversation;
	private Integer sonnerie;
	private Double cout;
	private Integer es;
	private String trafic;
	private String pobtenu;
	private String pappele;
	private Integer operateur;
	private String codeaffaire;
	private Integer sourceacqtic;
	private String libelleTypeAbonne;
	private boolean cacheNumero;

	/** Nombre de chiffres caches a la fin du numero compose. */
	private static final int NB_CHIFFRES_CACHES = 4;

	/**
	 * Numero compose ; ses NB_CHIFFRES_CACHES derniers chiffres sont remplaces par des X quand le
	 * numero est cache.
	 */
	public String getNcomp() {
		if (!cacheNumero || ncomp == null)
			return ncomp;
		int garde = Math.max(0, ncomp.length() - NB_CHIFFRES_CACHES);
		StringBuilder sb = new StringBuilder(ncomp.substring(0, garde));
		for (int i = garde; i < ncomp.length(); i++)
			sb.append('X');
		return sb.toString();
	}

	public void setNcomp(String ncomp) {
		this.ncomp = ncomp;
	}

	public Integer getCompteur() {
		return compteur;
	}

	public void setCompteur(Integer compteur) {
		this.compteur = compteur;
	}

	public String getPostetic() {
		return postetic;
	}

	public void setPostetic(String postetic) {
		this.postetic = postetic;
	}

	public Date getDate1() {
		return date1;
	}

	public void setDate1(Date date1) {
		this.date1 = date1;
	}

	public Date getHeure() {
		return heure;
	}

	public void setHeure(Date heure) {
		this.heure = heure;
	}

	public Integer getConversation() {
		return conversation;
	}

	public void setConversation(Integer conversation) {
		this.conversation = conversation;
	}

	public Integer getSonnerie() {
		return sonnerie;
	}

	public void setSonnerie(Integer sonnerie) {
		this.sonnerie = sonnerie;
	}

	public Double getCout() {
		return cout;
	}

	public void setCout(Double cout) {
		this.cout = cout;
	}

	public Integer getEs() {
		return es;
	}

	public void setEs(Integer es) {
		this.es = es;
	}

	public String getTrafic() {
		return trafic;
	}

	public void setTrafic(String trafic) {
		this.trafic = trafic;
	}

	public String getPobtenu() {
		return pobtenu;
	}

	public void setPobtenu(String pobtenu) {
		this.pobtenu = pobtenu;
	}

	public String getPappele() {
		return pappele;
	}

	public void setPappele(String pappele) {
		this.pappele = pappele;
	}

	public Integer getOperateur() {
		return operateur;
	}

	public void setOperateur(Integer operateur) {
		this.operateur = operateur;
	}

	public String getCodeaffaire() {
		return codeaffaire;
	}

	public void setCodeaffaire(String codeaffaire) {
		this.codeaffaire = codeaffaire;
	}

	public Integer getSourceacqtic() {
		return sourceacqtic;
	}

	public void setSourceacqtic(Integer sourceacqtic) {
		this.sourceacqtic = sourceacqtic;
	}

	public String getLibelleTypeAbonne() {
		return libelleTypeAbonne;
	}

	public void setLibelleTypeAbonne(String libelleTypeAbonne) {
		this.libelleTypeAbonne = libelleTypeAbonne;
	}

	public boolean getCacheNumero() {
		return cacheNumero;
	}

	public void setCacheNumero(boolean cacheNumero) {
		this.cacheNumero = cacheNumero;
	}
}
