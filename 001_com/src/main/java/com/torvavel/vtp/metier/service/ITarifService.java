/*
 * Declares the Tarif contract per operator: lookup by id, plain, sorted and filtered lists, and
 * lookups by plage horaire or by zonet. It also covers merge, save, and deletions of one tarif or
 * of an operator's national or international tarifs.
 */
package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Tarif;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Tarifs des operateurs.
 */
public interface ITarifService {

	Tarif getTarifParId(Integer compteur);

	List<Tarif> getTarifParOperateur(Integer idOperateur);

	List<Tarif> getTarifParOperateurEtZonetEtLibelle(Integer idOperateur, String zonet, String libelle, String orderBy, boolean asc);

	List<Tarif> getTarifParOperateurOrderByLibelle(Integer idOperateur);

	List<Tarif> getTarifParOperateurTree(Integer idOperateur);

	void mergeTarif(Tarif tarif);

	void saveTarif(Tarif tarif);

	void supprimerTarif(Tarif tarif) throws TorvavelException;

	void supprimerTarifIntParOperateur(Integer idOperateur);

	void supprimerTarifNatParOperateur(Integer idOperateur);

	List<Tarif> getTarifParOperateurEtPlageHoraire(Integer idOperateur, int idParplage);

	/**
	 * zonet is an Integer here but a String in getTarifParOperateurEtZonetEtLibelle, so a value
	 * used with one must be converted before it is passed to the other.
	 */
	Tarif getTarifParOperateurZonet(Integer idOperateur, Integer zonet);

}
