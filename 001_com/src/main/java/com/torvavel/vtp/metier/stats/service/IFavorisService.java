/*
 * Declares access to analyser favourites: a lookup by id or by label plus user and mode, a list
 * per user and mode, then save and delete.
 */
package com.torvavel.vtp.metier.stats.service;

import java.util.List;

import com.torvavel.vtp.metier.stats.Favoris;

/**
 * Service des favoris de l'analyseur.
 */
public interface IFavorisService {

	public Favoris getFavorisParId(Integer id);

	public Favoris getFavorisParLibelleUserId(String libelle, Integer idUser, int mode);

	public List<Favoris> getFavorisParUser(int idUser, int mode);

	public void saveFavoris(Favoris f);

	public void deleteFavoris(Favoris f);
}
