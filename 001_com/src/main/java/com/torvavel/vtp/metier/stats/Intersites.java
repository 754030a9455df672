/*
 * JPA entity for one row of vtp_stats.intersites: a link between sites, with its label, site
 * numbers, threshold, saturation, directory site and acquisition source. It has no behaviour
 * beyond field access. Its key is produced by the database, and its Sourceacq is read together
 * with the row.
 */
package com.torvavel.vtp.metier.stats;

import com.torvavel.vtp.metier.Sourceacq;
import java.io.Serializable;
import javax.persistence.*;

/**
 * Lien inter-sites : numero de site, seuil et saturation du lien.
 */
@Entity
@Table(name = "intersites", schema = "vtp_stats")
public class Intersites implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * IDENTITY lets the database assign idlien on insert, so it stays null on a new object until
	 * the insert is flushed. There is no setter, so only the persistence provider fills it.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "idlien")
	private Integer idlien;
	@Column(name = "libelle")
	private String libelle;
	@Column(name = "numsite")
	private String numsite;
	@Column(name = "numsitees")
	private String numsitees;
	@Column(name = "saturation")
	private Integer saturation;
	@Column(name = "seuil")
	private Integer seuil;
	@Column(name = "siteannuaire")
	private Integer siteannuaire;
	/**
	 * EAGER loads the Sourceacq in the same fetch as the link. getSourceacq therefore returns the
	 * loaded object even after the session that read the row is closed.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "sourceacq")
	private Sourceacq sourceacq;

	public Integer getIdlien() {
		return idlien;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public void setNumsite(String numsite) {
		this.numsite = numsite;
	}

	public String getNumsite() {
		return numsite;
	}

	public String getNumsitees() {
		return numsitees;
	}

	public void setNumsitees(String numsitees) {
		this.numsitees = numsitees;
	}

	public Integer getSaturation() {
		return saturation;
	}

	public void setSaturation(Integer saturation) {
		this.saturation = saturation;
	}

	public Integer getSeuil() {
		return seuil;
	}

	public void setSeuil(Integer seuil) {
		this.seuil = seuil;
	}

	public Integer getSiteannuaire() {
		return siteannuaire;
	}

	public void setSiteannuaire(Integer siteannuaire) {
		this.siteannuaire = siteannuaire;
	}

	public Sourceacq getSourceacq() {
		return sourceacq;
	}

	public void setSourceacq(Sourceacq sourceacq) {
		this.sourceacq = sourceacq;
	}
}
