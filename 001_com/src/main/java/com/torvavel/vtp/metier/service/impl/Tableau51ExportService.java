/*
 * Builds the CSV or PDF export that tells, for each subscriber under a level, whether their
 * extension placed calls and whether it received calls. Both exports share one row builder. It
 * runs the two caller-supplied queries that list extensions with emitted and with received calls,
 * then the subscriber query. For each subscriber it finds the deepest filled level and looks up
 * that level's label in the hierarchy tree. Rows are sorted by level key, then by extension.
 * Headings and the yes/no cells come from the localized message bundle, and the writing itself is
 * handed to ExportHierarchique's static CSV and PDF writers.
 */
package com.torvavel.vtp.metier.service.impl;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.ITableau51ExportService;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Hierarchique;

@Service("tableau51ExportService")
@Transactional
public class Tableau51ExportService implements ITableau51ExportService {

	/**
	 * Runs the three caller-supplied SQL queries of each export.
	 */
	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * Ordered from deepest to top, so the first non-null column found for a subscriber is its
	 * lowest filled level.
	 */
	private static final String[] NIVEAUX = { "idniv9", "idniv8", "idniv7", "idniv6", "idniv5", "idniv4", "idniv3", "idniv2", "idniv1" };

	/** Le niveau de clé cle dans la branche, ou null */
	private static Hierarchique cherche(Hierarchique h, String cle) {
		// The search ends when the key matches this node; a null branch also returns null.
		if (h == null || cle.equals(h.getCle())) {
			return h;
		}
		// Descends only into the child whose key is a prefix of the searched key. For example,
		// searching AABBCC from AA moves to child AABB, then matches AABBCC.
		for (Hierarchique inferieur : h.getNiveauInf()) {
			if (cle.startsWith(inferieur.getCle())) {
				return cherche(inferieur, cle);
			}
		}
		// No child prefixes the key, so it lies outside this branch; the caller then shows the raw
		// key instead of a label.
		return null;
	}

	/**
	 * Les abonnés du niveau (requeteAbonnes : poste, nom, prénom et leurs niveaux), rangés par niveau
	 * puis par poste, chacun avec son niveau (le plus bas renseigné) et s'il a émis des appels pendant
	 * la période (son poste dans requete) et s'il en a reçu (requete2).
	 */
	private List<String[]> lignes(String requete, String requete2, String requeteAbonnes, Hierarchique hierarchique, ResourceBundle msg) {
		// Sets give a constant-time membership test per subscriber; duplicate extensions collapse
		// into one entry.
		Set<String> emis = new HashSet<String>(jdbcTemplate.queryForList(requete, String.class));
		Set<String> recus = new HashSet<String>(jdbcTemplate.queryForList(requete2, String.class));
		// Sorted by the composite key, so rows come out by level key, then by extension.
		TreeMap<String, String[]> lignes = new TreeMap<String, String[]>();
		for (Map<String, Object> abonne : jdbcTemplate.queryForList(requeteAbonnes)) {
			// Stays empty when none of the nine level columns is filled.
			String cle = "";
			for (String niveau : NIVEAUX) {
				if (abonne.get(niveau) != null) {
					cle = (String) abonne.get(niveau);
					break;
				}
			}
			Hierarchique h = cherche(hierarchique, cle);
			String poste = (String) abonne.get("poste");
			// The running size suffix keeps every key unique, so two subscribers with the same
			// level and extension both get a row. Ties on level and extension are then ordered by
			// that suffix compared as text.
			lignes.put(cle + "|" + poste + "|" + lignes.size(), new String[] { h == null ? cle : h.getLibelle(), poste, (String) abonne.get("nom"),
					(String) abonne.get("prenom"), msg.getString(emis.contains(poste) ? "TB_EXPORT_OUI" : "TB_EXPORT_NON"),
					msg.getString(recus.contains(poste) ? "TB_EXPORT_OUI" : "TB_EXPORT_NON") });
		}
		// Copies the rows out in key order.
		return new ArrayList<String[]>(lignes.values());
	}

	/**
	 * Headings in the same order as the six cells of each row: level, extension, name, first name,
	 * emitted, received.
	 */
	private static String[] entete(ResourceBundle msg) {
		return new String[] { msg.getString("ID_LIB_niveau"), msg.getString("ID_LIB_postetic"), msg.getString("ID_LIB_nom"),
				msg.getString("TB_EXPORT_PRENOM"), msg.getString("TB_EXPORT_APPELS_EMIS"), msg.getString("TB_EXPORT_APPELS_RECUS") };
	}

	/**
	 * CSV variant: the same headings and rows, written to os.
	 */
	public void construitCSV(Ateliertb tb, String requete, String requete2, String requeteAbonnes, OutputStream os, Locale locale, Hierarchique hierarchique) throws SQLException, IOException, TorvavelException {
		ResourceBundle msg = ResourceBundle.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel", locale);
		ExportHierarchique.ecrireCSV(entete(msg), lignes(requete, requete2, requeteAbonnes, hierarchique, msg), os);
	}

	/**
	 * PDF variant: the same headings and rows, added to the given iText document.
	 */
	public void construitPDF(Ateliertb tb, String requete, String requete2, String requeteAbonnes, Document pdf, Locale locale, Hierarchique hierarchique) throws SQLException, DocumentException, IOException, TorvavelException {
		ResourceBundle msg = ResourceBundle.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel", locale);
		ExportHierarchique.ecrirePDF(entete(msg), lignes(requete, requete2, requeteAbonnes, hierarchique, msg), null, pdf);
	}
}
