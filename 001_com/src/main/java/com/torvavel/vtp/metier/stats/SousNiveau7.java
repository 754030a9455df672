package com.torvavel.vtp.metier.stats;

import javax.persistence.*;

/**
 * Niveau place sous un niveau 7 (niveaux 8 a 9) : lien vers son ancetre de niveau 7 (idniv7),
 * en plus des ancetres plus hauts.
 */
@MappedSuperclass
public abstract class SousNiveau7 extends SousNiveau6 {

	private static final long serialVersionUID = 1L;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "idniv7")
	private Niveau7 niv7;

	public Niveau7 getNiv7() {
		return niv7;
	}

	public void setNiv7(Niveau7 niv7) {
		this.niv7 = niv7;
	}
}
