package com.torvavel.vtp.metier.stats.service;


/**
 * Service de détection du phreaking (détournement de lignes).
 */
public interface IPhreakingService {

	/** Réinitialise la détection. */
	public void reInit();
}
