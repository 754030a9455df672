/*
 * Controls the JSF grid of default national and international tariffs for each operator. It reads
 * rows through TarifDefautModel using the injected services and writes them back through
 * ITarifdefautService. There are two paths. The editable grid (ajouter, rowValueChangeListener,
 * supprimer) works on Tarifdefaut rows from getDataGrid. The popup (ouvrirTarifDefautFenetre,
 * validerTarifDefautFenetre, supprimer2) works on TarifdefautIHM rows from getDataGrid2 and on the
 * popup's fields. After each write, refreshData reinitialises the model and rebinds the grid so it
 * reloads; the services must be set through their setters before any handler runs.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Parsite;
import com.torvavel.vtp.metier.Tarif;
import com.torvavel.vtp.metier.Tarifdefaut;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.torvavel.vtp.metier.service.ITarifService;
import com.torvavel.vtp.metier.service.ITarifdefautService;
import com.torvavel.web.jsf.bean.TarifdefautIHM;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.TarifDefautModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.TarifdefautView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class TarifDefautController extends AbstractControllerGrid
{
	/** Services accedés via Spring. Ils sont injectés comme ces propriétés. **/
	private ITarifdefautService serviceTarifdefaut;
	/**
	 * Feeds the operator drop-down list and the rows built for the popup.
	 */
	private IOperateursService serviceOperateur;
	/**
	 * Lists sites, both for the site combos and when the popup rows are built.
	 */
	private IParsiteService serviceParsite;
    /**
     * Source of the national and international tariff combos, filtered by operator.
     */
    private ITarifService serviceTarif;
    
	/** Le composant View implémente le pattern MVC **/ 
	private TarifdefautView view = new TarifdefautView();
	/** Le composant TarifDefautModel implémente le pattern MVC **/
	private TarifDefautModel model = new TarifDefautModel();
	
	/** 
	 * Opération d'ajout
	 * 
	 */
	@Override
	public void ajouter()
	{
	    // Clears earlier messages so only this action's outcome is shown.
	    view.resetMessage();
	    
	    // A row needs both a national and an international tariff to choose from; if either combo
	    // for the current operator is empty, an error message is shown and nothing is added.
	    if(getTarifsInternatItems().getSelectItems().size()==0 ||
	       getTarifsNatItems().getSelectItems().size()==0)
	    {
	        view.ajouterMessage((String) refreshMsg().get("ERREUR_AJOUT_TARIF_INEXISTANT"), "/resources/images/Exclamation24.png");
	        return;
	    }
	    // A blank row is inserted only when the grid is empty; when rows already exist, ajouter
	    // does nothing.
	    if(getDataGrid().size()==0)
	    {
            Tarifdefaut t = new Tarifdefaut(); 
            Parsite p = serviceParsite.getParsiteParSource(0).iterator().next();
            // The new row gets empty Tarif objects so its national and international cells have an
            // object to bind to; rowValueChangeListener later reads getLibelleZonetUpdated on
            // them.
            Tarif nat = new Tarif();
            Tarif internat = new Tarif();
            t.setNat(nat);
            t.setInternat(internat);
            // Inserted at index 0 of the list returned by getDataGrid, then the grid is rebound
            // and sent back to the first page so the new row is visible.
            getDataGrid().add(0, t);
	        view.getGrid().dataBind();
	        view.getGrid().firePageChangeEvent(0);
	    }
	}

	/** 
	 * Opération de mise-à-jour 
	 * 
	 */
	@Override
	public void rowValueChangeListener(RowValueChangeEvent e)
	{
	    
	    System.out.println("VTP : ******* A RowValueChangeEvent has been fired");
	    // processUpdates pushes the submitted cell values into the row objects before they are
	    // read below.
	    view.getGrid().processUpdates(FacesContext.getCurrentInstance());
	    
	    // The event's row index selects the RowItem, and GridView.getDataRow gives back the
	    // Tarifdefaut bound to it.
	    RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
	    Tarifdefaut t = (Tarifdefaut) GridView.getDataRow(item);
	    Integer idOperateur = view.getValueOfComboOperateur();
	    try
        {
	        // The label picked in the national combo is turned back into a tariff type id; when
	        // the lookup returns null, the national tariff is removed from the row instead of
	        // keeping a label with no id.
	        String libelleNat = t.getNat().getLibelleZonetUpdated();
	        DataComboGrid dt = getTarifsNatItems();
	        Integer idTarifNat = (Integer)dt.getIdOfSelectedValue(libelleNat);
	        if(idTarifNat == null) t.setNat(null); else t.getNat().setTypetarif(idTarifNat);

            // Same mapping as above, for the international tariff.
            String libelleInternat = t.getInternat().getLibelleZonetUpdated();
            DataComboGrid dtInter = getTarifsInternatItems();
            Integer idTarifInternat = (Integer)dtInter.getIdOfSelectedValue(libelleInternat);
            if(idTarifInternat == null) t.setInternat(null); else t.getInternat().setTypetarif(idTarifInternat);
            // A row with no operator yet is tied to the operator selected in the combo.
            if(t.getOperateur() == null)
            {
        	    Listeop op = new Listeop();
        	    op.setOperateur(idOperateur);
        	    t.setOperateur(op);
            }

            // A row without a compteur has not been stored yet and is saved; otherwise it is
            // merged.
            if(t.getCompteur() == null)
            {
                serviceTarifdefaut.saveTarifdefaut(t);
            }
            else
            {
                serviceTarifdefaut.mergeTarifdefaut(t);
            }
            refreshData();
            view.resetMessage();
        }
	    catch (Throwable ex)
        {
            ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
            refreshData();
    	    view.refreshGrid();
        }
	    
	    
	}

	/** 
	 * Opération de suppression 
	 * 
	 */
	@Override
	public void supprimer()
	{
	    view.resetMessage();
	    // Each selected row is deleted in turn; an exception from the service stops the loop,
	    // leaves earlier deletions done and is not caught here.
	    List<RowItem> selectedRows = view.getGrid().getSelectedRows();
        Iterator<RowItem> iterator = selectedRows.iterator();

        while (iterator.hasNext())
        {
            RowItem r = iterator.next();
            Tarifdefaut t = (Tarifdefaut) GridView.getDataRow(r);
            serviceTarifdefaut.supprimerTarifDefaut(t);
        }
        refreshData();
	    
	}

    /**
     * Variant of supprimer for the popup rows, which are TarifdefautIHM wrappers; rows that carry
     * no Tarifdefaut are skipped.
     */
    public void supprimer2(ValueChangeEvent event)
    {
        view.resetMessage();
        List<RowItem> selectedRows = view.getGrid().getSelectedRows();
        Iterator<RowItem> iterator = selectedRows.iterator();

        while (iterator.hasNext())
        {
            RowItem r = iterator.next();
            TarifdefautIHM t = (TarifdefautIHM) GridView.getDataRow(r);
            if(t != null && t.getTarifDefaut()!=null)
                serviceTarifdefaut.supprimerTarifDefaut(t.getTarifDefaut());
        }
        refreshData();
    }

    /**
     * Opens the popup and pre-fills its national, international and site fields from the first row
     * matching the operator typed in idOperateur. With a blank operator field nothing is
     * pre-filled; a non-numeric value makes parseInt throw.
     */
    public void ouvrirTarifDefautFenetre(ValueChangeEvent event)
    {
        AbstractViewGrid.ouvrirFenetre(view.getTarifDefautFenetre());
        String idOperateurStr = (String)view.getIdOperateur().getValue();
        List<TarifdefautIHM> ltdihm = this.getDataGrid2();
        
        if(idOperateurStr !=null && !idOperateurStr.trim().isEmpty())
        {
            int idOperateur = Integer.parseInt(idOperateurStr);
            for (TarifdefautIHM tdihm : ltdihm)
            {
                // idOperateur is boxed for equals. The combo fields take string values, so the
                // type ids are converted with toString.
                if(tdihm.getOperateur().getOperateur().equals(idOperateur)) {
                    if(tdihm.getTarifNat()!=null)
                        view.getDdlTarifNat().setValue(tdihm.getTarifNat().getTypetarif().toString());
                    if(tdihm.getTarifInt()!=null)
                        view.getDdlTarifInt().setValue(tdihm.getTarifInt().getTypetarif().toString());
                    if(tdihm.getTarifDefaut()!=null && tdihm.getTarifDefaut().getSourceacqsite()!=null)
                        view.getMargintDefault().setValue(tdihm.getTarifDefaut().getSourceacqsite().toString());
                    
                    // Only the first matching row is used.
                    break;
                }
            }
        }
    }
    
    /**
     * Closes the popup and stores its values for the operator typed in idOperateur. A blank
     * operator field skips all of it.
     */
    public void validerTarifDefautFenetre(ValueChangeEvent event)
    {
        AbstractViewGrid.fermerFenetre(view.getTarifDefautFenetre());
        String idOperateurStr = (String)view.getIdOperateur().getValue();
        String tarifNatStr = (String)view.getDdlTarifNat().getValue();
        String tarifIntStr = (String)view.getDdlTarifInt().getValue();
        String siteDefaut = (String)view.getMargintDefault().getValue();
        
        if(idOperateurStr !=null && !idOperateurStr.trim().isEmpty()) {
            int idOperateur = Integer.parseInt(idOperateurStr);
            List<Tarifdefaut> tds = serviceTarifdefaut.getTarifDefautParOperateur(idOperateur);
            Tarifdefaut t = null;
            // An existing default is reused only when the service returns exactly one; zero or
            // several matches both lead to creating a new record.
            if(tds!=null && tds.size()==1)
                t = tds.get(0);
            if(t==null) {
	            t = new Tarifdefaut();
	            Listeop op = new Listeop();
	            op.setOperateur(idOperateur);
	            t.setOperateur(op);
	            Parsite p = serviceParsite.getParsites().iterator().next();
                // On a new record, a blank combo leaves that tariff unset.
                if(tarifNatStr !=null && !tarifNatStr.trim().equals("")) {
    	            Tarif nat = new Tarif();
    	            nat.setTypetarif(Integer.parseInt(tarifNatStr));
                    t.setNat(nat);
                }
                if(tarifIntStr !=null && !tarifIntStr.trim().equals("")) {
    	            Tarif internat = new Tarif();
    	            internat.setTypetarif(Integer.parseInt(tarifIntStr));
                    t.setInternat(internat);
                }
                // The site field must hold a number; Integer.valueOf throws on a blank or null
                // value, before the save.
                t.setSourceacqsite(Integer.valueOf(siteDefaut));
                serviceTarifdefaut.saveTarifdefaut(t);
	        }
	        else
	        {
                // On an existing record, a blank combo keeps the stored tariff, and a missing
                // Tarif is created before its type is set.
                if(tarifNatStr !=null && !tarifNatStr.trim().equals(""))
                {
                    if(t.getNat()==null) t.setNat(new Tarif());
                    t.getNat().setTypetarif(Integer.parseInt(tarifNatStr));
                }
                if(tarifIntStr !=null && !tarifIntStr.trim().equals(""))
                {
                    if(t.getInternat()==null) t.setInternat(new Tarif());
                    t.getInternat().setTypetarif(Integer.parseInt(tarifIntStr));
                }
                t.setSourceacqsite(Integer.valueOf(siteDefaut));
                serviceTarifdefaut.mergeTarifdefaut(t);
	        }
            refreshData();
            view.resetMessage();
            
        }
    }
    
	/**
	 * Shared by every write path so the grid shows stored data after a change; initDataGrid runs
	 * before dataBind so the rebind reads the reinitialised model.
	 */
	private void refreshData()
	{
	    model.initDataGrid();
	    view.getGrid().dataBind();
	}
	
	@Override
	public Model getModel()
	{
		return model;
	}

	@Override
	public AbstractViewGrid getView()
	{
		return view;
	}

	/**
	 * On utilise les accesseurs pour injecter les services Spring
	 * @return le service Spring des tarifs par défaut
	 */
	public ITarifdefautService getServiceTarifdefaut()
	{
		return serviceTarifdefaut;
	}

	public void setServiceTarifdefaut(ITarifdefautService serviceTarifdefaut)
	{
		this.serviceTarifdefaut = serviceTarifdefaut;
	}

    /**
     * Récupère les données à afficher dans la grille
     * 
     * @return List la liste des objets TarifDefaut
     */
	@Override
	public List getDataGrid()
	{
		// The model is reinitialised only when the request comes from the menu; rows are then
		// fetched for the operator in the combo. On any error, the message goes to the view and an
		// empty list is returned so the grid still renders.
		try
		{
			//on réinitialise la liste en fonction des propriétés de filtrage
	        if(RequestAnalyser.isProvenanceMenu())
			{
			    model.initDataGrid();
			}
			return model.getDataGrid(serviceTarifdefaut,view.getValueOfComboOperateur());
		}
		catch(Throwable t)
		{
			ExceptionHandler.gestionExceptionGrid(t, view, refreshMsg());
	        return new ArrayList();
		}
	}
	
	/**
	 * Same pattern as getDataGrid, but the model builds the popup's TarifdefautIHM rows from
	 * sites, default tariffs and operators.
	 */
	public List getDataGrid2()
	{
		try
		{
			//on réinitialise la liste en fonction des propriétés de filtrage
	        if(RequestAnalyser.isProvenanceMenu())
			{
			    model.initDataGrid();
			}
			return model.getDataGrid2(serviceParsite,serviceTarifdefaut,serviceOperateur,refreshMsg());
		}
		catch(Throwable t)
		{
			ExceptionHandler.gestionExceptionGrid(t, view, refreshMsg());
	        return new ArrayList();
		}
	}

	/**
	 * La liste des opérateurs disponibles en base
	 * 
	 * @return List<SelectItem> la liste des valeurs du DropDownList Opérateur
	 */
	public List<SelectItem> getOperateursItems()
	{
		return ListSelectItemsUtil.getOperateursItemsActifSimu(serviceOperateur);
	}
	public IOperateursService getServiceOperateur()
	{
		return serviceOperateur;
	}

	/**
	 * On utilise les accesseurs pour injecter les services Spring
	 * 
	 * @param serviceOperateur le service Spring des opérateurs
	 */
	public void setServiceOperateur(IOperateursService serviceOperateur)
	{
		this.serviceOperateur = serviceOperateur;
	}

	/**
	 * La liste des tarifs nationaux de l'opérateur sélectionné
	 * 
	 * @return DataComboGrid les valeurs du combo Tarif national de la grille
	 */
	public DataComboGrid getTarifsNatItems()
	{
		// Rebuilt on each call for the operator in the grid combo; ajouter checks its size and
		// rowValueChangeListener maps labels back to ids through it.
		return ListSelectItemsUtil.getComboTarifNational(serviceTarif,view.getValueOfComboOperateur());
	}
	public DataComboGrid getTarifsInternatItems()
	{
		DataComboGrid d = ListSelectItemsUtil.getComboTarifInternational(serviceTarif,view.getValueOfComboOperateur());
		return d;
	}
	public List<SelectItem>  getSourceacqSiteItems()
	{
        // Sites of the operator typed in idOperateur, or an empty list when that field is blank; a
        // non-numeric value makes Integer.valueOf throw.
        String idOperateurStr = (String)view.getIdOperateur().getValue();
        if(idOperateurStr !=null && !idOperateurStr.trim().equals("")) {
            return ListSelectItemsUtil.getSitesParOperateurs(serviceParsite, Integer.valueOf(idOperateurStr));
        }
        else return new ArrayList<SelectItem>();
	}

    public List<SelectItem>  getTarifsNatItems2()
    {
        // Turns the id-to-label map into SelectItems whose value is the id as a string, which
        // validerTarifDefautFenetre later parses back with parseInt; the order follows the map's
        // iteration.
        List<SelectItem> items = new ArrayList<SelectItem>();
        String idOperateurStr = (String)view.getIdOperateur().getValue();
        if(idOperateurStr !=null && !idOperateurStr.trim().isEmpty()) {
            int idOperateur = Integer.parseInt(idOperateurStr);
            DataComboGrid dcg = ListSelectItemsUtil.getComboTarifNational(serviceTarif, idOperateur);
            for (Map.Entry<Object, String> entry : dcg.idValues.entrySet())
            {
                items.add(new SelectItem(entry.getKey().toString(), entry.getValue()));
            }
            return items;
        }
        else return items;
    }
    
    public List<SelectItem>  getTarifsIntItems2()
    {
        // Same conversion as getTarifsNatItems2, for the international tariffs.
        List<SelectItem> items = new ArrayList<SelectItem>();
        String idOperateurStr = (String)view.getIdOperateur().getValue();
        if(idOperateurStr !=null && !idOperateurStr.trim().isEmpty()) {
            int idOperateur = Integer.parseInt(idOperateurStr);
            DataComboGrid dcg = ListSelectItemsUtil.getComboTarifInternational(serviceTarif, idOperateur);
            for (Map.Entry<Object, String> entry : dcg.idValues.entrySet())
            {
                items.add(new SelectItem(entry.getKey().toString(), entry.getValue()));
            }
            return items;
        }
        else return items;
    }
    
    public ITarifService getServiceTarif()
    {
        return serviceTarif;
    }

    public void setServiceTarif(ITarifService serviceTarif)
    {
        this.serviceTarif = serviceTarif;
    }

    public DataComboGrid getSitesItems()
    {
        return ListSelectItemsUtil.getSitesItemsGrid(serviceParsite);
    }

    public IParsiteService getServiceParsite()
    {
        return serviceParsite;
    }

    public void setServiceParsite(IParsiteService serviceParsite)
    {
        this.serviceParsite = serviceParsite;
    }
    public void onChangeOperateur(ValueChangeEvent v)
    {
        // Changing the operator reinitialises the model and rebinds the grid, so the grid reloads
        // for the new operator.
        view.resetMessage();
        model.initDataGrid();
	    view.getGrid().dataBind();
    }
}
