/*
 * Builds the invoice list query for one establishment over the Ateliertb period and passes it to
 * the TB242 BIRT design. The establishment placeholder is replaced in the stored template, and the
 * period placeholder in the returned copy.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.room.Etablissement;
import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.itextpdf.text.pdf.PdfPageEventHelper;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

public class TableauDeBord242 implements ITableauDeBordData {

	public final static String ETABLISSEMENT = "#ETAB#";
	public static final String PERIODE = "#PERIODE#";
	private String requete = "select facture, to_char(datefacture, 'DD-MM-YYYY HH24:MI:SS') as datefacture, "
			+ "nom, prenom, to_char(datedeb, 'DD-MM-YYYY') as datedeb, to_char(datefin, 'DD-MM-YYYY') as datefin, "
			+ "montant "
			+ "from vtp_room.facture "
			+ "where idetablissement = "
			+ ETABLISSEMENT
			+ PERIODE
			+ " ORDER BY Facture";

	private IEtablissementService serviceEtablissement;
	private Ateliertb tb;

	public TableauDeBord242(Ateliertb tb,
			IEtablissementService serviceEtablissement) {
		super();
		this.tb = tb;
		this.serviceEtablissement = serviceEtablissement;
	}

	@Override
	public String getRequete() {
		// Writes the id back into the field, so later calls keep the first establishment while the
		// period is computed again on each call.
		requete = requete.replaceAll(ETABLISSEMENT,
				String.valueOf(Integer.parseInt(tb.getIdniv())));
		// Bounds are written as "yyyy-MM-dd HH:mm:ss" text and compared inclusively at both ends.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String conditionDate = " and datefacture >= '"
				+ sdf.format(tb.getPeriodeObject().getDebut())
				+ "' AND datefacture <= '" + sdf.format(tb.getPeriodeObject().getFin())
				+ "'";
		return requete.replaceAll(PERIODE, conditionDate);
	}

	@Override
	public String getRptDesign() {
		return "TB242_modele1.rptdesign";
	}

	@Override
	public void initBirtParameters(IRunAndRenderTask task) {
		task.setParameterValue("customLabel", tb.getCustomlabel());
		task.setParameterValue("titre", tb.getLibelle());
		task.setParameterValue("requete", getRequete());
		// The level id doubles as the establishment key, and that establishment must exist.
		Etablissement e = serviceEtablissement.getEtablissementParId(Integer
				.valueOf(tb.getIdniv()));
		task.setParameterValue("niveau", e.getEtablissement());
	}

	@Override
	public void genereCSV(OutputStream os, Locale locale) {
	}

	@Override
	public boolean isRptDesign() {
		return true;
	}

	@Override
	public boolean isMap() {
		return false;
	}

	@Override
	public void construitPDF(OutputStream os,
			PdfPageEventHelper headerFooter, Locale locale) {
	}

}
