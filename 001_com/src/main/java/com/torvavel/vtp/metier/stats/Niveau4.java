/*
 * JPA entity for level 4, keyed by the application-assigned idniv4 of twelve characters.
 * getLibelleSousService therefore computes 12 / 3 + 1 = 5 and returns libniv5. Its level-5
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
 * Niveau 4 de l annuaire, sous un niveau 3 ; la table garde les cles de tous ses ancetres.
 */
@Entity
@Table(name = "niveau4", schema = "vtp_stats")
public class Niveau4 extends SousNiveau3 {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "idniv4")
	private String idniv4;

	@OneToMany(mappedBy = "niv4", fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	@Where(clause = "apurger <> 1")
	@OrderBy("libelle")
	private Set<Niveau5> niveaux5 = new HashSet<Niveau5>();

	@Override
	public String getCle() {
		return idniv4;
	}

	/**
	 * Returns a fresh copy, so adding to or removing from it does not change the mapped niveaux5.
	 */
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
}
