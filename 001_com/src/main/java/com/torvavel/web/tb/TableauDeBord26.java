/*
 * Builds the SQL text and BIRT parameters for a report on tickets with ES = 1 whose subscriber has
 * TypeAbonne 6 or 7. Tickets are grouped by the Pobtenu poste, only the 50 postes with the most
 * tickets are kept, and the rows are limited to one agent poste taken from the abonné whose id is
 * joker1. getRequete fills the placeholders of the requete template from the Ateliertb settings
 * and from the atelier, ticket and abonnés services. initBirtParameters passes that text to the
 * task together with the title and a level label. The template field is overwritten in place, so
 * its placeholders are consumed by the first call to getRequete.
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
import java.util.regex.Matcher;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

public class TableauDeBord26 implements ITableauDeBordData {

	/**
	 * Report settings read on every build: period, atelier id, level id, joker1 and the two
	 * labels.
	 */
	private Ateliertb tb;
	/**
	 * Template with #NIV#, #GRP#, #PERIODE# and #ATELIER# markers. S1 counts all matching tickets
	 * with a non-zero conversation, and S2 gives the count, mean and sum of conversation per
	 * poste. PTOTAL is REP as a percentage of S1's count, so REP 3 out of 12 gives 25.00.
	 */
	private String requete = "SELECT Pobtenu as POSTE, " +
			"(SELECT NOM FROM vtp_stats.abonnes WHERE #NIV# AND Poste = S2.POSTE and apurger = 0 LIMIT 1) AS NOM, " +
			"S2.REP, S2.DAVG, S2.DTOT, " +
			"CAST((CAST(S2.REP as float)/S1.PTOTAL*100)as decimal(10,2)) as PTOTAL " +
			"FROM vtp_stats.abonnes " +
			"INNER JOIN vtp_stats.ticket ON abonnes.idcle = ticket.idcle, " +
			"(SELECT COUNT(*) AS PTOTAL " +
			"FROM vtp_stats.abonnes " +
			"INNER JOIN vtp_stats.ticket ON abonnes.idcle = ticket.idcle " +
			"WHERE #NIV# AND conversation <> 0 " +
			"AND #GRP# AND (TypeAbonne = 6 OR TypeAbonne = 7) and #PERIODE# AND Ticket.ES = 1 #ATELIER#) as S1, " +
			
			"(SELECT Pobtenu AS POSTE, COUNT(*) AS REP, AVG(Ticket.conversation) AS DAVG, SUM(Ticket.conversation) AS DTOT " +
			"FROM vtp_stats.abonnes " +
			"INNER JOIN vtp_stats.ticket ON abonnes.idcle = ticket.idcle " +
			"WHERE #NIV# AND conversation <> 0 AND #GRP# AND (TypeAbonne = 6 OR TypeAbonne = 7) and #PERIODE# AND Ticket.ES = 1 #ATELIER# " +
			"GROUP BY Pobtenu " +
			"ORDER BY REP DESC LIMIT 50) as S2 " +
			"WHERE #NIV# and #PERIODE# AND Ticket.ES = 1 AND (TypeAbonne = 6 OR TypeAbonne = 7) AND #GRP# AND Ticket.Pobtenu = S2.POSTE  " +
			"GROUP BY Ticket.Pobtenu, S2.POSTE, S2.REP, S2.DAVG, S2.DTOT, S1.PTOTAL " +
			"ORDER BY REP DESC"; 
	private ITicketService serviceTicket;
	private INiveauxService serviceNiveaux;
	private IAbonnesService serviceAbonnes;
	private IAtelierService serviceA;
			
	public TableauDeBord26(Ateliertb tb, ITicketService serviceTicket, INiveauxService serviceNiveau, IAbonnesService abonnesService, IAtelierService serviceA) {
		this.tb = tb;
		this.serviceTicket = serviceTicket;
		this.serviceNiveaux = serviceNiveau;
		this.serviceAbonnes = abonnesService;
		this.serviceA = serviceA;
	}

	/**
	 * Replaces the field with the built text, so a second call finds no markers left and returns
	 * the same SQL, though it still queries the services again.
	 */
	public String getRequete() {
		requete = construitRequete();
		return requete;
	}
	
	private String construitRequete() {
		requete = requete.replaceAll("#PERIODE#", tb.getPeriodeObject().getConditionPostgreSql());
		
		//Atelier
		if(tb.getIdatelier() != null && tb.getIdatelier() != 0) {
			Atelier at = serviceA.getAtelierParId(tb.getIdatelier());
	    	if(at != null)
	    		requete = requete.replaceAll("#ATELIER#", at.construitConditionSQLAtelier());
	    	else
	    		requete = requete.replaceAll("#ATELIER#", "");
	    }
	    else
	    	requete = requete.replaceAll("#ATELIER#", "");
		
	    String conditionNiv = "";
	    // A "domaine:" prefix is stripped and flagged with true, so "domaine:12" is passed as "12"
	    // with true.
	    if(tb.getIdniv() != null && tb.getIdniv().startsWith("domaine:")) {
	    	conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv().replaceAll("domaine:", ""), true);
	    }
	    else
	    	conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv(), false);
	    // Every #NIV# marker is replaced here, so the test below finds none left to change.
	    requete = requete.replaceAll("#NIV#", conditionNiv);
	    if(tb.getIdniv() != null && !tb.getIdniv().equals("racine") && !"".equals(tb.getIdniv())) {
	    	requete = requete.replaceAll("#NIV#", conditionNiv);
	    }
	    else
	    	requete = requete.replaceAll("#NIV#", "");
	    
	    //Poste agent
	    Integer idCle = tb.getJoker1();
	    Abonnes grp = serviceAbonnes.getAbonnnesParId(idCle);
	    // Single quotes in the poste are doubled so it stays one SQL literal, and quoteReplacement
	    // keeps any $ or backslash literal in the replacement.
	    String conditionPoste = "PosteTic = '" + litteralSql(grp.getPoste()) + "'";
	    requete = requete.replaceAll("#GRP#", Matcher.quoteReplacement(conditionPoste));
		
		return requete;
	}

	public void initBirtParameters(IRunAndRenderTask task) {
		task.setParameterValue("customLabel", tb.getCustomlabel());
		//Titre du tableau de bord
		task.setParameterValue("titre", tb.getLibelle());
		task.setParameterValue("AxeY", "comm");
		// Setting this parameter triggers the build of the query text.
		task.setParameterValue("requete", getRequete());
		
		Integer idCle = tb.getJoker1();
	    Abonnes grp = serviceAbonnes.getAbonnnesParId(idCle);
	    // The label is the level label followed by the poste and name in brackets, for example "L
	    // (101 N)"; the abonné is fetched again from joker1 here.
	    String niveau = TableauDeBordGenerator.getLibelleNiveau(serviceNiveaux, tb.getIdniv()) + " (" + grp.getPoste() + " " + grp.getNom() + ")";
	    
	    task.setParameterValue("niveau", niveau);
	    task.setParameterDisplayText("niveau", niveau);
	}

	/**
	 * Doubles each single quote, so "a'b" becomes "a''b"; null stays null, which string
	 * concatenation then prints as the text null.
	 */
	private static String litteralSql(String valeur) {
		return valeur == null ? null : valeur.replace("'", "''");
	}

	public String getRptDesign() {
		return "TB26_Agents.rptdesign";
	}

	public boolean isRptDesign() {
		return true;
	}


	public void construitPDF(OutputStream os,
			PdfPageEventHelper headerFooter, Locale locale) {
	}

	public void genereCSV(OutputStream os, Locale locale) {
	}

	public boolean isMap() {
		return false;
	}



}
