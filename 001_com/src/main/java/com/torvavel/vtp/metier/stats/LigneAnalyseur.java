/*
 * Abstract, unmapped bean for one communication row of the analyser, filled by callers through its
 * setters. Subclasses add the subscriber, and GlobalticAbonnes also overrides setDate1 and calls
 * super. The setters for conversation, ring, hold and cost each keep a formatted companion string
 * in step, using AbonnesCumul. Each companion is written only by that setter. getNcomp masks the
 * dialled number when the row is read, so the stored number itself is never changed.
 */
package com.torvavel.vtp.metier.stats;

import java.io.Serializable;
import java.util.Date;

import com.torvavel.vtp.metier.Sourceacq;
import com.torvavel.vtp.metier.stats.cumul.AbonnesCumul;

/**
 * Ligne de l analyseur : une communication, sans l abonne ; chaque sorte de ligne y ajoute le sien.
 * Les grilles lisent les colonnes par le nom des champs (Formatselection.champ) : les durees et le
 * cout ont leur champ ...Formate, rempli par leur setter ; les libelle... sont ceux des codes.
 */
public abstract class LigneAnalyseur implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer compteur;
	private String postetic;
	/** Date et heure de la communication */
	private Date date1;
	private Date heure;
	/**
	 * Holds the number exactly as given. Code in this class should read the field directly when it
	 * needs the unmasked value, because getNcomp may return X's.
	 */
	private String ncomp;
	private Integer conversation;
	/**
	 * Has no setter of its own. It changes only through setConversation, so writing conversation
	 * any other way leaves this string stale.
	 */
	private String conversationFormate;
	private Integer sonnerie;
	private String sonnerieFormate;
	private Double cout;
	private String coutFormate;
	private Integer garde;
	private String gardeFormate;
	private Integer es;
	private String trafic;
	private String pobtenu;
	private String pappele;
	private Integer operateur;
	private String codeaffaire;
	private Integer sourceacqtic;
	private String ligne;
	private String destination;
	private String joker1;
	private String joker2;
	private String joker3;
	private String joker4;
	private String joker5;
	private String joker6;
	private String joker7;
	private String joker8;
	private Integer typeappel;
	private Integer typedemande;
	private Integer modeappel;
	private String numsite;
	private String numsitees;
	private Integer taxes;
	private String liberation;
	private Integer phase;
	private Integer privee;
	/**
	 * The libelle fields are labels set separately from their codes, such as operateur and
	 * libelleOperateur. Setting a code does not fill its label.
	 */
	private String libelleTypeAbonne;
	private String libelleOperateur;
	private String libelleIdGenre;
	private String libelleIdFonction;
	private String libelleIdFrais;
	private String libelleIdSite;
	private String libelleIdLangue;
	/**
	 * There are nine level labels, one for each level 1 to 9 of the directory hierarchy described
	 * by Hierarchique.
	 */
	private String libelleIdniv1;
	private String libelleIdniv2;
	private String libelleIdniv3;
	private String libelleIdniv4;
	private String libelleIdniv5;
	private String libelleIdniv6;
	private String libelleIdniv7;
	private String libelleIdniv8;
	private String libelleIdniv9;
	/** Source d acquisition de la communication */
	private Sourceacq sourceacq;
	/** Colonne du bouton du ticket brut : l identifiant de la communication */
	private String btnTicBrut;
	/**
	 * Defaults to false, so numbers are shown in full unless setCacheNumero(true) is called. It
	 * only affects what getNcomp returns.
	 */
	private boolean cacheNumero;

	/** Nombre de chiffres caches a la fin du numero compose. */
	private static final int NB_CHIFFRES_CACHES = 4;

	/**
	 * Numero compose ; ses NB_CHIFFRES_CACHES derniers chiffres sont remplaces par des X quand le
	 * numero est cache.
	 */
	public String getNcomp() {
		// With masking off, or with no number, the stored value is returned as is, so null stays
		// null.
		if (!cacheNumero || ncomp == null)
			return ncomp;
		// This local garde hides the field of the same name inside this method and counts the
		// leading characters kept. Math.max keeps short numbers from giving a negative index. For
		// example, "0123456789" keeps 10 - 4 = 6 characters and gives "012345XXXX". "12" keeps
		// max(0, -2) = 0 and gives "XX".
		int garde = Math.max(0, ncomp.length() - NB_CHIFFRES_CACHES);
		StringBuilder sb = new StringBuilder(ncomp.substring(0, garde));
		// Adds one X for each hidden character, so the masked string always has the same length as
		// the stored one.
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

	/**
	 * Subclasses override this to derive values from the date. An override must call super, or
	 * getDate1 keeps its old value.
	 */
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
		// The duration string is derived once, here, from the new value. Passing null clears both
		// fields, so a null duration never leaves a stale string.
		this.conversationFormate = (conversation == null) ? null : AbonnesCumul.formatDuree(conversation);
	}

	public String getConversationFormate() {
		return conversationFormate;
	}

	public Integer getSonnerie() {
		return sonnerie;
	}

	public void setSonnerie(Integer sonnerie) {
		this.sonnerie = sonnerie;
		// Same rule as setConversation: the ring string is recomputed on each call, and null
		// clears it.
		this.sonnerieFormate = (sonnerie == null) ? null : AbonnesCumul.formatDuree(sonnerie);
	}

	public String getSonnerieFormate() {
		return sonnerieFormate;
	}

	public Double getCout() {
		return cout;
	}

	public void setCout(Double cout) {
		this.cout = cout;
		// The cost string comes from AbonnesCumul.formatCurrency. Null clears both cost and
		// coutFormate.
		this.coutFormate = (cout == null) ? null : AbonnesCumul.formatCurrency(cout);
	}

	public String getCoutFormate() {
		return coutFormate;
	}

	public Integer getGarde() {
		return garde;
	}

	public void setGarde(Integer garde) {
		this.garde = garde;
		// Hold time follows the same pattern. gardeFormate changes only through this setter.
		this.gardeFormate = (garde == null) ? null : AbonnesCumul.formatDuree(garde);
	}

	public String getGardeFormate() {
		return gardeFormate;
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

	public String getLigne() {
		return ligne;
	}

	public void setLigne(String ligne) {
		this.ligne = ligne;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getJoker1() {
		return joker1;
	}

	public void setJoker1(String joker1) {
		this.joker1 = joker1;
	}

	public String getJoker2() {
		return joker2;
	}

	public void setJoker2(String joker2) {
		this.joker2 = joker2;
	}

	public String getJoker3() {
		return joker3;
	}

	public void setJoker3(String joker3) {
		this.joker3 = joker3;
	}

	public String getJoker4() {
		return joker4;
	}

	public void setJoker4(String joker4) {
		this.joker4 = joker4;
	}

	public String getJoker5() {
		return joker5;
	}

	public void setJoker5(String joker5) {
		this.joker5 = joker5;
	}

	public String getJoker6() {
		return joker6;
	}

	public void setJoker6(String joker6) {
		this.joker6 = joker6;
	}

	public String getJoker7() {
		return joker7;
	}

	public void setJoker7(String joker7) {
		this.joker7 = joker7;
	}

	public String getJoker8() {
		return joker8;
	}

	public void setJoker8(String joker8) {
		this.joker8 = joker8;
	}

	public Integer getTypeappel() {
		return typeappel;
	}

	public void setTypeappel(Integer typeappel) {
		this.typeappel = typeappel;
	}

	public Integer getTypedemande() {
		return typedemande;
	}

	public void setTypedemande(Integer typedemande) {
		this.typedemande = typedemande;
	}

	public Integer getModeappel() {
		return modeappel;
	}

	public void setModeappel(Integer modeappel) {
		this.modeappel = modeappel;
	}

	public String getNumsite() {
		return numsite;
	}

	public void setNumsite(String numsite) {
		this.numsite = numsite;
	}

	public String getNumsitees() {
		return numsitees;
	}

	public void setNumsitees(String numsitees) {
		this.numsitees = numsitees;
	}

	public Integer getTaxes() {
		return taxes;
	}

	public void setTaxes(Integer taxes) {
		this.taxes = taxes;
	}

	public String getLiberation() {
		return liberation;
	}

	public void setLiberation(String liberation) {
		this.liberation = liberation;
	}

	public Integer getPhase() {
		return phase;
	}

	public void setPhase(Integer phase) {
		this.phase = phase;
	}

	public Integer getPrivee() {
		return privee;
	}

	public void setPrivee(Integer privee) {
		this.privee = privee;
	}

	public String getLibelleTypeAbonne() {
		return libelleTypeAbonne;
	}

	public void setLibelleTypeAbonne(String libelleTypeAbonne) {
		this.libelleTypeAbonne = libelleTypeAbonne;
	}

	public String getLibelleOperateur() {
		return libelleOperateur;
	}

	public void setLibelleOperateur(String libelleOperateur) {
		this.libelleOperateur = libelleOperateur;
	}

	public String getLibelleIdGenre() {
		return libelleIdGenre;
	}

	public void setLibelleIdGenre(String libelleIdGenre) {
		this.libelleIdGenre = libelleIdGenre;
	}

	public String getLibelleIdFonction() {
		return libelleIdFonction;
	}

	public void setLibelleIdFonction(String libelleIdFonction) {
		this.libelleIdFonction = libelleIdFonction;
	}

	public String getLibelleIdFrais() {
		return libelleIdFrais;
	}

	public void setLibelleIdFrais(String libelleIdFrais) {
		this.libelleIdFrais = libelleIdFrais;
	}

	public String getLibelleIdSite() {
		return libelleIdSite;
	}

	public void setLibelleIdSite(String libelleIdSite) {
		this.libelleIdSite = libelleIdSite;
	}

	public String getLibelleIdLangue() {
		return libelleIdLangue;
	}

	public void setLibelleIdLangue(String libelleIdLangue) {
		this.libelleIdLangue = libelleIdLangue;
	}

	public String getLibelleIdniv1() {
		return libelleIdniv1;
	}

	public void setLibelleIdniv1(String libelleIdniv1) {
		this.libelleIdniv1 = libelleIdniv1;
	}

	public String getLibelleIdniv2() {
		return libelleIdniv2;
	}

	public void setLibelleIdniv2(String libelleIdniv2) {
		this.libelleIdniv2 = libelleIdniv2;
	}

	public String getLibelleIdniv3() {
		return libelleIdniv3;
	}

	public void setLibelleIdniv3(String libelleIdniv3) {
		this.libelleIdniv3 = libelleIdniv3;
	}

	public String getLibelleIdniv4() {
		return libelleIdniv4;
	}

	public void setLibelleIdniv4(String libelleIdniv4) {
		this.libelleIdniv4 = libelleIdniv4;
	}

	public String getLibelleIdniv5() {
		return libelleIdniv5;
	}

	public void setLibelleIdniv5(String libelleIdniv5) {
		this.libelleIdniv5 = libelleIdniv5;
	}

	public String getLibelleIdniv6() {
		return libelleIdniv6;
	}

	public void setLibelleIdniv6(String libelleIdniv6) {
		this.libelleIdniv6 = libelleIdniv6;
	}

	public String getLibelleIdniv7() {
		return libelleIdniv7;
	}

	public void setLibelleIdniv7(String libelleIdniv7) {
		this.libelleIdniv7 = libelleIdniv7;
	}

	public String getLibelleIdniv8() {
		return libelleIdniv8;
	}

	public void setLibelleIdniv8(String libelleIdniv8) {
		this.libelleIdniv8 = libelleIdniv8;
	}

	public String getLibelleIdniv9() {
		return libelleIdniv9;
	}

	public void setLibelleIdniv9(String libelleIdniv9) {
		this.libelleIdniv9 = libelleIdniv9;
	}

	public String getBtnTicBrut() {
		return btnTicBrut;
	}

	public void setBtnTicBrut(String btnTicBrut) {
		this.btnTicBrut = btnTicBrut;
	}

	public Sourceacq getSourceacq() {
		return sourceacq;
	}

	public void setSourceacq(Sourceacq sourceacq) {
		this.sourceacq = sourceacq;
	}

	public boolean getCacheNumero() {
		return cacheNumero;
	}

	/**
	 * Masking is applied when getNcomp is read, so this flag can be set before or after setNcomp
	 * with the same result.
	 */
	public void setCacheNumero(boolean cacheNumero) {
		this.cacheNumero = cacheNumero;
	}
}
