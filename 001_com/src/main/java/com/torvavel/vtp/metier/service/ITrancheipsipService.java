/*
 * Declares operations on Trancheipsip: save, merge or delete one, list those of an Entitesip
 * sorted by a named column and direction, and find a conflicting one.
 */
package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Trancheipsip;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Tranches d'adresses IP SIP.
 */
public interface ITrancheipsipService {

	void deleteTrancheipsip(Trancheipsip trancheipsip) throws TorvavelException;

	List<Trancheipsip> getTrancheipsipParIdEntitesipOrderBy(int idEntitesip, String orderBy, boolean asc);

	void mergeTrancheipsip(Trancheipsip trancheipsip) throws TorvavelException;

	void saveTrancheipsip(Trancheipsip trancheipsip) throws TorvavelException;

	/**
	 * Takes a trunk, the range's own id, an entity id and an IP address.
	 */
	Trancheipsip getTrancheipsipConflitParEntitesip(Integer trunksip, Integer idTrancheipsip, Integer idEntitesip, String adresseIp) throws TorvavelException;

}
