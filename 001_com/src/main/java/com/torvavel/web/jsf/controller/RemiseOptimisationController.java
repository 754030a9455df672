/*
 * Drives an editable grid of Remiseoptimisation records for the operator picked in a combo box,
 * whose string value is parsed to an Integer id. Grid data comes from the model, keyed by that id.
 * Changing the operator, adding a row and arriving from the menu all reset the model's data with
 * setData(null) before the grid reads it again. Row or cell edits are first applied to the grid
 * with processUpdates, and then the row's bound object is saved through the remise service.
 * Deletion removes the objects of the selected rows through the service and from the grid's list.
 * Services, view and model are injected through setters.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Remiseoptimisation;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.service.IRemiseService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.RemiseOptimisationModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.RemiseOptimisationView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.Cell;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.CellValueChangeEvent;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.component.html.HtmlOutputText;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class RemiseOptimisationController extends AbstractControllerGrid
{
    /**
     * The view and model are created here but can be replaced through setView and setModel.
     */
    private RemiseOptimisationView view = new RemiseOptimisationView();
    private RemiseOptimisationModel model = new RemiseOptimisationModel();

    private IRemiseService remiseService;
    private IOperateursService operateursService;
    
    public RemiseOptimisationController()
    {
    	super();
    }
    
    /**
     * The event's old and new values are not read: any change resets the data so the next read is
     * keyed by the newly selected operator.
     */
    public void onChangeOperateur(ValueChangeEvent event)
	{
		this.model.setData(null);
		this.view.getGrid().dataBind();
	}
    
	public List<SelectItem> getOperateurItems()
	{
		return this.model.getOperateursItems(this.operateursService);
	}

	public List<SelectItem> getNombresItems()
	{
		// Choices come from ListSelectItemsUtil.getList with the bounds 1 and 6.
		return ListSelectItemsUtil.getList(1, 6);
	}
	
	public List<SelectItem> getPourcentages()
	{
		return ListSelectItemsUtil.pourcentages;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.torvavel.web.jsf.controller.generique.AbstractControllerGrid#ajouter()
	 */
	@Override
	public void ajouter()
	{
		// A default row (remise 5, nombre 1, current operator) is saved only when the grid is
		// empty. Otherwise nothing is saved and the grid is only reloaded. getDataGrid may itself
		// reset the data first if the request comes from the menu.
		if(getDataGrid().size() == 0)
		{
			final Remiseoptimisation remise = new Remiseoptimisation();
	    	remise.setRemise(5);
	    	remise.setNombre(1);
	    	remise.setOperateur(this.getIdComboOperateurs());
	    	this.remiseService.saveRemiseoptimisation(remise);
		}
		
		// The data is reset and the grid rebound so that a newly saved row shows up.
		this.model.setData(null);
    	this.view.getGrid().dataBind();
	}

    /*
	 * (non-Javadoc)
	 * @see com.torvavel.web.jsf.controller.generique.AbstractControllerGrid#getDataGrid()
	 */
	@Override
	public List getDataGrid()
    {
        // When the request comes from the menu, the data is reset before it is read, so the grid
        // is not built from data left over from an earlier visit.
        if (RequestAnalyser.isProvenanceMenu())
        {
            this.model.setData(null);
        }

        return this.model.getDataGrid(this.remiseService, this.getIdComboOperateurs());
    }

    /*
	 * (non-Javadoc)
	 * @see com.torvavel.web.jsf.controller.generique.AbstractControllerGrid#getView()
	 */
	@Override
	public AbstractViewGrid getView()
	{
		return this.view;
	}
    
    /*
	 * (non-Javadoc)
	 * @see com.torvavel.web.jsf.controller.generique.AbstractControllerGrid#rowValueChangeListener(com.lorvotor.faces.grid.event.RowValueChangeEvent)
	 */
	@SuppressWarnings("unchecked")
	@Override
    public void rowValueChangeListener(RowValueChangeEvent event)
    {
        // Declared outside the try block so the catch block can mark the edited row as selected.
        RowItem item = null;
        //-- Remet à blanc le style de toutes les cellules de la grille
        Iterator itRow = this.view.getGrid().getRows().iterator();
        while (itRow.hasNext())
        {
        	RowItem row = (RowItem) itRow.next();
        	 Iterator itCell = row.getCells().iterator();
             while (itCell.hasNext())
             {                   	 
            	 Cell cell = (Cell) itCell.next();
            	 try
            	 {
            		// Only cells whose first child is an HtmlOutputText get their style cleared.
            		// Any other cell type throws ClassCastException here, which is ignored.
            		HtmlOutputText otEdited = (HtmlOutputText)cell.getChildren().get(0);
            		otEdited.setStyle("");      	 
            	 }	 
            	 catch(ClassCastException e)
            	 {
            		//NE CE PASSE RIEN 
            	 }
             }
        }

        try
        {
            this.view.resetMessage();
            //--Update the grid which will process all pending updates
            this.view.getGrid().processUpdates(FacesContext.getCurrentInstance());  

            item  = (RowItem) this.view.getGrid().getRows().get(event.getRow());

            //-- Gets the data of a specified row
            Remiseoptimisation remiseDuree  = (Remiseoptimisation) GridView.getDataRow(item);
            
            this.remiseService.saveRemiseoptimisation(remiseDuree);
        }
        catch (Exception ex)
        {
        	// Any failure, whatever its cause, is reported as the unique-constraint error, and the
        	// row is left selected.
        	item.setSelected(true);
        	ExceptionHandler.gestionExceptionGrid(new TorvavelException("ERREUR_CONTRAINTE_UNIQUE"), this.view, this.refreshMsg());
        }
        FacesContext fc = FacesContext.getCurrentInstance();
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		// The grid's client id is registered for smart refresh whether the save succeeded or
		// failed, so the styles and message are re-rendered.
		srm.addSmartRefreshId(this.view.getGrid().getClientId(fc));
    }
    
	/**
	 * Unlike rowValueChangeListener, this does not clear cell styles, passes on the original
	 * exception and registers no smart refresh.
	 */
	public void cellValueChangeListener(CellValueChangeEvent event)
    {
        this.view.resetMessage();
        //--Update the grid which will process all pending updates
        this.view.getGrid().processUpdates(FacesContext.getCurrentInstance());
        
        RowItem item = (RowItem) this.view.getGrid().getRows().get(event.getPosition().getRow());
        
        //-- Gets the data of a specified row
        Remiseoptimisation remise  = (Remiseoptimisation) GridView.getDataRow(item);
        
        try
        {
        	this.remiseService.saveRemiseoptimisation(remise);
        }
        catch (Exception ex)
        {
        	ExceptionHandler.gestionExceptionGrid(ex, this.view, this.refreshMsg());
        }
    }
    
    public Integer getIdComboOperateurs()
    {
        // The combo value must be a String holding an integer. Otherwise the cast or
        // Integer.parseInt throws.
        return Integer.parseInt((String)this.view.getOperateurCombo().getValue());
    }

	/*
	 * (non-Javadoc)
	 * @see com.torvavel.web.jsf.controller.generique.AbstractControllerGrid#supprimer()
	 */
	@SuppressWarnings("unchecked")
	@Override
    public void supprimer()
    {
        // Each selected row is deleted separately. If one delete throws, the rows after it are not
        // deleted and the list is not updated.
        List<RowItem> rows = this.view.getGrid().getSelectedRows();
        List<Remiseoptimisation> remisesASuppr = new ArrayList<Remiseoptimisation>();
        for (RowItem row : rows)
        {
            //-- Gets the data of a specified row
            Remiseoptimisation remise = (Remiseoptimisation) GridView.getDataRow(row);
            this.remiseService.deleteRemiseoptimisation(remise);
            remisesASuppr.add(remise);
        }

        // removeAll matches objects with equals, and then the grid is rebound from the list
        // returned by getDataGrid.
        this.getDataGrid().removeAll(remisesASuppr);
        this.view.getGrid().dataBind();
    }
    
    @Override
    public Model getModel()
    {
        return this.model;
    }
    
    /*
     * Getters / Setters
     */
	public IRemiseService getRemiseService()
	{
		return this.remiseService;
	}
	
	public void setRemiseService(IRemiseService remiseService)
	{
		this.remiseService = remiseService;
	}

	public IOperateursService getOperateursService()
	{
		return this.operateursService;
	}

	public void setOperateursService(IOperateursService operateursService)
	{
		this.operateursService = operateursService;
	}

	public void setView(RemiseOptimisationView view)
	{
		this.view = view;
	}

	public void setModel(RemiseOptimisationModel model)
	{
		this.model = model;
	}
}
