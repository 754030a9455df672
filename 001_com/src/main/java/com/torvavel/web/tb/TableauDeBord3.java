/*
 * Builds the SQL text and BIRT parameters for a dashboard report. Both the query template and the
 * report design are looked up by one key, made by joining the dashboard's type and distribution.
 * getRequete builds the query once by filling the template's placeholders (#PERIODE#, #SOURCEACQ#,
 * #ATELIER#, #NIV#, #STANDART_EGALE#, #STANDART_DIFF#) from the dashboard settings and the
 * services, then caches it. initBirtParameters passes that query, the title, the custom label and
 * the level name to a run-and-render task. CSV and PDF output write nothing.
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
import java.util.List;
import java.util.Locale;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

/**
 * Tableau de bord rapport Birt
 * 
 */
public class TableauDeBord3 implements ITableauDeBordData {
	

	private Ateliertb tb;
	/**
	 * Stays null until the first getRequete call and is reused after that, so later changes to tb
	 * do not reach the query.
	 */
	private String requete;
	private ITicketService serviceTicket;
	private INiveauxService serviceNiveaux;
	private IAbonnesService serviceAbonnes;
	private IAtelierService serviceA;

	public TableauDeBord3(Ateliertb tb, ITicketService serviceTicket,
			INiveauxService serviceNiveau, IAbonnesService serviceAbonnes,
			IAtelierService serviceA) {
		this.tb = tb;
		this.serviceTicket = serviceTicket;
		this.serviceNiveaux = serviceNiveau;
		this.serviceAbonnes = serviceAbonnes;
		this.serviceA = serviceA;

	}

	public String getRequete() {
		if (requete == null) {
			requete = construitRequete();
	
		}
		return requete;
	}

	private String construitRequete() {
		
		// The leading "" makes + build a string rather than add numbers, so a type 3 and a
		// distribution 2 give the key "32".
		String identifiantTB = "" + tb.getTypetableau() + tb.getRepartition();
		// If the map has no template for the key, this is null and the replaceAll below throws
		// NullPointerException.
		String requete = RequeteTableauBordCste.requetes.get(identifiantTB);
		
		// replaceAll reads the placeholder as a regex and treats $ and \ in the replacement as
		// special characters.
		requete=requete.replaceAll("#PERIODE#", tb.getPeriodeObject()
				.getConditionPostgreSql());

		// A value of -1 means no acquisition-source filter; source 4 instead inserts "sourceacq=4
		// and" ahead of the clause that follows it.
		if (((int) tb.getSourceacq()) != -1) {
			requete=requete.replaceAll("#SOURCEACQ#", "sourceacq="
					+ tb.getSourceacq() + " and");
		} else {
			requete=requete.replaceAll("#SOURCEACQ#", "");
		}

		// A null or 0 workshop id, or an id with no matching workshop, leaves the workshop
		// condition empty.
		if (tb.getIdatelier()!=null && tb.getIdatelier().intValue()!=0){
			Atelier at = serviceA.getAtelierParId(tb.getIdatelier()); 
			if (at!=null){
				requete=requete.replaceAll("#ATELIER#",at.construitConditionSQLAtelier());
			}else {
				requete=requete.replaceAll("#ATELIER#","");
			}
			
		}else {
			requete=requete.replaceAll("#ATELIER#","");
		}
		
		String conditionNiv = "";
		// For a "domaine:" level, the prefix is stripped and true is passed to the service; any
		// other id is passed unchanged with false.
		if (tb.getIdniv().startsWith("domaine:")) {
			conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv().replaceAll("domaine:", ""),true);
		} else {
			conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv(),false);
		}
		requete = requete.replaceAll("#NIV#", conditionNiv);
		
		
		if (tb.getIdniv() == null || tb.getIdniv().equals("racine")
				|| "".equals(tb.getIdniv())) {
			requete = requete.replaceAll("#NIV#", "");
		} else {
			requete = requete.replaceAll("#NIV#", conditionNiv);
		}

		// Les difféntes conditions des standards.
		String idNiv = tb.getIdniv();
		if (idNiv.startsWith("domaine:")) {
			idNiv = null;
		}

		// The standard extensions are fetched with the full level id, including any "domaine:"
		// prefix.
		List<Abonnes> standartParNiveau = serviceAbonnes.getStandartParNiveau(tb.getIdniv());
		// Each standard extension is added as an OR match in one placeholder and as an AND
		// exclusion in the other.
		requete = requete.replaceAll("#STANDART_EGALE#",
				getConditionsStandardEgale(standartParNiveau));

		requete = requete.replaceAll("#STANDART_DIFF#",
				getConditionsStandardDiff(standartParNiveau));

		return requete;

	}

	public void initBirtParameters(IRunAndRenderTask task) {
		
		
		task.setParameterValue("customLabel",tb.getCustomlabel());
		
		task.setParameterValue("titre", tb.getLibelle());
		task.setParameterDisplayText("titre", tb.getLibelle());
		task.setParameterValue("AxeY","comm");
		// This triggers the one-time build if it has not happened yet.
		task.setParameterValue("requete", getRequete());
		
		task.setParameterValue("niveau",TableauDeBordGenerator.getLibelleNiveau(serviceNiveaux,tb.getIdniv()));
	}

	// Les conditions d'égalité avec les postes standard.
	private String getConditionsStandardEgale(List<Abonnes> listeStd) {
		// For extensions 100 and 12'3 this returns " OR Ticket.Pappele='100' OR
		// Ticket.Pappele='12''3'". Quotes are doubled so each one stays inside the SQL literal. A
		// null or empty list gives "".
		String condition = "";
		if (listeStd != null) {
			for (Abonnes abonnes : listeStd) {
				condition += " OR Ticket.Pappele='" + String.valueOf(abonnes.getPoste()).replace("'", "''") + "'";
			}
			return condition;
		} else {
			return condition;
		}
	}

	// Les conditions du standart différent de la condition.
	private String getConditionsStandardDiff(List<Abonnes> listeStd) {
		// Same pattern as above but with exclusions: for extension 100 this returns " AND
		// Ticket.Pappele<>'100'", and a null list gives "".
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
	public String getRptDesign() {
		// Uses the same key as construitRequete, so the design always matches the query template.
		String identifiantTB = "" + tb.getTypetableau() + tb.getRepartition();
		String rptDesgin = RptDesginTBCstes.rptDesign.get(identifiantTB);
		return rptDesgin;
	}

	@Override
	public void genereCSV(OutputStream os, Locale locale) {
		
		
	}
	
	@Override
	public boolean isRptDesign() {
		return true;
	}
	
	@Override
	public void construitPDF(OutputStream os, PdfPageEventHelper headerFooter,
			Locale locale) {
			
	}

	public static void main(String[] args) {
		System.out.println(2000==2000);
	}

	@Override
	public boolean isMap() {
		return false;
	}

}
