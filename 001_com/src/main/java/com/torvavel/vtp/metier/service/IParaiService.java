/*
 * Declares the Parai contract: full list and lists per source, a lookup by int, and a lookup by
 * Integer that declares TorvavelException. Delete, merge and save all declare it too.
 */
package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Parai;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Parametres d'import de l'annuaire.
 */
public interface IParaiService {

	void deleteParai(Parai parai) throws TorvavelException;

	List<Parai> getParai();

	Parai getParaiParIdEager(int compteur);

	List<Parai> getParaiParSource(Integer sourceacq);

	void mergeParai(Parai parai) throws TorvavelException;

	void saveParai(Parai parai) throws TorvavelException;

	Parai getParaiParId(Integer compteur) throws TorvavelException;

}
