/*
 * Builds the SQL text and BIRT parameters for a dashboard of the 50 postes with the most answered
 * incoming calls (ES = 1, conversation <> 0). Each row gives the talk-time total and mean and the
 * poste's share of all incoming tickets. construitRequete fills the #PERIODE#, #ATELIER# and #NIV#
 * placeholders of requete, and initBirtParameters reaches it through getRequete. Rendering uses
 * TB46_Postes.rptdesign, and the CSV and PDF methods have no body.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.service.IAbonnesService;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.web.jsf.util.TableauDeBordGenerator;
import com.itextpdf.text.pdf.PdfPageEventHelper;

import java.io.OutputStream;
import java.util.Locale;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

public class TableauDeBord46 implements ITableauDeBordData {

	/**
	 * 46 - Postes par nombre de répondants
	 */

	private Ateliertb tb;
	/**
	 * S2 counts answered tickets per Poste and name (REP) and keeps the top 50. S1 counts every ES
	 * = 1 ticket in scope, answered or not, so PTOTAL is REP as a percentage of that: 45 of 300
	 * gives 15.00. The outer query keeps ES = 1 tickets whose Pobtenu equals S2.POSTE, grouped to
	 * one row per poste.
	 */
	private String requete = "SELECT Pobtenu as POSTE, S2.NOM, S2.REP, S2.DAVG, S2.DTOT, " +
							  		 "CAST((CAST(S2.REP as float)/S1.PTOTAL*100)as decimal(10,2)) as PTOTAL " +
									  "FROM vtp_stats.abonnes INNER JOIN vtp_stats.ticket ON abonnes.idcle = ticket.idcle, " +
									  "(SELECT COUNT(*) AS PTOTAL " +
									  "FROM vtp_stats.abonnes INNER JOIN vtp_stats.ticket ON abonnes.idcle = ticket.idcle " +
								      "WHERE #NIV# and #PERIODE# AND Ticket.ES = 1 #ATELIER#) as S1, " +
								      "(SELECT Poste AS POSTE, nom as NOM, COUNT(*) AS REP, AVG(Ticket.conversation) AS DAVG, SUM(Ticket.conversation) AS DTOT " +
									  "FROM vtp_stats.abonnes INNER JOIN vtp_stats.ticket ON abonnes.idcle = ticket.idcle " +
									  "WHERE #NIV# and #PERIODE#  AND conversation <> 0 AND Ticket.ES = 1 #ATELIER# " +
									  "GROUP BY Poste, NOM " +
									  "ORDER BY REP DESC LIMIT 50) as S2 " +
								      "WHERE #NIV# and #PERIODE# AND Ticket.ES = 1 AND Ticket.Pobtenu = S2.POSTE " +
								      " GROUP BY Ticket.Pobtenu, S2.NOM, S2.REP, S2.DAVG, S2.DTOT, S1.PTOTAL " +
								      "ORDER BY REP DESC";
	private ITicketService serviceTicket;
	private INiveauxService serviceNiveaux;
	private IAbonnesService serviceAbonnes;
	private IAtelierService serviceA;

	public TableauDeBord46(Ateliertb tb, ITicketService serviceTicket, INiveauxService serviceNiveau, IAbonnesService abonnesService, IAtelierService serviceA) {
		this.tb = tb;
		this.serviceTicket = serviceTicket;
		this.serviceNiveaux = serviceNiveau;
		this.serviceAbonnes = abonnesService;
		this.serviceA = serviceA;
	}

	@Override
	public String getRequete() {
		requete = construitRequete();

		return requete;
	}

	/**
	 * Rewrites the requete field itself, so after the first call no placeholder remains and later
	 * calls return the same text.
	 */
	private String construitRequete() {

		requete = requete.replaceAll("#PERIODE#", tb.getPeriodeObject().getConditionPostgreSql());

		// A null or zero id, or an unknown workshop, drops the filter. The condition follows
		// "Ticket.ES = 1" directly and must bring its own connector.
		if ((tb.getIdatelier() != null) && (tb.getIdatelier() != 0)) {
			Atelier at = serviceA.getAtelierParId(tb.getIdatelier());
			if (at != null) {
				requete = requete.replaceAll("#ATELIER#", at.construitConditionSQLAtelier());
			} else {
				requete = requete.replaceAll("#ATELIER#", "");
			}
		} else {
			requete = requete.replaceAll("#ATELIER#", "");
		}

		String conditionNiv = "";		
		// idniv must be non-null here. A "domaine:" prefix is stripped and passed to the service
		// as the true flag.
		if (tb.getIdniv().startsWith("domaine:") ) {
			conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv().replaceAll("domaine:", ""), true);
		} else {
			conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv(), false);
		}
		
		// All three #NIV# spots are replaced by the service's condition, whatever idniv holds.
		requete = requete.replaceAll("#NIV#", conditionNiv);

		if (tb.getIdniv() != null && !tb.getIdniv().equals("racine") && !"".equals(tb.getIdniv())) {
			requete = requete.replaceAll("#NIV#", conditionNiv);
		} else {
			requete = requete.replaceAll("#NIV#", "");
		}

		return requete;
	}

	@Override
	public void initBirtParameters(IRunAndRenderTask task) {
		task.setParameterValue("customLabel",tb.getCustomlabel());
		task.setParameterValue("titre", tb.getLibelle());
		task.setParameterValue("AxeY", "comm");
		task.setParameterValue("requete", getRequete());
		String libelleNiveau = TableauDeBordGenerator.getLibelleNiveau(serviceNiveaux, tb.getIdniv());
		task.setParameterValue("niveau", libelleNiveau);
		task.setParameterDisplayText("niveau", libelleNiveau);
	}

	@Override
	public String getRptDesign() {
		return "TB46_Postes.rptdesign";
	}

	@Override
	public void genereCSV(OutputStream os, Locale locale) {
	}

	@Override
	public boolean isRptDesign() {
		return true;
	}

	@Override
	public void construitPDF(OutputStream os, PdfPageEventHelper headerFooter, Locale locale) {
	}

	@Override
	public boolean isMap() {
		return false;
	}

}
