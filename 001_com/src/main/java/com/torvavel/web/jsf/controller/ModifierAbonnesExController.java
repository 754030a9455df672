package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.stats.Exabonnes;
import com.torvavel.vtp.metier.stats.Fonction;
import com.torvavel.vtp.metier.stats.Genre;
import com.torvavel.vtp.metier.stats.Site;
import com.torvavel.vtp.metier.stats.service.IAbonnesExService;
import com.torvavel.vtp.metier.stats.service.IAnnexesService;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.view.ModifierAbonnesExView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

/**
 * Classe contrôleur de la vue ModifierAbonnesExView
 * 
 */
public class ModifierAbonnesExController{

	/* La vue mappée dur ce contrôleur */
	private ModifierAbonnesExView view = new ModifierAbonnesExView();
	
	/* Les abonnés à modifier */
	private List<Exabonnes> abonnesSelectionner;
	private JsfResourceBundle msg;
	
	/* Les service d'accès à la base de données */
	private IAbonnesExService abonnesExService;
	private IAnnexesService annexesService;
	
	private String idniv1;
	private int sourceacq;
	
	/**
	 * Must be created during a JSF request: it reads "msg" from the session through
	 * FacesContext.getCurrentInstance().
	 */
	public ModifierAbonnesExController(){
		FacesContext fc = FacesContext.getCurrentInstance();
		msg = (JsfResourceBundle) fc.getExternalContext().getSessionMap().get("msg");
	}
	
	/**
	 * Valide les informations saisie par l'utilisateur dans le formulaire contenu dans la pop-up et met à jour
	 * les abonnés sélectionner
	 * 
	 * @param event Evenement lié au déclenchement de la validation
	 */
	public void valider(ValueChangeEvent event){
		// Every dropdown value must be a numeric string, and "-1" means "leave unchanged". The
		// values are read once before the loop, so the reset inside the loop does not affect later
		// abonnés.
		int idfonction = Integer.parseInt((String)view.getDdlFonction().getValue());
		int idsite = Integer.parseInt((String)view.getDdlSite().getValue());
		int idgenre = Integer.parseInt((String)view.getDdlGenre().getValue());
		int purgeAutorise =  Integer.parseInt((String)view.getDdlPurgeAutorisee().getValue());
		/* Parcourir la liste des abonnes à modifier, changer leurs caractéristiques et valider la modification */
		for(Exabonnes abonne : abonnesSelectionner){
			if(idfonction != -1){
				abonne.setIdfonction(idfonction);
			}
			if(idsite != -1){
				abonne.setIdsite(idsite);
			}
			if(idgenre != -1){
				abonne.setIdgenre(idgenre);
			}
			if(purgeAutorise != -1){
				abonne.setPurgeautorisee(purgeAutorise);
			}

			// Nothing is caught here, so an exception from the merge ends the loop. Abonnés
			// already merged stay merged, and the remaining ones are not modified.
			abonnesExService.mergeAbonnesEx(abonne);
			
			/* Fermer la pop-up */
			AbstractViewGrid.fermerFenetre(view.getFenetre(), false);
			
			/* Initialiser les données de la grille */
			FacesContext fc = FacesContext.getCurrentInstance();
			// Expects an AbonnesExController in the session under "abonnesExBean". Closing the
			// popup, flagging the grid and resetting the fields repeat for every abonné.
			AbonnesExController abonnesBean = (AbonnesExController)fc.getExternalContext().getSessionMap().get("abonnesExBean");
			abonnesBean.setInitDataGrid(true);
			
			/* Remettre à l'état initial les valeurs saisie par l'utilisateur dans les contrôles saisie */
			reinitChamps();
		}
	}
	
	/**
	 * Donner aux contrôles l'état initial
	 */
	public void reinitChamps(){
		// "-1" matches the blank item that each list puts first.
		view.getDdlFonction().setValue("-1");
		view.getDdlSite().setValue("-1");
		view.getDdlGenre().setValue("-1");
		view.getDdlPurgeAutorisee().setValue("-1");
	}
	
	/**
	 * Retourne les choix du purge autorisée possible
	 * 
	 * @return
	 */
	public List<SelectItem> getPurgeAutoriseeData(){
		// The list must be modifiable, because the blank "-1" entry is inserted at index 0.
		List<SelectItem> retour = ListSelectItemsUtil.getOuiNon(getMsg());
		retour.add(0, new SelectItem("-1", " "));
		return retour;
	}
	
	/**
	 * Retourne les fonctions de la source d'acquisition
	 * 
	 * @return
	 */
	public List<SelectItem> getFonctionsData() {
		List<SelectItem> retour = new ArrayList<SelectItem>();
		// The choices depend on sourceacq. If it was never set, 0 is used.
		List<Fonction> collection = annexesService.getFonctions(sourceacq);
		SelectItem zero = new SelectItem("-1", " ");
    	retour.add(zero);
    	for (Iterator<Fonction> iterator = collection.iterator(); iterator.hasNext();) {
			Fonction type = iterator.next();
			SelectItem si = new SelectItem(type.getIdcle().toString(), type.getLibelle());
			retour.add(si);
		}
		return retour;
	}
	
	/**
	 * Retourne les sites de la source d'acquisition
	 * 
	 * @return
	 */
	public List<SelectItem> getSitesData() {
		List<Site> collection = annexesService.getSites(sourceacq);
		List<SelectItem> retour = new ArrayList<SelectItem>();
		SelectItem zero = new SelectItem("-1", " ");
    	retour.add(zero);
    	for (Iterator<Site> iterator = collection.iterator(); iterator.hasNext();) {
			Site type = iterator.next();
			SelectItem si = new SelectItem(type.getIdcle().toString(), type.getLibelle());
			retour.add(si);
		}
		return retour;
	}
	
	/**
	 * Retourne les genres de la source d'acquisition
	 * 
	 * @return
	 */
	public List<SelectItem> getGenresData() {
		List<Genre> collection = annexesService.getGenres(sourceacq);
		List<SelectItem> retour = new ArrayList<SelectItem>();
		SelectItem zero = new SelectItem("-1", " ");
    	retour.add(zero);
    	for (Iterator<Genre> iterator = collection.iterator(); iterator.hasNext();) {
			Genre type = iterator.next();
			SelectItem si = new SelectItem(type.getIdcle().toString(), type.getLibelle());
			retour.add(si);
		}
		return retour;
	}

	public ModifierAbonnesExView getView() {
		return view;
	}

	public void setView(ModifierAbonnesExView view) {
		this.view = view;
	}

	public List<Exabonnes> getAbonnesSelectionner() {
		return abonnesSelectionner;
	}

	public void setAbonnesSelectionner(List<Exabonnes> abonnesSelectionner) {
		this.abonnesSelectionner = abonnesSelectionner;
	}

	public JsfResourceBundle getMsg() {
		// Re-reads "msg" from the session on every call and overwrites the field, so a value given
		// to setMsg lasts only until the next call.
		FacesContext fc = FacesContext.getCurrentInstance();
		msg = (JsfResourceBundle) fc.getExternalContext().getSessionMap().get("msg");
		return msg;
	}

	public void setMsg(JsfResourceBundle msg) {
		this.msg = msg;
	}

	public String getIdniv1() {
		return idniv1;
	}

	public void setIdniv1(String idniv1) {
		this.idniv1 = idniv1;
	}

	public IAnnexesService getAnnexesService() {
		return annexesService;
	}

	public void setAnnexesService(IAnnexesService annexesService) {
		this.annexesService = annexesService;
	}

	public int getSourceacq() {
		return sourceacq;
	}

	public void setSourceacq(int sourceacq) {
		this.sourceacq = sourceacq;
	}

	public IAbonnesExService getAbonnesExService() {
		return abonnesExService;
	}

	public void setAbonnesExService(IAbonnesExService abonnesExService) {
		this.abonnesExService = abonnesExService;
	}
}
