/*
 * Backs a JSF grid page that lists, adds, edits and deletes level-8 nodes under the one level-7
 * parent named by idniv7. Niveaux8Model caches the rows loaded through INiveauxService for that
 * parent, and Niveaux8View holds the grid, the message text and the info icon. Each action first
 * clears the message and shows the user icon. On failure it passes the error to ExceptionHandler
 * and, for a TorvavelException, shows the text mapped to its key. After an edit error or a
 * deletion, refreshData rebuilds the cache and raises initGrid, so the next getDataGrid call
 * reinitializes the model once more.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.Niveau7;
import com.torvavel.vtp.metier.stats.Niveau8;
import com.torvavel.vtp.metier.stats.service.IAbonnesService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.Niveaux8Model;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.util.SpringContextManager;
import com.torvavel.web.jsf.view.Niveaux8View;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;

public class Niveaux8Controller extends AbstractControllerGrid {

	private Niveaux8View view;

	private Niveaux8Model model;

	/**
	 * Key of the parent level-7 node; while it is null the grid is empty and the parent label is
	 * blank.
	 */
	private String idniv7;

	/**
	 * One-shot flag: when true, the next getDataGrid call reinitializes the model and sets it back
	 * to false.
	 */
	private boolean initGrid = false;

	private INiveauxService serviceNiveaux;
	private IAbonnesService serviceAbonnes;

	private ISourceacqService serviceSourceacq;

	public Niveaux8Controller() {

		view = new Niveaux8View();
		model = new Niveaux8Model();
	}

	/**
	 * True only when a record is found for id and its apurger value equals 0; a missing record or
	 * any other value counts as absent.
	 */
	private boolean isExistNiveau(String id) {
		Hierarchique h = serviceNiveaux.getHierarchique(id);
		if (h != null && h.getApurger().equals(0))
			return true;
		return false;
	}

	/**
	 * True when the record's terminal value is 1; a null terminal counts as not terminal. The
	 * record must exist, since it is read without a null test.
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
	 * Ajouter un Niveaux8
	 */
	public void ajouter() {

		try {
			// The existence check runs before the terminal check because isNivSupTerminal reads
			// the record without testing it for null.
			if (!isExistNiveau(idniv7))
				throw new TorvavelException("ERREUR_NIVEAUX_PARENT_INEXISTANT");
			if (isNivSupTerminal(idniv7))
				throw new TorvavelException("ERREUR_NIVEAUX_PARENT_TERMINAL");

			view.resetMessage();
			view.getMessages().setValue("");
			view.getIconeInfo().setUrl("/resources/images/User24.png");

			// Suppression du parametre "provenance" se trouvant dans Request
			RequestAnalyser.removeParameterFromRequest("provenance");
			// The new node copies every ancestor link from the level-7 parent and takes its
			// acquisition source from the level-1 ancestor.
			Niveau8 n = new Niveau8();
			n.setLibelle("");
			n.setApurger(0);
			Niveau7 n7 = serviceNiveaux.getNiveau7(idniv7);
			n.setNiv7(n7);
			n.setNiv6(n7.getNiv6());
			n.setNiv5(n7.getNiv5());
			n.setNiv4(n7.getNiv4());
			n.setNiv3(n7.getNiv3());
			n.setNiv2(n7.getNiv2());
			n.setNiv1(n7.getNiv1());
			n.setSourceacq(n7.getNiv1().getSourceacq());
			// Defaults to non-terminal; with a level-1 nbniv of 9 it stays 0, so
			// Niveaux9Controller accepts this node as a parent.
			n.setTerminal(0);
			// Le niveau 8 est terminal si la hierarchie compte 8 niveaux
			if (n7.getNiv1().getNbniv().intValue() == 8)
				n.setTerminal(1);

			// A reusable id offered for this parent is merged over its stored row; only when none
			// is offered is a fresh id requested and the node saved as new.
			boolean nouvelleId = false;
			String newCle = serviceNiveaux.getIdNiv8ExistantPourCreation(idniv7);
			if (newCle == null) {
				newCle = serviceNiveaux.getIdNiv8NewPourCreation(idniv7);
				nouvelleId = true;
			}
			n.setIdniv8(newCle);
			// The label starts as the id itself, so a new key K gives libelle K until it is edited
			// in the grid.
			n.setLibelle(newCle + "");

			if (nouvelleId)
				serviceNiveaux.saveNiveau(n);
			else
				serviceNiveaux.mergeNiveau(n);

			// Ajout de Niveaux8 devant la grille
			getDataGrid().add(0, n);
			// Rebinding and jumping to page 0 brings the inserted row, placed at index 0, into
			// view.
			view.getGrid().dataBind();
			view.getGrid().firePageChangeEvent(0);
		} catch (Throwable t) {
			ExceptionHandler.gestionExceptionGrid(t, view, refreshMsg());

			// A TorvavelException message is a key into the refreshMsg map, such as
			// "ERREUR_NIVEAUX_PARENT_TERMINAL", which is turned into the displayed text.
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
		// With no parent selected, a fresh empty list is returned and the model is not touched.
		if (idniv7 == null) {
			return new ArrayList<Object>();
		}
		// A pending refresh also clears the message and sets the exclamation icon before the rows
		// are reloaded.
		if (initGrid) {
			model.initDataGrid();
			initGrid = false;
			view.resetMessage();
			view.getMessages().setValue("");
			view.getIconeInfo().setUrl("/resources/images/Exclamation24.png");
		}
		return model.getDataGrid(serviceNiveaux, idniv7);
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
		// Applies the submitted cell values to the bound row objects before the edited row is read
		// back.
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
		Niveau8 n = (Niveau8) GridView.getDataRow(item);
		try {
			// When no service was injected, it is fetched from the Spring context on first use and
			// kept for later calls.
			if (serviceAbonnes == null)
				serviceAbonnes = (IAbonnesService) SpringContextManager.getBean("abonnesService");

			// A row that is not terminal cannot be saved while subscribers are counted under its
			// key; for example, terminal 0 with 3 subscribers raises ERREUR_NIVEAU_AVEC_ABONNES.
			if (n.getTerminal() != 1 && serviceAbonnes.getNombreAbonnesParNivTerminal(n.getCle()) > 0)
				throw new TorvavelException("ERREUR_NIVEAU_AVEC_ABONNES");
			serviceNiveaux.saveNiveau(n);
			view.resetMessage();
		} catch (Throwable ex) {
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
			// On failure the cached rows are rebuilt, so the grid is reloaded through the service
			// after the rejected change.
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
		// Setting the flag before initDataGrid makes the next getDataGrid call reinitialize once
		// more.
		initGrid = true;
		model.initDataGrid();
		view.getGrid().dataBind();
	}

	/*
	 * Supprimer les lignes selectionnees de Niveaux8.
	 */
	public void supprimer() {
		view.resetMessage();
		view.getMessages().setValue("");
		view.getIconeInfo().setUrl("/resources/images/User24.png");
		// Each selected row is deleted on its own, so one failure is reported and the loop still
		// goes on to the remaining rows.
		List<RowItem> selectedRows = view.getGrid().getSelectedRows();
		Iterator<RowItem> iterator = selectedRows.iterator();
		while (iterator.hasNext()) {
			RowItem r = iterator.next();
			Niveau8 n = (Niveau8) GridView.getDataRow(r);
			// Rows with no bound data object are skipped.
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
		// Runs whatever the outcome, so the grid is rebuilt after every attempt, even with no rows
		// selected.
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

	public String getIdniv7() {
		return idniv7;
	}

	public void setIdniv7(String idniv7) {
		this.idniv7 = idniv7;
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
	 * Reads the parent's label through the service on each call; returns an empty string while no
	 * parent is selected.
	 */
	public String getLibelleNiveaux7() {
		if (idniv7 != null) {
			Niveau7 n = serviceNiveaux.getNiveau7(idniv7);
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
