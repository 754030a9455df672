/*
 * CRUD contract for TV bouquets, read per establishment or by id.
 */
package com.torvavel.vtp.metier.room.service;

import com.torvavel.vtp.metier.room.Bouquet;
import java.util.List;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Services des bouquets TV.
 */
public interface IBouquetService {

	List<Bouquet> getBouquetParEtablissement(Integer idEtablissement);

	/**
	 * Same list as the one-argument overload, with a sort property and direction added.
	 */
	List<Bouquet> getBouquetParEtablissement(String orderBy, boolean asc, Integer idEtablissement);

	Bouquet getBouquetParId(Integer id) throws TorvavelException;

	void mergeBouquet(Bouquet bouquet) throws TorvavelException;

	void saveBouquet(Bouquet bouquet) throws TorvavelException;

	void supprimerBouquet(Bouquet bouquet) throws TorvavelException;
}
