/*
 * Backs a grid of specific margins (Margspec) filtered by the operator chosen in the combo and by
 * the number and zone fields of the view. The view holds the filter inputs, the grid component and
 * the messages, and the model supplies the rows through the margin service. Each change ends by
 * calling initDataGrid and rebinding the grid so the rows are read again. Adding puts an unsaved
 * row at the top of the list. That row reaches the database only when the row edit event fires,
 * which resolves the tariff, checks that the number is unique for the operator, then saves or
 * merges. Deleting removes each selected row through the service and then reloads.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Margspec;
import com.torvavel.vtp.metier.Tarif;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IMargspecService;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.service.ITarifService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.model.MargspecModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.MargspecView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

/**
 * 
 * Controleur : spécification du contrat image Web 2 grid  
 *
 */
public class MargspecController extends AbstractControllerGrid {

	private MargspecView view = new MargspecView();
	private MargspecModel model = new MargspecModel();
	/**
	 * Services are injected through the setters below and none is created here, so they must be
	 * set before any action or grid read runs.
	 */
	private IMargspecService serviceMargspec;
	private IOperateursService serviceOperateur;
	private ITarifService serviceTarif;
	
	public void ajouter() {
		// Inserts a blank margin for the selected operator as the first row, then rebinds and
		// fires a change to page 0 so the new row is visible; nothing is persisted here.
		view.resetMessage();
		
		//Ajouter l'enregistrement par défaut dans la grid
		Margspec m = getDefaultMargspec();
		// Null means the operator has no national tariff; getDefaultMargspec has already shown the
		// error, so no row is added.
		if (m != null) {
			String numero = (String)view.getNumero().getValue(); 
			String zonet = (String) view.getZonet().getValue();
			// Passes the same operator, number and zone filters that getDataGrid uses, so the row
			// goes into the list the grid is showing.
			model.getDataGrid(serviceMargspec, view.getValueOfComboOperateur(), numero, zonet).add(0, m);
			//MAJ de l'objet Grid
			view.getGrid().dataBind();
			//Focalisation sur la premiere ligne de la grid
			view.getGrid().firePageChangeEvent(0);
		}		
	}
	
	public void rechercher(ValueChangeEvent event) { 
		// Any change of a search field discards the rows so the next grid read uses the new
		// filters; the event itself is not inspected.
		model.initDataGrid();
		view.getGrid().dataBind(); 
	}

	private Margspec getDefaultMargspec() {
		//recupere l'operateur pour lequel la marge specifique doit etre ajoutee
		Listeop operateur = new Listeop();
		// Template row: the operator comes from the combo, and the Tarif carries only the label of
		// the first national tariff. That label is turned into a real tariff only when the row is
		// saved.
		operateur.setOperateur(view.getValueOfComboOperateur());
		
		Margspec m = new Margspec();
		m.setOperateur(operateur);
		
		String tarifDefaut = ListSelectItemsUtil.getComboTarifNational(serviceTarif, view.getValueOfComboOperateur()).getFirstValue();
		// No national tariff for this operator, so the error is shown and null tells ajouter to
		// add nothing.
		if (tarifDefaut == null) {
			String erreur  = (String) refreshMsg().get("ERREUR_IMPOSSIBLE_AJOUTER_MARGNAT");
			view.ajouterMessage(erreur, "/resources/images/Exclamation24.png");			
			return null;
		}
		Tarif t = new Tarif();
		t.setLibelleZonet(tarifDefaut);
		m.setTarif(t);
		return m;
	}

	//====================================================
	//    Evenements de mise a jour de la grid
	//====================================================
		
	/**
	 * Evenement mise a jour d'une ligne
	 */
	 public void rowValueChangeListener(RowValueChangeEvent e) {
	     System.out.println("VTP : ******* A RowValueChangeEvent has been fired");
		 // Copies the submitted cell values into the row objects before the row is read; without
		 // this the margin would still hold its old values.
		 view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		 RowItem item = (RowItem)view.getGrid().getRows().get(e.getRow());
		 Margspec m = (Margspec) GridView.getDataRow(item);
		 
		 Integer idOperateur = view.getValueOfComboOperateur();
		 try {
			 //Recupere la cle de l'objet Tarif a partir du tarif recherche en base.
			 String libelleTarif = m.getTarif().getLibelleZonetUpdated();		 
			 // The tariff label edited in the grid is mapped back to its id through the combo of
			 // the operator's tariffs. That id then loads the complete Tarif, whose zone is also
			 // copied onto the margin.
			 DataComboGrid d = ListSelectItemsUtil.getComboTarif(serviceTarif, view.getValueOfComboOperateur());
			 Integer idTarif = (Integer)d.getIdOfSelectedValue(libelleTarif);
			 
			 Tarif newTarif = serviceTarif.getTarifParId(idTarif);			 			 
			 m.setZonet(newTarif.getZonet());
			 m.setTarif(newTarif);
			 
			 // Checked only after the tariff lookup; the exception message is a resource key that
			 // the catch turns into the displayed text.
			 if (idOperateur == null) 			 
				 throw new TorvavelException("ERREUR_SAISIR_OPERATEUR");
			 
			//Associe la Marge Spec à l'opérateur sélectionné pour la Grid
			if (m.getOperateur() == null) {
				// Rows added by ajouter already carry an operator; this branch covers rows that
				// arrive without one.
				Listeop op = new Listeop();
				op.setOperateur(idOperateur);
				m.setOperateur(op);
			}
			
			//Contrôle l'unicité du numéro pour un opérateur
			Margspec mctrl = serviceMargspec.getMargspecParNumeroOperateur(m.getNumero(), idOperateur);
			// Another record with the same number for this operator is a duplicate. For a new row
			// (null compteur) any match fails. For an existing row only a different compteur
			// fails: editing compteur 5 and finding record 5 passes, while finding record 7 fails.
			if ((mctrl != null) &&
				((m.getCompteur() == null) ||
				(mctrl.getCompteur().intValue() != m.getCompteur().intValue())))
				 throw new TorvavelException("ERREUR_MARGSPEC_NUMERO_UNIQUE");
			
		    // Appel service
			if (m.getCompteur() == null) 					 
				 serviceMargspec.saveMargspec(m);
			else
				 serviceMargspec.mergeMargspec(m);

		    // Messages are cleared only after a successful save; on failure the catch shows the
		    // error instead.
		    view.resetMessage();

		 } catch (TorvavelException ce) {
	    	 	String messageErreur  = (String) refreshMsg().get(ce.getMessage());
	    	 	view.ajouterMessage(messageErreur, "/resources/images/Exclamation24.png");
	    	    // Reloading from the service drops the rejected edits, so the grid shows the
	    	    // stored data again.
	    	    refreshData();
	    	    view.refreshGrid();
		 } catch (Throwable ex) {			 
			 	// Any other failure goes to the view's generic handler, followed by the same
			 	// reload.
			 	view.gestionException(ex);			 	
			 	refreshData();
			 	view.refreshGrid();
		 }		
	 }
	 
	 /**
	  * Rechargement des données
	  */
	 private void refreshData() { 
		model.initDataGrid();
  	 	view.getGrid().dataBind();
	 }
	 
	
	public void supprimer() {
		view.resetMessage();
		// Deletes the selected rows one at a time with no try block, so if one delete throws, the
		// later rows are not deleted and the grid is not reloaded.
		List<RowItem> selectedRows = view.getGrid().getSelectedRows();		
		for (Iterator<RowItem> iterator = selectedRows.iterator(); iterator.hasNext();) {		
			//1 - suppression dans la base de donnée			
			RowItem r = iterator.next();			
			Margspec m = (Margspec) GridView.getDataRow(r);
			serviceMargspec.supprimerMargspec(m);			 						
		}
		//2 - rafraichir le tableau
		this.refreshData();
	}

	
	//====================================================
	//                    Getters / Setters
	//====================================================
	
	@Override
	public Model getModel() {
		return model;
	}

	@Override
	public AbstractViewGrid getView() {
		return view;
	}

	public void setView(MargspecView view) {
		this.view = view;
	}

	public void setModel(MargspecModel model) {
		this.model = model;
	}

	@Override
	public List getDataGrid() {
		// When arriving from the menu, the model is reset before reading so the page opens with
		// freshly loaded rows.
		if (RequestAnalyser.isProvenanceMenu())
			model.initDataGrid();
		String numero = (String)view.getNumero().getValue(); 
		String zonet = (String) view.getZonet().getValue();
		return model.getDataGrid(serviceMargspec, view.getValueOfComboOperateur(), numero, zonet);
	}

	public IMargspecService getServiceMargspec() {
		return serviceMargspec;
	}

	public void setServiceMargspec(IMargspecService serviceMargspec) {
		this.serviceMargspec = serviceMargspec;
	}	
	
	public List<SelectItem> getOperateursItems() {
		return ListSelectItemsUtil.getOperateursItemsPourTousSites(serviceOperateur);
	}

	public IOperateursService getServiceOperateur() {
		return serviceOperateur;
	}

	public void setServiceOperateur(IOperateursService serviceOperateur) {
		this.serviceOperateur = serviceOperateur;
	}

	public ITarifService getServiceTarif() {
		return serviceTarif;
	}

	public void setServiceTarif(ITarifService serviceTarif) {
		this.serviceTarif = serviceTarif;
	}

	public DataComboGrid getTarifsItems() {
		// The combo offers national and international tariffs, whereas the default tariff in
		// getDefaultMargspec comes from the national list only.
		return ListSelectItemsUtil.getComboTarifNationalEtInternational(serviceTarif, view.getValueOfComboOperateur());
	}
	public void onChangeOperateur(ValueChangeEvent v) {
		// A new operator clears messages and reloads the rows for that operator.
		view.resetMessage();
		
		model.initDataGrid();
		view.getGrid().dataBind(); 
	}
}
