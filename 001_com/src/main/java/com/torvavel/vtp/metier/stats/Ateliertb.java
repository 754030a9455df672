/*
 * JPA entity for vtp_stats.ateliertb, storing one dashboard's edition settings: level, period,
 * breakdown, five thresholds, export type, scheduling fields and up to four display columns.
 * Beyond getters and setters, it classifies itself: isFavoris reads typetableau, and isTbExterne
 * and isTbGlobalTic read the cumul and inext flags. Each raw column string is split into field and
 * label through the private helper partieColonne. Period and search settings are also kept as
 * whole objects through the ConvertisseurJson converters. The linked Analysesip is held only in
 * memory, beside its stored id.
 */
package com.torvavel.vtp.metier.stats;

import com.torvavel.vtp.metier.Analysesip;
import com.torvavel.vtp.metier.Periode;
import com.torvavel.vtp.metier.RechercheSQL;
import java.io.Serializable;
import javax.persistence.*;

/**
 * Tableau de bord du generateur : parametres d edition (niveau, periode, repartition, seuils, export,
 * planification) ; un favori de l analyseur devient un tableau de type 200 a 205 dont les colonnes
 * sont enregistrees sous la forme "champ||libelle".
 */
@Entity
@Table(name = "ateliertb", schema = "vtp_stats")
public class Ateliertb implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "tableau")
	private Integer tableau;
	@Column(name = "libelle")
	private String libelle;
	@Column(name = "alias")
	private String alias;
	@Column(name = "customlabel")
	private String customlabel;
	@Column(name = "typetableau")
	private Integer typetableau;
	@Column(name = "modele")
	private Integer modele;
	@Column(name = "idniv")
	private String idniv;
	@Column(name = "sourceacq")
	private Integer sourceacq;
	@Column(name = "idmotpasse")
	private Integer idmotpasse;
	/**
	 * publictb, cumul, inext and the two cachercolonnes flags start at 0 on a new instance. A
	 * fresh tableau is therefore neither external nor GlobalTic until cumul or inext is changed.
	 */
	@Column(name = "publictb")
	private Integer publictb = 0;
	@Column(name = "idatelier")
	private Integer idatelier;
	@Column(name = "idemailprofil")
	private Integer idemailprofil;
	@Column(name = "periode")
	private Integer periode;
	@Column(name = "frequence")
	private Integer frequence;
	@Column(name = "jour")
	private Integer jour;
	@Column(name = "jourm")
	private Integer jourm;
	@Column(name = "mois")
	private Integer mois;
	@Column(name = "etat")
	private Integer etat;
	@Column(name = "typeappel")
	private Integer typeappel;
	@Column(name = "repartition")
	private Integer repartition;
	@Column(name = "rupture")
	private Integer rupture;
	@Column(name = "sautpage")
	private Integer sautpage;
	@Column(name = "script")
	private Integer script;
	@Column(name = "calcul")
	private Integer calcul;
	@Column(name = "selection")
	private Integer selection;
	@Column(name = "seuil1")
	private Integer seuil1;
	@Column(name = "seuil2")
	private Integer seuil2;
	@Column(name = "seuil3")
	private Integer seuil3;
	@Column(name = "seuil4")
	private Integer seuil4;
	@Column(name = "seuil5")
	private Integer seuil5;
	@Column(name = "typeexport")
	private Integer typeexport;
	@Column(name = "joker1")
	private Integer joker1;
	@Column(name = "joker2")
	private Integer joker2;
	@Column(name = "joker3")
	private Double joker3;
	@Column(name = "coeffmultiplicateur")
	private Double coeffmultiplicateur;
	@Column(name = "cumul")
	private Integer cumul = 0;
	@Column(name = "inext")
	private Integer inext = 0;
	@Column(name = "cachercolonnesretour")
	private Integer cachercolonnesretour = 0;
	@Column(name = "cachercolonnessonnerie")
	private Integer cachercolonnessonnerie = 0;
	/**
	 * colonne1 to colonne4 hold raw "champ||libelle" strings and have no raw getter. They are only
	 * read back split, through getChampColonnes and getLibelleColonne1 to getLibelleColonne4.
	 */
	@Column(name = "colonne1")
	private String colonne1;
	@Column(name = "colonne2")
	private String colonne2;
	@Column(name = "colonne3")
	private String colonne3;
	@Column(name = "colonne4")
	private String colonne4;
	@Column(name = "idanalysesip")
	private Integer idanalysesip;
	/**
	 * Only idanalysesip is persisted, because analysesip is transient. setAnalysesip does not
	 * update idanalysesip, so the object and the stored id can disagree.
	 */
	@Transient
	private Analysesip analysesip;
	/**
	 * The Periode object is stored and reloaded through ConvertisseurJson.PeriodeJson in a column
	 * declared 4000 long. The separate Integer periode column is not derived from it here.
	 */
	@Convert(converter = ConvertisseurJson.PeriodeJson.class)
	@Column(name = "periodeobjet", length = 4000)
	private Periode periodeObject;
	@Convert(converter = ConvertisseurJson.RechercheJson.class)
	@Column(name = "rechercheobjet", length = 8000)
	private RechercheSQL rechercheObject;

	/** Premier et dernier type de tableau d un favori de l analyseur (200 + type d appel, 203 + type d appel). */
	private static final int TYPE_FAVORIS_MIN = 200;
	private static final int TYPE_FAVORIS_MAX = 205;
	/** Separateur du champ et du libelle dans colonne1..colonne4. */
	private static final String SEPARATEUR_COLONNE = "||";

	/**
	 * Tableau issu d un favori de l analyseur.
	 */
	public boolean isFavoris() {
		// Inclusive range check with a null guard: typetableau 200, 203 or 205 gives true, while
		// 199, 206 or null gives false.
		return typetableau != null && typetableau.intValue() >= TYPE_FAVORIS_MIN && typetableau.intValue() <= TYPE_FAVORIS_MAX;
	}

	/**
	 * Tableau sur les donnees externes (base courante, annuaire externe).
	 */
	public boolean isTbExterne() {
		// Requires cumul to be exactly 0 and inext exactly 1. A null in either flag returns false
		// instead of throwing; for example, cumul 0 with inext null is not external.
		return cumul != null && cumul.intValue() == 0 && inext != null && inext.intValue() == 1;
	}

	/**
	 * Tableau sur la base cumulee (globaltic).
	 */
	public boolean isTbGlobalTic() {
		// inext is ignored here, so cumul 1 with inext 1 counts as GlobalTic. Because isTbExterne
		// needs cumul 0, the two tests can never both be true.
		return cumul != null && cumul.intValue() == 1;
	}

	/**
	 * Champs des colonnes 1 a 4 (partie avant "||"), null pour une colonne vide.
	 */
	public String[] getChampColonnes() {
		// Always returns a four-element array in column order. An empty or unset column leaves
		// null at its index rather than shortening the array; for example, setting only colonne2
		// gives {null, champ, null, null}.
		return new String[] { partieColonne(colonne1, 0), partieColonne(colonne2, 0), partieColonne(colonne3, 0), partieColonne(colonne4, 0) };
	}

	/**
	 * Libelle part of colonne1, which is null when the column has no "||" or nothing usable after
	 * it.
	 */
	public String getLibelleColonne1() {
		return partieColonne(colonne1, 1);
	}

	public String getLibelleColonne2() {
		return partieColonne(colonne2, 1);
	}

	public String getLibelleColonne3() {
		return partieColonne(colonne3, 1);
	}

	public String getLibelleColonne4() {
		return partieColonne(colonne4, 1);
	}

	/**
	 * Partie 0 (champ) ou 1 (libelle) d une colonne "champ||libelle" ; null si la colonne ou la
	 * partie est vide ou vaut "null".
	 */
	private static String partieColonne(String colonne, int partie) {
		if (colonne == null)
			return null;
		// indexOf finds the first "||", so "a||b||c" gives the field "a" and the libelle "b||c".
		int pos = colonne.indexOf(SEPARATEUR_COLONNE);
		String valeur;
		// Without a separator the whole string is the field and there is no libelle: "duree" gives
		// the field "duree" and the libelle null.
		if (pos < 0)
			valeur = partie == 0 ? colonne : null;
		else
			valeur = partie == 0 ? colonne.substring(0, pos) : colonne.substring(pos + SEPARATEUR_COLONNE.length());
		// Empty text, whitespace and the literal text "null" all become null, so "||Durée" and
		// "null||x" both give a null field. The test uses a trimmed copy, but the returned value
		// keeps its spaces, so " a ||" yields the field " a ".
		if (valeur == null || valeur.trim().equals("") || valeur.trim().equals("null"))
			return null;
		return valeur;
	}

	public Integer getTableau() {
		return tableau;
	}

	public void setTableau(Integer tableau) {
		this.tableau = tableau;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getCustomlabel() {
		return customlabel;
	}

	public void setCustomlabel(String customlabel) {
		this.customlabel = customlabel;
	}

	public Integer getTypetableau() {
		return typetableau;
	}

	public void setTypetableau(Integer typetableau) {
		this.typetableau = typetableau;
	}

	public Integer getModele() {
		return modele;
	}

	public void setModele(Integer modele) {
		this.modele = modele;
	}

	public String getIdniv() {
		return idniv;
	}

	public void setIdniv(String idniv) {
		this.idniv = idniv;
	}

	public Integer getSourceacq() {
		return sourceacq;
	}

	public void setSourceacq(Integer sourceacq) {
		this.sourceacq = sourceacq;
	}

	public Integer getIdmotpasse() {
		return idmotpasse;
	}

	public void setIdmotpasse(Integer idmotpasse) {
		this.idmotpasse = idmotpasse;
	}

	public Integer getPublictb() {
		return publictb;
	}

	public void setPublictb(Integer publictb) {
		this.publictb = publictb;
	}

	public Integer getIdatelier() {
		return idatelier;
	}

	public void setIdatelier(Integer idatelier) {
		this.idatelier = idatelier;
	}

	public Integer getIdemailprofil() {
		return idemailprofil;
	}

	public void setIdemailprofil(Integer idemailprofil) {
		this.idemailprofil = idemailprofil;
	}

	public void setPeriode(Integer periode) {
		this.periode = periode;
	}

	public Integer getFrequence() {
		return frequence;
	}

	public void setFrequence(Integer frequence) {
		this.frequence = frequence;
	}

	public void setJour(Integer jour) {
		this.jour = jour;
	}

	public void setJourm(Integer jourm) {
		this.jourm = jourm;
	}

	public void setMois(Integer mois) {
		this.mois = mois;
	}

	public void setEtat(Integer etat) {
		this.etat = etat;
	}

	public Integer getTypeappel() {
		return typeappel;
	}

	public void setTypeappel(Integer typeappel) {
		this.typeappel = typeappel;
	}

	public Integer getRepartition() {
		return repartition;
	}

	public void setRepartition(Integer repartition) {
		this.repartition = repartition;
	}

	public Integer getRupture() {
		return rupture;
	}

	public void setRupture(Integer rupture) {
		this.rupture = rupture;
	}

	public Integer getSautpage() {
		return sautpage;
	}

	public void setSautpage(Integer sautpage) {
		this.sautpage = sautpage;
	}

	public void setScript(Integer script) {
		this.script = script;
	}

	public void setCalcul(Integer calcul) {
		this.calcul = calcul;
	}

	public void setSelection(Integer selection) {
		this.selection = selection;
	}

	public Integer getSeuil1() {
		return seuil1;
	}

	public void setSeuil1(Integer seuil1) {
		this.seuil1 = seuil1;
	}

	public Integer getSeuil2() {
		return seuil2;
	}

	public void setSeuil2(Integer seuil2) {
		this.seuil2 = seuil2;
	}

	public Integer getSeuil3() {
		return seuil3;
	}

	public void setSeuil3(Integer seuil3) {
		this.seuil3 = seuil3;
	}

	public Integer getSeuil4() {
		return seuil4;
	}

	public void setSeuil4(Integer seuil4) {
		this.seuil4 = seuil4;
	}

	public Integer getSeuil5() {
		return seuil5;
	}

	public void setSeuil5(Integer seuil5) {
		this.seuil5 = seuil5;
	}

	public Integer getTypeexport() {
		return typeexport;
	}

	public void setTypeexport(Integer typeexport) {
		this.typeexport = typeexport;
	}

	public Integer getJoker1() {
		return joker1;
	}

	public void setJoker1(Integer joker1) {
		this.joker1 = joker1;
	}

	public Integer getJoker2() {
		return joker2;
	}

	public void setJoker2(Integer joker2) {
		this.joker2 = joker2;
	}

	public Double getJoker3() {
		return joker3;
	}

	public void setJoker3(Double joker3) {
		this.joker3 = joker3;
	}

	public Double getCoeffmultiplicateur() {
		return coeffmultiplicateur;
	}

	public void setCoeffmultiplicateur(Double coeffmultiplicateur) {
		this.coeffmultiplicateur = coeffmultiplicateur;
	}

	public Integer getCumul() {
		return cumul;
	}

	/**
	 * Setting cumul to null makes both isTbExterne and isTbGlobalTic return false.
	 */
	public void setCumul(Integer cumul) {
		this.cumul = cumul;
	}

	public Integer getInext() {
		return inext;
	}

	/**
	 * inext matters only when cumul is 0; cumul 0 with inext 1 makes the tableau external.
	 */
	public void setInext(Integer inext) {
		this.inext = inext;
	}

	public Integer getCachercolonnesretour() {
		return cachercolonnesretour;
	}

	public void setCachercolonnesretour(Integer cachercolonnesretour) {
		this.cachercolonnesretour = cachercolonnesretour;
	}

	public Integer getCachercolonnessonnerie() {
		return cachercolonnessonnerie;
	}

	public void setCachercolonnessonnerie(Integer cachercolonnessonnerie) {
		this.cachercolonnessonnerie = cachercolonnessonnerie;
	}

	public void setColonne1(String colonne1) {
		this.colonne1 = colonne1;
	}

	public void setColonne2(String colonne2) {
		this.colonne2 = colonne2;
	}

	public void setColonne3(String colonne3) {
		this.colonne3 = colonne3;
	}

	public void setColonne4(String colonne4) {
		this.colonne4 = colonne4;
	}

	public Integer getIdanalysesip() {
		return idanalysesip;
	}

	public void setIdanalysesip(Integer idanalysesip) {
		this.idanalysesip = idanalysesip;
	}

	public void setAnalysesip(Analysesip analysesip) {
		this.analysesip = analysesip;
	}

	public Periode getPeriodeObject() {
		return periodeObject;
	}

	public void setPeriodeObject(Periode periodeObject) {
		this.periodeObject = periodeObject;
	}

	public RechercheSQL getRechercheObject() {
		return rechercheObject;
	}

	public void setRechercheObject(RechercheSQL rechercheObject) {
		this.rechercheObject = rechercheObject;
	}
}
