/*
 * Lists the rooms of one establishment, with their category, second-level label and status, for a
 * BIRT design that has no period. getRequete puts the establishment id into a fixed query.
 * initBirtParameters passes that SQL, the title, the custom label and the establishment name.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.room.Etablissement;
import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.itextpdf.text.pdf.PdfPageEventHelper;

import java.io.OutputStream;
import java.util.Locale;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

public class TableauDeBord244 implements ITableauDeBordData {

	private static final String ETABLISSEMENT = "#ETAB#";

	private IEtablissementService serviceEtablissement;
	/**
	 * Tableau de bord courant
	 */
	private Ateliertb tb;

	/**
	 * The LEFT JOINs keep a room that has no status, category or niveau2 match, and leave those
	 * labels null. Only rooms with couloir = 0 are listed.
	 */
	private String requete = "SELECT chambre, parcoutfixe.libelle as categorie, niveau2.libelle as niveau2, poste, roomstatus.libelle as libelle FROM vtp_room.chambre LEFT JOIN vtp_room.roomstatus ON (chambre.codeRoom = roomstatus.code1 and chambre.sourceacq = roomstatus.sourceacq) LEFT JOIN vtp_room.parcoutfixe ON chambre.categorie = parcoutfixe.compteur LEFT JOIN vtp_stats.niveau2 ON (chambre.idniv2 = niveau2.idniv2 and chambre.sourceacq = niveau2.sourceacq) WHERE chambre.idetablissement = #ETAB# AND chambre.couloir = 0 ORDER BY chambre";

	public TableauDeBord244(Ateliertb tb,
			IEtablissementService serviceEtablissement) {
		this.tb = tb;
		this.serviceEtablissement = serviceEtablissement;
	}

	/**
	 * Construit la requête SQL en fonction des paramètres passés
	 */
	@Override
	public String getRequete() {
		// Not stored back, so each call substitutes the current idniv. parseInt turns "007" into
		// "7" and throws on non-numeric text.
		return requete.replaceAll(ETABLISSEMENT,
				String.valueOf(Integer.parseInt(tb.getIdniv())));
	}

	@Override
	public String getRptDesign() {
		return "TB244_modele1.rptdesign";
	}

	@Override
	public void initBirtParameters(IRunAndRenderTask rt) {
		rt.setParameterValue("customLabel", tb.getCustomlabel());

		rt.setParameterValue("titre", tb.getLibelle());

		rt.setParameterValue("requete", getRequete());

		Etablissement e = serviceEtablissement.getEtablissementParId(Integer
				.valueOf(tb.getIdniv()));

		rt.setParameterValue("niveau", e.getEtablissement());

		// Empty because the query has no date filter, but the design still gets a periode value.
		rt.setParameterValue("periode", "");
	}

	@Override
	public boolean isMap() {
		return false;
	}

	@Override
	public boolean isRptDesign() {
		return true;
	}

	@Override
	public void construitPDF(OutputStream baos, PdfPageEventHelper headerFooter, Locale locale) {
	}

	@Override
	public void genereCSV(OutputStream os, Locale locale) {

	}
}
