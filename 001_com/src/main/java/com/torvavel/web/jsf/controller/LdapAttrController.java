/*
 * Backs a grid of LDAP attributes filtered by three chained combos: server, a directory of that
 * server, and an object-class model of that directory. Each item getter parses the value currently
 * held by the previous combo in the view, so the server combo must hold a value before directory
 * items are built, and the directory combo before model items are built. getDataGrid wraps each
 * attribute matching the chosen directory and model in an LdapAttrIHM, sorts the rows and adds
 * help-icon markup to two fields. A grid edit is applied to its row and the wrapped attribute is
 * saved; ajouter and supprimer do nothing.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Ldapannuaire;
import com.torvavel.vtp.metier.Ldapattribut;
import com.torvavel.vtp.metier.Ldapobjectclass;
import com.torvavel.vtp.metier.Ldapserveur;
import com.torvavel.vtp.metier.service.ILdapService;
import com.torvavel.web.jsf.bean.LdapAttrIHM;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.model.LdapAttrModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.view.LdapAttrView;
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

public class LdapAttrController extends AbstractControllerGrid{

	/**
	 * Holds the combos and the grid; every item getter and getDataGrid reads its current
	 * selections from here.
	 */
	private LdapAttrView view;
	private LdapAttrModel model;

	/**
	 * The constructor leaves this null, so it must be injected through setLdapService before any
	 * combo or grid method runs.
	 */
	private ILdapService ldapService;
	private JsfResourceBundle msg;
	/**
	 * Set to true by valider(ValueChangeEvent); this class only changes it back through
	 * setValider.
	 */
	private boolean valider = false;

	public LdapAttrController(){
		this.view = new LdapAttrView();
		this.model = new LdapAttrModel();
		// Read from the session map under key "msg", so a current FacesContext must exist when the
		// controller is built.
		this.msg = (JsfResourceBundle) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("msg");
	}
	
// RECUPERATION DES COMBOBOXES -------------------------------------------------------------------------------------------------
	
	public List<SelectItem> getLdapServeurItems(){
		List<SelectItem> items = new ArrayList<SelectItem>();
		List<Ldapserveur> lLdapServeur = ldapService.getLdap();		
		// Sorts the list returned by the service in place, by label, ignoring case.
		Collections.sort(lLdapServeur, new Comparator<Ldapserveur>() {
		    @Override
		    public int compare(Ldapserveur o1, Ldapserveur o2)
		    {
		        return o1.getLibelle().compareToIgnoreCase(o2.getLibelle());
		    }
		});
		for(Ldapserveur ls:lLdapServeur){
			// The item value is the server counter as a String, which getLdapAnnuaireItems later
			// turns back into an int.
			items.add(new SelectItem(ls.getCompteur().toString(),ls.getLibelle()));
		}
		return items;	
	}
		
	public List<SelectItem> getLdapAnnuaireItems(){		
		List<SelectItem> items = new ArrayList<SelectItem>();		
		
		// A null or non-numeric combo value makes Integer.parseInt throw NumberFormatException.
		int idLdapServeur = Integer.parseInt((String) view.getLdapServeurCombo().getValue());
		Ldapserveur lLdapServeur = ldapService.getLdapEagerParId(idLdapServeur);
		
		Set<Ldapannuaire> sLdapAnnuaire = lLdapServeur.getLdapannuaireCollection();				
		// The set is copied into a list so it can be sorted; the sort leaves the server's own
		// collection untouched.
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
			// The directory counter becomes the item value, parsed again by getLdapObjClassItems
			// and getDataGrid.
			items.add(new SelectItem(la.getCompteur().toString(),la.getLibelle()));
		}
		
		return items;
	}
	
	public List<SelectItem> getLdapObjClassItems(){		
		List<SelectItem> items = new ArrayList<SelectItem>();
		String typeAnnuaire;
		
		// Recuperation de l'annuaire choisie
		int idLdapAnnuaire = Integer.parseInt((String) view.getLdapAnnuaireCombo().getValue());
		
		// Object classes of the selected directory only, whatever server is chosen.
		List<Ldapobjectclass> lLdapObjClass = ldapService.getLdapObjectClassParLdapAnnuaire(idLdapAnnuaire);
		
		// Le tri se fera par le compteur
		Collections.sort(lLdapObjClass, new Comparator<Ldapobjectclass>() {
		   @Override
		   public int compare(Ldapobjectclass e1, Ldapobjectclass e2) {
		       // Ascending by counter: counters 3 and 7 give -4, so 3 comes first.
		       return e1.getCompteur().intValue()-e2.getCompteur().intValue();
		   }
		});
		
		for(Ldapobjectclass loc:lLdapObjClass){
			typeAnnuaire = null;
			
			// On essaie de recuperer le message dans la resource bundle. Ca peut ne pas exister si jamais l'on ajoute n'importe quoi dans la BD.
			try{
				// The key is built from the model number, e.g. model 2 looks up
				// PROTOCOLE_LDAP_OBJ_CLASS_MODEL_2; any exception from the lookup is swallowed and
				// leaves the label null.
				typeAnnuaire = (String) msg.get("PROTOCOLE_LDAP_OBJ_CLASS_MODEL_" + loc.getModele());
			}
			catch(Exception e){}
			// When no specific label was found, the generic label is followed by the model number.
			if(typeAnnuaire == null)
				typeAnnuaire =  (String) msg.get("PROTOCOLE_LDAP_OBJ_CLASS_MODEL")+" n\ufffd"+loc.getModele();
			// The item value is the model, not the counter, because getDataGrid filters attributes
			// by model.
			items.add(new SelectItem(loc.getModele().toString(),typeAnnuaire));
		}
		return items;
	}
	
	
	
	// Methode onChange ---------------------------------------------------------------------------------------
	// Chaque changement de serveur LDAP est l'occasion d'obliger la mise a jour des donnees de la grille
	public void onChangeLdapServeur(ValueChangeEvent e){
		// Only rebinds; the directory and model combos keep their current values.
		view.getGrid().dataBind();
	}
	
	// Chaque changement de d'annuaire est l'occasion d'obliger la mise a jour des donnees de la grille
	public void onChangeLdapAnnuaire(ValueChangeEvent e){
		view.getGrid().dataBind();
	}
	
	// Chaque changement d'objectClass est l'occasion d'obliger la mise a jour des donnees de la grille
	public void onChangeLdapObjClass(ValueChangeEvent e){
		view.getGrid().dataBind();
	}
	
	
	/* *********************
	 * Methode CRUD
	 * ********************/
	@Override
	public void ajouter() {
	}

	@Override
	public List getDataGrid() {
		// Rows are LdapAttrIHM wrappers built with the bundle rather than the raw attributes.
		List<LdapAttrIHM> lIhm = new ArrayList<LdapAttrIHM>();
		int idLdapAnnuaire =  Integer.parseInt((String) view.getLdapAnnuaireCombo().getValue());
		int modeleObjClass =  Integer.parseInt((String) view.getLdapObjClassCombo().getValue());
		// Filters by both the selected model and the selected directory.
		List<Ldapattribut> lLdapAttr = ldapService.getLdapAttributParModeleEtIdLdapAnnuaire(modeleObjClass,idLdapAnnuaire);
		
		for(Ldapattribut la:lLdapAttr){
			LdapAttrIHM ihm = new LdapAttrIHM(la,msg);			
			lIhm.add(ihm);
		}
		
		//Trie par ordre alphabetique
		Collections.sort(lIhm, new Comparator<LdapAttrIHM>() {
		    @Override
		    public int compare(LdapAttrIHM e1, LdapAttrIHM e2)
		    {
		        // The sort runs before markup is added below, so rows are ordered by their plain
		        // field names.
		        return e1.getChampvtp().compareToIgnoreCase(e2.getChampvtp());
		    }
		});
		
		// Infobulle pour l'attribut "filtre-abonne" et poste
        for(LdapAttrIHM ihm: lIhm){
        	// The key is built only to pick which fields get a tooltip.
        	String libTrad = "ID_LIB_abonnes_" + ihm.getLdapAttribut().getChampvtp();
		    if (libTrad != null && libTrad.equals("ID_LIB_abonnes_filtre-abonne")) {
		    	String tooltipMaj = (String) msg.get("TOOLTIP_ATTRIBUT_FILTRE_ABONNES");
		    	// The displayed field becomes HTML: the name in a span followed by a help icon
		    	// whose title is the bundle tooltip text.
		    	String champvtp = "<span>"+ihm.getChampvtp() + "</span><img src=\"/VisualTaxeWeb/resources/images/Help16.png\" onmouseout=\"tooltip.hide(this)\" onmouseover=\"tooltip.show(this)\" title=\"" + tooltipMaj + "\">";
		    	ihm.setChampvtp(champvtp);
		    }
		    else if (libTrad != null && libTrad.equals("ID_LIB_abonnes_poste")) {
		    	String tooltipMaj = (String) msg.get("TOOLTIP_ATTRIBUT_POSTE");
		    	String champvtp = "<span>"+ihm.getChampvtp() + "</span><img src=\"/VisualTaxeWeb/resources/images/Help16.png\" onmouseout=\"tooltip.hide(this)\" onmouseover=\"tooltip.show(this)\" title=\"" + tooltipMaj + "\">";		    	
		    	ihm.setChampvtp(champvtp);
		    }
		}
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
		// Applies the submitted grid values to the row objects first; without it the row read
		// below would still hold the old values.
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
		LdapAttrIHM ihm = (LdapAttrIHM)GridView.getDataRow(item);
		// Saves the attribute wrapped by the edited row.
		ldapService.saveLdapAttribut(ihm.getLdapAttribut());
	}
	
	
	@Override
	public void supprimer() {
	}

	@Override
	public Model getModel() {
		return model;
	}
	
	// Getter && Setter  ---------------------------------------------------------------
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
	
	
	public boolean isValider() {
		return valider;
	}

	public void setValider(boolean valider) {
		this.valider = valider;
	}

	public void setView(LdapAttrView view) {
		this.view = view;
	}

	public void setModel(LdapAttrModel model) {
		this.model = model;
	}
}
