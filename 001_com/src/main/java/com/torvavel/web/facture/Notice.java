/*
 * Builds and streams one PDF for a hotel room's occupant using a BIRT report engine, in one of
 * three forms picked by the "type" entry of the parameter map: a phone-access notice, an account
 * receipt, or a wifi notice (the fallback for any other type). runPDF is the only public entry
 * point. It reads the account and call totals from the injected services, fills lists of
 * DataRptDesign rows and hands them, along with SQL strings, to the report task as parameters. The
 * private builders share the ttc and consoTel fields and the query fields, so runPDF must call
 * them in the order it does. Each instance is bound to one Chambre at construction.
 */
package com.torvavel.web.facture;

import com.torvavel.vtp.metier.Pargen;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Etablissement;
import com.torvavel.vtp.metier.room.Parsae;
import com.torvavel.vtp.metier.room.Sda;
import com.torvavel.vtp.metier.room.service.ICaisseService;
import com.torvavel.vtp.metier.room.service.ICoutfixeService;
import com.torvavel.vtp.metier.room.service.ISdaService;
import com.torvavel.vtp.metier.room.service.ITicketRoomService;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.cumul.FactureCumul;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.util.Conf;
import com.torvavel.web.jsf.bean.DataRptDesign;
import com.torvavel.web.jsf.util.AlgoUtil;
import com.torvavel.web.jsf.util.BirtEngine;

import java.io.File;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.persistence.Transient;
import javax.servlet.ServletContext;

import org.eclipse.birt.report.engine.api.HTMLServerImageHandler;
import org.eclipse.birt.report.engine.api.IHTMLImageHandler;
import org.eclipse.birt.report.engine.api.IReportEngine;
import org.eclipse.birt.report.engine.api.IReportRunnable;
import org.eclipse.birt.report.engine.api.IRunAndRenderTask;
import org.eclipse.birt.report.engine.api.PDFRenderOption;

public class Notice{
	
	/**
	 * Placeholder in the query strings below; it is replaced by the occupant account counter
	 * (chambre.getAbonnes().getCompteur()) before a query is handed out.
	 */
	private static final String ID_ABONNE = "#ID_ABONNE#";
	/**
	 * Placeholder in requete2; it is replaced by the room's level-1 id wrapped in single quotes.
	 */
	private static final String ID_NIVEAU1 = "#ID_NIV1#";

	private Chambre chambre;
		
	private General general;
	
	private ResourceBundle msg;
	
	private ITicketRoomService serviceTicket;
	
	private INiveauxService serviceNiveaux;
	
	private ISdaService serviceSda;
	
	private ICoutfixeService serviceCoutfixe;
	
	private ICaisseService serviceCaisse;	
	
	/**
	 * Set by creationDataSetTelWifiTV from the establishment's getPasdetva()==1 flag and then read
	 * by headerTtcTvaHT. In that mode each row shows only the TTC value and the deposits column,
	 * without HT and TVA. The header must therefore be built after this flag is set.
	 */
	private boolean ttc = false;
	
	private Pargen pargen;
	
	/**
	 * TTC phone cost from the cumul, without the other phone fixed costs. creationDataSetTelWifiTV
	 * writes it, and runPDF then passes it as the receipt's "consommation" parameter.
	 */
	private double consoTel;
	
	/**
	 * Deposits for phone alone, computed from requeteAcompteTel in the receipt branch of runPDF
	 * and sent as the "acompte" parameter.
	 */
	private double acompteTel;
	
	/**
	 * Copy of the occupant's credit, kept so the receipt branch can send it as the raw "avance"
	 * number rather than the formatted string.
	 */
	private double avanceEtablissement;
	
	private Locale locale;
	
	
	
	@Transient
	public static final String ORIGINE_CHA_OCC = "CHA_OCC";
	
	
	/**
	 * Cash rows for the account that still have mode1 = 0 and facture = 0, ordered by date. It is
	 * sent to the receipt as "requete1" after the placeholder is replaced inline.
	 */
	private String requete1 = "select ordre, libelle, modepaiement, date1, montant from vtp_room.caisse where idabonnes = "+ID_ABONNE+" and mode1 = 0 and facture = 0 order by date1";
	
	/**
	 * Establishment header fields (name, address, contact, siret, footer note) for the room's
	 * level-1 id. It is sent to every report form as "requete2".
	 */
	private String requete2 = "select etablissement, adresse, tel, web, email, siret, notebaspage from vtp_room.etablissement where idniv1 = "+ID_NIVEAU1;
	
	/**
	 * Sum source for all deposits of type 0 or 2. Its result is the deposits column of the
	 * grand-total row, and the balance due is derived from it.
	 */
	private String requeteTotalAcompte = "select ordre, libelle, modepaiement, to_char(date1, 'DD-MM-YYYY HH24:MI:SS') as date1, montant from vtp_room.caisse where idabonnes = "+ID_ABONNE+" and mode1 = 0 and facture = 0 and (typeaction=0 OR typeaction=2) order by date1";
	    
	/**
	 * Type-0 rows plus type-2 rows whose family has tel=1. The LEFT OUTER JOINs keep type-0 rows
	 * that have no linked coutfixe, which an inner join would drop. This is the deposits column of
	 * the phone row.
	 */
	private String requeteAcompteCatTel = "select caisse.montant from vtp_room.caisse LEFT OUTER JOIN vtp_room.coutfixe ON caisse.idcoutfixe = coutfixe.compteur LEFT OUTER JOIN vtp_room.famille ON coutfixe.idfamille = famille.compteur where caisse.idabonnes = "+ID_ABONNE+" and mode1 = 0 and facture = 0 and (typeaction=0 OR (typeaction=2 and famille.tel=1)) order by caisse.date1";

	/**
	 * This query and the next two use INNER JOINs, so only cash rows linked to a coutfixe with a
	 * family count. They split type-2 deposits by the family's tv and wifi flags.
	 */
	private String requeteAcompteTV = "select  caisse.montant from vtp_room.caisse INNER JOIN vtp_room.coutfixe ON caisse.idcoutfixe = coutfixe.compteur INNER JOIN vtp_room.famille ON coutfixe.idfamille = famille.compteur where caisse.idabonnes = "+ID_ABONNE+" and mode1 = 0 and facture = 0 and typeaction=2 and famille.tv=1  order by caisse.date1";
	
	private String requeteAcompteWifi = "select  caisse.montant from vtp_room.caisse INNER JOIN vtp_room.coutfixe ON caisse.idcoutfixe = coutfixe.compteur INNER JOIN vtp_room.famille ON coutfixe.idfamille = famille.compteur where caisse.idabonnes = "+ID_ABONNE+" and mode1 = 0 and facture = 0 and typeaction=2 and famille.wifi=1 order by caisse.date1";
	
	/**
	 * Type-2 deposits whose family has tel, tv and wifi all at 0, matching the families that
	 * requeteAutreConso prices.
	 */
	private String requeteAcompteAutres = "select caisse.montant from vtp_room.caisse INNER JOIN vtp_room.coutfixe ON caisse.idcoutfixe = coutfixe.compteur INNER JOIN vtp_room.famille ON coutfixe.idfamille = famille.compteur where caisse.idabonnes = "+ID_ABONNE+" and mode1 = 0 and facture = 0 and typeaction=2 and famille.wifi=0 and famille.tv=0 and famille.tel=0 order by caisse.date1";
	
	/**
	 * Type-0 cash rows only, with no join. runPDF sums it into acompteTel for the receipt.
	 */
	private String requeteAcompteTel = "select caisse.montant from vtp_room.caisse where caisse.idabonnes = "+ID_ABONNE+" and mode1 = 0 and facture = 0 and typeaction=0 order by caisse.date1";
		
    /**
     * Fixed-cost lines of the account other than frequence 5, with a raw date column and the
     * tv/wifi flags. It is sent to the receipt as "requete4" once the placeholder is replaced.
     */
    private String requete4 = "select date1, coutfixe.libelle, remise, frequence, cout, date1 as date1nf, tva, soldejours, nbjours, remboursement, forfaitjour, famille.tv as tv, famille.wifi as wifi from vtp_room.coutfixe LEFT OUTER JOIN vtp_room.famille ON coutfixe.idfamille = famille.compteur where idabonnes = "+ID_ABONNE+" and frequence <> 5 order by date1";
    
    /**
     * Fixed costs whose family has no tel, tv or wifi flag. The service prices it twice, as TTC
     * and as HT, for the "other costs" row.
     */
    private String requeteAutreConso = "select to_char(date1, 'DD-MM-YYYY HH24:MI:SS') as date1, coutfixe.libelle, remise, frequence, cout, date1 as date1nf, tva, soldejours, remboursement,forfaitjour, famille.tv as tv, famille.wifi as wifi from vtp_room.coutfixe INNER JOIN vtp_room.famille ON coutfixe.idfamille = famille.compteur where idabonnes = "+ID_ABONNE+"  and frequence <> 5 and famille.wifi=0 and famille.tv=0 and famille.tel=0 order by date1";
    
    /**
     * This query and the next two select fixed costs by the family's wifi, tv or tel flag. Each is
     * priced as TTC and as HT to fill that category's row on the receipt.
     */
    private String requeteConsoWifi = "select to_char(date1, 'DD-MM-YYYY HH24:MI:SS') as date1, coutfixe.libelle, remise, frequence, cout, date1 as date1nf, tva, soldejours, remboursement,forfaitjour, famille.tv as tv, famille.wifi as wifi from vtp_room.coutfixe INNER JOIN vtp_room.famille ON coutfixe.idfamille = famille.compteur where idabonnes = "+ID_ABONNE+"  and frequence <> 5 and famille.wifi=1 order by date1";
    
    private String requeteConsoTV = "select to_char(date1, 'DD-MM-YYYY HH24:MI:SS') as date1, coutfixe.libelle, remise, frequence, cout, date1 as date1nf, tva, soldejours, remboursement,forfaitjour, famille.tv as tv, famille.wifi as wifi from vtp_room.coutfixe INNER JOIN vtp_room.famille ON coutfixe.idfamille = famille.compteur where idabonnes = "+ID_ABONNE+" and frequence <> 5 and famille.tv=1 order by date1";
	
	private String requeteConsoTel = "select to_char(date1, 'DD-MM-YYYY HH24:MI:SS') as date1, coutfixe.libelle, remise, frequence, cout, date1 as date1nf, tva, soldejours, remboursement,forfaitjour, famille.tv as tv, famille.wifi as wifi from vtp_room.coutfixe INNER JOIN vtp_room.famille ON coutfixe.idfamille = famille.compteur where idabonnes = "+ID_ABONNE+" and frequence <> 5 and famille.tel=1 order by date1";

        
    /**
     * Values accepted in the "type" parameter. runPDF compares with equals on the constant, so a
     * null type takes the wifi branch.
     */
    public static final String TYPE_RECU = "recu";
    public static final String TYPE_NOTICE = "notice";
    public static final String TYPE_WIFI = "wifi";
    private Parsae parsae;
    
    
	/**
	 * Stores the room and its collaborators as given. Nothing is checked here; the services and
	 * chambre.getEtablissement() are dereferenced later without null tests.
	 */
	public Notice(Chambre chambre, ResourceBundle msg, General general,
			ITicketRoomService serviceTicket, ISdaService serviceSda, INiveauxService serviceNiveaux,
			ICoutfixeService serviceCoutfixe, ICaisseService serviceCaisse, Pargen pargen, Locale locale,
            Parsae parsae) {
		this.chambre = chambre;
		this.msg = msg;
		this.general = general;
		this.serviceTicket = serviceTicket;
		this.serviceSda = serviceSda;
		this.serviceNiveaux = serviceNiveaux;
		this.serviceCoutfixe = serviceCoutfixe;
		this.serviceCaisse = serviceCaisse;
		this.pargen = pargen;
		this.locale = locale;
		this.parsae = parsae;
	}
	

		/**
		 * Fetches the phone cost and balance, picks a design, fills parameters and runs the task
		 * straight into out. Any exception is printed and swallowed, so the caller gets no PDF and
		 * no error. The task is always closed in finally, but out is closed only after a
		 * successful run.
		 */
		public void runPDF(ServletContext sc, OutputStream out, Map parameters) {
		Double consoDb = serviceTicket.getCoutCommunicationsAvecTva(chambre.getSourceacq().getSourceacq(), chambre.getAbonnes().getCompteur()); 	
		// The acompte and avance entries are read from the map but then overwritten below with the
		// account's own figures, so only "type" from the map affects the output.
		String acompte = (String)parameters.get("acompte");
		String avance = (String)parameters.get("avance");
        String type = (String)parameters.get("type");

		Double acompteDb = chambre.getAbonnes().getAcompte();
		// getCurrencyInstance() uses the JVM default locale, not the locale field; dates below use
		// the field.
		acompte = NumberFormat.getCurrencyInstance().format(acompteDb);
		
		Double avanceDb = chambre.getAbonnes().getCredit();
        this.avanceEtablissement = avanceDb;
		avance = NumberFormat.getCurrencyInstance().format(avanceDb);

		String conso = NumberFormat.getCurrencyInstance().format(consoDb);		
		
		Double soldeDb = serviceTicket.getSoldeAbonnesAvecTva(chambre.getSourceacq().getSourceacq(), chambre.getAbonnes().getCompteur()); 	
		String solde = NumberFormat.getCurrencyInstance().format(soldeDb);
		

		// Getting the engine, and the service calls above, happen outside the try, so a failure
		// here propagates to the caller instead of being printed.
		IReportEngine birtReportEngine = BirtEngine.getBirtEngine(sc, general);
		IRunAndRenderTask task = null;
		try{
            // By default a nonzero SDA code is printed as an outside-call code. When the PABX
            // version equals the Parsae constant tested here, the code is shown instead as a
            // voicemail code line.
            boolean isCodeAppelExterne = true;
            boolean isCodeMessagerie = false;
            if (parsae!=null && parsae.getVersionpabx().intValue()==Parsae.ALCATEL_OXO) {
                isCodeAppelExterne = false;
                isCodeMessagerie = true;
            }


			// Call cumul for the account with a null second argument. It feeds the receipt's cost
			// rows and the room dataset.
			FactureCumul facture = serviceTicket.getCumulParAbonnes(chambre.getAbonnes().getCompteur(), null); 
			// The notice design is opened by default; the receipt branch closes this task and
			// opens a different design.
			IReportRunnable design=	
						birtReportEngine.openReportDesign(sc.getRealPath("/BirtReport/Chambre_Notice_1.rptdesign"));
						task = birtReportEngine.createRunAndRenderTask(design);
						PDFRenderOption renderOption = new PDFRenderOption();
						IHTMLImageHandler imgHandler = new HTMLServerImageHandler();
						renderOption.setImageHandler(imgHandler);
						renderOption.setOutputStream(out);
						renderOption.setOutputFormat("pdf");					
						task.setRenderOption(renderOption);
						// Summary rows shared by the notice and wifi forms, sent later as
						// "valeurs". The receipt branch replaces this list.
						List<DataRptDesign> dataset1 = creationPremierDataset(acompte, avance, conso, solde, type);
						List<DataRptDesign> dataset2;
					// Notice form: dataset0 lists the phone-access lines, and the layout depends
					// on whether an SDA is found for the room.
					if (TYPE_NOTICE.equals(type)) {
						task.setParameterValue("titre",msg.getString("ID_ROO_Notice_Informations"));
						// With the SDA option, the number comes from the Sda record for the room.
						// Without it, or when no record exists, the room's fixed number
						// getSdafixe() is used if non-blank.
						if (general.isSDAOption()){
							Sda sda = serviceSda.getSdaParIdChambre(chambre.getCompteur());
							dataset2 = new ArrayList<DataRptDesign>();
							//Si une SDA est associee a la chambre
							if (sda!=null){
								// The message2 line and the formatted number appear only when
								// getVirtuel() is set and differs from 1.
								if (sda.getVirtuel()!=null && sda.getVirtuel().intValue()!=1){
									DataRptDesign ligne1 = new DataRptDesign();
									ligne1.setValue(chambre.getEtablissement().getMessage2());
									ligne1.setPolice("11");
									ligne1.setBold("");
									dataset2.add(ligne1);
									DataRptDesign ligne2 = new DataRptDesign();
									String debNumEtab = sda.getZabpq();
									String numPoste = null;
                                    numPoste = sda.getSda();

									// Builds the dialled number from the stripped zabpq part. If
									// it has more than 6 digits, it is used alone. With 5 or 6
									// digits it is prefixed to the stripped SDA. Otherwise the raw
									// getSda() value is used, spaces included. Example: zabpq "01
									// 23 4" strips to "01234" (5 digits), which joined with
									// "56789" gives "0123456789".
									debNumEtab = debNumEtab.replaceAll(" ", "");
									numPoste = numPoste.replaceAll(" ", "");
									if (debNumEtab.length() >6){
										numPoste = debNumEtab;
									}
									else if(debNumEtab.length() >4){
										numPoste = debNumEtab + numPoste;
									}else {
										numPoste = sda.getSda();
									}
									// Groups digits in pairs by putting a space before each even
									// index after the first. For example, "0123456789" becomes "01
									// 23 45 67 89", and an odd length leaves a trailing single
									// digit.
									String numPosteFormate = "";
									for (int i = 0; i<numPoste.length();i++){
										if(i == 0 ){
											numPosteFormate += numPoste.charAt(i);
										}else{
	
											if (i%2==0){
												numPosteFormate += " " + numPoste.charAt(i);
											}else{
												numPosteFormate += numPoste.charAt(i);
											}
										}
	
									}
									ligne2.setValue(numPosteFormate);
									ligne2.setPolice("14");
									ligne2.setBold("bold");
									dataset2.add(ligne2);
								} 
								// The message1 line is added whether or not the number lines above
								// were.
								DataRptDesign ligne3 = new DataRptDesign();
								ligne3.setValue(chambre.getEtablissement().getMessage1());
								ligne3.setPolice("11");
								ligne3.setBold("");
								dataset2.add(ligne3);
	
								// SIP rooms require Conf.conf to be loaded. Otherwise a
								// TorvavelException is raised, the catch below prints it, and no
								// PDF is produced.
								if (chambre.getSip().intValue()==1 ){

                                    if (Conf.conf==null){
                                        throw new TorvavelException("ERREUR_CHARGEMENT_FICHIER_CONF");
                                    }
                                    String sipPhrase = chambre.getEtablissement().getMessage4();
                                    System.out.println("sipPhrase=" + sipPhrase);
									DataRptDesign lignePrefixe = new DataRptDesign();
							        String prefixe = chambre.getEtablissement().getPrefixepabx()+" "+msg.getString("CHAMBRE_FACTURE_NUMCOMPOSE");
									lignePrefixe.setPolice("14");
									lignePrefixe.setBold("bold");
									lignePrefixe.setValue(prefixe);
									dataset2.add(lignePrefixe);
									// For SIP rooms the code goes into the establishment's
									// message4 text, replacing each "<code>" in it. The line is
									// skipped when the code is null or 0, or when codes are shown
									// as voicemail codes.
									if (sda.getCode()!=null && sda.getCode()!=0 && isCodeAppelExterne) {
										DataRptDesign lineSipCode = new DataRptDesign();
										lineSipCode.setPolice("11");
										lineSipCode.setBold("bold");
										sipPhrase = sipPhrase.replace("<code>", String.valueOf(sda.getCode()));
										lineSipCode.setValue(sipPhrase);
										dataset2.add(lineSipCode);
									}									
								}else{
									DataRptDesign ligne4 = new DataRptDesign();
									// For non-SIP rooms the code sits between the PABX prefix and
									// the dialling text, for example "<prefix> 12 <text>". With no
									// usable code the line is just the prefix and text.
									if (sda.getCode()!=null && sda.getCode()!=0 && isCodeAppelExterne){
										ligne4.setValue(chambre.getEtablissement().getPrefixepabx()+" "+sda.getCode()+" "+msg.getString("CHAMBRE_FACTURE_NUMCOMPOSE"));
									}
									else{
										ligne4.setValue(chambre.getEtablissement().getPrefixepabx()+" "+msg.getString("CHAMBRE_FACTURE_NUMCOMPOSE"));
									}
									ligne4.setPolice("14");
									ligne4.setBold("bold");
									dataset2.add(ligne4);
								}
                                // The voicemail line appears for both SIP and non-SIP rooms, but
                                // only when the flag set from the PABX version is on and the code
                                // is nonzero.
                                if (isCodeMessagerie && sda.getCode()!=null && sda.getCode()!=0) {
                                    DataRptDesign ligneCodeMessagerie = new DataRptDesign();
                                    ligneCodeMessagerie.setValue(msg.getString("CODE_MESSAGERIE") + " : "+ sda.getCode());
                                    ligneCodeMessagerie.setPolice("11");
                                    ligneCodeMessagerie.setBold("");
                                    dataset2.add(ligneCodeMessagerie);
                                }

								DataRptDesign ligne5 = new DataRptDesign();
								ligne5.setValue(chambre.getEtablissement().getMessage3());
								ligne5.setPolice("11");
								ligne5.setBold("");
								dataset2.add(ligne5);
								task.setParameterValue("dataset0",dataset2);
							}else {
								if (chambre.getSdafixe()!=null && !chambre.getSdafixe().trim().equals("")){
									DataRptDesign ligne1 = new DataRptDesign();
									ligne1.setValue(chambre.getEtablissement().getMessage2());
									ligne1.setPolice("11");
									ligne1.setBold("");
									dataset2.add(ligne1);
									DataRptDesign ligne2 = new DataRptDesign();
									String numPoste = null;
									numPoste = chambre.getSdafixe();
									numPoste = numPoste.replaceAll(" ", "");
									String numPosteFormate = "";
		
									for (int i = 0; i<numPoste.length();i++){
										if(i == 0 ){
											numPosteFormate += numPoste.charAt(i);
										}else{
		
											if (i%2==0){
												numPosteFormate += " " + numPoste.charAt(i);
											}else{
												numPosteFormate += numPoste.charAt(i);
											}	
										}
		
									}
									ligne2.setValue(numPosteFormate);
									ligne2.setPolice("14");
									ligne2.setBold("bold");
									dataset2.add(ligne2);
								}
								DataRptDesign ligne3 = new DataRptDesign();
								ligne3.setValue(chambre.getEtablissement().getMessage1());
								ligne3.setPolice("11");
								ligne3.setBold("");
								dataset2.add(ligne3);
								DataRptDesign ligne4 = new DataRptDesign();
								ligne4.setValue(chambre.getEtablissement().getPrefixepabx()+" "+msg.getString("CHAMBRE_FACTURE_NUMCOMPOSE"));
								ligne4.setPolice("14");
								ligne4.setBold("bold");
								dataset2.add(ligne4);
								DataRptDesign ligne5 = new DataRptDesign();
								ligne5.setValue(chambre.getEtablissement().getMessage3());
								ligne5.setPolice("11");
								ligne5.setBold("");
								dataset2.add(ligne5);												
								task.setParameterValue("dataset0",dataset2);
							}
						}else {
							dataset2 = new ArrayList<DataRptDesign>();
							if (chambre.getSdafixe()!=null&& !chambre.getSdafixe().trim().equals("")){
								DataRptDesign ligne1 = new DataRptDesign();
								ligne1.setValue(chambre.getEtablissement().getMessage2());
								ligne1.setPolice("11");
								ligne1.setBold("");
								dataset2.add(ligne1);
								DataRptDesign ligne2 = new DataRptDesign();
								String numPoste = null;
								numPoste = chambre.getSdafixe();
								numPoste = numPoste.replaceAll(" ", "");
								String numPosteFormate = "";
	
								for (int i = 0; i<numPoste.length();i++){
									if(i == 0 ){
										numPosteFormate += numPoste.charAt(i);
									}else{
	
										if (i%2==0){
											numPosteFormate += " " + numPoste.charAt(i);
										}else{
											numPosteFormate += numPoste.charAt(i);
										}
									}
	
								}
								ligne2.setValue(numPosteFormate);
								ligne2.setPolice("14");
								ligne2.setBold("bold");
								dataset2.add(ligne2);
							}
	
							DataRptDesign ligne3 = new DataRptDesign();
							ligne3.setValue(chambre.getEtablissement().getMessage1());
							ligne3.setPolice("11");
							ligne3.setBold("");
							dataset2.add(ligne3);
	
							DataRptDesign ligne4 = new DataRptDesign();
							ligne4.setValue(chambre.getEtablissement().getPrefixepabx()+" "+msg.getString("CHAMBRE_FACTURE_NUMCOMPOSE"));
							ligne4.setPolice("14");
							ligne4.setBold("bold");
							dataset2.add(ligne4);
	
							DataRptDesign ligne5 = new DataRptDesign();
							ligne5.setValue(chambre.getEtablissement().getMessage3());
							ligne5.setPolice("11");
							ligne5.setBold("");
							dataset2.add(ligne5);
	
							task.setParameterValue("dataset0",dataset2);
						}
					}else if (TYPE_RECU.equals(type)) {
						design=	birtReportEngine.openReportDesign(sc.getRealPath("/BirtReport/Chambre_Etat_compte_1.rptdesign"));
						// The notice task already holds the first design, so it is closed and a
						// new task is created for the receipt design. The same renderOption and
						// out are reused.
						task.close();
						task = birtReportEngine.createRunAndRenderTask(design);
						renderOption.setImageHandler(imgHandler);
						renderOption.setOutputStream(out);
						renderOption.setOutputFormat("pdf");					
						task.setRenderOption(renderOption);

			            // The placeholders are replaced in the fields themselves, so a later
			            // runPDF on this instance finds no placeholder and keeps this account id.
			            // This must happen before creationDataSetTelWifiTV, which runs these
			            // queries through the services.
			            requeteAcompteAutres=requeteAcompteAutres.replaceAll("#ID_ABONNE#",""+chambre.getAbonnes().getCompteur());
			            requeteAcompteCatTel=requeteAcompteCatTel.replaceAll("#ID_ABONNE#",""+chambre.getAbonnes().getCompteur());
			            requeteAcompteTel=requeteAcompteTel.replaceAll("#ID_ABONNE#",""+chambre.getAbonnes().getCompteur());
			            requeteAcompteTV=requeteAcompteTV.replaceAll("#ID_ABONNE#",""+chambre.getAbonnes().getCompteur());
			            requeteAcompteWifi=requeteAcompteWifi.replaceAll("#ID_ABONNE#",""+chambre.getAbonnes().getCompteur());
			            requeteConsoTel=requeteConsoTel.replaceAll("#ID_ABONNE#",""+chambre.getAbonnes().getCompteur());
			            requeteConsoWifi=requeteConsoWifi.replaceAll("#ID_ABONNE#",""+chambre.getAbonnes().getCompteur());
			            requeteConsoTV=requeteConsoTV.replaceAll("#ID_ABONNE#",""+chambre.getAbonnes().getCompteur());
			            requeteAutreConso=requeteAutreConso.replaceAll("#ID_ABONNE#",""+chambre.getAbonnes().getCompteur());
			            requete4=requete4.replaceAll("#ID_ABONNE#",""+chambre.getAbonnes().getCompteur());
			            requeteTotalAcompte=requeteTotalAcompte.replaceAll("#ID_ABONNE#",""+chambre.getAbonnes().getCompteur());

						// This call also sets ttc and consoTel. Therefore "consommation" below
						// must be set after it.
						dataset1 = creationDataSetTelWifiTV(facture, pargen.getTva(), serviceCoutfixe, chambre.isCabine());
						List<DataRptDesign> dataset5 = creationDataSetChambre(facture, locale);
						task.setParameterValue("valeurs",dataset1);
						task.setParameterValue("valeurs5",dataset5);
						// Passes only the cumul phone cost with TVA; other phone fixed costs are
						// not included here, unlike the phone row of valeurs.
						task.setParameterValue("consommation",consoTel);
						 
						// Counts type-0 cash rows only, whereas the phone row in valeurs uses
						// requeteAcompteCatTel, which also takes in tel-family type-2 rows.
						acompteTel = serviceCaisse.calculTotalAcompte(requeteAcompteTel);
						 					
		     			task.setParameterValue("acompte", acompteTel);

			            task.setParameterValue("avance", avanceEtablissement);			            
			            
						if (chambre.getAbonnes().getPrenom()!=null){
							task.setParameterValue("Nom", chambre.getAbonnes().getNom() + " "+ chambre.getAbonnes().getPrenom());
						}else{
							task.setParameterValue("Nom", chambre.getAbonnes().getNom() + " ");
						}
						// The end date is the current time as a java.sql.Date, the type this
						// parameter is given.
						java.sql.Date dateFin = new java.sql.Date(new java.util.Date().getTime());
						task.setParameterValue("DateFin", dateFin);
						task.setParameterValue("requete4", requete4);
					}else{
						task.setParameterValue("titre",msg.getString("ID_ROO_NOTICE_WIFI"));
						dataset2 = new ArrayList<DataRptDesign>();
						// The URL pair of lines is shown only when getWifiurl() is neither null
						// nor empty.
						boolean isUrl = ((chambre.getEtablissement().getWifiurl()!=null) && (!chambre.getEtablissement().getWifiurl().equals("")));
						if (isUrl) {
							DataRptDesign ligne1 = new DataRptDesign();
							ligne1.setValue(chambre.getEtablissement().getMsgwifiurl());
							ligne1.setPolice("11");
							ligne1.setBold("");
							dataset2.add(ligne1);
							DataRptDesign ligne2 = new DataRptDesign();
							ligne2.setValue(chambre.getEtablissement().getWifiurl());
							ligne2.setPolice("11");
							ligne2.setBold("bold");
							dataset2.add(ligne2);
						}
						DataRptDesign ligne3 = new DataRptDesign();
						ligne3.setValue(chambre.getEtablissement().getMsgwifilogin());
						ligne3.setPolice("11");
						ligne3.setBold("");
						dataset2.add(ligne3);
						DataRptDesign ligne4 = new DataRptDesign();
						ligne4.setValue(chambre.getAbonnes().getLoginwifi());
						ligne4.setPolice("14");
						ligne4.setBold("bold");
						dataset2.add(ligne4);

						DataRptDesign ligne5 = new DataRptDesign();
						ligne5.setValue(chambre.getEtablissement().getMsgwifipwd());
						ligne5.setPolice("11");
						ligne5.setBold("");
						dataset2.add(ligne5);
						DataRptDesign ligne6 = new DataRptDesign();
						ligne6.setValue(chambre.getAbonnes().getPwdwifi());
						ligne6.setPolice("14");
						ligne6.setBold("bold");
						dataset2.add(ligne6);
						task.setParameterValue("dataset0",dataset2);
						DataRptDesign ligne7 = new DataRptDesign();
						ligne7.setValue(chambre.getEtablissement().getMessage3());
						ligne7.setPolice("11");
						ligne7.setBold("");
						dataset2.add(ligne7);
						task.setParameterValue("dataset0",dataset2);
					}

					// The receipt takes the cash query and fixed TTC and acquittement values. The
					// other forms get the summary rows from creationPremierDataset as "valeurs".
					if (TYPE_RECU.equals(type)) {
		     			task.setParameterValue("requete1", requete1.replaceAll(ID_ABONNE,""+chambre.getAbonnes().getCompteur()));
		     			task.setParameterValue("TTC", true);
		     			task.setParameterValue("acquittementTv", 0);
		     			task.setParameterValue("acquittementWifi", 0);
					}else{
		     			task.setParameterValue("valeurs",dataset1);
					}
						// The level-1 id is quoted, so it is compared as a string literal, unlike
						// the numeric account id in the other queries.
						task.setParameterValue("requete2", requete2.replaceAll(ID_NIVEAU1, "'"+chambre.getIdniv1()+"'"));
						String cheminImages = general.getCheminapplication()+"/images";
						// Looks for a logo named after the establishment counter, for example
						// logo12.jpg, and falls back to logo.jpg when that file does not exist.
						// The fallback file itself is not checked.
						String nomImage = "logo"+chambre.getEtablissement().getCompteur()+".jpg";
						File f = new File(cheminImages+"/"+nomImage);
						if (!f.exists()){
							nomImage = "logo.jpg";
						}
	
						task.setParameterValue("logo","file:///"+cheminImages+"/"+nomImage);
						task.setParameterValue("produit", general.getProduit());		
						task.setLocale(locale);
						
						// Database credentials are taken from the environment and passed to the
						// report only when set; otherwise the report uses what its design defines.
						String jdbcUsername = System.getenv("VTP_JDBC_USERNAME");
						String jdbcPassword = System.getenv("VTP_JDBC_PASSWORD");
						if (jdbcUsername!=null)
							task.setParameterValue("jdbcUsername", jdbcUsername);							
						if (jdbcPassword!=null)
							task.setParameterValue("jdbcPassword", jdbcPassword);
	
						// Runs and renders in one step into out. Closing out here means the caller
						// must not write to the stream afterwards.
						task.run();
						out.close();
	
	
		}catch(Exception e)
		{
			// Errors from the report, the services or a missing resource key end up here: they are
			// printed and the method returns normally with partial or no output.
			e.printStackTrace();
		}finally{
			// Releases the task on every path, including the receipt branch, where the first task
			// was already closed and replaced.
			if (task!=null){
				task.close();
			}
		}
	}

	/**
	 * Summary rows for the notice and wifi forms. These are name, room, service and entry date,
	 * plus (except for wifi) call duration, call count, phone cost, advance, deposits and balance.
	 * The money arguments arrive already formatted.
	 */
	private List<DataRptDesign> creationPremierDataset(
			String acompte, String avance, String conso, String solde, String type) {
		// Short date with medium time in the instance locale, applied to the occupant's start
		// date.
		DateFormat sdf = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM,locale);
		List<DataRptDesign> l = new ArrayList<DataRptDesign>();
		DataRptDesign v1 = new DataRptDesign();
		v1.setLibelle(msg.getString("ID_LIB_nom")+" :");
		String nomFormate ="";
		// Null name parts are left out; if the surname is null and the first name is set, the
		// value starts with a space.
		if (chambre.getAbonnes().getNom()!=null){
		  nomFormate = nomFormate + chambre.getAbonnes().getNom();
		}
		if (chambre.getAbonnes().getPrenom()!=null){
		   nomFormate = nomFormate + " " + chambre.getAbonnes().getPrenom();
		}
		v1.setValue(nomFormate);
		v1.setPolice("9");
		v1.setBold("bold");
		l.add(v1);
		DataRptDesign v3 = new DataRptDesign();
		v3.setLibelle(msg.getString("CHAMBRE_ETABLISSEMENT_DEFAUT_FAMILLE_CHAMBRE")+" :");
		v3.setValue(chambre.getChambre());
		v3.setPolice("9");
		v3.setBold("");
		l.add(v3);
		DataRptDesign srv = new DataRptDesign();
		Hierarchique h = null;
		// Takes the deepest non-blank level id (3, then 2, then 1). At least one must be
		// non-blank, since h is dereferenced without a null test.
		if (chambre.getIdniv3()!=null && chambre.getIdniv3().trim().length()>0){
			h = serviceNiveaux.getHierarchique(chambre.getIdniv3());
		}else if (chambre.getIdniv2()!=null && chambre.getIdniv2().trim().length()>0){
			h = serviceNiveaux.getHierarchique(chambre.getIdniv2());
		}else if (chambre.getIdniv1()!=null && chambre.getIdniv1().trim().length()>0){
			h = serviceNiveaux.getHierarchique(chambre.getIdniv1());
		}
		srv.setLibelle(msg.getString("ID_ROO_Service")+" :");
		srv.setValue(h.getLibelle());
		srv.setPolice("9");
		srv.setBold("");
		l.add(srv);
		DataRptDesign v2 = new DataRptDesign();
		v2.setLibelle(msg.getString("CHAMBRE_FACTURE_DATEENTRE"));
		v2.setValue(sdf.format(chambre.getAbonnes().getDatedeb()));
		v2.setPolice("9");
		v2.setBold("");
		l.add(v2);
		// The wifi form shows only identity and entry date; call and money lines belong to the
		// notice form.
		if (!TYPE_WIFI.equals(type)) {
			long dureeConv = serviceTicket.getDureeConversation(chambre.getSourceacq().getSourceacq(),chambre.getAbonnes().getCompteur());
			DataRptDesign v4 = new DataRptDesign();
			v4.setLibelle(msg.getString("ID_ROO_DureeConv")+" :");
			// The duration in seconds is cast to int before formatting as hh:mm:ss, so a value
			// above Integer.MAX_VALUE would wrap.
			v4.setValue(AlgoUtil.formatDureeSecondeTohhmmss((int) dureeConv));
			v4.setPolice("9");
			v4.setBold("");
			l.add(v4);

			DataRptDesign v9 = new DataRptDesign();
			long comms = serviceTicket.getNombreTicketAbonnes(chambre.getAbonnes().getCompteur());
			v9.setLibelle(msg.getString("ID_ROO_NbreComm")+" :");
			v9.setValue(comms+"");
			v9.setPolice("9");
			v9.setBold("");
			l.add(v9);
			
			DataRptDesign v5 = new DataRptDesign();
			v5.setLibelle(msg.getString("CHAMBRE_FACTURE_COUTTEL"));
			v5.setValue(conso);
			v5.setPolice("9");
			v5.setBold("");
			l.add(v5);
			DataRptDesign v6 = new DataRptDesign();
			v6.setLibelle(msg.getString("CHAMBRE_FACTURE_AVANCEETAB"));
			v6.setValue(avance);
			v6.setPolice("9");
			v6.setBold("");
			l.add(v6);
			DataRptDesign v7 = new DataRptDesign();
			v7.setLibelle(msg.getString("CHAMBRE_FACTURE_TOTALACPT"));
			v7.setValue(acompte);
			v7.setPolice("9");
			v7.setBold("");
			l.add(v7);
			// The balance uses a larger bold font (11) so it stands out from the size-9 lines
			// above.
			DataRptDesign v8 = new DataRptDesign();
			v8.setLibelle(msg.getString("CHAMBRE_FACTURE_SOLDE"));
			v8.setValue(solde);
			v8.setPolice("11");
			v8.setBold("bold");
			l.add(v8);
		}
		
		return l;
	}


	    
	/**
	* Pour la generation de la facture pour la chambre.
	* @param tva pour recalculer le montant tva
	*/
	private List<DataRptDesign> creationDataSetTelWifiTV(FactureCumul facture, Double tva, 
	        ICoutfixeService serviceCoutfixe, boolean cabine) {
		// Builds the receipt's cost table: a header, then rows for phone, TV, wifi and other fixed
		// costs with a grand total, and finally the balance. In non-ttc mode, value holds TTC,
		// value2 HT, value3 TVA and value4 deposits; in ttc mode value2 holds the deposits. It
		// sets the ttc and consoTel fields as a side effect.
		List<DataRptDesign> retour = new ArrayList<DataRptDesign>();
		Etablissement etablissement = chambre.getEtablissement();
		// Must run before headerTtcTvaHT(), which reads this field to pick its columns.
		ttc = etablissement.getPasdetva()==1;
		DataRptDesign coutMaj = new DataRptDesign();
		coutMaj.setLibelle(msg.getString("ID_ROO_Cout_Tel") +" ("+msg.getString("ID_ROO_HT")+") : ");
		NumberFormat formater = NumberFormat.getCurrencyInstance();
		coutMaj.setValue(formater.format(facture.getCoutMaj()));
		coutMaj.setPolice("9");
		coutMaj.setBold("");

		// TVA multiplier from a percentage; for example, a tva of 20 gives 1.2. A null tva leaves
		// 1, so TTC equals HT.
		Double multi = 1D;
		if (tva!=null){
			multi = 1.0D + (tva/100.0D);
		}
		DataRptDesign coutMajTTC = new DataRptDesign();

		if (ttc){
			coutMajTTC.setLibelle(msg.getString("CHAMBRE_ETABLISSEMENT_DEFAUT_FAMILLE_TELEPHONE")+ " :");
		}else{
			coutMajTTC.setLibelle(msg.getString("CHAMBRE_ETABLISSEMENT_DEFAUT_FAMILLE_TELEPHONE")+ " :");
		}
		// Example: a cumul cost of 10 with TVA 20 gives 12. consoTel keeps that 12, and the row
		// then adds the TTC of the tel-family fixed costs.
		double coutttc = facture.getCoutMaj()*multi;
		consoTel = coutttc;
		java.util.Date dateFin = new java.util.Date();		        
		double coutAutreTel = calculConsommationsAutresTelTTC(dateFin);
		coutttc = coutttc + coutAutreTel;
		coutMajTTC.setValue(formater.format(coutttc));
		coutMajTTC.setPolice("9");
		coutMajTTC.setBold("");
		// HT is the raw cumul cost plus the HT of the same tel-family fixed costs, so TTC minus HT
		// covers both parts.
		double coutHT = facture.getCoutMaj();
		double coutAutreHT = serviceCoutfixe.calculAutresConsommationsHT(requeteConsoTel, dateFin, false, false);
        coutHT = coutHT + coutAutreHT;
		DataRptDesign tva2 = new DataRptDesign();
		tva2.setLibelle(msg.getString("PARGEN_TVA")+" ("+tva+"%) : ");
		// The tva2 row is filled but never added to the result list.
		double coutTVA = coutttc - coutHT;
		tva2.setValue(formater.format(coutTVA));
		tva2.setPolice("9");
		tva2.setBold("");	
		
		// This local hides the acompteTel field; it sums requeteAcompteCatTel, which includes
		// tel-family type-2 deposits.
		double acompteTel = serviceCaisse.calculTotalAcompte(requeteAcompteCatTel);
		// Column layout chosen by ttc; the header built later follows the same choice so that
		// labels line up with values.
		if (!ttc) {
			coutMajTTC.setValue3(formater.format(coutTVA));
			coutMajTTC.setValue2(formater.format(coutHT));
			coutMajTTC.setValue4(formater.format(acompteTel));
		}else{
			coutMajTTC.setValue2(formater.format(acompteTel));
		}
		
		DataRptDesign wifiConso = null;
		double wifiConsoHT = 0D;
		double wifiConsoTTC = 0D;
		// The wifi row exists only for non-cabin rooms, with the wifi option on, and when the
		// establishment's getParwifi() is set and not -1. Otherwise its HT and TTC stay 0 in the
		// totals.
		if (!cabine && general.isWifi() && etablissement.getParwifi()!=null && etablissement.getParwifi()!=-1) {
			wifiConso = new DataRptDesign();
			wifiConso.setLibelle(msg.getString("CHAMBRE_WIFI")+ " :" );
				                
			wifiConsoTTC =  calculConsommationsWifiTTC(dateFin);
			wifiConso.setValue(formater.format(wifiConsoTTC));
			wifiConso.setPolice("9");
			wifiConso.setBold("");

			wifiConsoHT = serviceCoutfixe.calculAutresConsommationsHT(requeteConsoWifi, dateFin, false, false);
			double totalDesAcomptesWifi = serviceCaisse.calculTotalAcompte(requeteAcompteWifi);
			if (!ttc) {
				wifiConso.setValue3(formater.format(wifiConsoTTC-wifiConsoHT));
				wifiConso.setValue2(formater.format(wifiConsoHT));
				wifiConso.setValue4(formater.format(totalDesAcomptesWifi));
			}else{
				wifiConso.setValue2(formater.format(totalDesAcomptesWifi));
			}
		}

		
		double tvConsoTTC = 0D;
		double tvConsoHT = 0D;
		DataRptDesign tvConso = null;
		// The TV row follows the same rule, using the TV option and getPartv().
		if (!cabine && general.isTv() && etablissement.getPartv()!=null && etablissement.getPartv()!=-1) {
			tvConso = new DataRptDesign();
			tvConso.setLibelle(msg.getString("CHAMBRE_ETABLISSEMENT_DEFAUT_COUTFIXE_TV")+ " :"  );
			tvConsoTTC =  calculConsommationsTVTTC(dateFin);
			tvConso.setValue(formater.format(tvConsoTTC));
			tvConso.setPolice("9");
			tvConso.setBold("");

			tvConsoHT = serviceCoutfixe.calculAutresConsommationsHT(requeteConsoTV, dateFin, false, false);
			double totalDesAcomptesTV = serviceCaisse.calculTotalAcompte(requeteAcompteTV);
			if (!ttc) {
				tvConso.setValue3(formater.format(tvConsoTTC-tvConsoHT));
				tvConso.setValue2(formater.format(tvConsoHT));
				tvConso.setValue4(formater.format(totalDesAcomptesTV));
			}else{
				tvConso.setValue2(formater.format(totalDesAcomptesTV));
			}
		}
		
		
		
		// The other-costs row is always computed and counted in the totals, but it is added to the
		// list only for non-cabin rooms.
		DataRptDesign autreConso = new DataRptDesign();
		autreConso.setLibelle(msg.getString("ID_ROO_CoutFixe")+ " :" );
		double autreConsoTTC = calculAutresConsommationsTTC(dateFin);
		autreConso.setValue(formater.format(autreConsoTTC));
		autreConso.setPolice("9");
		autreConso.setBold("");

		double autreConsoHT = serviceCoutfixe.calculAutresConsommationsHT(requeteAutreConso, dateFin, false, false);
		double totalDesAcomptesAutres = serviceCaisse.calculTotalAcompte(requeteAcompteAutres);
		if (!ttc) {
			autreConso.setValue3(formater.format(autreConsoTTC-autreConsoHT));
			autreConso.setValue2(formater.format(autreConsoHT));
			autreConso.setValue4(formater.format(totalDesAcomptesAutres));
		}else{
			autreConso.setValue2(formater.format(totalDesAcomptesAutres));
		}

		// Grand totals add the four categories. A skipped TV or wifi row contributes 0 to both HT
		// and TTC.
		double montantTotalHT = coutHT + autreConsoHT + tvConsoHT + wifiConsoHT;
		DataRptDesign ttHt = new DataRptDesign();
		ttHt.setLibelle(msg.getString("ID_ROO_MontantTotal") +" :");
		ttHt.setValue(formater.format(montantTotalHT));
		ttHt.setPolice("9");
		ttHt.setBold("bold");


		DataRptDesign ttTTC = new DataRptDesign();
		ttTTC.setLibelle(msg.getString("ID_ROO_MontantTotal") +" :");
		// The grand total value is marked with a trailing " *".
		double montantTotalTTC = coutttc + autreConsoTTC + tvConsoTTC + wifiConsoTTC;
		ttTTC.setValue(formater.format(montantTotalTTC)+" *");
		ttTTC.setPolice("9");
		ttTTC.setBold("bold");
		// All type-0 and type-2 deposits, which sets both the deposits column of the total row and
		// the balance below.
		double totalDesAcomptes = serviceCaisse.calculTotalAcompte(requeteTotalAcompte);
		
		if (!ttc) {
			ttTTC.setValue3(formater.format(montantTotalTTC-montantTotalHT));
			ttTTC.setValue2(formater.format(montantTotalHT));
			ttTTC.setValue4(formater.format(totalDesAcomptes));
		}else{
			ttTTC.setValue2(formater.format(totalDesAcomptes));
		}

		DataRptDesign tvaLigne = new DataRptDesign();
		tvaLigne.setLibelle(msg.getString("ID_ROO_MontantTotal") +" "+msg.getString("PARGEN_TVA")+" :");
		tvaLigne.setValue(formater.format(montantTotalTTC - montantTotalHT));
		tvaLigne.setPolice("9");
		tvaLigne.setBold("");		
		
		
		// Row order: spacer, header, phone, TV and wifi when present, other costs and total for
		// non-cabin rooms, spacer, balance, spacer.
		retour.add(sautDeLigne());

		retour.add(headerTtcTvaHT());
		
		retour.add(coutMajTTC);
		if (tvConso!=null) {			
			retour.add(tvConso);
		}
		if (wifiConso!=null) {			
			retour.add(wifiConso);
		}
		
		// Cabin rooms show only the phone row, but the balance below still subtracts the full TTC
		// total, including other costs.
		if (!cabine) {			
			retour.add(autreConso);
		
			retour.add(ttTTC);
		}
		retour.add(sautDeLigne());

		DataRptDesign sommeARegler = new DataRptDesign();
		// Deposits minus total TTC; for example, deposits of 50 against 62 TTC gives -12, so a
		// negative value means charges exceed payments.
		double totalARegler = totalDesAcomptes - montantTotalTTC;
		// The establishment's decimal setting is applied only now, so it affects the balance line
		// and none of the rows formatted earlier.
		formater.setMaximumFractionDigits(etablissement.getPasdedecimale());
		sommeARegler.setLibelle(msg.getString("ID_ROO_SOLDE_COMPTE") +" (" +msg.getString("ID_ROO_TTC")+ ") :");
		sommeARegler.setValue(formater.format(totalARegler));
		sommeARegler.setPolice("11");
		sommeARegler.setBold("bold");
		retour.add(sommeARegler);

		retour.add(sautDeLigne());

		return retour;
	}
	
	public INiveauxService getServiceNiveaux() {
		return serviceNiveaux;
	}

	public void setServiceNiveaux(INiveauxService serviceNiveaux) {
		this.serviceNiveaux = serviceNiveaux;
	}

	/**
	 * The four helpers below price one query as TTC through the fixed-cost service, with the same
	 * end date and the same two false flags. They read the query fields, so the placeholders must
	 * already be replaced.
	 */
	private double calculAutresConsommationsTTC(java.util.Date dateFin){
		return serviceCoutfixe.calculAutresConsommationsTTC(requeteAutreConso, dateFin,
                false, false);		
	}
	
	private double calculConsommationsWifiTTC(java.util.Date dateFin){
		return serviceCoutfixe.calculAutresConsommationsTTC(requeteConsoWifi, dateFin,
                false, false);		
	}
	
	private double calculConsommationsAutresTelTTC(java.util.Date dateFin){
		return serviceCoutfixe.calculAutresConsommationsTTC(requeteConsoTel, dateFin,
                false, false);		
	}
	
	private double calculConsommationsTVTTC(java.util.Date dateFin){
		return serviceCoutfixe.calculAutresConsommationsTTC(requeteConsoTV, dateFin,
                false, false);		
	}
	
	
	
	/**
	 * Blank spacer row; the small font size "2" keeps the gap short.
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
	 * Column header row: TTC first, then HT, TVA and deposits, or only deposits in ttc mode,
	 * matching the value columns of the cost rows.
	 */
	private DataRptDesign headerTtcTvaHT() {
		DataRptDesign s = new DataRptDesign();
		s.setLibelle(" ");
		s.setValue(msg.getString("ID_ROO_TTC"));
		if (!ttc) {
			s.setValue2(msg.getString("ID_ROO_HT"));
			s.setValue3(msg.getString("PARGEN_TVA"));
			s.setValue4(msg.getString("ID_ROO_Acomptes"));
		}else {
			s.setValue2(msg.getString("ID_ROO_Acomptes"));
		}
		s.setPolice("9");
		s.setBold("bold");
		return s;
	}	
	
	/**
	 * Room details for the receipt ("valeurs5"): room, service, entry date, then TV and wifi
	 * package status when those options apply, and the occupant's notes when non-blank.
	 */
	private List<DataRptDesign> creationDataSetChambre(FactureCumul facture, Locale locale) {
		List<DataRptDesign> retour = new ArrayList<DataRptDesign>();
		DataRptDesign ch = new DataRptDesign();
		ch.setLibelle(msg.getString("CHAMBRE_LIBELLE") + " :");
		ch.setValue(chambre.getChambre());
		ch.setPolice("9");
		ch.setBold("");
		
		DataRptDesign srv = new DataRptDesign();
		Hierarchique h = null;
		// Same deepest-level lookup as in creationPremierDataset; at least one level id must be
		// non-blank.
		if (chambre.getIdniv3()!=null &&chambre.getIdniv3().trim().length()>0){
			h = serviceNiveaux.getHierarchique(chambre.getIdniv3());
		}else if (chambre.getIdniv2()!=null &&chambre.getIdniv2().trim().length()>0){
			h = serviceNiveaux.getHierarchique(chambre.getIdniv2());
		}else if (chambre.getIdniv1()!=null && chambre.getIdniv1().trim().length()>0){
			h = serviceNiveaux.getHierarchique(chambre.getIdniv1());
		}
		srv.setLibelle(msg.getString("ID_ROO_Service")+" :");
		srv.setValue(h.getLibelle());
		srv.setPolice("9");
		srv.setBold("");
		
			
		DataRptDesign duree = new DataRptDesign();
		duree.setLibelle(msg.getString("ID_ROO_DureeConv") + " :");
		duree.setValue(AlgoUtil.formatDureeSecondeTohhmmss(facture.getDuree()));
		duree.setPolice("9");
		duree.setBold("");
	

		DataRptDesign comm = new DataRptDesign();
		comm.setLibelle(msg.getString("ID_ROO_NbreComm") + " :");
		comm.setValue(facture.getComm()+"");
		comm.setPolice("9");
		comm.setBold("");
										
		retour.add(ch);
		retour.add(srv);
	

		// Uses the locale argument, which runPDF passes as the instance locale.
		DataRptDesign v2 = new DataRptDesign();
		v2.setLibelle(msg.getString("CHAMBRE_FACTURE_DATEENTRE"));
		DateFormat sdf = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM,locale);
		v2.setValue(sdf.format(chambre.getAbonnes().getDatedeb()));
		v2.setPolice("9");
		v2.setBold("");		
		
		retour.add(v2);	
        
        // Shown only with the TV option on and the establishment's getPartv() set and not -1, the
        // same rule as the TV cost row.
        if (general.isTv()  && chambre.getEtablissement().getPartv()!=null && chambre.getEtablissement().getPartv()!=-1) {
            DataRptDesign forfaitTv = new DataRptDesign();
            forfaitTv.setLibelle(msg.getString("ID_ROO_FOFAITTV")+" :");
            //Selon le solde des forfaits tv, la date affichee est une fin a venir (solde > 0) ou deja passee
            Long solde = serviceCoutfixe.getSoldeTvParAbonnesRoom(chambre.getAbonnes().getCompteur());
            if (solde==null) {
                solde = new Long(0);
            }
            // The service receives the balance along with the account; a null date means the line
            // shows LABEL_AUCUN.
            java.util.Date dateForfaitTV = serviceCoutfixe.getLastDateCoutfixeTvParAbonneId(chambre.getAbonnes().getCompteur(), solde);
            if (dateForfaitTV==null) {
                forfaitTv.setValue(msg.getString("LABEL_AUCUN"));
            }else {
                DateFormat sdf2 = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM,locale);
                String dateStr = sdf2.format(dateForfaitTV);
                if (solde>0){
                    forfaitTv.setValue(msg.getString("ID_ROO_PREND_FIN_LE")+" "+ dateStr);
                }
                else {
                    forfaitTv.setValue(msg.getString("ID_ROO_A_PRIS_FIN")+" "+ dateStr);
                }
            }
                
            forfaitTv.setPolice("9");
            forfaitTv.setBold("");
            retour.add(forfaitTv) ;
        }
        
        // Wifi package line, built by the same steps as the TV line: a null balance counts as 0, a
        // null date shows LABEL_AUCUN, and a positive balance reads as a coming end.
        if (general.isWifi()  && chambre.getEtablissement().getParwifi()!=null && chambre.getEtablissement().getParwifi()!=-1) {
            DataRptDesign forfaitWifi = new DataRptDesign();
            forfaitWifi.setLibelle(msg.getString("ID_ROO_FORFAITWIFI")+" :");
            Long solde = serviceCoutfixe.getSoldeWifiParAbonnesRoom(chambre.getAbonnes().getCompteur());
            if (solde==null) {
                solde = new Long(0);
            }
            java.util.Date dateForfaitWifi= serviceCoutfixe.getLastDateCoutfixeWifiParAbonneId(chambre.getAbonnes().getCompteur(), solde);
            if (dateForfaitWifi==null) {
                forfaitWifi.setValue(msg.getString("LABEL_AUCUN"));
            }else {
                DateFormat sdf2 = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM,locale);
                String dateStr = sdf2.format(dateForfaitWifi);
                if (solde>0){
                    forfaitWifi.setValue(msg.getString("ID_ROO_PREND_FIN_LE")+" "+ dateStr);
                }
                else {
                    forfaitWifi.setValue(msg.getString("ID_ROO_A_PRIS_FIN")+" "+ dateStr);
                }
            }
            forfaitWifi.setPolice("9");
            forfaitWifi.setBold("");
            retour.add(forfaitWifi) ;
        }
        
        // Notes are added only when non-null and not blank after trimming.
        if (chambre.getAbonnes().getNotes()!=null && !chambre.getAbonnes().getNotes().trim().equals("")){
		DataRptDesign note = new DataRptDesign();
		note.setLibelle(msg.getString("ID_ROO_Information") + " :");
		note.setValue(chambre.getAbonnes().getNotes());
		note.setPolice("9");
		note.setBold("");
        retour.add(note);
        }
        
        
		return retour;
	}
}
