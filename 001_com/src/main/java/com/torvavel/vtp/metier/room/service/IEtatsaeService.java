/*
 * Operations on SAE states of postes: list, read and merge, cleanup of states without a room, and
 * per-establishment reset.
 */
package com.torvavel.vtp.metier.room.service;

import com.torvavel.vtp.metier.room.Etatsae;
import java.util.List;

/**
 * Services des états SAE des postes.
 */
public interface IEtatsaeService {

	void deleteEtatsaeSansChambre();

	/**
	 * The return type is the nested Etatsae.SaeTypeErreur.
	 */
	Etatsae.SaeTypeErreur getEtatSaeErreur();

	List<Etatsae> getEtatsae();

	Etatsae getEtatsaeParId(int id);

	void mergeEtatsae(Etatsae etatsae);

	void mergeEtatsaeReinitCommandeParIdEtab(Integer idEtablissement);
}
