/*
 * Builds the SQL and the BIRT parameters for a type 41 dashboard, which counts outgoing, incoming,
 * internal and return tickets per time bucket. The Ateliertb config's repartition, from 1 to 8,
 * drives three parallel switches that pick one of eight query templates, the grouping column alias
 * and the matching .rptdesign file. construitRequete fills the #PERIODE#, #ATELIER# and #NIV#
 * placeholders, runs the finished query through the export service and keeps the rows in dataset.
 * initBirtParameters must call getRequete before it reads dataset, because the rows only exist
 * once the query has been built and run.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.service.ITableauExportService;
import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.service.IAbonnesService;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.vtp.metier.util.Logger;
import com.torvavel.web.jsf.util.TableauDeBordGenerator;
import com.itextpdf.text.pdf.PdfPageEventHelper;

import java.io.OutputStream;
import java.sql.SQLException;
import java.util.Locale;
import java.util.Map;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

public class TableauDeBord41 implements ITableauDeBordData{
    /**
     * Dashboard config: supplies repartition, period, atelier id, niveau id, labels and the
     * hide-return flag.
     */
    private Ateliertb tb;
    
    /* requêtes SQL */
    
    
    //type de tableaux 41
    private String requeteJrsSemaine="SELECT CAST(to_char(date1, 'ID-TMDay') AS TEXT) AS TJS, SUM (CASE WHEN ES = 0 THEN 1 ELSE 0 END) AS SORTANT, SUM (CASE WHEN ES = 1 THEN 1 ELSE 0 END) AS ENTRANT, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS INTERNE, SUM (CASE WHEN ES = 1 AND POSITION('E' in Trafic) <> 0 THEN 1 ELSE 0 END) AS RETOUR from vtp_stats.abonnes inner join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) WHERE #NIV# and apurger=0 AND (typeabonne = 0 OR typeabonne = 1) and #PERIODE# #ATELIER# group by TJS UNION SELECT CAST(to_char(date1, 'ID-TMDay') AS TEXT) AS TJS, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS SORTANT, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS ENTRANT, SUM (CASE WHEN ES = 2 THEN 1 ELSE 0 END) AS INTERNE, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS RETOUR from vtp_stats.abonnes inner join vtp_stats.ticket on (abonnes.poste=ticket.pobtenu) WHERE #NIV# and apurger=0 AND (typeabonne = 0 OR typeabonne = 1) and #PERIODE# #ATELIER# group by TJS order by TJS asc";
    /**
     * Buckets by extract(week), the ISO week number 1 to 53; the same week number from different
     * years falls into one bucket.
     */
    private String requeteSemaine="SELECT CAST(extract(week from date1) AS INT) AS TS, SUM (CASE WHEN ES = 0 THEN 1 ELSE 0 END) AS SORTANT, SUM (CASE WHEN ES = 1 THEN 1 ELSE 0 END) AS ENTRANT, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS INTERNE, SUM (CASE WHEN ES = 1 AND POSITION('E' in Trafic) <> 0 THEN 1 ELSE 0 END) AS RETOUR from vtp_stats.abonnes inner join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) WHERE #NIV# and apurger=0 AND (typeabonne = 0 OR typeabonne = 1) and #PERIODE# #ATELIER# group by TS UNION SELECT CAST(extract(week from date1) AS INT) AS TS, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS SORTANT, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS ENTRANT, SUM (CASE WHEN ES = 2 THEN 1 ELSE 0 END) AS INTERNE, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS RETOUR from vtp_stats.abonnes inner join vtp_stats.ticket on (abonnes.poste=ticket.pobtenu) WHERE #NIV# and apurger=0 AND (typeabonne = 0 OR typeabonne = 1) and #PERIODE# #ATELIER# group by TS order by TS asc";
    /**
     * Buckets by day of month, 1 to 31, so the same day number across several months is added
     * together.
     */
    private String requeteJrMois="SELECT CAST(date_part('day' , date1) AS INT) AS TJM, SUM (CASE WHEN ES = 0 THEN 1 ELSE 0 END) AS SORTANT, SUM (CASE WHEN ES = 1 THEN 1 ELSE 0 END) AS ENTRANT, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS INTERNE, SUM (CASE WHEN ES = 1 AND POSITION('E' in Trafic) <> 0 THEN 1 ELSE 0 END) AS RETOUR from vtp_stats.abonnes inner join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) WHERE #NIV# and apurger=0 AND (typeabonne = 0 OR typeabonne = 1) and #PERIODE# #ATELIER# group by TJM UNION SELECT CAST(date_part('day' , date1) AS INT) AS TJM, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS SORTANT, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS ENTRANT, SUM (CASE WHEN ES = 2 THEN 1 ELSE 0 END) AS INTERNE, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS RETOUR from vtp_stats.abonnes inner join vtp_stats.ticket on (abonnes.poste=ticket.pobtenu) WHERE #NIV# and apurger=0 AND (typeabonne = 0 OR typeabonne = 1) and #PERIODE# #ATELIER# group by TJM order by TJM asc";
    /**
     * Buckets by 'YYYY-MM' text, whose zero-padded form sorts chronologically under the ascending
     * order.
     */
    private String requeteMois = "SELECT CAST(to_char(date1, 'YYYY-MM') AS TEXT) AS TM, SUM (CASE WHEN ES = 0 THEN 1 ELSE 0 END) AS SORTANT, SUM (CASE WHEN ES = 1 THEN 1 ELSE 0 END) AS ENTRANT, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS INTERNE, SUM (CASE WHEN ES = 1 AND POSITION('E' in Trafic) <> 0 THEN 1 ELSE 0 END) AS RETOUR from vtp_stats.abonnes inner join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) WHERE #NIV# and apurger=0 AND (typeabonne = 0 OR typeabonne = 1) and #PERIODE# #ATELIER# group by TM UNION SELECT CAST(to_char(date1, 'YYYY-MM') AS TEXT) AS TM, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS SORTANT, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS ENTRANT, SUM (CASE WHEN ES = 2 THEN 1 ELSE 0 END) AS INTERNE, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS RETOUR from vtp_stats.abonnes inner join vtp_stats.ticket on (abonnes.poste=ticket.pobtenu) WHERE #NIV# and apurger=0 AND (typeabonne = 0 OR typeabonne = 1) and #PERIODE# #ATELIER# group by TM order by TM asc";
    /**
     * One bucket per calendar day as 'YYYY-MM-DD' text; unlike the other templates, the bucket has
     * no CAST.
     */
    private String requeteDate="SELECT to_char(date1, 'YYYY-MM-DD') AS TD, SUM (CASE WHEN ES = 0 THEN 1 ELSE 0 END) AS SORTANT, SUM (CASE WHEN ES = 1 THEN 1 ELSE 0 END) AS ENTRANT, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS INTERNE, SUM (CASE WHEN ES = 1 AND POSITION('E' in Trafic) <> 0 THEN 1 ELSE 0 END) AS RETOUR from vtp_stats.abonnes inner join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) WHERE #NIV# and apurger=0 AND (typeabonne = 0 OR typeabonne = 1) and #PERIODE# #ATELIER# group by TD UNION SELECT to_char(date1, 'YYYY-MM-DD') AS TD, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS SORTANT, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS ENTRANT, SUM (CASE WHEN ES = 2 THEN 1 ELSE 0 END) AS INTERNE, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS RETOUR from vtp_stats.abonnes inner join vtp_stats.ticket on (abonnes.poste=ticket.pobtenu) WHERE #NIV# and apurger=0 AND (typeabonne = 0 OR typeabonne = 1) and #PERIODE# #ATELIER# group by TD order by TD asc";
    
    
     
    /**
     * Buckets by hour of the heure column, 0 to 23.
     */
    private String requeteTH="SELECT CAST(to_char(heure, 'HH24') AS INT) AS TH, SUM (CASE WHEN ES = 0 THEN 1 ELSE 0 END) AS SORTANT, SUM (CASE WHEN ES = 1 THEN 1 ELSE 0 END) AS ENTRANT, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS INTERNE, SUM (CASE WHEN ES = 1 AND POSITION('E' in Trafic) <> 0 THEN 1 ELSE 0 END) AS RETOUR from vtp_stats.abonnes inner join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) WHERE #NIV# and apurger=0 AND (typeabonne = 0 OR typeabonne = 1) and #PERIODE# #ATELIER# group by TH UNION SELECT CAST(to_char(heure, 'HH24') AS INT) AS TH, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS SORTANT, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS ENTRANT, SUM (CASE WHEN ES = 2 THEN 1 ELSE 0 END) AS INTERNE, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS RETOUR from vtp_stats.abonnes inner join vtp_stats.ticket on (abonnes.poste=ticket.pobtenu) WHERE #NIV# and apurger=0 AND (typeabonne = 0 OR typeabonne = 1) and #PERIODE# #ATELIER# group by TH order by TH asc";
    
    /**
     * Half-hour slot is hour * 2 + minute / 30 with integer division, giving 0 to 47; for example
     * 14:45 gives 28 + 1 = 29.
     */
    private String requeteTH2="SELECT CAST(to_char(heure, 'HH24') AS INT) * 2 + (CAST(to_char(heure, 'MI') AS INT)/30) AS H2, SUM (CASE WHEN ES = 0 THEN 1 ELSE 0 END) AS SORTANT, SUM (CASE WHEN ES = 1 THEN 1 ELSE 0 END) AS ENTRANT, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS INTERNE, SUM (CASE WHEN ES = 1 AND POSITION('E' in Trafic) <> 0 THEN 1 ELSE 0 END) AS RETOUR from vtp_stats.abonnes inner join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) WHERE #NIV# and apurger=0 AND (typeabonne = 0 OR typeabonne = 1) and #PERIODE# #ATELIER# group by H2 UNION SELECT CAST(to_char(heure, 'HH24') AS INT) * 2 + (CAST(to_char(heure, 'MI') AS INT)/30) AS H2, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS SORTANT, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS ENTRANT, SUM (CASE WHEN ES = 2 THEN 1 ELSE 0 END) AS INTERNE, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS RETOUR from vtp_stats.abonnes inner join vtp_stats.ticket on (abonnes.poste=ticket.pobtenu) WHERE #NIV# and apurger=0 AND (typeabonne = 0 OR typeabonne = 1) and #PERIODE# #ATELIER# group by H2 order by H2 asc";
    
    
    /**
     * Quarter-hour slot is hour * 4 + minute / 15, giving 0 to 95; for example 14:45 gives 56 + 2
     * = 58.
     */
    private String requeteTH4="SELECT CAST(to_char(heure, 'HH24') AS INT) * 4 + (CAST(to_char(heure, 'MI') AS INT)/15) AS H4, SUM (CASE WHEN ES = 0 THEN 1 ELSE 0 END) AS SORTANT, SUM (CASE WHEN ES = 1 THEN 1 ELSE 0 END) AS ENTRANT, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS INTERNE, SUM (CASE WHEN ES = 1 AND POSITION('E' in Trafic) <> 0 THEN 1 ELSE 0 END) AS RETOUR from vtp_stats.abonnes inner join vtp_stats.ticket on (abonnes.idcle=ticket.idcle) WHERE #NIV# and apurger=0 AND (typeabonne = 0 OR typeabonne = 1) and #PERIODE# #ATELIER# group by H4 UNION SELECT CAST(to_char(heure, 'HH24') AS INT) * 4 + (CAST(to_char(heure, 'MI') AS INT)/15) AS H4, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS SORTANT, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS ENTRANT, SUM (CASE WHEN ES = 2 THEN 1 ELSE 0 END) AS INTERNE, SUM (CASE WHEN ES = -1 THEN 1 ELSE 0 END) AS RETOUR from vtp_stats.abonnes inner join vtp_stats.ticket on (abonnes.poste=ticket.pobtenu) WHERE #NIV# and apurger=0 AND (typeabonne = 0 OR typeabonne = 1) and #PERIODE# #ATELIER# group by H4 order by H4 asc";
    
    /**
     * Holds the last built query and is reassigned on every getRequete call.
     */
    private String requete="";
    
    
    
    private ITicketService serviceTicket;
    
    private INiveauxService serviceNiveaux;
    
    private IAbonnesService serviceAbonnes;
    
    private IAtelierService serviceA;
    
    private ITableauExportService serviceTableauExport;
    
    /**
     * Rows returned by the export service for the last built query. It is null until getRequete
     * has run, and is set back to null when the query fails.
     */
    private Map<String, Map<String, Integer>> dataset;
    
 
    
    /**
     * Only stores the config and services; no query is built or run until getRequete.
     */
    public TableauDeBord41(Ateliertb tb,ITicketService serviceTicket,INiveauxService serviceNiveau,IAbonnesService abonnesService,IAtelierService serviceA,ITableauExportService serviceTabExport) {
        this.tb=tb;
        this.serviceTicket=serviceTicket;
        serviceNiveaux=serviceNiveau;
        serviceAbonnes=abonnesService;
        this.serviceA=serviceA;
        this.serviceTableauExport =serviceTabExport;
    }

    @Override
    public String getRequete() {
      // Rebuilds on every call, so each call also reruns the SQL and replaces dataset.
      requete= construitRequete();
      return requete;    
    }
    
    /**
     * Fills the template in a fixed order (period, then atelier, then niveau) and then executes
     * it. The values go through replaceAll as regex replacements, so a '$' or '\' inside a
     * condition string would be read as a group reference or an escape.
     */
    private String construitRequete() {
        
        //Filtre le type de requête 41 selon la répartition
        requete= selectionRequete();            
        //filtre la période
        
        requete = requete.replaceAll("#PERIODE#",tb.getPeriodeObject().getConditionPostgreSql() );
        
        //filtre l'atelier
        if(this.tb.getIdatelier()!=null && this.tb.getIdatelier()!=0) {
            //récupère l'objet atelier
            Atelier at=this.serviceA.getAtelierParId(this.tb.getIdatelier());
        
            // An atelier id that matches no atelier drops the filter instead of failing.
            if(at!=null) {        
                requete= requete.replaceAll("#ATELIER#",at.construitConditionSQLAtelier());
            
            }
            else {
                requete= requete.replaceAll("#ATELIER#","");
            }
        
        }
        else {
          //pas de filtre sur l'atelier
            requete= requete.replaceAll("#ATELIER#","");
        }
        
        // condition sur le niveau
        String conditionNiv="";        
        // A 'domaine:' prefix is stripped and the flag is set to true, so 'domaine:12' asks for
        // the condition of '12' as a domain. Any other value, including 'racine', is passed as is
        // with false. getIdniv must not be null at this point.
        if(this.tb.getIdniv().startsWith("domaine:")) {
            conditionNiv=this.serviceTicket.getConditionIdNiv(this.tb.getIdniv().replaceAll("domaine:",""), true);
        }
        else {
          //cas standard s'il n'y a pas de domaine
          conditionNiv=this.serviceTicket.getConditionIdNiv(this.tb.getIdniv(),false);
        }
        
        requete= requete.replaceAll("#NIV#",conditionNiv);
        
        if(this.tb.getIdniv()!=null && !this.tb.getIdniv().equals("racine") && !"".equals(this.tb.getIdniv())) {
           requete= requete.replaceAll("#NIV#",conditionNiv); 
        }
        else {
            requete= requete.replaceAll("#NIV#","");
        }
        
        try {
            // The alias from selectionGrpBy tells the export service which column holds the
            // bucket, so it must match the alias of the template chosen by selectionRequete.
            this.dataset = serviceTableauExport.construitDataRptDesignListFromResultSetTB41(requete,selectionGrpBy());
        } catch (SQLException e) {
            
            e.printStackTrace();
            Logger.createJournal("LOG_2024","ERREUR_INTERNE",2,1,e);
            // Clearing dataset before rethrowing unchecked means no rows from an earlier call
            // survive. initBirtParameters then stops before it sets the requete parameter or any
            // later parameter.
            this.dataset = null;
            throw new IllegalStateException(e);
        }
       return requete; 
    }

   
    /**
     * Returns the bucket alias for the repartition, kept case by case in step with
     * selectionRequete and getRptDesign; for example 7 gives H2, requeteTH2 and TB41_H2.rptdesign.
     * Any value outside 1 to 8 gives null.
     */
    private String selectionGrpBy() {
        int repartition = this.tb.getRepartition();
        switch (repartition) {
            case 1: {
                return "TD";
            }  
            case 2: {
                return "TJS";
            }
            case 3: {
                return "TJM";
            }  
            case 4: {
                return "TM";
            }
            case 5: {
                return "TS";
            }
            case 6: {
                return "TH";
            }
            case 7: {
                return "H2";
            }  
            case 8: {
                return "H4";
            }                  
        }
        return null;
    }
    
    /**
     * Picks the template for the repartition and returns null for values outside 1 to 8.
     */
    private String selectionRequete() {
        
        int repartition = this.tb.getRepartition();
        switch (repartition) {
            case 1: {
                    return requeteDate;
            }  
            case 2: {
                    return requeteJrsSemaine;
            }
            case 3: {
                    return  requeteJrMois;
            }  
            case 4: {
                    return  requeteMois;
            }
            case 5: {
                    return  requeteSemaine;
            }
            case 6: {
                    return  requeteTH;
            }
            case 7: {
                    return  requeteTH2;
            }  
            case 8: {
                    return  requeteTH4;
            }          
        }
        return null;
    }

    @Override
    public void initBirtParameters(IRunAndRenderTask task) {
        task.setParameterValue("customLabel", this.tb.getCustomlabel());
        task.setParameterValue("titre", this.tb.getLibelle());
        task.setParameterDisplayText("titre",this.tb.getLibelle() );
        task.setParameterValue("AxeY", "comm");   
        // Must run before the dataset line, because getRequete is what executes the query and
        // fills dataset.
        task.setParameterValue("requete", this.getRequete());
        task.setParameterValue("dataset", this.dataset);
        // Set only when the flag is 1; otherwise the parameter stays unset on the task.
        if(this.tb.getCachercolonnesretour()==1) {
            task.setParameterValue("hideColumnsReturn", "1");  
        }
        
        // The label is looked up from the raw idniv, with any 'domaine:' prefix still in place.
        task.setParameterValue("niveau",TableauDeBordGenerator.getLibelleNiveau(this.serviceNiveaux,this.tb.getIdniv()));
    }
    
    
    
    @Override
    public String getRptDesign() {
        // Unlike the other two switches, a repartition outside 1 to 8 falls back to the hourly
        // design instead of null.
        int repartition = this.tb.getRepartition();
        switch (repartition) {
            case 1: {
                return "TB41_Dates.rptdesign";
            }  
            case 2: {
                return "TB41_TJS.rptdesign";
            }
            case 3: {
               return "TB41_TJM.rptdesign";
            }  
            case 4: {
               return "TB41_TM.rptdesign";
            }
            case 5: {
               return "TB41_TS.rptdesign";
            }
            case 6: {
               return "TB41_TH.rptdesign";
            }
            case 7: {
               return "TB41_H2.rptdesign";
            }  
            case 8: {
               return "TB41_H4.rptdesign";
            }       
        }
        return "TB41_TH.rptdesign";
    }

    
   
    @Override
    public void construitPDF(OutputStream os, PdfPageEventHelper headerFooter, Locale locale) {
        
        
    }
    
    @Override
    public void genereCSV(OutputStream os, Locale locale) {

        
    }
    
    @Override
    public boolean isRptDesign() {
        return true;
    }
    
    @Override
    public boolean isMap() {
        return false;
    }

   
}
