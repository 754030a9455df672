/*
 * Declares the per-source state record: lookup by source, save, merge, and setting a directory
 * state code for one source. That last method alone declares TorvavelException.
 */
package com.torvavel.vtp.metier.service;

import com.torvavel.vtp.metier.Etatsources;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Etat des sources d'acquisition.
 */
public interface IEtatsourcesService {

	void mergeEtatsources(Etatsources etatsources);

	void saveEtatsources(Etatsources etatsources);

	Etatsources getEtatsourcesParSourceacq(Integer sourceacq);

	void initEtatSourceAnnuaire(Integer sourceacq, int etat) throws TorvavelException;

}
