/*
 * Grid controller that lists the tickets of one selected room under a header naming the room and
 * its subscriber. getDataGrid fetches rows through the model, passing the selected room, the
 * ticket service and the state of the view's number-masking checkbox. masquerNumeros rebinds the
 * grid so a new checkbox state takes effect, and isMaskable decides from the logged-in profile
 * whether masking applies. The add, delete and row-change handlers do nothing.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.service.ITicketRoomService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.model.CommunicationsChambreModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.AlgoUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.CommunicationsChambreView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.ArrayList;
import java.util.List;

import javax.faces.event.ValueChangeEvent;

public class CommunicationsChambreController extends AbstractControllerGrid {

	/**
	 * Needs chambreSelected and its subscriber to be set and gives "<room> - <last name> <first
	 * name>".
	 */
	public String getHeaderGrid() {
		String result = chambreSelected.getChambre()+" - "+chambreSelected.getAbonnes().getNom()+" "+chambreSelected.getAbonnes().getPrenom();
		return result;
	}

	private CommunicationsChambreModel model = new CommunicationsChambreModel();

	private CommunicationsChambreView view = new CommunicationsChambreView();


	private Chambre chambreSelected;

	private ITicketRoomService serviceTicket;
	
	

	@Override
	public void ajouter() {
	}

	@Override
	public List getDataGrid() {
		// With no room selected, the grid gets an empty list and the model is never called.
		if (chambreSelected != null) {
			return model.getDataGrid(chambreSelected,serviceTicket,view.getCheckBoxCacheNumero().isChecked());
		}
		return new ArrayList<Object>();
	}

	@Override
	public AbstractViewGrid getView() {
		return view;
	}

	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {

	}
	public void masquerNumeros(ValueChangeEvent e){
		// Rebinding makes the grid call getDataGrid again, which reads the checkbox state just
		// changed.
		view.getGrid().dataBind();
	}

	@Override
	public void supprimer() {
	}

	@Override
	public Model getModel() {
		return model;
	}

	public Chambre getChambreSelected() {
		return chambreSelected;
	}

	public void setChambreSelected(Chambre chambreSelected) {
		this.chambreSelected = chambreSelected;
	}

	public ITicketRoomService getServiceTicket() {
		return serviceTicket;
	}

	public void setServiceTicket(ITicketRoomService serviceTicket) {
		this.serviceTicket = serviceTicket;
	}
	/**
	 * True for an installer profile, or when AlgoUtil.xor on the profile's function value and 8192
	 * returns true. False when no user is logged in.
	 */
	public boolean isMaskable() {
		Motpasse mp = RequestAnalyser.getUserLogin();
		if(mp!= null && 
				(mp.getProfil().isProfilInstallateur() || AlgoUtil.xor(mp.getProfil().getFonction(), 8192L))) {
			return true;
		}
		return false;
	}
}
