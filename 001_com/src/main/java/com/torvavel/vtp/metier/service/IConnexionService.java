/*
 * Declares deletion of a connection log entry, a fifoConnexion method taking one entry, and a
 * query of entries between two dates filtered by an action code.
 */
package com.torvavel.vtp.metier.service;

import java.util.Date;
import java.util.List;

import com.torvavel.vtp.metier.Connexion;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Journal des connexions.
 */
public interface IConnexionService {

	void deleteConnexion(Connexion connexion) throws TorvavelException;

	void fifoConnexion(Connexion connexion);

	List<Connexion> getConnexionParDateEtAction(Date debut, Date fin, Integer action);

}
