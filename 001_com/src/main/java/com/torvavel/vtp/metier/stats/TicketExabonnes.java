package com.torvavel.vtp.metier.stats;

/**
 * Ligne de l analyseur externe : une communication et le correspondant de l annuaire externe.
 */
public class TicketExabonnes extends LigneAnalyseur {

	private static final long serialVersionUID = 1L;

	private Exabonnes exabonnes;

	public Exabonnes getExabonnes() {
		return exabonnes;
	}

	public void setExabonnes(Exabonnes exabonnes) {
		this.exabonnes = exabonnes;
	}
}
