/*
 * Produces the SQL and BIRT parameters for the room state reports of one establishment, chosen by
 * tb.getModele(). Model 1 lists each room's post states and day and night categories, and model 2
 * lists room balance states with occupant and SDA. Both queries replace #ETAB# in a returned copy,
 * so the template fields are never changed. initBirtParameters calls the autocommande service for
 * the establishment before building the query.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.room.Etablissement;
import com.torvavel.vtp.metier.room.service.IAutocommandeService;
import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.itextpdf.text.pdf.PdfPageEventHelper;

import java.io.OutputStream;
import java.util.Locale;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

public class TableauDeBord241 implements ITableauDeBordData {

	private final static String ETABLISSEMENT = "#ETAB#";

	/**
	 * The left join on etatsae, matched on room and sourceacq, keeps rooms without a state row,
	 * with null state columns. Corridor rooms are excluded.
	 */
	private String requete1 = "select chambre.poste, chambre.chambre, etatposte, etatdnd, catjour, catnuit, "
			+ "to_char(date1, 'DD-MM-YYYY HH24:MI:SS') as date1 "
			+ "FROM vtp_room.chambre LEFT JOIN vtp_room.etatsae ON (etatsae.idchambre = chambre.compteur "
			+ "and etatsae.sourceacq = chambre.sourceacq) "
			+ "WHERE chambre.idetablissement = "
			+ ETABLISSEMENT
			+ " "
			+ "AND chambre.couloir = 0 ORDER BY chambre.poste";
	/**
	 * Left joins keep rooms with no state, SDA or occupant. Rows are sorted by etatsolde.
	 */
	private String requete2 = "select chambre.chambre, nom, prenom, chambre.poste, sda.sda, etatsolde, "
			+ "to_char(etatsae.date1, 'DD-MM-YYYY HH24:MI:SS') as date1 "
			+ "FROM vtp_room.chambre LEFT JOIN vtp_room.etatsae ON (etatsae.idchambre = chambre.compteur "
			+ "and etatsae.sourceacq = chambre.sourceacq) "
			+ "left join vtp_room.sda on (sda.idchambre = chambre.compteur) "
			+ "left join vtp_room.abonnes on (abonnes.compteur = chambre.idabonnes) "
			+ "WHERE chambre.idetablissement = "
			+ ETABLISSEMENT
			+ " "
			+ "AND chambre.couloir = 0 ORDER BY etatsolde";

	private IEtablissementService serviceEtablissement;
	private Ateliertb tb;
	private IAutocommandeService serviceAutoco;

	public TableauDeBord241(Ateliertb tb,
			IEtablissementService serviceEtablissement,
			IAutocommandeService serviceAutoco) {
		super();
		this.tb = tb;
		this.serviceEtablissement = serviceEtablissement;
		this.serviceAutoco = serviceAutoco;
	}

	@Override
	public String getRequete() {
		// Models other than 1 and 2 fall back to the model 1 query, as getRptDesign does.
		if (tb.getModele().intValue() == 1)
			return requete1.replaceAll(ETABLISSEMENT, getIdEtablissement());
		if (tb.getModele().intValue() == 2)
			return requete2.replaceAll(ETABLISSEMENT, getIdEtablissement());
		return requete1.replaceAll(ETABLISSEMENT, getIdEtablissement());
	}

	private String getIdEtablissement() {
		// Parsing means a non-numeric level id throws NumberFormatException, and the id reaches
		// the SQL as a plain decimal integer.
		return String.valueOf(Integer.parseInt(tb.getIdniv()));
	}

	@Override
	public String getRptDesign() {
		if (tb.getModele().intValue() == 1)
			return "TB241_modele1.rptdesign";
		if (tb.getModele().intValue() == 2)
			return "TB241_modele2.rptdesign";
		return "TB241_modele1.rptdesign";
	}

	@Override
	public void initBirtParameters(IRunAndRenderTask task) {
		task.setParameterValue("customLabel", tb.getCustomlabel());
		// Called for the establishment before the query and the remaining parameters are set.
		serviceAutoco.cdeEtatDesPostesParIdEtablissement(Integer.valueOf(tb
				.getIdniv()));
		task.setParameterValue("titre", tb.getLibelle());
		task.setParameterValue("requete", getRequete());
		Etablissement e = serviceEtablissement.getEtablissementParId(Integer
				.valueOf(tb.getIdniv()));
		task.setParameterValue("niveau", e.getEtablissement());
		task.setParameterValue("periode", "");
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
