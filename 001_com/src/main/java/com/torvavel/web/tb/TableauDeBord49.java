/*
 * Feeds a BIRT report of monthly ticket figures per extension over a twelve-month window that ends
 * at the configured period end, for one top-level hierarchy node. getRequete picks one of six SQL
 * templates by the configured model, and buildRequete fills its placeholders; as side effects it
 * loads the hierarchy into the niveau1 field and rewrites the period start on the shared
 * configuration object. initBirtParameters runs that query and walks rows sorted by hierarchy and
 * extension. It builds one flat list that mixes extension rows with level 3, level 2 and overall
 * subtotals, plus a per-month total series and up to ten level 2 series. It then sets these on the
 * task with titles, labels and the threshold caption, so getRequete has to run before any
 * hierarchy lookup, and initBirtParameters calls it first.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.util.Logger;
import com.torvavel.vtp.metier.Periode;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IJdbcService;
import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.Niveau1;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.bean.DataRptDesign;
import com.torvavel.web.jsf.bean.DataRptDesign12Mois;
import com.torvavel.web.jsf.util.TableauDeBordGenerator;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfPageEventHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.regex.Matcher;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

public class TableauDeBord49 implements ITableauDeBordData {

	/**
	 * Month-number placeholder in every M column. buildRequete replaces its occurrences one at a
	 * time from left to right, so the first occurrence gets the window's first month. As a pattern
	 * it cannot match inside #MOIS2#, because a digit follows the S there.
	 */
	private static final String MOIS = "#MOIS#";
	/**
	 * Appears only in the R columns of template 5. It is filled in the same loop step as MOIS, so
	 * Rn counts the tickets of the same month whose ring times Mn sums.
	 */
	private static final String MOIS2 = "#MOIS2#"; 
	/**
	 * Replaced with the first three characters of the configured level id, with single quotes
	 * doubled, inside the quoted idniv1 condition of each template.
	 */
	private static final String IDNIV1 = "#IDNIV1#";
	/**
	 * Replaced with tb.getSeuil1(). Templates 2, 3, 5 and 6 keep tickets whose conversation is
	 * above it, template 4 keeps those at or below it, and template 1 has no such condition.
	 */
	private static final String SEUILCONVERSATION = "#SEUILCONVERSATION#";
	
	//Nombre d'appels par mois( si en période glissante on regarde le nombre d'appels pour ce mois)
	private String requeteDataset1 = "SELECT idniv1, idniv2, idniv3, Poste AS POSTE, " +
								           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M1, "+
								           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M2, "+
								           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M3, "+
								           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M4, "+
								           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M5, "+
								           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M6, "+
								           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M7, "+
								           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M8, "+
								           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M9, "+
								           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M10, "+
								           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M11, "+
								           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M12 "+
								    "from vtp_stats.abonnes inner join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) "+
								    "WHERE idniv1 = '"+IDNIV1+"' and #PERIODE# AND Ticket.ES = 1 AND apurger<>1 AND POSITION('K' in Trafic) <> 0 #ATELIER# "+
								    "GROUP BY idniv1, idniv2, idniv3, Poste "+
								    "ORDER BY idniv1, idniv2, idniv3, Poste";

	//Nombre d'appels utiles ( invité numero du poste ou trafic contient 0) par mois
	private String requeteDataset2 = "SELECT idniv1, idniv2, idniv3, Poste AS POSTE, " +
								           "SUM (CASE WHEN (poste = pobtenu OR POSITION('0' in Trafic) <> 0) AND CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M1, "+
								           "SUM (CASE WHEN (poste = pobtenu OR POSITION('0' in Trafic) <> 0) AND CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M2, "+
								           "SUM (CASE WHEN (poste = pobtenu OR POSITION('0' in Trafic) <> 0) AND CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M3, "+
								           "SUM (CASE WHEN (poste = pobtenu OR POSITION('0' in Trafic) <> 0) AND CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M4, "+
								           "SUM (CASE WHEN (poste = pobtenu OR POSITION('0' in Trafic) <> 0) AND CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M5, "+
								           "SUM (CASE WHEN (poste = pobtenu OR POSITION('0' in Trafic) <> 0) AND CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M6, "+
								           "SUM (CASE WHEN (poste = pobtenu OR POSITION('0' in Trafic) <> 0) AND CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M7, "+
								           "SUM (CASE WHEN (poste = pobtenu OR POSITION('0' in Trafic) <> 0) AND CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M8, "+
								           "SUM (CASE WHEN (poste = pobtenu OR POSITION('0' in Trafic) <> 0) AND CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M9, "+
								           "SUM (CASE WHEN (poste = pobtenu OR POSITION('0' in Trafic) <> 0) AND CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M10, "+
								           "SUM (CASE WHEN (poste = pobtenu OR POSITION('0' in Trafic) <> 0) AND CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M11, "+
								           "SUM (CASE WHEN (poste = pobtenu OR POSITION('0' in Trafic) <> 0) AND CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M12 "+
								    "from vtp_stats.abonnes inner join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) "+
								    "WHERE idniv1 = '"+IDNIV1+"' and #PERIODE# AND Ticket.ES = 1 AND apurger<>1 AND conversation > "+SEUILCONVERSATION+" #ATELIER# "+
									"GROUP BY idniv1, idniv2, idniv3, Poste "+
									"ORDER BY idniv1, idniv2, idniv3, Poste";
	
	//Nombre d'appels non utiles 
	private String requeteDataset3 = "SELECT idniv1, idniv2, idniv3, Poste AS POSTE, " +
								           "SUM (CASE WHEN (poste <> pobtenu AND POSITION('0' in Trafic) = 0) AND CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M1, "+
								           "SUM (CASE WHEN (poste <> pobtenu AND POSITION('0' in Trafic) = 0) AND CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M2, "+
								           "SUM (CASE WHEN (poste <> pobtenu AND POSITION('0' in Trafic) = 0) AND CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M3, "+
								           "SUM (CASE WHEN (poste <> pobtenu AND POSITION('0' in Trafic) = 0) AND CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M4, "+
								           "SUM (CASE WHEN (poste <> pobtenu AND POSITION('0' in Trafic) = 0) AND CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M5, "+
								           "SUM (CASE WHEN (poste <> pobtenu AND POSITION('0' in Trafic) = 0) AND CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M6, "+
								           "SUM (CASE WHEN (poste <> pobtenu AND POSITION('0' in Trafic) = 0) AND CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M7, "+
								           "SUM (CASE WHEN (poste <> pobtenu AND POSITION('0' in Trafic) = 0) AND CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M8, "+
								           "SUM (CASE WHEN (poste <> pobtenu AND POSITION('0' in Trafic) = 0) AND CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M9, "+
								           "SUM (CASE WHEN (poste <> pobtenu AND POSITION('0' in Trafic) = 0) AND CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M10, "+
								           "SUM (CASE WHEN (poste <> pobtenu AND POSITION('0' in Trafic) = 0) AND CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M11, "+
								           "SUM (CASE WHEN (poste <> pobtenu AND POSITION('0' in Trafic) = 0) AND CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M12 "+
								    "from vtp_stats.abonnes inner join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) "+
								    "WHERE idniv1 = '"+IDNIV1+"' and #PERIODE# AND Ticket.ES = 1 AND apurger<>1 AND conversation > "+SEUILCONVERSATION+" #ATELIER# "+
									"GROUP BY idniv1, idniv2, idniv3, Poste "+
									"ORDER BY idniv1, idniv2, idniv3, Poste";
	
	//appels manques
	private String requeteDataset4 = "SELECT idniv1, idniv2, idniv3, Poste AS POSTE, " +
								           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M1, "+
								           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M2, "+
								           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M3, "+
								           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M4, "+
								           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M5, "+
								           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M6, "+
								           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M7, "+
								           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M8, "+
								           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M9, "+
								           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M10, "+
								           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M11, "+
								           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN 1 ELSE 0 END) AS M12 "+
								    "from vtp_stats.abonnes inner join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) "+
								    "WHERE idniv1 = '"+IDNIV1+"' and #PERIODE# AND Ticket.ES = 1 AND apurger<>1 AND conversation <= "+SEUILCONVERSATION+" #ATELIER# "+
									"GROUP BY idniv1, idniv2, idniv3, Poste "+
									"ORDER BY idniv1, idniv2, idniv3, Poste";
					
	//Sonnerie moyenne
	private String requeteDataset5 = "SELECT idniv1, idniv2, idniv3, Poste AS POSTE, " +
		           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN sonnerie ELSE 0 END) AS M1, "+
		           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN sonnerie ELSE 0 END) AS M2, "+
		           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN sonnerie ELSE 0 END) AS M3, "+
		           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN sonnerie ELSE 0 END) AS M4, "+
		           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN sonnerie ELSE 0 END) AS M5, "+
		           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN sonnerie ELSE 0 END) AS M6, "+
		           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN sonnerie ELSE 0 END) AS M7, "+
		           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN sonnerie ELSE 0 END) AS M8, "+
		           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN sonnerie ELSE 0 END) AS M9, "+
		           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN sonnerie ELSE 0 END) AS M10, "+
		           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN sonnerie ELSE 0 END) AS M11, "+
		           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN sonnerie ELSE 0 END) AS M12, "+
		           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS2+" THEN 1 ELSE 0 END) AS R1, "+
		           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS2+" THEN 1 ELSE 0 END) AS R2, "+
		           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS2+" THEN 1 ELSE 0 END) AS R3, "+
		           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS2+" THEN 1 ELSE 0 END) AS R4, "+
		           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS2+" THEN 1 ELSE 0 END) AS R5, "+
		           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS2+" THEN 1 ELSE 0 END) AS R6, "+
		           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS2+" THEN 1 ELSE 0 END) AS R7, "+
		           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS2+" THEN 1 ELSE 0 END) AS R8, "+
		           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS2+" THEN 1 ELSE 0 END) AS R9, "+
		           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS2+" THEN 1 ELSE 0 END) AS R10, "+
		           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS2+" THEN 1 ELSE 0 END) AS R11, "+
		           "SUM (CASE WHEN CAST(to_char(date1, 'MM') AS INT) = "+MOIS2+" THEN 1 ELSE 0 END) AS R12 "+
		    "from vtp_stats.abonnes inner join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) "+
		    "WHERE idniv1 = '"+IDNIV1+"' and #PERIODE# AND Ticket.ES = 1 AND apurger<>1 AND conversation > "+SEUILCONVERSATION+" #ATELIER# "+
			"GROUP BY idniv1, idniv2, idniv3, Poste "+
			"ORDER BY idniv1, idniv2, idniv3, Poste";
	
	//Durées en fonction des seuils
	private String requeteDataset6 = "SELECT idniv1, idniv2, idniv3, Poste AS POSTE, SUM (CASE WHEN " +
		           "(POSITION('0' in Trafic) = 0) " +
		           "AND CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN conversation ELSE 0 END) AS M1, " +
		           "SUM (CASE WHEN (POSITION('0' in Trafic) = 0) " +
		           "AND CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN conversation ELSE 0 END) AS M2, " +
		           "SUM (CASE WHEN (POSITION('0' in Trafic) = 0) " +
		           "AND CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN conversation ELSE 0 END) AS M3, " +
		           "SUM (CASE WHEN (POSITION('0' in Trafic) = 0) " +
		           "AND CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN conversation ELSE 0 END) AS M4, " +
		           "SUM (CASE WHEN (POSITION('0' in Trafic) = 0) " +
		           "AND CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN conversation ELSE 0 END) AS M5, " +
		           "SUM (CASE WHEN (POSITION('0' in Trafic) = 0) " +
		           "AND CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN conversation ELSE 0 END) AS M6, " +
		           "SUM (CASE WHEN (POSITION('0' in Trafic) = 0) " +
		           "AND CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN conversation ELSE 0 END) AS M7, " +
		           "SUM (CASE WHEN (POSITION('0' in Trafic) = 0) " +
		           "AND CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN conversation ELSE 0 END) AS M8, " +
		           "SUM (CASE WHEN (POSITION('0' in Trafic) = 0) " +
		           "AND CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN conversation ELSE 0 END) AS M9, " +
		           "SUM (CASE WHEN (POSITION('0' in Trafic) = 0) " +
		           "AND CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN conversation ELSE 0 END) AS M10, " +
		           "SUM (CASE WHEN (POSITION('0' in Trafic) = 0) " +
		           "AND CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN conversation ELSE 0 END) AS M11, " +
		           "SUM (CASE WHEN (POSITION('0' in Trafic) = 0) " +
		           "AND CAST(to_char(date1, 'MM') AS INT) = "+MOIS+" THEN conversation ELSE 0 END) AS M12 " +
		    "from vtp_stats.abonnes inner join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) "+
		    "WHERE idniv1 = '"+IDNIV1+"' and #PERIODE# " +
		    "AND Ticket.ES = 1 AND apurger<>1 AND conversation > "+SEUILCONVERSATION+" #ATELIER# "+
			"GROUP BY idniv1, idniv2, idniv3, Poste "+
			"ORDER BY idniv1, idniv2, idniv3, Poste";
	
	
	/**
	 * Report configuration. buildRequete writes a new start date into its Periode object, so later
	 * reads of getDebut see the computed window start.
	 */
	private Ateliertb tb;
	private IAtelierService serviceA;
	private IJdbcService serviceJdbc;
	/**
	 * Hierarchy loaded by buildRequete for the truncated id. It is null until getRequete has run,
	 * and findHierarchique searches it for group labels.
	 */
	private Niveau1 niveau1;
	private INiveauxService serviceNiveaux;
	/**
	 * Per-month ticket totals used as divisors for modele 5 averages, one slot per window month;
	 * other models never add to them. The level 2 and level 3 arrays are zeroed at their group
	 * breaks, while the level 1 array is only added to.
	 */
	private int[] cptrepNiv1 = new int[12];
	private int[] cptrepNiv2 = new int[12];
	private int[] cptrepNiv3 = new int[12];
	/**
	 * Used only for the period caption, because the resource bundle is loaded for the JVM default
	 * locale.
	 */
	private Locale locale;
	
	/**
	 * Only stores collaborators; no query or lookup happens until getRequete or initBirtParameters
	 * is called.
	 */
	public TableauDeBord49(Ateliertb tb, IAtelierService serviceA, IJdbcService serviceJdbc, INiveauxService serviceNiveaux, Locale locale) {
		this.tb = tb;
		this.serviceA = serviceA;
		this.serviceJdbc = serviceJdbc;
		this.serviceNiveaux = serviceNiveaux;
		this.locale = locale;
	}

	@Override
	public String getRequete() {
		// The template is chosen by tb.getModele(). Model 1 counts tickets with K in Trafic, 2
		// those where poste equals pobtenu or Trafic contains 0, and 3 the rest under the same
		// threshold. Model 4 counts tickets at or under the threshold, 5 sums ring time alongside
		// ticket counts, and 6 sums conversation for tickets without 0 in Trafic. Any other model
		// returns null.
		String requete = null;
		if(tb.getModele()==1) {
			requete = buildRequete(requeteDataset1);
		}else if(tb.getModele()==2) {
			requete = buildRequete(requeteDataset2);
		}else if(tb.getModele()==3) {
			requete = buildRequete(requeteDataset3);
		}else if(tb.getModele()==4) {
			requete = buildRequete(requeteDataset4);
		}else if(tb.getModele()==5) {
			requete = buildRequete(requeteDataset5);
		}else if(tb.getModele()==6) {
			requete = buildRequete(requeteDataset6);
		}
			return requete;
	}

	@Override
	public boolean isMap() {
		return false;
	}
	
	//recherche recursive du niveau de cle idniv
	private Hierarchique findHierarchique(Hierarchique hie, String idniv) {
		// Depth-first search. It returns the node itself when its key matches, otherwise the first
		// match found among descendants in getNiveauInf() order, or null when none matches.
		if(hie.getCle().equals(idniv)) {
        	return hie;
        }else {
        	Iterator iterator = hie.getNiveauInf().iterator();
        	while(iterator.hasNext()) {
        		Hierarchique hierarchique = (Hierarchique) iterator.next();
        		// hie is reused to hold the child's result, and null means the search continues
        		// with the remaining siblings.
        		hie = findHierarchique(hierarchique, idniv);
        		if(hie!=null) {
        			return hie;
        		}
        	}
        }
		return null;
	}
	
	/**
	 * Fills every placeholder of the given template and returns the SQL. Along the way it sets
	 * niveau1 and the period start, which initBirtParameters reads afterwards.
	 */
	private String buildRequete(String requeteDataset) {
		
		String idniv = tb.getIdniv();
		// Only the first three characters identify the top level, and a shorter id is used
		// unchanged.
		if(idniv != null && idniv.length()>3){
			idniv = idniv.substring(0, 3);
		}
		// quoteReplacement keeps $ and backslash literal for replaceAll, and doubling single
		// quotes keeps the id inside the SQL string literal.
		requeteDataset = requeteDataset.replaceAll(IDNIV1, Matcher.quoteReplacement(idniv.replace("'", "''")));
		niveau1 = serviceNiveaux.getNiveau1(idniv);
		
		//Date de début à prendre
		Periode periode = tb.getPeriodeObject();
		Calendar debCal = Calendar.getInstance();
		debCal.setTime(periode.getFin());
		// The window is the end month plus the eleven months before it. For example, an end in
		// March gives a start in April of the previous year.
		debCal.add(Calendar.MONTH, -11);
		Date dateDebut = debCal.getTime();
		SimpleDateFormat sdfMois= new SimpleDateFormat("MM");
		// Month of the window start, 1 to 12, taken from the two-digit MM text.
		int moisDebut = Integer.valueOf(sdfMois.format(dateDebut));
		for(int i=0;i<=11;i++) {
			int numeroMois = moisDebut + i;
			// Wraps past December. For example, moisDebut 4 gives M1 to M9 the months 4 to 12,
			// then M10, M11 and M12 get 1, 2 and 3.
			if(numeroMois>12) {
				numeroMois = numeroMois-12;
			}
			// Each pass consumes one placeholder, so the column order in the template decides
			// which month each column gets.
			requeteDataset=requeteDataset.replaceFirst(MOIS, numeroMois+"");
			// Only template 5 contains MOIS2, so skipping this step elsewhere changes nothing.
			if(tb.getModele()==5) {
				requeteDataset=requeteDataset.replaceFirst(MOIS2, numeroMois+"");
			}
		}
		//pour affichage en haut du BIRT
		int anneedebut = debCal.get(Calendar.YEAR);
		// The displayed start is the first day of the start month. The year comes from debCal
		// after it has moved back eleven months, so a window that crosses a year boundary gets the
		// earlier year.
		String datedebstr = "01/"+moisDebut+"/"+anneedebut;
		SimpleDateFormat sdf  = new SimpleDateFormat("dd/MM/yyyy");  
		try {
			Date datedeb = sdf.parse(datedebstr);
			tb.getPeriodeObject().setDebut(datedeb);
		} catch (ParseException e) {
			e.printStackTrace();
			// If parsing fails, the start falls back to the same day-of-month as the end, eleven
			// months earlier.
			tb.getPeriodeObject().setDebut(debCal.getTime());
		}

		
		
		// The atelier filter is dropped when the id is null or 0, or when no atelier is found.
		// Otherwise its SQL condition replaces #ATELIER#.
		if(tb.getIdatelier()==null || tb.getIdatelier()==0){
			requeteDataset = requeteDataset.replaceAll("#ATELIER#", "");
		}
		else{
			Atelier at = null;
			at = serviceA.getAtelierParId(tb.getIdatelier());
			if(at!=null){			
				requeteDataset = requeteDataset.replaceAll("#ATELIER#", at.construitConditionSQLAtelier());					
			}
			else{			
				requeteDataset = requeteDataset.replaceAll("#ATELIER#", "");					
			}
		}
		
		
		// Runs after setDebut above, so the period condition is read from the updated period
		// object.
		requeteDataset = requeteDataset.replaceAll("#PERIODE#", 
				tb.getPeriodeObject().getConditionPostgreSql());
		requeteDataset = requeteDataset.replaceAll(SEUILCONVERSATION, tb.getSeuil1()+"" );
		return requeteDataset;
	}
	
	@Override
	public void initBirtParameters(IRunAndRenderTask task) {
		List<DataRptDesign12Mois> dataset = new ArrayList<DataRptDesign12Mois>();
		try {
			// getRequete runs here first, which sets niveau1 and the period start used further
			// down.
			ResultSet rs = serviceJdbc.getResultSet(getRequete());
			// Running subtotals: cumulNiv1 covers the whole result, and cumulNiv2 and cumulNiv3
			// cover the current level 2 and level 3 groups. Each object goes into dataset once its
			// group ends.
			DataRptDesign12Mois cumulNiv1 = new DataRptDesign12Mois(); 
			DataRptDesign12Mois cumulNiv2 = new DataRptDesign12Mois();
			DataRptDesign12Mois cumulNiv3 = new DataRptDesign12Mois();

			// Keys of the current groups. Null means no row has been read yet, and an empty niv3
			// means the current rows have no level 3.
			String niv1=null;
			String niv2=null;
			String niv3=null;
			// Number of level 2 groups already published as their own series, capped at 10.
			int cpt = 0;
			ResourceBundle msg = ResourceBundle.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel");
			while (rs.next()) {
				DataRptDesign12Mois cumulPoste = new DataRptDesign12Mois();
				String idniv1 = rs.getString("idniv1");
				String idniv2 = rs.getString("idniv2");
				String idniv3 = rs.getString("idniv3");

				//initialisations
				if(niv1==null) {
					niv1 = idniv1;
				}
				// On the first row, the level 2 group is started and labelled from the hierarchy;
				// the raw id is used when no node has that key.
				if(niv2==null) {
					niv2 = idniv2;
					Hierarchique hie = findHierarchique(niveau1, niv2);
					String libelle = niv2;
					if(hie != null) {
						libelle = hie.getLibelle();
					}
					cumulNiv2.setLib1(libelle);
				}
				if(niv3==null){
					// A null level 3 id is treated as empty, and such rows get no level 3
					// subtotal.
					if(idniv3==null){
						niv3="";
					}else{
						niv3 = idniv3;
						Hierarchique hie = findHierarchique(niveau1, niv3);
						String libelle = niv3;
						if(hie != null) {
							libelle = hie.getLibelle();
						}
						cumulNiv3.setLib2(libelle);
					}
				}

				if(idniv3==null){
					idniv3="";
				}
				// The level 3 break is checked before level 2, so a closing level 3 subtotal lands
				// in dataset ahead of the level 2 subtotal that contains it.
				if(! idniv3.equals(niv3)){
					// An empty previous key had no subtotal to emit. A fresh subtotal object is
					// still started below.
					if(! niv3.equals("")){
						// Dividing before adding turns summed ring time into an average for modele
						// 5 and does nothing for other models.
						divideByRepetitions(cumulNiv3, cptrepNiv3);

						dataset.add(cumulNiv3);
						for(int i=0;i<cptrepNiv3.length;i++){
							cptrepNiv3[i] = 0;
						}
					}
					niv3 = idniv3;

					cumulNiv3 = new DataRptDesign12Mois();
					Hierarchique hie = findHierarchique(niveau1, niv3);
					String libelle = niv3;
					if(hie != null) {
						libelle = hie.getLibelle();
					}
					cumulNiv3.setLib2(libelle);
				}
				// At a level 2 break, the finished subtotal is emitted and its ticket counters are
				// zeroed. For the first ten groups it is also published as series 1 to 10, with
				// cpt incremented before the call so the first group gets number 1.
				if(! idniv2.equals(niv2)){					
					divideByRepetitions(cumulNiv2, cptrepNiv2);					
					dataset.add(cumulNiv2);
					for(int i=0;i<cptrepNiv2.length;i++){
						cptrepNiv2[i] = 0;
					}
					niv2 = idniv2;
					if(cpt<10) {
						cpt++;
						fillNiveau2Parameters(task, cumulNiv2, cpt);
					}
					cumulNiv2 = new DataRptDesign12Mois();
					Hierarchique hie = findHierarchique(niveau1, niv2);
					String libelle = niv2;
					if(hie != null) {
						libelle = hie.getLibelle();
					}
					cumulNiv2.setLib1(libelle);
				}

				// Month values are read as float, so sums and averages keep their fractions.
				float m1 = rs.getFloat("M1");
				float m2 = rs.getFloat("M2");
				float m3 = rs.getFloat("M3");
				float m4 = rs.getFloat("M4");
				float m5 = rs.getFloat("M5");
				float m6 = rs.getFloat("M6");
				float m7 = rs.getFloat("M7");
				float m8 = rs.getFloat("M8");
				float m9 = rs.getFloat("M9");
				float m10 = rs.getFloat("M10");
				float m11 = rs.getFloat("M11");
				float m12 = rs.getFloat("M12");

				String poste = rs.getString("POSTE");
				// Cumul 0 marks an extension row, while addCumul tags subtotal rows with 1, 2 or
				// 3.
				cumulPoste.setCumul(0);
				cumulPoste.setLib3(poste);
				
				// Divisors default to 1, so values pass through unchanged for every model except
				// 5.
				int[] rep = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
				if(tb.getModele()==5) {
					for(int i=0;i<rep.length;i++) {
						// Counts are added to the level totals before a zero is replaced by 1.
						// Empty months therefore add nothing to the divisors, while the per-row
						// division still has a non-zero divisor.
						rep[i] = rs.getInt("R"+(i+1));
						//Compter les tickets pour la division
						cptrepNiv1[i] += rep[i];
						cptrepNiv2[i] += rep[i];
						// Level 3 counts grow only for rows that have a level 3, matching the rows
						// that are added to cumulNiv3.
						if(!idniv3.equals("")) {
							cptrepNiv3[i] += rep[i];
						}
						if(rep[i]==0) {
							rep[i] = 1;
						}
					}	
				}				
				
				//conversion des durees
				cumulPoste.setM1(m1/rep[0]);
				cumulPoste.setM2(m2/rep[1]);
				cumulPoste.setM3(m3/rep[2]);
				cumulPoste.setM4(m4/rep[3]);
				cumulPoste.setM5(m5/rep[4]);
				cumulPoste.setM6(m6/rep[5]);
				cumulPoste.setM7(m7/rep[6]);
				cumulPoste.setM8(m8/rep[7]);
				cumulPoste.setM9(m9/rep[8]);
				cumulPoste.setM10(m10/rep[9]);
				cumulPoste.setM11(m11/rep[10]);
				cumulPoste.setM12(m12/rep[11]);
				
				//ajout dans le dataset 
				dataset.add(cumulPoste);
				// Subtotals receive the raw sums, not the per-row quotients, so modele 5 subtotals
				// become weighted averages. For example, rows with 30 over 3 tickets and 20 over 1
				// show 10 and 20, and their subtotal is 50 / 4 = 12.5, not 15.
				if(!idniv3.equals("")){
					addCumul(cumulNiv3,3,m1, m2, m3, m4, m5, m6, m7, m8, m9, m10, m11, m12);
				}
				addCumul(cumulNiv2,2,m1, m2, m3, m4, m5, m6, m7, m8, m9, m10, m11, m12);
				// Every row feeds the level 2 and overall totals.
				addCumul(cumulNiv1,1,m1, m2, m3, m4, m5, m6, m7, m8, m9, m10, m11, m12);
			}
			//derniers cumuls
			if(niv3==null){
				niv3="";
			}
			// Closes the groups still open after the last row, in the loop's order: level 3, then
			// level 2, then the overall total. With no rows, niv1 and niv2 stay null and nothing
			// is added.
			if(! niv3.equals("")){
				divideByRepetitions(cumulNiv3, cptrepNiv3);
				dataset.add(cumulNiv3);
			}
			if(niv2 != null){
				divideByRepetitions(cumulNiv2, cptrepNiv2);
				dataset.add(cumulNiv2);
			}
			if( niv1 != null){
				divideByRepetitions(cumulNiv1, cptrepNiv1);
				dataset.add(cumulNiv1);
			}		


			//Cumul Total
			List<DataRptDesign> dataset1 = new ArrayList<DataRptDesign>(); 
			// Twelve single-value entries hold the overall total of each month in window order.
			// They are published as dataset1 only when at least one row was read.
			DataRptDesign m1 = new DataRptDesign();
			m1.setValue(cumulNiv1.getM1()+"");
			DataRptDesign m2 = new DataRptDesign();
			m2.setValue(cumulNiv1.getM2()+"");
			DataRptDesign m3 = new DataRptDesign();
			m3.setValue(cumulNiv1.getM3()+"");
			DataRptDesign m4 = new DataRptDesign();
			m4.setValue(cumulNiv1.getM4()+"");
			DataRptDesign m5 = new DataRptDesign();
			m5.setValue(cumulNiv1.getM5()+"");
			DataRptDesign m6 = new DataRptDesign();
			m6.setValue(cumulNiv1.getM6()+"");
			DataRptDesign m7 = new DataRptDesign();
			m7.setValue(cumulNiv1.getM7()+"");
			DataRptDesign m8 = new DataRptDesign();
			m8.setValue(cumulNiv1.getM8()+"");
			DataRptDesign m9 = new DataRptDesign();
			m9.setValue(cumulNiv1.getM9()+"");
			DataRptDesign m10 = new DataRptDesign();
			m10.setValue(cumulNiv1.getM10()+"");
			DataRptDesign m11 = new DataRptDesign();
			m11.setValue(cumulNiv1.getM11()+"");
			DataRptDesign m12 = new DataRptDesign();
			m12.setValue(cumulNiv1.getM12()+"");
			dataset1.add(m1);
			dataset1.add(m2);
			dataset1.add(m3);
			dataset1.add(m4);
			dataset1.add(m5);
			dataset1.add(m6);
			dataset1.add(m7);
			dataset1.add(m8);
			dataset1.add(m9);
			dataset1.add(m10);
			dataset1.add(m11);
			dataset1.add(m12);
			// The total row is already in dataset, and the label still shows on that entry because
			// the list holds the same object.
			cumulNiv1.setLib1("*");


			// The loop publishes a level 2 series only at a break, so the last group is published
			// here if fewer than ten have been sent.
			if  (niv2 !=null && cpt < 10) {
				cpt++;
				fillNiveau2Parameters(task, cumulNiv2, cpt);
			}

			task.setParameterValue("titre", tb.getLibelle());
			task.setParameterValue("dataset", dataset);
			task.setParameterValue("modele", tb.getModele());
			// Start date set by buildRequete, converted to java.sql.Date for the report.
			task.setParameterValue("datedebut", new java.sql.Date(tb.getPeriodeObject().getDebut().getTime()));

			// Threshold caption built from bundle text, seuil1 and a seconds suffix.
			String LibSeuil1 = msg.getString("TB_INF_49")+" "+tb.getSeuil1()+" sec";
			task.setParameterValue("LibSeuil1", LibSeuil1);

			//Libelle des niveaux
			String libniv1 = "";
			String libniv2 = "";
			String libniv3 = "";
			//on cherche les libelles des niveaux
			if(niv1!=null) {
				task.setParameterValue("dataset1",dataset1);
				// Level captions come from the top-level node of the first row read.
				Niveau1 LibNiv = serviceNiveaux.getNiveau1(niv1);
				if(LibNiv.getLibniv1()!=null) {
					libniv1 = LibNiv.getLibniv1();
				}
				if(LibNiv.getLibniv2()!=null) {
					libniv2 =LibNiv.getLibniv2();
				}
				if(LibNiv.getLibniv3()!=null) {
					libniv3 = LibNiv.getLibniv3();
				}
			}
			// Captions that are missing or empty fall back to bundle defaults, so each one is set
			// even when no row was read.
			if(libniv1.equals("")){
				libniv1 = msg.getString("ID_LIB_libelleIdniv1");
			}
			if(libniv2.equals("")){
				libniv2 = msg.getString("ID_LIB_libelleIdniv2");
			}
			if(libniv3.equals("")){
				libniv3 = msg.getString("ID_LIB_libelleIdniv3");
			}				

			task.setParameterValue("libniv1", libniv1);
			task.setParameterDisplayText("libniv1", libniv1);
			task.setParameterValue("libniv2", libniv2);
			task.setParameterDisplayText("libniv2", libniv2);
			task.setParameterValue("libniv3", libniv3);
			task.setParameterDisplayText("libniv3", libniv3);
			// Prefixes the level 1 caption to the label of the configured level id.
			String libelleNiveau = libniv1+" : "+ TableauDeBordGenerator.getLibelleNiveau(serviceNiveaux, tb.getIdniv());
			task.setParameterValue("niveau",libelleNiveau);
			task.setParameterDisplayText("niveau",libelleNiveau);

			//saut page
			task.setParameterValue("sautpage", tb.getSautpage());
			String libellePeriode = TableauDeBordGenerator.getLibellePeriode(tb.getPeriodeObject(), msg, locale);
			task.setParameterValue("periode", libellePeriode);

		} catch (Exception e1) {
			e1.printStackTrace();
			Logger.createJournalErreur("LOG_2025", "LIB_TABLEAU_BORD", e1);
		}

	}

	/**
	 * Publishes one level 2 subtotal as twelve string values plus its label, under names suffixed
	 * with cpt, so the report can show up to ten groups. When the label is null nothing is set,
	 * and that numbered slot stays empty while cpt has still advanced.
	 */
	private void fillNiveau2Parameters(
			IRunAndRenderTask task,
			DataRptDesign12Mois cumulNiv2, int cpt) {
		List<DataRptDesign> dataset2 = new ArrayList<DataRptDesign>(); 
		DataRptDesign m1 = new DataRptDesign();
		m1.setValue(cumulNiv2.getM1()+"");
		DataRptDesign m2 = new DataRptDesign();
		m2.setValue(cumulNiv2.getM2()+"");
		DataRptDesign m3 = new DataRptDesign();
		m3.setValue(cumulNiv2.getM3()+"");
		DataRptDesign m4 = new DataRptDesign();
		m4.setValue(cumulNiv2.getM4()+"");
		DataRptDesign m5 = new DataRptDesign();
		m5.setValue(cumulNiv2.getM5()+"");
		DataRptDesign m6 = new DataRptDesign();
		m6.setValue(cumulNiv2.getM6()+"");
		DataRptDesign m7 = new DataRptDesign();
		m7.setValue(cumulNiv2.getM7()+"");
		DataRptDesign m8 = new DataRptDesign();
		m8.setValue(cumulNiv2.getM8()+"");
		DataRptDesign m9 = new DataRptDesign();
		m9.setValue(cumulNiv2.getM9()+"");
		DataRptDesign m10 = new DataRptDesign();
		m10.setValue(cumulNiv2.getM10()+"");
		DataRptDesign m11 = new DataRptDesign();
		m11.setValue(cumulNiv2.getM11()+"");
		DataRptDesign m12 = new DataRptDesign();
		m12.setValue(cumulNiv2.getM12()+"");
		dataset2.add(m1);
		dataset2.add(m2);
		dataset2.add(m3);
		dataset2.add(m4);
		dataset2.add(m5);
		dataset2.add(m6);
		dataset2.add(m7);
		dataset2.add(m8);
		dataset2.add(m9);
		dataset2.add(m10);
		dataset2.add(m11);
		dataset2.add(m12);
		// Subtotal values were already divided by the caller, so modele 5 series hold averages.
		if(cumulNiv2.getLib1()!=null) {
			task.setParameterValue("dataset2-"+cpt, dataset2);
			task.setParameterValue("niveau2-"+cpt, cumulNiv2.getLib1());
			task.setParameterDisplayText("niveau2-"+cpt, cumulNiv2.getLib1());
		}
	}

	/**
	 * For modele 5, divides each month of a subtotal by that month's ticket count. A zero count is
	 * replaced by 1, so an empty month stays 0 instead of becoming NaN. Other models leave the
	 * subtotal untouched.
	 */
	private void divideByRepetitions(DataRptDesign12Mois cumulNiv ,int[] rep) {
		if(tb.getModele()==5) {
			// Working copy, so replacing zeros does not change the caller's counters.
			int[] reptemp = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
			for(int i=0;i<reptemp.length;i++) {
				reptemp[i] = rep[i];
				if(reptemp[i]==0) {
					reptemp[i] = 1;
				}
			}	

			cumulNiv.setM1(cumulNiv.getM1()/reptemp[0]);
			cumulNiv.setM2(cumulNiv.getM2()/reptemp[1]);
			cumulNiv.setM3(cumulNiv.getM3()/reptemp[2]);
			cumulNiv.setM4(cumulNiv.getM4()/reptemp[3]);
			cumulNiv.setM5(cumulNiv.getM5()/reptemp[4]);
			cumulNiv.setM6(cumulNiv.getM6()/reptemp[5]);
			cumulNiv.setM7(cumulNiv.getM7()/reptemp[6]);
			cumulNiv.setM8(cumulNiv.getM8()/reptemp[7]);
			cumulNiv.setM9(cumulNiv.getM9()/reptemp[8]);
			cumulNiv.setM10(cumulNiv.getM10()/reptemp[9]);
			cumulNiv.setM11(cumulNiv.getM11()/reptemp[10]);
			cumulNiv.setM12(cumulNiv.getM12()/reptemp[11]);

		}
	}

	/**
	 * Adds one row's monthly values to a subtotal and tags it with its level: 1 for overall, 2 or
	 * 3. Values are added as given, before any division.
	 */
	private void addCumul(DataRptDesign12Mois cumulNiv,int recu, float m1, float m2, float m3, float m4, float m5, float m6, float m7, float m8, float m9, float m10, float m11, float m12) {
		cumulNiv.setCumul(recu);
		cumulNiv.setM1(cumulNiv.getM1() + m1);
		cumulNiv.setM2(cumulNiv.getM2() + m2);
		cumulNiv.setM3(cumulNiv.getM3() + m3);
		cumulNiv.setM4(cumulNiv.getM4() + m4);
		cumulNiv.setM5(cumulNiv.getM5() + m5);
		cumulNiv.setM6(cumulNiv.getM6() + m6);
		cumulNiv.setM7(cumulNiv.getM7() + m7);
		cumulNiv.setM8(cumulNiv.getM8() + m8);
		cumulNiv.setM9(cumulNiv.getM9() + m9);
		cumulNiv.setM10(cumulNiv.getM10()+ m10);
		cumulNiv.setM11(cumulNiv.getM11()+ m11);
		cumulNiv.setM12(cumulNiv.getM12()+ m12);
	}

	@Override
	public String getRptDesign() {
		return "TB49_TM.rptdesign";
	}

	@Override
	public boolean isRptDesign() {
		return true;
	}

	@Override
	public void construitPDF(OutputStream out, PdfPageEventHelper headerFooter, Locale locale)
			throws SQLException, DocumentException, IOException, TorvavelException {
		
	}

	@Override
	public void genereCSV(OutputStream out, Locale locale) throws Exception {
		
	}
	
	
}
