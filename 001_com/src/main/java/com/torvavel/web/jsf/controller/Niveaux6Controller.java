/*
 * Manages a JSF grid of level-6 records that belong to the level-5 parent whose key is held in
 * idniv5. ajouter checks the parent, builds a Niveau6 that copies its ancestor chain from the
 * parent, saves or merges it, and puts it at the top of the grid. rowValueChangeListener saves an
 * edited row, and supprimer deletes the selected rows. After a failure, refreshData sets initGrid,
 * so the next getDataGrid call re-initialises the model before it fetches rows. A
 * TorvavelException carries a key that refreshMsg() turns into the message shown with the
 * exclamation icon.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.Niveau5;
import com.torvavel.vtp.metier.stats.Niveau6;
import com.torvavel.vtp.metier.stats.service.IAbonnesService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.Niveaux6Model;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.SpringContextManager;
import com.torvavel.web.jsf.view.Niveaux6View;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;

public class Niveaux6Controller extends AbstractControllerGrid {

	// Modele et Vue de la page jsf
	private Niveaux6Model model;
	private Niveaux6View view;

	// Cle du niveau 5 parent

	private String idniv5;

	/**
	 * When true, the next getDataGrid call runs model.initDataGrid before it fetches rows and then
	 * clears the flag. refreshData and setInitGrid set it.
	 */
	private boolean initGrid = false;

	// service Metier
	private INiveauxService serviceNiveaux;

	private IAbonnesService serviceAbonnes;

	private ISourceacqService serviceSourceacq;

	public Niveaux6Controller() {
		model = new Niveaux6Model();
		view = new Niveaux6View();
	}

	/************************************************************************************
	 * Check Parent
	 *************************************************************************************/
	private boolean isExistNiveau(String id) {
		// Gives true only when a record is found and its apurger equals 0. A null lookup or any
		// other apurger gives false.
		Hierarchique h = serviceNiveaux.getHierarchique(id);

		if (h != null && h.getApurger().equals(0))
			return true;

		return false;
	}

	private boolean isNivSupTerminal(String idNiv) {
		// h is not null-checked here. ajouter calls this only after isExistNiveau has passed for
		// the same id.
		Hierarchique h = serviceNiveaux.getHierarchique(idNiv);

		if (h.getTerminal() != null && h.getTerminal() == 1)
			return true;

		return false;
	}

	@Override
	public void ajouter() {

		try {
			// The parent must exist and must not be terminal. Either failure throws a message key
			// that the catch below turns into a displayed message.
			if (!isExistNiveau(idniv5))
				throw new TorvavelException("ERREUR_NIVEAUX_PARENT_INEXISTANT");

			if (isNivSupTerminal(idniv5))
				throw new TorvavelException("ERREUR_NIVEAUX_PARENT_TERMINAL");

			view.resetMessage();

			view.getMessages().setValue("");
			view.getIconeInfo().setUrl("/resources/images/User24.png");

			Niveau6 n = new Niveau6();

			n.setLibelle("");
			n.setApurger(0);

			Niveau5 n5 = serviceNiveaux.getNiveau5(idniv5);
			n.setNiv5(n5);
			n.setNiv4(n5.getNiv4());
			n.setNiv3(n5.getNiv3());
			n.setNiv2(n5.getNiv2());
			n.setNiv1(n5.getNiv1());

			// Terminal is 1 only when the root level declares exactly 6 levels. For example, nbniv
			// 6 gives terminal 1, while nbniv 7 leaves it at 0.
			n.setSourceacq(n5.getNiv1().getSourceacq());
			n.setTerminal(0);

			if (n5.getNiv1().getNbniv() == 6)
				// nb niveaux=6
				n.setTerminal(1);

			// If the service returns a reusable key, the record is merged. If it returns null, a
			// new key is requested and the record is saved instead.
			boolean nouvelleId = false;
			String newCle = serviceNiveaux.getIdNiv6ExistantPourCreation(idniv5);
			if (newCle == null) {
				nouvelleId = true;
				newCle = serviceNiveaux.getIdNiv6NewPourCreation(idniv5);
			}
			n.setIdniv6(newCle);

			// The label starts as the key text, so a new row is never shown blank.
			n.setLibelle("" + newCle);

			if (nouvelleId)
				serviceNiveaux.saveNiveau(n);
			else
				serviceNiveaux.mergeNiveau(n);

			// Inserting at index 0 and then firing a change to page 0 makes the new row visible
			// first.
			getDataGrid().add(0, n);

			view.getGrid().dataBind();
			view.getGrid().firePageChangeEvent(0);

		} catch (Throwable t) {
			ExceptionHandler.gestionExceptionGrid(t, view, refreshMsg());
			// The message of a TorvavelException is a key that is looked up in refreshMsg(). Other
			// errors go only through the handler.
			if (t instanceof TorvavelException) {
				String messageErreur = refreshMsg().get(t.getMessage());
				view.getMessages().setValue(messageErreur);
				view.getIconeInfo().setUrl("/resources/images/Exclamation24.png");
			}
		}
	}

	/**
	 * Without a parent key, a new empty list is returned and the model is not touched.
	 */
	public List<Object> getDataGrid() {
		if (idniv5 == null)
			return new ArrayList<Object>();

		if (initGrid) {
			model.initDataGrid();
			initGrid = false;
		}

		return model.getDataGrid(serviceNiveaux, idniv5);
	}

	@Override
	public AbstractViewGrid getView() {
		return view;
	}

	public void rowValueChangeListener(RowValueChangeEvent e) {
		System.out.println("VTP : ******* A RowValueChangeEvent has been fired");

		view.getMessages().setValue("");
		view.getIconeInfo().setUrl("/resources/images/User24.png");

		// Copies the submitted cell values into the row objects, so that n below holds the edited
		// values and not the old ones.
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());

		RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
		Niveau6 n = (Niveau6) com.lorvotor.faces.grid.component.GridView.getDataRow(item);

		try {
			// Looked up from the Spring context only when it has not been injected.
			if (serviceAbonnes == null)
				serviceAbonnes = (IAbonnesService) SpringContextManager.getBean("abonnesService");

			// A row not marked terminal (null or other than 1) cannot be saved while its key has
			// subscribers. For example, terminal 0 with 3 subscribers raises the error key.
			if ((n.getTerminal() == null || n.getTerminal() != 1) && serviceAbonnes.getNombreAbonnesParNivTerminal(n.getCle()) > 0)
				throw new TorvavelException("ERREUR_NIVEAU_AVEC_ABONNES");

			serviceNiveaux.saveNiveau(n);

			view.resetMessage();

		} catch (Throwable ex) {
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());

			// After a failed save, the model data is reset and the grid is rebound and refreshed.
			refreshData();
			view.refreshGrid();

			if (ex instanceof TorvavelException) {
				String messageErreur = refreshMsg().get(ex.getMessage());
				view.getMessages().setValue(messageErreur);
				view.getIconeInfo().setUrl("/resources/images/Exclamation24.png");
			}
		}

	}

	private void refreshData() {
		initGrid = true;
		model.initDataGrid();
		view.getGrid().dataBind();
	}

	/**
	 * Each selected row is deleted on its own. A failure shows its message, and the loop then goes
	 * on with the remaining rows. Rows without data are skipped, and the grid is refreshed once at
	 * the end.
	 */
	public void supprimer() {
		view.resetMessage();

		view.getMessages().setValue("");
		view.getIconeInfo().setUrl("/resources/images/User24.png");

		List<RowItem> selectedRows = view.getGrid().getSelectedRows();
		Iterator<RowItem> iterator = selectedRows.iterator();
		while (iterator.hasNext()) {
			RowItem r = iterator.next();
			Niveau6 n = (Niveau6) com.lorvotor.faces.grid.component.GridView.getDataRow(r);
			if (n == null)
				continue;

			try {
				serviceNiveaux.supprimerHierarchique(n);
			} catch (Throwable ex) {
				ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
				refreshData();
				view.refreshGrid();

				if (ex instanceof TorvavelException) {
					String messageErreur = refreshMsg().get(ex.getMessage());
					view.getMessages().setValue(messageErreur);
					view.getIconeInfo().setUrl("/resources/images/Exclamation24.png");
				}
			}
		}

		refreshData();

	}

	public Model getModel() {
		return model;
	}

	public String getIdniv5() {
		return idniv5;
	}

	public void setIdniv5(String idniv5) {
		this.idniv5 = idniv5;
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
	 * Returns the parent's label, or an empty string when no parent key is set.
	 */
	public String getLibelleNiveaux5() {

		if (idniv5 != null) {
			Niveau5 n = serviceNiveaux.getNiveau5(idniv5);
			return n.getLibelle();

		} else {
			return "";
		}
	}

	public IAbonnesService getServiceAbonnes() {
		return serviceAbonnes;
	}

	public void setServiceAbonnes(IAbonnesService serviceAbonnes) {
		this.serviceAbonnes = serviceAbonnes;
	}

}
