/*
 * Backs a JSF grid that lists, adds, edits and deletes Faisceau rows for the site picked in the
 * view's site combo. The rows live in FaisceauxModel, keyed by that site id, and refreshData
 * reloads them and rebinds the grid. A row added by ajouter is only a local default until an edit
 * fires rowValueChangeListener, which resolves its operator and Parop and saves it. The services
 * are injected through the setters and must be set before any handler runs.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Faisceau;
import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Parop;
import com.torvavel.vtp.metier.ParopPK;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IFaisceauService;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.service.IParopService;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.model.FaisceauxModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.TorvavelStringUtil;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.FaisceauxView;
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

public class FaisceauxController extends AbstractControllerGrid {

	private IFaisceauService service;
	private IParsiteService parsiteService;
	private IOperateursService operateurService;
	private IParopService parametreService;
	private FaisceauxView view = new FaisceauxView();
	private FaisceauxModel model = new FaisceauxModel();

	public FaisceauxController() {
		super();

	}

	/**
	 * Puts a default row at the top of the site's list only when the current first row has
	 * non-blank debut and fin. If that first row is still incomplete, the grid is just rebound, so
	 * repeated clicks add a single default row. Example: a first row whose fin is blank blocks a
	 * second insertion. An empty list gets the new row.
	 */
	@Override
	public void ajouter() {
		view.resetMessage();

		final Faisceau f = getDefaultFaisceau();

		final List<Faisceau> liste = model.getFaisceauxParSourceSite(service,
				view.getValueOfComboSites());

		if (liste.size() > 0) {
			final Faisceau dir = liste.get(0);
			if (dir.getDebut() == null || dir.getDebut().trim().equals("")
					|| dir.getFin() == null || dir.getFin().trim().equals("")) {
				view.getGrid().dataBind();
			} else {
				model.getFaisceauxParSourceSite(service,
						view.getValueOfComboSites()).add(0, f);
				view.getGrid().dataBind();
			}
		} else {
			model.getFaisceauxParSourceSite(service,
					view.getValueOfComboSites()).add(0, f);
			view.getGrid().dataBind();
		}

	}

	/**
	 * Builds the unsaved row: the Parop key carries only the site id, the operator label is the
	 * first entry of the site's operator combo, and remise is 0. The operator id is not set here;
	 * rowValueChangeListener fills it in from the label.
	 */
	private Faisceau getDefaultFaisceau() {
		final Faisceau f = new Faisceau();
		final Parop par = new Parop();
		final ParopPK pk = new ParopPK();
		final Integer idSite = view.getValueOfComboSites();
		pk.setSourceacqsite(idSite);
		final DataComboGrid operateurs = this.model.getOperateursItems(
				this.operateurService, idSite);
		final Listeop op = new Listeop();
		op.setLibelle(operateurs.getFirstValue());
		par.setPk(pk);
		par.setOperateur(op);
		f.setParop(par);
		f.setRemise(Integer.valueOf(0));

		return f;
	}

	public List<Faisceau> getFaisceauxParSourceSite() {

		final Integer id = view.getValueOfComboSites();
		// When the request comes from the menu, the model is reinitialised first, so entering the
		// page reloads the site's rows through the service.
		if (RequestAnalyser.isProvenanceMenu()) {
			model.initFaisceauxParSOurceSite();
		}
		return model.getFaisceauxParSourceSite(service, id);

	}

	/**
	 * Grid data source; it performs the same lookup as getFaisceauxParSourceSite.
	 */
	@Override
	public List getDataGrid() {
		final Integer id = view.getValueOfComboSites();
		if (RequestAnalyser.isProvenanceMenu()) {
			model.initFaisceauxParSOurceSite();
		}
		return model.getFaisceauxParSourceSite(service, id);
	}

	public void pageChangeListener(final PageChangeEvent event) {
		refreshData();
	}

	public List<SelectItem> getSitesItems() {
		return model.getSitesItems(parsiteService);
	}

	public DataComboGrid getOperateursItems() {
		return model.getOperateursItems(operateurService,
				view.getValueOfComboSites());
	}

	/**
	 * Saves an edited row. processUpdates runs first so the edited cell values reach the Faisceau
	 * bound to that row. The operator label chosen in the combo is then mapped back to its id for
	 * the current site.
	 */
	@Override
	public void rowValueChangeListener(final RowValueChangeEvent e) {
		view.getGrid().processUpdates(
				FacesContext.getCurrentInstance());

		final RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
		final Faisceau f = (Faisceau) GridView.getDataRow(item);

		final Integer idSourcesAcqSite = view.getValueOfComboSites();
		final Integer idOperateur = (Integer) this.model.getOperateursItems(
				this.operateurService, idSourcesAcqSite).getIdOfSelectedValue(
				f.getParop().getOperateur().getLibelle());

		try {
			final ParopPK pk = new ParopPK();
			pk.setSourceacqsite(idSourcesAcqSite);
			pk.setOperateur(idOperateur);

			final Parop p = this.parametreService
					.getParametreOperateurParId(pk);
			// A (site, operator) pair with no Parop is rejected with the ERREUR_SAISIR_OPERATEUR
			// key. Otherwise the stored Parop replaces the row's default one before saving.
			if (p == null) {
				throw new TorvavelException("ERREUR_SAISIR_OPERATEUR");
			} else {
				f.setParop(p);
			}

			service.saveOrUpdateFaisceau(f);
			view.resetMessage();

		} catch (final TorvavelException ce) {
			// The exception message is used as a key into the message map, and its text is filled
			// with the exception's parameters. On this failure and on any other, the data is
			// reloaded and the grid refreshed, which drops the unsaved edit.
			final String messageErreur = (String) refreshMsg().get(ce.getMessage());
			view.ajouterMessage(TorvavelStringUtil.getMessageParametre(
					messageErreur, ce.getParam()),
					"/resources/images/Exclamation24.png");
			refreshData();
			view.refreshGrid();

		} catch (final Throwable ex) {
			view.gestionException(ex);
			refreshData();
			view.refreshGrid();
		}

	}

	public void refreshData() {
		model.refreshDataFaisceaux(service, view.getValueOfComboSites());
		view.getGrid().dataBind();
	}

	/**
	 * Deletes each selected row through the service, then reloads once. An exception from a delete
	 * stops the loop before the reload.
	 */
	@Override
	public void supprimer() {
		view.resetMessage();

		final List<RowItem> selectedRows = view.getGrid().getSelectedRows();
		Faisceau f;
		Iterator<RowItem> iterator = selectedRows.iterator();
		while (iterator.hasNext()) {
			RowItem r = iterator.next();
			f = (Faisceau) GridView.getDataRow(r);
			service.deleteFaisceau(f);
		}

		refreshData();

	}

	@Override
	public Model getModel() {
		return this.model;
	}

	@Override
	public AbstractViewGrid getView() {
		return this.view;
	}

	public IFaisceauService getService() {
		return service;
	}

	public void setService(IFaisceauService service) {
		this.service = service;
	}

	public void setView(FaisceauxView view) {
		this.view = view;
	}

	public void setModel(FaisceauxModel model) {
		this.model = model;
	}

	public IParsiteService getParsiteService() {
		return parsiteService;
	}

	public void setParsiteService(IParsiteService parsiteService) {
		this.parsiteService = parsiteService;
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
		return ListSelectItemsUtil.pourcentages;
	}

	/**
	 * Clears the model's grid data when the site changes, so the next bind fetches rows for the
	 * new site id.
	 */
	public void onChangeSite(ValueChangeEvent e) {
		view.resetMessage();
		model.initDataGrid();
		view.getGrid().dataBind();
	}

}
