package com.torvavel.vtp.metier.stats;

import java.io.Serializable;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

/**
 * Niveau de la hierarchie de l annuaire (niveau1 a niveau9, une table par niveau). La cle d un
 * niveau n fait 3 x n caracteres : celle de son parent plus 3 chiffres ("002", "002001", ...).
 */
@MappedSuperclass
public abstract class Hierarchique implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Longueur d un segment de cle. */
	public static final int LONGUEUR_SEGMENT = 3;

	@Column(name = "libelle")
	private String libelle;

	@Column(name = "apurger")
	private Integer apurger;

	@Column(name = "terminal")
	private Integer terminal;

	@Column(name = "sourceacq")
	private Integer sourceacq;

	/**
	 * Cle complete du niveau (idniv1 .. idniv9 selon le niveau).
	 */
	public abstract String getCle();

	/**
	 * Niveau 1 de la branche.
	 */
	public abstract Niveau1 getNiv1();

	/**
	 * Niveaux directement rattaches a celui-ci (vide pour le niveau 9).
	 */
	public abstract Set<Hierarchique> getNiveauInf();

	/**
	 * Libelle donne par le niveau 1 aux niveaux places sous celui-ci (libniv de rang n + 1), null
	 * pour le niveau 9 ou sans niveau 1.
	 */
	public String getLibelleSousService() {
		Niveau1 n1 = getNiv1();
		String cle = getCle();
		if (n1 == null || cle == null)
			return null;
		switch (cle.length() / LONGUEUR_SEGMENT + 1) {
		case 2:
			return n1.getLibniv2();
		case 3:
			return n1.getLibniv3();
		case 4:
			return n1.getLibniv4();
		case 5:
			return n1.getLibniv5();
		case 6:
			return n1.getLibniv6();
		case 7:
			return n1.getLibniv7();
		case 8:
			return n1.getLibniv8();
		case 9:
			return n1.getLibniv9();
		default:
			return null;
		}
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public Integer getApurger() {
		return apurger;
	}

	public void setApurger(Integer apurger) {
		this.apurger = apurger;
	}

	public Integer getTerminal() {
		return terminal;
	}

	public void setTerminal(Integer terminal) {
		this.terminal = terminal;
	}

	public Integer getSourceacq() {
		return sourceacq;
	}

	public void setSourceacq(Integer sourceacq) {
		this.sourceacq = sourceacq;
	}
}
