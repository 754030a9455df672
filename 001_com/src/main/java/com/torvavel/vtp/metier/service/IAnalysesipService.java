/*
 * Declares storage, lookup and usage checks for SIP analysis rules, plus building a list of query
 * strings and a label. The label method takes its message bundle and levels service from the
 * caller.
 */
package com.torvavel.vtp.metier.service;

import java.util.List;
import java.util.ResourceBundle;

import com.torvavel.vtp.metier.Analysesip;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.stats.service.INiveauxService;

/**
 * Analyses SIP (regles d'analyse des tickets SIP).
 */
public interface IAnalysesipService {

	void mergeAnalysesip(Analysesip analysesip);

	void saveAnalysesip(Analysesip analysesip);

	Analysesip getAnalysesipParId(Integer compteur);

	List<String> gestionRequete(List<String> requetes, Integer idAnalysesip, boolean premier);

	String getLibelleAnalysesip(Integer idAnalysesip, ResourceBundle msg, INiveauxService serviceNiveaux);

	/**
	 * Of the two usage checks, only the parsip one declares TorvavelException.
	 */
	boolean isAnalysesipUtiliseeParEntitesip(Integer idEntitesip);

	boolean isAnalysesipUtiliseeParParsip(Integer idParsip) throws TorvavelException;

	void mergeAnalysesipEntiteANullParEntitesip(Integer idEntitesip) throws TorvavelException;

}
