package com.torvavel.vtp.metier.stats;

import javax.persistence.*;

/**
 * Niveau place sous un niveau 8 (niveaux 9 a 9) : lien vers son ancetre de niveau 8 (idniv8),
 * en plus des ancetres plus hauts.
 */
@MappedSuperclass
public abstract class SousNiveau8 extends SousNiveau7 {

	private static final long serialVersionUID = 1L;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "idniv8")
	private Niveau8 niv8;

	public Niveau8 getNiv8() {
		return niv8;
	}

	public void setNiv8(Niveau8 niv8) {
		this.niv8 = niv8;
	}
}
