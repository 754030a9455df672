/*
 * Backs a grid page listing the ateliers of the user taken from the request, with a text filter
 * and a scheduler sync action. getDataGrid loads rows from the model using the two injected
 * services and the user's compteur, and first strips any earlier highlight spans from them. When
 * the search box holds non-blank text, it keeps only rows where at least one of libelle, theme,
 * type label or frequency label contains that text, wrapping the first match in a green bold span.
 * rechercher(ValueChangeEvent) resets the model and rebinds the grid after a search, and synch
 * sends all ateliers to the loopback scheduler proxy and posts a result message.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.stats.service.IAteliertbService;
import com.torvavel.vtp.metier.stats.service.IEmailprofilService;
import com.torvavel.vtp.metier.util.Conf;
import com.torvavel.web.jsf.bean.AteliertbIHM;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.model.EditionPlanifieModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.EditionPlanifieView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.torvavel.vtp.metier.proxy.impl.PlanificateurProxy;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.event.ValueChangeEvent;

public class EditionPlanifieController extends AbstractControllerGrid{

    private EditionPlanifieModel model;
    private EditionPlanifieView view = new EditionPlanifieView();
    private IAteliertbService serviceAteliertb;
    private IEmailprofilService serviceProfilEmail;
    private PlanificateurProxy planificateur;
    /**
     * Built lazily by getBoutonRechercher and kept for the controller's lifetime, so its tooltip
     * keeps the message text read on the first call.
     */
    private String boutonRechercher;
    /**
     * Wraps a matched substring; sansMarque removes exactly these two strings, so they must stay
     * identical to the text that rechercheTextEtFormatChaine inserts.
     */
    private static final String MARQUE_DEBUT = "<span style=\"color:#92d050;font-weight:bold;\">";
    private static final String MARQUE_FIN = "</span>";
 
    public EditionPlanifieController() {
        this.model = new EditionPlanifieModel();
        try {
            // The scheduler is reached over loopback on the port of "port.planificateur" (18200
            // without it). If the host lookup fails, the exception is only printed and planificateur
            // stays null.
            this.planificateur = new PlanificateurProxy(InetAddress.getByName("127.0.0.1"), Integer.parseInt(Conf.getInstance().getProperty("port.planificateur", "18200")));
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void ajouter() {

    }

    public String getBoutonRechercher(){
        if(boutonRechercher == null){
            // A click on the div runs the page script cocher with the id rechercherCB; the tooltip
            // comes from the RECHERCHER message key.
            StringBuilder btn = new StringBuilder("<div onclick=\"cocher('rechercherCB')\" ");
            btn.append(" class=\"rechercheBouton\" title=\"").append(refreshMsg().get("RECHERCHER")).append("\"/>");
            boutonRechercher = btn.toString();
        }
        return boutonRechercher;
    }

    public void rechercher(ValueChangeEvent event){
        // Resetting the model first makes the following getDataGrid load afresh; the list it
        // returns is discarded here, and the grid is then rebound and redrawn.
        model.initDataGrid();
        getDataGrid();
        view.getGrid().dataBind();
        view.refreshGrid();
    }

    @Override
    public List<Object> getDataGrid(){
        Motpasse user = RequestAnalyser.getUserAdminTB();
        
        // A request coming from the menu resets the model's data before loading.
        if(RequestAnalyser.isProvenanceMenu()){
            model.initDataGrid();
        }
        List<Object> list = model.getDataGrid(serviceAteliertb, serviceProfilEmail, user.getCompteur(), refreshMsg());
        // If the model hands back the same row objects that an earlier search highlighted,
        // removing the spans first stops highlights from piling up and keeps the markup out of the
        // text being searched.
        for(Object o : list){
            retirerMarques((AteliertbIHM) o);
        }
        
        // filtre
        if(view.getRecherche() != null  && view.getRecherche().getValue() != null && !((String)view.getRecherche().getValue()).trim().equals("")){
            
            // Only non-blank search text filters; a null component, a null value or
            // whitespace-only text returns the whole list.
            List<Object> retour = new ArrayList<Object>();
            
            for(Iterator iterator = list.iterator(); iterator.hasNext();) {
                AteliertbIHM ateliertbIHM = (AteliertbIHM) iterator.next();
                if(rechercher(ateliertbIHM)){
                    retour.add(ateliertbIHM);}
            }
            return retour;
        }
        return list;
    }
    
    /**
     * Tests each of the four displayed fields separately, without stopping at the first hit, so
     * every matching field gets its highlight written back into the row object. It returns true if
     * any field matched, and leaves fields that did not match unchanged.
     */
    private boolean rechercher(AteliertbIHM ihm){
        String libelle = ihm.getAteliertb().getLibelle();
        String recherche = null;
        if(view.getRecherche() != null){
            recherche = (String)view.getRecherche().getValue();
        }
        
        libelle = rechercheTextEtFormatChaine(libelle, recherche);
        
        boolean retour = false;
        if(libelle != null){
            ihm.getAteliertb().setLibelle(libelle);
            retour = true;
        }
        
        String theme = rechercheTextEtFormatChaine(ihm.getTheme(), recherche);
        if(theme != null){
            ihm.setTheme(theme);
            retour = true;
        }
        
        String type = rechercheTextEtFormatChaine(ihm.getLibelleType(), recherche);
        if(type != null){
            ihm.setLibelleType(type);
            retour = true;
        }
        
        String freq = rechercheTextEtFormatChaine(ihm.getLibelleFrequence(), recherche);
        if(freq != null){
            ihm.setLibelleFrequence(freq);
            retour = true;
        }
        
        return retour;
        
    }
    
    /**
     * Returns null when the search is null, blank or not found; otherwise it returns chaine with
     * its first case-insensitive match wrapped in the markers, keeping the original case. Example:
     * chaine "Rapport Mensuel" with recherche " mens " trims to "mens", which is found at index 8,
     * giving "Rapport " + MARQUE_DEBUT + "Mens" + MARQUE_FIN + "uel".
     */
    private String rechercheTextEtFormatChaine(String chaine, String recherche){
        int indexRecherche = -1;
        if(recherche != null && !recherche.trim().isEmpty()){
            if((indexRecherche = chaine.toLowerCase().indexOf(recherche.trim().toLowerCase())) != -1){
                // The trimmed length sets the end of the slice; with the untrimmed length the
                // surrounding spaces would push the end past the match.
                recherche = recherche.trim();
                String infoDeb = chaine.substring(0, indexRecherche);
                String infoRecherche = chaine.substring(indexRecherche, indexRecherche + recherche.length());
                String infoFin = chaine.substring(indexRecherche + recherche.length());
                
                chaine = infoDeb+MARQUE_DEBUT+infoRecherche+MARQUE_FIN+infoFin;
                
                return chaine;
            }
        }
        
        return null;
    }

    private void retirerMarques(AteliertbIHM ihm){
        ihm.getAteliertb().setLibelle(sansMarque(ihm.getAteliertb().getLibelle()));
        ihm.setTheme(sansMarque(ihm.getTheme()));
        ihm.setLibelleType(sansMarque(ihm.getLibelleType()));
        ihm.setLibelleFrequence(sansMarque(ihm.getLibelleFrequence()));
    }

    /**
     * Accepts null because row fields may be unset; non-null text loses every occurrence of both
     * markers.
     */
    private static String sansMarque(String chaine){
        if(chaine == null){
            return null;
        }
        return chaine.replace(MARQUE_DEBUT, "").replace(MARQUE_FIN, "");
    }

    @Override
    public AbstractViewGrid getView() {
        return view;
    }

    @Override
    public void rowValueChangeListener(RowValueChangeEvent e) {
   
    }

    @Override
    public void supprimer() {

    }

    @Override
    public Model getModel() {
        return model;
    }

    public IAteliertbService getServiceAteliertb() {
        return serviceAteliertb;
    }

    public void setServiceAteliertb(IAteliertbService serviceAteliertb) {
        this.serviceAteliertb = serviceAteliertb;
    }

    public void synch(ValueChangeEvent v){
        try {
            // On success or failure, the messages component is set to the text accumulated by
            // ajouterMessage; on failure, the exception message is looked up as a message key.
            planificateur.synchronizer(serviceAteliertb.getAteliers());
            view.ajouterMessage((String) refreshMsg().get("SYNCH_TERMINE"), "/resources/images/User24.png");
            view.getMessages().setValue(view.getMessageAAfficher());
        } catch (TorvavelException ce) {
            view.ajouterMessage((String) refreshMsg().get(ce.getMessage()), "/resources/images/Exclamation24.png");
            view.getMessages().setValue(view.getMessageAAfficher());
        }   
    }

    public IEmailprofilService getServiceProfilEmail() {
        return serviceProfilEmail;
    }

    public void setServiceProfilEmail(IEmailprofilService serviceProfilEmail) {
        this.serviceProfilEmail = serviceProfilEmail;
    }
}
