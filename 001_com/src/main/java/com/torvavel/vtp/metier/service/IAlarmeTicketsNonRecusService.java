package com.torvavel.vtp.metier.service;

/**
 * Alarme sur les tickets non recus : tache planifiee.
 */
public interface IAlarmeTicketsNonRecusService {

	void executerTache(Integer semaine);

}
