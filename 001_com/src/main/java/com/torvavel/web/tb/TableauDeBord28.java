/*
 * Builds the SQL text and BIRT parameters for a report on tickets with ES = 2 received on one
 * poste. The subqueries join abonnés to tickets on poste = pobtenu, keep rows with apurger = 0 and
 * the Pobtenu of the abonné whose id is joker1, and rank at most 50 PosteTic values by ticket
 * count. construitRequete fills the period, atelier, level, call mode and poste markers from the
 * Ateliertb settings and services. initBirtParameters passes the text, title and a level label to
 * the task. The template field is overwritten, so its markers are consumed by the first call to
 * getRequete.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.stats.Abonnes;
import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.service.IAbonnesService;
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
import java.util.regex.Matcher;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

public class TableauDeBord28 implements ITableauDeBordData {

	/**
	 * The outer query joins on idcle and filters only by period, ES = 2 and the S2 poste, so the
	 * level, poste and call mode filters apply only inside S1 and S2. PTOTAL is REP over S1's
	 * count as a percentage, so 5 of 20 gives 25.00.
	 */
	private String requete = "SELECT ticket.postetic as POSTE, nom AS NOM, S2.REP, S2.DAVG, S2.DTOT, " +
			"CAST((CAST(S2.REP as float)/S1.PTOTAL*100)as decimal(10,2)) as PTOTAL " +
			"FROM vtp_stats.abonnes " +
			"INNER JOIN vtp_stats.ticket ON abonnes.idcle = ticket.idcle, " +
			
			"(SELECT COUNT(*) AS PTOTAL " +
			"FROM vtp_stats.abonnes " +
			"INNER JOIN vtp_stats.ticket ON abonnes.poste = ticket.pobtenu " +
			"WHERE #NIV# AND #GRP# and #PERIODE# AND apurger=0 " +
			"AND ticket.ES = 2 #MODE_APPEL##ATELIER#) as S1, " +
			
			"(SELECT postetic AS POSTE, COUNT(*) AS REP, AVG(ticket.conversation) AS DAVG, SUM(ticket.conversation) AS DTOT " +
			"FROM vtp_stats.abonnes " +
			"INNER JOIN vtp_stats.ticket ON abonnes.poste = ticket.pobtenu " +
			"WHERE #NIV# AND #GRP# and #PERIODE# AND apurger=0 " +
			"AND ticket.es = 2 #MODE_APPEL##ATELIER# " +
			"GROUP BY postetic " +
			"ORDER BY REP DESC LIMIT 50) as S2 " +
			"WHERE #PERIODE# AND ticket.es = 2 AND ticket.postetic = S2.POSTE " +
			"GROUP BY ticket.postetic, NOM, S2.REP, S2.DAVG, S2.DTOT, S1.PTOTAL " +
			"ORDER BY REP DESC"; 

	
	
	/**
	 * Report settings, including joker1 for the abonné id and joker2 for the call mode.
	 */
	private Ateliertb tb;
	private IAtelierService serviceA;
	private ITicketService serviceTicket;
	private IAbonnesService serviceAbonnes;
	private INiveauxService serviceNiveaux;
	
	public TableauDeBord28(Ateliertb tb, ITicketService serviceTicket, IAbonnesService serviceAbonnes, INiveauxService serviceNiveaux, IAtelierService serviceA) {
		this.tb = tb;
		this.serviceTicket = serviceTicket;
		this.serviceAbonnes = serviceAbonnes;
		this.serviceNiveaux = serviceNiveaux;
		this.serviceA = serviceA;
	}
	
	public void construitPDF(OutputStream os, PdfPageEventHelper headerFooter,
			Locale locale) throws SQLException, DocumentException, IOException,
			TorvavelException {
	}

	public void genereCSV(OutputStream os, Locale locale) throws Exception {
	}

	/**
	 * Overwrites the template with the built text, so later calls return the same SQL with no
	 * markers left to fill.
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
	    // A "domaine:" prefix is stripped and flagged with true, so "domaine:3" is passed as "3"
	    // with true.
	    if(tb.getIdniv().startsWith("domaine:")) {
	    	conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv().replaceAll("domaine:", ""), true);
	    }
	    else
	    	conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv(), false);
	    // This replaces every #NIV# marker, so the test below has none left to replace.
	    requete = requete.replaceAll("#NIV#", conditionNiv);
	    if(tb.getIdniv() != null && !tb.getIdniv().equals("racine") && !"".equals(tb.getIdniv())) {
	    	requete = requete.replaceAll("#NIV#", conditionNiv);
	    }
	    else
	    	requete = requete.replaceAll("#NIV#", "");
	    
	    //Mode appels
	    if(tb.getJoker2() != null) {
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
			default:
				break;
			}
	    	// Each condition carries its own leading AND and spaces because the marker follows ES
	    	// = 2 directly and precedes #ATELIER#.
	    	requete = requete.replaceAll("#MODE_APPEL#", conditionModeAppel);
	    }
	    else
	    	requete = requete.replaceAll("#MODE_APPEL#", "");
	    
	    
	    
	    //poste
	    Integer idCle = tb.getJoker1();
	    Abonnes grp = serviceAbonnes.getAbonnnesParId(idCle);
	    // The poste filters on Pobtenu, with quotes doubled, and quoteReplacement keeps $ and
	    // backslash literal.
	    String conditionPoste = "Pobtenu = '"+ litteralSql(grp.getPoste()) +"'";
	    requete = requete.replaceAll("#GRP#", Matcher.quoteReplacement(conditionPoste));
		return requete;
	}

	/**
	 * Doubles each single quote, so "a'b" becomes "a''b"; null is returned as null.
	 */
	private static String litteralSql(String valeur) {
		return valeur == null ? null : valeur.replace("'", "''");
	}

	public String getRptDesign() {
		return "TB28_Groupement_internes_recus.rptdesign";
	}

	public void initBirtParameters(IRunAndRenderTask task) {
		task.setParameterValue("customLabel", tb.getCustomlabel());
		//Titre du tableau de bord
		task.setParameterValue("titre", tb.getLibelle());
		task.setParameterValue("AxeY", "comm");
		// Setting this parameter builds the query text.
		task.setParameterValue("requete", getRequete());
		
		Integer idCle = tb.getJoker1();
	    Abonnes grp = serviceAbonnes.getAbonnnesParId(idCle);
	    
	    // The label is the level label followed by the poste and name of the joker1 abonné, for
	    // example "L (101 N)".
	    String libelleNiveau = TableauDeBordGenerator.getLibelleNiveau(serviceNiveaux, tb.getIdniv()) + " (" + grp.getPoste() + " " +  grp.getNom() + ")";
	    task.setParameterValue("niveau", libelleNiveau);
	    task.setParameterDisplayText("niveau", libelleNiveau);
	}

	public boolean isRptDesign() {
		return true;
	}

	@Override
	public boolean isMap() {
		return false;
	}

}
