/*
 * Declares queries on global tickets: the oldest and newest Globaltic, per-subscriber ticket lists
 * filtered by call type with either a domain id or a level identifier, and totals grouped by a
 * repartition value. Each ticket list comes in a full form and a paged form.
 */
package com.torvavel.vtp.metier.stats.service;

import java.util.List;

import com.torvavel.vtp.metier.Periode;
import com.torvavel.vtp.metier.RechercheSQL;
import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Globaltic;
import com.torvavel.vtp.metier.stats.GlobalticAbonnes;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.cumul.AbonnesCumul;

/**
 * Service des tickets globaux (vtp_stats.globaltic).
 */
public interface IGlobalticService {

	public Globaltic getPlusVieuxGlobaltic();

	public Globaltic getPlusRecentGlobaltic();

	public List<GlobalticAbonnes> getTicketAbonnesParTypeAppelEtParDomaine(Integer type, Integer idDomaine, Periode periode,
			RechercheSQL recherche, Atelier atelier);

	public List<GlobalticAbonnes> getTicketAbonnesParTypeAppelEtParNiveau(Integer type, String idNiv, Periode periode,
			RechercheSQL recherche, Class clazz, Atelier atelier);

	/**
	 * Paged variant of the domain query; debut and taille select the block of rows to return.
	 */
	public List<GlobalticAbonnes> getTicketAbonnesParTypeAppelEtParDomaineParBlock(Integer type, Integer idDomaine, Periode periode,
			RechercheSQL recherche, Atelier atelier, int debut, int taille);

	public List<GlobalticAbonnes> getTicketAbonnesParTypeAppelEtParNiveauParBlock(Integer type, String idNiv, Periode periode,
			RechercheSQL recherche, Class clazz, Atelier atelier, int debut, int taille);

	public List<AbonnesCumul> getCumulParRepartition(Integer type, Integer repartition, String idNiv, Periode periode,
			boolean domaine, RechercheSQL recherche, Integer sourceacq, Atelier atelier, String[] colonnes, Hierarchique hie);

	/**
	 * Takes the same arguments as getCumulParRepartition and builds the query String for them,
	 * which lets callers inspect what that method runs.
	 */
	public String constructionRequete(Integer type, Integer repartition, String idNiv, Periode periode, boolean domaine,
			RechercheSQL recherche, Integer sourceacq, Atelier atelier, String[] colonnes, Hierarchique hie);
}
