package com.torvavel.vtp.metier.stats;

/**
 * Ligne de l analyseur externe : une communication et le correspondant de l annuaire externe
 * (les colonnes le lisent sous le nom abonnes).
 */
public class TicketExabonnes extends LigneAnalyseur {

	private static final long serialVersionUID = 1L;

	private Exabonnes abonnes;

	public Exabonnes getAbonnes() {
		return abonnes;
	}

	public void setAbonnes(Exabonnes abonnes) {
		this.abonnes = abonnes;
	}
}
