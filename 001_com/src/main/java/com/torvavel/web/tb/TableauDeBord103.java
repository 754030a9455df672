/*
 * Builds the five SQL queries and the parameters for a BIRT dashboard that ranks SIP postes by
 * call quality. Each query averages one measure (MOS, transit, gigue, perte or signal) from
 * vtp_stats.ticketsip per poste and keeps five rows: lowest MOS first, or highest values first for
 * the other four. construitRequetes picks one of four template families, passes them through the
 * analysis service, then fills the #PERIODE# and measure placeholders. initBirtParameters calls it
 * and hands the queries, the QoS profile thresholds and the labels to the render task. The
 * requete1 to requete5 fields are shared mutable state overwritten by each build, and getRequete
 * returns filled text only after a build has run.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.Analysesip;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IAnalysesipService;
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
 * Classe generant le tableau de bord : 103 : qualite SIP par poste
 */
public class TableauDeBord103 implements ITableauDeBordData {

	/**
	 * requete sur mos
	 */
	private String requete1 = "select postesip AS POSTE, (select nom from vtp_stats.abonnes where abonnes.idcle = ticketsip.idcle and ticketsip.idcle <> 0 and apurger <> 1 LIMIT 1) as NOM, "
			+ "(select prenom from vtp_stats.abonnes where abonnes.idcle = ticketsip.idcle and ticketsip.idcle <> 0 and apurger <> 1 LIMIT 1) as PRENOM, "
			+ "AVG (#MOS#) AS MOS FROM vtp_stats.ticketsip where #PERIODE##ANALYSE_SIP# group by POSTE, NOM, PRENOM order by MOS ASC LIMIT 5";

	/**
	 * requete sur mos
	 */
	private String requete1_IP = "select localaddr AS POSTE, (select nom from vtp_stats.abonnes where abonnes.idcle = ticketsip.idcle and ticketsip.idcle <> 0 and apurger <> 1 LIMIT 1) as NOM, "
			+ "(select prenom from vtp_stats.abonnes where abonnes.idcle = ticketsip.idcle and ticketsip.idcle <> 0 and apurger <> 1 LIMIT 1) as PRENOM, "
			+ "AVG (#MOS#) AS MOS FROM vtp_stats.ticketsip where #PERIODE##ANALYSE_SIP# group by POSTE, NOM, PRENOM order by MOS ASC LIMIT 5";

	/**
	 * requete sur mos, cas annuaire
	 */
	private String requete1_ANNUAIRE = "select poste AS POSTE, nom as NOM, prenom as PRENOM, AVG (#MOS#) AS MOS FROM vtp_stats.abonnes INNER JOIN vtp_stats.ticketsip "
			+ "ON abonnes.idcle = ticketsip.idcle where apurger<>1 AND #PERIODE##ANALYSE_SIP# group by POSTE, NOM, PRENOM order by MOS ASC LIMIT 5";

	/**
	 * requete sur mos, cas annuaire
	 */
	private String requete1_ANNUAIRE_IP = "select localaddr AS POSTE, nom as NOM, prenom as PRENOM, AVG (#MOS#) AS MOS FROM vtp_stats.abonnes INNER JOIN vtp_stats.ticketsip "
			+ "ON abonnes.idcle = ticketsip.idcle where apurger<>1 AND #PERIODE##ANALYSE_SIP# group by localaddr, NOM, PRENOM order by MOS ASC LIMIT 5";

	/**
	 * requete sur transit
	 */
	private String requete2 = "select postesip AS POSTE, (select nom from vtp_stats.abonnes where abonnes.idcle = ticketsip.idcle and ticketsip.idcle <> 0 and apurger <> 1 LIMIT 1) as NOM, "
			+ "(select prenom from vtp_stats.abonnes where abonnes.idcle = ticketsip.idcle and ticketsip.idcle <> 0 and apurger <> 1 LIMIT 1) as PRENOM, "
			+ "AVG (#TRANSIT#) AS TRANSIT FROM vtp_stats.ticketsip where #PERIODE##ANALYSE_SIP# group by POSTE, NOM, PRENOM order by TRANSIT DESC NULLS LAST LIMIT 5";

	/**
	 * requete sur transit
	 */
	private String requete2_IP = "select localaddr AS POSTE, (select nom from vtp_stats.abonnes where abonnes.idcle = ticketsip.idcle and ticketsip.idcle <> 0 and apurger <> 1 LIMIT 1) as NOM, "
			+ "(select prenom from vtp_stats.abonnes where abonnes.idcle = ticketsip.idcle and ticketsip.idcle <> 0 and apurger <> 1 LIMIT 1) as PRENOM, "
			+ "AVG (#TRANSIT#) AS TRANSIT FROM vtp_stats.ticketsip where #PERIODE##ANALYSE_SIP# group by POSTE, NOM, PRENOM order by TRANSIT DESC NULLS LAST LIMIT 5";

	/**
	 * requete sur transit, cas annuaire
	 */
	private String requete2_ANNUAIRE = "select poste AS POSTE, nom as NOM, prenom as PRENOM, AVG (#TRANSIT#) AS TRANSIT FROM vtp_stats.abonnes INNER JOIN vtp_stats.ticketsip "
			+ "ON abonnes.idcle = ticketsip.idcle where  apurger<>1 AND #PERIODE##ANALYSE_SIP# group by POSTE, NOM, PRENOM order by TRANSIT DESC NULLS LAST LIMIT 5";

	/**
	 * requete sur transit, cas annuaire
	 */
	private String requete2_ANNUAIRE_IP = "select localaddr AS POSTE, nom as NOM, prenom as PRENOM, AVG (#TRANSIT#) AS TRANSIT FROM vtp_stats.abonnes INNER JOIN vtp_stats.ticketsip "
			+ "ON abonnes.idcle = ticketsip.idcle where  apurger<>1 AND #PERIODE##ANALYSE_SIP# group by localaddr, NOM, PRENOM order by TRANSIT DESC NULLS LAST LIMIT 5";

	/**
	 * requete sur gigue
	 */
	private String requete3 = "select postesip AS POSTE, (select nom from vtp_stats.abonnes where abonnes.idcle = ticketsip.idcle and ticketsip.idcle <> 0 and apurger <> 1 LIMIT 1) as NOM, "
			+ "(select prenom from vtp_stats.abonnes where abonnes.idcle = ticketsip.idcle and ticketsip.idcle <> 0 and apurger <> 1 LIMIT 1) as PRENOM, "
			+ "AVG (#GIGUE#) AS GIGUE FROM vtp_stats.ticketsip where #PERIODE##ANALYSE_SIP# group by POSTE, NOM, PRENOM order by GIGUE DESC NULLS LAST LIMIT 5";

	/**
	 * requete sur gigue
	 */
	private String requete3_IP = "select localaddr AS POSTE, (select nom from vtp_stats.abonnes where abonnes.idcle = ticketsip.idcle and ticketsip.idcle <> 0 and apurger <> 1 LIMIT 1) as NOM, "
			+ "(select prenom from vtp_stats.abonnes where abonnes.idcle = ticketsip.idcle and ticketsip.idcle <> 0 and apurger <> 1 LIMIT 1) as PRENOM, "
			+ "AVG (#GIGUE#) AS GIGUE FROM vtp_stats.ticketsip where #PERIODE##ANALYSE_SIP# group by POSTE, NOM, PRENOM order by GIGUE DESC NULLS LAST LIMIT 5";

	/**
	 * requete sur gigue, cas annuaire
	 */
	private String requete3_ANNUAIRE = "select poste AS POSTE, nom as NOM, prenom as PRENOM, AVG (#GIGUE#) AS GIGUE FROM vtp_stats.abonnes INNER JOIN vtp_stats.ticketsip "
			+ "ON abonnes.idcle = ticketsip.idcle where  apurger<>1 AND #PERIODE##ANALYSE_SIP# group by POSTE, NOM, PRENOM order by GIGUE DESC NULLS LAST LIMIT 5";

	/**
	 * requete sur gigue, cas annuaire
	 */
	private String requete3_ANNUAIRE_IP = "select localaddr AS POSTE, nom as NOM, prenom as PRENOM, AVG (#GIGUE#) AS GIGUE FROM vtp_stats.abonnes INNER JOIN vtp_stats.ticketsip "
			+ "ON abonnes.idcle = ticketsip.idcle where  apurger<>1 AND #PERIODE##ANALYSE_SIP# group by localaddr, NOM, PRENOM order by GIGUE DESC NULLS LAST LIMIT 5";

	/**
	 * requete sur perte
	 */
	private String requete4 = "select postesip AS POSTE, (select nom from vtp_stats.abonnes where abonnes.idcle = ticketsip.idcle and ticketsip.idcle <> 0 and apurger <> 1 LIMIT 1) as NOM, "
			+ "(select prenom from vtp_stats.abonnes where abonnes.idcle = ticketsip.idcle and ticketsip.idcle <> 0 and apurger <> 1 LIMIT 1) as PRENOM, "
			+ "AVG (#PERTE#) AS PERTE FROM vtp_stats.ticketsip where #PERIODE##ANALYSE_SIP# group by POSTE, NOM, PRENOM order by PERTE DESC NULLS LAST LIMIT 5";

	/**
	 * requete sur perte
	 */
	private String requete4_IP = "select localaddr AS POSTE, (select nom from vtp_stats.abonnes where abonnes.idcle = ticketsip.idcle and ticketsip.idcle <> 0 and apurger <> 1 LIMIT 1) as NOM, "
			+ "(select prenom from vtp_stats.abonnes where abonnes.idcle = ticketsip.idcle and ticketsip.idcle <> 0 and apurger <> 1 LIMIT 1) as PRENOM, "
			+ "AVG (#PERTE#) AS PERTE FROM vtp_stats.ticketsip where #PERIODE##ANALYSE_SIP# group by POSTE, NOM, PRENOM order by PERTE DESC NULLS LAST LIMIT 5";

	/**
	 * requete sur perte, cas annuaire
	 */
	private String requete4_ANNUAIRE = "select poste AS POSTE, nom as NOM, prenom as PRENOM, AVG (#PERTE#) AS PERTE FROM vtp_stats.abonnes INNER JOIN vtp_stats.ticketsip "
			+ "ON abonnes.idcle = ticketsip.idcle where  apurger<>1 AND #PERIODE##ANALYSE_SIP# group by POSTE, NOM, PRENOM order by PERTE DESC NULLS LAST LIMIT 5";

	/**
	 * requete sur perte, cas annuaire
	 */
	private String requete4_ANNUAIRE_IP = "select localaddr AS POSTE, nom as NOM, prenom as PRENOM, AVG (#PERTE#) AS PERTE FROM vtp_stats.abonnes INNER JOIN vtp_stats.ticketsip "
			+ "ON abonnes.idcle = ticketsip.idcle where  apurger<>1 AND #PERIODE##ANALYSE_SIP# group by localaddr, NOM, PRENOM order by PERTE DESC NULLS LAST LIMIT 5";

	/**
	 * requete sur signal
	 */
	private String requete5 = "select postesip AS POSTE, (select nom from vtp_stats.abonnes where abonnes.idcle = ticketsip.idcle and ticketsip.idcle <> 0 and apurger <> 1 LIMIT 1) as NOM, "
			+ "(select prenom from vtp_stats.abonnes where abonnes.idcle = ticketsip.idcle and ticketsip.idcle <> 0 and apurger <> 1 LIMIT 1) as PRENOM, "
			+ "AVG (#SIGNAL#) AS SIGNAL FROM vtp_stats.ticketsip where #PERIODE##ANALYSE_SIP# group by POSTE, NOM, PRENOM order by SIGNAL DESC NULLS LAST LIMIT 5";

	/**
	 * requete sur signal
	 */
	private String requete5_IP = "select localaddr AS POSTE, (select nom from vtp_stats.abonnes where abonnes.idcle = ticketsip.idcle and ticketsip.idcle <> 0 and apurger <> 1 LIMIT 1) as NOM, "
			+ "(select prenom from vtp_stats.abonnes where abonnes.idcle = ticketsip.idcle and ticketsip.idcle <> 0 and apurger <> 1 LIMIT 1) as PRENOM, "
			+ "AVG (#SIGNAL#) AS SIGNAL FROM vtp_stats.ticketsip where #PERIODE##ANALYSE_SIP# group by POSTE, NOM, PRENOM order by SIGNAL DESC NULLS LAST LIMIT 5";

	/**
	 * requete sur signal, cas annuaire
	 */
	private String requete5_ANNUAIRE = "select poste AS POSTE, nom as NOM, prenom as PRENOM, AVG (#SIGNAL#) AS SIGNAL FROM vtp_stats.abonnes INNER JOIN vtp_stats.ticketsip "
			+ "ON abonnes.idcle = ticketsip.idcle where apurger<>1 AND #PERIODE##ANALYSE_SIP# group by POSTE, NOM, PRENOM order by SIGNAL DESC NULLS LAST LIMIT 5";

	/**
	 * requete sur signal, cas annuaire
	 */
	private String requete5_ANNUAIRE_IP = "select localaddr AS POSTE, nom as NOM, prenom as PRENOM, AVG (#SIGNAL#) AS SIGNAL FROM vtp_stats.abonnes INNER JOIN vtp_stats.ticketsip "
			+ "ON abonnes.idcle = ticketsip.idcle where apurger<>1 AND #PERIODE##ANALYSE_SIP# group by localaddr, NOM, PRENOM order by SIGNAL DESC NULLS LAST LIMIT 5";

	/**
	 * attribut d'instance : tb associe au tableau de bord
	 */
	private Ateliertb tb;

	/**
	 * QoS profile service, queried by tb.getJoker2() both when the measure expressions are filled
	 * and when the threshold parameters are set.
	 */
	private IProfilqosService serviceProfil;

	/**
	 * Ticket service, used only to compute the level or domain condition while the queries are
	 * built.
	 */
	private ITicketService serviceTicket;

	/**
	 * Level service, passed through to the analysis service when the niveau label is built.
	 */
	private INiveauxService serviceNiveaux;

	/**
	 * Analysis service, used three times: to load the analysis that picks the templates, to
	 * rewrite the list of five queries, and to build the niveau label.
	 */
	private IAnalysesipService serviceAnalysesip;

	/**
	 * Locale associe a l'utilisateur
	 */
	private Locale locale;

	/**
	 * constructeur
	 * 
	 * @param tb
	 *            Ateliertb
	 * @param serviceProfil
	 *            IProfilqosService
	 * @param serviceTicket
	 *            ITicketService
	 * @param serviceNiveaux
	 *            INiveauxService
	 * @param serviceAnalysesip
	 *            IAnalysesipService
	 * @param locale
	 *            Locale
	 */
	public TableauDeBord103(Ateliertb tb, IProfilqosService serviceProfil,
			ITicketService serviceTicket, INiveauxService serviceNiveaux,
			IAnalysesipService serviceAnalysesip, Locale locale) {

		// Stores the collaborators as given, with no null checks, so a null service only fails
		// when a method first uses it.
		this.tb = tb;
		this.serviceProfil = serviceProfil;
		this.serviceTicket = serviceTicket;
		this.serviceNiveaux = serviceNiveaux;
		this.serviceAnalysesip = serviceAnalysesip;
		this.locale = locale;
	}

	/**
	 * Methode de construction du flux pdf
	 * 
	 * @param os
	 *            flux sur lequel on veut ecrire
	 * @param headerFooter
	 *            entete-footer pour generation du pdf
	 * @param locale
	 *            Locale utilisateur
	 * @throws SQLException
	 * @throws DocumentException
	 * @throws IOException
	 * @throws TorvavelException
	 */
	@Override
	public void construitPDF(OutputStream os, PdfPageEventHelper headerFooter,
			Locale locale) throws SQLException, DocumentException, IOException,
			TorvavelException {
		// Do nothing
	}

	/**
	 * generation csv : ne fait rien pour ce tableau de bord
	 * 
	 * @param os
	 *            ouputStream
	 * @param locale
	 *            Locale
	 * @throws Exception
	 */
	@Override
	public void genereCSV(OutputStream os, Locale locale) throws Exception {
		// Do nothing
	}

	/**
	 * Turns the template fields into runnable SQL in place. It chooses the template family, runs
	 * the list through gestionRequete, substitutes #PERIODE#, then substitutes each query's
	 * measure placeholder with the profile's filtered expression. Because the fields themselves
	 * are overwritten, the default (non-annuaire, non-IP) case reuses whatever text the fields
	 * already hold, and the templates are intact only on the first call for that case.
	 */
	public void construitRequetes() {

		// Fixed order: index 0 to 4 holds requete1 to requete5, and the results are read back by
		// these same positions.
		List<String> requetes = new ArrayList<String>();

		// Only the analysis's isEntite1Annuaire flag is read here; the analysis id from tb is
		// passed again to gestionRequete below.
		Analysesip anl = serviceAnalysesip.getAnalysesipParId(tb
				.getIdanalysesip());

		// Four cases: annuaire with repartition 2 uses the *_ANNUAIRE_IP templates, annuaire
		// otherwise uses *_ANNUAIRE, non-annuaire with repartition 2 uses *_IP, and any other case
		// keeps the postesip templates. Annuaire templates INNER JOIN abonnes, so tickets without
		// a matching subscriber row are dropped. The other templates keep every ticket and fill
		// NOM and PRENOM through subqueries that give NULL when idcle is 0 or no row matches.
		if (anl.isEntite1Annuaire()) {
			// cas annuaire
			if (tb.getRepartition() == 2) {
				// cas reparti sur les IP
				requete1 = requete1_ANNUAIRE_IP;
				// The ANNUAIRE_IP variants group by localaddr directly, while the non-annuaire IP
				// variants alias localaddr as POSTE and group by that alias.
				requete2 = requete2_ANNUAIRE_IP;
				requete3 = requete3_ANNUAIRE_IP;
				requete4 = requete4_ANNUAIRE_IP;
				requete5 = requete5_ANNUAIRE_IP;
			} else {
				// cas reparti sur les abonnes
				requete1 = requete1_ANNUAIRE;
				requete2 = requete2_ANNUAIRE;
				requete3 = requete3_ANNUAIRE;
				requete4 = requete4_ANNUAIRE;
				requete5 = requete5_ANNUAIRE;
			}
		} else if (tb.getRepartition() == 2) {
			// cas reparti sur les IP
			requete1 = requete1_IP;
			requete2 = requete2_IP;
			requete3 = requete3_IP;
			requete4 = requete4_IP;
			requete5 = requete5_IP;
		}

		// All five entries are added whichever branch ran, so the list always has five queries
		// before it is rewritten.
		requetes.add(requete1);
		requetes.add(requete2);
		requetes.add(requete3);
		requetes.add(requete4);
		requetes.add(requete5);

		// The rewritten list is read back by position, so it must keep the order and hold at least
		// five entries, or get throws IndexOutOfBoundsException. This method itself never replaces
		// #ANALYSE_SIP#.
		requetes = serviceAnalysesip.gestionRequete(requetes,
				tb.getIdanalysesip(), true);

		// Reassigning the fields here makes the remaining substitutions work on the rewritten text
		// rather than on the chosen templates.
		requete1 = requetes.get(0);
		requete2 = requetes.get(1);
		requete3 = requetes.get(2);
		requete4 = requetes.get(3);
		requete5 = requetes.get(4);

		// The same period condition goes into all five queries. String.replaceAll treats its
		// replacement as a regex replacement, so a $ or backslash in the condition text would be
		// read as a group reference.
		requete1 = requete1.replaceAll("#PERIODE#", tb.getPeriodeObject()
				.getConditionPostgreSql());
		requete2 = requete2.replaceAll("#PERIODE#", tb.getPeriodeObject()
				.getConditionPostgreSql());
		requete3 = requete3.replaceAll("#PERIODE#", tb.getPeriodeObject()
				.getConditionPostgreSql());
		requete4 = requete4.replaceAll("#PERIODE#", tb.getPeriodeObject()
				.getConditionPostgreSql());
		requete5 = requete5.replaceAll("#PERIODE#", tb.getPeriodeObject()
				.getConditionPostgreSql());

		// gestion de la requete si on choisit un niveau ou un domaine
		String conditionNiv = "";

		if (tb.getIdniv().startsWith("domaine:")) {
			conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv()
					.replaceAll("domaine:", ""), true);
		} else {
			conditionNiv = serviceTicket.getConditionIdNiv(tb.getIdniv(), false);
		}

		// The profile is looked up by tb.getJoker2(). Its def* expressions pass through
		// Profilqos.filtreClauseSelect before substitution, and for the MOS query the filtered
		// expression becomes the argument of AVG, whose result orders the rows.
		Profilqos profil = serviceProfil.getProfilqosParId(tb.getJoker2());

		// Each measure placeholder appears only in its own query, so the order of these five
		// replacements has no effect; for example #GIGUE# exists only in requete3.
		requete1 = requete1.replaceAll("#MOS#", Profilqos
				.filtreClauseSelect(profil.getDefmos()));
		requete2 = requete2.replaceAll("#TRANSIT#", Profilqos
				.filtreClauseSelect(profil.getDeftransit()));
		requete4 = requete4.replaceAll("#PERTE#", Profilqos
				.filtreClauseSelect(profil.getDefperte()));
		requete3 = requete3.replaceAll("#GIGUE#", Profilqos
				.filtreClauseSelect(profil.getDefgigue()));
		requete5 = requete5.replaceAll("#SIGNAL#", Profilqos
				.filtreClauseSelect(profil.getDefsignal()));

	}

	/**
	 * Returns true, pairing with getRptDesign to name the BIRT design for this dashboard.
	 */
	@Override
	public boolean isRptDesign() {
		return true;
	}

	/**
	 * Valeur de l'attribut requete
	 * 
	 * @return the requete
	 */
	@Override
	public String getRequete() {
		// Joins the five current query strings with "||". For example, queries A to E give
		// "A||B||C||D||E", and before construitRequetes has run it returns the raw templates with
		// their #...# placeholders.
		return requete1 + "||" + requete2 + "||" + requete3 + "||" + requete4
				+ "||" + requete5;
	}

	/**
	 * getter
	 * 
	 * @return String
	 */
	@Override
	public String getRptDesign() {
		// Design file that receives the parameters set in initBirtParameters.
		return "TB103_SIP_poste.rptdesign";
	}

	/**
	 * initialisation des parametres Birt
	 * 
	 * @param task
	 *            IRunAndRenderTask
	 */
	@Override
	public void initBirtParameters(IRunAndRenderTask task) {

		// Sets the custom label first, then rebuilds the queries on every call, so each render
		// gets freshly filled SQL from the current tb and profile.
		task.setParameterValue("customLabel", tb.getCustomlabel());
		construitRequetes();
		// Fetches the same profile again, by the same joker2 id used inside construitRequetes, to
		// read its threshold values.
		Profilqos profil = serviceProfil.getProfilqosParId(tb.getJoker2());

		// The title is set both as the value and as its display text.
		task.setParameterValue("titre", tb.getLibelle());
		task.setParameterDisplayText("titre", tb.getLibelle());

		// Each filled query goes in as its own parameter rather than as the "||"-joined string
		// from getRequete.
		task.setParameterValue("requete1", requete1);
		task.setParameterValue("requete2", requete2);
		task.setParameterValue("requete3", requete3);
		task.setParameterValue("requete4", requete4);
		task.setParameterValue("requete5", requete5);

		// MOS thresholds are wrapped with Double.valueOf, as are the perte and signal thresholds
		// below.
		task.setParameterValue("mos1", Double.valueOf(profil.getMos1()));
		task.setParameterValue("mos2", Double.valueOf(profil.getMos2()));
		task.setParameterValue("mos3", Double.valueOf(profil.getMos3()));
		task.setParameterValue("mos4", Double.valueOf(profil.getMos4()));

		// Transit and gigue thresholds are passed exactly as the profile getters return them, with
		// no wrapping.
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

		// Passes the same repartition value that chose between the IP and poste templates above.
		task.setParameterValue("repartition", tb.getRepartition());

		// The display text is the rfactor value converted to a String by concatenation with "".
		task.setParameterValue("rfactor", profil.getRfactor());
		task.setParameterDisplayText("rfactor", "" + profil.getRfactor());

		// Uses the locale stored by the constructor, not a per-call one, to load the message
		// bundle for the niveau label.
		ResourceBundle msg = ResourceBundle
				.getBundle(
						"com.torvavel.vtp.metier.resources.internationalisation.Torvavel",
						locale);

		// The niveau parameter is the analysis label built from the analysis id, the bundle and
		// the level service.
		task.setParameterValue("niveau", serviceAnalysesip
				.getLibelleAnalysesip(tb.getIdanalysesip(), msg,
						serviceNiveaux));

	}

	/**
	 * Returns false for this dashboard.
	 */
	@Override
	public boolean isMap() {
		return false;
	}
}
