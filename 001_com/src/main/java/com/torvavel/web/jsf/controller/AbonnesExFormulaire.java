/*
 * Backs a JSF form that creates, edits and flags for purge one Exabonnes record, keeping the bound
 * input components whose values are copied into the selected record before it is saved. Which
 * record is shown depends on the idCle request parameter, read each time getSelected is called:
 * "D" builds a default record, and any other value loads a record by id through the controller's
 * service. validerAbonnes copies the inputs into the record, checks the level-1 target and the
 * mandatory fields, then saves a new record or merges an existing one. Every outcome is reported
 * through message, iconeUrl, messagesPanel and iconeInfo. The combo lists come from the level and
 * annex services, keyed by the selected record's source or level-1 id, and the level-1 set stays
 * cached in listeNiveaux1 until the controller asks for a reload.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Sourceacq;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.stats.Exabonnes;
import com.torvavel.vtp.metier.stats.Fonction;
import com.torvavel.vtp.metier.stats.Frais;
import com.torvavel.vtp.metier.stats.Genre;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.Langue;
import com.torvavel.vtp.metier.stats.Niveau1;
import com.torvavel.vtp.metier.stats.Site;
import com.torvavel.vtp.metier.stats.service.IAnnexesService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.lorvotor.faces.input.component.html.HtmlCheckBox;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.faces.component.UIGraphic;
import javax.faces.component.UIInput;
import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

import org.springframework.dao.DataIntegrityViolationException;

public class AbonnesExFormulaire {

	/**
	 * Record being edited; validerAbonnes, niveaux1Change, checkerPurgeAutorisee and the annex
	 * combo getters dereference it without a null check, so getSelected or setSelected must have
	 * set it first.
	 */
	private Exabonnes selected;
	/**
	 * Supplies the record service and the initCombosNiveaux and initDataGrid flags that this form
	 * reads and sets.
	 */
	private AbonnesExController controller;
	private INiveauxService serviceNiveaux;
	private IAnnexesService serviceAnnexes;
	private ISourceacqService serviceSource;
	/**
	 * Text shown to the user; every path that changes it also pushes it into messagesPanel, except
	 * the success paths of validerAbonnes and supprimerAbonnes.
	 */
	private String message;
	private UIOutput messagesPanel;
	private UIOutput messages;
	private UIGraphic iconeInfo;
	private String iconeUrl="/resources/images/modifabonne.png";
	public static final String ICONE_MODIF_ABN="/resources/images/modifabonne.png";
	public static final String ICONE_CREATE_ABN="/resources/images/ajoutabonne.png";
	
	/**
	 * Level-1 node matching selected.getIdniv1(), resolved from listeNiveaux1 by setSelected and
	 * niveaux1Change; validerAbonnes casts it to Niveau1.
	 */
	private Hierarchique niveau1Selected;

	/**
	 * Cached level-1 tree, loaded lazily by getNiveaux1 and dropped when the controller raises
	 * initCombosNiveaux.
	 */
	private Set<Hierarchique> listeNiveaux1;

	/**
	 * Bound components: populateDataObject copies their values into selected, and initChamps
	 * clears them.
	 */
	private UIInput numcomp;
	private UIInput adresse;
	private UIInput etype;

	private UIInput poste;
	private UIInput nom;
	private UIInput prenom;
	private UIInput numpart;
	private UIInput codecompl;
	private UIInput attribut;
	private UIInput attributmessage;
	private UIInput notes;
	private UIInput email;
	private UIInput idsite;
	private UIInput idfonction;
	private UIInput idgenre;
	private UIInput idfrais;
	private UIInput idlangue;
	private UIInput libre1;
	private UIInput libre2;
	private UIInput libre3;
	private UIInput libre4;
	private UIInput libre5;
	private UIInput libre6;
	private UIInput libre7;
	private UIInput libre8;
	private UIInput message1;
	private UIInput message2;
	private UIInput clemessagerie;
	private HtmlCheckBox purgeAutorisee;

	private UIInput niveau1;

	public Hierarchique getNiveau1Selected() {
		return niveau1Selected;
	}

	public void setNiveau1Selected(Hierarchique niveau1Selected) {
		this.niveau1Selected = niveau1Selected;
	}

	public INiveauxService getServiceNiveaux() {
		return serviceNiveaux;
	}

	public void setServiceNiveaux(INiveauxService serviceNiveaux) {
		this.serviceNiveaux = serviceNiveaux;
	}

	

	public String getMessage() {
		return message;
	}

	/**
	 * Registers the client ids of messages and iconeInfo with SmartRefreshManager so both are
	 * re-rendered, then blanks the message and restores the modify icon; both components must
	 * already be bound, or getClientId is called on null.
	 */
	public void resetMessage() {
		SmartRefreshManager srm = SmartRefreshManager
				.getCurrentInstance();
		srm.addSmartRefreshId(messages.getClientId(FacesContext
				.getCurrentInstance()));
		srm.addSmartRefreshId(iconeInfo.getClientId(FacesContext
				.getCurrentInstance()));
		this.message = "";
		iconeInfo.setUrl(ICONE_MODIF_ABN);
		
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	
	public String getIconeUrl() {
		return iconeUrl;
	}

	public void setIconeUrl(String iconeUrl) {
		this.iconeUrl = iconeUrl;
	}

	public UIInput getNiveau1() {
		return niveau1;
	}

	public void setNiveau1(UIInput niveau1) {
		this.niveau1 = niveau1;
	}
	
	public UIInput getMessage1() {
		return message1;
	}

	public void setMessage1(UIInput message1) {
		this.message1 = message1;
	}
	
	/**
	 * Builds a new option list on each call, while the level-1 set behind it is fetched at most
	 * once per reload request. When the controller's initCombosNiveaux flag is set, the cache is
	 * dropped and the flag cleared, so the next null check fetches from serviceNiveaux. Each node
	 * becomes one option with its key as value and its libelle as label, in the set's iteration
	 * order; a null set from the service would fail in the loop.
	 */
	public List<SelectItem> getNiveaux1() {
		// Si la vue nous informe qu'il faut recharger les niveaux 1
		if (controller.isInitCombosNiveaux()) {
			listeNiveaux1 = null;
			controller.setInitCombosNiveaux(false);
		}
		if (listeNiveaux1 == null) {
			Set<Hierarchique> s = serviceNiveaux.getNiveaux1();
			listeNiveaux1 = s;
		}
		List<SelectItem> retour = new ArrayList<SelectItem>();
		for (Iterator iterator = listeNiveaux1.iterator(); iterator.hasNext();) {
			Hierarchique hierarchique = (Hierarchique) iterator.next();
			retour.add(new SelectItem(hierarchique.getCle(),
					hierarchique.getLibelle()));
		}
		return retour;
	}

	/**
	 * Depth-first search by key: each node is compared, then its getNiveauInf subtree is searched
	 * before the next sibling, and the first match is returned. A null or empty set returns null,
	 * which also stops the recursion at leaves. Example: looking for "B1" in {A{A1}, B{B1}} visits
	 * A, A1, B, then B1 (given that iteration order).
	 */
	private Hierarchique rechercheIdHierarchique(String idNiv,
			Set<Hierarchique> s) {
		if (s == null || s.size() == 0) {
			return null;
		}
		for (Iterator iterator = s.iterator(); iterator.hasNext();) {
			Hierarchique hierarchique = (Hierarchique) iterator.next();
			if (hierarchique.getCle().equals(idNiv)) {
				return hierarchique;
			} else {
				Hierarchique hInf = rechercheIdHierarchique(idNiv, hierarchique
						.getNiveauInf());
				if (hInf != null) {
					return hInf;
				}
			}
		}
		return null;
	}

	/**
	 * Lists the direct children of n as options. A "-1" entry labelled LABEL_ADEFINIR comes first
	 * only when n has at least one child, so a node without children gives an empty list.
	 */
	private List<SelectItem> createSelectItems(Hierarchique n, UIInput c) {
		List<SelectItem> retour = new ArrayList<SelectItem>();
		SelectItem itemNull = new SelectItem(
				"-1",
				(String) refreshMsg().get("LABEL_ADEFINIR"));
		// Si le niveau supérieur contient des éléments de niveau inférieur
		if (n.getNiveauInf().size() > 0) {
			retour.add(itemNull);
		}
		for (Iterator iterator = n.getNiveauInf().iterator(); iterator
				.hasNext();) {
			Hierarchique h = (Hierarchique) iterator.next();
			retour.add(new SelectItem(h.getCle(), h
					.getLibelle()));
		}
		return retour;
	}

	public UIInput getMessage2() {
		return message2;
	}

	public void setMessage2(UIInput message2) {
		this.message2 = message2;
	}

	public UIInput getClemessagerie() {
		return clemessagerie;
	}

	public void setClemessagerie(UIInput clemessagerie) {
		this.clemessagerie = clemessagerie;
	}
	
	public UIInput getPoste() {
		return poste;
	}

	public void setPoste(UIInput poste) {
		this.poste = poste;
	}

	public UIInput getNom() {
		return nom;
	}

	public void setNom(UIInput nom) {
		this.nom = nom;
	}

	public UIInput getPrenom() {
		return prenom;
	}

	public void setPrenom(UIInput prenom) {
		this.prenom = prenom;
	}

	public UIInput getNumpart() {
		return numpart;
	}

	public void setNumpart(UIInput numpart) {
		this.numpart = numpart;
	}

	public UIInput getCodecompl() {
		return codecompl;
	}

	public void setCodecompl(UIInput codecompl) {
		this.codecompl = codecompl;
	}
	
	public UIInput getAttribut() {
		return attribut;
	}

	public void setAttribut(UIInput attribut) {
		this.attribut = attribut;
	}

	public UIInput getAttributmessage() {
		return attributmessage;
	}

	public void setAttributmessage(UIInput attributmessage) {
		this.attributmessage = attributmessage;
	}

	public UIInput getNotes() {
		return notes;
	}

	public void setNotes(UIInput notes) {
		this.notes = notes;
	}

	public UIInput getEmail() {
		return email;
	}

	public void setEmail(UIInput email) {
		this.email = email;
	}

	public UIInput getIdsite() {
		return idsite;
	}

	public void setIdsite(UIInput idsite) {
		this.idsite = idsite;
	}

	public UIInput getIdfonction() {
		return idfonction;
	}

	public void setIdfonction(UIInput idfonction) {
		this.idfonction = idfonction;
	}

	public UIInput getIdgenre() {
		return idgenre;
	}

	public void setIdgenre(UIInput idgenre) {
		this.idgenre = idgenre;
	}

	public UIInput getIdfrais() {
		return idfrais;
	}

	public void setIdfrais(UIInput idfrais) {
		this.idfrais = idfrais;
	}

	public UIInput getIdlangue() {
		return idlangue;
	}

	public void setIdlangue(UIInput idlanque) {
		this.idlangue = idlanque;
	}

	public UIInput getLibre1() {
		return libre1;
	}

	public void setLibre1(UIInput libre1) {
		this.libre1 = libre1;
	}

	public UIInput getLibre2() {
		return libre2;
	}

	public void setLibre2(UIInput libre2) {
		this.libre2 = libre2;
	}

	public UIInput getLibre3() {
		return libre3;
	}

	public void setLibre3(UIInput libre3) {
		this.libre3 = libre3;
	}

	public UIInput getLibre4() {
		return libre4;
	}

	public void setLibre4(UIInput libre4) {
		this.libre4 = libre4;
	}

	public UIInput getLibre5() {
		return libre5;
	}

	public void setLibre5(UIInput libre5) {
		this.libre5 = libre5;
	}

	public UIInput getLibre6() {
		return libre6;
	}

	public void setLibre6(UIInput libre6) {
		this.libre6 = libre6;
	}

	public UIInput getLibre7() {
		return libre7;
	}

	public void setLibre7(UIInput libre7) {
		this.libre7 = libre7;
	}

	public UIInput getLibre8() {
		return libre8;
	}

	public void setLibre8(UIInput libre8) {
		this.libre8 = libre8;
	}

	/**
	 * getNiveaux1 runs first so that listeNiveaux1 is loaded, and any pending reload applied,
	 * before it is searched. A null record leaves niveau1Selected as it was; a record with a null
	 * idniv1 clears it.
	 */
	public void setSelected(Exabonnes selected) {
		this.selected = selected;
		getNiveaux1();
		if(selected!=null)	{
			if((selected.getIdniv1())!=null){
				niveau1Selected = rechercheIdHierarchique(selected.getIdniv1(), listeNiveaux1);
			}
			else{
				niveau1Selected=null;
			}
		}

	}

	public AbonnesExController getController() {
		return controller;
	}

	public void setController(AbonnesExController controller) {
		this.controller = controller;
	}

	/**
	 * Reads idCle on every call. With no parameter the current record is returned unchanged. While
	 * a numeric idCle stays in the request, each call reloads the record from the service.
	 */
	public Exabonnes getSelected() {
		
			// récuperer la clé dans l'URL
			String idCleString= RequestAnalyser.getParameterFromRequest("idCle");
			if(idCleString!=null){
				// demande d'affichage d'un formulaire vide
				if(idCleString.equals("D")){
					// The parameter is removed so that later reads in the same request do not
					// rebuild the default record and wipe what was entered.
					setSelected(createDefaultAbonnes());
					RequestAnalyser.removeParameterFromRequest("idCle");
					this.setMessage("");
					this.setIconeUrl(this.ICONE_CREATE_ABN);
					messagesPanel.setValue(message);
					iconeInfo.setUrl(iconeUrl);
				}

				else {
					//sinon on rapatrie l'abonné demandé
					Integer id=Integer.valueOf(idCleString);
					this.setMessage("");
					this.setIconeUrl(this.ICONE_MODIF_ABN);
					messagesPanel.setValue(message);
					iconeInfo.setUrl(iconeUrl);
					this.setSelected( controller.getServiceAbonnesEx().getAbonnnesExParId(id));
				}
			}

		return selected;
	}

	
	
	
	/**
	 * Fetches the controller again from the session map under "abonnesExBean" and uses it for the
	 * view and grid updates. Returns "create" when idcle is null or 0, "modif" otherwise, and
	 * "erreur" on any rejected check or failed save.
	 */
	public String validerAbonnes() {
		FacesContext fc = FacesContext.getCurrentInstance();
		AbonnesExController aec = (AbonnesExController) fc
				.getExternalContext().getSessionMap().get("abonnesExBean");
		aec.getView().setMessageAAfficher("");
		String retour;
		if (selected.getIdcle() == null || selected.getIdcle() == 0) {
			retour = "create";
		this.setMessage("");
		this.setIconeUrl(this.ICONE_MODIF_ABN);
		messagesPanel.setValue(message);
		iconeInfo.setUrl(iconeUrl);
		} else {
			retour = "modif";
			controller.setInitDataGrid(true);
		}

			// The form values must reach the record before the checks below, or the
			// mandatory-field tests would see stale data.
			populateDataObject();	

		try {			
			boolean ok=true;

			if (ok) {
				// An existing record may not be moved under a level-1 whose source differs from
				// its own. niveau1Selected must hold a Niveau1 here, or the cast fails and the
				// catch block reports it.
				if (selected.getIdcle() != null && !((Niveau1) niveau1Selected).getSourceacq().equals(
						selected.getSourceacq())) {
					this.setMessage((String) refreshMsg().get("ERREUR_DEPLACER_ABONNES_VERS_AUTRE_SOURCE"));
					this.setIconeUrl("/resources/images/Exclamation24.png");
					messagesPanel.setValue(message);
					iconeInfo.setUrl(iconeUrl);
					return "erreur";
				}
				
				// The level-1 id "001" is refused as a target for every record.
				// createDefaultAbonnes assigns "001" when the controller has no usable level, so
				// such a default record must be given another level before it can be saved.
				if (((Niveau1) niveau1Selected).getIdniv1()
						.equals("001")) {
					this.setMessage((String) refreshMsg().get("ERREUR_DEPLACER_ABONNES_VERS_XXX"));
					this.setIconeUrl("/resources/images/Exclamation24.png");
					messagesPanel.setValue(message);
					iconeInfo.setUrl(iconeUrl);
					return "erreur";
				}
			}
			
			// Contrôler les champs obligatoires
			if(selected.getNumcomp() == null || selected.getNumcomp().trim().equals("")){
				this.setMessage((String) refreshMsg().get("ERREUR_FORMULAIRE_ABONNESEX_CHAMPS_OBLIGATOIRES"));
				this.setIconeUrl("/resources/images/Exclamation24.png");
				messagesPanel.setValue(message);
				iconeInfo.setUrl(iconeUrl);
				return "erreur";				
			}
			if(selected.getNom() == null|| selected.getNom().trim().equals("")){
				this.setMessage((String) refreshMsg().get("ERREUR_FORMULAIRE_ABONNESEX_CHAMPS_OBLIGATOIRES"));
				this.setIconeUrl("/resources/images/Exclamation24.png");
				messagesPanel.setValue(message);
				iconeInfo.setUrl(iconeUrl);
				return "erreur";				
			}
			
			// A new record takes its source from the level-1 fetched fresh from serviceNiveaux
			// before it is saved. Any record with a non-null idcle is merged instead.
			if (selected.getIdcle() == null) {
				Niveau1 n = serviceNiveaux.getNiveau1(niveau1Selected.getCle());
				selected.setSourceacq(n.getSourceacq());
				controller.getServiceAbonnesEx().saveAbonnesEx(selected);
			} else {
				controller.getServiceAbonnesEx().mergeAbonnesEx(selected);
			}
		} catch (Throwable t) {
			if (t instanceof TorvavelException) {
				String messageErreur = (String) getMsg().get(t.getMessage());
				this.setMessage(messageErreur);
				this.setIconeUrl("/resources/images/Exclamation24.png");
				messagesPanel.setValue(message);
				iconeInfo.setUrl(iconeUrl);
				return "erreur";
			}

			if (t instanceof DataIntegrityViolationException) {
				String messageErreur="Violation de contraintes";
				this.setMessage(messageErreur);
				this.setIconeUrl("/resources/images/Exclamation24.png");
				messagesPanel.setValue(message);
				iconeInfo.setUrl(iconeUrl);
				return "erreur";
			} else {
				
				this.setMessage("ERREUR:"+t.getMessage());
				this.setIconeUrl("/resources/images/Exclamation24.png");
				messagesPanel.setValue(message);
				iconeInfo.setUrl(iconeUrl);
				return "erreur";

				
			}

		}

		// On success the icon and message are changed only in fields, not pushed to the
		// components. The view's grid is dropped and flagged for reload so the list shows the
		// saved record.
		this.setIconeUrl("/resources/images/User24.png");
		this.setMessage("");
		aec.getView().setGrid(null);
		aec.setInitDataGrid(true);
		return retour;
	}

	/**
	 * Resolves the #{msg} bundle through the application's value binding on each call; it does the
	 * same as refreshMsg.
	 */
	private JsfResourceBundle getMsg() {
		FacesContext fc = FacesContext.getCurrentInstance();
		JsfResourceBundle msg = (JsfResourceBundle) fc.getApplication()
				.createValueBinding("#{msg}").getValue(fc);
		return msg;
	}

	
	/**
	 * Does not delete: it sets apurger to 1 and merges the record. A null record or one without
	 * idcle returns "arbre" untouched. Failures are reported as in validerAbonnes and return
	 * "erreur".
	 */
	public String supprimerAbonnes(){
		if(selected!=null&&selected.getIdcle()!=null){
			selected.setApurger(1);
			try {
				controller.getServiceAbonnesEx().mergeAbonnesEx(selected);
				controller.setInitDataGrid(true);
			} catch (Throwable t) {
				if (t instanceof TorvavelException) {
					String messageErreur = (String) getMsg().get(t.getMessage());
					this.setMessage(messageErreur);
					this.setIconeUrl("/resources/images/Exclamation24.png");
					messagesPanel.setValue(message);
					iconeInfo.setUrl(iconeUrl);
					return "erreur";
				}

				if (t instanceof DataIntegrityViolationException) {
					String messageErreur="Violation de contraintes";
					this.setMessage(messageErreur);
					this.setIconeUrl("/resources/images/Exclamation24.png");
					messagesPanel.setValue(message);
					iconeInfo.setUrl(iconeUrl);
					return "erreur";
				} else {
					this.setMessage("ERREUR:"+t.getMessage());
					this.setIconeUrl("/resources/images/Exclamation24.png");
					messagesPanel.setValue(message);
					iconeInfo.setUrl(iconeUrl);
					return "erreur";				
				}
			}
			// The default record is assigned directly rather than through setSelected, so
			// niveau1Selected is not re-resolved here.
			selected=createDefaultAbonnes();
			initChamps();
			this.setMessage("");
			this.setIconeUrl("");

		}

		return "arbre";
	}

	/**
	 * Value-change listener that ignores its event: it swaps in a default record, shows the create
	 * icon and clears the inputs.
	 */
	public void ajouterAbonnes(ValueChangeEvent e) {
		setSelected(createDefaultAbonnes());
		this.setMessage("");
		this.setIconeUrl(ICONE_CREATE_ABN);
		messagesPanel.setValue(message);
		iconeInfo.setUrl(iconeUrl);
		initChamps();
	

		
	}

	/**
	 * Reads the controller's idNiv from the session bean. When idNiv is set, is not "racine" and
	 * does not start with "domaine:", its first three characters are the level-1 id, e.g. "012345"
	 * gives "012". That node is looked up in the cache, and its source labels the record as source
	 * plus "-" plus libelle, e.g. 3 and "X" give "3-X". An idNiv shorter than three characters, or
	 * a prefix absent from the cache, throws. Otherwise the record gets level "001", source 0 and
	 * the principal source's label.
	 */
	private Exabonnes createDefaultAbonnes() {
		
		Exabonnes a = new Exabonnes();
		AbonnesExController ac=null;
		ac=(AbonnesExController)FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("abonnesExBean");
		ac.getIdNiv();

             if (ac.getIdNiv() != null&&!ac.getIdNiv().equals("racine")&&!ac.getIdNiv().startsWith("domaine:")) {              
			getNiveaux1();
			Niveau1 n1 = (Niveau1) rechercheIdHierarchique(ac.getIdNiv().substring(0, 3),
					listeNiveaux1);		
			a.setIdniv1(ac.getIdNiv().substring(0, 3));
			a.setSourceacq(n1.getSourceacq());
			Sourceacq source=serviceSource.getSourceacqParId(a.getSourceacq());
			if(source!=null){
				a.setLibelleSource(source.getSourceacq()+"-"+source.getLibelle());
			}
			} else {
			
			a.setIdniv1("001");
			a.setSourceacq(0);
			Sourceacq source=serviceSource.getSourcePrincipal();
			a.setLibelleSource(source.getSourceacq()+"-"+source.getLibelle());
		}
		// The annex ids default to 0, the value of the leading "none" entry in each annex combo,
		// and attribut defaults to the first entry of getAttributs.
		a.setAttribut("LA");
		
		a.setApurger(0);
		a.setIdfonction(0);
		a.setIdsite(0);
		a.setIdfrais(0);
		a.setIdgenre(0);
		a.setIdlangue(0);
		return a;
	}

	/**
	 * Copies the record into the components. Integer ids are turned into Strings to match the
	 * combo values, and a null id leaves the component's previous value in place.
	 */
	private void populateInput() {

		poste.setValue(selected.getPoste());
		attribut.setValue(selected.getAttribut());
		attributmessage.setValue(selected.getAttributmessage());
		clemessagerie.setValue(selected.getClemessagerie());
		codecompl.setValue(selected.getClemessagerie());
		numcomp.setValue(selected.getNumcomp());
		etype.setValue(selected.getEtype());
		adresse.setValue(selected.getAdresse());
		email.setValue(selected.getEmail());
		notes.setValue(selected.getNotes());
		if(selected.getIdfonction()!=null){
		idfonction.setValue(selected.getIdfonction().toString());
		}
		if(selected.getIdfrais()!=null){
		idfrais.setValue(selected.getIdfrais().toString());
		}
		if(selected.getIdgenre()!=null){
		idgenre.setValue(selected.getIdgenre().toString());
		}
		if(selected.getIdsite()!=null){
		idsite.setValue(selected.getIdsite().toString());
		}
		if(selected.getIdlangue()!=null){
		idlangue.setValue(selected.getIdlangue().toString());
		}
		libre1.setValue(selected.getLibre1());
		libre2.setValue(selected.getLibre2());
		libre3.setValue(selected.getLibre3());
		libre4.setValue(selected.getLibre4());
		libre5.setValue(selected.getLibre5());
		libre6.setValue(selected.getLibre6());
		libre7.setValue(selected.getLibre7());
		libre8.setValue(selected.getLibre8());
		message1.setValue(selected.getMessage1());
		message2.setValue(selected.getMessage2());
		nom.setValue(selected.getNom());
		prenom.setValue(selected.getPrenom());
				

	}

	/**
	 * Reverse of populateInput. Each String cast throws ClassCastException if a component holds a
	 * non-String value.
	 */
	private void populateDataObject() {


		selected.setPoste((String)poste.getValue());
		selected.setAttribut((String) attribut.getValue());
		selected.setAttributmessage((String) attributmessage.getValue());
		selected.setClemessagerie((String) clemessagerie.getValue());
		selected.setCodecompl((String) codecompl.getValue());
		selected.setEmail((String) email.getValue());
		// les notes sont tronquées à 200 caractères
		if (notes.getValue() != null && ((String) notes.getValue()).length() > 200) {
		selected.setNotes(((String) notes.getValue()).substring(0, 200));
		}
		else{
			selected.setNotes(((String) notes.getValue()));
		}
		// Id combos may deliver an Integer (when a converter applies) or a String, and both are
		// accepted. A null leaves the record's id unchanged, and a non-numeric String throws
		// NumberFormatException.
		if(idfonction.getValue() instanceof Integer ){
		selected.setIdfonction((Integer) idfonction.getValue());
		}
		else if(idfonction.getValue()!=null){
			selected.setIdfonction(Integer.valueOf((String)idfonction.getValue()));
		}
		if(idfrais.getValue() instanceof Integer ){
		selected.setIdfrais((Integer) idfrais.getValue());
		}
		else if(idfrais.getValue()!=null){
			selected.setIdfrais(Integer.valueOf((String)idfrais.getValue()));
		}
		if(idgenre.getValue() instanceof Integer ){
		selected.setIdgenre((Integer) idgenre.getValue());
		}
		else if(idgenre.getValue()!=null){
			selected.setIdgenre(Integer.valueOf((String)idgenre.getValue()));
		}
		if(idsite.getValue() instanceof Integer ){
		selected.setIdsite((Integer) idsite.getValue());
		}
		else if(idsite.getValue()!=null){
			selected.setIdsite(Integer.valueOf((String)idsite.getValue()));
		}
		if(idlangue.getValue() instanceof Integer ){
		selected.setIdlangue((Integer) idlangue.getValue());
		}
		else if(idlangue.getValue()!=null){
			selected.setIdlangue(Integer.valueOf((String)idlangue.getValue()));
		}
		
		selected.setLibre1((String) libre1.getValue());
		selected.setLibre2((String) libre2.getValue());
		selected.setLibre3((String) libre3.getValue());
		selected.setLibre4((String) libre4.getValue());
		selected.setLibre5((String) libre5.getValue());
		selected.setLibre6((String) libre6.getValue());
		selected.setLibre7((String) libre7.getValue());
		selected.setLibre8((String) libre8.getValue());
		
		selected.setMessage1((String) message1.getValue());
		selected.setMessage2((String) message2.getValue());
		
		selected.setNom((String) nom.getValue());
		selected.setPrenom((String) prenom.getValue());
		
		selected.setNumcomp((String) numcomp.getValue());
		selected.setEtype((String) etype.getValue());
		selected.setAdresse((String) adresse.getValue());
		
	}
	
		/**
		 * Flips the flag without reading the event's new value, so it stays in step with the
		 * checkbox only if it fires once per change.
		 */
		public void checkerPurgeAutorisee(ValueChangeEvent event){
			if((selected.isPurgeAutorisee())){
				selected.setPurgeAutorisee(false);
			}
			else{
				selected.setPurgeAutorisee(true);
			}
			
		}
	
	
	/**
	 * Clears the bound inputs; idsite is set to "" rather than null.
	 */
	public void initChamps(){
		
		attribut.setValue(null);
		attributmessage.setValue(null);
		clemessagerie.setValue(null);
		codecompl.setValue(null);
		
		email.setValue(null);
		
		idfonction.setValue(null);
		idfrais.setValue(null);
		idgenre.setValue(null);
		idlangue.setValue(null);
		idsite.setValue("");
		libre1.setValue(null);
		libre2.setValue(null);
		libre3.setValue(null);
		libre4.setValue(null);
		libre5.setValue(null);
		libre6.setValue(null);
		libre7.setValue(null);
		libre8.setValue(null);
		message1.setValue(null);
		message2.setValue(null);
		nom.setValue(null);
		notes.setValue(null);
		numpart.setValue(null);
		poste.setValue(null);
		prenom.setValue(null);

		numcomp.setValue(null);
		etype.setValue(null);
		adresse.setValue(null);
		
		// niveau1 is cleared only when there is no record or no level-1 id, so a chosen level
		// survives the reset; after createDefaultAbonnes idniv1 is always set, so it is kept.
		if(selected==null||selected.getIdniv1()==null){
			niveau1.setValue(null);

		}
		
	}
	

	/**
	 * Fixed options whose value equals their label; "LA" is the default that createDefaultAbonnes
	 * assigns.
	 */
	public List<SelectItem> getAttributs() {
		List<SelectItem> retour = new ArrayList<SelectItem>();
		retour.add(new SelectItem("LA", "LA"));
		retour.add(new SelectItem("LO", "LO"));
		retour.add(new SelectItem("LR", "LR"));
		retour.add(new SelectItem("SA", "SA"));
		retour.add(new SelectItem("SO", "SO"));
		retour.add(new SelectItem("SR", "SR"));
		retour.add(new SelectItem("IA", "IA"));
		retour.add(new SelectItem("IO", "IO"));
		retour.add(new SelectItem("IR", "IR"));
		retour.add(new SelectItem("LV", "LV"));
		return retour;
	}

	/**
	 * Values are the Strings "0" to "9", matching the String type of etype in populateDataObject.
	 */
	public List<SelectItem> getTypes() {
		List<SelectItem> retour = new ArrayList<SelectItem>();
		retour.add(new SelectItem("0", "Poste SDA"));
		retour.add(new SelectItem("1", "Poste interne"));
		retour.add(new SelectItem("2", "Poste op\ufffdrateur"));
		retour.add(new SelectItem("3", "Agent de grp"));
		retour.add(new SelectItem("4", "Ligne de MEVO"));
		retour.add(new SelectItem("5", "N\ufffd d'appel g\ufffdn."));
		retour.add(new SelectItem("6", "Groupement"));
		retour.add(new SelectItem("7", "MEVO"));
		retour.add(new SelectItem("8", "Dissuasion"));
		retour.add(new SelectItem("9", "N\ufffd fictif"));

		return retour;
	}

	/**
	 * Values are the Strings "0" to "7".
	 */
	public List<SelectItem> getFiltreItems() {
		List<SelectItem> retour = new ArrayList<SelectItem>();
		retour.add(new SelectItem("0", "Aucun"));
		retour.add(new SelectItem("1", "Sortants"));
		retour.add(new SelectItem("2", "Entrants"));
		retour.add(new SelectItem("3", "Locaux"));
		retour.add(new SelectItem("4", "Sotants + entrants"));
		retour.add(new SelectItem("5", "Sortants + Locaux"));
		retour.add(new SelectItem("6", "Entrants + Locaux"));
		retour.add(new SelectItem("7", "Sortants + Entrants + Locaux"));
		return retour;
	}

	/**
	 * Stores the new level-1 key on the record and re-resolves niveau1Selected from the cached
	 * set, which must already be loaded. An unknown key gives null, which validerAbonnes then
	 * rejects through its catch block.
	 */
	public void niveaux1Change(ValueChangeEvent e) {

		selected.setIdniv1((String) e.getNewValue());
		niveau1Selected = rechercheIdHierarchique(selected.getIdniv1(), listeNiveaux1);

	}

	/**
	 * Options filtered by the record's source, led by an Integer 0 entry labelled LABEL_AUCUNE to
	 * match the 0 default of new records.
	 */
	public List<SelectItem> getFonctions(){
		List<Fonction> collection=serviceAnnexes.getFonctions(selected.getSourceacq());
		List<SelectItem> retour = new ArrayList<SelectItem>();
		String aucun=(String) refreshMsg().get("LABEL_AUCUNE");
		SelectItem zero= new SelectItem(0,aucun);
		retour.add(zero);
		for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
			Fonction type = (Fonction) iterator.next();
		SelectItem si=new SelectItem(type.getIdcle(),type.getLibelle());			
			retour.add(si);
		}

	
		return retour;
	}
	
	
	
	/**
	 * Unlike the other annex lists, fees are filtered by the record's level-1 id, so this list
	 * follows niveaux1Change rather than the source.
	 */
	public List<SelectItem> getFrais(){
		List<Frais> collection=serviceAnnexes.getFraisParSociete(selected.getIdniv1());
		List<SelectItem> retour = new ArrayList<SelectItem>();
		String aucun=(String) refreshMsg().get("LABEL_AUCUN");
		SelectItem zero= new SelectItem(0,aucun);
		retour.add(zero);
		for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
			Frais type = (Frais) iterator.next();
		SelectItem si=new SelectItem(type.getIdcle(),type.getLibelle());			
			retour.add(si);
		}

		
		return retour;
	}
	

	/**
	 * Same shape as getFonctions: languages for the record's source, led by a 0 entry labelled
	 * LABEL_AUCUNE.
	 */
	public List<SelectItem> getLangues() {
		List<Langue> collection = serviceAnnexes.getLangues(selected
				.getSourceacq());
		List<SelectItem> retour = new ArrayList<SelectItem>();
		String aucun = (String) refreshMsg().get("LABEL_AUCUNE");
		SelectItem zero = new SelectItem(0, aucun);
		retour.add(zero);
		for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
			Langue type = (Langue) iterator.next();
			SelectItem si = new SelectItem(type.getIdcle(), type.getLibelle());
			retour.add(si);
		}

		return retour;
	}

	
	
	/**
	 * Sites for the record's source, led by a 0 entry labelled LABEL_AUCUN.
	 */
	public List<SelectItem> getSites() {
		List<Site> collection = serviceAnnexes.getSites(selected
				.getSourceacq());
		List<SelectItem> retour = new ArrayList<SelectItem>();
		String aucun = (String) refreshMsg().get("LABEL_AUCUN");
		SelectItem zero = new SelectItem(0, aucun);
		retour.add(zero);
		for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
			Site type = (Site) iterator.next();
			SelectItem si = new SelectItem(type.getIdcle(), type.getLibelle());
			retour.add(si);
		}

		return retour;
	}
	
	
	/**
	 * Genres for the record's source, led by a 0 entry labelled LABEL_AUCUN.
	 */
	public List<SelectItem> getGenres() {
		List<Genre> collection = serviceAnnexes.getGenres(selected
				.getSourceacq());
		List<SelectItem> retour = new ArrayList<SelectItem>();
		String aucun = (String) refreshMsg().get("LABEL_AUCUN");
		SelectItem zero = new SelectItem(0, aucun);
		retour.add(zero);
		for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
			Genre type = (Genre) iterator.next();
			SelectItem si = new SelectItem(type.getIdcle(), type.getLibelle());
			retour.add(si);
		}

		return retour;
	}

	/**
	 * Resolves the #{msg} bundle on each call; the getters use it for labels and validerAbonnes
	 * for error texts.
	 */
	public JsfResourceBundle refreshMsg() {
		FacesContext fc = FacesContext.getCurrentInstance();
		JsfResourceBundle msg = (JsfResourceBundle) fc.getApplication()
				.createValueBinding("#{msg}").getValue(fc);
		return msg;
	}


	public IAnnexesService getServiceAnnexes() {
		return serviceAnnexes;
	}

	public void setServiceAnnexes(IAnnexesService serviceAnnexes) {
		this.serviceAnnexes = serviceAnnexes;
	}

	/**
	 * When the request comes from the menu, the bound panel is replaced by a new UIOutput holding
	 * an empty message, so text from a previous visit is not shown.
	 */
	public UIOutput getMessagesPanel() {
		if(RequestAnalyser.isProvenanceMenu()){
			messagesPanel=new UIOutput();
			this.message="";
			messagesPanel.setValue(message);
		}
		return messagesPanel;
	}

	public void setMessagesPanel(UIOutput messagesPanel) {
		this.messagesPanel = messagesPanel;
	}

	/**
	 * When the request comes from the menu, the bound icon is replaced by a new one: the create
	 * icon if idCle is "D", otherwise the modify icon.
	 */
	public UIGraphic getIconeInfo() {
		if(RequestAnalyser.isProvenanceMenu()){
			UIGraphic c=new UIGraphic();
			c.setUrl(this.ICONE_MODIF_ABN);
			iconeInfo=c;
			// récuperer la clé dans l'URL
			String idCleString= RequestAnalyser.getParameterFromRequest("idCle");
			if("D".equals(idCleString)){
				UIGraphic c1=new UIGraphic();
				c1.setUrl(this.ICONE_CREATE_ABN);
				iconeInfo=c1;
			}
		}
		return iconeInfo;
	}
	
	public void setIconeInfo(UIGraphic iconeInfo) {
		this.iconeInfo = iconeInfo;
	}
	
	/**
	 * Same menu-reset rule as getMessagesPanel, applied to the messages component.
	 */
	public UIOutput getMessages() {
		if(RequestAnalyser.isProvenanceMenu()){
			messages=new UIOutput();
			this.message="";
			messages.setValue(message);
		}
		return messages;
	}

	public void setMessages(UIOutput messages) {
		this.messages = messages;
	}

	public ISourceacqService getServiceSource() {
		return serviceSource;
	}

	public void setServiceSource(ISourceacqService serviceSource) {
		this.serviceSource = serviceSource;
	}

	public UIInput getNumcomp() {
		return numcomp;
	}

	public void setNumcomp(UIInput numcomp) {
		this.numcomp = numcomp;
	}

	public UIInput getAdresse() {
		return adresse;
	}

	public void setAdresse(UIInput adresse) {
		this.adresse = adresse;
	}

	public UIInput getEtype() {
		return etype;
	}

	public void setEtype(UIInput etype) {
		this.etype = etype;
	}

	public HtmlCheckBox getPurgeAutorisee() {
		return purgeAutorisee;
	}

	public void setPurgeAutorisee(HtmlCheckBox purgeAutorisee) {
		this.purgeAutorisee = purgeAutorisee;
	}

	
	
}
