package com.torvavel.vtp.metier.stats;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import javax.persistence.*;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.Where;

/**
 * Niveau 7 de l annuaire, sous un niveau 6 ; la table garde les cles de tous ses ancetres.
 */
@Entity
@Table(name = "niveau7", schema = "vtp_stats")
public class Niveau7 extends Hierarchique {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "idniv7")
	private String idniv7;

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

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "idniv5")
	private Niveau5 niv5;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "idniv6")
	private Niveau6 niv6;

	@OneToMany(mappedBy = "niv7", fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	@Where(clause = "apurger <> 1")
	@OrderBy("libelle")
	private Set<Niveau8> niveaux8 = new HashSet<Niveau8>();

	@Override
	public String getCle() {
		return idniv7;
	}

	@Override
	public Set<Hierarchique> getNiveauInf() {
		return new LinkedHashSet<Hierarchique>(niveaux8);
	}

	public Set<Niveau8> getNiveaux8() {
		return niveaux8;
	}

	public String getIdniv7() {
		return idniv7;
	}

	public void setIdniv7(String idniv7) {
		this.idniv7 = idniv7;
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

	public Niveau5 getNiv5() {
		return niv5;
	}

	public void setNiv5(Niveau5 niv5) {
		this.niv5 = niv5;
	}

	public Niveau6 getNiv6() {
		return niv6;
	}

	public void setNiv6(Niveau6 niv6) {
		this.niv6 = niv6;
	}
}
