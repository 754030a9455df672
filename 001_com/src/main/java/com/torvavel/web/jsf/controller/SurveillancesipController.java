/*
 * Controller for a JSF grid of SIP monitoring entries, where each row is a SurveillancesipIHM that
 * pairs a Surveillancesip with its Qos profile for display. Rows come from SurveillancesipModel
 * through the monitoring, Qos profile and parsip services. Row edits, additions and deletions are
 * written through the monitoring service, followed by a grid reload. Several popups (indicators
 * and alerts, period, analysis, alert management) all act on the entry whose id sits in the view's
 * counter field. Each open method loads that entity and fills its popup, and each validate method
 * writes the values back and reloads the grid. The period and alert-management sub-controllers are
 * built in the constructor, but analysesipBean must be set through its setter.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Analysesip;
import com.torvavel.vtp.metier.Gestionalertesip;
import com.torvavel.vtp.metier.Surveillancesip;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IParsipService;
import com.torvavel.vtp.metier.service.ISurveillancesipService;
import com.torvavel.vtp.metier.stats.Profilqos;
import com.torvavel.vtp.metier.stats.service.IProfilqosService;
import com.torvavel.web.jsf.bean.SurveillancesipIHM;
import com.torvavel.web.jsf.controller.contrat.IAnalysesipController;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.SurveillancesipModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.SurveillancesipView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.window.event.StateChangeEvent;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class SurveillancesipController extends AbstractControllerGrid  implements IAnalysesipController{
    
    private SurveillancesipView view;
    private SurveillancesipModel model;
    private IProfilqosService profilqosService;
    private ISurveillancesipService surveillancesipService;
    private IParsipService parsipService;
    /**
     * The resource bundle is captured once at construction and supplies the default labels. Other
     * calls fetch a fresh bundle with refreshMsg().
     */
    private JsfResourceBundle msg;
    private SurveillancesipPeriodeController periode;
    
    /**
     * This field is not set by the constructor, so it stays null until setAnalysesipBean is
     * called.
     */
    private AnalysesipController analysesipBean;
    private GestionalertesipController gestionalertesipBean;
    
    /**
     * Constructeur de la classe
     */
    public SurveillancesipController() {
        // Without the Qos right, navigation to the "acces interdit" outcome is requested, but
        // construction still carries on below.
        if(!RequestAnalyser.getGeneral().isQos()){
			FacesContext.getCurrentInstance().getApplication().getNavigationHandler().handleNavigation(FacesContext.getCurrentInstance(), null, "acces interdit");
		}
        this.periode = new SurveillancesipPeriodeController();
        this.view = new SurveillancesipView();
        this.model = new SurveillancesipModel();
        this.msg = refreshMsg();
        this.gestionalertesipBean = new GestionalertesipController();
    }
    

    /**
     * The alert-management sub-controller applies the popup values, and then the grid is reloaded.
     */
    public void validerGestionalertesip(ValueChangeEvent event){
		gestionalertesipBean.valider(event);
		refreshData();
	}
	
	public void ouvrirGestionalertesipFenetre(ValueChangeEvent event){
		
		view.resetMessage();
		
		// The counter field holds the id of the entry whose popup was asked for. A non-numeric
		// value throws NumberFormatException, which nothing here catches.
		int idSurveillancesip = Integer.parseInt((String)view.getSurveillancesipCompteur().getValue());
		// This load includes the alert-management association. If no entity is found, no popup
		// opens, but the grid is still refreshed.
		Surveillancesip surveillancesip = surveillancesipService.getSurveillancesipParIdAvecGestionalertesip(idSurveillancesip);
		
		if(surveillancesip != null){
			gestionalertesipBean.ouvrirFenetre(surveillancesip);
		}
		view.refreshGrid();
	}
    
    public void validerIndicateur(ValueChangeEvent event){
    	
    	view.resetMessage();
    	//on ferme la fenetre
    	AbstractViewGrid.fermerFenetre(view.getIndicateurFenetre());
    	
    	// The indicators are packed into a bit mask: mos 1, transit 2, perte 4, gigue 8, signal
    	// 16. Checking mos and perte gives 1 + 4 = 5, and the mask ranges from 0 to 31.
    	int indicateur = 0;
    	
    	//recuperation des donnees;
    	if(view.getMos().isChecked()){
    		indicateur++;
    	}
    	if(view.getTransit().isChecked()){
    		indicateur+=2;
    	}
    	if(view.getPerte().isChecked()){
    		indicateur+=4;
    	}
    	if(view.getGigue().isChecked()){
    		indicateur+=8;
    	}
    	if(view.getSignal().isChecked()){
    		indicateur+=16;
    	}
    	// The threshold is parsed from the text field. A non-numeric value throws here, before
    	// anything is stored.
    	int seuil = Integer.parseInt((String)view.getSeuil().getValue());
    	
    	// The "alert if null" flags use the same bit layout as indicateur, so mos and signal
    	// together give 17.
    	int alertesinull = 0;
    	
    	if(view.getAlerteSiNullMos().isChecked()){
    		alertesinull++;
    	}
    	if(view.getAlerteSiNullTransit().isChecked()){
    		alertesinull+=2;
    	}
    	if(view.getAlerteSiNullPerte().isChecked()){
    		alertesinull+=4;
    	}
    	if(view.getAlerteSiNullGigue().isChecked()){
    		alertesinull+=8;
    	}
    	if(view.getAlerteSiNullSignal().isChecked()){
    		alertesinull+=16;
    	}
    	// recuperation de la surveillance sip en base
    	int idSurveillancesip = Integer.parseInt((String)view.getSurveillancesipCompteur().getValue());
		Surveillancesip surveillancesip = surveillancesipService.getSurveillancesipParId(idSurveillancesip);
		
		// If the entry no longer exists, nothing is written, but the grid is still reloaded.
		if(surveillancesip != null){
			// persistence des donnees
			surveillancesip.setAlertesinull(alertesinull);
			surveillancesip.setIndicateur(indicateur);
			surveillancesip.setSeuil(seuil);
			
			surveillancesipService.mergeSurveillancesip(surveillancesip);
		}
		refreshData();
    }
    
    /** ouvre la popup pour remplir les indicateurs et les alertes
	 * 
	 * */
    public void ouvrirIndicateurFenetre(ValueChangeEvent event){
    	view.resetMessage();
    	
    	int idSurveillancesip = Integer.parseInt((String)view.getSurveillancesipCompteur().getValue());
		Surveillancesip surveillancesip = surveillancesipService.getSurveillancesipParId(idSurveillancesip);
		
		if(surveillancesip != null){
			//on ouvre la fenetre
			AbstractViewGrid.ouvrirFenetre(view.getIndicateurFenetre());
			
			// on initialise la fenetre
			AbstractViewGrid.rafraichir(view.getMos());
			// Each popup field goes through rafraichir first, so the values set below are the ones
			// the popup shows.
			AbstractViewGrid.rafraichir(view.getTransit());
			AbstractViewGrid.rafraichir(view.getPerte());
			AbstractViewGrid.rafraichir(view.getGigue());
			AbstractViewGrid.rafraichir(view.getSignal());
			AbstractViewGrid.rafraichir(view.getSeuil());
			AbstractViewGrid.rafraichir(view.getAlerteSiNullMos());
			AbstractViewGrid.rafraichir(view.getAlerteSiNullTransit());
			AbstractViewGrid.rafraichir(view.getAlerteSiNullPerte());
			AbstractViewGrid.rafraichir(view.getAlerteSiNullGigue());
			AbstractViewGrid.rafraichir(view.getAlerteSiNullSignal());
			
			//recuperation des donnees en base
			view.getMos().setChecked(surveillancesip.isIndicateurMos());
			// The checkbox states come from the entity's per-indicator and per-alert getters,
			// which mirror the two masks built in validerIndicateur.
			view.getTransit().setChecked(surveillancesip.isIndicateurTransit());
			view.getPerte().setChecked(surveillancesip.isIndicateurPerte());
			view.getGigue().setChecked(surveillancesip.isIndicateurGigue());
			view.getSignal().setChecked(surveillancesip.isIndicateurSignal());
			
			view.getAlerteSiNullMos().setChecked(surveillancesip.isAlerteNullMos());
			view.getAlerteSiNullTransit().setChecked(surveillancesip.isAlerteNullTransit());
			view.getAlerteSiNullPerte().setChecked(surveillancesip.isAlerteNullPerte());
			view.getAlerteSiNullGigue().setChecked(surveillancesip.isAlerteNullGigue());
			view.getAlerteSiNullSignal().setChecked(surveillancesip.isAlerteNullSignal());
			  
			// The threshold is put in the field as text, because validerIndicateur reads it back
			// with Integer.parseInt.
			view.getSeuil().setValue(surveillancesip.getSeuil().toString());
			
		}
		view.refreshGrid();
    }
    
    /**
     * Methode qui ouvre la fenetre de saisie de la periode de surveillance
     * @param event
     */
    public void ouvrirPeriodeFenetre(ValueChangeEvent event){
    	view.resetMessage();
    	
    	int idSurveillancesip = Integer.parseInt((String)view.getSurveillancesipCompteur().getValue());
		Surveillancesip surveillancesip = surveillancesipService.getSurveillancesipParId(idSurveillancesip);
		
		// The period sub-controller gets the loaded entity and handles its own popup.
		if(surveillancesip != null){
			//on ouvre la fenetre
			periode.ouvrirFenetre(surveillancesip);
		}
		view.refreshGrid();
    }
    
    
    /** valide la periode saisie pour la surveillance
     * */
    public void validerPeriode(ValueChangeEvent event){
    	view.resetMessage();
    	// le compteur de la surveillance doit etre un entier valide
    	Integer.parseInt((String)view.getSurveillancesipCompteur().getValue());
    	
    	// The parse above keeps no value. Its only effect is that a non-numeric counter throws
    	// before the period is validated and saved.
    	periode.valider(surveillancesipService);
    	refreshData();
    }

    /**
     * Appelee a la fermeture de la fenetre des indicateurs et des alertes
     * @param event
     */
    public void fermerIndicateurFenetre(StateChangeEvent event){
    	
    }
    
    /**
     * {@inheritDoc} l'ajout d'une ligne dans la grille Surveillancesip
     */
    @Override
    public void ajouter() {
    	//On ferme la fenetre chargement en cours si elle était ouvert auparavent
		RequestAnalyser.fermerFenChargementEnCours();
		try {
		    view.resetMessage();
		    
		    // Création d'une surveillance sip
		    Surveillancesip surveillancesip = new Surveillancesip();
		    // A new entry starts with the bundle's "to be defined" label and a threshold of 4.
		    String aDefinir = (String) msg.get("LABEL_ADEFINIR");
		    surveillancesip.setLibelle(aDefinir);
		    surveillancesip.setSeuil(4);

		    // On initialise la valeur par défaut du profil Qos
		    getDataProfilqos();
		    // Calling getDataProfilqos() first fills the model's profile map. The default profile
		    // is the first entry in that map's iteration order. If the map is empty,
		    // iterator.next() throws, and the catch below reports it.
		    DataComboGrid dcgProfilqos = model.getDataProfilqos();
		    Set<Map.Entry<Object, String>> setEntry = dcgProfilqos.idValues.entrySet();
		    Iterator<Map.Entry<Object, String>> iterator = setEntry.iterator();
		    Map.Entry<Object, String> entry = iterator.next();
		    Integer idprofilqos = (Integer) entry.getKey();

		    Profilqos profilqos = null;
		    // A null or 0 id gets a placeholder profile with counter 0 and the "none" label, used
		    // only for the displayed row. The entity still stores the raw id.
		    if (idprofilqos != null && idprofilqos != 0) {
		    	profilqos = profilqosService.getProfilqosParId(idprofilqos);
		    }

		    if (profilqos == null) {
			profilqos = new Profilqos();
			profilqos.setCompteur(0);
			profilqos.setLibelle((String) msg.get("LABEL_AUCUN"));
		    }
		    
		    surveillancesip.setIdprofilqos(idprofilqos);
		    
		    // Création d'une analyse sip
		    Analysesip analysesip = new Analysesip();
		    // création d'une gestionalertesip
		    Gestionalertesip gestionalertesip = new Gestionalertesip();
		    
		    // New, empty analysis and alert-management objects are attached before the save, so
		    // every new entry starts with both.
		    surveillancesip.setAnalysesip(analysesip);
		    surveillancesip.setGestionalertesip(gestionalertesip);
		    
		    surveillancesipService.saveSurveillancesip(surveillancesip);

		    // The row pairs the saved entity with its profile and goes at the top of the grid,
		    // which then jumps to page 0.
		    this.getDataGrid().add(0, new SurveillancesipIHM(surveillancesip, profilqos));
		    view.getGrid().dataBind();
		    view.getGrid().firePageChangeEvent(0);

		} catch (Exception e) {
		    ExceptionHandler.gestionExceptionGrid(e, view, refreshMsg());
		}
    }

    /**
     * Methode qui intervient après la fermeture d'une fenetre
     * @param event
     */

    public void fermetureFenetreNiveau(StateChangeEvent event){
    	view.refreshGrid();
    }
    
    
    /**
     * Retourne la liste haute des heures et minutes
     * @return
     */
	public List<SelectItem> getDataHeureMinute() {
		return ListSelectItemsUtil.heuresEtMinutes;
	}
    
    /**
     * {@inheritDoc} retourne la grille de données Surveillancesip à afficher à l'utilisateur
     */
    @Override
    public List getDataGrid() {
		// A request that arrives from the menu clears cached rows, so the grid reloads.
		if(RequestAnalyser.isProvenanceMenu()) {
			model.initDataGrid();
		}
		return model.getDataGrid(surveillancesipService, profilqosService, parsipService, refreshMsg());
    }

    /**
     * Rafraichit la vue et recharge les données des grilles
     */
    public void refreshData() {
		// Clearing the model makes the next getDataGrid call fetch again, and dataBind redraws the
		// grid from that data.
		model.initDataGrid();
		view.getGrid().dataBind();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AbstractViewGrid getView() {
		return view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void rowValueChangeListener(RowValueChangeEvent event) {
		try {
		    view.resetMessage();
		    view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		    RowItem item = (RowItem) view.getGrid().getRows().get(event.getRow());
		    SurveillancesipIHM surveillancesipIhm = (SurveillancesipIHM) GridView.getDataRow(item);
		    Surveillancesip surveillancesip = surveillancesipIhm.getSurveillancesip();
		    // The profile id is found from the label shown in the row's profile cell. If the label
		    // does not match, or the id is 0, the error key is thrown and reported without saving
		    // anything.
		    Integer idprofilqos = (Integer) model.getDataProfilqos().getIdOfSelectedValue(surveillancesipIhm.getProfilqos().getLibelle());
		    if (idprofilqos == null || idprofilqos == 0) {
		    	throw new TorvavelException("ERREUR_SIP_PARA_PROFIL_QOS");
		    } 
		    
		    surveillancesip.setIdprofilqos(idprofilqos);
		    
		    // The stored entity is read again, and only label, activation and profile are copied
		    // onto it. Indicators, threshold and associations saved through the popups are
		    // therefore kept.
		    Surveillancesip s = surveillancesipService.getSurveillancesipParId(surveillancesip.getCompteur());
		    if (s != null) {
		    	s.setLibelle(surveillancesip.getLibelle());
		    	s.setActivation(surveillancesip.getActivation());
		    	s.setIdprofilqos(surveillancesip.getIdprofilqos());
		    	surveillancesipService.mergeSurveillancesip(s);
		    }
		} catch (Exception e) {
		    ExceptionHandler.gestionExceptionGrid(e, view, refreshMsg());
		}
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void validerLigne(ValueChangeEvent event) {
		//On ferme la fenetre chargement en cours si elle était ouvert auparavent
		RequestAnalyser.fermerFenChargementEnCours();		
    }

    /**
     * Retourne la liste des Profils Qos existant dans la base de données
     * @return
     */
    public List<SelectItem> getDataProfilqos() {
		// This call also fills the model's profile data, which ajouter and rowValueChangeListener
		// read later.
		return model.getDataProfilQos(profilqosService, msg);
    }

    /**
     * Retourne la liste haute des seuils disponibles
     * @return
     */
    public List<SelectItem> getDataSeuil() {
		return model.getDataSeuil(msg);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void supprimer() {
		try {
		    RequestAnalyser.fermerFenChargementEnCours();
		    view.resetMessage();
		    List<RowItem> selectedRows = view.getGrid().getSelectedRows();
		    for (RowItem r : selectedRows) {
			SurveillancesipIHM ihm = (SurveillancesipIHM) GridView.getDataRow(r);
			Surveillancesip surcveillancesip = ihm.getSurveillancesip();
			// Each selected row is reloaded by its counter and deleted. An exception stops the
			// remaining deletions, and the catch block reloads the grid.
			Surveillancesip surveillance = surveillancesipService.getSurveillancesipParId(surcveillancesip.getCompteur());
			surveillancesipService.deleteSurveillancesip(surveillance);
		    }
		    this.refreshData();
	    
		} catch (Throwable ex) {
		    ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
		    this.refreshData();
		    view.refreshGrid();
		}
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Model getModel() {
		return model;
    }

    /************************** getters et setters ***************************/
    public IProfilqosService getProfilqosService() {
    	return profilqosService;
    }

    public void setProfilqosService(IProfilqosService profilqosService) {
    	this.profilqosService = profilqosService;
    }

    public ISurveillancesipService getSurveillancesipService() {
    	return surveillancesipService;
    }

    public void setSurveillancesipService(ISurveillancesipService surveillancesipService) {
    	this.surveillancesipService = surveillancesipService;
    }

	public SurveillancesipPeriodeController getPeriode() {
		return periode;
	}

	public void setPeriode(SurveillancesipPeriodeController periode) {
		this.periode = periode;
	}

	public IParsipService getParsipService() {
		return parsipService;
	}

	public void setParsipService(IParsipService parsipService) {
		this.parsipService = parsipService;
	}
	
	/** methode appelée quand on a saisi l'analyse sip
	 *  @param analysesip objet analyse sip saisi dans la fenetre
	 *  @see AnalysesipController
	 * */
	@Override
	public void validerAnalysesip(Analysesip analysesip){
		// This is the callback AnalysesipController makes through IAnalysesipController. It uses
		// the counter value that is still in the view, so it applies to the entry whose analysis
		// popup was opened.
		int idSurveillancesip = Integer.parseInt((String)view.getSurveillancesipCompteur().getValue());
		Surveillancesip surveillancesip = surveillancesipService.getSurveillancesipParIdAvecAnalysesip(idSurveillancesip);
		
		surveillancesip.setAnalysesip(analysesip);
		surveillancesipService.mergeSurveillancesip(surveillancesip);
	}

	
	@Override
	public void ouvrirAnalysesipFenetre(ValueChangeEvent event){
		
		view.resetMessage();
		
		int idSurveillancesip = Integer.parseInt((String)view.getSurveillancesipCompteur().getValue());
		Surveillancesip surveillancesip = surveillancesipService.getSurveillancesipParIdAvecAnalysesip(idSurveillancesip);
		
		if(surveillancesip != null){
			Analysesip analysesip = surveillancesip.getAnalysesip();
			// Passing this lets the analysis controller call validerAnalysesip when its popup is
			// confirmed.
			analysesipBean.ouvrirFenetre(event,analysesip,this);
		}
		view.refreshGrid();
	}
	
	

	public AnalysesipController getAnalysesipBean() {
		return analysesipBean;
	}

	public void setAnalysesipBean(AnalysesipController analysesipBean) {
		this.analysesipBean = analysesipBean;
	}

	public GestionalertesipController getGestionalertesipBean() {
		return gestionalertesipBean;
	}

	public void setGestionalertesipBean(GestionalertesipController gestionalertesipBean) {
		this.gestionalertesipBean = gestionalertesipBean;
	}

}
