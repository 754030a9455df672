/*
 * Declares trunk definitions listed per site source, looked up by counter, saved and deleted. Only
 * save declares TorvavelException.
 */
package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Deffaisceau;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Definitions de faisceaux.
 */
public interface IDeffaisceauService {

	void deleteDeffaisceau(Deffaisceau deffaisceau);

	List<Deffaisceau> getDeffaisceauParSite(Integer sourceacqsite);

	void saveDeffaisceau(Deffaisceau deffaisceau) throws TorvavelException;

	Deffaisceau getDeffaisceauParId(Integer compteur);

}
