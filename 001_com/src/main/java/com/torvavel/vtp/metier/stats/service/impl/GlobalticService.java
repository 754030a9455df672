/*
 * Lists and aggregates the monthly cumulated calls (Globaltic) for the cumulated-base analyser.
 * Each query method builds a RequeteAnalyseur in the same way and then fetches full lists, paged
 * blocks or cumuls, or the text of a cumul query. Domain lookups pass the domain id as a string
 * with domaine true, and level lookups pass the level key with domaine false. Hibernate runs the
 * entity queries and JdbcTemplate runs the SQL ones, both inside the current transaction.
 */
package com.torvavel.vtp.metier.stats.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Periode;
import com.torvavel.vtp.metier.RechercheSQL;
import com.torvavel.vtp.metier.stats.Abonnes;
import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Globaltic;
import com.torvavel.vtp.metier.stats.GlobalticAbonnes;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.cumul.AbonnesCumul;
import com.torvavel.vtp.metier.stats.service.IGlobalticService;

/**
 * Base cumulée (vtp_stats.globaltic) : les communications cumulées par abonné et par mois, que
 * l'analyseur de la base cumulée liste et répartit comme celles de la base courante.
 */
@Service("globalticService")
@Transactional
public class GlobalticService implements IGlobalticService {

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private JdbcTemplate jdbcTemplate;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	/** La première communication cumulée dans cet ordre de date ("asc" ou "desc"), null sans aucune */
	private Globaltic premier(String ordre) {
		// The direction is concatenated into the HQL. For example, "asc" gives "order by g.date1
		// asc, g.compteur asc", where compteur breaks ties between rows of the same date. One row
		// is kept, or null when the table is empty.
		return session().createQuery("from Globaltic g order by g.date1 " + ordre + ", g.compteur " + ordre, Globaltic.class)
				.setMaxResults(1).uniqueResult();
	}

	@Override
	public Globaltic getPlusVieuxGlobaltic() {
		return premier("asc");
	}

	@Override
	public Globaltic getPlusRecentGlobaltic() {
		return premier("desc");
	}

	/** Communications cumulées et leur abonné, au plus taille à partir de debut */
	private List<GlobalticAbonnes> ticketsAbonnes(Integer type, String idNiv, boolean domaine, Periode periode,
			RechercheSQL recherche, Atelier atelier, int debut, int taille) {
		// A new builder is made on each call, so no query state is shared between calls.
		RequeteAnalyseur r = RequeteAnalyseur.interne(true).analyse(type, idNiv, domaine, periode, recherche, atelier);
		// Each row becomes a GlobalticAbonnes, and its subscriber is loaded as Abonnes and
		// attached through setAbonnes.
		return r.communications(session(), jdbcTemplate, r.liste(false, false, false, debut, taille), GlobalticAbonnes::new,
				Abonnes.class, GlobalticAbonnes::setAbonnes);
	}

	@Override
	public List<GlobalticAbonnes> getTicketAbonnesParTypeAppelEtParDomaine(Integer type, Integer idDomaine, Periode periode,
			RechercheSQL recherche, Atelier atelier) {
		// The full list asks for at most RequeteAnalyseur.MAX_LIGNES rows from offset 0. A null
		// idDomaine becomes the string "null".
		return ticketsAbonnes(type, String.valueOf(idDomaine), true, periode, recherche, atelier, 0, RequeteAnalyseur.MAX_LIGNES);
	}

	@Override
	public List<GlobalticAbonnes> getTicketAbonnesParTypeAppelEtParNiveau(Integer type, String idNiv, Periode periode,
			RechercheSQL recherche, Class clazz, Atelier atelier) {
		return ticketsAbonnes(type, idNiv, false, periode, recherche, atelier, 0, RequeteAnalyseur.MAX_LIGNES);
	}

	@Override
	public List<GlobalticAbonnes> getTicketAbonnesParTypeAppelEtParDomaineParBlock(Integer type, Integer idDomaine, Periode periode,
			RechercheSQL recherche, Atelier atelier, int debut, int taille) {
		// debut is the offset of the first row and taille the number of rows in the block, for
		// example 200 and 100 for the third block of 100.
		return ticketsAbonnes(type, String.valueOf(idDomaine), true, periode, recherche, atelier, debut, taille);
	}

	@Override
	public List<GlobalticAbonnes> getTicketAbonnesParTypeAppelEtParNiveauParBlock(Integer type, String idNiv, Periode periode,
			RechercheSQL recherche, Class clazz, Atelier atelier, int debut, int taille) {
		return ticketsAbonnes(type, idNiv, false, periode, recherche, atelier, debut, taille);
	}

	/**
	 * Cumuls de la répartition : 1 par mois, 2 par trimestre, 3 par poste, 12 les 3000 premiers
	 * postes, 13 par niveau inférieur, 17 par tous les niveaux, 1000 à 1003 sur les colonnes de la grille.
	 */
	@Override
	public List<AbonnesCumul> getCumulParRepartition(Integer type, Integer repartition, String idNiv, Periode periode,
			boolean domaine, RechercheSQL recherche, Integer sourceacq, Atelier atelier, String[] colonnes, Hierarchique hie) {
		RequeteAnalyseur r = RequeteAnalyseur.interne(true).analyse(type, idNiv, domaine, periode, recherche, atelier);
		// The repartition code selects the grouping listed above, and colonnes only matter for
		// codes 1000 to 1003.
		return r.cumuls(session(), jdbcTemplate, repartition, hie, idNiv, domaine, colonnes);
	}

	@Override
	public String constructionRequete(Integer type, Integer repartition, String idNiv, Periode periode, boolean domaine,
			RechercheSQL recherche, Integer sourceacq, Atelier atelier, String[] colonnes, Hierarchique hie) {
		RequeteAnalyseur r = RequeteAnalyseur.interne(true).analyse(type, idNiv, domaine, periode, recherche, atelier);
		// Builds the same cumul query as getCumulParRepartition and returns its text without
		// running it.
		return r.enTexte(r.cumul(repartition, hie, idNiv, domaine, colonnes));
	}
}
