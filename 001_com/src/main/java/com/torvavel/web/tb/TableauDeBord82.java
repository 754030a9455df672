/*
 * Builds a per-destination query that sums seven cost columns, cout0 to cout6, each scaled by a
 * coefficient and optionally limited to one plage, and passes it to a BIRT task. The same task
 * also gets one label per operator numbered 0 to 6 and a level label that carries the simulation's
 * recalculation period. getRequete rewrites the requete field in place. Once a placeholder is
 * replaced it is gone, so a later call keeps the values from the first call. initBirtParameters
 * calls getRequete, then reads the operator, plage, level and Pargen services.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Pargen;
import com.torvavel.vtp.metier.Parplage;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.service.IPargenService;
import com.torvavel.vtp.metier.service.IParplageService;
import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.vtp.metier.util.DateFormater;
import com.torvavel.web.jsf.util.TorvavelStringUtil;
import com.torvavel.web.jsf.util.TableauDeBordGenerator;
import com.itextpdf.text.pdf.PdfPageEventHelper;

import java.io.OutputStream;
import java.text.DateFormat;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

/**
 * Classe qui sait calculer les statistiques du tableau de 
 * bord 82 (simulation des coûts par opérateur).
 * 
 *
 */
public class TableauDeBord82 implements ITableauDeBordData {
	/** Champ pour le remplacement du WHERE pour la condition sur le champ plage. */
	private static final String BLOC_PARPLAGE ="#PARPLAGE#";
	
	/** Champ coön pour le calul du coût multiplié (champs cout). */
	private static final String COEFF_MULTI = "#COEFF#";

	/** Requete SQL, dont les champs sont remplacés lors de la construction. */
	private String requete="select destination, " +
			"sum(cout0)*#COEFF# as cout0, " +
			"sum(cout1)*#COEFF# as cout1, " +
			"sum(cout2)*#COEFF# as cout2, " +
			"sum(cout3)*#COEFF# as cout3, " +
			"sum(cout4)*#COEFF# as cout4, " +
			"sum(cout5)*#COEFF# as cout5, " +
			"sum(cout6)*#COEFF# as cout6 " +
			"from vtp_stats.abonnes " +
			"inner join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) " +
			"where #NIV##PARPLAGE# and es=0 and conversation<>0 and apurger<>1 and #PERIODE##ATELIER# group by destination order by destination asc";

	
	/** Bean du tableau de bord. */
	private Ateliertb tb;
	
	/** ServiceAtelier. */
	private IAtelierService serviceA;

	/** Service IOperateursService. */
	private IOperateursService serviceOp;
	
	/** Service NiveauxService. */
	private INiveauxService serviceNiveaux;
	
	/** Service TicketService. */
	private ITicketService serviceTicket;
	
	/** Service Parplage. */
	private IParplageService serviceParplage;
	
	/** Service Pargen. */
	private IPargenService servicePargen;


	/**
	 * Constructeur.
	 * @param tb tableau de bord.
	 * @param serviceA serviceAtelier.
	 * @param serviceOp service Opérateurs.
	 * @param serviceNiveaux service des niveaux.
	 * @param serviceTicket service Ticket.
	 * @param serviceParplage service parplage.
	 * @param servicePargen service pargen.
	 */
	public TableauDeBord82(Ateliertb tb, IAtelierService serviceA, IOperateursService serviceOp, INiveauxService serviceNiveaux, ITicketService serviceTicket, IParplageService serviceParplage, IPargenService servicePargen) {
		this.tb=tb;
		this.serviceA=serviceA;
		this.serviceOp=serviceOp;
		this.serviceNiveaux=serviceNiveaux;
		this.serviceTicket=serviceTicket;
		this.serviceParplage=serviceParplage;
		this.servicePargen=servicePargen;
	}
	
	
	/**
	 * Unlike a cached build, the replacements run on every call, but they act on the already
	 * rewritten field, so the services are queried again with no change to the text.
	 */
	@Override
	public String getRequete() {
		// période
		requete = requete.replaceAll("#PERIODE#",tb.getPeriodeObject().getConditionPostgreSql());
		// A null or 0 atelier id, or one the service cannot find, removes the atelier filter. Its
		// condition follows the period text with no separator.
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
		
		// A "domaine:" prefix is stripped and flagged true; "domaine:7" becomes "7" with true.
		if (tb.getIdniv().startsWith("domaine:")) {
			conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv().replaceAll("domaine:",""), true);
		} else {
			conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv(),false);
		}
		
		requete = requete.replaceAll("#NIV#",conditionNiv);
		
		// Here joker1 is a plage id, and null or -1 means all plages. Since the template reads
		// "#NIV##PARPLAGE# and es=0", plage 4 gives "... and plage=4  and es=0".
		if (tb.getJoker1()!=null && tb.getJoker1().intValue()!=-1) {
			requete = requete.replaceAll(BLOC_PARPLAGE," and plage="+tb.getJoker1()+" ");
		} else {
			requete = requete.replaceAll(BLOC_PARPLAGE," ");
		}

		
		// A positive coefficient multiplies all seven sums; otherwise 1 keeps them unscaled.
		if (tb.getCoeffmultiplicateur()>0) {
			// Modification de la requÊte si l'utilisateur a prÊcisÊ un coeff.
			requete = requete.replaceAll(COEFF_MULTI,""+tb.getCoeffmultiplicateur());
		} else {
			// sinon, on remplace le coêff par 1.
			requete = requete.replaceAll(COEFF_MULTI,"1");
		}
		
		
		return requete;
	}


	/** {@inheritDoc}. */
	@Override
	public String getRptDesign() {
		// A single fixed design is used whatever the bean's type or split.
		return "TB82_Simulation.rptdesign";
	}


	/** {@inheritDoc}. */
	@Override
	public void initBirtParameters(IRunAndRenderTask task) {
		task.setParameterValue("customLabel",tb.getCustomlabel());
		task.setParameterValue("titre",tb.getLibelle());
		task.setParameterValue("AxeY","comm");
		task.setParameterValue("requete",getRequete());
		
		// rapatriement des libellés des opérateurs.
		List<Listeop> l=serviceOp.getOperateurs();
		
		// Each operator whose number is 0 to 6 fills libopN as value and display text, matching
		// the coutN columns. Inactive ones get "(NA)" appended, so an inactive label ABC with
		// number 2 gives libop2 "ABC(NA)". Other numbers set nothing, and a later operator with
		// the same number overwrites an earlier one.
		for(Listeop listeop : l) {
			String libelle=listeop.getLibelle();
			if (listeop.getActif()==Listeop.ETAT_INACTIF) {
				libelle=libelle+"(NA)";
			}
			if (listeop.getOperateur()==0) {
				task.setParameterValue("libop0",libelle);
				task.setParameterDisplayText("libop0",libelle);
			}
			
			if (listeop.getOperateur()==1) {
				task.setParameterValue("libop1",libelle);
				task.setParameterDisplayText("libop1",libelle);
			}
	
			if (listeop.getOperateur()==2) {
				task.setParameterValue("libop2",libelle);
				task.setParameterDisplayText("libop2",libelle);
			}
	
			if (listeop.getOperateur()==3) {
				task.setParameterValue("libop3",libelle);
				task.setParameterDisplayText("libop3",libelle);
			}	
	
			if (listeop.getOperateur()==4) {
				task.setParameterValue("libop4",libelle);
				task.setParameterDisplayText("libop4",libelle);
			}
	
			if (listeop.getOperateur()==5) {
				task.setParameterValue("libop5",libelle);
				task.setParameterDisplayText("libop5",libelle);
			}	
			
			if (listeop.getOperateur()==6) {
				task.setParameterValue("libop6",libelle);
				task.setParameterDisplayText("libop6",libelle);
			}				
		}
			
		String niveauDestination=TableauDeBordGenerator.getLibelleNiveau(serviceNiveaux,tb.getIdniv());
		
		// When a plage filter is active, its label is appended after " - ", as in the query's
		// plage condition.
		if (tb.getJoker1()!=null && tb.getJoker1().intValue() !=-1) {
			Parplage p=serviceParplage.getParplage(tb.getJoker1());
			niveauDestination=niveauDestination + " - "+ p.getLibelle();
		}
		ResourceBundle msg=ResourceBundle.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel");

		
		// The simulation period comes from the first Pargen's recalculation start and end dates.
		// Both are formatted as short dates with a four-digit year in the JVM default locale and
		// inserted into the WARNING_PERIODE_SIMULATION message.
		Pargen pargen=servicePargen.getFirstPargen();
		DateFormat df=DateFormater.getSimpleDateFormatShortYYYY(Locale.getDefault());
		String periodeSimu=TorvavelStringUtil.getMessageParametre(msg.getString("WARNING_PERIODE_SIMULATION"),  new Object[]{
				df.format(pargen.getDatedebrecalcul()) , df.format(pargen.getDatefinrecalcul())});
		// The value includes the period warning, while the display text shows only the level and
		// plage.
		task.setParameterValue("niveau",niveauDestination+" - "+periodeSimu);	
		task.setParameterDisplayText("niveau",niveauDestination);
	}


	/** {@inheritDoc}. */
	@Override
	public void genereCSV(OutputStream os, Locale locale) {
		
	}


	/**
	 * getRptDesign supplies the design that produces this output.
	 */
	@Override
	public boolean isRptDesign() {
		// On doit utiliser, pour produire les stats, un fichier rptdesign.
		return true;
	}

	@Override
	public void construitPDF(OutputStream os, PdfPageEventHelper headerFooter, Locale locale) {
		
	}


	@Override
	public boolean isMap() {
		// No map is drawn for this dashboard.
		return false;
	}

}
