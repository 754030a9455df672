/*
 * Computes averaged call-quality measures (MOS, transit, jitter, loss, signal) over SIP
 * measurement data in PostgreSQL and hands them to a BIRT report. construitRequetes picks one
 * grouped query template from tb.getRepartition(). It passes that query and the overall-average
 * query through serviceAnalysesip.gestionRequete, then fills the period, flow-type, metric and
 * level placeholders. initBirtParameters runs that step, then sends both queries, the QoS profile
 * thresholds and localized labels to the task. getRptDesign uses the same repartition numbering,
 * so the design file and its query always describe the same grouping.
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
 * Tableau de bord sur données de mesures
 * Version SIP/PostgreSql
 */
public class TableauDeBord101 implements ITableauDeBordData {

    /**
     * Marqueur des requêtes remplacé par la condition sur le type de flux.
     */
    public static final String TYPE_FLUX = "#TYPE_FLUX#";
    /**
     * Holds the hourly template (hour 0-23, at most 24 rows) and, after construitRequetes, the
     * chosen and filled grouped query; repartition 6 or any value it does not list keeps this
     * hourly grouping.
     */
    private String requete6 = "SELECT CAST(to_char(heure, 'HH24') AS INT) AS TH, AVG (#MOS#) AS MOS, AVG (#TRANSIT#) AS TRANSIT, AVG (#GIGUE#) AS GIGUE, AVG (#PERTE#) AS PERTE, AVG (#SIGNAL#) AS SIGNAL FROM #CLAUSE_FROM_SIP# WHERE #APURGER##PERIODE##TYPE_FLUX##ANALYSE_SIP# group by TH order by TH asc LIMIT 24";
    /**
     * Groups by calendar day as text, e.g. "2024-03-05", which sorts chronologically because the
     * format is zero-padded year first.
     */
    private String requete1 = "SELECT to_char(date1, 'YYYY-MM-DD') AS TD, AVG ((#MOS#)) AS MOS, AVG (#TRANSIT#) AS TRANSIT, AVG (#GIGUE#) AS GIGUE, AVG (#PERTE#) AS PERTE, AVG (#SIGNAL#) AS SIGNAL FROM #CLAUSE_FROM_SIP# WHERE #APURGER##PERIODE##TYPE_FLUX##ANALYSE_SIP# group by TD order by TD asc";
    /**
     * Groups by day of month (1-31), so the same day number from different months falls into one
     * bucket.
     */
    private String requete3 = "SELECT CAST(date_part('day' , date1) AS INT) AS TJM, AVG ((#MOS#)) AS MOS, AVG (#TRANSIT#) AS TRANSIT, AVG (#GIGUE#) AS GIGUE, AVG (#PERTE#) AS PERTE, AVG (#SIGNAL#) AS SIGNAL FROM #CLAUSE_FROM_SIP# WHERE  #APURGER##PERIODE##TYPE_FLUX##ANALYSE_SIP# group by TJM order by TJM asc";
    private String requete4 = "SELECT CAST(to_char(date1, 'YYYY-MM') AS TEXT) AS TM, AVG ((#MOS#)) AS MOS, AVG (#TRANSIT#) AS TRANSIT, AVG (#GIGUE#) AS GIGUE, AVG (#PERTE#) AS PERTE, AVG (#SIGNAL#) AS SIGNAL FROM #CLAUSE_FROM_SIP# WHERE  #APURGER##PERIODE##TYPE_FLUX##ANALYSE_SIP# group by TM order by TM asc";
    /**
     * PostgreSQL's week extraction gives the ISO week number, so weeks of different years with the
     * same number are merged.
     */
    private String requete5 = "SELECT CAST(extract(week from date1) AS INT) AS TS, AVG ((#MOS#)) AS MOS, AVG (#TRANSIT#) AS TRANSIT, AVG (#GIGUE#) AS GIGUE, AVG (#PERTE#) AS PERTE, AVG (#SIGNAL#) AS SIGNAL FROM #CLAUSE_FROM_SIP# WHERE #APURGER##PERIODE##TYPE_FLUX##ANALYSE_SIP# group by TS order by TS asc";
    /**
     * 'ID-TMDay' yields the ISO weekday number (Monday = 1) followed by the translated day name,
     * e.g. "1-Monday", so text ordering follows Monday to Sunday.
     */
    private String requete2 = "SELECT CAST(to_char(date1, 'ID-TMDay') AS TEXT) AS TJS, AVG ((#MOS#)) AS MOS, AVG (#TRANSIT#) AS TRANSIT, AVG (#GIGUE#) AS GIGUE, AVG (#PERTE#) AS PERTE, AVG (#SIGNAL#) AS SIGNAL FROM #CLAUSE_FROM_SIP# WHERE #APURGER##PERIODE##TYPE_FLUX##ANALYSE_SIP# group by TJS order by TJS asc";
    /**
     * Half-hour slots: hour*2 + minute/30 with integer division, e.g. 14:45 gives 28 + 1 = 29,
     * range 0-47.
     */
    private String requete7 = "SELECT CAST(to_char(heure, 'HH24') AS INT) * 2 + (CAST(to_char(heure, 'MI') AS INT)/30) AS H2, AVG ((#MOS#)) AS MOS, AVG (#TRANSIT#) AS TRANSIT, AVG (#GIGUE#) AS GIGUE, AVG (#PERTE#) AS PERTE, AVG (#SIGNAL#) AS SIGNAL FROM #CLAUSE_FROM_SIP# WHERE #APURGER##PERIODE##TYPE_FLUX##ANALYSE_SIP# group by H2 order by H2 asc";
    /**
     * Quarter-hour slots: hour*4 + minute/15, e.g. 14:45 gives 56 + 3 = 59, range 0-95.
     */
    private String requete8 = "SELECT CAST(to_char(heure, 'HH24') AS INT) * 4 + (CAST(to_char(heure, 'MI') AS INT)/15) AS H4, AVG ((#MOS#)) AS MOS, AVG (#TRANSIT#) AS TRANSIT, AVG (#GIGUE#) AS GIGUE, AVG (#PERTE#) AS PERTE, AVG (#SIGNAL#) AS SIGNAL FROM #CLAUSE_FROM_SIP# WHERE #APURGER##PERIODE##TYPE_FLUX##ANALYSE_SIP# group by H4 order by H4 asc";
    /**
     * With no GROUP BY, this returns a single row of averages over the whole filtered data, using
     * the same placeholders as the grouped query.
     */
    private String requeteDataset1 = "SELECT AVG (#MOS#) AS MOS, AVG (#TRANSIT#) AS TRANSIT, AVG (#GIGUE#) AS GIGUE, AVG (#PERTE#) AS PERTE, AVG (#SIGNAL#) AS SIGNAL FROM #CLAUSE_FROM_SIP# WHERE #APURGER##PERIODE##TYPE_FLUX##ANALYSE_SIP#";
    /**
     * Supplies every setting read here: repartition, period, flow type, QoS profile id
     * (getJoker2), level id and analysis id.
     */
    private Ateliertb tb;
    private ITicketService serviceTicket;
    private IProfilqosService serviceProfil;
    private IAbonnesService serviceAbonnes;
    private INiveauxService serviceNiveaux;
    private IAnalysesipService serviceAnalysesip;
    private Locale locale;

    /**
     * Only stores its arguments, so the query fields stay raw templates until construitRequetes
     * runs.
     */
    public TableauDeBord101(Ateliertb tb,
            ITicketService serviceTicket,
            IProfilqosService servicePorfil,
            IAbonnesService serviceAbonnes,
            INiveauxService serviceNiveaux,
            IAnalysesipService serviceAnalysesip,
            Locale locale) {
        this.tb = tb;
        this.serviceTicket = serviceTicket;
        this.serviceProfil = servicePorfil;
        this.serviceAbonnes = serviceAbonnes;
        this.serviceNiveaux = serviceNiveaux;
        this.serviceAnalysesip = serviceAnalysesip;
        this.locale = locale;
    }

    @Override
    public void construitPDF(OutputStream os,
            PdfPageEventHelper headerFooter,
            Locale locale) throws SQLException,
            DocumentException,
            IOException,
            TorvavelException {
    }

    @Override
    public void genereCSV(OutputStream os, Locale locale) throws Exception {

    }

    /**
     * Joins the grouped and overall queries with "||"; before construitRequetes runs, this returns
     * the unfilled hourly template and overall template.
     */
    @Override
    public String getRequete() {
        return requete6 + "||" + requeteDataset1;
    }

    /**
     * Values 1-8 match the cases in construitRequetes; any other value falls back to the hourly
     * design, just as requete6 then stays hourly.
     */
    @Override
    public String getRptDesign() {
        switch (tb.getRepartition()) {
            case 1:
                return "TB101_SIP_Dates.rptdesign";
            case 2:
                return "TB101_SIP_TJS.rptdesign";
            case 3:
                return "TB101_SIP_TJM.rptdesign";
            case 4:
                return "TB101_SIP_TM.rptdesign";
            case 5:
                return "TB101_SIP_TS.rptdesign";
            case 6:
                return "TB101_SIP_TH.rptdesign";
            case 7:
                return "TB101_SIP_H2.rptdesign";
            case 8:
                return "TB101_SIP_H4.rptdesign";
            default:
                return "TB101_SIP_TH.rptdesign";
        }
    }

    /**
     * The profile is looked up again by tb.getJoker2(). MOS, loss and signal thresholds are boxed
     * as Double, while transit, jitter and rfactor are passed as returned.
     */
    @Override
    public void initBirtParameters(IRunAndRenderTask task) {
        task.setParameterValue("customLabel", tb.getCustomlabel());
        // Must precede the two "requete" parameters below, because it rewrites the requete6 and
        // requeteDataset1 fields they read.
        construitRequetes();
        Profilqos profil = serviceProfil.getProfilqosParId(tb.getJoker2());
        task.setParameterValue("titre", tb.getLibelle());
        task.setParameterDisplayText("titre", tb.getLibelle());
        task.setParameterValue("requete", requete6);
        task.setParameterValue("requete1", requeteDataset1);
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
        task.setParameterDisplayText("rfactor", profil.getRfactor() + "");
        // Uses the locale given to the constructor, which also selects the language of the
        // "niveau" label.
        ResourceBundle msg = ResourceBundle.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel", locale);
        task.setParameterValue("niveau", serviceAnalysesip.getLibelleAnalysesip(tb.getIdanalysesip(), msg, this.serviceNiveaux));
    }

    /**
     * Starts from the level label and appends the subscriber's name, first name and post only when
     * getJoker1() is non-null, non-zero and the lookup returns a subscriber.
     */
    private String getTitreNiveauAbonnes() {
        String titre = TableauDeBordGenerator.getLibelleNiveau(serviceNiveaux, tb.getIdniv());
        Integer idCle = tb.getJoker1();
        if (idCle != null && idCle != 0) {
            Abonnes a = serviceAbonnes.getAbonnnesParId(idCle);
            if (a != null) {
                titre = titre + " " + a.getNom() + " " + a.getPrenom() + " " + a.getPoste();
            }
        }
        return titre;
    }

    /**
     * For id 42 this returns " abonnes.idcle = 42 AND "; null, -1 and 0 give an empty string. The
     * trailing AND means the result must be followed by another condition.
     */
    private String getConditionAbonnes() {
        Integer idCle = tb.getJoker1();
        String conditionIdCle = "";
        if (idCle != null && idCle != -1 && idCle != 0) {
            conditionIdCle = " abonnes.idcle = " + idCle + " AND ";
        }
        return conditionIdCle;
    }

    /**
     * Mutates the query fields in place; the overall query keeps its template and only the grouped
     * query is swapped by repartition, with cases 6 and unlisted values keeping the hourly
     * requete6.
     */
    public void construitRequetes() {
        switch (tb.getRepartition()) {
            case 1:
                requete6 = this.requete1;
                break;
            case 2:
                requete6 = this.requete2;
                break;
            case 3:
                requete6 = this.requete3;
                break;
            case 4:
                requete6 = this.requete4;
                break;
            case 5:
                requete6 = this.requete5;
                break;
            case 7:
                requete6 = this.requete7;
                break;
            case 8:
                requete6 = this.requete8;
                break;
        }
        // The list order (grouped first, overall second) is relied on when reading indexes 0 and 1
        // back from the service.
        List<String> requetes = new ArrayList<>();
        requetes.add(requete6);
        requetes.add(requeteDataset1);
        List<String> reqs = this.serviceAnalysesip.gestionRequete(requetes, tb.getIdanalysesip(), true);
        this.requete6 = reqs.get(0);
        this.requeteDataset1 = reqs.get(1);
        // replaceAll treats its first argument as a regex and its second as a replacement string,
        // so a "$" or backslash in the inserted text would be read as a group reference or escape.
        this.requete6 = this.requete6.replaceAll("#PERIODE#", tb.getPeriodeObject().getConditionPostgreSql());
        this.requeteDataset1 = this.requeteDataset1.replaceAll("#PERIODE#", tb.getPeriodeObject().getConditionPostgreSql());
        Profilqos profil = serviceProfil.getProfilqosParId(tb.getJoker2());
        // Flow type 1 filters flux=0, type 2 filters flux=1, and any other value adds no flow
        // filter; the leading AND joins it to the period condition that precedes it in the
        // templates.
        String conditionTypeFlux = "";
        if (tb.getTypeappel() == 1) {
            conditionTypeFlux = " AND flux=0 ";
        } else if (tb.getTypeappel() == 2) {
            conditionTypeFlux = " AND flux=1 ";
        }
        requeteDataset1 = requeteDataset1.replaceAll(TYPE_FLUX, conditionTypeFlux);
        requete6 = requete6.replaceAll(TYPE_FLUX, conditionTypeFlux);
        // Each metric placeholder becomes the expression defined in the QoS profile after
        // Profilqos.filtreClauseSelect. Both queries receive identical expressions, so the grouped
        // and overall averages measure the same thing.
        requeteDataset1 = requeteDataset1.replaceAll("#MOS#", Profilqos.filtreClauseSelect(profil.getDefmos()));
        requeteDataset1 = requeteDataset1.replaceAll("#TRANSIT#", Profilqos.filtreClauseSelect(profil.getDeftransit()));
        requeteDataset1 = requeteDataset1.replaceAll("#PERTE#", Profilqos.filtreClauseSelect(profil.getDefperte()));
        requeteDataset1 = requeteDataset1.replaceAll("#GIGUE#", Profilqos.filtreClauseSelect(profil.getDefgigue()));
        requeteDataset1 = requeteDataset1.replaceAll("#SIGNAL#", Profilqos.filtreClauseSelect(profil.getDefsignal()));

        requete6 = requete6.replaceAll("#MOS#", Profilqos.filtreClauseSelect(profil.getDefmos()));
        requete6 = requete6.replaceAll("#TRANSIT#", Profilqos.filtreClauseSelect(profil.getDeftransit()));
        requete6 = requete6.replaceAll("#PERTE#", Profilqos.filtreClauseSelect(profil.getDefperte()));
        requete6 = requete6.replaceAll("#GIGUE#", Profilqos.filtreClauseSelect(profil.getDefgigue()));
        requete6 = requete6.replaceAll("#SIGNAL#", Profilqos.filtreClauseSelect(profil.getDefsignal()));
        // A level id such as "domaine:12" is passed as "12" with the domain flag true; any other
        // id is passed unchanged with false.
        String conditionNiv = "";
        if (this.tb.getIdniv().startsWith("domaine:")) {
            conditionNiv = this.serviceTicket.getConditionIdNiv(this.tb.getIdniv().replaceAll("domaine:", ""), true);
        } else {
            conditionNiv = this.serviceTicket.getConditionIdNiv(this.tb.getIdniv(), false);
        }
        this.requete6 = this.requete6.replaceAll("#NIV#", conditionNiv);
        this.requeteDataset1 = this.requeteDataset1.replaceAll("#NIV#", conditionNiv);
    }

    /**
     * Tells the caller to render through the BIRT design from getRptDesign, not through
     * construitPDF or genereCSV.
     */
    @Override
    public boolean isRptDesign() {
        return true;
    }

    @Override
    public boolean isMap() {
        return false;
    }
}
