/*
 * Builds the query and BIRT parameters for a dashboard whose SQL template and design file are both
 * looked up by the key typetableau followed by repartition. getRequete builds the query once and
 * caches it in requete. construitRequete fills, in turn, the period, acquisition source, workshop,
 * level and excluded-extension placeholders. initBirtParameters sends the cached query with the
 * title, label, a fixed Y axis of "comm" and the level name.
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

public class TableauDeBord2 implements ITableauDeBordData{

	private Ateliertb tb;
	private String requete;
	private ITicketService serviceTicket;
	private INiveauxService serviceNiveaux;
	private IAbonnesService serviceAbonnes;
	private IAtelierService serviceA;
	
	public TableauDeBord2(Ateliertb tb, 
			ITicketService ticketService, 
			INiveauxService serviceNiveau,
			IAbonnesService abonnesService,
			IAtelierService serviceA){
		
		this.tb = tb;
		this.serviceTicket = ticketService;
		this.serviceNiveaux = serviceNiveau;
		this.serviceAbonnes = abonnesService;
		this.serviceA = serviceA;
	}
	
	/**
	 * The first call builds and stores the query, and later calls reuse it. Changes to the
	 * Ateliertb values after that point are therefore not reflected.
	 */
	public String getRequete() {
		if(requete == null)
			requete = construitRequete();
		return requete;
	}
	
	private String construitRequete(){
		// The key is the two values joined as text, e.g. type 3 and repartition 1 give "31"; a
		// null repartition appends "null". The map must contain the key: a missing entry leaves
		// requete null, and the first replaceAll then throws NullPointerException.
		String identifiantTB = new StringBuilder().append(tb.getTypetableau())
		  .append(tb.getRepartition())
		  .toString();
		// recupérer la requete si elle existe
		String requete = RequeteTableauBordCste.requetes.get(identifiantTB);
		
		requete = requete.replaceAll("#PERIODE#", tb.getPeriodeObject().getConditionPostgreSql());
		// A source of -1 means no filter. Otherwise a source of 2 yields "sourceacq=2 and" ahead
		// of the rest of the where clause.
		if(tb.getSourceacq().intValue() != -1)
			requete = requete.replaceAll("#SOURCEACQ#",new StringBuilder("sourceacq=").append(tb.getSourceacq()).append(" and").toString());
		else
			requete = requete.replaceAll("#SOURCEACQ#","");
		
		// contruire la condition atelier
		if((tb.getIdatelier() != null) && (tb.getIdatelier() != 0)){
			Atelier at = serviceA.getAtelierParId(tb.getIdatelier());
			if(at != null)
				requete = requete.replaceAll("#ATELIER#", at.construitConditionSQLAtelier());
			else
				requete = requete.replaceAll("#ATELIER#", "");
		}else{
			requete = requete.replaceAll("#ATELIER#", "");
		}
		// A level prefixed "domaine:" is a domain: the prefix is stripped and the ticket service
		// receives true. Plain levels are passed with false.
		String conditionNiv = "";
		// le niveau peut etre un niv réel ou un domaine
		if(tb.getIdniv().startsWith("domaine:"))
			conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv().replaceAll("domaine:",""),true);
		else
			conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv(),false);
		requete = requete.replaceAll("#NIV#", conditionNiv);
		if((tb.getIdniv() != null) && !"racine".equals(tb.getIdniv()) && !"".equals(tb.getIdniv()))
			requete = requete.replaceAll("#NIV#",conditionNiv);
		else
			requete = requete.replaceAll("#NIV#","");
			
	
		String idNiv = tb.getIdniv();
		if(idNiv.startsWith("domaine:"))
			idNiv = null;
		
		// Each standard extension of the level is excluded from the results through
		// #STANDART_DIFF#.
		List<Abonnes> standartParNiveau = serviceAbonnes.getStandartParNiveau(tb.getIdniv());
		requete = requete.replaceAll("#STANDART_DIFF#", getConditionsStandardDiff(standartParNiveau));
		return requete;
	}
	
	public void initBirtParameters(IRunAndRenderTask task){
		task.setParameterValue("customLabel", tb.getCustomlabel());
		task.setParameterValue("titre",tb.getLibelle());
		task.setParameterDisplayText("titre",tb.getLibelle());
		task.setParameterValue("AxeY","comm");
		task.setParameterValue("requete",getRequete());
		task.setParameterValue("niveau", TableauDeBordGenerator.getLibelleNiveau(serviceNiveaux, tb.getIdniv()));
	}
	
	/**
	 * Appends one inequality per subscriber, e.g. extensions 100 and 101 give " AND
	 * Ticket.Pappele<>'100' AND Ticket.Pappele<>'101'". A null or empty list gives an empty
	 * string.
	 */
	private String getConditionsStandardDiff(List<Abonnes> listeStd){
		String condition="";
		if(listeStd != null){
			for(Abonnes abonnes : listeStd){
				// les quotes du poste sont doublées pour rester dans le littéral SQL
				condition = new StringBuilder(condition).append(" AND Ticket.Pappele<>'")
				.append(String.valueOf(abonnes.getPoste()).replace("'", "''")).append("'").toString();
			}
			return condition;
		}
		return condition;
	}

	/**
	 * Uses the same typetableau+repartition key as construitRequete, so the design and the query
	 * stay paired. An unknown key returns null.
	 */
	public String getRptDesign() {
		
		String identifiantTB = new StringBuilder().append(tb.getTypetableau())
										  .append(tb.getRepartition())
										  .toString();
		
		String rptDesgin = RptDesginTBCstes.rptDesign.get(identifiantTB);
		return rptDesgin;
	}

	public void genereCSV(OutputStream os, Locale locale) {
		
	}

	public boolean isRptDesign() {
		
		return true;
	}

	public void construitPDF(OutputStream os, PdfPageEventHelper headerFooter, Locale locale) {
		
	}

	public boolean isMap() {
		return false;
	}

}
