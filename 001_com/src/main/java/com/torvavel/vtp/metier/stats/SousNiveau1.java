package com.torvavel.vtp.metier.stats;

import javax.persistence.*;

/**
 * Niveau place sous un niveau 1 (niveaux 2 a 9) : lien vers le niveau 1 de sa branche (idniv1).
 */
@MappedSuperclass
public abstract class SousNiveau1 extends Hierarchique {

	private static final long serialVersionUID = 1L;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "idniv1")
	private Niveau1 niv1;

	@Override
	public Niveau1 getNiv1() {
		return niv1;
	}

	public void setNiv1(Niveau1 niv1) {
		this.niv1 = niv1;
	}
}
