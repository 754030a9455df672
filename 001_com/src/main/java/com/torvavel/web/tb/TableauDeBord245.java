/*
 * Lists, sorted by guest name, the reservations of one establishment that overlap the dashboard
 * period, for a BIRT design. getRequete looks the establishment up to fill in its idniv1 code and
 * adds the date condition. initBirtParameters passes that SQL, the title, the custom label and the
 * establishment name.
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

public class TableauDeBord245 implements ITableauDeBordData {

	private IEtablissementService serviceEtablissement;
	/**
	 * Tableau de bord courant
	 */
	private Ateliertb tb;

	/**
	 * #ETAB# sits inside quotes, so it must receive an escaped text literal. The LEFT JOIN keeps a
	 * reservation whose IDChambre matches no room, with chambre left null.
	 */
	private String requete = "SELECT reservation.nom, reservation.prenom, chambre.chambre, to_char(reservation.datedeb, 'DD-MM-YYYY') as datedeb , to_char(reservation.datefin, 'DD-MM-YYYY') as datefin , caution, to_char(datereservation, 'DD-MM-YYYY') as datereservation, reservation.notes, reservation.email FROM vtp_room.reservation LEFT JOIN vtp_room.chambre ON chambre.compteur = reservation.IDChambre WHERE IDNiv1='#ETAB#' AND #PERIODE# ORDER BY reservation.nom";

	public TableauDeBord245(Ateliertb tb,
			IEtablissementService serviceEtablissement) {
		this.tb = tb;
		this.serviceEtablissement = serviceEtablissement;
	}

	@Override
	public void genereCSV(OutputStream os, Locale locale) throws Exception {
	}

	/**
	 * Construit la requête SQL en fonction des paramètres passés
	 */
	@Override
	public String getRequete() {
		// The placeholder takes the establishment's idniv1, not idniv. Doubling quotes keeps the
		// value inside its literal, so a'b becomes a''b.
		Etablissement e = serviceEtablissement.getEtablissementParId(Integer
				.valueOf(tb.getIdniv()));
		// Stored back into the field, so later calls keep the first establishment's code.
		// #PERIODE# is filled on a copy each time.
		requete = requete.replace("#ETAB#",
				e.getIdniv1().replace("'", "''"));
		// java.text formatter without fractions of a second, in the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// A reservation matches when its start or its end falls within the period, or when it
		// spans the whole period, with both bounds included.
		String condition = "((reservation.datedeb BETWEEN '"
				+ sdf.format(tb.getPeriodeObject().getDebut())
				+ "' AND '"
				+ sdf.format(tb.getPeriodeObject().getFin())
				+ "') OR (reservation.datefin BETWEEN '"
				+ sdf.format(tb.getPeriodeObject().getDebut())
				+ "' AND '"
				+ sdf.format(tb.getPeriodeObject().getFin())
				+ "') OR (reservation.datedeb <= '"
				+ sdf.format(tb.getPeriodeObject().getDebut())
				+ "' AND reservation.datefin >= '"
				+ sdf.format(tb.getPeriodeObject().getFin()) + "'))";

		return requete.replaceAll("#PERIODE#", condition);
	}

	@Override
	public String getRptDesign() {
		return "TB245_modele1.rptdesign";
	}

	@Override
	public void initBirtParameters(IRunAndRenderTask rt) {
		rt.setParameterValue("customLabel", tb.getCustomlabel());

		rt.setParameterValue("titre", tb.getLibelle());

		rt.setParameterValue("requete", getRequete());

		// This is a second lookup after the one in getRequete, here to get the display name for
		// niveau.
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

	@Override
	public void construitPDF(OutputStream baos,
			PdfPageEventHelper headerFooter, Locale locale) {
	}
}
