/*
 * Backs a popup window for editing an SIP alert setting. Opening it with a Surveillancesip copies
 * the setting's alert count, step, P1 and email profile into the view's inputs. valider reads
 * those inputs back as numbers and writes them onto the held Gestionalertesip. It saves the record
 * through the Spring service only if it has a counter, then closes the window. The getData methods
 * supply the choice lists for those inputs.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Gestionalertesip;
import com.torvavel.vtp.metier.Surveillancesip;
import com.torvavel.vtp.metier.service.IGestionalertesipService;
import com.torvavel.vtp.metier.stats.service.IEmailprofilService;
import com.torvavel.web.jsf.model.GestionalertesipModel;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.GestionalertesipView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.List;

import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class GestionalertesipController {

	private GestionalertesipView view;
	private GestionalertesipModel model;
	
	private JsfResourceBundle msg;
	
	/**
	 * Set by either open method and changed in place by valider, which creates one if none was
	 * set.
	 */
	private Gestionalertesip gestionalertesip;
	private Surveillancesip surveillancesip;
	
	
	public GestionalertesipController() {
		this.view = new GestionalertesipView();
		this.model = new GestionalertesipModel();
		// Looked up once from the faces context under "msg" and passed to every model list
		// builder.
		this.msg = (JsfResourceBundle)RequestAnalyser.createBeanFromFacesContext("msg");
	}

	/**
	 * Only stores the record and opens the window; unlike the other overload it does not copy its
	 * values into the inputs.
	 */
	public void ouvrirFenetre(Gestionalertesip gestionalertesip) {
		AbstractViewGrid.ouvrirFenetre(view.getFenetre());
		this.gestionalertesip = gestionalertesip;
	}
	public void ouvrirFenetre(Surveillancesip surveillancesip) {
		AbstractViewGrid.ouvrirFenetre(view.getFenetre());
		this.surveillancesip = surveillancesip;
		// A surveillance without an alert setting gets a new, unsaved one, so the inputs below
		// always have a source.
		this.gestionalertesip = surveillancesip.getGestionalertesip();
		
		if(this.gestionalertesip == null){
			this.gestionalertesip = new Gestionalertesip();
		}
		
		view.getNbalerte().setValue(gestionalertesip.getNbalerte());
		view.getPas().setValue(String.valueOf(gestionalertesip.getPas()));
		view.getP1().setValue(String.valueOf(gestionalertesip.getP1()));
		// A null email profile is shown as "-1", which valider maps back to null.
		view.getIdemailprofil().setValue(gestionalertesip.getIdemailprofil() == null ? "-1" : String.valueOf(gestionalertesip.getIdemailprofil()));
		
		AbstractViewGrid.rafraichir(view.getNbalerte());
		AbstractViewGrid.rafraichir(view.getPas());
		AbstractViewGrid.rafraichir(view.getP1());
		AbstractViewGrid.rafraichir(view.getIdemailprofil());
	}
	
	public void valider(ValueChangeEvent event){
		IGestionalertesipService gestionalertesipService = (IGestionalertesipService)RequestAnalyser.getBeanFromSpringContext("gestionalertesipService");
		String idemailprofilStr = (String)view.getIdemailprofil().getValue();
		// Integer.parseInt throws NumberFormatException on a non-numeric or null string. That ends
		// the method before the record is changed or the window closed.
		int idemailprofil = Integer.parseInt(idemailprofilStr);
		String pasStr = (String)view.getPas().getValue();
		int pas = Integer.parseInt(pasStr);
		String p1Str = (String)view.getP1().getValue();
		int p1 = Integer.parseInt(p1Str);
		String nbalerteStr = (String)view.getNbalerte().getValue();
		int nbalerte  = Integer.parseInt(nbalerteStr);
		
		if(gestionalertesip == null){
			gestionalertesip = new Gestionalertesip();
		}
		// -1 : aucun profil email
		if(idemailprofil == -1){
			gestionalertesip.setIdemailprofil(null);
		}else{
			gestionalertesip.setIdemailprofil(idemailprofil);
		}
		gestionalertesip.setP1(p1);
		gestionalertesip.setPas(pas);
		gestionalertesip.setNbalerte(nbalerte);
		
		// The merge runs only when getCompteur is non-null. Otherwise the new values stay on the
		// in-memory object, yet the window still closes.
		if(gestionalertesip != null && gestionalertesip.getCompteur() != null){
			gestionalertesipService.mergeGestionalertesip(gestionalertesip);
		}
		AbstractViewGrid.fermerFenetre(view.getFenetre());
	}
	
	public List<SelectItem> getDataPas(){
		return model.getDataPas(msg);
	}
	
	public List<SelectItem> getDataNbalerte(){
		return model.getDataNbAlerte(msg);
	}
	
	public List<SelectItem> getDataP1(){
		return model.getDataP1(msg);
	}
		
	public List<SelectItem> getDataEmailprofil(){
		// The service is fetched from the Spring context on each call of this getter.
		IEmailprofilService emailprofilService = (IEmailprofilService)RequestAnalyser.getBeanFromSpringContext("emailprofilService");
		return model.getDataEmailprofil(emailprofilService, msg);
	}

	public GestionalertesipView getView() {
		return view;
	}

	public void setView(GestionalertesipView view) {
		this.view = view;
	}

	public GestionalertesipModel getModel() {
		return model;
	}

	public void setModel(GestionalertesipModel model) {
		this.model = model;
	}
	
	
	
}
