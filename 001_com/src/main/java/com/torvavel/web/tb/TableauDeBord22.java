/*
 * Builds and caches one SQL query for a per-extension BIRT dashboard, choosing the template and
 * design file by the type and repartition of the Ateliertb settings. construitRequete replaces
 * placeholders for period, acquisition source, workshop, level, and the extension of the
 * subscriber keyed by joker1. initBirtParameters passes the query, title and level label to the
 * report task, and no PDF or CSV is produced.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.stats.Abonnes;
import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.service.IAbonnesService;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.vtp.metier.util.RequeteTableauBordCste;
import com.torvavel.web.jsf.util.RptDesginTBCstes;
import com.torvavel.web.jsf.util.TableauDeBordGenerator;
import com.itextpdf.text.pdf.PdfPageEventHelper;

import java.io.OutputStream;
import java.util.Locale;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

public class TableauDeBord22 implements ITableauDeBordData {

	
	private Ateliertb tb;
	/**
	 * Built on the first getRequete call and reused afterwards.
	 */
	private String requete;
	
	private ITicketService serviceTicket;
	private INiveauxService serviceNiveaux;
	private IAbonnesService serviceAbonnes;
	private IAtelierService serviceA;
	
	
	public TableauDeBord22(Ateliertb tb, ITicketService serviceTicket, INiveauxService serviceNiveau,IAbonnesService abonnesService,IAtelierService serviceA) {
		this.tb=tb;
		this.serviceTicket=serviceTicket;
		this.serviceNiveaux=serviceNiveau;
		this.serviceAbonnes=abonnesService;
		this.serviceA=serviceA;
	}

	@Override
	public String getRequete() {
		if (requete == null) {
			requete = construitRequete();
		}
		return requete;
	}
	
	
	private String construitRequete( ) {
		
		// Récupération de la requête de base
		String identifiantTB=tb.getTypetableau()+""+tb.getRepartition();
		String requete = RequeteTableauBordCste.requetes.get(identifiantTB);
		
		requete=requete.replaceAll("#PERIODE#", tb.getPeriodeObject().getConditionPostgreSql());
		
		// A value of -1 disables the filter; otherwise, for example, 2 gives "sourceacq=2 and",
		// ready for a following condition.
		if(tb.getSourceacq().intValue()!=-1) {
			requete=requete.replaceAll("#SOURCEACQ#", "sourceacq="+tb.getSourceacq() +" and");
			
		}
		else {
			requete=requete.replaceAll("#SOURCEACQ#", "");
		}
		// Atelier
		if(tb.getIdatelier()!=null && tb.getIdatelier().intValue()!=0) {
			 Atelier at=serviceA.getAtelierParId(tb.getIdatelier());
			// Il se peut qu'un atelier ait été supprimé
			 if(at !=null) {
			requete=requete.replaceAll("#ATELIER#", at.construitConditionSQLAtelier());
			 }
			else {
				requete=requete.replaceAll("#ATELIER#","");
			}
		}else{
			requete=requete.replaceAll("#ATELIER#", "");
			
		}
		
		String conditionNiv="";
		if(tb.getIdniv().startsWith("domaine:")) {
			// Strips "domaine:" and passes true; for example, "domaine:7" gives
			// getConditionIdNiv("7", true).
			conditionNiv  =serviceTicket.getConditionIdNiv(tb.getIdniv().replaceAll("domaine:", ""),true);
		}
		else {
			conditionNiv  =serviceTicket.getConditionIdNiv(tb.getIdniv(),false);
		}
		requete=requete.replaceAll("#NIV#",conditionNiv);
		if(tb.getIdniv()!=null && !tb.getIdniv().equals("racine") && !"".equals(tb.getIdniv())) {
			requete=requete.replaceAll("#NIV#", conditionNiv);
		}
		else {
			requete=requete.replaceAll("#NIV#","");
		}

		//La table de bord est filée sur le poste
		Integer idCle = tb.getJoker1();
		Abonnes grp = serviceAbonnes.getAbonnnesParId(idCle);
		// Only #GRP# is filled here, with PosteTic equal to the subscriber's extension after its
		// quotes are doubled.
		String conditionPoste= "PosteTic = '"+litteralSql(grp.getPoste())+"'";
		requete=requete.replaceAll("#GRP#", conditionPoste);
		
		return requete;
	}

	/**
	 * Doubles single quotes so the value fits in an SQL literal; for example, O'B becomes O''B. A
	 * null passes through.
	 */
	private static String litteralSql(String valeur) {
		return valeur == null ? null : valeur.replace("'", "''");
	}
	
	
	@Override
	public void initBirtParameters(IRunAndRenderTask task) {
		task.setParameterValue("customLabel", tb.getCustomlabel());
		task.setParameterValue("titre", tb.getLibelle());
		task.setParameterDisplayText("titre",tb.getLibelle());
	    task.setParameterValue("AxeY", "comm");
	    // Going through getRequete builds the query on first use.
	    task.setParameterValue("requete", getRequete());
	    
		//La table de bord est filée sur le poste
		Integer idCle = tb.getJoker1();
		Abonnes grp = serviceAbonnes.getAbonnnesParId(idCle);
		
		// The label is the level name followed by the extension and name in parentheses, for
		// example " (201 Accueil)".
		task.setParameterValue("niveau", TableauDeBordGenerator.getLibelleNiveau(serviceNiveaux, tb.getIdniv()) + " (" + grp.getPoste()+ " " + grp.getNom()+ ")");
	}

	@Override
	public String getRptDesign() {
		String identifiantTB=tb.getTypetableau()+""+tb.getRepartition();
		String rptDesgin=RptDesginTBCstes.rptDesign.get(identifiantTB);
		return rptDesgin;
	}

	@Override
	public void genereCSV(OutputStream os, Locale locale) {
		// Pas de CSV sur ce tableau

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
