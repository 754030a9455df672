/*
 * Declares the Margnat contract. It lists entries per ParopPK, optionally filtered by numero and
 * zonet but always with a sort column and direction. It also offers lookup by numero, operator and
 * site, merge, save and deletions.
 */
package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Margnat;
import com.torvavel.vtp.metier.ParopPK;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Marguerites nationales.
 */
public interface IMargnatService {

	List<Margnat> getListMargantParParop(ParopPK pk, String numero, String zonet, String orderBy, boolean asc);

	List<Margnat> getListMargantParParop(ParopPK pk, String orderBy, boolean asc);

	Margnat getMargnatParNumeroOperateurSite(String numero, Integer sourceacqsite, Integer idOperateur);

	void mergeMargant(Margnat margnat) throws TorvavelException;

	void saveMargnat(Margnat margnat) throws TorvavelException;

	void supprimerMargnat(Margnat margnat);

	void supprimerMargnatParOperateurSite(Integer idOperateur, Integer sourceacqsite);

	/**
	 * This deletion uses the same operator and site ids as supprimerMargnatParOperateurSite but
	 * declares TorvavelException, so callers must handle it.
	 */
	void supprimerZABPQParOperateurSite(Integer idOperateur, Integer sourceacqsite) throws TorvavelException;

}
