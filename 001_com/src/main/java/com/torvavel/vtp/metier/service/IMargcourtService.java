/*
 * Declares the Margcourt contract keyed by operator: a filtered and sorted list, lookup by numero,
 * merge and save that declare TorvavelException, and deletion of one entry or of all of an
 * operator's entries.
 */
package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Margcourt;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Marguerites des numeros courts.
 */
public interface IMargcourtService {

	List<Margcourt> getListMargcourtParOperateur(Integer idOperateur, String numero, String zonet, String orderBy, boolean asc);

	void mergeMargcourt(Margcourt margcourt) throws TorvavelException;

	void saveMargcourt(Margcourt margcourt) throws TorvavelException;

	void supprimerMargcourt(Margcourt margcourt);

	void supprimerMargcourtParOperateur(Integer idOperateur);

	Margcourt getMargcourtParNumeroOperateur(String numero, Integer idOperateur);

}
