package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.stats.Formatselection;
import com.torvavel.vtp.metier.stats.Formattype;
import com.torvavel.vtp.metier.stats.service.IFavorisService;
import com.torvavel.vtp.metier.stats.service.IFormattypeService;
import com.torvavel.web.jsf.grid.TicketBcDynamicGrid;
import com.torvavel.web.jsf.grid.TicketDynamicGrid;
import com.torvavel.web.jsf.grid.TicketExDynamicGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.FormatAppelModel;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.FormatAppelView;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;
import com.lorvotor.faces.window.event.StateChangeEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

/**
 * 
 * Controlleur des opérations sur les formats d'appels
 * 
 */
public class FormatAppelController {
	// Model qui contient les opérations métiers
	private FormatAppelModel model;

	// View de la fenêtre Format Appel
	private FormatAppelView view;
	
	// controleur du panneau des formats d'appels edition
	private FormatAppelEditionController editionBean; 
	
	// Service de la table FORMATTYPE
	private IFormattypeService formatTypeService;

	// Service de la table FAVORIS
	private IFavorisService favorisService;

	// Ressources du fichier messages de l'application
	private JsfResourceBundle msg;
	
	// id de l'utilisateur connecté a l'application
	private int idUtilisateur;

	// type d'appel en cours
	private int typeAppel;

	// mode du format : tickets abonnes (MODE = 0), tickets experts abonnes
	// (MODE = 1), tickets bons clients (MODE = 2)
	private int mode;
	
	// indicateur de validation du formulaire
	private boolean etatValider = false;

	// indicateur de la fenetre ouvert
	private boolean etatFenetreOuverte = false;

	// liste des elements à afficher dans la liste de gauche
	private List<SelectItem> lsiGauche;

	// liste des éléments inclus dans le nouveau format d'appel
	private List<SelectItem> lsiDroite;

	// Format Type en cours d'édition
	private Formattype ftEnCours;

	// Libellé du Format d'appel en cours d'édition
	private String libelleFormatType;
	
	/**
	 * Constructeur par défaut du contrôleur
	 */
	public FormatAppelController()  {
		// Construction needs a current FacesContext and a logged-in user. The messages bundle
		// comes from the #{msg} binding.
		model = new FormatAppelModel();
		view = new FormatAppelView();
		editionBean = new FormatAppelEditionController(this);
		
		FacesContext fc = FacesContext.getCurrentInstance();
		msg = (JsfResourceBundle) fc.getApplication().createValueBinding(
				"#{msg}").getValue(fc);
		idUtilisateur = RequestAnalyser.getUserLogin().getCompteur();
		typeAppel = 0;
		lsiGauche = new ArrayList<SelectItem>();
		lsiDroite = new ArrayList<SelectItem>();
	}
	
	/**
	 * Ouverture de la fenêtre de gestion du format d'appel
	 * 
	 * @param e :
	 *            ValueChangeEvent
	 */
	public void openWindow(ValueChangeEvent e) {
		view.getFenetreFormatAppel().setWindowState("normal");
		
		String valComboTypeAppel = null;
		// The mode selects which grid bean is read from the session, and that bean must already be
		// there. With any other mode valComboTypeAppel stays null, and Integer.valueOf then throws
		// NumberFormatException.
		switch (mode) {
		case 0:
			TicketDynamicGrid dynGrid = (TicketDynamicGrid) FacesContext
					.getCurrentInstance().getExternalContext().getSessionMap()
					.get("ticketGridBean");
			dynGrid.getView().resetMessage();
			valComboTypeAppel = (String) dynGrid.getComboAppel().getValue();
			break;
		case 1:
			TicketExDynamicGrid dynExGrid = (TicketExDynamicGrid) FacesContext
					.getCurrentInstance().getExternalContext().getSessionMap()
					.get("ticketExGridBean");
			dynExGrid.getView().resetMessage();
			valComboTypeAppel = (String) dynExGrid.getComboAppel().getValue();
			break;
		case 2:
			TicketBcDynamicGrid dynBcGrid = (TicketBcDynamicGrid) FacesContext
					.getCurrentInstance().getExternalContext().getSessionMap()
					.get("ticketBcGridBean");
			dynBcGrid.getView().resetMessage();
			valComboTypeAppel = (String) dynBcGrid.getComboAppel().getValue();
			break;
		}

		// format d'appel en cours de construction
		setEtatFenetreOuverte(true);
		
		// On sélectionne la ligne correspondante à l'appel en cours d'analyse
		getView().getComboFormatAppel().setSelectedValues(new String[]{valComboTypeAppel});
		
		// lancement du traitement de auto-remplissage de la fenêtre Format
		// d'appel
		setTypeAppel(Integer.valueOf(valComboTypeAppel).intValue());
		// The user's own default format is tried first, then the generic format for the call type
		// and mode. If both are null, the lists keep their previous contents.
		ftEnCours = formatTypeService.getFormatTypeParIdMotpasseTypeEtParDefaut(idUtilisateur, typeAppel, mode);
	
		// si il n'y a pas de FormatType de rattaché à un utilisateur
		// Ou qu'il n'y a pas FormatType par défaut de rattaché à un utilisateur
		// on recherche le FormatType associé à un type d'appel donné
		if(ftEnCours == null){
			
			// type d'appel
			ftEnCours = formatTypeService.getFormatTypeParTypeAppelEtMode(typeAppel, mode);
		}
		
		// auto remplissage de la liste de gauche
		setLsiGauche(getChampsBaseAnalyseur());

		// auto remplissage de la liste de droite
		setLsiDroite(getChampsSelectionAnalyseur());

		//SmartRefresh
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		// The field counters are refreshed so they match the lists just filled.
		srm.addSmartRefreshId(getView().getNbChampsListeDroite().getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(getView().getNbChampsListeGauche().getClientId(FacesContext.getCurrentInstance()));
		getView().resetMessage();
		getView().getFenetreFormatAppel().setWindowState("normal");
	}
	
	/**
	 * Exécution du format d'appel
	 * 
	 * @param e :
	 *            ValueChangeEvent
	 */
	public void executerFormatAppel(ValueChangeEvent e) {
		// valider() returns true when an error occurred, so the ticket grid is reloaded only after
		// the format was saved without error.
		if (valider() != true) {
			// Calcul de l'écran en cours de traitement
			switch (mode) {
			case 0:
				TicketDynamicGrid tdg = (TicketDynamicGrid) FacesContext
						.getCurrentInstance().getExternalContext()
						.getSessionMap().get("ticketGridBean");
				tdg.getComboAppel().setValue(
						view.getComboFormatAppel().getValue());
				// The distribution combo is reset to "0" and favourites are turned off before the
				// grid is rebuilt with the chosen call type.
				tdg.getComboRepartition().setValue("0");
				tdg.setFavoris(false);
				tdg.setProvenanceRechercher(true);
				tdg.initGrid();
				break;
			case 1:
				TicketExDynamicGrid tedg = (TicketExDynamicGrid) FacesContext
						.getCurrentInstance().getExternalContext()
						.getSessionMap().get("ticketExGridBean");
				tedg.getComboAppel().setValue(
						view.getComboFormatAppel().getValue());
				tedg.getComboRepartition().setValue("0");
				tedg.setFavoris(false);
				tedg.initGrid();
				break;
			case 2:
				TicketBcDynamicGrid tbcdg = (TicketBcDynamicGrid) FacesContext
						.getCurrentInstance().getExternalContext()
						.getSessionMap().get("ticketBcGridBean");
				tbcdg.getComboAppel().setValue(
						view.getComboFormatAppel().getValue());
				tbcdg.getComboRepartition().setValue("0");
				tbcdg.setFavoris(false);
				tbcdg.initGrid();
				break;
			}
		}
	}
	
	/**
	 * Validation du format d'appel
	 * 
	 * @return true: en cas d'erreur false: opération sans erreur
	 */
	private boolean valider() {
		// While this flag is true, getChampsBaseAnalyseur and getChampsSelectionAnalyseur return
		// the lists as they stand instead of reloading them from ftEnCours.
		etatValider = true;
		boolean erreur = false;

		// The hidden input holds the right-hand fields joined by ";". For example "A;B;" splits
		// into two fields, because String.split drops trailing empty strings.
		final String valueListeDroite = (String) view.getListeDroiteInputHidden().getValue();
		try {
			String[] nouveauxChamps = null;
			if (valueListeDroite != null && !valueListeDroite.equals("")) {
				nouveauxChamps = valueListeDroite.split(";");
			}
			
			// Il faut au moins 2 champs dans la liste de droite 
			if (nouveauxChamps != null && nouveauxChamps.length > 1) {
				// on verifie si le FormatType par défaut existe
				// s'il existe on le met à jour
				// sinon on le crée
				Formattype ftParDefaut = formatTypeService.getFormatTypeParIdMotpasseTypeEtParDefaut(idUtilisateur, typeAppel, mode);
				
				// The user's default format for this call type and mode is updated if it exists,
				// so validating again does not add a second default.
				if(ftParDefaut != null){
					majFormatType(ftParDefaut, nouveauxChamps);
				}else{
					creerFormatTypeParDefaut(nouveauxChamps);
				}
				
				// The window is hidden only on success. On an error it stays open and shows the
				// message.
				view.getFenetreFormatAppel().setWindowState("hidden");
				etatFenetreOuverte = false;
				view.resetMessage();
				
			} else {
				// il n'y a pas plus d'un champ dans la liste de droite
				throw new TorvavelException("ERREUR_FORMAT_TYPE_CHAMPS_MIN");
			}
			rafraichirFenetre();
		} catch (Exception ex) {
			erreur = true;
			ExceptionHandler.gestionExceptionGrid(ex, view, msg);
		}
		// Reached on success and on error alike, because every exception is caught above, so the
		// list getters reload again afterwards.
		etatValider = false;
		return erreur;
	}


	/**
	 * Mise à jour de l'objet FormatType
	 * @param ft : objet Formattype à mettre à jour
	 * @param nouveauxChamps : nouveaux champs
	 */
	public void majFormatType(Formattype ft, String[] nouveauxChamps){
		// The selections are replaced before saving, so the stored format holds only the new
		// fields.
		majFormatSelection(ft, nouveauxChamps);
		formatTypeService.saveFormattype(ft);
	}

	/**
	 * création d'un FormatType par défaut
	 * 
	 * @param nouveauxChamps : champs sélectionnés
	 */
	private void creerFormatTypeParDefaut(String[] nouveauxChamps) {
		
		Formattype ft = new Formattype();
		ft = new Formattype();
		// A default format is flagged 1, belongs to the current user and is labelled with the
		// PAR_DEFAUT message.
		ft.setDefaut(1);
		ft.setIdmotpasse(idUtilisateur);
		ft.setLibelle((String) msg.get("PAR_DEFAUT"));
		setFormatTypeObjet(ft);
		ft.setTypeappel(typeAppel);
		ft.setMode1(mode);
		// enregistrement des champs sélectionnés
		majFormatSelection(ft, nouveauxChamps);
		formatTypeService.saveFormattype(ft);
	}
	

	/**
	 * Créer un nouveau FormatType
	 * @param libelle : libellé du format
	 * @param nouveauxChamps : champs sélectionnés
	 * @return Formattype
	 */
	public Formattype creerFormatType(String libelle, String[] nouveauxChamps){
		//creer le format type
		Formattype ft = new Formattype();	

		//creation du nouveau format
		ft = new Formattype();
		// Named formats are created with defaut 0, so they are not found by the default-format
		// lookup.
		ft.setDefaut(0);
		ft.setIdmotpasse(idUtilisateur);
		ft.setLibelle(libelle);
		setFormatTypeObjet(ft);
		
		//on récupère l'id type Appel
		ft.setTypeappel(typeAppel);
		ft.setMode1(mode);
		
		//enregistrement des champs sélectionnés
		majFormatSelection(ft, nouveauxChamps);

		formatTypeService.saveFormattype(ft);
		return ft;
	}
	
	/**
	 * Remplir la liste de gauche et mettre à jour le libellé du FormatType
	 * @param e : ValueChangeEvent
	 */
	public void reinit(ValueChangeEvent e) {
		// The user's default is dropped in favour of the generic format for the call type and
		// mode. The list getters then rebuild from it.
		ftEnCours = formatTypeService.getFormatTypeParTypeAppelEtMode(typeAppel, mode);
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId(view.getNbChampsListeGauche().getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(view.getNbChampsListeDroite().getClientId(FacesContext.getCurrentInstance()));
	}

	/**
	 * Supprime les champs associés à un Formattype et les crée avec les nouveaux champs définis
	 * @param nouveauxChamps
	 */
	private void majFormatSelection(Formattype ft, String[] nouveauxChamps){
		//on vire les elements de la liste
		Set<Formatselection> champs = null;
		// A non-null compteur marks a format that is already stored. Its old selections are
		// deleted before being replaced, while a new format has none to delete.
		if(ft.getCompteur() != null){
			formatTypeService.deleteFormatselectionCollection(ft.getSelections());
		}
		
		champs = new HashSet<Formatselection>();
		
		// Order numbers start at 1 and follow the array order, so ["A","B","C"] gets 1, 2, 3. The
		// HashSet keeps no order, so the ordre field carries it.
		int ordre = 0;
		for (String champ : nouveauxChamps) {
			Formatselection fs = new Formatselection();
			fs.setChamp(champ);
			ordre = ordre + 1;
			fs.setOrdre(ordre);
			// Each selection points back to its format before the set is attached to it.
			fs.setFormat(ft);
			champs.add(fs);
		}
		ft.setSelections(champs);
	}
	
	/**
	 * Enregistrement du FormatType
	 * @param ft : Formattype à enregistrer
	 */
	private void creerFormatType(Formattype ft){
		
	}
	
	/**
	 * Valide le formulaire
	 * 
	 * @param e :
	 *            ValueChangeEvent
	 */
	public void validerFormatAppel(ValueChangeEvent e) {
		valider();
	}

	/**
	 * Traitement sur la liste de droite
	 * @param e : ValueChangeEvent
	 */
	public void listeDroiteEvent(ValueChangeEvent e) {}
	
	/**
	 * Traitement sur la liste de gauche
	 * @param e : ValueChangeEvent
	 */
	public void listeGaucheEvent(ValueChangeEvent e) {}
	
	/**
	 * Affecte le champ objet sur l'objet FormatType en fonction de sont mode
	 * @param ft
	 */
	private void setFormatTypeObjet(Formattype ft){
		// The stored object class name depends on the mode. Any mode other than 0, 1 or 2 leaves
		// objet unset.
		switch (mode) {
		case 0:
			ft.setObjet("com.torvavel.vtp.metier.stats.TicketAbonne");
			break;
		case 1:
			ft.setObjet("com.torvavel.vtp.metier.stats.TicketExabonnes");				
			break;
		case 2:
			ft.setObjet("com.torvavel.vtp.metier.stats.GlobalticAbonnes");				
			break;
		}
		
		
	}
	
	/**
	 * Fermeture de la fenêtre Format d'appel
	 * @param e : StateChangeEvent
	 */
	public void fermetureFenetre(StateChangeEvent e)
	{
		// Closing also resets the child edition panel: it is hidden, and its saved-formats
		// dropdown is cleared and disabled.
		etatFenetreOuverte = false;
		
		//on dit au panneau fils qu'il ne doit plus s'afficher;
		editionBean.setAfficher(false);
		
		//remise à zéro de la dropdown des favoris edition
		editionBean.getView().getListeSauvegarde().resetValue();
		editionBean.getView().getListeSauvegarde().setDisabled(true);
		editionBean.getView().getFenetreFormatAppelEdition().setWindowState("hidden");
		
		//rafraichissement du panneau fils
		rafraichirFenetreEnfant();
	}
	
	/**
	 * 	Rafraichissement de la fenêtre d'édition des format d'appels
	 */
	private void rafraichirFenetreEnfant() {
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId(editionBean.getView().getFenetreFormatAppelEdition().getClientId(FacesContext.getCurrentInstance()));
	}
	// ****************************************************************
	// GETTERS / SETTERS
	// ****************************************************************

	public FormatAppelModel getModel() {
		return model;
	}

	public void setModel(FormatAppelModel model) {
		this.model = model;
	}

	public FormatAppelView getView() {
		return view;
	}

	public void setView(FormatAppelView view) {
		this.view = view;
	}

	public IFormattypeService getFormatTypeService() {
		return formatTypeService;
	}

	public void setFormatTypeService(IFormattypeService formatTypeService) {
		this.formatTypeService = formatTypeService;
	}

	public JsfResourceBundle getMsg() {
		return msg;
	}

	public void setMsg(JsfResourceBundle msg) {
		this.msg = msg;
	}

	public int getIdUtilisateur() {
		return idUtilisateur;
	}

	public void setIdUtilisateur(int idUtilisateur) {
		this.idUtilisateur = idUtilisateur;
	}

	public int getTypeAppel() {
		return typeAppel;
	}

	public void setTypeAppel(int typeAppel) {
		this.typeAppel = typeAppel;
	}

	public boolean isEtatValider() {
		return etatValider;
	}

	public void setEtatValider(boolean etatValider) {
		this.etatValider = etatValider;
	}

	public boolean isEtatFenetreOuverte() {
		return etatFenetreOuverte;
	}

	public void setEtatFenetreOuverte(boolean etatFenetreOuverte) {
		this.etatFenetreOuverte = etatFenetreOuverte;
	}

	// LISTE GAUCHE
	/**
	 * auto-remplissage de la liste de gauche
	 */
	public List<SelectItem> getChampsBaseAnalyseur() {
		// si la liste de gauche n'a été mise à jour lors de la validation du
		// formulaire
		// dans ce cas il faut uniquement remettre les champs par défaut dans la
		// liste
		// et non plus remplir les champs en fonction du nombre de champs définis
		// dans le format d'appel de base
		if (etatValider == false) {
			// The list is rebuilt only outside validation, while the window is open and a format
			// is known. Otherwise the current list is returned unchanged.
			if (etatFenetreOuverte == true && ftEnCours != null) {
				lsiGauche = model.getChampsBaseAnalyseur(msg, ftEnCours, mode);
				// affichage du libellé du format d'appel

				setLibelleFormatType(ftEnCours.getLibelle());
			}
		}
		return lsiGauche;
	}

	public List<SelectItem> getLsiGauche() {
		return lsiGauche;
	}

	public void setLsiGauche(List<SelectItem> lsiGauche) {
		this.lsiGauche = lsiGauche;
	}

	// NOMBRE DE CHAMPS DANS LA LISTE DE DROITE
	public String getNbChampsDroite() {
		// The count is returned as text, and "0" when the list is null.
		String val = "0";
		if (lsiDroite != null) {
			val = String.valueOf(lsiDroite.size());
		}
		return val;
	}

	// NOMBRE DE CHAMPS DANS LA LISTE DE GAUCHE
	public String getNbChampsGauche() {
		String val = "0";
		if (lsiGauche != null) {
			val = String.valueOf(lsiGauche.size());
		}
		return val;
	}

	// LISTE DROITE
	public List<SelectItem> getChampsSelectionAnalyseur() {
		if (etatValider == false) {
			if (etatFenetreOuverte == true && ftEnCours != null) {
				lsiDroite = model.getChampsSelectionAnalyseur(msg, ftEnCours,
						mode);
				// Values are joined with a trailing ";", for example "A;B;". valider() splits this
				// string back into fields.
				String champs = "";
				for (SelectItem si : lsiDroite) {
					champs += (String) si.getValue() + ";";
				}
				// stockage de la liste dans un hiddenInput
				// le programmeur pourra la récupérer dans la validation de la fenêtre
				// Format d'appel
				view.getListeDroiteInputHidden().setValue(champs);

				// mise à jour du nombre de champs droite
				view.getNbChampsListeDroite().setValue(lsiDroite.size());
			}
		}
		return lsiDroite;
	}

	public List<SelectItem> getLsiDroite() {
		return lsiDroite;
	}

	public void setLsiDroite(List<SelectItem> lsiDroite) {
		this.lsiDroite = lsiDroite;
	}

	/**
	 * EVENT lors du onChange sur la dropdown de Format Appel
	 * 
	 * @param e:
	 *            ValueChangeEvent
	 */
	public void onChangeFormatAppel(ValueChangeEvent e) {
		// lancement du traitement de auto-remplissage de la fenêtre Format
		// d'appel
		String valueTypeAppel = (String) view.getComboFormatAppel().getValue();
		setTypeAppel(Integer.valueOf(valueTypeAppel).intValue());
		// This uses the same lookup order as openWindow: the user's default first, then the
		// generic format.
		ftEnCours = formatTypeService.getFormatTypeParIdMotpasseTypeEtParDefaut(idUtilisateur, typeAppel, mode);

		// si il n'y a pas de FormatType de rattaché à un utilisateur
		// Ou qu'il n'y a pas FormatType par défaut de rattaché à un utilisateur
		// on recherche le FormatType associé à un type d'appel donné
		if(ftEnCours == null){
			ftEnCours = formatTypeService.getFormatTypeParTypeAppelEtMode(typeAppel, mode);
		}
				
		//rafraichissement de la fenêtre Format Appel
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId(view.getLibelleFormatType().getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(view.getNbChampsListeGauche().getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(view.getNbChampsListeDroite().getClientId(FacesContext.getCurrentInstance()));
	}

	public void ourvrirFormatAppelEdition(ValueChangeEvent e){
		editionBean.getView().resetMessage();
		editionBean.getView().getFenetreFormatAppelEdition().setWindowState("normal");
		editionBean.setAfficher(true);
		//cette dropdown est désactivé par défaut
		editionBean.getView().getListeSauvegarde().setDisabled(false);
		rafraichirFenetreEnfant();
	}
	
	/**
	 * Rafraichissement de la fenêtre
	 */
	private void rafraichirFenetre() {
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId(view.getFenetreFormatAppel().getClientId(FacesContext.getCurrentInstance()));
	}
	
	public IFavorisService getFavorisService() {
		return favorisService;
	}

	public void setFavorisService(IFavorisService favorisService) {
		this.favorisService = favorisService;
	}

	// LIBELLE FORMAT TYPE
	public String getLibelleFormatType() {
		// The label of the current format takes precedence over the stored libelleFormatType.
		if(ftEnCours != null){
			return ftEnCours.getLibelle();
		}
		return libelleFormatType;
	}

	public void setLibelleFormatType(String libelleFormatType) {
		this.libelleFormatType = libelleFormatType;
	}

	public FormatAppelEditionController getEditionBean() {
		return editionBean;
	}

	public void setEditionBean(FormatAppelEditionController editionBean) {
		this.editionBean = editionBean;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public Formattype getFtEnCours() {
		return ftEnCours;
	}

	public void setFtEnCours(Formattype ftEnCours) {
		this.ftEnCours = ftEnCours;
	}

}
