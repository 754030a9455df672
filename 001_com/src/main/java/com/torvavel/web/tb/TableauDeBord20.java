/*
 * Builds four PostgreSQL query texts for a per-extension BIRT dashboard and passes them to the
 * report task as parameters. The templates sit in mutable fields, and constructionRequetes
 * rewrites their #...# placeholders in place. Only initBirtParameters calls it, so getRequete
 * returns raw templates before that call and filled ones after it. Filters come from the Ateliertb
 * settings: period, level, optional workshop, and the extension of the subscriber found by joker1.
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

public class TableauDeBord20  implements ITableauDeBordData {

	private Ateliertb tb;
	
	private ITicketService serviceTicket;
	private INiveauxService serviceNiveaux;
	private IAtelierService serviceA;
	private IAbonnesService serviceAbonnes;

	
	/**
	 * Per-hour counts of tickets with non-zero and with zero conversation. to_char(heure,'HH24')
	 * yields hours 0 to 23, so LIMIT 24 keeps at most one row per hour.
	 */
	private String requete= 	"SELECT CAST(to_char(heure, 'HH24') AS INT) AS TH, SUM (CASE WHEN conversation <> 0 THEN 1 ELSE 0 END) AS PREP1, "+
				"SUM (CASE WHEN conversation = 0 THEN 1 ELSE 0 END) AS PNONREP1 "+ 
			    "FROM vtp_stats.abonnes INNER JOIN vtp_stats.ticket ON abonnes.idcle = ticket.idcle "+ 
			    "WHERE #NIV# AND #GRP# AND (TypeAbonne = 6 OR TypeAbonne = 7) "+
			    "AND #PERIODE# " +
			    "AND (ticket.es = 1 OR ticket.es = 2) #ATELIER# " +
			    "group by TH order by TH asc LIMIT 24";
	
	/**
	 * S1 counts non-zero and zero conversation tickets, and S2 counts es = 1 tickets on the
	 * extension whose Pappele is neither the extension nor one of its fictive extensions. Each
	 * subquery gives one row, which the join with vtp_stats.ticket repeats per ticket row and
	 * DISTINCT reduces back to one.
	 */
	private String requete1="SELECT DISTINCT S1.PREP1, S1.PNONREP1, S2.PRETOUR "+
		    				"FROM vtp_stats.ticket, "+ 
			 		  	   "(SELECT SUM (CASE WHEN conversation <> 0 THEN 1 ELSE 0 END) AS PREP1, "+
							    "SUM (CASE WHEN conversation = 0 THEN 1 ELSE 0 END) AS PNONREP1 "+ 
			 		  	    "FROM vtp_stats.abonnes INNER JOIN vtp_stats.ticket ON abonnes.idcle = ticket.idcle "+ 
			 		  	    "WHERE #NIV# AND #GRP# AND (TypeAbonne = 6 OR TypeAbonne = 7) and #PERIODE# "+
			 		  	    "AND (ticket.es = 1 OR ticket.es = 2) #ATELIER#"+
			 		  	    ") as S1, "+
							   "(SELECT COUNT(*) AS PRETOUR "+
							   "FROM vtp_stats.abonnes INNER JOIN vtp_stats.ticket ON abonnes.idcle = ticket.idcle "+ 
							   "WHERE #NIV# AND #GRP_FICTIF# AND (TypeAbonne = 6 OR TypeAbonne = 7) "+
							   "AND #PERIODE# AND ticket.es = 1 "+
							    "#ATELIER#) as S2 "+
							"ORDER BY PRETOUR DESC";
	
	/**
	 * Excludes zero conversations so they do not pull the es = 1 average down.
	 */
	private String requete2 ="SELECT AVG(ticket.conversation) AS DAVG "+
		 				"FROM vtp_stats.abonnes INNER JOIN vtp_stats.ticket ON abonnes.idcle = ticket.idcle "+ 
						 "WHERE #NIV# AND conversation <> 0 AND #GRP# AND (TypeAbonne = 6 OR TypeAbonne = 7) "+
                        "AND #PERIODE# AND ticket.es = 1 #ATELIER#";
	/**
	 * Unlike requete2, zero values stay in this average.
	 */
	private String requete3= "SELECT AVG(ticket.sonnerie) AS SAVG "+
		 					"FROM vtp_stats.abonnes INNER JOIN vtp_stats.ticket ON abonnes.idcle = ticket.idcle "+ 
		 					"WHERE #NIV# AND #GRP# AND (TypeAbonne = 6 OR TypeAbonne = 7) "+
		                "AND #PERIODE# AND ticket.es = 1 #ATELIER#";
	
	/**
	 * The atelier service comes before the subscriber service here, the reverse of TableauDeBord21
	 * and TableauDeBord22, so callers must not swap them.
	 */
	public TableauDeBord20(Ateliertb tb, ITicketService serviceTicket, INiveauxService serviceNiveau,IAtelierService serviceA,IAbonnesService serviceAbonnes) {
	this.tb=tb;
	this.serviceTicket=serviceTicket;
	this.serviceNiveaux=serviceNiveau;
	this.serviceAbonnes=serviceAbonnes;
	this.serviceA=serviceA;
	}
	
	
	@Override
	public String getRequete() {
		// Joins the four templates with "||". Before initBirtParameters they still hold their
		// placeholders.
		return requete+"||"+requete1+"||"+requete2+"||"+requete3;
    }
	
	
	@Override
	public String getRptDesign() {
		return "TB20_TH.rptdesign";
	}

	@Override
	public void initBirtParameters(IRunAndRenderTask task) {
		task.setParameterValue("customLabel", tb.getCustomlabel());
		// Must run before the requete parameters below, since it rewrites the fields they read. A
		// later call changes nothing because no placeholders remain.
		constructionRequetes();
		task.setParameterValue("titre", tb.getLibelle());
		task.setParameterDisplayText("titre",tb.getLibelle());
	    task.setParameterValue("AxeY", "comm");
	    task.setParameterValue("requete", requete);
	    task.setParameterValue("requete1", requete1);
	    task.setParameterValue("requete2", requete2);
	    task.setParameterValue("requete3", requete3);
	   
	    task.setParameterValue("Seuil1",tb.getSeuil1());
		task.setParameterValue("Seuil2",tb.getSeuil2());
		task.setParameterValue("Seuil3",tb.getSeuil3());
		task.setParameterValue("Seuil4",tb.getSeuil4());
		task.setParameterValue("Seuil5",tb.getSeuil5());
		
		// Only the value 1 sets the parameter; any other value leaves the design's default.
		if (tb.getCachercolonnesretour().intValue() == 1) {
			task.setParameterValue("hideColumnsReturn", "1");
		}
		
		//La table de bord est filée sur le poste
		Integer idCle = tb.getJoker1();
		// Same lookup by joker1 as the condition builders. The label becomes the level name
		// followed by, for example, " (201 Accueil)".
		Abonnes grp = serviceAbonnes.getAbonnnesParId(idCle);
		
		task.setParameterValue("niveau", TableauDeBordGenerator.getLibelleNiveau(serviceNiveaux, tb.getIdniv()) + " (" + grp.getPoste()+ " " + grp.getNom() + ")");
		
	}
	
	private void constructionRequetes() {
		
		// replaceAll reads its first argument as a regex, and it treats $ and \ in the replacement
		// as special, so such characters in a condition are not copied literally.
		requete=requete.replaceAll("#PERIODE#", tb.getPeriodeObject().getConditionPostgreSql());
		requete1=requete1.replaceAll("#PERIODE#", tb.getPeriodeObject().getConditionPostgreSql());
		requete2=requete2.replaceAll("#PERIODE#", tb.getPeriodeObject().getConditionPostgreSql());
		requete3=requete3.replaceAll("#PERIODE#", tb.getPeriodeObject().getConditionPostgreSql());

		String conditionNiv="";
		// A "domaine:" id is passed stripped and with true; for example, "domaine:12" gives
		// getConditionIdNiv("12", true). Other ids go unchanged with false.
		if(tb.getIdniv().startsWith("domaine:")) {
			conditionNiv  =serviceTicket.getConditionIdNiv(tb.getIdniv().replaceAll("domaine:", ""),true);
		}
		else {
			conditionNiv  =serviceTicket.getConditionIdNiv(tb.getIdniv(),false);
		}
		requete=requete.replaceAll("#NIV#",conditionNiv);
		requete1=requete1.replaceAll("#NIV#",conditionNiv);
		requete2=requete2.replaceAll("#NIV#",conditionNiv);
		requete3=requete3.replaceAll("#NIV#",conditionNiv);
		
		// Atelier
		if(tb.getIdatelier()==null || tb.getIdatelier().intValue()==0) {
			requete=requete.replaceAll("#ATELIER#","");
			requete1=requete1.replaceAll("#ATELIER#","");
			requete2=requete2.replaceAll("#ATELIER#","");
			requete3=requete3.replaceAll("#ATELIER#","");
		} else{
			 Atelier at=serviceA.getAtelierParId(tb.getIdatelier());
			// Il se peut qu'un atelier ait été supprimé
			 if(at !=null) {
			String conditionSQLAtelier=at.construitConditionSQLAtelier();
			requete=requete.replaceAll("#ATELIER#", conditionSQLAtelier);
			requete1=requete1.replaceAll("#ATELIER#", conditionSQLAtelier);
			requete2=requete2.replaceAll("#ATELIER#", conditionSQLAtelier);
			requete3=requete3.replaceAll("#ATELIER#", conditionSQLAtelier);
			}
			else {
				requete=requete.replaceAll("#ATELIER#","");
				requete1=requete1.replaceAll("#ATELIER#","");
				requete2=requete2.replaceAll("#ATELIER#","");
				requete3=requete3.replaceAll("#ATELIER#","");
				
			}
			
			
			
		}
		String conditionGrp=getConditionGroupement();
		String conditionGrpFictif=getConditionGrpFictif();
		// #GRP# cannot match inside #GRP_FICTIF#, so the order of these replacements does not
		// matter. #GRP_FICTIF# occurs only in requete1.
		requete=requete.replaceAll("#GRP#", conditionGrp);
		requete1=requete1.replaceAll("#GRP#", conditionGrp);
		requete1=requete1.replaceAll("#GRP_FICTIF#", conditionGrpFictif);
		requete2=requete2.replaceAll("#GRP#", conditionGrp);
		requete3=requete3.replaceAll("#GRP#", conditionGrp);
		
	}
	
	
	/**
	 * For example, extension 201 with fictive extension 901 gives "PosteTic = '201' AND Pappele <>
	 * '201' AND Pappele <>'901'".
	 */
	private String getConditionGrpFictif() {
		Integer idCle = tb.getJoker1();
		Abonnes grp = serviceAbonnes.getAbonnnesParId(idCle);
		String retour= "PosteTic = '"+litteralSql(grp.getPoste())+"'";
		retour=retour+" AND Pappele <> '"+litteralSql(grp.getPoste())+"'";
		List<Abonnes> l=serviceAbonnes.getPosteFictifParNiveau(tb.getIdniv(),grp.getPoste());
		for (Iterator iterator = l.iterator(); iterator.hasNext();) {
			Abonnes abonnes = (Abonnes) iterator.next();
			retour=retour+" AND Pappele <>'"+litteralSql(abonnes.getPoste())+"'";
		}
		
		return retour;
	}


	private String getConditionGroupement() {
		//La table de bord est filée sur le poste
				Integer idCle = tb.getJoker1();
				Abonnes grp = serviceAbonnes.getAbonnnesParId(idCle);
				return "PosteTic = '"+litteralSql(grp.getPoste())+"'";
	}

	/**
	 * Doubles single quotes so the value fits inside an SQL string literal; for example, O'B
	 * becomes O''B. A null is returned as is, and concatenation then writes it as the text null.
	 */
	private static String litteralSql(String valeur) {
		return valeur == null ? null : valeur.replace("'", "''");
	}

	@Override
	public void genereCSV(OutputStream os, Locale locale) {
		// Pas de csv ici car fait en Birt

	}

	@Override
	public boolean isRptDesign() {
		
		// Output comes from the BIRT design, so genereCSV and construitPDF are left empty.
		return true;
	}

	@Override
	public void construitPDF(OutputStream os, PdfPageEventHelper headerFooter, Locale locale) {
		//PDF geres par Birt
	}

	@Override
	public boolean isMap() {
		return false;
	}

}
