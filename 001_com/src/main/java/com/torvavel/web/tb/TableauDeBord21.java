/*
 * Builds one SQL query for a per-agent BIRT dashboard, taking both the template and the design
 * file from the type and repartition of the Ateliertb settings. Placeholders are replaced for
 * period, acquisition source, workshop, level, the agent's extension, and the extensions of its
 * grouping's agents. getRequete builds the query once and caches it, and initBirtParameters passes
 * it with the title and level label to the report task.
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

/**
 * Table de bord Agent
 *
 */
public class TableauDeBord21 implements ITableauDeBordData {

	private Ateliertb tb;
	/**
	 * Stays null until the first getRequete call; later calls return the same text even if tb
	 * changes.
	 */
	private String requete;

	private ITicketService serviceTicket;
	private INiveauxService serviceNiveaux;
	private IAbonnesService serviceAbonnes;
	private IAtelierService serviceA;

	public TableauDeBord21(Ateliertb tb, ITicketService serviceTicket, INiveauxService serviceNiveau,IAbonnesService abonnesService,IAtelierService serviceA) {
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

		// A value of -1 means no source filter. Otherwise the text ends in "and" so the template
		// can follow it with another condition; for example, 4 gives "sourceacq=4 and".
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
			conditionNiv  =serviceTicket.getConditionIdNiv(tb.getIdniv().replaceAll("domaine:", ""),true);
		}
		else {
			conditionNiv  =serviceTicket.getConditionIdNiv(tb.getIdniv(),false);
		}
		requete=requete.replaceAll("#NIV#", conditionNiv);
		if(tb.getIdniv()!=null && !tb.getIdniv().equals("racine") && !"".equals(tb.getIdniv())) {
			requete=requete.replaceAll("#NIV#", conditionNiv);
		}
		else {
			requete=requete.replaceAll("#NIV#","");
		}

		//La table de bord est filée sur le poste
		Integer idCle = tb.getJoker1();
		Abonnes grp = serviceAbonnes.getAbonnnesParId(idCle);
		// #GRP# filters on PosteTic and #GRP_OBT# on Pobtenu, both with the agent's extension, and
		// neither placeholder matches inside the other.
		String conditionPoste= "PosteTic = '"+litteralSql(grp.getPoste())+"'";
		String conditionPosteObt= "Pobtenu = '"+litteralSql(grp.getPoste())+"'";
		requete=requete.replaceAll("#GRP#", conditionPoste);
		requete=requete.replaceAll("#GRP_OBT#", conditionPosteObt);

		// Replaced with an OR-list of the grouping's agents, or with nothing when the level has
		// none.
		requete=requete.replaceAll("#POSTES_GRP#", getConditionPostesGroupement(grp.getPoste(),tb.getIdniv()) );
		return requete;
	}


	@Override
	public void initBirtParameters(IRunAndRenderTask task) {
		task.setParameterValue("customLabel", tb.getCustomlabel());
		task.setParameterValue("titre", tb.getLibelle());
		task.setParameterDisplayText("titre",tb.getLibelle());
	    task.setParameterValue("AxeY", "comm");
	    // Going through getRequete builds the query on first use and reuses it afterwards.
	    task.setParameterValue("requete", getRequete());

		if (tb.getCachercolonnesretour().intValue() == 1) {
			task.setParameterValue("hideColumnsReturn", "1");
		}

		//La table de bord est filée sur le poste
		Integer idCle = tb.getJoker1();
		Abonnes grp = serviceAbonnes.getAbonnnesParId(idCle);

		task.setParameterValue("niveau", TableauDeBordGenerator.getLibelleNiveau(serviceNiveaux, tb.getIdniv()) + " (" + grp.getPoste()+ " " + grp.getNom()+ ")");
	}

	@Override
	public String getRptDesign() {
		String identifiantTB=tb.getTypetableau()+""+tb.getRepartition();
		// Uses the same key as construitRequete, so the design matches the chosen template.
		String rptDesgin=RptDesginTBCstes.rptDesign.get(identifiantTB);
		return rptDesgin;
	}

	// Condition OR sur les postes des agents du groupement, vide si aucun agent
	public String  getConditionPostesGroupement(String grp,String idNiv) {
		// For example, agents on 201 and 202 give "( PosteTic = '201' OR PosteTic = '202') AND".
		// Because of the trailing AND, the template must follow the placeholder with another
		// condition.
		List<Abonnes> l=serviceAbonnes.getAgentDeGroupementParNiveau(grp,idNiv);
		StringBuilder condition = new StringBuilder();
		condition.append("(");
		for (Iterator<Abonnes> i = l.iterator(); i.hasNext();) {
		    Abonnes a = i.next();
		    condition.append(" PosteTic = '"+litteralSql(a.getPoste())+"'");
		    if (i.hasNext()) {
		        condition.append(" OR ");
		    }
		}
		condition.append (") AND");
		// The builder is filled even for an empty list, but its text is returned only when at
		// least one agent exists.
		if(l.size() == 0 ) {
			return "";
		}
		return condition.toString();
	}

	private static String litteralSql(String valeur) {
		return valeur == null ? null : valeur.replace("'", "''");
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
		// Pas de PDF sur ce tableau
	}


	@Override
	public boolean isMap() {
		return false;
	}

}
