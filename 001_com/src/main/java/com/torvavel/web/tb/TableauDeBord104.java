/*
 * Builds the SQL query and BIRT parameters for a report that averages MOS, transit, jitter, loss
 * and signal for each minute of the day, drawn with the TB104_SIP_MI design. initBirtParameters is
 * the entry point: it calls construitRequetes, which fills the placeholders of the requete
 * template, then hands the finished text, the profile's rfactor and the level label to the task.
 * The requete field is shared state: it starts as the template and is overwritten with the
 * substituted query, which getRequete then returns.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IAnalysesipService;
import com.torvavel.vtp.metier.stats.Abonnes;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Profilqos;
import com.torvavel.vtp.metier.stats.service.IAbonnesService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.stats.service.IProfilqosService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.web.jsf.util.TableauDeBordGenerator;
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
 * Tableau mos, transit, jitter, packet loss, signal avg par MI
 *
 */
public class TableauDeBord104 implements ITableauDeBordData {

	/**
	 * TH is minutes since midnight, so a call at 14:35 gives 14*60+35 = 875. Grouping and ordering
	 * on it yields one row per minute in time order. The #...# tokens are placeholders filled in
	 * later.
	 */
	private String requete = "select CAST(to_char(heure, 'HH24') AS INT) * 60 + (CAST(to_char(heure, 'MI') AS INT)) AS TH, " +
			"AVG (#MOS#) AS MOS, " +   
			"AVG (#TRANSIT#) AS TRANSIT, " +
			"AVG (#GIGUE#) AS GIGUE, " +
			"AVG (#PERTE#) AS PERTE, " +
			"AVG (#SIGNAL#) AS SIGNAL FROM #CLAUSE_FROM_SIP# where #APURGER##PERIODE##ANALYSE_SIP# group by TH order by TH asc";
	
	private Ateliertb tb;
	
	private INiveauxService serviceNiveaux;
	private IAbonnesService serviceAbonnes;
	private ITicketService serviceTicket;
	private IProfilqosService serviceProfil;
	private IAnalysesipService serviceAnalysesip;
	
	private Locale locale;
	
	
	public TableauDeBord104(Ateliertb tb, INiveauxService service,IAbonnesService abonnesService,ITicketService ticketService,
			IProfilqosService profilService,IAnalysesipService analysesipService,Locale locale){
		this.serviceNiveaux = service;
		this.serviceAbonnes = abonnesService;
		this.serviceTicket  = ticketService;
		this.serviceProfil = profilService;
		
		this.tb = tb;
		this.serviceAnalysesip = analysesipService;
		this.locale = locale;
		
	}

	public void construitPDF(OutputStream os, PdfPageEventHelper headerFooter, Locale locale)
			throws SQLException, DocumentException, IOException,
			TorvavelException 
	{
		
	}

	 public void construitRequetes()
	{
		 List<String> requetes = new ArrayList<String>();
		 
		 requetes.add(requete);
		 
		 // The SIP analysis service receives the template in a one-element list and returns a
		 // rewritten list. Only index 0 is read back, since a single query was sent.
		 List<String> reqs = serviceAnalysesip.gestionRequete(requetes,tb.getIdanalysesip(),true);
		 
		 requete = reqs.get(0);
		
		// construire la période
		requete = requete.replaceAll("#PERIODE#",tb.getPeriodeObject().getConditionPostgreSql());
		
		// construire le profil
		Profilqos profil = serviceProfil.getProfilqosParId(tb.getJoker2());
		
		// Each metric placeholder takes the profile's column definition passed through
		// Profilqos.filtreClauseSelect, so the averages follow the QoS profile selected by
		// getJoker2().
		requete = requete.replaceAll("#MOS#",Profilqos.filtreClauseSelect(profil.getDefmos()));
		requete = requete.replaceAll("#TRANSIT#",Profilqos.filtreClauseSelect(profil.getDeftransit()));
		requete = requete.replaceAll("#PERTE#",Profilqos.filtreClauseSelect(profil.getDefperte()));
		requete = requete.replaceAll("#GIGUE#",Profilqos.filtreClauseSelect(profil.getDefgigue()));
		requete = requete.replaceAll("#SIGNAL#",Profilqos.filtreClauseSelect(profil.getDefsignal()));
	
	}
	
	/**
	 * Returns an SQL prefix that restricts to one subscriber key, e.g. getJoker1() = 5 gives "
	 * abonnes.idcle = 5 AND ". Null, -1 and 0 all give an empty string, so no filter is added.
	 */
	private String getConditionAbonnes(){
		Integer idCle = tb.getJoker1();
		String conditionIdCle = "";
		if((idCle != null) && (idCle != -1) && (idCle != 0))
			conditionIdCle = new StringBuilder(" abonnes.idcle = ").append(idCle).append(" AND ").toString();
		return conditionIdCle;
	}



	public void genereCSV(OutputStream os, Locale locale) throws Exception {
		
	}
	
	public String getRequete() {
		return requete;
	}



	public String getRptDesign() {
		
		return "TB104_SIP_MI.rptdesign";
	}

	/**
	 * construitRequetes must run before the "requete" parameter is set, or the raw template with
	 * its placeholders would be sent. Because it overwrites requete, the template is gone after
	 * the first call. The resource bundle uses the locale stored by the constructor, not a method
	 * argument.
	 */
	public void initBirtParameters(IRunAndRenderTask task) {
		task.setParameterValue("customLabel", tb.getCustomlabel());
		construitRequetes();
		
		task.setParameterValue("titre", tb.getLibelle());
		task.setParameterDisplayText("titre", tb.getLibelle());
		task.setParameterValue("requete", requete);
		
		Profilqos profil = serviceProfil.getProfilqosParId(tb.getJoker2());
		
		task.setParameterValue("rfactor", profil.getRfactor());
		task.setParameterDisplayText("rfactor", profil.getRfactor()+"");
		
		ResourceBundle msg = ResourceBundle.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel", locale);
		task.setParameterValue("niveau",serviceAnalysesip.getLibelleAnalysesip(tb.getIdanalysesip(), msg, serviceNiveaux));
		
		
	}
	
	/**
	 * Starts from the level label. When getJoker1() is non-null and non-zero and a subscriber is
	 * found, it appends name, first name and extension separated by spaces. Unlike
	 * getConditionAbonnes, -1 is not excluded here.
	 */
	private String getTitreNiveauAbonnes(){
		String titre = TableauDeBordGenerator.getLibelleNiveau(serviceNiveaux, tb.getIdniv());
		Integer idCle = tb.getJoker1();
		if((idCle != null) && (idCle != 0)){
			Abonnes a = serviceAbonnes.getAbonnnesParId(idCle);
			if(a!= null)
				titre = new StringBuilder(String.valueOf(titre)).append(" ")
											  .append(a.getNom())
											  .append(" ")
											  .append(a.getPrenom())
											  .append(" ")
											  .append(a.getPoste())
											  .toString();
		}
		return titre;
	}

	public boolean isRptDesign() {
		return true;
	}

	public boolean isMap() {
		return false;
	}

}
