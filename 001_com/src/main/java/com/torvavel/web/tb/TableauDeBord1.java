/*
 * Builds the four SQL queries behind a BIRT report on hourly answered and unanswered call tickets,
 * then passes them to the report task together with the dashboard's title, label, thresholds and
 * level name. Each query is a template whose markers are overwritten in place from the Ateliertb
 * settings: period, level condition, optional workshop condition and, for requete1 only, the
 * excluded standard lines. Substitution runs once, inside initBirtParameters, before the queries
 * are handed to the task. Several injected services supply the level condition, workshop, level
 * label and standard lines.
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

public class TableauDeBord1 implements ITableauDeBordData {

	/**
	 * Has no regex metacharacters, so replaceAll matches it as plain text and replaces every
	 * occurrence.
	 */
	public static final String BLOC_PERIODE = "#PERIODE#";

	/**
	 * Hour of heure becomes TH; PREP1 counts tickets with a nonzero conversation and PNONREP1
	 * those with zero, for es 1 or 2 and Trafic containing H; LIMIT 24 allows one row per hour of
	 * day.
	 */
	private String requete="SELECT CAST(to_char(heure, 'HH24') AS INT) AS TH, SUM (CASE WHEN conversation <> 0 THEN 1 ELSE 0 END) AS PREP1, "+
			                               "SUM (CASE WHEN conversation = 0 THEN 1 ELSE 0 END) AS PNONREP1 FROM vtp_stats.abonnes INNER JOIN vtp_stats.ticket ON abonnes.idcle = ticket.idcle "+
			                               "WHERE #NIV# AND #PERIODE# AND (ticket.es = 1 OR ticket.es = 2) AND POSITION('H' in Trafic) <> 0 #ATELIER# group by TH order by TH asc " +
			                               "LIMIT 24";

	private String requete1 ="SELECT DISTINCT S1.PREP1, S1.PNONREP1, S2.PRETOUR FROM vtp_stats.ticket, "+
			                     "(SELECT SUM (CASE WHEN conversation <> 0 THEN 1 ELSE 0 END) AS PREP1, "+
			                     "SUM (CASE WHEN conversation = 0 THEN 1 ELSE 0 END) AS PNONREP1 FROM vtp_stats.abonnes INNER JOIN vtp_stats.ticket ON abonnes.idcle = ticket.idcle "+
			                     "WHERE #NIV# AND #PERIODE# AND (ticket.es = 1 OR ticket.es = 2) AND POSITION('H' in Trafic) <> 0 #ATELIER#) as S1, "+
			                         "(SELECT COUNT(*) AS PRETOUR FROM vtp_stats.abonnes INNER JOIN vtp_stats.ticket ON abonnes.idcle = ticket.idcle WHERE #NIV# AND (POSITION('J' in Trafic) <> 0 OR (POSITION('I' in Trafic) <> 0 "+
			                         "AND (ltrim(ticket.pappele) <> '' #STANDART_DIFF#))) AND #PERIODE# AND ticket.es = 1  #ATELIER#) as S2  ORDER BY PRETOUR DESC";

	/**
	 * Zero conversations are excluded, so unanswered tickets do not lower the average.
	 */
	private String requete2 ="SELECT AVG(ticket.conversation) AS DAVG FROM vtp_stats.abonnes INNER JOIN vtp_stats.ticket ON abonnes.idcle = ticket.idcle "+
                              "WHERE #NIV# AND conversation <> 0 AND #PERIODE# AND ticket.es = 1 AND POSITION('H' in Trafic) <> 0 #ATELIER#";

	/**
	 * Unlike requete2, tickets without a conversation are kept in this average.
	 */
	private String requete3 ="SELECT AVG(ticket.sonnerie) AS SAVG FROM vtp_stats.abonnes INNER JOIN vtp_stats.ticket ON abonnes.idcle = ticket.idcle "+
                              "WHERE #NIV# AND #PERIODE# AND ticket.es = 1 AND POSITION('H' in Trafic) <> 0 #ATELIER#";

	private Ateliertb tb;
	
	private ITicketService serviceTicket;
	private INiveauxService serviceNiveaux;
	private IAtelierService serviceA;
	private IAbonnesService serviceAbonnes;

	public TableauDeBord1(Ateliertb tb, ITicketService serviceTicket, INiveauxService serviceNiveau, IAtelierService serviceA, IAbonnesService serviceAbonnes) {
		this.tb = tb;
		this.serviceTicket = serviceTicket;
		this.serviceNiveaux = serviceNiveau;
		this.serviceAbonnes = serviceAbonnes;
		this.serviceA = serviceA;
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
	 * Before initBirtParameters runs, the joined text still holds the markers; afterwards it holds
	 * the substituted SQL.
	 */
	@Override
	public String getRequete() {
		return requete+"||"+requete1+"||"+requete2+"||"+requete3;
	}
	
	@Override
	public String getRptDesign(){
		return "TB1_TH.rptdesign";
	}

	/**
	 * The queries are built before being passed, so each requete parameter receives finished SQL;
	 * a second call finds no markers left and sends the same text again.
	 */
	@Override
	public void initBirtParameters(IRunAndRenderTask task) {
		task.setParameterValue("customLabel", tb.getCustomlabel());
		constructionRequetes();
		task.setParameterValue("titre", tb.getLibelle());
		task.setParameterDisplayText("titre", tb.getLibelle());
		task.setParameterValue("AxeY", "comm");
		task.setParameterValue("requete", requete);
		task.setParameterValue("requete1", requete1);
		task.setParameterValue("requete2", requete2);
		task.setParameterValue("requete3", requete3);
		task.setParameterValue("Seuil1", tb.getSeuil1());
		task.setParameterValue("Seuil2", tb.getSeuil2());
		task.setParameterValue("Seuil3", tb.getSeuil3());
		task.setParameterValue("Seuil4", tb.getSeuil4());
		task.setParameterValue("Seuil5", tb.getSeuil5());
		task.setParameterValue("niveau", TableauDeBordGenerator.getLibelleNiveau(serviceNiveaux, tb.getIdniv()));
	}

	/**
	 * Each replaceAll overwrites the field, so the templates are lost after the first run.
	 */
	private void constructionRequetes() {
		requete=requete.replaceAll(BLOC_PERIODE, tb.getPeriodeObject().getConditionPostgreSql());
		requete1=requete1.replaceAll(BLOC_PERIODE, tb.getPeriodeObject().getConditionPostgreSql());
		requete2=requete2.replaceAll(BLOC_PERIODE, tb.getPeriodeObject().getConditionPostgreSql());
		requete3=requete3.replaceAll(BLOC_PERIODE, tb.getPeriodeObject().getConditionPostgreSql());
		String conditionNiv="";
		// Example: "domaine:12" is passed as "12" with true; any other id is passed unchanged with
		// false.
		if (tb.getIdniv().startsWith("domaine:")) {
			conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv().replaceAll("domaine:", ""), true);
		} else {
			conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv(), false);
		}
		requete=requete.replaceAll("#NIV#", conditionNiv);
		requete1=requete1.replaceAll("#NIV#", conditionNiv);
		requete2=requete2.replaceAll("#NIV#", conditionNiv);
		requete3=requete3.replaceAll("#NIV#", conditionNiv);
		// A null or zero id, or an id with no matching Atelier, removes the marker and adds no
		// workshop filter.
		if (tb.getIdatelier()!=null && tb.getIdatelier().intValue()!=0){
			Atelier at=serviceA.getAtelierParId(tb.getIdatelier());
			if (at!=null){
				String conditionSQLAtelier = at.construitConditionSQLAtelier();
				requete=requete.replaceAll("#ATELIER#", conditionSQLAtelier);
				requete1=requete1.replaceAll("#ATELIER#", conditionSQLAtelier);
				requete2=requete2.replaceAll("#ATELIER#", conditionSQLAtelier);
				requete3=requete3.replaceAll("#ATELIER#", conditionSQLAtelier);
			}else{
				requete=requete.replaceAll("#ATELIER#", "");
				requete1=requete1.replaceAll("#ATELIER#", "");
				requete2=requete2.replaceAll("#ATELIER#", "");
				requete3=requete3.replaceAll("#ATELIER#", "");
			}	
		}else{
			requete=requete.replaceAll("#ATELIER#", "");
			requete1=requete1.replaceAll("#ATELIER#", "");
			requete2=requete2.replaceAll("#ATELIER#", "");
			requete3=requete3.replaceAll("#ATELIER#", "");
		}
		List<Abonnes> standartParNiveau = serviceAbonnes.getStandartParNiveau(tb.getIdniv());
		requete1 = requete1.replaceAll("#STANDART_DIFF#", getConditionsStandardDiff(standartParNiveau));
	}
	
	/**
	 * Null or empty input gives "", leaving only the non-blank pappele test; postes 100 and 101
	 * give " AND Ticket.Pappele<>'100' AND Ticket.Pappele<>'101'".
	 */
	private String getConditionsStandardDiff(List<Abonnes> listeStd){
		String condition ="";
		if (listeStd!=null){
			for (Abonnes abonnes : listeStd) {
				condition = condition + " AND Ticket.Pappele<>'"+litteralSql(abonnes.getPoste())+"'"; 
			}
		return condition;
		}
		return condition;
	}

	/**
	 * Doubling quotes keeps the value one SQL string literal: 10'2 becomes 10''2; a null value
	 * becomes the text null through String.valueOf.
	 */
	private static String litteralSql(Object valeur) {
		return String.valueOf(valeur).replace("'", "''");
	}

	@Override
	public void construitPDF(OutputStream os, PdfPageEventHelper headerFooter, Locale locale) {
	}

	@Override
	public void genereCSV(OutputStream os, Locale locale) {
	}
}
