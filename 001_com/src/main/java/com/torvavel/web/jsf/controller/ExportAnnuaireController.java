/*
 * Backs a JSF window that edits the folder and file name used for the directory export. The
 * getters load the stored values from the first Pargen record the first time they are read.
 * valider reads both fields from the view, checks them, writes them into that record through
 * pargenService and closes the window. Any exception, including the validation errors it throws
 * itself, goes to ExceptionHandler.gestionExceptionGrid for display in the view. pargenService
 * must be injected before any getter or valider runs.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Pargen;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IPargenService;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.view.ExportAnnuaireView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.io.File;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

public class ExportAnnuaireController {
	private ExportAnnuaireView view = new ExportAnnuaireView();

	/* Bean Service */
	private IPargenService pargenService;

	/* Bundle des messages */
	private JsfResourceBundle msg;

	/* Bean attribut */
	private String repExport;

	/* Bean attribut */
	private String nomAnnuaire;

	public String getRepExport() {
		if (repExport == null) {
			// Loaded only while the field is null, so a value read once, or set later by valider
			// or the setter, is kept for the bean's lifetime.
			repExport = pargenService.getFirstPargen().getDestexpann();
		}
		return repExport;
	}

	public void setRepExport(String repExport) {
		this.repExport = repExport;
	}

	public String getNomAnnuaire() {
		if (nomAnnuaire == null) {
			nomAnnuaire = pargenService.getFirstPargen().getNomexpann();
		}
		return nomAnnuaire;
	}

	public void setNomAnnuaire(String nomAnnuaire) {
		this.nomAnnuaire = nomAnnuaire;
	}

	public ExportAnnuaireController() {
		FacesContext fc = FacesContext.getCurrentInstance();

		// The #{msg} bundle is resolved once, at construction, so the bean can only be created
		// while a FacesContext is current.
		msg = (JsfResourceBundle) fc.getApplication().createValueBinding(
				"#{msg}").getValue(fc);
	}

	public void valider(ValueChangeEvent event) {
		try {
			// récuperation des champs saisis
			repExport = (String) view.getCheminFichier().getValue();
			// Both fields now hold the new input even if a check below fails, so later getter
			// calls return it and not the stored values.
			nomAnnuaire = (String) view.getNomFichierAnnuaire().getValue();

			File rep = null;
			// A blank or null folder is accepted and saved as is; only a non-blank path must name
			// an existing directory.
			if (repExport != null && !repExport.trim().isEmpty()) {
				rep = new File(repExport);
				if (!rep.isDirectory() || !rep.exists()) {
					throw new TorvavelException("ERREUR_REPERTOIRE_INEXISTANT");
				}
			}

			if (nomAnnuaire == null || nomAnnuaire.trim().isEmpty()) {
				TorvavelException err = new TorvavelException(
						"ERREUR_CHAMP_X_VIDE");
				// The parameter is the field's translated label, so the message can name the empty
				// field.
				err.setParam(new Object[] { (String) msg
						.get("PLANIFICATION_NOM_FICHIER_ANNUAIRE") });
				throw err;
			}

			// je recupere le pargen en bdd
			Pargen pargen = pargenService.getFirstPargen();
			// je renseigne les nouvelles valeurs saisis
			pargen.setDestexpann(repExport);
			pargen.setNomexpann(nomAnnuaire);

			// je persiste en bdd
			pargenService.savePargen(pargen);

			// Reached only after the save succeeds; on any exception the window stays open and
			// shows the error.
			AbstractViewGrid.fermerFenetre(view.getFenetre(), false);

		} catch (Exception e) {

			ExceptionHandler.gestionExceptionGrid(e, view, msg);
		}
	}

	/******************** GETERS AND SETTERS ******************/

	public ExportAnnuaireView getView() {
		return view;
	}

	public void setView(ExportAnnuaireView view) {
		this.view = view;
	}

	public IPargenService getPargenService() {
		return pargenService;
	}

	public void setPargenService(IPargenService pargenService) {
		this.pargenService = pargenService;
	}
}
