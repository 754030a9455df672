/*
 * Declares the Parop contract keyed by the composite ParopPK: lookup by key, the full list, and
 * lists per site or per site and operator. Save declares TorvavelException, while delete reports a
 * boolean instead.
 */
package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Parop;
import com.torvavel.vtp.metier.ParopPK;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Parametres des operateurs.
 */
public interface IParopService {

	boolean deleteParop(Parop parop);

	Parop getParametreOperateurParId(ParopPK pk);

	List<Parop> getParametresOperateurs();

	void saveParametre(Parop parop) throws TorvavelException;

	List<Parop> getListParopParSite(Integer sourceacqsite);

	List<Parop> getListParopParSiteOperateur(Integer sourceacqsite, Integer idOperateur);

}
