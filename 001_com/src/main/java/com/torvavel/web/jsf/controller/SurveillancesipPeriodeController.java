/*
 * Edits the weekly schedule of a Surveillancesip in a popup window. ouvrirFenetre copies the
 * object's seven day flags and its start and end hours into the view's checkboxes and time fields,
 * then refreshes them. valider reads those fields back, packs the days into a number, checks the
 * input, merges the object through the given service and closes the window. The object is held in
 * a field that both calls share, so valider works on whatever was opened or set last.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Surveillancesip;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.ISurveillancesipService;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.view.SurveillancesipPeriodeView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import javax.faces.context.FacesContext;

public class SurveillancesipPeriodeController {
	private SurveillancesipPeriodeView view;
	private Surveillancesip surveillancesip;
	private JsfResourceBundle msg;
	
	/**
	 * Reads the "#{msg}" bundle from the current FacesContext, so the controller must be built
	 * during an active JSF request.
	 */
	public SurveillancesipPeriodeController(){
		 this.view = new SurveillancesipPeriodeView();
			FacesContext fc = FacesContext.getCurrentInstance();
			msg = (JsfResourceBundle) fc
					.getApplication()
					.createValueBinding("#{msg}")
					.getValue(fc);		
	}
	
	public void ouvrirFenetre(Surveillancesip surveillancesip){
		this.surveillancesip = surveillancesip;
		AbstractViewGrid.ouvrirFenetre(view.getFenetre());
		// With a null object the window still opens and the fields keep their previous values.
		if (surveillancesip!=null) {
			view.getLundi().setChecked(surveillancesip.isPeriodeLundi());
			view.getMardi().setChecked(surveillancesip.isPeriodeMardi());
			view.getMercredi().setChecked(surveillancesip.isPeriodeMercredi());
			view.getJeudi().setChecked(surveillancesip.isPeriodeJeudi());
			view.getVendredi().setChecked(surveillancesip.isPeriodeVendredi());
			view.getSamedi().setChecked(surveillancesip.isPeriodeSamedi());
			view.getDimanche().setChecked(surveillancesip.isPeriodeDimanche());
			
			view.getHeureDeb().setValue(surveillancesip.getHeuredeb());
			view.getHeureFin().setValue(surveillancesip.getHeurefin());
		}
		AbstractViewGrid.rafraichir(view.getLundi());
		AbstractViewGrid.rafraichir(view.getMardi());
		AbstractViewGrid.rafraichir(view.getMercredi());
		AbstractViewGrid.rafraichir(view.getJeudi());
		AbstractViewGrid.rafraichir(view.getVendredi());
		AbstractViewGrid.rafraichir(view.getSamedi());
		AbstractViewGrid.rafraichir(view.getDimanche());
		AbstractViewGrid.rafraichir(view.getHeureDeb());
		AbstractViewGrid.rafraichir(view.getHeureFin());		
	}
	
	public void valider(ISurveillancesipService surveillancesipService){
		try {
			view.resetMessage();
			// Each day adds one bit, from Monday = 1 to Sunday = 64, so Monday, Wednesday and
			// Sunday give 1 + 4 + 64 = 69.
			int semaine=0;
			if (view.getLundi().isChecked())
				semaine++;
			if (view.getMardi().isChecked())
				semaine+=2;
			if (view.getMercredi().isChecked())
				semaine+=4;
			if (view.getJeudi().isChecked())
				semaine+=8;
			if (view.getVendredi().isChecked())
				semaine+=16;
			if (view.getSamedi().isChecked())
				semaine+=32;
			if (view.getDimanche().isChecked())
				semaine+=64;
			
			if (semaine==0) {
				// vous devez au moins choisir un jour de la semaine
				throw new TorvavelException("ERREUR_PERIODE_ANALYSEUR");
			}
			
			String heuredeb = (String) view.getHeureDeb().getValue();
			String heurefin = (String) view.getHeureFin().getValue();
			// Hours are compared as strings, so "08:30" against "17:00" passes, and equal hours
			// are accepted.
			if (heuredeb.compareTo(heurefin)>0) {
				// heure debut > heure fin
				throw new TorvavelException("ERREUR_PERIODE_ANALYSEUR");
			}

			// With no object, nothing is saved but the window is still closed.
			if (surveillancesip!=null) {
				surveillancesip.setSemaine(semaine);
				
				surveillancesip.setHeuredeb(heuredeb);
				surveillancesip.setHeurefin(heurefin);
				
				surveillancesipService.mergeSurveillancesip(surveillancesip);
			}
			AbstractViewGrid.fermerFenetre(view.getFenetre());
		} catch (Exception e) {
			// Any failure, including the two checks above, leaves the window open and reports the
			// error through the view.
			ExceptionHandler.gestionExceptionGrid(e, view, msg);
		}
	}

	public SurveillancesipPeriodeView getView() {
		return view;
	}

	public Surveillancesip getSurveillancesip() {
		return surveillancesip;
	}

	/**
	 * Replaces the object that valider will save without updating the view's fields.
	 */
	public void setSurveillancesip(Surveillancesip surveillancesip) {
		this.surveillancesip = surveillancesip;
	}

}
