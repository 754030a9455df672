/*
 * Operations on fixed-cost families per establishment, including which family plays the room,
 * phone, TV or WiFi role.
 */
package com.torvavel.vtp.metier.room.service;

import com.torvavel.vtp.metier.room.Famille;
import java.util.List;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Services des familles de coûts fixes.
 */
public interface IFamilleService {

	void deleteFamille(Famille famille) throws TorvavelException;

	List<Famille> getFamille(Integer idEtablissement);

	Famille getFamilleChambre(Integer idEtablissement);

	Famille getFamilleParId(Integer id);

	List<Famille> getFamilleUniquementAvecPartCoutFixe(Integer idEtablissement);

	void mergeFamille(Famille famille) throws TorvavelException;

	void saveFamille(Famille famille) throws TorvavelException;

	/**
	 * Each role setter takes the family id as an int and the establishment id; setFamilleTel,
	 * setFamilleTv and setFamilleWifi have the same shape.
	 */
	void setFamilleChambre(int idFamille, Integer idEtablissement);

	void setFamilleTel(int idFamille, Integer idEtablissement);

	void setFamilleTv(int idFamille, Integer idEtablissement);

	void setFamilleWifi(int idFamille, Integer idEtablissement);
}
