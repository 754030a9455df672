/*
 * Manages a grid of level-3 records under the level-2 record named by idniv2, handling add, in-row
 * edit and delete through the levels service and rebinding the grid afterwards. Rows are read from
 * Niveaux3Model on each getDataGrid call, and refreshData raises initGrid so the next read resets
 * the model once. Before touching data, the actions remove the "provenance" request parameter and
 * clear the view message. Failures go to ExceptionHandler; for a TorvavelException, its message
 * key selects the text shown with the Exclamation24 icon.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.Niveau2;
import com.torvavel.vtp.metier.stats.Niveau3;
import com.torvavel.vtp.metier.stats.service.IAbonnesService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.Niveaux3Model;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.util.SpringContextManager;
import com.torvavel.web.jsf.view.Niveaux3View;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;

public class Niveaux3Controller extends AbstractControllerGrid {

	private Niveaux3View		view;

	private Niveaux3Model		model;

	/**
	 * Id of the parent level-2 record; while it is null the grid is empty and getLibelleNiveaux2
	 * returns an empty text.
	 */
	private String				idniv2;

	/**
	 * Reset request consumed by the next getDataGrid call; refreshData and the setter raise it.
	 */
	private boolean				initGrid	= false;

	private INiveauxService		serviceNiveaux;

	private IAbonnesService		serviceAbonnes;

	private ISourceacqService	serviceSourceacq;

	public Niveaux3Controller() {
		super();
		view = new Niveaux3View();
		model = new Niveaux3Model();
	}

	/**
	 * Existing means the service returns a record whose apurger value equals 0; a null record or a
	 * non-zero apurger fails the check.
	 */
	private boolean isExistNiveau(String id) {
		Hierarchique h = serviceNiveaux.getHierarchique(id);
		if ((h != null) && h.getApurger().equals(0))
			return true;
		return false;
	}

	/**
	 * Only a terminal value of exactly 1 blocks adding children; null is treated as not terminal.
	 * It is reached only after isExistNiveau accepted the id.
	 */
	private boolean isNivSupTerminal(String idNiv) {
		Hierarchique h = serviceNiveaux.getHierarchique(idNiv);
		if ((h.getTerminal() != null) && (h.getTerminal() == 1))
			return true;
		return false;
	}

	/**
	 * Adds a level-3 row under idniv2 once the parent is known to exist and not be terminal. A
	 * reusable id from the service leads to a merge; otherwise a new id is drawn and the row is
	 * saved. The label is set to that id.
	 */
	@Override
	public void ajouter() {
		try {
			if (!isExistNiveau(idniv2))
				throw new TorvavelException("ERREUR_NIVEAUX_PARENT_INEXISTANT");
			if (isNivSupTerminal(idniv2))
				throw new TorvavelException("ERREUR_NIVEAUX_PARENT_TERMINAL");

			view.resetMessage();
			view.getMessages().setValue("");
			view.getIconeInfo().setUrl("/resources/images/User24.png");
			RequestAnalyser.removeParameterFromRequest("provenance");

			Niveau3 n = new Niveau3();
			n.setLibelle("");
			n.setApurger(0);
			n.setTerminal(0);
			Niveau2 n2 = serviceNiveaux.getNiveau2(idniv2);
			// nbniv is read from the level-1 record reached through the parent: 3 marks the new
			// level terminal, and any other value leaves it at 0.
			if (n2.getNiv1().getNbniv() == 3) {
				n.setTerminal(1);
			}
			n.setNiv2(n2);
			// The level-1 link and the source are both taken from the parent's own level-1 record,
			// so the three levels stay on one chain.
			n.setNiv1(n2.getNiv1());
			n.setSourceacq(n2.getNiv1().getSourceacq());
			boolean nouvelleId = false;
			String newCle = serviceNiveaux.getIdNiv3ExistantPourCreation(idniv2);
			if (newCle == null) {
				nouvelleId = true;
				newCle = serviceNiveaux.getIdNiv3NewPourCreation(idniv2);
			}
			n.setIdniv3(newCle);
			n.setLibelle("" + newCle);

			if (nouvelleId)
				serviceNiveaux.saveNiveau(n);
			else
				serviceNiveaux.mergeNiveau(n);
			// Inserted at the head of the model rows, then the grid is rebound and moved to page 0
			// so the first page holds the new row.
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
	 * An unset parent yields a fresh empty list. A raised initGrid resets the model before the
	 * rows for idniv2 are fetched, and the flag is cleared.
	 */
	@Override
	public List<Object> getDataGrid() {
		if (idniv2 == null)
			return new ArrayList<Object>();
		if (initGrid) {
			model.initDataGrid();
			initGrid = false;
		}
		return model.getDataGrid(serviceNiveaux, idniv2);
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
		RequestAnalyser.removeParameterFromRequest("provenance");
		// Submitted cell values are pushed into the row objects first; otherwise the Niveau3 read
		// below would still hold its old values.
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
		Niveau3 n = (Niveau3) GridView.getDataRow(item);
		try {
			// The subscriber service is looked up in Spring the first time it is needed if no
			// setter has set it.
			if (serviceAbonnes == null)
				serviceAbonnes = (IAbonnesService) SpringContextManager.getBean("abonnesService");
			// Unlike the level-2 handler, no id is shielded from editing here, and only the
			// subscriber rule applies: a non-terminal level with one or more subscribers under its
			// key is refused.
			if (n.getTerminal() != 1) {
				if (serviceAbonnes.getNombreAbonnesParNivTerminal(n.getCle()) > 0)
					throw new TorvavelException("ERREUR_NIVEAU_AVEC_ABONNES");
			}
			serviceNiveaux.saveNiveau(n);
			view.resetMessage();
		} catch (Throwable ex) {
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
			// The rejected edit triggers a model reset, rebind and grid refresh before the message
			// is set.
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
	 * Clears the model at once and leaves initGrid raised, so the following getDataGrid clears it
	 * again before reading.
	 */
	private void refreshData() {
		initGrid = true;
		model.initDataGrid();
		view.getGrid().dataBind();
	}

	/**
	 * Each selected row with a data object is passed to the service for deletion; no id is refused
	 * here. Errors are handled per row, so the loop continues and the last error's text stays on
	 * screen.
	 */
	@Override
	public void supprimer() {
		view.resetMessage();
		view.getMessages().setValue("");
		view.getIconeInfo().setUrl("/resources/images/User24.png");
		RequestAnalyser.removeParameterFromRequest("provenance");
		List<RowItem> selectedRows = view.getGrid().getSelectedRows();
		Iterator<RowItem> iterator = selectedRows.iterator();
		while (iterator.hasNext()) {
			RowItem r = iterator.next();
			Niveau3 n = (Niveau3) GridView.getDataRow(r);
			if (n != null) {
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
		}
		// Always runs after the loop, leaving the next read to start from reset model rows.
		refreshData();
	}

	@Override
	public Model getModel() {
		return model;
	}

	public String getIdniv2() {
		return idniv2;
	}

	public void setIdniv2(String idniv2) {
		this.idniv2 = idniv2;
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
	 * Returns the parent level-2 label for the page heading, or an empty text while idniv2 is
	 * null.
	 */
	public String getLibelleNiveaux2() {
		if (idniv2 != null) {
			Niveau2 n = serviceNiveaux.getNiveau2(idniv2);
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
