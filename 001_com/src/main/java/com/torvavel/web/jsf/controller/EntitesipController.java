package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Entitesip;
import com.torvavel.vtp.metier.service.IAnalysesipService;
import com.torvavel.vtp.metier.service.IEntitesipService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.web.jsf.controller.generique.AbstractConfirmationController;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.EntitesipModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.EntitesipView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.window.event.StateChangeEvent;

import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class EntitesipController extends AbstractConfirmationController {

	private EntitesipView view;
	private EntitesipModel model;
	private ISourceacqService sourceacqService;
	private IEntitesipService entitesipService;
	private JsfResourceBundle msg;
	private boolean isTrunk = false;
	private TrancheipsipController trancheipsipBean;

	public EntitesipController() {
		view = new EntitesipView();
		model = new EntitesipModel();
		// Labels are loaded once. Error paths call refreshMsg() again for their messages.
		msg = refreshMsg();
	}

	public void stateChangeListener(StateChangeEvent event) {
		view.refreshGrid();
	}

	@Override
	public void ajouter() {
		// The loading window is closed before the try, so it also closes when saving fails.
		RequestAnalyser.fermerFenChargementEnCours();
		try {
			view.resetMessage();

			// création d'un nouvel enregistrement "future ligne du grid" en
			// base
			Entitesip entitesip = new Entitesip();
			// le libellé par défaut est "A définir"
			String aDefinir = (String) msg.get("LABEL_ADEFINIR");
			entitesip.setLibelle(aDefinir);
			entitesip.setSourceacq(getSourceacq());
			entitesip.setTrunksip((isTrunk) ? 1 : 0);

			// The entity is saved before it is inserted into the grid list, so the displayed row
			// is the stored object.
			entitesipService.saveEntitesip(entitesip);

			// on rajoute la nouvelle ligne en tête de liste du grid
			getDataGrid().add(0, entitesip);

			// rafraichissement du grid
			view.getGrid().dataBind();

			// on se positionne sur la nouvelle ligne "page 0"
			view.getGrid().firePageChangeEvent(0);

		} catch (Exception e) {
			ExceptionHandler.gestionExceptionGrid(e, view, refreshMsg());
		}
	}

	private int getSourceacq() {
		if (isTrunk) {
			return 0;
		} else {
			String sourceacqStr = (String) view.getSourceacq().getValue();
			// Trunk entities get source 0. Otherwise the selector value must be numeric, or
			// NumberFormatException reaches the catch in ajouter().
			return Integer.parseInt(sourceacqStr);
		}

	}

	public void onChangeSourceacq(ValueChangeEvent event) {

		// réinitialisation de la source de données du grid
		model.initDataGrid();

		// rafraichissement du grid
		view.getGrid().dataBind();

		// fermeture de la fenêtre de chargement
		RequestAnalyser.fermerFenChargementEnCours();
	}

	public List<SelectItem> getDataSourceacq() {
		return model.getDataSourceacq(sourceacqService);
	}

	@Override
	public List getDataGrid() {

		if (RequestAnalyser.isProvenanceMenu()) {
			model.initDataGrid();
		}

		// Calling isTrunk() here also refreshes the field from the request, which getSourceacq()
		// and getLibelleEnTeteGrid() then read without re-reading the request.
		boolean isTrunk = isTrunk();
		String sourceacqStr = (String) view.getSourceacq().getValue();
		// The selector is parsed even in trunk mode. An empty or non-numeric value throws
		// NumberFormatException.
		int sourceacq = Integer.parseInt(sourceacqStr);

		return model.getDataGrid(entitesipService, sourceacq, isTrunk);
	}

	public String getLibelleEnTeteGrid() {
		if (isTrunk) {
			return new StringBuilder("SIP - ").append(
					(String) msg.get("ID_LAB_CONF_TRUNK")).toString();
		} else {
			return new StringBuilder("SIP - ").append(
					(String) msg.get("ID_LAB_ADRESSAGE_RESEAU")).toString();
		}

	}

	public boolean isTrunk() {

		// lecture du paramètre "trunk" de la requête
		String trunk = RequestAnalyser.getParameterFromRequest("trunk");

		// en l'absence du paramètre, la valeur précédente est conservée
		if (trunk != null) {
			// Any value other than "1" switches trunk mode off. An absent parameter keeps the
			// value from the previous call, so the mode persists for as long as this controller
			// instance lives.
			isTrunk = "1".equals(trunk);
		}

		return isTrunk;
	}

	/** Ouverture de la fenêtre "Tranches IPSIP" d'une entité SIP **/
	public void ouvrirTrancheipsipFenetre(ValueChangeEvent event) {

		view.resetMessage();

		try {

			// détermination de l'emtité SIP à partir de son compteur
			String compteur = (String) view.getCompteur().getValue();
			Entitesip entitesip = entitesipService.getEntitesipParId(Integer
					.parseInt(compteur));

			// affichage de la liste des tranches IPSIP
			if (entitesip != null) {
				trancheipsipBean.setLibelleFenetre(entitesip.getLibelle());
				trancheipsipBean.setEntitesip(entitesip);
				trancheipsipBean.initData();
				trancheipsipBean.getView().resetMessage();
				AbstractViewGrid.ouvrirFenetre(trancheipsipBean
						.getViewTrancheipsip().getFenetre());
			}

		} catch (Exception e) {
			ExceptionHandler.gestionExceptionGrid(e, view, refreshMsg());
		}

	}

	@Override
	public AbstractViewGrid getView() {
		return view;
	}

	@Override
	public void rowValueChangeListener(RowValueChangeEvent event) {

		try {
			view.resetMessage();

			// récupération de la ligne courante éditée
			view.getGrid().processUpdates(FacesContext.getCurrentInstance());
			RowItem item = (RowItem) view.getGrid().getRows()
					.get(event.getRow());
			Entitesip entitesip = (Entitesip) GridView.getDataRow(item);

			// on fait la mise à jour en base
			entitesipService.mergeEntitesip(entitesip);

		} catch (Exception e) {
			ExceptionHandler.gestionExceptionGrid(e, view, refreshMsg());
		}

	}

	public void supprimerConfirmation(ValueChangeEvent event) {
		// nous avons besoin de savoir au préalable
		// si la suppression des entités SIP impacte des analyses SIP
		boolean confimation = false;
		// les cartes analyse sip qui sont éventuellement impactées
		IAnalysesipService analysesipService = (IAnalysesipService) RequestAnalyser
				.getBeanFromSpringContext("analysesipService");

		// Détermination si une entité SIP à supprimer est utilisée par une
		// analyse SIP

		List<RowItem> selectedRows = view.getGrid().getSelectedRows();
		for (RowItem r : selectedRows) {
			Entitesip entitesip = (Entitesip) GridView.getDataRow(r);
			// The loop stops at the first selected entity that is referenced by an analysis. One
			// such entity is enough to require confirmation.
			confimation = analysesipService
					.isAnalysesipUtiliseeParEntitesip(entitesip.getCompteur());
			if (confimation) {
				break;
			}
		}

		if (confimation) {
			// Only this branch closes the loading window here, because supprimer() closes it
			// itself.
			RequestAnalyser.fermerFenChargementEnCours();
			// les analyses sont impactées
			AbstractViewGrid.ouvrirFenetre(view.getFenetreSuppression(), true);
		} else {
			// les analyses ne sont pas impactées
			supprimer();
		}

	}

	@Override
	public void supprimer() {

		RequestAnalyser.fermerFenChargementEnCours();
		view.resetMessage();

		IAnalysesipService analysesipService = (IAnalysesipService) RequestAnalyser
				.getBeanFromSpringContext("analysesipService");

		// on supprime la ou les lignes sélectionnées du grid
		try {

			List<RowItem> selectedRows = view.getGrid().getSelectedRows();

			for (RowItem r : selectedRows) {

				Entitesip entitesip = (Entitesip) GridView.getDataRow(r);

				// Détermination si l'entité SIP à supprimer est utilisée par
				// une analyse SIP
				boolean confimation = analysesipService
						.isAnalysesipUtiliseeParEntitesip(entitesip
								.getCompteur());
				// Analyses pointing at this entity have their reference cleared before the entity
				// is deleted.
				if (confimation) {
					// mise à null de l'entité SIP au niveau des cartes
					analysesipService
							.mergeAnalysesipEntiteANullParEntitesip(entitesip
									.getCompteur());
				}

				// suppression de l'entité sip sélectionnée
				entitesipService.deleteEntitesip(entitesip);

			}
		} catch (Throwable ex) {
			// An error stops the loop at the failing row. Rows handled earlier are not revisited
			// here.
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
		}

		// réinitialisation de la source de données du grid
		model.initDataGrid();

		// rafraichissement du grid
		view.getGrid().dataBind();

		view.refreshGrid();

	}

	public void valider(ValueChangeEvent event) {
		RequestAnalyser.fermerFenChargementEnCours();
	}

	@Override
	public Model getModel() {
		return model;
	}

	public ISourceacqService getSourceacqService() {
		return sourceacqService;
	}

	public void setSourceacqService(ISourceacqService sourceacqService) {
		this.sourceacqService = sourceacqService;
	}

	public IEntitesipService getEntitesipService() {
		return entitesipService;
	}

	public void setEntitesipService(IEntitesipService entitesipService) {
		this.entitesipService = entitesipService;
	}

	public TrancheipsipController getTrancheipsipBean() {
		return trancheipsipBean;
	}

	public void setTrancheipsipBean(TrancheipsipController trancheipBean) {
		trancheipsipBean = trancheipBean;
	}

}
