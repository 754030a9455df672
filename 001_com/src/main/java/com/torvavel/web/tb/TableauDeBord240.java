/*
 * Produces the SQL and BIRT parameters for one of four room reports on one establishment, chosen
 * by tb.getModele(). Model 1 lists occupied rooms with their SDA numbers, model 2 TV flat-fee
 * balances, model 3 Wi-Fi flat-fee balances and model 4 deposit, credit and unbilled consumption
 * with tax. Each query carries #ETAB# (and #TVA# for model 4), and getRequete replaces these.
 * getRptDesign picks the matching design file, and initBirtParameters passes the query, title and
 * establishment name to the task.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.room.Coutfixe;
import com.torvavel.vtp.metier.room.Etablissement;
import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.vtp.metier.service.IPargenService;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.itextpdf.text.pdf.PdfPageEventHelper;

import java.io.OutputStream;
import java.util.Locale;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

public class TableauDeBord240 implements ITableauDeBordData {

	/**
	 * Placeholders put into the query text and replaced in getRequete.
	 */
	private final static String ETABLISSEMENT = "#ETAB#";
	private final static String TVA = "#TVA#";
	/**
	 * Rooms that are neither corridor nor booth, with their occupant. The left join on sda keeps
	 * rooms without an SDA, with null sda columns.
	 */
	private String requete = "select nom, prenom, chambre.chambre, to_char(datedeb, 'DD-MM-YYYY') as datedeb, "
			+ "chambre.poste, sda.sda, sda.code from vtp_room.abonnes inner join vtp_room.chambre on "
			+ "(abonnes.compteur=chambre.idabonnes) left join vtp_room.sda on (sda.idchambre = chambre.compteur) "
			+ "where chambre.couloir = 0 and chambre.cabine=0 "
			+ "and chambre.idetablissement = " + ETABLISSEMENT
			+ " ORDER BY Nom, Prenom";
	/**
	 * Sums soldejours of flat-fee costs whose family has tv=1, for rooms with tv=1, giving one row
	 * per occupant and room.
	 */
	private String requeteTV = "select nom, prenom, chambre.chambre, "
			+ "to_char(datedeb, 'DD-MM-YYYY') as datedeb, "
			+ "chambre.poste, abonnes.etattv, "
			+ "sum(coutfixe.soldejours) as solde from vtp_room.abonnes inner join vtp_room.chambre on (abonnes.compteur=chambre.idabonnes) "
			+ "inner join vtp_room.coutfixe on (coutfixe.idabonnes = abonnes.compteur) "
			+ "inner join vtp_room.famille on (coutfixe.idfamille = famille.compteur) "
			+ "where chambre.couloir = 0 and chambre.cabine = 0 and coutfixe.frequence = "
			+ Coutfixe.FREQUENCE_FORFAIT
			+ " "
			+ "and famille.tv=1 and chambre.tv=1 "
			+ "and chambre.idetablissement = "
			+ ETABLISSEMENT
			+ " GROUP BY nom, prenom, chambre.chambre, abonnes.datedeb, "
			+ "chambre.poste, abonnes.etattv ORDER BY Nom, Prenom";

	/**
	 * Same as the TV query, but for families with wifi=1 and occupants that have a Wi-Fi login.
	 */
	private String requeteWIFI = "select nom, prenom, chambre.chambre, "
			+ "to_char(datedeb, 'DD-MM-YYYY') as datedeb, "
			+ "chambre.poste, abonnes.etatwifi, "
			+ "sum(coutfixe.soldejours) as solde from vtp_room.abonnes inner join vtp_room.chambre on (abonnes.compteur=chambre.idabonnes) "
			+ "inner join vtp_room.coutfixe on (coutfixe.idabonnes = abonnes.compteur) "
			+ "inner join vtp_room.famille on (coutfixe.idfamille = famille.compteur) "
			+ "where chambre.couloir = 0 and chambre.cabine = 0 and coutfixe.frequence = "
			+ Coutfixe.FREQUENCE_FORFAIT
			+ " "
			+ "and famille.wifi=1 "
			+ "and abonnes.loginwifi is not null "
			+ "and chambre.idetablissement = "
			+ ETABLISSEMENT
			+ " GROUP BY nom, prenom, chambre.chambre, abonnes.datedeb, "
			+ "chambre.poste, abonnes.etatwifi ORDER BY Nom, Prenom";

	/**
	 * conso sums coutmaj times the tax factor over tickets not yet invoiced (facture = 0) for each
	 * occupant. S1 limits occupants to the establishment. This query does not filter on cabine.
	 */
	private String requete_solde = "select nom, prenom, chambre.chambre as chambre, "
			+ "to_char(datedeb, 'DD-MM-YYYY') as datedeb, "
			+ "chambre.poste as poste, acompte, credit, "
			+ "(select sum(ticket.coutmaj*"
			+ TVA
			+ ") "
			+ "from vtp_room.ticket where idabonnes = S1.compteur "
			+ "and facture = 0) "
			+ "as conso from vtp_room.abonnes inner join vtp_room.chambre "
			+ "on (abonnes.compteur=chambre.idabonnes), "
			+ "(select compteur from vtp_room.abonnes where idetablissement="
			+ ETABLISSEMENT + ") AS S1 "
			+ "where chambre.couloir = 0 and chambre.idetablissement = "
			+ ETABLISSEMENT
			+ " "
			+ "and (abonnes.compteur = S1.compteur) group by nom, prenom, chambre.chambre, "
			+ "abonnes.datedeb, chambre.poste, acompte, credit, S1.compteur order by nom, prenom";

	private IEtablissementService serviceEtablissement;
	private Ateliertb tb;
	private IPargenService pargenService;

	public TableauDeBord240(Ateliertb tb,
			IEtablissementService serviceEtablissement,
			IPargenService pargenService) {
		super();
		this.tb = tb;
		this.serviceEtablissement = serviceEtablissement;
		this.pargenService = pargenService;
	}

	@Override
	public String getRequete() {
		// Any model other than 2, 3 or 4 falls through to the plain room list.
		if (tb.getModele().intValue() == 2) {
			return requeteTV.replaceAll(ETABLISSEMENT, getIdEtablissement());
		}
		if (tb.getModele().intValue() == 3) {
			return requeteWIFI.replaceAll(ETABLISSEMENT, getIdEtablissement());
		}
		if (tb.getModele().intValue() == 4) {
			// Unlike the other models, this writes the establishment id back into requete_solde,
			// so later calls keep the first id.
			requete_solde = requete_solde.replaceAll(ETABLISSEMENT,
					getIdEtablissement());
			double tva = pargenService.getFirstPargen().getTva();
			// Turns a percentage into a multiplier, for example a tva of 20 gives 1 + 20/100 =
			// 1.2, inserted as the text "1.2".
			tva = 1 + (tva / (double) 100);
			return requete_solde.replaceAll(TVA, tva + "");
		}
		return requete.replaceAll(ETABLISSEMENT, getIdEtablissement());
	}

	private String getIdEtablissement() {
		// Goes through Integer.parseInt, so a non-numeric level id throws NumberFormatException.
		// Leading zeros are dropped, for example "007" becomes "7".
		return String.valueOf(Integer.parseInt(tb.getIdniv()));
	}

	@Override
	public String getRptDesign() {
		if (tb.getModele().intValue() == 1)
			return "TB240_modele1.rptdesign";
		if (tb.getModele().intValue() == 2)
			return "TB240_modele2.rptdesign";
		if (tb.getModele().intValue() == 3)
			return "TB240_modele3.rptdesign";
		if (tb.getModele().intValue() == 4)
			return "TB240_modele4.rptdesign";
		// Unknown models use the model 1 design, matching the fallback query in getRequete.
		return "TB240_modele1.rptdesign";
	}

	@Override
	public void initBirtParameters(IRunAndRenderTask task) {
		task.setParameterValue("customLabel", tb.getCustomlabel());
		task.setParameterValue("titre", tb.getLibelle());
		task.setParameterValue("requete", getRequete());
		// The level id is read as the establishment key, and that establishment must exist for
		// getEtablissement to run.
		Etablissement e = serviceEtablissement.getEtablissementParId(Integer
				.valueOf(tb.getIdniv()));
		task.setParameterValue("niveau", e.getEtablissement());
		// These reports have no period, so an empty text is passed.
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
