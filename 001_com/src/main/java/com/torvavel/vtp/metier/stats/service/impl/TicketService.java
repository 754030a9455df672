package com.torvavel.vtp.metier.stats.service.impl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Parfaisceau;
import com.torvavel.vtp.metier.Periode;
import com.torvavel.vtp.metier.RechercheSQL;
import com.torvavel.vtp.metier.Ticketbrut;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.stats.Abonnes;
import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Backupsql;
import com.torvavel.vtp.metier.stats.Exabonnes;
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

	@Autowired
	private JdbcTemplate jdbcTemplate;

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

	/**
	 * Sans l'alias de l'annuaire : les tableaux de bord la placent dans des requêtes sur abonnes,
	 * exabonnes ou les tables des niveaux, qui ont toutes leurs colonnes idniv.
	 */
	public String getConditionIdNiv(String idNiv, boolean domaine) {
		RequeteAnalyseur r = RequeteAnalyseur.interne(false);
		r.niveau(idNiv, domaine);
		return r.enTexte(r.conditions()).replace(r.a + ".", "");
	}

	public void saveBackupSql(String requete, int mode) {
		Backupsql b = session().get(Backupsql.class, mode);
		if (b == null) {
			b = new Backupsql();
			b.setMode1(mode);
		}
		b.setRequete(requete);
		session().saveOrUpdate(b);
	}

	/**
	 * Fichier JSON de la carte des communications : les sortants du niveau (condition donnée) et de la
	 * période, par destination (nombre, durée, coût), leurs totaux, le niveau, la période et le code ISO
	 * du pays national, où la carte place les destinations nationales. Ecrit en ISO-8859-1, comme la
	 * carte le lit, sous le nom fichier dans le répertoire donné.
	 */
	public void construitJsonPourMap(IOperateursService serviceOperateurs, General general, Periode periode, String conditionNiv,
			Integer codeIsoNational, String fichier, String libellePeriode, String repertoire, boolean auto, String libelleNiveau,
			ResourceBundle msg) {
		session().flush();
		List<Map<String, Object>> lignes = jdbcTemplate.queryForList("select coalesce(ticket.destination, '') as destination,"
				+ " count(*) as nombre, coalesce(sum(ticket.conversation), 0) as duree, coalesce(sum(ticket.cout), 0) as cout"
				+ " from vtp_stats.ticket ticket inner join vtp_stats.abonnes abonnes on abonnes.idcle = ticket.idcle"
				+ " where ticket.es = ? and " + conditionNiv + " and (" + periode.getConditionPostgreSql() + ")"
				+ " group by 1 order by 2 desc, 1", RequeteAnalyseur.SENS[0]);
		JsonObject json = new JsonObject();
		json.addProperty("niveau", libelleNiveau);
		json.addProperty("periode", libellePeriode);
		json.addProperty("codeIsoNational", codeIsoNational);
		JsonArray destinations = new JsonArray();
		long nombre = 0;
		long duree = 0;
		double cout = 0;
		for (Map<String, Object> ligne : lignes) {
			JsonObject d = new JsonObject();
			d.addProperty("destination", (String) ligne.get("destination"));
			d.addProperty("nombre", ((Number) ligne.get("nombre")).longValue());
			d.addProperty("duree", ((Number) ligne.get("duree")).longValue());
			d.addProperty("cout", ((Number) ligne.get("cout")).doubleValue());
			destinations.add(d);
			nombre += ((Number) ligne.get("nombre")).longValue();
			duree += ((Number) ligne.get("duree")).longValue();
			cout += ((Number) ligne.get("cout")).doubleValue();
		}
		json.addProperty("nombre", nombre);
		json.addProperty("duree", duree);
		json.addProperty("cout", cout);
		json.add("destinations", destinations);
		try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(repertoire, fichier)), StandardCharsets.ISO_8859_1)) {
			w.write(json.toString());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Communications et leur abonné, au plus taille à partir de debut */
	private List<TicketAbonne> ticketsAbonnes(Integer type, String idNiv, boolean domaine, Periode periode, RechercheSQL recherche,
			Atelier atelier, boolean hitCout, boolean hitDuree, boolean hitSonnerie, int debut, int taille) {
		RequeteAnalyseur r = RequeteAnalyseur.interne(false).analyse(type, idNiv, domaine, periode, recherche, atelier);
		return r.communications(session(), jdbcTemplate, r.liste(hitCout, hitDuree, hitSonnerie, debut, taille), TicketAbonne::new,
				Abonnes.class, TicketAbonne::setAbonnes);
	}

	public List<TicketAbonne> getTicketAbonnesParTypeAppelEtParDomaineOptimise(Integer type, Integer idDomaine, Periode periode,
			RechercheSQL recherche, Atelier atelier, boolean hitCout, boolean hitDuree, boolean hitSonnerie, boolean edition,
			Formattype format) {
		return ticketsAbonnes(type, String.valueOf(idDomaine), true, periode, recherche, atelier, hitCout, hitDuree, hitSonnerie, 0,
				RequeteAnalyseur.MAX_LIGNES);
	}

	public List<TicketAbonne> getTicketAbonnesParTypeAppelEtParNiveauOptimise(Integer type, String idNiv, Periode periode,
			RechercheSQL recherche, Class clazz, Atelier atelier, boolean hitCout, boolean hitDuree, boolean hitSonnerie,
			boolean edition, Formattype format) {
		return ticketsAbonnes(type, idNiv, false, periode, recherche, atelier, hitCout, hitDuree, hitSonnerie, 0,
				RequeteAnalyseur.MAX_LIGNES);
	}

	public List<TicketAbonne> getTicketAbonnesParTypeAppelEtParDomaineParBlock(Integer type, Integer idDomaine, Periode periode,
			RechercheSQL recherche, Atelier atelier, boolean hitCout, boolean hitDuree, boolean hitSonnerie, boolean edition,
			int debut, int taille) {
		return ticketsAbonnes(type, String.valueOf(idDomaine), true, periode, recherche, atelier, hitCout, hitDuree, hitSonnerie,
				debut, taille);
	}

	public List<TicketAbonne> getTicketAbonnesParTypeAppelEtParNiveauParBlock(Integer type, String idNiv, Periode periode,
			RechercheSQL recherche, Class clazz, Atelier atelier, boolean hitCout, boolean hitDuree, boolean hitSonnerie,
			boolean edition, int debut, int taille) {
		return ticketsAbonnes(type, idNiv, false, periode, recherche, atelier, hitCout, hitDuree, hitSonnerie, debut, taille);
	}

	/** Communications et leur correspondant de l'annuaire externe, au plus taille à partir de debut */
	private List<TicketExabonnes> ticketsExabonnes(Integer type, String idNiv, boolean domaine, Periode periode,
			RechercheSQL recherche, Atelier atelier, int debut, int taille) {
		RequeteAnalyseur r = RequeteAnalyseur.externe().analyse(type, idNiv, domaine, periode, recherche, atelier);
		return r.communications(session(), jdbcTemplate, r.liste(false, false, false, debut, taille), TicketExabonnes::new,
				Exabonnes.class, TicketExabonnes::setAbonnes);
	}

	public List<TicketExabonnes> getTicketExabonnesParTypeAppelEtParDomaine(Integer type, Integer idDomaine, Periode periode,
			RechercheSQL recherche, Atelier atelier) {
		return ticketsExabonnes(type, String.valueOf(idDomaine), true, periode, recherche, atelier, 0, RequeteAnalyseur.MAX_LIGNES);
	}

	public List<TicketExabonnes> getTicketExabonnesParTypeAppelEtParNiveau(Integer type, String idNiv, Periode periode,
			RechercheSQL recherche, Class clazz, Atelier atelier) {
		return ticketsExabonnes(type, idNiv, false, periode, recherche, atelier, 0, RequeteAnalyseur.MAX_LIGNES);
	}

	public List<TicketExabonnes> getTicketExabonnesParTypeAppelEtParDomaineParBlock(Integer type, Integer idDomaine, Periode periode,
			RechercheSQL recherche, Atelier atelier, int debut, int taille) {
		return ticketsExabonnes(type, String.valueOf(idDomaine), true, periode, recherche, atelier, debut, taille);
	}

	public List<TicketExabonnes> getTicketExabonnesParTypeAppelEtParNiveauParBlock(Integer type, String idNiv, Periode periode,
			RechercheSQL recherche, Class clazz, Atelier atelier, int debut, int taille) {
		return ticketsExabonnes(type, idNiv, false, periode, recherche, atelier, debut, taille);
	}

	/**
	 * Sens (es) des communications d'un flux : 0 sortants, 1 entrants, 2 internes, 3 sortants et
	 * entrants, 4 sortants et internes, 5 entrants et internes ; tout autre flux (ou aucun) les
	 * prend tous.
	 */
	private static final int[][] SENS_FLUX = { { 0 }, { 1 }, { 2 }, { 0, 1 }, { 0, 2 }, { 1, 2 } };

	/**
	 * Communications réduites (date, heure, durées, sens, site) des conditions données, de la
	 * période et de l'atelier, dans l'ordre des dates et des heures, au plus taille à partir de
	 * debut.
	 */
	private List<TicketLightTB> ticketsLight(String conditions, List<Object> valeurs, Periode periode, Integer typeFlux,
			Atelier atelier, int debut, int taille) {
		StringBuilder sql = new StringBuilder("select ticket.date1, ticket.heure, coalesce(ticket.conversation, 0) as conversation,"
				+ " coalesce(ticket.sonnerie, 0) as sonnerie, ticket.es, ticket.numsite from vtp_stats.ticket ticket"
				+ " left outer join vtp_stats.abonnes abonnes on abonnes.idcle = ticket.idcle where ").append(conditions);
		if (typeFlux != null && typeFlux >= 0 && typeFlux < SENS_FLUX.length) {
			sql.append(" and ticket.es in (");
			for (int i = 0; i < SENS_FLUX[typeFlux].length; i++) {
				sql.append(i == 0 ? "?" : ", ?");
				valeurs.add(SENS_FLUX[typeFlux][i]);
			}
			sql.append(")");
		}
		if (periode != null) {
			sql.append(" and (").append(periode.getConditionPostgreSql()).append(")");
		}
		if (atelier != null) {
			sql.append(atelier.construitConditionSQLAtelier());
		}
		sql.append(" order by ticket.date1, ticket.heure, ticket.compteur limit ? offset ?");
		valeurs.add(taille);
		valeurs.add(debut);
		session().flush();
		return jdbcTemplate.query(sql.toString(), (rs, n) -> {
			TicketLightTB t = new TicketLightTB();
			t.setDate1(rs.getDate("date1"));
			t.setHeure(rs.getTime("heure"));
			t.setConversation(rs.getInt("conversation"));
			t.setSonnerie(rs.getInt("sonnerie"));
			t.setEs((Integer) rs.getObject("es"));
			t.setNumsite(rs.getString("numsite"));
			return t;
		}, valeurs.toArray());
	}

	/**
	 * Communications d'un site (numéro de site) de la source, du flux (typeFlux, voir SENS_FLUX), et
	 * passées sur les lignes des faisceaux donnés (numéro de ligne entre le début et la fin d'une de
	 * leurs plages) ; sans faisceau, sur toutes les lignes.
	 */
	public List<TicketLightTB> getTicketLightParEntrantSortantParPeriodeSourceParBlock(Integer sourceacq, String numsite,
			Periode periode, Atelier atelier, List<Parfaisceau> faisceaux, Integer typeFlux, int debut, int taille) {
		List<Object> valeurs = new ArrayList<Object>();
		StringBuilder conditions = new StringBuilder("ticket.sourceacqtic = ? and ticket.numsite = ?");
		valeurs.add(sourceacq);
		valeurs.add(numsite);
		if (faisceaux != null && !faisceaux.isEmpty()) {
			conditions.append(" and (");
			for (int i = 0; i < faisceaux.size(); i++) {
				conditions.append(i == 0 ? "" : " or ").append("(ticket.ligne >= ? and ticket.ligne <= ?)");
				valeurs.add(faisceaux.get(i).getDebut());
				valeurs.add(faisceaux.get(i).getFin());
			}
			conditions.append(")");
		}
		return ticketsLight(conditions.toString(), valeurs, periode, typeFlux, atelier, debut, taille);
	}

	/**
	 * Communications d'un lien intersites de la source : celles du site numsite passées par le site
	 * d'entrée-sortie numsitees, ou, en transit, celles des autres sites passées par numsitees.
	 */
	public List<TicketLightTB> getTicketLightParPeriodeNumsiteesParBlock(Periode periode, Integer typeFlux, Integer sourceacq,
			String numsite, String numsitees, int debut, int taille, Atelier atelier, boolean transit) {
		List<Object> valeurs = new ArrayList<Object>();
		valeurs.add(sourceacq);
		valeurs.add(numsitees);
		valeurs.add(numsite);
		return ticketsLight("ticket.sourceacqtic = ? and ticket.numsitees = ? and ticket.numsite " + (transit ? "<>" : "=") + " ?",
				valeurs, periode, typeFlux, atelier, debut, taille);
	}

	public List<AbonnesCumul> getCumulParRepartition(Integer type, Integer repartition, String idNiv, Periode periode,
			boolean domaine, RechercheSQL recherche, Integer sourceacq, Atelier atelier, int mode, String[] colonnes,
			Hierarchique hie) {
		RequeteAnalyseur r = (mode == 1 ? RequeteAnalyseur.externe() : RequeteAnalyseur.interne(false)).analyse(type, idNiv,
				domaine, periode, recherche, atelier);
		return r.cumuls(session(), jdbcTemplate, repartition, hie, idNiv, domaine, colonnes);
	}

	public String constructionRequete(Integer type, Integer repartition, String idNiv, Periode periode, boolean domaine,
			RechercheSQL recherche, Integer sourceacq, Atelier atelier, String[] colonnes, Hierarchique hie) {
		RequeteAnalyseur r = RequeteAnalyseur.interne(false).analyse(type, idNiv, domaine, periode, recherche, atelier);
		return r.enTexte(r.cumul(repartition, hie, idNiv, domaine, colonnes));
	}

	public String constructionRequeteExterne(Integer repartition, String idNiv, Periode periode, boolean domaine,
			RechercheSQL recherche, Integer sourceacq, Atelier atelier, String[] colonnes, Hierarchique hie) {
		RequeteAnalyseur r = RequeteAnalyseur.externe().analyse(1, idNiv, domaine, periode, recherche, atelier);
		return r.enTexte(r.cumul(repartition, hie, idNiv, domaine, colonnes));
	}
}
