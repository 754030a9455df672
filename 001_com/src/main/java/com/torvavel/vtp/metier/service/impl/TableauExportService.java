/*
 * Serves dashboard exports that read the statistics tables directly through JDBC. It sums board 41
 * counters per grouping value and runs raw queries on their own connection. It builds board 63
 * incoming-call exports in six layouts through ExportHierarchique, and draws board 70
 * outgoing-call PDFs level by level. The board 63 public methods differ only in the layout number
 * they pass to exporteTB63, and in writing CSV at depth 0 or PDF at the caller's depth. The board
 * 70 PDF methods recurse over the hierarchy and share one iText table, which the top call creates
 * and finally adds to the document. Subscriber rows come from abonnesDuNiveau, which first flushes
 * the Hibernate session.
 */
package com.torvavel.vtp.metier.service.impl;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.torvavel.vtp.metier.Periode;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.ITableauExportService;
import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;

@Service("tableauExportService")
@Transactional
public class TableauExportService implements ITableauExportService {

	/**
	 * Used only to flush pending Hibernate changes before the JDBC reads of board 70.
	 */
	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * Runs the statistics queries and supplies the data source that executeRequete opens its
	 * connection from.
	 */
	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * Loads a level's tree when the caller passes no hierarchy.
	 */
	@Autowired
	private INiveauxService serviceNiveaux;

	/**
	 * Provides the workshop whose extra SQL conditions narrow board 70's tickets.
	 */
	@Autowired
	private IAtelierService serviceAtelier;

	/** Compteurs des requêtes du tableau de bord 41, cumulés par valeur de regroupement */
	private static final String[] COMPTEURS_TB41 = { "SORTANT", "ENTRANT", "INTERNE", "RETOUR" };

	/**
	 * Les deux parties de la requête (tickets de l'abonné, tickets obtenus par son poste) donnent
	 * chacune une ligne par valeur de regroupement : leurs compteurs sont additionnés, dans l'ordre
	 * de la requête.
	 */
	public Map<String, Map<String, Integer>> construitDataRptDesignListFromResultSetTB41(String requete, String groupBy) throws SQLException {
		// Insertion order keeps groups in the order the query first returns them.
		Map<String, Map<String, Integer>> resultat = new LinkedHashMap<String, Map<String, Integer>>();
		// Forward-only and read-only. Closing rs below also closes its connection through the
		// proxy.
		ResultSet rs = executeRequete(requete, false, true);
		try {
			while (rs.next()) {
				// A grouping value seen again, for instance from the second part of the query,
				// reuses the counters already started.
				Map<String, Integer> ligne = resultat.get(rs.getString(groupBy));
				if (ligne == null) {
					// Every counter starts at 0 so the additions below never meet a missing entry.
					ligne = new LinkedHashMap<String, Integer>();
					for (String compteur : COMPTEURS_TB41) {
						ligne.put(compteur, 0);
					}
					resultat.put(rs.getString(groupBy), ligne);
				}
				for (String compteur : COMPTEURS_TB41) {
					// getInt returns 0 for SQL NULL, so an empty counter adds nothing. For
					// example, SORTANT 3 and then 2 for the same value give 5.
					ligne.put(compteur, ligne.get(compteur) + rs.getInt(compteur));
				}
			}
		} finally {
			// Runs in finally so the connection is released even when reading fails.
			rs.close();
		}
		return resultat;
	}

	/**
	 * Exécute la requête sur une connexion à elle, sur la base courante (celle de BDDContextHolder) :
	 * l'appelant ferme l'ordre (getStatement().close()) et le résultat, qui rend alors la connexion.
	 */
	public ResultSet executeRequete(String requete, boolean defilable, boolean lectureSeule) throws SQLException {
		// Taken directly from the data source rather than through JdbcTemplate, so it stays open
		// after this method returns, until the caller closes the result.
		Connection connexion = jdbcTemplate.getDataSource().getConnection();
		try {
			// Scrollable results allow moving back and forth; the updatable mode allows changing
			// rows through the result set.
			Statement ordre = connexion.createStatement(defilable ? ResultSet.TYPE_SCROLL_INSENSITIVE : ResultSet.TYPE_FORWARD_ONLY,
					lectureSeule ? ResultSet.CONCUR_READ_ONLY : ResultSet.CONCUR_UPDATABLE);
			ResultSet rs = ordre.executeQuery(requete);
			// The caller receives a dynamic proxy that forwards every ResultSet call to the real
			// result.
			return (ResultSet) Proxy.newProxyInstance(ResultSet.class.getClassLoader(), new Class<?>[] { ResultSet.class },
					(p, methode, args) -> {
						try {
							// Forwards the call with the caller's arguments; reflection wraps any
							// exception the target throws.
							return methode.invoke(rs, args);
						} catch (InvocationTargetException e) {
							// Rethrows the original exception, such as the SQLException from
							// next(), instead of the reflection wrapper.
							throw e.getCause();
						} finally {
							// Runs after close even if close throws, so the connection is released
							// together with the result set.
							if ("close".equals(methode.getName())) {
								connexion.close();
							}
						}
					});
		} catch (SQLException e) {
			// Creating or running the statement failed before any proxy existed, so the connection
			// is closed here and the error rethrown.
			connexion.close();
			throw e;
		}
	}

	/**
	 * Colonnes des appels reçus par les abonnés, par nom : reçus, répondus, non répondus, part des
	 * répondus, répondus par un autre poste, trafic H, sonneries au-delà du seuil 2, sonnerie et durée
	 * (totales et moyennes).
	 */
	private static Map<String, ExportHierarchique.Mesure> mesuresTB63(Ateliertb tb, ResourceBundle msg) {
		// Keys are the column names that layout 5 reads from tb.getAlias(); insertion order is the
		// display order.
		Map<String, ExportHierarchique.Mesure> mesures = new LinkedHashMap<String, ExportHierarchique.Mesure>();
		mesures.put("RECU", new ExportHierarchique.Mesure(msg.getString("TB_EXPORT_RECU"), "count(*)"));
		// Answered means non-zero conversation time, and unanswered means exactly zero.
		mesures.put("REP", new ExportHierarchique.Mesure(msg.getString("TB_EXPORT_REP"), "sum(case when ticket.conversation <> 0 then 1 else 0 end)"));
		mesures.put("NONREP", new ExportHierarchique.Mesure(msg.getString("TB_EXPORT_NONREP"), "sum(case when ticket.conversation = 0 then 1 else 0 end)"));
		// Share answered to one decimal; 100.0 forces decimal division, so 7 answered of 9 gives
		// 77.8.
		mesures.put("PREP", new ExportHierarchique.Mesure(msg.getString("TB_EXPORT_PREP"),
				"round(100.0 * sum(case when ticket.conversation <> 0 then 1 else 0 end) / count(*), 1)"));
		// Answered by another extension: the extension that took the call (pobtenu) differs from
		// the subscriber's own.
		mesures.put("PREPAUTRET", new ExportHierarchique.Mesure(msg.getString("TB_EXPORT_PREPAUTRET"),
				"sum(case when abonnes.poste <> ticket.pobtenu and ticket.conversation <> 0 then 1 else 0 end)"));
		// Tickets whose traffic string contains H; position returns 0 when the letter is absent.
		mesures.put("PREPPOT", new ExportHierarchique.Mesure(msg.getString("TB_EXPORT_PREPPOT"), "sum(case when position('H' in ticket.trafic) <> 0 then 1 else 0 end)"));
		// The only catalogue column with a bound value: seuil2 appears in the heading and is bound
		// to the ?.
		mesures.put("SONSUP", new ExportHierarchique.Mesure(MessageFormat.format(msg.getString("TB_EXPORT_SONSUP"), tb.getSeuil2()),
				"sum(case when ticket.sonnerie > ? then 1 else 0 end)", tb.getSeuil2()));
		// Totals and rounded averages of ring time and conversation time, over all received
		// tickets.
		mesures.put("SONNERIE", new ExportHierarchique.Mesure(msg.getString("TB_EXPORT_SONNERIE"), "sum(ticket.sonnerie)"));
		mesures.put("SAVG", new ExportHierarchique.Mesure(msg.getString("TB_EXPORT_SAVG"), "round(avg(ticket.sonnerie))"));
		mesures.put("DUREECONV", new ExportHierarchique.Mesure(msg.getString("TB_EXPORT_DUREECONV"), "sum(ticket.conversation)"));
		mesures.put("DAVG", new ExportHierarchique.Mesure(msg.getString("TB_EXPORT_DAVG"), "round(avg(ticket.conversation))"));
		return mesures;
	}

	/**
	 * Export hiérarchique des appels entrants du tableau de bord 63, selon le modèle (1 à 6) : 1 les
	 * niveaux et leurs abonnés, 2 les niveaux seuls, 3 les niveaux et leurs abonnés au-delà des seuils
	 * (part des répondus sous le seuil 1 %, ou sonnerie moyenne au-delà du seuil 3), 4 les abonnés seuls ;
	 * 5 les colonnes choisies (alias), des appels entrants (joker1 0) ou internes reçus ; 6 les entrants et
	 * les sortants.
	 */
	private ExportHierarchique exporteTB63(int modele, Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq,
			int profondeur, Locale locale) {
		ResourceBundle msg = ResourceBundle.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel", locale);
		Map<String, ExportHierarchique.Mesure> catalogue = mesuresTB63(tb, msg);
		List<ExportHierarchique.Mesure> mesures = new ArrayList<ExportHierarchique.Mesure>();
		// Defaults: incoming tickets (es = 1) matched to subscribers by key.
		String flux = "ticket.es = 1";
		String jointure = "abonnes.idcle = ticket.idcle";
		if (modele == 5) {
			// Keeps only alias entries that name a catalogue key, ignoring case and spaces, in
			// alias order. For example, "rep, savg,xx" gives REP then SAVG.
			for (String colonne : tb.getAlias().split(",")) {
				if (catalogue.containsKey(colonne.trim().toUpperCase())) {
					mesures.add(catalogue.get(colonne.trim().toUpperCase()));
				}
			}
			// A non-zero joker1 switches to tickets with es = 2, matched on the called extension
			// pappele instead of the subscriber key.
			if (tb.getJoker1() != null && tb.getJoker1().intValue() != 0) {
				flux = "ticket.es = 2";
				jointure = "abonnes.poste = ticket.pappele";
			}
		} else if (modele == 6) {
			// Layout 6 takes both directions and splits them with conditions inside each sum: es 1
			// counts as received, es 0 as emitted.
			flux = "ticket.es in (0, 1)";
			mesures.add(new ExportHierarchique.Mesure(msg.getString("TB_EXPORT_RECU"), "sum(case when ticket.es = 1 then 1 else 0 end)"));
			mesures.add(new ExportHierarchique.Mesure(msg.getString("TB_EXPORT_REP"), "sum(case when ticket.es = 1 and ticket.conversation <> 0 then 1 else 0 end)"));
			mesures.add(new ExportHierarchique.Mesure(msg.getString("TB_EXPORT_DUREECONV"), "sum(case when ticket.es = 1 then ticket.conversation else 0 end)"));
			mesures.add(new ExportHierarchique.Mesure(msg.getString("TB_EXPORT_EMIS"), "sum(case when ticket.es = 0 then 1 else 0 end)"));
			mesures.add(new ExportHierarchique.Mesure(msg.getString("TB_EXPORT_DUREEEMIS"), "sum(case when ticket.es = 0 then ticket.conversation else 0 end)"));
		} else {
			// Layouts 1 to 4, and any other number, share these eight catalogue columns.
			for (String colonne : new String[] { "RECU", "REP", "PREP", "PREPAUTRET", "PREPPOT", "SONSUP", "SAVG", "DAVG" }) {
				mesures.add(catalogue.get(colonne));
			}
		}
		ExportHierarchique export = new ExportHierarchique(jdbcTemplate, msg, mesures, jointure, flux, periode, sourceacq);
		// Layout 4 drops the level rows and layout 2 drops the subscriber rows; the other layouts
		// keep both.
		export.niveaux = modele != 4;
		export.abonnes = modele != 2;
		if (modele == 3) {
			// Keeps groups whose answered share is below seuil1 percent or whose average ring
			// exceeds seuil3. With seuil1 at 80, a group with 7 of 10 calls answered is kept. The
			// values are bound in that order.
			export.filtre = "100.0 * sum(case when ticket.conversation <> 0 then 1 else 0 end) / count(*) < ? or avg(ticket.sonnerie) > ?";
			export.valeursFiltre = new Object[] { tb.getSeuil1(), tb.getSeuil3() };
		}
		// A tree from the caller is used as given; otherwise it is loaded for idniv.
		export.parcourir(hierarchique != null ? hierarchique : serviceNiveaux.getHierarchique(idniv), profondeur);
		return export;
	}

	public void construitCSVHierarchiqueNiveauAbonnesTB63(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Locale locale) throws SQLException, IOException, TorvavelException {
		// Layout 1; every CSV variant walks at depth 0.
		exporteTB63(1, tb, idniv, hierarchique, periode, sourceacq, 0, locale).ecrireCSV(os);
	}

	public void construitCSVHierarchiqueNiveauAbonnesTB63_modele3(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Locale locale) throws SQLException, IOException, TorvavelException {
		// Suffixes modele3 to modele7 pass layouts 2 to 6 in turn.
		exporteTB63(2, tb, idniv, hierarchique, periode, sourceacq, 0, locale).ecrireCSV(os);
	}

	public void construitCSVHierarchiqueNiveauAbonnesTB63_modele4(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Locale locale) throws SQLException, IOException, TorvavelException {
		exporteTB63(3, tb, idniv, hierarchique, periode, sourceacq, 0, locale).ecrireCSV(os);
	}

	public void construitCSVHierarchiqueNiveauAbonnesTB63_modele5(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Locale locale) throws SQLException, IOException, TorvavelException {
		exporteTB63(4, tb, idniv, hierarchique, periode, sourceacq, 0, locale).ecrireCSV(os);
	}

	public void construitCSVHierarchiqueNiveauAbonnesTB63_modele6(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Locale locale) throws SQLException, IOException, TorvavelException {
		exporteTB63(5, tb, idniv, hierarchique, periode, sourceacq, 0, locale).ecrireCSV(os);
	}

	public void construitCSVHierarchiqueNiveauAbonnesTB63_modele7(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Locale locale) throws SQLException, IOException, TorvavelException {
		exporteTB63(6, tb, idniv, hierarchique, periode, sourceacq, 0, locale).ecrireCSV(os);
	}

	public void construitPDFHierarchiqueNiveauAbonnesTB63(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Document pdf, int profondeur, PdfPTable tableau, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {
		// The PDF variants pass the caller's depth and map suffixes to layouts as the CSV ones do.
		exporteTB63(1, tb, idniv, hierarchique, periode, sourceacq, profondeur, locale).ecrirePDF(pdf);
	}

	public void construitPDFHierarchiqueNiveauAbonnesTB63_modele3(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Document pdf, int profondeur, PdfPTable tableau, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {
		exporteTB63(2, tb, idniv, hierarchique, periode, sourceacq, profondeur, locale).ecrirePDF(pdf);
	}

	public void construitPDFHierarchiqueNiveauAbonnesTB63_modele4(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Document pdf, int profondeur, PdfPTable tableau, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {
		exporteTB63(3, tb, idniv, hierarchique, periode, sourceacq, profondeur, locale).ecrirePDF(pdf);
	}

	public void construitPDFHierarchiqueNiveauAbonnesTB63_modele5(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Document pdf, int profondeur, PdfPTable tableau, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {
		exporteTB63(4, tb, idniv, hierarchique, periode, sourceacq, profondeur, locale).ecrirePDF(pdf);
	}

	public void construitPDFHierarchiqueNiveauAbonnesTB63_modele6(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Document pdf, int profondeur, PdfPTable tableau, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {
		exporteTB63(5, tb, idniv, hierarchique, periode, sourceacq, profondeur, locale).ecrirePDF(pdf);
	}

	public void construitPDFHierarchiqueNiveauAbonnesTB63_modele7(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Document pdf, int profondeur, PdfPTable tableau, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {
		exporteTB63(6, tb, idniv, hierarchique, periode, sourceacq, profondeur, locale).ecrirePDF(pdf);
	}

	/**
	 * 8-point Helvetica for detail rows; the bold variant is for headings, level titles and
	 * totals.
	 */
	private static final Font POLICE = new Font(Font.FontFamily.HELVETICA, 8);
	private static final Font POLICE_GRAS = new Font(Font.FontFamily.HELVETICA, 8, Font.BOLD);

	/**
	 * Conditions des communications sortantes du tableau (type 70) sur la période, avec celles de
	 * son atelier, à joindre aux abonnés (alias abonnes et ticket).
	 */
	private String conditionsCommunications(Ateliertb tb, Periode periode) {
		// Outgoing tickets only (es = 0). The period condition is parenthesised so an or inside it
		// stays within the and.
		String conditions = "ticket.es = 0 and (" + periode.getConditionPostgreSql() + ")";
		// A workshop id of null or 0 adds nothing, and neither does an id with no workshop.
		// Otherwise the workshop's SQL is appended directly after the period condition.
		if (tb.getIdatelier() != null && tb.getIdatelier() != 0) {
			Atelier at = serviceAtelier.getAtelierParId(tb.getIdatelier());
			if (at != null) {
				conditions += at.construitConditionSQLAtelier();
			}
		}
		return conditions;
	}

	/** Coefficient du coût du tableau : 1 s'il n'est pas positif */
	private static double coefficient(Ateliertb tb) {
		// For example, null, 0 or -2 give 1, while 1.5 stays 1.5.
		return tb.getCoeffmultiplicateur() != null && tb.getCoeffmultiplicateur() > 0 ? tb.getCoeffmultiplicateur() : 1;
	}

	/**
	 * Abonnés (non supprimés, de la source sauf -1) du niveau, ceux rattachés au niveau lui-même ou,
	 * avec sousNiveaux, à toute sa branche : leur nombre de communications sortantes de la période
	 * (comm), leur durée (dureeconv) et leur coût au coefficient du tableau (cout), par poste.
	 */
	private List<Map<String, Object>> abonnesDuNiveau(Ateliertb tb, String idniv, Periode periode, Integer sourceacq,
			boolean sousNiveaux) {
		// The rank comes from the key length: a key of three segments addresses column idniv3.
		int rang = idniv.length() / Hierarchique.LONGUEUR_SEGMENT;
		// Values bound in the order of the ? marks: coefficient, level key, then the source when
		// it filters.
		List<Object> valeurs = new ArrayList<Object>();
		valeurs.add(coefficient(tb));
		valeurs.add(idniv);
		// The ticket conditions sit in the on clause of the left outer join, so subscribers
		// without calls still appear. They get comm 0, and through coalesce, duration and cost 0.
		String sql = "select abonnes.idcle, abonnes.poste, abonnes.nom, abonnes.prenom, count(ticket.compteur) as comm,"
				+ " coalesce(sum(ticket.conversation), 0) as dureeconv, coalesce(sum(ticket.cout), 0) * ? as cout"
				+ " from vtp_stats.abonnes abonnes left outer join vtp_stats.ticket ticket on ticket.idcle = abonnes.idcle and "
				+ conditionsCommunications(tb, periode) + " where abonnes.idniv" + rang + " = ? and abonnes.apurger <> 1";
		// Without sub-levels, only subscribers whose next level column is empty or null, that is,
		// those attached to this level itself. At rank 9 there is no deeper column, so the filter
		// is skipped.
		if (!sousNiveaux && rang < 9) {
			sql += " and coalesce(abonnes.idniv" + (rang + 1) + ", '') = ''";
		}
		// Null and -1 both leave every source in.
		if (sourceacq != null && sourceacq != -1) {
			sql += " and abonnes.sourceacq = ?";
			valeurs.add(sourceacq);
		}
		// One row per subscriber, ordered by extension, then by key.
		sql += " group by abonnes.idcle, abonnes.poste, abonnes.nom, abonnes.prenom order by abonnes.poste, abonnes.idcle";
		// Pushes pending Hibernate changes to the database first, so this JDBC read can see them.
		sessionFactory.getCurrentSession().flush();
		return jdbcTemplate.queryForList(sql, valeurs.toArray());
	}

	/** Sous-niveaux du niveau, par libellé */
	private static List<Hierarchique> sousNiveaux(Hierarchique h) {
		// Copies the children so filtering and sorting leave the tree untouched; a null child list
		// gives an empty result.
		List<Hierarchique> l = new ArrayList<Hierarchique>();
		if (h.getNiveauInf() != null) {
			l.addAll(h.getNiveauInf());
		}
		// Levels marked apurger 1 are left out.
		l.removeIf(n -> n.getApurger() != null && n.getApurger() == 1);
		// Sorted by label, with null labels first.
		l.sort(Comparator.comparing(Hierarchique::getLibelle, Comparator.nullsFirst(Comparator.naturalOrder())));
		return l;
	}

	/**
	 * The indent is ten points per depth step, so depth 2 gives 20.
	 */
	private static void cellule(PdfPTable t, Object texte, Font police, int colonnes, int retrait) {
		PdfPCell c = new PdfPCell(new Phrase(texte == null ? "" : texte.toString(), police));
		c.setColspan(colonnes);
		c.setIndent(retrait * 10);
		t.addCell(c);
	}

	/** Ligne du total d'un niveau (communications, durée, coût de toute sa branche), en fin de ses colonnes */
	private void total(PdfPTable t, Ateliertb tb, Hierarchique h, Periode periode, Integer sourceacq, ResourceBundle msg,
			NumberFormat nf, int profondeur) {
		long comm = 0;
		long duree = 0;
		double cout = 0;
		// Queries the whole branch again (sousNiveaux true) instead of adding up the rows already
		// printed.
		for (Map<String, Object> a : abonnesDuNiveau(tb, h.getCle(), periode, sourceacq, true)) {
			comm += ((Number) a.get("comm")).longValue();
			duree += ((Number) a.get("dureeconv")).longValue();
			cout += ((Number) a.get("cout")).doubleValue();
		}
		// The label spans all columns but the last three, so the totals line up under count,
		// duration and cost. It spans 3 columns in the six-column level table and 2 in the
		// five-column table.
		cellule(t, msg.getString("ID_LAB_TOTAL_SIMPLE") + " " + h.getLibelle(), POLICE_GRAS, t.getNumberOfColumns() - 3, profondeur);
		cellule(t, comm, POLICE_GRAS, 1, 0);
		cellule(t, duree, POLICE_GRAS, 1, 0);
		cellule(t, nf.format(cout), POLICE_GRAS, 1, 0);
	}

	/**
	 * PDF du tableau 70 par niveau : le niveau, ses abonnés (poste, nom, prénom, communications
	 * sortantes de la période, durée, coût), puis chacun de ses sous-niveaux de la même façon, et
	 * avecTotal le total de chaque niveau. Appelé sans hiérarchie ni tableau pour le niveau idniv.
	 */
	public void construitPDFHierarchiqueNiveauAbonnes(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Document pdf, int profondeur, PdfPTable tableau, boolean avecTotal, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {
		ResourceBundle msg = ResourceBundle.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel", locale);
		// Costs always show two decimals in the locale's format; 3.5 prints as 3,50 in French.
		NumberFormat nf = NumberFormat.getNumberInstance(locale);
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		Hierarchique h = hierarchique != null ? hierarchique : serviceNiveaux.getHierarchique(idniv);
		PdfPTable t = tableau;
		// Only the top call has no table. It creates one with a heading row, which setHeaderRows
		// repeats on each page.
		if (t == null) {
			t = new PdfPTable(6);
			t.setWidthPercentage(100);
			for (String cle : new String[] { "ID_LIB_abonnes_poste", "ID_LIB_abonnes_nom", "ID_LIB_abonnes_prenom", "ID_LIB_comm",
					"ID_LIB_conversation", "ID_LIB_cout" }) {
				cellule(t, msg.getString(cle), POLICE_GRAS, 1, 0);
			}
			t.setHeaderRows(1);
		}
		// Level title spanning all six columns, indented by depth.
		cellule(t, h.getLibelle(), POLICE_GRAS, 6, profondeur);
		// Only subscribers attached to this level itself; deeper subscribers appear under their
		// own sub-level.
		for (Map<String, Object> a : abonnesDuNiveau(tb, h.getCle(), periode, sourceacq, false)) {
			cellule(t, a.get("poste"), POLICE, 1, profondeur);
			cellule(t, a.get("nom"), POLICE, 1, 0);
			cellule(t, a.get("prenom"), POLICE, 1, 0);
			cellule(t, a.get("comm"), POLICE, 1, 0);
			cellule(t, a.get("dureeconv"), POLICE, 1, 0);
			cellule(t, nf.format(((Number) a.get("cout")).doubleValue()), POLICE, 1, 0);
		}
		// Recurses with the same table and depth plus one, so sub-levels follow this level's
		// subscribers, in label order.
		for (Hierarchique sous : sousNiveaux(h)) {
			construitPDFHierarchiqueNiveauAbonnes(tb, sous.getCle(), sous, periode, sourceacq, nomFichier, titre, idnivRacine, os, pdf,
					profondeur + 1, t, avecTotal, locale);
		}
		// The total comes after the sub-levels and covers the whole branch.
		if (avecTotal) {
			total(t, tb, h, periode, sourceacq, msg, nf, profondeur);
		}
		// Only the call that created the table adds it to the document, after every level has been
		// written into it.
		if (tableau == null) {
			pdf.add(t);
		}
	}

	/**
	 * PDF du tableau 70 par abonné : le niveau, chacun de ses abonnés (poste, nom, prénom) suivi de
	 * ses communications sortantes de la période (date et heure, numéro composé, durée, coût), puis
	 * ses sous-niveaux de la même façon, et avecTotal le total de chaque abonné et de chaque niveau.
	 */
	public void construitPDFHierarchiqueAbonnesComm(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Document pdf, int profondeur, PdfPTable tableau, boolean avecTotal, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {
		ResourceBundle msg = ResourceBundle.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel", locale);
		NumberFormat nf = NumberFormat.getNumberInstance(locale);
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		// Short, locale-dependent date for each ticket row; the time column is printed as stored.
		DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, locale);
		Hierarchique h = hierarchique != null ? hierarchique : serviceNiveaux.getHierarchique(idniv);
		PdfPTable t = tableau;
		if (t == null) {
			t = new PdfPTable(5);
			t.setWidthPercentage(100);
			for (String cle : new String[] { "DATE_HEURE", "ID_LIB_ncomp", "ID_LIB_comm", "ID_LIB_conversation", "ID_LIB_cout" }) {
				cellule(t, msg.getString(cle), POLICE_GRAS, 1, 0);
			}
			t.setHeaderRows(1);
		}
		cellule(t, h.getLibelle(), POLICE_GRAS, 5, profondeur);
		// Built once per level and reused for each subscriber's ticket query.
		String conditions = conditionsCommunications(tb, periode);
		for (Map<String, Object> a : abonnesDuNiveau(tb, h.getCle(), periode, sourceacq, false)) {
			// Subscriber heading across all five columns; a null name or first name prints as
			// empty.
			cellule(t, a.get("poste") + " " + (a.get("nom") == null ? "" : a.get("nom")) + " "
					+ (a.get("prenom") == null ? "" : a.get("prenom")), POLICE_GRAS, 5, profondeur + 1);
			// Bound values: the coefficient, then the subscriber key. Tickets sort by date, time,
			// then counter, so ties keep a fixed order.
			List<Map<String, Object>> comms = jdbcTemplate.queryForList("select ticket.date1, ticket.heure, ticket.ncomp,"
					+ " coalesce(ticket.conversation, 0) as dureeconv, coalesce(ticket.cout, 0) * ? as cout"
					+ " from vtp_stats.ticket ticket inner join vtp_stats.abonnes abonnes on abonnes.idcle = ticket.idcle"
					+ " where abonnes.idcle = ? and " + conditions + " order by ticket.date1, ticket.heure, ticket.compteur",
					coefficient(tb), a.get("idcle"));
			for (Map<String, Object> c : comms) {
				cellule(t, df.format(c.get("date1")) + " " + c.get("heure"), POLICE, 1, profondeur + 1);
				cellule(t, c.get("ncomp"), POLICE, 1, 0);
				// Each ticket is one communication, so the count column shows 1.
				cellule(t, 1, POLICE, 1, 0);
				cellule(t, c.get("dureeconv"), POLICE, 1, 0);
				cellule(t, nf.format(((Number) c.get("cout")).doubleValue()), POLICE, 1, 0);
			}
			if (avecTotal) {
				// The subscriber total reuses the sums from abonnesDuNiveau, which apply the same
				// ticket conditions. Its label spans the first two columns.
				cellule(t, msg.getString("ID_LAB_TOTAL_SIMPLE") + " " + a.get("poste"), POLICE_GRAS, 2, profondeur + 1);
				cellule(t, a.get("comm"), POLICE_GRAS, 1, 0);
				cellule(t, a.get("dureeconv"), POLICE_GRAS, 1, 0);
				cellule(t, nf.format(((Number) a.get("cout")).doubleValue()), POLICE_GRAS, 1, 0);
			}
		}
		for (Hierarchique sous : sousNiveaux(h)) {
			construitPDFHierarchiqueAbonnesComm(tb, sous.getCle(), sous, periode, sourceacq, nomFichier, titre, idnivRacine, os, pdf,
					profondeur + 1, t, avecTotal, locale);
		}
		if (avecTotal) {
			// The level total follows the sub-levels and covers the whole branch.
			total(t, tb, h, periode, sourceacq, msg, nf, profondeur);
		}
		// Only the top call adds the shared table to the document.
		if (tableau == null) {
			pdf.add(t);
		}
	}
}
