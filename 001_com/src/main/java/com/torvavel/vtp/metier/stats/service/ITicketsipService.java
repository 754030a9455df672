/*
 * Declares the service operations over SIP tickets and their quality cumuls. Reads take a Periode
 * and an Analysesip, and filter by ticket id, subscriber key, post, local IP address or ncomp.
 * Paged reads take nombre, debut, recherche and orderBy, and each has a count method with the same
 * filters but no paging or sorting arguments. Cumuls are computed against a Profilqos, either per
 * distribution or per peer.
 */
package com.torvavel.vtp.metier.stats.service;

import java.util.List;

import com.torvavel.vtp.metier.Analysesip;
import com.torvavel.vtp.metier.Periode;
import com.torvavel.vtp.metier.stats.Profilqos;
import com.torvavel.vtp.metier.stats.Ticketsip;
import com.torvavel.vtp.metier.stats.cumul.AbonnesCumulSip;

/**
 * Service des tickets SIP (vtp_stats.ticketsip) et de leurs cumuls de qualité.
 */
public interface ITicketsipService {

	public Ticketsip getPlusVieuxTicketsip();

	public Ticketsip getPlusRecentTicketsip();

	public Ticketsip getTicketsipParId(int id);

	public List<Ticketsip> getTicketParIds(Integer[] ids);

	public List<Ticketsip> getTicketParAbonnesId(int idcle, Periode periode, Analysesip analysesip);

	public List<Ticketsip> getTicketParPostesip(String poste, Periode periode, Analysesip analysesip);

	public List<Ticketsip> getTicketParLocalAddress(String ip, Periode periode, Analysesip analysesip);

	/**
	 * getCountTicketParIdcleNcomp counts the same selection; it takes a boxed Integer idcle where
	 * this method takes an int.
	 */
	public List<Ticketsip> getTicketParAbonnesIdNcomp(int idcle, String ncomp, Analysesip analysesip, Periode periode,
			int nombre, int debut, String recherche, String orderBy, boolean asc);

	/**
	 * getCountTicketParPosteNcomp counts the same selection.
	 */
	public List<Ticketsip> getTicketParAbonnesPosteNcomp(String poste, String ncomp, Analysesip analysesip, Periode periode,
			int nombre, int debut, String recherche, String orderBy, boolean asc);

	public int getCountTicketParIdcleNcomp(Integer idcle, String ncomp, Analysesip analysesip, Periode periode, String recherche);

	public int getCountTicketParPosteNcomp(String poste, String ncomp, Analysesip analysesip, Periode periode, String recherche);

	public List<AbonnesCumulSip> getCumulParRepartition(Profilqos profil, Analysesip analysesip, Periode periode, int nombre,
			int debut, String recherche, String orderBy);

	/**
	 * Takes a single limite in place of nombre, debut and recherche.
	 */
	public List<AbonnesCumulSip> getCumulParRepartitionAvecLimit(Profilqos profil, Analysesip analysesip, Periode periode,
			int limite, String orderBy);

	/**
	 * Counts for getCumulParRepartition, but selects by a level key string rather than by a
	 * Profilqos.
	 */
	public int getCountCumulParRepartition(String idNiv, Analysesip analysesip, Periode periode, String recherche);

	public List<AbonnesCumulSip> getCumulIdCleParPair(Profilqos profil, Integer idcle, Periode periode, Analysesip analysesip);

	public List<AbonnesCumulSip> getCumulParIPParPair(Profilqos profil, String ip, Periode periode, Analysesip analysesip);

	public List<AbonnesCumulSip> getCumulParPosteParPair(Profilqos profil, String poste, Periode periode, Analysesip analysesip);
}
