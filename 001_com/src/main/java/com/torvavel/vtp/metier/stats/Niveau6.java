/*
 * Maps one level-6 row, keyed by idniv6, below the ancestors inherited from SousNiveau5. Level-7
 * children load eagerly by a separate select. Only rows where apurger <> 1 is true in SQL are
 * kept, so a NULL apurger is dropped too, and they are sorted by libelle. getNiveauInf hands them
 * to generic code as Hierarchique.
 */
package com.torvavel.vtp.metier.stats;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import javax.persistence.*;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.Where;

/**
 * Niveau 6 de l annuaire, sous un niveau 5 ; la table garde les cles de tous ses ancetres.
 */
@Entity
@Table(name = "niveau6", schema = "vtp_stats")
public class Niveau6 extends SousNiveau5 {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "idniv6")
	private String idniv6;

	@OneToMany(mappedBy = "niv6", fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	@Where(clause = "apurger <> 1")
	@OrderBy("libelle")
	private Set<Niveau7> niveaux7 = new HashSet<Niveau7>();

	@Override
	public String getCle() {
		return idniv6;
	}

	@Override
	public Set<Hierarchique> getNiveauInf() {
		// A fresh copy each call, in the children's order; adding to or removing from it does not
		// touch niveaux7.
		return new LinkedHashSet<Hierarchique>(niveaux7);
	}

	public Set<Niveau7> getNiveaux7() {
		return niveaux7;
	}

	public String getIdniv6() {
		return idniv6;
	}

	public void setIdniv6(String idniv6) {
		this.idniv6 = idniv6;
	}
}
