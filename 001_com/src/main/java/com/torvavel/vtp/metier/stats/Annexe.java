package com.torvavel.vtp.metier.stats;

import com.torvavel.vtp.metier.Sourceacq;
import java.io.Serializable;
import javax.persistence.*;

/**
 * Table annexe de l annuaire (fonction, genre, langue, site, frais) : un libelle rattache a une
 * source d acquisition. Chaque table en fait une entite.
 */
@MappedSuperclass
public abstract class Annexe implements Serializable, IAnnexes {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "idcle")
	private Integer idcle;
	@Column(name = "libelle")
	private String libelle;
	@Column(name = "apurger")
	private Integer apurger;
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "sourceacq")
	private Sourceacq sourceacq;

	public Integer getIdcle() {
		return idcle;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public void setApurger(Integer apurger) {
		this.apurger = apurger;
	}

	public Sourceacq getSourceacq() {
		return sourceacq;
	}

	public void setSourceacq(Sourceacq sourceacq) {
		this.sourceacq = sourceacq;
	}
}
