/*
 * JSF controller for an editable grid of Famille records belonging to the establishment picked in
 * the view. Handlers read that establishment id from the view's etablissement component as a
 * string and parse it, with -1 meaning none is picked. The four radio handlers set one flag
 * (chambre, tv, wifi or tel) through the family service only when the other three are not 1. Add,
 * edit and delete also go through the service, and their exceptions are passed to ExceptionHandler
 * for display on the grid. The model caches the rows, so most writes call reinitData and then
 * dataBind to reload them.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.Famille;
import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.vtp.metier.room.service.IFamilleService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.FamilleModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.FamilleView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class FamilleController extends AbstractControllerGrid {

	private FamilleView view = new FamilleView();

	private FamilleModel model = new FamilleModel();

	private IFamilleService familleService;

	private IEtablissementService etablissementService;

	/**
	 * Takes the family id from the familleCompteur component and sets chambre only when tv, wifi
	 * and tel all differ from 1. For example, a family with wifi = 1 is left unchanged, but the
	 * grid is still reloaded.
	 */
	public void onChangeRadio(ValueChangeEvent event){
		String etVal = (String) view.getEtablissement().getValue();
		// A null or non-numeric value makes parseInt throw here, and nothing in this method
		// catches it.
		Integer etId = Integer.parseInt(etVal);

		// si etablissement n'est pas selectionne quitter
		if (etId == -1)
			return;

		String val = (String) view.getFamilleCompteur().getValue();

		int famId = Integer.parseInt(val);
		Famille fam = familleService.getFamilleParId(famId);
		if (fam.getTv() != 1 && fam.getWifi() !=1 && fam.getTel() != 1){
				familleService.setFamilleChambre(famId,etId);
		}
		
		model.reinitData();
		view.getGrid().dataBind();
	}
	
	/**
	 * Same pattern as onChangeRadio, for the tv flag; the blocking flags are chambre, wifi and
	 * tel.
	 */
	public void onChangeRadioTv(ValueChangeEvent event) {
		String etVal = (String) view.getEtablissement().getValue();
		Integer etId = Integer.parseInt(etVal);

		// si etablissement n'est pas selectionne quitter
		if (etId == -1)
			return;

		String val = (String) view.getFamilleCompteur().getValue();

		int famId = Integer.parseInt(val);
		Famille fam = familleService.getFamilleParId(famId);
		if (fam.getChambre() != 1 && fam.getWifi() != 1 && fam.getTel() != 1){
				familleService.setFamilleTv(famId,etId);
		}
		model.reinitData();
		view.getGrid().dataBind();
	}
	
	/**
	 * Same pattern, for the wifi flag; the blocking flags are chambre, tv and tel.
	 */
	public void onChangeRadioWifi(ValueChangeEvent event) {
		String etVal = (String) view.getEtablissement().getValue();
		Integer etId = Integer.parseInt(etVal);

		// si etablissement n'est pas selectionne quitter
		if (etId == -1)
			return;

		String val = (String) view.getFamilleCompteur().getValue();

		int famId = Integer.parseInt(val);
		Famille fam = familleService.getFamilleParId(famId);
		if (fam.getChambre() != 1 && fam.getTv() != 1 && fam.getTel() != 1){
				familleService.setFamilleWifi(famId,etId);
		}
		model.reinitData();
		view.getGrid().dataBind();
	}
	
	/**
	 * Same pattern, for the tel flag; the blocking flags are chambre, tv and wifi.
	 */
	public void onChangeRadioTel(ValueChangeEvent event) {
		String etVal = (String) view.getEtablissement().getValue();
		Integer etId = Integer.parseInt(etVal);

		// si etablissement n'est pas selectionne quitter
		if (etId == -1)
			return;

		String val = (String) view.getFamilleCompteur().getValue();

		int famId = Integer.parseInt(val);
		Famille fam = familleService.getFamilleParId(famId);
		if (fam.getChambre() != 1 && fam.getTv() != 1 && fam.getWifi() != 1){
				familleService.setFamilleTel(famId,etId);
		}
		model.reinitData();
		view.getGrid().dataBind();
	}

	/**
	 * Combo data listing the families of the selected establishment, with labels taken from the
	 * refreshMsg bundle.
	 */
	public DataComboGrid getFamilles() {
		String etVal = (String) view.getEtablissement().getValue();
		Integer etId = Integer.parseInt(etVal);
		return ListSelectItemsUtil.getFamilles(familleService,
				refreshMsg(), etId);
	}

	/**
	 * The establishment choices are limited by the login of the current request's user.
	 */
	public List<SelectItem> getEtablissementItems() {
		return ListSelectItemsUtil.getEtablissementItems(etablissementService,
				RequestAnalyser.getUserLogin(), refreshMsg());
	}

	/**
	 * Clearing the cache makes the next getDataGrid call load rows for the newly selected id.
	 */
	public void onChangeEtablissement(ValueChangeEvent event) {
		model.reinitData();
		view.getGrid().dataBind();
	}

	public DataComboGrid getFequences() {
		return ListSelectItemsUtil.getCoutsFixesFequences(refreshMsg());
	}

	public List<SelectItem> getTva() {
		return ListSelectItemsUtil.getTVA();
	}

	public List<SelectItem> getRemises() {
		return ListSelectItemsUtil.pourcentages;
	}

	/**
	 * Rebinds and refreshes without clearing the cache, so it shows the rows already held by the
	 * model.
	 */
	public void valider(ValueChangeEvent event) {
		view.getGrid().dataBind();
		view.refreshGrid();
	}

	@Override
	public void ajouter() {
		view.resetMessage();
		try {
			String etVal = (String) view.getEtablissement().getValue();
			Integer etId = Integer.parseInt(etVal);

			// si etablissement n'est pas selectionne quitter
			if (etId == -1)
				return;

			// The new family is saved at once with the placeholder label, then put at index 0 of
			// the cached list so it appears first without a reload.
			final Famille famille = new Famille();
			famille.setLibelle((String) refreshMsg().get("LABEL_ADEFINIR"));
			famille.setIdetablissement(etId);
			familleService.saveFamille(famille);
			getDataGrid().add(0,famille);
			view.getGrid().dataBind();
			view.refreshGrid();
		} catch (Exception ex) {
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
		}
	}

	@Override
	public List getDataGrid() {
		// Arriving from the menu clears the cache, so rows from an earlier visit are not shown.
		if (RequestAnalyser.isProvenanceMenu())
			model.reinitData();
		
		String etVal = (String) view.getEtablissement().getValue();
		Integer etId = Integer.parseInt(etVal);
		
		return model.getDataGrid(familleService,etId);
	}

	@Override
	public AbstractViewGrid getView() {
		return view;
	}

	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {
		view.resetMessage();
		try{
		// Copies the submitted cell values into the row objects; without this, f would still hold
		// the old values.
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());

		final RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
		final Famille f = (Famille) GridView.getDataRow(item);
		final String libelle = f.getLibelle();
		// A null or blank label is rejected with a message that names the LIBELLE field.
		if (libelle == null || libelle.trim().isEmpty())
			throw new TorvavelException(
					"ERREUR_CHAMP_X_UNIQUE_OBLIGATOIRE",
					new Object[] { refreshMsg().get("LIBELLE") });
		final String libADefinir = (String) refreshMsg().get("LABEL_ADEFINIR");
		// A label that still equals the placeholder, ignoring case, is not saved; the edit is
		// dropped by reloading the rows.
		if (libelle.toLowerCase().equals(libADefinir.toLowerCase())) {
			model.reinitData();
			view.getGrid().dataBind();
			return;
		}


		// A non-null compteur marks a stored row, which is merged; otherwise the row is inserted.
		if (f.getCompteur()!=null) {
			familleService.mergeFamille(f);
		} else {
			familleService.saveFamille(f);
		}
		
		}catch(Exception ex){
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
		}
		// This runs after both success and a handled error, so the grid then shows what the
		// service returns and drops rejected edits.
		model.reinitData();
		view.getGrid().dataBind();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void supprimer() {
		view.resetMessage();
		try{
		// Selected rows are deleted one at a time; an exception ends the loop and skips the reload
		// below.
		List<RowItem> rows = view.getGrid().getSelectedRows();
		for (RowItem row : rows) {
			Famille f = (Famille) GridView.getDataRow(row);
			familleService.deleteFamille(f);
		}
		model.reinitData();
		view.getGrid().dataBind();
		view.refreshGrid();
		}catch(Exception ex){
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
		}
	}

	@Override
	public Model getModel() {
		return model;
	}

	public void setView(FamilleView view) {
		this.view = view;
	}

	public void setModel(FamilleModel model) {
		this.model = model;
	}

	public IFamilleService getFamilleService() {
		return familleService;
	}

	public void setFamilleService(IFamilleService familleService) {
		this.familleService = familleService;
	}

	public IEtablissementService getEtablissementService() {
		return etablissementService;
	}

	public void setEtablissementService(
			IEtablissementService etablissementService) {
		this.etablissementService = etablissementService;
	}

}
