/*
 * Declares the Motpasse contract: full list, lookup by Integer id, delete, merge and two save
 * variants. Every write method declares TorvavelException.
 */
package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Utilisateurs (mots de passe).
 */
public interface IMotpasseService {

	void deleteMotpasse(Motpasse motpasse) throws TorvavelException;

	Motpasse getMotpasseParId(Integer compteur);

	List<Motpasse> getMotpasses();

	void mergeMotpasse(Motpasse motpasse) throws TorvavelException;

	void saveMotpasse(Motpasse motpasse) throws TorvavelException;

	void saveMotpasseSansControle(Motpasse motpasse) throws TorvavelException;

}
