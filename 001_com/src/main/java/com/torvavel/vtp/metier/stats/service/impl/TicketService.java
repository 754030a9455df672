package com.torvavel.vtp.metier.stats.service.impl;

import java.sql.Timestamp;
import java.util.List;
import java.util.ResourceBundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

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
import com.torvavel.vtp.metier.stats.service.ITicketService;

/**
 * Service des tickets de communication (vtp_stats.ticket).
 */
@Service("ticketService")
@Transactional
public class TicketService implements ITicketService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	/** Le premier ticket dans cet ordre de date ("asc" ou "desc"), null sans ticket. */
	private Ticket premier(String ordre) {
		return session().createQuery("from Ticket t order by t.date1 " + ordre + ", t.compteur " + ordre, Ticket.class)
				.setMaxResults(1).uniqueResult();
	}

	private static Timestamp date(Ticket ticket) {
		return ticket == null || ticket.getDate1() == null ? null : new Timestamp(ticket.getDate1().getTime());
	}

	@Override
	public Ticket getPlusVieuxTicket() {
		return premier("asc");
	}

	@Override
	public Ticket getPlusRecentTicket() {
		return premier("desc");
	}

	@Override
	public Timestamp getDatePlusVieuxTicket() {
		return date(getPlusVieuxTicket());
	}

	@Override
	public Timestamp getDatePlusJeuneTicket() {
		return date(getPlusRecentTicket());
	}

	/** Opérateur des tickets que la taxation n'a pas su traiter */
	private static final int OPERATEUR_NON_TRAITE = 100;

	/**
	 * Tickets non traités (opérateur 100), du plus ancien au plus récent.
	 */
	public List<Ticket> getTicketNonTraite() {
		return session().createQuery("from Ticket t where t.operateur = :operateur order by t.date1, t.heure, t.compteur",
				Ticket.class).setParameter("operateur", OPERATEUR_NON_TRAITE).list();
	}

	public long getNombreTicketNonTraite() {
		return session().createQuery("select count(*) from Ticket t where t.operateur = :operateur", Long.class)
				.setParameter("operateur", OPERATEUR_NON_TRAITE).uniqueResult().longValue();
	}

	/**
	 * @return le ticket brut du ticket (même compteur), null s'il n'y en a pas
	 */
	public Ticketbrut getTicketBrutParIdTicket(Integer idTicket) {
		if (idTicket == null)
			return null;
		return session().get(Ticketbrut.class, idTicket);
	}

	/**
	 * Supprime le ticket et son ticket brut.
	 */
	public void supprimerTicketParId(Integer idTicket) {
		session().createQuery("delete from Ticketbrut b where b.compteur = :id").setParameter("id", idTicket).executeUpdate();
		session().createQuery("delete from Ticket t where t.compteur = :id").setParameter("id", idTicket).executeUpdate();
	}

	/**
	 * Communications du niveau réparties sur ses sous-niveaux, par l'abonné (idcle) qui les a
	 * passées, abonnés supprimés compris : {"idNiv":..., "nombre":..., "duree":..., "cout":...,
	 * "nivInf":[{"idNiv":..., "nombre":..., "duree":..., "cout":...}, ...]}, sous-niveaux par clé ;
	 * un niveau terminal ou une clé qui n'en est pas une n'a pas de sous-niveau.
	 */
	public String getRepartitionParSousNiveau(String idNiv) {
		int rang = idNiv == null || idNiv.isEmpty() || idNiv.length() % Hierarchique.LONGUEUR_SEGMENT != 0 ? 0
				: idNiv.length() / Hierarchique.LONGUEUR_SEGMENT;
		JsonObject json = new JsonObject();
		json.addProperty("idNiv", idNiv);
		JsonArray nivInf = new JsonArray();
		long nombre = 0;
		long duree = 0;
		double cout = 0;
		if (rang >= 1 && rang <= 9) {
			String sousNiveau = "a.idniv" + Math.min(rang + 1, 9);
			List<Object[]> lignes = session().createQuery("select " + sousNiveau + ", count(t), coalesce(sum(t.conversation), 0),"
					+ " coalesce(sum(t.cout), 0.0) from Ticket t, Abonnes a where t.idcle = a.idcle and a.idniv" + rang + " = :idNiv"
					+ " group by " + sousNiveau + " order by " + sousNiveau, Object[].class)
					.setParameter("idNiv", idNiv).list();
			for (Object[] ligne : lignes) {
				nombre += ((Number) ligne[1]).longValue();
				duree += ((Number) ligne[2]).longValue();
				cout += ((Number) ligne[3]).doubleValue();
				if (ligne[0] != null && rang < 9) {
					JsonObject sous = new JsonObject();
					sous.addProperty("idNiv", (String) ligne[0]);
					sous.addProperty("nombre", ((Number) ligne[1]).longValue());
					sous.addProperty("duree", ((Number) ligne[2]).longValue());
					sous.addProperty("cout", ((Number) ligne[3]).doubleValue());
					nivInf.add(sous);
				}
			}
		}
		json.addProperty("nombre", nombre);
		json.addProperty("duree", duree);
		json.addProperty("cout", cout);
		json.add("nivInf", nivInf);
		return json.toString();
	}

	public String getConditionIdNiv(String idNiv, boolean domaine) {
		throw new UnsupportedOperationException();
	}

	public void saveBackupSql(String requete, int mode) {
		throw new UnsupportedOperationException();
	}

	public void construitJsonPourMap(IOperateursService serviceOperateurs, General general, Periode periode, String conditionNiv,
			Integer codeIsoNational, String fichier, String libellePeriode, String repertoire, boolean auto, String libelleNiveau,
			ResourceBundle msg) {
		throw new UnsupportedOperationException();
	}

	public List<TicketAbonne> getTicketAbonnesParTypeAppelEtParDomaineOptimise(Integer type, Integer idDomaine, Periode periode,
			RechercheSQL recherche, Atelier atelier, boolean hitCout, boolean hitDuree, boolean hitSonnerie, boolean edition,
			Formattype format) {
		throw new UnsupportedOperationException();
	}

	public List<TicketAbonne> getTicketAbonnesParTypeAppelEtParNiveauOptimise(Integer type, String idNiv, Periode periode,
			RechercheSQL recherche, Class clazz, Atelier atelier, boolean hitCout, boolean hitDuree, boolean hitSonnerie,
			boolean edition, Formattype format) {
		throw new UnsupportedOperationException();
	}

	public List<TicketAbonne> getTicketAbonnesParTypeAppelEtParDomaineParBlock(Integer type, Integer idDomaine, Periode periode,
			RechercheSQL recherche, Atelier atelier, boolean hitCout, boolean hitDuree, boolean hitSonnerie, boolean edition,
			int debut, int taille) {
		throw new UnsupportedOperationException();
	}

	public List<TicketAbonne> getTicketAbonnesParTypeAppelEtParNiveauParBlock(Integer type, String idNiv, Periode periode,
			RechercheSQL recherche, Class clazz, Atelier atelier, boolean hitCout, boolean hitDuree, boolean hitSonnerie,
			boolean edition, int debut, int taille) {
		throw new UnsupportedOperationException();
	}

	public List<TicketExabonnes> getTicketExabonnesParTypeAppelEtParDomaine(Integer type, Integer idDomaine, Periode periode,
			RechercheSQL recherche, Atelier atelier) {
		throw new UnsupportedOperationException();
	}

	public List<TicketExabonnes> getTicketExabonnesParTypeAppelEtParNiveau(Integer type, String idNiv, Periode periode,
			RechercheSQL recherche, Class clazz, Atelier atelier) {
		throw new UnsupportedOperationException();
	}

	public List<TicketExabonnes> getTicketExabonnesParTypeAppelEtParDomaineParBlock(Integer type, Integer idDomaine, Periode periode,
			RechercheSQL recherche, Atelier atelier, int debut, int taille) {
		throw new UnsupportedOperationException();
	}

	public List<TicketExabonnes> getTicketExabonnesParTypeAppelEtParNiveauParBlock(Integer type, String idNiv, Periode periode,
			RechercheSQL recherche, Class clazz, Atelier atelier, int debut, int taille) {
		throw new UnsupportedOperationException();
	}

	public List<TicketLightTB> getTicketLightParEntrantSortantParPeriodeSourceParBlock(Integer sourceacq, String numsite,
			Periode periode, Atelier atelier, List<Parfaisceau> faisceaux, Integer typeFlux, int debut, int taille) {
		throw new UnsupportedOperationException();
	}

	public List<TicketLightTB> getTicketLightParPeriodeNumsiteesParBlock(Periode periode, Integer typeFlux, Integer sourceacq,
			String numsite, String numsitees, int debut, int taille, Atelier atelier, boolean transit) {
		throw new UnsupportedOperationException();
	}

	public List<AbonnesCumul> getCumulParRepartition(Integer type, Integer repartition, String idNiv, Periode periode,
			boolean domaine, RechercheSQL recherche, Integer sourceacq, Atelier atelier, int mode, String[] colonnes,
			Hierarchique hie) {
		throw new UnsupportedOperationException();
	}

	public String constructionRequete(Integer type, Integer repartition, String idNiv, Periode periode, boolean domaine,
			RechercheSQL recherche, Integer sourceacq, Atelier atelier, String[] colonnes, Hierarchique hie) {
		throw new UnsupportedOperationException();
	}

	public String constructionRequeteExterne(Integer repartition, String idNiv, Periode periode, boolean domaine,
			RechercheSQL recherche, Integer sourceacq, Atelier atelier, String[] colonnes, Hierarchique hie) {
		throw new UnsupportedOperationException();
	}
}
