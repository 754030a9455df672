package com.torvavel.vtp.metier.stats;

import javax.persistence.*;

/**
 * Niveau place sous un niveau 4 (niveaux 5 a 9) : lien vers son ancetre de niveau 4 (idniv4),
 * en plus des ancetres plus hauts.
 */
@MappedSuperclass
public abstract class SousNiveau4 extends SousNiveau3 {

	private static final long serialVersionUID = 1L;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "idniv4")
	private Niveau4 niv4;

	public Niveau4 getNiv4() {
		return niv4;
	}

	public void setNiv4(Niveau4 niv4) {
		this.niv4 = niv4;
	}
}
