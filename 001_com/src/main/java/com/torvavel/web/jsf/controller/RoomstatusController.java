/*
 * Maintains room status entries for the acquisition source picked in a drop-down: it lists them in
 * a grid, adds a placeholder row, validates and saves edited rows, and deletes selected rows
 * through the room status service. The selected source value is parsed as an integer every time
 * rows are loaded, added or checked. A row edit passes numeric checks on both codes and a
 * non-empty label check, then a uniqueness check against the source's stored statuses, and ends in
 * a save or a merge depending on whether the row already has a counter.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.Roomstatus;
import com.torvavel.vtp.metier.room.service.IRoomstatusService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.RoomstatusModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.RoomstatusView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class RoomstatusController extends AbstractControllerGrid
{
	private RoomstatusView view = new RoomstatusView();

	private RoomstatusModel model = new RoomstatusModel();

	private IRoomstatusService roomstatusService;

	private ISourceacqService sourceacqService;
	
	private JsfResourceBundle msg = refreshMsg();
	
	/**
	 * Builds the drop-down entries from the acquisition source service each time it is called.
	 */
	public List<SelectItem> getSourceacqItems()
	{
		return ListSelectItemsUtil.getSourcesacqItems(sourceacqService);
	}

	public void onChangeSourceacq(ValueChangeEvent event)
	{
		// Changing the source resets the model and rebinds, so the grid reloads the statuses of
		// the new source.
		model.initData();
		view.getGrid().dataBind();
	}
	
	public void ajouter()
	{
		view.resetMessage();
		
		try
		{
			Roomstatus defaut = new Roomstatus();
			// The new row gets a localized placeholder label and the current source. It is stored
			// only when its codes and label pass validation in rowValueChangeListener.
			defaut.setLibelle((String) msg.get("LABEL_ADEFINIR"));

			String val = (String)view.getSourceacq().getValue();
			Integer sourceacq = Integer.parseInt(val);
			defaut.setSourceacq(sourceacq);

			List<Roomstatus> roomstatus = getDataGrid();
			// The row is inserted at index 0 and the grid moves to page 0, so the unsaved row
			// appears at the top of the first page.
			roomstatus.add(0, defaut);
			view.getGrid().dataBind();
			view.getGrid().firePageChangeEvent(0);
		}
		catch(Exception e)
		{
			ExceptionHandler.gestionExceptionGrid(e, view, msg);
		}
		
	}

	public List getDataGrid()
	{
		//Le Model recharge les données à chaque navigation menu
		if(RequestAnalyser.isProvenanceMenu())
		{
			model.initData();
		}
		
		String val = (String)view.getSourceacq().getValue();
		Integer sourceacq = Integer.parseInt(val);		
		return model.getDataGrid(roomstatusService, sourceacq);
	}

	public AbstractViewGrid getView()
	{
		return view;
	}

	public void rowValueChangeListener(RowValueChangeEvent e)
	{
		try
		{			
			view.resetMessage();

			view.getGrid().processUpdates(FacesContext.getCurrentInstance());
			RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
			Roomstatus roomstatus = (Roomstatus) GridView.getDataRow(item);

			// Both codes must be non-blank integers, for example "12", before the label and
			// uniqueness checks run.
			controlerChamp(roomstatus.getCode1(), (String) msg.get("ID_ROO_Code1"));
			controlerChamp(roomstatus.getCode2(), (String) msg.get("ID_ROO_Code2"));

			if ((roomstatus.getLibelle() == null) || (roomstatus.getLibelle().trim().equals("")))
			{
				throw new TorvavelException("ERREUR_CHAMP_X_VIDE", new Object[] { (String) msg.get("LIBELLE")});
			}
			
			String val = (String)view.getSourceacq().getValue();
			Integer sourceacq = Integer.parseInt(val);			
			List<Roomstatus> lRoomStatus = roomstatusService.getRoomstatusParSourceacq(sourceacq);
			
			int nbCar = roomstatus.getCode1().length();
			if ((lRoomStatus!=null)&&(lRoomStatus.size()>0))
			{
				Roomstatus model = lRoomStatus.get(0);
				nbCar = model.getCode1().length();
			}
			
			for (Roomstatus rBase : lRoomStatus)
			{
				boolean isMemeLigne = false;
				if (roomstatus == null || roomstatus.getCompteur() == null)
				{
					isMemeLigne = false;
				}
				else
				{
					isMemeLigne = roomstatus.getCompteur().equals(rBase.getCompteur());
				}
				// Code1 may match its own row's code1, but no row may have a code2 equal to it,
				// including the row itself. For example, code1 "3" and code2 "3" on the same row
				// is rejected. Code2 is checked the same way just below.
				if (((roomstatus.getCode1().equals(rBase.getCode1())) && (!isMemeLigne)) || (roomstatus.getCode1().equals(rBase.getCode2())))
				{
					Object[] para = new Object[] { roomstatus.getCode1(), (String) msg.get("ID_ROO_Code1")};
					throw new TorvavelException("ERREUR_VALEUR_CHAMP_UNIQUE", para);
				}

				if (((roomstatus.getCode2().equals(rBase.getCode2())) && (!isMemeLigne))
						|| (roomstatus.getCode2().equals(rBase.getCode1())))
				{
					Object[] para = new Object[] { roomstatus.getCode2(), (String) msg.get("ID_ROO_Code2")};
					throw new TorvavelException("ERREUR_VALEUR_CHAMP_UNIQUE", para);
				}
			}

			// A row without a counter has never been stored, so it is saved as new; otherwise the
			// existing record is merged.
			if (roomstatus.getCompteur() != null)
			{
				roomstatusService.mergeRoomstatus(roomstatus);
			}
			else
			{
				roomstatusService.saveRoomstatus(roomstatus);
			}
		}
		catch (Exception ex)
		{
			ExceptionHandler.gestionExceptionGrid(ex, view, msg);
		}
	}
	
	//TODO Revoir le contrôle sur le bon champ.
	private void controlerChamp(String val, String champ) throws TorvavelException
	{		
		if ((val == null) || (val.trim().equals("")))
		{
			Object[] paramaters = new Object[] {champ};
			throw new TorvavelException("ERREUR_CHAMP_NUMERIQUE", paramaters);
		}
		
		try
		{
			Integer.parseInt(val);
			
		}
		catch (NumberFormatException ex)
		{
			Object[] paramaters = new Object[] { champ };
			throw new TorvavelException("ERREUR_CHAMP_NUMERIQUE", paramaters);
		}
	}

	public void valider(ValueChangeEvent event)
	{

	}

	public void supprimer()
	{
		try
		{
			view.resetMessage();
			List<RowItem> rs = view.getGrid().getSelectedRows();
			// The loop stops at the first failed deletion and shows the error; the reload below
			// runs in every case because it sits outside the try.
			for (RowItem r : rs)
			{
				Roomstatus roomstatus = (Roomstatus) GridView.getDataRow(r);
				roomstatusService.deleteRoomstatus(roomstatus);
			}
		}
		catch (Throwable ex)
		{
			ExceptionHandler.gestionExceptionGrid(ex, view, msg);
		}

		// Runs after the try/catch, so the grid is rebuilt from the service even when a deletion
		// failed.
		model.initData();
		view.getGrid().dataBind();
	}

	public Model getModel()
	{
		return model;
	}

	public void setView(RoomstatusView view)
	{
		this.view = view;
	}

	public void setModel(RoomstatusModel model)
	{
		this.model = model;
	}

	public IRoomstatusService getRoomstatusService()
	{
		return roomstatusService;
	}

	public void setRoomstatusService(IRoomstatusService roomstatusService)
	{
		this.roomstatusService = roomstatusService;
	}

	public ISourceacqService getSourceacqService()
	{
		return sourceacqService;
	}

	public void setSourceacqService(ISourceacqService sourceacqService)
	{
		this.sourceacqService = sourceacqService;
	}

}
