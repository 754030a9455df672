package com.torvavel.vtp.metier.stats;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import javax.persistence.*;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.Where;

/**
 * Niveau 5 de l annuaire, sous un niveau 4 ; la table garde les cles de tous ses ancetres.
 */
@Entity
@Table(name = "niveau5", schema = "vtp_stats")
public class Niveau5 extends Hierarchique {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "idniv5")
	private String idniv5;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "idniv1")
	private Niveau1 niv1;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "idniv2")
	private Niveau2 niv2;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "idniv3")
	private Niveau3 niv3;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "idniv4")
	private Niveau4 niv4;

	@OneToMany(mappedBy = "niv5", fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	@Where(clause = "apurger <> 1")
	@OrderBy("libelle")
	private Set<Niveau6> niveaux6 = new HashSet<Niveau6>();

	@Override
	public String getCle() {
		return idniv5;
	}

	@Override
	public Set<Hierarchique> getNiveauInf() {
		return new LinkedHashSet<Hierarchique>(niveaux6);
	}

	public Set<Niveau6> getNiveaux6() {
		return niveaux6;
	}

	public String getIdniv5() {
		return idniv5;
	}

	public void setIdniv5(String idniv5) {
		this.idniv5 = idniv5;
	}

	@Override
	public Niveau1 getNiv1() {
		return niv1;
	}

	public void setNiv1(Niveau1 niv1) {
		this.niv1 = niv1;
	}

	public Niveau2 getNiv2() {
		return niv2;
	}

	public void setNiv2(Niveau2 niv2) {
		this.niv2 = niv2;
	}

	public Niveau3 getNiv3() {
		return niv3;
	}

	public void setNiv3(Niveau3 niv3) {
		this.niv3 = niv3;
	}

	public Niveau4 getNiv4() {
		return niv4;
	}

	public void setNiv4(Niveau4 niv4) {
		this.niv4 = niv4;
	}
}
