/*
 * Declares operations on Tarifdefaut: list them by operator id, get a single one by operator id,
 * and save, merge or delete one.
 */
package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Tarifdefaut;

/**
 * Tarifs par defaut.
 */
public interface ITarifdefautService {

	List<Tarifdefaut> getTarifDefautParOperateur(Integer idOperateur);

	Tarifdefaut getTarifDefautUniqueParOperateur(Integer idOperateur);

	void mergeTarifdefaut(Tarifdefaut tarifdefaut);

	void saveTarifdefaut(Tarifdefaut tarifdefaut);

	void supprimerTarifDefaut(Tarifdefaut tarifdefaut);

}
