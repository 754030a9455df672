/*
 * Runs an import step over a grid of operator and site rows. A row's tariff zone can be changed in
 * a popup, and the user can then start imports of national, international and number tariffs,
 * national and international margins, or each row's zabpq value. importTarification starts one
 * low-priority worker thread that counts the ticked steps and calls the step methods in a fixed
 * order. Each step hands one Runnable per operator, or per operator and site, to the progress-bar
 * dialog bean through demarrer, and those Runnables report on the bars the bean gives them. The
 * grid rows come from the model, and the services arrive through setters or through the injected
 * import bean.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Parsite;
import com.torvavel.vtp.metier.Tarif;
import com.torvavel.vtp.metier.Tarifdefaut;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IMargintImportationService;
import com.torvavel.vtp.metier.service.IMargnatImportationService;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.service.IParopService;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.torvavel.vtp.metier.service.ITarifdefautService;
import com.torvavel.web.jsf.bean.EtapeImportZabqIHM;
import com.torvavel.web.jsf.bean.ProgressbarInfo;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.importation.controller.ImportTarificationController;
import com.torvavel.web.jsf.model.EtapeImportTarificationModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.EtapeImportTarificationView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.ResourceBundle;

import javax.faces.component.UIParameter;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class EtapeImportTarificationController extends AbstractControllerGrid {

	private EtapeImportTarificationView view;
	private EtapeImportTarificationModel model;
	/**
	 * Looked up by name from the faces context; every import task is handed to it through
	 * demarrer, and it supplies the global message and the per-task ProgressbarInfo.
	 */
	private ProgressbarDialogController progessbarDialogBean;
	/** Injection */
	private ImportTarificationController importTarifBean = null;
	/**
	 * Message bundle fetched at construction; its LABEL_AUCUNE entry labels the placeholder tariff
	 * that validerZoneTarif creates.
	 */
	private JsfResourceBundle msg = null;

	/**
	 * Injected through the setters below; the margin steps call these services directly, while the
	 * tariff and zabpq steps use the services exposed by importTarifBean.
	 */
	private IMargintImportationService serviceImportMargint;
	private IMargnatImportationService serviceImportMargnat;
	private IOperateursService serviceOperateur;
	private IParsiteService serviceParsite;
	private ITarifdefautService serviceTarifdefaut;
	private IParopService serviceParop;
	
	
	/**
	 * Builds its own view and model and resolves the two collaborating beans by name, so those
	 * beans must be resolvable from the faces context whenever this controller is created.
	 */
	public EtapeImportTarificationController() {
		super();
		view = new EtapeImportTarificationView();
		model = new EtapeImportTarificationModel();
		progessbarDialogBean = (ProgressbarDialogController)RequestAnalyser.createBeanFromFacesContext("progressbarDialogBean");
		importTarifBean = ( ImportTarificationController ) RequestAnalyser.createBeanFromFacesContext("importTarifBean");
		msg = refreshMsg();
	}
	

	/**
	 * When no grid row matches the hidden idParsite value, nothing happens. Otherwise it records
	 * the row's operator, clears the cached combo list so the rebind rebuilds it for that
	 * operator, and preselects the row's current typetarif. The row's tariff must therefore be
	 * non-null.
	 */
	public void ourvrirZoneTarif(ValueChangeEvent event) {
		EtapeImportZabqIHM parsiteZabpq = getParsiteZabpq();
		if ( parsiteZabpq != null ) {
			AbstractViewGrid.ouvrirFenetre(view.getZoneTarifFenetre());
			idOperateur = parsiteZabpq.getOperateur().getOperateur();
			dataZoneTarif = null;
			view.getDdlZoneTarif().dataBind();
			view.getDdlZoneTarif().setValue(
					parsiteZabpq.getTarif().getTypetarif().toString());
		}
	}
	
	/**
	 * Operator whose national tariffs fill the zone combo; it is set only by ourvrirZoneTarif
	 * before the combo is rebound.
	 */
	private Integer idOperateur = null;
	/**
	 * Cached combo entries; null means the next getDataZoneTarif call rebuilds them for
	 * idOperateur.
	 */
	private List<SelectItem> dataZoneTarif = null;
	/**
	 * Builds the list from the national tariffs of idOperateur and inserts a "-1" entry at index 0
	 * so it appears first. That value matches the typetarif of -1 given to the placeholder tariff,
	 * so a row with no tariff preselects this entry.
	 */
	public List<SelectItem> getDataZoneTarif() {
		if ( dataZoneTarif == null ){
			dataZoneTarif = new ArrayList<SelectItem>();
			
			dataZoneTarif    = ListSelectItemsUtil.getComboTarifNational(importTarifBean.getServiceTarif(),idOperateur).getSelectItemsId();
			SelectItem aucun = new SelectItem("-1",(String) refreshMsg().get("LABEL_AUCUNE"));
			dataZoneTarif.add(0, aucun);
		}
		return dataZoneTarif;
	}
	
	/**
	 * Linear scan of the grid rows comparing each row id with the submitted string, returning the
	 * first match or null. Row ids must be non-null because equals is called on them.
	 */
	private EtapeImportZabqIHM getParsiteZabpq(){
		String idParsiteValue = (String)view.getIdParsite().getValue();
		List<EtapeImportZabqIHM> dataZabpq = (List<EtapeImportZabqIHM>) getDataGrid();
		EtapeImportZabqIHM parsiteZabpq = null;
		for ( EtapeImportZabqIHM zabpq : dataZabpq ){
			if ( zabpq.getId().equals(idParsiteValue) ) {
				parsiteZabpq = zabpq;
				break;
			}
		}
		return parsiteZabpq;
	}
	
	/**
	 * Closes the popup, then applies the chosen zone either to the selected row or to every row of
	 * the same operator. The combo value must parse as an int, or parseInt throws
	 * NumberFormatException.
	 */
	public void validerZoneTarif(ValueChangeEvent event) {
		
		view.initScrollTopState();
		AbstractViewGrid.fermerFenetre(view.getZoneTarifFenetre());
		EtapeImportZabqIHM parsiteSelected = getParsiteZabpq();
		int typeTarif = Integer.parseInt((String) view.getDdlZoneTarif().getValue());
		Tarif tarif = importTarifBean.getServiceTarif().getTarifParId(typeTarif);
		// When the service finds no tariff for the id, a placeholder labelled with the none text
		// and typed -1 is stored instead, so rows always keep a non-null tariff for importZabpq to
		// read.
		if ( tarif == null ){
			tarif = new Tarif();
			tarif.setLibelleZonet((String) msg.get("LABEL_AUCUNE"));
			tarif.setTypetarif(-1);
		}
		
		// With the all box ticked, the one Tarif instance is given to every row whose operator id
		// equals the selected row's. For example, with rows A and B under operator 3 and C under
		// operator 5, choosing from A updates A and B but leaves C alone.
		if ( view.getChkZoneTarifAll().isChecked() ){
			List<EtapeImportZabqIHM> parsites = (List<EtapeImportZabqIHM>) getDataGrid();
			for ( EtapeImportZabqIHM parsite : parsites ) {
				if (parsiteSelected.getOperateur().getOperateur().equals(parsite.getOperateur().getOperateur()) ) {
					parsite.setTarif(tarif);
				}
			}
		} else {
				parsiteSelected.setTarif(tarif);
		}
		// Rebinds the grid so the changed tariff labels show up.
		view.getGrid().dataBind();
	}


	@Override
	public void ajouter() {}

	/**
	 * Re-initialises the model only when the request comes from the menu; every other request asks
	 * the model for its rows with the injected services and bundle.
	 */
	@Override
	public List getDataGrid() {
		if ( RequestAnalyser.isProvenanceMenu() ){
			model.initDataGrid();
		}
		return model.getDataGrid(serviceParsite, serviceOperateur,msg);
	}

	@Override
	public AbstractViewGrid getView() {
		return view;
	}
	/**
	 * Runs the JSF update phase on the grid so that edited cells, such as a zabpq value, are
	 * written into the row objects.
	 */
	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());		
	}

	/**
	 * Blocks the calling task for 2000 ms. An interruption ends the pause early and is swallowed,
	 * so the thread's interrupted status is not restored.
	 */
	private void pauseEntreEtape(){
		try {Thread.sleep(2000);} catch ( InterruptedException e ) {}
	}
	
	/**
	 * The import kind is read from the first child UIParameter of the component that fired the
	 * event. The dialog is shown before the check, so if a progress thread is already running it
	 * only reappears and no second run starts.
	 */
	public void importTarification(ValueChangeEvent event){
		final UIParameter para = (UIParameter) event.getComponent().getChildren().get(0);
		final String typeImport = (String) para.getValue();
		progessbarDialogBean.afficherFenetre();
		if (progessbarDialogBean.isProgressBarDialogThreadActif()) {
			return;
		}
		// Checkbox and radio states are read inside the worker thread when it runs, not when the
		// button is clicked.
		Thread importTarfiThread = new Thread(new Runnable() {
			@Override
			public void run() {
				int numEtape = 1;
				int nbEtape = 0;
				if(typeImport.equals("tarif")){
					
					final boolean supprimer = view.getRadSuppOui().isChecked();

					// All ticked steps are counted before any step runs, so each step knows the
					// total. The post-increments number the ticked steps from 1; with only
					// national tariffs and national margins ticked, importTarifNat gets (1,2) and
					// importMargNat gets (2,2).
					if ( view.getChkImpTarifNat().isChecked() ) nbEtape ++;
					if ( view.getChkImpTarifInt().isChecked() ) nbEtape ++;
					if ( view.getChkImpTarifNum().isChecked() ) nbEtape ++;
					if ( view.getChkImpMargNat().isChecked() ) nbEtape ++;
					if ( view.getChkImpMargInt().isChecked() ) nbEtape ++;
					
					if ( view.getChkImpTarifNat().isChecked() ) importTarifNat(numEtape ++,nbEtape,supprimer);
					if ( view.getChkImpTarifInt().isChecked() ) importTarifInt(numEtape ++,nbEtape,supprimer);
					if ( view.getChkImpTarifNum().isChecked() ) importTarifNum(numEtape ++,nbEtape,supprimer);
					if ( view.getChkImpMargNat().isChecked() ) importMargNat(numEtape ++,nbEtape,supprimer);
					if ( view.getChkImpMargInt().isChecked() ) importMargInt(numEtape ++,nbEtape,supprimer);
					
				} else {
					
					// Any value other than "tarif" takes this branch, which runs the zabpq import
					// as step 1 of 1 with its own delete radio.
					final boolean supprimer = view.getRadSuppOuiZabpq().isChecked();
					importZabpq(1, 1,supprimer);
				}
			}
		});
		importTarfiThread.setPriority(Thread.MIN_PRIORITY);
		importTarfiThread.start();
	}
	
	/**
	 * Schedules two demo tasks in the given group. nextDouble()*10 lies in [0,10), so the cast
	 * gives 0 to 9 and valMax ranges from 5 to 14. The inner loop runs valMax+1 times, sleeping
	 * one second before each bar update.
	 */
	public void test ( String groupe ){
		for ( int i = 0 ; i < 2; i ++ ){
			final int id = i;
			progessbarDialogBean.demarrer(groupe,new Runnable() {
				public void run() {
					progessbarDialogBean.getPbGlobal().setMsg("Groupe en cours "+groupe);
					ProgressbarInfo pb = progessbarDialogBean.getProgressbarInfo(this);
					
					int valMax = (int) ( ( new Random().nextDouble() * 10 ) ) + 5;
					pb.setValeurMax(valMax);
					for ( int i = 0 ; i <= valMax; i ++ ){
						pb.setMsg("MSG ("+groupe+") : " + id + "["+i+"/"+valMax+"]");
						try {Thread.sleep(1000);} catch ( InterruptedException e ) {}
						pb.setValeur(i);
					}
					
				}
			});
		}
	}
	
	
	/**
	 * Import des tarifs nationaux
	 */
	public void importTarifNat(final int numEtape, final int nbEtape,final boolean supprimer){
		
		// Queues one task per operator active for simulation across all sites. Each task sets the
		// step message, labels its bar with the operator, and treats the import as a single unit
		// on a bar of maximum 1.
		List<Listeop> operateurs = importTarifBean.getServiceOperateur().getOperateursParametreActifSimuPourTousSite();
		
		for ( final Listeop operateur : operateurs ) {
			final Listeop op = operateur; 
			progessbarDialogBean.demarrer("importTarifNat",new Runnable() {
				public void run() {
					progessbarDialogBean.setMsgGlobal("ID_MSG_PROGRESS_BAR_TARIF_NAT",numEtape,nbEtape);
					ProgressbarInfo pb = progessbarDialogBean.getProgressbarInfo(this);
					progessbarDialogBean.setMsgLocal(this,"ID_MSG_PROGRESS_BAR_IMPORT_OP",op.getLibelle());
					pb.setValeurMax(1);
					ResourceBundle msgBundle = ResourceBundle.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel");
					try {
						importTarifBean.getServiceImportTarifNat().importation(msgBundle, op.getOperateur(),null,-1,supprimer);
						pb.setValeur(1);
						pauseEntreEtape();
					} catch (Exception e) {
						e.printStackTrace();
						pb.setMsg(op.getLibelle() + " : " + e.toString());
					} finally {
						pb.setValeur(1);
						pb.setValeurMax(1);
					}
				}
			});
		}
	}
	
	/**
	 * Import des tarifs internationaux
	 */
	public void importTarifInt(final int numEtape, final int nbEtape,final boolean supprimer){
		// Same per-operator structure as importTarifNat, but it calls the international tariff
		// import service and has no catch or finally block.
		List<Listeop> operateurs = importTarifBean.getServiceOperateur().getOperateursParametreActifSimuPourTousSite();
		
		for ( final Listeop operateur : operateurs ) {
			final Listeop op = operateur; 
			progessbarDialogBean.demarrer("importTarifInt",new Runnable() {
				public void run() {
					progessbarDialogBean.setMsgGlobal("ID_MSG_PROGRESS_BAR_TARIF_INT",numEtape,nbEtape);
					ProgressbarInfo pb = progessbarDialogBean.getProgressbarInfo(this);
					progessbarDialogBean.setMsgLocal(this,"ID_MSG_PROGRESS_BAR_IMPORT_OP",op.getLibelle());
					pb.setValeurMax(1);
					ResourceBundle msgBundle = ResourceBundle.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel");
					importTarifBean.getServiceImportTarifInt().importation(msgBundle, op.getOperateur(),null,-1,supprimer);
					pb.setValeur(1);
					pauseEntreEtape();
				}
			});
		}
	}
	
	/**
	 * Import des tarifs numéros (service margcourt)
	 */
	public void importTarifNum(final int numEtape, final int nbEtape,final boolean supprimer){
	
		// Same per-operator structure again, but it calls the margcourt import service.
		List<Listeop> operateurs = importTarifBean.getServiceOperateur().getOperateursParametreActifSimuPourTousSite();
		
		for ( final Listeop operateur : operateurs ) {
			final Listeop op = operateur; 
			progessbarDialogBean.demarrer("importTarifNum",new Runnable() {
				public void run() {
					progessbarDialogBean.setMsgGlobal("ID_MSG_PROGRESS_BAR_TARIF_NUM",numEtape,nbEtape);
					ProgressbarInfo pb = progessbarDialogBean.getProgressbarInfo(this);
					progessbarDialogBean.setMsgLocal(this,"ID_MSG_PROGRESS_BAR_IMPORT_OP",op.getLibelle());
					pb.setValeurMax(1);
					ResourceBundle msgBundle = ResourceBundle.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel");
					importTarifBean.getServiceImportMargcourt().importation(msgBundle, op.getOperateur(),null,-1,supprimer);
					pb.setValeur(1);
					pauseEntreEtape();
				}
			});
		}
	}
	
	/**
	 * Import des marges nationaux
	 */
	public void importMargNat(final int numEtape, final int nbEtape,final boolean supprimer){
		
		// Both lists are fetched once per step and reused for every operator in the helper.
		List<Listeop> operateurs = serviceOperateur.getOperateursParametreActifSimuPourTousSite();
		List<Parsite> parsites = serviceParsite.getParsites();
	
		importMargNatParOperateurs( operateurs, parsites, numEtape, nbEtape,supprimer);
	}
	
	/**
	 * Queues at most one task per operator and site pair. A site is skipped when the operator is
	 * not active for simulation there, or when the operator has a default tariff whose source site
	 * differs. For example, with operator 7 active on sites 1, 2 and 3 and a default tariff
	 * sourced at site 2, only site 2 gets a task; without a default tariff all three do.
	 */
	private void importMargNatParOperateurs( List<Listeop> operateurs,List<Parsite> parsites,
			final int numEtape, final int nbEtape,final boolean supprimer){
		final int nbOp = operateurs.size();
		int numOp = 1;
		for ( final Listeop operateur : operateurs ) {
			// A final copy of the running counter, so each task's global message shows "operator k
			// of nbOp".
			final int curOp = numOp ++;
			final Listeop op = operateur;
			Tarifdefaut tf = null;
			List<Tarifdefaut> l = serviceTarifdefaut.getTarifDefautParOperateur(op.getOperateur());
			// Only the first default tariff returned for the operator is used to pick the source
			// site.
			if ( l != null && l.size() > 0 ) tf = l.iterator().next();
			for ( final Parsite parsite : parsites ) {
				final Parsite ps = parsite;
				List<Listeop> lops = serviceOperateur.getOperateursParametreActifSimuParSite(ps.getCompteur());
				
				boolean trouver = false;
				for ( Listeop ops : lops ){
					if ( ops.getOperateur().equals(op.getOperateur()) ){
						trouver = true;
						break;
					}
				}
				
				if ( ! trouver ) 
					continue;
				
				// On importe si le site est à la source des tarifs défaut... les autres sites sont l'image miroir de la source des tarifs
				if ( tf != null && tf.getSourceacqsite().intValue() != parsite.getCompteur().intValue() )
					continue;
				
				progessbarDialogBean.demarrer("importMargNat operateur"+op.getOperateur(),new Runnable() {
					public void run() {
						progessbarDialogBean.setMsgGlobal("ID_MSG_PROGRESS_BAR_MARG_NAT",numEtape,nbEtape,op.getLibelle(),curOp,nbOp);
						ProgressbarInfo pb = progessbarDialogBean.getProgressbarInfo(this);
						progessbarDialogBean.setMsgLocal(this,"ID_MSG_PROGRESS_BAR_IMPORT_SITE",ps.getLibelleParsite());
						ResourceBundle msgBundle = ResourceBundle.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel");
						try {
							// The bar is passed to the service, which can update it during the
							// import. Whatever happens, the finally block forces it to 1 of 1.
							serviceImportMargnat.importation(msgBundle, op.getOperateur(),ps.getCompteur(),-1,supprimer,pb);
							pauseEntreEtape();
						} catch (Exception e) {
							e.printStackTrace();
							pb.setMsg(ps.getLibelleParsite() + " : " + e.toString());
						} finally {
							pb.setValeur(1);
							pb.setValeurMax(1);
						}
					}
				});
			}
			
		}
	}
	
	/**
	 * Fetches the same operator and site lists as importMargNat, but the helper calls the
	 * international margin service.
	 */
	public void importMargInt(final int numEtape, final int nbEtape,final boolean supprimer){
		List<Listeop> operateurs = serviceOperateur.getOperateursParametreActifSimuPourTousSite();
		List<Parsite> parsites = serviceParsite.getParsites();
		importMargIntParOperateurs(operateurs,parsites, numEtape, nbEtape,supprimer);
	}
	
	
	/**
	 * Uses the same site selection as importMargNatParOperateurs: the operator must be active on
	 * the site, and the site must be the default tariff's source when one exists. Each task calls
	 * the international margin service with its bar and then pauses, with no catch or finally
	 * block.
	 */
	private void importMargIntParOperateurs(List<Listeop> operateurs,List<Parsite> parsites,
			final int numEtape, final int nbEtape,final boolean supprimer){
		final int nbOp = operateurs.size();
		int numOp = 1;
		for ( final Listeop operateur : operateurs ) {
			final int curOp = numOp ++;
			final Listeop op = operateur;
			Tarifdefaut tf = null;
			List<Tarifdefaut> l = serviceTarifdefaut.getTarifDefautParOperateur(op.getOperateur());
			if ( l != null && l.size() > 0 ) tf = l.iterator().next();
			for ( final Parsite parsite : parsites ) {
				final Parsite ps = parsite;
				List<Listeop> lops = serviceOperateur.getOperateursParametreActifSimuParSite(ps.getCompteur());
				
				serviceParop.getListParopParSiteOperateur(parsite.getCompteur(),op.getOperateur());
				
				boolean trouver = false;
				for ( Listeop ops : lops ){
					if ( ops.getOperateur().equals(op.getOperateur()) ){
						trouver = true;
						break;
					}
				}
				
				if ( ! trouver ) 
					continue;
				
				// On importe si le site est à la source des tarifs défaut... les autres sites sont l'image miroir de la source des tarifs
				if ( tf != null && tf.getSourceacqsite().intValue() != parsite.getCompteur().intValue() )
					continue;
				
				progessbarDialogBean.demarrer("importMargInt operateur"+op.getOperateur(),new Runnable() {
					public void run() {
						progessbarDialogBean.setMsgGlobal("ID_MSG_PROGRESS_BAR_MARG_INT",numEtape,nbEtape,op.getLibelle(),curOp,nbOp);
						ProgressbarInfo pb = progessbarDialogBean.getProgressbarInfo(this);
						progessbarDialogBean.setMsgLocal(this,"ID_MSG_PROGRESS_BAR_IMPORT_SITE",ps.getLibelleParsite());
						
						ResourceBundle msgBundle = ResourceBundle.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel");
						serviceImportMargint.importation(msgBundle, op.getOperateur(),ps.getCompteur(),-1,supprimer,pb);
						pauseEntreEtape();
					}
				});
			}
		}
	}
	
	
	/**
	 * Walks the rows held by the model, including tariffs set through the popup and values written
	 * by the row update listener. Each row with a non-blank zabpq gets one task.
	 */
	private void importZabpq(final int numEtape,final int nbEtape,final boolean supprimer) {
		List<EtapeImportZabqIHM> lZabpqIhm = model.getData();
		
		for ( final EtapeImportZabqIHM zabpqIhm : lZabpqIhm ) {
			final Listeop op = zabpqIhm.getOperateur();
			final Parsite ps = zabpqIhm.getParsite();
			// The row's tariff must be non-null, since its typetarif is passed to the import; it
			// is -1 when the placeholder was chosen.
			final Tarif tarif = zabpqIhm.getTarif();
			final String zabpq = zabpqIhm.getZabpq();
			if ( zabpq != null && ! zabpq.trim().isEmpty() ){
				progessbarDialogBean.demarrer("importZabpq operateur"+op.getOperateur(),new Runnable() {
					public void run() {
						int valZabpq = 0;
						if ( zabpq != null && ! zabpq.trim().isEmpty() ) {
							// A value that does not parse as an int, such as "12a", leaves
							// valZabpq at 0 while "12" gives 12; surrounding spaces are not
							// trimmed before parsing.
							try { valZabpq = Integer.parseInt(zabpq); } catch ( Exception e ) {}
						}
						
						progessbarDialogBean.setMsgGlobal("ID_MSG_PROGRESS_BAR_ZABPQ",numEtape,nbEtape,op.getLibelle());
						ProgressbarInfo pb = progessbarDialogBean.getProgressbarInfo(this);
						progessbarDialogBean.setMsgLocal(this,"ID_MSG_PROGRESS_BAR_IMPORT_SITE",ps.getLibelleParsite());
						ResourceBundle msgBundle = ResourceBundle.getBundle("com.torvavel.vtp.metier.resources.internationalisation.Torvavel");
						try {
							importTarifBean.getServiceImportZABPQ().importation(msgBundle, op.getOperateur(), ps.getCompteur(), tarif.getTypetarif(), supprimer,valZabpq,pb);
						} catch ( TorvavelException e){
							// On TorvavelException the method returns, but the finally block still
							// completes the bar and pauses.
							return;
						} finally {
						
						// Here the maximum is set before the value, the reverse order of the other
						// steps' finally blocks.
						pb.setValeurMax(1);
						pb.setValeur(1);
						pauseEntreEtape();
						}
					}
				 
				});
			}
		}
	}
	
	@Override
	public void supprimer() {}

	@Override
	public Model getModel() { return model; }

	/**
	 * The getter and setter pairs below are the injection points for the services used by the
	 * margin steps and the grid model.
	 */
	public IMargintImportationService getServiceImportMargint() {
		return serviceImportMargint;
	}

	public void setServiceImportMargint(IMargintImportationService importMargint) {
		this.serviceImportMargint = importMargint;
	}

	public IOperateursService getServiceOperateur() {
		return serviceOperateur;
	}

	public void setServiceOperateur(IOperateursService serviceOperateur) {
		this.serviceOperateur = serviceOperateur;
	}

	public IMargnatImportationService getServiceImportMargnat() {
		return serviceImportMargnat;
	}

	public void setServiceImportMargnat(
			IMargnatImportationService importMargnat) {
		this.serviceImportMargnat = importMargnat;
	}

	public IParsiteService getServiceParsite() {
		return serviceParsite;
	}

	public void setServiceParsite(IParsiteService serviceParsite) {
		this.serviceParsite = serviceParsite;
	}

	public void confirmer(ValueChangeEvent event) {
	}


	public ITarifdefautService getServiceTarifdefaut() {
		return serviceTarifdefaut;
	}


	public void setServiceTarifdefaut(ITarifdefautService serviceTarifdefaut) {
		this.serviceTarifdefaut = serviceTarifdefaut;
	}


	public IParopService getServiceParop() {
		return serviceParop;
	}


	public void setServiceParop(IParopService parop) {
		this.serviceParop = parop;
	}

}
