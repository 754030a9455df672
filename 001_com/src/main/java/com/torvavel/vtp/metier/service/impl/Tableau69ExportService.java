/*
 * Builds the CSV and PDF exports of board 69. For each level of the hierarchy and its subscribers,
 * it breaks incoming calls down by how long the phone rang before being answered. exporteTB69
 * turns the board's four thresholds into SQL aggregate columns with bound parameters. It hands
 * them to an ExportHierarchique limited to incoming tickets (es = 1) joined on the subscriber key,
 * walks the hierarchy, and returns the export for the public methods to write. The CSV is built at
 * depth 0, the PDF at the depth the caller gives.
 */
package com.torvavel.vtp.metier.service.impl;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfPTable;
import com.torvavel.vtp.metier.Periode;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.ITableau69ExportService;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.service.INiveauxService;

@Service("tableau69ExportService")
@Transactional
public class Tableau69ExportService implements ITableau69ExportService {

	/**
	 * Handed to ExportHierarchique, which runs the aggregate queries.
	 */
	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * Loads the tree for a level key when the caller gives no hierarchy.
	 */
	@Autowired
	private INiveauxService serviceNiveaux;

	/**
	 * Répartition des appels entrants des niveaux et de leurs abonnés selon la durée de sonnerie avant
	 * la réponse, dans les tranches des seuils 1 à 4 (en secondes, dans l'ordre) : reçus, répondus dans
	 * chaque tranche, non répondus, sonnerie moyenne.
	 */
	private ExportHierarchique exporteTB69(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq,
			int profondeur, Locale locale) {
		// The bundle is loaded on each call for the requested locale, so headings follow it.
		ResourceBundle msg = ResourceBundle.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel", locale);
		// Shared start of the answered-call columns: a ticket counts as answered when its
		// conversation time is non-zero. Each tranche then appends its ring-time bounds.
		String repondu = "sum(case when ticket.conversation <> 0 and ";
		// Tranches follow threshold order. For example, 5, 10, 20 and 30 give up to 5, 5 to 10, 10
		// to 20, 20 to 30, and over 30.
		Integer[] seuils = { tb.getSeuil1(), tb.getSeuil2(), tb.getSeuil3(), tb.getSeuil4() };
		List<ExportHierarchique.Mesure> mesures = new ArrayList<ExportHierarchique.Mesure>();
		mesures.add(new ExportHierarchique.Mesure(msg.getString("TB_EXPORT_RECU"), "count(*)"));
		// First tranche: answered with a ring of seuil1 seconds or less. The threshold is both
		// shown in the heading and bound to the ?.
		mesures.add(new ExportHierarchique.Mesure(MessageFormat.format(msg.getString("TB_EXPORT_TRANCHE_INF"), seuils[0]),
				repondu + "ticket.sonnerie <= ? then 1 else 0 end)", seuils[0]));
		// Middle tranches exclude their lower bound and include their upper one. With thresholds 5
		// and 10, a ring of exactly 10 falls in 5 to 10, not in 10 to 20.
		for (int i = 1; i < seuils.length; i++) {
			// The two values are bound in the order of the two ? marks: lower bound first, then
			// upper.
			mesures.add(new ExportHierarchique.Mesure(MessageFormat.format(msg.getString("TB_EXPORT_TRANCHE"), seuils[i - 1], seuils[i]),
					repondu + "ticket.sonnerie > ? and ticket.sonnerie <= ? then 1 else 0 end)", seuils[i - 1], seuils[i]));
		}
		// Last tranche: answered after more than seuil4 seconds of ringing.
		mesures.add(new ExportHierarchique.Mesure(MessageFormat.format(msg.getString("TB_EXPORT_TRANCHE_SUP"), seuils[3]),
				repondu + "ticket.sonnerie > ? then 1 else 0 end)", seuils[3]));
		// Unanswered means exactly zero conversation time, the opposite of the answered columns'
		// condition.
		mesures.add(new ExportHierarchique.Mesure(msg.getString("TB_EXPORT_NONREP"), "sum(case when ticket.conversation = 0 then 1 else 0 end)"));
		// Average ring time over all received calls, answered or not, rounded by the database.
		mesures.add(new ExportHierarchique.Mesure(msg.getString("TB_EXPORT_SAVG"), "round(avg(ticket.sonnerie))"));
		// Incoming tickets only, matched to subscribers by key; the period and source are passed
		// on unchanged.
		ExportHierarchique export = new ExportHierarchique(jdbcTemplate, msg, mesures, "abonnes.idcle = ticket.idcle", "ticket.es = 1", periode,
				sourceacq);
		// A tree from the caller is used as given; otherwise it is loaded for idniv. The walk
		// happens here, before either writer is called.
		export.parcourir(hierarchique != null ? hierarchique : serviceNiveaux.getHierarchique(idniv), profondeur);
		return export;
	}

	public void construitCSVHierarchiqueNiveauAbonnesTB69(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Locale locale) throws SQLException, IOException, TorvavelException {
		// The CSV is always walked at depth 0.
		exporteTB69(tb, idniv, hierarchique, periode, sourceacq, 0, locale).ecrireCSV(os);
	}

	public void construitPDFHierarchiqueNiveauAbonnesTB69(Ateliertb tb, String idniv, Hierarchique hierarchique, Periode periode, Integer sourceacq, String nomFichier, String titre, String idnivRacine, OutputStream os, Document pdf, int profondeur, PdfPTable tableau, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {
		// The PDF is walked at the caller's depth and added to pdf.
		exporteTB69(tb, idniv, hierarchique, periode, sourceacq, profondeur, locale).ecrirePDF(pdf);
	}
}
