/*
 * Declares the contract for four remise types: Remiseduree, Remiseconsommation, Remiseoptimisation
 * and Remiseselection. Each type has a per-operator list, a delete and a save, and the
 * consommation list also takes a boolean palier.
 */
package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Remiseconsommation;
import com.torvavel.vtp.metier.Remiseduree;
import com.torvavel.vtp.metier.Remiseoptimisation;
import com.torvavel.vtp.metier.Remiseselection;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Remises.
 */
public interface IRemiseService {

	void deleteRemiseDuree(Remiseduree remise);

	void deleteRemiseconsommation(Remiseconsommation remise);

	void deleteRemiseoptimisation(Remiseoptimisation remise);

	void deleteRemiseselection(Remiseselection remise);

	List<Remiseconsommation> getRemiseConsommationParOperateur(Integer idOperateur, boolean palier);

	List<Remiseduree> getRemiseDureeParOperateur(Integer idOperateur);

	List<Remiseoptimisation> getRemiseOptimisationParOperateur(Integer idOperateur);

	List<Remiseselection> getRemiseSelectionParOperateur(Integer idOperateur);

	void saveRemiseDuree(Remiseduree remise) throws TorvavelException;

	void saveRemiseconsommation(Remiseconsommation remise) throws TorvavelException;

	/**
	 * This is the only save here that declares no TorvavelException, and none of the four deletes
	 * declares it either.
	 */
	void saveRemiseoptimisation(Remiseoptimisation remise);

	void saveRemiseselection(Remiseselection remise) throws TorvavelException;

}
