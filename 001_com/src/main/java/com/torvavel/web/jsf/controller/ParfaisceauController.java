/*
 * Backs an editable grid of Parfaisceau rows for the site picked in a combo, with add, edit and
 * delete. getDataGrid reads the rows from the model using the combo's current site value. A site
 * change clears that list and rebinds the grid. Row and cell edit listeners both swap in the
 * Deffaisceau that matches the edited label. They then check that the end is not before the start
 * and that the period neither overlaps nor equals another row's period, and only then save through
 * the service. Errors go to ExceptionHandler with the view and the message bundle.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Deffaisceau;
import com.torvavel.vtp.metier.Parfaisceau;
import com.torvavel.vtp.metier.Parsite;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IDeffaisceauService;
import com.torvavel.vtp.metier.service.IParfaisceauService;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.ParfaisceauModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.ParfaisceauView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.Cell;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.ActiveCellChangedEvent;
import com.lorvotor.faces.grid.event.CellValueChangeEvent;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.component.html.HtmlOutputText;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class ParfaisceauController extends AbstractControllerGrid {

	/**
	 * View and model are created per controller instance; setView and setModel can replace them,
	 * and every method reads whichever is current.
	 */
	private ParfaisceauView view = new ParfaisceauView();
	private ParfaisceauModel model = new ParfaisceauModel();
	private IDeffaisceauService defFaisceauService;
	private IParfaisceauService parFaisceauService;
	private IParsiteService parSiteService;

	/**
	 * Nulling the model's list before dataBind means the next getDataGrid call asks the model
	 * again with the newly selected site value.
	 */
	public void onChangeSiteOperateur(ValueChangeEvent e) {
		view.resetMessage();
		model.setDataGrid(null);
		view.getGrid().dataBind();
	}

	/**
	 * Adds an unsaved row whose Deffaisceau is the first entry of the site's combo and whose
	 * Parsite carries only the selected site's compteur. With an empty combo a parameterised error
	 * is raised and no row is added. The grid is rebound in both cases.
	 */
	public void ajouter() {
		try {
			List<SelectItem> itemsFaisceaux = getDataDefFaisceau().selectItems;
			if (itemsFaisceaux.size() <= 0) {
				TorvavelException capErr = new TorvavelException(
						"ERREUR_DEF_FAISCEAUX_PARAMETRAGE");
				capErr.setParam(new Object[] { (String) refreshMsg().get(
						"ID_LAB_DEF_FAISCEAU") });
				throw capErr;
			}
			Parfaisceau parFaisceau = new Parfaisceau();
			// The first item's value is looked up in the same combo data to get back the
			// Deffaisceau object behind it.
			Deffaisceau defFaisceau = (Deffaisceau) getDataDefFaisceau()
					.getIdOfSelectedValue((String) itemsFaisceaux.get(0)
							.getValue());
			parFaisceau.setFaisceau(defFaisceau);
			Parsite parSite = new Parsite();
			parSite.setCompteur(view.getValueOfComboSite());
			parFaisceau.setParSite(parSite);
			getDataGrid().add(parFaisceau);
		} catch (Exception ex) {
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
		}
		view.getGrid().dataBind();
	}

	/**
	 * Each call asks ListSelectItemsUtil afresh with the current site value; nothing is kept in a
	 * field, so ajouter builds the combo data twice.
	 */
	private DataComboGrid getDataDefFaisceau() {
		return ListSelectItemsUtil.getComboDefFaisceau(defFaisceauService,
				view.getValueOfComboSite());
	}

	public List<SelectItem> getSitesItems() {
		return model.getSitesItems(parSiteService);
	}

	public List<SelectItem> getFaisceauxItems() {
		return getDataDefFaisceau().selectItems;
	}

	public List getDataGrid() {
		/* passer en dur à null lors de l'arrivée par menu lien */
		if (RequestAnalyser.isProvenanceMenu())
			model.setDataGrid(null);
		return model.getDataGrid(parFaisceauService,
				view.getValueOfComboSite());
	}

	public AbstractViewGrid getView() {
		return view;
	}

	/**
	 * processUpdates must run first so the submitted values are in the row objects before the row
	 * is read. The faisceau cell holds only a label, so the Deffaisceau is replaced by the combo
	 * entry with that label.
	 */
	public void rowValueChangeListener(RowValueChangeEvent e) {
		view.resetMessage();
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
		Parfaisceau faisceau = (Parfaisceau) GridView.getDataRow(item);
		/*
		 * mise à jour manuelle de la cellule faisceau
		 */
		Deffaisceau defFaisceau = (Deffaisceau) getDataDefFaisceau()
				.getIdOfSelectedValue(faisceau.getFaisceau().getLibelle());
		faisceau.setFaisceau(defFaisceau);
		try {
			// If either date is null, nothing is checked or saved and no error is shown. Dates are
			// Strings compared by character order, so "09" sorts before "10" but "9" sorts after
			// "10".
			if ((faisceau.getFin() != null) && (faisceau.getDebut() != null)) {
				if (faisceau.getFin().compareTo(faisceau.getDebut()) < 0) {
					throw new TorvavelException("ERREUR_PERIODE_ANALYSEUR");
				} else {
					List<Parfaisceau> lf = getDataGrid();
					Iterator<Parfaisceau> it = lf.iterator();
					while (it.hasNext()) {
						Parfaisceau f = it.next();
						// Rows with a null compteur are skipped, as is any row sharing the edited
						// row's compteur. An edited row whose own compteur is null is therefore
						// compared with every row that has one.
						if ((f.getCompteur() != null)
								&& (!f.getCompteur().equals(
										faisceau.getCompteur()))) {
							String debut = faisceau.getDebut();
							String fin = faisceau.getFin();
							String debutF = f.getDebut();
							String finF = f.getFin();
							// Closed-interval overlap: [debut, fin] meets [debutF, finF] when
							// debut ≤ finF and fin ≥ debutF. For example, "01"–"05" against
							// "05"–"09" conflicts because the shared end counts.
							if ((debut.compareToIgnoreCase(finF) <= 0)
									&& (fin.compareToIgnoreCase(debutF) >= 0)) {
								TorvavelException plageErr = new TorvavelException(
										"ERREUR_PLAGE_INTERSECTION");
								StringBuilder plage = new StringBuilder(" ");
								plage.append("[");
								plage.append(debutF);
								plage.append(" - ");
								plage.append(finF);
								plage.append("]");
								plageErr.setParam(new Object[] { plage
										.toString() });
								throw plageErr;
							}
							if (debut.equalsIgnoreCase(debutF)
									&& fin.equalsIgnoreCase(finF)) {
								throw new TorvavelException(
										"ERREUR_CONTRAINTE_UNIQUE");
							}
						}
					}
					// Reached only when no other row conflicts; the first conflict throws and
					// stops the loop, so nothing is saved.
					parFaisceauService.saveParfaisceau(faisceau);
				}
			}
		} catch (Exception ex) {
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
		}
	}

	public void activeCellChangedListener(ActiveCellChangedEvent event) {
		view.resetMessage();
		resetStyle();
	}

	public void valider(ValueChangeEvent event) {
		view.resetMessage();
	}

	/**
	 * Repeats the validation of rowValueChangeListener for a single cell edit. resetStyle runs
	 * first so a red mark left by an earlier failure is cleared.
	 */
	public void cellValueChangeListener(CellValueChangeEvent event) {
		view.resetMessage();
		resetStyle();
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		RowItem item = (RowItem) view.getGrid().getRows()
				.get(event.getPosition().getRow());
		Parfaisceau faisceau = (Parfaisceau) GridView.getDataRow(item);
		/*
		 * mise à jour manuelle de la cellule faisceau
		 */
		Deffaisceau defFaisceau = (Deffaisceau) getDataDefFaisceau()
				.getIdOfSelectedValue(faisceau.getFaisceau().getLibelle());
		faisceau.setFaisceau(defFaisceau);
		try {
			if ((faisceau.getFin() != null) && (faisceau.getDebut() != null)) {
				if (faisceau.getFin().compareTo(faisceau.getDebut()) < 0) {
					throw (new TorvavelException("ERREUR_PERIODE_ANALYSEUR"));
				} else {
					List<Parfaisceau> lf = getDataGrid();
					Iterator<Parfaisceau> it = lf.iterator();
					while (it.hasNext()) {
						Parfaisceau f = it.next();
						if ((f.getCompteur() != null)
								&& (!f.getCompteur().equals(
										faisceau.getCompteur()))) {
							String debut = faisceau.getDebut();
							String fin = faisceau.getFin();
							String debutF = f.getDebut();
							String finF = f.getFin();
							if ((debut.compareToIgnoreCase(finF) <= 0)
									&& (fin.compareToIgnoreCase(debutF) >= 0)) {
								TorvavelException plageErr = new TorvavelException(
										"ERREUR_PLAGE_INTERSECTION");
								StringBuilder plage = new StringBuilder(" ");
								plage.append("[");
								plage.append(debutF);
								plage.append(" - ");
								plage.append(finF);
								plage.append("]");
								Object[] params = new Object[1];
								params[0] = plage.toString();
								plageErr.setParam(params);
								throw plageErr;
							}
							if (debut.equalsIgnoreCase(debutF)
									&& fin.equalsIgnoreCase(finF))
								throw new TorvavelException(
										"ERREUR_CONTRAINTE_UNIQUE");
						}
					}
					parFaisceauService.saveParfaisceau(faisceau);
				}
			}
		} catch (Exception ex) {
			// On failure the edited cell's first child is made red and bold. The grid's client id
			// is added to SmartRefreshManager's refresh ids so the grid is redrawn with that
			// style.
			Cell cellEdited = view.getGrid().getCell(event.getPosition());
			HtmlOutputText ot = (HtmlOutputText) cellEdited.getChildren().get(0);
			ot.setStyle("color:red;font-weight:bold;");
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
			FacesContext fc = FacesContext.getCurrentInstance();
			SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
			srm.addSmartRefreshId(view.getGrid().getClientId(fc));
		}
	}

	/*
	 * Methode pour reinitialiser le style de la saisie
	 */
	private void resetStyle() {
		// Clears the inline style of the first child of every cell. Cells whose first child is not
		// an HtmlOutputText throw ClassCastException, which is ignored.
		Iterator itRow = view.getGrid().getRows().iterator();
		while (itRow.hasNext()) {
			RowItem row = (RowItem) itRow.next();
			Iterator itCell = row.getCells().iterator();
			while (itCell.hasNext()) {
				Cell cell = (Cell) itCell.next();
				try {
					HtmlOutputText otEdited = (HtmlOutputText) cell
							.getChildren().get(0);
					otEdited.setStyle("");
				} catch (ClassCastException e) {
					/* on ne fait rien */
				}
			}
		}
	}

	/**
	 * Deletes each selected row through the service, one at a time, before touching the cached
	 * list. An exception from deleteParfaisceau leaves the method, so the list and grid are then
	 * not updated.
	 */
	public void supprimer() {
		List<RowItem> rows = view.getGrid().getSelectedRows();
		List<Parfaisceau> fASuppr = new ArrayList<Parfaisceau>();
		for (RowItem row : rows) {
			Parfaisceau f = (Parfaisceau) GridView.getDataRow(row);
			parFaisceauService.deleteParfaisceau(f);
			fASuppr.add(f);
		}
		// removeAll matches the deleted objects against the cached list using Parfaisceau's
		// equals.
		getDataGrid().removeAll(fASuppr);
		view.getGrid().dataBind();
	}

	public Model getModel() {
		return model;
	}

	public IDeffaisceauService getDefFaisceauService() {
		return defFaisceauService;
	}

	public void setDefFaisceauService(IDeffaisceauService defFaisceauService) {
		this.defFaisceauService = defFaisceauService;
	}

	public void setView(ParfaisceauView view) {
		this.view = view;
	}

	public void setModel(ParfaisceauModel model) {
		this.model = model;
	}

	public IParsiteService getParSiteService() {
		return parSiteService;
	}

	public void setParSiteService(IParsiteService parSiteService) {
		this.parSiteService = parSiteService;
	}

	public IParfaisceauService getParFaisceauService() {
		return parFaisceauService;
	}

	public void setParFaisceauService(IParfaisceauService parFaisceauService) {
		this.parFaisceauService = parFaisceauService;
	}
}
