package com.torvavel.vtp.metier.service;

import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Import et export de l'annuaire.
 */
public interface IAnnuaireService {

	void exporter();

	void importer(Integer idParai) throws TorvavelException;

}
