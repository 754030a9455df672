/*
 * Edits margin rows ("margcourt") for the operator chosen in the view, optionally filtered by
 * number and zone, in an editable grid backed by MargcourtModel's cached list. A row added here
 * sits only in that cached list. It is saved on its first row edit, since rowValueChangeListener
 * saves rows without a counter and merges those that have one. Filter and operator changes reset
 * the model cache and rebind the grid.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Margcourt;
import com.torvavel.vtp.metier.Tarif;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IMargcourtService;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.service.ITarifService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.model.MargcourtModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.MargcourtView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class MargcourtController extends AbstractControllerGrid{

	private MargcourtView view = new MargcourtView();
	private MargcourtModel model = new MargcourtModel();
	
	private IMargcourtService serviceMargcourt;
	private ITarifService serviceTarif;
	private IOperateursService serviceOperateur;
	
	@Override
	public void ajouter() {
		view.resetMessage();
		
		// A null default means no national tariff exists for the operator; the error message is
		// already in the view.
		Margcourt m = getDefaultMargcourt();
		
		if(m != null){
			String numero = (String) view.getNumero().getValue();
			String zonet = (String) view.getZonet().getValue();
			// The new row is unsaved and sits at the top of the cached list for the current
			// operator and filters. The grid jumps to page 0 to show it.
			model.getDataGrid(serviceMargcourt,view.getValueOfComboOperateur(),numero,zonet).add(0, m);
			view.getGrid().dataBind();
			view.getGrid().firePageChangeEvent(0);
		}
	}
	
	public void rechercher(ValueChangeEvent event){
		// Resetting the cache makes the next getDataGrid query again with the current number and
		// zone filters.
		model.initDataGrid();
		view.getGrid().dataBind();
	}
	
	private Margcourt getDefaultMargcourt() {
		
		Listeop operateur = new Listeop();
		operateur.setOperateur(view.getValueOfComboOperateur());
		
		Margcourt m = new Margcourt();
		m.setOperateur(operateur);
		
		//On insère un zonet nationale par défaut 
		String tarifDefaut =  ListSelectItemsUtil.getComboTarifNational(serviceTarif,view.getValueOfComboOperateur()).getFirstValue();
			
		if(tarifDefaut == null){
			String erreur = (String) refreshMsg().get("ERREUR_IMPOSSIBLE_AJOUTER_MARGNAT");
			view.ajouterMessage(erreur, "/resources/images/Exclamation24.png");
			return null;
		}
		
		Tarif t = new Tarif();
		t.setLibelleZonet(tarifDefaut);
		
		m.setTarif(t);
		
		return m;
	}

	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {

		System.out.println("VTP : ******* A RowValueChangeEvent has been fired");
		
		// Submitted cell values are pushed into the row objects before the edited row is read.
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());

		
		RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
		Margcourt m = (Margcourt) GridView.getDataRow(item);
		Integer idOperateur = view.getValueOfComboOperateur();
		
		
		try {
			// The label chosen in the row is mapped to an id through the operator's full tariff
			// combo, not only the national one. The tariff is then loaded by that id, and both it
			// and its zone are set on the row.
			String libelleTarif = m.getTarif().getLibelleZonetUpdated();
			DataComboGrid d = ListSelectItemsUtil.getComboTarif(serviceTarif,view.getValueOfComboOperateur());
			Integer idTarif =  (Integer) d.getIdOfSelectedValue(libelleTarif);

			Tarif newTarif = serviceTarif.getTarifParId(idTarif);

			m.setZonet(newTarif.getZonet());
			m.setTarif(newTarif);

			// The operator check comes after the tariff lookup, so a missing operator is reported
			// only once that lookup has passed.
			if(idOperateur == null){
				throw new TorvavelException("ERREUR_SAISIR_OPERATEUR");
			}

			if(m.getOperateur() == null){
				Listeop op = new Listeop();
				op.setOperateur(idOperateur);
				m.setOperateur(op);
			}
				
			// No counter marks a row added by ajouter, so it is inserted; otherwise it is merged.
			if( m.getCompteur() == null){
					serviceMargcourt.saveMargcourt(m);
			}else{
				serviceMargcourt.mergeMargcourt(m);
			}
			
			view.resetMessage();

		} catch (TorvavelException ce) {
			// The exception message is used as a resource bundle key for the text shown to the
			// user.
			String messageErreur  = (String) refreshMsg().get(ce.getMessage());
			view.ajouterMessage(messageErreur, "/resources/images/Exclamation24.png");
			refreshData();
			view.refreshGrid();
		} catch (Throwable ex) {
			// Any other failure also reloads the grid, so the rejected values are not left on
			// screen.
			view.gestionException(ex);
			refreshData();
			view.refreshGrid();
		}
		
	}

	private void refreshData(){
		
		model.initDataGrid();
		view.getGrid().dataBind();
		
	}
	
	public DataComboGrid getTarifsItems(){
		// Supplies the grid's tariff choices, restricted to national tariffs of the current
		// operator.
		return ListSelectItemsUtil.getComboTarifNational(serviceTarif,view.getValueOfComboOperateur());
	}
	

	@Override
	public void supprimer() {


		view.resetMessage();
		// Deletion runs with no try block, so a service exception stops the loop, skips the reload
		// and propagates to the caller.
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());

		List<RowItem> selectedRows = view.getGrid().getSelectedRows();
		for (Iterator<RowItem> iterator = selectedRows.iterator(); iterator.hasNext();) {

			RowItem r = iterator.next();
			Margcourt m = (Margcourt) GridView.getDataRow(r);
			serviceMargcourt.supprimerMargcourt(m);

		}
		refreshData();
	}

	
	@Override
	public Model getModel() {
		return model;
	}

	
	@Override
	public AbstractViewGrid getView() {
		return this.view;
	}
	
	public List<SelectItem> getOperateursItems(){
		return ListSelectItemsUtil.getOperateursItemsPourTousSites(serviceOperateur);
	}
	
	
	public IMargcourtService getServiceMargcourt() {
		return serviceMargcourt;
	}

	public void setServiceMargcourt(IMargcourtService serviceMargcourt) {
		this.serviceMargcourt = serviceMargcourt;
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

	public void onChangeOperateur(ValueChangeEvent v){
		// Clears messages and the cache so the grid reloads rows for the newly chosen operator.
		view.resetMessage();
		model.initDataGrid();
		view.getGrid().dataBind();
	}
	
	@Override
	public List getDataGrid() {
		// Coming from the menu forces a reload; otherwise the cached list for the operator and
		// filters is returned.
		if(RequestAnalyser.isProvenanceMenu())
			model.initDataGrid();
		String numero = (String) view.getNumero().getValue();
		String zonet = (String) view.getZonet().getValue();
		return model.getDataGrid(serviceMargcourt,view.getValueOfComboOperateur(),numero,zonet);
	}
}
