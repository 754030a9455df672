/*
 * Declares the list of public holidays with their save, merge and removal. Each of these writes
 * declares TorvavelException.
 */
package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Feries;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Jours feries.
 */
public interface IFeriesService {

	List<Feries> getFeries();

	void mergeFeries(Feries feries) throws TorvavelException;

	void saveFeries(Feries feries) throws TorvavelException;

	void supprimerFerier(Feries feries) throws TorvavelException;

}
