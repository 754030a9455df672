/*
 * Prepares the SQL and the BIRT parameters for a type 42 dashboard from shared constant tables
 * instead of local templates. The key typetableau followed by repartition (type 42 with
 * repartition 3 gives "423") selects both the query template in RequeteTableauBordCste and the
 * design in RptDesginTBCstes. getRequete fills #PERIODE#, #SOURCEACQ#, #ATELIER# and #NIV# once
 * and caches the result. Only the SQL text is handed to the report; no dataset is built here.
 */
package com.torvavel.web.tb;

import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.vtp.metier.util.RequeteTableauBordCste;
import com.torvavel.web.jsf.util.RptDesginTBCstes;
import com.torvavel.web.jsf.util.TableauDeBordGenerator;
import com.itextpdf.text.pdf.PdfPageEventHelper;

import java.io.OutputStream;
import java.util.Locale;

import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

public class TableauDeBord42 implements ITableauDeBordData{
    private Ateliertb tb;
    
    /**
     * Null until the first getRequete call; after that the cached query is returned even if tb
     * changes.
     */
    private String requete;    
    
    private ITicketService serviceTicket;
    private INiveauxService serviceNiveaux;
    private IAtelierService serviceA;
    
   
    
 
    
    public TableauDeBord42(Ateliertb tb,ITicketService serviceTicket,INiveauxService serviceNiveau,IAtelierService serviceA) {
        this.tb=tb;
        this.serviceTicket=serviceTicket;
        this.serviceNiveaux=serviceNiveau;
        this.serviceA=serviceA;
    }

    @Override
    public String getRequete() {
         if(this.requete==null) {
             this.requete= construitRequete();
         }
      return requete;    
    }
    
    private String construitRequete() {
        
        //Filtre le type de requête 42 
        String identifiantTB=""+this.tb.getTypetableau()+this.tb.getRepartition();
        // The constant map must hold this key for the replacements below to have a template.
        String requete=RequeteTableauBordCste.requetes.get(identifiantTB);    
        //filtre la période
        requete = requete.replaceAll("#PERIODE#",tb.getPeriodeObject().getConditionPostgreSql() );
        // filtre l'origine
        if(this.tb.getSourceacq().intValue()!=-1) {
            // -1 means no origin filter. Any other value becomes a condition ending in 'and' (2
            // gives 'sourceacq=2 and'), so the template must place another condition right after
            // #SOURCEACQ#.
            requete = requete.replaceAll("#SOURCEACQ#","sourceacq="+tb.getSourceacq()+" and");
        }
        else {
            //pas de filtre
            requete = requete.replaceAll("#SOURCEACQ#","");
        }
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
        // Same 'domaine:' handling as in TableauDeBord41; getIdniv must not be null here.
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
        
      
       return requete; 
    }

   
    @Override
    public void initBirtParameters(IRunAndRenderTask task) {
        task.setParameterValue("customLabel", this.tb.getCustomlabel());
        task.setParameterValue("titre", this.tb.getLibelle());
        task.setParameterDisplayText("titre",this.tb.getLibelle() );
        task.setParameterValue("AxeY", "comm");   
        // Builds the query here if it is not yet cached.
        task.setParameterValue("requete", this.getRequete());
        
        task.setParameterValue("niveau",TableauDeBordGenerator.getLibelleNiveau(this.serviceNiveaux,this.tb.getIdniv()));
    }
    
    
    
    @Override
    public String getRptDesign() {
        String identifiantTB=""+this.tb.getTypetableau()+this.tb.getRepartition();
        // Uses the same key as construitRequete, so the design matches the chosen query template.
        String rptDesgin =RptDesginTBCstes.rptDesign.get(identifiantTB);
        return  rptDesgin;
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
