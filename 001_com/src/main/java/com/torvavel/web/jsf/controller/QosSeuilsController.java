/*
 * Edits the quality-of-service thresholds of one Profilqos in a window, for the MOS, transit,
 * gigue, perte and signal groups plus an rfactor value. ouvireParaQosSeuils loads a profile by the
 * id held in the view and copies each threshold group (steps 1 to 4, min and max) into view
 * components. valider checks read/write rights, copies the components back into the same profile
 * and saves it through the service. The two handlers share the profil field, so valider saves
 * whichever profile was loaded last, or the blank one built by the constructor. The grid hooks
 * inherited from AbstractControllerGrid are empty or return an empty list.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.stats.Profilqos;
import com.torvavel.vtp.metier.stats.service.IProfilqosService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.QosSeuilsModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.AlgoUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.QosSeuilsView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.List;

import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class QosSeuilsController extends AbstractControllerGrid {
	private QosSeuilsView view;
	private QosSeuilsModel model;
	/**
	 * Replaced by ouvireParaQosSeuils and modified in place by valider, which saves this exact
	 * object.
	 */
	private Profilqos profil;
	/**
	 * Injected through setProfilqosService; both handlers call it, so it must be set before either
	 * runs.
	 */
	private IProfilqosService profilqosService;
	private JsfResourceBundle msg = null;
	/**
	 * Shown as the window title; it keeps "TEST" until a profile is loaded, then takes the
	 * profile's libelle.
	 */
	private String titreFenetre = "TEST";
	
	public QosSeuilsController() {
		view = new QosSeuilsView();
		model =  new QosSeuilsModel();
		profil= new Profilqos();
		// Message bundle looked up under the bean name "msg"; it supplies the option labels and is
		// passed to the exception handler on refusal.
		msg = (JsfResourceBundle) RequestAnalyser.createBeanFromFacesContext("msg");
	}
	
	/**
	 * Builds two options on each call: value "0" labelled with the MOS message and value "1"
	 * labelled with the PROFIL_QOS_RFACTOR message.
	 */
	public List<SelectItem> getDataMos(){
		List<SelectItem> items = new ArrayList<SelectItem>();
		items.add(new SelectItem("0",(String) msg.get("MOS")));
		items.add(new SelectItem("1",(String) msg.get("PROFIL_QOS_RFACTOR")));
		return items;
	}
	
	public void ouvireParaQosSeuils(ValueChangeEvent event) {
		String strProfilQos = (String) view.getProfilQosId().getValue();
		// A null or non-numeric id makes parseInt throw NumberFormatException before any service
		// call.
		int idProfilQos = Integer.parseInt(strProfilQos);
		Profilqos profilqos = profilqosService.getProfilqosParId(idProfilQos);
		profil = profilqos;
		titreFenetre = profil.getLibelle();
		
		// Each group is written as steps 1 to 4, then min, then max; valider reads the same
		// components back.
		view.getMos1().setValue(profil.getMos1());
		view.getMos2().setValue(profil.getMos2());
		view.getMos3().setValue(profil.getMos3());
		view.getMos4().setValue(profil.getMos4());
		view.getMosmin().setValue(profil.getMosmin());
		view.getMosmax().setValue(profil.getMosmax());
		
		view.getTransit1().setValue(profil.getTransit1());
		view.getTransit2().setValue(profil.getTransit2());
		view.getTransit3().setValue(profil.getTransit3());
		view.getTransit4().setValue(profil.getTransit4());
		view.getTransitmin().setValue(profil.getTransitmin());
		view.getTransitmax().setValue(profil.getTransitmax());
		
		view.getGigue1().setValue(profil.getGigue1());
		view.getGigue2().setValue(profil.getGigue2());
		view.getGigue3().setValue(profil.getGigue3());
		view.getGigue4().setValue(profil.getGigue4());
		view.getGiguemin().setValue(profil.getGiguemin());
		view.getGiguemax().setValue(profil.getGiguemax());
		
		view.getPerte1().setValue(profil.getPerte1());
		view.getPerte2().setValue(profil.getPerte2());
		view.getPerte3().setValue(profil.getPerte3());
		view.getPerte4().setValue(profil.getPerte4());
		view.getPertemin().setValue(profil.getPertemin());
		view.getPertemax().setValue(profil.getPertemax());
		
		view.getSignal1().setValue(profil.getSignal1());
		view.getSignal2().setValue(profil.getSignal2());
		view.getSignal3().setValue(profil.getSignal3());
		view.getSignal4().setValue(profil.getSignal4());
		view.getSignalmin().setValue(profil.getSignalmin());
		view.getSignalmax().setValue(profil.getSignalmax());
		
		view.getRfactor().setValue(profil.getRfactor());
	}
	
	/**
	 * Rights are checked before any component is read, so a refused user changes neither profil
	 * nor the stored profile.
	 */
	public void valider(ValueChangeEvent event){
		try {
			checkProfilReadWriteAuthorized();
		} catch (TorvavelException e) {
			e.printStackTrace();
			// The refusal is shown in the message zone of the profile screen that holds this window.
			ExceptionHandler.gestionExceptionGrid(e, ((ProfilqosController) RequestAnalyser.createBeanFromFacesContext("profilqosBean")).getView(), msg);
			return;
		}
		// The casts unbox component values: mos, perte and signal must hold Double, transit and
		// gigue Integer, or a ClassCastException or NullPointerException escapes valider, which
		// does not catch them.
		double mos1 = (Double) view.getMos1().getValue();
		double mos2 = (Double) view.getMos2().getValue();
		double mos3 = (Double) view.getMos3().getValue();
		double mos4 = (Double) view.getMos4().getValue();
		double mosmin = (Double) view.getMosmin().getValue();
		double mosmax = (Double) view.getMosmax().getValue();
		
		int transit1 = (Integer) view.getTransit1().getValue();
		int transit2 = (Integer) view.getTransit2().getValue();
		int transit3 = (Integer) view.getTransit3().getValue();
		int transit4 = (Integer) view.getTransit4().getValue();
		int transitmin = (Integer) view.getTransitmin().getValue();
		int transitmax = (Integer) view.getTransitmax().getValue();
		
		int gigue1 = (Integer) view.getGigue1().getValue();
		int gigue2 = (Integer) view.getGigue2().getValue();
		int gigue3 = (Integer) view.getGigue3().getValue();
		int gigue4 = (Integer) view.getGigue4().getValue();
		int giguemin = (Integer) view.getGiguemin().getValue();
		int giguemax = (Integer) view.getGiguemax().getValue();
		
		double perte1 = (Double) view.getPerte1().getValue();
		double perte2 = (Double) view.getPerte2().getValue();
		double perte3 = (Double) view.getPerte3().getValue();
		double perte4 = (Double) view.getPerte4().getValue();
		double pertemin = (Double) view.getPertemin().getValue();
		double pertemax = (Double) view.getPertemax().getValue();
		
		double signal1 = (Double) view.getSignal1().getValue();
		double signal2 = (Double) view.getSignal2().getValue();
		double signal3 = (Double) view.getSignal3().getValue();
		double signal4 = (Double) view.getSignal4().getValue();
		double signalmin = (Double) view.getSignalmin().getValue();
		double signalmax = (Double) view.getSignalmax().getValue();
		
		// The selected drop-down value is a string parsed to an int, for example "1" gives 1.
		Integer rfactor = Integer.parseInt((String) view.getDdlMos().getValue());
		
		// Every value is read before the first setter runs, so a cast failure above leaves profil
		// untouched.
		profil.setMos1(mos1);
		profil.setMos2(mos2);
		profil.setMos3(mos3);
		profil.setMos4(mos4);
		profil.setMosmin(mosmin);
		profil.setMosmax(mosmax);
		
		profil.setTransit1(transit1);
		profil.setTransit2(transit2);
		profil.setTransit3(transit3);
		profil.setTransit4(transit4);
		profil.setTransitmin(transitmin);
		profil.setTransitmax(transitmax);
		
		profil.setGigue1(gigue1);
		profil.setGigue2(gigue2);
		profil.setGigue3(gigue3);
		profil.setGigue4(gigue4);
		profil.setGiguemin(giguemin);
		profil.setGiguemax(giguemax);
		
		profil.setPerte1(perte1);
		profil.setPerte2(perte2);
		profil.setPerte3(perte3);
		profil.setPerte4(perte4);
		profil.setPertemin(pertemin);
		profil.setPertemax(pertemax);
		
		profil.setSignal1(signal1);
		profil.setSignal2(signal2);
		profil.setSignal3(signal3);
		profil.setSignal4(signal4);
		profil.setSignalmin(signalmin);
		profil.setSignalmax(signalmax);
		
		profil.setRfactor(rfactor);
		
		profilqosService.saveOrUpdateProfilqos(profil);
	}
	
	@Override
	public void ajouter() {

	}

	@Override
	public List getDataGrid() {
		List<?> dummy = new ArrayList<Object>();
		return dummy;
	}

	@Override
	public AbstractViewGrid getView() {
		return view;
	}

	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {

	}

	@Override
	public void supprimer() {
		
	}

	@Override
	public Model getModel() {
		return model;
	}

	public IProfilqosService getProfilqosService() {
		return profilqosService;
	}

	public void setProfilqosService(IProfilqosService profilqosService) {
		this.profilqosService = profilqosService;
	}

	public Profilqos getProfil() {
		return profil;
	}

	public void setProfil(Profilqos profil) {
		this.profil = profil;
	}
	
	public String getTitreFenetre() {
		return titreFenetre;
	}

	public void setTitreFenetre(String titreFenetre) {
		this.titreFenetre = titreFenetre;
	}
	
	/**
	 * Installer users always get read/write; any other user depends on AlgoUtil.xor applied to the
	 * profile's fonction value and the mask.
	 */
	public boolean isProfilReadWrite(){
		boolean result = false;
		Motpasse user = RequestAnalyser.getUserLogin();
		if (user.isInstallateur()) {
			result = true;
		} else {
			// droit lecture/ecriture porte par le bit 30 des fonctions du profil
			result = AlgoUtil.xor(user.getProfil().getFonction(), 1073741824L);
		}
		return result;
	}
	
	/**
	 * Raises a TorvavelException keyed "UNAUTHORIZED"; valider catches it and reports it through
	 * ExceptionHandler.
	 */
	public void checkProfilReadWriteAuthorized() throws TorvavelException {
		if (!isProfilReadWrite()) {
			throw new TorvavelException("UNAUTHORIZED");
		}
	}
}
