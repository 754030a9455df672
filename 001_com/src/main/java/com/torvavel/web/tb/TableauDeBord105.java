/*
 * Produces the SQL query and BIRT parameters for a report of VoIP quality per codec, drawn with
 * the TB105_SIP_codecs design. getRequete picks one of two templates from getRepartition().
 * construitRequetes passes the chosen template through the SIP analysis service, fills the period
 * and QoS profile placeholders, and stores the result in both fields. initBirtParameters calls
 * construitRequetes first, then sends the query with the profile's four thresholds per metric and
 * its rfactor.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IAnalysesipService;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Profilqos;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.stats.service.IProfilqosService;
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
 * Tableau perfs de la voip par repartition des codecs
 *
 */
public class TableauDeBord105 implements ITableauDeBordData {
	
	private Ateliertb tb;
	private INiveauxService serviceNiveaux;
	private IProfilqosService serviceProfil;
	private IAnalysesipService serviceAnalysesip;
	private Locale locale;
	
	/**
	 * Groups directly on the ticket's pd value. PCT is the number of tickets in each group.
	 */
	private String requete = "select pd AS CODEC, " +
			"AVG (#MOS#) AS MOS, " +   
			"AVG (#TRANSIT#) AS TRANSIT, " +
			"AVG (#GIGUE#) AS GIGUE, " +
			"AVG (#PERTE#) AS PERTE, " +
			"AVG (#SIGNAL#) AS SIGNAL, count(*) as PCT FROM #CLAUSE_FROM_SIP# where #APURGER##PERIODE##ANALYSE_SIP# group by CODEC order by CODEC asc";
	
	/**
	 * Joins vtp_config.codecs on a case-insensitive pd match, so the codec label comes from the
	 * reference table's codec column. The inner join drops tickets whose pd has no match there.
	 */
	private String requeteRef = "select codec AS CODEC, " +
			"AVG (#MOS#) AS MOS, " +   
			"AVG (#TRANSIT#) AS TRANSIT, " +
			"AVG (#GIGUE#) AS GIGUE, " +
			"AVG (#PERTE#) AS PERTE, " +
			"AVG (#SIGNAL#) AS SIGNAL, count(*) as PCT FROM "
			+ " #CLAUSE_FROM_SIP# INNER JOIN vtp_config.codecs" +
			" on (lower(codecs.pd)=lower(ticketsip.pd)) where #APURGER##PERIODE##ANALYSE_SIP# "
			+ "group by CODEC order by CODEC asc";
	
	public TableauDeBord105(Ateliertb tb,INiveauxService serviceNiveaux,IProfilqosService serviceProfil,IAnalysesipService serviceAnalysesip, Locale locale){
		this.tb = tb;
		this.serviceNiveaux = serviceNiveaux;
		this.serviceProfil = serviceProfil;
		this.serviceAnalysesip = serviceAnalysesip;
		this.locale = locale;
	}
	
	public void construitPDF(OutputStream os, PdfPageEventHelper headerFooter, Locale locale)
			throws SQLException, DocumentException, IOException,
			TorvavelException {
		
	}

	public void genereCSV(OutputStream os, Locale locale) throws Exception {
		
	}

	public String getRequete() {
		// A repartition of 1 selects the raw-pd query; null or any other value selects the
		// reference-table query. After construitRequetes both fields hold the same built query, so
		// the choice only matters before that call.
		if((tb.getRepartition() != null) && (tb.getRepartition().intValue() == 1 ))
			return requete;
		else
			return requeteRef;
		
	}
	
	 public void construitRequetes()
	{
		 List<String> requetes = new ArrayList<String>();
		 
		 // Reading the template through getRequete applies the repartition choice. Assigning the
		 // result to requete overwrites the original raw-pd template.
		 requete = getRequete();
		 
		 requetes.add(requete);
		 
		 // Only the first entry of the returned list is kept, matching the single query sent.
		 List<String> reqs = serviceAnalysesip.gestionRequete(requetes,tb.getIdanalysesip(),true);
		 
		 requete = reqs.get(0);
		
		// construire la période
		requete = requete.replaceAll("#PERIODE#",tb.getPeriodeObject().getConditionPostgreSql());
		
		// construire le profil
		Profilqos profil = serviceProfil.getProfilqosParId(tb.getJoker2());
		
		// Each metric placeholder takes the profile's column definition through
		// Profilqos.filtreClauseSelect, with the profile chosen by getJoker2().
		requete = requete.replaceAll("#MOS#",Profilqos.filtreClauseSelect(profil.getDefmos()));
		requete = requete.replaceAll("#TRANSIT#",Profilqos.filtreClauseSelect(profil.getDeftransit()));
		requete = requete.replaceAll("#PERTE#",Profilqos.filtreClauseSelect(profil.getDefperte()));
		requete = requete.replaceAll("#GIGUE#",Profilqos.filtreClauseSelect(profil.getDefgigue()));
		requete = requete.replaceAll("#SIGNAL#",Profilqos.filtreClauseSelect(profil.getDefsignal()));
		
		// Copying into requeteRef makes getRequete return the built query whatever the repartition
		// value.
		requeteRef = requete;
	}

	public String getRptDesign() {

		return "TB105_SIP_codecs.rptdesign";
	}

	/**
	 * construitRequetes must run before "requete" is set. The profile is fetched again with the
	 * same getJoker2() id used to build the query. The mos, perte and signal thresholds are boxed
	 * with Double.valueOf, while transit and gigue go in as their getters return them.
	 */
	public void initBirtParameters(IRunAndRenderTask task) {
		task.setParameterValue("customLabel", tb.getCustomlabel());
		construitRequetes();
		
		task.setParameterValue("titre", tb.getLibelle());
		task.setParameterDisplayText("titre", tb.getLibelle());
		task.setParameterValue("requete", requete);
		
		Profilqos profil = serviceProfil.getProfilqosParId(tb.getJoker2());
		
		task.setParameterValue("mos1", Double.valueOf(profil.getMos1()));
		task.setParameterValue("mos2", Double.valueOf(profil.getMos2()));
		task.setParameterValue("mos3", Double.valueOf(profil.getMos3()));
		task.setParameterValue("mos4", Double.valueOf(profil.getMos4()));
		
		task.setParameterValue("transit1", profil.getTransit1());
		task.setParameterValue("transit2", profil.getTransit2());
		task.setParameterValue("transit3", profil.getTransit3());
		task.setParameterValue("transit4", profil.getTransit4());
		
		task.setParameterValue("gigue1", profil.getGigue1());
		task.setParameterValue("gigue2", profil.getGigue2());
		task.setParameterValue("gigue3", profil.getGigue3());
		task.setParameterValue("gigue4", profil.getGigue4());
		
		task.setParameterValue("perte1", Double.valueOf(profil.getPerte1()));
		task.setParameterValue("perte2", Double.valueOf(profil.getPerte2()));
		task.setParameterValue("perte3", Double.valueOf(profil.getPerte3()));
		task.setParameterValue("perte4", Double.valueOf(profil.getPerte4()));
		
		task.setParameterValue("signal1", Double.valueOf(profil.getSignal1()));
		task.setParameterValue("signal2", Double.valueOf(profil.getSignal2()));
		task.setParameterValue("signal3", Double.valueOf(profil.getSignal3()));
		task.setParameterValue("signal4", Double.valueOf(profil.getSignal4()));
		
		task.setParameterValue("rfactor", profil.getRfactor());
		task.setParameterDisplayText("rfactor", profil.getRfactor()+"");
		
		// The bundle uses the locale stored by the constructor to produce the level label.
		ResourceBundle msg = ResourceBundle.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel", locale);
		task.setParameterValue("niveau",serviceAnalysesip.getLibelleAnalysesip(tb.getIdanalysesip(), msg, serviceNiveaux));
		
	}

	public boolean isRptDesign() {
		return true;
	}

	public boolean isMap() {
		return false;
	}

}
