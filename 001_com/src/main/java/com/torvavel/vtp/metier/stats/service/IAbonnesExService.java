/*
 * Declares the operations on external subscribers (Exabonnes): a list filtered by a level
 * identifier and a RechercheSQL search, a lookup by Integer id, and save, merge and delete.
 */
package com.torvavel.vtp.metier.stats.service;

import java.util.List;

import com.torvavel.vtp.metier.RechercheSQL;
import com.torvavel.vtp.metier.stats.Exabonnes;

/**
 * Service de l'annuaire des abonnés externes (vtp_stats.exabonnes).
 */
public interface IAbonnesExService {

	public List<Exabonnes> getAbonnesExParNiveauEtRecherchePrincipale(String idNiv, RechercheSQL recherche);

	public Exabonnes getAbonnnesExParId(Integer id);

	public void saveAbonnesEx(Exabonnes abonne);

	public void mergeAbonnesEx(Exabonnes abonne);

	public void supprimerAbonnesEx(Exabonnes abonne);
}
