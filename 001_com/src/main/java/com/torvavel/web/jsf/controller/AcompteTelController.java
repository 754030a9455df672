/*
 * Drives a JSF grid of cash rows (Caisse) for a room's subscriber, in one of two modes held in
 * typeaction: telephone deposit, or any other value for an establishment advance. initBean or
 * ourvrirFenetre set the room and mode, clear the model and rebind the grid, and getDataGrid then
 * loads rows from the model through ICaisseService. Row edits, validation and deletion save
 * through that service and set majObjetAbonne, so the next amount getter reloads the subscriber.
 * After a save or delete they start a background thread that calls the autocommande service for
 * the room; the ChaLibre variants start it only when ChambresLibresController.isVesoul is true.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.room.AbonnesRoom;
import com.torvavel.vtp.metier.room.Caisse;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Etablissement;
import com.torvavel.vtp.metier.room.service.IAbonnesRoomService;
import com.torvavel.vtp.metier.room.service.IAutocommandeService;
import com.torvavel.vtp.metier.room.service.ICaisseService;
import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.web.jsf.bean.CaisseIHM;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.AcompteTelModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.AcompteTelView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;
import com.lorvotor.faces.window.event.StateChangeEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class AcompteTelController extends AbstractControllerGrid {

	private AcompteTelView view;
	
	private AcompteTelModel model;
	
	private ICaisseService caisseService;
	private IEtablissementService etablissementService;
	private IAbonnesRoomService abonnesRoomService;
	private IAutocommandeService autocommandeService;
	
	private JsfResourceBundle msg;
	
	/**
	 * Room whose subscriber's rows are shown. It is null until initBean or initBeanChaOcc runs;
	 * while null, getDataGrid returns an empty list and the amount getters return their last
	 * stored values.
	 */
	private Chambre chambre;
	/**
	 * Cache of the last total returned by getAbonneAcompteTotale, kept when there is no room or
	 * subscriber; creditAbonne and acompteAbonne work the same way.
	 */
	private Double abonneAcompteTotale = 0D;
	/**
	 * Mode switch. TYPE_ACTION_ACOMPTE_TEL selects the deposit label, the establishment's default
	 * deposit and a visible payment-mode column. Any other value selects the advance label and
	 * default credit. onChangeTypeAcompte sets it from the combo values "0" or "3".
	 */
	private int typeaction = Caisse.TYPE_ACTION_ACOMPTE_TEL;
	private boolean renderedColModePaiement = true;
	private String headerGridLibelle;
	private Double creditAbonne = 0D;
	private Double acompteAbonne = 0D;
	
	/**
	 * Stale flag read by getAbonne. It starts true so the first amount getter loads the subscriber
	 * from the service.
	 */
	private boolean majObjetAbonne = true;
	
	private AcompteTelSingleton singleton;
	
	public AcompteTelController() {
		view	= new AcompteTelView();
		model	= new AcompteTelModel();
		
		// Message bundle resolved once at construction; every label and error message in this
		// controller reads from it.
		msg	= refreshMsg();

	}
	
	
	public List<SelectItem> getModePaiementItems()
	{
		// The choices depend on typeaction, so a mode change also changes this list.
		return model.getModePaiementItems(msg, typeaction).selectItems;
	}
	
	public static void main(String[] args) {
		System.out.println(	Locale.ENGLISH.getDisplayName());
	}
	
	/**
	 * Builds the type combo from the room's establishment flags: acomptep equal to 1 adds "0"
	 * (deposit) and creditp equal to 1 adds "3" (advance). With no room, or both flags off, the
	 * list is empty.
	 */
	public List<SelectItem> getTypeAcompteData()
	{
		boolean optionAcompte = false;
		boolean optionAvance = false;
		if( chambre != null)
		{
			optionAcompte = chambre.getEtablissement().getAcomptep().intValue() == 1;
			optionAvance = chambre.getEtablissement().getCreditp().intValue() == 1;
		}
		List<SelectItem> data	= new ArrayList<SelectItem>();
		if(optionAcompte)
			data.add( new SelectItem("0", (String)msg.get("ID_ROO_AcompteTel")) );
		if(optionAvance)
			data.add( new SelectItem("3", (String)msg.get("ID_ROO_CreditP")) );
		
		return data;
	}
	
	public void onChangeTypeAcompte(ValueChangeEvent event)
	{
		// Compares the view's type combo with the one stored through setTypeAcompte_igBug and acts
		// only when they differ. Storing it first makes a repeat event with the same combo a
		// no-op.
		if( ! view.getTypeAcompte().equals( view.getTypeAcompte_igBug() ) )
		{
			view.setTypeAcompte_igBug( view.getTypeAcompte());
			// The selected string becomes the mode, so "3" gives typeaction 3 and the advance
			// mode. A non-numeric value throws NumberFormatException out of this listener.
			int typeAcompte = Integer.parseInt((String)view.getTypeAcompte().getValue());
			typeaction = typeAcompte;
			view.resetMessage();
			// Clearing the model before dataBind makes getDataGrid reload rows for the new mode
			// instead of reusing the old ones.
			model.reinitData();
			view.getGrid().dataBind();
			view.refreshGrid();
		}
	}

	/**
	 * A window state change marks the subscriber stale and re-renders the amount fields, so they
	 * show freshly loaded totals.
	 */
	public void stateChangeListener(StateChangeEvent event)
	{
		majObjetAbonne = true;
		rafraichirMontants();
	}
	
	private void rafraichirMontants()
	{
		// The total field is always refreshed; the other three are refreshed only when the view
		// holds them, because they may be null.
		AbstractViewGrid.rafraichir(view.getMontantTotale());
		
		if( view.getAcompteAbonne() != null )
			AbstractViewGrid.rafraichir(view.getAcompteAbonne());
		
		if(view.getCreditAbonne() != null)
			AbstractViewGrid.rafraichir(view.getCreditAbonne());
		
		if(view.getSolde() != null)
			AbstractViewGrid.rafraichir(view.getSolde());
	}
	
	private static void rafraichirMontants(AcompteTelView view)
	{
		AbstractViewGrid.rafraichir(view.getMontantTotale());
		
		if( view.getAcompteAbonne() != null )
			AbstractViewGrid.rafraichir(view.getAcompteAbonne());
		
		if(view.getCreditAbonne() != null)
			AbstractViewGrid.rafraichir(view.getCreditAbonne());
		
		if(view.getSolde() != null)
			AbstractViewGrid.rafraichir(view.getSolde());
	}
	
	
	
	@Override
	public void ajouter() {
		// Inserts a new, unsaved row at index 0 of the list from getDataGrid. Its amount is the
		// establishment default for the current mode and its user is the login name. It has no
		// compteur yet, so rowValueChangeListener or valider later inserts it rather than updating
		// it. Nothing happens when no room is set.
		try {
			if(chambre != null)
			{
				Etablissement etb = chambre.getEtablissement();
				
				String user	= RequestAnalyser.getUserLogin().getNom();
				String libelle	= null;
				
				int modepaiement = Caisse.MDP_CB;
				double montantParDefaut = 0;
				if(typeaction == Caisse.TYPE_ACTION_ACOMPTE_TEL) {
					libelle = (String) msg.get("ID_ROO_AcompteTel");
					montantParDefaut = etb.getDefautacompte();
				} else {
					libelle = (String) msg.get("ID_ROO_AvanceEtablissement");
					modepaiement = Caisse.MDP_INCONNUE;
					montantParDefaut = etb.getDefautcredit();
				}
				
				// typeaction is stored on the Caisse, which ties the row to the mode it was
				// created in.
				Caisse caisse = new Caisse(libelle, montantParDefaut, 
						   chambre, user, typeaction);
				
				CaisseIHM caisseIHM = new CaisseIHM(caisse, msg);
				getDataGrid().add(0,caisseIHM);
				
				view.getGrid().dataBind();
			}
		}catch(Exception ex) {
			// Any failure here, such as no logged-in user, is reported on the grid view instead of
			// being thrown to JSF.
			ExceptionHandler.gestionExceptionGrid(ex,view, msg);
		}
	}
	
	/**
	 * The order matters: mode and room are set before reinitData, so the model's next load uses
	 * them, and only then is the grid rebound.
	 */
	public void initBean(Chambre chambre, int typeaction) {
		this.typeaction = typeaction;
		this.chambre	= chambre;
		
		model.reinitData();
		
		view.getGrid().dataBind();
		view.refreshGrid();
	}
	
	/**
	 * When the view has a type combo, it is rebound and set to the string form of the mode (3
	 * becomes "3") before the grid reloads, so the combo matches the rows shown.
	 */
	public void initBeanChaLib(Chambre chambre, int typeaction) {
		if( view.getTypeAcompte() != null )
		{
			view.getTypeAcompte().dataBind();
			view.getTypeAcompte().setValue( String.valueOf(typeaction) );
		}
		
		initBean(chambre,typeaction);
	}
	/**
	 * Only swaps the room and clears the model. The mode stays unchanged and the grid is not
	 * rebound here.
	 */
	public void initBeanChaOcc(Chambre chambre) {
		this.chambre	= chambre;
		model.reinitData();
	}
	
	public void ourvrirFenetre(Chambre chambre, int typeaction)
	{
		view.resetMessage();
		initBean(chambre, typeaction);
		
		AbstractViewGrid.ouvrirFenetre(view.getFenetre(), true);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public List getDataGrid() {
		// The model receives the room's subscriber, the bundle and the mode. Without a room a new
		// empty list is returned on each call.
		if(chambre != null)
			return model.getDataGrid(caisseService, chambre.getAbonnes(), msg, typeaction);
		else 
			return new ArrayList<CaisseIHM>();
	}

	@Override
	public AbstractViewGrid getView() {
		return view;
	}

	public HtmlDialogWindow getFenetre() {
		return view.getFenetre();
	}
	
	@Override
	public synchronized void rowValueChangeListener(RowValueChangeEvent e) {
		try {
			majObjetAbonne = true;
			view.getGrid().processUpdates(FacesContext.getCurrentInstance());
			
			RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
			CaisseIHM caisseIhm = (CaisseIHM) GridView.getDataRow(item);
			DataComboGrid dcgModePaiement = model.getModePaiementItems(msg, typeaction);

			Caisse caisse = caisseIhm.getCaisse();

			// The grid holds the payment mode's display label; the model's combo data maps it back
			// to its id, which is what gets stored.
			Integer modepaiement = (Integer)dcgModePaiement.getIdOfSelectedValue(caisseIhm.getModepaiement());
			caisse.setModepaiement(modepaiement);
			
			if(caisseIhm.getCompteur() != null) {
				
				// The service's returned Caisse replaces the row's, so later edits of this row
				// work on the saved state.
				caisse = caisseService.modifierCaisse(caisse);
				caisseIhm.setCaisse(caisse);	
				
				view.getGrid().dataBind();
				rafraichirMontants();
				cdeCrediterPrepaiement();
			} else {
				caisseService.ajouterCaisse(caisse);
				// Only a new insert gets the validated icon and a full grid refresh.
				caisseIhm.setValider(AbstractViewGrid.getIconeLigneValider(msg));
				
				view.getGrid().dataBind();
				view.refreshGrid();
				rafraichirMontants();
				cdeCrediterPrepaiement();
			}
		} catch(Exception ex) {
			ExceptionHandler.gestionExceptionGrid(ex,view, msg);
			// After a failure the model is cleared, so the grid is rebuilt from stored data and
			// drops the failed edit. The recomputation still starts.
			model.reinitData();
			view.getGrid().dataBind();
			view.refreshGrid();
			cdeCrediterPrepaiement();
		}
	}
	
	/**
	 * Same steps as rowValueChangeListener, except that the recomputation thread starts only when
	 * ChambresLibresController.isVesoul is true.
	 */
	public synchronized void rowValueChangeListenerChaLibre(RowValueChangeEvent e) {
		try {
			majObjetAbonne = true;
			view.getGrid().processUpdates(FacesContext.getCurrentInstance());
			
			RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
			CaisseIHM caisseIhm = (CaisseIHM) GridView.getDataRow(item);
			DataComboGrid dcgModePaiement = model.getModePaiementItems(msg, typeaction);

			Caisse caisse = caisseIhm.getCaisse();

			Integer modepaiement = (Integer)dcgModePaiement.getIdOfSelectedValue(caisseIhm.getModepaiement());
			caisse.setModepaiement(modepaiement);
			
			if(caisseIhm.getCompteur() != null) {
				
				caisse = caisseService.modifierCaisse(caisse);
				caisseIhm.setCaisse(caisse);	
				
				view.getGrid().dataBind();
				rafraichirMontants();
				if( ChambresLibresController.isVesoul )
					cdeCrediterPrepaiement();
			} else {
				caisseService.ajouterCaisse(caisse);
				caisseIhm.setValider(AbstractViewGrid.getIconeLigneValider(msg));
				
				view.getGrid().dataBind();
				view.refreshGrid();
				rafraichirMontants();
				
				if( ChambresLibresController.isVesoul )
					cdeCrediterPrepaiement();
			}
		} catch(Exception ex) {
			ExceptionHandler.gestionExceptionGrid(ex,view, msg);
			model.reinitData();
			view.getGrid().dataBind();
			view.refreshGrid();
			
			if( ChambresLibresController.isVesoul )
				cdeCrediterPrepaiement();
		}
	}
	
	private void cdeCrediterPrepaiement()
	{
		cdeCrediterPrepaiement(chambre);
	}
	
	/**
	 * Runs cdeEtatSoldeAbonne on a new thread, so the request returns before it finishes. The room
	 * is passed as a final parameter, so the thread uses the room from call time even if
	 * this.chambre changes later. An exception in that thread does not reach ExceptionHandler.
	 */
	private void cdeCrediterPrepaiement(final Chambre chambre)
	{
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				autocommandeService.cdeEtatSoldeAbonne(chambre);
			}
		}).start();
	}
	
	@Override
	public void supprimer() {
		try {
			majObjetAbonne = true;
			view.resetMessage();
			
			List<RowItem> l = view.getGrid().getSelectedRows();
			
			for(RowItem r:l) {
				CaisseIHM caisseIhm = (CaisseIHM) GridView.getDataRow(r);
				Caisse caisse = caisseIhm.getCaisse();
				
				if(caisse.getCompteur() != null)
					supprimerCaisse(caisse);
			}
			
			if( l!=null && l.size() > 0 )
				cdeCrediterPrepaiement();
		}catch(Exception ex) {
			ExceptionHandler.gestionExceptionGrid(ex,view, msg);
			cdeCrediterPrepaiement();
		}
		
		// These reload steps sit outside the try, so the grid is rebuilt both after success and
		// after a failure.
		model.reinitData();
		view.getGrid().dataBind();
		view.refreshGrid();
	}
	
	/**
	 * Same as supprimer, but the recomputation starts only when ChambresLibresController.isVesoul
	 * is true.
	 */
	public void supprimerChaLibre(ValueChangeEvent event) {
		try {
			majObjetAbonne = true;
			view.resetMessage();
			
			List<RowItem> l = view.getGrid().getSelectedRows();
			
			for(RowItem r:l) {
				CaisseIHM caisseIhm = (CaisseIHM) GridView.getDataRow(r);
				Caisse caisse = caisseIhm.getCaisse();
				
				if(caisse.getCompteur() != null)
					supprimerCaisse(caisse);
			}
			
			if( l!=null && l.size() > 0 && ChambresLibresController.isVesoul )
				cdeCrediterPrepaiement();
			
		}catch(Exception ex) {
			ExceptionHandler.gestionExceptionGrid(ex,view, msg);
			if( ChambresLibresController.isVesoul )
				cdeCrediterPrepaiement();
		}
		
		model.reinitData();
		view.getGrid().dataBind();
		view.refreshGrid();
	}
	
	private void supprimerCaisse(Caisse caisse)
	{
		caisseService.supprimerCaisse(caisse);
	}
	
	/**
	 * Inserts every row without a compteur. For example, two rows added by ajouter give two
	 * inserts and one recomputation. If an insert fails, rows saved before it stay saved and later
	 * ones are not saved, yet the recomputation still starts.
	 */
	public void valider(ValueChangeEvent event) {
		try {
			majObjetAbonne = true;
			boolean crediter = false;
			CaisseIHM caisseIhm;
			
			List<CaisseIHM> lcaisseIhm = getDataGrid();
			
			for(Iterator iterator = lcaisseIhm.iterator(); iterator.hasNext();) {
				caisseIhm = (CaisseIHM) iterator.next();
				
				if(caisseIhm.getCompteur() == null) {
					ajouterCaisse(caisseIhm);
					crediter = true;
				}
			}
			
			if(crediter)
				cdeCrediterPrepaiement();
		}catch(Exception ex) {
			ExceptionHandler.gestionExceptionGrid(ex,view, msg);
			cdeCrediterPrepaiement();
		}
		
		model.reinitData();
		view.getGrid().dataBind();
		view.refreshGrid();
	}
	
	/**
	 * Same as valider, but the recomputation starts only when ChambresLibresController.isVesoul is
	 * true.
	 */
	public void validerChaLibre(ValueChangeEvent event) {
		try {
			majObjetAbonne = true;
			boolean crediter = false;
			CaisseIHM caisseIhm;
			
			List<CaisseIHM> lcaisseIhm = getDataGrid();
			
			for(Iterator iterator = lcaisseIhm.iterator(); iterator.hasNext();) {
				caisseIhm = (CaisseIHM) iterator.next();
				
				if(caisseIhm.getCompteur() == null) {
					ajouterCaisse(caisseIhm);
					crediter = true;
				}
			}
			
			if(crediter && ChambresLibresController.isVesoul)
				cdeCrediterPrepaiement();
		}catch(Exception ex) {
			ExceptionHandler.gestionExceptionGrid(ex,view, msg);
			if( ChambresLibresController.isVesoul )
				cdeCrediterPrepaiement();
		}
		
		model.reinitData();
		view.getGrid().dataBind();
		view.refreshGrid();
	}
	
	/**
	 * The same label-to-id mapping and insert as the insert branch of the row listeners, but
	 * without the icon or a refresh; callers reload the grid afterwards.
	 */
	private void ajouterCaisse(CaisseIHM caisseihm) {
		Caisse caisse = caisseihm.getCaisse();
		DataComboGrid dcgModePaiement = model.getModePaiementItems(msg, typeaction);
		Integer modepaiement = (Integer)dcgModePaiement.getIdOfSelectedValue(caisseihm.getModepaiement());
		caisse.setModepaiement(modepaiement);
		caisseService.ajouterCaisse(caisse);
	}
	
	@Override
	public Model getModel() {
		return model;
	}

	public ICaisseService getCaisseService() {
		return caisseService;
	}

	public void setCaisseService(ICaisseService caisseService) {
		this.caisseService = caisseService;
	}

	public IEtablissementService getEtablissementService() {
		return etablissementService;
	}

	public void setEtablissementService(IEtablissementService etablissementService) {
		this.etablissementService = etablissementService;
	}

	/**
	 * Returns the subscriber's deposit in deposit mode and its credit otherwise. It goes through
	 * getAbonne, so it may trigger a reload.
	 */
	public Double getAbonneAcompteTotale()
	{
		if( chambre != null )
		{
			AbonnesRoom abonne = getAbonne();
			if(abonne != null)
			{
				if(typeaction == Caisse.TYPE_ACTION_ACOMPTE_TEL)
					abonneAcompteTotale = abonne.getAcompte();
				else
					abonneAcompteTotale = abonne.getCredit();
			}
		}
		
		return abonneAcompteTotale; 
	}
	
	/**
	 * Returns the room's subscriber, reloading it from the service only when majObjetAbonne is
	 * set, then clearing the flag so later getters in the same render reuse it. Every action that
	 * changes cash rows sets the flag again. Requires a non-null chambre; a room without a
	 * subscriber yields null.
	 */
	private AbonnesRoom getAbonne()
	{
		AbonnesRoom abonne = chambre.getAbonnes();
		if( majObjetAbonne && abonne != null )
		{
			abonne = abonnesRoomService.getAbonnesRoomParId(abonne.getCompteur());
			chambre.setAbonnes(abonne);
			majObjetAbonne = false;
		}
		
		return abonne;
	}

	public void setAbonneAcompteTotale(Double abonneAcompteTotale) {
		this.abonneAcompteTotale = abonneAcompteTotale;
	}

	
	public boolean isRenderedColModePaiement() {
		// Recomputed from typeaction on every read, so a value set through the setter lasts only
		// until the next read; getHeaderGridLibelle works the same way.
		if(typeaction == Caisse.TYPE_ACTION_ACOMPTE_TEL)
			renderedColModePaiement = true;
		else
			renderedColModePaiement = false;
			
		return renderedColModePaiement;
	}

	public void setRenderedColModePaiement(boolean renderedColModePaiement) {
		this.renderedColModePaiement = renderedColModePaiement;
	}

	public String getHeaderGridLibelle() {
		if(typeaction == Caisse.TYPE_ACTION_ACOMPTE_TEL)
			headerGridLibelle = (String) msg.get("ID_ROO_AcompteTel");
		else
			headerGridLibelle = (String) msg.get("ID_ROO_AvanceEtablissement");
		
		return headerGridLibelle;
	}

	public void setHeaderGridLibelle(String headerGridLibelle) {
		this.headerGridLibelle = headerGridLibelle;
	}

	/**
	 * Returns the credit whatever the mode, unlike getAbonneAcompteTotale.
	 */
	public Double getCreditAbonne() {
		if( chambre != null )
		{
			AbonnesRoom abonne = getAbonne();
			if(abonne != null)
			{
				creditAbonne = abonne.getCredit();
			}
		}
		
		return creditAbonne;
	}
	
	public Double getAcompteAbonne() {
		if( chambre != null )
		{
			AbonnesRoom abonne = getAbonne();
			if(abonne != null)
			{
				acompteAbonne = abonne.getAcompte();
			}
		}
		
		return acompteAbonne;
	}

	public void setCreditAbonne(Double creditAbonne) {
		this.creditAbonne = creditAbonne;
	}

	public void setAcompteAbonne(Double acompteAbonne) {
		this.acompteAbonne = acompteAbonne;
	}

	public IAbonnesRoomService getAbonnesRoomService() {
		return abonnesRoomService;
	}

	public void setAbonnesRoomService(IAbonnesRoomService abonnesRoomService) {
		this.abonnesRoomService = abonnesRoomService;
	}

	public IAutocommandeService getAutocommandeService() {
		return autocommandeService;
	}

	public void setAutocommandeService(IAutocommandeService autocommandeService) {
		this.autocommandeService = autocommandeService;
	}

	public String getChambreLibelle()
	{
		// Returns null when no room is set; getChambreCompteur does the same.
		if( chambre != null )
			return chambre.getChambre();
		else
			return null;
	}
	
	public Integer getChambreCompteur()
	{
		if( chambre != null )
			return chambre.getCompteur();
		else
			return null;
	}
	
	/**
	 * Lets other code force the next amount getter to reload the subscriber.
	 */
	public void setMajObjetAbonne(boolean majObjetAbonne)
	{
		this.majObjetAbonne = majObjetAbonne;
	}
	public AcompteTelSingleton getSingleton() { 
		// Each call replaces the field with AcompteTelSingleton.getInstance(), so a value set
		// through setSingleton is lost on the next read.
		singleton = AcompteTelSingleton.getInstance();		
		return singleton; 
	}
	
	public void setSingleton(AcompteTelSingleton singleton) {
		this.singleton = singleton;
	}
}
