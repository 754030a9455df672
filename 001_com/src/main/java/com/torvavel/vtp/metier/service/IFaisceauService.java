/*
 * Declares trunks listed per site source, with a save-or-update and a delete. Only save-or-update
 * declares TorvavelException.
 */
package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Faisceau;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Faisceaux.
 */
public interface IFaisceauService {

	void deleteFaisceau(Faisceau faisceau);

	List<Faisceau> getFaisceauxParSourceacqSite(Integer sourceacqsite);

	void saveOrUpdateFaisceau(Faisceau faisceau) throws TorvavelException;

}
