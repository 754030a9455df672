package com.torvavel.vtp.metier.service.impl;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.springframework.jdbc.core.JdbcTemplate;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.torvavel.vtp.metier.Periode;
import com.torvavel.vtp.metier.stats.Hierarchique;

/**
 * Export hiérarchique des appels d'un niveau, en CSV ou dans un tableau PDF : une ligne par niveau (le
 * niveau puis ses sous-niveaux, en profondeur, par libellé) avec les mesures de toute sa branche, et
 * sous chaque niveau une ligne par abonné qui y est rattaché directement. Les mesures sont des agrégats
 * SQL des tickets des abonnés (colonnes Niveau, Poste, Nom, puis une par mesure).
 */
class ExportHierarchique {

	/** Une colonne : son libellé, son agrégat SQL et les valeurs de ses '?' */
	static class Mesure {
		final String libelle;
		final String sql;
		final Object[] valeurs;

		Mesure(String libelle, String sql, Object... valeurs) {
			this.libelle = libelle;
			this.sql = sql;
			this.valeurs = valeurs;
		}
	}

	private static final Font GRAS = new Font(Font.FontFamily.HELVETICA, 8, Font.BOLD);
	private static final Font NORMAL = new Font(Font.FontFamily.HELVETICA, 8, Font.NORMAL);
	private static final BaseColor GRIS = new BaseColor(225, 225, 225);

	private final JdbcTemplate jdbc;
	private final ResourceBundle msg;
	private final List<Mesure> mesures;
	/** Jointure des tickets aux abonnés et condition des tickets retenus (le flux) */
	private final String jointure;
	private final String flux;
	private final Periode periode;
	private final Integer sourceacq;
	/** Lignes des niveaux, lignes des abonnés */
	boolean niveaux = true;
	boolean abonnes = true;
	/** Condition (HAVING) des abonnés retenus, et les valeurs de ses '?' */
	String filtre;
	Object[] valeursFiltre = {};

	private final List<String[]> lignes = new ArrayList<String[]>();
	private final List<Boolean> lignesNiveau = new ArrayList<Boolean>();

	ExportHierarchique(JdbcTemplate jdbc, ResourceBundle msg, List<Mesure> mesures, String jointure, String flux, Periode periode,
			Integer sourceacq) {
		this.jdbc = jdbc;
		this.msg = msg;
		this.mesures = mesures;
		this.jointure = jointure;
		this.flux = flux;
		this.periode = periode;
		this.sourceacq = sourceacq;
	}

	/** Parcourt le niveau et ses sous-niveaux ; profondeur : décalage du libellé du niveau */
	void parcourir(Hierarchique niveau, int profondeur) {
		int rang = niveau.getCle().length() / Hierarchique.LONGUEUR_SEGMENT;
		String colonne = "abonnes.idniv" + rang;
		String libelle = espaces(profondeur) + niveau.getLibelle();
		if (niveaux) {
			for (Map<String, Object> total : selectionner("", colonne + " = ?", niveau.getCle(), null)) {
				ajouter(libelle, "", "", total, true);
			}
		}
		if (abonnes) {
			String direct = rang < 9 ? " and abonnes.idniv" + (rang + 1) + " is null" : "";
			for (Map<String, Object> abonne : selectionner("abonnes.poste, abonnes.nom, ", colonne + " = ?" + direct, niveau.getCle(),
					" group by abonnes.poste, abonnes.nom" + (filtre == null ? "" : " having " + filtre) + " order by abonnes.nom, abonnes.poste")) {
				ajouter(libelle, (String) abonne.get("poste"), (String) abonne.get("nom"), abonne, false);
			}
		}
		List<Hierarchique> inferieurs = new ArrayList<Hierarchique>(niveau.getNiveauInf());
		inferieurs.sort(Comparator.comparing(Hierarchique::getLibelle, Comparator.nullsFirst(Comparator.naturalOrder())));
		for (Hierarchique inferieur : inferieurs) {
			parcourir(inferieur, profondeur + 1);
		}
	}

	private static String espaces(int profondeur) {
		char[] c = new char[profondeur * 2];
		Arrays.fill(c, ' ');
		return new String(c);
	}

	/** Les mesures des tickets des abonnés de la condition (un total, ou une ligne par groupe) */
	private List<Map<String, Object>> selectionner(String champs, String condition, String cle, String suite) {
		StringBuilder sql = new StringBuilder("select ").append(champs);
		List<Object> valeurs = new ArrayList<Object>();
		for (int i = 0; i < mesures.size(); i++) {
			sql.append(i > 0 ? ", " : "").append(mesures.get(i).sql).append(" as m").append(i);
			valeurs.addAll(Arrays.asList(mesures.get(i).valeurs));
		}
		sql.append(" from vtp_stats.abonnes inner join vtp_stats.ticket on (").append(jointure).append(") where ").append(flux)
				.append(" and abonnes.apurger <> 1 and ").append(condition).append(" and (").append(periode.getConditionPostgreSql()).append(")");
		valeurs.add(cle);
		if (sourceacq != null && sourceacq.intValue() != -1) {
			sql.append(" and abonnes.sourceacq = ?");
			valeurs.add(sourceacq);
		}
		if (suite != null) {
			sql.append(suite);
			if (filtre != null) {
				valeurs.addAll(Arrays.asList(valeursFiltre));
			}
		}
		return jdbc.queryForList(sql.toString(), valeurs.toArray());
	}

	private void ajouter(String niveau, String poste, String nom, Map<String, Object> valeurs, boolean ligneNiveau) {
		String[] ligne = new String[3 + mesures.size()];
		ligne[0] = niveau;
		ligne[1] = poste;
		ligne[2] = nom;
		for (int i = 0; i < mesures.size(); i++) {
			Object v = valeurs.get("m" + i);
			ligne[3 + i] = v == null ? "0" : v instanceof BigDecimal ? ((BigDecimal) v).stripTrailingZeros().toPlainString() : v.toString();
		}
		lignes.add(ligne);
		lignesNiveau.add(ligneNiveau);
	}

	private String[] entete() {
		String[] entete = new String[3 + mesures.size()];
		entete[0] = msg.getString("ID_LIB_niveau");
		entete[1] = msg.getString("ID_LIB_postetic");
		entete[2] = msg.getString("ID_LIB_nom");
		for (int i = 0; i < mesures.size(); i++) {
			entete[3 + i] = mesures.get(i).libelle;
		}
		return entete;
	}

	/** Ecrit l'en-tête et les lignes en CSV, et ferme le flux */
	void ecrireCSV(OutputStream os) throws IOException {
		ecrireCSV(entete(), lignes, os);
	}

	/** Ecrit l'en-tête et les lignes en CSV (";", ISO-8859-1 comme les autres exports), et ferme le flux */
	static void ecrireCSV(String[] entete, List<String[]> lignes, OutputStream os) throws IOException {
		Writer w = new OutputStreamWriter(os, "ISO-8859-1");
		List<String[]> tout = new ArrayList<String[]>();
		tout.add(entete);
		tout.addAll(lignes);
		for (String[] ligne : tout) {
			for (int j = 0; j < ligne.length; j++) {
				w.write((j > 0 ? ";" : "") + (ligne[j] == null ? "" : ligne[j].trim().replace(';', ' ')));
			}
			w.write("\r\n");
		}
		w.close();
	}

	/** Ajoute au document le tableau de l'en-tête et des lignes */
	void ecrirePDF(Document pdf) throws DocumentException {
		ecrirePDF(entete(), lignes, lignesNiveau, pdf);
	}

	/** Ajoute au document le tableau de l'en-tête et des lignes, celles en gras (null : aucune) sur fond gris */
	static void ecrirePDF(String[] entete, List<String[]> lignes, List<Boolean> gras, Document pdf) throws DocumentException {
		PdfPTable tableau = new PdfPTable(entete.length);
		tableau.setWidthPercentage(100);
		tableau.setHeaderRows(1);
		for (String titre : entete) {
			PdfPCell cellule = new PdfPCell(new Phrase(titre, GRAS));
			cellule.setBackgroundColor(GRIS);
			tableau.addCell(cellule);
		}
		for (int i = 0; i < lignes.size(); i++) {
			boolean enGras = gras != null && gras.get(i);
			for (String valeur : lignes.get(i)) {
				PdfPCell cellule = new PdfPCell(new Phrase(valeur, enGras ? GRAS : NORMAL));
				if (enGras) {
					cellule.setBackgroundColor(GRIS);
				}
				tableau.addCell(cellule);
			}
		}
		pdf.add(tableau);
	}
}
