package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.PargenComplet;
import com.torvavel.vtp.metier.Periode;
import com.torvavel.vtp.metier.RechercheSQL;
import com.torvavel.vtp.metier.Ticketbrut;
import com.torvavel.vtp.metier.datasource.BDDContextHolder;
import com.torvavel.vtp.metier.datasource.BDDType;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IPargenService;
import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Favoris;
import com.torvavel.vtp.metier.stats.Formatselection;
import com.torvavel.vtp.metier.stats.Formattype;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.torvavel.vtp.metier.stats.service.IAteliertbService;
import com.torvavel.vtp.metier.stats.service.IFavorisService;
import com.torvavel.vtp.metier.stats.service.IFormattypeService;
import com.torvavel.vtp.metier.util.Conf;
import com.torvavel.vtp.metier.util.MessageFormatTorvavel;
import com.torvavel.vtp.metier.util.PDFExport;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.grid.TicketDynamicGrid;
import com.torvavel.web.jsf.model.AnalyseurModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.AlgoUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.AnalyseurView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.context.FacesContextHelper;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

import org.apache.commons.beanutils.BeanUtils;

public class AnalyseurController extends AbstractControllerGrid {

	private static final int NBRE_MAX_FAVORIS = 50;

	private AnalyseurModel model;

	private AnalyseurView view;

    private TicketDynamicGrid dynGrid;

	private IFavorisService serviceFavoris;

	private String erreurFavoris;

	private FormatAppelController formatAppelBean;

	private IAteliertbService serviceAtelier;

	private IPargenService servicePargen;

	// Constructeurs generiques
	public AnalyseurController() {
		model = new AnalyseurModel();
		view = new AnalyseurView();
	}

	// Ajouter generique
	public void ajouter(){

	}

	public List<Object> getDataGrid(){
		return dynGrid.getDataSource().getDataGrid();
	}

	public AbstractViewGrid getView() {
		return view;
	}

	public void rowValueChangeListener(RowValueChangeEvent e){

	}

	public void supprimer(){
		String ticSelect = (String) view.getTicSelected().getValue();
		if(ticSelect!=null && !ticSelect.trim().equals("")){
			Ticketbrut tb = dynGrid.getServiceTicket().getTicketBrutParIdTicket(new Integer(ticSelect));
			dynGrid.getServiceTicket().supprimerTicketParId(new Integer(ticSelect));
			if(tb!=null){
				RequestAnalyser.connexionAction(12, "CONNEXION_SUP_TICKET_BRUT", tb.getTicketbrut());
			}
		}
		view.getTicBrut().setWindowState("hidden");
		dynGrid.setProvenanceRechercher(true);
		 dynGrid.initGrid();
	}

	public Model getModel() {
		return model;
	}

	public TicketDynamicGrid getDynGrid() {
		return dynGrid;
	}

	public void setDynGrid(TicketDynamicGrid dynGrid) {
		this.dynGrid = dynGrid;

		dynGrid.setView(view);
	}

	private int mode = 0;

	// Accesseurs
	public List<SelectItem> getTypesItems(){
		List<SelectItem> retour = new ArrayList<>();

		JsfResourceBundle msg =  refreshMsg();

		SelectItem  sortants =  new SelectItem("0",(String)msg.get("SORTANTS"));
		SelectItem  entrants =  new SelectItem("1",(String)msg.get("ENTRANTS"));
		SelectItem  locaux   =  new SelectItem("2",(String)msg.get("LOCAUX"));

		retour.add(sortants);
		retour.add(entrants);

		General g = RequestAnalyser.getGeneral();
		if(!g.isProduitVtpExpressOuExpressDemo()){
			retour.add(locaux);
		}

		return retour;
	}

	public List<SelectItem> getRepartitionItems(){
		List<SelectItem> retour = new ArrayList<>();

		JsfResourceBundle msg    =  refreshMsg();

		SelectItem    s1 =  new SelectItem("0",(String)msg.get("REPARTITION_SANS"));
		SelectItem    s2 =  new SelectItem("1",(String)msg.get("REPARTITION_DATE"));
		SelectItem    s3 =  new SelectItem("2",(String)msg.get("REPARTITION_JOUR_SEMAINE"));
		SelectItem    s4 =  new SelectItem("3",(String)msg.get("REPARTITION_JOUR_MOIS"));
		SelectItem    s5 =  new SelectItem("4",(String)msg.get("REPARTITION_MOIS"));
		SelectItem    s6 =  new SelectItem("5",(String)msg.get("REPARTITION_SEMAINE"));
		SelectItem    s7 =  new SelectItem("6",(String)msg.get("REPARTITION_HORAIRE"));
		SelectItem    s8 =  new SelectItem("7",(String)msg.get("REPARTITION_DEMI_HORAIRE"));
		SelectItem    s9 =  new SelectItem("8",(String)msg.get("REPARTITION_QUART_HORAIRE"));
		SelectItem   s10 =  new SelectItem("9",(String)msg.get("REPARTITION_ZONE"));
		SelectItem   s11 =  new SelectItem("10",(String)msg.get("REPARTITION_OPERATEUR"));
		SelectItem   s12 =  new SelectItem("11",(String)msg.get("REPARTITION_TOP10_COMM"));
		SelectItem   s13 =  new SelectItem("12",MessageFormatTorvavel.format((String)msg.get("REPARTITION_POSTE_TOPX"), new Object[]{3000}));
		SelectItem   s14 =  new SelectItem("1000",(String)msg.get("REPARTITION_PREMIERE_COLONNE"));
		SelectItem   s15 =  new SelectItem("13",(String)msg.get("REPARTITION_NIVEAUX"));
		SelectItem   repSur2Col=  new SelectItem("1001",(String)msg.get("REPARTITION_PREMIERE_ET_DEUXIEME_COLONNE"));
		SelectItem   repSur3Col=  new SelectItem("1002",(String)msg.get("REPARTITION_3_COLONNES"));
		SelectItem   repSur4Col=  new SelectItem("1003",(String)msg.get("REPARTITION_4_COLONNES"));
		SelectItem   s16 =  new SelectItem("14",(String)msg.get("REPARTITION_SANS_HIT_COUT"));
		SelectItem   s17 =  new SelectItem("15",(String)msg.get("REPARTITION_SANS_HIT_DUREE"));
		SelectItem   s19 =  new SelectItem("17",(String)msg.get("REPARTITION_TOUS_NIV_HIE"));
		SelectItem repPosteNiveaux = new SelectItem("18", (String)msg.get("REPARTITION_POSTE_NIVAUX"));

		retour.add(s1);
		retour.add(s2);
		retour.add(s3);
		retour.add(s4);
		retour.add(s5);
		retour.add(s6);
		retour.add(s7);
		retour.add(s8);
		retour.add(s9);
		retour.add(s13);

		if("0".equals(dynGrid.getComboAppel().getValue())){ // Cas des sortants
			retour.add(s10);
			retour.add(s11);
			retour.add(s12);
			// Ajout hitcout
			retour.add(s16);
			retour.add(s17);
		}else{ // Cas des entrants
			retour.add(s12);
			retour.add(s17);
			SelectItem s18 =  new SelectItem("16",(String)msg.get("REPARTITION_SANS_HIT_SONNERIE"));
			retour.add(s18);
		}
		retour.add(s15);
		retour.add(s19);
		retour.add(repPosteNiveaux);
		retour.add(s14);
		retour.add(repSur2Col);
		retour.add(repSur3Col);
		retour.add(repSur4Col);

		return retour;
	}

	public List<SelectItem> getDataLstPeriode(){
		List<SelectItem> retour = new ArrayList<>();

		JsfResourceBundle msg = refreshMsg();

		SelectItem s0 = new SelectItem("-1",(String)msg.get("ANALYSEUR_PERIODE"));
		SelectItem s1 =  new SelectItem("0",(String)msg.get("AUJOURDHUI"));
		SelectItem s2 =  new SelectItem("1",(String)msg.get("ID_ROO_HIER"));
		SelectItem s3 =  new SelectItem("2",(String)msg.get("SEMAINE_EN_COURS"));
		SelectItem s4 =  new SelectItem("3",(String)msg.get("SEMAINE_PRECDENTE"));
		SelectItem s5 =  new SelectItem("4",(String)msg.get("MOIS_EN_COURS"));
		SelectItem s6 =  new SelectItem("5",(String)msg.get("ID_ROO_MOIS_PRECEDENT"));

		retour.add(s0);
		retour.add(s1);
		retour.add(s2);
		retour.add(s3);
		retour.add(s4);
		retour.add(s5);
		retour.add(s6);

		return retour;
	}
	// Listeners
	public void windowPeriode(ValueChangeEvent v){
		view.resetMessage();
		view.getPeriode().setWindowState("normal");
		dynGrid.getPeriode().setMessage("");
	}

	public void fermerTicBrut(ValueChangeEvent v){
		view.resetMessage();
		view.getTicBrut().setWindowState("hidden");
	}

	public void repartitPremiereColonne(ValueChangeEvent v){

	}

	public void remplacerFavoris(ValueChangeEvent v){
		setErreurFavoris("");
		String idSelected = (String) view.getFavorisSelect().getValue();
		if ("-1".equals(idSelected)) { // Aucun favoris
			setErreurFavoris((String) refreshMsg().get("ERREUR_FAVORIS_NON_SELECT"));
		} else { // Sinon on remplace le favoris par le contenu de l'analyseur
			Favoris fs = serviceFavoris.getFavorisParId(Integer.valueOf(idSelected));

			Periode p = dynGrid.getPeriode().construitPeriode();
			RechercheSQL r = dynGrid.getRecherche().construitRechercheAbonnesSLQ();

			// Changemement de la periode
			fs.setPeriode(p);

			// Changemement de la recherche
			fs.setRecherche(r);

			// Changemement du type d'appels
			fs.setTypeappel(dynGrid.getTypeAppel());

			// Changemement de la repartition
			fs.setRepartition(dynGrid.getRepartition());

			fs.setColonne1(dynGrid.getFirstColumns());
			fs.setColonne2(dynGrid.getSecondColumns());
			fs.setColonne3(dynGrid.getThirdColumns());
			fs.setColonne4(dynGrid.getFourthColumns());

			Object repartition = dynGrid.getComboRepartition().getValue();
			//Si hors graphique, formatage personnalisable
			Formattype ancienFormat = fs.getFormatType();
			if ("0".equals(repartition) || "14".equals(repartition) || "15".equals(repartition) || "16".equals(repartition)) {
				Formattype frt = dupliquerFormatTypePourFavoris(fs);
				fs.setFormatType(frt);
			}else{
				fs.setFormatType(null);
			}
			if(ancienFormat!=null && !formatUtiliseParTB(serviceAtelier, ancienFormat)){
				dynGrid.getServiceFormattype().deleteFormattype(ancienFormat);
			}
			// Mise a jour du niveau
			fs.setIdniv(dynGrid.getIdNiv());

			// Utilisateur
			fs.setIdmotpasse(RequestAnalyser.getUserLogin().getCompteur());

			// Atelier
			AtelierController atc = (AtelierController) FacesContext.getCurrentInstance().getExternalContext().
					getSessionMap().get("atelierBean");
			Integer idAtelier = atc.getIdAtelierSelectionne();

			Integer idAncienAtelier = fs.getIdAtelier();
			IAtelierService atServ = atc.getAtelierService();
			//si pour ce favoris on choisi un atelier
			if(idAtelier!=-1){
				Atelier atelier = atServ.getAtelierParId(idAtelier);
				// On la duplique : en effet on ne peut pas utiliser le meme atelier
				// pour un favoris et une tache planifiee
				Atelier copieAtelier = copierAtelier(atelier);
				copieAtelier.setAtelier(null); // pour etre sur que Hibernate va utiliser "save" au lieu de "saveOrUpdate"
				copieAtelier.setFavoris(1);
				copieAtelier.setDefaut(0);
				atServ.saveAtelier(copieAtelier);
				fs.setIdAtelier(copieAtelier.getAtelier());
			}else{
				fs.setIdAtelier(null);
			}
			//on supprime l'ancien atelier du favoris
			if(idAncienAtelier!=null){
				Atelier ancienAtelier = new Atelier();
				ancienAtelier.setAtelier(idAncienAtelier);
				atServ.deleteAtelier(ancienAtelier);
			}
			// On sauve le favoris
			serviceFavoris.saveFavoris(fs);

		}
	}

	/**
	 * Vrai si un favori des tableaux de bord (joker1) utilise ce format : il n'est alors pas supprimé.
	 * Sert aux trois analyseurs.
	 */
	static boolean formatUtiliseParTB(IAteliertbService serviceAtelier, Formattype format) {
		List<Ateliertb> atelierstb = serviceAtelier.getAteliers();
		if(atelierstb!=null){
			for(Ateliertb ateliertb:atelierstb){
				if(ateliertb.isFavoris()){
					int idFormattypeTB = ateliertb.getJoker1();
					if(idFormattypeTB==format.getCompteur()){
						return true;
					}
				}
			}
		}
		return false;
	}

	private Formattype dupliquerFormatTypePourFavoris(Favoris f) {
		Formattype original = dynGrid.getFormatAffichage();
		Formattype newFormat = new Formattype();
		newFormat.setFavoris(1);
		newFormat.setDefaut(0);
		newFormat.setIdmotpasse(original.getIdmotpasse());
		newFormat.setLibelle(f.getLibelle());
		newFormat.setObjet(original.getObjet());
		newFormat.setTypeappel(original.getTypeappel());
		IFormattypeService service = dynGrid.getServiceFormattype();
		service.saveFormattype(newFormat);
		HashSet<Formatselection> l = new HashSet<>();
		for(Formatselection sel:original.getSelections()){
			Formatselection newF = new Formatselection();
			newF.setChamp(sel.getChamp());
			newF.setFormat(newFormat);
			newF.setOrdre(sel.getOrdre());
			l.add(newF);
		}
		newFormat.setSelections(l);
		service.mergeFormattype(newFormat);
		return newFormat;
	}

	public void validerFavoris(ValueChangeEvent v){
		// Ajout d'un nouveau favoris

		setErreurFavoris("");
		String value = (String) view.getNewFavoris().getValue();

		List l = getFavorisList();
		if(l.size()>NBRE_MAX_FAVORIS){
			setErreurFavoris((String) refreshMsg().get("ERREUR_FAVORIS_NBR_MAX") + NBRE_MAX_FAVORIS);
		}else{
			Integer idUser = RequestAnalyser.getUserLogin().getCompteur();

			if (value == null || "".equals(value.trim())) { // Si le nom du favoris est vide
				setErreurFavoris((String) refreshMsg().get("ERREUR_SELECT_FAVORIS"));
			} else {
				if (value != null && !"".equals(value.trim())) {
					Favoris f = serviceFavoris.getFavorisParLibelleUserId(value, idUser, mode);
					if (f != null) {
						setErreurFavoris((String) refreshMsg().get("ERREUR_FAVORIS_EXISTANT"));
					} else {
						Favoris favoris = new Favoris();
						Periode p = dynGrid.getPeriode().construitPeriode();
						RechercheSQL r = dynGrid.getRecherche().construitRechercheAbonnesSLQ();
						favoris.setPeriode(p);
						favoris.setRecherche(r);
						favoris.setTypeappel(dynGrid.getTypeAppel());
						favoris.setRepartition(dynGrid.getRepartition());
						favoris.setLibelle(value);
						favoris.setIdniv(dynGrid.getIdNiv());
						favoris.setIdmotpasse(idUser);
						favoris.setMode1(mode);
						favoris.setColonne1(dynGrid.getFirstColumns());
						favoris.setColonne2(dynGrid.getSecondColumns());
						favoris.setColonne3(dynGrid.getThirdColumns());
						favoris.setColonne4(dynGrid.getFourthColumns());

						// Atelier
						AtelierController atc = (AtelierController) FacesContext.getCurrentInstance()
								.getExternalContext().getSessionMap().get("atelierBean");
						Integer idAtelier = atc.getIdAtelierSelectionne();
						if(idAtelier!=-1){
							IAtelierService atServ = atc.getAtelierService();
							Atelier atelier = atServ.getAtelierParId(idAtelier);
							// On la duplique : en effet on ne peut pas utiliser le meme atelier
							// pour un favoris et une tache planifiee
							Atelier copieAtelier = copierAtelier(atelier);
							copieAtelier.setAtelier(null); // pour etre sur que Hibernate va utiliser "save" au lieu de "saveOrUpdate"
							copieAtelier.setFavoris(1);
							atServ.saveAtelier(copieAtelier);
							favoris.setIdAtelier(copieAtelier.getAtelier());
						}


						Object repartition = dynGrid.getComboRepartition().getValue();
						//Si hors graphique, formatage personnalisable
						if ("0".equals(repartition) || "14".equals(repartition) || "15".equals(repartition) || "16".equals(repartition)) {
							Formattype frt = new Formattype();
							frt.setCompteur(dynGrid.getFormatAffichage().getCompteur());
							Formattype newF = dupliquerFormatTypePourFavoris(favoris);
							favoris.setFormatType(newF);
						}else{
							favoris.setFormatType(null);
						}

						// On sauve le favoris
						serviceFavoris.saveFavoris(favoris);

						view.getFavorisSelect().setValue(favoris.getTableau() + "");
						view.getNewFavoris().setValue("");

						SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
						srm.addSmartRefreshId(view.getNewFavoris().getClientId(FacesContext.getCurrentInstance()));
					}
				}
			}
		}
	}

	public void openFavoris(ValueChangeEvent v){
		view.resetMessage();
		setErreurFavoris("");
		view.getFavoris().setWindowState("normal");
		setErreurFavoris("");
		if (view.getNewFavoris() != null) {
		view.getNewFavoris().setValue("");
		    }
		if (view.getFavorisSelect() != null) {
			view.getFavorisSelect().setValue("-1");
		}
	}

	public void supprimerFavoris(ValueChangeEvent v){
		setErreurFavoris("");
		String idStr = (String)view.getFavorisSelect().getValue();
        if (idStr != null && !"-1".equals(idStr)) {
            try {
            	int idFavoris = Integer.parseInt(idStr);

            	Favoris fav = serviceFavoris.getFavorisParId(idFavoris);
            	//classique on supprime le formatage associe
            	Formattype favFormat = fav.getFormatType();

                IFormattypeService formatTypeService = dynGrid.getServiceFormattype();
                if(favFormat!=null){
                	// Controle si ce formattype est utilisé pour un favoris de tableau de bord
        			List<Ateliertb> atelierstb = serviceAtelier.getAteliers();
                	if(atelierstb!=null && atelierstb.size()>0){
	        			for(Ateliertb ateliertb:atelierstb){
	        				if(ateliertb.isFavoris()){
	        					int idFormattypeTB = ateliertb.getJoker1();
	        					if(idFormattypeTB==favFormat.getCompteur()){
	        						throw new TorvavelException("ERREUR_SUPP_FAVORIS_TB");
	        					}
	        				}
	        			}
                	}
                	formatTypeService.deleteFormattype(favFormat);
                }

                //gestion de l'atelier associe
				AtelierController atc = (AtelierController) FacesContext.getCurrentInstance().getExternalContext().
						getSessionMap().get("atelierBean");
				Integer favAtelierId = fav.getIdAtelier();
				if(favAtelierId!=null){
					Atelier favAtelier = new Atelier();
					favAtelier.setAtelier(favAtelierId);
					atc.getAtelierService().deleteAtelier(favAtelier);
					atc.getView().rafraichirComposant(atc.getView().getLibelleAtelier());
				}
                serviceFavoris.deleteFavoris(fav);
            } catch (TorvavelException e) {
            	setErreurFavoris((String) refreshMsg().get(e.getMessage()));
			}
        }
	}

	public void ajouterTBFavoris(ValueChangeEvent v){
		setErreurFavoris("");

		if (!dynGrid.getIdNiv().contains("racine")) {
			String idStr = (String) view.getFavorisSelect().getValue();

			AtelierController atc = (AtelierController) FacesContext.getCurrentInstance().getExternalContext().
					getSessionMap().get("atelierBean");

			if (idStr != null && !"-1".equals(idStr)) {
				Favoris f = serviceFavoris.getFavorisParId(Integer.valueOf(idStr));
				Ateliertb a = new Ateliertb();
				a.setIdmotpasse(RequestAnalyser.getUserLogin().getCompteur());
				a.setIdniv(f.getIdniv());
				a.setLibelle(f.getLibelle());
				a.setPeriodeObject(f.getPeriode());
				a.setRechercheObject(f.getRecherche());
				a.setRepartition(f.getRepartition());
				a.setTypeappel(f.getTypeappel());
				if(f.getRepartition()!=0 && f.getRepartition()!=0
						&& f.getRepartition()!=14 && f.getRepartition()!=15 &&
						f.getRepartition()!=16){
					a.setTypetableau(200 + f.getTypeappel());
				}else{
					a.setTypetableau(203 + f.getTypeappel());
				}
				a.setPeriode(1);
				a.setFrequence(-1);
				a.setIdemailprofil(0);
				a.setSeuil1(0);
				a.setSeuil2(0);
				a.setSeuil3(0);
				a.setSeuil4(0);
				a.setSeuil5(0);
				a.setTypeexport(0);
				if(f.getFormatType()!=null){
					a.setJoker1(f.getFormatType().getCompteur());
				}else{
					a.setJoker1(0);
				}
				a.setJoker2(0);
				a.setJour(0);
				a.setJourm(0);
				a.setMois(1);
				a.setEtat(0);
				a.setSautpage(0);
				a.setModele(0);
				a.setPeriodeObject(f.getPeriode());
				a.setCoeffmultiplicateur(1.0);
				a.setColonne1(f.getColonne1()+"||"+dynGrid.getLabelColonne1(f.getColonne1()));
				a.setColonne2(f.getColonne2()+"||"+dynGrid.getLabelColonne2(f.getColonne2()));
				a.setColonne3(f.getColonne3()+"||"+dynGrid.getLabelColonne3(f.getColonne3()));
				a.setColonne4(f.getColonne4()+"||"+dynGrid.getLabelColonne4(f.getColonne4()));
				switch(mode) {
					case 0: a.setCumul(0);a.setInext(0);break;
					case 1: a.setCumul(0);a.setInext(1);break;
					case 2: a.setCumul(1);a.setInext(0);break;
					default : a.setCumul(0);a.setInext(0);
				}

				// ajout de l'atelier selectionne
				Integer idAtelier = f.getIdAtelier();
				if(idAtelier!=null && idAtelier!=-1){
					IAtelierService atServ = atc.getAtelierService();
					Atelier at = atServ.getAtelierParId(idAtelier);
					// On la duplique
					Atelier copy= copyAtelier(at);
					atServ.saveAtelier(copy);
					a.setIdatelier(copy.getAtelier());
				}else{
					a.setIdatelier(-1);
				}

				//Source acq
				if(f.getIdniv()!=null && f.getIdniv().startsWith("domaine:")){
					a.setSourceacq(0);
				}else if(f.getIdniv()!=null && !(f.getIdniv().startsWith("racine"))){
					Hierarchique h = dynGrid.getServiceNiveaux().getHierarchique(f.getIdniv());
					a.setSourceacq(h.getSourceacq());
				}

				// masquage par defaut des colonnes de sonnerie selon la configuration
				String paramHideColumnsRinging = Conf.conf.getProperty("tb.params.masquer.colonnes.sonnerie.defaut");
				if(paramHideColumnsRinging != null && !paramHideColumnsRinging.trim().isEmpty()){
					if("1".equals(paramHideColumnsRinging.trim())){
						a.setCachercolonnessonnerie(1);
					}else{
						a.setCachercolonnessonnerie(0);
					}
				}

				serviceAtelier.saveAteliertb(a);
				setErreurFavoris((String) refreshMsg().get("ERREUR_FAVORIS_PLANIFIE"));
			}
		}else{
			setErreurFavoris((String)refreshMsg().get("ERREUR_SELECTION_NIVEAU_RACINE"));
		}
	}

	private Atelier copyAtelier(Atelier a) {
		Atelier at = new Atelier();
		at.setDefaut(0);
		at.setFavoris(0);
		at.setIdmotpasse(a.getIdmotpasse());
		at.setLibelle(a.getLibelle());
		at.setMode1(a.getMode1());
		at.setR1(a.getR1());
		at.setR2(a.getR2());
		at.setR3(a.getR3());
		at.setR4(a.getR4());
		at.setR5(a.getR5());
		at.setR6(a.getR6());
		at.setR7(a.getR7());
		at.setR8(a.getR8());
		at.setR9(a.getR9());
		at.setR10(a.getR10());
		at.setR11(a.getR11());
		at.setR12(a.getR12());
		at.setR13(a.getR13());
		at.setR14(a.getR14());
		at.setR15(a.getR15());
		at.setR16(a.getR16());
		at.setR17(a.getR17());
		at.setR18(a.getR18());
		at.setR19(a.getR19());
		at.setR20(a.getR20());
		at.setR21(a.getR21());
		at.setR22(a.getR22());
		at.setR23(a.getR23());
		at.setR24(a.getR24());
		at.setR25(a.getR25());
		at.setR26(a.getR26());
		at.setR27(a.getR27());
		at.setR28(a.getR28());
		at.setR29(a.getR29());
		at.setR30(a.getR30());
		at.setR31(a.getR31());
		at.setR32(a.getR32());
		at.setR33(a.getR33());
		at.setR34(a.getR34());
		at.setR35(a.getR35());
		at.setR36(a.getR36());
		at.setR37(a.getR37());
		at.setR38(a.getR38());
		at.setR39(a.getR39());
		at.setR40(a.getR40());
		at.setReqabonnes(a.getReqabonnes());
		at.setReqticket(a.getReqticket());
		at.setTableau(1);
		return at;
	}

	private Atelier copierAtelier(Atelier atelier) {
		Atelier copie = new Atelier();

		try {
			BeanUtils.copyProperties(copie, atelier);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return copie;
	}

	// Getters/Setters
	public IFavorisService getServiceFavoris() {
		return serviceFavoris;
	}

	public void setServiceFavoris(IFavorisService serviceFavoris) {
		this.serviceFavoris = serviceFavoris;
	}

	public String getErreurFavoris() {
		return erreurFavoris;
	}

	public void setErreurFavoris(String erreurFavoris) {
		this.erreurFavoris = erreurFavoris;
	}

	public List<SelectItem> getFavorisList() {
		Motpasse user = RequestAnalyser.getUserLogin();

		List<Favoris> l = serviceFavoris.getFavorisParUser(user.getCompteur(), 0);

		List<SelectItem> retour = new ArrayList<>();

		// Rajout aucun
		SelectItem aucun = new SelectItem("-1", (String) refreshMsg().get("LABEL_AUCUN"));
		retour.add(aucun);

		for (Favoris favoris : l) {
			SelectItem item = new SelectItem(favoris.getTableau() + "",
					favoris.getLibelle());
			retour.add(item);
		}

		return retour;
	}

	public FormatAppelController getFormatAppelBean() {
		return formatAppelBean;
	}

	public void setFormatAppelBean(FormatAppelController formatAppelBean) {
		this.formatAppelBean = formatAppelBean;
	}

	public boolean getDroitFavoris(){
		Motpasse user = RequestAnalyser.getUserLogin();
		if(user!=null && user.getProfil().isProfilInstallateur()){
			return true;
		}else if(user!=null && AlgoUtil.xor(user.getProfil().getFonction(), 2048L)){
			return true;
		}else{
			return false;
		}
	}

	public IAteliertbService getServiceAtelier() {
		return serviceAtelier;
	}

	public void setServiceAtelier(IAteliertbService serviceAtelier) {
		this.serviceAtelier = serviceAtelier;
	}

	public String getTicBrutSelect(){
		String ticSelect = (String) view.getTicSelected().getValue();
		if(view.getTicSelected()==null || ticSelect==null || ticSelect.trim().equals("")){
			return "";
		}

		Ticketbrut t = dynGrid.getServiceTicket().getTicketBrutParIdTicket(new Integer(ticSelect));
		if(t!=null){
			String ticketbrutStr = t.getTicketbrut().replaceAll("\r\n", "<br/>").replaceAll(" ", "&nbsp;").replaceAll("[\u0002\u0003]","");
			return ticketbrutStr;
		}else{
			return (String) refreshMsg().get("ERREUR_AUCUN_TICKET_BRUT");
		}
	}

	public void ticBrut(ValueChangeEvent v){

		view.getTicBrut().setWindowState("normal");

	}


	public String getBddSelect(){
		return RequestAnalyser.getGeneral().getArchive();
	}

	public String getButtonBddSelect(){
		String bddselect = RequestAnalyser.getGeneral().getArchive();
		if(BDDType.COURANTE.equals(BDDContextHolder.getBDDType())||BDDContextHolder.getBDDType()==null){
			return "<input type=\"hidden\" disabled=\"true\"  id=\"BDD\" value=\""+bddselect+"\" />";

		}else{
			String retour =  "<input type=\"button\" disabled=\"true\" style=\"width:100%\" id=\"BDD\" value=\"";
			retour += (String)refreshMsg().get("ARCHIVE")+" : " +bddselect;
			retour += "\" />";
			return retour;
		}
	}




	/**
	 * Methode de telechargement des resultats du tableau en PDF
	 * @param event l'evenement suite a l'appuie du bouton "PDF" de la vue AnalyseurView
	 */
	public void pdfDownload(ActionEvent event) {

		PargenComplet pargen = servicePargen.getFirstPargenComplet();

		PDFExport exp = new PDFExport(RequestAnalyser.getGeneral());

		JsfResourceBundle msg = refreshMsg();

		//Preparation des headers d'affichage du fichier PDF
		String contentType = "application/pdf";
		String[][] headers = new String[][] {
                {"Content-Disposition", "attachment;filename=" + (String)msg.get("ACCUEIL_ANALYSEUR") + ".pdf"}
        };

        FacesContextHelper.setupResponseStream( contentType, headers );

        exp.export(getDataToExport(), "data.pdf",";", (String)msg.get("ACCUEIL_ANALYSEUR"),
				dynGrid.getLibelleNiveau(),dynGrid.getLibelleGrid(), FacesContext.getCurrentInstance().getResponseStream(),pargen,RequestAnalyser.getLocale(),"",null,null);

		FacesContext context = FacesContext.getCurrentInstance();
        context.responseComplete();

	}

	public IPargenService getServicePargen() {
		return servicePargen;
	}

	public void setServicePargen(IPargenService servicePargen) {
		this.servicePargen = servicePargen;
	}

}
