/*
 * Builds the SQL text for a BIRT report of calls per caller and passes it to the report task. The
 * report counts calls, answered calls (non-zero conversation), unanswered calls, ring time and
 * conversation time as sums and averages, keeping the 100 callers with most calls. getRequete
 * picks one of two templates from the dashboard's repartition value, then fills the period,
 * acquisition source, workshop and level placeholders from the dashboard and the services.
 * initBirtParameters sends that query with the title and level label, and getRptDesign returns the
 * design file that matches the chosen template.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Hierarchique;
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
import java.util.ResourceBundle;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

public class TableauDeBord94 implements ITableauDeBordData {

	public static final int REPARTITION_PAR_NOM_PRENOM_ET_NUM_APPELANT=2;
	/**
	 * Only the value 1 selects the by-name template; every other repartition value, 2 included,
	 * selects the name, first name and number template.
	 */
	public static final int REPARTITION_PAR_NOM=1;
	/**
	 * Groups by name alone, so two callers with the same name share one row; the atelier condition
	 * is appended right after the period condition with no separator.
	 */
	private String requeteM1="select nom AS NOM, count(postetic) as comm , sum(case when conversation <> 0 then 1 else 0 end) as repondus, sum(case when conversation = 0 then 1 else 0 end) as nonrep, sum(sonnerie) as sonnerie, avg(sonnerie) as sonneriemoy, sum(conversation) as dureeconv, avg(conversation) as dureemoy from vtp_stats.exabonnes inner join vtp_stats.ticket on (exabonnes.numcomp=ticket.ncomp)  where #NIV# and es=1 #SOURCEACQ# and apurger<>1 and #PERIODE##ATELIER# group by NOM order by comm desc LIMIT 100";
	/**
	 * Also groups by subscriber number and first name, giving one row per caller number even when
	 * names repeat.
	 */
	private String requeteM2="select ncomp AS NCOMP, nom as NOM, prenom as PRENOM, count(postetic) as comm , sum(case when conversation <> 0 then 1 else 0 end) as repondus, sum(case when conversation = 0 then 1 else 0 end) as nonrep, sum(sonnerie) as sonnerie, avg(sonnerie) as sonneriemoy, sum(conversation) as dureeconv, avg(conversation) as dureemoy from vtp_stats.exabonnes inner join vtp_stats.ticket on (exabonnes.numcomp=ticket.ncomp)  where #NIV# and es=1 #SOURCEACQ# and apurger<>1 and #PERIODE##ATELIER# group by NCOMP, NOM, PRENOM order by comm desc LIMIT 100";
 
	private Ateliertb tb;
	private IAtelierService atelierService;
	private ITicketService ticketService;
	private INiveauxService niveauxService;
	private ResourceBundle msg;

	public TableauDeBord94(Ateliertb tb, IAtelierService atelierService, ITicketService ticketService, INiveauxService niveauxService, Locale locale) {
		super();
		this.tb = tb;
		this.atelierService=atelierService;
		this.ticketService=ticketService;
		this.niveauxService=niveauxService;
		msg = ResourceBundle.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel", locale);
	}

	@Override
	public String getRequete() {
		String requete=null;
		int repartition=tb.getRepartition();

		if (repartition==REPARTITION_PAR_NOM) {
			requete=requeteM1;
		} else {
				requete=requeteM2;
		}

		Hierarchique hie=null;
		// Ids prefixed "domaine:" and null ids leave hie null, which removes the acquisition
		// source filter further down.
		if (tb.getIdniv()!=null && !tb.getIdniv().contains("domaine:")) hie=niveauxService.getHierarchique(tb.getIdniv());

		// replaceAll reads its replacement as a regex replacement string, so a '$' or '\' in an
		// inserted condition is taken as a group reference or an escape.
		requete = requete.replaceAll("#PERIODE#", tb.getPeriodeObject().getConditionPostgreSql());
		if ( hie!=null ) {
			// With a hierarchy whose source is 3, the placeholder becomes " and sourceacq=3".
			requete= requete.replaceAll("#SOURCEACQ#", " and sourceacq="+hie.getSourceacq());	
		}
		else {
			requete= requete.replaceAll("#SOURCEACQ#", "");
		}

		// A null or zero workshop id, or an id the service does not find, removes the workshop
		// placeholder.
		if (tb.getIdatelier()!=null && tb.getIdatelier()!=0) {
			Atelier at=atelierService.getAtelierParId(tb.getIdatelier());
			if (at!=null) {
				requete = requete.replaceAll("#ATELIER#", at.construitConditionSQLAtelier());
			} 
			else requete = requete.replaceAll("#ATELIER#", "");
		}
		else requete = requete.replaceAll("#ATELIER#", "");

		String conditionNiv="";
		if (tb.getIdniv().startsWith("domaine:")) {
			// The "domaine:" prefix is removed and the flag true is passed, so "domaine:X" is
			// looked up as "X".
			conditionNiv=ticketService.getConditionIdNiv(tb.getIdniv().replaceAll("domaine:", ""), true);
		}
		else conditionNiv=ticketService.getConditionIdNiv(tb.getIdniv(), false);
		
		// For "racine" or an empty id the level condition already computed is dropped and the
		// placeholder is emptied.
		if (tb.getIdniv() != null && !tb.getIdniv().equals("racine") && !"".equals(tb.getIdniv()))
			requete = requete.replaceAll("#NIV#", conditionNiv);
		else
			requete = requete.replaceAll("#NIV#", "");
		
		System.out.println(">>>>>>>> REQUETE TB 94 = " + requete);

		return requete;
	}

	@Override
	public boolean isMap() {
		return false;
	}


	@Override
	public void initBirtParameters(IRunAndRenderTask task) {

		task.setParameterValue("customLabel", tb.getCustomlabel());
		task.setParameterValue("titre", tb.getLibelle());
		task.setParameterDisplayText("titre", tb.getLibelle());

		// The query is rebuilt on each call, so it reflects the dashboard state at the moment the
		// task is set up.
		task.setParameterValue("requete", this.getRequete());
		task.setParameterValue("Dimension", Integer.valueOf(1));
		task.setParameterDisplayText("Dimension",  "1");
		// The same level label is used as both the value and the displayed text of the "niveau"
		// parameter.
		String libelleNiveau= TableauDeBordGenerator.getLibelleNiveau(niveauxService, tb.getIdniv());
		task.setParameterValue("niveau", libelleNiveau);
		task.setParameterDisplayText("niveau",libelleNiveau);

	}

	@Override
	public String getRptDesign() {
		int repartition=tb.getRepartition();

		// Uses the same test as getRequete so the design file expects the columns the chosen query
		// returns; only M2 returns NCOMP and PRENOM.
		if (repartition==REPARTITION_PAR_NOM) {
			return("TB94_M1_Taux_de_reponse_appelant.rptdesign");
		} else {
			return("TB94_M2_Taux_de_reponse_appelant.rptdesign");
		}

	}

	@Override
	public void genereCSV(OutputStream os, Locale locale) throws Exception {

	}

	@Override
	public boolean isRptDesign() {
		return true;
	}


	@Override
	public void construitPDF(OutputStream os, PdfPageEventHelper headerFooter, Locale locale)
			throws SQLException, DocumentException, IOException, TorvavelException {


	}

	public Ateliertb getTb() {
		return tb;
	}

	/**
	 * Replacing the dashboard changes what the next getRequete, initBirtParameters or getRptDesign
	 * call reads.
	 */
	public void setTb(Ateliertb tb) {
		this.tb = tb;
	}



}
