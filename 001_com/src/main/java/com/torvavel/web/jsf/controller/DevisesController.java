/*
 * Edit grid for currency records. getDataGrid fills the grid from the model and reloads it when
 * the request comes from the menu. ajouter puts a placeholder row at the top for the user to fill
 * in. rowValueChangeListener checks each edited row's label and symbol, then updates or creates
 * the record through the currency service. supprimer deletes the selected rows and reloads the
 * grid. Every failure is passed to ExceptionHandler, which shows it in this view's message area.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.Devises;
import com.torvavel.vtp.metier.room.service.IDevisesService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.DevisesModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.DevisesView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

public class DevisesController extends AbstractControllerGrid {

	private DevisesView view;

	private DevisesModel model;

	private IDevisesService devisesService;

	private JsfResourceBundle msg;

	public DevisesController() {

		view = new DevisesView();
		model = new DevisesModel();

		// The bundle comes from the inherited refreshMsg.
		msg = refreshMsg();
	}

	@Override
	public void ajouter() {

		view.resetMessage();

		try {
			Devises defaut = new Devises();
			defaut.setLibelle((String) msg.get("LABEL_ADEFINIR"));
			// The new row goes at index 0 of the list from getDataGrid; it has a label from
			// LABEL_ADEFINIR and no compteur, so saving it later takes the saveDevises path.
			List<Devises> devises = (List<Devises>) getDataGrid();
			devises.add(0, defaut);
			// Charger les données devant be Binder avant de faire directement la MAJ graphique
			view.getGrid().dataBind();
			// Page 0 is shown because the new row sits first.
			view.getGrid().firePageChangeEvent(0);
		} catch (Exception e) {
			ExceptionHandler.gestionExceptionGrid(e, view, msg);
		}

	}

	@Override
	public List getDataGrid() {
		// A request coming from the menu reinitialises the model before the data is read.
		if (RequestAnalyser.isProvenanceMenu()) {

			model.initData();
		}
		return model.getDataGrid(devisesService);
	}

	@Override
	public AbstractViewGrid getView() {
		return view;
	}

	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {

		try {

			view.resetMessage();
			// Updates are processed first so the row object holds the values just typed.
			view.getGrid().processUpdates(FacesContext.getCurrentInstance());

			RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
			Devises devises = (Devises) GridView.getDataRow(item);

			// A null or whitespace-only label, or then symbol, is rejected, with the message
			// naming that field.
			if (devises.getLibelle() == null || devises.getLibelle().trim().equals("")) {
				throw new TorvavelException("ERREUR_CHAMP_X_VIDE", new Object[] { (String) msg.get("LIBELLE") });
			} else if (devises.getSymbole() == null || devises.getSymbole().trim().equals("")) {
				throw new TorvavelException("ERREUR_CHAMP_X_VIDE", new Object[] { (String) msg.get("ID_ROO_Symbole") });
			} else {
				// A non-null compteur marks an existing record, which is merged; otherwise the
				// record is saved as new.
				if (devises.getCompteur() != null)
					devisesService.mergeDevises(devises);
				else
					devisesService.saveDevises(devises);
			}

			view.getGrid().dataBind();
			view.refreshGrid();

		} catch (Exception ex) {
			ExceptionHandler.gestionExceptionGrid(ex, view, msg);
		}
	}

	/**
	 * Accepts only text that Integer.parseInt reads: "12" passes, while "1.5", "" or null raise
	 * ERREUR_CHAMP_NUMERIQUE.
	 */
	private void controlerChamp(String val, String champ) throws TorvavelException {

		if (val == null || val.trim().equals("")) {
			throw new TorvavelException("ERREUR_CHAMP_NUMERIQUE", new Object[] { champ });
		}

		try {
			Integer.parseInt(val);
		} catch (NumberFormatException ex) {
			throw new TorvavelException("ERREUR_CHAMP_NUMERIQUE", new Object[] { champ });
		}

	}

	public void valider(ValueChangeEvent event) {

	}

	@Override
	public void supprimer() {

		try {
			view.resetMessage();

			List<RowItem> rs = view.getGrid().getSelectedRows();
			for (RowItem r : rs) {

				Devises devises = (Devises) GridView.getDataRow(r);

				// The first failing delete ends the loop, so the rows after it are not deleted.
				devisesService.deleteDevises(devises);
			}

		} catch (Throwable ex) {
			ExceptionHandler.gestionExceptionGrid(ex, view, msg);
		}

		// Runs whether or not a delete failed, so the grid shows the records that remain.
		model.initData();
		view.getGrid().dataBind();
	}

	/*************************** GETTERS AND SETTERS *****************/

	@Override
	public Model getModel() {
		return model;
	}

	public void setView(DevisesView view) {
		this.view = view;
	}

	public void setModel(DevisesModel model) {
		this.model = model;
	}

	public IDevisesService getDevisesService() {
		return devisesService;
	}

	public void setDevisesService(IDevisesService devisesService) {
		this.devisesService = devisesService;
	}

}
