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
public class Niveau9 extends SousNiveau8 {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "idniv9")
	private String idniv9;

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
}
