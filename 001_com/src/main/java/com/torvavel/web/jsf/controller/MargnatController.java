/*
 * Backs a JSF grid screen that lists, adds, edits and deletes Margnat rows, filtered by the chosen
 * site and operator plus the numero and zonet fields. The view holds the combos, the filter fields
 * and the grid, the model supplies grid data and combo lists, and the injected services persist
 * records. ajouter puts an unsaved row carrying the operator's first national tarif label at the
 * top of the list. Editing a row resolves the chosen tarif, then saves or merges the row. After a
 * delete or a failed save, the model is reset and the grid is rebound.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Margnat;
import com.torvavel.vtp.metier.Parop;
import com.torvavel.vtp.metier.ParopPK;
import com.torvavel.vtp.metier.Parsite;
import com.torvavel.vtp.metier.Tarif;
import com.torvavel.vtp.metier.Tarifdefaut;
import com.torvavel.vtp.metier.service.IMargnatService;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.torvavel.vtp.metier.service.ITarifService;
import com.torvavel.vtp.metier.service.ITarifdefautService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.MargnatModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.MargnatView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class MargnatController extends AbstractControllerGrid {

    private MargnatModel model;
    private MargnatView view;
    /**
     * Set only through the setters and never checked for null, so each service must be set before
     * any action or combo getter runs.
     */
    private IParsiteService serviceParsite;
    private IMargnatService serviceMargnat;
    private IOperateursService serviceOperateur;
    private ITarifService serviceTarif;
    private ITarifdefautService serviceTarifdefaut;

    public MargnatController() {
        super();
        view = new MargnatView();
        model = new MargnatModel();

    }

    /**
     * No record is stored here: the placeholder goes to index 0 of the list the model returns for
     * the current site, operator, numero and zonet, and page 0 is shown so the row can be edited
     * at once.
     */
    public void ajouter() {

        view.resetMessage();
        Margnat m = getDefaultMargnat();
        if (m != null) {
            String numero = (String) view.getNumero().getValue();
            String zonet = (String) view.getZonet().getValue();
            model.getDataGrid(this.serviceMargnat, view.getValueOfComboSite(), view.getValueOfComboOperateur(), numero,
                    zonet).add(0, m);
            view.getGrid().dataBind();
            view.getGrid().firePageChangeEvent(0);
        }

    }

    /**
     * Returns a new Margnat keyed by the combos' operator and site, carrying only the first
     * national tarif label; unlike the Margint variant, no remise is set. With no national tarif
     * for the operator, it adds an error message and returns null, and ajouter then adds nothing.
     */
    private Margnat getDefaultMargnat() {

        ParopPK pk = new ParopPK();
        Parop p = new Parop();
        pk.setOperateur(view.getValueOfComboOperateur());
        pk.setSourceacqsite(view.getValueOfComboSite());
        p.setPk(pk);

        Margnat m = new Margnat();
        m.setParop(p);
        // On prend le premier tarif disponible pour l'operateur.
        // Si aucun tarif trouvé, erreur.
        String tarifDefaut = ListSelectItemsUtil.getComboTarifNational(serviceTarif, view.getValueOfComboOperateur())
                .getFirstValue();
        if (tarifDefaut == null) {
            String erreur = (String) this.refreshMsg().get("ERREUR_IMPOSSIBLE_AJOUTER_MARGNAT");
            
            view.ajouterMessage( erreur,"/resources/images/Exclamation24.png");
            
            return null;
        }

        // Tarif portant uniquement le libellé du tarif par défaut
        Tarif t = new Tarif();
        t.setLibelleZonet(tarifDefaut);
        m.setTarif(t);

        return m;
    }

    public void rowValueChangeListener(RowValueChangeEvent e) {

        System.out.println("VTP : ******* A RowValueChangeEvent has been fired");

        // Copies the submitted cell values into the row objects before row e.getRow() is read, so
        // the Margnat holds the label chosen in the dropdown.
        this.view.getGrid().processUpdates(FacesContext.getCurrentInstance());

        RowItem item = (RowItem) this.view.getGrid().getRows().get(e.getRow());

        Margnat m = (Margnat) GridView.getDataRow(item);
        String libelleTarif;

        try {

            // The label is turned into an id through the operator's tarif combo, and the loaded
            // Tarif and its zonet replace the placeholder values on the row.
            libelleTarif = m.getTarif().getLibelleZonetUpdated();

            // On charge en base le tarif sélectionné dans la table déroulante
            DataComboGrid d = ListSelectItemsUtil.getComboTarif(serviceTarif, view.getValueOfComboOperateur());
            Integer idTarif = (Integer) d.getIdOfSelectedValue(libelleTarif);

            Tarif newTarif = serviceTarif.getTarifParId(idTarif);
            m.setTarif(newTarif);
            m.setZonet(newTarif.getZonet());

            // A null compteur means the row came from ajouter and was never stored, so it is
            // saved; otherwise the existing record is merged.
            if (m.getCompteur() == null) {
                serviceMargnat.saveMargnat(m);
            } else {
                serviceMargnat.mergeMargant(m);
            }
            view.resetMessage();
        } catch( Throwable ex ) {
        	ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
        	refreshData();
            view.refreshGrid();
        }

    }

    private void refreshData() {
        model.initDataGrid();

        this.view.getGrid().dataBind();

    }

    /**
     * Deletes each selected row with its own service call, then resets the grid; an exception
     * stops the loop with earlier deletes already done and no refresh.
     */
    public void supprimer() {
        view.resetMessage();
        List<RowItem> selectedRows = view.getGrid().getSelectedRows();
        Iterator<RowItem> iterator = selectedRows.iterator();
        RowItem r;
        Margnat m;
        while (iterator.hasNext()) {
            r = (RowItem) iterator.next();
            m = (Margnat) GridView.getDataRow(r);
            serviceMargnat.supprimerMargnat(m);
        }
        refreshData();
    }

    public Model getModel() {
        return model;
    }

    public AbstractViewGrid getView() {
        return view;
    }

    public List<SelectItem> getSitesItems() {
        return model.getSitesItems(serviceParsite);
    }

    public List<SelectItem> getOperateursItems() {
        return model.getOperateursItems(serviceOperateur, view.getValueOfComboSite());
    }

    public IParsiteService getServiceParsite() {
        return serviceParsite;
    }

    public void setServiceParsite(IParsiteService serviceParsite) {
        this.serviceParsite = serviceParsite;
    }

    public IMargnatService getServiceMargnat() {
        return serviceMargnat;
    }

    public void setServiceMargnat(IMargnatService serviceMargnat) {
        this.serviceMargnat = serviceMargnat;
    }


    
    /**
     * Header text made of the LIB_MARG_DEFAUT message, " : " and the label of the site owning the
     * operator's single default tarif; a missing default tarif, or any exception during the
     * lookups, puts the LABEL_AUCUNE text in the site's place.
     */
    public String getMargnatDefault(){
        
        try {
            Tarifdefaut tf = serviceTarifdefaut.getTarifDefautUniqueParOperateur(view.getValueOfComboOperateur() );
            if(tf!=null){
                Parsite siteDefaut =serviceParsite.getParsiteParId(tf.getSourceacqsite()) ;
                return refreshMsg().get("LIB_MARG_DEFAUT")+" : "+siteDefaut.getLibelleParsite();
            }else{
                return refreshMsg().get("LIB_MARG_DEFAUT")+" : "+refreshMsg().get("LABEL_AUCUNE");
            }
        } catch(Exception onfe){
            return refreshMsg().get("LIB_MARG_DEFAUT")+" : "+refreshMsg().get("LABEL_AUCUNE");
        }
    }
    

    public ITarifdefautService getServiceTarifdefaut() {
        return serviceTarifdefaut;
    }

    public void setServiceTarifdefaut(ITarifdefautService serviceTarifdefaut) {
        this.serviceTarifdefaut = serviceTarifdefaut;
    }

    @Override
    public List getDataGrid() {
       
        // A request coming from the menu resets the model before the list is fetched; either way
        // the current site, operator, numero and zonet filters are passed, the same set ajouter
        // uses.
        if(RequestAnalyser.isProvenanceMenu()) {
            model.initDataGrid();
        }
        String numero = (String) view.getNumero().getValue();
        String zonet = (String) view.getZonet().getValue();
    
    
        return model.getDataGrid(this.serviceMargnat, view.getValueOfComboSite(), view.getValueOfComboOperateur(), numero,
                zonet);
    }

    
    /**
     * Called when a filter changes: resets the model and rebinds so the grid reflects the new
     * values.
     */
    public void rechercher(ValueChangeEvent event) {
        model.initDataGrid();

        view.getGrid().dataBind();  
    }

    public IOperateursService getServiceOperateur() {
        return serviceOperateur;
    }

    public void setServiceOperateur(IOperateursService serviceOperateur) {
        this.serviceOperateur = serviceOperateur;
    }

    /**
     * The grid is filtered by the site and operator pair, so a change to either clears messages
     * and rebuilds the grid.
     */
    public void onChangeSiteOperateur(ValueChangeEvent e) {
        view.resetMessage();
        model.initDataGrid();

        view.getGrid().dataBind();
    }

    /**
     * Offers national tarifs only, matching the list getDefaultMargnat takes its first value from.
     */
    public DataComboGrid getTarifsItems() {
        return ListSelectItemsUtil.getComboTarifNational(serviceTarif, view.getValueOfComboOperateur());
    }

    public ITarifService getServiceTarif() {
        return serviceTarif;
    }

    public void setServiceTarif(ITarifService serviceTarif) {
        this.serviceTarif = serviceTarif;
    }

}
