/*
 * JPA entity for level 2, keyed by the application-assigned idniv2 of six characters.
 * getLibelleSousService therefore computes 6 / 3 + 1 = 3 and returns libniv3. Its level-3 children
 * load eagerly by a separate select, skipping rows whose apurger is 1 or NULL, ordered by libelle.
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
 * Niveau 2 de l annuaire, sous un niveau 1 ; la table garde les cles de tous ses ancetres.
 */
@Entity
@Table(name = "niveau2", schema = "vtp_stats")
public class Niveau2 extends SousNiveau1 {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "idniv2")
	private String idniv2;

	@OneToMany(mappedBy = "niv2", fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	@Where(clause = "apurger <> 1")
	@OrderBy("libelle")
	private Set<Niveau3> niveaux3 = new HashSet<Niveau3>();

	@Override
	public String getCle() {
		return idniv2;
	}

	/**
	 * Returns a fresh copy, so adding to or removing from it does not change the mapped niveaux3.
	 */
	@Override
	public Set<Hierarchique> getNiveauInf() {
		return new LinkedHashSet<Hierarchique>(niveaux3);
	}

	public Set<Niveau3> getNiveaux3() {
		return niveaux3;
	}

	public String getIdniv2() {
		return idniv2;
	}

	public void setIdniv2(String idniv2) {
		this.idniv2 = idniv2;
	}
}
