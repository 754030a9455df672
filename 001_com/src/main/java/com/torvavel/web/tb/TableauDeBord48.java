/*
 * Builds one SQL query for a BIRT report and hands it, with the title and level labels, to a
 * run-and-render task. The query template holds #PERIODE#, #ATELIER#, #NIV# and #MODE_APPEL#
 * markers. construitRequete fills them from the Ateliertb settings, the atelier service and the
 * ticket service. Both getRequete and initBirtParameters go through that build, which writes its
 * result back into the template field. The PDF and CSV methods do nothing.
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

public class TableauDeBord48 implements ITableauDeBordData {

	/**
	 * The outer query joins abonnes to ticket on idcle, and to S2 on postetic. S1 counts every ES
	 * = 2 ticket that matches the filters. S2 keeps the 50 postetic values with the most such
	 * tickets (apurger=0), with their count and their average and total conversation. PTOTAL is
	 * REP as a percentage of S1, e.g. REP 30 of 120 gives 25.00.
	 */
	private String requete = "SELECT " +
											"ticket.postetic as POSTE, " +
											"nom AS NOM, " +
											"S2.REP, " +
											"S2.DAVG, " +
											"S2.DTOT, " +
											"CAST((CAST(S2.REP as float)/S1.PTOTAL*100)as decimal(10,2)) as PTOTAL " +
										"FROM " +
											"vtp_stats.abonnes " +
											"INNER JOIN vtp_stats.ticket ON abonnes.idcle = ticket.idcle, " +
											
											"(SELECT " +
												"COUNT(*) AS PTOTAL FROM vtp_stats.abonnes INNER JOIN vtp_stats.ticket ON abonnes.poste = " +
												"ticket.pobtenu " +
											 "WHERE " +
												"#NIV# " +
												"and " +
												"#PERIODE# AND ticket.ES = 2 " +
												"#MODE_APPEL#" +
												"#ATELIER#" +
											") " +
											"as S1, " +
											
											"(SELECT " +
												"postetic AS POSTE, " +
												"COUNT(*) AS REP, " +
												"AVG(ticket.conversation) AS DAVG, " +
												"SUM(ticket.conversation) AS DTOT " +
											"FROM vtp_stats.abonnes INNER JOIN vtp_stats.ticket ON " +
												"abonnes.poste = ticket.pobtenu " +
											"WHERE " +
												"#NIV# " +
												"and " +
												"#PERIODE# " +
												"AND apurger=0 AND ticket.es = 2 #MODE_APPEL##ATELIER# " +
											"GROUP BY postetic ORDER BY REP DESC LIMIT 50" +
											") " +
											"as S2 " +
											"WHERE #PERIODE# " +
											"AND ticket.es = 2 " +
											"AND ticket.postetic = S2.POSTE " +
											"GROUP BY ticket.postetic, NOM, S2.REP, S2.DAVG, S2.DTOT, S1.PTOTAL " +
											"ORDER BY REP DESC";
	
	private Ateliertb tb;
	private IAtelierService serviceA;
	private ITicketService serviceTicket;
	private INiveauxService serviceNiveaux;

	public TableauDeBord48(Ateliertb tb, INiveauxService serviceNiveaux, ITicketService serviceTicket, IAtelierService serviceA) {
		this.tb = tb;
		this.serviceNiveaux = serviceNiveaux;
		this.serviceTicket = serviceTicket;
		this.serviceA = serviceA;
	}

	@Override
	public void construitPDF(OutputStream os, PdfPageEventHelper headerFooter,
			Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {
	}

	@Override
	public void genereCSV(OutputStream os, Locale locale) throws Exception {
	}

	@Override
	public String getRequete() {
		// The built query replaces the template in the field. A second call therefore finds no
		// markers left and returns the same text, even if tb has changed since.
		requete = construitRequete();
		return requete;
	}

	private String construitRequete() {
		// replaceAll reads the marker as a regex and treats $ and \ in the replacement text as
		// group references and escapes.
		requete = requete.replaceAll("#PERIODE#", tb.getPeriodeObject().getConditionPostgreSql());			
		
		// No atelier filter is applied when the id is null or 0, or when no atelier is found for
		// it; in those cases the marker becomes empty.
		if (tb.getIdatelier() != null && tb.getIdatelier() != 0) {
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
		// A "domaine:" prefix is stripped and the lookup is flagged with true, so "domaine:12" is
		// passed as "12". getIdniv() must not be null at this point.
		if (tb.getIdniv().startsWith("domaine:")) {
			conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv().replaceAll("domaine:", ""), true);
		} else {
			conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv(), false);
		}
		
		requete = requete.replaceAll("#NIV#", conditionNiv);
		
		if (tb.getIdniv() != null && !tb.getIdniv().equals("racine") && !"".equals(tb.getIdniv())) {
			requete = requete.replaceAll("#NIV#", conditionNiv);
		} else {
			requete = requete.replaceAll("#NIV#", "");
		}
		
		// The null check is required because switching on a null Integer throws. Values 1, 2 and 3
		// require D, E or F in Trafic; any other value adds no condition.
		if (tb.getJoker2() != null) {
			String conditionModeAppel = "";
			switch (tb.getJoker2()) {
			case 1:
				conditionModeAppel = " AND POSITION('D' in Trafic) <> 0 ";
				break;
			case 2:
				conditionModeAppel = " AND POSITION('E' in Trafic) <> 0 ";
				break;
			case 3:
				conditionModeAppel = " AND POSITION('F' in Trafic) <> 0 ";
				break;
			}
			
			requete = requete.replaceAll("#MODE_APPEL#", conditionModeAppel);
		} else {
			requete = requete.replaceAll("#MODE_APPEL#", "");
		}
		
		return requete;
	}

	@Override
	public boolean isRptDesign() {
		return true;
	}

	@Override
	public String getRptDesign() {
		return "TB48_Postes_internes_recus.rptdesign";
	}

	@Override
	public void initBirtParameters(IRunAndRenderTask task) {
		task.setParameterValue("customLabel", tb.getCustomlabel());
		task.setParameterValue("titre", tb.getLibelle());
		task.setParameterValue("AxeY", "comm");
		// The query is built through getRequete before it is sent.
		task.setParameterValue("requete", getRequete());

		String libelleNiveau = TableauDeBordGenerator.getLibelleNiveau(serviceNiveaux, tb.getIdniv());
		task.setParameterValue("niveau", libelleNiveau);
		task.setParameterDisplayText("niveau", libelleNiveau);
	}

	@Override
	public boolean isMap() {
		return false;
	}

}
