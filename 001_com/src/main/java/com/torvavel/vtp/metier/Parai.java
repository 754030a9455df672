/*
 * JPA entity for vtp_config.parai. Three foreign keys point to Annuairetype (externe, frais,
 * interne), and two more point to Protocoleai and Sourceacq; all five are loaded with the row. The
 * remaining columns are plain Integer values and the niv1 and niv1Libelle strings. compteur is
 * generated by the database, and there is no setter for it.
 */
package com.torvavel.vtp.metier;

import java.io.Serializable;
import javax.persistence.*;

@Entity
@Table(name = "parai", schema = "vtp_config")
public class Parai implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The three Annuairetype links target the same entity through different columns, so one
	 * Annuairetype row can be referenced by more than one of them at once.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "annuairetypeexterne")
	private Annuairetype annuaireTypeExterne;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "annuairetypefrais")
	private Annuairetype annuaireTypeFrais;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "annuairetypeinterne")
	private Annuairetype annuaireTypeInterne;

	/**
	 * No setter exists, so the key is filled by JPA from the generated value on insert or from the
	 * column on load.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "compteur")
	private Integer compteur;

	@Column(name = "delabononpresent")
	private Integer delabononpresent;

	@Column(name = "niv1")
	private String niv1;

	@Column(name = "niv1libelle")
	private String niv1Libelle;

	/**
	 * Eager, so loading a Parai also loads its Protocoleai and Sourceacq, plus whatever those
	 * entities load eagerly in turn.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "protocoleai")
	private Protocoleai protocoleai;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "sourceacq")
	private Sourceacq sourceacq;

	@Column(name = "cryptage")
	private Integer cryptage;

	@Column(name = "purgeannuaire")
	private Integer purgeannuaire;

	/**
	 * Plain Integer with no bound checked here; an empty column loads as null, so callers must
	 * test before unboxing.
	 */
	@Column(name = "seuilimportannuaire")
	private Integer seuilimportannuaire;

	@Column(name = "tempsreel")
	private Integer tempsreel;

	@Column(name = "versionpabx")
	private Integer versionpabx;

	public Annuairetype getAnnuaireTypeExterne() {
		return annuaireTypeExterne;
	}

	public void setAnnuaireTypeExterne(Annuairetype annuaireTypeExterne) {
		this.annuaireTypeExterne = annuaireTypeExterne;
	}

	public Annuairetype getAnnuaireTypeFrais() {
		return annuaireTypeFrais;
	}

	public void setAnnuaireTypeFrais(Annuairetype annuaireTypeFrais) {
		this.annuaireTypeFrais = annuaireTypeFrais;
	}

	public Annuairetype getAnnuaireTypeInterne() {
		return annuaireTypeInterne;
	}

	public void setAnnuaireTypeInterne(Annuairetype annuaireTypeInterne) {
		this.annuaireTypeInterne = annuaireTypeInterne;
	}

	public Integer getCompteur() {
		return compteur;
	}

	public Integer getDelabononpresent() {
		return delabononpresent;
	}

	public void setDelabononpresent(Integer delabononpresent) {
		this.delabononpresent = delabononpresent;
	}

	public String getNiv1() {
		return niv1;
	}

	public void setNiv1(String niv1) {
		this.niv1 = niv1;
	}

	public String getNiv1Libelle() {
		return niv1Libelle;
	}

	public void setNiv1Libelle(String niv1Libelle) {
		this.niv1Libelle = niv1Libelle;
	}

	public Protocoleai getProtocoleai() {
		return protocoleai;
	}

	public void setProtocoleai(Protocoleai protocoleai) {
		this.protocoleai = protocoleai;
	}

	public Sourceacq getSourceacq() {
		return sourceacq;
	}

	public void setSourceacq(Sourceacq sourceacq) {
		this.sourceacq = sourceacq;
	}

	public void setCryptage(Integer cryptage) {
		this.cryptage = cryptage;
	}

	public void setPurgeannuaire(Integer purgeannuaire) {
		this.purgeannuaire = purgeannuaire;
	}

	public Integer getSeuilimportannuaire() {
		return seuilimportannuaire;
	}

	public void setSeuilimportannuaire(Integer seuilimportannuaire) {
		this.seuilimportannuaire = seuilimportannuaire;
	}

	public void setTempsreel(Integer tempsreel) {
		this.tempsreel = tempsreel;
	}

	public void setVersionpabx(Integer versionpabx) {
		this.versionpabx = versionpabx;
	}
}
