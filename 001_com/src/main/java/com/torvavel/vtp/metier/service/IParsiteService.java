/*
 * Declares the Parsite contract: lists per operator, per source or all, and lookup by Integer id.
 * Merge, save and delete each declare TorvavelException.
 */
package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Parsite;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Sites.
 */
public interface IParsiteService {

	List<Parsite> getParsiteParOperateur(Integer idOperateur);

	List<Parsite> getParsiteParSource(Integer sourceacq);

	List<Parsite> getParsites();

	void mergeParsite(Parsite parsite) throws TorvavelException;

	void saveParsite(Parsite parsite) throws TorvavelException;

	void supprimerParsite(Parsite parsite) throws TorvavelException;

	Parsite getParsiteParId(Integer compteur);

}
