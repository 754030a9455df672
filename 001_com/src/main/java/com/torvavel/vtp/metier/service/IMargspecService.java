/*
 * Declares the Margspec contract per operator: a filtered and sorted list, a lookup by numero that
 * declares TorvavelException unlike the list, merge, save, and deletion of one entry or of all of
 * an operator's entries.
 */
package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Margspec;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Marguerites speciales.
 */
public interface IMargspecService {

	List<Margspec> getListMargspecParOperateur(Integer idOperateur, String numero, String zonet, String orderBy, boolean asc);

	void mergeMargspec(Margspec margspec) throws TorvavelException;

	void saveMargspec(Margspec margspec) throws TorvavelException;

	void supprimerMargspec(Margspec margspec);

	void supprimerMargspecParOperateur(Integer idOperateur);

	Margspec getMargspecParNumeroOperateur(String numero, Integer idOperateur) throws TorvavelException;

}
