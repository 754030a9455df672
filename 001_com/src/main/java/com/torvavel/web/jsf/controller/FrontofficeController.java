/*
 * Manages an editable grid of front-office entries. The constructor sends the navigation outcome
 * "acces interdit" when the general settings do not enable front office. It then still builds the
 * view, the model and the message bundle msg. New entries are stored at once with a placeholder
 * label. Edits map the displayed protocol label to its numeric id before merging. After deletes,
 * the model is always reinitialised and the grid rebound.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Frontoffice;
import com.torvavel.vtp.metier.service.IFrontofficeService;
import com.torvavel.web.jsf.bean.FrontofficeIHM;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.FrontofficeModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.FrontofficeView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

public class FrontofficeController extends AbstractControllerGrid {

	private FrontofficeView view;
	private FrontofficeModel model;
	private IFrontofficeService frontofficeService;
	private JsfResourceBundle msg;

	public FrontofficeController(){
		// Only the navigation outcome is set here. Construction continues either way.
		if (!RequestAnalyser.getGeneral().isFrontOffice()) {
			FacesContext.getCurrentInstance().getApplication().getNavigationHandler()//
			.handleNavigation(//
					FacesContext.getCurrentInstance(), null, "acces interdit");
		}
		this.view = new FrontofficeView();
		this.model = new FrontofficeModel();
		// msg is kept for the label of new entries. Error reporting still fetches a fresh bundle
		// through refreshMsg.
		this.msg = this.refreshMsg();
	}



	@Override
	public void ajouter()
	{
		try {
			this.view.resetMessage();

			final Frontoffice fo = new Frontoffice();
			// The placeholder label is read from bundle key LABEL_ADEFINIR, and the entry is
			// stored before it reaches the grid.
			final String aDefinir = (String)this.msg.get("LABEL_ADEFINIR");
			fo.setLibelle(aDefinir);
			this.frontofficeService.saveFrontoffice(fo);
			// The stored entry is wrapped in FrontofficeIHM and put first in the list, then the
			// grid shows page 0.
			this.getDataGrid().add(0, new FrontofficeIHM(fo));
			this.view.getGrid().dataBind();
			this.view.getGrid().firePageChangeEvent(0);

		}
		catch (final Exception e) {
			ExceptionHandler.gestionExceptionGrid(e, this.view, this.refreshMsg());
		}
	}




	public List<SelectItem> getProtocoleItems() {
		// The protocol choices come from the shared protocol combo, and its selectItems list is
		// returned as is.
		return ListSelectItemsUtil.getProtocoleFrontoffice().selectItems;
	}



	@Override
	public List getDataGrid()
	{
		if (RequestAnalyser.isProvenanceMenu()) {
			this.model.initData();
		}

		return this.model.getDataGrid(this.frontofficeService);
	}



	@Override
	public AbstractViewGrid getView() {
		return this.view;
	}



	@Override
	public void rowValueChangeListener(final RowValueChangeEvent event) {
		try {
			// Submitted cell values are pushed into the row beans before the edited row at
			// event.getRow() is read.
			this.view.getGrid().processUpdates(FacesContext.getCurrentInstance());
			final RowItem item = (RowItem) this.view.getGrid().getRows().get(event.getRow());
			final FrontofficeIHM frontofficeiIhm = (FrontofficeIHM) GridView.getDataRow(item);
			final Frontoffice frontoffice = frontofficeiIhm.getFrontoffice();
			// The bean holds the protocol as its display label. The combo maps that label back to
			// an Integer id, which is unboxed to int.
			final int protocole = (Integer)ListSelectItemsUtil.getProtocoleFrontoffice().getIdOfSelectedValue(frontofficeiIhm.getProtocole());
			frontoffice.setProtocole(protocole);
			// Only merge is used here. Rows added by ajouter have already been saved.
			this.frontofficeService.mergeFrontoffice(frontoffice);
		}
		catch (final Exception e) {
			ExceptionHandler.gestionExceptionGrid(e, this.view, this.refreshMsg());
		}

	}



	@Override
	public void supprimer()
	{
		try {
			this.view.resetMessage();

			final List<RowItem> selectedRows = this.view.getGrid().getSelectedRows();

			for (final RowItem r : selectedRows)
			{
				final FrontofficeIHM foihm = (FrontofficeIHM) GridView.getDataRow(r);
				final Frontoffice fo = foihm.getFrontoffice();
				this.frontofficeService.deleteFrontoffice(fo);
			}
		}
		catch (final Exception e) {
			ExceptionHandler.gestionExceptionGrid(e, this.view, this.refreshMsg());
		}
		// The reload sits after the try, so the grid is rebuilt whether or not a delete failed.
		this.model.initData();
		this.view.getGrid().dataBind();
	}





	@Override
	public Model getModel() {
		return this.model;
	}



	public IFrontofficeService getFrontofficeService() {
		return this.frontofficeService;
	}

	public void setFrontofficeService(final IFrontofficeService frontofficeService) {
		this.frontofficeService = frontofficeService;
	}

}
