/*
 * Backs a grid of LDAP object classes for one directory, chosen through a server combo and then a
 * directory combo of that server. Changing the server moves the directory combo to the first
 * directory in label order, or clears it when the server has none, and getDataGrid returns an
 * empty list in that case. Each object class of the chosen directory is wrapped in an
 * LdapClasseIHM and the rows are sorted by counter. A grid edit copies only the row's label onto
 * the object class fetched by id, which is then saved; ajouter and supprimer do nothing.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Ldapannuaire;
import com.torvavel.vtp.metier.Ldapobjectclass;
import com.torvavel.vtp.metier.Ldapserveur;
import com.torvavel.vtp.metier.service.ILdapService;
import com.torvavel.web.jsf.bean.LdapClasseIHM;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.model.LdapClasseModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.view.LdapClasseView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class LdapClasseController extends AbstractControllerGrid{

	private LdapClasseView view;
	private LdapClasseModel model;

	/**
	 * Injected through setLdapService; it stays null after construction, so it must be set before
	 * any combo or grid method runs.
	 */
	private ILdapService ldapService;
	private JsfResourceBundle msg;
	private boolean valider = false;

	public LdapClasseController(){
		this.view = new LdapClasseView();
		this.model = new LdapClasseModel();
		// Taken from the session map under key "msg", so a current FacesContext is needed at
		// construction.
		this.msg = (JsfResourceBundle) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("msg");
	}
	
// RECUPERATION DES COMBOBOXS -------------------------------------------------------------------------------------------------
	
	public List<SelectItem> getLdapServeurItems(){
		List<SelectItem> items = new ArrayList<SelectItem>();
		List<Ldapserveur> lLdapServeur = ldapService.getLdap();
		
		// Le tri se fera par le libelle
		Collections.sort(lLdapServeur, new Comparator<Ldapserveur>() {
		    @Override
		    public int compare(Ldapserveur o1, Ldapserveur o2)
		    {
		        return o1.getLibelle().compareToIgnoreCase(o2.getLibelle());
		    }
		});
		for(Ldapserveur ls:lLdapServeur){
			// The server counter as a String is the item value that getLdapAnnuaireItems parses.
			items.add(new SelectItem(ls.getCompteur().toString(),ls.getLibelle()));
		}
		return items;	
	}
		
	public List<SelectItem> getLdapAnnuaireItems(){		
		List<SelectItem> items = new ArrayList<SelectItem>();
		
		// A null or non-numeric server value makes Integer.parseInt throw NumberFormatException.
		int idLdapServeur = Integer.parseInt((String) view.getLdapServeurCombo().getValue());
		Ldapserveur lLdapServeur = ldapService.getLdapEagerParId(idLdapServeur);

		Set<Ldapannuaire> sLdapAnnuaire = lLdapServeur.getLdapannuaireCollection();				
		// The set is copied so it can be sorted by label without touching the server's collection.
		List<Ldapannuaire> lLdapAnnuaire = new ArrayList<Ldapannuaire>(sLdapAnnuaire);
		
		
		// Le tri de lLdapAnnuaire se fera par le libelle.
		Collections.sort(lLdapAnnuaire, new Comparator<Ldapannuaire>() {
		    @Override
		    public int compare(Ldapannuaire o1, Ldapannuaire o2)
		    {
		        return o1.getLibelle().compareToIgnoreCase(o2.getLibelle());
		    }
		});
		
		for(Ldapannuaire la:lLdapAnnuaire){
			items.add(new SelectItem(la.getCompteur().toString(),la.getLibelle()));
		}
		
		return items;
	}
	
	
	// Methode onChange ---------------------------------------------------------------------------------------
	// Chaque changement de serveur LDAP est l'occasion d'obliger la mise a jour des donnees de la grille
	public void onChangeLdapServeur(ValueChangeEvent e){		
		// Selects the first directory of the new server, then rebinds the grid.
		List<SelectItem> annuaires = getLdapAnnuaireItems();
		// Uses the first item of the label-sorted list; null when the server has no directory,
		// which getDataGrid turns into an empty grid.
		view.getLdapAnnuaireCombo().setValue(annuaires.isEmpty() ? null : annuaires.get(0).getValue());
		view.getGrid().dataBind();
	}
	
	// Chaque changement de d'annuaire est l'occasion d'obliger la mise a jour des donnees de la grille
	public void onChangeLdapAnnuaire(ValueChangeEvent e){
		view.getGrid().dataBind();
	}
	

	@Override
	public void ajouter() {
	}

	@Override
	public List getDataGrid() {
		List<LdapClasseIHM> lIhm = new ArrayList<LdapClasseIHM>();
		// No directory selected gives an empty grid instead of a parse failure.
		if (view.getLdapAnnuaireCombo().getValue() == null) {
			return lIhm;
		}
		int idLdapAnnuaire =  Integer.parseInt((String) view.getLdapAnnuaireCombo().getValue());
		List<Ldapobjectclass> lLdaoObjClass = ldapService.getLdapObjectClassParLdapAnnuaire(idLdapAnnuaire);
		
		for(Ldapobjectclass ldapObjClass:lLdaoObjClass){
			LdapClasseIHM ihm = new LdapClasseIHM(ldapObjClass,msg);			
			lIhm.add(ihm);
		}
		
		//Trie par l'id
		Collections.sort(lIhm, new Comparator<LdapClasseIHM>() {
		    @Override
		    public int compare(LdapClasseIHM e1, LdapClasseIHM e2)
		    {
		        // Ascending by counter: counters 5 and 2 give 3, so 2 comes first.
		        return e1.getCompteur()-e2.getCompteur();
		    }
		});
		
		return lIhm;
	}
	
	public void valider (ValueChangeEvent event) {
		valider = true;
	}


	@Override
	public AbstractViewGrid getView() {
		return view;
	}

	// Methode appelee a chaque changement de valeur sur la grille
	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {	
		// The submitted grid values must reach the row wrappers before the label is read from
		// them.
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
		
		LdapClasseIHM ihm = (LdapClasseIHM)GridView.getDataRow(item);
		// The entity is fetched again by id, so only the label from the row is copied onto what
		// the service returns.
		Ldapobjectclass  obj = ldapService.getLdapobjectclassParId(ihm.getCompteur());
		obj.setLibelle(ihm.getLibelle());
		ldapService.saveLdapObjectClass(obj);
	}
	
	
	@Override
	public void supprimer() {
	}

	@Override
	public Model getModel() {
		return model;
	}
	
	// Getter && Setter  ---------------------------------------------------------
	
	public ILdapService getLdapService() {
		return ldapService;
	}

	public void setLdapService(ILdapService ldapService) {
		this.ldapService = ldapService;
	}

	@Override
	public JsfResourceBundle getMsg() {
		return msg;
	}

	@Override
	public void setMsg(JsfResourceBundle msg) {
		this.msg = msg;
	}

	public void setView(LdapClasseView view) {
		this.view = view;
	}

	public void setModel(LdapClasseModel model) {
		this.model = model;
	}
	
	public boolean isValider() {
		return valider;
	}

	public void setValider(boolean valider) {
		this.valider = valider;
	}
}
