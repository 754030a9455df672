package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.Periode;
import com.torvavel.vtp.metier.RechercheSQL;
import com.torvavel.vtp.metier.Ticketbrut;
import com.torvavel.vtp.metier.datasource.BDDContextHolder;
import com.torvavel.vtp.metier.datasource.BDDType;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Favoris;
import com.torvavel.vtp.metier.stats.Formatselection;
import com.torvavel.vtp.metier.stats.Formattype;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.torvavel.vtp.metier.stats.service.IAteliertbService;
import com.torvavel.vtp.metier.stats.service.IFavorisService;
import com.torvavel.vtp.metier.stats.service.IFormattypeService;
import com.torvavel.vtp.metier.util.Conf;
import com.torvavel.vtp.metier.util.MessageFormatTorvavel;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.grid.TicketExDynamicGrid;
import com.torvavel.web.jsf.model.AnalyseurModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.AlgoUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.AnalyseurView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

import org.apache.commons.beanutils.BeanUtils;

public class AnalyseurExController extends AbstractControllerGrid {

	private AnalyseurModel model;
	
	private AnalyseurView view;
	
	private TicketExDynamicGrid dynGrid;
	
	private IFavorisService serviceFavoris;
	
	private String erreurFavoris;
	
	private FormatAppelController formatAppelBean;
	
	private IAteliertbService serviceAtelier;
	
	private int mode=1;
	
	public AnalyseurExController(){
		model=new AnalyseurModel();
		view=new AnalyseurView();
	}
	
	
	@Override
	public void ajouter() {
	}

	@Override
	public List<Object> getDataGrid() {
		return dynGrid.getDataSource().getDataGrid();
	}

	@Override
	public AbstractViewGrid getView() {
		return view;
	}

	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {
		
	}

	@Override
	public void supprimer() {}

	@Override
	public Model getModel() {
		return model;
	}

	public TicketExDynamicGrid getDynGrid() {
		return dynGrid;
	}

	public void setDynGrid(TicketExDynamicGrid ticketExDynamicGrid) {
		this.dynGrid = ticketExDynamicGrid;
		ticketExDynamicGrid.setView(view);
	}
	
	public List<SelectItem> getTypesItems(){
		List<SelectItem> retour=new ArrayList<SelectItem>();
		JsfResourceBundle msg=refreshMsg();
		SelectItem entrants=new SelectItem("1",(String)msg.get("ENTRANTS"));
		retour.add(entrants);
		return retour;
	}
	
	public List<SelectItem> getDataLstPeriode(){
		List<SelectItem> retour=new ArrayList<SelectItem>();
		JsfResourceBundle msg=refreshMsg();
		SelectItem s0=new SelectItem("-1",(String)msg.get("ANALYSEUR_PERIODE"));
		SelectItem s1=new SelectItem("0",(String)msg.get("AUJOURDHUI"));
		SelectItem s2=new SelectItem("1",(String)msg.get("ID_ROO_HIER"));
		SelectItem s3=new SelectItem("2",(String)msg.get("SEMAINE_EN_COURS"));
		SelectItem s4=new SelectItem("3",(String)msg.get("SEMAINE_PRECDENTE"));
		SelectItem s5=new SelectItem("4",(String)msg.get("MOIS_EN_COURS"));
		SelectItem s6=new SelectItem("5",(String)msg.get("ID_ROO_MOIS_PRECEDENT"));
		
		retour.add(s0);
		retour.add(s1);
		retour.add(s2);
		retour.add(s3);
		retour.add(s4);
		retour.add(s5);
		retour.add(s6);
		return retour;
	}
	
	public List<SelectItem> getRepartitionItems(){
		List<SelectItem> retour=new ArrayList<SelectItem>();
		JsfResourceBundle msg=refreshMsg();
		SelectItem s1=new SelectItem("0",(String)msg.get("REPARTITION_SANS"));
		SelectItem s2=new SelectItem("1",(String)msg.get("REPARTITION_DATE"));
		SelectItem s3=new SelectItem("2",(String)msg.get("REPARTITION_JOUR_SEMAINE"));
		SelectItem s4=new SelectItem("3",(String)msg.get("REPARTITION_JOUR_MOIS"));
		SelectItem s5=new SelectItem("4",(String)msg.get("REPARTITION_MOIS"));
		SelectItem s6=new SelectItem("5",(String)msg.get("REPARTITION_SEMAINE"));
		SelectItem s7=new SelectItem("6",(String)msg.get("REPARTITION_HORAIRE"));
		SelectItem s8=new SelectItem("7",(String)msg.get("REPARTITION_DEMI_HORAIRE"));
		SelectItem s9=new SelectItem("8",(String)msg.get("REPARTITION_QUART_HORAIRE"));
		
		SelectItem s10=new SelectItem("9",(String)msg.get("REPARTITION_ZONE"));
		SelectItem s11=new SelectItem("10",(String)msg.get("REPARTITION_OPERATEUR"));
		SelectItem s12=new SelectItem("11",MessageFormatTorvavel.format((String)msg.get("REPARTITION_POSTE_TOPX"),new Object[]{100}));
		SelectItem s13=new SelectItem("12",MessageFormatTorvavel.format((String)msg.get("REPARTITION_POSTE_TOPX"),new Object[]{3000}));
		SelectItem s14=new SelectItem("1000",(String)msg.get("REPARTITION_PREMIERE_COLONNE"));
		SelectItem s15=new SelectItem("1001",(String)msg.get("REPARTITION_PREMIERE_ET_DEUXIEME_COLONNE"));
		SelectItem s16=new SelectItem("1002",(String)msg.get("REPARTITION_3_COLONNES"));
		SelectItem s17=new SelectItem("1003",(String)msg.get("REPARTITION_4_COLONNES"));
		retour.add(s1);
		retour.add(s2);
		retour.add(s3);
		retour.add(s4);
		retour.add(s5);
		retour.add(s6);
		retour.add(s7);
		retour.add(s8);
		retour.add(s9);
		retour.add(s12);
		retour.add(s13);
		retour.add(s14);
		retour.add(s15);
		retour.add(s16);
		retour.add(s17);
		return retour;
	}
	
	
	public void windowPeriode(ValueChangeEvent v){
		view.resetMessage();
		view.getPeriode().setWindowState("normal");
		
		dynGrid.getPeriode().setMessage("");
	}
	
	public void remplacerFavoris(ValueChangeEvent v){
		setErreurFavoris("");
		String idSelected=(String)view.getFavorisSelect().getValue();
		
		if("-1".equals(idSelected)){
			setErreurFavoris((String)refreshMsg().get("ERREUR_FAVORIS_NON_SELECT"));
		}
		else{
			Favoris fs=serviceFavoris.getFavorisParId(Integer.valueOf(idSelected));
			
			Periode p=dynGrid.getPeriode().construitPeriode();
			RechercheSQL r=dynGrid.getRecherche().construitRechercheAbonnesSLQ();
			fs.setPeriode(p);
			fs.setRecherche(r);
			
			fs.setTypeappel(dynGrid.getTypeAppel());
			fs.setRepartition(dynGrid.getRepartition());
			fs.setMode1(mode);
			fs.setColonne1(dynGrid.getColumnsGrid().getColumn(0));
			fs.setColonne2(dynGrid.getColumnsGrid().getColumn(1));
			fs.setColonne3(dynGrid.getColumnsGrid().getColumn(2));
			fs.setColonne4(dynGrid.getColumnsGrid().getColumn(3));
			
			Object repartition=dynGrid.getComboRepartition().getValue();
			Formattype ancienFormat=fs.getFormatType();
			if("0".equals(repartition)){
				Formattype frt=dupliquerFormatTypePourFavoris(fs);
				fs.setFormatType(frt);
			}
			else
			{
				fs.setFormatType(null);	
			}
			if(ancienFormat!=null && !AnalyseurController.formatUtiliseParTB(serviceAtelier, ancienFormat))
				dynGrid.getServiceFormattype().deleteFormattype(ancienFormat);
			
			fs.setIdniv(dynGrid.getIdNiv());
			fs.setIdmotpasse(RequestAnalyser.getUserLogin().getCompteur());
			FacesContext context = FacesContext.getCurrentInstance();
			AtelierController atc=(AtelierController)context.getExternalContext().getSessionMap().get("atelierExBean");
			Integer idAtelier=atc.getIdAtelierSelectionne();
			Integer idAncienAtelier=fs.getIdAtelier();
			//On va dupliquer un atelier en restant sur la m&eacute;me interface
			IAtelierService atServ=atc.getAtelierService();
			if(idAtelier!=-1)
			{
				Atelier atelier=atServ.getAtelierParId(idAtelier);
				//On copie l'atelier
				Atelier copieAtelier=copierAtelier(atelier);
				
				copieAtelier.setAtelier(null);
				copieAtelier.setFavoris(1);
				atServ.saveAtelier(copieAtelier);
				fs.setIdAtelier(copieAtelier.getAtelier());
			}
			else
			{
				fs.setIdAtelier(null);
			}
			
			if(idAncienAtelier!=null)
			{
				//On va supprimer l'ancien atelier (id donnée)
				Atelier ancienAtelier=new Atelier();
				ancienAtelier.setAtelier(idAncienAtelier);
				atServ.deleteAtelier(ancienAtelier);
			}
			serviceFavoris.saveFavoris(fs);
		}
	}

	/**
	 * permet de dupliqé un format d'appel dans le cas ou l'on souhaite avoir plusieurs fois le même
	 */
	private Formattype dupliquerFormatTypePourFavoris(Favoris f) {
		Formattype original=dynGrid.getFormatAffichage();
		Formattype newFormat=new Formattype();
		newFormat.setFavoris(1);
		newFormat.setDefaut(0);
		newFormat.setIdmotpasse(original.getIdmotpasse());
		newFormat.setLibelle(f.getLibelle());
		newFormat.setObjet(original.getObjet());
		newFormat.setTypeappel(original.getTypeappel());
		IFormattypeService service=dynGrid.getServiceFormattype();
		service.saveFormattype(newFormat);
		
		Set<Formatselection> l=new HashSet<Formatselection>();
		for (Formatselection sel : original.getSelections()) {
			Formatselection newF=new Formatselection();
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
		String value=(String)view.getNewFavoris().getValue();
		Integer idUser=RequestAnalyser.getUserLogin().getCompteur();
		
		if(value!=null && !"".equals(value.trim())){
			if(value!=null && !"".equals(value.trim())){
				Favoris f=serviceFavoris.getFavorisParLibelleUserId(value, idUser,mode);
				if(f!=null){
					setErreurFavoris((String)refreshMsg().get("ERREUR_FAVORIS_EXISTANT"));
				}
				else{
					Favoris favoris=new Favoris();
					
					Periode p= dynGrid.getPeriode().construitPeriode();
					RechercheSQL r=dynGrid.getRecherche().construitRechercheAbonnesSLQ();
					favoris.setPeriode(p);
					favoris.setRecherche(r);
					
					favoris.setTypeappel(dynGrid.getTypeAppel());
					favoris.setRepartition(dynGrid.getRepartition());
					favoris.setLibelle(value);
					favoris.setIdniv(dynGrid.getIdNiv());
					favoris.setIdmotpasse(idUser);
					
					favoris.setMode1(mode);
					favoris.setColonne1(dynGrid.getColumnsGrid().getColumn(0));
					favoris.setColonne2(dynGrid.getColumnsGrid().getColumn(1));
					favoris.setColonne3(dynGrid.getColumnsGrid().getColumn(2));
					favoris.setColonne4(dynGrid.getColumnsGrid().getColumn(3));
					
					//On va dupliquer l'atelier sélectionné en restant sur la même interface
					FacesContext context = FacesContext.getCurrentInstance();
					AtelierController atc=(AtelierController)context.getExternalContext().getSessionMap().get("atelierExBean");
					Integer idAtelier=atc.getIdAtelierSelectionne();
					if(idAtelier!=-1)
					{
						IAtelierService atServ=atc.getAtelierService();
						Atelier atelier=atServ.getAtelierParId(idAtelier);
						//On copie l'atelier
						Atelier copieAtelier=copierAtelier(atelier);
						
						copieAtelier.setAtelier(null);
						copieAtelier.setFavoris(1);
						atServ.saveAtelier(copieAtelier);
						favoris.setIdAtelier(copieAtelier.getAtelier());
					}
					
					//Sans répartition, on garde une copie de la configuration du tableau affiché
					//pour le réafficher avec le favoris
					Object repartition=dynGrid.getComboRepartition().getValue();
					if("0".equals(repartition)){
						Formattype frt=new Formattype();
						frt.setCompteur(dynGrid.getFormatAffichage().getCompteur());
						
						Formattype newF=dupliquerFormatTypePourFavoris(favoris);
						favoris.setFormatType(newF);
					}
					else
					{
						favoris.setFormatType(null);	
					}
					
					serviceFavoris.saveFavoris(favoris);
					
					view.getFavorisSelect().setValue(favoris.getTableau()+"");
					view.getNewFavoris().setValue("");
					SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
					srm.addSmartRefreshId(view.getNewFavoris().getClientId(FacesContext.getCurrentInstance()));
				}
			}
		}
		else{
			setErreurFavoris((String)refreshMsg().get("ERREUR_SELECT_FAVORIS"));
		}
	}

	private Atelier copierAtelier(Atelier atelier) {
		//Recopie de toutes les propriétés de l'atelier pour le favoris
		Atelier copie=new Atelier();
		try {
			BeanUtils.copyProperties(copie, atelier);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return copie;
	}

	public void openFavoris(ValueChangeEvent v){
		view.resetMessage();
		setErreurFavoris("");
		view.getFavoris().setWindowState("normal");
		
		setErreurFavoris("");
		if(view.getNewFavoris()!=null)
			view.getNewFavoris().setValue("");
		if(view.getFavorisSelect()!=null)
			view.getFavorisSelect().setValue("-1");
	}
	
	public void openFormatAppel(ValueChangeEvent e){
	}
	
	public void supprimerFavoris(ValueChangeEvent v){
		setErreurFavoris("");
		String idStr=(String)view.getFavorisSelect().getValue();
		if(idStr!=null && !"-1".equals(idStr)){
			try {
				int idFavoris=Integer.parseInt(idStr);
				Favoris fav=serviceFavoris.getFavorisParId(idFavoris);
				Formattype favFormat = fav.getFormatType();
				IFormattypeService formatTypeService = dynGrid.getServiceFormattype();
				if(favFormat!=null) {
					List<Ateliertb> atelierstb = serviceAtelier.getAteliers();
					if(atelierstb != null && atelierstb.size() > 0) {
						for(Ateliertb ateliertb : atelierstb) {
							if(ateliertb.isFavoris()){
								int idFormattypeTB = ateliertb.getJoker1();
								if(idFormattypeTB == favFormat.getCompteur()) {
									//ERREUR, IMPOSSIBILITE DE SUPPRIMER LE FAVORIS A CAUSE D'UN FORMAT D'APPEL LIÉ A UNE TACHE PLANIFIE
									throw new TorvavelException("ERREUR_SUPP_FAVORIS_TB");
								}
							}
						}
					}
					formatTypeService.deleteFormattype(favFormat);
				}
				FacesContext context = FacesContext.getCurrentInstance();
				AtelierController atc=(AtelierController)context.getExternalContext().getSessionMap().get("atelierExBean");
				Integer favAtelierId = fav.getIdAtelier();
				if(favAtelierId != null) {
					Atelier favAtelier = new Atelier();
					favAtelier.setAtelier(favAtelierId);
					atc.getAtelierService().deleteAtelier(favAtelier);
					atc.getView().rafraichirComposant(atc.getView().getLibelleAtelier());
				}
				serviceFavoris.deleteFavoris(fav);
			} catch (TorvavelException e) {
				setErreurFavoris((String)refreshMsg().get(e.getMessage()));
			}
		}
	}
	
	public void ajouterTBFavoris(ValueChangeEvent v){
		setErreurFavoris("");
		if(!dynGrid.getIdNiv().contains("racine")){
			String idStr=(String)view.getFavorisSelect().getValue();
			
			FacesContext context = FacesContext.getCurrentInstance();
			AtelierController atc=(AtelierController)context.getExternalContext().getSessionMap().get("atelierBean");
				
			if(idStr!=null && !"-1".equals(idStr)){
				Favoris f=serviceFavoris.getFavorisParId(Integer.valueOf(idStr));
				Ateliertb a=new Ateliertb();
				a.setIdmotpasse(RequestAnalyser.getUserLogin().getCompteur());
				a.setIdniv(f.getIdniv());
				a.setLibelle(f.getLibelle());
				a.setPeriodeObject(f.getPeriode());
				a.setRechercheObject(f.getRecherche());
				a.setRepartition(f.getRepartition());
				a.setTypeappel(f.getTypeappel());
				if(f.getRepartition().intValue()!=0 && f.getRepartition().intValue()!=0 && f.getRepartition().intValue()!=14 && f.getRepartition().intValue()!=15 && f.getRepartition().intValue()!=16)
					a.setTypetableau(200+f.getTypeappel().intValue());
				else
					a.setTypetableau(203+f.getTypeappel().intValue());
				a.setPeriode(1);
				a.setFrequence(-1);
				a.setIdemailprofil(0);
				a.setSeuil1(0);
				a.setSeuil2(0);
				a.setSeuil3(0);
				a.setSeuil4(0);
				a.setSeuil5(0);
				a.setTypeexport(0);
				if(f.getFormatType()!=null)
					a.setJoker1(f.getFormatType().getCompteur());
				else
					a.setJoker1(0);
				a.setJoker2(1);
				a.setJour(0);
				a.setJourm(0);
				a.setMois(1);
				a.setEtat(0);
				a.setSautpage(0);
				a.setModele(0);
				a.setPeriodeObject(f.getPeriode());
				a.setCoeffmultiplicateur(1d);
				
				String labelCol1=dynGrid.getColumnsGrid().getLabelColonneParFormatype(f.getColonne1(), dynGrid.getFormatAffichage());
				String labelCol2=dynGrid.getColumnsGrid().getLabelColonneParFormatype(f.getColonne2(), dynGrid.getFormatAffichage());
				String labelCol3=dynGrid.getColumnsGrid().getLabelColonneParFormatype(f.getColonne3(), dynGrid.getFormatAffichage());
				String labelCol4=dynGrid.getColumnsGrid().getLabelColonneParFormatype(f.getColonne4(), dynGrid.getFormatAffichage());
				a.setColonne1(f.getColonne1()+"||"+labelCol1);
				a.setColonne2(f.getColonne2()+"||"+labelCol2);
				a.setColonne3(f.getColonne3()+"||"+labelCol3);
				a.setColonne4(f.getColonne4()+"||"+labelCol4);
				
				switch(mode){
				case 0:
					a.setCumul(0);
					a.setInext(0);
					break;
				case 1:
					a.setCumul(0);
					a.setInext(1);
					break;
				case 2:
					a.setCumul(1);
					a.setInext(0);
					break;
				default:
					a.setCumul(0);
					a.setInext(0);
					break;	
				}
				
				Integer idAtelier=f.getIdAtelier();

				if(idAtelier!=null && idAtelier!=-1)
				{
					IAtelierService atServ=atc.getAtelierService();
					Atelier at=atServ.getAtelierParId(idAtelier);
					Atelier copy=copyAtelier(at);
					atServ.saveAtelier(copy);
					a.setIdatelier(copy.getAtelier());
				}
				//Si pas d'atelier, on applique l'atelier par défaut
				else
				{
					a.setIdatelier(-1);
				}
				
				//Source d'acquisition selon que l'on est à un niveau domaine ou à un autre niveau
				if(f.getIdniv()!=null && f.getIdniv().startsWith("domaine:"))
				{
					a.setSourceacq(0);
				}
				else
				{
					if(f.getIdniv()!=null && !f.getIdniv().startsWith("racine"))
					{
						Hierarchique h=dynGrid.getServiceNiveaux().getHierarchique(f.getIdniv());
						a.setSourceacq(h.getSourceacq());
					}
				}
				
				//Masquage par défaut des colonnes sonnerie selon la configuration
				String paramHideColumnsRinging=Conf.conf.getProperty("tb.params.masquer.colonnes.sonnerie.defaut");
				if(paramHideColumnsRinging!=null && !paramHideColumnsRinging.trim().isEmpty()){
					//Nous nous trouvons normalement sur une conf qui est valorise
					if("1".equals(paramHideColumnsRinging.trim())){
						a.setCachercolonnessonnerie(1);
					}
					else{
						a.setCachercolonnessonnerie(0);
					}
				}
				
				serviceAtelier.saveAteliertb(a);
				setErreurFavoris((String)refreshMsg().get("ERREUR_FAVORIS_PLANIFIE"));
			}
		}
		else{
			setErreurFavoris((String)refreshMsg().get("ERREUR_SELECTION_NIVEAU_RACINE"));
		}
	}
	

	private Atelier copyAtelier(Atelier a) {
		Atelier at=new Atelier();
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
		at.setReqabonnes(a.getReqabonnes());
		at.setReqticket(a.getReqticket());
		at.setTableau(1);
		return at;	
	}
	
	public void checkAnalyseurErreur(ValueChangeEvent event){
		if(dynGrid.isFavoris() && dynGrid.isFavorisInexistant()){
			view.ajouterMessage((String)refreshMsg().get("ERREUR_FAVORIS_INEXISTANT"), "/resources/images/Exclamation24.png");
		}
		else{
			view.resetMessage();
		}
	}
	
	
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
		Motpasse user =RequestAnalyser.getUserLogin();
		//Les favoris sont filtrés selon le mode courant
		List<Favoris> l=serviceFavoris.getFavorisParUser(user.getCompteur(),mode);
		List<SelectItem> retour=new ArrayList<SelectItem>();
		SelectItem aucun=new SelectItem("-1",(String)getMsg().get("LABEL_AUCUN"));
		retour.add(aucun);
		for (Favoris favoris : l) {
			SelectItem item=new SelectItem(favoris.getTableau()+"",favoris.getLibelle());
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


	//Cette valeur est retournée à la page JSF
	public boolean getDroitFavoris(){
		Motpasse user =RequestAnalyser.getUserLogin();
		if(user!=null && user.getProfil().isProfilInstallateur())
			return true;
		if(user!=null && AlgoUtil.xor(user.getProfil().getFonction(),2048L))
			return true;
		return false;
	}


	public IAteliertbService getServiceAtelier() {
		return serviceAtelier;
	}


	public void setServiceAtelier(IAteliertbService serviceAtelier) {
		this.serviceAtelier = serviceAtelier;
	}
	
	public String getTicBrutSelect(){
		String ticSelect=view.getTicSelected() != null ? (String)view.getTicSelected().getValue() : null;
		if(view.getTicSelected() != null && ticSelect != null && !ticSelect.trim().equals("")){
			Ticketbrut t =dynGrid.getServiceTicket().getTicketBrutParIdTicket(Integer.valueOf(ticSelect));
			if(t != null)
			{
				String ticketbrutStr = t.getTicketbrut().replaceAll("\r\n","<br/>").replaceAll(" ","&nbsp;").replaceAll("[\u0002\u0003]","");
				return ticketbrutStr;
			}
			else
			{
				return (String)refreshMsg().get("ERREUR_AUCUN_TICKET_BRUT");
			}
		}
		return "";
	}
	
	public void ticBrut(ValueChangeEvent v){
		view.getTicBrut().setWindowState("normal");
	}
	
	public String getButtonBddSelect(){
		String bddselect=RequestAnalyser.getGeneral().getArchive();
		String retour;
		if( BDDType.COURANTE.equals(BDDContextHolder.getBDDType()) || BDDContextHolder.getBDDType() == null)
		{
			retour ="<input type=\"hidden\" disabled=\"true\" style=\"width:300px\" id=\"BDD\" value=\""+bddselect+"\" />";
		}
		else
		{
			retour ="<input type=\"button\" disabled=\"true\" style=\"width:100%\" id=\"BDD\" value=\""+
						(String)refreshMsg().get("ARCHIVE")+" : " +bddselect+
					"\" />";
		}
		return retour;
	}
}
