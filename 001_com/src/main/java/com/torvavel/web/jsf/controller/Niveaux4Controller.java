/*
 * Drives an editable grid of level-4 hierarchy entries that belong to the level-3 parent whose id
 * is held in idniv3. Adding, editing and deleting rows each go through INiveauxService. Each
 * failure is passed to ExceptionHandler and, for a TorvavelException, its message key is looked up
 * in refreshMsg() and shown beside an exclamation icon. The view and model are built in the
 * constructor, but the services arrive through setters, so serviceNiveaux must be set before any
 * action or grid read runs. The initGrid flag links the actions to getDataGrid: refreshData raises
 * it, and the next grid read reinitializes the model once.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.Niveau3;
import com.torvavel.vtp.metier.stats.Niveau4;
import com.torvavel.vtp.metier.stats.service.IAbonnesService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.Niveaux4Model;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.SpringContextManager;
import com.torvavel.web.jsf.view.Niveaux4View;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;

public class Niveaux4Controller extends AbstractControllerGrid {
	
	/**
	 * The view holds the grid, the message text and the status icon that every action resets or
	 * updates.
	 */
	private Niveaux4View view;
	private Niveaux4Model model;
	
	public Niveaux4Controller() {
		view = new Niveaux4View();
		model = new Niveaux4Model();
	}

	private INiveauxService serviceNiveaux;
	private  IAbonnesService serviceAbonnes;
	private ISourceacqService serviceSourceacq;
	/**
	 * Parent level-3 id; while it is null, getDataGrid returns a fresh empty list and
	 * getLibelleNiveaux3 returns an empty string.
	 */
	private String idniv3;
	private boolean initGrid = false;
	
	/**
	 * True only when an entry is found for the id and its apurger value equals 0; a missing entry
	 * or any other value counts as absent.
	 */
	private boolean isExistNiveau(String id) {
		Hierarchique h = serviceNiveaux.getHierarchique(id);
		if (h != null && h.getApurger().equals(0))
			return true;
		else
			return false;
	}

	/**
	 * Dereferences h without a null check, so it relies on being called only after isExistNiveau
	 * has returned true for the same id, as ajouter does; a null terminal value counts as not
	 * terminal.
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
			// The parent must exist and must not be terminal; either failure throws a message key
			// that the catch block below turns into displayed text.
			if (isExistNiveau(idniv3) == false) throw new TorvavelException("ERREUR_NIVEAUX_PARENT_INEXISTANT");
			else if (isNivSupTerminal(idniv3)) throw new TorvavelException("ERREUR_NIVEAUX_PARENT_TERMINAL");
			else {
				view.resetMessage();
				view.getMessages().setValue("");
				view.getIconeInfo().setUrl("/resources/images/User24.png");
				Niveau4 n = new Niveau4();
				n.setLibelle("");
				n.setApurger(0);
				Niveau3 n3 = serviceNiveaux.getNiveau3(idniv3);
				n.setNiv3(n3);
				n.setNiv2(n3.getNiv2());
				n.setNiv1(n3.getNiv1());
				n.setSourceacq(n3.getNiv1().getSourceacq());
				// The new row is terminal only when the root level declares exactly four levels:
				// nbniv 4 gives terminal 1, and nbniv 5 leaves it at 0.
				n.setTerminal(0);
				if (n3.getNiv1().getNbniv()==4)
					n.setTerminal(1);
				boolean nouvelleId = false;
				// An id already available for reuse under this parent is tried first, and a fresh
				// id is requested only when none comes back; a reused id is merged, a fresh one
				// saved.
				String newCle = serviceNiveaux.getIdNiv4ExistantPourCreation(idniv3);
				if (newCle == null) {
					nouvelleId = true;
					newCle = serviceNiveaux.getIdNiv4NewPourCreation(idniv3);
				}
				n.setIdniv4(newCle);
				// The label starts as the key text, so the new row is identifiable before the user
				// edits it.
				n.setLibelle(""+newCle);		
				if (nouvelleId) 
					serviceNiveaux.saveNiveau(n);
				else 
					serviceNiveaux.mergeNiveau(n);
				// The new row is put first in the list returned by getDataGrid, and firing a
				// change to page 0 brings it into view.
				getDataGrid().add(0, n);
				view.getGrid().dataBind();
				view.getGrid().firePageChangeEvent(0);
			}
		} catch (Throwable t) {
			ExceptionHandler.gestionExceptionGrid(t, view, refreshMsg());
			// A TorvavelException message is a key into refreshMsg(), which supplies the displayed
			// text.
			if (t instanceof TorvavelException) {
				String messageErreur = (String) refreshMsg().get(t.getMessage());
				view.getMessages().setValue(messageErreur);
				view.getIconeInfo().setUrl("/resources/images/Exclamation24.png");
			}
		}
	}

	@Override
	public List<Object> getDataGrid() {
		if (idniv3 == null)
			return new ArrayList<Object>();
		else {
			if (initGrid) {
				model.initDataGrid();
				initGrid = false;
			}
			return model.getDataGrid(serviceNiveaux,  idniv3);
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
		// Applies the submitted cell values to the row objects before the row is read, so n
		// carries the user's edits.
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
		Niveau4 n = (Niveau4)GridView.getDataRow(item);
		try{
			// Falls back to the Spring bean only when no service was injected through the setter.
			if (serviceAbonnes == null)
				serviceAbonnes = (IAbonnesService) SpringContextManager.getBean("abonnesService");
			// A save is allowed when n is terminal or when no subscribers are counted for its key;
			// a non-terminal row with 2 subscribers throws ERREUR_NIVEAU_AVEC_ABONNES instead.
			if ((n.getTerminal() == 1) || (serviceAbonnes.getNombreAbonnesParNivTerminal(n.getCle()) <= 0)) {
				serviceNiveaux.saveNiveau(n);
				view.resetMessage();
			} else throw new TorvavelException("ERREUR_NIVEAU_AVEC_ABONNES");
		} catch (Throwable t) {
			ExceptionHandler.gestionExceptionGrid(t, view, refreshMsg());
			// On any failure the grid is reloaded from the model, so the rejected edit no longer
			// shows.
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
	 * Clears the model now and also raises initGrid, so the next getDataGrid call reinitializes it
	 * once more before reading.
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
		// Each selected row is deleted in its own try block, so a failure shows its message and
		// reloads the grid while the loop goes on with the remaining rows.
		List<RowItem> selectedRows = view.getGrid().getSelectedRows();
		Iterator<RowItem> iterator = selectedRows.iterator();
		while (iterator.hasNext()) {
			RowItem r = iterator.next();
			Object row = GridView.getDataRow(r);
			Niveau4 n = (Niveau4)row;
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
		// Runs after the loop whether or not any delete failed.
		refreshData();
	}

	@Override
	public Model getModel() {
		return model;
	}

	public String getIdniv3() {
		return idniv3;
	}

	public void setIdniv3(String idniv3) {
		this.idniv3 = idniv3;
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
	 * Returns the parent's label, or an empty string while no parent is chosen.
	 */
	public String getLibelleNiveaux3() {
		if (idniv3!=null) {
			Niveau3 n = serviceNiveaux.getNiveau3(idniv3);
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
