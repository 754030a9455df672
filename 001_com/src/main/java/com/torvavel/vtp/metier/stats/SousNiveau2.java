package com.torvavel.vtp.metier.stats;

import javax.persistence.*;

/**
 * Niveau place sous un niveau 2 (niveaux 3 a 9) : lien vers son ancetre de niveau 2 (idniv2),
 * en plus des ancetres plus hauts.
 */
@MappedSuperclass
public abstract class SousNiveau2 extends SousNiveau1 {

	private static final long serialVersionUID = 1L;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "idniv2")
	private Niveau2 niv2;

	public Niveau2 getNiv2() {
		return niv2;
	}

	public void setNiv2(Niveau2 niv2) {
		this.niv2 = niv2;
	}
}
