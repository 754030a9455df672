package com.torvavel.vtp.metier.stats;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import javax.persistence.*;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.Where;

/**
 * Niveau 4 de l annuaire, sous un niveau 3 ; la table garde les cles de tous ses ancetres.
 */
@Entity
@Table(name = "niveau4", schema = "vtp_stats")
public class Niveau4 extends Hierarchique {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "idniv4")
	private String idniv4;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "idniv1")
	private Niveau1 niv1;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "idniv2")
	private Niveau2 niv2;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "idniv3")
	private Niveau3 niv3;

	@OneToMany(mappedBy = "niv4", fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	@Where(clause = "apurger <> 1")
	@OrderBy("libelle")
	private Set<Niveau5> niveaux5 = new HashSet<Niveau5>();

	@Override
	public String getCle() {
		return idniv4;
	}

	@Override
	public Set<Hierarchique> getNiveauInf() {
		return new LinkedHashSet<Hierarchique>(niveaux5);
	}

	public Set<Niveau5> getNiveaux5() {
		return niveaux5;
	}

	public String getIdniv4() {
		return idniv4;
	}

	public void setIdniv4(String idniv4) {
		this.idniv4 = idniv4;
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
}
