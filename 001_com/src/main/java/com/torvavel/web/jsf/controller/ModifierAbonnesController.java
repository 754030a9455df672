/*
 * Backs a window that edits several subscribers at once. The user picks values in drop-downs, and
 * the blank "-1" entry in each one means the current value is kept. valider parses every choice,
 * copies each non-blank value onto each Abonnes in abonnesSelectionner, and merges each one
 * through the subscriber service. The *Data getters build those option lists, each with the blank
 * entry first, filtered by the externally set idniv1 and sourceacq. getAttachesAbonnesData also
 * switches the attaché input between a list and a text field according to the chosen subscriber
 * type.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.stats.Abonnes;
import com.torvavel.vtp.metier.stats.Fonction;
import com.torvavel.vtp.metier.stats.Frais;
import com.torvavel.vtp.metier.stats.Genre;
import com.torvavel.vtp.metier.stats.Langue;
import com.torvavel.vtp.metier.stats.Site;
import com.torvavel.vtp.metier.stats.service.IAbonnesService;
import com.torvavel.vtp.metier.stats.service.IAnnexesService;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.view.ModifierAbonnesView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class ModifierAbonnesController {

	/**
	 * Component bindings read by valider and written by reinitChamps and getAttachesAbonnesData.
	 */
	private ModifierAbonnesView view = new ModifierAbonnesView(); 
	/**
	 * The subscribers valider iterates over; it must be set before valider runs, since it is
	 * dereferenced without a null check.
	 */
	private List<Abonnes> abonnesSelectionner;
	
	private JsfResourceBundle msg;
	
	private IAbonnesService abonnesService;
	
	private IAnnexesService annexesService;
	
	/**
	 * getAttachesAbonnesData cuts this field to its first three characters in place, so
	 * getFraisData later sees the shortened value; while null, neither list gets any entries
	 * beyond the blank one.
	 */
	private String idniv1;
	
	
	
	/**
	 * Passed to the annexes service to filter the fonction, langue, site and genre lists; it stays
	 * 0 until set.
	 */
	private int sourceacq;

	/**
	 * Constructeur par défaut 
	 */
	public ModifierAbonnesController() {
		
		FacesContext fc = FacesContext.getCurrentInstance();
		// Only an initial value: getMsg reads the session entry again on every call.
		msg = (JsfResourceBundle) fc.getExternalContext().getSessionMap().get("msg");
		
	}
	
	/**
	 * Met à jour la liste des abonnés sélectionnées 
	 */
	public void valider (ValueChangeEvent event) {
				
		// All choices are parsed before any subscriber is touched, so a null or non-numeric value
		// throws NumberFormatException and leaves every subscriber unchanged.
		int intTypeAbo = Integer.parseInt((String)view.getDdlTypesAbonnes().getValue());
		
		int idfonction = Integer.parseInt((String) view.getDdlFonction().getValue());
		int idsite = Integer.parseInt((String) view.getDdlSite().getValue());
		int idgenre = Integer.parseInt((String) view.getDdlGenre().getValue());
		int idfrais = Integer.parseInt((String) view.getDdlFrais().getValue());
		int idlangue = Integer.parseInt((String) view.getDdlLangue().getValue());
		int filtre = Integer.parseInt((String) view.getDdlFiltre().getValue());
		int purgeAutorise = Integer.parseInt((String) view.getDdlPurgeAutorisee().getValue());
	
		String ddlAttacheValue = (String) view.getDdlAttachesAbonnes().getValue();
		String itAttacheValue = (String) view.getItAttachesAbonnes().getValue();
		// Cache for the chosen attaché subscriber, so the service lookup happens at most once for
		// the whole selection.
		Abonnes abo = null;
		
		for (Abonnes abonne: abonnesSelectionner) {
			
			if (intTypeAbo != -1) {
				abonne.setTypeabonne(intTypeAbo);
			}
				
			// These types match the cases for which getAttachesAbonnesData fills the drop-down;
			// any other type, including the blank -1, takes the free-text field instead.
			if (intTypeAbo == 2 || intTypeAbo == 3 || intTypeAbo == 4 || intTypeAbo == 9) {
				// récuperation de l'attaché dans la liste des atachés abonnés s'il n'y a pas de ligne vide
				if (!ddlAttacheValue.equals("-1")) {
					
					// Example: type 3 with list value "57" looks up subscriber 57 on the first
					// pass, and each selected subscriber then gets that subscriber's poste as its
					// attache.
					if (abo == null) {
						int idAbo = Integer.parseInt(ddlAttacheValue);
						abo = abonnesService.getAbonnnesParId(idAbo);
					}
					abonne.setAttache(abo.getPoste());
				}
			} // récupération de la chaine de caractère passé dans le champs texte
			else if (itAttacheValue != null && !itAttacheValue.trim().isEmpty()) {
				abonne.setAttache(itAttacheValue);
			}
			
			// Each field is overwritten only when its drop-down is not on the blank -1 entry.
			if (idfonction != -1)
				abonne.setIdfonction(idfonction);
			if (idsite != -1)
				abonne.setIdsite(idsite);
			if (idgenre != -1)
				abonne.setIdgenre(idgenre);
			if (idfrais != -1)
				abonne.setIdfrais(idfrais);
			if (idlangue != -1)
				abonne.setIdlangue(idlangue);
			if (filtre != -1)
				abonne.setFiltre(filtre);
			if (purgeAutorise != -1)
				abonne.setPurgeautorisee(purgeAutorise);
			
			// Each subscriber is merged on its own, so a failure is reported and the loop moves on
			// while earlier merges stay saved. reinitChamps runs after each success, but the
			// choices were already copied into locals, so the remaining subscribers still receive
			// them.
			try {
				abonnesService.mergeAbonnes(abonne);
				
				// fermuture de la fenetre de la modification d'un abonné
				AbstractViewGrid.fermerFenetre(view.getFenetre(), false);
				
				// récuperation du controller concerné pour réinitialiser ses données
				FacesContext fc = FacesContext.getCurrentInstance();
				// The subscriber grid controller is fetched from the session under "abonnesBean"
				// and flagged so its grid reloads.
				AbonnesController abonnesBean = (AbonnesController) fc.getExternalContext().getSessionMap().get("abonnesBean");
				abonnesBean.setInitDataGrid(true);
				
				reinitChamps();
				
			} catch (TorvavelException e) {
				// la fenêtre n'a pas de zone de messages : l'erreur s'affiche dans celle de l'écran des abonnés
				AbonnesController abonnesBean = (AbonnesController) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("abonnesBean");
				// The error goes to the subscriber screen's view, because this window has no
				// message area of its own.
				ExceptionHandler.gestionExceptionGrid(e, abonnesBean.getView(), getMsg());
			}
		}
	}
	
	/**
	 * Réinitialise tous les champs des combos 
	 */
	public void reinitChamps() {
		
		// Puts every drop-down back on the blank "-1" entry, which valider treats as "no change".
		view.getDdlTypesAbonnes().setValue("-1");
		view.getDdlFonction().setValue("-1");
		view.getDdlSite().setValue("-1");
		view.getDdlGenre().setValue("-1");
		view.getDdlFrais().setValue("-1");
		view.getDdlLangue().setValue("-1");
		view.getDdlFiltre().setValue("-1");
		view.getDdlPurgeAutorisee().setValue("-1");
		view.getDdlAttachesAbonnes().setValue("-1");
		view.getItAttachesAbonnes().setValue("");
	}
	
	
	/**  
	 * Retourne les types d'abonnés
	 * @return les types d'abonnés
	 */
	public List<SelectItem> getTypesAbonnesData() {
		List<SelectItem> items = ListSelectItemsUtil.getTypesAbonnes(getMsg());
		// The blank "-1" entry is inserted at index 0 of the list returned by ListSelectItemsUtil.
		items.add(0, new SelectItem("-1", " "));
		return items;
	}

	/**
	 * Retourne les valeurs des filtres
	 * @return les filtres
	 */
	public List<SelectItem> getFiltresData() {
		List<SelectItem> items = ListSelectItemsUtil.getFiltres(getMsg());
		items.add(0, new SelectItem("-1", " "));
		return items;
	}
	
	
	
	/**
	 * Retourne les attachés possibles selon le type d'abonné choisi,
	 * et affiche soit la liste déroulante soit le champ texte
	 * @return les attachés
	 */
	public List<SelectItem> getAttachesAbonnesData() {
				
		// The type drop-down must hold a numeric string here; a null value throws.
		String value = (String) view.getDdlTypesAbonnes().getValue();
		
		int typeAbonne = Integer.parseInt(value);

		List<SelectItem> items = new ArrayList<SelectItem>();
		
		boolean afficherInputTextAttache = false;
		
		// When idniv1 is null no lookup is made, and the list keeps only the blank entry while the
		// drop-down stays shown.
		if (idniv1 != null) {
		
			// Example: "ABCDE" becomes "ABC" and stays so in the field.
			if (idniv1.length() > 3)
				idniv1 = idniv1.substring(0, 3);
			
			List<Abonnes> abos = null;
			String libelle = null;
			
			// The service is queried with type 5 for type 2, 6 for type 3 and 7 for type 4; type 9
			// merges all three. Each entry has the key idcle and the label "poste|nom".
			switch (typeAbonne) {
			case 2:
				abos = abonnesService.getAbonnesParTypeAbonneETIdniv1(5, idniv1);
				
				for (Abonnes abo: abos) {
					
					libelle = new StringBuilder(abo.getPoste())
								.append("|").append(abo.getNom()).toString();
					
					items.add(new SelectItem(abo.getIdcle().toString(), libelle));
				}
				break;
				
			case 3:
				abos = abonnesService.getAbonnesParTypeAbonneETIdniv1(6, idniv1);
			
				for (Abonnes abo: abos) {
					
					libelle = new StringBuilder(abo.getPoste())
								.append("|").append(abo.getNom()).toString();
					
					items.add(new SelectItem(abo.getIdcle().toString(), libelle));
				}
				break;
				
			case 4:
				abos = abonnesService.getAbonnesParTypeAbonneETIdniv1(7, idniv1);
			
				for (Abonnes abo: abos) {
					
					libelle = new StringBuilder(abo.getPoste())
								.append("|").append(abo.getNom()).toString();
					
					items.add(new SelectItem(abo.getIdcle().toString(), libelle));
				}
				break;
				
				
			case 9:
				abos = new ArrayList<Abonnes>();
				
				abos.addAll(abonnesService.getAbonnesParTypeAbonneETIdniv1(5, idniv1));
				abos.addAll(abonnesService.getAbonnesParTypeAbonneETIdniv1(6, idniv1));
				abos.addAll(abonnesService.getAbonnesParTypeAbonneETIdniv1(7, idniv1));
				
				for (Abonnes abo: abos) {
					
					libelle = new StringBuilder(abo.getPoste())
								.append("|").append(abo.getNom()).toString();
					
					items.add(new SelectItem(abo.getIdcle().toString(), libelle));
				}
				
				// Only case 9 is sorted, because it joins three lists. String.compareTo is
				// case-sensitive, and a null label would throw.
				Collections.sort(items, new Comparator<SelectItem>(){	
							
					@Override
					public int compare(SelectItem arg0, SelectItem arg1) {
						
						String val0 = arg0.getLabel();
						String val1 = arg1.getLabel();
						
						return val0.compareTo(val1);
					}
				});
				
				break;
	
			// Types outside 2, 3, 4 and 9, including the blank -1, switch to the text field.
			default:
				afficherInputTextAttache = true;
				break;
			}
		}
	
		// Inserted after any sorting so the blank entry stays first.
		items.add(0, new SelectItem("-1", " "));
		
		
		// This getter has a side effect: each time the list is rendered, it hides either the text
		// field or the drop-down through inline styles.
		if (afficherInputTextAttache) {
			view.getItAttachesAbonnes().setStyle("");
			view.getDdlAttachesAbonnes().setStyle("display:none;");
		}
		else {
			view.getItAttachesAbonnes().setStyle("display:none;");
			view.getDdlAttachesAbonnes().setStyle("");
		}
		
		return items;
	}
	
	/**  
	 * Retourne les frais
	 * @return les frais
	 */
	public List<SelectItem> getFraisData() {
		// The blank entry goes in first, so a null idniv1 yields a one-item list.
		List<SelectItem> itemsFrais = new ArrayList<SelectItem>();
		itemsFrais.add(new SelectItem("-1", " "));
		
		if (idniv1 != null) {
			List<Frais> lFrais = annexesService.getFraisParSociete(idniv1);
			for (Frais frais : lFrais) {
				itemsFrais.add(new SelectItem(frais.getIdcle().toString(), frais.getLibelle()));
			}
			
			return itemsFrais;
		}
		
		return itemsFrais;
	}
	
	  
	/**
	 * Yes/No choices with a leading blank -1; valider parses the chosen value as an int before
	 * setting purgeautorisee.
	 */
	public List<SelectItem> getPurgeAutoriseeData() {
		List<SelectItem> retour =  null;
		retour = ListSelectItemsUtil.getOuiNon(getMsg());
		retour.add(0, new SelectItem("-1", " "));
		return retour;
	}
	
	
	/**  
	 * Retourne les fonctions
	 * @return les fonctions
	 */
	public List<SelectItem> getFonctionsData() {
		List<SelectItem> retour = new ArrayList<SelectItem>();
		
		List<Fonction> collection = null;
		// Filtered by sourceacq.
		collection = annexesService.getFonctions(sourceacq);
		
		SelectItem si = null;
		SelectItem zero = new SelectItem("-1", " ");
		retour.add(zero);
		
		// Each key is idcle as a string, which valider parses back into an int id.
		for (Iterator<Fonction> iterator = collection.iterator(); iterator.hasNext();) {
			Fonction type = iterator.next();
			si = new SelectItem(type.getIdcle().toString(), type.getLibelle());
			retour.add(si);
		} 
		
		return retour;
	}
	
	/**  
	 * Retourne les langues
	 * @return les langues
	 */
	public List<SelectItem> getLanguesData() {
		// Same layout as getFonctionsData, blank entry first, then key idcle and label libelle.
		List<Langue> collection = annexesService.getLangues(sourceacq);
		
		List<SelectItem> retour = new ArrayList<SelectItem>();
		SelectItem si = null;
		SelectItem zero = new SelectItem("-1", " ");
		retour.add(zero);
		
		for (Iterator<Langue> iterator = collection.iterator(); iterator.hasNext();) {
			Langue type = iterator.next();
			si = new SelectItem(type.getIdcle().toString(), type.getLibelle());
			retour.add(si);
		} 
		
		return retour;
	}
	
	
	
	/**  
	 * Retourne les sites
	 * @return les sites
	 */
	public List<SelectItem> getSitesData() {
		// Same layout as the other reference lists, filtered by sourceacq.
		List<Site> collection = annexesService.getSites(sourceacq);
		
		List<SelectItem> retour = new ArrayList<SelectItem>();
		SelectItem si = null;
		SelectItem zero = new SelectItem("-1", " ");
		retour.add(zero);
		
		for (Iterator<Site> iterator = collection.iterator(); iterator.hasNext();) {
			Site type = iterator.next();
			si = new SelectItem(type.getIdcle().toString(), type.getLibelle());
			retour.add(si);
		} 
		
		return retour;
	}
	
	/**  
	 * Retourne les genres
	 * @return les genres
	 */
	public List<SelectItem> getGenresData() {
		// Same layout, filtered by sourceacq, for the genre drop-down.
		List<Genre> collection = annexesService.getGenres(sourceacq);
		
		List<SelectItem> retour = new ArrayList<SelectItem>();
		SelectItem si = null;
		SelectItem zero = new SelectItem("-1", " ");
		retour.add(zero);
		
		for (Iterator<Genre> iterator = collection.iterator(); iterator.hasNext();) {
			Genre type = iterator.next();
			si = new SelectItem(type.getIdcle().toString(), type.getLibelle());
			retour.add(si);
		} 
		
		return retour;
	}
	
	// getters and setters

	/**
	 * @return the view
	 */
	public ModifierAbonnesView getView() {
		return view;
	}


	/**
	 * @param view the view to set
	 */
	public void setView(ModifierAbonnesView view) {
		// Replacing the view also replaces the components that valider reads and reinitChamps
		// resets.
		this.view = view;
	}


	/**
	 * @return the abonnesSelectionner
	 */
	public List<Abonnes> getAbonnesSelectionner() {
		return abonnesSelectionner;
	}


	/**
	 * @param abonnesSelectionner the abonnesSelectionner to set
	 */
	public void setAbonnesSelectionner(List<Abonnes> abonnesSelectionner) {
		// The list is stored as given, so valider changes these same objects before merging them.
		this.abonnesSelectionner = abonnesSelectionner;
	}
	
	
	/**
	 * @return the msg
	 */
	public JsfResourceBundle getMsg() {
		// The session entry "msg" is read on every call and overwrites the field, so a value given
		// to setMsg lasts only until the next getMsg.
		FacesContext fc = FacesContext.getCurrentInstance();
		msg = (JsfResourceBundle) fc.getExternalContext().getSessionMap().get("msg");
		return msg;
	}

	/**
	 * @param msg the msg to set
	 */
	public void setMsg(JsfResourceBundle msg) {
		this.msg = msg;
	}

	/**
	 * @return the abonnesService
	 */
	public IAbonnesService getAbonnesService() {
		return abonnesService;
	}

	/**
	 * @param abonnesService the abonnesService to set
	 */
	public void setAbonnesService(IAbonnesService abonnesService) {
		this.abonnesService = abonnesService;
	}

	/**
	 * @return the idniv1
	 */
	public String getIdniv1() {
		return idniv1;
	}

	/**
	 * @param idniv1 the idniv1 to set
	 */
	public void setIdniv1(String idniv1) {
		// The stored value can later be cut to three characters by getAttachesAbonnesData.
		this.idniv1 = idniv1;
	}

	/**
	 * @return the annexesService
	 */
	public IAnnexesService getAnnexesService() {
		return annexesService;
	}

	/**
	 * @param annexesService the annexesService to set
	 */
	public void setAnnexesService(IAnnexesService annexesService) {
		this.annexesService = annexesService;
	}

	/**
	 * @return the sourceacq
	 */
	public int getSourceacq() {
		return sourceacq;
	}

	/**
	 * @param sourceacq the sourceacq to set
	 */
	public void setSourceacq(int sourceacq) {
		// Takes effect on the next call of the fonction, langue, site and genre getters.
		this.sourceacq = sourceacq;
	}
	
	
}
