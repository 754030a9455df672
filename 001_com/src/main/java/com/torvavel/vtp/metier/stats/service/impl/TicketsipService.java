package com.torvavel.vtp.metier.stats.service.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.NativeQuery;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Analysesip;
import com.torvavel.vtp.metier.Periode;
import com.torvavel.vtp.metier.stats.Profilqos;
import com.torvavel.vtp.metier.stats.Ticketsip;
import com.torvavel.vtp.metier.stats.cumul.AbonnesCumulSip;
import com.torvavel.vtp.metier.stats.service.ITicketsipService;
import com.torvavel.vtp.metier.util.CadrageUtils;

/**
 * Tickets SIP (vtp_stats.ticketsip) et cumuls de leur qualité. Les tickets sont pris sur la période
 * (sans période : tous) et dans l'analyse SIP (sans analyse : tous). Un cumul est la moyenne des cinq
 * mesures telles que le profil QoS les calcule (MOS, transit, gigue, perte, signal), par poste SIP
 * avec son abonné, ou par pair (numéro composé) pour un abonné, un poste ou une adresse IP locale.
 */
@Service("ticketsipService")
@Transactional
public class TicketsipService implements ITicketsipService {

	/** Un tri : colonne ou alias, sens et place des valeurs nulles facultatifs */
	private static final String TRI_COLONNE = "[\\w.]+(\\s+(ASC|DESC))?(\\s+NULLS\\s+(FIRST|LAST))?";
	private static final Pattern TRI = Pattern.compile("\\s*(order\\s+by\\s+)?" + TRI_COLONNE + "(\\s*,\\s*" + TRI_COLONNE + ")*\\s*",
			Pattern.CASE_INSENSITIVE);

	/** Nombre ou début de page qui ne limite rien */
	private static final int SANS_LIMITE = -1;

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public Ticketsip getPlusVieuxTicketsip() {
		return session().createQuery("from Ticketsip t order by t.date1 asc, t.heure asc, t.compteur asc", Ticketsip.class)
				.setMaxResults(1).uniqueResult();
	}

	@Override
	public Ticketsip getPlusRecentTicketsip() {
		return session().createQuery("from Ticketsip t order by t.date1 desc, t.heure desc, t.compteur desc", Ticketsip.class)
				.setMaxResults(1).uniqueResult();
	}

	@Override
	public Ticketsip getTicketsipParId(int id) {
		return session().get(Ticketsip.class, id);
	}

	@Override
	public List<Ticketsip> getTicketParIds(Integer[] ids) {
		if (ids == null || ids.length == 0)
			return new ArrayList<Ticketsip>();
		return session().createQuery("from Ticketsip t where t.compteur in (:ids) order by t.date1, t.heure, t.compteur",
				Ticketsip.class).setParameterList("ids", Arrays.asList(ids)).list();
	}

	/**
	 * @return la condition des tickets sur la période et dans l'analyse
	 */
	private static String condition(Periode periode, Analysesip analysesip) {
		StringBuilder c = new StringBuilder(periode == null ? "1=1" : periode.getConditionPostgreSql());
		if (analysesip != null)
			c.append(analysesip.getConditionSql("ticketsip.", false, false, true));
		return c.toString();
	}

	/**
	 * Tickets qui ont ces valeurs (colonne de ticketsip, valeur), sur la période et dans l'analyse, qui
	 * contiennent la recherche dans le poste, le numéro composé ou son libellé.
	 */
	private NativeQuery<?> requeteTickets(boolean compter, Map<String, Object> valeurs, Periode periode, Analysesip analysesip,
			String recherche, String orderBy, boolean asc) {
		StringBuilder sql = new StringBuilder(compter ? "select count(*)" : "select ticketsip.*")
				.append(" from vtp_stats.ticketsip where ").append(condition(periode, analysesip));
		for (String colonne : valeurs.keySet())
			sql.append(" and ticketsip.").append(colonne).append(" = :").append(colonne);
		boolean avecRecherche = recherche != null && !recherche.trim().isEmpty();
		if (avecRecherche)
			sql.append(" and (ticketsip.postesip ilike :recherche or ticketsip.ncomp ilike :recherche or ticketsip.ncomplib ilike :recherche)");
		if (!compter) {
			String tri = orderBy != null && orderBy.trim().matches("\\w+") ? orderBy.trim() : "date1";
			sql.append(" order by ticketsip.").append(tri).append(asc ? " asc" : " desc").append(", ticketsip.compteur");
		}
		NativeQuery<?> q = compter ? session().createNativeQuery(sql.toString())
				: session().createNativeQuery(sql.toString(), Ticketsip.class);
		for (Map.Entry<String, Object> v : valeurs.entrySet())
			q.setParameter(v.getKey(), v.getValue());
		if (avecRecherche)
			q.setParameter("recherche", "%" + recherche.trim() + "%");
		return q;
	}

	private static Map<String, Object> valeurs(String colonne, Object valeur, String colonne2, Object valeur2) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put(colonne, valeur);
		if (colonne2 != null)
			m.put(colonne2, valeur2);
		return m;
	}

	@SuppressWarnings("unchecked")
	private List<Ticketsip> tickets(Map<String, Object> valeurs, Periode periode, Analysesip analysesip, int nombre, int debut,
			String recherche, String orderBy, boolean asc) {
		NativeQuery<?> q = requeteTickets(false, valeurs, periode, analysesip, recherche, orderBy, asc);
		if (debut > 0)
			q.setFirstResult(debut);
		if (nombre != SANS_LIMITE)
			q.setMaxResults(nombre);
		return (List<Ticketsip>) q.list();
	}

	private int compter(Map<String, Object> valeurs, Periode periode, Analysesip analysesip, String recherche) {
		return ((Number) requeteTickets(true, valeurs, periode, analysesip, recherche, null, true).uniqueResult()).intValue();
	}

	@Override
	public List<Ticketsip> getTicketParAbonnesId(int idcle, Periode periode, Analysesip analysesip) {
		return tickets(valeurs("idcle", idcle, null, null), periode, analysesip, SANS_LIMITE, 0, null, "date1", true);
	}

	@Override
	public List<Ticketsip> getTicketParPostesip(String poste, Periode periode, Analysesip analysesip) {
		return tickets(valeurs("postesip", poste, null, null), periode, analysesip, SANS_LIMITE, 0, null, "date1", true);
	}

	/**
	 * @param ip adresse locale, sous la forme affichée ou celle de la base
	 */
	@Override
	public List<Ticketsip> getTicketParLocalAddress(String ip, Periode periode, Analysesip analysesip) {
		return tickets(valeurs("localaddr", CadrageUtils.formaterIpPourBase(ip), null, null), periode, analysesip, SANS_LIMITE, 0,
				null, "date1", true);
	}

	/**
	 * @param nombre taille de la page (-1 : tous les tickets)
	 * @param debut rang du premier ticket de la page
	 * @param orderBy colonne de tri des tickets (date1 si ce n'est pas un nom de colonne)
	 */
	@Override
	public List<Ticketsip> getTicketParAbonnesIdNcomp(int idcle, String ncomp, Analysesip analysesip, Periode periode, int nombre,
			int debut, String recherche, String orderBy, boolean asc) {
		return tickets(valeurs("idcle", idcle, "ncomp", ncomp), periode, analysesip, nombre, debut, recherche, orderBy, asc);
	}

	@Override
	public List<Ticketsip> getTicketParAbonnesPosteNcomp(String poste, String ncomp, Analysesip analysesip, Periode periode,
			int nombre, int debut, String recherche, String orderBy, boolean asc) {
		return tickets(valeurs("postesip", poste, "ncomp", ncomp), periode, analysesip, nombre, debut, recherche, orderBy, asc);
	}

	@Override
	public int getCountTicketParIdcleNcomp(Integer idcle, String ncomp, Analysesip analysesip, Periode periode, String recherche) {
		return compter(valeurs("idcle", idcle, "ncomp", ncomp), periode, analysesip, recherche);
	}

	@Override
	public int getCountTicketParPosteNcomp(String poste, String ncomp, Analysesip analysesip, Periode periode, String recherche) {
		return compter(valeurs("postesip", poste, "ncomp", ncomp), periode, analysesip, recherche);
	}

	/**
	 * @return la moyenne de la mesure telle que le profil la définit, nulle sans définition
	 */
	private static String moyenne(String definition, String alias) {
		String d = Profilqos.filtreClauseSelect(definition);
		return (d.trim().isEmpty() ? "null" : "avg(" + d + ")") + " as " + alias;
	}

	/**
	 * Cumuls de qualité des tickets sur la période et dans l'analyse (et la condition), une ligne par
	 * groupe (colonnes poste, idcle, nom, prenom), triés par orderBy (un tri sur les colonnes du cumul ;
	 * MOS décroissant sinon), la recherche portant sur le poste, le nom et le prénom.
	 */
	@SuppressWarnings("unchecked")
	private List<AbonnesCumulSip> cumuls(Profilqos profil, Periode periode, Analysesip analysesip, String poste, String idcle,
			String nom, String prenom, String condition, String groupBy, Map<String, Object> valeurs, String recherche, String orderBy,
			int nombre, int debut) {
		StringBuilder sql = new StringBuilder("select ").append(poste).append(" as poste, ").append(idcle).append(" as idcle, ")
				.append(nom).append(" as nom, ").append(prenom).append(" as prenom, ")
				.append(moyenne(profil == null ? null : profil.getDefmos(), "mos")).append(", ")
				.append(moyenne(profil == null ? null : profil.getDeftransit(), "transit")).append(", ")
				.append(moyenne(profil == null ? null : profil.getDefgigue(), "gigue")).append(", ")
				.append(moyenne(profil == null ? null : profil.getDefperte(), "perte")).append(", ")
				.append(moyenne(profil == null ? null : profil.getDefsignal(), "signal"))
				.append(" from vtp_stats.ticketsip left join vtp_stats.abonnes on abonnes.idcle = ticketsip.idcle where ")
				.append(condition(periode, analysesip)).append(condition);
		boolean avecRecherche = recherche != null && !recherche.trim().isEmpty();
		if (avecRecherche)
			sql.append(" and (").append(poste).append(" ilike :recherche or ").append(nom).append(" ilike :recherche or ")
					.append(prenom).append(" ilike :recherche)");
		sql.append(" group by ").append(groupBy).append(" order by ");
		String tri = orderBy == null ? "" : orderBy.trim().replaceFirst("(?i)^order\\s+by\\s+", "");
		sql.append(!tri.isEmpty() && TRI.matcher(tri).matches() ? tri : "mos desc").append(", 1");
		NativeQuery<Object[]> q = session().createNativeQuery(sql.toString());
		for (Map.Entry<String, Object> v : valeurs.entrySet())
			q.setParameter(v.getKey(), v.getValue());
		if (avecRecherche)
			q.setParameter("recherche", "%" + recherche.trim() + "%");
		if (debut > 0)
			q.setFirstResult(debut);
		if (nombre != SANS_LIMITE && nombre >= 0)
			q.setMaxResults(nombre);
		List<AbonnesCumulSip> r = new ArrayList<AbonnesCumulSip>();
		for (Object[] ligne : q.list()) {
			AbonnesCumulSip a = new AbonnesCumulSip();
			a.setPoste(ligne[0] == null ? null : ligne[0].toString());
			a.setIdcle(ligne[1] == null ? null : Integer.valueOf(((Number) ligne[1]).intValue()));
			a.setNom((String) ligne[2]);
			a.setPrenom((String) ligne[3]);
			a.setMos(valeur(ligne[4]));
			a.setTransit(valeur(ligne[5]));
			a.setGigue(valeur(ligne[6]));
			a.setPerte(valeur(ligne[7]));
			a.setSignal(valeur(ligne[8]));
			r.add(a);
		}
		return r;
	}

	private static double valeur(Object o) {
		return o == null ? 0 : ((Number) o).doubleValue();
	}

	/** Cumul par poste SIP, avec son abonné */
	private List<AbonnesCumulSip> cumulsParPoste(Profilqos profil, Analysesip analysesip, Periode periode, int nombre, int debut,
			String recherche, String orderBy) {
		return cumuls(profil, periode, analysesip, "ticketsip.postesip", "ticketsip.idcle", "abonnes.nom", "abonnes.prenom", "",
				"ticketsip.postesip, ticketsip.idcle, abonnes.nom, abonnes.prenom", new HashMap<String, Object>(), recherche, orderBy,
				nombre, debut);
	}

	/**
	 * @param nombre nombre de postes (-1 : tous)
	 * @param debut rang du premier poste (-1 : le premier)
	 * @param orderBy tri sur les colonnes du cumul (poste, nom, prenom, mos, transit, gigue, perte,
	 *            signal), par exemple " order by MOS DESC "
	 */
	@Override
	public List<AbonnesCumulSip> getCumulParRepartition(Profilqos profil, Analysesip analysesip, Periode periode, int nombre,
			int debut, String recherche, String orderBy) {
		return cumulsParPoste(profil, analysesip, periode, nombre, debut, recherche, orderBy);
	}

	@Override
	public List<AbonnesCumulSip> getCumulParRepartitionAvecLimit(Profilqos profil, Analysesip analysesip, Periode periode,
			int limite, String orderBy) {
		return cumulsParPoste(profil, analysesip, periode, limite, 0, null, orderBy);
	}

	/**
	 * @param idNiv niveau de la répartition ; les tickets comptés sont ceux de l'analyse, qui porte
	 *            déjà son niveau
	 * @return le nombre de postes du cumul par poste
	 */
	@Override
	public int getCountCumulParRepartition(String idNiv, Analysesip analysesip, Periode periode, String recherche) {
		return cumulsParPoste(null, analysesip, periode, SANS_LIMITE, 0, recherche, null).size();
	}

	/** Cumul par pair (numéro composé, avec son libellé) des tickets qui ont cette valeur */
	private List<AbonnesCumulSip> cumulsParPair(Profilqos profil, Periode periode, Analysesip analysesip, String colonne,
			Object valeur) {
		return cumuls(profil, periode, analysesip, "ticketsip.ncomp", "cast(null as integer)", "max(ticketsip.ncomplib)",
				"cast(null as varchar)", " and ticketsip." + colonne + " = :valeur", "ticketsip.ncomp", valeurs("valeur", valeur, null, null),
				null, "poste", SANS_LIMITE, 0);
	}

	@Override
	public List<AbonnesCumulSip> getCumulIdCleParPair(Profilqos profil, Integer idcle, Periode periode, Analysesip analysesip) {
		return cumulsParPair(profil, periode, analysesip, "idcle", idcle);
	}

	@Override
	public List<AbonnesCumulSip> getCumulParIPParPair(Profilqos profil, String ip, Periode periode, Analysesip analysesip) {
		return cumulsParPair(profil, periode, analysesip, "localaddr", CadrageUtils.formaterIpPourBase(ip));
	}

	@Override
	public List<AbonnesCumulSip> getCumulParPosteParPair(Profilqos profil, String poste, Periode periode, Analysesip analysesip) {
		return cumulsParPair(profil, periode, analysesip, "postesip", poste);
	}
}
