package com.torvavel.vtp.metier.stats;

import com.torvavel.vtp.metier.Sourceacq;
import java.io.Serializable;
import javax.persistence.*;

/**
 * Centre de frais d un abonne (table annexe de l annuaire), rattache a un niveau 1.
 */
@Entity
@Table(name = "frais", schema = "vtp_stats")
public class Frais implements Serializable, IAnnexes {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "idcle")
	private Integer idcle;
	@Column(name = "libelle")
	private String libelle;
	@Column(name = "apurger")
	private Integer apurger;
	@Column(name = "cout")
	private Double cout;
	@Column(name = "remise")
	private Double remise;
	@Column(name = "idniv1")
	private String idniv1;
	@Column(name = "numniv1")
	private Integer numniv1;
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

	public void setCout(Double cout) {
		this.cout = cout;
	}

	public void setRemise(Double remise) {
		this.remise = remise;
	}

	public String getIdniv1() {
		return idniv1;
	}

	public void setIdniv1(String idniv1) {
		this.idniv1 = idniv1;
	}

	public void setNumniv1(Integer numniv1) {
		this.numniv1 = numniv1;
	}

	public Sourceacq getSourceacq() {
		return sourceacq;
	}

	public void setSourceacq(Sourceacq sourceacq) {
		this.sourceacq = sourceacq;
	}
}
