/*
 * Declares the Margint contract, scoped by the composite ParopPK or by operator and site ids:
 * listing, lookup by indicatif, merge and save that declare TorvavelException, and deletion.
 */
package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Margint;
import com.torvavel.vtp.metier.ParopPK;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Marguerites internationales.
 */
public interface IMargintService {

	List<Margint> getListMargintParParop(ParopPK pk, String indicatif, String zonet, String pays, String orderBy, boolean asc);

	/**
	 * This overload takes only the key. The other overload adds indicatif, zonet and pays filters
	 * plus a sort column and direction.
	 */
	List<Margint> getListMargintParParop(ParopPK pk);

	void mergeMargint(Margint margint) throws TorvavelException;

	void saveMargint(Margint margint) throws TorvavelException;

	void supprimerMargint(Margint margint);

	void supprimerMargintParOperateurSite(Integer idOperateur, Integer sourceacqsite);

	Margint getMargintParIndicatifOperateurSite(String indicatif, Integer sourceacqsite, Integer idOperateur);

}
