/*
 * Declares the same pattern for five annex tables of the directory (fonctions, frais, genres,
 * langues and sites): a list filtered by sourceacq, then save, merge and delete. Every write
 * method declares TorvavelException, so callers must handle a refused write. Frais can also be
 * listed by idniv1, and sites can be fetched one at a time by id.
 */
package com.torvavel.vtp.metier.stats.service;

import java.util.List;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.stats.Fonction;
import com.torvavel.vtp.metier.stats.Frais;
import com.torvavel.vtp.metier.stats.Genre;
import com.torvavel.vtp.metier.stats.Langue;
import com.torvavel.vtp.metier.stats.Site;

/**
 * Service des tables annexes de l'annuaire : fonctions, frais, genres, langues, sites.
 * Les enregistrements et suppressions refusés lèvent une TorvavelException (clé du message).
 */
public interface IAnnexesService {

	public List<Fonction> getFonctions(Integer sourceacq);

	public void saveFonction(Fonction f) throws TorvavelException;

	public void mergeFonction(Fonction f) throws TorvavelException;

	public void supprimerFonction(Fonction f) throws TorvavelException;

	public List<Frais> getFrais(Integer sourceacq);

	/**
	 * This is the only annex list keyed by a level-1 identifier (idniv1) rather than by sourceacq.
	 */
	public List<Frais> getFraisParSociete(String idniv1);

	public void saveFrais(Frais f) throws TorvavelException;

	public void mergeFrais(Frais f) throws TorvavelException;

	public void supprimerFrais(Frais f) throws TorvavelException;

	public List<Genre> getGenres(Integer sourceacq);

	public void saveGenre(Genre g) throws TorvavelException;

	public void mergeGenre(Genre g) throws TorvavelException;

	public void supprimerGenre(Genre g) throws TorvavelException;

	public List<Langue> getLangues(Integer sourceacq);

	public void saveLangue(Langue l) throws TorvavelException;

	public void mergeLangue(Langue l) throws TorvavelException;

	public void supprimerLangue(Langue l) throws TorvavelException;

	public List<Site> getSites(Integer sourceacq);

	public Site getSiteParId(Integer id);

	/**
	 * A second lookup by id beside getSiteParId; both take the same Integer and return a single
	 * Site.
	 */
	public Site getSiteParIdEager(Integer id);

	public void saveSite(Site s) throws TorvavelException;

	public void mergeSite(Site s) throws TorvavelException;

	public void supprimerSite(Site s) throws TorvavelException;
}
