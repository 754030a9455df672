/*
 * Controls the invoice-edition grid. The constructor builds its own view and model. Rows come from
 * the model, which is given the injected edition service, the room's subscriber, the establishment
 * counter and the group flag. Adding, deleting and row edits do nothing here. getTitre builds a
 * heading from the subscriber's group or name.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.service.IEditionfactureService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.model.FacturationEditionsModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.view.FacturationEditionsView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.List;

/**
 * Controller de l'ecran d'edition de facture
 */
public class FacturationEditionsController extends AbstractControllerGrid {

	/*********************************************************************
	 * Attributs
	 *********************************************************************/
	/**
	 * View de l'ecran d'edition de facture
	 */
	private FacturationEditionsView view;

	/**
	 * Model de l'ecran d'edition de facture
	 */
	private FacturationEditionsModel model;

	/**
	 * Identifie le type d'edition demandé
	 */
	private boolean groupe = false;

	/**
	 * Room whose subscriber and establishment counter feed the grid query and the title. It must
	 * be set before getDataGrid is called.
	 */
	private Chambre chambre;

	/**
	 * Service edition
	 */
	private IEditionfactureService editionService;

	/*********************************************************************
	 * Constructeur
	 *********************************************************************/
	/**
	 * Constructeur
	 */
	public FacturationEditionsController() {
		view = new FacturationEditionsView();
		model = new FacturationEditionsModel();
	}

	/*********************************************************************
	 * Methodes
	 *********************************************************************/
	/**
	 * methode d'initialisation de la grid
	 */
	public void initGrid() {
		// The model reloads its data before the view refreshes, so the grid shows the reloaded
		// rows.
		this.model.initData();
		this.view.refreshGrid();
	}

	/**
	 * methode d'ajout d'une nouvelle ligne de la grid (non utilise)
	 */
	@Override
	public void ajouter() {
	}

	/**
	 * methode de recuperation des donnees de la grid
	 */
	@Override
	public List getDataGrid() {
		// chambre and its establishment are dereferenced without checks. The groupe flag selects
		// group or individual rows in the model.
		return this.model.getDataGrid(editionService, chambre.getAbonnes(),
				groupe, chambre.getEtablissement().getCompteur());
	}

	@Override
	public AbstractViewGrid getView() {
		return view;
	}

	/**
	 * Row edits are ignored because this grid is read-only.
	 */
	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {
	}

	/**
	 * Deletion is a no-op for this grid.
	 */
	@Override
	public void supprimer() {
	}

	@Override
	public Model getModel() {
		return model;
	}

	public IEditionfactureService getEditionService() {
		return editionService;
	}

	public void setEditionService(IEditionfactureService editionService) {
		this.editionService = editionService;
	}

	public Chambre getChambre() {
		return chambre;
	}

	public void setChambre(Chambre chambre) {
		this.chambre = chambre;
	}

	public boolean isGroupe() {
		return groupe;
	}

	public void setGroupe(boolean isGroupe) {
		groupe = isGroupe;
	}

	/**
	 * Returns "" when there is no room or no subscriber. Otherwise it joins the localized label
	 * with the group name, or with the last name, a space and the first name.
	 */
	public String getTitre() {
		String titre = "";
		if (this.chambre != null && this.chambre.getAbonnes() != null) {
			if (groupe) {
				titre = this.refreshMsg().get(
						"CHAMBRE_EDITIONS_GROUPE")
						+ chambre.getAbonnes().getGroupe();
			} else {
				titre = this.refreshMsg().get(
						"CHAMBRE_EDITIONS_INDIV")
						+ chambre.getAbonnes().getNom()
						+ " "
						+ chambre.getAbonnes().getPrenom();
			}
		}
		return titre;
	}
}
