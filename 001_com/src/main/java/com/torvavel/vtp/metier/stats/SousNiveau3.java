package com.torvavel.vtp.metier.stats;

import javax.persistence.*;

/**
 * Niveau place sous un niveau 3 (niveaux 4 a 9) : lien vers son ancetre de niveau 3 (idniv3),
 * en plus des ancetres plus hauts.
 */
@MappedSuperclass
public abstract class SousNiveau3 extends SousNiveau2 {

	private static final long serialVersionUID = 1L;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "idniv3")
	private Niveau3 niv3;

	public Niveau3 getNiv3() {
		return niv3;
	}

	public void setNiv3(Niveau3 niv3) {
		this.niv3 = niv3;
	}
}
