/*
 * Declares the Listeop contract: lookup by id, the full list, active lists, and lists of operators
 * with active parameters, selected by site, for all sites, or with simulation. Save and delete
 * both declare TorvavelException.
 */
package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Operateurs.
 */
public interface IOperateursService {

	void deleteOperateur(Listeop listeop) throws TorvavelException;

	List<Listeop> getListeopActif();

	Listeop getOperateurParId(Integer operateur);

	List<Listeop> getOperateurs();

	List<Listeop> getOperateursActifEtSimulation();

	List<Listeop> getOperateursParametreActifParSite(Integer sourceacqsite);

	List<Listeop> getOperateursParametreActifPourTousSites();

	List<Listeop> getOperateursParametreActifSimu();

	List<Listeop> getOperateursParametreActifSimuParSite(Integer sourceacqsite);

	List<Listeop> getOperateursParametreActifSimuPourTousSite();

	void saveOperateur(Listeop listeop) throws TorvavelException;

}
