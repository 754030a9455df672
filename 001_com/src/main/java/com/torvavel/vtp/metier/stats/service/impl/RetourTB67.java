package com.torvavel.vtp.metier.stats.service.impl;

import java.util.Map;

/**
 * Résultat du calcul du tableau de bord 67 (transit d'un lien intersites) :
 * par clé de transit, son libellé et sa ligne de calcul.
 */
public class RetourTB67 {

	private Map<Integer, String> libTransit;
	private Map<Integer, int[]> tabCalculs;

	public RetourTB67(Map<Integer, String> libTransit, Map<Integer, int[]> tabCalculs) {
		this.libTransit = libTransit;
		this.tabCalculs = tabCalculs;
	}

	public Map<Integer, String> getLibTransit() {
		return libTransit;
	}

	public Map<Integer, int[]> getTabCalculs() {
		return tabCalculs;
	}
}
