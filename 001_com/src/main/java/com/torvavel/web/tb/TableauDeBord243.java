/*
 * Builds the cash-register report for one establishment and period from vtp_room.caisse and passes
 * it to BIRT. The current Ateliertb drives the whole class: its model number picks both the SQL
 * template in getRequete and the matching design in getRptDesign, and for model 2 its joker1 value
 * picks the filter and the sort order. initBirtParameters calls getRequete and hands the SQL to
 * the design, along with the title, the custom label and the establishment name.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.room.Etablissement;
import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.ibm.icu.text.SimpleDateFormat;
import com.itextpdf.text.pdf.PdfPageEventHelper;

import java.io.OutputStream;
import java.util.Locale;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

public class TableauDeBord243 implements ITableauDeBordData {

	/**
	 * The period condition always starts with " and", so each template places #PERIODE# directly
	 * after a clause, with no AND of its own.
	 */
	private static final String ETABLISSEMENT = "#ETAB#";
	private static final String PERIODE = "#PERIODE#";

	private IEtablissementService serviceEtablissement;
	/**
	 * Tableau de bord courant
	 */
	private Ateliertb tb;

	/**
	 * Model 1 keeps only mode1 = 0 rows. ME0 to ME5 each carry the amount when etat equals that
	 * digit and 0 otherwise, so a row with any other etat is listed but adds to none of them.
	 */
	private String requete = "select to_char(date1, 'YYYY-MM-DD HH24:MI:SS') as date1, chambre, nom, groupe, montant, compteur as ORD, modepaiement as MDP, case when etat = 0 and mode1 = 0 then montant else 0 end as ME0, case when etat = 1 and mode1 = 0 then montant else 0 end as ME1, case when etat = 2 and mode1 = 0 then montant else 0 end as ME2, case when etat = 3 and mode1 = 0 then montant else 0 end as ME3, case when etat = 4 and mode1 = 0 then montant else 0 end as ME4, case when etat = 5 and mode1 = 0 then montant else 0 end as ME5 FROM vtp_room.caisse where mode1 = 0 and idetablissement = #ETAB##PERIODE# ORDER BY date1";

	/**
	 * Model 2 variants: joker1 = 0 keeps only mode1 = 0 rows, joker1 = 1 keeps every mode1, and
	 * any other value keeps every mode1 but sorts by LET (ordre) before date and counter.
	 */
	private String requete_modele2_tri_date = "select to_char(date1, 'YYYY-MM-DD HH24:MI:SS') as date1, chambre, nom, groupe, montant, mode1 as COD, modepaiement as MDP, libelle, compteur as ORD, ordre as LET, utilisateur FROM vtp_room.caisse where idetablissement = #ETAB# and mode1 = 0 #PERIODE# ORDER BY date1, compteur";
	private String requete_modele2_tracable_tri_date = "select to_char(date1, 'YYYY-MM-DD HH24:MI:SS') as date1, chambre, nom, groupe, montant, mode1 as COD, modepaiement as MDP, libelle, compteur as ORD, ordre as LET, utilisateur FROM vtp_room.caisse where idetablissement = #ETAB##PERIODE# ORDER BY date1, compteur";
	private String requete_modele2_tri_lettrageDate = "select to_char(date1, 'YYYY-MM-DD HH24:MI:SS') as date1, chambre, nom, groupe, montant, mode1 as COD, modepaiement as MDP, libelle, compteur as ORD, ordre as LET, utilisateur FROM vtp_room.caisse where idetablissement = #ETAB##PERIODE# ORDER BY LET, date1, compteur";

	public TableauDeBord243(Ateliertb tb,
			IEtablissementService serviceEtablissement) {
		this.tb = tb;
		this.serviceEtablissement = serviceEtablissement;
	}

	/**
	 * Passing idniv through parseInt puts only a plain integer into the SQL: "042" becomes "42",
	 * and non-numeric text throws NumberFormatException.
	 */
	private String idEtablissement() {
		return String.valueOf(Integer.parseInt(tb.getIdniv()));
	}

	/**
	 * Construit la requête SQL en fonction des paramètres passés
	 */
	@Override
	public String getRequete() {
		// Only model 1 takes this branch. Model 2 and any unknown value use the model 2 templates,
		// the same choice getRptDesign makes.
		if (tb.getModele() == 1) {
			// The result is stored back into the field, so #ETAB# is replaced on the first call
			// only and later calls keep that id. The period is not stored and is rebuilt on each
			// call.
			requete = requete.replaceAll(ETABLISSEMENT, idEtablissement());

			// ICU formatter with the default locale and time zone. Both bounds are inclusive.
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss.S");
			String condition = " and date1 >= '"
					+ sdf.format(tb.getPeriodeObject().getDebut())
					+ "' AND date1 <= '"
					+ sdf.format(tb.getPeriodeObject().getFin()) + "'";

			return requete.replaceAll(PERIODE, condition);
		} else {
			if (tb.getJoker1() == 0) {
				requete_modele2_tri_date = requete_modele2_tri_date
						.replaceAll(ETABLISSEMENT, idEtablissement());

				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss.S");
				String condition = " and date1 >= '"
						+ sdf.format(tb.getPeriodeObject().getDebut())
						+ "' AND date1 <= '"
						+ sdf.format(tb.getPeriodeObject().getFin()) + "'";

				return requete_modele2_tri_date.replaceAll(PERIODE, condition);
			} else if (tb.getJoker1() == 1) {
				requete_modele2_tracable_tri_date = requete_modele2_tracable_tri_date
						.replaceAll(ETABLISSEMENT, idEtablissement());

				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss.S");
				String condition = " and date1 >= '"
						+ sdf.format(tb.getPeriodeObject().getDebut())
						+ "' AND date1 <= '"
						+ sdf.format(tb.getPeriodeObject().getFin()) + "'";

				return requete_modele2_tracable_tri_date.replaceAll(PERIODE,
						condition);
			} else {
				requete_modele2_tri_lettrageDate = requete_modele2_tri_lettrageDate
						.replaceAll(ETABLISSEMENT, idEtablissement());

				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss.S");
				String condition = " and date1 >= '"
						+ sdf.format(tb.getPeriodeObject().getDebut())
						+ "' AND date1 <= '"
						+ sdf.format(tb.getPeriodeObject().getFin()) + "'";

				return requete_modele2_tri_lettrageDate.replaceAll(PERIODE,
						condition);
			}
		}

	}

	@Override
	public String getRptDesign() {
		if (tb.getModele() == 1) {
			return "TB243_modele1.rptdesign";
		} else if (tb.getModele() == 2) {
			return "TB243_modele2.rptdesign";
		} else {
			// Si modèle inconnu, utilise le modèle 2, comme la requête
			return "TB243_modele2.rptdesign";

		}
	}

	/**
	 * The SQL comes from getRequete at this call. The "niveau" name is fetched separately through
	 * Integer.valueOf on the same idniv.
	 */
	@Override
	public void initBirtParameters(IRunAndRenderTask rt) {
		rt.setParameterValue("customLabel", tb.getCustomlabel());

		rt.setParameterValue("titre", tb.getLibelle());

		rt.setParameterValue("requete", getRequete());

		Etablissement e = serviceEtablissement.getEtablissementParId(Integer
				.valueOf(tb.getIdniv()));

		rt.setParameterValue("niveau", e.getEtablissement());
	}

	@Override
	public boolean isMap() {
		return false;
	}

	@Override
	public boolean isRptDesign() {
		return true;
	}

	/**
	 * Empty, like genereCSV: this board reports itself as design-based through isRptDesign and
	 * writes nothing to the stream.
	 */
	@Override
	public void construitPDF(OutputStream baos, PdfPageEventHelper headerFooter, Locale locale) {
	}

	@Override
	public void genereCSV(OutputStream os, Locale locale) {

	}

}
