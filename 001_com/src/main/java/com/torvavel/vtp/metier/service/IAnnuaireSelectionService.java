/*
 * Declares lookup, listing per model and save of directory types, their deletion, and bulk
 * deletion of a collection of selected fields. Each of the three write methods declares
 * TorvavelException.
 */
package com.torvavel.vtp.metier.service;

import java.util.Collection;
import java.util.List;

import com.torvavel.vtp.metier.Annuaireselection;
import com.torvavel.vtp.metier.Annuairetype;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Types d'annuaire et champs selectionnes.
 */
public interface IAnnuaireSelectionService {

	void deleteAnnuaireType(Annuairetype annuairetype) throws TorvavelException;

	/**
	 * Takes a primitive int, so a caller cannot pass a null id here.
	 */
	Annuairetype getAnnuaireTypeParId(int compteur);

	List<Annuairetype> getAnnuaireTypeParModele(Integer modele);

	void saveAnnuaireType(Annuairetype annuairetype) throws TorvavelException;

	void deleteAnnuaireSelectionCollection(Collection<Annuaireselection> selections) throws TorvavelException;

}
