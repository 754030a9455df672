package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Ldapannuaire;
import com.torvavel.vtp.metier.Ldapattribut;
import com.torvavel.vtp.metier.Ldapobjectclass;
import com.torvavel.vtp.metier.Ldapserveur;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.ILdapService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.LdapAnnuaireModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.LdapAnnuaireView;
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

/**
 * Grid controller for the directories of one LDAP server. The server is the one selected in the
 * server combo, whose value is the server's compteur.
 */
public class LdapAnnuaireController extends AbstractControllerGrid{
	private LdapAnnuaireView view;
	private LdapAnnuaireModel model;
	private ILdapService ldapService;
	private JsfResourceBundle msg;
	private boolean valider = false;


	
	public LdapAnnuaireController(){
		this.view = new LdapAnnuaireView();
		this.model = new LdapAnnuaireModel();
		// The message bundle is read from the session under the key "msg", so a FacesContext must
		// exist when the controller is built.
		this.msg = (JsfResourceBundle) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("msg");
	}
	
	public List<SelectItem> getLdapServeurItems(){		
		List<SelectItem> items = new ArrayList<SelectItem>();
		List<Ldapserveur> lLdapServeur = ldapService.getLdap();
		// Sorts the service's list in place, ignoring case. Each combo value is the compteur as a
		// string so later code can parse it back with Integer.parseInt.
		Collections.sort(lLdapServeur, new Comparator<Ldapserveur>() {
		    @Override
		    public int compare(Ldapserveur o1, Ldapserveur o2)
		    {
		        return o1.getLibelle().compareToIgnoreCase(o2.getLibelle());
		    }
		});
		for(Ldapserveur ls:lLdapServeur){
			items.add(new SelectItem(ls.getCompteur().toString(),ls.getLibelle()));
		}
		return items;
	}
		
	/**
	 * Only records that a value change happened; the flag is read through isValider.
	 */
	public void valider (ValueChangeEvent event) {
		valider = true;
	}
	
	// Chaque changement de serveur LDAP est l'occasion d'obliger la mise a jour des donnees de la grille
	public void onChangeLdapServeur(ValueChangeEvent e){
 		// Clearing the model data forces getDataGrid to reload for the new server instead of
 		// showing the previous server's rows.
 		model.setData(null);
		view.getGrid().dataBind();
	}
	
	// Ajoute un annuaire pour le serveur selectionne
	@Override
	public void ajouter(){
		view.resetMessage();
		
		// Recuperation du serveur pour lequel il faut ajouter un annuaire.
		int idLdapServeur = Integer.parseInt((String) view.getLdapServeurCombo().getValue());
		Ldapserveur ldapServeur = ldapService.getLdapEagerParId(idLdapServeur);
		
		// Creation de l'annuaire
		Ldapannuaire ldapAnnuaire = new Ldapannuaire();
		ldapAnnuaire.setLibelle((String)msg.get("ID_LAB_DEF_LDAP_ANNUAIRE"));  // Libelle par defaut.
		ldapAnnuaire.setLdapServeur(ldapServeur);
		// The new directory is attached on both sides so that saving the server below also
		// persists it.
		ldapServeur.getLdapannuaireCollection().add(ldapAnnuaire);
		
		// Recuperation des attributs de l'annuaire par defaut (premier annuaire du serveur 1)
		Ldapserveur ldapServeurDefaut = ldapService.getLdapEagerParId(1);
		// Takes whichever directory the set iterator yields first for server 1. If server 1 has no
		// directory, next() throws NoSuchElementException.
		Ldapannuaire ldapAnnuaireDefaut =  ldapServeurDefaut.getLdapannuaireCollection().iterator().next();
		Set<Ldapattribut> lLdapAttributDefaut = ldapAnnuaireDefaut.getLdapattributCollection();
		Set<Ldapobjectclass> lLdapObjClass= ldapAnnuaireDefaut.getLdapobjectclassCollection();
		
		// Il faut effacer les compteurs des attributs et faire le lien entre l'attribut et le nouvel LdapAnnuaire.		
		for(Ldapattribut la:lLdapAttributDefaut){
			// A null compteur marks each attribute as new once it points at the new directory.
			la.setCompteur(null);
			la.setChampldap(null);
			la.setLdapAnnuaire(ldapAnnuaire);
		}				
		for(Ldapobjectclass loc:lLdapObjClass){
			loc.setCompteur(null);
			loc.setLibelle(null);
			loc.setLdapAnnuaire(ldapAnnuaire);
		}		
		ldapAnnuaire.setLdapattributCollection(lLdapAttributDefaut);
		ldapAnnuaire.setLdapobjectclassCollection(lLdapObjClass);
		ldapService.saveLdapServeur(ldapServeur);
		
		// Mise a jour du DataBind
		List<Ldapannuaire> list = getDataGrid();
		// Inserted at index 0 so the new directory appears at the top of the grid.
		list.add(0,ldapAnnuaire);
		
		view.getGrid().dataBind();
	}
	
	@Override
	public List getDataGrid(){
		// Coming from the menu discards cached data so the grid is reloaded from the service.
		if (RequestAnalyser.isProvenanceMenu())
			model.setData(null);
		
		int idLdapServeur =  Integer.parseInt((String) view.getLdapServeurCombo().getValue());		
		return model.getDataGrid(ldapService,idLdapServeur);
	}
	
	@Override
	public AbstractViewGrid getView() {
		return view;
	}

	// Methode appelee a chaque changement de valeur sur la grille
	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {
		
		view.resetMessage();
		// Pushes the edited cell values into the row objects before the row is read back.
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
		Ldapannuaire ldapAnnuaire = (Ldapannuaire)GridView.getDataRow(item);

		// Si le libelle est vide, la sauvegarde ne se fait pas.
		if(!"".equals(ldapAnnuaire.getLibelle().trim())){			
			// Saving goes through the owning server, not the directory itself.
			ldapService.saveLdapServeur(ldapAnnuaire.getLdapServeur());
		}
	}

	@Override
	public void supprimer() {
		try{
			view.resetMessage();
			List<RowItem> rows = view.getGrid().getSelectedRows();
			for (RowItem row: rows){				
				Ldapannuaire ldapAnnuaire =(Ldapannuaire) GridView.getDataRow(row);
				
				// On ne peut pas supprimer l'identifiant 1
				if(ldapAnnuaire.getCompteur().intValue() == 1){
					TorvavelException capEx = new TorvavelException("ERREUR_SUPPRESSION_LDAP_ANNUAIRE_DEFAUT");
					capEx.setParam(new Object[]{ldapAnnuaire.getLibelle()});
					// Throwing ends the loop: rows after this one are not deleted, while earlier
					// ones already are.
					throw capEx;
				}				
				
				ldapService.deleteLdapAnnuaire(ldapAnnuaire);
			}
		}
		catch(Throwable ex){
			// Any error, including the one above, is shown in the grid view rather than
			// propagated.
			ExceptionHandler.gestionExceptionGrid(ex, view,refreshMsg());
		}
		
		// On recharge le model pour que la grille s'affiche correctement
		model.setData(null);
		view.getGrid().dataBind();		
	}
	
	// Permet de dupliquer un ou plusieurs annuaire(s)
	public void dupliquer(ValueChangeEvent e){
		view.resetMessage();
		List<RowItem> rows = view.getGrid().getSelectedRows();
		for(RowItem row:rows){			
			Ldapannuaire la = (Ldapannuaire)GridView.getDataRow(row);
			la.setLibelle((String)msg.get("ID_LAB_DEF_LDAP_ANNUAIRE"));
			// Clearing the compteur lets saving the server treat this row as a new directory.
			la.setCompteur(null);
			
			// Il faut effacer les compteurs et faire le lien entre l'attribut et le nouvel LdapAnnuaire.
			for(Ldapattribut lattr:la.getLdapattributCollection()){
				lattr.setCompteur(null);
				lattr.setLdapAnnuaire(la);
			}				
			for(Ldapobjectclass lobjclass:la.getLdapobjectclassCollection()){
				lobjclass.setCompteur(null);
				lobjclass.setLdapAnnuaire(la);
			}
			
			// Each selected row is saved through its own server, one at a time.
			ldapService.saveLdapServeur(la.getLdapServeur());
		}
		
		// Rechargement du model
		model.setData(null);
		view.getGrid().dataBind();
	}

	@Override
	public Model getModel() {
		return model;
	}
	
	
	
	// Getter && Setter  ---------------------------------------------------------------------------------------------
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

	public void setView(LdapAnnuaireView view) {
		this.view = view;
	}

	public void setModel(LdapAnnuaireModel model) {
		this.model = model;
	}

	public boolean isValider() {
		return valider;
	}

	public void setValider(boolean valider) {
		this.valider = valider;
	}

}
