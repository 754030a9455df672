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

public class TableauDeBord5 implements ITableauDeBordData {

	/**
	 * For each of the top 50 Ncomp values, S2 gives the ticket count RECU with total and average
	 * Sonnerie and conversation. Nom comes from the first exabonnes row with that Numcomp and
	 * apurger = 0. PTOTAL is RECU as a percentage of S1's overall count. PTRAFIC is RECU as a
	 * percentage of the outer joined rows for that Ncomp, e.g. 40 of 160 gives 25.00.
	 */
	private String requete1 = "SELECT " +
											"Ticket.Ncomp as POSTE, " +
											"(select Nom from vtp_stats.exabonnes where #SOURCEACQ# Numcomp = S2.POSTE and apurger = 0 LIMIT 1) as Nom, " +
											"S2.RECU, " +
											"S2.STOT, " +
											"S2.SAVG, " +
											"CAST((CAST(S2.RECU as float)/S1.PTOTAL*100)as decimal(10,2)) as PTOTAL, " +
											"S2.DTOT, " +
											"S2.DAVG, " +
											"CAST((CAST(S2.RECU as float)/(Count(Ticket.PosteTic))*100)as decimal(10,2)) as PTRAFIC " +
										"from vtp_stats.abonnes inner join vtp_stats.ticket ON abonnes.Poste = Ticket.PosteTic, " +

										"(SELECT " +
											"COUNT(*) AS PTOTAL " +
										"from vtp_stats.abonnes inner join vtp_stats.ticket ON " +
											"abonnes.IDCle = Ticket.IDCle " +
										"WHERE " +
											"#NIV# " +
											"AND conversation <> 0 " +
											"AND POSITION('I' in Trafic) <> 0 " +
											"AND #PERIODE# AND Ticket.ES = 1 #ATELIER#" +
										") " +
										"as S1, " +

										"(SELECT " +
											"Ncomp AS POSTE, " +
											"COUNT(*) AS RECU, " +
											"AVG(Ticket.Sonnerie) AS SAVG, " +
											"SUM(Ticket.Sonnerie) AS STOT, " +
											"SUM(Ticket.conversation) AS DTOT, " +
											"AVG(Ticket.conversation) AS DAVG " +
										"from vtp_stats.abonnes inner join vtp_stats.ticket ON abonnes.IDCle = " +
										"Ticket.IDCle " +
										"WHERE " +
											"#NIV# " +
											"AND conversation <> 0 " +
											"AND POSITION('I' in Trafic) <> 0 " +
											"AND #PERIODE# AND Ticket.ES = 1 #ATELIER# " +
										"GROUP BY Ncomp ORDER BY RECU DESC LIMIT 50) " +
										"as S2 " +
										"WHERE #PERIODE# AND Ticket.ES = 1 AND Ticket.Ncomp = S2.POSTE  " +
										"GROUP BY Ticket.Ncomp, S2.POSTE, S2.RECU, S2.STOT, S2.SAVG, S2.DTOT, S2.DAVG, S1.PTOTAL " +
										"ORDER BY RECU DESC";
	
	/**
	 * Same layout as requete1 but restricted to conversation = 0, so it has no conversation total
	 * or average columns.
	 */
	private String requete2 = "SELECT " +
									"Ticket.Ncomp as POSTE, " +
									"(select Nom from vtp_stats.exabonnes where #SOURCEACQ# Numcomp = S2.POSTE and apurger = 0 LIMIT 1) as Nom, " +
									"S2.RECU, " +
									"S2.STOT, " +
									"S2.SAVG, " +
									"CAST((CAST(S2.RECU as float)/S1.PTOTAL*100)as decimal(10,2)) as PTOTAL, " +
									"CAST((CAST(S2.RECU as float)/(Count(Ticket.PosteTic))*100)as decimal(10,2)) as PTRAFIC " +
								"from vtp_stats.abonnes inner join vtp_stats.ticket ON abonnes.Poste = Ticket.PosteTic, " +

								"(SELECT " +
									"COUNT(*) AS PTOTAL " +
								"from vtp_stats.abonnes inner join vtp_stats.ticket ON " +
									"abonnes.IDCle = Ticket.IDCle " +
								"WHERE " +
									"#NIV# " +
									"AND conversation = 0 " +
									"AND POSITION('I' in Trafic) <> 0 " +
									"AND #PERIODE# AND Ticket.ES = 1 #ATELIER#" +
								") " +
								"as S1, " +

								"(SELECT " +
									"Ncomp AS POSTE, " +
									"COUNT(*) AS RECU, " +
									"AVG(Ticket.Sonnerie) AS SAVG, " +
									"SUM(Ticket.Sonnerie) AS STOT " +
								"from vtp_stats.abonnes inner join vtp_stats.ticket ON abonnes.IDCle = " +
								"Ticket.IDCle " +
								"WHERE " +
									"#NIV# " +
									"AND conversation = 0 " +
									"AND POSITION('I' in Trafic) <> 0 " +
									"AND #PERIODE# AND Ticket.ES = 1 #ATELIER# " +
								"GROUP BY Ncomp ORDER BY RECU DESC LIMIT 50) " +
								"as S2 " +
								"WHERE #PERIODE# AND Ticket.ES = 1 AND Ticket.Ncomp = S2.POSTE  " +
								"GROUP BY Ticket.Ncomp, S2.POSTE, S2.RECU, S2.STOT, S2.SAVG, S1.PTOTAL " +
								"ORDER BY RECU DESC";
	
	private Ateliertb tb;
	private IAtelierService serviceA;
	private ITicketService serviceTicket;
	private INiveauxService serviceNiveaux;

	public TableauDeBord5(Ateliertb tb, IAtelierService serviceA, ITicketService serviceTicket, INiveauxService serviceNiveaux) {
		this.tb = tb;
		this.serviceA = serviceA;
		this.serviceTicket = serviceTicket;
		this.serviceNiveaux = serviceNiveaux;
	}

	@Override
	public void genereCSV(OutputStream os, Locale locale) throws Exception {
	}

	/**
	 * Each call overwrites both templates, so only the first call on an instance substitutes
	 * values; later calls find no markers and leave the queries as they are.
	 */
	private void construitRequete() {
		requete1 = requete1.replaceAll("#PERIODE#", tb.getPeriodeObject().getConditionPostgreSql());
		requete2 = requete2.replaceAll("#PERIODE#", tb.getPeriodeObject().getConditionPostgreSql());
		
		// A sourceacq of -1 means no filter. Otherwise the text ends with "and" so it chains onto
		// the Numcomp test, e.g. 3 gives "sourceacq=3 and Numcomp = S2.POSTE".
		if (tb.getSourceacq() != -1) {
			requete1 = requete1.replaceAll("#SOURCEACQ#", "sourceacq=" + tb.getSourceacq() + " and");
			requete2 = requete2.replaceAll("#SOURCEACQ#", "sourceacq=" + tb.getSourceacq() + " and");
		} else {
			requete1 = requete1.replaceAll("#SOURCEACQ#", "");
			requete2 = requete2.replaceAll("#SOURCEACQ#", "");
		}

		// The atelier condition is added only when the id is set, non-zero and resolves to an
		// atelier; otherwise the marker is emptied.
		if (tb.getIdatelier() != null && tb.getIdatelier() != 0) {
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
		// A "domaine:" prefix is removed and the lookup flag is set to true. A null idniv takes
		// the other branch and is passed as it is.
		if (tb.getIdniv() != null && tb.getIdniv().startsWith("domaine:")) {
			conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv().replaceAll("domaine:", ""), true);
		} else {
			conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv(), false);
		}
			
		
		
		// For "racine", an empty or a null level, the marker becomes "1 = 1" so the "WHERE ...
		// AND" clauses of both subqueries still parse. In that case the condition computed above
		// is not used.
		if (tb.getIdniv() != null && !tb.getIdniv().equals("racine") && !"".equals(tb.getIdniv())) {
			requete1 = requete1.replaceAll("#NIV#", conditionNiv);
			requete2 = requete2.replaceAll("#NIV#", conditionNiv);
		} else {
			requete1 = requete1.replaceAll("#NIV#", "1 = 1");
			requete2 = requete2.replaceAll("#NIV#", "1 = 1");
		}
	}

	@Override
	public String getRequete() {
		construitRequete();
		// "||" separates the two queries inside the single returned string.
		return requete1 + "||" + requete2;
	}

	@Override
	public boolean isRptDesign() {
		return true;
	}


	@Override
	public String getRptDesign() {
		return "TB5_Appelant.rptdesign";
	}

	@Override
	public void initBirtParameters(IRunAndRenderTask task) {
		task.setParameterValue("customLabel", tb.getCustomlabel());
		// The queries are built here because requete1 and requete2 are read directly below rather
		// than through getRequete.
		construitRequete();
		
		task.setParameterValue("titre", tb.getLibelle());
		task.setParameterDisplayText("titre", tb.getLibelle());
		task.setParameterValue("AxeY", "comm");
		// The parameter names are offset by one: "requete" receives requete1 and "requete1"
		// receives requete2.
		task.setParameterValue("requete", requete1);
		task.setParameterValue("requete1", requete2); 
		
		String niveau = TableauDeBordGenerator.getLibelleNiveau(serviceNiveaux, tb.getIdniv());
		
		task.setParameterValue("niveau", niveau);
		task.setParameterDisplayText("niveau", niveau);
	}

	@Override
	public void construitPDF(OutputStream os, PdfPageEventHelper headerFooter,
			Locale locale) {
		
	}

	@Override
	public boolean isMap() {
		return false;
	}

}
