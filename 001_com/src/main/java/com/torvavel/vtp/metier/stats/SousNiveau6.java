package com.torvavel.vtp.metier.stats;

import javax.persistence.*;

/**
 * Niveau place sous un niveau 6 (niveaux 7 a 9) : lien vers son ancetre de niveau 6 (idniv6),
 * en plus des ancetres plus hauts.
 */
@MappedSuperclass
public abstract class SousNiveau6 extends SousNiveau5 {

	private static final long serialVersionUID = 1L;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "idniv6")
	private Niveau6 niv6;

	public Niveau6 getNiv6() {
		return niv6;
	}

	public void setNiv6(Niveau6 niv6) {
		this.niv6 = niv6;
	}
}
