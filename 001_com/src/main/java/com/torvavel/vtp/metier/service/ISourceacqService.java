/*
 * Declares the Sourceacq contract: the principal source, the full list, lookup by id, and lists
 * per protocol. It also offers the source of a Motpasse user, merge, save, and deletion of a
 * source or of a Protocole.
 */
package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.Protocole;
import com.torvavel.vtp.metier.Sourceacq;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Sources d'acquisition.
 */
public interface ISourceacqService {

	Sourceacq getSourcePrincipal();

	List<Sourceacq> getSourceacq();

	Sourceacq getSourceacqParId(Integer sourceacq);

	List<Sourceacq> getSourceacqParProtocole(Integer protocole);

	/**
	 * Returns an Integer, not a Sourceacq entity.
	 */
	Integer getSourceacqParUser(Motpasse user);

	void mergeSourceacq(Sourceacq sourceacq) throws TorvavelException;

	void saveSourceacq(Sourceacq sourceacq);

	void supprimerProtocole(Protocole protocole) throws TorvavelException;

	void supprimerSourceacq(Sourceacq sourceacq) throws TorvavelException;

}
