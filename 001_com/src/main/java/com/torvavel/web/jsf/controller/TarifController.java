/*
 * Drives an editable grid of tariffs, filtered by the operator chosen in a combo and by the view's
 * zone and label fields. The grid reads its rows through getDataGrid, which asks the model for the
 * filtered list and resets the model's data first when the request comes from the menu. ajouter
 * puts an unsaved default tariff at the top of that list. A tariff is written through the tariff
 * service when the grid fires a row change event, and supprimer deletes the selected rows. After a
 * failed save or delete, the error goes to the view's messages and the model data is reset and
 * rebound to the grid.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Parplage;
import com.torvavel.vtp.metier.Tarif;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.service.IParplageService;
import com.torvavel.vtp.metier.service.ITarifService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.TarifModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.TarifView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class TarifController extends AbstractControllerGrid {

	private TarifModel model;
	private TarifView view;
	private ITarifService serviceTarif;
	private IOperateursService serviceOperateur;
	private IParplageService serviceParplage;

	public TarifController() {
		view = new TarifView();
		model = new TarifModel();
	}

	@Override
	public void ajouter() {
		view.resetMessage();
		Tarif t = getTarifPardefaut();
		String zonet = (String) view.getZonet().getValue();
    	String libelle = (String) view.getLibelle().getValue();
		// The new row goes into the list the grid is bound to, at index 0, and is not saved here;
		// only rowValueChangeListener writes it through the service.
		model.getDataGrid(serviceTarif, view.getValueOfComboOperateur(), zonet, libelle).add(0, t);
		view.getGrid().dataBind();
		// Moves to the first page so that the row just inserted at index 0 is visible.
		view.getGrid().firePageChangeEvent(0);
	}

	public void rechercher(ValueChangeEvent event) {
		// Resets the model's rows so that the model builds them again on its next read, then
		// rebinds the grid.
		model.initDataGrid();
		view.getGrid().dataBind();
	}

	/**
	 * Builds an unsaved tariff for the operator chosen in the combo, with the first range from the
	 * range combo and every numeric field set to zero.
	 */
	private Tarif getTarifPardefaut() {
		Tarif t = new Tarif();
		Integer idOperateur = view.getValueOfComboOperateur();
		Listeop op = serviceOperateur.getOperateurParId(idOperateur);
		t.setOperateur(op);
		DataComboGrid plageItems = model.getPlageItems(serviceParplage);
		// The range is chosen by its label: the combo's first label, with the id mapped to that
		// label, so the new row starts with a range that exists.
		String libellePalge = plageItems.getFirstValue();
		Parplage p = new Parplage();
		p.setLibelle(libellePalge);
		p.setPlage((Integer) plageItems.getIdOfSelectedValue(libellePalge));
		t.setPlage(p);
		t.setCredit(0);
		t.setCreditprix(0.0);
		t.setTarifn(0.0);
		t.setTarifr(0.0);
		t.setForfait(0.0);
		t.setPalier(0);
		t.setModet(0);
		t.setRemisen(0);
		t.setRemiser(0);
		return t;
	}

	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {
		view.resetMessage();
		System.out.println("VTP : ******* A RowValueChangeEvent has been fired");
		// Copies the submitted cell values into the row objects before the row is read, so t holds
		// what the user typed.
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
		Tarif t = (Tarif) GridView.getDataRow(item);
		// The grid edits only the range label; the matching id is looked up from the combo data
		// here and copied onto the tariff once the zone check passes.
		Integer idPlage = (Integer) model.getPlageItems(serviceParplage).getIdOfSelectedValue(t.getPlage().getLibelle());
		Integer idOperateur = view.getValueOfComboOperateur();

		try {
			// The checks run in order, and the first one that fails throws a TorvavelException
			// whose key selects the message, so nothing is saved unless all of them pass. A row
			// with no operator gets a new Listeop holding only the combo id.
			if (idOperateur == null) {
				throw new TorvavelException("ERREUR_SAISIR_OPERATEUR");
			} else if (t.getOperateur() == null) {
				Listeop op = new Listeop();
				op.setOperateur(idOperateur);
				t.setOperateur(op);
			}
			if (t.getZonet() == null) {
				throw new TorvavelException("ERREUR_ZONET_OBLIGATOIRE");
			} else {
				t.getPlage().setPlage(idPlage);
			}
			// Example: credit 0 with creditprix 2.5 is rejected, while credit 0 with creditprix
			// 0.0, or credit 3 with any price, passes.
			if ((t.getCredit() == 0) && (t.getCreditprix() > 0.)) {
				throw new TorvavelException("ERREUR_CREDIT_CREDITPRIX_INCOHERENT");
			}
			// Looks for a stored tariff with the same operator and zone; the save is refused when
			// that tariff has a different tariff type, and allowed when the type matches.
			Tarif tctrl = serviceTarif.getTarifParOperateurZonet(idOperateur, t.getZonet());
			if ((tctrl != null) && (!tctrl.getTypetarif().equals(t.getTypetarif()))) {
				throw new TorvavelException("ERREUR_ZONET_OBLIGATOIRE_UNIQUE");
			}
			serviceTarif.saveTarif(t);
			view.resetMessage();
		} catch (Throwable ex) {
			// Throwable is caught, so errors as well as exceptions end up in the grid messages
			// before the model data is reset and the grid is rebound and refreshed.
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
			refreshData();
			view.refreshGrid();
		}
	}

	public void refreshData() {
		model.initDataGrid();
		view.getGrid().dataBind();
	}

	@Override
	public void supprimer() {
		view.resetMessage();
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		List<RowItem> selectedRows = view.getGrid().getSelectedRows();
		Iterator<RowItem> iterator = selectedRows.iterator();

		// Each selected row is deleted in its own try block, so a failure is reported and the loop
		// moves on; some rows can be deleted while others remain.
		while (iterator.hasNext()) {
			RowItem r = iterator.next();
			Tarif t = (Tarif) GridView.getDataRow(r);
			try {
				serviceTarif.supprimerTarif(t);
			} catch (Throwable ex) {
				ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
				refreshData();
				view.refreshGrid();
			}
		}
		// Reloads once after the loop so that the removed rows leave the grid.
		refreshData();
	}

	@Override
	public List getDataGrid() {
		// A request from the menu resets the model's rows so the page opens with fresh data; other
		// requests ask the model without a reset.
		if (RequestAnalyser.isProvenanceMenu()) {
			model.initDataGrid();
		}
		String zonet = (String) view.getZonet().getValue();
		String libelle = (String) view.getLibelle().getValue();
		return model.getDataGrid(serviceTarif, view.getValueOfComboOperateur(), zonet, libelle);
	}

	public List getTreeTest() {
		// Uses the same menu reset rule as getDataGrid, but the rows are filtered only by the
		// operator.
		if (RequestAnalyser.isProvenanceMenu()) {
			model.initDataGrid();
		}
		return model.getTreetest(serviceTarif, view.getValueOfComboOperateur());
	}

	@Override
	public Model getModel() {
		return model;
	}

	@Override
	public AbstractViewGrid getView() {
		return view;
	}

	public ITarifService getServiceTarif() {
		return serviceTarif;
	}

	public void setServiceTarif(ITarifService serviceTarif) {
		this.serviceTarif = serviceTarif;
	}

	public IOperateursService getServiceOperateur() {
		return serviceOperateur;
	}

	public void setServiceOperateur(IOperateursService serviceOperateur) {
		this.serviceOperateur = serviceOperateur;
	}

	public List<SelectItem> getOperateursItems() {
		return model.getOperateursItems(serviceOperateur);
	}

	public void onChangeOperateur(ValueChangeEvent v) {
		view.resetMessage();
		Integer idOperateur = view.getValueOfComboOperateur();
		String zonet = (String) view.getZonet().getValue();
		String libelle = (String) view.getLibelle().getValue();
		// Reloads the rows for the newly chosen operator while keeping the current zone and label
		// filters.
		model.refreshDataGrid(serviceTarif, idOperateur, zonet, libelle);
		view.getGrid().dataBind();
	}

	public List<SelectItem> getSecondes() {
		return ListSelectItemsUtil.secondes;
	}

	public List<SelectItem> getSecondes60() {
		return ListSelectItemsUtil.secondes0a60;
	}

	public List<SelectItem> getPourcentages() {
		return ListSelectItemsUtil.pourcentages;
	}

	public IParplageService getServiceParplage() {
		return serviceParplage;
	}

	public void setServiceParplage(IParplageService serviceParplage) {
		this.serviceParplage = serviceParplage;
	}

	public DataComboGrid getPlageItems() {
		return model.getPlageItems(serviceParplage);
	}

	public void initGrid() {
		model.initDataGrid();
		refreshData();
	}
}
