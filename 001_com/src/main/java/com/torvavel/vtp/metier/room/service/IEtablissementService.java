/*
 * Operations on establishments: lookup by id, by idniv1 or by user, create, merge and delete, and
 * the next invoice number.
 */
package com.torvavel.vtp.metier.room.service;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.room.Etablissement;
import java.util.List;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Services des établissements.
 */
public interface IEtablissementService {

	void deleteEtablissementParId(int id);

	/**
	 * Returns only the counter of the establishment matching idniv1.
	 */
	Integer getEtablissementCompteurParIdniv1(String idniv1);

	Etablissement getEtablissementParId(Integer id);

	Etablissement getEtablissementParIdniv1(String idniv1);

	List<Etablissement> getEtablissementParUser(Motpasse user);

	List<Etablissement> getEtablissements();

	void mergeEtablissement(Etablissement etablissement);

	void saveEtablissement(Etablissement etablissement) throws TorvavelException;

	/**
	 * Returns the next invoice number for the establishment as an Integer.
	 */
	Integer getProchainNumeroFacture(Integer idEtablissement);
}
