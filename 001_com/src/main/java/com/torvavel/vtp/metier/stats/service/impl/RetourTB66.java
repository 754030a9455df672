package com.torvavel.vtp.metier.stats.service.impl;

/**
 * Résultat du calcul du tableau de bord 66 (trafic d'un lien intersites) :
 * le tableau des calculs par tranche horaire et le top 10 des pics.
 */
public class RetourTB66 {

	/** Lignes de calcul (appels, durée, ...) par tranche horaire. */
	private int[][] tabCalcul;
	/** Top 10 : 0 date, 1 nombre d'appels, 2 heure, 3 durée, 4 saturation. */
	private String[][] top10;

	public RetourTB66(int[][] tabCalcul, String[][] top10) {
		this.tabCalcul = tabCalcul;
		this.top10 = top10;
	}

	public int[][] getTabCalcul() {
		return tabCalcul;
	}

	public String[][] getTop10() {
		return top10;
	}
}
