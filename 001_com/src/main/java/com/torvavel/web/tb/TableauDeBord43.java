/*
 * Builds the two SQL texts and the BIRT parameters for a dashboard that ranks the 50 postes
 * receiving the most incoming calls (ES = 1). One query covers answered calls (conversation <> 0)
 * and the other unanswered calls (conversation = 0). Both are templates whose #PERIODE#,
 * #SOURCEACQ#, #ATELIER# and #NIV# placeholders are filled by construitRequete from the Ateliertb
 * settings and the injected services. getRequete and initBirtParameters each run that filling
 * before handing the text out. The report is rendered from TB43_Postes.rptdesign, and the CSV and
 * PDF methods have no body.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.web.jsf.util.TableauDeBordGenerator;
import com.itextpdf.text.pdf.PdfPageEventHelper;

import java.io.OutputStream;
import java.util.Locale;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

public class TableauDeBord43 implements ITableauDeBordData {

	private IAtelierService serviceA;
	private ITicketService serviceTicket;
	private INiveauxService serviceNiveaux;
	private Ateliertb tb;

	public TableauDeBord43(Ateliertb tb, IAtelierService serviceA, ITicketService serviceTicket, INiveauxService serviceNiveaux) {
		this.tb = tb;
		this.serviceA = serviceA;
		this.serviceTicket = serviceTicket;
		this.serviceNiveaux = serviceNiveaux;
	}

	/**
	 * Answered-call query: S2 keeps the 50 postes with the most matching tickets, with the count
	 * (RECU), ringing total and mean (STOT, SAVG) and talk total and mean (DTOT, DAVG). S1 counts
	 * all matching tickets, so PTOTAL is the poste's share: RECU 30 of PTOTAL 120 gives 25.00.
	 * PTRAFIC divides RECU by the number of ES = 1 tickets in the period whose Pappele is that
	 * poste. Nom is the first non-purged abonne on the poste, restricted to one source when
	 * #SOURCEACQ# is set.
	 */
	private String requete1 = "SELECT Ticket.Pappele as POSTE, " +
							 		  "(select Nom from vtp_stats.abonnes where #SOURCEACQ# " +
							 		  "Poste = S2.POSTE and apurger = 0 LIMIT 1) as Nom, " +
									  "S2.RECU, S2.STOT, S2.SAVG, " +
									  "CAST((CAST(S2.RECU as float)/S1.PTOTAL*100)as decimal(10,2)) as PTOTAL, " +
									  "S2.DTOT, S2.DAVG, " +
							          "CAST((CAST(S2.RECU as float)/(Count(Ticket.PosteTic))*100)as decimal(10,2)) " +
									  "as PTRAFIC " +
									  "from vtp_stats.abonnes inner join vtp_stats.ticket ON abonnes.Poste = Ticket.Pappele, " +
								 	  "(SELECT COUNT(*) AS PTOTAL " +
								 	  "from vtp_stats.abonnes inner join vtp_stats.ticket ON abonnes.IDCle = Ticket.IDCle " +
								 	  "WHERE #NIV# AND conversation <> 0 AND (TypeAbonne = 0 OR TypeAbonne = 1) " +
								 	  "AND POSITION('E' in Trafic) <> 0 and #PERIODE# AND Ticket.ES = 1 #ATELIER#) as S1, " +
								 	  "(SELECT Pappele AS POSTE, COUNT(*) AS RECU, AVG(Ticket.Sonnerie) AS SAVG, " +
									  "SUM(Ticket.Sonnerie) AS STOT, SUM(Ticket.conversation) AS DTOT, " +
									  "AVG(Ticket.conversation) AS DAVG " +
									  "from vtp_stats.abonnes inner join vtp_stats.ticket ON abonnes.IDCle = Ticket.IDCle " +
									  "WHERE #NIV# AND conversation <> 0 AND (TypeAbonne = 0 OR TypeAbonne = 1) AND POSITION('E' in Trafic) <> 0 " +
									  "and #PERIODE# AND Ticket.ES = 1 #ATELIER# " +
									  "GROUP BY Pappele ORDER BY RECU DESC LIMIT 50) as S2 WHERE #PERIODE# " +
									  "AND Ticket.ES = 1 AND Ticket.Pappele = S2.POSTE " +
									  "GROUP BY Ticket.Pappele, S2.POSTE, S2.RECU, S2.STOT, S2.SAVG, S2.DTOT, S2.DAVG, S1.PTOTAL " +
									  "ORDER BY RECU DESC";

	/**
	 * Same layout as requete1 for unanswered calls, without the talk-time columns. Its S1 counts
	 * only unanswered tickets, so PTOTAL is a share of unanswered calls.
	 */
	private String requete2 = "SELECT Ticket.Pappele as POSTE, " +
									  "(select Nom from vtp_stats.abonnes where #SOURCEACQ# " +
									  "Poste = S2.POSTE and apurger = 0 LIMIT 1) as Nom, " +
									  "S2.RECU, S2.STOT, S2.SAVG, " +
									  "CAST((CAST(S2.RECU as float)/S1.PTOTAL*100)as decimal(10,2)) as PTOTAL, " +
									  "CAST((CAST(S2.RECU as float)/(Count(Ticket.PosteTic))*100)as decimal(10,2)) " +
									  "as PTRAFIC " +
									  "from vtp_stats.abonnes inner join vtp_stats.ticket ON abonnes.Poste = Ticket.Pappele, " +
									  "(SELECT COUNT(*) AS PTOTAL " +
									  "from vtp_stats.abonnes inner join vtp_stats.ticket ON abonnes.IDCle = Ticket.IDCle " +
									  "WHERE #NIV# AND conversation = 0 AND (TypeAbonne = 0 OR TypeAbonne = 1) " +
									  "AND POSITION('E' in Trafic) <> 0 and #PERIODE# AND Ticket.ES = 1 #ATELIER#) as S1, " +
									  "(SELECT Pappele AS POSTE, COUNT(*) AS RECU, AVG(Ticket.Sonnerie) AS SAVG, " +
									  "SUM(Ticket.Sonnerie) AS STOT " +
									  "from vtp_stats.abonnes inner join vtp_stats.ticket ON abonnes.IDCle = Ticket.IDCle " +
									  "WHERE #NIV# AND conversation = 0 AND (TypeAbonne = 0 OR TypeAbonne = 1) AND POSITION('E' in Trafic) <> 0 " +
									  "and #PERIODE# AND Ticket.ES = 1 #ATELIER# " +
									  "GROUP BY Pappele ORDER BY RECU DESC LIMIT 50) as S2 WHERE #PERIODE# " +
									  "AND Ticket.ES = 1 AND Ticket.Pappele = S2.POSTE  " +
									  "GROUP BY Ticket.Pappele, S2.POSTE, S2.RECU, S2.STOT, S2.SAVG, S1.PTOTAL " +
									  "ORDER BY RECU DESC";


	/**
	 * Writes the values straight into requete1 and requete2. Once this has run, later calls find
	 * no placeholder left, and the text keeps the values from the first run. replaceAll fills
	 * every occurrence, so the three #PERIODE# spots and the two #ATELIER# and #NIV# spots in each
	 * query all get the same condition.
	 */
	private void construitRequete() {

		requete1 = requete1.replaceAll("#PERIODE#", tb.getPeriodeObject().getConditionPostgreSql());
		requete2 = requete2.replaceAll("#PERIODE#", tb.getPeriodeObject().getConditionPostgreSql());

		// -1 : toutes les sources d'acquisition
		if (tb.getSourceacq() != -1) {
			// The trailing "and" joins this test to the "Poste = S2.POSTE" clause that follows the
			// placeholder in the Nom subquery.
			requete1 = requete1.replaceAll("#SOURCEACQ#", "sourceacq=" + tb.getSourceacq() + " and");
			requete2 = requete2.replaceAll("#SOURCEACQ#", "sourceacq=" + tb.getSourceacq() + " and");
		} else {
			requete1 = requete1.replaceAll("#SOURCEACQ#", "");
			requete2 = requete2.replaceAll("#SOURCEACQ#", "");
		}

		// A null or zero workshop id, or an id the service does not find, removes the filter. The
		// condition lands right after "Ticket.ES = 1", so it must bring its own leading connector.
		if ((tb.getIdatelier() != null) && (tb.getIdatelier() != 0)) {
			Atelier at = serviceA.getAtelierParId(tb.getIdatelier());
			if (at != null) {
				requete1 = requete1.replaceAll("#ATELIER#", at.construitConditionSQLAtelier());
				requete2 = requete2.replaceAll("#ATELIER#", at.construitConditionSQLAtelier());
			} else {
				requete1 = requete1.replaceAll("#ATELIER#", "");
				requete2 = requete2.replaceAll("#ATELIER#", "");
			}
		} else {
			requete1 = requete1.replaceAll("#ATELIER#", "");
			requete2 = requete2.replaceAll("#ATELIER#", "");
		}
		
		String conditionNiv = "";		
		// idniv must be non-null here, since startsWith is called on it. A "domaine:" prefix is
		// stripped and signalled to the service with the true flag. The condition is fetched even
		// for a root or empty idniv, where it then goes unused.
		if (tb.getIdniv().startsWith("domaine:") ) {
			conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv().replaceAll("domaine:", ""), true);
		} else {
			conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv(), false);
		}

		// For a null, empty or "racine" idniv, "1 = 1" keeps each WHERE clause valid while
		// filtering nothing.
		if (tb.getIdniv() != null && !tb.getIdniv().equals("racine") && !"".equals(tb.getIdniv())) {
			requete1 = requete1.replaceAll("#NIV#", conditionNiv);
			requete2 = requete2.replaceAll("#NIV#", conditionNiv);
		} else {
			requete1 = requete1.replaceAll("#NIV#", "1 = 1");
			requete2 = requete2.replaceAll("#NIV#", "1 = 1");
		}
	}

	@Override
	public void genereCSV(OutputStream os, Locale locale) throws Exception {
	}

	@Override
	public String getRequete() {
		construitRequete();
		// Both queries come back in one string separated by "||", answered first.
		return requete1 + "||" + requete2;
	}

	@Override
	public String getRptDesign() {
		return "TB43_Postes.rptdesign";
	}

	@Override
	public void initBirtParameters(IRunAndRenderTask task) {
		task.setParameterValue("customLabel",tb.getCustomlabel());
		construitRequete();
		task.setParameterValue("titre", tb.getLibelle());
		task.setParameterDisplayText("titre", tb.getLibelle());
		task.setParameterValue("AxeY", "comm");
		// The answered query goes to the "requete" parameter and the unanswered one to "requete1".
		task.setParameterValue("requete", requete1);
		task.setParameterValue("requete1", requete2);
		String niveau = TableauDeBordGenerator.getLibelleNiveau(serviceNiveaux, tb.getIdniv());
		task.setParameterValue("niveau", niveau);
		task.setParameterDisplayText("niveau", niveau);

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
