/*
 * Builds one guest's invoice as a PDF by filling a BIRT report design and rendering it into a
 * caller-supplied stream. The SQL templates held in fields have their placeholders replaced in
 * place by runPDF with the subscriber id, the establishment level and the period. The report runs
 * some of them itself, and the services run the others to compute totals. Two in-memory datasets
 * are also handed to the report: room details, and a summary table of telephone, TV, Wi-Fi and
 * other charges with taxes, deposits and the amount to pay. Because the templates are overwritten,
 * each instance serves a single runPDF call.
 */
package com.torvavel.web.facture;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.AbonnesRoom;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Devises;
import com.torvavel.vtp.metier.room.Editionfacture;
import com.torvavel.vtp.metier.room.Etablissement;
import com.torvavel.vtp.metier.room.service.ICaisseService;
import com.torvavel.vtp.metier.room.service.ICoutfixeService;
import com.torvavel.vtp.metier.room.service.IDevisesService;
import com.torvavel.vtp.metier.room.service.ITicketRoomService;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.cumul.FactureCumul;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.bean.DataRptDesign;
import com.torvavel.web.jsf.util.AlgoUtil;
import com.torvavel.web.jsf.util.BirtEngine;
import com.torvavel.web.jsf.util.TorvavelStringUtil;

import java.io.File;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;

import org.eclipse.birt.report.engine.api.HTMLServerImageHandler;
import org.eclipse.birt.report.engine.api.IHTMLImageHandler;
import org.eclipse.birt.report.engine.api.IReportEngine;
import org.eclipse.birt.report.engine.api.IReportRunnable;
import org.eclipse.birt.report.engine.api.IRunAndRenderTask;
import org.eclipse.birt.report.engine.api.PDFRenderOption;

public class Facture {

	/**
	 * When true, runPDF prints every substituted query to standard output before running the
	 * report.
	 */
	public static boolean DEBUG = false;

	public static final String POLICE_SIZE_TABLE = "9";
	
	public static final String POLICE_SIZE = "9";
	
	private General general;

	private Etablissement etablissement;

	private AbonnesRoom abonnes;

	private Chambre chambre;

	private ResourceBundle msg;

	/** si facture en TTC ou en HT */
	private boolean ttc;

	/** date de fin à afficher */
	private Date dateFin;

	/** date de debut */
	private Date dateDeb;

	private ICoutfixeService serviceCoutfixe;

	private ICaisseService serviceCaisse;

	private ITicketRoomService serviceTicket;

	private IDevisesService serviceDevises;

	private INiveauxService serviceNiveaux;

	/**
	 * Set in runPDF only when the IDDEVISE parameter names a currency; when non-null, the summary
	 * gains a converted amount row.
	 */
	private Devises deviseSecondaire;

	/**
	 * Receives the final amount to pay (the signed total, before any clamping for display) as a
	 * side effect of building the summary dataset.
	 */
	private Editionfacture edition;

	private Locale locale;

	/**
	 * Placeholder tokens, replaced with replaceAll; none of them holds regex metacharacters, so
	 * they match literally.
	 */
	private static final String ID_ABONNE = "#ID_ABONNE#";

	private static final String ID_NIVEAU1 = "#ID_NIV1#";

	private static final String TVA = "#TVA#";

	private static final String PERIODE = "#PERIODE#";

	/**
	 * Payment lines of the subscriber not yet invoiced, with typeaction 0 or 2; runPDF passes it
	 * to the report, and the summary also uses it for the total of all deposits.
	 */
	private String requete1 = "select ordre, libelle, modepaiement, date1, montant from vtp_room.caisse "
			+ "where idabonnes = " + ID_ABONNE + " and mode1 = 0 and facture = 0 and (typeaction=0 OR typeaction=2) and "
			+ PERIODE + " order by date1";
	
	/**
	 * Deposits counted against telephone: typeaction 0 rows plus typeaction 2 rows whose family
	 * has tel=1; the outer joins keep caisse rows that have no fixed cost or family.
	 */
	private String requeteAcompteTel = "select caisse.montant from vtp_room.caisse "
			+ "LEFT OUTER JOIN vtp_room.coutfixe ON caisse.idcoutfixe = coutfixe.compteur "
			+ "LEFT OUTER JOIN vtp_room.famille ON coutfixe.idfamille = famille.compteur "
			+ "where caisse.idabonnes = " + ID_ABONNE + " and mode1 = 0 and facture = 0 and (typeaction=0 OR (typeaction=2 and famille.tel=1)) and "
			+ PERIODE + " order by caisse.date1";
	
	/**
	 * The TV, Wi-Fi and other-deposit queries use inner joins, so only typeaction 2 rows linked to
	 * a fixed cost with a family are summed.
	 */
	private String requeteAcompteTV = "select  caisse.montant from vtp_room.caisse INNER JOIN vtp_room.coutfixe ON caisse.idcoutfixe = coutfixe.compteur INNER JOIN vtp_room.famille ON coutfixe.idfamille = famille.compteur "
               + "where caisse.idabonnes = " + ID_ABONNE + " and mode1 = 0 and facture = 0 and typeaction=2 and famille.tv=1 "
               + " and " + PERIODE + " order by caisse.date1";
	
	private String requeteAcompteWifi = "select  caisse.montant from vtp_room.caisse INNER JOIN vtp_room.coutfixe ON caisse.idcoutfixe = coutfixe.compteur INNER JOIN vtp_room.famille ON coutfixe.idfamille = famille.compteur "
          + "where caisse.idabonnes = " + ID_ABONNE + " and mode1 = 0 and facture = 0 and typeaction=2 and famille.wifi=1 and "
          + PERIODE + " order by caisse.date1";
	
	private String requeteAcompteAutres = "select caisse.montant from vtp_room.caisse INNER JOIN vtp_room.coutfixe ON caisse.idcoutfixe = coutfixe.compteur INNER JOIN vtp_room.famille ON coutfixe.idfamille = famille.compteur "
			 + "where caisse.idabonnes = " + ID_ABONNE + " and mode1 = 0 and facture = 0 and typeaction=2 and famille.wifi=0 and famille.tv=0 and famille.tel=0 and "
			 + PERIODE + " order by caisse.date1";
	
	/**
	 * Establishment header data for the room's first level; the id is inserted between quotes
	 * because it is a string.
	 */
	private String requete2 = "select etablissement, adresse, tel, web, email, siret, notebaspage from vtp_room.etablissement where idniv1 = "
			+ ID_NIVEAU1;

	/**
	 * Ticket details with a derived TTC column: TVA becomes the multiplier, e.g. a rate of 20
	 * gives "coutmaj * 1.2".
	 */
	private String requete3 = "select date1, postetic, duree, ncomp, destination, coutmaj, coutmaj * " + TVA
			+ " as coutmajttc from vtp_room.ticket where idabonnes = " + ID_ABONNE + " and facture = 0 and " + PERIODE
			+ " order by date1";

	/**
	 * All fixed costs except frequence 5; the outer join keeps costs without a family, unlike the
	 * per-family queries below.
	 */
	private String requete4 = "select date1, coutfixe.libelle, remise, frequence, cout, date1 as date1nf, tva, soldejours, nbjours, remboursement, forfaitjour, famille.tv as tv, famille.wifi as wifi from vtp_room.coutfixe LEFT OUTER JOIN vtp_room.famille ON coutfixe.idfamille = famille.compteur where idabonnes = "
			+ ID_ABONNE + " and " + PERIODE + " and frequence <> 5 order by date1, coutfixe.compteur";

	/**
	 * The four per-family queries return the same columns, with date1 formatted as text and the
	 * raw date kept as date1nf; they differ only in the family flag filter, and the services run
	 * them to compute HT and TTC totals.
	 */
	private String requeteAutreConso = "select to_char(date1, 'DD-MM-YYYY HH24:MI:SS') as date1, coutfixe.libelle, remise, frequence, cout, date1 as date1nf, tva, soldejours, remboursement,forfaitjour, famille.tv as tv, famille.wifi as wifi from vtp_room.coutfixe INNER JOIN vtp_room.famille ON coutfixe.idfamille = famille.compteur where idabonnes = "
			 	+ ID_ABONNE + " and " + PERIODE + " and frequence <> 5 and famille.wifi=0 and famille.tv=0 and famille.tel=0 order by date1";

	private String requeteConsoWifi = "select to_char(date1, 'DD-MM-YYYY HH24:MI:SS') as date1, coutfixe.libelle, remise, frequence, cout, date1 as date1nf, tva, soldejours, remboursement,forfaitjour, famille.tv as tv, famille.wifi as wifi from vtp_room.coutfixe INNER JOIN vtp_room.famille ON coutfixe.idfamille = famille.compteur where idabonnes = "
			 	+ ID_ABONNE + " and " + PERIODE + " and frequence <> 5 and famille.wifi=1 order by date1";
	
	private String requeteConsoTV = "select to_char(date1, 'DD-MM-YYYY HH24:MI:SS') as date1, coutfixe.libelle, remise, frequence, cout, date1 as date1nf, tva, soldejours, remboursement,forfaitjour, famille.tv as tv, famille.wifi as wifi from vtp_room.coutfixe INNER JOIN vtp_room.famille ON coutfixe.idfamille = famille.compteur where idabonnes = "
		 	+ ID_ABONNE + " and " + PERIODE + " and frequence <> 5 and famille.tv=1 order by date1";
	
	private String requeteConsoTel = "select to_char(date1, 'DD-MM-YYYY HH24:MI:SS') as date1, coutfixe.libelle, remise, frequence, cout, date1 as date1nf, tva, soldejours, remboursement,forfaitjour, famille.tv as tv, famille.wifi as wifi from vtp_room.coutfixe INNER JOIN vtp_room.famille ON coutfixe.idfamille = famille.compteur where idabonnes = "
		 	+ ID_ABONNE + " and " + PERIODE + " and frequence <> 5 and famille.tel=1 order by date1";
	
	/**
	 * Only stores its collaborators; nothing is queried until runPDF.
	 */
	public Facture(ResourceBundle msg, General general, Etablissement etablissement, AbonnesRoom abonnes,
			Chambre chambre, ITicketRoomService serviceTicketR, ICoutfixeService coutService, 
			ICaisseService serviceCaisse, IDevisesService serviceDevises, Editionfacture edition,
			INiveauxService serviceNiveaux,  Locale locale) {
		super();
		this.general = general;
		this.etablissement = etablissement;
		this.abonnes = abonnes;
		this.chambre = chambre;
		this.serviceTicket = serviceTicketR;
		this.msg = msg;
		this.serviceCoutfixe = coutService;
		this.serviceCaisse = serviceCaisse;
		this.serviceDevises = serviceDevises;
		this.edition = edition;
		this.serviceNiveaux = serviceNiveaux;
		this.locale = locale;
	}

	/**
	 * Runs the report: reads the call parameters, substitutes every query template, builds both
	 * datasets, chooses which queries the design receives according to the invoice model, and
	 * renders to out. Parameters must include DateDeb, DateFin and NUM_FACTURE; a missing one
	 * fails, and like any other exception it is rethrown as a TorvavelException.
	 */
	@SuppressWarnings("unchecked")
	public void runPDF(ServletContext sc, OutputStream out, Map parameters, Integer acquittementTv, Integer acquittementWiFi) throws TorvavelException {

		IReportEngine birtReportEngine = BirtEngine.getBirtEngine(sc, general);
		IReportRunnable design;
		IRunAndRenderTask task = null;
		try {
			design = birtReportEngine.openReportDesign(sc.getRealPath("/BirtReport/Chambre_Facture_1.rptdesign"));
			task = birtReportEngine.createRunAndRenderTask(design);

			// TVA may be absent; then the multiplier stays 1 and TTC equals HT.
			Double tva = (Double) parameters.get("TVA");
			dateDeb = (Date) parameters.get("DateDeb");
			dateFin = (Date) parameters.get("DateFin");
			Integer masquage = (Integer) parameters.get("Masquage");

			String idDevise = (String) parameters.get("IDDEVISE");

			// "-1" means no secondary currency was chosen.
			if (idDevise != null && !idDevise.equals("-1")) {
				deviseSecondaire = serviceDevises.getDeviseParId(Integer.valueOf(idDevise));
			}

			// The period is written as SQL text literals in this pattern, with both bounds
			// inclusive.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");

			StringBuilder conditionPeriode = new StringBuilder();
			conditionPeriode.append(" ( date1 >='").append(sdf.format(dateDeb)).append("' and date1 <= '").append(
					sdf.format(dateFin)).append("')");

			// Substitution must happen before the datasets are built, because the services receive
			// these same field values.
			requete1 = requete1.replaceAll(ID_ABONNE, abonnes.getCompteur() + "");
			// In caisse queries date1 is qualified so the condition refers to the caisse column
			// once other tables are joined.
			requete1 = requete1.replaceAll(PERIODE, conditionPeriode.toString().replaceAll("date1", "caisse.date1"));
			
			requeteAcompteAutres =  requeteAcompteAutres.replaceAll(ID_ABONNE, abonnes.getCompteur() + "");
			requeteAcompteAutres =  requeteAcompteAutres.replaceAll(PERIODE, conditionPeriode.toString().replaceAll("date1", "caisse.date1"));
		
			requeteAcompteTel =  requeteAcompteTel.replaceAll(ID_ABONNE, abonnes.getCompteur() + "");
			requeteAcompteTel =  requeteAcompteTel.replaceAll(PERIODE, conditionPeriode.toString().replaceAll("date1", "caisse.date1"));
			
			requeteAcompteTV = requeteAcompteTV.replaceAll(ID_ABONNE, abonnes.getCompteur() + "");
			requeteAcompteTV = requeteAcompteTV.replaceAll(PERIODE, conditionPeriode.toString().replaceAll("date1", "caisse.date1"));
			
			requeteAcompteWifi = requeteAcompteWifi.replaceAll(ID_ABONNE, abonnes.getCompteur() + "");
			requeteAcompteWifi = requeteAcompteWifi.replaceAll(PERIODE, conditionPeriode.toString().replaceAll("date1", "caisse.date1"));
		
			requete2 = requete2.replaceAll(ID_NIVEAU1, "'" + chambre.getIdniv1() + "'");
			double coeffMulti = 1;

			// Example: tva 5.5 gives coeffMulti 1.055.
			if (tva != null) {
				coeffMulti = 1 + tva / 100;
			}

			requete3 = requete3.replaceAll(ID_ABONNE, abonnes.getCompteur() + "");
			requete3 = requete3.replaceAll(TVA, coeffMulti + "");
			requete3 = requete3.replaceAll(PERIODE, conditionPeriode.toString());

			requete4 = requete4.replaceAll(ID_ABONNE, abonnes.getCompteur() + "");
			requete4 = requete4.replaceAll(PERIODE, conditionPeriode.toString());

			requeteAutreConso = requeteAutreConso.replaceAll(ID_ABONNE, abonnes.getCompteur() + "");
			requeteAutreConso = requeteAutreConso.replaceAll(PERIODE, conditionPeriode.toString());

			requeteConsoTV = requeteConsoTV.replaceAll(ID_ABONNE, abonnes.getCompteur() + "");
			requeteConsoTV = requeteConsoTV.replaceAll(PERIODE, conditionPeriode.toString());
			
			requeteConsoTel = requeteConsoTel.replaceAll(ID_ABONNE, abonnes.getCompteur() + "");
			requeteConsoTel = requeteConsoTel.replaceAll(PERIODE, conditionPeriode.toString());
			
			requeteConsoWifi = requeteConsoWifi.replaceAll(ID_ABONNE, abonnes.getCompteur() + "");
			requeteConsoWifi = requeteConsoWifi.replaceAll(PERIODE, conditionPeriode.toString());
			
			// /////// Options de rendu PDF ////////////
			PDFRenderOption renderOption = new PDFRenderOption();
			IHTMLImageHandler imgHandler = new HTMLServerImageHandler();
			renderOption.setImageHandler(imgHandler);
			renderOption.setOutputStream(out);
			renderOption.setOutputFormat("pdf");
			task.setRenderOption(renderOption);

			// Cumulative ticket totals for the same period; their coutMaj feeds the telephone row.
			FactureCumul facture = serviceTicket.getCumulParAbonnes(abonnes.getCompteur(), conditionPeriode.toString()); 

			// ttc must be set before the datasets are built, since it selects their column layout.
			ttc = (etablissement.getPasdetva() == 1);

			// A null acquittement flag counts as false.
			List<DataRptDesign> dataset1 = creationDataSetTelWifiTV(facture, tva, (acquittementTv != null) ? acquittementTv == 1 : false, (acquittementWiFi != null) ? acquittementWiFi == 1 : false, chambre.isCabine());

			List<DataRptDesign> dataset5 = creationDataSetChambre(facture);

			// A missing NUM_FACTURE makes intValue fail below; the failure surfaces as a
			// TorvavelException.
			Integer num_facture = (Integer) parameters.get("NUM_FACTURE");

			task.setParameterValue("valeurs", dataset1);

			task.setParameterValue("Masquage", masquage);

			task.setParameterValue("Facture", num_facture.intValue() + "");

			task.setParameterValue("valeurs5", dataset5);

			task.setParameterValue("DateFin", new java.sql.Date(dateFin.getTime()));

			task.setParameterValue("TTC", ttc);

			// A null first name leaves only the last name followed by a space.
			if (abonnes.getPrenom() != null) {
				task.setParameterValue("Nom", abonnes.getNom() + " " + abonnes.getPrenom());
			} else {
				task.setParameterValue("Nom", abonnes.getNom() + " " );
			}

			Integer modeleFacture = etablissement.getFacturemodele();
			task.setParameterValue("requete2", requete2);

			// Absent means detailed, so ticket lines are included by default.
			Boolean factureDetaille = (Boolean) parameters.get("FACTURE_DETAILLE");

			if (factureDetaille == null) {
				factureDetaille = Boolean.TRUE;
			}

			// Model 0 passes payments, tickets and fixed costs; 1 omits fixed costs; 2 omits
			// payments. Any other value passes none of the three, and requete2 is always passed.
			if ((modeleFacture).intValue() == 0) { // tous
				task.setParameterValue("requete1", requete1);
				if (factureDetaille) {
					task.setParameterValue("requete3", requete3);
				}
				task.setParameterValue("requete4", requete4);
			} else if ((modeleFacture).intValue() == 1) {
				task.setParameterValue("requete1", requete1);
				if (factureDetaille) {
					task.setParameterValue("requete3", requete3);
				}
			} else if ((modeleFacture).intValue() == 2) {
				if (factureDetaille) {
					task.setParameterValue("requete3", requete3);
				}
				task.setParameterValue("requete4", requete4);
			}

			if (DEBUG) {
				System.out.println("requete1:" + requete1);
				System.out.println("requete2:" + requete2);
				System.out.println("requete3:" + requete3);
				System.out.println("requete4:" + requete4);
				System.out.println("requete acompte tel:" + requeteAcompteTel);
				System.out.println("requete acompte TV:" + requeteAcompteTV);
				System.out.println("requete acompte Wifi:" + requeteAcompteWifi);
				System.out.println("requete acompte autre:" + requeteAcompteAutres);
				System.out.println("requete conso tel:" + requeteConsoTel);
				System.out.println("requete conso TV:" + requeteConsoTV);
				System.out.println("requete conso Wifi:" + requeteConsoWifi);
				System.out.println("requete conso autre:" + requeteAutreConso);
			}

			// ////////// Logo ///////////
			
			String cheminImages = general.getCheminapplication() + "/images";
			// A per-establishment logo is used when its file exists; otherwise the shared
			// logo.jpg.
			String nomImage = "logo" + etablissement.getCompteur() + ".jpg";
			File f = new File(cheminImages + "/" + nomImage);
			if (!f.exists()) {
				nomImage = "logo.jpg";
			}
			task.setParameterValue("logo", "file:///" + cheminImages + "/" + nomImage);

			task.setParameterValue("acquittementTv", acquittementTv);

			task.setParameterValue("acquittementWiFi", acquittementWiFi);
			
			task.setParameterValue("produit", general.getProduit());

			task.setLocale(locale);
			
			// Database credentials come from the environment and are passed to the report only
			// when set.
			String jdbcUsername = System.getenv("VTP_JDBC_USERNAME");
			String jdbcPassword = System.getenv("VTP_JDBC_PASSWORD");

			if (jdbcUsername != null) {
				task.setParameterValue("jdbcUsername", jdbcUsername);
			}
			if (jdbcPassword != null) {
				task.setParameterValue("jdbcPassword", jdbcPassword);
			}
			
			// /// on lance la tache //////
			task.run();
		} catch (Exception e) {
			// Every failure is reported under one message key; the finally block closes the task
			// and stream through BirtEngine even on success.
			throw new TorvavelException("ERREUR_FACTURATION_EDITION_NULL", e);
		} finally {
			// /// tache terminée //////////
			BirtEngine.fermer(task, out);
		}

	}

	// crée la String période selon la locale donnée.
	public static String getLibellePeriodeLocalized(Date dateDeb, Date dateFin, ResourceBundle msg, Locale locale) {
		// Short date with medium time, in the given locale; a space is appended after the end
		// date.
		DateFormat sdf = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, locale);
		String libelle = TorvavelStringUtil.getMessageParametre(msg.getString("LIBELLE_PERIODE"),
				new Object[] { sdf.format(dateDeb), sdf.format(dateFin) + " " });
		return libelle;
	}

	/**
	 * Builds the room block: room number, service label and period, plus a notes row only when the
	 * subscriber's notes are non-blank.
	 */
	private List<DataRptDesign> creationDataSetChambre(FactureCumul facture) {
		List<DataRptDesign> retour = new ArrayList<DataRptDesign>();

		DataRptDesign ch = new DataRptDesign();
		ch.setLibelle(msg.getString("CHAMBRE_LIBELLE") + " :");
		ch.setValue(chambre.getChambre());
		ch.setPolice(POLICE_SIZE);
		ch.setBold("");

		DataRptDesign srv = new DataRptDesign();
		Hierarchique h = null;

		// The service label comes from the most specific non-blank level: idniv3, then idniv2,
		// then idniv1.
		if (chambre.getIdniv3() != null && chambre.getIdniv3().trim().length() > 0) {
			h = serviceNiveaux.getHierarchique(chambre.getIdniv3());
		} else if (chambre.getIdniv2() != null && chambre.getIdniv2().trim().length() > 0) {
			h = serviceNiveaux.getHierarchique(chambre.getIdniv2());
		} else if (chambre.getIdniv1() != null && chambre.getIdniv1().trim().length() > 0) {
			h = serviceNiveaux.getHierarchique(chambre.getIdniv1());
		}

		srv.setLibelle(msg.getString("ID_ROO_Service") + " :");
		srv.setValue(h.getLibelle());
		srv.setPolice(POLICE_SIZE);
		srv.setBold("");

		DataRptDesign periode = new DataRptDesign();
		periode.setLibelle(msg.getString("ID_LIB_periode") + " :");
		periode.setValue(getLibellePeriodeLocalized(dateDeb, dateFin, msg, locale));
		periode.setPolice(POLICE_SIZE);
		periode.setBold("");

		DataRptDesign duree = new DataRptDesign();
		duree.setLibelle(msg.getString("ID_ROO_DureeConv") + " :");
		duree.setValue(AlgoUtil.formatDureeSecondeTohhmmss(facture.getDuree()));
		duree.setPolice(POLICE_SIZE);
		duree.setBold("");

		DataRptDesign comm = new DataRptDesign();
		comm.setLibelle(msg.getString("ID_ROO_NbreComm") + " :");
		comm.setValue(facture.getComm() + "");
		comm.setPolice(POLICE_SIZE);
		comm.setBold("");

		
		
		retour.add(ch);

		retour.add(srv);

		retour.add(periode);

		if (chambre.getAbonnes().getNotes() != null && !chambre.getAbonnes().getNotes().trim().equals("")) {
			DataRptDesign note = new DataRptDesign();
			note.setLibelle(msg.getString("ID_ROO_Information") + " :");
			note.setValue(chambre.getAbonnes().getNotes());
			note.setPolice(POLICE_SIZE);
			note.setBold("");
			retour.add(note);
		}

		return retour;
	}

	/**
	 * Builds the charges table. In HT mode each row holds TTC in value, HT in value2, VAT in
	 * value3 and deposits in value4. In TTC mode value2 holds deposits, matching headerTtcTvaHT.
	 * Also computes the amount to pay and stores it in edition.
	 */
	private List<DataRptDesign> creationDataSetTelWifiTV(FactureCumul facture, Double tva, boolean acquitementTV, boolean acquitementWIFI, boolean cabine) {
		List<DataRptDesign> retour = new ArrayList<DataRptDesign>();
				
		DataRptDesign coutMaj = new DataRptDesign();
		coutMaj.setLibelle(msg.getString("ID_ROO_Cout_Tel") + " (" + msg.getString("ID_ROO_HT") + ") : ");
		NumberFormat formater = NumberFormat.getCurrencyInstance();
		coutMaj.setValue(formater.format((facture.getCoutMaj())));
		coutMaj.setPolice(POLICE_SIZE);
		coutMaj.setBold("");

		// Ticket costs are stored without tax, so the multiplier is applied here; fixed-cost
		// totals come already split into HT and TTC from the service.
		double coeffMulti = 1;
		if (tva != null) {
			coeffMulti = 1 + tva / 100;
		}


		DataRptDesign coutMajTTC = new DataRptDesign();
		if (ttc) {
			coutMajTTC.setLibelle(msg.getString("CHAMBRE_ETABLISSEMENT_DEFAUT_FAMILLE_TELEPHONE") + " :");
		} else {
			coutMajTTC.setLibelle(msg.getString("CHAMBRE_ETABLISSEMENT_DEFAUT_FAMILLE_TELEPHONE") + " :");
		}
		// Example: coutMaj 10 at 20% gives 12; other telephone costs of 6 TTC bring the row to 18.
		double coutttc = (facture.getCoutMaj()) * coeffMulti; // TTC
		
		double coutAutreTel = calculConsommationsAutresTelTTC(acquitementTV, acquitementWIFI);  // TTC
		coutttc += coutAutreTel;
		
		coutMajTTC.setValue(formater.format(coutttc)); // TTC
		coutMajTTC.setPolice(POLICE_SIZE);
		coutMajTTC.setBold("");

		// With the same example, 10 plus 5 HT of other telephone costs gives 15, so coutTVA is 3.
		double coutHT = facture.getCoutMaj();
		
		double coutAutreHT = serviceCoutfixe.calculAutresConsommationsHT(requeteConsoTel, dateFin, acquitementTV, acquitementWIFI);
		coutHT += coutAutreHT;
		
		DataRptDesign tvaInfo = new DataRptDesign();
		tvaInfo.setLibelle(msg.getString("PARGEN_TVA") + " (" + tva + "%) : ");
		double coutTVA = coutttc - coutHT;
		tvaInfo.setValue(formater.format(coutTVA));
		tvaInfo.setPolice(POLICE_SIZE);
		tvaInfo.setBold("");

		// somme des acomptes
		double acompteTel = serviceCaisse.calculTotalAcompte(requeteAcompteTel);

		if (!ttc) {
			coutMajTTC.setValue3(formater.format((coutTVA)));
			coutMajTTC.setValue2(formater.format(coutHT));
			coutMajTTC.setValue4(formater.format(acompteTel));
		} else {
			coutMajTTC.setValue2(formater.format(acompteTel));
		}

		DataRptDesign wifiConso = null;
		double wifiConsoHT = 0;
		double wifiConsoTTC = 0;
		
		// The Wi-Fi row appears only outside cabins, when Wi-Fi is enabled globally and the
		// establishment has a Wi-Fi setting other than null or -1; otherwise its amounts stay 0 in
		// the totals.
		if ( !cabine && general.isWifi() && etablissement.getParwifi() != null && etablissement.getParwifi() != -1) { // on affiche le wifi
			wifiConso = new DataRptDesign();
			wifiConso.setLibelle(msg.getString("CHAMBRE_WIFI") + " :");
			wifiConsoTTC = calculConsommationsWifiTTC(acquitementTV, acquitementWIFI); // TTC
			wifiConso.setValue(formater.format(wifiConsoTTC));
			wifiConso.setPolice(POLICE_SIZE);
			wifiConso.setBold("");

			wifiConsoHT = serviceCoutfixe.calculAutresConsommationsHT(requeteConsoWifi, dateFin, acquitementTV, acquitementWIFI);
			double totalDesAcomptesWifi = serviceCaisse.calculTotalAcompte(requeteAcompteWifi);
			
			if (!ttc) {
				wifiConso.setValue3(formater.format(wifiConsoTTC - wifiConsoHT));
				wifiConso.setValue2(formater.format(wifiConsoHT));
				wifiConso.setValue4(formater.format(totalDesAcomptesWifi));
			} else {
				wifiConso.setValue2(formater.format(totalDesAcomptesWifi));
			}
						
		}
		
		double tvConsoTTC = 0;
		double tvConsoHT = 0;
		
		DataRptDesign tvConso = null;
		
		// Same conditions as Wi-Fi, using the TV flags.
		if (!cabine && general.isTv() && etablissement.getPartv() != null && etablissement.getPartv() != -1) { // on affiche la TV
			tvConso = new DataRptDesign();
			tvConso.setLibelle(msg.getString("CHAMBRE_ETABLISSEMENT_DEFAUT_COUTFIXE_TV") + " :");
			tvConsoTTC = calculConsommationsTVTTC(acquitementTV, acquitementWIFI);
			tvConso.setValue(formater.format(tvConsoTTC));
			tvConso.setPolice(POLICE_SIZE);
			tvConso.setBold("");
			
			tvConsoHT = serviceCoutfixe.calculAutresConsommationsHT(requeteConsoTV, dateFin, acquitementTV, acquitementWIFI);
			double totalDesAcomptesTV = serviceCaisse.calculTotalAcompte(requeteAcompteTV);
			
			if (!ttc) {
				tvConso.setValue3(formater.format(tvConsoTTC - tvConsoHT));
				tvConso.setValue2(formater.format(tvConsoHT));
				tvConso.setValue4(formater.format(totalDesAcomptesTV));
			} else {
				tvConso.setValue2(formater.format(totalDesAcomptesTV));
			}
			
		}
		
		// autres consommations
		
		DataRptDesign autreConso = new DataRptDesign();
		// Charges in families with no telephone, TV or Wi-Fi flag.
		autreConso.setLibelle(msg.getString("ID_ROO_CoutFixe") + " :");
		double autreConsoTTC = calculAutresConsommationsTTC(acquitementTV, acquitementWIFI); //TTC
		autreConso.setValue(formater.format(autreConsoTTC));
		autreConso.setPolice(POLICE_SIZE);
		autreConso.setBold("");

		double autreConsoHT = serviceCoutfixe.calculAutresConsommationsHT(requeteAutreConso, dateFin, acquitementTV, acquitementWIFI);
		double totalDesAcomptesAutres = serviceCaisse.calculTotalAcompte(requeteAcompteAutres);
		
		if (!ttc) {
			autreConso.setValue3(formater.format(autreConsoTTC - autreConsoHT));
			autreConso.setValue2(formater.format(autreConsoHT));
			autreConso.setValue4(formater.format(totalDesAcomptesAutres));
		} else {
			autreConso.setValue2(formater.format(totalDesAcomptesAutres));
		}
		
		// total somme des consommations
		double montantTotalHT = coutHT + autreConsoHT + tvConsoHT + wifiConsoHT;
		
		// montantTotalHT is the sum of the four HT parts. This row is built but not added, whereas
		// ttTTC is shown with an asterisk.
		DataRptDesign ttHt = new DataRptDesign();
		ttHt.setLibelle(msg.getString("ID_ROO_MontantTotal") + " :");
		ttHt.setValue(formater.format(montantTotalHT));
		ttHt.setPolice(POLICE_SIZE);
		ttHt.setBold("bold");
		
		DataRptDesign ttTTC = new DataRptDesign();
		ttTTC.setLibelle(msg.getString("ID_ROO_MontantTotal") + " :");
		// Absent TV or Wi-Fi rows contribute 0, so the total TTC is always a sum of four terms.
		double montantTotalTTC = coutttc +  autreConsoTTC + tvConsoTTC + wifiConsoTTC ;
		ttTTC.setValue(formater.format(montantTotalTTC) + " *");
		ttTTC.setPolice(POLICE_SIZE);
		ttTTC.setBold("bold");
		// All deposits of the period, not only the per-family ones, are subtracted from the total.
		double totalDesAcomptes = serviceCaisse.calculTotalAcompte(requete1);
		if (!ttc) {
			ttTTC.setValue3(formater.format(montantTotalTTC - montantTotalHT));
			ttTTC.setValue2(formater.format(montantTotalHT));
			ttTTC.setValue4(formater.format(totalDesAcomptes));
		} else {
			ttTTC.setValue2(formater.format(totalDesAcomptes));
		}
		
		DataRptDesign tvaLigne = new DataRptDesign();
		tvaLigne.setLibelle(msg.getString("ID_ROO_MontantTotal") + " " + msg.getString("PARGEN_TVA") + " :");
		tvaLigne.setValue(formater.format(montantTotalTTC - montantTotalHT));
		tvaLigne.setPolice(POLICE_SIZE);
		tvaLigne.setBold("");	
			
		// Row order: spacer, header, telephone, TV, Wi-Fi, then other charges and total outside
		// cabins only.
		retour.add(sautDeLigne());

		retour.add(headerTtcTvaHT());

		retour.add(coutMajTTC);
		
		if (tvConso != null) {
			retour.add(tvConso);
		}
		
		if (wifiConso != null) {
			retour.add(wifiConso);
		}
		
		if (!cabine) {
			retour.add(autreConso);
			
			retour.add(ttTTC);
		}
		
		retour.add(sautDeLigne());

		DataRptDesign sommeARegler = new DataRptDesign();
		// Example: total 120 TTC with 150 of deposits gives -30.
		double totalARegler = montantTotalTTC - totalDesAcomptes;
		// Rounding to the establishment's decimal count applies to the rows formatted from here
		// on.
		formater.setMaximumFractionDigits(etablissement.getPasdedecimale());

		// Sommedue 1 shows the absolute value, labelled as to pay or due by its sign, so -30 shows
		// 30 as due; otherwise a negative balance is shown as 0.
		if (etablissement.getSommedue() == 1) { // le libellé indique le sens du montant
			if (totalARegler >= 0) {
				sommeARegler.setLibelle(msg.getString("ID_ROO_SOMME_REGLER") + " (" + msg.getString("ID_ROO_TTC") + ") :");
			} else {
				sommeARegler.setLibelle(msg.getString("ID_ROO_SOMME_DUE") + " (" + msg.getString("ID_ROO_TTC") + ") :");
			}
			sommeARegler.setValue(formater.format(Math.abs(totalARegler)));

		} else { // si négatif on met zéro
			if (totalARegler >= 0) {
				sommeARegler.setLibelle(msg.getString("ID_ROO_SOMME_REGLER") + " :");
				sommeARegler.setValue(formater.format(totalARegler));
			} else {
				sommeARegler.setLibelle(msg.getString("ID_ROO_SOMME_REGLER") + " :");
				sommeARegler.setValue(formater.format(0));
			}
		}

		sommeARegler.setPolice("11");
		sommeARegler.setBold("bold");
		retour.add(sommeARegler);

		if (deviseSecondaire != null) {
			DataRptDesign devise = new DataRptDesign();
			// L'étiquette est la même que pour le règlement
			devise.setLibelle(msg.getString("ID_ROO_SOMME_REGLER") + " :");

			// The signed amount is multiplied by the currency rate, e.g. 100 at 1.1 gives 110,
			// formatted with the default number format and the currency symbol.
			double totalConvertit = totalARegler * deviseSecondaire.getDevise();
			DecimalFormat df = (DecimalFormat) DecimalFormat.getNumberInstance();
			devise.setValue(df.format(totalConvertit) + " " + deviseSecondaire.getSymbole());

			devise.setPolice("8");
			devise.setBold("");
			retour.add(devise);
		}

		edition.setMontant(totalARegler);

		retour.add(sautDeLigne());

		return retour;
	}
	
	/**
	 * The four helpers below delegate to the service with their family query, the end date and the
	 * acquittement flags, returning TTC amounts.
	 */
	private double calculAutresConsommationsTTC(boolean acquitementTV, boolean acquitementWIFI) {
        return serviceCoutfixe.calculAutresConsommationsTTC(requeteAutreConso, dateFin, acquitementTV, acquitementWIFI);
	}
	
	private double calculConsommationsWifiTTC(boolean acquitementTV, boolean acquitementWIFI) {
		return serviceCoutfixe.calculAutresConsommationsTTC(requeteConsoWifi, dateFin, acquitementTV, acquitementWIFI);
	}
	
	private double calculConsommationsAutresTelTTC(boolean acquitementTV, boolean acquitementWIFI) {
		return serviceCoutfixe.calculAutresConsommationsTTC(requeteConsoTel, dateFin, acquitementTV, acquitementWIFI);
	}
	
	private double calculConsommationsTVTTC(boolean acquitementTV, boolean acquitementWIFI) {
		return serviceCoutfixe.calculAutresConsommationsTTC(requeteConsoTV, dateFin, acquitementTV, acquitementWIFI);
	}

	public static void main(String[] args) {

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		try {
			Date d = sdf.parse("01/01/2010");
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Blank spacer row; the small font size "2" keeps the gap narrow.
	 */
	private DataRptDesign sautDeLigne() {
		DataRptDesign s = new DataRptDesign();
		s.setLibelle(" ");
		s.setValue(" ");
		s.setPolice("2");
		s.setBold("");
		return s;
	}

	/**
	 * Column header row whose layout mirrors the value slots used by the charge rows in each tax
	 * mode.
	 */
	private DataRptDesign headerTtcTvaHT() {
		DataRptDesign s = new DataRptDesign();
		s.setLibelle(" ");
		s.setValue(msg.getString("ID_ROO_TTC"));
		if (!ttc) {
			s.setValue2(msg.getString("ID_ROO_HT"));
			s.setValue3(msg.getString("PARGEN_TVA"));
			s.setValue4(msg.getString("ID_ROO_Acomptes"));
		} else {
			s.setValue2(msg.getString("ID_ROO_Acomptes"));
		}
		s.setPolice(POLICE_SIZE);
		s.setBold("bold");
		return s;
	}
}
