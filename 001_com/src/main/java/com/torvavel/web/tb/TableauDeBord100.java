/*
 * Produces the parameters for a BIRT report of voice-quality averages: an hourly MOS curve,
 * overall averages of MOS, transit, jitter, loss and signal, and MOS per flux and per es. Four SQL
 * templates held in mutable fields are rewritten in place by construitRequetes. The rewrite runs
 * through the analysis service, then the period condition, then the column expressions from the
 * Profilqos profile chosen by joker2. initBirtParameters runs that rewrite and then hands the
 * queries, the profile thresholds and the labels to the render task. getRequete therefore returns
 * raw templates before that call and filled SQL after it.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.Parsip;
import com.torvavel.vtp.metier.Sourceacq;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IAnalysesipService;
import com.torvavel.vtp.metier.service.IParsipService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Profilqos;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.stats.service.IProfilqosService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfPageEventHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

/**
 * Tableau de bord 100 Courbes MOS par heure
 */
public class TableauDeBord100  implements ITableauDeBordData
{
	/**
	 * Placeholder tokens inside the query templates, swapped in construitRequetes for the column
	 * expressions that the profile defines for each metric.
	 */
	public static final String MOS = "#MOS#" ;
	public static final String TRANSIT = "#TRANSIT#" ;
	public static final String GIGUE = "#GIGUE#" ;
	public static final String PERTE = "#PERTE#" ;
	public static final String SIGNAL = "#SIGNAL#" ;
	/**
	 * MOS moyen par heure
	 */
	private String requete1 = "SELECT CAST(to_char(heure, 'HH24') AS INT) AS TH, AVG ("+MOS+") AS MOS FROM  #CLAUSE_FROM_SIP#  WHERE #PERIODE#"+
								"#ANALYSE_SIP# "+
								"group by TH order by TH asc LIMIT 24" ; 
	/**
	 * Requête 2 : moyennes globales
	 */
	private String requete2 = "SELECT AVG ("+MOS+") AS MOS, AVG ("+TRANSIT+") AS TRANSIT, AVG ("+GIGUE+") AS GIGUE, AVG ("+PERTE+") AS PERTE, AVG ("+SIGNAL+") AS SIGNAL FROM"+
								"  #CLAUSE_FROM_SIP#  WHERE #PERIODE#"+
								"#ANALYSE_SIP#" ;
	/**
	 * MOS moyen par flux
	 */
	private String requete3 = "SELECT flux AS FLUX, AVG ("+MOS+") AS MOS FROM  #CLAUSE_FROM_SIP# WHERE #PERIODE#"+
								"#ANALYSE_SIP# "+
								"group by flux order by flux asc" ; 

	/**
	 * MOS moyen par es
	 */
	private String requete4 = "SELECT es AS ES, AVG ("+MOS+") AS MOS FROM  #CLAUSE_FROM_SIP# WHERE #PERIODE#"+
								"#ANALYSE_SIP# "+
								"group by es order by es asc" ; 

	
	
	/**
	 * Dashboard settings that supply the source id, joker1 (parsip id), joker2 (profile id), the
	 * period, the analysis id and the labels.
	 */
	private Ateliertb tb ;
	
	/** Service tickets */
	private  ITicketService serviceTicket ;
	
	/** Service pofil qos */
	private IProfilqosService serviceProfil ;
	
	/** Service sources d'acquisition */
	private ISourceacqService serviceSource ;
	
	
	/** Service parsip */
	private IParsipService serviceParsip ;
	
	/** Service analyse sip */
	private IAnalysesipService serviceAnalysesip ;
	
	/** Service niveaux */
	private INiveauxService serviceNiveaux ;
	
	/**
	 * Locale used by initBirtParameters to load the message bundle; the PDF and CSV methods take
	 * their own locale argument instead.
	 */
	private Locale locale ;
	
	/**
	 * Constructeur
	 */
	public TableauDeBord100(final Ateliertb tb, 
							final  ITicketService serviceTicket,
							final IProfilqosService servicePorfil , 
							final ISourceacqService serviceSource,
							final IParsipService serviceParsip ,
							final IAnalysesipService serviceAnalysesip,
							final INiveauxService serviceNiveaux,
							final Locale locale)
	{
		
		this.tb = tb ;
		this.serviceTicket = serviceTicket ;
		this.serviceProfil = servicePorfil ;
		this.serviceSource = serviceSource ;
		this.serviceParsip = serviceParsip ;
		this.serviceNiveaux = serviceNiveaux;
		this.serviceAnalysesip = serviceAnalysesip ;
		this.locale = locale ;
	}
	
	/**
	 * Left empty because output goes through the BIRT design (isRptDesign returns true).
	 */
	@Override
	public void construitPDF(OutputStream os, PdfPageEventHelper headerFooter, Locale locale) throws SQLException,
	DocumentException, IOException, TorvavelException
	{
	
		// rien

	}
	

	@Override
	public void genereCSV(OutputStream os, Locale locale) throws Exception
	{
		// rien
	}

	/**
	 * Remplace #SOURCEACQ# par la contrainte sur la source et le parsip
	 * @param requete
	 * @return
	 */
	private String replaceContrainteSource(final String requete)
	{
		// With source 5 and joker1 12 this yields " sourceacqtic=5 and idparsip = 12"; with joker1
		// null or -1 only " sourceacqtic=5".
		String condition = " sourceacqtic="+tb.getSourceacq() ;
		if (tb.getJoker1() != null && tb.getJoker1() != -1)
		{
			condition = condition+ " and idparsip = "+tb.getJoker1() ; 
		}
		// replaceAll reads its replacement with '$' and '\' as special, so the condition text must
		// not contain them unescaped.
		return requete.replaceAll("#SOURCEACQ#", condition) ;
	}
	
	
	/**
	 * Construction des requêtes	 
	 */
	public void construitRequetes()
	{
		// Queries 1 and 2 go through gestionRequete with the flag true, and queries 3 and 4 with
		// false. Results are read back by position, so the service must return them in the same
		// order and with at least two entries.
		List<String> requetes = new ArrayList<String>() ; 
		requetes.add(this.requete1) ;
		requetes.add(this.requete2) ;
		List<String> reqs = serviceAnalysesip.gestionRequete(requetes, this.tb.getIdanalysesip(), true);
		this.requete1 = reqs.get(0) ;
		this.requete2 = reqs.get(1) ;
		requetes = new ArrayList<String>() ;
		requetes.add(this.requete3) ;
		requetes.add(this.requete4) ;
		reqs = serviceAnalysesip.gestionRequete(requetes, this.tb.getIdanalysesip(), false);
		this.requete3 = reqs.get(0) ;
		this.requete4 = reqs.get(1) ;
	
		// On cale la période
		this.requete1 = this.requete1.replaceAll("#PERIODE#", this.tb.getPeriodeObject().getConditionPostgreSql());
		this.requete2 = this.requete2.replaceAll("#PERIODE#", this.tb.getPeriodeObject().getConditionPostgreSql());
		
		this.requete3 = this.requete3.replaceAll("#PERIODE#", this.tb.getPeriodeObject().getConditionPostgreSql());
		this.requete4 = this.requete4.replaceAll("#PERIODE#", this.tb.getPeriodeObject().getConditionPostgreSql());
		
		

		// Cal du MOS
		Profilqos profil = this.serviceProfil.getProfilqosParId(this.tb.getJoker2()) ;
		// The profile's MOS definition, passed through filtreClauseSelect, becomes the expression
		// averaged by AVG; requete2 also takes the transit, loss, jitter and signal expressions.
		this.requete1 = this.requete1.replaceAll("#MOS#", Profilqos.filtreClauseSelect(profil.getDefmos()));
		this.requete2 = this.requete2.replaceAll("#MOS#", Profilqos.filtreClauseSelect(profil.getDefmos()));
		this.requete2 = this.requete2.replaceAll("#TRANSIT#", Profilqos.filtreClauseSelect(profil.getDeftransit()));
		this.requete2 = this.requete2.replaceAll("#PERTE#", Profilqos.filtreClauseSelect(profil.getDefperte()));
		this.requete2 = this.requete2.replaceAll("#GIGUE#", Profilqos.filtreClauseSelect(profil.getDefgigue()));
		this.requete2 = this.requete2.replaceAll("#SIGNAL#", Profilqos.filtreClauseSelect(profil.getDefsignal()));
		this.requete3 = this.requete3.replaceAll("#MOS#", Profilqos.filtreClauseSelect(profil.getDefmos()));
		this.requete3 = this.requete3.replaceAll("#TRANSIT#", Profilqos.filtreClauseSelect(profil.getDeftransit()));
		this.requete3 = this.requete3.replaceAll("#PERTE#", Profilqos.filtreClauseSelect(profil.getDefperte()));
		this.requete3 = this.requete3.replaceAll("#GIGUE#", Profilqos.filtreClauseSelect(profil.getDefgigue()));
		this.requete3 = this.requete3.replaceAll("#SIGNAL#", Profilqos.filtreClauseSelect(profil.getDefsignal()));
		
		this.requete4 = this.requete4.replaceAll("#MOS#", Profilqos.filtreClauseSelect(profil.getDefmos()));
		this.requete4 = this.requete4.replaceAll("#TRANSIT#", Profilqos.filtreClauseSelect(profil.getDeftransit()));
		this.requete4 = this.requete4.replaceAll("#PERTE#", Profilqos.filtreClauseSelect(profil.getDefperte()));
		this.requete4 = this.requete4.replaceAll("#GIGUE#", Profilqos.filtreClauseSelect(profil.getDefgigue()));
		this.requete4 = this.requete4.replaceAll("#SIGNAL#", Profilqos.filtreClauseSelect(profil.getDefsignal()));
		
	
	}
	
	@Override
	public String getRequete()
	{
		// Joined with "||" as separators, e.g. "q1||q2||q3".
		return this.requete1+ "||"+this.requete2 +"||"+ requete3;
	}
	
	@Override
	public String getRptDesign()
	{
		// Design file that the BIRT task renders with the parameters set in initBirtParameters.
		return "TB100_SIP_TH.rptdesign";
	}

	
	/**
	 * construitRequetes must run before the query parameters are set, or BIRT would get templates
	 * still holding placeholders. The parameter names are shifted by one: "requete" gets requete1
	 * and "requete1" gets requete2, up to "requete3", which gets requete4.
	 */
	@Override
	public void initBirtParameters(IRunAndRenderTask task)
	{
		
		/** Label personnalisé */
		task.setParameterValue("customLabel", this.tb.getCustomlabel()) ;
		/** Constrution des requetes */
		this.construitRequetes() ;
		// Fetched again with the same joker2 id to read the thresholds that go to the report.
		Profilqos profil = this.serviceProfil.getProfilqosParId(this.tb.getJoker2()) ;
		
		
		
		/** Le titre du rapport */
		task.setParameterValue("titre", this.tb.getLibelle());
		task.setParameterDisplayText("titre", this.tb.getLibelle());

		// affectation des requetes
		// Graphe avec le MOS
		task.setParameterValue("requete", this.requete1);


		// 1er Graphique
		task.setParameterValue("requete1", this.requete2) ;
		
		// 2e Graphique
		task.setParameterValue("requete2", this.requete3) ;
		
		// 3e Graphique
		task.setParameterValue("requete3", this.requete4) ;
		
		
		// seuils du mos
		task.setParameterValue("mos1", Double.valueOf(profil.getMos1()));
		// MOS, loss and signal thresholds are boxed as Double; the transit and jitter thresholds
		// are passed as the profile returns them.
		task.setParameterValue("mos2", Double.valueOf(profil.getMos2()));
		task.setParameterValue("mos3", Double.valueOf(profil.getMos3()));
		task.setParameterValue("mos4", Double.valueOf(profil.getMos4()));
		
		// seuils transit, gigue, perte et signal
		task.setParameterValue("transit1", profil.getTransit1()) ;
		task.setParameterValue("transit2", profil.getTransit2()) ;
		task.setParameterValue("transit3", profil.getTransit3());
		task.setParameterValue("transit4", profil.getTransit4()) ;
		
		task.setParameterValue("gigue1", profil.getGigue1()) ;
		task.setParameterValue("gigue2", profil.getGigue2()) ;
		task.setParameterValue("gigue3", profil.getGigue3());
		task.setParameterValue("gigue4", profil.getGigue4()) ;
		
		task.setParameterValue("perte1", Double.valueOf(profil.getPerte1())) ;
		task.setParameterValue("perte2", Double.valueOf(profil.getPerte2())) ;
		task.setParameterValue("perte3", Double.valueOf(profil.getPerte3()));
		task.setParameterValue("perte4", Double.valueOf(profil.getPerte4())) ;
		
		task.setParameterValue("signal1", Double.valueOf(profil.getSignal1())) ;
		task.setParameterValue("signal2", Double.valueOf(profil.getSignal2())) ;
		task.setParameterValue("signal3", Double.valueOf(profil.getSignal3()));
		task.setParameterValue("signal4", Double.valueOf(profil.getSignal4())) ;
		
		
		task.setParameterValue("rfactor", profil.getRfactor()) ;
		// The display text is the plain string form of the same rfactor value.
		task.setParameterDisplayText("rfactor", ""+profil.getRfactor()) ;
			
		// Libellé du niveau d'analyse
		ResourceBundle msg = ResourceBundle.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel", 
				locale);

		// The bundle is looked up for the stored locale; ResourceBundle.getBundle throws
		// MissingResourceException if none is found.
		String libelleAnalysesip = this.serviceAnalysesip.getLibelleAnalysesip(this.tb.getIdanalysesip(), msg, serviceNiveaux) ; 
		task.setParameterValue("niveau", libelleAnalysesip);
		task.setParameterDisplayText("niveau", libelleAnalysesip);
	
	}



	@Override
	public boolean isRptDesign()
	{
		return true;
	}
	
	

	/**
	 * A partir de l'identifiant de la source et du parsip constuit, on reccupere le libelle
	 * @return source-libelle/parsip-libelle
	 */
	private String getLibelleSourceParsip()
	{
		Integer idSource = this.tb.getSourceacq() ;
		String titre = "" ;
		// With no source id the title stays empty and the parsip is not looked up.
		if (idSource != null)
		{
			Sourceacq s = this.serviceSource.getSourceacqParId(idSource) ;
			if (s != null)
			{
				// For a source labelled "Site" with code "A" this gives "Site-A".
				titre = s.getLibelle() +"-"+s.getSourceacq() ;
			}
			Integer idParsip = this.tb.getJoker1() ;
			// Any non-null joker1, including -1, is looked up here. If the source was not found,
			// the result starts with "/", for example "/P".
			if (idParsip != null)
			{
				Parsip p = this.serviceParsip.getParsipParId(idParsip) ;
				if(p != null)
				{
					titre = titre +"/"+ p.getLibelle() ;
				}
			}
			
		}
		return titre ;
	}


	@Override
	public boolean isMap()
	{
		// No map is produced for this dashboard.
		return false;
	}
	
}
