/*
 * Declares the Surveillancesip contract: four lookup variants by id, merge, save, delete, and a
 * generic sorted list. Two boolean checks report whether entries refer to a given Parsip or
 * Profilqos id.
 */
package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Surveillancesip;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Surveillances SIP.
 */
public interface ISurveillancesipService {

	void deleteSurveillancesip(Surveillancesip surveillancesip) throws TorvavelException;

	<T> List<T> getEntitiesOrderBy(Class<T> classe, String orderBy, boolean asc);

	Surveillancesip getSurveillancesipParId(int compteur);

	Surveillancesip getSurveillancesipParIdAvecAnalysesip(int compteur);

	Surveillancesip getSurveillancesipParIdAvecGestionalertesip(int compteur);

	/**
	 * Only this variant takes an Integer. The other three take int, so a null Integer passed to
	 * them throws NullPointerException on unboxing.
	 */
	Surveillancesip getSurveillancesipParIdAvecProfilqosEtParsip(Integer compteur);

	void mergeSurveillancesip(Surveillancesip surveillancesip);

	void saveSurveillancesip(Surveillancesip surveillancesip) throws TorvavelException;

	boolean isSurveillancesipParParsipId(Integer idParsip) throws TorvavelException;

	boolean isSurveillancesipParProfilqosId(Integer idProfilqos) throws TorvavelException;

}
