/*
 * Backs a JSF grid screen that lists, adds, edits and deletes Margint rows, filtered by the chosen
 * site and operator plus the indicatif, zonet and pays fields. The view holds the combos, the
 * filter fields and the grid, the model supplies the grid data and combo lists, and the injected
 * services read and write records. ajouter inserts an unsaved row at the top of the current list.
 * Editing a row fires rowValueChangeListener, which resolves the chosen tarif and then saves or
 * merges the row. After a delete or a failed save, the model is reset and the grid is rebound.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Margint;
import com.torvavel.vtp.metier.Parop;
import com.torvavel.vtp.metier.ParopPK;
import com.torvavel.vtp.metier.Parsite;
import com.torvavel.vtp.metier.Tarif;
import com.torvavel.vtp.metier.Tarifdefaut;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IMargintService;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.torvavel.vtp.metier.service.ITarifService;
import com.torvavel.vtp.metier.service.ITarifdefautService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.model.MargintModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.MargintView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class MargintController extends AbstractControllerGrid {

    /**
     * Created in the constructor and kept for the controller's lifetime; the view's site and
     * operator combo values feed the queries and the key of new rows.
     */
    private MargintView view;
    private MargintModel model;


    /**
     * The service references are only set through the setters below and are never checked for
     * null, so each one must be set before the screen's actions run.
     */
    private IParsiteService serviceParsite;
    private IMargintService serviceMargint;
    private IOperateursService serviceOperateur;
    private ITarifdefautService serviceTarifdefaut;
    private ITarifService serviceTarif;



	public MargintController() {
        super();
        view = new MargintView();
        model = new MargintModel(); 
     
    }

    /**
     * Nothing is saved here: the placeholder row goes to index 0 of the list the model returns for
     * the current filters, and the grid is rebound and moved to page 0 so the row is visible; it
     * is stored later by rowValueChangeListener.
     */
    public void ajouter() {
        view.resetMessage();

        
        Margint m = getDefaultMargint();
        if (m != null) {
            String indicatif = (String) view.getIndicatif().getValue();
            String zonet = (String) view.getZonet().getValue();
            String pays = (String) view.getPays().getValue();
            model.getDataGrid(this.serviceMargint, view.getValueOfComboSite(), view.getValueOfComboOperateur(), indicatif, zonet, pays).add(0, m);
            view.getGrid().dataBind();
            view.getGrid().firePageChangeEvent(0);
        }

    }

    /**
     * Runs when a filter value changes: resets the model's grid data and rebinds so the grid is
     * rebuilt under the new filter values.
     */
    public void rechercher(ValueChangeEvent event) {
        model.initDataGrid();

        view.getGrid().dataBind();
    }

    /**
     * Returns a new, unsaved Margint keyed by the operator and site chosen in the combos, with the
     * first international tarif label for that operator and both remises at 0. When the operator
     * has no such tarif, it adds an error message to the view and returns null, so ajouter adds no
     * row.
     */
    private Margint getDefaultMargint() {

        ParopPK pk = new ParopPK();
        Parop p = new Parop();
        pk.setOperateur(view.getValueOfComboOperateur());
        pk.setSourceacqsite(view.getValueOfComboSite());
        p.setPk(pk);

        Margint m = new Margint();
        m.setParop(p);
        // On prend le premier tarif disponible pour l'operateur.
        // Si aucun tarif trouvé, erreur.
        String tarifDefaut = ListSelectItemsUtil.getComboTarifInternational(serviceTarif, view.getValueOfComboOperateur())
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
        m.setRemisen(0);
        m.setRemiser(0);

        return m;
    }

    /**
     * processUpdates must run first: it copies the submitted cell values into the row objects, so
     * the Margint read from row e.getRow() carries the label picked in the tarif dropdown.
     */
    public void rowValueChangeListener(RowValueChangeEvent e) {
        System.out.println("VTP : ******* A RowValueChangeEvent has been fired");

        this.view.getGrid().processUpdates(FacesContext.getCurrentInstance());

        RowItem item = (RowItem) this.view.getGrid().getRows().get(e.getRow());

        Margint m = (Margint) GridView.getDataRow(item);
        String libelleTarif;

        try {

            // The picked label is mapped to an id through the operator's tarif combo, and the
            // loaded Tarif replaces the placeholder; the row's zonet is copied from it so the two
            // agree.
            libelleTarif = m.getTarif().getLibelleZonetUpdated();

            // On charge en base le tarif sélectionné dans la table déroulante
            DataComboGrid d = ListSelectItemsUtil.getComboTarif(serviceTarif, view.getValueOfComboOperateur());
            Integer idTarif = (Integer) d.getIdOfSelectedValue(libelleTarif);
            Tarif newTarif = serviceTarif.getTarifParId(idTarif);
            m.setTarif(newTarif);
            m.setZonet(newTarif.getZonet());

            // A null compteur marks a row added by ajouter and never stored, so it is saved; a row
            // that has a compteur already exists and is merged.
            if (m.getCompteur() == null) {
            	serviceMargint.saveMargint(m);
            } else {
            	serviceMargint.mergeMargint(m);
            }

            view.resetMessage();

        } catch (TorvavelException ce) {
            // The exception message is used as a key into the message bundle; the grid is then
            // reset and rebound, dropping the unsaved edit from the display.
            String messageErreur = (String) this.refreshMsg().get(ce.getMessage());
            view.ajouterMessage( messageErreur,"/resources/images/Exclamation24.png");

            refreshData();
            view.refreshGrid();

        } catch (Throwable ex) {
            // Any other failure goes to the view's generic handler, and the grid is refreshed the
            // same way.
            view.gestionException(ex);
            refreshData();
            view.refreshGrid();
        }
    }

    private void refreshData() {
        model.initDataGrid();

        this.view.getGrid().dataBind();
    }


	/**
	 * Deletes the selected rows one service call at a time, then refreshes; an empty selection
	 * only refreshes. An exception in one delete ends the loop, so earlier deletes stay done and
	 * the grid is not refreshed.
	 */
	public void supprimer() {
        view.resetMessage();

        List<RowItem> selectedRows = view.getGrid().getSelectedRows();
        Iterator<RowItem> iterator = selectedRows.iterator();
        RowItem r;
        Margint m;
        while (iterator.hasNext()) {
            r = (RowItem) iterator.next();
            m = (Margint) GridView.getDataRow(r);
            this.serviceMargint.supprimerMargint(m);
        }

        this.refreshData();
    }

    public Model getModel() {
        return model;
    }

    public AbstractViewGrid getView() {
        return view;
    }



    public IParsiteService getServiceParsite() {
        return serviceParsite;
    }

    public void setServiceParsite(IParsiteService serviceParsite) {
        this.serviceParsite = serviceParsite;
    }

    public IMargintService getServiceMargint() {
        return serviceMargint;
    }

    public void setServiceMargint(IMargintService serviceMargint) {
        this.serviceMargint = serviceMargint;
    }

    public IOperateursService getServiceOperateur() {
        return serviceOperateur;
    }

    public void setServiceOperateur(IOperateursService serviceOperateur) {
        this.serviceOperateur = serviceOperateur;
    }

    public ITarifService getServiceTarif() {
        return serviceTarif;
    }

    public void setServiceTarif(ITarifService serviceTarif) {
        this.serviceTarif = serviceTarif;
    }
    
    public List<SelectItem> getSitesItems(){
        return model.getSitesItems(serviceParsite);
    }
    
    public List<SelectItem> getOperateursItems() {
    	
        
        return model.getOperateursItems(serviceOperateur,view.getValueOfComboSite());
         
    }
    
    /**
     * Builds the header text from the LIB_MARG_DEFAUT message, " : " and the label of the site
     * owning the operator's single default tarif, e.g. "<LIB_MARG_DEFAUT text> : Lyon". With no
     * default tarif, or on any exception during the two lookups, the LABEL_AUCUNE text takes the
     * site's place.
     */
    public String getMargintDefault(){
        
        try {
            Tarifdefaut tf = serviceTarifdefaut.getTarifDefautUniqueParOperateur(view.getValueOfComboOperateur());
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
    

    @Override
    public List getDataGrid() {
        // A request coming from the menu resets the model first; in every case the list is then
        // fetched with the current site, operator and three text filters, the same set ajouter
        // uses.
        if(RequestAnalyser.isProvenanceMenu()) {
            model.initDataGrid();
        } 
            String indicatif = (String) view.getIndicatif().getValue();
            String zonet = (String) view.getZonet().getValue();
            String pays = (String) view.getPays().getValue();
            return model.getDataGrid(this.serviceMargint, view.getValueOfComboSite(), view.getValueOfComboOperateur(), indicatif, zonet,pays);
    
    }

    /**
     * The dropdown offers international tarifs only, the same list whose first value
     * getDefaultMargint uses.
     */
    public DataComboGrid getTarifsItems() {
        return ListSelectItemsUtil.getComboTarifInternational(serviceTarif, view.getValueOfComboOperateur());
    }

    /**
     * The grid is filtered by the site and operator pair, so changing either clears messages and
     * resets and rebinds the grid.
     */
    public void onChangeSiteOperateur(ValueChangeEvent e) {
        view.resetMessage();
        model.initDataGrid();

        view.getGrid().dataBind();
    }
    
    

	/**
	 * Builds select items from a semicolon-separated UTF-8 file, with field 0 as value and field 2
	 * as label; a line with fewer than three fields throws ArrayIndexOutOfBoundsException, which
	 * is not caught. A missing file or a read error prints the stack trace and yields an empty
	 * list.
	 */
	public List<SelectItem> getCode_iso() {
		
		File file = new File("C:/ISO3166-1.csv");
		List<SelectItem> result = new ArrayList<SelectItem>();
		
		
		try (BufferedReader bf = new BufferedReader(new InputStreamReader(new FileInputStream(file),"UTF-8"))) {
			String line;

			while ((line = bf.readLine()) != null) {
		        String[] data = line.split(";");
		        SelectItem item = new SelectItem(data[0], data[2]);
		        result.add(item);
			}
			
		    return result;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return new ArrayList<SelectItem>();
		} catch (IOException e) {
			e.printStackTrace();
			return new ArrayList<SelectItem>();
		}
		

	}

    
    public ITarifdefautService getServiceTarifdefaut() {
        return serviceTarifdefaut;
    }


    public void setServiceTarifdefaut(ITarifdefautService serviceTarifdefaut) {
        this.serviceTarifdefaut = serviceTarifdefaut;
    }


    

}
