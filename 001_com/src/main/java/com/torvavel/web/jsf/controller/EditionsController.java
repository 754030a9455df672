/*
 * Backs a grid page listing editions, with filters for edition type, a single day, hiding public
 * editions and free text, plus deletion of selected rows. getDataGrid passes the type, the chosen
 * day's midnight and the hide-public flag to the model, then applies a first-match highlight
 * filter over libelle, theme and type label. supprimer removes the stored file and the record for
 * each selected row the user may delete, then reloads. Most event handlers end the same way, by
 * resetting the model's data and rebinding the grid. getListeMap and getListeMapValue turn the
 * request's id parameter into a one-entry select list and its value.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.stats.Editiontb;
import com.torvavel.vtp.metier.stats.service.IAteliertbService;
import com.torvavel.web.jsf.bean.EditionIHM;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.EditionsModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.util.TableauDeBordGenerator;
import com.torvavel.web.jsf.view.EditionsView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class EditionsController extends AbstractControllerGrid{

    private EditionsModel model = new EditionsModel();
    private EditionsView view = new EditionsView();
    private IAteliertbService serviceAtelier;
    private String boutonRechercher;
    /**
     * The day last picked in the date filter, kept as picked (before truncation to midnight) and
     * exposed through its getter and setter.
     */
    private Date dateDebutValeur;


    @Override
    public void ajouter() {
        
    }

    @Override
    public List<Object> getDataGrid(){
        if(RequestAnalyser.isProvenanceMenu()){
            model.initDataGrid();
        }
        
        Date deb = null;
        // Without a date component or value, deb stays null and no day is applied.
        if(view.getDateDebut() != null ){
            deb = (Date) view.getDateDebut().getValue();
        }
        Date fin = null;
        
        // Rebuilds deb at 00:00:00 and fin at 23:59:59 of the picked day by formatting to
        // yyyy-MM-dd, appending a time and reparsing; a pick at 14:30 becomes 00:00:00 the same
        // day. If parsing fails, the stack trace is printed and deb keeps the picked time.
        if(deb != null){
            this.dateDebutValeur = deb;
            fin = deb;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String debStr = sdf.format(deb);
            String finStr = sdf.format(fin);
            debStr += " 00:00:00";
            finStr += " 23:59:59";
            
            SimpleDateFormat sdfFinal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try{
                deb = sdfFinal.parse(debStr);
                fin = sdfFinal.parse(finStr);
            }catch(ParseException e){
                e.printStackTrace();
            }
        }

        // The type value is one of the strings from getTypesEdition and the end bound passed is
        // null; the hide-public flag is true only when the checkbox exists and is checked.
        List<Object> list = model.getDataGrid(serviceAtelier, RequestAnalyser.getUserAdminTB(),
                                              (String)view.getTypeEdition().getValue(), refreshMsg(), deb, 
                                              null, view.getChkCacherPublicEditions() != null && view.getChkCacherPublicEditions().isChecked());

        // filtre
        if(view.getRecherche() != null  && view.getRecherche().getValue() != null && !((String)view.getRecherche().getValue()).trim().equals("")){
            
            // Only non-blank search text filters; each row is kept when rechercher finds the text
            // in any of its fields.
            List<Object> retour = new ArrayList<Object>();
            
            for(Iterator iterator = list.iterator(); iterator.hasNext();) {
                EditionIHM edition = (EditionIHM) iterator.next();
                if(rechercher(edition)){
                    retour.add(edition);}
            }
            return retour;
        }
        return list;

    }
    
    public void nePasAfficherEditionPublic(ValueChangeEvent event){
        // Compares component references, not checked states: the reload runs only when the bound
        // checkbox differs from the one last stored, and storing it means a repeat event with the
        // same component does nothing.
        if(view.getChkCacherPublicEditionsBug() != view.getChkCacherPublicEditions()){
                System.out.println("------------ nePasAfficherEditionPublic = "+view.getChkCacherPublicEditions().isChecked());
            view.setChkCacherPublicEditionsBug(view.getChkCacherPublicEditions());
            model.initDataGrid();
            view.getGrid().dataBind();
        }
    }
    
    /**
     * Checks all three fields without short-circuiting, so each match is highlighted in the row
     * object; returns true if any field matched.
     */
    private boolean rechercher(EditionIHM ihm){
        String libelle = ihm.getEdition().getLibelle();
        String recherche = null;
        if(view.getRecherche() != null){
            recherche = (String)view.getRecherche().getValue();
        }
        
        libelle = rechercheTextEtFormatChaine(libelle, recherche);
        
        boolean retour = false;
        if(libelle != null){
            ihm.getEdition().setLibelle(libelle);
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
        
        return retour;
        
    }
    
    /**
     * Returns null for a null or blank search or no match; otherwise it wraps the first
     * case-insensitive match in the span, keeping the original case. Example: "Bilan" with "LA"
     * finds index 2 and gives "Bi" + span + "la" + "</span>" + "n".
     */
    private String rechercheTextEtFormatChaine(String chaine, String recherche){
        int indexRecherche = -1;
        if(recherche != null && !recherche.trim().isEmpty()){
            if((indexRecherche = chaine.toLowerCase().indexOf(recherche.trim().toLowerCase())) != -1){
                recherche = recherche.trim();
                String infoDeb = chaine.substring(0, indexRecherche);
                String infoRecherche = chaine.substring(indexRecherche, indexRecherche + recherche.length());
                String infoFin = chaine.substring(indexRecherche + recherche.length());
                
                chaine = infoDeb+"<span style=\"color:#92d050;font-weight:bold;\">"+infoRecherche+"</span>"+infoFin;
                
                return chaine;
            }
        }
        
        return null;
    }
    
    /**
     * Resets the model and runs getDataGrid, discarding its list, then rebinds and redraws the
     * grid.
     */
    public void rechercher(ValueChangeEvent event){
        model.initDataGrid();
        getDataGrid();
        view.getGrid().dataBind();
        view.refreshGrid();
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
        // Every failure, including the flag raised after the loop, lands in the catch, which shows
        // the error through ExceptionHandler and then reloads and redraws the grid.
        try{
            view.resetMessage();
            List<RowItem> selectedRows  = view.getGrid().getSelectedRows();
            
            Motpasse user = RequestAnalyser.getUserAdminTB();
            
            boolean exception = false;
            for(Iterator<RowItem> iterator = selectedRows.iterator(); iterator.hasNext();) {
                RowItem r = iterator.next();
                EditionIHM i = (EditionIHM) GridView.getDataRow(r);
                
                
                // A compteur of 0 may delete any edition; any other user may delete only editions
                // whose idmotpasse equals their compteur. Other rows are skipped and only flagged,
                // so the rest of the selection is still deleted.
                if(user.getCompteur().intValue() != 0 && i.getEdition().getIdmotpasse().intValue() != user.getCompteur().intValue()){
                    exception  = true;
                    continue;
                }
                
                
                // suppression du fichier
                String fichier = TableauDeBordGenerator.getRepertoireFichier(i.getEdition(), RequestAnalyser.getGeneral()) ;
                // The path is the edition's directory from TableauDeBordGenerator plus its fichier
                // name; a missing file is passed over and the record is still deleted.
                File f = new File(fichier + "/"+i.getEdition().getFichier());
                if(f.exists()){
                    f.delete();
                }
                
                // Deletions already done in this loop are not undone if a later row throws.
                serviceAtelier.deleteEditiontb(i.getEdition());
            }

            // Reloads before raising the flag, so the grid reflects the deletions that did happen.
            refreshData();
            
            // Raised once after the loop, so a single message covers all skipped rows.
            if(exception)throw new TorvavelException("ERREUR_SUPPRESSION_EDITION");
            
        }catch(Throwable ex){
            ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
            refreshData();
            view.refreshGrid();
        }
    }
    
    /**
     * Clears the model's grid data, then rebinds; used after deletions and by refreshGrid.
     */
    private void refreshData(){
        model.initDataGrid();
        view.getGrid().dataBind();
    }

    @Override
    public Model getModel() {
        return model;
    }

    public IAteliertbService getServiceAtelier() {
        return serviceAtelier;
    }

    public void setServiceAtelier(IAteliertbService serviceAtelier) {
        this.serviceAtelier = serviceAtelier;
    }
    
    /**
     * Option values are strings: -1 for all, 1 for automatic and 0 for manual, matching the
     * labels' message keys; the selected value reaches the model through getDataGrid.
     */
    public List<SelectItem> getTypesEdition(){
        List<SelectItem> l = new ArrayList<SelectItem>();
        l.add(new SelectItem("-1", (String) refreshMsg().get("EDITION_TOUS")));
        l.add(new SelectItem("1", (String) refreshMsg().get("EDITION_AUTO")));
        l.add(new SelectItem("0", (String) refreshMsg().get("EDITION_MANUEL")));
        return l;
    }

    public List<SelectItem> getListeMap(){
        // A missing or non-numeric id, or any service failure, is printed and yields an empty
        // list; a found edition gives one item whose value is its tableau and whose label is its
        // libelle.
        String id = RequestAnalyser.getParameterFromRequest("id");
        List<SelectItem> l = new ArrayList<SelectItem>();
        
        try{
            Editiontb e = serviceAtelier.getEditionParId(Integer.parseInt(id));
            
            if(e != null){
                SelectItem s = new SelectItem(e.getTableau(), e.getLibelle());
                l.add(s);
            }
        }catch(Exception e2){
            e2.printStackTrace();
        }        
        
        return l;
    }
    
    public Integer getListeMapValue(){
        String id = RequestAnalyser.getParameterFromRequest("id");
        // With an id parameter, its number is returned directly; without one, getListeMap's parse
        // of the null id fails and returns an empty list, so the result is -1.
        if(id != null) return Integer.valueOf(id);
        List<SelectItem> l = getListeMap();
        if(l.size() > 0) return (Integer) l.iterator().next().getValue();
        return -1;
    }

    public void onChangeType(ValueChangeEvent e){
        // A type change clears old messages as well as reloading the grid.
        view.resetMessage();
        model.initDataGrid();
        view.getGrid().dataBind();
    }
    
    public void refreshGrid(ValueChangeEvent e){
        refreshData();
    }
    
    public String getBoutonRechercher(){
        if(boutonRechercher == null){
            StringBuilder btn = new StringBuilder("<div onclick=\"cocher('rechercherCB')\" ");
            btn.append(" class=\"rechercheBouton\" title=\"").append(refreshMsg().get("RECHERCHER")).append("\"/>");
            boutonRechercher = btn.toString();
        }
        return boutonRechercher;
    }

    public Date getDateDebutValeur() {
        return dateDebutValeur;
    }

    public void setDateDebutValeur(Date dateDebutValeur) {
        this.dateDebutValeur = dateDebutValeur;
    }
}
