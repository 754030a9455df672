/*
 * JPA entity for level 5, keyed by the application-assigned idniv5 of fifteen characters.
 * getLibelleSousService therefore computes 15 / 3 + 1 = 6 and returns libniv6. Its level-6
 * children load eagerly by a separate select, skipping rows whose apurger is 1 or NULL, ordered by
 * libelle.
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
 * Niveau 5 de l annuaire, sous un niveau 4 ; la table garde les cles de tous ses ancetres.
 */
@Entity
@Table(name = "niveau5", schema = "vtp_stats")
public class Niveau5 extends SousNiveau4 {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "idniv5")
	private String idniv5;

	@OneToMany(mappedBy = "niv5", fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	@Where(clause = "apurger <> 1")
	@OrderBy("libelle")
	private Set<Niveau6> niveaux6 = new HashSet<Niveau6>();

	@Override
	public String getCle() {
		return idniv5;
	}

	/**
	 * Returns a fresh copy, so adding to or removing from it does not change the mapped niveaux6.
	 */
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
}
