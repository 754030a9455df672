/*
 * Lets an installer edit INI configuration files found in the "conf" folder under the application
 * path. getDataFichierConfig lists the candidate files, getDataSection loads the chosen file and
 * lists its sections with the first one preselected, and getData turns the chosen section's
 * properties into grid rows. These lists are cached in fields and reset on menu navigation or
 * dropdown changes; a read failure resets the rows and the shared IniFile. saveDataList writes
 * back whichever file was loaded last. When that file is conf.properties, it reloads the
 * configuration and restarts the service processes through the manager proxy.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.IniProprietee;
import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.proxy.ProcessusFactory;
import com.torvavel.vtp.metier.proxy.ProcessusProxy;
import com.torvavel.vtp.metier.proxy.impl.CollecteurProxy;
import com.torvavel.vtp.metier.proxy.impl.ComEngineProxy;
import com.torvavel.vtp.metier.proxy.impl.ManagerProxy;
import com.torvavel.vtp.metier.proxy.impl.PlanificateurProxy;
import com.torvavel.vtp.metier.proxy.impl.RoomServiceProxy;
import com.torvavel.vtp.metier.proxy.impl.SipServiceProxy;
import com.torvavel.vtp.metier.proxy.impl.TeleCollecteurProxy;
import com.torvavel.vtp.metier.stats.service.IGeneralService;
import com.torvavel.vtp.metier.util.Conf;
import com.torvavel.vtp.metier.util.IniFile;
import com.torvavel.vtp.metier.util.Logger;
import com.torvavel.web.jsf.bean.FichierConfigIHM;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.model.EditionFichierConfigModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.EditionFichierConfigView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class EditionFichierConfigController extends AbstractControllerGrid
{
    
    private EditionFichierConfigView view;
    
    private EditionFichierConfigModel model;
    
    private String repApp = null;
    
    private String repConf = null;
    
    
    public EditionFichierConfigController()
    {
        super();
        
        view = new EditionFichierConfigView();
        model = new EditionFichierConfigModel();
        
        repApp= RequestAnalyser.getGeneral().getCheminapplication();
        // repConf is the "conf" folder under the application path; for example "/opt/app" gives
        // "/opt/app/conf" on Unix.
        repConf = repApp + File.separator + "conf";
        
        Motpasse user = RequestAnalyser.getUserLogin();
        
        // A non-installer is sent to the "acces interdit" navigation outcome, but construction
        // still completes.
        if(!user.isInstallateur())
            FacesContext.getCurrentInstance().getApplication().getNavigationHandler().handleNavigation(FacesContext.getCurrentInstance(), null, "acces interdit");
    }
    
    /**
     * Rows of the property grid, cached until a dropdown change, menu navigation or a read error
     * sets it back to null.
     */
    private List<FichierConfigIHM> data = null;
    /**
     * Reassigned by getDataConfProp, getData and getDataSection, so saveDataList writes whichever
     * file one of them loaded last.
     */
    private IniFile fichierConf = null;
    
    /**
     * Lists the properties of the "Aucune" section of conf.properties, leaving out keys starting
     * with "port.", "log.level" or "url.gen.auto"; for example "port.http" is hidden.
     */
    public List<FichierConfigIHM>  getDataConfProp(){
        if (RequestAnalyser.isProvenanceMenu()) {
            data = null;
        }
        if(data == null){
            data = new ArrayList<FichierConfigIHM>();
            try {
                fichierConf = new IniFile(true, "ISO-8859-1");
                fichierConf.charger(repConf + File.separator + "conf.properties");
                Set<Map.Entry<String, IniProprietee>> props = fichierConf
                    .getProprieteesIni("Aucune");
                
                for(Map.Entry<String, IniProprietee> prop : props){
                    String clef=prop.getValue().getClef();
                    if(!( clef.startsWith("port.") || 
                        clef.startsWith("log.level") || 
                        clef.startsWith("url.gen.auto"))){
                        data.add(new FichierConfigIHM(prop.getValue()));
                    }
                }
                
            } catch (Exception e) {
                e.printStackTrace();
                // Both fields go back to null, so the next call rereads the file and saveDataList
                // has nothing to write; the caller gets a fresh empty list.
                fichierConf = null;
                data = null;
                signalerErreurLecture(e);
                return new ArrayList<FichierConfigIHM>();
            }
           
        }
        return data;
    }
    /**
     * Rows for the section chosen in the section dropdown of the file chosen in the file dropdown;
     * the key filter of getDataConfProp applies only when that file is conf.properties.
     */
    public List<FichierConfigIHM> getData()
    {
        if (RequestAnalyser.isProvenanceMenu()) {
            data = null;
        }
        if(data == null)
        {
            data = new ArrayList<FichierConfigIHM>();
            
                //récuperation des value des composants
                view.getDdlSection().processUpdates(FacesContext.getCurrentInstance());
                
            
                try {
                    String ficConf = (String)view.getDdlFichierConfig().getValue();
                    String sectionNom = (String)view.getDdlSection().getValue();
                    //evite l'exception quand le user n'a choisi aucun fichier ou aucune section
                    if(ficConf == null || 
                        sectionNom == null ||
                        ficConf.trim().isEmpty() || 
                        sectionNom.trim().isEmpty()){
                        // The empty list is cached in data, not left null, so the grid stays empty
                        // until a dropdown change or menu navigation resets it.
                        return data;                       
                    }      
                    fichierConf = new IniFile(true, "ISO-8859-1");
                    fichierConf.charger(repConf + File.separator + ficConf);
                    Set<Map.Entry<String, IniProprietee>> props = fichierConf
                        .getProprieteesIni(sectionNom);
                    
                    for(Map.Entry<String, IniProprietee> prop : props){
                        // The filter depends on the file name, so a .ini file keeps keys starting
                        // with "port." and the other filtered prefixes.
                        if(fichierConf.getFichier().getName().equals("conf.properties")){
                            String clef=prop.getValue().getClef();
                            if(!( clef.startsWith("port.") || 
                                clef.startsWith("log.level") || 
                                clef.startsWith("url.gen.auto"))){
                                data.add(new FichierConfigIHM(prop.getValue()));
                            }
                        }else{
                            data.add(new FichierConfigIHM(prop.getValue()));
                        }
                    }
                    
                } catch (Exception e) {
                    e.printStackTrace();
                    fichierConf = null;
                    data = null;
                    signalerErreurLecture(e);
                    return new ArrayList<FichierConfigIHM>();
                }
        }
        return data;
    }
    
    /**
     * Adds the error only when the FacesContext holds no message yet, so any earlier message,
     * whatever its severity, also suppresses it; the detail text is the exception's message.
     */
    private void signalerErreurLecture(Exception e)
    {
        // The getters run several times a request; the message is shown once.
        FacesContext fc = FacesContext.getCurrentInstance();
        if (fc.getMessageList().isEmpty())
            fc.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR,
                (String) refreshMsg().get("ERREUR_CHARGEMENT_FICHIER_CONF"), e.getMessage()));
    }
    
    private boolean renderedMsgAvertissement = false;
    
    /**
     * Follows the confprop request parameter: "true" turns the warning on, any other value turns
     * it off, and a request without the parameter keeps the last value.
     */
    public boolean isRenderedMsgAvertissement()
    {
        String confprop = RequestAnalyser.getParameterFromRequest("confprop");
        if(confprop != null){
            if("true".equals(confprop)){
            renderedMsgAvertissement = true;
        }else{
            renderedMsgAvertissement = false;
        }
        }
        
        return renderedMsgAvertissement;
    }
    
    List<SelectItem> dataFicConf = null;
    /**
     * Lists the conf folder for the file dropdown: with confprop=true only conf.properties,
     * otherwise every name ending in ".ini". The filter reads the parameter once per file.
     */
    public List<SelectItem> getDataFichierConfig()
    {
        if (RequestAnalyser.isProvenanceMenu()) {
            dataFicConf = null;
        }
        if(dataFicConf == null)
        {
            
            dataFicConf = new ArrayList<SelectItem>();
            
            // These locals hide the fields and are recomputed from the current General record.
            String repApp = RequestAnalyser.getGeneral().getCheminapplication();
            String repConf = repApp + File.separator + "conf";
            
            File repFicConf = new File(repConf);
            File[] fics = repFicConf.listFiles
            (new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    String confprop = RequestAnalyser.getParameterFromRequest("confprop");
                    if("true".equals(confprop)){
                         return pathname.getName().equals("conf.properties");
                    }else{
                    return pathname.getName().endsWith(".ini"); 
                    }
                    
                }
            });
            
            for (File fic : fics)
            {
                dataFicConf.add(new SelectItem(fic.getName(), fic.getName()));
            }
            
            
            // Sorts by label, which here is the file name; String.compareTo is case-sensitive, so
            // upper-case initials sort before lower-case ones.
            Collections.sort(dataFicConf,  new Comparator<SelectItem>()
            {
                
                @Override
                public int compare(SelectItem arg0, SelectItem arg1)
                {
                    return arg0.getLabel().compareTo(arg1.getLabel());
                }
            });
            
            view.getDdlFichierConfig().processSaveState(FacesContext.getCurrentInstance());
            
        }
        
        return dataFicConf;
    }
    
    /**
     * A new file invalidates both the rows and the section list; getDataSection runs at once so
     * the section dropdown gets its first section preselected before the rows are reread.
     */
    public void onChangeDdlFichierConfig(ValueChangeEvent event)
    {
        data = null;
        
        this.dataSection = null;
        getDataSection();
        
    }
    
    /**
     * Only the rows are reset; the next getData call reloads the file for the newly chosen
     * section.
     */
    public void onChangeSection(ValueChangeEvent event)
    {
        data = null;   
        
    }
    
    
    private List<SelectItem> dataSection = null;
    
    /**
     * Loads the file chosen in the file dropdown into the shared IniFile and lists its sections in
     * the order getSections returns them; with no file chosen the empty list is cached.
     */
    public List<SelectItem> getDataSection()
    {
        if (RequestAnalyser.isProvenanceMenu()) {
            dataSection = null;
        }
        if(dataSection == null)
        {
            dataSection = new ArrayList<SelectItem>();
            
            
            String ficConf = (String)view.getDdlFichierConfig().getValue();
            
            //evite l'exception quand le user n'a choisi aucun fichier
            if(ficConf == null || ficConf.trim().isEmpty()){
                return dataSection;
                
            }
            
           
            
            try
            {
                fichierConf = new IniFile(true, "ISO-8859-1");
                fichierConf.charger(repConf + File.separator + ficConf);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                fichierConf = null;
                // On a read failure the section selection is cleared, so getData finds no section
                // and returns an empty list.
                view.getDdlSection().setValue(null);
                signalerErreurLecture(e);
                return dataSection;
            }
            
            
            for (String section : fichierConf.getSections())
            {
                dataSection.add(new SelectItem(section, section));
            }
            
            // The first section is preselected so the properties grid has a section. With no
            // section, none is selected.
            view.getDdlSection().setValue(dataSection.isEmpty() ? null : dataSection.get(0).getValue());
        }
        
        return dataSection;
    }
    
    
    /**
     * Does nothing unless a file was loaded and still has a name; the returned navigation outcome
     * is "ok" in every case.
     */
    public String saveDataList()
    {       
        if(fichierConf != null && fichierConf.getFichier() != null 
            && fichierConf.getFichier().getName() != null) {   
            
            fichierConf.sauvegarder();
            
            // For conf.properties the order is: reload Conf, stop the manager if it runs
            // autonomously, kill the six service proxies, start those now stopped, then restore
            // autonomous mode.
            if(fichierConf.getFichier().getName().equals("conf.properties")){
               
                IGeneralService generalService = (IGeneralService)RequestAnalyser.getBeanFromSpringContext("generalService");
                Conf.reloadConf(repApp);
                
                ManagerProxy m = ProcessusFactory.connexionManagerProxy();
                CollecteurProxy c = ProcessusFactory.connexionCollecteurProxy();
                TeleCollecteurProxy tc = ProcessusFactory.connexionTeleCollecteurProxy();
                PlanificateurProxy p = ProcessusFactory.connexionPlanificateurProxy();
                RoomServiceProxy rs = ProcessusFactory.connexionRoomServiceProxy();
                ComEngineProxy ce = ProcessusFactory.connexionComEngineProxy();
                SipServiceProxy ss = ProcessusFactory.connexionSipServiceProxy();
                
                boolean isManagerAutonome = false;
                
                //on regarde si le manager est démarré en autonome
                if(m.getStatus() == 2) {
                    isManagerAutonome = m.isAutonome();                   
                    //on arrete le manager si il est en autonome
                    if(isManagerAutonome){                      
                        try {
                            ProcessusFactory.stopManagerAutonome(m);                       
                        } catch (TorvavelException e) {
                            // A failed stop is written to the journal and the restart sequence
                            // goes on.
                            Logger.createJournalAvertissement("LOG_2020","RESTAURATION_MAJ_BASES");
                        } 
                    }  
                }
                
                                    
                // Kill de tous les services collecteur
                // A TorvavelException from one kill is logged and the other kills still run.
                // The checks below only start services whose status is ETAT_ARRETE.
                for (ProcessusProxy proxy : new ProcessusProxy[] {c, tc, p, rs, ce, ss}) {
                    try {
                        //kill proprement les processus
                        ProcessusFactory.killProcessusProxy(proxy, proxy.getDelaisKill());
                    }catch (TorvavelException e) {
                        e.printStackTrace();
                    }
                }
                
                //démarrage des services s'ils ont été kill
                if (c.getStatus() == CollecteurProxy.ETAT_ARRETE){
                    m.startCollecteur();
                }
                
                if (tc.getStatus() == TeleCollecteurProxy.ETAT_ARRETE){
                    m.startTeleCollecteur();
                }
               
                if (p.getStatus() == PlanificateurProxy.ETAT_ARRETE){
                    m.startPlanificateur();
                }
                
                // RoomService and ComEngine are started only when the first General record has the
                // rooms option, and the SIP service only when it has the QoS flag.
                if (generalService.getFisrtGeneral().isChambresOption()){
                    if (rs.getStatus() == RoomServiceProxy.ETAT_ARRETE){
                        m.startRoomService();
                    }
                    if (ce.getStatus() == ComEngineProxy.ETAT_ARRETE){
                        m.startComEngine();
                    }
                }
                
                if ((generalService.getFisrtGeneral().isQos()) &&
                    (ss.getStatus() == SipServiceProxy.ETAT_ARRETE)){
                    m.startSipService();
                }
                
                //si le manager était en autonome, on le remet en autonome
                if(isManagerAutonome && m.getStatus() == 2){
                    m.startAutonome();
                }
            }
          
        }
       
        return "ok";
        
    }
    
    /**
     * This controller's grid hooks do nothing, and getDataGrid returns an empty list; its rows are
     * built by getData and getDataConfProp.
     */
    @Override
    public void ajouter()
    {
    }

    @Override
    public List  getDataGrid()
    {
        return new ArrayList<FichierConfigIHM>();
    }

    @Override
    public AbstractViewGrid getView()
    {
        return view;
    }

    @Override
    public void rowValueChangeListener(RowValueChangeEvent e)
    {
    }

    @Override
    public void supprimer()
    {
    }

    @Override
    public Model getModel()
    {
        return model;
    }
    
    
}
