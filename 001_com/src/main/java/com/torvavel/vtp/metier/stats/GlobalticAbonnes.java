package com.torvavel.vtp.metier.stats;

/**
 * Ligne de l analyseur de la base cumulee : une communication cumulee et son abonne.
 */
public class GlobalticAbonnes extends LigneAnalyseur {

	private static final long serialVersionUID = 1L;

	private Abonnes abonnes;

	public Abonnes getAbonnes() {
		return abonnes;
	}

	public void setAbonnes(Abonnes abonnes) {
		this.abonnes = abonnes;
	}
}
