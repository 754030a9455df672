/*
 * Maps one level-7 row, keyed by idniv7, below the ancestors inherited from SousNiveau6. Level-8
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
 * Niveau 7 de l annuaire, sous un niveau 6 ; la table garde les cles de tous ses ancetres.
 */
@Entity
@Table(name = "niveau7", schema = "vtp_stats")
public class Niveau7 extends SousNiveau6 {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "idniv7")
	private String idniv7;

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
		// A fresh copy each call, in the children's order; adding to or removing from it does not
		// touch niveaux8.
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
}
