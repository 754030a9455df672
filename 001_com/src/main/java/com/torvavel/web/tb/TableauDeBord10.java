/*
 * Builds one SQL query for a BIRT report listing the top 50 postetic values by received es=2
 * tickets, with average and total conversation and each one's share of all such tickets. The query
 * text is a template whose markers are overwritten from the Ateliertb settings in
 * construitRequete. That runs on every getRequete call, including the one made by
 * initBirtParameters, which also passes the title, label and level name.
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

public class TableauDeBord10 implements ITableauDeBordData {

	private Ateliertb tb;
	private IAtelierService serviceA;
	private ITicketService serviceTicket;
	private INiveauxService serviceNiveaux;
	

	/**
	 * S1 gives the overall es=2 count; S2 groups by postetic. PTOTAL is REP cast to float over
	 * that count, times 100, rounded to 2 places: REP 30 of 120 gives 25.00, where integer
	 * division would give 0.
	 */
	private String requete = "SELECT ticket.postetic as POSTE, nom AS NOM, S2.REP, S2.DAVG, S2.DTOT, "
			+ "CAST((CAST(S2.REP as float)/S1.PTOTAL*100)as decimal(10,2)) as PTOTAL "
			+ "FROM vtp_stats.abonnes INNER JOIN vtp_stats.ticket ON abonnes.idcle = ticket.idcle, "
			+ "(SELECT COUNT(*) AS PTOTAL FROM vtp_stats.abonnes INNER JOIN vtp_stats.ticket ON abonnes.poste = ticket.pobtenu "
			+ "WHERE #NIV# and #PERIODE# AND ticket.ES = 2 AND POSITION('H' in Trafic) <> 0 #MODE_APPEL##ATELIER#) as S1, "
			+ "(SELECT postetic AS POSTE, COUNT(*) AS REP, AVG(ticket.conversation) AS DAVG, SUM(ticket.conversation) AS DTOT "
			+ "FROM vtp_stats.abonnes INNER JOIN vtp_stats.ticket ON abonnes.poste = ticket.pobtenu "
			+ "WHERE #NIV# and #PERIODE# AND apurger=0 AND ticket.es = 2 AND POSITION('H' in Trafic) <> 0 #MODE_APPEL##ATELIER# "
			+ "GROUP BY postetic ORDER BY REP DESC LIMIT 50) as S2 "
			+ "WHERE #PERIODE# AND ticket.es = 2 AND ticket.postetic = S2.POSTE "
			+ "GROUP BY ticket.postetic, NOM, S2.REP, S2.DAVG, S2.DTOT, S1.PTOTAL ORDER BY REP DESC";

	public TableauDeBord10(Ateliertb tb, INiveauxService serviceNiveaux, ITicketService serviceTicket, IAtelierService serviceA) {
		this.tb =tb;
		this.serviceNiveaux=serviceNiveaux;
		this.serviceTicket=serviceTicket;
		this.serviceA=serviceA;
	}

	@Override
	public void construitPDF(OutputStream os, PdfPageEventHelper headerFooter, Locale locale) throws SQLException, DocumentException, IOException, TorvavelException {	
	}

	@Override
	public void genereCSV(OutputStream os,Locale locale) throws Exception {
	}

	@Override
	public boolean isRptDesign() {
		return true;
	}

	/**
	 * The built text replaces the template in the field, so later calls find no markers and return
	 * it unchanged.
	 */
	@Override
	public String getRequete() {
		requete = construitRequete();
		return requete;
	}
	
	private String construitRequete(){
		// The period marker appears three times and replaceAll fills each one.
		requete=requete.replaceAll("#PERIODE#", tb.getPeriodeObject().getConditionPostgreSql());

		if (tb.getIdatelier()!=null && tb.getIdatelier().intValue()!=0){
			Atelier at=serviceA.getAtelierParId(tb.getIdatelier());
			if (at!=null){
				requete=requete.replaceAll("#ATELIER#", at.construitConditionSQLAtelier());
			}else{
				requete=requete.replaceAll("#ATELIER#", "");
			}	
		}else {
			requete=requete.replaceAll("#ATELIER#", "");
		}
		
		String conditionNiv="";
		// A null idniv is allowed here and is passed with false.
		if (tb.getIdniv() != null && tb.getIdniv().startsWith("domaine:")) {
			conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv().replaceAll("domaine:", ""), true);
		} else {
			conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv(), false);
		}
		requete=requete.replaceAll("#NIV#", conditionNiv);
		if (tb.getIdniv()!=null && !tb.getIdniv().equals("racine") && !"".equals(tb.getIdniv())){
			requete=requete.replaceAll("#NIV#", conditionNiv);
		}else{
			requete=requete.replaceAll("#NIV#", "");
		}
		
		if (tb.getJoker2()!=null){
			String conditionModeAppel = "";
			// 1, 2 and 3 add a test for D, E or F in Trafic; any other value removes the marker,
			// adding no filter.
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
			default:
				break;
			}
			requete = requete.replaceAll("#MODE_APPEL#", conditionModeAppel);
		}else{
			requete = requete.replaceAll("#MODE_APPEL#", "");
		}
		return requete;
	}

	@Override
	public String getRptDesign(){
		return "TB10_Standard_internes_recus.rptdesign";
	}
	@Override
	public boolean isMap() {
		return false;
	}

	/**
	 * The level label is set as both value and display text of niveau.
	 */
	@Override
	public void initBirtParameters(IRunAndRenderTask task) {
		task.setParameterValue("customLabel", tb.getCustomlabel());
		task.setParameterValue("titre", tb.getLibelle());
		task.setParameterValue("AxeY", "comm");
		task.setParameterValue("requete",  getRequete());
		
		String libelleNiveau = TableauDeBordGenerator.getLibelleNiveau(serviceNiveaux, tb.getIdniv());
		task.setParameterValue("niveau", libelleNiveau);
		task.setParameterDisplayText("niveau", libelleNiveau);
	}

}
