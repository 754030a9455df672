/*
 * Contract for invoice editions: by id, by subscriber, by group within an establishment, and save,
 * merge or delete.
 */
package com.torvavel.vtp.metier.room.service;

import com.torvavel.vtp.metier.room.Editionfacture;
import java.util.List;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Services des éditions de factures.
 */
public interface IEditionfactureService {

	Editionfacture getEditionFactureParId(Integer id);

	List<Editionfacture> getListEditionFactureParAbonnes(Integer idAbonnes);

	List<Editionfacture> getListEditionFactureParGroupe(String groupe, Integer idEtablissement);

	void mergeEditionFacture(Editionfacture edition);

	void saveEditionFacture(Editionfacture edition);

	void supprimerEditionFacture(Editionfacture edition);

	/**
	 * Single-result read by subscriber; unlike the list version it declares TorvavelException.
	 */
	Editionfacture getEditionFactureParAbonnes(Integer idAbonnes) throws TorvavelException;
}
