/*
 * Builds the SQL text and BIRT parameters for a report on tickets with ES = 2, grouped by PosteTic
 * and name, with only the 50 postes with the most tickets kept. The rows are restricted to the
 * postes of the agents that the abonnés service returns for the group poste of the abonné whose id
 * is joker1 and for the report level. construitRequete fills the template markers from the
 * Ateliertb settings and uses getConditionPostesGroupement for the group part. initBirtParameters
 * hands the result to the task with a title and a label naming the group. getRequete overwrites
 * the template, so its markers are consumed by the first call.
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

public class TableauDeBord27 implements ITableauDeBordData {

	/**
	 * #GRP# sits directly before #PERIODE# with no AND between them, so the group condition must
	 * carry its own trailing AND or be empty. PTOTAL is each poste's share of S1's count as a
	 * percentage with two decimals.
	 */
	private String requete = "SELECT ticket.postetic as POSTE, S2.NOM, S2.REP, S2.DAVG, S2.DTOT, " +
			"CAST((CAST(S2.REP as float)/S1.PTOTAL*100)as decimal(10,2)) as PTOTAL " +
			"FROM vtp_stats.abonnes " +
			"INNER JOIN vtp_stats.ticket ON abonnes.idcle = ticket.idcle, " +
			"(SELECT COUNT(*) AS PTOTAL " +
			"FROM vtp_stats.abonnes " +
			"INNER JOIN vtp_stats.ticket ON abonnes.idcle = ticket.idcle " +
			"WHERE #NIV# AND #GRP##PERIODE# " +
			"AND ticket.ES = 2 #ATELIER#) as S1, " +
			
			"(SELECT postetic AS POSTE, nom as NOM, COUNT(*) AS REP, AVG(ticket.conversation) AS DAVG, SUM(ticket.conversation) AS DTOT " +
			"FROM vtp_stats.abonnes " +
			"INNER JOIN vtp_stats.ticket ON abonnes.idcle = ticket.idcle " +
			"WHERE #NIV# AND #GRP##PERIODE# AND ticket.es = 2 #ATELIER# " +
			"GROUP BY postetic, NOM ORDER BY REP DESC LIMIT 50) as S2 " +
			"WHERE #NIV# AND #GRP##PERIODE# AND ticket.es = 2 AND ticket.postetic = S2.POSTE " +
			"GROUP BY ticket.postetic, S2.NOM, S2.REP, S2.DAVG, S2.DTOT, S1.PTOTAL " +
			"ORDER BY REP DESC"; 
	
	/**
	 * Report settings: period, atelier id, level id, joker1 as the group abonné id, and the
	 * labels.
	 */
	private Ateliertb tb;
	private IAbonnesService serviceAbonnes;
	private ITicketService serviceTicket;
	private IAtelierService serviceA;
	private INiveauxService serviceNiveaux;
	
	public TableauDeBord27(Ateliertb tb, ITicketService serviceTicket, IAbonnesService serviceAbonnes, INiveauxService serviceNiveaux, IAtelierService serviceA) {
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
	 * Overwrites the template with the built text, so later calls find no markers and return the
	 * same SQL while still calling the services.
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
	    // A "domaine:" prefix is removed and the rest is passed with true, so "domaine:7" gives
	    // "7" with true.
	    if(tb.getIdniv().startsWith("domaine:")) {
	    	conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv().replaceAll("domaine:", ""), true);
	    }
	    else
	    	conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv(), false);
	    // This replaces every #NIV# marker, so the branch below has nothing left to replace.
	    requete = requete.replaceAll("#NIV#", conditionNiv);
	    if(tb.getIdniv() != null && !tb.getIdniv().equals("racine") && !"".equals(tb.getIdniv())) {
	    	requete = requete.replaceAll("#NIV#", conditionNiv);
	    }
	    else
	    	requete = requete.replaceAll("#NIV#", "");
	    
	    //Postes des agents du groupement
	    Integer idCle = tb.getJoker1();
	    // The group poste and the raw level id, prefix included, select the agents whose postes
	    // make up the condition.
	    Abonnes grp = serviceAbonnes.getAbonnnesParId(idCle);
	    requete = requete.replaceAll("#GRP#", Matcher.quoteReplacement(getConditionPostesGroupement(
	    		grp.getPoste(), tb.getIdniv())));
		
		return requete;
	}

	public String getRptDesign() {
		return "TB27_Groupement_internes_emis.rptdesign";
	}

	public void initBirtParameters(IRunAndRenderTask task) {
		task.setParameterValue("customLabel", tb.getCustomlabel());
		//Titre du tableau de bord
		task.setParameterValue("titre", tb.getLibelle());
		task.setParameterValue("AxeY", "comm");
		task.setParameterValue("requete", getRequete());
		
		Integer idCle = tb.getJoker1();
	    Abonnes grp = serviceAbonnes.getAbonnnesParId(idCle);
	    
	    // The label is the level label followed by the group poste and name, for example "L (101
	    // N)".
	    String libelleNiveau = TableauDeBordGenerator.getLibelleNiveau(serviceNiveaux, tb.getIdniv()) + " (" + grp.getPoste() + " " +  grp.getNom() + ")";
	    task.setParameterValue("niveau", libelleNiveau);
	    task.setParameterDisplayText("niveau", libelleNiveau);
	}

	public boolean isRptDesign() {
		return true;
	}

	/**
	 * Construit la condition "( PosteTic = '...' OR ...) AND " sur les postes
	 * des agents du groupement, ou une chaine vide s'il n'y en a aucun.
	 */
	public String getConditionPostesGroupement(String grp, String idNiv) {
		// The list is both iterated and sized, so the service must return a list, though it may be
		// empty.
		List<Abonnes> l = serviceAbonnes.getAgentDeGroupementParNiveau(grp,
				idNiv);
		StringBuilder condition = new StringBuilder();
		// The builder is filled even for an empty list, which would give "() AND "; the size test
		// below discards that text.
		condition.append("(");
		Iterator<Abonnes> i = l.iterator();
		while (i.hasNext()) {
			Abonnes a = i.next();
			// Each poste is quoted and joined with OR, so postes 101 and 102 give "( PosteTic =
			// '101' OR  PosteTic = '102') AND ".
			condition
					.append(" PosteTic = '" + litteralSql(a.getPoste()) + "'");
			if (i.hasNext()) {
				condition.append(" OR ");
			}
		}
		// The trailing AND joins this condition to the period condition that follows #GRP# in the
		// template.
		condition.append(") AND ");

		// With no agents the marker disappears, leaving the level condition joined directly to the
		// period condition.
		if (l.size() == 0)
			return "";
		else
			return condition.toString();
	}

	/**
	 * Doubles each single quote so a poste such as "a'b" becomes "a''b"; null is returned as null.
	 */
	private static String litteralSql(String valeur) {
		return valeur == null ? null : valeur.replace("'", "''");
	}

	@Override
	public boolean isMap() {
		return false;
	}

}
