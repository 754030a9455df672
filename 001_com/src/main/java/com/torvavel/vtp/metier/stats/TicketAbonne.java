package com.torvavel.vtp.metier.stats;

/**
 * Ligne de l analyseur : une communication et l abonne interne qui l a passee.
 */
public class TicketAbonne extends LigneAnalyseur {

	private static final long serialVersionUID = 1L;

	private Abonnes abonnes;

	public Abonnes getAbonnes() {
		return abonnes;
	}

	public void setAbonnes(Abonnes abonnes) {
		this.abonnes = abonnes;
	}
}
