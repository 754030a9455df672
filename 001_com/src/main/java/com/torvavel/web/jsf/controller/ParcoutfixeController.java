/*
 * Manages an editable grid of fixed-cost entries for the establishment chosen in the view's combo,
 * whose string value is parsed to an id on each call. Grid rows come from the model, which caches
 * them; every action that changes what the grid should show calls reinitData and then dataBind so
 * the rows are fetched again from the cost service. The family, bouquet and frequency combos show
 * labels, and their DataComboGrid objects turn those labels back into ids when a row is saved.
 * Adding a row only inserts it into the cached list; it is written to the database when the row is
 * next edited.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.Bouquet;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Famille;
import com.torvavel.vtp.metier.room.Parcoutfixe;
import com.torvavel.vtp.metier.room.service.IBouquetService;
import com.torvavel.vtp.metier.room.service.IChambreService;
import com.torvavel.vtp.metier.room.service.ICoutfixeService;
import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.vtp.metier.room.service.IFamilleService;
import com.torvavel.vtp.metier.util.ConverterUtil;
import com.torvavel.web.jsf.bean.ParcoutfixeIHM;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.ParcoutfixeModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.ParcoutfixeView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.List;
import java.util.Locale;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class ParcoutfixeController extends AbstractControllerGrid {
	
	private ParcoutfixeView view = new ParcoutfixeView();
	private ParcoutfixeModel model = new ParcoutfixeModel();
	
	private ICoutfixeService coutfixeService;
	private IFamilleService familleService;
	private IEtablissementService etablissementService;
	private IChambreService chambreService;
	private IBouquetService bouquetService;

	
	/**
	 * Families are loaded for the selected establishment id, so the grid combo only offers that
	 * establishment's families; a non-numeric combo value makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public DataComboGrid getFamilles() {
		String etVal = (String) view.getEtablissement().getValue();
		Integer etId = Integer.parseInt(etVal);
		return ListSelectItemsUtil.getFamilles(familleService, this.refreshMsg(), etId);
	}
	
	/**
	 * Same lookup as getFamilles, but for bouquets of the selected establishment.
	 */
	public DataComboGrid getBouquets() {
		String etVal = (String) view.getEtablissement().getValue();
		Integer etId = Integer.parseInt(etVal);
		return ListSelectItemsUtil.getBouquets(bouquetService, this.refreshMsg(), etId);
	}

	public DataComboGrid getFequences() {
		return ListSelectItemsUtil.getCoutsFixesFequences(this.refreshMsg());
	}

	public List<SelectItem> getTva() {
		return ListSelectItemsUtil.getTVA();
	}

	public List<SelectItem> getRemises() {
		return ListSelectItemsUtil.pourcentages;
	}

	
	/**
	 * Drops the cached rows and rebinds, so the grid is reloaded from the service.
	 */
	public void valider(ValueChangeEvent event) {
		model.reinitData();
		view.getGrid().dataBind();
	}
	
	public List<SelectItem> getEtablissementItems() {
		return ListSelectItemsUtil.getEtablissementItems(etablissementService, RequestAnalyser.getUserLogin(), this.refreshMsg());
	}
	
	/**
	 * A new establishment means a new row set, so the cache is cleared before the grid rebinds.
	 */
	public void onChangeEtablissement(ValueChangeEvent event) {
		model.reinitData();
		view.getGrid().dataBind();
	}

	public List<SelectItem> getNbjoursItems() {
		// Offers every day count from 0 to 365 as a choice.
		return ListSelectItemsUtil.getListNumerique(0, 365);
	}
	
	@Override
	public void ajouter() {
		view.resetMessage();
		try {
			String etVal = (String) view.getEtablissement().getValue();
			Integer etId = Integer.parseInt(etVal);
			// -1 is the combo value for no establishment, and in that case no row is added.
			if(etId == -1){
				return;
			}
			
			int dataGridSize = ((List<ParcoutfixeIHM>) getDataGrid()).size();
			ParcoutfixeIHM pcfIhm = null;
			Double tvaDefaut = null;
			// The new row takes its VAT rate from the last row of the current list; for example,
			// if that row has 20.0, the new entry starts at 20.0. If the list is empty, the VAT
			// rate stays unset.
			if(dataGridSize > 0){
				// Récupération de la dernière ligne
				pcfIhm = ((List<ParcoutfixeIHM>) getDataGrid()).get(dataGridSize-1);
				// Récupération du taux de tva s'il est défénie
				tvaDefaut = pcfIhm.getParcoutfixe().getTva();
			}
			Parcoutfixe pcf = new Parcoutfixe();
			pcf.setIdetablissement(etId);
			if(tvaDefaut != null){
				pcf.setTva(tvaDefaut);
			}
			pcfIhm = new ParcoutfixeIHM(pcf);
			// Each combo column starts on the first value its DataComboGrid offers.
			pcfIhm.setFrequence(this.getFequences().getFirstValue());
			pcfIhm.setFamilleLibelle(this.getFamilles().getFirstValue());
			pcfIhm.setBouquetLibelle(this.getBouquets().getFirstValue());
			
			// The grid moves to page 0 before the row goes in at index 0, so the new row shows on
			// the visible page.
			view.getGrid().firePageChangeEvent(0);
			getDataGrid().add(0, pcfIhm);
			view.getGrid().dataBind();
		} 
		catch (Exception ex) { 
			ExceptionHandler.gestionExceptionGrid(ex, view, this.refreshMsg());
		} 
	}

	@Override
	public List getDataGrid() {
		// Arriving from the menu forces a fresh load instead of reusing the cached rows.
		if (RequestAnalyser.isProvenanceMenu()){model.reinitData();}
		String etVal = (String) view.getEtablissement().getValue();
		Integer etId = Integer.parseInt(etVal);		
		return model.getDataGrid(coutfixeService, this.refreshMsg(), etId); 
	}

	@Override
	public AbstractViewGrid getView() {
		return view;
	}
	
	@Override
	public void rowValueChangeListener(RowValueChangeEvent event) {
		view.resetMessage();
		try {
			// Submitted cell values are pushed into the row objects first; without this, the row
			// read below would still hold the old values.
			view.getGrid().processUpdates(FacesContext.getCurrentInstance());
			RowItem item = (RowItem) view.getGrid().getRows().get(event.getRow());
			ParcoutfixeIHM pcfIhm = (ParcoutfixeIHM) GridView.getDataRow(item);
			
			// vérifier que le libellé ne soit pas null
			String libelle = pcfIhm.getParcoutfixe().getLibelle();
			// A blank or whitespace-only label rejects the whole edit before any conversion is
			// done.
			if(libelle == null || libelle.trim().isEmpty()){
				Object[] params = { (String) this.refreshMsg().get("LIBELLE") };
				throw new TorvavelException("ERREUR_CHAMP_X_UNIQUE_OBLIGATOIRE", params);
			}
			
			Parcoutfixe pcf = pcfIhm.getParcoutfixe();
			// The monetary strings typed in the grid are parsed with the application's default
			// locale, not the user's.
			Locale locale = FacesContext.getCurrentInstance().getApplication().getDefaultLocale();
			// Conversions des représentations monétaires String en Double
			Double cout = ConverterUtil.converterCurrencyToDouble(pcfIhm.getCout(), pcf.getCout(), locale);
			pcf.setCout(cout);
			
			Double forfaitjour = ConverterUtil.converterCurrencyToDouble(pcfIhm.getForfaitjour(), pcf.getForfaitjour(), locale);
			pcf.setForfaitjour(forfaitjour);
			
			// Combo labels are mapped back to ids. An id of null for family or bouquet clears that
			// link on the entity rather than leaving the old one.
			Integer frequence = (Integer) this.getFequences().getIdOfSelectedValue(pcfIhm.getFrequence());
			pcf.setFrequence(frequence);
			Integer familleId = (Integer) this.getFamilles().getIdOfSelectedValue(pcfIhm.getFamilleLibelle());
			if(familleId != null){
				Famille famille = familleService.getFamilleParId(familleId);
				pcf.setFamille(famille);
			} else {
				pcf.setFamille(null);
			}
			Integer bouquetid = (Integer) this.getBouquets().getIdOfSelectedValue(pcfIhm.getBouquetLibelle());
			if(bouquetid != null){
				Bouquet bouquet = bouquetService.getBouquetParId(bouquetid);
				pcf.setBouquet(bouquet);
			} else {
				pcf.setBouquet(null);
			}
			
			String etVal = (String) view.getEtablissement().getValue();
			Integer etId = Integer.parseInt(etVal);
			pcf.setIdetablissement(etId);
			
			// A null compteur means the entry has never been saved, so it is created; otherwise it
			// is merged.
			if (pcf.getCompteur() != null) {
				//update
				coutfixeService.mergeParcoutfixe(pcf);
			} 
			else {
				// create
				coutfixeService.saveParcoutfixe(pcf);
			}
		} 
		catch (Exception ex) { // affichage message d'erreur
			// After a failure the cache is rebuilt from the service, so values the grid shows that
			// were not saved, such as a cost that failed to convert, are replaced by the stored
			// ones.
			ExceptionHandler.gestionExceptionGrid(ex, view, this.refreshMsg());
			// Rraffraichissement de la vue pour mettre à jour le champs cout
			model.reinitData();
			view.getGrid().dataBind();
			view.refreshGrid();
		}
	}

	@Override
	public void supprimer() {
		view.resetMessage();
		try {
			List<RowItem> rows = view.getGrid().getSelectedRows();
			// Rows are deleted one by one. If one fails the room check, the loop stops: rows
			// deleted before it stay deleted, and the grid is not reloaded.
			for (RowItem row : rows) {
				ParcoutfixeIHM pcfIhm = (ParcoutfixeIHM) GridView.getDataRow(row);
				// Vérification de l'integrité référentielle
				int idcat = -1;
				// An unsaved row has no compteur, so -1 is used for the room lookup.
				if (pcfIhm.getParcoutfixe().getCompteur()!=null){
					idcat = pcfIhm.getParcoutfixe().getCompteur();
				}
				// Any room returned for this entry's id blocks the deletion of that entry.
				List<Chambre> lcha = chambreService.getChambreParIdCategrie(idcat);
				if (lcha != null && lcha.size() > 0) {
					throw new TorvavelException("ERREUR_PARCOUTFIXE_SUPPRESSION_INTEGRITE_AVEC_CHAMBRE");
				}
				// Suppression
				coutfixeService.deleteParcoutfixe(pcfIhm.getParcoutfixe());
			}
			model.reinitData();
			view.getGrid().dataBind();
		} catch (Exception ex) {
			ExceptionHandler.gestionExceptionGrid(ex, view, this.refreshMsg());
		}
	}

	
	// ******************* opttv *******************//
	
	/**
	 * 
	 * @return True si l'option TV est activée, Faux sinon.
	 */
	public boolean isOptionTV() {
		return RequestAnalyser.getGeneral().isTv();
	}
	
	// ******************* GETTERS & SETTERS *******************//
	
	@Override
	public Model getModel() {
		return model;
	}

	public void setView(ParcoutfixeView view) {
		this.view = view;
	}

	public void setModel(ParcoutfixeModel model) {
		this.model = model;
	}

	public ICoutfixeService getCoutfixeService() {
		return coutfixeService;
	}

	public void setCoutfixeService(ICoutfixeService coutfixeService) {
		this.coutfixeService = coutfixeService;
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
	
	public IChambreService getChambreService() {
		return chambreService;
	}

	public void setChambreService(IChambreService chambreService) {
		this.chambreService = chambreService;
	}

	public IBouquetService getBouquetService() {
		return bouquetService;
	}

	public void setBouquetService(IBouquetService bouquetService) {
		this.bouquetService = bouquetService;
	}

}
