/*
 * Builds the SQL text and BIRT parameters for a dashboard ranking the 50 internal postes that
 * placed the most outgoing calls (ES = 2). Each row gives the talk-time total and mean and the
 * poste's share of all outgoing tickets. construitRequete fills the #PERIODE#, #ATELIER# and #NIV#
 * placeholders of requete from the Ateliertb settings and the workshop and ticket services.
 * getRequete and initBirtParameters both go through it. The report uses
 * TB47_Postes_internes_emis.rptdesign, and the CSV and PDF methods have no body.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.web.jsf.util.TableauDeBordGenerator;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfPageEventHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.Locale;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

/**
 * In requete, S2 counts outgoing tickets per postetic and name (REP), answered or not, and keeps
 * the top 50. S1 counts all ES = 2 tickets in scope, so PTOTAL is REP as a percentage of it: 20 of
 * 80 gives 25.00. The outer part keeps one row per postetic that matches S2.
 */
public class TableauDeBord47 implements ITableauDeBordData {

	// Postes internes, appels émis

	private String requete = "SELECT ticket.postetic as POSTE, S2.NOM, " +
							 "S2.REP, S2.DAVG, S2.DTOT, " +
							 "CAST((CAST(S2.REP as float)/S1.PTOTAL*100)as decimal(10,2)) as PTOTAL " +
							 "FROM vtp_stats.abonnes INNER JOIN vtp_stats.ticket ON abonnes.idcle = ticket.idcle, " +
							 "(SELECT COUNT(*) AS PTOTAL " +
							 "FROM vtp_stats.abonnes INNER JOIN vtp_stats.ticket ON abonnes.idcle = ticket.idcle " +
							 "WHERE #NIV# and #PERIODE# AND ticket.ES = 2 #ATELIER#) as S1, " +
							 "(SELECT postetic AS POSTE, nom as NOM, COUNT(*) AS REP, AVG(ticket.conversation) AS DAVG, " +
							 "SUM(ticket.conversation) AS DTOT FROM vtp_stats.abonnes INNER JOIN vtp_stats.ticket " +
							 "ON abonnes.idcle = ticket.idcle " +
							 "WHERE #NIV# and #PERIODE# AND ticket.es = 2 #ATELIER# " +
							 "GROUP BY postetic, NOM ORDER BY REP DESC LIMIT 50) as S2 " +
							 "WHERE #NIV# and #PERIODE# AND ticket.es = 2 AND ticket.postetic = S2.POSTE " +
							 " GROUP BY ticket.postetic, S2.NOM, S2.REP, S2.DAVG, S2.DTOT, S1.PTOTAL ORDER BY REP DESC";

	private Ateliertb tb;
	private IAtelierService serviceA;
	private ITicketService serviceTicket;
	private INiveauxService serviceNiveaux;

	public TableauDeBord47(Ateliertb tb, INiveauxService serviceNiveaux, ITicketService serviceTicket, IAtelierService serviceA) {
		this.tb = tb;
		this.serviceNiveaux = serviceNiveaux;
		this.serviceTicket = serviceTicket;
		this.serviceA = serviceA;
	}

	@Override
	public void construitPDF(OutputStream os, PdfPageEventHelper headerFooter, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {
	}

	@Override
	public void genereCSV(OutputStream os, Locale locale) throws Exception {
	}

	@Override
	public String getRequete() {
		requete = construitRequete();
		return requete;
	}

	/**
	 * Overwrites the requete field, so once this has run no placeholder is left and later calls
	 * return the first result unchanged.
	 */
	private String construitRequete() {

		requete = requete.replaceAll("#PERIODE#", tb.getPeriodeObject().getConditionPostgreSql());

		// A null or zero id, or a workshop the service cannot find, removes the filter. The
		// condition follows "ticket.ES = 2" directly and must start with its own connector.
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
		// idniv must be non-null here. A "domaine:" prefix is removed and reported to the service
		// through the true flag.
		if (tb.getIdniv().startsWith("domaine:") ) {
			conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv().replaceAll("domaine:", ""), true);
		} else {
			conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv(), false);
		}
		
		// Each of the three #NIV# spots receives the service's condition for any idniv value, root
		// or empty included.
		requete = requete.replaceAll("#NIV#", conditionNiv);

		if (tb.getIdniv() != null && !tb.getIdniv().equals("racine") && !"".equals(tb.getIdniv())) {
			requete = requete.replaceAll("#NIV#", conditionNiv);
		} else {
			requete = requete.replaceAll("#NIV#", "");
		}

		return requete;
	}

	@Override
	public String getRptDesign() {
		return "TB47_Postes_internes_emis.rptdesign";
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
	public boolean isRptDesign() {
		return true;
	}

	@Override
	public boolean isMap() {
		return false;
	}

}
