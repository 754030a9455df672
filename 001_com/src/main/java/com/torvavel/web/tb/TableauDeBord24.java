/*
 * Builds the two SQL queries of the TB24 BIRT report and hands them to the report task. The
 * queries cover the top 50 Ncomp values that reach one chosen post: one counts answered calls with
 * ring and conversation times, the other counts unanswered calls with ring times. Both start as
 * templates with #...# placeholders. construitRequete fills these from the Ateliertb settings and
 * the services, writing the result back into the same fields. getRequete and initBirtParameters
 * both run that fill step before reading the fields.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.stats.Abonnes;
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

public class TableauDeBord24 implements ITableauDeBordData {

	/**
	 * Answered-call query (conversation <> 0): S2 keeps the 50 Ncomp with the most tickets and
	 * their ring and conversation sums and averages. S1 counts all matching tickets, so PTOTAL is
	 * that Ncomp's share of the whole, for example RECU 30 over PTOTAL 120 gives 25.00. PTRAFIC
	 * divides RECU by the outer count of tickets for the same Ncomp.
	 */
	private String requete1 = "SELECT Ticket.Ncomp as POSTE, "
			+ "(select Nom from vtp_stats.exabonnes where #SOURCEACQ# Numcomp = S2.POSTE and apurger = 0 LIMIT 1) as Nom, "
			+ "S2.RECU, S2.STOT, S2.SAVG, "
			+ "CAST((CAST(S2.RECU as float)/S1.PTOTAL*100)as decimal(10,2)) as PTOTAL, "
			+ "S2.DTOT, S2.DAVG, "
			+ "CAST((CAST(S2.RECU as float)/(Count(Ticket.PosteTic))*100)as decimal(10,2)) as PTRAFIC from vtp_stats.abonnes "
			+ "inner join vtp_stats.ticket ON abonnes.Poste = Ticket.PosteTic, "
			+ "(SELECT "
			+ "COUNT(*) AS PTOTAL from vtp_stats.abonnes inner join vtp_stats.ticket ON abonnes.IDCle = Ticket.IDCle "
			+ "WHERE #NIV# AND #GRP# AND (TypeAbonne = " + 6
			+ " OR TypeAbonne = " + 7 + ") AND #PERIODE# "
			+ "AND Ticket.ES = " + 1 + " #ATELIER#) as S1, "
			+ "(SELECT Ncomp AS POSTE, COUNT(*) AS RECU, "
			+ "AVG(Ticket.Sonnerie) AS SAVG, SUM(Ticket.Sonnerie) AS STOT, "
			+ "SUM(Ticket.conversation) AS DTOT, "
			+ "AVG(Ticket.conversation) AS DAVG "
			+ "from vtp_stats.abonnes inner join vtp_stats.ticket ON abonnes.IDCle = "
			+ "Ticket.IDCle "
			+ "WHERE #NIV# AND conversation <> 0 AND #GRP# AND (TypeAbonne = "
			+ 6
			+ " OR TypeAbonne = "
			+ 7
			+ ") AND #PERIODE# "
			+ "AND Ticket.ES = "
			+ 1
			+ " #ATELIER# "
			+ "GROUP BY Ncomp ORDER BY RECU DESC LIMIT "
			+ 50 + ") as S2 WHERE #NIV# "
			+ "AND #PERIODE# AND Ticket.ES = "
			+ 1
			+ " AND #GRP# AND Ticket.Ncomp = S2.POSTE " + "GROUP BY "
			+ "Ticket.Ncomp, S2.POSTE, S2.RECU, S2.STOT, S2.SAVG, S2.DTOT, S2.DAVG, S1.PTOTAL "
			+ "ORDER BY RECU DESC";

	/**
	 * Unanswered-call query (conversation = 0): same shape as requete1, but S1 counts only
	 * unanswered tickets and there are no conversation columns.
	 */
	private String requete2 = "SELECT Ticket.Ncomp as POSTE, "
			+ "(select Nom from vtp_stats.exabonnes where #SOURCEACQ# Numcomp = S2.POSTE and apurger = 0 LIMIT 1) as Nom, "
			+ "S2.RECU, S2.STOT, S2.SAVG, "
			+ "CAST((CAST(S2.RECU as float)/S1.PTOTAL*100)as decimal(10,2)) as PTOTAL, "
			+ "CAST((CAST(S2.RECU as float)/(Count(Ticket.PosteTic))*100)as decimal(10,2)) as PTRAFIC from vtp_stats.abonnes "
			+ "inner join vtp_stats.ticket ON abonnes.Poste = Ticket.PosteTic, "
			+ "(SELECT COUNT(*) AS PTOTAL "
			+ "from vtp_stats.abonnes inner join vtp_stats.ticket ON abonnes.IDCle = Ticket.IDCle WHERE #NIV# AND conversation = 0 "
			+ "AND #GRP# AND (TypeAbonne = "
			+ 6
			+ " OR TypeAbonne = "
			+ 7
			+ ") AND #PERIODE# "
			+ "AND Ticket.ES = "
			+ 1
			+ " #ATELIER#) as S1, "
			+ "(SELECT Ncomp AS POSTE, COUNT(*) AS RECU, AVG(Ticket.Sonnerie) AS SAVG, "
			+ "SUM(Ticket.Sonnerie) AS STOT "
			+ "from vtp_stats.abonnes "
			+ "inner join vtp_stats.ticket ON abonnes.IDCle = Ticket.IDCle "
			+ "WHERE #NIV# AND conversation = 0 "
			+ "AND #GRP# AND (TypeAbonne = "
			+ 6
			+ " OR TypeAbonne = "
			+ 7
			+ ") AND #PERIODE# "
			+ "AND Ticket.ES = "
			+ 1
			+ " #ATELIER# "
			+ "GROUP BY Ncomp ORDER BY RECU DESC LIMIT "
			+ 50
			+ ") as S2 WHERE #NIV# AND #PERIODE# "
			+ "AND Ticket.ES = "
			+ 1
			+ " AND #GRP# AND Ticket.Ncomp = S2.POSTE "
			+ "GROUP BY "
			+ "Ticket.Ncomp, S2.POSTE, "
			+ "S2.RECU, S2.STOT, S2.SAVG, S1.PTOTAL "
			+ "ORDER BY RECU DESC";

	private Ateliertb tb;
	private IAtelierService serviceA;
	private ITicketService serviceTicket;
	private INiveauxService serviceNiveaux;
	private IAbonnesService serviceAbonnes;

	/**
	 * Only stores the settings and services; nothing is queried until construitRequete runs.
	 */
	public TableauDeBord24(Ateliertb tb, IAtelierService serviceA,
			IAbonnesService serviceAbonnes, ITicketService serviceTicket,
			INiveauxService serviceNiveaux) {
		super();
		this.tb = tb;
		this.serviceA = serviceA;
		this.serviceTicket = serviceTicket;
		this.serviceNiveaux = serviceNiveaux;
		this.serviceAbonnes = serviceAbonnes;
	}

	@Override
	public void genereCSV(OutputStream os, Locale locale) throws Exception {

	}

	/**
	 * Overwrites both query fields, so placeholders exist only on the first call. Later calls find
	 * nothing to replace and keep the first values.
	 */
	private void construitRequete() {
		requete1 = requete1.replaceAll("#PERIODE#", tb.getPeriodeObject()
				.getConditionPostgreSql());
		requete2 = requete2.replaceAll("#PERIODE#", tb.getPeriodeObject()
				.getConditionPostgreSql());
		// A sourceacq of -1 leaves the name lookup unfiltered. Any other value adds "sourceacq=N
		// and" in front of the Numcomp test.
		if (tb.getSourceacq().intValue() != -1) {
			requete1 = requete1.replaceAll("#SOURCEACQ#", "sourceacq="
					+ tb.getSourceacq() + " and");
			requete2 = requete2.replaceAll("#SOURCEACQ#", "sourceacq="
					+ tb.getSourceacq() + " and");
		} else {
			requete1 = requete1.replaceAll("#SOURCEACQ#", "");
			requete2 = requete2.replaceAll("#SOURCEACQ#", "");
		}
		// A null or 0 atelier id, or an id with no matching Atelier, removes the #ATELIER# marker
		// so no extra condition is added.
		if (tb.getIdatelier() != null && tb.getIdatelier() != 0) {
			Atelier at = serviceA.getAtelierParId(tb.getIdatelier());
			if (at != null) {
				requete1 = requete1.replaceAll("#ATELIER#",
						at.construitConditionSQLAtelier());
				requete2 = requete2.replaceAll("#ATELIER#",
						at.construitConditionSQLAtelier());
			} else {
				requete1 = requete1.replaceAll("#ATELIER#", "");
				requete2 = requete2.replaceAll("#ATELIER#", "");
			}
		} else {
			requete1 = requete1.replaceAll("#ATELIER#", "");
			requete2 = requete2.replaceAll("#ATELIER#", "");
		}
		String conditionNiv = "";
		// getIdniv must be non-null here, since startsWith runs before the null check below. A
		// "domaine:" prefix is stripped and the flag true is passed.
		if (tb.getIdniv().startsWith("domaine:")) {
			conditionNiv = serviceTicket.getConditionIdNiv(
					tb.getIdniv().replaceAll("domaine:", ""),
					true);
		} else
		{
			conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv(), false);
		}
		// For "racine" or an empty id, the computed condition is dropped and "1 = 1" keeps the
		// WHERE clauses valid.
		if (tb.getIdniv() != null && !tb.getIdniv().equals("racine")
				&& !"".equals(tb.getIdniv())) {
			requete1 = requete1.replaceAll("#NIV#", conditionNiv);
			requete2 = requete2.replaceAll("#NIV#", conditionNiv);
		} else {
			requete1 = requete1.replaceAll("#NIV#", "1 = 1");
			requete2 = requete2.replaceAll("#NIV#", "1 = 1");
		}
		// joker1 holds the key of the Abonnes row whose Poste becomes the #GRP# filter on
		// PosteTic. That row must exist, because getPoste is called on it directly.
		Integer idCle = tb.getJoker1();
		Abonnes grp = serviceAbonnes.getAbonnnesParId(idCle);
		String conditionPoste = "PosteTic = '" + grp.getPoste() + "'";
		requete1 = requete1.replaceAll("#GRP#", conditionPoste);
		requete2 = requete2.replaceAll("#GRP#", conditionPoste);
	}

	@Override
	public String getRequete() {
		construitRequete();
		// Both queries are joined with "||" in a single string.
		return requete1 + "||" + requete2;
	}

	@Override
	public String getRptDesign() {
		return "TB24_Appelant.rptdesign";
	}

	@Override
	public void initBirtParameters(IRunAndRenderTask task) {
		task.setParameterValue("customLabel", tb.getCustomlabel());
		// Fills the query fields before the query parameters below read them.
		construitRequete();
		task.setParameterValue("titre", tb.getLibelle());
		task.setParameterDisplayText("titre", tb.getLibelle());

		task.setParameterValue("AxeY", "comm");
		// The answered-call query goes into "requete" and the unanswered one into "requete1".
		task.setParameterValue("requete", requete1);
		task.setParameterValue("requete1", requete2);
		Integer idCle = tb.getJoker1();
		Abonnes grp = serviceAbonnes.getAbonnnesParId(idCle);
		// The level label has the chosen post appended, giving "label (poste nom)". The Abonnes
		// row is loaded again with the same joker1 key.
		String niveau = TableauDeBordGenerator.getLibelleNiveau(serviceNiveaux,
				tb.getIdniv())
				+ " (" + grp.getPoste() + " " + grp.getNom() + ")";
		task.setParameterValue("niveau", niveau);
		task.setParameterDisplayText("niveau", niveau);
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
