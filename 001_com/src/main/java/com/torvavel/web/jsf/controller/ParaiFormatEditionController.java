/*
 * Drives a popup window for managing saved directory formats on behalf of the parent
 * ParaiFormatController. It lists the saved formats for the parent's current directory type, loads
 * one into the parent, deletes selected ones, or saves the current formatting under a typed name.
 * A saved name that matches an existing label overwrites that entry. The afficher flag decides
 * whether the list is filled. The parent supplies the services, its own view and the message
 * source. Each action routes any exception to ExceptionHandler with this view. Closing hides the
 * window and queues partial refreshes through SmartRefreshManager.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Annuairetype;
import com.torvavel.vtp.metier.Parai;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IAnnuaireSelectionService;
import com.torvavel.vtp.metier.service.IParaiService;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.ParaiFormatEditionModel;
import com.torvavel.web.jsf.view.ParaiFormatEditionView;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;
import com.lorvotor.faces.window.event.StateChangeEvent;

import java.util.ArrayList;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class ParaiFormatEditionController {

	private ParaiFormatEditionModel model;

	private ParaiFormatEditionView view;

	private ParaiFormatController beanPere;

	/**
	 * While false, getListeSauvegardeItems skips the service call and returns an empty list.
	 * fermerFenetre sets it back to false.
	 */
	private boolean afficher = false;

	public ParaiFormatEditionController(ParaiFormatController beanPere) {
		model = new ParaiFormatEditionModel();
		view = new ParaiFormatEditionView();
		this.beanPere = beanPere;
	}

	/**
	 * @return La liste des formats sauvegardés pour le type d'annuaire courant,
	 *         vide si la fenêtre n'est pas affichée
	 */
	public List<SelectItem> getListeSauvegardeItems() {
		// Each item's value is the compteur as a string (compteur 12 gives value "12"). charger,
		// supprimer and sauvegarder parse that string back to an int id.
		List<SelectItem> items = new ArrayList();
		if (afficher) {
			List<Annuairetype> annuaires = beanPere.getParaiBean()
					.getAnnuaireSelectionService().getAnnuaireTypeParModele(
							beanPere.getAnnuaireType());

			for (Annuairetype annuaire : annuaires) {
				SelectItem item = new SelectItem();

				int idAnnuaire = annuaire.getCompteur();
				item.setValue(String.valueOf(idAnnuaire));
				item.setLabel(annuaire.getLibelle());
				items.add(item);
			}
			return items;
		} else {
			return items;
		}
	}

	/**
	 * Permet de charger un format d'annuaire sauvegardé
	 * @param e
	 */
	public void charger(ValueChangeEvent e) {
		try {
			// Only the first selected value is loaded. With a null or empty selection nothing is
			// loaded, but the messages are still reset and the window still closes.
			String[] idListeSauvegarde = (String[]) view
					.getListeSauvegarde().getSelectedValues();
			if (idListeSauvegarde != null && idListeSauvegarde.length > 0) {
				int idAnnuaire = Integer.valueOf(idListeSauvegarde[0]);

				Annuairetype annuaire = beanPere.getParaiBean()
						.getAnnuaireSelectionService().getAnnuaireTypeParId(
								idAnnuaire);
				beanPere.setAnnuaireCharger(annuaire);
				beanPere.majComposant(annuaire.getModele());

				// Mise à jour partiel de la page
				SmartRefreshManager srm = SmartRefreshManager
						.getCurrentInstance();

				// Both field-count components of the parent view are queued for partial refresh so
				// they show the counts of the loaded model.
				srm.addSmartRefreshId(beanPere.getView()
						.getNbChampsListeGauche().getClientId(
								FacesContext.getCurrentInstance()));
				srm.addSmartRefreshId(beanPere.getView()
						.getNbChampsListeDroite().getClientId(
								FacesContext.getCurrentInstance()));
				beanPere.rafraichirFenetre();
			}

			beanPere.getView().resetMessage();
			fermerFenetre();
		} catch (Exception ex) {
			// This also catches a NumberFormatException from parsing the value and a failure from
			// the service lookup, so the window stays open when an error occurs.
			ExceptionHandler.gestionExceptionGrid(ex, view, beanPere.getMsg());
		}
	}

	/**
	 * Pemet la suppression d'un annuaire sauvegardé
	 * @param e
	 */
	public void supprimer(ValueChangeEvent e) {
		try {
			String[] idAnnuaires = (String[]) view.getListeSauvegarde()
					.getSelectedValues();

			// The selected ids are handled one at a time. The first refused id throws, which ends
			// the loop, and the message goes to the handler below.
			for (String idAnnuaireStr : idAnnuaires) {
				int idAnnuaire = Integer.parseInt(idAnnuaireStr);
				IAnnuaireSelectionService annuaireSelectionService = beanPere
						.getParaiBean().getAnnuaireSelectionService();

				IParaiService paraiService = beanPere.getParaiBean()
						.getParaiService();
				List<Parai> parais = paraiService.getParai();

				boolean estUtilise = false;
				// A Parai uses the format if its internal, external or fees directory type has
				// this compteur. For example, id 7 with a Parai whose external type has compteur 7
				// sets estUtilise and breaks the loop.
				for (Parai parai : parais) {
					Annuairetype annuaireInterne = parai
							.getAnnuaireTypeInterne();
					Annuairetype annuaireExterne = parai
							.getAnnuaireTypeExterne();
					Annuairetype annuaireFrais = parai.getAnnuaireTypeFrais();

					if (((((annuaireInterne != null) && (annuaireInterne
							.getCompteur().intValue() == idAnnuaire)) || (((annuaireExterne != null) && (annuaireExterne
							.getCompteur().intValue() == idAnnuaire)))) || ((((annuaireFrais != null) && (annuaireFrais
							.getCompteur().intValue() == idAnnuaire)))))) {
						estUtilise = true;
						break;
					} else {
						estUtilise = false;
					}
				}

				if (estUtilise) {
					throw new TorvavelException(
							"ERREUR_FORMAT_ANNUAIRE_PARAI_SUPPRESSION");
				}
				// The usage check runs before the id 1 and 4 check, so a used id 1 reports the
				// usage error rather than the deletion-impossible one.
				Annuairetype annuaire = annuaireSelectionService
						.getAnnuaireTypeParId(idAnnuaire);

				// On empèche la suppression des formattages d'identifiant 1 et 4
				if (idAnnuaire == 1 || idAnnuaire == 4) {
					throw new TorvavelException(
							"ERREUR_FORMAT_ANNUAIRE_PARAI_SUPPRESSION_IMPOSSIBLE");
				}

				annuaireSelectionService.deleteAnnuaireType(annuaire);
			}
		} catch (Exception ex) {
			ExceptionHandler.gestionExceptionGrid(ex, view, beanPere.getMsg());
		}
	}

	/**
	 * Sauvegarde le formatage courant sous le nom saisi
	 * @param e
	 */
	public void sauvegarder(ValueChangeEvent e) {
		try {
			String libelleSauvegarde = (String) view.getItNomSauvegarde()
					.getValue();

			// A null or whitespace-only name does nothing and shows no message.
			if (libelleSauvegarde != null
					&& !libelleSauvegarde.trim().equals("")) {
				// Overwrite detection reuses the displayed list, so while afficher is false the
				// list is empty and a new Annuairetype is always created. Labels are compared
				// exactly against the untrimmed name: "Format A" matches an item labelled "Format
				// A" with value "5" and reloads annuaire 5.
				List<SelectItem> listeItems = getListeSauvegardeItems();
				int idAEcraser = -1;
				for (SelectItem si : listeItems) {
					if (si.getLabel().equals(libelleSauvegarde)) {
						idAEcraser = Integer.parseInt((String) si.getValue());
						break;
					}
				}
				Annuairetype annuaire = null;
				if (idAEcraser != -1) {
					annuaire = beanPere.getParaiBean()
							.getAnnuaireSelectionService().getAnnuaireTypeParId(
									idAEcraser);
					beanPere.setAnnuaireCharger(annuaire);
				}
				// This covers both the case with no matching label and a lookup that returns null.
				if (annuaire == null) {
					annuaire = new Annuairetype();
				}

				beanPere.sauvegarder(libelleSauvegarde, annuaire);

				view.getItNomSauvegarde().setValue("");

				// The parent is set again after saving so it holds the saved object and its label.
				beanPere.setAnnuaireCharger(annuaire);
				beanPere.setLibelleFormatType(annuaire.getLibelle());
			}
		} catch (Exception ex) {
			ExceptionHandler.gestionExceptionGrid(ex, view, beanPere.getMsg());
		}
	}

	public void fermetureFenetre(StateChangeEvent e) {
		fermerFenetre();
	}

	/**
	 * Permet de cacher la fenêtre d'édition des sauvegardes de formattage
	 * d'annuaire
	 */
	public void fermerFenetre() {
		// The flag is cleared first so the list stays empty while hidden. The window is then
		// hidden and its refresh queued.
		setAfficher(false);
		view.resetMessage();
		view.getFenetre().setWindowState("hidden");
		rafraichirFenetre();
	}

	/**
	 * Permet de rafraichir uniquement la fenêtre
	 */
	public void rafraichirFenetre() {
		// Only the window's client id is queued here. charger queues the parent's components
		// itself.
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();

		srm.addSmartRefreshId(view.getFenetre().getClientId(
				FacesContext.getCurrentInstance()));
	}

	public ParaiFormatEditionModel getModel() {
		return model;
	}

	public void setModel(ParaiFormatEditionModel model) {
		this.model = model;
	}

	public ParaiFormatEditionView getView() {
		return view;
	}

	public void setView(ParaiFormatEditionView view) {
		this.view = view;
	}

	public ParaiFormatController getBeanPere() {
		return beanPere;
	}

	public void setBeanPere(ParaiFormatController beanPere) {
		this.beanPere = beanPere;
	}

	public boolean isAfficher() {
		return afficher;
	}

	public void setAfficher(boolean afficher) {
		this.afficher = afficher;
	}

}
