package com.torvavel.vtp.metier.stats.service;


/**
 * Service de purge des données.
 */
public interface IPurgeService {

	public void purge(int mode);
}
