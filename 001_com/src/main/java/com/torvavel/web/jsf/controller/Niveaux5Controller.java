/*
 * Drives an editable grid of level-5 hierarchy entries under the level-4 parent whose id is held
 * in idniv4. Rows are added, saved after editing and deleted through INiveauxService. Every
 * failure goes to ExceptionHandler, and a TorvavelException message key is turned into displayed
 * text through refreshMsg() along with an exclamation icon. View and model are created in the
 * constructor, while the services come through setters, so serviceNiveaux must be set before use.
 * refreshData raises initGrid, and getDataGrid consumes it by reinitializing the model once.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.Niveau4;
import com.torvavel.vtp.metier.stats.Niveau5;
import com.torvavel.vtp.metier.stats.service.IAbonnesService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.Niveaux5Model;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.SpringContextManager;
import com.torvavel.web.jsf.view.Niveaux5View;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;

public class Niveaux5Controller extends AbstractControllerGrid {
	
	/**
	 * Holds the grid, message text and status icon that the actions update.
	 */
	private Niveaux5View view;
	private Niveaux5Model model;
	
	public Niveaux5Controller() {
		view = new Niveaux5View();
		model = new Niveaux5Model();
	}

	private INiveauxService serviceNiveaux;
	private  IAbonnesService serviceAbonnes;
	private ISourceacqService serviceSourceacq;
	/**
	 * Parent level-4 id; when null, getDataGrid gives an empty list and getLibelleNiveaux4 gives
	 * an empty string.
	 */
	private String idniv4;
	private boolean initGrid = false;
	
	/**
	 * Counts a level as present only if it is found and its apurger value equals 0.
	 */
	private boolean isExistNiveau(String id) {
		Hierarchique h = serviceNiveaux.getHierarchique(id);
		if (h!=null && h.getApurger().equals(0))
			return true;
		else
			return false;
	}
	
	/**
	 * h is used without a null check, so this must follow a successful isExistNiveau call for the
	 * same id, which ajouter ensures; a null terminal value means not terminal.
	 */
	private boolean isNivSupTerminal(String idNiv) {
		Hierarchique h = serviceNiveaux.getHierarchique(idNiv);
		if (h.getTerminal() != null && h.getTerminal() == 1)
			return true;
		else
			return false;
	}

	@Override
	public void ajouter() {
		try{
			// A missing or terminal parent throws a message key that the catch block below maps to
			// displayed text.
			if (isExistNiveau(idniv4) == false) throw new TorvavelException("ERREUR_NIVEAUX_PARENT_INEXISTANT");
			else if (isNivSupTerminal(idniv4)) throw new TorvavelException("ERREUR_NIVEAUX_PARENT_TERMINAL");
			else {
				view.resetMessage();
				view.getMessages().setValue("");
				view.getIconeInfo().setUrl("/resources/images/User24.png");
				Niveau5 n = new Niveau5();
				n.setLibelle("");
				n.setApurger(0);
				Niveau4 n4 = serviceNiveaux.getNiveau4(idniv4);
				n.setNiv4(n4);
				// Every ancestor is copied from the level-4 parent, so the new row sits in the
				// same branch down to level 1.
				n.setNiv3(n4.getNiv3());
				n.setNiv2(n4.getNiv2());
				n.setNiv1(n4.getNiv1());
				n.setSourceacq(n4.getNiv1().getSourceacq());
				n.setTerminal(0);
				// Terminal only when the root declares five levels: nbniv 5 gives 1, while nbniv 6
				// keeps 0.
				if (n4.getNiv1().getNbniv()==5)
					n.setTerminal(1);
				boolean nouvelleId = false;
				// A reusable id under this parent is preferred and then merged; only when none is
				// returned is a new id generated and saved.
				String newCle = serviceNiveaux.getIdNiv5ExistantPourCreation(idniv4);
				if (newCle == null) {
					nouvelleId = true;
					newCle = serviceNiveaux.getIdNiv5NewPourCreation(idniv4);
				}
				n.setIdniv5(newCle);
				n.setLibelle(""+newCle);
	
				if (nouvelleId)
					serviceNiveaux.saveNiveau(n);
				else 
					serviceNiveaux.mergeNiveau(n);
				// Puts the new row first in the grid data and moves the grid to page 0 so it
				// shows.
				getDataGrid().add(0, n);
				view.getGrid().dataBind();
				view.getGrid().firePageChangeEvent(0);
			}
		} catch (Throwable t) {
			ExceptionHandler.gestionExceptionGrid(t, view, refreshMsg());
			if (t instanceof TorvavelException) {
				String messageErreur = (String) refreshMsg().get(t.getMessage());
				view.getMessages().setValue(messageErreur);
				view.getIconeInfo().setUrl("/resources/images/Exclamation24.png");
			}
		}
	}

	@Override
	public List<Object> getDataGrid() {
		if (idniv4 == null)
			return new ArrayList<Object>();
		else {
			if (initGrid) {
				model.initDataGrid();
				initGrid = false;
			}
			return model.getDataGrid(serviceNiveaux,  idniv4);
		}
	}

	@Override
	public AbstractViewGrid getView() {
		return view;
	}

	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {
		System.out.println("VTP : ******* A RowValueChangeEvent has been fired");		
		view.getMessages().setValue("");
		view.getIconeInfo().setUrl("/resources/images/User24.png");
		// Pushes the submitted cell values into the row objects so the row read next holds the
		// edits.
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
		Niveau5 n = (Niveau5)GridView.getDataRow(item);
		try{
			// The Spring lookup is used only when no service was injected.
			if (serviceAbonnes == null)
				serviceAbonnes = (IAbonnesService) SpringContextManager.getBean("abonnesService");
			// Saving is refused for a non-terminal row that still has subscribers: a count of 0
			// saves, a count of 1 throws ERREUR_NIVEAU_AVEC_ABONNES.
			if ((n.getTerminal() == 1) || (serviceAbonnes.getNombreAbonnesParNivTerminal(n.getCle()) <= 0)) {
				serviceNiveaux.saveNiveau(n);
				view.resetMessage();
			} else throw new TorvavelException("ERREUR_NIVEAU_AVEC_ABONNES");
		} catch (Throwable t) {
			ExceptionHandler.gestionExceptionGrid(t, view, refreshMsg());
			// Any failure reloads the grid so the rejected edit is discarded from the display.
			refreshData();
			view.refreshGrid();
			if (t instanceof TorvavelException) {
				String messageErreur = (String) refreshMsg().get(t.getMessage());
				view.getMessages().setValue(messageErreur);
				view.getIconeInfo().setUrl("/resources/images/Exclamation24.png");
			}
		}
	}

	/**
	 * Besides clearing the model now, sets initGrid so the next getDataGrid call reinitializes it
	 * again.
	 */
	private void refreshData() {
		initGrid = true;
		model.initDataGrid();
		view.getGrid().dataBind();
	}

	@Override
	public void supprimer() {
		view.resetMessage();
		view.getMessages().setValue("");
		view.getIconeInfo().setUrl("/resources/images/User24.png");
		// Deletes the selected rows one by one, each in its own try block, so a failure on one row
		// does not stop the others.
		List<RowItem> selectedRows = view.getGrid().getSelectedRows();
		Iterator<RowItem> iterator = selectedRows.iterator();
		while (iterator.hasNext()) {
			RowItem r = iterator.next();
			Object row = GridView.getDataRow(r);
			Niveau5 n = (Niveau5)row;
			// Selected rows without a data object are skipped.
			if (n == null) continue;
			try {
				serviceNiveaux.supprimerHierarchique(n);
			} catch (Throwable t) {
				ExceptionHandler.gestionExceptionGrid(t, view, refreshMsg());
				refreshData();
				view.refreshGrid();
				if (t instanceof TorvavelException) {
					String messageErreur = (String) refreshMsg().get(t.getMessage());
					view.getMessages().setValue(messageErreur);
					view.getIconeInfo().setUrl("/resources/images/Exclamation24.png");
				}
			}
		}			
		// The grid is reloaded once at the end, whatever the outcome of the deletes.
		refreshData();
	}

	@Override
	public Model getModel() {
		return model;
	}

	public String getIdniv4() {
		return idniv4;
	}

	public void setIdniv4(String idniv4) {
		this.idniv4 = idniv4;
	}

	public boolean isInitGrid() {
		return initGrid;
	}

	public void setInitGrid(boolean initGrid) {
		this.initGrid = initGrid;
	}

	public INiveauxService getServiceNiveaux() {
		return serviceNiveaux;
	}

	public void setServiceNiveaux(INiveauxService serviceNiveaux) {
		this.serviceNiveaux = serviceNiveaux;
	}

	public ISourceacqService getServiceSourceacq() {
		return serviceSourceacq;
	}

	public void setServiceSourceacq(ISourceacqService serviceSourceacq) {
		this.serviceSourceacq = serviceSourceacq;
	}
	
	/**
	 * Parent's label, or an empty string when no parent is set.
	 */
	public String getLibelleNiveaux4() {
		if (idniv4!=null) {
			Niveau4 n = serviceNiveaux.getNiveau4(idniv4);
			return n.getLibelle();
		}
		else return "";
	}

	public IAbonnesService getServiceAbonnes() {
		return serviceAbonnes;
	}

	public void setServiceAbonnes(IAbonnesService serviceAbonnes) {
		this.serviceAbonnes = serviceAbonnes;
	}
}
