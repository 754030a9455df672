/*
 * Renders a group invoice as a PDF from a BIRT report design, covering every subscriber who shares
 * one group name over a date period. The constructor stores the entities and services and loads
 * SQL templates that contain placeholder tokens. runPDF fills in the group, the period, the
 * establishment id and the VAT multiplier, builds two lists of label/value rows, and passes both
 * lists and some of the finished queries to the report task. The row builders pass the finished
 * queries to the fixed-cost and cash services to get pre-tax, tax-inclusive and deposit totals for
 * telephone, TV, Wi-Fi and other charges. Substitution must therefore finish before the builders
 * run, and the amount due is written back to the Editionfacture that was passed in.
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
import com.torvavel.vtp.metier.stats.cumul.FactureCumul;
import com.torvavel.web.jsf.bean.DataRptDesign;
import com.torvavel.web.jsf.util.AlgoUtil;
import com.torvavel.web.jsf.util.BirtEngine;

import java.io.File;
import java.io.OutputStream;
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
import java.util.regex.Matcher;

import javax.servlet.ServletContext;

import org.eclipse.birt.report.engine.api.HTMLServerImageHandler;
import org.eclipse.birt.report.engine.api.IHTMLImageHandler;
import org.eclipse.birt.report.engine.api.IReportEngine;
import org.eclipse.birt.report.engine.api.IReportRunnable;
import org.eclipse.birt.report.engine.api.IRunAndRenderTask;
import org.eclipse.birt.report.engine.api.PDFRenderOption;

/**
 * Each instance holds the services and entities for one group invoice. runPDF sets the period
 * dates, the optional secondary currency, the ttc flag and the finished queries, and the private
 * builders read all of these fields.
 */
public class FactureGroupe
{

    /**
     * The cash-entry templates select only rows with mode1 = 0 and facture = 0. They split
     * deposits by the famille flags tel, tv and wifi. Rows with typeaction 0 are counted under
     * telephone, and requete1 takes typeaction 0 and 2 from every family.
     */
    public FactureGroupe(ResourceBundle msgR, General generalR, Etablissement etablissementR, AbonnesRoom abonnesR, Chambre chambreR, ITicketRoomService serviceTicketR, ICoutfixeService serviceCoutfixeR, 
            ICaisseService serviceCaisseR, IDevisesService serviceDevisesR, Editionfacture editionR, Locale localeR)
    {
        requete1 = "select ordre, libelle, modepaiement, date1, montant from vtp_room.caisse inner join vtp_room.abonnes ON abonnes.compteur = caisse.idabonnes WHERE abonnes.groupe = '#GROUPE#' and mode1 = 0 and facture = 0 and (typeaction=0 OR typeaction=2) and #PERIODE# order by caisse.date1";
        requeteAcompteTel = "select caisse.montant from vtp_room.caisse inner join vtp_room.abonnes ON abonnes.compteur = caisse.idabonnes LEFT OUTER JOIN vtp_room.coutfixe ON caisse.idcoutfixe = coutfixe.compteur LEFT OUTER JOIN vtp_room.famille ON coutfixe.idfamille = famille.compteur where abonnes.groupe = '#GROUPE#' and mode1 = 0 and facture = 0 and (typeaction=0 OR (typeaction=2 and famille.tel=1)) and #PERIODE# order by caisse.date1";
        requeteAcompteTV = "select  caisse.montant from vtp_room.caisse inner join vtp_room.abonnes ON abonnes.compteur = caisse.idabonnes INNER JOIN vtp_room.coutfixe ON caisse.idcoutfixe = coutfixe.compteur INNER JOIN vtp_room.famille ON coutfixe.idfamille = famille.compteur where abonnes.groupe = '#GROUPE#' and mode1 = 0 and facture = 0 and typeaction=2 and famille.tv=1  and #PERIODE# order by caisse.date1";
        requeteAcompteWifi = "select  caisse.montant from vtp_room.caisse inner join vtp_room.abonnes ON abonnes.compteur = caisse.idabonnes INNER JOIN vtp_room.coutfixe ON caisse.idcoutfixe = coutfixe.compteur INNER JOIN vtp_room.famille ON coutfixe.idfamille = famille.compteur where abonnes.groupe = '#GROUPE#' and mode1 = 0 and facture = 0 and typeaction=2 and famille.wifi=1 and #PERIODE# order by caisse.date1";
        requeteAcompteAutres = "select caisse.montant from vtp_room.caisse inner join vtp_room.abonnes ON abonnes.compteur = caisse.idabonnes INNER JOIN vtp_room.coutfixe ON caisse.idcoutfixe = coutfixe.compteur INNER JOIN vtp_room.famille ON coutfixe.idfamille = famille.compteur where abonnes.groupe = '#GROUPE#' and mode1 = 0 and facture = 0 and typeaction=2 and famille.wifi=0 and famille.tv=0 and famille.tel=0 and #PERIODE# order by caisse.date1";
        requete2 = "select etablissement, adresse, tel, web, email, siret, notebaspage from vtp_room.etablissement where idniv1 = #ID_NIV1#";
        // Groups tickets by subscriber and post, counting calls and summing durations and coutmaj.
        // The coutmaj sum is multiplied by the VAT factor that replaces #TVA#.
        requete3 = "select nom, prenom, ticket.postetic, Count(postetic) AS Tcomm, Sum(duree) AS Tduree, Avg(Acompte) AS TAcompte, Sum(coutmaj) AS Tcoutmaj, Sum(coutmaj) * #TVA# AS TcoutmajTTC FROM vtp_room.abonnes inner join vtp_room.ticket ON ticket.idabonnes = abonnes.compteur WHERE groupe = '#GROUPE#' AND facture = 0 and #PERIODE# GROUP BY nom, prenom, ticket.postetic ORDER by nom, prenom";
        // Fixed costs with frequence 5 are excluded here and in all four consumption queries
        // below.
        requete4 = "select nom, prenom, date1, coutfixe.libelle, remise, frequence, cout, date1 as date1NF, tva, soldejours, nbjours, remboursement, forfaitjour, famille.tv as tv, famille.wifi as wifi from vtp_room.coutfixe INNER JOIN vtp_room.famille ON coutfixe.idfamille = famille.compteur inner join vtp_room.abonnes ON abonnes.compteur = coutfixe.idabonnes WHERE groupe = '#GROUPE#' and #PERIODE# and frequence <> 5 GROUP BY nom, prenom, date1, coutfixe.libelle, frequence, remise, cout, tva, soldejours,nbjours, forfaitjour, famille.tv, famille.wifi, coutfixe.remboursement, coutfixe.compteur ORDER by nom, date1, coutfixe.compteur";
        // The date is returned twice: as DD-MM-YYYY HH24:MI:SS text in date1 and unformatted in
        // date1nf.
        requeteAutreConso = "select to_char(date1, 'DD-MM-YYYY HH24:MI:SS') as date1, coutfixe.libelle, remise, frequence, cout, date1 as date1nf, tva, soldejours, remboursement, forfaitjour, famille.tv as tv, famille.wifi as wifi from vtp_room.coutfixe INNER JOIN vtp_room.famille ON coutfixe.idfamille = famille.compteur inner join vtp_room.abonnes ON abonnes.compteur = coutfixe.idabonnes where abonnes.groupe = '#GROUPE#' and #PERIODE# and frequence <> 5 and famille.wifi=0 and famille.tv=0 and famille.tel=0 order by date1";
        requeteConsoWifi = "select to_char(date1, 'DD-MM-YYYY HH24:MI:SS') as date1, coutfixe.libelle, remise, frequence, cout, date1 as date1nf, tva, soldejours, remboursement, forfaitjour, famille.tv as tv, famille.wifi as wifi from vtp_room.coutfixe INNER JOIN vtp_room.famille ON coutfixe.idfamille = famille.compteur inner join vtp_room.abonnes ON abonnes.compteur = coutfixe.idabonnes where abonnes.groupe = '#GROUPE#' and #PERIODE# and frequence <> 5 and famille.wifi=1 order by date1";
        requeteConsoTV = "select to_char(date1, 'DD-MM-YYYY HH24:MI:SS') as date1, coutfixe.libelle, remise, frequence, cout, date1 as date1nf, tva, soldejours, remboursement, forfaitjour, famille.tv as tv, famille.wifi as wifi from vtp_room.coutfixe INNER JOIN vtp_room.famille ON coutfixe.idfamille = famille.compteur inner join vtp_room.abonnes ON abonnes.compteur = coutfixe.idabonnes where abonnes.groupe = '#GROUPE#' and #PERIODE# and frequence <> 5 and famille.tv=1 order by date1";
        requeteConsoTel = "select to_char(date1, 'DD-MM-YYYY HH24:MI:SS') as date1, coutfixe.libelle, remise, frequence, cout, date1 as date1nf, tva, soldejours, remboursement, forfaitjour, famille.tv as tv, famille.wifi as wifi from vtp_room.coutfixe INNER JOIN vtp_room.famille ON coutfixe.idfamille = famille.compteur inner join vtp_room.abonnes ON abonnes.compteur = coutfixe.idabonnes where abonnes.groupe = '#GROUPE#' and #PERIODE# and frequence <> 5 and famille.tel=1 order by date1";
        general = generalR;
        etablissement = etablissementR;
        abonnes = abonnesR;
        chambre = chambreR;
        serviceTicket = serviceTicketR;
        msg = msgR;
        serviceCoutfixe = serviceCoutfixeR;
        serviceCaisse = serviceCaisseR;
        serviceDevises = serviceDevisesR;
        edition = editionR;
        locale = localeR;
    }

    /**
     * Reads TVA (a percentage), DateDeb, DateFin, acquittementTv, acquittementWiFi, IDDEVISE,
     * NUM_FACTURE and FACTURE_DETAILLE from the map. Any exception raised inside the try,
     * including a wrong value type or a missing NUM_FACTURE, is rethrown as TorvavelException with
     * code ERREUR_FACTURATION_EDITION_NULL.
     */
    public void runPDF(ServletContext sc, OutputStream out, Map parameters) throws TorvavelException
    {
        // The engine is obtained before the try. A failure here is therefore not wrapped, and the
        // finally block that closes the task and stream does not run.
        IReportEngine birtReportEngine = BirtEngine.getBirtEngine(sc, general);
        IRunAndRenderTask task = null;
        try
        {
            IReportRunnable design = birtReportEngine.openReportDesign(sc.getRealPath("/BirtReport/Chambre_Facture_2.rptdesign"));
            task = birtReportEngine.createRunAndRenderTask(design);
            Double tva = (Double)parameters.get("TVA");
            dateDeb = (Date)parameters.get("DateDeb");
            dateFin = (Date)parameters.get("DateFin");
            Integer acquittementTv = (Integer)parameters.get("acquittementTv");
            Integer acquittementWiFi = (Integer)parameters.get("acquittementWiFi");
            String idDevise = (String)parameters.get("IDDEVISE");
            // The value "-1" means no secondary currency. In that case deviseSecondaire keeps its
            // current value, which is null on a new instance.
            if(idDevise != null && !idDevise.equals("-1"))
                deviseSecondaire = serviceDevises.getDeviseParId(Integer.valueOf(idDevise));
            // Both bounds are inclusive. For example, 1 Jan 2010 00:00 to 31 Jan 2010 23:59:59
            // gives " ( date1 >='2010-01-01 00:00:00.0' and date1 <= '2010-01-31 23:59:59.0')".
            // The S pattern prints milliseconds, so 500 ms appears as ".500".
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
            String conditionPeriode = (new StringBuilder(" ( date1 >='")).append(sdf.format(dateDeb)).append("' and date1 <= '").append(sdf.format(dateFin)).append("')").toString();
            // Group name escaped for the SQL string literal and for the regex replacement
            String groupe = Matcher.quoteReplacement(abonnes.getGroupe().replace("'", "''"));
            requete1 = requete1.replaceAll("#GROUPE#", groupe);
            // For cash-entry queries the column is qualified as caisse.date1, so the period
            // filters on the payment date. Several of these queries also join coutfixe, whose
            // date1 column the consumption queries use.
            requete1 = requete1.replaceAll("#PERIODE#", conditionPeriode.replaceAll("date1", "caisse.date1"));
            requeteAcompteAutres = requeteAcompteAutres.replaceAll("#GROUPE#", groupe);
            requeteAcompteAutres = requeteAcompteAutres.replaceAll("#PERIODE#", conditionPeriode.replaceAll("date1", "caisse.date1"));
            requeteAcompteTel = requeteAcompteTel.replaceAll("#GROUPE#", groupe);
            requeteAcompteTel = requeteAcompteTel.replaceAll("#PERIODE#", conditionPeriode.replaceAll("date1", "caisse.date1"));
            requeteAcompteTV = requeteAcompteTV.replaceAll("#GROUPE#", groupe);
            requeteAcompteTV = requeteAcompteTV.replaceAll("#PERIODE#", conditionPeriode.replaceAll("date1", "caisse.date1"));
            requeteAcompteWifi = requeteAcompteWifi.replaceAll("#GROUPE#", groupe);
            requeteAcompteWifi = requeteAcompteWifi.replaceAll("#PERIODE#", conditionPeriode.replaceAll("date1", "caisse.date1"));
            // The id is wrapped in single quotes and compared as a string literal, so 7 becomes
            // '7'.
            requete2 = requete2.replaceAll("#ID_NIV1#", (new StringBuilder("'")).append(chambre.getIdniv1()).append("'").toString());
            double coeffMulti = 1.0D;
            // A rate of 20 gives 1.2 and 19.6 gives 1.196. With no TVA parameter the factor stays
            // 1.0, so the TTC figures equal the HT ones.
            if(tva != null)
                coeffMulti = 1.0D + tva.doubleValue() / 100D;
            requete3 = requete3.replaceAll("#GROUPE#", groupe);
            // The factor is inserted as the text of the double, for example "1.2", and multiplies
            // the coutmaj sum inside the SQL.
            requete3 = requete3.replaceAll("#TVA#", (new StringBuilder(String.valueOf(coeffMulti))).toString());
            requete3 = requete3.replaceAll("#PERIODE#", conditionPeriode);
            requete4 = requete4.replaceAll("#GROUPE#", groupe);
            requete4 = requete4.replaceAll("#PERIODE#", conditionPeriode);
            requeteAutreConso = requeteAutreConso.replaceAll("#GROUPE#", groupe);
            requeteAutreConso = requeteAutreConso.replaceAll("#PERIODE#", conditionPeriode);
            requeteConsoTel = requeteConsoTel.replaceAll("#GROUPE#", groupe);
            requeteConsoTel = requeteConsoTel.replaceAll("#PERIODE#", conditionPeriode);
            requeteConsoTV = requeteConsoTV.replaceAll("#GROUPE#", groupe);
            requeteConsoTV = requeteConsoTV.replaceAll("#PERIODE#", conditionPeriode);
            requeteConsoWifi = requeteConsoWifi.replaceAll("#GROUPE#", groupe);
            requeteConsoWifi = requeteConsoWifi.replaceAll("#PERIODE#", conditionPeriode);
            // The PDF is written straight into the caller's stream while task.run executes.
            PDFRenderOption renderOption = new PDFRenderOption();
            IHTMLImageHandler imgHandler = new HTMLServerImageHandler();
            renderOption.setImageHandler(imgHandler);
            renderOption.setOutputStream(out);
            renderOption.setOutputFormat("pdf");
            task.setRenderOption(renderOption);
            // When the ticket service returns no cumul, an empty one carrying the group name is
            // used, so the builders always get a non-null object.
            FactureCumul facture = serviceTicket.getCumulParGroupe(abonnes.getGroupe(), conditionPeriode);
            if(facture == null)
            {
                facture = new FactureCumul();
                facture.setGroupe(abonnes.getGroupe());
            }
            // ttc is true when pasdetva equals 1. Rows then show only the TTC and deposit columns
            // instead of TTC, HT, VAT and deposits.
            ttc = Boolean.valueOf(etablissement.getPasdetva().intValue() == 1);
            // This must run after the substitutions above and after ttc is set, because the
            // builder reads both. Each acquittement flag is true only when its parameter equals 1;
            // null or any other value gives false.
            List dataset1 = creationDataSetTelWifiTV(facture, tva, acquittementTv != null && acquittementTv.intValue() == 1, acquittementWiFi != null && acquittementWiFi.intValue() == 1);
            List dataset5 = creationDataSetChambre(facture);
            // A missing NUM_FACTURE fails when it is unboxed two lines below, and the catch block
            // wraps that failure.
            Integer num_facture = (Integer)parameters.get("NUM_FACTURE");
            task.setParameterValue("valeurs", dataset1);
            task.setParameterValue("valeurs5", dataset5);
            task.setParameterValue("Facture", (new StringBuilder(String.valueOf(num_facture.intValue()))).toString());
            // The end date is passed as a java.sql.Date built from the same millisecond value.
            task.setParameterValue("DateFin", new java.sql.Date(dateFin.getTime()));
            task.setParameterValue("TTC", Boolean.valueOf(ttc));
            task.setParameterValue("Nom", abonnes.getGroupe());
            Integer modeleFacture = etablissement.getFacturemodele();
            task.setParameterValue("requete2", requete2);
            task.setParameterValue("produit", general.getProduit());
            // When the flag is absent the invoice is treated as detailed, so requete3 is sent.
            Boolean factureDetaille = (Boolean)parameters.get("FACTURE_DETAILLE");
            if(factureDetaille == null)
                factureDetaille = Boolean.valueOf(true);
            // Model 0 sends requete1, requete3 and requete4. Model 1 sends requete1 and requete3,
            // and model 2 sends requete3 and requete4. requete3 is sent only when the invoice is
            // detailed. Any other model number sends none of the three, and a null model fails on
            // unboxing.
            if(modeleFacture.intValue() == 0)
            {
                task.setParameterValue("requete1", requete1);
                if(factureDetaille.booleanValue())
                    task.setParameterValue("requete3", requete3);
                task.setParameterValue("requete4", requete4);
            } else
            if(modeleFacture.intValue() == 1)
            {
                task.setParameterValue("requete1", requete1);
                if(factureDetaille.booleanValue())
                    task.setParameterValue("requete3", requete3);
            } else
            if(modeleFacture.intValue() == 2)
            {
                if(factureDetaille.booleanValue())
                    task.setParameterValue("requete3", requete3);
                task.setParameterValue("requete4", requete4);
            }
            // Prints every finished query to standard output when Facture.DEBUG is set.
            if(Facture.DEBUG)
            {
                System.out.println((new StringBuilder("requete1:")).append(requete1).toString());
                System.out.println((new StringBuilder("requete2:")).append(requete2).toString());
                System.out.println((new StringBuilder("requete3:")).append(requete3).toString());
                System.out.println((new StringBuilder("requete4:")).append(requete4).toString());
                System.out.println((new StringBuilder("requete acompte tel:")).append(requeteAcompteTel).toString());
                System.out.println((new StringBuilder("requete acompte TV:")).append(requeteAcompteTV).toString());
                System.out.println((new StringBuilder("requete acompte Wifi:")).append(requeteAcompteWifi).toString());
                System.out.println((new StringBuilder("requete acompte autre:")).append(requeteAcompteAutres).toString());
                System.out.println((new StringBuilder("requete conso tel:")).append(requeteConsoTel).toString());
                System.out.println((new StringBuilder("requete conso TV:")).append(requeteConsoTV).toString());
                System.out.println((new StringBuilder("requete conso Wifi:")).append(requeteConsoWifi).toString());
                System.out.println((new StringBuilder("requete conso autre:")).append(requeteAutreConso).toString());
            }
            // For an establishment with compteur 3 the logo is
            // <cheminapplication>/images/logo3.jpg. If that file is absent, logo.jpg in the same
            // folder is used without checking that it exists.
            String cheminImages = (new StringBuilder(String.valueOf(general.getCheminapplication()))).append("/images").toString();
            String nomImage = (new StringBuilder("logo")).append(etablissement.getCompteur()).append(".jpg").toString();
            File f = new File((new StringBuilder(String.valueOf(cheminImages))).append("/").append(nomImage).toString());
            if(!f.exists())
                nomImage = "logo.jpg";
            // Database credentials are read from the environment and passed to the report only
            // when the variable is set; otherwise the parameter is left unset.
            String jdbcUsername = System.getenv("VTP_JDBC_USERNAME");
            String jdbcPassword = System.getenv("VTP_JDBC_PASSWORD");
            if(jdbcUsername != null)
                task.setParameterValue("jdbcUsername", jdbcUsername);
            if(jdbcPassword != null)
                task.setParameterValue("jdbcPassword", jdbcPassword);
            task.setParameterValue("acquittementTv", acquittementTv);
            task.setParameterValue("acquittementWiFi", acquittementWiFi);
            task.setLocale(locale);
            task.setParameterValue("logo", (new StringBuilder("file:///")).append(cheminImages).append("/").append(nomImage).toString());
            // Runs the report and renders it to the output stream in one step, using all the
            // parameters set above.
            task.run();
        }
        catch(Exception e)
        {
            throw new TorvavelException("ERREUR_FACTURATION_EDITION_NULL", e);
        }
        finally
        {
            // The caller's stream is closed here, after the task has finished or failed.
            BirtEngine.fermer(task, out);
        }
    }

    /**
     * Returns two rows, the room number and the localized period, each label followed by " :". It
     * reads the dateDeb and dateFin fields, so runPDF must have set them first.
     */
    private List creationDataSetChambre(FactureCumul facture)
    {
        List retour = new ArrayList();
        DataRptDesign ch = new DataRptDesign();
        ch.setLibelle((new StringBuilder(String.valueOf(msg.getString("CHAMBRE_LIBELLE")))).append(" :").toString());
        ch.setValue(chambre.getChambre());
        ch.setPolice(Facture.POLICE_SIZE);
        ch.setBold("");
        DataRptDesign periode = new DataRptDesign();
        periode.setLibelle((new StringBuilder(String.valueOf(msg.getString("ID_LIB_periode")))).append(" :").toString());
        periode.setValue(Facture.getLibellePeriodeLocalized(dateDeb, dateFin, msg, locale));
        periode.setPolice(Facture.POLICE_SIZE);
        periode.setBold("");
        DataRptDesign duree = new DataRptDesign();
        duree.setLibelle((new StringBuilder(String.valueOf(msg.getString("ID_ROO_DureeConv")))).append(" :").toString());
        duree.setValue(AlgoUtil.formatDureeSecondeTohhmmss(facture.getDuree()));
        duree.setPolice(Facture.POLICE_SIZE);
        duree.setBold("");
        DataRptDesign comm = new DataRptDesign();
        comm.setLibelle((new StringBuilder(String.valueOf(msg.getString("ID_ROO_NbreComm")))).append(" :").toString());
        comm.setValue((new StringBuilder()).append(facture.getComm()).toString());
        comm.setPolice(Facture.POLICE_SIZE);
        comm.setBold("");
        retour.add(ch);
        retour.add(periode);
        return retour;
    }

    /**
     * Builds the summary table: one row per charge category, a grand total, the amount to pay and
     * an optional converted amount. It also records the amount to pay on edition. Each category's
     * TTC figure comes from a separate service call, and its HT figure comes from
     * calculAutresConsommationsHT with the same query, end date and acquittement flags. The VAT
     * column is always TTC minus HT.
     */
    private List creationDataSetTelWifiTV(FactureCumul facture, Double tva, boolean acquitementTV, boolean acquitementWIFI)
    {
        List retour = new ArrayList();
        DataRptDesign coutMaj = new DataRptDesign();
        coutMaj.setLibelle((new StringBuilder(String.valueOf(msg.getString("ID_ROO_Cout_Tel")))).append(" (").append(msg.getString("ID_ROO_HT")).append(") : ").toString());
        // The currency symbol and separators come from the JVM default locale, not from the locale
        // field.
        NumberFormat formater = NumberFormat.getCurrencyInstance();
        coutMaj.setValue(formater.format(facture.getCoutMaj()));
        coutMaj.setPolice(Facture.POLICE_SIZE);
        coutMaj.setBold("");
        double coeffMulti = 1.0D;
        // Uses the same factor as runPDF: 1 + rate/100, or 1.0 when tva is null.
        if(tva != null)
            coeffMulti = 1.0D + tva.doubleValue() / 100D;
        DataRptDesign coutMajTTC = new DataRptDesign();
        if(ttc)
            coutMajTTC.setLibelle((new StringBuilder(String.valueOf(msg.getString("CHAMBRE_ETABLISSEMENT_DEFAUT_FAMILLE_TELEPHONE")))).append(" :").toString());
        else
            coutMajTTC.setLibelle((new StringBuilder(String.valueOf(msg.getString("CHAMBRE_ETABLISSEMENT_DEFAUT_FAMILLE_TELEPHONE")))).append(" :").toString());
        // Example: coutMaj 10 at 20% gives 12. Adding other phone consumptions of 12 TTC (10 HT)
        // makes coutttc 24, coutHT 20 and the VAT column 4.
        double coutttc = facture.getCoutMaj() * coeffMulti;
        double coutAutreTel = calculConsommationsAutresTelTTC(acquitementTV, acquitementWIFI);
        coutttc += coutAutreTel;
        coutMajTTC.setValue(formater.format(coutttc));
        coutMajTTC.setPolice(Facture.POLICE_SIZE);
        coutMajTTC.setBold("");
        double coutAutreHT = serviceCoutfixe.calculAutresConsommationsHT(requeteConsoTel, dateFin, acquitementTV, acquitementWIFI);
        double coutHT = facture.getCoutMaj();
        coutHT += coutAutreHT;
        DataRptDesign tvaInfo = new DataRptDesign();
        tvaInfo.setLibelle((new StringBuilder(String.valueOf(msg.getString("PARGEN_TVA")))).append(" (").append(tva).append("%) : ").toString());
        double coutTVA = coutttc - coutHT;
        tvaInfo.setValue(formater.format(coutTVA));
        tvaInfo.setPolice(Facture.POLICE_SIZE);
        tvaInfo.setBold("");
        // Sums phone deposits, meaning rows with typeaction 0 plus typeaction 2 rows whose family
        // has tel = 1.
        double acompteTel = serviceCaisse.calculTotalAcompte(requeteAcompteTel);
        // The column order must match headerTtcTvaHT. Without ttc, value is TTC, value2 HT, value3
        // VAT and value4 deposits; with ttc, value2 holds the deposits.
        if(!ttc)
        {
            coutMajTTC.setValue3(formater.format(coutTVA));
            coutMajTTC.setValue2(formater.format(coutHT));
            coutMajTTC.setValue4(formater.format(acompteTel));
        } else
        {
            coutMajTTC.setValue2(formater.format(acompteTel));
        }
        double wifiConsoTTC = 0.0D;
        double wifiConsoHT = 0.0D;
        DataRptDesign wifiConso = null;
        // The Wi-Fi row exists only when the product enables Wi-Fi and parwifi is set and not -1.
        // Otherwise it is left out and its TTC and HT totals stay 0.
        if(general.isWifi() && etablissement.getParwifi() != null && etablissement.getParwifi().intValue() != -1)
        {
            wifiConso = new DataRptDesign();
            wifiConso.setLibelle((new StringBuilder(String.valueOf(msg.getString("CHAMBRE_WIFI")))).append(" :").toString());
            wifiConsoTTC = calculConsommationsWifiTTC(acquitementTV, acquitementWIFI);
            wifiConso.setValue(formater.format(wifiConsoTTC));
            wifiConso.setPolice(Facture.POLICE_SIZE);
            wifiConso.setBold("");
            wifiConsoHT = serviceCoutfixe.calculAutresConsommationsHT(requeteConsoWifi, dateFin, acquitementTV, acquitementWIFI);
            double totalDesAcomptesWifi = serviceCaisse.calculTotalAcompte(requeteAcompteWifi);
            if(!ttc)
            {
                wifiConso.setValue3(formater.format(wifiConsoTTC - wifiConsoHT));
                wifiConso.setValue2(formater.format(wifiConsoHT));
                wifiConso.setValue4(formater.format(totalDesAcomptesWifi));
            } else
            {
                wifiConso.setValue2(formater.format(totalDesAcomptesWifi));
            }
        }
        double tvConsoTTC = 0.0D;
        DataRptDesign tvConso = null;
        double tvConsoHT = 0.0D;
        // The TV row follows the same rule as Wi-Fi, using isTv and partv.
        if(general.isTv() && etablissement.getPartv() != null && etablissement.getPartv().intValue() != -1)
        {
            tvConso = new DataRptDesign();
            tvConso.setLibelle((new StringBuilder(String.valueOf(msg.getString("CHAMBRE_ETABLISSEMENT_DEFAUT_COUTFIXE_TV")))).append(" :").toString());
            tvConsoTTC = calculConsommationsTVTTC(acquitementTV, acquitementWIFI);
            tvConso.setValue(formater.format(tvConsoTTC));
            tvConso.setPolice(Facture.POLICE_SIZE);
            tvConso.setBold("");
            tvConsoHT = serviceCoutfixe.calculAutresConsommationsHT(requeteConsoTV, dateFin, acquitementTV, acquitementWIFI);
            double totalDesAcomptesTV = serviceCaisse.calculTotalAcompte(requeteAcompteTV);
            if(!ttc)
            {
                tvConso.setValue3(formater.format(tvConsoTTC - tvConsoHT));
                tvConso.setValue2(formater.format(tvConsoHT));
                tvConso.setValue4(formater.format(totalDesAcomptesTV));
            } else
            {
                tvConso.setValue2(formater.format(totalDesAcomptesTV));
            }
        }
        // The row for other fixed costs is always present. It covers families with tel, tv and
        // wifi all set to 0.
        DataRptDesign autreConso = new DataRptDesign();
        autreConso.setLibelle((new StringBuilder(String.valueOf(msg.getString("ID_ROO_CoutFixe")))).append(" :").toString());
        double autreConsoTTC = calculAutresConsommationsTTC(acquitementTV, acquitementWIFI);
        autreConso.setValue(formater.format(autreConsoTTC));
        autreConso.setPolice(Facture.POLICE_SIZE);
        autreConso.setBold("");
        double autreConsoHT = serviceCoutfixe.calculAutresConsommationsHT(requeteAutreConso, dateFin, acquitementTV, acquitementWIFI);
        double totalDesAcomptesAutres = serviceCaisse.calculTotalAcompte(requeteAcompteAutres);
        if(!ttc)
        {
            autreConso.setValue3(formater.format(autreConsoTTC - autreConsoHT));
            autreConso.setValue2(formater.format(autreConsoHT));
            autreConso.setValue4(formater.format(totalDesAcomptesAutres));
        } else
        {
            autreConso.setValue2(formater.format(totalDesAcomptesAutres));
        }
        // The grand totals add the four categories. A disabled TV or Wi-Fi row contributes 0.
        double montantTotalHT = coutHT + autreConsoHT + tvConsoHT + wifiConsoHT;
        DataRptDesign ttHt = new DataRptDesign();
        ttHt.setLibelle((new StringBuilder(String.valueOf(msg.getString("ID_ROO_MontantTotal")))).append(" :").toString());
        ttHt.setValue(formater.format(montantTotalHT));
        ttHt.setPolice(Facture.POLICE_SIZE);
        ttHt.setBold("bold");
        DataRptDesign ttTTC = new DataRptDesign();
        ttTTC.setLibelle((new StringBuilder(String.valueOf(msg.getString("ID_ROO_MontantTotal")))).append(" :").toString());
        double montantTotalTTC = coutttc + autreConsoTTC + tvConsoTTC + wifiConsoTTC;
        ttTTC.setValue((new StringBuilder(String.valueOf(formater.format(montantTotalTTC)))).append(" *").toString());
        ttTTC.setPolice(Facture.POLICE_SIZE);
        ttTTC.setBold("bold");
        // requete1 covers every deposit with typeaction 0 or 2 in the period, whatever the family.
        double totalDesAcomptes = serviceCaisse.calculTotalAcompte(requete1);
        if(!ttc)
        {
            ttTTC.setValue3(formater.format(montantTotalTTC - montantTotalHT));
            ttTTC.setValue2(formater.format(montantTotalHT));
            ttTTC.setValue4(formater.format(totalDesAcomptes));
        } else
        {
            ttTTC.setValue2(formater.format(totalDesAcomptes));
        }
        DataRptDesign tvaLigne = new DataRptDesign();
        tvaLigne.setLibelle((new StringBuilder(String.valueOf(msg.getString("ID_ROO_MontantTotal")))).append(" ").append(msg.getString("PARGEN_TVA")).append(" :").toString());
        tvaLigne.setValue(formater.format(montantTotalTTC - montantTotalHT));
        tvaLigne.setPolice(Facture.POLICE_SIZE);
        tvaLigne.setBold("");
        // The rows are added in this order: spacer, column header, phone, optional TV, optional
        // Wi-Fi, other, total, spacer, amount to pay, optional secondary currency, spacer.
        retour.add(sautDeLigne());
        retour.add(headerTtcTvaHT());
        retour.add(coutMajTTC);
        if(tvConso != null)
            retour.add(tvConso);
        if(wifiConso != null)
            retour.add(wifiConso);
        retour.add(autreConso);
        retour.add(ttTTC);
        retour.add(sautDeLigne());
        DataRptDesign sommeARegler = new DataRptDesign();
        // Example: a TTC total of 150 and deposits of 200 give -50, meaning the group has
        // overpaid.
        double totalARegler = montantTotalTTC - totalDesAcomptes;
        // Limits decimals only for the amounts formatted after this line. For example, 0 shows
        // 123.456 as 123.
        formater.setMaximumFractionDigits(etablissement.getPasdedecimale().intValue());
        // With sommedue = 1, the -50 example is shown as 50 under the SOMME_DUE label, and a
        // positive balance uses SOMME_REGLER. Both labels add the TTC tag.
        if(etablissement.getSommedue().intValue() == 1)
        {
            if(totalARegler >= 0.0D)
                sommeARegler.setLibelle((new StringBuilder(String.valueOf(msg.getString("ID_ROO_SOMME_REGLER")))).append(" (").append(msg.getString("ID_ROO_TTC")).append(") :").toString());
            else
                sommeARegler.setLibelle((new StringBuilder(String.valueOf(msg.getString("ID_ROO_SOMME_DUE")))).append(" (").append(msg.getString("ID_ROO_TTC")).append(") :").toString());
            sommeARegler.setValue(formater.format(Math.abs(totalARegler)));
        } else
        if(totalARegler >= 0.0D)
        {
            sommeARegler.setLibelle((new StringBuilder(String.valueOf(msg.getString("ID_ROO_SOMME_REGLER")))).append(" :").toString());
            sommeARegler.setValue(formater.format(totalARegler));
        } else
        {
            sommeARegler.setLibelle((new StringBuilder(String.valueOf(msg.getString("ID_ROO_SOMME_REGLER")))).append(" :").toString());
            sommeARegler.setValue(formater.format(0L));
        }
        sommeARegler.setPolice("11");
        sommeARegler.setBold("bold");
        retour.add(sommeARegler);
        // The converted amount keeps its sign and is multiplied by the currency rate: 100 at a
        // rate of 1.1 shows 110 followed by the currency symbol. It uses the default number
        // format, not the decimal limit set above.
        if(deviseSecondaire != null)
        {
            DataRptDesign devise = new DataRptDesign();
            devise.setLibelle((new StringBuilder(String.valueOf(msg.getString("ID_ROO_SOMME_REGLER")))).append(" :").toString());
            double totalConvertit = totalARegler * deviseSecondaire.getDevise();
            DecimalFormat df = (DecimalFormat)DecimalFormat.getNumberInstance();
            devise.setValue((new StringBuilder(String.valueOf(df.format(totalConvertit)))).append(" ").append(deviseSecondaire.getSymbole()).toString());
            devise.setPolice("8");
            devise.setBold("");
            retour.add(devise);
        }
        // The signed balance is written to the caller's Editionfacture, even when the printed
        // amount was clamped to 0 or shown as an absolute value.
        edition.setMontant(totalARegler);
        retour.add(sautDeLigne());
        return retour;
    }

    /**
     * Each of the four helpers below returns the service's TTC total for one finished consumption
     * query, using the end date and acquittement flags.
     */
    private double calculConsommationsAutresTelTTC(boolean acquitementTV, boolean acquitementWIFI)
    {
        double totalHT = serviceCoutfixe.calculAutresConsommationsTTC(requeteConsoTel, dateFin, acquitementTV, acquitementWIFI);
        return totalHT;
    }

    private double calculAutresConsommationsTTC(boolean acquitementTV, boolean acquitementWIFI)
    {
        double totalHT = serviceCoutfixe.calculAutresConsommationsTTC(requeteAutreConso, dateFin, acquitementTV, acquitementWIFI);
        return totalHT;
    }

    private double calculConsommationsWifiTTC(boolean acquitementTV, boolean acquitementWIFI)
    {
        double totalHT = serviceCoutfixe.calculAutresConsommationsTTC(requeteConsoWifi, dateFin, acquitementTV, acquitementWIFI);
        return totalHT;
    }

    private double calculConsommationsTVTTC(boolean acquitementTV, boolean acquitementWIFI)
    {
        double totalHT = serviceCoutfixe.calculAutresConsommationsTTC(requeteConsoTV, dateFin, acquitementTV, acquitementWIFI);
        return totalHT;
    }

    /**
     * Parses a fixed date into a local variable and does nothing else with it; a parse failure
     * only prints the stack trace.
     */
    public static void main(String args[])
    {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        try
        {
            date = sdf.parse("01/01/2010");
        }
        catch(ParseException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Spacer row with single-space text and font size 2.
     */
    private DataRptDesign sautDeLigne()
    {
        DataRptDesign s = new DataRptDesign();
        s.setLibelle(" ");
        s.setValue(" ");
        s.setPolice("2");
        s.setBold("");
        return s;
    }

    /**
     * Column headings for the summary rows. The layout is TTC, HT, VAT and deposits, or TTC and
     * deposits when ttc is true, matching how the builder fills value through value4.
     */
    private DataRptDesign headerTtcTvaHT()
    {
        DataRptDesign s = new DataRptDesign();
        s.setLibelle(" ");
        s.setValue(msg.getString("ID_ROO_TTC"));
        if(!ttc)
        {
            s.setValue2(msg.getString("ID_ROO_HT"));
            s.setValue3(msg.getString("PARGEN_TVA"));
            s.setValue4(msg.getString("ID_ROO_Acomptes"));
        } else
        {
            s.setValue2(msg.getString("ID_ROO_Acomptes"));
        }
        s.setPolice("10");
        s.setBold("bold");
        return s;
    }

    private General general;
    private Etablissement etablissement;
    private AbonnesRoom abonnes;
    private Chambre chambre;
    private ResourceBundle msg;
    /**
     * Set by runPDF from the establishment's pasdetva. When true, the HT and VAT columns are
     * dropped.
     */
    private boolean ttc;
    /**
     * The period bounds are set by runPDF and read by both row builders and the consumption
     * helpers.
     */
    private Date dateFin;
    private Date dateDeb;
    private ICoutfixeService serviceCoutfixe;
    private ICaisseService serviceCaisse;
    private ITicketRoomService serviceTicket;
    private IDevisesService serviceDevises;
    /**
     * Stays null unless runPDF receives an IDDEVISE other than "-1". When set, it adds the
     * converted amount-to-pay row.
     */
    private Devises deviseSecondaire;
    private Editionfacture edition;
    private Locale locale;
    /**
     * Placeholder tokens that appear in the query templates.
     */
    private static final String GROUPE = "#GROUPE#";
    private static final String ID_NIVEAU1 = "#ID_NIV1#";
    private static final String TVA = "#TVA#";
    private static final String PERIODE = "#PERIODE#";
    /**
     * Each query field holds a template with tokens until runPDF replaces them in place. After
     * that it holds the finished SQL used by the services and the report.
     */
    private String requete1;
    private String requeteAcompteTel;
    private String requeteAcompteTV;
    private String requeteAcompteWifi;
    private String requeteAcompteAutres;
    private String requete2;
    private String requete3;
    private String requete4;
    private String requeteAutreConso;
    private String requeteConsoWifi;
    private String requeteConsoTV;
    private String requeteConsoTel;
}
