/*
 * Declares SIP entity storage and queries by acquisition source: one list each for entities with
 * and without a trunk, one sorted by a named property with a trunk flag, and lookup by counter.
 */
package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Entitesip;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Entites SIP.
 */
public interface IEntitesipService {

	void deleteEntitesip(Entitesip entitesip) throws TorvavelException;

	List<Entitesip> getEntitesipAvecTrunkEtSourceacq(int sourceacq);

	Entitesip getEntitesipParId(int compteur);

	List<Entitesip> getEntitesipParSourceacqOrderBy(int sourceacq, boolean trunk, String orderBy, boolean asc);

	List<Entitesip> getEntitesipSansTrunkEtSourceacq(int sourceacq);

	void mergeEntitesip(Entitesip entitesip) throws TorvavelException;

	void saveEntitesip(Entitesip entitesip) throws TorvavelException;

}
