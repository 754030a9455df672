package com.torvavel.vtp.metier.stats;

import com.torvavel.vtp.metier.Sourceacq;

/**
 * Tables annexes de l annuaire (fonctions, frais, genres, langues, sites) :
 * un libelle rattache a une source d acquisition.
 */
public interface IAnnexes {

	public String getLibelle();

	public Sourceacq getSourceacq();
}
