/*
 * Backs an editable JSF grid of Deffaisceau rows for the site chosen in the view's combo. The
 * grid's rows come from the model, which is given the service and the selected site. Setting them
 * to null and rebinding is how a site change or a menu visit drops the rows already shown. Row and
 * cell edit events do the same steps in turn: copy the grid's input into the bound Deffaisceau,
 * check that no other row already uses its label, attach the site, and save through the service.
 * Errors go to ExceptionHandler. Moving between cells or editing clears the message and the red
 * styling left by a failed cell edit.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Deffaisceau;
import com.torvavel.vtp.metier.Parsite;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IDeffaisceauService;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.DeffaisceauModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.DeffaisceauView;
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

public class DeffaisceauController extends AbstractControllerGrid {

	private DeffaisceauView view = new DeffaisceauView();
	private DeffaisceauModel model = new DeffaisceauModel();

	private IDeffaisceauService defFaisceauService;
	
	private IParsiteService parSiteService;

	// déclenché à chaque modification de la liste de sélection du site
	@SuppressWarnings("unused")
	public void onChangeSiteOperateur(ValueChangeEvent e) {
		view.resetMessage();
		// Rows belong to one site, so changing the site drops the current rows and rebinds the
		// grid for the new selection.
		model.setDataGrid(null);
		view.getGrid().dataBind();
	}

	// Lors d'un ajout dans la grille
	@Override
	public void ajouter() {
		Deffaisceau faisceau = new Deffaisceau();
		faisceau.setSeuil(30);
		// The new row starts with a threshold of 30 and is only added to the grid list here.
		// Nothing reaches the service until a row or cell edit saves it.
		getDataGrid().add(faisceau);
		view.getGrid().dataBind();
	}

	public List<SelectItem> getSitesItems() {
		return model.getSitesItems(parSiteService);
	}
	
	public List<SelectItem> getSeuilItems() {
		return ListSelectItemsUtil.getList(1, 999);
	}
	
	@Override
	@SuppressWarnings("rawtypes")
	public List getDataGrid() {

		// Arriving from the menu discards the rows kept by the model, so the model is asked for
		// rows afresh with the current site instead of reusing those from an earlier visit.
		if (RequestAnalyser.isProvenanceMenu()) {
			model.setDataGrid(null);
		}
		return model.getDataGrid(defFaisceauService, view
				.getValueOfComboSite());
	}

	@Override
	public AbstractViewGrid getView() {
		return view;
	}

	// met à jour une ligne du grid puis l'enregistre
	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {
		view.resetMessage();
		// processUpdates pushes the submitted cell values into the bound objects, so the
		// Deffaisceau read below already holds the user's edit.
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		int row = e.getRow();
		// récupère l'élément du grid correspondant à la ligne de notre
		// transaction
		RowItem item = (RowItem) view.getGrid().getRows().get(row);
		// récupère l'objet métier associé à la ligne du Grid
		Deffaisceau faisceau = (Deffaisceau) GridView.getDataRow(item);
		try {
			// A label made only of spaces stops here without saving or reporting anything. A null
			// label goes on to the check and the save.
			if (faisceau.getLibelle() != null && faisceau.getLibelle().trim().equals("")) {
				return;
			}
			List<Deffaisceau> lf = getDataGrid();
			// Contrôle unicité libellé
			for (Deffaisceau f : lf) {
				// A clash is another row with a non-null faisceau different from the edited one
				// and the same label. For example, edited row 5 labelled A against row 7 labelled
				// A throws. Rows whose faisceau is null never count as clashes.
				if (f.getFaisceau() != null && !f.getFaisceau().equals(faisceau.getFaisceau() )
						&& f.getLibelle() != null && f.getLibelle().equals(faisceau.getLibelle())) {
					throw new TorvavelException("ERREUR_CONTRAINTE_UNIQUE");
				}
			}
			// Only the site counter from the combo is set on a new Parsite, linking the row to the
			// selected site before it is saved.
			Parsite parSite = new Parsite();
			parSite.setCompteur(view.getValueOfComboSite());
			faisceau.setParSite(parSite);
			defFaisceauService.saveDeffaisceau(faisceau);

		} catch (Exception ex) {
			// Any failure, including the uniqueness error, is shown through the view's message
			// area instead of propagating.
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
		}
	}

	public void activeCellChangedListener(ActiveCellChangedEvent event) {
		// Moving to another cell clears the message and the red styling a failed cell edit left
		// behind.
		view.resetMessage();
		resetStyle();
	}

	@SuppressWarnings("unused")
	public void valider(ValueChangeEvent event) {
		view.resetMessage();
	}

	public void cellValueChangeListener(CellValueChangeEvent event) {
		view.resetMessage();
		resetStyle();

		// Same flow as rowValueChangeListener, except that a failure also marks the edited cell.
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		int row = event.getPosition().getRow();
		// récupère l'élément du grid correspondant à la ligne de notre
		// transaction
		RowItem item = (RowItem) view.getGrid().getRows().get(row);
		// récupère l'objet métier associé à la ligne du Grid
		Deffaisceau faisceau = (Deffaisceau) GridView.getDataRow(item);
		try {
			if (faisceau.getLibelle() != null && faisceau.getLibelle().trim().equals("")) {
				return;
			}
			List<Deffaisceau> lf = getDataGrid();
			// Contrôle unicité libellé
			for (Deffaisceau f : lf) {
				if (f.getFaisceau() != null && !f.getFaisceau().equals(faisceau.getFaisceau() )
						&& f.getLibelle() != null && f.getLibelle().equals(faisceau.getLibelle())) {
					throw new TorvavelException("ERREUR_CONTRAINTE_UNIQUE");
				}
			}
			Parsite parSite = new Parsite();
			parSite.setCompteur(view.getValueOfComboSite());
			faisceau.setParSite(parSite);
			defFaisceauService.saveDeffaisceau(faisceau);

		} catch (Exception ex) {
			// On any failure the edited cell is shown in bold red and the failure is
			// reported. Registering the grid for smart refresh makes the partial response redraw
			// that cell.
			Cell cellEdited = view.getGrid().getCell(event.getPosition());
			HtmlOutputText ot = (HtmlOutputText) cellEdited.getChildren()
					.get(0);
			ot.setStyle("color:red;font-weight:bold;");
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
			FacesContext fc = FacesContext.getCurrentInstance();
			SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
			srm.addSmartRefreshId(view.getGrid().getClientId(fc));
		}

	}

	/**
	 * Clears the inline style on the first child of every cell in every row. Cells whose first
	 * child is not an HtmlOutputText are skipped by the empty catch.
	 */
	private void resetStyle() {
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

				}
			}
		}
	}

	@Override
	public void supprimer() {
		// Each selected row is deleted through the service before any is removed from the grid
		// list. A failing delete stops the loop with the earlier rows already deleted and the grid
		// list unchanged.
		List<RowItem> rows = view.getGrid().getSelectedRows();
		List<Deffaisceau> fASuppr = new ArrayList<Deffaisceau>();
		for (RowItem row : rows) {
			Deffaisceau f = (Deffaisceau) GridView.getDataRow(row);
			defFaisceauService.deleteDeffaisceau(f);
			fASuppr.add(f);
		}
		// The deleted objects are then taken out of the list getDataGrid returns, and the grid is
		// rebound.
		getDataGrid().removeAll(fASuppr);
		view.getGrid().dataBind();
	}

	public IDeffaisceauService getDefFaisceauService() {
		return defFaisceauService;
	}

	public void setDefFaisceauService(IDeffaisceauService defFaisceauService) {
		this.defFaisceauService = defFaisceauService;
	}

	public void setView(DeffaisceauView view) {
		this.view = view;
	}

	public void setModel(DeffaisceauModel model) {
		this.model = model;
	}

	@Override
	public Model getModel() {
		return model;
	}



	public IParsiteService getParSiteService() {
		return parSiteService;
	}



	public void setParSiteService(IParsiteService parSiteService) {
		this.parSiteService = parSiteService;
	}
}
