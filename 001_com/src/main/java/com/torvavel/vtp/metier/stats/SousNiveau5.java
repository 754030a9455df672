package com.torvavel.vtp.metier.stats;

import javax.persistence.*;

/**
 * Niveau place sous un niveau 5 (niveaux 6 a 9) : lien vers son ancetre de niveau 5 (idniv5),
 * en plus des ancetres plus hauts.
 */
@MappedSuperclass
public abstract class SousNiveau5 extends SousNiveau4 {

	private static final long serialVersionUID = 1L;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "idniv5")
	private Niveau5 niv5;

	public Niveau5 getNiv5() {
		return niv5;
	}

	public void setNiv5(Niveau5 niv5) {
		this.niv5 = niv5;
	}
}
