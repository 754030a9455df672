package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Annuaireselection;
import com.torvavel.vtp.metier.Annuairetype;
import com.torvavel.vtp.metier.Parai;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.ParaiFormatModel;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.view.ParaiFormatView;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;
import com.lorvotor.faces.window.event.StateChangeEvent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

/**
 * Gère le controller de la fenêtre de mise en forme de l'annuaire.
 */ 
public class ParaiFormatController {
	private ParaiFormatView view ;
    private ParaiFormatModel model;
    private ParaiController paraiBean;
	private Parai parai;
    private JsfResourceBundle msg;
    private int annuaireType = 0;
    private Annuairetype annuaireCharger = null;
    private String libelleFormatType;
    private boolean valider = false;
    private ParaiFormatEditionController editionBean;
    

    /**
     * Méthode lancée lors du changement du type d'annuaire dans la liste déroulante.
     * 
     * @param e
     * 			Evènement de modification de valeur.
     */
    public void onChangeAnnuaireType(ValueChangeEvent e) {
    	// The combo value is a string and must parse as an int, or a NumberFormatException leaves
    	// annuaireType unchanged.
    	String annuaireTypeCombo = (String) view.getComboAnnuaireType().getValue();
    	annuaireType = Integer.parseInt(annuaireTypeCombo);
    	majComposant(annuaireType);
    	SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
        // Only the label and the two counters are added here; majComposant has already queued the
        // window itself.
        srm.addSmartRefreshId(view.getLibelleFormatType().getClientId(FacesContext.getCurrentInstance()));
        srm.addSmartRefreshId(view.getNbChampsListeGauche().getClientId(FacesContext.getCurrentInstance()));
        srm.addSmartRefreshId(view.getNbChampsListeDroite().getClientId(FacesContext.getCurrentInstance()));
    }

    /**
     * Constructeur.
     */
    public ParaiFormatController() {
        view = new ParaiFormatView();
        model = new ParaiFormatModel();
        // The edition controller gets this instance so it can call back into this window.
        editionBean = new ParaiFormatEditionController(this);
        FacesContext fc = FacesContext.getCurrentInstance();
        // The "#{msg}" resource bundle is looked up once, so a FacesContext must exist when this
        // bean is built.
        msg = (JsfResourceBundle) fc.getApplication().createValueBinding("#{msg}").getValue(fc);
    }

    /**
     * Initalise les attributs du bean.
     * 
     * @param annuaireType
     * 			Type d'annuaire à mettre en forme.
     * @param parai
     * 			Objet métier Parai.
     * @param paraiBean
     * 			Bean controller de la fenêtre principale.
     */
    public void initFormatBean(int annuaireType, Parai parai, ParaiController paraiBean){
    	this.paraiBean = paraiBean;
    	this.parai = parai;
    	this.annuaireType = annuaireType;
    	String idStr = String.valueOf(annuaireType);
    	// The combo holds string values, which onChangeAnnuaireType and getListeGaucheItems parse
    	// back with Integer.parseInt.
    	view.getComboAnnuaireType().setValue(idStr);
    	view.getFenetre().setWindowState("normal");
    	majComposant(annuaireType);
    }

    /**
     * Met à jour les composants listes, combos et fenêtre dans la vue.
     * 
     * @param annuaireType
     * 			Type d'annuaire à mettre en forme.
     */
    public void majComposant(int annuaireType){
    	// These defaults stay in place when no Annuairetype is found: no separator or delimiter,
    	// "0" excluded lines, UTF8, and the first line checked.
    	String separateur = null;
    	String delimiteur = null;
    	String ligneExclue = "0";
    	String encodage = "UTF8";
    	boolean estPremierLigne = true;
    	Annuairetype annuaire = null;
    	libelleFormatType = (String) msg.get("PARAI_LABEL_NOUVEAU_FORMAT");
    	// A format already loaded for the same type is reused, so switching back to it keeps the
    	// loaded object instead of reading it again from Parai.
    	if(annuaireCharger != null && annuaireCharger.getModele().intValue() == annuaireType){
    		annuaire = annuaireCharger;
    	} else {
    		annuaire =	getAnnuaireType(annuaireType);
    	}
    	if (annuaire != null){
    		libelleFormatType = annuaire.getLibelle();
    		separateur = annuaire.getSeparateur();
    		delimiteur = annuaire.getDelimiteur();
	    	ligneExclue = String.valueOf(annuaire.getExclureligne());
	    	encodage = annuaire.getEncodage();
	    	// premiereligne is stored as 1 or 0 by sauvegarder; any positive value checks the box.
	    	if (annuaire.getPremiereligne().intValue() > 0){
	    		estPremierLigne = true;
	    	} else {
	    		estPremierLigne = false;
	    	}
    	}
    	// This is set even when no format was found, so a type with no format clears the previous
    	// one.
    	annuaireCharger = annuaire;
    	view.getComboSeparteurChamps().setValue(separateur);
    	view.getComboDelimiteurTexte().setValue(delimiteur);
    	view.getTxtLigneExclue().setValue(ligneExclue);
    	view.getChkPremierLigne().setChecked(estPremierLigne);
    	view.getComboEncodage().setValue(encodage);
    	SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
        srm.addSmartRefreshId(view.getFenetre().getClientId(FacesContext.getCurrentInstance()));
        srm.addSmartRefreshId(view.getNbChampsListeGauche().getClientId(FacesContext.getCurrentInstance()));
        srm.addSmartRefreshId(view.getNbChampsListeDroite().getClientId(FacesContext.getCurrentInstance()));
    } 
    
    /**
     * Méthode lancée lors de la validation du formulaire.
     * 
     * @param e
     * 			Evènement de modification de valeur.
     */
    public void valider(ValueChangeEvent e) {
    	// While this flag is set, getListeGaucheItems and getListeDroiteItems return empty lists
    	// and leave the view untouched.
    	valider = true;
    	try{
	    	sauvegarder(null,annuaireCharger);
	    	view.getFenetre().setWindowState("hidden");
	    	fermerFenetre();
    	} catch(Exception ex) {
			// On failure the error is shown and the window stays open, because the hidden state
			// and fermerFenetre are only reached after a successful save.
			ExceptionHandler.gestionExceptionGrid(ex, view, msg);
		}
    	// This runs after the catch too, so the lists work again once an error has been shown.
    	valider = false;
    }
    
    /**
     * Méthode de sauvegarde des nouveaux formats à enregistrer.
     * 
     * @param libelle
     * 			Libellé du format à sauvegarder s'il n'est pas déjà en base de données.
     * @param annuaireSauve
     * 			Objet métier de type annuaireType à modifier ou à créer.
     * @throws TorvavelException
     */
    public void sauvegarder(String libelle, Annuairetype annuaireSauve) throws TorvavelException {
    	// At least one of the two must be given, because the method either updates annuaireSauve
    	// or creates a format named libelle.
    	if (libelle == null && annuaireSauve == null){
    		throw new TorvavelException("ERREUR_FORMAT_ANNUAIRE_NOUVELLE_SAUVEGARDE");
    	}
    	// récupération des données
    	String champsSelectionnes = (String) view.getListeDroiteInputHidden().getValue();
    	// initialisation des champs
    	String[] champs = null;
    	// The hidden field is built by getListeDroiteItems as "A;B;"; split drops the trailing
    	// empty entry and gives ["A","B"].
    	if (champsSelectionnes != null && ! champsSelectionnes.trim().equals("")){
    		champs = champsSelectionnes.split(";");
    	}
    	// enregistrement des données
    	if(champs != null && champs.length > 0){
    		// cas existance dans la base
    		if (annuaireSauve != null && annuaireSauve.getCompteur() != null){
    			// suppression des données dans annuaireSelection
    			paraiBean.getAnnuaireSelectionService().deleteAnnuaireSelectionCollection(annuaireSauve.getAnnuaireselectionCollection());
    		} else {
    			// cas nouvelle entrée dans la base
    			if (annuaireSauve == null){
    				annuaireSauve = new Annuairetype();
    			}
    			// A new or not yet stored format takes the current annuaireType as its model.
    			annuaireSauve.setLibelle(libelle);
    			annuaireSauve.setModele(annuaireType);
    			annuaireSauve.setEncodage("UTF-8");
    			annuaireSauve.setFichier("Annuaire");
    			annuaireSauve.setSourceacq(-1);
    		}
    		if (annuaireSauve != null){
	    		// créer les champs d'annuaire à sauvegarder
	    		Set<Annuaireselection> annuaireselectionCollection = new LinkedHashSet<Annuaireselection>();
	    		// Positions start at 1 and follow the order of the hidden field, so "A;B;" gives A
	    		// at 1 and B at 2.
	    		int pos = 1;
	    		for (String champ : champs) {
	    			Annuaireselection as = new Annuaireselection();
	    			as.setChamp(champ);
	    			as.setIdannuairetype(annuaireSauve);
	    			as.setPos(pos++);
					annuaireselectionCollection.add(as);
				}
	    		annuaireSauve.setAnnuaireselectionCollection(annuaireselectionCollection);
				// sauvegarde/mise à jour annuairetype
				boolean estChecker = view.getChkPremierLigne().isChecked();
				int premiereLigne = 0;
				if(estChecker){
					premiereLigne = 1;
				}
				String exclureligneStr = (String)view.getTxtLigneExclue().getValue();
				int exclureligne = 0;
				// Non-numeric input keeps 0 and negative input is clamped to 0, so exclureligne is
				// never negative.
				try{
					exclureligne = Integer.parseInt(exclureligneStr);
					if(exclureligne < 0){
						exclureligne = 0;
					}
				}catch(NumberFormatException e){
				}
				String delimiteur = (String)view.getComboDelimiteurTexte().getValue();
				String separateur = (String)view.getComboSeparteurChamps().getValue();
				// The encoding chosen in the combo is the value that gets saved.
				String encodage = (String)view.getComboEncodage().getValue();
				annuaireSauve.setDelimiteur(delimiteur);
				annuaireSauve.setSeparateur(separateur);
				annuaireSauve.setPremiereligne(premiereLigne);
				annuaireSauve.setExclureligne(exclureligne);  
		    	annuaireSauve.setEncodage(encodage);
				paraiBean.getAnnuaireSelectionService().saveAnnuaireType(annuaireSauve);
    		}
    	} else {
    		throw new TorvavelException("ERREUR_FORMAT_TYPE_CHAMPS_MIN");
    	}
    }
    
    /**
     * Récupère l'objet métier Annuairetype à partir de l'objet métier Parai
     * 
     * @param type
     * 			Le type de l'objet Annuairetype à récupérer
     * 
     * @return Objet métier annuairesType.
     */
    private Annuairetype getAnnuaireType(int type){
    	Annuairetype annuaire = null;
    	if (parai != null){
		   	// 0, 1 and 2 select the internal, external and "frais" formats; any other value, or no
		   	// Parai, gives null.
		   	switch (annuaireType) {
	    	    case 0: 
		    		annuaire = parai.getAnnuaireTypeInterne();
		    		break;
	    	    case 1: 
		    		annuaire = parai.getAnnuaireTypeExterne();
	    	    	break;
	    	    case 2: 
		    		annuaire = parai.getAnnuaireTypeFrais();
	    	    	break;
	    		default:
	    			break;
		    	}
    	}
    	return annuaire;
    }
    
    /**
     * Ouverture de la fenêtre d'édition.
     * 
     * @param e
     * 			Evènement de modification de valeur.
     */
    public void editer(ValueChangeEvent e){
    	// The edition window is opened and refreshed before it is marked as shown.
    	editionBean.getView().getFenetre().setWindowState("normal");
    	editionBean.rafraichirFenetre();
    	editionBean.setAfficher(true);
    }
    
    /**
     * Rafraichissement de la fenêtre via le smart refresh.
     */
    public void rafraichirFenetre(){
    	SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
        srm.addSmartRefreshId(view.getFenetre().getClientId(FacesContext.getCurrentInstance()));
    }
    
    /**
     * Récupère la liste des Select Items des categories d'annuiare pour le combo des categories annuaires.
     * 
     * @return items La liste des items à afficher.
     */
    public List<SelectItem> getAnnuaireTypeItems(){
    	return ListSelectItemsUtil.getAnnuaireTypeItems(msg);
    }

    /**
     * Appelle la méthode fermerFenetre.
     * 
     * @param stc
     * 			Evenement de la fenêtre appellant la méthode..
     */
	public void fermetureFenetre(StateChangeEvent stc) {
		fermerFenetre();
	}

   /**
    * Ferme la fenêtre, et prépare la vue pour la prochaine ouverture.
    */
    public void fermerFenetre(){
    	// rafraichissement du grid d'annuaire
    	paraiBean.getView().refreshGrid();
    	// fermeture de la fenêtre
    	view.getFenetre().setWindowState("hidden");
    	// Clearing annuaireCharger makes the next opening load the format again through
    	// getAnnuaireType.
    	editionBean.fermerFenetre();
    	annuaireCharger = null;
    	view.resetMessage();
    	rafraichirFenetre();
    }

    /**
     * Récupère la liste des champs de l'annuaire à mettre dans la liste de gauche.
     * 
     * @return listeItems
     * 		la liste des items à afficher.
     */
    public List<SelectItem> getListeGaucheItems(){
    	List<SelectItem> listeItems = new ArrayList<SelectItem>();
    	// The item count is only updated when the list is actually rebuilt.
    	if(!valider){
    		String val = (String)view.getComboAnnuaireType().getValue();
    		int comboAnnuaireTypeValeur = Integer.parseInt(val);
	    	listeItems = model.getListeGaucheItems(msg, annuaireCharger, comboAnnuaireTypeValeur);
	    	view.getNbChampsListeGauche().setValue(listeItems.size());
    	}
    	return listeItems;
    }
    
    
    /**
     * Récupère la liste des champs de l'annuaire à mettre dans la liste de droite.
     * 
     * @return listeItems
     * 		la liste des items à afficher.
     */
    public List<SelectItem> getListeDroiteItems(){
    	List<SelectItem> listeItems = new ArrayList<SelectItem>();
    	if(!valider){
	    	listeItems = model.getListeDroiteItems(msg, annuaireCharger);
	    	String champs = "";
	    	for (SelectItem si : listeItems) {
	    		// Every value ends with ";", for example values X and Y give "X;Y;", which is the
	    		// format sauvegarder splits.
	    		champs += (String)si.getValue() + ";";
			}
	    	view.getListeDroiteInputHidden().setValue(champs);
	    	view.getNbChampsListeDroite().setValue(listeItems.size());
    	} else {
    		return listeItems;
    	}
    	return listeItems;
    }
    
    /**
     * Récupère la liste des séparateurs de champs par défaut à mettre dans la liste déroulante correspondante. 
     * 
     * @return listeItems
     * 		la liste des items à afficher.
     */
    public List<SelectItem> getSeparateurChampsItems(){
    	List<SelectItem> listeItems = new ArrayList<SelectItem>();
        listeItems = ListSelectItemsUtil.getSeparateurChampsItems(msg); 
    	return listeItems;
    }

    /**
     * Récupère la liste des delimiteurs de texte. 
     * 
     * @return listeItems
     * 		la liste des items à afficher dans la liste déroulante. 
     */
    public List<SelectItem> getDelimiteurTexteItems(){
    	List<SelectItem> listeItems = new ArrayList<SelectItem>();
        listeItems = ListSelectItemsUtil.getDelimiteurTexteItems(msg); 
    	return listeItems;
    }
    

    /**
     * Récupère la liste des types d'encodage. 
     * 
     * @return listeItems
     * 		la liste des items à afficher dans la liste déroulante. 
     */
    public List<SelectItem> getEncodageItems(){
    	List<SelectItem> listeItems = new ArrayList<SelectItem>();
        listeItems = ListSelectItemsUtil.getEncodageItems(); 
    	return listeItems;
    }
    
    // ******************* GETTERS & SETTERS *******************//
	public ParaiFormatView getView() {
		return view;
	}

	public void setView(ParaiFormatView view) {
		this.view = view;
	}

	public ParaiFormatModel getModel() {
		return model;
	}

	public void setModel(ParaiFormatModel model) {
		this.model = model;
	}

	public int getAnnuaireType() {
		return annuaireType;
	}

	public void setAnnuaireType(int annuaireType) {
		this.annuaireType = annuaireType;
	}

	public JsfResourceBundle getMsg() {
		return msg;
	}

	public void setMsg(JsfResourceBundle msg) {
		this.msg = msg;
	}

	public Parai getParai() {
		return parai;
	}

	public void setParai(Parai parai) {
		this.parai = parai;
	}

	public ParaiController getParaiBean() {
		return paraiBean;
	}

	public void setParaiBean(ParaiController paraiBean) {
		this.paraiBean = paraiBean;
	}

	public String getLibelleFormatType() {
		return libelleFormatType;
	}

	public void setLibelleFormatType(String libelleFormatType) {
		this.libelleFormatType = libelleFormatType;
	}

	public Annuairetype getAnnuaireCharger() {
		return annuaireCharger;
	}

	public void setAnnuaireCharger(Annuairetype annuaireCharger) {
		this.annuaireCharger = annuaireCharger;
	}

	public boolean isValider() {
		return valider;
	}

	public void setValider(boolean valider) {
		this.valider = valider;
	}

	public ParaiFormatEditionController getEditionBean() {
		return editionBean;
	}

	public void setEditionBean(ParaiFormatEditionController editionBean) {
		this.editionBean = editionBean;
	}
    
	
}
