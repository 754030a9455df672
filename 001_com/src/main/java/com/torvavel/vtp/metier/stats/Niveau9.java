package com.torvavel.vtp.metier.stats;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import javax.persistence.*;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.Where;

/**
 * Niveau 9 de l annuaire, sous un niveau 8 ; la table garde les cles de tous ses ancetres.
 */
@Entity
@Table(name = "niveau9", schema = "vtp_stats")
public class Niveau9 extends Hierarchique {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "idniv9")
	private String idniv9;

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

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "idniv7")
	private Niveau7 niv7;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "idniv8")
	private Niveau8 niv8;

	@Override
	public String getCle() {
		return idniv9;
	}

	/**
	 * Dernier niveau : aucun niveau inferieur.
	 */
	@Override
	public Set<Hierarchique> getNiveauInf() {
		return new HashSet<Hierarchique>();
	}

	public String getIdniv9() {
		return idniv9;
	}

	public void setIdniv9(String idniv9) {
		this.idniv9 = idniv9;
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

	public Niveau7 getNiv7() {
		return niv7;
	}

	public void setNiv7(Niveau7 niv7) {
		this.niv7 = niv7;
	}

	public Niveau8 getNiv8() {
		return niv8;
	}

	public void setNiv8(Niveau8 niv8) {
		this.niv8 = niv8;
	}
}
