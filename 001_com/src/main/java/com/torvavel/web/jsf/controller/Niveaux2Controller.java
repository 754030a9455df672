/*
 * Drives a grid page listing the level-2 children of the one level-1 record named by idniv1, and
 * turns add, in-row edit and delete actions into calls on the levels service before rebinding the
 * grid. Rows come from Niveaux2Model on every getDataGrid call. The initGrid flag, raised by
 * refreshData and cleared by getDataGrid, makes the model reset its rows once before the next
 * read. Failures go to ExceptionHandler, and for a TorvavelException its message key picks the
 * text shown with the Exclamation24 icon. The subscriber service is fetched from the Spring
 * context by the edit handler when no setter has supplied it.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.Niveau1;
import com.torvavel.vtp.metier.stats.Niveau2;
import com.torvavel.vtp.metier.stats.service.IAbonnesService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.Niveaux2Model;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.SpringContextManager;
import com.torvavel.web.jsf.view.Niveaux2View;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;

public class Niveaux2Controller extends AbstractControllerGrid {

	/**
	 * Id of a level-2 record that supprimer refuses to delete, raising ERREUR_SUPPRESSION_NIVXXX
	 * instead.
	 */
	private final static String	ID_NIV_XXX	= "001001";

	private Niveaux2View		view;

	private Niveaux2Model		model;

	/**
	 * Id of the parent level-1 record whose children fill the grid; while it is null, getDataGrid
	 * returns an empty list and getLibelleNiveaux1 an empty text.
	 */
	private String				idniv1;

	/**
	 * One-shot request to reset the model rows: set by refreshData or the setter, then consumed
	 * and cleared by the next getDataGrid call.
	 */
	private boolean				initGrid	= false;

	private INiveauxService		serviceNiveaux;

	private IAbonnesService		serviceAbonnes;

	private ISourceacqService	serviceSourceacq;

	public Niveaux2Controller() {
		super();
		view = new Niveaux2View();
		model = new Niveaux2Model();
	}

	/**
	 * A level counts as existing only if the service finds a record for the id and its apurger
	 * value equals 0; a missing record or any other apurger value counts as absent.
	 */
	private boolean isExistNiveau(String id) {
		Hierarchique h = serviceNiveaux.getHierarchique(id);
		if ((h != null) && h.getApurger().equals(0))
			return true;
		return false;
	}

	/**
	 * True only when terminal is exactly 1, and a null terminal counts as not terminal. In ajouter
	 * it runs only after isExistNiveau has accepted the same id.
	 */
	private boolean isNivSupTerminal(String idNiv) {
		Hierarchique h = serviceNiveaux.getHierarchique(idNiv);
		if ((h.getTerminal() != null) && (h.getTerminal() == 1))
			return true;
		return false;
	}

	/**
	 * Creates a child under idniv1 after checking that the parent exists and is not terminal. A
	 * parent with nbniv 2 makes the child terminal (1); any other nbniv leaves it at 0. An id the
	 * service reports as reusable is merged, and only when none comes back is a fresh id drawn and
	 * the row saved as new. The label starts as the id itself.
	 */
	@Override
	public void ajouter() {
		try {
			if (!isExistNiveau(idniv1))
				throw new TorvavelException("ERREUR_NIVEAUX_PARENT_INEXISTANT");
			if (isNivSupTerminal(idniv1))
				throw new TorvavelException("ERREUR_NIVEAUX_PARENT_TERMINAL");

			view.resetMessage();
			view.getMessages().setValue("");
			view.getIconeInfo().setUrl("/resources/images/User24.png");

			Niveau2 n = new Niveau2();
			n.setLibelle("");
			n.setApurger(0);
			n.setTerminal(0);
			Niveau1 n1 = serviceNiveaux.getNiveau1(idniv1);
			if (n1.getNbniv() == 2) {
				n.setTerminal(1);
			}
			n.setNiv1(n1);
			n.setSourceacq(n1.getSourceacq());
			boolean nouvelleId = false;
			String newCle = serviceNiveaux.getIdNiv2ExistantPourCreation(idniv1);
			if (newCle == null) {
				nouvelleId = true;
				newCle = serviceNiveaux.getIdNiv2NewPourCreation(idniv1);
			}
			n.setIdniv2(newCle);
			n.setLibelle("" + newCle);

			if (nouvelleId)
				serviceNiveaux.saveNiveau(n);
			else
				serviceNiveaux.mergeNiveau(n);
			// The new row goes to index 0 of the list getDataGrid returns, and the grid is then
			// rebound and sent to page 0, where that index sits.
			getDataGrid().add(0, n);

			// recharger le grid
			view.getGrid().dataBind();
			view.getGrid().firePageChangeEvent(0);
		} catch (Throwable t) {
			ExceptionHandler.gestionExceptionGrid(t, view, refreshMsg());
			// Only a TorvavelException message is a key into the refreshMsg() text map. Other
			// throwables get only the generic handler.
			if (t instanceof TorvavelException) {
				String messageErreur = (String) refreshMsg().get(t.getMessage());
				view.getMessages().setValue(messageErreur);
				view.getIconeInfo().setUrl("/resources/images/Exclamation24.png");
			}
		}
	}

	/**
	 * Returns a new empty list while no parent is set. Otherwise it resets the model first if
	 * initGrid was raised, then lets the model supply the rows for idniv1.
	 */
	@Override
	public List<Object> getDataGrid() {
		if (idniv1 == null)
			return new ArrayList<Object>();
		if (initGrid) {
			model.initDataGrid();
			initGrid = false;
		}
		return model.getDataGrid(serviceNiveaux, idniv1);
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
		// processUpdates applies the submitted cell values before the row object is read, so the
		// Niveau2 taken at e.getRow() carries the edit that gets saved.
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
		Niveau2 n = (Niveau2) GridView.getDataRow(item);
		try {
			if (serviceAbonnes == null)
				serviceAbonnes = (IAbonnesService) SpringContextManager.getBean("abonnesService");
			// Rows whose parent level-1 id equals the ID_NIV_XXX constant of Niveaux1Controller
			// cannot be edited.
			if (Niveaux1Controller.ID_NIV_XXX.equals(n.getNiv1().getIdniv1()))
				throw new TorvavelException("ERREUR_MODIFICATION_NIVXXX");
			// A non-terminal level is refused while the service counts any subscriber under its
			// key; a count of 3, for example, raises ERREUR_NIVEAU_AVEC_ABONNES and nothing is
			// saved.
			if (n.getTerminal() != 1) {
				if (serviceAbonnes.getNombreAbonnesParNivTerminal(n.getCle()) > 0)
					throw new TorvavelException("ERREUR_NIVEAU_AVEC_ABONNES");
			}
			serviceNiveaux.saveNiveau(n);
			view.resetMessage();
		} catch (Throwable ex) {
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
			// On failure the model rows are reset and the grid is rebound and refreshed before the
			// error text replaces the message.
			refreshData();
			view.refreshGrid();
			if (ex instanceof TorvavelException) {
				String messageErreur = (String) refreshMsg().get(ex.getMessage());
				view.getMessages().setValue(messageErreur);
				view.getIconeInfo().setUrl("/resources/images/Exclamation24.png");
			}
		}
	}

	/**
	 * Resets the model now and also raises initGrid, so the next getDataGrid resets it once more
	 * before reading.
	 */
	private void refreshData() {
		initGrid = true;
		model.initDataGrid();
		view.getGrid().dataBind();
	}

	/**
	 * Deletes each selected row through the service and skips rows without a data object. A
	 * failure on one row is reported without stopping the loop, so later rows are still tried, and
	 * the message left shows the last failure.
	 */
	@Override
	public void supprimer() {
		view.resetMessage();
		view.getMessages().setValue("");
		view.getIconeInfo().setUrl("/resources/images/User24.png");
		List<RowItem> selectedRows = view.getGrid().getSelectedRows();
		Iterator<RowItem> iterator = selectedRows.iterator();
		while (iterator.hasNext()) {
			RowItem r = iterator.next();
			Niveau2 n = (Niveau2) GridView.getDataRow(r);
			if (n != null) {
				try {
					if (ID_NIV_XXX.equals(n.getIdniv2()))
						throw new TorvavelException("ERREUR_SUPPRESSION_NIVXXX");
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
		}
		// Runs whether or not any deletion failed, so the next getDataGrid starts from reset model
		// rows.
		refreshData();
	}

	@Override
	public Model getModel() {
		return model;
	}

	public String getIdniv1() {
		return idniv1;
	}

	public void setIdniv1(String idniv1) {
		this.idniv1 = idniv1;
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

	public boolean isInitGrid() {
		return initGrid;
	}

	public void setInitGrid(boolean initGrid) {
		this.initGrid = initGrid;
	}

	/**
	 * Label of the parent level-1 record for the page, or an empty text while no parent is set.
	 */
	public String getLibelleNiveaux1() {
		if (idniv1 != null) {
			Niveau1 n = serviceNiveaux.getNiveau1(idniv1);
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
