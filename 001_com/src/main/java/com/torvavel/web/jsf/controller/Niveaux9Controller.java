/*
 * Backs a JSF grid page for the level-9 nodes of the one level-8 parent named by idniv8, with add,
 * in-place edit and delete actions. Niveaux9Model caches the rows loaded through INiveauxService,
 * and Niveaux9View carries the grid, the message and the icon. Additions are checked against the
 * parent before saving, edits are refused for non-terminal rows that still have subscribers, and
 * deletions run row by row. Errors go to ExceptionHandler, and a TorvavelException key is replaced
 * by its mapped text. After an edit error, and at the end of each supprimer call, the cache is
 * rebuilt.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.Niveau8;
import com.torvavel.vtp.metier.stats.Niveau9;
import com.torvavel.vtp.metier.stats.service.IAbonnesService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.Niveaux9Model;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.SpringContextManager;
import com.torvavel.web.jsf.view.Niveaux9View;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;

public class Niveaux9Controller extends AbstractControllerGrid {

	private Niveaux9Model model;

	private Niveaux9View view;

	/**
	 * Key of the parent level-8 node; while it is null the grid shows no rows and the parent label
	 * is empty.
	 */
	private String idniv8;

	/**
	 * Consumed by the next getDataGrid call, which reinitializes the model and resets the flag to
	 * false.
	 */
	private boolean initGrid = false;

	private INiveauxService serviceNiveaux;
	private IAbonnesService serviceAbonnes;

	private ISourceacqService serviceSourceacq;

	public Niveaux9Controller() {
		model = new Niveaux9Model();
		view = new Niveaux9View();
	}

	/**
	 * A node counts as existing only if its record is found and its apurger value equals 0.
	 */
	private boolean isExistNiveau(String id) {
		Hierarchique h = serviceNiveaux.getHierarchique(id);
		if (h != null && h.getApurger().equals(0))
			return true;
		return false;
	}

	/**
	 * Reads the terminal value of a record already known to exist; null or any value other than 1
	 * means not terminal.
	 */
	private boolean isNivSupTerminal(String idNiv) {
		Hierarchique h = serviceNiveaux.getHierarchique(idNiv);
		if (h.getTerminal() != null && h.getTerminal() == 1)
			return true;
		return false;
	}

	/*
	 * ********************************************************************
	 * **********************************************************************
	 * ****************************METHODES*********************************
	 * **********************************************************************
	 * **********************************************************************
	 */

	/*
	 * Ajouter un Niveaux9
	 */
	public void ajouter() {

		try {
			// Existence is checked first because the terminal check dereferences the looked-up
			// record.
			if (!isExistNiveau(idniv8))
				throw new TorvavelException("ERREUR_NIVEAUX_PARENT_INEXISTANT");
			if (isNivSupTerminal(idniv8))
				throw new TorvavelException("ERREUR_NIVEAUX_PARENT_TERMINAL");

			view.resetMessage();
			view.getMessages().setValue("");
			view.getIconeInfo().setUrl("/resources/images/User24.png");

			Niveau9 n = new Niveau9();
			n.setLibelle("");
			n.setApurger(0);
			// All higher ancestor links and the acquisition source are taken from this level-8
			// parent and its level-1 ancestor.
			Niveau8 n8 = serviceNiveaux.getNiveau8(idniv8);

			n.setNiv8(n8);
			n.setNiv7(n8.getNiv7());
			n.setNiv6(n8.getNiv6());
			n.setNiv5(n8.getNiv5());
			n.setNiv4(n8.getNiv4());
			n.setNiv3(n8.getNiv3());
			n.setNiv2(n8.getNiv2());
			n.setNiv1(n8.getNiv1());
			n.setSourceacq(n8.getNiv1().getSourceacq());

			// Reusing an id returned for this parent leads to a merge; a null result means a new
			// id is generated and the node is saved as a fresh row.
			boolean nouvelleId = false;
			String newCle = serviceNiveaux.getIdNiv9ExistantPourCreation(idniv8);
			if (newCle == null) {
				newCle = serviceNiveaux.getIdNiv9NewPourCreation(idniv8);
				nouvelleId = true;
			}
			n.setIdniv9(newCle);
			// The label starts equal to the id, so a new row shows its key until it is renamed in
			// the grid.
			n.setLibelle(newCle);
			if (nouvelleId)
				serviceNiveaux.saveNiveau(n);
			else
				serviceNiveaux.mergeNiveau(n);

			// Ajout de Niveaux9 devant la grille
			getDataGrid().add(0, n);
			// The new node sits at index 0, so rebinding and moving to page 0 puts it on screen.
			view.getGrid().dataBind();
			view.getGrid().firePageChangeEvent(0);

		} catch (Throwable t) {
			ExceptionHandler.gestionExceptionGrid(t, view, refreshMsg());

			// The TorvavelException message is a key looked up in refreshMsg to get the text shown
			// to the user.
			if (t instanceof TorvavelException) {
				String messageErreur = (String) refreshMsg().get(t.getMessage());
				view.getMessages().setValue(messageErreur);
				view.getIconeInfo().setUrl("/resources/images/Exclamation24.png");
			}
		}
	}

	/*
	 * Obtenir un data Source dans sous forme de List<Objets>.
	 */
	public List<Object> getDataGrid() {
		// Without a parent key, an empty list is returned and the model is left untouched.
		if (idniv8 == null) {
			return new ArrayList<Object>();
		}
		// Unlike the level-8 page, a pending refresh here leaves the message and the icon as they
		// are.
		if (initGrid) {
			model.initDataGrid();
			initGrid = false;
		}
		return model.getDataGrid(serviceNiveaux, idniv8);
	}

	/*
	 * Obtenir la Vue
	 */
	public AbstractViewGrid getView() {
		return view;
	}

	/*
	 * Listener sur la Grid
	 */
	public void rowValueChangeListener(RowValueChangeEvent e) {
		System.out.println("VTP : ******* A RowValueChangeEvent has been fired");
		view.getMessages().setValue("");
		view.getIconeInfo().setUrl("/resources/images/User24.png");
		// Pushes the submitted cell values into the row objects so the edited Niveau9 carries the
		// new values.
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
		Niveau9 n = (Niveau9) GridView.getDataRow(item);
		try {
			// Falls back to the Spring bean "abonnesService" when no service was injected, and
			// keeps it for later calls.
			if (serviceAbonnes == null)
				serviceAbonnes = (IAbonnesService) SpringContextManager.getBean("abonnesService");

			// A non-terminal row with any subscribers counted under its key is refused; a terminal
			// row is saved whatever its count.
			if (n.getTerminal() != 1 && serviceAbonnes.getNombreAbonnesParNivTerminal(n.getCle()) > 0)
				throw new TorvavelException("ERREUR_NIVEAU_AVEC_ABONNES");
			serviceNiveaux.saveNiveau(n);
			view.resetMessage();
		} catch (Throwable ex) {
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
			// Rebuilding the cache after a failure reloads the grid from the service.
			refreshData();
			view.refreshGrid();
			if (ex instanceof TorvavelException) {
				String messageErreur = (String) refreshMsg().get(ex.getMessage());
				view.getMessages().setValue(messageErreur);
				view.getIconeInfo().setUrl("/resources/images/Exclamation24.png");
			}

		}
	}

	// Mettre a jour la DataSource
	private void refreshData() {
		// Raising the flag makes the following getDataGrid call reinitialize the model again.
		initGrid = true;
		model.initDataGrid();
		view.getGrid().dataBind();
	}

	/*
	 * Supprimer les lignes selectionnees de Niveaux9.
	 */
	public void supprimer() {
		view.resetMessage();
		view.getMessages().setValue("");
		view.getIconeInfo().setUrl("/resources/images/User24.png");
		// Rows are deleted one at a time; a failing row is reported and the remaining rows are
		// still processed.
		List<RowItem> selectedRows = view.getGrid().getSelectedRows();
		Iterator<RowItem> iterator = selectedRows.iterator();
		while (iterator.hasNext()) {
			RowItem r = iterator.next();
			Niveau9 n = (Niveau9) GridView.getDataRow(r);
			// A selected row without a bound data object is ignored.
			if (n == null)
				continue;
			try {
				serviceNiveaux.supprimerHierarchique(n);
			} catch (Throwable ex) {
				ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
				refreshData();
				view.refreshGrid();
				if (ex instanceof TorvavelException) {
					String messageErreur = (String) refreshMsg().get(ex.getMessage());
					view.getMessages().setValue(messageErreur);
					view.getIconeInfo().setUrl("/resources/images/Exclamation24.png");
				}
			}
		}
		// Always runs after the loop, so the grid is rebuilt even when nothing was selected or
		// every deletion failed.
		refreshData();

	}

	public Model getModel() {
		return model;
	}

	/*
	 * ********************************************************************
	 * **********************************************************************
	 * *************************GETTERS&SETTERS*****************************
	 * **********************************************************************
	 * **********************************************************************
	 */

	public String getIdniv8() {
		return idniv8;
	}

	public void setIdniv8(String idniv8) {
		this.idniv8 = idniv8;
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
	 * Fetches the parent level-8 node on each call to show its label; empty when no parent is
	 * selected.
	 */
	public String getLibelleNiveaux8() {
		if (idniv8 != null) {
			Niveau8 n = serviceNiveaux.getNiveau8(idniv8);
			return n.getLibelle();
		}
		return "";
	}

	public IAbonnesService getServiceAbonnes() {
		return serviceAbonnes;
	}

	public void setServiceAbonnes(IAbonnesService serviceAbonnes) {
		this.serviceAbonnes = serviceAbonnes;
	}

}
