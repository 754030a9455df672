/*
 * Manages an editable grid of gateways for the site chosen in the view's site combo. The site id
 * is read from the combo as a String and parsed, and getDataGrid passes it to the model. ajouter
 * only puts an unsaved gateway, linked to that site, at the head of the list. It is written on its
 * first row edit, after checks that its name is not blank and not used by another gateway. Deletes
 * go through the service, then the deleted objects are removed from the list without a reload.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Gateway;
import com.torvavel.vtp.metier.Parsite;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IGatewayService;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.GatewayModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.GatewayView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.ArrayList;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class GatewayController extends AbstractControllerGrid {

	private GatewayView view = new GatewayView();

	private GatewayModel model = new GatewayModel();

	private IParsiteService parsiteService;

	private IGatewayService gatewayService;


	public List<SelectItem> getSitesItems() {
		return this.model.getSitesItems(this.parsiteService);
	}


	public void onChangeSource(final ValueChangeEvent e) {
		// Closes the loading window, clears messages and reinitialises the model, so the next read
		// uses the newly chosen site.
		RequestAnalyser.fermerFenChargementEnCours();
		this.view.resetMessage();
		this.model.initDataGrid();
		this.view.getGrid().dataBind();
	}


	@Override
	public void ajouter()
	{
		this.view.resetMessage();

		// The new gateway carries only its site, given by compteur. It is not stored here.
		final int idParsite = this.getIdComboSite();
		final Gateway gw = new Gateway();
		final Parsite parsite = new Parsite();
		parsite.setCompteur(idParsite);
		gw.setParsite(parsite);
		this.getDataGrid().add(0, gw);
		this.view.getGrid().dataBind();
	}


	@Override
	public List getDataGrid()
	{

		if (RequestAnalyser.isProvenanceMenu()) {
			this.model.initDataGrid();
		}

		return this.model.getDataGrid(this.gatewayService, this.getIdComboSite());
	}




	private int getIdComboSite() {
		// The combo value must be a String holding an integer. For example, "3" gives 3, while a
		// non-numeric value throws NumberFormatException.
		return Integer.valueOf((String) this.view.getSites().getValue());
	}





	@Override
	public AbstractViewGrid getView() {
		return this.view;
	}





	@Override
	public void rowValueChangeListener(final RowValueChangeEvent e)
	{

		this.view.resetMessage();
		// Submitted cell values are copied into the row beans before the row at e.getRow() is
		// read.
		this.view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		final RowItem item = (RowItem) this.view.getGrid().getRows().get(e.getRow());
		final Gateway gwEdit = (Gateway) GridView.getDataRow(item);
		try {
			// Contrôle du libellé
			if ((gwEdit == null) || gwEdit.getGateway().trim().isEmpty()) {
				// A null row or a name that is blank after trimming, such as "  ", is rejected
				// with the same key and argument as a duplicate name.
				throw new TorvavelException("ERREUR_CHAMP_X_UNIQUE_OBLIGATOIRE", new Object[]{"Gateway"});
			}
			// On contrôle que ce gateway n'existe pas déjà
			else {
				// The whole list from getGateway() is compared, with no filter on the chosen site.
				final List<Gateway> gws = this.gatewayService.getGateway();

				// Si un gw a le même nom, c'est une erreur
				// Sauf si c'est le même compteur
				for (final Gateway gw : gws) {
					if (!gw.getCompteur().equals(gwEdit.getCompteur())) {
						// Names are compared with equals on the raw values, so case and
						// surrounding spaces count. For example, "gw1" and "gw1 " are different
						// names.
						if (gw.getGateway().equals(gwEdit.getGateway())) {
							throw new TorvavelException("ERREUR_CHAMP_X_UNIQUE_OBLIGATOIRE", new Object[]{"Gateway"});
						}
					}
				}
				// Rows that are new and rows already stored both go through saveGateway, with no
				// branch on compteur here.
				this.gatewayService.saveGateway(gwEdit);
			}
		}
		catch (final Exception ex) {
			// Both rule violations and service errors are shown in the view, and the grid is not
			// reloaded.
			ExceptionHandler.gestionExceptionGrid(ex, this.view, this.refreshMsg());
		}
	}





	@Override
	public void supprimer()
	{
		this.view.resetMessage();

		final List<RowItem> rows = this.view.getGrid().getSelectedRows();
		// Collects the deleted gateways so they can be taken out of the list directly instead of
		// reloading the model.
		final List<Gateway> gws = new ArrayList<Gateway>();

		for (final RowItem row : rows) {
			final Gateway gw = (Gateway) GridView.getDataRow(row);
			this.gatewayService.deleteGateway(gw);
			gws.add(gw);
		}

		// removeAll works on the list returned by getDataGrid, which re-reads the combo's site id,
		// and the grid is rebound afterwards.
		this.getDataGrid().removeAll(gws);
		this.view.getGrid().dataBind();

	}




	@Override
	public Model getModel() {
		return this.model;
	}





	public IParsiteService getParsiteService() {
		return this.parsiteService;
	}





	public void setParsiteService(final IParsiteService parsiteService) {
		this.parsiteService = parsiteService;
	}





	public IGatewayService getGatewayService() {
		return this.gatewayService;
	}





	public void setGatewayService(final IGatewayService gatewayService) {
		this.gatewayService = gatewayService;
	}




}
