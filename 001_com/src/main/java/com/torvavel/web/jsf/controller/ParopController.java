/*
 * Manages the grid of operator parameters (Parop) for the site and operator chosen in two combos.
 * The constructor loads the #{msg} bundle from the current FacesContext and hands it to the model
 * to build its mode entries, so an instance can only be created during a JSF request. Grid data
 * comes from the model keyed on both combo values. Adds, edits and deletes go through the injected
 * Parop service, then reload the model through refreshDataParametresOp and rebind the grid.
 * Business errors carry a message key that is looked up in refreshMsg and shown with an icon.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Parop;
import com.torvavel.vtp.metier.ParopPK;
import com.torvavel.vtp.metier.Parsite;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.service.IParopService;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.torvavel.web.jsf.controller.contrat.Controller;
import com.torvavel.web.jsf.controller.generique.AbstractConfirmationController;
import com.torvavel.web.jsf.model.ParopModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.ParopView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class ParopController extends AbstractConfirmationController implements Controller {
	/**
	 * Injected service used for loading, saving and deleting parameters; it and the operator and
	 * site services must be set before the page renders.
	 */
	private IParopService service;
	private ParopView view = new ParopView();
	private ParopModel model = new ParopModel();
	/**
	 * bundle de messages récupérée via JSF (#{msg}).
	 */
	private JsfResourceBundle msg;

	private IOperateursService operateursService;

	private IParsiteService parsiteService;

	public ParopController() {
		FacesContext fc = FacesContext.getCurrentInstance();
		msg = (JsfResourceBundle) fc.getApplication().createValueBinding(
				"#{msg}").getValue(fc);
		model.initModes(msg);
	}

	@Override
	public Model getModel() {
		return model;
	}

	@Override
	public AbstractViewGrid getView() {
		return view;
	}

	public IParopService getService() {
		return service;
	}

	public IOperateursService getOperateursService() {
		return operateursService;
	}

	public void setOperateursService(IOperateursService operateursService) {
		this.operateursService = operateursService;
	}

	public void setService(IParopService service) {
		this.service = service;
	}

	public List<Parop> getParametresOp() {
		// Both combo values form the key of the list; the model is asked for rows matching this
		// site and operator pair.
		Integer idParSite = view.getValueOfComboSites();
		Integer idOperateurs = view.getValueOfComboOperateurs();
		// A request from the menu reinitialises the model's list so rows from a previous visit are
		// not reused.
		if (RequestAnalyser.isProvenanceMenu()) {
			model.initParametresOp();
		}
		return model.getParametresOp(service, idParSite, idOperateurs);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List getDataGrid() {
		return getParametresOp();
	}

	public List<SelectItem> getOperateursItems() {
		return model.getOperateursItems(operateursService);
	}

	@Override
	public void ajouter() {
		view.resetMessage();
		// Only adds when the current site/operator pair has no parameters yet, so this path
		// creates at most one row per pair; otherwise nothing happens and no message is shown.
		if (getParametresOp().size() == 0) {
			Parop p = createDefaultObjectForGrid();
			try {
				service.saveParametre(p);
				// Inserted at index 0 of the list the model returns, then the grid is rebound and
				// moved to page 0 so the new row shows first.
				getParametresOp().add(0, p);
				view.getGrid().dataBind();
				view.getGrid().firePageChangeEvent(0);
			} catch (TorvavelException ce) {
				// The exception message is a bundle key; its translation is displayed with the
				// warning icon, then the data is reloaded to drop the failed row.
				String messageErreur = (String) refreshMsg().get(ce.getMessage());
				view.ajouterMessage(messageErreur,
						"/resources/images/Exclamation24.png");
				refreshDataParametresOp();
				view.refreshGrid();
			} catch (Throwable ex) {
				view.gestionException(ex);
				refreshDataParametresOp();
				view.refreshGrid();
			}
		}

	}

	/**
	 * Builds a new parameter with fixed default field values and a key made from the selected site
	 * and operator, e.g. site 3 and operator 7 give a ParopPK with sourceacqsite 3 and operateur
	 * 7.
	 */
	private Parop createDefaultObjectForGrid() {
		Parop p = new Parop();
		p.setChamp(0);
		p.setDirection(1);
		p.setFaisceau(0);
		p.setLgop(0);
		p.setMode1(0);
		p.setParinter("0");
		p.setLgop(1);

		ParopPK pk = new ParopPK();
		p.setPk(pk);

		pk.setSourceacqsite(view.getValueOfComboSites());
		pk.setOperateur(view.getValueOfComboOperateurs());
		return p;
	}

	@Override
	public void supprimer() {
		view.resetMessage();

		List<RowItem> selectedRows = view.getGrid().getSelectedRows();
		Iterator<RowItem> iterator = selectedRows.iterator();

		while (iterator.hasNext()) {
			RowItem r = iterator.next();
			// Operator and site labels are fetched before the delete so they can still be written
			// to the connection log afterwards.
			Parop p = (Parop) GridView.getDataRow(r);

			Listeop operateur = operateursService.getOperateurParId(p.getPk()
					.getOperateur());
			Parsite parsite = parsiteService.getParsiteParId(p.getPk()
					.getSourceacqsite());

			String nomOp = operateur.getLibelle();
			String nomSourceSite = parsite.getLibelleParsite();

			// The boolean returned by the delete picks which information message is added; one
			// message is appended for each deleted row.
			boolean partage = service.deleteParop(p);
			if (!partage) {
				view.ajouterMessage((String) refreshMsg().get("SUPPRESSION_PAROP_SANS_PARTAGE"),
						"/resources/images/Information24.png");
			}
			else {
				view.ajouterMessage((String) refreshMsg().get("SUPPRESSION_PAROP_AVEC_PARTAGE"),
						"/resources/images/Information24.png");
			}

			// Records each deletion with the site name and operator name under the
			// CONNEXION_SUPP_PARA_OPERATEUR key.
			RequestAnalyser
					.connexionAction(9,
							"CONNEXION_SUPP_PARA_OPERATEUR",
							nomSourceSite, nomOp);
		}

		// Reload happens once after the loop, so the grid reflects all deletions together.
		refreshDataParametresOp();
	}

	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {
		System.out
				.println("VTP : ******* A RowValueChangeEvent has been fired");
		view.resetMessage();
		// Copies submitted cell values into the row objects before the row is read, so
		// saveParametre stores the edited values.
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
		Parop p = (Parop) GridView.getDataRow(item);

		try {
			service.saveParametre(p);
			view.resetMessage();
		} catch (TorvavelException ce) {
			String messageErreur = (String) refreshMsg().get(ce.getMessage());
			view.ajouterMessage(messageErreur,
					"/resources/images/Exclamation24.png");
			refreshDataParametresOp();
			view.refreshGrid();
		} catch (Throwable ex) {
			view.gestionException(ex);
			refreshDataParametresOp();
			view.refreshGrid();
		}
	}

	@Override
	public JsfResourceBundle getMsg() {
		return msg;
	}

	@Override
	public void setMsg(JsfResourceBundle msg) {
		this.msg = msg;
	}

	/**
	 * Reads both combos and asks the model to reload its list for that pair, passing the bundle
	 * from refreshMsg, then rebinds the grid.
	 */
	public void refreshDataParametresOp() {
		Integer idSourceacqSite = view.getValueOfComboSites();
		Integer idOperateur = view.getValueOfComboOperateurs();
		model.refreshParametresOp(service, refreshMsg(),
				idSourceacqSite, idOperateur);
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

	/**
	 * Triggered when either combo changes; reloads the list for the new pair using the bundle
	 * field loaded in the constructor.
	 */
	public void onChangeSiteOrOperateur(ValueChangeEvent e) {
		model.refreshParametresOp(service, msg,
				view.getValueOfComboSites(), view.getValueOfComboOperateurs());
		view.getGrid().dataBind();
	}

}
