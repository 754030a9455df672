/*
 * Declares the Plageposte contract: a list per int source id, delete, and a save that alone
 * declares TorvavelException.
 */
package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Plageposte;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Plages de postes.
 */
public interface IPlageposteService {

	void deletePlageposte(Plageposte plageposte);

	List<Plageposte> getPlageposteParSourceacq(int sourceacq);

	void savePlageposte(Plageposte plageposte) throws TorvavelException;

}
