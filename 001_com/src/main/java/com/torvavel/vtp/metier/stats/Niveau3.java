/*
 * JPA entity for level 3, keyed by the application-assigned idniv3 of nine characters.
 * getLibelleSousService therefore computes 9 / 3 + 1 = 4 and returns libniv4. Its level-4 children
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
 * Niveau 3 de l annuaire, sous un niveau 2 ; la table garde les cles de tous ses ancetres.
 */
@Entity
@Table(name = "niveau3", schema = "vtp_stats")
public class Niveau3 extends SousNiveau2 {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "idniv3")
	private String idniv3;

	@OneToMany(mappedBy = "niv3", fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	@Where(clause = "apurger <> 1")
	@OrderBy("libelle")
	private Set<Niveau4> niveaux4 = new HashSet<Niveau4>();

	@Override
	public String getCle() {
		return idniv3;
	}

	/**
	 * Returns a fresh copy, so adding to or removing from it does not change the mapped niveaux4.
	 */
	@Override
	public Set<Hierarchique> getNiveauInf() {
		return new LinkedHashSet<Hierarchique>(niveaux4);
	}

	public Set<Niveau4> getNiveaux4() {
		return niveaux4;
	}

	public String getIdniv3() {
		return idniv3;
	}

	public void setIdniv3(String idniv3) {
		this.idniv3 = idniv3;
	}
}
