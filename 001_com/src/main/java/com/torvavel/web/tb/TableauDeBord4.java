/*
 * Builds two SQL queries for a BIRT report that ranks up to 50 extensions by the number of
 * incoming calls they received. The first query covers answered calls (conversation <> 0) and
 * includes talk-time totals and averages. The second covers unanswered calls (conversation = 0)
 * with ring-time figures only. construitRequete fills the placeholders in place, directly in the
 * two template fields, so after the first call no placeholders remain and later calls change
 * nothing. getRequete joins both queries with "||", while initBirtParameters passes them as the
 * separate parameters "requete" and "requete1". The design file is fixed, and CSV and PDF output
 * write nothing.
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
import java.util.List;
import java.util.Locale;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

/**
 * Tableau de bord rapport Birt
 * 
 */
public class TableauDeBord4 implements ITableauDeBordData {
	

	/**
	 * Dashboard settings that supply the period, source, workshop and level conditions.
	 */
	private Ateliertb tb;
	private IAtelierService serviceA;
	private ITicketService serviceTicket;
	private IAbonnesService serviceAbonnes;
	private INiveauxService serviceNiveaux;

	public TableauDeBord4(Ateliertb tb, IAtelierService serviceA,
			ITicketService serviceTicket, IAbonnesService serviceAbonnes,
			INiveauxService serviceNiveaux) {
		this.tb = tb;
		this.serviceA = serviceA;
		this.serviceTicket = serviceTicket;
		this.serviceAbonnes = serviceAbonnes;
		this.serviceNiveaux = serviceNiveaux;
	}

	private String requete1 = "SELECT Ticket.Pappele as POSTE, "
			+ "(select Nom from vtp_stats.abonnes where #SOURCEACQ# Poste = S2.POSTE and apurger = 0 LIMIT 1) as Nom, "
			+ "S2.RECU, S2.STOT, S2.SAVG, CAST((CAST(S2.RECU as float)/S1.PTOTAL*100)as decimal(10,2)) as PTOTAL, "
			+ "S2.DTOT, S2.DAVG, CAST((CAST(S2.RECU as float)/(Count(Ticket.PosteTic))*100)as decimal(10,2)) as PTRAFIC "
			+ "from vtp_stats.abonnes inner join vtp_stats.ticket ON abonnes.Poste = Ticket.Pappele, "
			+ "(SELECT COUNT(*) AS PTOTAL from vtp_stats.abonnes inner join vtp_stats.ticket ON abonnes.IDCle = Ticket.IDCle "
			+ "WHERE #NIV# AND conversation <> 0 AND (POSITION('J' in Trafic) <> 0 OR (POSITION('I' in Trafic) <> 0 AND (ltrim(Ticket.Pappele) <> '' #STANDART_DIFF#)))"
			+ " and #PERIODE# AND Ticket.ES = 1 #ATELIER#) as S1, "
			+ "(SELECT Pappele AS POSTE, COUNT(*) AS RECU, AVG(Ticket.Sonnerie) AS SAVG, SUM(Ticket.Sonnerie) AS STOT, SUM(Ticket.conversation) AS DTOT, "
			+ "AVG(Ticket.conversation) AS DAVG "
			+ "from vtp_stats.abonnes inner join vtp_stats.ticket ON abonnes.IDCle = Ticket.IDCle WHERE #NIV# AND "
			+ "conversation <> 0 AND (POSITION('J' in Trafic) <> 0 OR (POSITION('I' in Trafic) <> 0 AND (ltrim(Ticket.Pappele) <> '' #STANDART_DIFF#))) and #PERIODE# AND Ticket.ES = 1 "
			+ "#ATELIER# "
			+ "GROUP BY Pappele ORDER BY RECU DESC LIMIT 50) as S2 WHERE #PERIODE# "
			+ "AND Ticket.ES = 1 AND Ticket.Pappele = S2.POSTE " + "GROUP BY "
			+ "Ticket.Pappele, S2.POSTE, S2.RECU, S2.STOT, S2.SAVG, S2.DTOT, S2.DAVG, "
			+ "S1.PTOTAL ORDER BY RECU DESC";

	/**
	 * Same structure for calls with conversation = 0, without the talk-time columns DTOT and DAVG.
	 */
	private String requete2 = "SELECT Ticket.Pappele as POSTE, "
			+ "(select Nom from vtp_stats.abonnes where #SOURCEACQ# Poste = S2.POSTE and apurger = 0 LIMIT 1) as Nom, "
			+ "S2.RECU, S2.STOT, S2.SAVG, CAST((CAST(S2.RECU as float)/S1.PTOTAL*100)as decimal(10,2)) as PTOTAL, "
			+ "CAST((CAST(S2.RECU as float)/(Count(Ticket.PosteTic))*100)as decimal(10,2)) as PTRAFIC "
			+ "from vtp_stats.abonnes inner join vtp_stats.ticket ON abonnes.Poste = Ticket.Pappele, "
			+ "(SELECT COUNT(*) AS PTOTAL from vtp_stats.abonnes inner join vtp_stats.ticket ON abonnes.IDCle = Ticket.IDCle WHERE #NIV# AND "
			+ "conversation = 0 AND (POSITION('J' in Trafic) <> 0 OR (POSITION('I' in Trafic) <> 0 AND (ltrim(Ticket.Pappele) <> '' #STANDART_DIFF#)))"
			+ " and #PERIODE# AND Ticket.ES = 1 "
			+ "#ATELIER#) as S1, "
			+ "(SELECT Pappele AS POSTE, COUNT(*) AS RECU, AVG(Ticket.Sonnerie) AS SAVG, SUM(Ticket.Sonnerie) AS STOT from vtp_stats.abonnes inner join vtp_stats.ticket ON abonnes.IDCle = Ticket.IDCle WHERE #NIV# AND "
			+ "conversation = 0 AND (POSITION('J' in Trafic) <> 0 OR (POSITION('I' in Trafic) <> 0 AND (ltrim(Ticket.Pappele) <> '' #STANDART_DIFF#))) and #PERIODE# AND Ticket.ES = 1 "
			+ "#ATELIER# "
			+ "GROUP BY Pappele ORDER BY RECU DESC LIMIT 50) as S2 WHERE #PERIODE# "
			+ "AND Ticket.ES = 1 AND Ticket.Pappele = S2.POSTE " + "GROUP BY "
			+ "Ticket.Pappele, S2.POSTE, S2.RECU, S2.STOT, S2.SAVG, S1.PTOTAL ORDER BY RECU DESC";

	public void genereCSV(OutputStream os, Locale locale) throws Exception {
		

	}
	
	
	
	/**
	 * Overwrites requete1 and requete2 directly, so the tb state at the first call decides both
	 * queries for the rest of this object's life.
	 */
	private void construitRequete() {
		
		requete1=requete1.replaceAll("#PERIODE#", tb.getPeriodeObject()
				.getConditionPostgreSql());
		requete2=requete2.replaceAll("#PERIODE#", tb.getPeriodeObject()
				.getConditionPostgreSql());

		// A value of -1 means no acquisition-source filter; otherwise both queries get, for
		// example, "sourceacq=4 and".
		if (((int) tb.getSourceacq()) != -1) {
			requete1=requete1.replaceAll("#SOURCEACQ#", "sourceacq="
					+ tb.getSourceacq() + " and");
			requete2=requete2.replaceAll("#SOURCEACQ#", "sourceacq="
					+ tb.getSourceacq() + " and");
		} else {
			requete1=requete1.replaceAll("#SOURCEACQ#", "");
			requete2=requete2.replaceAll("#SOURCEACQ#", "");
		}


		// A null or 0 workshop id, or an id with no matching workshop, removes the workshop
		// condition from both queries.
		if (tb.getIdatelier()!=null && tb.getIdatelier().intValue()!=0){
			Atelier at = serviceA.getAtelierParId(tb.getIdatelier()); 
			if (at!=null){
				requete1=requete1.replaceAll("#ATELIER#",at.construitConditionSQLAtelier());
				requete2=requete2.replaceAll("#ATELIER#",at.construitConditionSQLAtelier());
			}else {
				requete1=requete1.replaceAll("#ATELIER#","");
				requete2=requete2.replaceAll("#ATELIER#","");
			}
			
		}else {
			requete1=requete1.replaceAll("#ATELIER#","");
			requete2=requete2.replaceAll("#ATELIER#","");
		}


		String conditionNiv = "";
		// For a "domaine:" level, the prefix is stripped and true is passed to the service; any
		// other id is passed unchanged with false.
		if (tb.getIdniv().startsWith("domaine:")) {
			conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv().replaceAll("domaine:", ""),true);
		} else {
			conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv(),false);
		}
		

		
		// "1 = 1" keeps the templates' "WHERE #NIV# AND ..." valid SQL when there is no level
		// filter (a root or empty level).
		if (tb.getIdniv() == null || tb.getIdniv().equals("racine")
				|| "".equals(tb.getIdniv())) {
			requete1 = requete1.replaceAll("#NIV#", "1 = 1");
			requete2 = requete2.replaceAll("#NIV#", "1 = 1");
		} else {
			requete1 = requete1.replaceAll("#NIV#", conditionNiv);
			requete2 = requete2.replaceAll("#NIV#", conditionNiv);
		}

		
		// Les difféntes conditions des standards.
		List<Abonnes> standartParNiveau = serviceAbonnes.getStandartParNiveau(tb.getIdniv());
		// The same exclusion list goes into both queries, so a standard extension is left out of
		// both rankings.
		requete1 = requete1.replaceAll("#STANDART_DIFF#",
				getConditionsStandardDiff(standartParNiveau));

		requete2 = requete2.replaceAll("#STANDART_DIFF#",
				getConditionsStandardDiff(standartParNiveau));



	}

	

	/**
	 * Rebuilds before returning, which has no effect after the first build. A caller splitting on
	 * "||" gets the answered-call query first and the unanswered-call query second.
	 */
	public String getRequete() {
		construitRequete();
		return requete1 + "||" + requete2;
	}

	public boolean isMap() {
		return false;
	}

	public String getRptDesign() {
		// The design is fixed here and is not looked up from the dashboard's type and
		// distribution.
		return "TB4_Postes.rptdesign";
	}

	public void initBirtParameters(IRunAndRenderTask task) {
		task.setParameterValue("customLabel",tb.getCustomlabel());
		// Called before the queries are read, so both parameters receive filled SQL even if
		// getRequete was never called.
		construitRequete();
		task.setParameterValue("titre", tb.getLibelle());
		task.setParameterDisplayText("titre", tb.getLibelle());
		task.setParameterValue("AxeY","comm");
		// The answered-call query goes to "requete" and the unanswered-call query to "requete1".
		task.setParameterValue("requete", requete1);
		task.setParameterValue("requete1", requete2);
		// The level label is set as both the value and the display text.
		String niveau = TableauDeBordGenerator.getLibelleNiveau(serviceNiveaux,tb.getIdniv());
		task.setParameterValue("niveau",niveau);
		task.setParameterDisplayText("niveau",niveau);
		

	}

	

	// Les conditions du standart différent de la condition.
	private String getConditionsStandardDiff(List<Abonnes> listeStd) {
		// For extensions 100 and 12'3 this returns " AND Ticket.Pappele<>'100' AND
		// Ticket.Pappele<>'12''3'", with quotes doubled; a null list gives "".
		String condition = "";
		if (listeStd != null) {
			for (Abonnes abonnes : listeStd) {
				condition += " AND Ticket.Pappele<>'" + String.valueOf(abonnes.getPoste()).replace("'", "''")
						+ "'";
			}
			return condition;
		} else {
			return condition;
		}
	}

	@Override
	public boolean isRptDesign() {
		return true;
	}

	@Override
	public void construitPDF(OutputStream os, PdfPageEventHelper headerFooter,
			Locale locale) {
		
		
	}

}
