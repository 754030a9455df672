/*
 * Declares the Parfaisceau contract: lists per definition id or per site, delete, and save. Only
 * save declares TorvavelException.
 */
package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Parfaisceau;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Parametres des faisceaux.
 */
public interface IParfaisceauService {

	void deleteParfaisceau(Parfaisceau parfaisceau);

	List<Parfaisceau> getParfaisceauParDef(Integer idDeffaisceau);

	List<Parfaisceau> getParfaisceauParSite(Integer sourceacqsite);

	void saveParfaisceau(Parfaisceau parfaisceau) throws TorvavelException;

}
