/*
 * Serves the grid of directions for the site chosen in the view's sites combo, loading, saving and
 * deleting them through IDirectionService. The view supplies the selected site id, and the model
 * returns that site's direction list, which the grid binds to and which ajouter inserts into. When
 * a row is edited, the operator label shown in the row is mapped to an id through the operators
 * combo, and the pair (site, operator) fetches the stored Parop. That Parop is attached to the
 * direction before it is saved. The services arrive through setters, and every callback uses them
 * without a null check, so they must be injected before the page is served.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Direction;
import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Parop;
import com.torvavel.vtp.metier.ParopPK;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IDirectionService;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.service.IParopService;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.model.DirectionsModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.TorvavelStringUtil;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.DirectionsView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.event.PageChangeEvent;

import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class DirectionsController extends AbstractControllerGrid {

	/**
	 * Loads the directions of a site, and saves or deletes single directions.
	 */
	private IDirectionService service;
	private IParsiteService parsiteService;
	private IOperateursService operateurService;
	private IParopService parametreService;
	private DirectionsView view;
	private DirectionsModel model;

	public DirectionsController() {
		view = new DirectionsView();
		model = new DirectionsModel();
	}

	public IDirectionService getService() {
		return service;
	}

	public void setService(IDirectionService service) {
		this.service = service;
	}

	/**
	 * A request coming from the menu resets the model first, so the page opens on data freshly
	 * loaded for the selected site; other requests get the list the model already holds.
	 */
	public List<Direction> getDirectionsParSourceSite() {
		Integer id = view.getValueOfComboSites();
		if (RequestAnalyser.isProvenanceMenu()) {
			model.initDirectionsParSourceSite();
		}
		return model.getDirectionsParSourceSite(service, id);
	}

	/**
	 * Same logic as getDirectionsParSourceSite; this is the list the grid binds to.
	 */
	@Override
	public List getDataGrid() {
		Integer id = view.getValueOfComboSites();
		if (RequestAnalyser.isProvenanceMenu()) {
			model.initDirectionsParSourceSite();
		}
		return model.getDirectionsParSourceSite(service, id);
	}

	@Override
	public Model getModel() {
		return model;
	}

	@Override
	public AbstractViewGrid getView() {
		return view;
	}

	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {
		// Pushes the submitted cell values into the row beans, so d below carries the user's edits
		// rather than the old values.
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
		Direction d = (Direction) GridView.getDataRow(item);

		Integer idSourcesAcqSite = view.getValueOfComboSites();
		DataComboGrid operateurs = model.getOperateursItems(operateurService,
				idSourcesAcqSite);
		// The label chosen in the row is turned back into an operator id by looking it up among
		// the combo's values for this site.
		Integer idOperateur = (Integer) operateurs.getIdOfSelectedValue(d
				.getParop().getOperateur().getLibelle());

		try {
			// Operator parameters are keyed by site and operator together; if no stored Parop
			// matches, the error key is thrown and handled below like any business error.
			ParopPK pk = new ParopPK();
			pk.setSourceacqsite(idSourcesAcqSite);
			pk.setOperateur(idOperateur);
			Parop p = parametreService.getParametreOperateurParId(pk);
			if (p == null) {
				throw new TorvavelException("ERREUR_SAISIR_OPERATEUR");
			}
			d.setParop(p);
			service.saveOrUpdateDirection(d);
			view.resetMessage();
		} catch (TorvavelException ce) {
			// The exception message is a key into the refreshed message map, and its parameters
			// are substituted into the text; reloading afterwards drops the unsaved edit from the
			// grid.
			String messageErreur = (String) refreshMsg().get(ce.getMessage());
			view.ajouterMessage(TorvavelStringUtil.getMessageParametre(
					messageErreur, ce.getParam()),
					"/resources/images/Exclamation24.png");
			refreshData();
			view.refreshGrid();
		} catch (Throwable ex) {
			// Any other failure goes to the view's generic handler, followed by the same reload.
			view.gestionException(ex);
			refreshData();
			view.refreshGrid();
		}
	}

	/**
	 * Permet l'ajout d'une nouvelle direction en tete de liste, sauf si la
	 * premiere direction a encore une source ou une destination vide.
	 */
	@Override
	public void ajouter() {
		view.resetMessage();
		// Built before the check and simply discarded when the first row is still incomplete.
		Direction d = getDefaultDirection();
		List<Direction> liste = model.getDirectionsParSourceSite(service,
				view.getValueOfComboSites());
		if (liste.size() > 0) {
			// On va verifier que la premiere direction de la liste a une source ou
			// destination vide
			Direction dir = liste.get(0);
			// Trimming means a blank-only value counts as empty; for example, debut "12" with fin
			// "  " adds no row and only rebinds.
			if (dir.getDebut() != null && !dir.getDebut().trim().equals("")
					&& dir.getFin() != null && !dir.getFin().trim().equals("")) {
				// Cas ou la premiere direction est completement remplie donc
				// on peut ajouter une nouvelle
				model.getDirectionsParSourceSite(service,
						view.getValueOfComboSites()).add(0, d);
				view.getGrid().dataBind();
			} else {
				// Cas ou la premiere direction n'est pas remplie donc pas la
				// peine d'en ajouter une nouvelle
				view.getGrid().dataBind();
			}
		} else {
			model.getDirectionsParSourceSite(service,
					view.getValueOfComboSites()).add(0, d);
			view.getGrid().dataBind();
		}

	}

	/**
	 * The new direction gets a Parop holding only the site key and the first operator label of the
	 * combo, plus a traffic rebate of 0. It is not saved here: rowValueChangeListener replaces
	 * this Parop with the stored one and saves when the row is first edited.
	 */
	private Direction getDefaultDirection() {
		Direction d = new Direction();
		Parop par = new Parop();
		ParopPK pk = new ParopPK();
		// valeur du site
		Integer idSite = view.getValueOfComboSites();
		pk.setSourceacqsite(idSite);
		// valeur de l'ope
		DataComboGrid operateurs = model.getOperateursItems(operateurService,
				idSite);
		Listeop op = new Listeop();
		op.setLibelle(operateurs.getFirstValue());
		par.setPk(pk);
		par.setOperateur(op);
		d.setParop(par);
		// valeur de la remise de trafic
		d.setRemise(0);
		return d;
	}

	@Override
	public void supprimer() {
		view.resetMessage();
		// Rows are deleted one service call at a time; if a call throws, later rows are left alone
		// and refreshData is skipped.
		List<RowItem> selectedRows = view.getGrid().getSelectedRows();
		Iterator<RowItem> iterator = selectedRows.iterator();
		while (iterator.hasNext()) {
			RowItem r = iterator.next();
			Direction d = (Direction) GridView.getDataRow(r);
			service.deleteDirection(d);
		}
		refreshData();
	}

	public void pageChangeListener(PageChangeEvent event) {
		// Reloads on each page change, so the grid never pages through a stale list.
		refreshData();
	}

	public void refreshData() {
		// Reloads the selected site's directions from the service into the model, then rebinds the
		// grid to the new data.
		model.refreshDirectionsParSourceSite(service,
				view.getValueOfComboSites());
		view.getGrid().dataBind();
	}

	public IParsiteService getParsiteService() {
		return parsiteService;
	}

	public void setParsiteService(IParsiteService parsiteService) {
		this.parsiteService = parsiteService;
	}

	public List<SelectItem> getSitesItems() {
		return model.getSitesItems(parsiteService);
	}

	public void onChangeSite(ValueChangeEvent e) {
		view.resetMessage();
		// Resets the model so the next grid read loads the directions of the newly selected site.
		model.initDirectionsParSourceSite();
		view.getGrid().dataBind();
	}

	/**
	 * ici, l'operateur est sous la forme d'une datacombogrid pour faciliter la
	 * recuperation de l'id de l'operateur selectionne
	 */
	public DataComboGrid getOperateursItems() {
		return model.getOperateursItems(operateurService,
				view.getValueOfComboSites());
	}

	public IOperateursService getOperateurService() {
		return operateurService;
	}

	public void setOperateurService(IOperateursService operateurService) {
		this.operateurService = operateurService;
	}

	public IParopService getParametreService() {
		return parametreService;
	}

	public void setParametreService(IParopService parametreService) {
		this.parametreService = parametreService;
	}

	public List<SelectItem> getPourcentage() {
		// Returns the shared static list of percentage choices offered for the rebate column.
		return ListSelectItemsUtil.pourcentages;
	}
}
