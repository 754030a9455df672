package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Parsip;
import com.torvavel.vtp.metier.Protocolesip;
import com.torvavel.vtp.metier.Sourceacq;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IAnalysesipService;
import com.torvavel.vtp.metier.service.IParsipService;
import com.torvavel.vtp.metier.service.IProtocolesipService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.service.ISurveillancesipService;
import com.torvavel.web.jsf.bean.ParsipIHM;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.ParsipModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.ParsipView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.net.DatagramSocket;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

/**
 * Grid controller for the SIP parameters of the acquisition source chosen in the sources dropdown.
 * Each grid action catches every Throwable, reports it through ExceptionHandler, then reloads the
 * grid from the database.
 */
public class ParsipController extends AbstractControllerGrid {

	private ParsipView view;

	private ParsipModel model;

	private ISourceacqService sourceacqService = null;

	private List<SelectItem> dataSource = null;

	private IParsipService parsipService = null;

	private IProtocolesipService protocolesipService = null;

	private ProtocolesipController protocolesipBean;

	private ISurveillancesipService surveillancesipService;

	/**
	 * Constructeur 1
	 */
	public ParsipController() {
		super();
		view = new ParsipView();
		model = new ParsipModel();
		// Si l'option QoS n'est pas active => acces interdit
		if (!RequestAnalyser.getGeneral().isQos()) {
			// The QoS option is checked before the page is used, and navigation is redirected to
			// "acces interdit" when it is off. View and model are already built at this point, so
			// the bean stays usable while the redirect happens.
			FacesContext.getCurrentInstance().getApplication().getNavigationHandler().handleNavigation(FacesContext.getCurrentInstance(), null, "acces interdit");
		}
	}

	// #################################################################
	// ACTIONS

	/**
	 * Action ajoutLigne
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void ajouter() {
		// Fermer la fenetre de patienter
		RequestAnalyser.fermerFenChargementEnCours();
		try {
			view.resetMessage();
			// Recup du compteur de la source d'acquisition affichee
			int sourceId = Integer.parseInt((String) view.getSources().getValue());
			// Creation de l'objet metier
			Parsip parsip = new Parsip();
			// The source id is the dropdown value parsed as an int. A null or non-numeric value
			// throws, and the catch below reports it and reloads the grid.
			Sourceacq sourceacq = sourceacqService.getSourceacqParId(sourceId);
			parsip.setSourceacq(sourceacq);
			parsip.setLibelle((String) refreshMsg().get("LABEL_ADEFINIR"));
			// Un protocole UDP part defaut
			Protocolesip protocolesip = protocolesipBean.getDefautProtocoleUdp();
			parsip.setProtocolesip(protocolesip);
			// Insertion dans la base de donnees
			parsipService.saveParsip(parsip);
			// Ajout en memoire
			refreshData();
			// The grid is reloaded from the database, so the new row is found again by compteur.
			// This relies on the saved Parsip carrying its compteur once saveParsip returns.
			List<ParsipIHM> lpihm = getDataGrid();
			// Le parsip ajoute est place en tete de liste
			ParsipIHM pihmSave = null;
			for (ParsipIHM pihm : lpihm) {
				if (pihm.getParsip().getCompteur().equals(parsip.getCompteur())) {
					pihmSave = pihm;
					break;
				}
			}
			// Removing the row and inserting it at index 0 moves it to the top. dataBind must
			// follow so the grid shows the new order.
			getDataGrid().remove(pihmSave);
			getDataGrid().add(0, pihmSave);
			view.getGrid().dataBind();
			view.refreshGrid();
		} catch (Throwable ex) {
			// Traitement standard d'erreur
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
			// Initialisation de la table des parsips affichee
			refreshData();
			view.refreshGrid();
		}
	}

	@Override
	public List getDataGrid() {
		// Applies the submitted dropdown value before it is read below. Otherwise the previously
		// selected source would be parsed.
		view.getSources().processUpdates(FacesContext.getCurrentInstance());
		// Arriving from the menu forces the model to reload instead of reusing its cached rows.
		if (RequestAnalyser.isProvenanceMenu()) {
			model.initDataGrid();
		}
		int sourceacq = Integer.parseInt((String) view.getSources().getValue());
		return model.getDataGrid(parsipService, sourceacq, refreshMsg());

	}

	@Override
	public AbstractViewGrid getView() {
		return view;
	}

	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {
		// Reset du message affichee
		view.resetMessage();
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		try {
			// processUpdates runs first so that the ParsipIHM bound to this row already holds the
			// edited values when it is merged.
			RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
			ParsipIHM parsipIHM = (ParsipIHM) GridView.getDataRow(item);
			// Parsip a modifier
			Parsip parsip = parsipIHM.getParsip();
			// Mise a jour dans la bdd
			parsipService.mergeParsip(parsip);
		} catch (Throwable ex) {
			// Traitement standard d'erreur
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
			// Initialisation de la table des parsips affichee
			refreshData();
			view.refreshGrid();
		}
	}

	/**
	 * Action listener permettant l'ouverture de la fenetre de gestion des protocoles SIP
	 */
	public void ouvrirProtocolesipFenetre(ValueChangeEvent event) {
		// The compteur of the Parsip comes from a view component's string value. It must parse as
		// an int.
		int parsipId = Integer.parseInt((String) view.getParsipCompteur().getValue());
		protocolesipBean.ouvirFenetre(parsipId);
	}

	/**
	 * Permet d'initialiser la liste des parsip a partir de la bdd et de refresh le datagrid d'UI
	 */
	public void refreshData() {
		model.initDataGrid();
		view.getGrid().dataBind();
	}

	/**
	 * Each checked row is checked, then deleted, in order. The first failing check throws and
	 * stops the loop, so rows handled before it have already gone through deleteParsip.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void supprimer() {
		// Fermer la fenetre de patienter
		RequestAnalyser.fermerFenChargementEnCours();
		try {
			view.resetMessage();
			// Service des analyses SIP
			IAnalysesipService analysesipService = (IAnalysesipService) RequestAnalyser.getBeanFromSpringContext("analysesipService");
			// Liste des Parsip coches
			List<RowItem> selectedRows = view.getGrid().getSelectedRows();
			// Suppression en base de donnees.
			for (RowItem r : selectedRows) {
				ParsipIHM parsaeIhm = (ParsipIHM) GridView.getDataRow(r);
				Parsip parsip = parsaeIhm.getParsip();
				// Verifier que le port local de ce parsip n'est pas deja utilise
				Protocolesip protocolesip = parsip.getProtocolesip();
				int localport = protocolesip.getLocalport();
				// Binding a UDP socket on the local port tests whether the port is free. If the
				// bind fails, the deletion is refused with that port number. The finally block
				// closes the socket either way, so the test never keeps the port.
				DatagramSocket udpserver = null;
				try {
					udpserver = new DatagramSocket(localport);
				} catch (Exception e) {
					throw new TorvavelException("ERREUR_PORT_DEJA_UTILISE", new Object[]{Integer.valueOf(localport)});
				} finally {
					if (udpserver != null) {
						udpserver.close();
					}
				}
				// Verifier s'il n'y a pas des surveillances sip qui utilise ce parsip
				boolean iuStatus = surveillancesipService.isSurveillancesipParParsipId(parsip.getCompteur());
				// A Parsip still referenced by a SIP surveillance or a SIP analysis cannot be
				// deleted.
				if (iuStatus) {// Ce parsip est utilisee dans une surveillance SIP
					throw new TorvavelException("ERREUR_PARSIP_SUPP_AVEC_SURVEILLANCE_SIP");
				}
				// Verifier s'il n'y a pas des analyses sip qui utilise ce parsip
				iuStatus = analysesipService.isAnalysesipUtiliseeParParsip(parsip.getCompteur());
				if (iuStatus) {// Ce parsip est utilisee dans une analyse SIP
					throw new TorvavelException("ERREUR_PARSIP_SUPP_AVEC_ANALYSE_SIP");
				}
				// Suppression en base de donnees.
				parsipService.deleteParsip(parsaeIhm.getParsip());
			}
			// Mise a jour de la liste
			refreshData();
		} catch (Throwable ex) {
			// Traitement standard d'erreur
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
			// Initialisation de la table des parsips affichee
			refreshData();
			view.refreshGrid();
		}
	}

	@Override
	public Model getModel() {
		return model;
	}

	/**
	 * Action value change listener sur menu deroulant sources d'acquisition
	 */
	public void onChangeSource(ValueChangeEvent e) {
		// Fermer la fenetre de patienter
		RequestAnalyser.fermerFenChargementEnCours();
		model.initDataGrid();
		view.getGrid().dataBind();
	}

	@Override
	public void validerLigne(ValueChangeEvent event) {
		// Fermer la fenetre de patienter
		RequestAnalyser.fermerFenChargementEnCours();
	}

	// #################################################################
	// GETTERS / SETTERS

	/**
	 * Getter des items de la liste des sources d'acquisition
	 * @return la liste des sources d'acquisition
	 */
	public List<SelectItem> getSourcesItems() {
		// Reload du dataSource si provenance menu
		if (RequestAnalyser.isProvenanceMenu()) {
			// Arriving from the menu drops the cached source list so that it is rebuilt.
			dataSource = null;
		}
		// Chargement paresseux de la liste
		if (dataSource == null) {
			// The list must hold at least one source, because get(0) is read. Its first value
			// becomes the dropdown selection that getDataGrid and ajouter parse as an int.
			dataSource = ListSelectItemsUtil.getSourcesacqItems(sourceacqService);
			// On selectionne le premier value de la liste
			String first = (String) dataSource.get(0).getValue();
			view.getSources().setValue(first);
		}
		return dataSource;
	}

	// ##########################################################################"
	// GETTERs / SETTERs spring managed beans

	/**
	 * @return le sourceacqService
	 */
	public ISourceacqService getSourceacqService() {
		return sourceacqService;
	}

	/**
	 * @param sourceacqService le sourceacqService a integrer
	 */
	public void setSourceacqService(ISourceacqService sourceacqService) {
		this.sourceacqService = sourceacqService;
	}

	/**
	 * @return le parsipService
	 */
	public IParsipService getParsipService() {
		return parsipService;
	}

	/**
	 * @param parsipService le parsipService a integrer
	 */
	public void setParsipService(IParsipService parsipService) {
		this.parsipService = parsipService;
	}

	/**
	 * @return le protocolesipService
	 */
	public IProtocolesipService getProtocolesipService() {
		return protocolesipService;
	}

	/**
	 * @param protocolesipService le protocolesipService a integrer
	 */
	public void setProtocolesipService(IProtocolesipService protocolesipService) {
		this.protocolesipService = protocolesipService;
	}

	/**
	 * @return le protocolesipBean
	 */
	public ProtocolesipController getProtocolesipBean() {
		return protocolesipBean;
	}

	/**
	 * @param protocolesipBean le protocolesipBean a setter
	 */
	public void setProtocolesipBean(ProtocolesipController protocolesipBean) {
		this.protocolesipBean = protocolesipBean;
	}

	/**
	 * @return le surveillancesipService
	 */
	public ISurveillancesipService getSurveillancesipService() {
		return surveillancesipService;
	}

	/**
	 * @param surveillancesipService le surveillancesipService a setter
	 */
	public void setSurveillancesipService(ISurveillancesipService surveillancesipService) {
		this.surveillancesipService = surveillancesipService;
	}
}
