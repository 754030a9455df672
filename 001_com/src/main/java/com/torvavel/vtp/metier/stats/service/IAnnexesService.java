package com.torvavel.vtp.metier.stats.service;

import java.util.List;

import com.torvavel.vtp.metier.stats.Fonction;
import com.torvavel.vtp.metier.stats.Frais;
import com.torvavel.vtp.metier.stats.Genre;
import com.torvavel.vtp.metier.stats.Langue;
import com.torvavel.vtp.metier.stats.Site;

/**
 * Service des tables annexes de l'annuaire : fonctions, frais, genres, langues, sites.
 */
public interface IAnnexesService {

	public List<Fonction> getFonctions(Integer sourceacq);

	public void saveFonction(Fonction f);

	public void mergeFonction(Fonction f);

	public void supprimerFonction(Fonction f);

	public List<Frais> getFrais(Integer sourceacq);

	public List<Frais> getFraisParSociete(String idniv1);

	public void saveFrais(Frais f);

	public void mergeFrais(Frais f);

	public void supprimerFrais(Frais f);

	public List<Genre> getGenres(Integer sourceacq);

	public void saveGenre(Genre g);

	public void mergeGenre(Genre g);

	public void supprimerGenre(Genre g);

	public List<Langue> getLangues(Integer sourceacq);

	public void saveLangue(Langue l);

	public void mergeLangue(Langue l);

	public void supprimerLangue(Langue l);

	public List<Site> getSites(Integer sourceacq);

	public Site getSiteParId(Integer id);

	public Site getSiteParIdEager(Integer id);

	public void saveSite(Site s);

	public void mergeSite(Site s);

	public void supprimerSite(Site s);
}
