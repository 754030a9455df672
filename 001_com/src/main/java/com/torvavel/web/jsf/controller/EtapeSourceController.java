/*
 * Runs a wizard step that first asks how many acquisition sources to create, then shows an
 * editable grid of default sources, and finally saves them with their sites. ajouterSource fills
 * the grid from the count chosen in the combo and switches the display from the combo to the grid
 * through two flags. validerSources then persists each row through the source controller bean.
 * isAfficherCbDeSource resets the display to the combo whenever the request carries an "etape"
 * parameter. Most business operations are delegated to the source controller bean taken from the
 * faces context.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Formats;
import com.torvavel.vtp.metier.Parsite;
import com.torvavel.vtp.metier.Protocole;
import com.torvavel.vtp.metier.Sourceacq;
import com.torvavel.vtp.metier.util.MessageFormatTorvavel;
import com.torvavel.web.jsf.bean.SourceacqIHM;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.EtapeSourceModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.EtapeSourceView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class EtapeSourceController extends AbstractControllerGrid {

	private EtapeSourceView view;
	private EtapeSourceModel model;
	/**
	 * These two flags select which part of the page is rendered: the count combo at first, then
	 * the source grid after a count has been chosen.
	 */
	private boolean afficherCbDeSource = true;
	private boolean afficherSources = false;
	private SourceacqController sourceacqBean;
	
	public EtapeSourceController() {
		view = new EtapeSourceView();
		model = new EtapeSourceModel();
		sourceacqBean = (SourceacqController) RequestAnalyser.createBeanFromFacesContext("sourceacqBean");
	}
	
	/**
	 * Indique si l'affichage de la liste deroulante du nbre de source doit etre affichee.
	 */
	public boolean isAfficherCbDeSource() {
		// Any request that carries the step parameter returns the page to its first state: the
		// combo is shown and the grid is hidden.
		String etape = RequestAnalyser.getParameterFromRequest("etape");
		if(etape != null) {
			afficherCbDeSource = true;
			afficherSources = false;
		}
		return afficherCbDeSource;
	}
	
	public boolean isAfficherSources() {
		return afficherSources;
	}
	
	public List<SelectItem> getProtocoleItems() {
		return ListSelectItemsUtil.getComboProtocole(refreshMsg(), sourceacqBean).selectItems;
	}
	
	/**
	 * Gestion du combo deroulant de choix du nombre de source.
	 * @param event
	 */
	public void ajouterSource(ValueChangeEvent event) {
		// A combo value that is not a number leaves the page unchanged, without any message. A
		// value of 0 does nothing either. For example, "3" first checks that three more sources
		// are allowed, then clears the model and appends three default rows. Each of those rows
		// has its protocol address set to the default HTTP protocol's file path.
		RequestAnalyser.fermerFenChargementEnCours();
		view.resetMessage();
		try {
			Integer cbDeSource = 0;
			try {
				 cbDeSource = Integer.parseInt((String) view.getCbDeSource().getValue());
			}
			catch(Exception e) {
				return;
			}
			if((cbDeSource != null) && (cbDeSource != 0)){
				sourceacqBean.verifierSourceDisponible(cbDeSource);
				//Purge des sources pour refresh
				model.initData();
				List<SourceacqIHM> sources = getDataGrid();
				//Ajout
				String addrHttp = sourceacqBean.getDefaultHTTP().getCheminfichier();
				for(int i = 0; i < cbDeSource; i++) {
					SourceacqIHM sourceIhm = sourceacqBean.creerSourceacqIHMParDefautAssistant();
					sourceIhm.setProtocoleAdresse(addrHttp);
					sources.add(sourceIhm);
				}
				
				//Remplacer le combo deroulant par le grid
				afficherCbDeSource = false;
				afficherSources = true;
				
				view.getGrid().dataBind();
				RequestAnalyser.getAssistantBean().setMsgAide((String) refreshMsg().get("ID_AIDE_ETAPE_SOURCES_B"));
			}				
		}
		catch(Exception e) {
			ExceptionHandler.gestionExceptionGrid(e, view, refreshMsg());
		}
	}
	
	/** 
	 * Validation globale, creer les sources
	 * @param event
	 */
	public void validerSources(ValueChangeEvent event) {
		RequestAnalyser.fermerFenChargementEnCours();
		try {
			view.resetMessage();
			// Grid edits are applied before the rows are read, so what gets saved reflects the
			// user's input.
			view.getGrid().processUpdates(FacesContext.getCurrentInstance());
			List<SourceacqIHM> sourcesIhm = getDataGrid();
			sourceacqBean.verifierSourceDisponible(sourcesIhm.size());
			String libelleFormat;
			Formats newFormats;
			Parsite site;
			for(SourceacqIHM sourceIhm : sourcesIhm) {
				Sourceacq sourceacq = sourceIhm.getSourceacq();
				ListSelectItemsUtil.getComboProtocole(refreshMsg(), sourceacqBean);
				
				//FORMAT Renseigner le formatTicket grace au libelle
				libelleFormat = sourceacq.getFormatticket().getType1();
				DataComboGrid d = ListSelectItemsUtil.getComboFormat(sourceacqBean.getServiceFormats());
				String idFormats = (String) d.getIdOfSelectedValue(libelleFormat);
				newFormats = sourceacqBean.getServiceFormats().getFormatsParId(Integer.valueOf(idFormats));
				sourceacq.setFormatticket(newFormats);
				//Renseigner le protocole
				sourceacqBean.initProtocoleSelonFormatTicket(sourceacq, newFormats);
				//Ajout du source
				sourceacqBean.getServiceSource().saveSourceacq(sourceacq);
				//Ajout du site parDefaut
				int nbSite = Integer.parseInt(sourceIhm.getNbSite());
				for(int i=0; i<nbSite; i++) {
					site = sourceacqBean.creerSiteParDefaut(sourceacq, String.valueOf(i));
					sourceacqBean.getServiceParsite().saveParsite(site);
				}
			}
			
			StringBuilder message = new StringBuilder();
			message.append(MessageFormatTorvavel.format((String) refreshMsg().get("ID_MSG_ETAPE_SOURCE_CREER"), new Object[]{Integer.valueOf(sourcesIhm.size())}));
			message.append(" ");
			message.append((String) refreshMsg().get("ID_MSG_ETAPE_PASSER_ETAPE_SUIVANTE"));
			view.ajouterMessage(message.toString(), "/resources/images/Information24.png");
			// Emptying the grid after a successful save prevents the same sources from being saved
			// twice on a second validation.
			model.getDataGrid().clear();
			view.getGrid().dataBind();
		}
		catch(Exception e) {
			ExceptionHandler.gestionExceptionGrid(e, view, refreshMsg());
		}
	}
	

	/**
	 * Selon le id du protocole, déterminer le chemin du protocole par defaut
	 */
	public List<SelectItem> getProtocoleAdresseParDefaut() {
		// Built once per controller instance and then reused. The result maps each protocol's
		// combo value to its file path, and a protocol without a path gets an empty string.
		if(dataAddrProto == null) {
			dataAddrProto = new ArrayList<SelectItem>();
			DataComboGrid dataProtocole = ListSelectItemsUtil.getComboProtocole(refreshMsg(), sourceacqBean);
			String addr = null;
			for(Map.Entry<Object, String> entree : dataProtocole.getIdValues().entrySet()) {
				Protocole p = (Protocole) entree.getKey();
				addr = p.getCheminfichier();
				if(addr == null) {
					addr = "";
				}
				dataAddrProto.add(new SelectItem(entree.getValue(),addr));
			}
		}
		return dataAddrProto;
	}
	private List<SelectItem> dataAddrProto = null;
	
	public List<SelectItem> getNbSiteItems() {
		// Gives the choices for the number of sites per source, built between 1 and 9.
		return ListSelectItemsUtil.getList(1, 9);
	}
	
	@Override
	public void ajouter() {}

	@SuppressWarnings("rawtypes")
	@Override
	public List getDataGrid() {
		// A visit from the menu discards any rows already prepared, so the step starts empty.
		if(RequestAnalyser.isProvenanceMenu()) {
			model.initData();
		}
		return model.getDataGrid();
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
		return;
	}

	@Override
	public Model getModel() {
		return model;
	}
}
