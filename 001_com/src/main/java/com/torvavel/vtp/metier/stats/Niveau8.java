/*
 * Maps one level-8 row, keyed by idniv8, below the ancestors inherited from SousNiveau7. Level-9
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
 * Niveau 8 de l annuaire, sous un niveau 7 ; la table garde les cles de tous ses ancetres.
 */
@Entity
@Table(name = "niveau8", schema = "vtp_stats")
public class Niveau8 extends SousNiveau7 {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "idniv8")
	private String idniv8;

	@OneToMany(mappedBy = "niv8", fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	@Where(clause = "apurger <> 1")
	@OrderBy("libelle")
	private Set<Niveau9> niveaux9 = new HashSet<Niveau9>();

	@Override
	public String getCle() {
		return idniv8;
	}

	@Override
	public Set<Hierarchique> getNiveauInf() {
		// A fresh copy each call, in the children's order; adding to or removing from it does not
		// touch niveaux9.
		return new LinkedHashSet<Hierarchique>(niveaux9);
	}

	public Set<Niveau9> getNiveaux9() {
		return niveaux9;
	}

	public String getIdniv8() {
		return idniv8;
	}

	public void setIdniv8(String idniv8) {
		this.idniv8 = idniv8;
	}
}
