/*
 * Builds the SQL for a dashboard that ranks the operator's calls by zone or by destination, then
 * feeds it with title, operator and level labels to a BIRT run-and-render task. One of two
 * templates is picked, and each #...# placeholder is replaced with a condition taken from the
 * Ateliertb bean or from the ticket and atelier services. The result is cached in requete, so
 * getRequete builds it only on its first call. initBirtParameters goes through getRequete.
 * getRptDesign picks the report design from the bean's type and split.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.service.IAbonnesService;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.web.jsf.util.RptDesginTBCstes;
import com.torvavel.web.jsf.util.TableauDeBordGenerator;
import com.itextpdf.text.pdf.PdfPageEventHelper;

import java.io.OutputStream;
import java.util.Locale;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

/** 
 * Classe qui permet de gérer l'obtention de la requête 
 * ainsi que de son rendu sous forme de fichier BIRT.
 *
 */
public class TableauDeBord81  implements ITableauDeBordData {
	/** Champ Value pour l'identifiant de l'opérateur. */
	private static final String VALUE_OPERATEUR = "#OPERATEUR#";

	/** Champ coön pour le calul du coût multiplié (champ CTOT de la requÊte SQL). */
	private static final String COEFF_MULTI = "#COEFF#";
	
	/** 
	 * Requête de répartition par zone (plage).
	 */
	private static final String REQUETE_PAR_ZONE = "SELECT libelle as ZONE, " +
		"S2.CTOT*#COEFF# AS CTOT, S2.REP, S2.DAVG, S2.DTOT, " +
		"CAST((S2.CTOT*#COEFF#)/S2.REP as decimal(10,2)) as CAPP, " +
		"CAST(((S2.CTOT*#COEFF#)/S2.DTOT)*60 as decimal(10,2)) as CMIN, " +
		"CAST((CAST(S2.REP as float)/S1.PTOTAL*100)as decimal(10,2)) as PTOTAL " +
		"from vtp_stats.abonnes " +
		"inner join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) " +
		"inner join vtp_config.parplage on (parplage.plage=ticket.plage), " +
		"(SELECT COUNT(*) AS PTOTAL from vtp_stats.abonnes " +
		"inner join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) " +
		"where #NIV# and es=0 and #SOURCEACQ# apurger<>1 and operateur=#OPERATEUR# and cout<>0 " +
		"and conversation<>0 and #PERIODE##ATELIER#) as S1, " +
		"(SELECT Plage as ZONE, COUNT(*) AS REP, AVG(conversation) AS DAVG, SUM(conversation) AS DTOT, " +
		"SUM(cout*1) AS CTOT from vtp_stats.abonnes " +
		"inner join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) " +
		"where #NIV# and es=0 and #SOURCEACQ# apurger<>1 and operateur=#OPERATEUR# and cout<>0 and " +
		"conversation<>0 and #PERIODE##ATELIER# GROUP BY Plage ORDER BY CTOT DESC LIMIT 50) as S2 " +
		"WHERE #NIV# and es=0 and #SOURCEACQ# apurger<>1 and operateur=#OPERATEUR# and cout<>0 and " +
		"conversation<>0 and #PERIODE# AND ticket.plage = S2.ZONE " +
		"#ATELIER# " +
		"GROUP BY libelle, S2.CTOT, S2.REP, S2.DAVG, S2.DTOT, S1.PTOTAL ORDER BY CTOT DESC";

	/** 
	 * Requête de répartition par destination.
	 */
	private static final String REQUETE_PAR_DESTINATION = "SELECT destination as DEST, " +
		"S2.CTOT*#COEFF# AS CTOT, S2.REP, S2.DAVG, S2.DTOT, " +
		"CAST((S2.CTOT*#COEFF#)/S2.REP as decimal(10,2)) as CAPP, " +
		"CAST(((S2.CTOT*#COEFF#)/S2.DTOT)*60 as decimal(10,2)) as CMIN, " +
		"CAST((CAST(S2.REP as float)/S1.PTOTAL*100)as decimal(10,2)) as PTOTAL " +
		"from vtp_stats.abonnes " +
		"inner join vtp_stats.ticket on (abonnes.idcle=ticket.idcle), (SELECT COUNT(*) AS PTOTAL " +
		"from vtp_stats.abonnes " +
		"inner join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) " +
		"where #NIV# and es=0 and #SOURCEACQ# apurger<>1 and operateur=#OPERATEUR# and cout<>0 " +
		"and conversation<>0 and #PERIODE##ATELIER#) as S1, " +
		"(SELECT Destination as DEST, COUNT(*) AS REP, AVG(conversation) AS DAVG, SUM(conversation) AS DTOT, " +
		"SUM(cout*1) AS CTOT from vtp_stats.abonnes " +
		"inner join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) " +
		"where #NIV# and es=0 and #SOURCEACQ# apurger<>1 and operateur=#OPERATEUR# and cout<>0 " +
		"and conversation<>0 and #PERIODE##ATELIER# GROUP BY destination ORDER BY CTOT DESC LIMIT 50) as S2 " +
		"WHERE #NIV# and es=0 and #SOURCEACQ# apurger<>1 and operateur=#OPERATEUR# and cout<>0 " +
		"and #PERIODE# AND destination = S2.DEST #ATELIER# GROUP BY destination, S2.CTOT, " +
		"S2.REP, S2.DAVG, S2.DTOT, S1.PTOTAL ORDER BY CTOT DESC";

	/** Bean Atelier TB. */
	private Ateliertb tb;

	/** Requête. */
	private String requete;
	
	
	/** Service TicketService. */
	private ITicketService serviceTicket;
	
	/** Service NiveauxService. */
	private INiveauxService serviceNiveaux;

	/** Service IAbonnesService. */
	private IAbonnesService serviceAbonnes;
	
	/** ServiceAtelier. */
	private IAtelierService serviceA;
	
	/** Service IOperateursService. */
	private IOperateursService serviceOp;

	/**
	 * Constructeur.
	 * @param tb tb.
	 * @param serviceTicket service ticket.
	 * @param serviceNiveau service des niveaux.
	 * @param abonnesService service des abonnes.
	 * @param serviceA service atelier.
	 * @param serviceOp service des Opérateurs.
	 */
	public TableauDeBord81(Ateliertb tb, ITicketService serviceTicket, INiveauxService serviceNiveau, IAbonnesService abonnesService, IAtelierService serviceA, IOperateursService serviceOp) {
		this.tb=tb;
		this.serviceTicket=serviceTicket;
		this.serviceNiveaux=serviceNiveau;
		this.serviceAbonnes=abonnesService;
		this.serviceA=serviceA;
		this.serviceOp=serviceOp;
	}
	

	/**
	 * Lazily built: once requete is set, later calls return the cached text even if the bean has
	 * changed since.
	 */
	@Override
	public String getRequete() {
		if (requete==null) {
			requete=construitRequete();
		}
		return requete;
	}
	
	/**
	 * Construit la requête en fonction du type 
	 * (par zone ou destination).
	 * @return la requête.
	 */
	private String construitRequete() {
		// A split value of 9 selects the zone template and any other value selects destination. In
		// both, S1 counts all matching tickets, S2 keeps the 50 groups with the largest summed
		// cost, and the outer query derives the ratios. For example, with CTOT 40, coefficient 2,
		// REP 25, DTOT 600 and PTOTAL 200: CAPP = 80/25 = 3.20, CMIN = 80/600*60 = 8.00, PTOTAL =
		// 25/200*100 = 12.50.
		if (tb.getRepartition()==9) {
			// par zone
			requete = REQUETE_PAR_ZONE;
		} else {
			// par destination
			requete = REQUETE_PAR_DESTINATION;
		}
		// période
		requete = requete.replaceAll("#PERIODE#",tb.getPeriodeObject().getConditionPostgreSql());
		// source visualisée
		if (tb.getSourceacq()!=-1) {
			// -1 means every source. Otherwise the text carries its own trailing "and" because the
			// placeholder sits right before "apurger<>1"; source 3 gives "es=0 and sourceacq=3 and
			// apurger<>1". replaceAll reads the pattern as a regex and treats $ and \ in the
			// replacement as special.
			requete = requete.replaceAll("#SOURCEACQ#","sourceacq="+tb.getSourceacq()+" and");	
		} else {
			requete = requete.replaceAll("#SOURCEACQ#","");
		}	
		// joker1 holds the operator id written into every operateur= clause of the three
		// sub-selects.
		if (tb.getJoker1()!=null) {
			requete = requete.replaceAll(VALUE_OPERATEUR,tb.getJoker1().toString());
		}
		
		// A null or 0 atelier id, or an id the service does not find, leaves no atelier filter.
		// The template places the atelier condition directly after the period condition with
		// nothing between them.
		if (tb.getIdatelier()!=null && tb.getIdatelier()!=0) {
			// On a un atelier.
			Atelier at=serviceA.getAtelierParId(tb.getIdatelier());
			if (at!=null) {
				requete = requete.replaceAll("#ATELIER#",at.construitConditionSQLAtelier());
			} else {
				requete = requete.replaceAll("#ATELIER#","");	
			}			
		} else {
			requete = requete.replaceAll("#ATELIER#","");
		}
		
		String conditionNiv ="";
		
		// A "domaine:" prefix is stripped and flagged true for the service; "domaine:12" is passed
		// as "12" with true.
		if (tb.getIdniv().startsWith("domaine:")) {
			conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv().replaceAll("domaine:",""), true);
		} else {
			conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv(),false);
		}
		requete = requete.replaceAll("#NIV#",conditionNiv);
		
		if (tb.getIdniv()==null || tb.getIdniv().equals("racine") || "".equals(tb.getIdniv())) {
			requete = requete.replaceAll("#NIV#","");
		} else {
			requete = requete.replaceAll("#NIV#",conditionNiv);
		}
		
		// A positive coefficient is written as its string form into every #COEFF#, scaling CTOT,
		// CAPP and CMIN; zero or a negative value gives 1, so costs stay as summed.
		if (tb.getCoeffmultiplicateur()>0) {
			// Modification de la requÊte si l'utilisateur a prÊcisÊ un coeff.
			requete = requete.replaceAll(COEFF_MULTI,""+tb.getCoeffmultiplicateur());
		} else {
			// sinon, on remplace le coêff par 1.
			requete = requete.replaceAll(COEFF_MULTI,"1");
		}
		
		
		return requete;
	}

	
	
	/** 
	 * {@inheritDoc}.
	 */
	@Override
	public void initBirtParameters(IRunAndRenderTask task) {
		// The parameter names here must match those declared in the report design.
		task.setParameterValue("customLabel",tb.getCustomlabel());
		// The operator is looked up with the same joker1 id that filters the query.
		Listeop op=serviceOp.getOperateurParId(tb.getJoker1());
		task.setParameterValue("titre",tb.getLibelle());
		task.setParameterValue("AxeY","comm");
		task.setParameterValue("requete",getRequete());
		// The operator label is used both as the parameter value and as its display text.
		task.setParameterValue("operateur",op.getLibelle());
		task.setParameterDisplayText("operateur",op.getLibelle());
		// The level label is resolved from the raw idniv, including any "domaine:" prefix.
		task.setParameterValue("niveau",TableauDeBordGenerator.getLibelleNiveau(serviceNiveaux,tb.getIdniv()));
	}
	
	

	@Override
	public String getRptDesign() {
		// Concatenated as strings, so type 8 with split 9 gives key "89".
		String identifiantTB=""+tb.getTypetableau()+tb.getRepartition();
		String rptDesgin=RptDesginTBCstes.rptDesign.get(identifiantTB);
		return rptDesgin;
	}


	/** 
	 * {@inheritDoc}.
	 */
	@Override
	public void genereCSV(OutputStream os, Locale locale) {	}

	
	/** 
	 * {@inheritDoc}.
	 */
	@Override
	public boolean isRptDesign() {
		// Output for this dashboard is produced through the report design returned by
		// getRptDesign.
		return true;
	}


	/** 
	 * {@inheritDoc}.
	 */
	@Override
	public void construitPDF(OutputStream os, PdfPageEventHelper headerFooter, Locale locale) {
		
	}


	/** 
	 * {@inheritDoc}.
	 */
	@Override
	public boolean isMap() {
		// Non, pas de map.
		return false;
	}
}
