/*
 * Declares the ticket queries behind call analysis: the bounds of the stored tickets, unprocessed
 * tickets, ticket lists per subscriber and per external subscriber, light tickets for dashboards,
 * and totals grouped by repartition. Most list queries come in pairs: one is filtered by a domain
 * id, and the other by a level identifier plus a Class. Each also comes in a full form and a paged
 * form, where debut and taille select the block. The filters combine a call type, a Periode, a
 * RechercheSQL search and an Atelier.
 */
package com.torvavel.vtp.metier.stats.service;

import java.sql.Timestamp;
import java.util.List;
import java.util.ResourceBundle;

import com.torvavel.vtp.metier.Parfaisceau;
import com.torvavel.vtp.metier.Periode;
import com.torvavel.vtp.metier.RechercheSQL;
import com.torvavel.vtp.metier.Ticketbrut;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Formattype;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.Ticket;
import com.torvavel.vtp.metier.stats.TicketAbonne;
import com.torvavel.vtp.metier.stats.TicketExabonnes;
import com.torvavel.vtp.metier.stats.TicketLightTB;
import com.torvavel.vtp.metier.stats.cumul.AbonnesCumul;

/**
 * Service des tickets de communication (vtp_stats.ticket).
 */
public interface ITicketService {

	/**
	 * Returns whole Ticket entities, whereas the two date methods below return only a Timestamp.
	 */
	public Ticket getPlusVieuxTicket();

	public Ticket getPlusRecentTicket();

	public Timestamp getDatePlusVieuxTicket();

	public Timestamp getDatePlusJeuneTicket();

	/** Tickets non traités (non rattachés à l'annuaire). */
	public List<Ticket> getTicketNonTraite();

	/**
	 * Count form of getTicketNonTraite, returned as a long.
	 */
	public long getNombreTicketNonTraite();

	/**
	 * Fetches the Ticketbrut matching a ticket's Integer id.
	 */
	public Ticketbrut getTicketBrutParIdTicket(Integer idTicket);

	/**
	 * Deletes a ticket by its Integer id, with no entity needed.
	 */
	public void supprimerTicketParId(Integer idTicket);

	/** Répartition des communications par sous-niveau du niveau donné, en JSON. */
	public String getRepartitionParSousNiveau(String idNiv);

	/** Condition SQL sur les identifiants de niveau des tickets. */
	public String getConditionIdNiv(String idNiv, boolean domaine);

	/** Enregistre la requête de la dernière analyse. */
	public void saveBackupSql(String requete, int mode);

	/** Écrit le fichier JSON de la carte des communications par pays. */
	public void construitJsonPourMap(IOperateursService serviceOperateurs, General general, Periode periode, String conditionNiv,
			Integer codeIsoNational, String fichier, String libellePeriode, String repertoire, boolean auto, String libelleNiveau,
			ResourceBundle msg);

	/**
	 * The hitCout, hitDuree and hitSonnerie flags, the edition flag and a Formattype are passed
	 * with the filters; the paged variants take the same flags but no Formattype.
	 */
	public List<TicketAbonne> getTicketAbonnesParTypeAppelEtParDomaineOptimise(Integer type, Integer idDomaine, Periode periode,
			RechercheSQL recherche, Atelier atelier, boolean hitCout, boolean hitDuree, boolean hitSonnerie, boolean edition,
			Formattype format);

	/**
	 * Level variant: it adds a Class argument beside the level identifier, as every level-keyed
	 * ticket list query in this interface does.
	 */
	public List<TicketAbonne> getTicketAbonnesParTypeAppelEtParNiveauOptimise(Integer type, String idNiv, Periode periode,
			RechercheSQL recherche, Class clazz, Atelier atelier, boolean hitCout, boolean hitDuree, boolean hitSonnerie,
			boolean edition, Formattype format);

	/**
	 * Paged form of the domain query; debut and taille come last and pick the block of rows.
	 */
	public List<TicketAbonne> getTicketAbonnesParTypeAppelEtParDomaineParBlock(Integer type, Integer idDomaine, Periode periode,
			RechercheSQL recherche, Atelier atelier, boolean hitCout, boolean hitDuree, boolean hitSonnerie, boolean edition,
			int debut, int taille);

	public List<TicketAbonne> getTicketAbonnesParTypeAppelEtParNiveauParBlock(Integer type, String idNiv, Periode periode,
			RechercheSQL recherche, Class clazz, Atelier atelier, boolean hitCout, boolean hitDuree, boolean hitSonnerie,
			boolean edition, int debut, int taille);

	/**
	 * External subscriber lists take no hit flags, edition flag or Formattype, only the call type,
	 * the place, a Periode, a RechercheSQL and an Atelier.
	 */
	public List<TicketExabonnes> getTicketExabonnesParTypeAppelEtParDomaine(Integer type, Integer idDomaine, Periode periode,
			RechercheSQL recherche, Atelier atelier);

	public List<TicketExabonnes> getTicketExabonnesParTypeAppelEtParNiveau(Integer type, String idNiv, Periode periode,
			RechercheSQL recherche, Class clazz, Atelier atelier);

	public List<TicketExabonnes> getTicketExabonnesParTypeAppelEtParDomaineParBlock(Integer type, Integer idDomaine, Periode periode,
			RechercheSQL recherche, Atelier atelier, int debut, int taille);

	public List<TicketExabonnes> getTicketExabonnesParTypeAppelEtParNiveauParBlock(Integer type, String idNiv, Periode periode,
			RechercheSQL recherche, Class clazz, Atelier atelier, int debut, int taille);

	/**
	 * Light dashboard tickets are keyed by sourceacq and numsite, filtered by a list of
	 * Parfaisceau and a typeFlux, and are offered only in paged form.
	 */
	public List<TicketLightTB> getTicketLightParEntrantSortantParPeriodeSourceParBlock(Integer sourceacq, String numsite,
			Periode periode, Atelier atelier, List<Parfaisceau> faisceaux, Integer typeFlux, int debut, int taille);

	/**
	 * Pair-of-sites form: numsite and numsitees select both ends, and a transit flag is passed
	 * through. The argument order differs from the previous method, so check it when calling.
	 */
	public List<TicketLightTB> getTicketLightParPeriodeNumsiteesParBlock(Periode periode, Integer typeFlux, Integer sourceacq,
			String numsite, String numsitees, int debut, int taille, Atelier atelier, boolean transit);

	/** Cumuls par répartition ; mode 0 pour les abonnés, 1 pour les abonnés externes. */
	public List<AbonnesCumul> getCumulParRepartition(Integer type, Integer repartition, String idNiv, Periode periode,
			boolean domaine, RechercheSQL recherche, Integer sourceacq, Atelier atelier, int mode, String[] colonnes,
			Hierarchique hie);

	/** Requête SQL de l'analyse, telle que getCumulParRepartition l'exécute. */
	public String constructionRequete(Integer type, Integer repartition, String idNiv, Periode periode, boolean domaine,
			RechercheSQL recherche, Integer sourceacq, Atelier atelier, String[] colonnes, Hierarchique hie);

	/** Requête SQL de l'analyse des abonnés externes. */
	public String constructionRequeteExterne(Integer repartition, String idNiv, Periode periode, boolean domaine,
			RechercheSQL recherche, Integer sourceacq, Atelier atelier, String[] colonnes, Hierarchique hie);
}
