/*
 * Drives the JSF page that lists, creates, configures, schedules and runs dashboard records
 * (Ateliertb) of one numeric dashboard type, held in typeTableau. selectNode or selectNodeSIP sets
 * that type from the clicked tree node. Grid actions (ajouter, dupliquer, supprimer,
 * rowValueChangeListener) and the parameter, period and tree windows then work on the record whose
 * id sits in the view's tbSelected field, which getAteliertbselctionne reloads from the service on
 * every call. The open* methods copy record fields into window controls and the valider* methods
 * parse them back and merge. Scheduling goes through a loopback planner proxy, and executeTB
 * starts generation on a worker thread, limited by IdAteliertbManager.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Analysesip;
import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.Pargen;
import com.torvavel.vtp.metier.Periode;
import com.torvavel.vtp.metier.Profil;
import com.torvavel.vtp.metier.datasource.BDDContextHolder;
import com.torvavel.vtp.metier.datasource.BDDType;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.Caisse;
import com.torvavel.vtp.metier.room.Facture;
import com.torvavel.vtp.metier.room.Reservation;
import com.torvavel.vtp.metier.room.service.IAutocommandeService;
import com.torvavel.vtp.metier.room.service.ICaisseService;
import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.vtp.metier.room.service.IFactureService;
import com.torvavel.vtp.metier.room.service.IReservationService;
import com.torvavel.vtp.metier.service.IAnalysesipService;
import com.torvavel.vtp.metier.service.IDeffaisceauService;
import com.torvavel.vtp.metier.service.IJdbcService;
import com.torvavel.vtp.metier.service.IMailService;
import com.torvavel.vtp.metier.service.IMotpasseService;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.service.IParfaisceauService;
import com.torvavel.vtp.metier.service.IPargenService;
import com.torvavel.vtp.metier.service.IParplageService;
import com.torvavel.vtp.metier.service.IParsipService;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.service.ITableau51ExportService;
import com.torvavel.vtp.metier.service.ITableauExportService;
import com.torvavel.vtp.metier.stats.Abonnes;
import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.Emailprofil;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.Intersites;
import com.torvavel.vtp.metier.stats.Profilqos;
import com.torvavel.vtp.metier.stats.Ticket;
import com.torvavel.vtp.metier.stats.Ticketsip;
import com.torvavel.vtp.metier.stats.service.IAbonnesService;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.torvavel.vtp.metier.stats.service.IAteliertbService;
import com.torvavel.vtp.metier.stats.service.IEmailprofilService;
import com.torvavel.vtp.metier.stats.service.IFormattypeService;
import com.torvavel.vtp.metier.stats.service.IGlobalticService;
import com.torvavel.vtp.metier.stats.service.IIntersitesService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.stats.service.IProfilqosService;
import com.torvavel.vtp.metier.stats.service.ITBTrafficService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.vtp.metier.stats.service.ITicketsipService;
import com.torvavel.vtp.metier.util.Conf;
import com.torvavel.vtp.metier.util.ConverterUtil;
import com.torvavel.vtp.metier.util.Logger;
import com.torvavel.vtp.metier.util.MessageFormatTorvavel;
import com.torvavel.web.jsf.bean.AteliertbIHM;
import com.torvavel.web.jsf.bean.MyDateChooserConverter;
import com.torvavel.web.jsf.controller.contrat.IAnalysesipController;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.AteliertbModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.AlgoUtil;
import com.torvavel.web.jsf.util.TorvavelStringUtil;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.IdAteliertbManager;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.ProfilUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.util.SpringContextManager;
import com.torvavel.web.jsf.util.TB;
import com.torvavel.web.jsf.util.TableauDeBordGenerator;
import com.torvavel.web.jsf.view.AteliertbView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.torvavel.web.tb.TableauDeBord94;
import com.torvavel.vtp.metier.proxy.impl.PlanificateurProxy;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;
import javax.servlet.ServletContext;

import org.hibernate.ObjectNotFoundException;

/**
 * Implements IAnalysesipController so that ouvrirAnalysesipFenetre can pass this instance to
 * AnalysesipController together with the Analysesip to edit. Edits come back through
 * validerAnalysesip. Most predicates below (isX) only test typeTableau against fixed sets of type
 * codes, and the page uses them to decide which controls to render.
 */
public class AteliertbController extends  AbstractControllerGrid implements IAnalysesipController
{
	/**
	 * Upper bound on the number of ids held by IdAteliertbManager. executeTB refuses to start
	 * another run once the manager holds this many. The field is public, static and not final, so
	 * other code can change it at runtime.
	 */
	public static int MAX_TABLEAU_SIMULTANE=4;
	/**
	 * Looked up from the Spring context when the bean is built, unlike the other services, which
	 * arrive through setters. Only the admin user-list features at the end of the class use it.
	 */
	private IMotpasseService motpasseService = (IMotpasseService)SpringContextManager.getBean("motpasseService");

	
	private AteliertbModel model;
	private AteliertbView view;
	private IAteliertbService serviceAtelier;
	private IOperateursService serviceOp;
	private ITicketService serviceTicket;
	private INiveauxService serviceNiveaux;
	private IAbonnesService serviceAbonnes;
	private IEmailprofilService serviceEmail;
	private IGlobalticService serviceGlobalTic;
	private ISourceacqService serviceSource;
	private IDeffaisceauService serviceDeffaisceau;
	private IParfaisceauService serviceParfaisceau;
	private IAutocommandeService serviceAutoco;
	private IEtablissementService serviceEtablissement;
	private IFormattypeService serviceFormat;
	private IIntersitesService serviceIntersites;
	private IProfilqosService serviceProfilqos;
	private MyDateChooserConverter dateConverter;
	private IParsiteService serviceParsite;
	private ICaisseService serviceCaisse;
	private IFactureService serviceFacture;
	private ITicketsipService serviceTicketsip;
	private IParsipService serviceParsip;
	private IReservationService serviceReservation; 
	private IParplageService serviceParplage;
	private IPargenService servicePargen;
	private ITableauExportService serviceExport;
	private ITableau51ExportService serviceExport51;
	private IMailService mailEngine;
	private IAtelierService serviceA;
	/**
	 * periode backs the regular analysis-period window and periodeBC the cumulative-base window.
	 * selectNode and selectNodeSIP replace periode with a fresh controller but keep periodeBC.
	 */
	private PeriodeController periode;
	private PeriodeController periodeBC;
	
	/**
	 * Built in the constructor without its niveaux service. getArbreNiv injects that service on
	 * first access, because the setters cannot have run yet when the constructor executes.
	 */
	private ArbreNivGenerateur arbreNiv;
	private IJdbcService serviceJdbc;
	
	/**
	 * Type code that nearly every branch in this class tests. It stays 42 until selectNode or
	 * selectNodeSIP parses a value from the selected tree node id.
	 */
	private int typeTableau = 42;
	
	/**
	 * Proxy to the planner on the loopback address. The port comes from the configuration key
	 * port.planificateur, or 18200 when that key is absent. The proxy stays null if the
	 * constructor's address lookup throws UnknownHostException.
	 */
	private PlanificateurProxy planificateur_;
	   
	/**
	 * Label of the tree node last selected. getTitre returns it as the page title.
	 */
	private String libelleTableau="";

	private ITBTrafficService tbService;
	private AnalysesipController analysesipBean;
	
	/**
	 * Fresh Profil instance exposed to the page through getPROFILS and setPROFILS. Nothing else in
	 * this class reads it.
	 */
	public Profil PROFILS = new Profil();
	
	/**
	 * Field initialisers run before this body, so listeUsersValue, declared near the end of the
	 * class with a null initialiser, is already null when this body overwrites it with the
	 * logged-in user's compteur. RequestAnalyser.getUserLogin must therefore return a user while
	 * the bean is being constructed.
	 */
	public AteliertbController() 
	{
	
		super();
		this.periode = new PeriodeController();
		this.periodeBC = new PeriodeController();
		this.model = new AteliertbModel();
		
		
		this.dateConverter = new MyDateChooserConverter();
		this.view = new AteliertbView();
		this.arbreNiv = new ArbreNivGenerateur();
		
		
		 try
		 {
			 // Only UnknownHostException is caught here. A non-numeric port.planificateur value
			 // makes Integer.parseInt throw NumberFormatException, which propagates out of the
			 // constructor.
			 planificateur_ = new PlanificateurProxy(InetAddress.getByName("127.0.0.1"), Integer.parseInt(Conf.getInstance().getProperty("port.planificateur", "18200"))); 
		 }
		 catch (UnknownHostException e)
		 {
			e.printStackTrace();
		 }

		 listeUsersValue = RequestAnalyser.getUserLogin().getCompteur().toString();
		
	}


	/**
	 * Creates one new dashboard of the current type, saves it and puts it first in the grid.
	 * Favourite types 200 to 205 are refused with ERREUR_FONCTIONNALITE. The method starts from
	 * ateliertbParDefaut and applies per-type overrides in sequence, so a later block wins when
	 * two blocks touch the same field. Chamber types also need an establishment, QoS types get a
	 * fresh Analysesip, and every record gets a default period before it is saved.
	 */
	@Override
	public void ajouter()
	{
		view.resetMessage();
		view.getMessages().setValue(view.getMessageAAfficher());
		
		if(!isFavoris()) 
		{
			// Baseline values such as repartition 6, thresholds of 100 and frequency -1 come from
			// ateliertbParDefaut. Every if-block below overwrites only the fields it names.
			Ateliertb newAtelier = ateliertbParDefaut();

			//Par defaut
			if(typeTableau == TB.TB_94_TAUX_DE_REPONSE_DES_APPELANT)
			{
				newAtelier.setRepartition(TableauDeBord94.REPARTITION_PAR_NOM);
			}
			
			// Type 63 gets three thresholds, joker2 1 and rupture 10 here. The later type-63 block
			// also sets its modele to 1.
			if(typeTableau == 63)
			{
				newAtelier.setSeuil1(80);
				newAtelier.setSeuil2(40);
				newAtelier.setSeuil3(20);
				newAtelier.setJoker2(1);
				newAtelier.setRupture(10);
			}
			
			// Type 69 uses four ascending thresholds (20, 40, 60, 80). onChangeSeuil keeps them in
			// that order when the user edits them later.
			if(typeTableau == 69)
			{
				newAtelier.setSeuil1(20);
				newAtelier.setSeuil2(40);
				newAtelier.setSeuil3(60);
				newAtelier.setSeuil4(80);
				newAtelier.setJoker2(1);
				newAtelier.setModele(1);
				newAtelier.setRupture(10);
			}
			
			if(typeTableau == 105)
			{
				newAtelier.setRepartition(1);
			}
			
			
			if(typeTableau == 93)
			{
				newAtelier.setSeuil2(40);
			}
			
			if (typeTableau == 65
					|| typeTableau == 102)
			{
				newAtelier.setSourceacq(0);
			}
			
			if(typeTableau == 66 ||
					typeTableau == 67)
			{
				newAtelier.setJoker1(-1);
			}
			
			
			if(typeTableau==1 || typeTableau==20)
			{
				newAtelier.setSeuil1(100);
				newAtelier.setSeuil2(10);
				newAtelier.setSeuil3(20);
				newAtelier.setSeuil4(90);
				newAtelier.setSeuil5(10);
			}
			
			// For types 60 and 61 the loop reads only the first site's value before breaking. With
			// an empty site list, sourceacq keeps the -1 set by ateliertbParDefaut. The cast
			// requires each site item's value to be a String holding an integer.
			if(typeTableau==61 || typeTableau==60)
			{
				newAtelier.setSeuil1(-1);
				newAtelier.setJoker1(-1);
				newAtelier.setJoker2(-1);
				
				//Premier site de la liste
				List<SelectItem> l = this.getSites();
				for(SelectItem selectItem : l)
				{
					newAtelier.setSourceacq(Integer.valueOf((String) selectItem.getValue()));
					break;
				}
			}
			
			if(typeTableau == 81)
			{
				newAtelier.setRepartition(10);
			}
			
			if(typeTableau == 103)
			{
				newAtelier.setRepartition(1);
			}
			
			if(typeTableau == 82)
			{
				newAtelier.setIdniv("domaine:0");
				newAtelier.setJoker1(-1);
			}
			
			// Type 63 already received thresholds in the first block. This second block adds
			// modele 1, so a new type-63 record starts on model value "1" rather than 0.
			if(typeTableau == 63)
			{
				newAtelier.setModele(1);
			}
			
			if (typeTableau == 70)
			{
				newAtelier.setModele(3);
			}
			
			// Type 49 starts with modele 1, seuil1 5 and page breaks enabled (sautpage 1).
			// selectNodeParam never resets that sautpage, because it zeroes sautpage only for
			// types other than 49.
			if (typeTableau == 49)
			{
				newAtelier.setModele(1);
				newAtelier.setSeuil1(5);
				newAtelier.setSautpage(1);
			}
			
			if(typeTableau == 240 || typeTableau == 241 || typeTableau == 243)
			{
				newAtelier.setModele(1);
			}

			//Chambre: etablissement
			if(isChambre())
			{
				List<SelectItem> etabs = this.getEtablissements();
				if(etabs==null || etabs.size()==0)
				{
					view.ajouterMessage((String)refreshMsg().get("ERREUR_TBCHAMBRE_ETABLISSEMENT"), "/resources/images/Exclamation24.png");
					view.getMessages().setValue(view.getMessageAAfficher());
					return;
				}
				
				for (Iterator iterator = etabs.iterator(); iterator.hasNext();)
				{
					SelectItem selectItem = (SelectItem) iterator.next();
					newAtelier.setIdniv((String)selectItem.getValue());
				}
			}

			//Creer l'objet AnalysesIP
			if(isTableauQoS())
			{
				Analysesip analysesip = new Analysesip();
				
				analysesipBean.getAnalysesipService().saveAnalysesip(analysesip);
				
				newAtelier.setAnalysesip(analysesip);
				newAtelier.setIdanalysesip(analysesip.getCompteur());
			}
			
			// construitPeriodeParDefaut works through the shared periode controller, so the period
			// window's fields also show this default afterwards.
			newAtelier.setPeriodeObject(construitPeriodeParDefaut());
			
			AteliertbIHM ihm = new AteliertbIHM();
			ihm.setAteliertb(newAtelier);
			
			// The frequency label is looked up under key "-1" in the same map that getFrequences
			// gives the grid combo. This matches the frequency -1 set by ateliertbParDefaut.
			ihm.setLibelleFrequence(this.getFrequences().getIdValues().get("-1"));
			// Turns the numeric export code into the label that the grid's export column shows.
			// rowValueChangeListener later maps the label back to a code through getTypeExport, so
			// these labels must match the labels used there.
			if(newAtelier.getTypeexport().intValue() == 0)
			{
				ihm.setLibelleExport("PDF");
			}
			else
			if(newAtelier.getTypeexport().intValue() == 1)
			{
				ihm.setLibelleExport("CSV");
			}
			else
			if(newAtelier.getTypeexport().intValue() == 2)
			{
				ihm.setLibelleExport("DOC");
			}
			else
			if(newAtelier.getTypeexport().intValue() == 3)
			{
				ihm.setLibelleExport("PPT");
			}
			else
			if(newAtelier.getTypeexport().intValue() == 4)
			{
				ihm.setLibelleExport("XLS");
			}
			else
			if(newAtelier.getTypeexport().intValue() == 5)
			{
				ihm.setLibelleExport("HTML");
			}
			else
			if(newAtelier.getTypeexport().intValue() == 6)
			{
				ihm.setLibelleExport("MAP");
			}
			else
			if(newAtelier.getTypeexport().intValue() == 7)
			{
				ihm.setLibelleExport("ODT");
			}
			else
			if(newAtelier.getTypeexport().intValue() == 8)
			{
				ihm.setLibelleExport("ODS");
			}
			else
			if(newAtelier.getTypeexport().intValue() == 9)
			{
				ihm.setLibelleExport("ODP");
			}
			
			// When the configuration key is missing or blank, the record keeps whatever default
			// the entity has. The trimmed value "1" sets the flag to 1, and any other non-blank
			// value sets it to 0.
			String paramHideColumnsReturn = Conf.conf.getProperty("tb.params.masquer.colonnes.retour.defaut");
			if (paramHideColumnsReturn!=null && !paramHideColumnsReturn.trim().isEmpty())
			{
				if ("1".equals(paramHideColumnsReturn.trim()))
				{
					newAtelier.setCachercolonnesretour(1);
				}
				else
				{
					newAtelier.setCachercolonnesretour(0);
				}
			}
			
			// The record is saved before its label is suffixed, and getTableau is read only after
			// that save. A second merge then stores the suffixed label. Example: when getTableau
			// returns 57 after the save, the label becomes the LIB_NEW_TABLEAU text followed
			// directly by "57".
			this.serviceAtelier.saveAteliertb(newAtelier);

			newAtelier.setLibelle(newAtelier.getLibelle() + newAtelier.getTableau());
			serviceAtelier.mergeAteliertb(newAtelier);
			
			// getDataGrid reloads the list for the current type, the new row is inserted at index
			// 0, and the grid is rebound and moved to page 0, where that row appears.
			this.getDataGrid().add(0,ihm);

			view.getGrid().dataBind();
			view.getGrid().firePageChangeEvent(0);
		}
		else
		{
			view.ajouterMessage((String)refreshMsg().get("ERREUR_FONCTIONNALITE"), "/resources/images/Exclamation24.png");
			view.getMessages().setValue(view.getMessageAAfficher());
		}
	}

	/**
	 * Markup for a hidden overlay element with id and class "voile". The string is constant and
	 * built on each call.
	 */
	@Override
	public String getVoile()
	{
		String voile = "<div id=\"voile\" class=\"voile\" style=\"display:none;\"></div>";
		return voile;
	}
	
	
	/**
	 * Initialiser les heures de chaque jour
	 * @param v
	 */
	public void initHeureDate(ValueChangeEvent v)
	{
		this.periode.getHeureDeb().setValue("00");
		this.periode.getMinutesDeb().setValue("00");
		this.periode.getSecondesDeb().setValue("00");
		this.periode.getHeureFin().setValue("23");
		this.periode.getMinutesFin().setValue("59");
		this.periode.getSecondesFin().setValue("59");
	}
	
	/**
	 * Modification du modele
	 * @param v
	 */
	public void onChangeModele(ValueChangeEvent v)
	{
		System.out.println("Modfication du modele");
		System.out.println(v.getNewValue());
		
		Ateliertb tb = this.getAteliertbselctionne();
		
		if(tb!=null && tb.getTypetableau().intValue() == 63 &&
				"5".equals((String)v.getNewValue()))
		{
			tb.setJoker1(0);
			tb.setAlias("RECU");
			this.serviceAtelier.mergeAteliertb(tb);
		}
	}
	
	/**
	 * Doit-on activer le checkbox Cout Fixe
	 * @return 
	 */
	public boolean isModeleCoutFixe()
	{
		String modeleSelected = (String)view.getModele().getValue();
		if(typeTableau == 70)
		{
			if("1".equals(modeleSelected) || "2".equals(modeleSelected))
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * True only for types 20, 21, 41, 62 and 63. The model value read on the first line does not
	 * affect the result.
	 */
	public boolean isRenderedParamHideColumnReturn()
	{
		String modelSelected = (String)view.getModele().getValue();
		if(typeTableau != 20 && typeTableau != 21 && typeTableau != 41 && typeTableau != 62 && typeTableau != 63)
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * The hide-columns group shows whenever either the return option or the ringing option
	 * applies.
	 */
	public boolean isRenderedParamHideColumns()
	{
		if(!isRenderedParamHideColumnReturn() && !isRenderedParamHideColumnsRinging())
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Requires a favourite type with repartition (200 to 202) and a selected record whose call
	 * type is 1 or 2. With no selection, the answer is false.
	 */
	public boolean isRenderedParamHideColumnsRinging()
	{
		if(isFavorisAvecRepartition() && (isTypeAppelEntrant() || isTypeAppelInterne()))
		{
			return true;
		}
		
		return false;
	}
	
	public boolean isCoutFixeRendered()
	{
		if(typeTableau == 70)
		{
			return true;
		}
		
		return false;
	}
	
	public boolean isCoutFixeDisabled()
	{
		return !isModeleCoutFixe();
	}
	
	/**
	 * Action lors de l'activation de l'mail
	 * @param v
	 */
	public void optionEmail(ValueChangeEvent v)
	{
	}
	/**
	 * Construire une periode par defaut
	 * @return
	 */
	private Periode construitPeriodeParDefaut()
	{
		Ticket t = serviceTicket.getPlusRecentTicket();
		if(t!=null)
		{
			periode.setValueDateDeb(t.getDate1());
			periode.setValueDateFin(t.getDate1());
			periode.getDateDebut().setValue(t.getDate1());
			periode.getDateFin().setValue(t.getDate1());
			periode.setFirst(false);
			
			String h = "23";
			String m = "59";
			String s = "59";
			
			periode.getHeureFin().setValue(h);
			periode.getMinutesFin().setValue(m);
			periode.getSecondesFin().setValue(s);
			
			periode.setValueHeureFin(h);
			periode.setValueMinutesFin(m);
			periode.setValueSecondesFin(s);
		}
		else
		{
			periode.setValueDateDeb(new Date());
			periode.setValueDateFin(new Date());
			periode.getDateDebut().setValue(new Date());
			periode.getDateFin().setValue(new Date());
			periode.setFirst(false);
			periode.setValueHeureFin("23");
			periode.setValueMinutesFin("59");
			periode.setValueSecondesFin("59");
			
			periode.getHeureFin().setValue("23");
			periode.getMinutesFin().setValue("59");
			periode.getSecondesFin().setValue("59");
		}
		
		// All seven weekday codes are selected, with "0" placed last. The same list is set on the
		// controller and again on the built Periode.
		List<String> jours = new ArrayList<String>();
		jours.add("1");
		jours.add("2");
		jours.add("3");
		jours.add("4");
		jours.add("5");
		jours.add("6");
		jours.add("0");
		
		periode.setJourSelectionne(jours);
		
		Periode p = periode.construitPeriode();
		
		p.setJoursDeSemaine(jours);
		
		return p;
	}

	/**
	 * Construire un Ateliertb par defaut
	 * @return Ateliertb
	 */
	private Ateliertb ateliertbParDefaut()
	{
		Ateliertb a = new Ateliertb();

		JsfResourceBundle msg = this.refreshMsg();
		Motpasse user = this.getUser();
		
		a.setLibelle((String)msg.get("LIB_NEW_TABLEAU"));
		a.setSourceacq(-1);
		a.setRupture(0);
		a.setRepartition(6);
		a.setPeriode(1);//periode
		a.setScript(0);//script

		// A user level that is non-blank and not "*" scopes the record to that level, with the
		// level's own source of acquisition. Otherwise the record points at root "001" and keeps
		// sourceacq -1.
		if(user!=null && user.getIdnivx()!=null && !user.getIdnivx().trim().equals("") && !user.getIdnivx().trim().equals("*"))
		{
			Hierarchique h = serviceNiveaux.getHierarchique(user.getIdnivx().trim());
			a.setSourceacq(h.getSourceacq());	
			a.setIdniv(user.getIdnivx());
		}
		else
		{
			a.setIdniv("001");
		}
		
		a.setTypeappel(0);
		a.setCalcul(0);//calcul
		a.setSelection(0);//selection
		a.setTypetableau(typeTableau);
		a.setFrequence(-1);//frequence par defaut "aucune"
		a.setIdemailprofil(0);//aucun profil email
		a.setSeuil1(100);//seuil_1
		a.setSeuil2(100);//seuil_2
		a.setSeuil3(100);;//seuil_3
		a.setSeuil4(100);;//seuil_4
		a.setSeuil5(100);;//seuil_5
		//Une MAP
		if(isMapTableau())
		{
			a.setTypeexport(6);//MAP
		}
		else
		if(typeTableau!=102)
		{
			a.setTypeexport(0);//PDF
		}
		else
		{
			a.setTypeexport(1);//CSV
		}
		
		a.setJoker1(0);
		a.setJoker3(0D);
		a.setJour(0);
		a.setJourm(0);
		a.setMois(1); //janvier
		a.setEtat(0);
		a.setSautpage(0);
		a.setModele(0);
		a.setJoker2(0);
		a.setIdatelier(-1); //pas d'atelier

		// The owner id is read outside the null test above, so a null admin-TB user fails here
		// with a NullPointerException.
		a.setIdmotpasse(user.getCompteur());
		//Coefficient multiplicateur
		a.setCoeffmultiplicateur(1D);
		
		return a;
	}

	/**
	 * Each call reinitialises the model and reloads the list for the current typeTableau, so every
	 * caller gets freshly loaded rows.
	 */
	@Override
	public List< Object > getDataGrid()
	{
		this.model.initDataGrid();
		return this.model.getDataGrid(serviceAtelier, getFrequences(),typeTableau);
	}

	/**
	 * Liste des frequences
	 * @return DataComboGrid
	 */
	public DataComboGrid getFrequences()
	{
		return ListSelectItemsUtil.getFrequencesAvecAucunes(refreshMsg());	
	}
	
	/**
	 * Liste des types d'exports
	 * @return DataComboGrid
	 */
	public DataComboGrid getTypeExport()
	{
		Map< Object, String> m = new LinkedHashMap< Object, String >();
		// The bundle returned here is not used, since every label in this map is a literal.
		this.refreshMsg();
		if(this.isMapTableau())
		{
			m.put("6", "MAP");
		}
		else if(typeTableau!=102)
		{
			m.put("0", "PDF");
			if(!isFavorisSansRepartition() && typeTableau!=51
					&& typeTableau!=69)
			{
				m.put("2", "DOC");
				m.put("7", "ODT");
				m.put("9", "ODP");
				
				if(!isFavoris() && typeTableau!=63 && typeTableau != 70 &&
						typeTableau!=102 &&
						typeTableau!=1 &&
						typeTableau!=20 && typeTableau!=49
						&& typeTableau!=60
						&& typeTableau!=61
						&& typeTableau!=64
						&& (typeTableau<100 
								|| typeTableau>105))
				{
					m.put("10", "CSV");
				}				
			}
		}

		if(typeTableau==69 || typeTableau==63
				|| typeTableau==70 || typeTableau==102
				|| isFavoris() || typeTableau==51)
		{
			m.put("1", "CSV");
		}

		return new DataComboGrid(m);
	}

	public boolean isTypeExportableReadOnly()
	{
		return false;
	}
	
	/**
	 * Favourite types 203 to 205. getTypeExport uses this to offer them PDF, plus CSV under code
	 * "1".
	 */
	private boolean isFavorisSansRepartition()
	{
		return (typeTableau==203 ||
				typeTableau==204 ||
				typeTableau==205) ;	
	}
	
	/**
	 * Favourite types 200 to 202. isRenderedParamHideColumnsRinging requires one of these types.
	 */
	public boolean isFavorisAvecRepartition()
	{
		return (typeTableau==200 ||
				typeTableau==201 ||
				typeTableau==202);			
	}
	
	/**
	 * True when the selected record's typeappel is 1. isTypeAppelInterne tests 2 the same way.
	 * Both return false when nothing is selected.
	 */
	public boolean isTypeAppelEntrant()
	{
		Ateliertb tb = this.getAteliertbselctionne();
		
		if(tb!=null)
		{
			if(tb.getTypeappel().intValue() == 1)
			{
				return true;
			}
			
			return false;
		}
		
		return false;
	}
	
	public boolean isTypeAppelInterne()
	{
		Ateliertb tb = this.getAteliertbselctionne();
		
		if(tb!=null)
		{
			if(tb.getTypeappel().intValue() == 2)
			{
				return true;
			}
			
			return false;
		}
		
		return false;
	}
	
	@Override
	public AbstractViewGrid getView()
	{
		return view;
	}

	/**
	 * Saves inline edits of one grid row: its export label, frequency label and dashboard label.
	 * The submitted values are pushed into the row data first, then the stored record is reloaded
	 * by id so that only these three fields come from the row. Any Throwable shows a message and
	 * reloads the grid, which discards the unsaved edits on screen.
	 */
	@Override
	public void rowValueChangeListener(RowValueChangeEvent e)
	{
		this.view.getGrid().processUpdates(FacesContext.getCurrentInstance());

		RowItem item = (RowItem)this.view.getGrid().getRows().get(e.getRow());

		AteliertbIHM ihm = (AteliertbIHM)GridView.getDataRow(item); 

		try
		{
			//Export
			DataComboGrid export = getTypeExport();
			// Turns the displayed label back into a code by searching the combo map built by
			// getTypeExport for the current type.
			String idExport = (String)export.getIdOfSelectedValue(ihm.getLibelleExport());
			
			Ateliertb tb = this.serviceAtelier.getAteliertbParId(ihm.getAteliertb().getTableau());
			
			tb.setTypeexport(Integer.valueOf(idExport));
			
			// Export and model rules. Type 70 with model 3 or 4 must export PDF (code 0). Type 63
			// with a model above 0 allows only PDF or CSV code 1, and with model 0 refuses CSV
			// code 1. Type 63 with model 5 requires a non-empty alias list of at most 12
			// comma-separated columns for PDF. Example: thirteen aliases with export 0 raise
			// ERREUR_MODELE6_MAX_COL.
			if(tb.getTypetableau().intValue() == 70 &&
					(tb.getModele().intValue() == 3 || tb.getModele().intValue() == 4) &&
					tb.getTypeexport().intValue() != 0)
			{
				throw new TorvavelException("ERREUR_MODELE_TYPEEXPORT_INCOMPATIBLE_PARAM", new Object[]{"PDF."});
			}
			
			if (tb.getTypetableau().intValue() == 63)
			{
				if(tb.getModele().intValue() > 0 &&
						tb.getTypeexport().intValue() != 0 &&
						tb.getTypeexport().intValue() != 1)
				{
					throw new TorvavelException("ERREUR_MODELE_TYPEEXPORT_INCOMPATIBLE_PARAM", new Object[]{"PDF,CSV."});
				}
				if(tb.getModele().intValue() == 0 &&
						tb.getTypeexport().intValue() == 1)
				{
					throw new TorvavelException("ERREUR_MODELE_TYPEEXPORT_INCOMPATIBLE_PARAM", new Object[]{"PDF,DOC,PTT."});
				}
				if (tb.getModele().intValue() == 5)
				{
					if (tb.getAlias() == null || tb.getAlias().trim().length()==0)
					{
						throw new TorvavelException("ERREUR_MODELE6_COL_OBL");
					}
					String[] alias = tb.getAlias().split(",");
					if (tb.getTypeexport().intValue() == 0 && alias.length > 12)
					{
						throw new TorvavelException("ERREUR_MODELE6_MAX_COL");
					}
				}
			}
			// The export change is merged before the frequency and label checks. A later exception
			// therefore leaves the new export code saved while the frequency and label are not.
			this.serviceAtelier.mergeAteliertb(tb);
			//Frequence
			DataComboGrid d = this.getFrequences();
			String idFrequence = (String)d.getIdOfSelectedValue(ihm.getLibelleFrequence());

			// Reloaded after the merge above, so this second instance already carries the new
			// export code.
			Ateliertb a = this.serviceAtelier.getAteliertbParId(ihm.getAteliertb().getTableau());
			a.setFrequence(Integer.valueOf(idFrequence));
			
			//Enregistrer le libelle
			String libelle = ihm.getAteliertb().getLibelle().replaceAll("[\\\\/:\\*\"<>|\\?]", "");
			
			if (libelle == null || libelle.trim().equals(""))
			{
				throw new TorvavelException("ERREUR_LIBELLE_OBLIGATOIRE");
			}
			a.setLibelle(libelle);
			
			// Any frequency other than "-1" means the dashboard is scheduled. The same selection
			// checks as executeTB run first, then the planner is asked to start a schedule.
			// Frequency "-1" removes any existing schedule instead.
			if(!"-1".equals(idFrequence))
			{
				if((isTbStandard() && !isExistStandard(a)))
				{
					throw new TorvavelException("ERREUR_SELECTION_STANDARD");
				}
				
				if((isGroupement() && a.getJoker1().intValue() == 0))
				{
					throw new TorvavelException("ERREUR_SELECTION_GROUPEMENT");
				}
				
				if(isLiens() && a.getJoker1().intValue() == -1)
				{
					throw new TorvavelException("ERREUR_SELECTION_INTERSITES");
				}
				
				// The QoS profile check reads joker2 from the record loaded for the export update,
				// and it requires an Analysesip that exists and reports itself initialised.
				if(isProfilQoS())
				{
					if(tb.getJoker2()==null || tb.getJoker2().intValue()==0 || tb.getJoker2().intValue()==-1)
					{
						throw new TorvavelException("ERREUR_SELECTION_PROFILQOS");
					}
					
					Analysesip analyse = this.getAnalysesipBean().getAnalysesipService().getAnalysesipParId(tb.getIdanalysesip());
					if (analyse==null || !analyse.isInitialized())
					{
						throw new TorvavelException("ERREUR_TB_ANALYSESIP");
					}
				}
					
				if (typeTableau == 65)
				{
					List<Intersites> l = this.serviceIntersites.getIntersites();
					if(l.size() == 0)
					{
						throw new TorvavelException("ERREUR_CREEZ_INTERSITES");	
					}
				}
				
				//Planifier le tableau
				String retour = this.planificateur_.sendStartTableauDeBord(ihm.getAteliertb().getTableau().toString(), idFrequence);
				//Planificateur KO
				if("KO".equals(retour))
				{
					throw new TorvavelException("ERREUR_PLANFICATEUR");
				}
			}
			else
			{
				//Suppression de son planificateur
				this.planificateur_.sendDeleteTableauDeBord(ihm.getAteliertb().getTableau().toString());
			}
			
			this.serviceAtelier.mergeAteliertb(a);
			
			view.resetMessage();
			view.ajouterMessage("", "/resources/images/User24.png");
			view.getMessages().setValue("");
			
			// The operator simulation (type 82) adds a warning with the first Pargen's
			// recalculation start and end. Both dates use SimpleDateFormat's default pattern for
			// the default locale.
			if(this.isSimulation())
			{
				Pargen pargen = this.servicePargen.getFirstPargen();
				SimpleDateFormat sdf = new SimpleDateFormat();
				view.ajouterMessage(TorvavelStringUtil.getMessageParametre((String)refreshMsg().get(
									"WARNING_PERIODE_SIMULATION"), 
										new Object[]{sdf.format(pargen.getDatedebrecalcul()), sdf.format(pargen.getDatefinrecalcul())}),
											"/resources/images/Information24.png");
				
				view.getMessages().setValue(view.getMessageAAfficher());
			}
		}
		catch(Throwable ex)
		{
			// For a TorvavelException, the exception message is used as a bundle key. If
			// parameters are present they are substituted into the text, otherwise the plain text
			// is shown.
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
			
			if(ex instanceof TorvavelException)
			{
				if(((TorvavelException)ex).getParam() != null && ((TorvavelException)ex).getParam().length > 0)
				{
					String messageErreur = (String)refreshMsg().get(ex.getMessage());
					view.ajouterMessage(TorvavelStringUtil.getMessageParametre(messageErreur, ((TorvavelException)ex).getParam()), "/resources/images/Exclamation24.png");
					view.getMessages().setValue(view.getMessageAAfficher());
				}
				else
				{
					TorvavelException ce = (TorvavelException)ex;
					view.ajouterMessage((String)refreshMsg().get(ce.getMessage()), "/resources/images/Exclamation24.png");
					view.getMessages().setValue(view.getMessageAAfficher());
				}
			}
			
			this.refreshData();
			view.refreshGrid();
		}
	}

	/**
	 * Rafraichir les donnees
	 */
	private void refreshData()
	{
		this.model.initDataGrid();
		view.getGrid().dataBind();
	}

	/**
	 * Deletes every selected row in order. For each row it removes the planner schedule when the
	 * frequency is not -1, removes the linked Atelier if it is not a favourite, drops a reference
	 * to an Analysesip that cannot be found, deletes the record and logs action code 4. A planner
	 * "KO" throws and stops the loop, and rows already handled stay deleted.
	 */
	@Override
	public void supprimer()
	{
		try
		{
			view.resetMessage();
			view.ajouterMessage("", "/resources/images/User24.png");
			view.getMessages().setValue(view.getMessageAAfficher());
			
			// The atelier bean is read from the session map. It may be absent, in which case
			// supprimerAtelier does nothing.
			AtelierController atelierBean =
				(AtelierController) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("atelierBean");
			
			List<RowItem> selectedRows = view.getGrid().getSelectedRows();
			
			for (Iterator< RowItem > iterator = selectedRows.iterator(); iterator.hasNext();)
			{//On peut selectionner plusieurs lignes
				RowItem r = iterator.next();

				AteliertbIHM a = (AteliertbIHM)
				GridView.getDataRow(r);
				Ateliertb ateliertb = a.getAteliertb();
				//Suppression planificateur
				if(ateliertb.getFrequence().intValue() != -1)
				{
					String retour = this.planificateur_.sendDeleteTableauDeBord(ateliertb.getTableau().toString());
					if("KO".equals(retour))
					{
						throw new TorvavelException("ERREUR_SUPPR_PLANFICATEUR");
					}
				}

				supprimerAtelier(atelierBean,a);

				// When the stored Analysesip id no longer resolves to an object, the reference is
				// set to null on the record before the delete.
				if (ateliertb.getIdanalysesip()!=null &&
						ateliertb.getIdanalysesip().intValue()!=0)
				{
					Analysesip analysesip = this.analysesipBean.getAnalysesipService().getAnalysesipParId(ateliertb.getIdanalysesip());
					if (analysesip==null)
					{
						ateliertb.setAnalysesip(null);
					}
				}
				//Suppression du tableau de bord
				this.serviceAtelier.deleteAteliertb(ateliertb);
				
				RequestAnalyser.connexionAction(4,
						"CONNEXION_SUPP_TB", ateliertb.getLibelle());
			}
			
			this.refreshData();
		}
		catch(Throwable ex)
		{
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
			
			if(ex instanceof TorvavelException)
			{
				TorvavelException ce = (TorvavelException)ex;
				view.ajouterMessage((String)refreshMsg().get(ce.getMessage()), "/resources/images/Exclamation24.png");
				view.getMessages().setValue(view.getMessageAAfficher());
			}
			
			this.refreshData();
			view.refreshGrid();
		}
	}
	
	/**
	 * Dupliquer un element
	 * @param v
	 */
	public void dupliquer(ValueChangeEvent v)
	{
		try
		{
			view.resetMessage();
			view.ajouterMessage("", "/resources/images/User24.png");
			view.getMessages().setValue(view.getMessageAAfficher());
			
			AtelierController atelierBean =
				(AtelierController) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("atelierBean");
			
			List<RowItem> selectedRows = view.getGrid().getSelectedRows();
			
			for (Iterator< RowItem > iterator = selectedRows.iterator(); iterator.hasNext();)
			{
				RowItem r = iterator.next();

				AteliertbIHM a = (AteliertbIHM)
				GridView.getDataRow(r);

				Ateliertb tb = this.serviceAtelier.getAteliertbParId(a.getAteliertb().getTableau());
				
				//Duplication de l'atelier associe
				Integer idAtelier = tb.getIdatelier();
				Atelier at = null;
				
				if(idAtelier != null)
				{
					at = serviceA.getAtelierParId(idAtelier);
				}
				//atelier
				if(at!=null)
				{
					// Clearing the identifier and saving again stores the atelier as a separate
					// row. The identifier read back afterwards goes into the copy's idatelier.
					// Without a linked atelier, the copy gets -1.
					at.setAtelier(null);
					this.serviceA.saveAtelier(at);
					tb.setIdatelier(at.getAtelier());
				}
				else
				{
					tb.setIdatelier(-1);
				}

				if (isTableauQoS())
				{
					if (tb.getIdanalysesip()!=null && tb.getIdanalysesip().intValue()!=0)
					{
						Analysesip analyse = this.analysesipBean.getAnalysesipService().getAnalysesipParId(tb.getIdanalysesip());
						if (analyse!=null)
						{
							analyse.setCompteur(null);
							this.analysesipBean.getAnalysesipService().saveAnalysesip(analyse);
							tb.setAnalysesip(analyse);
							tb.setIdanalysesip(analyse.getCompteur());
						}
						else
						{
							Analysesip analysesip = new Analysesip();
							
							this.analysesipBean.getAnalysesipService().saveAnalysesip(analysesip);
							
							tb.setAnalysesip(analysesip);
							tb.setIdanalysesip(analysesip.getCompteur());
						}
					}
					else
					{
						Analysesip analysesip = new Analysesip();
						
						this.analysesipBean.getAnalysesipService().saveAnalysesip(analysesip);
						
						tb.setAnalysesip(analysesip);
						tb.setIdanalysesip(analysesip.getCompteur());
					}
				}
				
				// With tableau null, saveAteliertb stores the instance as a new record rather than
				// updating the source.
				tb.setTableau(null);
				tb.setFrequence(-1);
				// The prefix, a space and the old label are truncated to 50 characters. Example:
				// an 8-character prefix, a space and a 45-character label give 54 characters, cut
				// to 50.
				tb.setLibelle((String)refreshMsg().get("COPIE_DE")+" "+tb.getLibelle());
				//Controler la taille du libelle (max = 50 caracteres)
				if(tb.getLibelle().length() > 50)
				{
					tb.setLibelle(tb.getLibelle().substring(0, 50));
				}
				//Sauvegarder le tableau duplique
				this.serviceAtelier.saveAteliertb(tb);
			}
			this.refreshData();
		}
		catch(Throwable ex)
		{
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
			this.refreshData();
			view.refreshGrid();
		}
	}
	
	/**
	 * Deletes the atelier linked to a dashboard only when its favoris flag is 0, so favourites
	 * survive. Every exception is printed and swallowed, which lets supprimer go on to delete the
	 * dashboard itself.
	 */
	private void supprimerAtelier(AtelierController atelierBean, AteliertbIHM a)
	{
		try
		{
			if (atelierBean != null)
			{
				Ateliertb atb = serviceAtelier.getAteliertbParId(a.getAteliertb().getTableau());
				
				Integer atelierId = atb.getIdatelier();
				if(atelierId != null)
				{
					Atelier atelier = atelierBean.getAtelierService().getAtelierParId(atelierId);
					if(atelier != null && atelier.getFavoris().intValue() == 0)
					{
						atelierBean.getAtelierService().deleteAtelier(atelier);
					}
				}
				
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	@Override
	public Model getModel()
	{
		return model;
	}

	public IAteliertbService getServiceAtelier()
	{
		return serviceAtelier;
	}

	public void setServiceAtelier(IAteliertbService serviceAtelier)
	{
		this.serviceAtelier = serviceAtelier;
	}

	public int getTypeTableau()
	{
		return typeTableau;
	}

	public void setTypeTableau(int typeTableau)
	{
		this.typeTableau = typeTableau;
	}
	
	/**
	 * Type 500 is the map dashboard. It is limited to MAP export and is excluded from repartition,
	 * atelier and email profiles.
	 */
	public boolean isMapTableau()
	{
		if(typeTableau == 500)
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Switches the page to the dashboard type of the clicked tree node. Example: node id
	 * "id63AvecVoile" becomes "63", then type 63. The grid, period window and selection are
	 * cleared and the model reset. typeTableau changes even when the profile check then returns
	 * "UNAUTHORIZE"; otherwise the navigation outcome is "OK".
	 */
	public String selectNode()
	{
		view.setGrid(null);
		view.setPeriode(null);
		
		this.periode = new PeriodeController();
		if(view != null && view.getMessages() != null && view.getIconeInfo() != null)
			view.getMessages().setValue("");

		String id = view.getTree().getSelectedNode().getId();
		libelleTableau = (String)view.getTree().getSelectedNode().getValue();
		
		id = id.replaceAll("id", "");
		id = id.replaceAll("AvecVoile", "");
		
		typeTableau = Integer.valueOf(id);
		
		if(view.getTbSelected()!=null)
		{
			view.getTbSelected().setValue("");
		}
		
		this.model.initDataGrid();
		
		//Controler le profil selectionne
		if(!this.isProfilTbValid(typeTableau))
		{
			return "UNAUTHORIZE";
		}
		
		return "OK";
	}
	
	/**
	 * Same reset as selectNode, but only "id" is stripped from the node id and no profile check
	 * runs. The navigation outcome is always "SIP".
	 */
	public String selectNodeSIP()
	{
		view.setPeriode(null);
		view.setGrid(null);
		
		this.periode = new PeriodeController();
		if(view != null && view.getMessages() != null && view.getIconeInfo() != null)
			view.getMessages().setValue("");

		String id = view.getTree().getSelectedNode().getId();
		libelleTableau = (String)view.getTree().getSelectedNode().getValue();
		
		id = id.replaceAll("id", "");		
		
		typeTableau = Integer.valueOf(id);
		
		if(view.getTbSelected()!=null)
		{
			view.getTbSelected().setValue("");
		}
		
		this.model.initDataGrid();
		
		return "SIP";
	}

	/**
	 * Obtenir le titre de tableau de bord
	 * @return String
	 */
	public String getTitre()
	{
		return libelleTableau;
	}
	
	/**
	 * Action au clique sur le bouton "Ouvrir"
	 * Action pour ouvrir la fenetre pour definir la periode d'analyse du tableau de bord
	 * @param v 
	 */
	public void openPeriode(ValueChangeEvent v)
	{
		Ateliertb tb = this.getAteliertbselctionne();
		this.selectionnerRowSelected(tb);
		//BaseCumulee
		if (tb.getCumul().intValue() == 1)
		{
			view.getPeriodeBC().setWindowState("normal");
			view.getPeriode().setWindowState("hidden");
			//reinitialisation du message
			getPeriodeBC().setMessage("");
			//recupere la date de debut et de fin de la base cumulee
			getPeriodeBC().initValueFromPeriodePourBaseCumulee(tb.getPeriodeObject());
		}
		else
		{
			view.getPeriode().setWindowState("normal");
			if (view.getPeriodeBC() != null)
			{
				view.getPeriodeBC().setWindowState("hidden");
			}
			//reinitialisation du message
			getPeriode().setMessage("");
			//recupere la date de debut et de fin de la periode
			getPeriode().initValueFromPeriode(tb.getPeriodeObject());
		}
	}
	
	/**
	 * Returns raw HTML for the customise button. It carries the PERSONNALISE label when
	 * isPersonnalisable is true; otherwise it is hidden with a fixed label. Both versions call the
	 * same script function.
	 */
	public String getBoutonPerso()
	{
		if(isPersonnalisable())
		{
			return "<input type=\"button\"  value=\""+refreshMsg().get("PERSONNALISE")
				+"\"onclick=\"changeEtatCheckBox(document.forms[0].id, 'windowPersoCB');\"></input>";
		}
		
		return "<input style=\"display:none;\" type=\"button\"  value=\"Personnaliser\""
			+"onclick=\"changeEtatCheckBox(document.forms[0].id, 'windowPersoCB');\"></input>";
	}
	
	/**
	 * Only type 63 with the model control on "5" offers customised columns. isColonnesEntrant and
	 * isColonnesInterne further split on the flow value "1" or "2".
	 */
	public boolean isPersonnalisable()
	{
		if(this.typeTableau == 63)
		{
			String modeleSelected = (String)view.getModele().getValue();
			
			if("5".equals(modeleSelected))
			{
				return true;
			}
		}
		
		return false;
	}
	
	public boolean isColonnesEntrant()
	{
		String valueFlux = (String)view.getFluxPerso().getValue();
		
		if(isPersonnalisable() && "1".equals(valueFlux))
		{
			return true;
		}
		
		return false;
	}
	
	public boolean isColonnesInterne()
	{
		String valueFlux = (String)view.getFluxPerso().getValue();
		
		if(isPersonnalisable() && "2".equals(valueFlux))
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Cacher/Afficher la ligne de personnalisation
	 * @return
	 */
	public String getDisplayPerso()
	{
		if(isPersonnalisable())
		{
			return "block";	
		}
		
		return "none";
	}

	/**
	 * Action au clique sur le bouton "Ouvrir" de l'arbre
	 * @param v 
	 */
	public void openArbre(ValueChangeEvent v)
	{
		view.getWindowArbre().setWindowState("normal");

		Ateliertb tb = this.getAteliertbselctionne();
		this.selectionnerRowSelected(tb);

		if(tb!=null)
		{
			try
			{
				if(!tb.getIdniv().contains("domaine:")
						&& !tb.getIdniv().contains("racine"))
				{
					this.serviceNiveaux.getHierarchique(tb.getIdniv());
				}
				arbreNiv.setIdNivSelected(tb.getIdniv());
			}
			catch(ObjectNotFoundException e)
			{
				
			}
			view.getRepartition().setValue(tb.getRepartition()+"");
		}

		view.refreshArbre();
		if(isFavoris() && tb != null && tb.getJoker2().intValue() == 1)
			arbreNiv.setAnnuaireExterne(true);
		else
		{	
			arbreNiv.setAnnuaireExterne(false);
		}
		
		arbreNiv.supprimerTousLesNoeauds();
		if(tb != null && tb.getTypetableau().intValue() == TB.TB_94_TAUX_DE_REPONSE_DES_APPELANT)
			arbreNiv.setAnnuaireExterne(true);
		arbreNiv.initTree();
		arbreNiv.setMessage("");
	}

	/**
	 * Action au clique sur le bouton "Ouvrir" des colonnes personnalisees
	 * @param v 
	 */

	public void openPerso(ValueChangeEvent v)
	{

		Ateliertb tb = this.getAteliertbselctionne();
		view.getAlias().setValue(tb.getAlias());
		
		view.getFluxPerso().setValue(tb.getJoker1()+"");
		
		view.getWindowPerso().setWindowState("normal");

	}
	
	/**
	 * Action au clique sur le bouton "Ouvrir" des parametres classiques
	 * @param v 
	 */

	public void openParam(ValueChangeEvent v)
	{
		Ateliertb tb = this.getAteliertbselctionne();
		this.selectionnerRowSelected(tb);

		if(isTypeTBParametrable())
		{
			view.getWindowParam().setWindowState("normal");
			
			if(tb != null)
			{
				view.getRepartition().setValue(tb.getRepartition()+"");
				
				//Groupement
				if(isGroupement())
				{
					view.getGroupement().setValue(tb.getJoker1());
				}
				
				//tableau QoS:Profil QoS
				if(this.isProfilQoS())
				{
					if(tb.getJoker2()!=null)
					{
						view.getProfilsQos().setValue(tb.getJoker2());
					}
					else
					{
						view.getProfilsQos().setValue("-1");
					}
				}
				
				//Parsip
				if(this.isParsip())
				{
					if(tb.getJoker1()!=null)
					{
						view.getParsip().setValue(tb.getJoker1()+"");
					}
					else
					{
						view.getParsip().setValue("-1");
					}
				}
				
				//Liens intersites
				if(this.isLiens())
				{
					view.getLiens().setValue(tb.getJoker1()+"");
				}
				
				view.getProfilEmail().setValue(tb.getIdemailprofil().toString());
				
				view.getPublicTB().setChecked(tb.getPublictb().intValue() == 1);

				view.getTbCustomLabel().setValue(tb.getCustomlabel());
				
				view.getHideColumnsRinging().setChecked(tb.getCachercolonnessonnerie().intValue()==1);
				view.getHideColumnsReturn().setChecked(tb.getCachercolonnesretour().intValue()==1);
				
				//Operateur
				if(this.isOperateur())
				{
					view.getOperateur().setValue(tb.getJoker1());
				}
				
				//Indicateur
				if(this.isIndicateur())
				{
					if(this.isSeuil1())
					{
						view.getSeuil1().setValue(tb.getSeuil1()+"");
					}
					if(this.isSeuil2())
					{
						view.getSeuil2().setValue(tb.getSeuil2()+"");
					}
					if(this.isSeuil3())
					{
						view.getSeuil3().setValue(tb.getSeuil3()+"");
					}
					if(this.isSeuil4())
					{
						view.getSeuil4().setValue(tb.getSeuil4()+"");
					}
					if(this.isSeuil5())
					{
						view.getSeuil5().setValue(tb.getSeuil5()+"");
					}
					if(this.isCoeffMulti())
					{
						// The coefficient is shown with the default locale's number format, for
						// example 1.5 as "1,5" in a French locale. validerParams turns commas back
						// into dots before parsing.
						view.getCoeff().setValue(NumberFormat.getNumberInstance().format(tb.getCoeffmultiplicateur()));
					}
				}
				
				//Faisceaux
				if(this.isParfaisceaux())
				{
					view.getFaisceau().setValue(tb.getJoker1()+"");
					view.getSite().setValue(tb.getSourceacq()+"");
				}

				if(this.isTypeFlux())
				{
					view.getTypeFlux().setValue(tb.getJoker2()+"");
				}
				
				//Chambres
				if(this.isChambreModele())
				{
					view.getModeleChambre().setValue(tb.getModele()+"");
					view.getTracable().setValue(tb.getJoker1()+"");
				}
				
				if(this.isChambre())
				{
					view.getEtablissement().setValue(tb.getIdniv());
				}
				
				//Reference
				if(this.isReference())
				{
					view.getReference().setValue(tb.getJoker1()+"");
				}
				
				
				//Simulation
				if(this.isSimulation())
				{
					view.getParplage().setValue(tb.getJoker1()+"");
				}
				
				//La gestion des modeles
				if(this.isGestionModeles())
				{
					view.getModele().setValue(tb.getModele()+"");
					
					view.getCoutFixe().setChecked(tb.getJoker1().intValue() == 1);
					if(tb.getJoker3() != null)
					{
						// The fixed cost is shown in the default locale's currency format.
						// validerParams parses it back with ConverterUtil using
						// Locale.getDefault().
						NumberFormat nf = NumberFormat.getCurrencyInstance();
						view.getMontantCoutFixe().setValue(nf.format(tb.getJoker3()));
					}
					
					view.getControleMessage().setValue("");
					if(tb.getSautpage() != null)
					{
						view.getSautDePage().setValue(tb.getSautpage()+"");
					}
					else
					{
						view.getSautDePage().setValue("0");
					}
					
					if(tb.getRupture() != null)
					{
						view.getRupture().setValue(tb.getRupture()+"");
					}
					else
					{
						view.getRupture().setValue("0");
					}
					
					// The "group by" level applies only from model 1 upward. Model 0 leaves the
					// control with its previous value.
					if(isGroupePar() && tb.getModele().intValue()>=1)
					{
						view.getGroupePar().setValue(tb.getJoker2()+"");
					}
				}
				
				if(isFiltre() && isModeAppel())
				{
					view.getModeAppel().setValue(tb.getJoker2()+"");
				}
				
				if(isRechercheAbonnes())
				{
					if(tb.getJoker1()!=null && tb.getJoker1().intValue()!=0)
					{
						Abonnes a = this.serviceAbonnes.getAbonnnesParId(tb.getJoker1());
						
						if(a!=null)
						{
							view.getLibelleAbonnes().setValue("<span style=\"color:#0000FF;\">"+a.getPoste()+"-"+a.getNom()+" "+a.getPrenom()+"</span>");
							view.getIdcle().setValue(a.getIdcle());
						}
						else
						{
							this.initRechercheAbonnes();
						}
					}
					else
					{
						this.initRechercheAbonnes();
					}
				}
				
				if(this.isQosTypeFlux())
				{
					if(tb.getTypeappel()!=null)
					{
						view.getTypeFluxQos().setValue(tb.getTypeappel()+"");
					}
					else
					{
						view.getTypeFluxQos().setValue("0");
					}
				}
			}
		}
	}
	
	/**
	 * Initialiser la recherche d'abonnes (aucune selection)
	 */
	private void initRechercheAbonnes()
	{
		view.getLibelleAbonnes().setValue(refreshMsg().get("LABEL_AUCUNE_SELECTION"));
		view.getIdcle().setValue("");		
	}

	public String getLibelleAucuneSelection()
	{
		return (String)refreshMsg().get("LABEL_AUCUNE_SELECTION");
	}

	public void setLibelleAucuneSelection(String libelle)
	{
	}
	
	
	/**
	 * Tester si on peut parametrer le type de tableau
	 * @return boolean
	 */
	private boolean isTypeTBParametrable()
	{
		return true;
	}

	/**
	 * Selectionner dans la grille la ligne du tableau donne
	 * @param tb Ateliertb
	 */
	public void selectionnerRowSelected(Ateliertb tb)
	{
		List<RowItem> l = view.getGrid().getRows();
		
		for (Iterator<RowItem> iterator = l.iterator(); iterator.hasNext();)
		{
			RowItem rowItem = iterator.next();
			boolean ligneSelected = false;
			
			for (Iterator<UIComponent> iterator2 = rowItem.getChildren().iterator(); iterator2.hasNext();)
			{
				UIComponent cell = iterator2.next();
				
				for (Iterator<UIComponent> iterator3 = cell.getChildren().iterator(); iterator3.hasNext();)
				{
					UIComponent contenu = iterator3.next();
					//Seule la colonne identifiant est comparee
					if(!contenu.getClientId(FacesContext.getCurrentInstance()).contains("ID_TORVAVEL"))
					{
						continue;
					}
					
					Integer id = (Integer)((UIInput)contenu).getValue();
					if(tb.getTableau().intValue() == id.intValue())
					{
						ligneSelected = true;
						break;
					}
				}
				
				if(ligneSelected)
				{
					break;
				}
			}
			
			rowItem.setSelected(ligneSelected);
		}
	}

	public PeriodeController getPeriode()
	{
		return periode;
	}

	public void setPeriode(PeriodeController periode)
	{
		this.periode = periode;
	}

	/**
	 * Initialiser les heures de la plage horaire
	 * @param v
	 */
	public void initHeurePlage(ValueChangeEvent v)
	{
		this.periode.getPlageHeureDeb().setValue("00");
		this.periode.getPlageMinutesDeb().setValue("00");
		this.periode.getPlageSecondesDeb().setValue("00");
		this.periode.getPlageHeureFin().setValue("23");
		this.periode.getPlageMinutesFin().setValue("59");
		this.periode.getPlageSecondesFin().setValue("59");
	}

	/**
	 * Initialiser la periode de fin (date,heure,minute,seconde)
	 * a partir du tableau selectionne -> periode.getDateFin()
	 */
	public void fin(ValueChangeEvent v)
	{
		if(this.typeTableau == 243)
		{
			Caisse c = this.serviceCaisse.getPlusRecentCaisse();
			if (c==null)
			{
				c = new Caisse();
				c.setDate1(new Timestamp(new Date().getTime()));
			}
			periode.getDateFin().setValue(c.getDate1());
			
			//Recuperer l'heure
			SimpleDateFormat heure = new SimpleDateFormat("HH");
			SimpleDateFormat minutes = new SimpleDateFormat("mm");
			SimpleDateFormat secondes = new SimpleDateFormat("ss");

			String h = heure.format(c.getDate1());
			String m = minutes.format(c.getDate1());
			String s = secondes.format(c.getDate1());

			periode.getHeureFin().setValue(h);
			periode.getMinutesFin().setValue(m);
			periode.getSecondesFin().setValue(s);
		}
		else
		if (this.typeTableau == 242)
		{
			Facture f = this.serviceFacture.getPlusRecenteFacture();
			if (f==null)
			{
				f = new Facture();
				f.setDatefacture(new Timestamp(new Date().getTime()));
			}
			
			periode.getDateFin().setValue(f.getDatefacture());
			
			//Recuperer l'heure
			SimpleDateFormat heure = new SimpleDateFormat("HH");
			SimpleDateFormat minutes = new SimpleDateFormat("mm");
			SimpleDateFormat secondes = new SimpleDateFormat("ss");
			
			String h = heure.format(f.getDatefacture());
			String m = minutes.format(f.getDatefacture());
			String s = secondes.format(f.getDatefacture());
			
			periode.getHeureFin().setValue(h);
			periode.getMinutesFin().setValue(m);
			periode.getSecondesFin().setValue(s);
		}
		else
		if (this.isTableauQoS())
		{
			Ticketsip t = this.serviceTicketsip.getPlusRecentTicketsip();
			if (t==null)
			{
				t = new Ticketsip();
				t.setDate1(new Timestamp(new Date().getTime()));
			}
			
			periode.getDateFin().setValue(t.getDate1());
			
			//Recuperer l'heure
			SimpleDateFormat heure = new SimpleDateFormat("HH");
			SimpleDateFormat minutes = new SimpleDateFormat("mm");
			SimpleDateFormat secondes = new SimpleDateFormat("ss");

			String h = heure.format(t.getDate1());
			String m = minutes.format(t.getDate1());
			String s = secondes.format(t.getDate1());

			periode.getHeureFin().setValue(h);
			periode.getMinutesFin().setValue(m);
			periode.getSecondesFin().setValue(s);
		}
		else
		if (this.typeTableau == 245)
		{
			Reservation r = this.serviceReservation.getPlusRecenteReservation();
			if (r==null)
			{
				r = new Reservation();
				r.setDatedeb(new Timestamp(new Date().getTime()));
			}
			
			periode.getDateFin().setValue(r.getDatedeb());
			
			//Recuperer l'heure
			SimpleDateFormat heure = new SimpleDateFormat("HH");
			SimpleDateFormat minutes = new SimpleDateFormat("mm");
			SimpleDateFormat secondes = new SimpleDateFormat("ss");

			String h = heure.format(r.getDatedeb());
			String m = minutes.format(r.getDatedeb());
			String s = secondes.format(r.getDatedeb());

			periode.getHeureFin().setValue(h);
			periode.getMinutesFin().setValue(m);
			periode.getSecondesFin().setValue(s);
		}
		else
		{		
			// A ticket keeps its date and its time in separate fields, date1 and heure. Without a
			// ticket, the current date serves for both.
			Ticket t = serviceTicket.getPlusRecentTicket();
			Object dateFin = (t!=null) ? t.getDate1() : new Date();
			Object heureFin = (t!=null) ? t.getHeure() : dateFin;
			//Recuperer l'heure
			SimpleDateFormat heure = new SimpleDateFormat("HH");
			SimpleDateFormat minutes = new SimpleDateFormat("mm");
			SimpleDateFormat secondes = new SimpleDateFormat("ss");

			String h = heure.format(heureFin);
			String m = minutes.format(heureFin);
			String s = secondes.format(heureFin);

			periode.getDateFin().setValue(dateFin);
			periode.getHeureFin().setValue(h);
			periode.getMinutesFin().setValue(m);
			periode.getSecondesFin().setValue(s);
		}
	}

	/**
	 * Initialiser la date de fin de la base cumulee
	 * -> periodeBC.getDateFin()
	 */
	public void finBC(ValueChangeEvent v)
	{
		Ticket t = serviceTicket.getPlusRecentTicket();
		periodeBC.getDateFin().setValue(t != null ? t.getDate1() : new Date());
	}

	public ITicketService getServiceTicket()
	{
		return serviceTicket;
	}

	public void setServiceTicket(ITicketService serviceTicket)
	{
		this.serviceTicket = serviceTicket;
	}

	/**
	 * Valider les colonnes personnalisees
	 * @param v 
	 */
	public void validerColonnesPerso(ValueChangeEvent v)
	{
		Ateliertb tb =this.getAteliertbselctionne();
		
		String values = (String)view.getAlias().getValue();
		
		if(values != null && !"".equals(values))
		{
			String flux = (String)view.getFluxPerso().getValue();
			
			tb.setAlias(values);
			tb.setJoker1(Integer.valueOf(flux));
			this.serviceAtelier.mergeAteliertb(tb);	
			
			view.getWindowPerso().setWindowState("hidden");
		}
		
			
	}
	
	
	
	/**
	 * Valider les parametres classiques
	 * @param v 
	 */
	public void validerParams(ValueChangeEvent v)
	{
		Ateliertb tb =this.getAteliertbselctionne();

		try
		{
			if( tb!= null)
			{
				if (view.getRepartition() != null)
				{
					String repartition = (String)this.view.getRepartition().getValue();
					tb.setRepartition(Integer.valueOf(repartition));
				}
				
				//Groupement
				if(this.isGroupement())
				{
					String groupement = (String)view.getGroupement().getValue();
					if(groupement != null && !groupement.trim().equals(""))
					{
						tb.setJoker1(Integer.valueOf(groupement));
					}
				}
				
				//Liens intersites
				if(this.isLiens())
				{
					String idLien = (String)view.getLiens().getValue();
					if(idLien != null && !idLien.trim().equals(""))
					{
						tb.setJoker1(Integer.valueOf(idLien));	
					}
				}
				
				//Operateur
				if(this.isOperateur())
				{
					String operateur = (String)view.getOperateur().getValue();
					if(operateur != null && !operateur.trim().equals(""))
					{
						tb.setJoker1(Integer.valueOf(operateur));
					}
				}
				
				//Indicateurs (seuils d'alerte)
				if(isIndicateur())
				{
					if(this.isSeuil1())
					{
						String seuil1 = (String)view.getSeuil1().getValue();
						tb.setSeuil1(Integer.valueOf(seuil1));
					}
					if(this.isSeuil2())
					{
						String seuil2 = (String)view.getSeuil2().getValue();
						tb.setSeuil2(Integer.valueOf(seuil2));
					}
					if(this.isSeuil3())
					{
						String seuil3 = (String)view.getSeuil3().getValue();
						tb.setSeuil3(Integer.valueOf(seuil3));
					}
					if(this.isSeuil4())
					{
						String seuil4 = (String)view.getSeuil4().getValue();
						tb.setSeuil4(Integer.valueOf(seuil4));
					}
					if(this.isSeuil5())
					{
						String seuil5 = (String)view.getSeuil5().getValue();
						tb.setSeuil5(Integer.valueOf(seuil5));
					}
				}
				
				//Faisceaux
				if(isParfaisceaux())
				{
					String idDef = (String)view.getFaisceau().getValue();
					if(idDef != null)
					{
						tb.setJoker1(Integer.valueOf(idDef));
					}
					
					String idSite = (String)view.getSite().getValue();
					if(idSite != null && !idSite.trim().equals(""))
					{
						tb.setSourceacq(Integer.valueOf(idSite));
					}
				}
				if(isTypeFlux()) 
				{
					String typeFlux = (String)view.getTypeFlux().getValue();
					tb.setJoker2(Integer.valueOf(typeFlux));
				}
				
				if(this.isSourceacq())
				{
					String sourceacqId=(String)this.view.getSources().getValue();
					tb.setSourceacq(Integer.valueOf(sourceacqId));
					
					if(this.isParsip())
					{
						String idParsip = (String)view.getParsip().getValue();
						tb.setJoker1(Integer.valueOf(idParsip));
					}
				}
				
				if(this.isChambre())
				{
					String etabId = (String)view.getEtablissement().getValue();
					tb.setIdniv(etabId);
					if(this.isChambreModele())
					{
						String modele = (String)this.view.getModeleChambre().getValue();
						if(modele != null)
						{
							tb.setModele(Integer.valueOf(modele));
						}
						
						String tracabilite = (String)this.view.getTracable().getValue();
						if(tracabilite != null)
						{
							tb.setJoker1(Integer.valueOf(tracabilite));
						}
						else
						{
							tb.setJoker1(0);
						}
					}
				}
				//Simulation
				if(this.isSimulation())
				{
					tb.setJoker1(Integer.valueOf((String)view.getParplage().getValue()));
				}
				
				//Controler le format "0,00"
				if(isCoeffMulti())
				{
					// Commas become dots and a missing decimal part becomes ".0". Example: "1,5"
					// gives 1.5 and "2" gives 2.0, while "0" or a negative value gives 1.0.
					// Non-numeric text throws NumberFormatException, which the outer catch
					// reports.
					Double coeff = 0D;
					String value = ((String)view.getCoeff().getValue()).replaceAll(",", "\\.");
					if(!value.contains("."))
					{
						value += ".0";
					}
					coeff = Double.valueOf(value);

					if(coeff <= 0)
					{
						coeff = 1D;
					}
					
					tb.setCoeffmultiplicateur(coeff);
				}
					
				//Profil QoS
				if (this.isProfilQoS())
				{
					String idProfil = (String)view.getProfilsQos().getValue();
					if(idProfil != null && !idProfil.trim().equals(""))
					{
						tb.setJoker2(Integer.valueOf(idProfil));
					}
				}
				
				//Type Flux QoS
				if (this.isQosTypeFlux())
				{
					String typeAppel= (String)view.getTypeFluxQos().getValue();
					if(typeAppel != null && !typeAppel.trim().equals(""))
					{
						tb.setTypeappel(Integer.valueOf(typeAppel));
					}
				}
				
				//Enregistrer le mode d'appels
				if(isFiltre() && isModeAppel())
				{
					String modeStr = (String)view.getModeAppel().getValue();
					if(modeStr != null)
					{
						tb.setJoker2(Integer.valueOf(modeStr));	
					}
				}
				
				//Recherche abonnes
				if(this.isRechercheAbonnes())
				{
					String idcle = (String)view.getIdcle().getValue();
					if(idcle != null && !idcle.trim().equals(""))
					{
						tb.setJoker1(Integer.valueOf(idcle));	
					}
					else
					{
						tb.setJoker1(0);	
					}
				}
				
				//Reference
				if(this.isReference())
				{
					String ref = (String)view.getReference().getValue();
					tb.setJoker1(Integer.valueOf(ref));
				}
				
				//Gestion des modeles
				if(this.isGestionModeles())
				{
					String modele = (String)view.getModele().getValue();
					tb.setModele(Integer.valueOf(modele));
					
					if(isModeleCoutFixe())
					{
						if(view.getCoutFixe().isChecked())
							tb.setJoker1(1);
						else
							tb.setJoker1(0);
						
						String coutFixe = (String)view.getMontantCoutFixe().getValue();
						
						try
						{
							// The cost is stored on the record before the sign check. A negative
							// amount still stops the method before the merge, so it is never
							// saved.
							Double cout = ConverterUtil.converterCurrencyToDouble(coutFixe, null, Locale.getDefault());
							tb.setJoker3(cout);
							
							if (cout < 0)
							{
								view.getControleMessage().setValue((String)refreshMsg().get("ERREUR_SAISIE"));
								return;
							}	
						}
						catch(NumberFormatException nbe)
						{
							view.getControleMessage().setValue((String)refreshMsg().get("ERREUR_SAISIE"));
							return;
						}
						
						
					}
					
					// The export and model rules from rowValueChangeListener are applied again
					// here, because this window can change the model while the export code stays
					// the same.
					if(tb.getTypetableau().intValue() == 70 &&
							(tb.getModele().intValue() == 3 || tb.getModele().intValue() == 4) &&
							tb.getTypeexport().intValue() != 0)
					{
						throw new TorvavelException("ERREUR_MODELE_TYPEEXPORT_INCOMPATIBLE_PARAM", new Object[]{"PDF."});
					}
					if (tb.getTypetableau().intValue() == 63)
					{
						if(tb.getModele().intValue() > 0 &&
								tb.getTypeexport().intValue() != 0 &&
								tb.getTypeexport().intValue() != 1)
						{
							throw new TorvavelException("ERREUR_MODELE_TYPEEXPORT_INCOMPATIBLE_PARAM", new Object[]{"PDF,CSV."});
						}
						
						if(tb.getModele().intValue() == 0 &&
								tb.getTypeexport().intValue() == 1)
						{
							throw new TorvavelException("ERREUR_MODELE_TYPEEXPORT_INCOMPATIBLE_PARAM", new Object[]{"PDF,DOC,PTT."});
						}		
					}
					
					
					// When page breaks are enabled, both the page break and the rupture are parsed
					// from their combos. When they are disabled, only sautpage is forced to 0 and
					// rupture keeps its stored value.
					if( !this.isSautDePagesDisabled())
					{
						String value = (String)this.view.getSautDePage().getValue();
						Integer sp = Integer.valueOf(value);
						tb.setSautpage(sp);
						
						value = (String)this.view.getRupture().getValue();
						Integer rp = Integer.valueOf(value);
						tb.setRupture(rp);
						
					}
					else
					{
						tb.setSautpage(0);
					}
					
					if (this.isGroupePar())
					{
						String niveauxGroupe = (String)view.getGroupePar().getValue();
						if(niveauxGroupe != null && !niveauxGroupe.trim().equals(""))
						{
							tb.setJoker2(Integer.valueOf(niveauxGroupe));
						}
					}
				}
				
				// The email profile combo must hold an integer string, "0" meaning none as listed
				// by getProfilEmails.
				String idEmailStr = (String)this.view.getProfilEmail().getValue();
				tb.setIdemailprofil(Integer.valueOf(idEmailStr).intValue());
				
				//Enregistrer mode public/prive du TB
				if (this.view.getPublicTB().isChecked())
				{
					tb.setPublictb(1);
				}
				else
				{
					tb.setPublictb(0);
				}
				
				//Controle de la longueur du libelle personnalise
				String customLabel = (String)view.getTbCustomLabel().getValue();
				customLabel = customLabel.trim();
				
				// The custom label is trimmed and limited to 500 characters. Longer text raises
				// ID_LIB_MAX_LENGTH with the field label and 500 as parameters.
				if (customLabel.length()>500)
				{
					JsfResourceBundle msg = this.refreshMsg();
					throw new TorvavelException("ID_LIB_MAX_LENGTH", new Object[]{msg.get("ID_CUSTOM_LABEL"), Integer.valueOf(500)});
				}
				
				tb.setCustomlabel(customLabel);
				
				tb.setCachercolonnessonnerie(view.getHideColumnsRinging().isChecked()?1:0);
				tb.setCachercolonnesretour(view.getHideColumnsReturn().isChecked()?1:0);
				this.serviceAtelier.mergeAteliertb(tb);
			}
	
			view.resetMessage();
			view.getMessages().setValue("");
		}
		catch(Throwable ex)
		{
			if(ex instanceof TorvavelException)
			{
				TorvavelException ce = (TorvavelException)ex;
				String messageErreur = (String)this.refreshMsg().get(ex.getMessage());
				
				if(((TorvavelException)ex).getParam() != null && ((TorvavelException)ex).getParam().length > 0)
				{
					view.ajouterMessageParBinding(TorvavelStringUtil.getMessageParametre(messageErreur, ((TorvavelException)ex).getParam()), "/resources/images/Exclamation24.png", true);
				}
				else
				{
					view.ajouterMessageParBinding(messageErreur, "/resources/images/Exclamation24.png", true);
				}
			}
			else
			{
				view.gestionException(ex, false);
				if (ex.getMessage()!=null)
				{
					Logger.createJournalErreur(ex.getMessage(), "ERREUR_EXCEPTION",ex);
				}
				else
				{
					Logger.createJournalErreur(ex.toString(), "ERREUR_EXCEPTION",ex);
				}
				ex.printStackTrace();
			}
		}
		
		this.cacherToutesFenetres();
	}

	/**
	 * Executer le tableau de bord (action du bouton "Executer")
	 * @param v ValueChangeEvent
	 */
	public void executeTB(ValueChangeEvent v)
	{
		view.getMessages().setValue("");
		view.ajouterMessage("", "/resources/images/User24.png");

		Ateliertb tb = this.getAteliertbselctionne();
		
		if(tb != null && IdAteliertbManager.contains(tb.getTableau()))
		{
			System.out.println("Ce tableau est d\ufffdja en cours d'execution...");
			view.ajouterMessage((String)refreshMsg().get("CHARGEMENT_EN_COURS"), "/resources/images/User24.png");
			view.getMessages().setValue(view.getMessageAAfficher());
		}
		else
		if(IdAteliertbManager.size() >= MAX_TABLEAU_SIMULTANE)
		{
			System.out.println("Plusieurs tableaux d\ufffdja en cours, veuillez patienter...");
			view.ajouterMessage((String)refreshMsg().get("TB_MAX_EXEC_PATIENTER"), "/resources/images/User24.png");
			view.getMessages().setValue(view.getMessageAAfficher());
		}
		else
		if(tb != null)
		{
			if((isTbStandard() && !isExistStandard(tb)))
			{
				view.ajouterMessage((String)refreshMsg().get("ERREUR_SELECTION_STANDARD"), "/resources/images/Exclamation24.png");
				view.getMessages().setValue(view.getMessageAAfficher());
				return;
			}

			if((isGroupement() && tb.getJoker1().intValue() == 0))
			{
				view.ajouterMessage((String)refreshMsg().get("ERREUR_SELECTION_GROUPEMENT"), "/resources/images/Exclamation24.png");
				view.getMessages().setValue(view.getMessageAAfficher());
				return;
			}
			
			if(tb.getTypetableau().intValue() == 63 &&
					tb.getModele().intValue() == 5)
			{
				if (tb.getAlias() == null || tb.getAlias().trim().length()==0)
				{
					view.ajouterMessage((String)refreshMsg().get("ERREUR_MODELE6_COL_OBL"), "/resources/images/Exclamation24.png");
					view.getMessages().setValue(view.getMessageAAfficher());
					return;
				}
				String[] alias = tb.getAlias().split(",");
				if (tb.getTypeexport().intValue() == 0 && alias.length > 12)
				{
					view.ajouterMessage((String)refreshMsg().get("ERREUR_MODELE6_MAX_COL"), "/resources/images/Exclamation24.png");
					view.getMessages().setValue(view.getMessageAAfficher());
					return;
				}
			}
			
			if(this.isProfilQoS())
			{
				if(tb.getJoker2()==null || tb.getJoker2().intValue()==0 || tb.getJoker2().intValue() == -1)
				{
					view.ajouterMessage((String)refreshMsg().get("ERREUR_SELECTION_PROFILQOS"), "/resources/images/Exclamation24.png");
					view.getMessages().setValue(view.getMessageAAfficher());
					return;
				}
				
				Analysesip analyse = this.getAnalysesipBean().getAnalysesipService().getAnalysesipParId(tb.getIdanalysesip());
				if (analyse==null || !analyse.isInitialized())
				{
					view.ajouterMessage((String)refreshMsg().get("ERREUR_TB_ANALYSESIP"), "/resources/images/Exclamation24.png");
					view.getMessages().setValue(view.getMessageAAfficher());
					return;
				}
			}
			
			if((this.isLiens() && tb.getJoker1().intValue() == -1))
			{
				view.ajouterMessage((String)refreshMsg().get("ERREUR_SELECTION_INTERSITES"), "/resources/images/Exclamation24.png");
				view.getMessages().setValue(view.getMessageAAfficher());
				return;
			}

			if (typeTableau == 65)
			{
				List<Intersites> l = this.serviceIntersites.getIntersites();
				if(l.size() == 0)
				{
					view.ajouterMessage((String)refreshMsg().get("ERREUR_CREEZ_INTERSITES"), "/resources/images/Exclamation24.png");
					view.getMessages().setValue(view.getMessageAAfficher());
					return;
				}
			}
			
			//Avertissement sur la periode de la simulation operateur
			if(this.isSimulation())
			{
				Pargen pargen = this.servicePargen.getFirstPargen();
				SimpleDateFormat sdf = new SimpleDateFormat();
				view.ajouterMessage(TorvavelStringUtil.getMessageParametre((String)refreshMsg().get(
						"WARNING_PERIODE_SIMULATION"), 
							new Object[]{sdf.format(pargen.getDatedebrecalcul()), sdf.format(pargen.getDatefinrecalcul())}),
				"/resources/images/Information24.png");
				view.getMessages().setValue(view.getMessageAAfficher());
			}
		
		
			// Values from RequestAnalyser and BDDContextHolder are read here on the request thread
			// and handed to the worker. The id is registered before the thread starts, and
			// ExecuteTB removes it in its finally block.
			Thread exe = new Thread(new ExecuteTB(RequestAnalyser.getGeneral(),tb, serviceAtelier, serviceTicket, serviceOp, RequestAnalyser.getServletContext(),BDDContextHolder.getBDDType(), BDDContextHolder.getUrlConnexion(), this.analysesipBean.getAnalysesipService(), RequestAnalyser.getLocale()));
			IdAteliertbManager.addId(tb.getTableau());
			exe.start();
		}
		
		//Fermer la fenetre
		view.getWindowParam().setWindowState("hidden");
	}

	/**
	 * Valider la periode d'analyse
	 * @param v 
	 */
	public void validerPeriode(ValueChangeEvent v)
	{
		Ateliertb tb = this.getAteliertbselctionne();
		
		if(this.periode.getDateDebut().getValue() != null &&  (this.periode.getDateFin().getValue() == null || ((Date)this.periode.getDateDebut().getValue()).after((Date)this.periode.getDateFin().getValue())))
		{
			periode.setMessage((String)refreshMsg().get("ERREUR_PERIODE_ANALYSEUR"));
			return;
		}
		else
		if(this.periode.getDateDebut().getValue() != null && 
				(((Date)this.periode.getDateDebut().getValue()).compareTo((Date)this.periode.getDateFin().getValue()) == 0))
		{
			String heureDeb = ((String)periode.getHeureDeb().getValue())+((String)periode.getMinutesDeb().getValue())+((String)periode.getSecondesDeb().getValue());
			String heureFin = ((String)periode.getHeureFin().getValue())+((String)periode.getMinutesFin().getValue())+((String)periode.getSecondesFin().getValue());

			if(heureDeb.compareTo(heureFin) > 0)
			{
				periode.setMessage((String)refreshMsg().get("ERREUR_PERIODE_ANALYSEUR"));
				return;
			}
		}
		
		if(this.periode.getJours().getValue()==null || ((List)this.periode.getJours().getValue()).size()==0)
		{
			periode.setMessage((String)refreshMsg().get("ERREUR_PERIODE_ANALYSEUR"));
			return;
		}
		
		//Verifier les plages horaires
		String plageDeb = ((String)periode.getPlageHeureDeb().getValue())+((String)periode.getPlageMinutesDeb().getValue())+((String)periode.getPlageSecondesDeb().getValue());
		String plageFin = ((String)periode.getPlageHeureFin().getValue())+((String)periode.getPlageMinutesFin().getValue())+((String)periode.getPlageSecondesFin().getValue());
		
		if(plageDeb.compareTo(plageFin) >= 0)
		{
			periode.setMessage((String)refreshMsg().get("ERREUR_PERIODE_ANALYSEUR"));
			return;
		}
		
		//Verifier les heures de la coupure
		if(periode.getCoupureCB().isChecked())
		{
			String coupureDeb = ((String)periode.getCoupureHeureDeb().getValue())+((String)periode.getCoupureMinutesDeb().getValue())+((String)periode.getCoupureSecondesDeb().getValue());
			String coupureFin = ((String)periode.getCoupureHeureFin().getValue())+((String)periode.getCoupureMinutesFin().getValue())+((String)periode.getCoupureSecondesFin().getValue());	
				
			if(coupureDeb.compareTo(coupureFin) >= 0)
			{
				periode.setMessage((String)refreshMsg().get("ERREUR_PERIODE_ANALYSEUR"));
				return;
			}
		}
		tb.setPeriodeObject(periode.construitPeriode());		
		this.serviceAtelier.mergeAteliertb(tb);

		//Fermer la fenetre sinon elle reste ouverte
		this.cacherToutesFenetres();
	}
	
	/**
	 * Returns the record whose id is in the hidden tbSelected field, reloaded from the service on
	 * each call. It returns null for a blank field, a non-numeric id or any exception the service
	 * throws.
	 */
	public Ateliertb getAteliertbselctionne()
	{
		String idAtelierSelected = (String)this.view.getTbSelected().getValue();

		if(idAtelierSelected==null || idAtelierSelected.trim().equals(""))
		{
			return null;
		}

		try
		{
			Ateliertb tb = this.serviceAtelier.getAteliertbParId(Integer.valueOf(idAtelierSelected));
			return tb;
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	/**
	 * Tester s'il s'agit d'un tableau QoS
	 * @return boolean: vrai s'il s'agit d'un tableau QoS
	 */
	public boolean isTableauQoS()
	{
		if (this.typeTableau == 100
				|| this.typeTableau == 101
				|| this.typeTableau == 102
				|| this.typeTableau == 103
				|| this.typeTableau == 104
				|| this.typeTableau == 105)
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Est-ce qu'il s'agit d'un tableau de bord QoS contenant un Profil QoS 
	 * @return boolean
	 */
	public boolean isProfilQoS()
	{
		if (this.typeTableau == 100
				|| this.typeTableau == 101
				|| this.typeTableau == 103
				|| this.typeTableau == 104
				|| this.typeTableau == 105)
		{
			return true;
		}
		
		return false;
	}

	/**
	 * Initialiser la periode de debut (date,heure,minute,seconde)
	 * a partir du tableau selectionne -> periode.getDateDebut()
	 */
	public void debut(ValueChangeEvent v)
	{
		if(this.typeTableau == 243)
		{
			Caisse c = this.serviceCaisse.getPlusVieuxCaisse();
			if (c==null)
			{
				c = new Caisse();
				c.setDate1(new Timestamp(new Date().getTime()));
			}
			periode.getDateDebut().setValue(c.getDate1());
			//Recuperer l'heure
			SimpleDateFormat heure = new SimpleDateFormat("HH");
			SimpleDateFormat minutes = new SimpleDateFormat("mm");
			SimpleDateFormat secondes = new SimpleDateFormat("ss");
			
			String h = heure.format(c.getDate1());
			String m = minutes.format(c.getDate1());
			String s = secondes.format(c.getDate1());
			
			periode.getHeureDeb().setValue(h);
			periode.getMinutesDeb().setValue(m);
			periode.getSecondesDeb().setValue(s);
		}
		else
		if (this.typeTableau == 242)
		{
			Facture f = this.serviceFacture.getPlusVieilleFacture();
			if (f==null)
			{
				f = new Facture();
				f.setDatefacture(new Timestamp(new Date().getTime()));
			}
			periode.getDateDebut().setValue(f.getDatefacture());
			//Recuperer l'heure
			SimpleDateFormat heure = new SimpleDateFormat("HH");
			SimpleDateFormat minutes = new SimpleDateFormat("mm");
			SimpleDateFormat secondes = new SimpleDateFormat("ss");

			String h = heure.format(f.getDatefacture());
			String m = minutes.format(f.getDatefacture());
			String s = secondes.format(f.getDatefacture());

			periode.getHeureDeb().setValue(h);
			periode.getMinutesDeb().setValue(m);
			periode.getSecondesDeb().setValue(s);
		}
		else
		if (this.isTableauQoS())
		{
			Ticketsip t = this.serviceTicketsip.getPlusVieuxTicketsip();
			if (t==null)
			{
				t = new Ticketsip();
				t.setDate1(new Timestamp(new Date().getTime()));
			}
			
			periode.getDateDebut().setValue(t.getDate1());
			//Recuperer l'heure
			SimpleDateFormat heure = new SimpleDateFormat("HH");
			SimpleDateFormat minutes = new SimpleDateFormat("mm");
			SimpleDateFormat secondes = new SimpleDateFormat("ss");

			String h = heure.format(t.getDate1());
			String m = minutes.format(t.getDate1());
			String s = secondes.format(t.getDate1());

			periode.getHeureDeb().setValue(h);
			periode.getMinutesDeb().setValue(m);
			periode.getSecondesDeb().setValue(s);
		}
		else
		if (this.typeTableau == 245)
		{
			Reservation r = this.serviceReservation.getPlusVieilleReservation();
			if (r==null)
			{
				r = new Reservation();
				r.setDatedeb(new Timestamp(new Date().getTime()));
			}
			
			periode.getDateDebut().setValue(r.getDatedeb());
			//Recuperer l'heure
			SimpleDateFormat heure = new SimpleDateFormat("HH");
			SimpleDateFormat minutes = new SimpleDateFormat("mm");
			SimpleDateFormat secondes = new SimpleDateFormat("ss");

			String h = heure.format(r.getDatedeb());
			String m = minutes.format(r.getDatedeb());
			String s = secondes.format(r.getDatedeb());

			periode.getHeureDeb().setValue(h);
			periode.getMinutesDeb().setValue(m);
			periode.getSecondesDeb().setValue(s);
		}
		else
		{
			Ticket t = serviceTicket.getPlusVieuxTicket();
			Object dateDeb = (t!=null) ? t.getDate1() : new Date();
			Object heureDeb = (t!=null) ? t.getHeure() : dateDeb;
			periode.getDateDebut().setValue(dateDeb);
			//Recuperer l'heure
			SimpleDateFormat heure = new SimpleDateFormat("HH");
			SimpleDateFormat minutes = new SimpleDateFormat("mm");
			SimpleDateFormat secondes = new SimpleDateFormat("ss");

			String h = heure.format(heureDeb);
			String m = minutes.format(heureDeb);
			String s = secondes.format(heureDeb);

			periode.getHeureDeb().setValue(h);
			periode.getMinutesDeb().setValue(m);
			periode.getSecondesDeb().setValue(s);
		}
	}

	/**
	 * Initialiser la date de debut de la base cumulee
	 * -> periodeBC.getDateDebut()
	 */
	public void debutBC(ValueChangeEvent v)
	{
		Ticket t = serviceTicket.getPlusVieuxTicket();
		periodeBC.getDateDebut().setValue(t != null ? t.getDate1() : new Date());
	}

	/**
	 * Injects the niveaux service into the tree generator the first time the page reads it.
	 */
	public ArbreNivGenerateur getArbreNiv()
	{
		if(this.arbreNiv.getServiceNiveaux() == null)
		{
			this.arbreNiv.setServiceNiveaux(serviceNiveaux);
		}

		return arbreNiv;
	}

	public void setArbreNiv(ArbreNivGenerateur arbreNiv)
	{
		this.arbreNiv = arbreNiv;
	}

	public INiveauxService getServiceNiveaux()
	{
		return serviceNiveaux;
	}

	public void setServiceNiveaux(INiveauxService serviceNiveaux)
	{
		this.serviceNiveaux = serviceNiveaux;
	}

	/**
	 * Selectionner un noeud dans l'arbre
	 * @param e ActionEvent
	 */
	public void selectNodeParam(ActionEvent e)
	{
		String id = (String)arbreNiv.getTree().getSelectedNode().getAttributes().get("torvavel");
		//Recuperer le tableau selectionne
		Ateliertb tb = this.getAteliertbselctionne();
		if(this.isRechercheAbonnes())
		{
			tb.setJoker1(0);	
		}
		
		tb.setIdniv(id);
		
		if(id.startsWith("domaine:") || id.startsWith("001"))
		{
			if(id.startsWith("001"))
			{
				tb.setSourceacq(-1);
			}
			else
			{
				//Controle du domaine selectionne
				if(!this.isDomaineSelectionnable())
				{
					arbreNiv.setMessage((String)refreshMsg().get("ERREUR_GENERATEUR_DOMAINE_IMPOSSIBLE"));
					view.getWindowParam().setWindowState("hidden");
					view.getPeriode().setWindowState("hidden");
					return;
				}
				
				tb.setSourceacq(-1);
			}
		}
		else
		{
			Hierarchique h =this.serviceNiveaux.getHierarchique(id);
			tb.setSourceacq(h.getSourceacq());
		}
		
		//Enregistrer la valeur de regroupement
		if (this.isGroupePar())
		{
			// The grouping level is the depth of the id in three-character segments. Example:
			// "001002" gives 2.
			tb.setJoker2(tb.getIdniv().length()/3);
		}
		
		if (!this.isSautDePagesDisabled() && this.typeTableau == 63)
		{
			tb.setRupture(10);
		}
		
		//Controler si le groupement selectionne l'est toujours apres changement de l'arbre
		if(this.isGroupement())
		{
			List<Abonnes> l = this.serviceAbonnes.getGroupementMevoParNiveau(id);
			if(l != null && l.size() > 0)
			{
				boolean contient = false;
				for (Iterator<Abonnes> iterator = l.iterator(); iterator.hasNext();)
				{
					Abonnes abonnes = iterator.next();
					if(tb.getJoker1().intValue() ==  abonnes.getIdcle().intValue())
					{
						contient = true;
						break;
					}
				}
				
				if(!contient)
					tb.setJoker1(0);
			}
			else
				tb.setJoker1(0);
		}
		
		// Changing the level clears the page break for every type except 49.
		if (this.typeTableau!=49)
		{
			tb.setSautpage(0);
		}
		
		// Il faut enregistrer le nouvel id de niveau
		this.serviceAtelier.mergeAteliertb(tb);
		this.cacherToutesFenetres();
	}
	
	/**
	 * Cacher toutes les fenetres ouvertes
	 */
	private void cacherToutesFenetres()
	{
		if(view.getWindowArbre() != null)
		{
			view.getWindowArbre().setWindowState("hidden");
		}
		if(view.getWindowParam() != null)
		{
			view.getWindowParam().setWindowState("hidden");
		}
		if(view.getPeriode() != null)
		{
			view.getPeriode().setWindowState("hidden");
		}
		if(view.getPeriodeBC() != null)
		{
			view.getPeriodeBC().setWindowState("hidden");
		}
	}
	
	public String selectRacine(ActionEvent e)
	{
		return "ok";
	}

	/**
	 * Obtenir les groupements
	 * @return List<SelectItem>
	 */
	public List<SelectItem> getGroupements()
	{
		List<SelectItem> retour = new ArrayList<SelectItem>();

		retour.add(new SelectItem("0", (String)refreshMsg().get("LABEL_AUCUN")));
		
		Ateliertb ateliertbselctionne = this.getAteliertbselctionne();

		if(ateliertbselctionne != null)
		{
			String id = ateliertbselctionne.getIdniv();
			
			if(id != null)
			{
				if(id.startsWith("domaine:"))
				{
					id = null;
				}
				
				List<Abonnes> l = this.serviceAbonnes.getGroupementMevoParNiveau(id);
				
				for (Iterator<Abonnes> iterator = l.iterator(); iterator.hasNext();)
				{
					Abonnes abonnes = iterator.next();
					
					SelectItem s = new SelectItem(abonnes.getIdcle().toString(), abonnes.getPoste()+"-"+abonnes.getNom());
					retour.add(s);
				}
				
				return retour;
			}
		}

		return retour;
	}
	


	public List<SelectItem> getOperateursActif()
	{
		List<Listeop> donnees = this.serviceOp.getListeopActif();
		List<SelectItem> retour = new ArrayList<SelectItem>();

		for (Iterator<Listeop> iterator = donnees.iterator(); iterator.hasNext();)
		{
			Listeop listeop = iterator.next();
			SelectItem item =new SelectItem(listeop.getOperateur().toString(), listeop.getLibelle());
			retour.add(item);
		}

		return retour;
	}
	
	/**
	 * Label of operator id 0, followed by " (NA)" when that operator is neither active nor a
	 * simulation. The six getters after it apply the same rule to ids 1 to 6.
	 */
	public String getLibelleOperateur0()
	{
		Listeop op = this.serviceOp.getOperateurParId(0);
		
		if(!op.isActif() && !op.isSimulation())
		{
			return op.getLibelle()+" (NA)";
		}
		
		return op.getLibelle();
	}
	
	public String getLibelleOperateur1()
	{
		Listeop op = this.serviceOp.getOperateurParId(1);
		
		if(!op.isActif() && !op.isSimulation())
		{
			return op.getLibelle()+" (NA)";
		}
		
		return op.getLibelle();
	}
	
	public String getLibelleOperateur2()
	{
		Listeop op = this.serviceOp.getOperateurParId(2);
		
		if(!op.isActif() && !op.isSimulation())
		{
			return op.getLibelle()+" (NA)";
		}
		
		return op.getLibelle();
	}
	
	public String getLibelleOperateur3()
	{
		Listeop op = this.serviceOp.getOperateurParId(3);
		
		if(!op.isActif() && !op.isSimulation())
		{
			return op.getLibelle()+" (NA)";
		}
		
		return op.getLibelle();
	}
	
	public String getLibelleOperateur4()
	{
		Listeop op = this.serviceOp.getOperateurParId(4);
		
		if(!op.isActif() && !op.isSimulation())
		{
			return op.getLibelle()+" (NA)";
		}
		
		return op.getLibelle();
	}
	
	public String getLibelleOperateur5()
	{
		Listeop op = this.serviceOp.getOperateurParId(5);
		
		if(!op.isActif() && !op.isSimulation())
		{
			return op.getLibelle()+" (NA)";
		}
		
		return op.getLibelle();
	}
	
	public String getLibelleOperateur6()
	{
		Listeop op = this.serviceOp.getOperateurParId(6);
		
		if(!op.isActif() && !op.isSimulation())
		{
			return op.getLibelle()+" (NA)";
		}
		
		return op.getLibelle();
	}
	
	/**
	 * Email profiles available to the admin-TB user's first-level id, after a "0" (none) entry.
	 */
	public List<SelectItem> getProfilEmails()
	{
		List<SelectItem> l = new ArrayList<SelectItem>();
		
		Motpasse user = this.getUser();
		
		List<Emailprofil> emails = this.serviceEmail.getEmailprofilParNiveau(user.getIdniv1());
		
		//Ajouter l'option aucune selection
		SelectItem aucun = new SelectItem("0", (String)refreshMsg().get("LABEL_AUCUN"));
		l.add(aucun);
		
		for (Iterator<Emailprofil> iterator = emails.iterator(); iterator.hasNext();)
		{
			Emailprofil emailprofil = iterator.next();
			l.add(new SelectItem(emailprofil.getCompteur().toString(), emailprofil.getLibelle()));
		}
		
		return l;
	}
	
	public List<SelectItem> getProfilqos()
	{
		List<SelectItem> l = new ArrayList<SelectItem>();
		//Recuperer tous les profils QOS
		List<Profilqos> profils = serviceProfilqos.getProfilqos();
		
		//Ajouter l'option aucune selection
		SelectItem aucun = new SelectItem("0", (String)refreshMsg().get("LABEL_AUCUN"));
		l.add(aucun);
		
		for (Iterator<Profilqos> iterator = profils.iterator(); iterator.hasNext();)
		{
			Profilqos profil = iterator.next();
			l.add(new SelectItem(profil.getCompteur().toString(), profil.getLibelle()));
		}
		return l;
	}
	
	/**
	 * Recuperer la liste des elements de tracabilite
	 * @return List<SelectItem>
	 */
	public List<SelectItem> getTracabilite()
	{
		List<SelectItem> l = new ArrayList<SelectItem>();
		SelectItem aucune  = new SelectItem("0", (String)refreshMsg().get("LABEL_AUCUNE"));
		l.add(aucune);
		
		if(this.typeTableau == 243 && view.getModeleChambre().getValue().equals("2"))
		{
			//Tri par date
			SelectItem date  = new SelectItem("1", (String)refreshMsg().get("TB_TRIE_DATE"));
			SelectItem lettrage  = new SelectItem("2", (String)refreshMsg().get("TB_TRIE_LETTRAGE"));
			l.add(date);
			l.add(lettrage);
		}
		
		return l;
	}
	
	/**
	 * Recuperer la liste repartition selon le type de tableau
	 * @return List<SelectItem>
	 */
	public List<SelectItem> getRepartitions()
	{
		ArrayList<SelectItem> retour = new ArrayList<SelectItem>();
		
		JsfResourceBundle msg = this.refreshMsg();
		
		if(this.typeTableau == TB.TB_94_TAUX_DE_REPONSE_DES_APPELANT)
		{
			 SelectItem s1 = new SelectItem(String.valueOf(TableauDeBord94.REPARTITION_PAR_NOM), (String)msg.get("ID_LIB_abonnes_nom"));
			 SelectItem s2 = new SelectItem(String.valueOf(TableauDeBord94.REPARTITION_PAR_NOM_PRENOM_ET_NUM_APPELANT), (String)msg.get("REPARTITION_NUM_APPELANT_NOM_PRENOM"));
			
			 retour.add(s1);
			 retour.add(s2);
		}
		else if(this.typeTableau == 81)
		{
			SelectItem s1 = new SelectItem("9", (String)msg.get("REPARTITION_TYPE_ZONE"));
			SelectItem s2 = new SelectItem("10", (String)msg.get("REPARTITION_DESTINATION"));
			retour.add(s1);
			retour.add(s2);
		}
		else if(this.typeTableau == 61)
		{
			SelectItem s1 = new SelectItem("4", (String)msg.get("REPARTITION_MOIS"));
			SelectItem s2 = new SelectItem("6", (String)msg.get("REPARTITION_HORAIRE"));
			
			retour.add(s1);
			retour.add(s2);
		}
		else if(this.typeTableau == 60)
		{
			SelectItem s4 = new SelectItem("3", (String)msg.get("REPARTITION_JOUR_MOIS"));
			retour.add(s4);
		}
		else if(this.typeTableau == 101)
		{
			SelectItem s2 = new SelectItem("1", (String)msg.get("REPARTITION_DATE"));
			SelectItem s3 = new SelectItem("2", (String)msg.get("REPARTITION_JOUR_SEMAINE"));
			SelectItem s4 = new SelectItem("3", (String)msg.get("REPARTITION_JOUR_MOIS"));
			SelectItem s5 = new SelectItem("4", (String)msg.get("REPARTITION_MOIS"));
			SelectItem s6 = new SelectItem("5", (String)msg.get("REPARTITION_SEMAINE"));
			SelectItem s7 = new SelectItem("6", (String)msg.get("REPARTITION_HORAIRE"));
			SelectItem s8 = new SelectItem("7", (String)msg.get("REPARTITION_DEMI_HORAIRE"));
			SelectItem s9 = new SelectItem("8", (String)msg.get("REPARTITION_QUART_HORAIRE"));
			
			retour.add(s2);
			retour.add(s3);
			retour.add(s4);
			retour.add(s5);
			retour.add(s6);
			retour.add(s7);
			retour.add(s8);
			retour.add(s9);
		}
		else if(this.typeTableau == 103)
		{
			SelectItem s1 = new SelectItem("1", (String)msg.get("REPARTITION_POSTES_COMM"));
			SelectItem s2 = new SelectItem("2", (String)msg.get("REPARTITION_IP_COMM"));
			
			retour.add(s1);
			retour.add(s2);
		}
		else if(this.typeTableau == 105)
		{
			SelectItem s1 = new SelectItem("1", (String)msg.get("ID_SIP_CODEC"));
			SelectItem s2 = new SelectItem("2", (String)msg.get("ID_SIP_REF_CODEC"));
			
			retour.add(s1);
			retour.add(s2);
		}
		else if(this.typeTableau == 62)
		{
			SelectItem s2 = new SelectItem("1", (String)msg.get("REPARTITION_DATE"));
			SelectItem s3 = new SelectItem("2", (String)msg.get("REPARTITION_JOUR_SEMAINE"));
			SelectItem s4 = new SelectItem("3", (String)msg.get("REPARTITION_JOUR_MOIS"));
			SelectItem s5 = new SelectItem("4", (String)msg.get("REPARTITION_MOIS"));
			SelectItem s6 = new SelectItem("5", (String)msg.get("REPARTITION_SEMAINE"));
			SelectItem s7 = new SelectItem("6", (String)msg.get("REPARTITION_HORAIRE"));
			SelectItem s8 = new SelectItem("7", (String)msg.get("REPARTITION_DEMI_HORAIRE"));
			SelectItem s9 = new SelectItem("8", (String)msg.get("REPARTITION_QUART_HORAIRE"));
			
			retour.add(s2);
			retour.add(s3);
			retour.add(s4);
			retour.add(s5);
			retour.add(s6);
			retour.add(s7);
			retour.add(s8);
			retour.add(s9);
			
			//Repartition par poste (top X)
			String libRepatParPosteX = (String)msg.get("REPARTITION_POSTE_TOPX");
			SelectItem poste = new SelectItem("9",MessageFormatTorvavel.format(libRepatParPosteX, new Object[]{Integer.valueOf(300)}));
			
			retour.add(poste);
		}
		else
		{
			SelectItem s2 = new SelectItem("1", (String)msg.get("REPARTITION_DATE"));
			SelectItem s3 = new SelectItem("2", (String)msg.get("REPARTITION_JOUR_SEMAINE"));
			SelectItem s4 = new SelectItem("3", (String)msg.get("REPARTITION_JOUR_MOIS"));
			SelectItem s5 = new SelectItem("4", (String)msg.get("REPARTITION_MOIS"));
			SelectItem s6 = new SelectItem("5", (String)msg.get("REPARTITION_SEMAINE"));
			SelectItem s7 = new SelectItem("6", (String)msg.get("REPARTITION_HORAIRE"));
			SelectItem s8 = new SelectItem("7", (String)msg.get("REPARTITION_DEMI_HORAIRE"));
			SelectItem s9 = new SelectItem("8", (String)msg.get("REPARTITION_QUART_HORAIRE"));
			
			retour.add(s2);
			retour.add(s3);
			retour.add(s4);
			retour.add(s5);
			retour.add(s6);
			retour.add(s7);
			retour.add(s8);
			retour.add(s9);	
		}
		
		return retour;
	}
	
	public void onChangeModel(ValueChangeEvent e)
	{
	}
	
	/**
	 * Thread pour executer le tableau de bord
	 */
	class ExecuteTB implements Runnable
	{
		private Ateliertb tb;
		private IAteliertbService serviceAtelier;
		private ITicketService serviceTicket;
		private IAnalysesipService serviceAnalysesip;
		private General general;
		private ServletContext sc;
		private IOperateursService serviceOp;
		private BDDType typeBDD;
		private String urlConnexion;
		private Locale locale;

		public ExecuteTB(General general, Ateliertb tb, IAteliertbService serviceA,
				ITicketService serviceT, IOperateursService serviceOp, ServletContext sc,
				BDDType typeBDD, String urlConnexion, IAnalysesipService serviceAnalysesip, Locale locale)
		{
			this.tb = tb;
			this.serviceAtelier = serviceA;
			this.serviceTicket= serviceT;
			this.serviceAnalysesip = serviceAnalysesip;
			this.sc = sc;
			this.general = general;
			this.serviceOp = serviceOp;
			this.typeBDD = typeBDD;
			this.urlConnexion = urlConnexion;
			this.locale = locale;
		}

		@Override
		public void run()
		{
			try
			{
				// Inside this class, serviceAtelier resolves to the inner field, while serviceA
				// resolves to the controller's IAtelierService; the constructor parameter of that
				// name is not kept as a field. The mail flag passed is the negation of the mail
				// option checkbox, read when the thread runs.
				TableauDeBordGenerator.genereTableauDeBord(false,serviceAtelier, sc, tb.getTableau(),
						serviceTicket, serviceNiveaux, serviceAbonnes, serviceA, serviceEmail, mailEngine,
							general,!view.getOptionMail().isChecked(), serviceOp, serviceGlobalTic,
							typeBDD,urlConnexion,serviceParfaisceau,serviceDeffaisceau, serviceParsite,
									serviceEtablissement,serviceAutoco,serviceParplage,servicePargen, serviceAtelier,
									serviceFormat, serviceIntersites, serviceExport,serviceExport51, serviceProfilqos,
									serviceSource,serviceParsip, serviceAnalysesip, serviceJdbc, tbService, locale);
			}
			catch(Throwable t)
			{
				t.printStackTrace();
			}
			finally
			{
				IdAteliertbManager.removeId(tb.getTableau());
			}
		}
	}

	
	
	public IAbonnesService getServiceAbonnes()
	{
		return serviceAbonnes;
	}

	public void setServiceAbonnes(IAbonnesService serviceAbonnes)
	{
		this.serviceAbonnes = serviceAbonnes;
	}
	
	public boolean isGroupement()
	{
		if (this.typeTableau==22
				|| this.typeTableau==20
				|| this.typeTableau==21
				|| this.typeTableau==24
				|| this.typeTableau==26
				|| this.typeTableau == 25
				|| this.typeTableau == 27
				|| this.typeTableau == 28)
		{
			return true;
		}
		
		return false;
	}
	
	public boolean isOperateur()
	{
		if (this.typeTableau==81)
		{
			return true;
		}

		return false;
	}

	
	/**
	 * Repartition is offered for every type except those listed, the favourites, the chamber and
	 * simulation types, and the map type.
	 */
	public boolean isRepartition()
	{
		if (this.typeTableau==69 || this.typeTableau==70
				|| this.typeTableau==63
				|| this.typeTableau==1
				|| this.typeTableau==4
				|| this.typeTableau==5
				|| this.typeTableau==20
				|| isFavoris()
				|| this.typeTableau==26
				|| this.typeTableau==24
				|| this.typeTableau==46
				|| this.typeTableau==43
				|| this.isChambre()
				|| isSimulation()
				|| this.typeTableau==6
				|| this.typeTableau==25
				|| this.typeTableau==64
				|| this.typeTableau==65
				|| this.typeTableau==66
				|| this.typeTableau==67
				|| this.typeTableau==68
				|| this.typeTableau==90
				|| this.typeTableau==100
				|| this.typeTableau==102
				|| this.typeTableau==104
				|| this.typeTableau==47
				|| this.typeTableau==48
				|| this.typeTableau==49
				|| this.typeTableau==28
				|| this.typeTableau==27
				|| this.typeTableau==10
				|| this.typeTableau==9
				|| this.typeTableau==92
				|| this.typeTableau==93
				|| this.typeTableau==51
				|| this.isMapTableau())
		{
			return false;
		}
		
		return true;
	}
	private boolean isFavoris()
	{
		return (this.typeTableau==200 ||
				this.typeTableau==201 ||
				this.typeTableau==202
				
				|| this.typeTableau==203 ||
				this.typeTableau==204 ||
				this.typeTableau==205);
	}
	
	/**
	 * Tester si un domaine peut etre selectionne
	 * 
	 * @return boolean
	 */
	private boolean isDomaineSelectionnable()
	{
		return !(this.typeTableau == 69 || this.typeTableau == 70 || this.typeTableau == 63
				|| this.typeTableau == 1 || this.typeTableau == 2 || this.typeTableau == 3
				|| this.typeTableau == 4 || this.typeTableau == 5 || this.typeTableau == 10
				|| this.typeTableau == 20 || this.typeTableau == 6 || this.typeTableau == 64
				|| this.typeTableau == 100 || this.typeTableau == 101 || this.typeTableau == 102
				|| this.typeTableau == 104 || this.typeTableau == 47 || this.typeTableau == 48
				|| this.typeTableau == 49 || this.typeTableau == 51 || this.typeTableau == 9);
	}
	

	/**
	 * Sauvegarder le tableau de bord
	 * @param tb
	 */
	public void sauvegarderAteliertb(Ateliertb tb)
	{
		this.serviceAtelier.saveAteliertb(tb);
	}

	public IAtelierService getServiceA()
	{
		return serviceA;
	}

	public void setServiceA(IAtelierService serviceA)
	{
		this.serviceA = serviceA;
	}

	public IEmailprofilService getServiceEmail()
	{
		return serviceEmail;
	}

	public void setServiceEmail(IEmailprofilService serviceEmail)
	{
		this.serviceEmail = serviceEmail;
	}

	public IMailService getMailEngine()
	{
		return mailEngine;
	}

	public void setMailEngine(IMailService mailEngine)
	{
		this.mailEngine = mailEngine;
	}

	public IOperateursService getServiceOp()
	{
		return serviceOp;
	}

	public void setServiceOp(IOperateursService serviceOp)
	{
		this.serviceOp = serviceOp;
	}

	public IGlobalticService getServiceGlobalTic()
	{
		return serviceGlobalTic;
	}

	public void setServiceGlobalTic(IGlobalticService serviceGlobalTic)
	{
		this.serviceGlobalTic = serviceGlobalTic;
	}
	
	/**
	 * Tester si le tableau selectionne porte sur la base cumulee
	 * @return boolean
	 */
	public boolean isBaseCumulee()
	{
		Ateliertb tb = this.getAteliertbselctionne();
		
		if(tb!=null && tb.getCumul().intValue() == 1)
		{
			return true;
		}
		
		return false;
	}

	public PeriodeController getPeriodeBC()
	{
		return periodeBC;
	}

	public void setPeriodeBC(PeriodeController periodeBC)
	{
		this.periodeBC = periodeBC;
	}
	
	/**
	 * Valider la periode d'analyse de la base cumulee 
	 * @param v 
	 */
	public void validerPeriodeBC(ValueChangeEvent v)
	{
		if((this.periodeBC.getDateDebut().getValue() != null && !this.periodeBC.getDateDebut().isValid()) ||
				(this.periodeBC.getDateFin().getValue() != null && !this.periodeBC.getDateFin().isValid()))
		{
			this.periodeBC.getDateDebut().resetValue();
			this.periodeBC.getDateFin().resetValue();
			this.periodeBC.setMessage((String)refreshMsg().get("ERREUR_PERIODE_ANALYSEUR"));
			return;
		}
		if(this.periodeBC.getDateDebut().getValue() != null &&  (this.periodeBC.getDateFin().getValue() == null || ((Date)this.periodeBC.getDateDebut().getValue()).after((Date)this.periodeBC.getDateFin().getValue())))
		{
			this.periodeBC.setMessage((String)refreshMsg().get("ERREUR_PERIODE_ANALYSEUR"));
			return;
		}

		//Recuperer le Tableau
		Ateliertb tb = this.getAteliertbselctionne();
		tb.setPeriodeObject(this.periodeBC.construitBaseCumuleePeriode());
		this.serviceAtelier.mergeAteliertb(tb);

		//Fermer la fenetre sinon elle reste ouverte
		this.cacherToutesFenetres();
	}

	/**
	 * BDDType.COURANTE.equals(bdd) is false when the holder returns null, so a missing database
	 * type counts as not current.
	 */
	public boolean isBaseCourante()
	{
		BDDType bdd = BDDContextHolder.getBDDType();
		
		if(BDDType.COURANTE.equals(bdd))
		{
			return true;
		}
		
		return false;
	}
	
	public boolean isNonBaseCourante()
	{
		return !isBaseCourante();
	}

	/**
	 * Est-ce qu'il s'agit d'un tableau avec indicateurs (seuils)
	 * @return boolean
	 */
	public boolean isIndicateur()
	{
		if(this.typeTableau == 69
				|| this.typeTableau == 60
				|| this.typeTableau == 61
				|| this.typeTableau == 65
				|| this.typeTableau == 66
				|| this.typeTableau == 67
				|| this.typeTableau == 63
				|| this.typeTableau == 1
				|| this.typeTableau == 20
				|| this.typeTableau == 70
				|| this.typeTableau == 82
				|| this.typeTableau == 81
				|| this.typeTableau == 92
				|| this.typeTableau == 93
				|| this.typeTableau == 49)
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Ecoute du changement de valeur d'un seuil: garde les seuils ordonnes
	 * @param event
	 */
	public void onChangeSeuil(ValueChangeEvent event) {
		if (typeTableau==69) {
			Object value=event.getNewValue();
			String valueStr=(String)value;
			Integer valueInt=Integer.parseInt(valueStr);
			
			String value1Str=(String)view.getSeuil1().getValue();
			int value1Int=Integer.parseInt(value1Str);
			String value2Str=(String)view.getSeuil2().getValue();
			int value2Int=Integer.parseInt(value2Str);
			String value3Str=(String)view.getSeuil3().getValue();
			int value3Int=Integer.parseInt(value3Str);
			String value4Str=(String)view.getSeuil4().getValue();
			int value4Int=Integer.parseInt(value4Str);
			
			//test sur le composant source
			Object source=event.getSource();
			if (source==view.getSeuil1()) {
				System.out.println("getSeuil1="+value);
				if (value2Int<valueInt) { 
					view.getSeuil2().setValue(""+valueInt);
				}
				if (value3Int<valueInt) { 
					view.getSeuil3().setValue(""+valueInt);
				}
				if (value4Int<valueInt) { 
					view.getSeuil4().setValue(""+valueInt);
				}
			} else if (source==view.getSeuil2()) {
				System.out.println("getSeuil2="+value);
				if (value1Int>valueInt) { 
					view.getSeuil1().setValue(""+valueInt);
				}
				if (value3Int<valueInt) { 
					view.getSeuil3().setValue(""+valueInt);
				}
				if (value4Int<valueInt) { 
					view.getSeuil4().setValue(""+valueInt);
				}					
			} else if (source==view.getSeuil3()) {
				System.out.println("getSeuil3="+value);
				if (value1Int>valueInt) { 
					view.getSeuil1().setValue(""+valueInt);
				}
				if (value2Int>valueInt) { 
					view.getSeuil2().setValue(""+valueInt);
				}
				if (value4Int<valueInt) { 
					view.getSeuil4().setValue(""+valueInt);
				}					
			} else if (source==view.getSeuil4()) {				
				System.out.println("getSeuil4="+value);
				if (value1Int>valueInt) { 
					view.getSeuil1().setValue(""+valueInt);
				}
				if (value2Int>valueInt) { 
					view.getSeuil2().setValue(""+valueInt);
				}
				if (value3Int>valueInt) { 
					view.getSeuil3().setValue(""+valueInt);
				}					
			}
		}
	}

	/**
	 * Definir le libelle de l'indicateur1
	 * @return String
	 */
	public String getLibelleSeuil1()
	{
		// Each threshold label depends on the type, with a PARAM_SEUILn_DEFAULT bundle key as the
		// fallback. The getLibelleSeuil2 to getLibelleSeuil5 getters follow the same pattern.
		if (this.typeTableau==63 || this.typeTableau==1 || this.typeTableau==20)
		{
			return (String)refreshMsg().get("PARAM_SEUIL1_TB_63");
		}
		else if(this.typeTableau==61)
		{
			return (String)refreshMsg().get("PARAM_SEUIL2_TB_61");
		}
		else if(this.typeTableau==49)
		{
			return (String)refreshMsg().get("PARAM_SEUIL1_TB_49");
		}
		else if (typeTableau==69)
		{
			return (String)refreshMsg().get("TB_SEUIL_1_69");
		}
 		return (String)refreshMsg().get("PARAM_SEUIL1_DEFAULT");
	}

	/**
	 * Definir le libelle de l'indicateur2
	 * @return String
	 */
	public String getLibelleSeuil2()
	{
		if (this.typeTableau==63 || this.typeTableau==93)
		{
			return (String)refreshMsg().get("PARAM_SEUIL2_TB_63");
		}
		else if(typeTableau == 1 || typeTableau == 20)
		{
			return (String)refreshMsg().get("PARAM_SEUIL2_TB_1");
		}
		else if (typeTableau==69)
		{
			return (String)refreshMsg().get("TB_SEUIL_2_69");
		}
 		return (String)refreshMsg().get("PARAM_SEUIL2_DEFAULT");
	}

	/**
	 * Definir le libelle de l'indicateur3
	 * @return String
	 */
	public String getLibelleSeuil3()
	{
		if(this.typeTableau==63)
		{
			return (String) refreshMsg().get("PARAM_SEUIL3_TB_63");
		}
		else if(typeTableau == 1 || typeTableau == 20)
		{
			return (String)refreshMsg().get("PARAM_SEUIL3_TB_1");
		}
		else if (typeTableau==69)
		{
			return (String)refreshMsg().get("TB_SEUIL_3_69");
		}
		
 		return (String)refreshMsg().get("PARAM_SEUIL3_DEFAULT");
	}


	/**
	 * Definir le libelle de l'indicateur4
	 * @return String
	 */
	public String getLibelleSeuil4()
	{
		if(typeTableau == 1 || typeTableau == 20)
		{
			return (String)refreshMsg().get("PARAM_SEUIL4_TB_1");
		}
		else if (typeTableau==69)
		{
			return (String)refreshMsg().get("TB_SEUIL_4_69");
		}
		else
			return (String)refreshMsg().get("PARAM_SEUIL4_DEFAULT");
	}
	
	/**
	 * Definir le libelle de l'indicateur5
	 * @return String
	 */
	public String getLibelleSeuil5()
	{
		if(typeTableau == 1 || typeTableau == 20)
		{
			return (String)refreshMsg().get("PARAM_SEUIL5_TB_1");
		}
		return (String)refreshMsg().get("PARAM_SEUIL5_DEFAULT");
	}

	public List<SelectItem> getFluxPersoItems()
	{
		SelectItem entrant = new SelectItem("1", (String)refreshMsg().get("ID_LIB_Entrant"));
		SelectItem interne = new SelectItem("2", (String)refreshMsg().get("ID_LIB_Interne"));
		
		
		List<SelectItem> retour = new ArrayList<SelectItem>();
		
		retour.add(entrant);
		retour.add(interne);
		
		return retour;
	}
	
	/**
	 * Recuperer les valeurs du seuil 1 selon le type de tableau
	 * @return List<SelectItem>
	 */
	public List<SelectItem> getSeuil1Item()
	{
		if(this.typeTableau== 63 || this.typeTableau == 1 || this.typeTableau == 20)
		{
			return ListSelectItemsUtil.pourcentagesIntString;	
		}
		else
		if (this.typeTableau== 61)
		{
			ArrayList<SelectItem> l = ListSelectItemsUtil.list1a250;
			
			List<SelectItem> retour = new ArrayList<SelectItem>();
			SelectItem defaut = new SelectItem("-1", (String)refreshMsg().get("DEFAUT"));
			retour.add(0, defaut);
			
			for (Iterator<SelectItem> iter = l.iterator(); iter.hasNext();)
			{
				retour.add(iter.next());
			}
			return retour;	
		}
		else
		if(this.typeTableau== 49)
		{
			return ListSelectItemsUtil.secondes9;	
		}
		else
		if (typeTableau==69)
		{
			return ListSelectItemsUtil.secondes180;	
		}
	
		return ListSelectItemsUtil.pourcentagesIntString;
	}
	
	/**
	 * Recuperer les valeurs de reference selon le type de tableau
	 * @return List<SelectItem>
	 */
	public List<SelectItem> getReferenceItem()
	{
		if(this.typeTableau == 92)
		{
			List<SelectItem> retour = new ArrayList<SelectItem>();
			SelectItem comm = new SelectItem("0", (String)refreshMsg().get("ID_LIB_ncom"));
			SelectItem cout = new SelectItem("1", (String)refreshMsg().get("ID_LIB_cout"));
			SelectItem duree = new SelectItem("2", (String)refreshMsg().get("ID_LIB_dur"));
			
			retour.add(comm);
			retour.add(cout);
			retour.add(duree);
			
			return retour;
		}
		else
		if(this.typeTableau == 93)
		{
			List<SelectItem> retour = new ArrayList<SelectItem>();

			SelectItem comm = new SelectItem("0", (String)refreshMsg().get("ID_LIB_ncom"));
			SelectItem duree = new SelectItem("1", (String)refreshMsg().get("ID_LIB_dur"));
			
			retour.add(comm);
			retour.add(duree);
			
			return retour;
		}

		return new ArrayList<SelectItem>();
	}
	
	public List<SelectItem> getSeuil2Item()
	{
		if (typeTableau==69 || typeTableau==63 || typeTableau==93)
		{
			return ListSelectItemsUtil.secondes180;	
		}
		
		return ListSelectItemsUtil.pourcentagesIntString;
	}
	
	public List<SelectItem> getSeuil3Item()
	{
		if (typeTableau==69 || typeTableau==63)
		{
			return ListSelectItemsUtil.secondes180;	
		}
		return ListSelectItemsUtil.pourcentagesIntString;
	}
	
	public List<SelectItem> getSeuil4Item()
	{
		if (typeTableau==69 || typeTableau==1 || typeTableau==20)
		{
			return ListSelectItemsUtil.secondes180;	
		}
		
		return ListSelectItemsUtil.pourcentagesIntString;
	}
	
	/**
	 * Obtenir les valeurs de "Seuil d'alerte 5"
	 * @return List<SelectItem>
	 */
	public List<SelectItem> getSeuil5Item()
	{
		if (typeTableau==1 || typeTableau==20)
		{
			return ListSelectItemsUtil.secondes180IntString;
		}
		
		return ListSelectItemsUtil.pourcentagesIntString;
	}
	
	/**
	 * Obtenir les valeurs de Type Flux
	 * @return List<SelectItem>
	 */
	public List<SelectItem> getTypeFluxItem()
	{
		List<SelectItem> retour = new ArrayList<SelectItem>();
		JsfResourceBundle msg = this.refreshMsg();
		
		if(this.typeTableau == 93)
		{
			retour.add(new SelectItem("0", (String)msg.get("SORTANTS")+" + "+(String)msg.get("ENTRANTS")));
			retour.add(new SelectItem("1", (String)msg.get("ID_INTERNE_EMIS_RECU")));
			retour.add(new SelectItem("2", (String)msg.get("SORTANTS")+" + "+(String)msg.get("ENTRANTS")+" + "+(String)msg.get("LOCAUX")));
			return retour;
		}
		
		if(this.typeTableau != 65
				&& this.typeTableau != 66
				&& this.typeTableau != 67)
		{
			SelectItem mixte = new SelectItem("-1", (String)msg.get("LABEL_MIXTE"));
			retour.add(mixte);
		}
		
		SelectItem sortants = new SelectItem("0", (String)msg.get("SORTANTS"));
		SelectItem entrants = new SelectItem("1", (String)msg.get("ENTRANTS"));
		retour.add(sortants);
		retour.add(entrants);
		
		//Ajouter locaux
		if(this.typeTableau == 65
				|| this.typeTableau == 66
				|| this.typeTableau == 67)
		{
			retour.add(new SelectItem("2", (String)msg.get("LOCAUX")));
			retour.add(new SelectItem("3", (String)msg.get("SORTANTS")+" + "+(String)msg.get("ENTRANTS")));
			retour.add(new SelectItem("4", (String)msg.get("SORTANTS")+" + "+(String)msg.get("LOCAUX")));
			retour.add(new SelectItem("5", (String)msg.get("ENTRANTS")+" + "+(String)msg.get("LOCAUX")));
			//Le cas du Mixte(tout)
			retour.add(new SelectItem("-1", (String)msg.get("SORTANTS")+" + "+(String)msg.get("ENTRANTS")+" + "+(String)msg.get("LOCAUX")));
		}
		
		return retour;
	}

	/**
	 * Threshold fields shown per type: seuil1 for 69, 63, 20, 1, 61 and 49; seuil2 for 69, 63, 20,
	 * 1 and 93; seuil3 for 69, 63, 20 and 1; seuil4 for 69, 20 and 1; seuil5 for 20 and 1.
	 * openParam and validerParams use these same tests.
	 */
	public boolean isSeuil1()
	{
		return (this.typeTableau == 69 ||
				this.typeTableau == 63 ||
				this.typeTableau == 20 ||
				this.typeTableau == 1 || 
				this.typeTableau == 61 || 
				this.typeTableau == 49);
	}
	
	public boolean isReference()
	{
		return (this.typeTableau == 92 || 
				this.typeTableau == 93);
	}
	
	public boolean isSeuil2()
	{
		return (this.typeTableau == 69 ||
				this.typeTableau == 63 ||
				this.typeTableau == 20
				|| this.typeTableau == 1 
				|| this.typeTableau == 93);
	}
	
	public boolean isSeuil3()
	{
		return (this.typeTableau == 69 ||
				this.typeTableau == 63 ||
				this.typeTableau == 20 ||
				this.typeTableau == 1);
	}
	
	public boolean isSeuil4()
	{
		return (this.typeTableau == 69 ||
				this.typeTableau == 20 ||
				this.typeTableau == 1);
	}
	
	public boolean isSeuil5()
	{
		return (this.typeTableau == 20 ||
				this.typeTableau == 1);
	}
	
	public boolean isParfaisceaux()
	{
		return (this.typeTableau == 61
				|| this.typeTableau == 60);
	}
	
	public boolean isUseRupture()
	{
		if (this.typeTableau != 49)
		{
			return true;			
		}

		return false;
	}


	/**
	 * Recuperer la liste des faisceaux
	 * @return List<SelectItem>
	 */
	public List<SelectItem> getFaisceaux()
	{
		String siteStr = (String)this.view.getSite().getValue();
		if(siteStr == null)
			siteStr = "0";
		
		return ListSelectItemsUtil.getListFaisceaux(this.serviceDeffaisceau, Integer.valueOf(siteStr),refreshMsg());
	}

	/**
	 * Obtenir la liste des Sites (parsite)
	 * @return List<SelectItem>
	 */
	public List<SelectItem> getSites()
	{
		return ListSelectItemsUtil.getSitesItems(this.serviceParsite);
	}
	
	/**
	 * Obtenir la liste des etablissements
	 * @return List<SelectItem>
	 */
	public List<SelectItem> getEtablissements()
	{
		Motpasse user = this.getUser();
		return ListSelectItemsUtil.getEtablissementItems(this.serviceEtablissement,user,refreshMsg());
	}
	
	/**
	 * Obtenir la liste des plages necessaires a la simulation operateur
	 * @return List<SelectItem>
	 */
	public List<SelectItem> getParplages()
	{
		return ListSelectItemsUtil.getParplageItemsAvecTous(this.serviceParplage,refreshMsg());

	}
	
	/**
	 * Obtenir la liste des modeles selon le type de tableau
	 * @return List<SelectItem>
	 */
	public List<SelectItem> getModeles()
	{
		List<SelectItem> result = new ArrayList<SelectItem>();
		
		if (this.typeTableau == 70)
		{
			SelectItem item1 = new SelectItem("0", (String)refreshMsg().get("TB_MODELE_70_1"));
			SelectItem item2 = new SelectItem("1", (String)refreshMsg().get("TB_MODELE_70_2"));
			SelectItem item3 = new SelectItem("2", (String)refreshMsg().get("TB_MODELE_70_3"));
			SelectItem item4 = new SelectItem("3", (String)refreshMsg().get("TB_MODELE_70_4"));
			SelectItem item5 = new SelectItem("4", (String)refreshMsg().get("TB_MODELE_70_5"));
			
			result.add(item1);
			result.add(item2);
			result.add(item3);
			result.add(item4);
			result.add(item5);
		}
		
		if (this.typeTableau == 63)
		{
			SelectItem item1 = new SelectItem("0", (String)refreshMsg().get("TB_MODELE_63_1"));
			SelectItem item2 = new SelectItem("1", (String)refreshMsg().get("TB_MODELE_63_2"));
			SelectItem item3 = new SelectItem("2", (String)refreshMsg().get("TB_MODELE_63_3"));
			SelectItem item4 = new SelectItem("3", (String)refreshMsg().get("TB_MODELE_63_4"));
			SelectItem item5 = new SelectItem("4", (String)refreshMsg().get("TB_MODELE_63_5"));
			SelectItem item6 = new SelectItem("5", (String)refreshMsg().get("TB_MODELE_63_6"));
			
			SelectItem item7 = new SelectItem("6", (String)refreshMsg().get("TB_MODELE_63_7"));
			
			
			result.add(item1);
			result.add(item2);
			result.add(item3);
			result.add(item4);
			result.add(item5);
			
			if (isNonVersionExpress())
			{
				result.add(item6);
			}
			
			result.add(item7);
		}
		
		if (this.typeTableau == 49)
		{
			SelectItem item1 = new SelectItem("1", (String)refreshMsg().get("TB_TIT_49_1"));
			SelectItem item2 = new SelectItem("2", (String)refreshMsg().get("TB_TIT_49_2"));
			SelectItem item3 = new SelectItem("3", (String)refreshMsg().get("TB_TIT_49_3"));
			SelectItem item4 = new SelectItem("4", (String)refreshMsg().get("TB_TIT_49_4"));
			SelectItem item5 = new SelectItem("5", (String)refreshMsg().get("TB_TIT_49_5"));
			SelectItem item6 = new SelectItem("6", (String)refreshMsg().get("TB_TIT_49_6"));
	
	
	
			result.add(item1);
			result.add(item2);
			result.add(item3);
			result.add(item4);
			result.add(item5);	
			result.add(item6);
			
		}
		
		if (this.typeTableau == 69)
		{
			SelectItem item1 = new SelectItem("1", (String)refreshMsg().get("TB_MODELE_1_69"));
			
			result.add(item1);

		}
		
		return result;
	}
	
	/**
	 * Liste des ruptures selon le type de tableau
	 * @return List<SelectItem>
	 */
	public List<SelectItem> getRupture()
	{
		List<SelectItem> result = new ArrayList<SelectItem>();
		
		if (this.typeTableau == 70)
		{
			SelectItem item1 = new SelectItem("0", (String)refreshMsg().get("LABEL_RUPTURE_NIV_ABN"));
			SelectItem item2 = new SelectItem("1", (String)refreshMsg().get("LABEL_RUPTURE_ABN_COMM"));
			
			result.add(item1);
			result.add(item2);
		}
		
		if (typeTableau == 63	 ||	typeTableau == 69)
		{
			Ateliertb tb = this.getAteliertbselctionne();
			JsfResourceBundle msg= this.refreshMsg();
			
			if (tb!=null)
			{
				String idNiv=tb.getIdniv();
				
				try
				{
					Hierarchique hie =this.serviceNiveaux.getHierarchique(idNiv);
					
					String valueRegroupe = (String)this.view.getGroupePar().getValue();
					
					int compteur = 1;
					
					if (valueRegroupe==null || "".equals(valueRegroupe) || "0".equals(valueRegroupe))
					{
						compteur = idNiv.length()/3 +1;
					}
					else
					{
						compteur = Integer.valueOf(valueRegroupe)+1;
					}
					
					for (int i = compteur; i <= hie.getNiv1().getNbniv(); i++)
					{
						SelectItem item = new SelectItem(i+"",(String)msg.get("ID_LIB_abonnes_idniv"+i));
						result.add(item);
					}
				}
				catch(ObjectNotFoundException e)
				{
					//On peut etre sur 001
				}
			}
			
			SelectItem item = new SelectItem("10",(String)msg.get("ID_LIB_poste"));
			result.add(item);
		}
		
		return result;
	}
	
	
	/**
	 * Obtenir la liste des sauts de page
	 * @return List<SelectItem>
	 */
	public List<SelectItem> getSautDePage()
	{
		List<SelectItem> result = new ArrayList<SelectItem>();

		if (this.typeTableau == 70)
		{
			Ateliertb ateliertbselctionne = this.getAteliertbselctionne();
			
			if (ateliertbselctionne!=null)
			{
				String rupture = (String)this.view.getRupture().getValue();
				
				if (rupture==null || rupture.equals("1"))
				{
					SelectItem aucun = new SelectItem("0", (String)refreshMsg().get("LABEL_AUCUN"));
					SelectItem poste = new SelectItem("100", (String)refreshMsg().get("ID_TIC_poste"));
					result.add(aucun);
					result.add(poste);
				}
				else
				{
					String idNiv = ateliertbselctionne.getIdniv();
					//Il faut extraire les niveaux inferieurs
					int profondeurSelect = 1;
					int nbMaxNiv = 0;
					if (idNiv!=null && idNiv.length()>0)
					{
						try
						{
							Hierarchique hie =this.serviceNiveaux.getHierarchique(idNiv);
							if(hie!=null)
							{
								profondeurSelect = idNiv.length()/3;
								nbMaxNiv = hie.getNiv1().getNbniv();
							}
						}
						catch(ObjectNotFoundException e)
						{

						}
					}
					
					SelectItem aucun = new SelectItem("0", (String)refreshMsg().get("LABEL_AUCUN"));
					result.add(aucun);
					
					for (int i = profondeurSelect+1; i <= nbMaxNiv+1; i++)
					{
						if(i<nbMaxNiv+1)
						{
							SelectItem item = new SelectItem(i+"",(String)refreshMsg().get("ID_LIB_abonnes_idniv"+i));
							result.add(item);
						}
					}
				}
			}
		}
		
		if (this.typeTableau == 63 || this.typeTableau == 69)
		{
			SelectItem non = new SelectItem("0", (String)refreshMsg().get("LIBELLE_BOUTON_NON"));
			SelectItem oui = new SelectItem("1", (String)refreshMsg().get("LIBELLE_BOUTON_OUI"));
			result.add(non);
			result.add(oui);
		}
		
		if (this.typeTableau == 49)
		{
			SelectItem aucun = new SelectItem("0", (String)refreshMsg().get("LABEL_AUCUN"));
			
			SelectItem niveau2 = new SelectItem("1", (String)refreshMsg().get("ID_LIB_niveau2"));
			
			SelectItem niveau3 = new SelectItem("2", (String)refreshMsg().get("ID_LIB_niveau2")+" + "+(String)refreshMsg().get("ID_LIB_niveau3"));
			
			result.add(aucun);
			result.add(niveau2);
			result.add(niveau3);
		}

		return result;
	}
	
	/**
	 * Tester si le saut de page est desactive (=true)
	 * @return boolean
	 */
	public boolean isSautDePagesDisabled()
	{
		if (this.typeTableau == 70)
		{
			return !isGestionModeles() || (!view.getModele().getValue().equals("3") && !view.getModele().getValue().equals("4"));
		}
		
		if(typeTableau == 63)
		{
			return !isGestionModeles() || (!view.getModele().getValue().equals("1") 
										&& !view.getModele().getValue().equals("2")
										&& !view.getModele().getValue().equals("3")
										&& !view.getModele().getValue().equals("4")
										&& !view.getModele().getValue().equals("5")
										&& !view.getModele().getValue().equals("6"));
		}
		
		if (this.typeTableau == 49)
		{
			return false;
		}
		
		if (this.typeTableau == 69)
		{
			return false;
		}
		
		return true;
	}
	
	
	

	public IDeffaisceauService getServiceDeffaisceau()
	{
		return serviceDeffaisceau;
	}

	public void setServiceDeffaisceau(IDeffaisceauService serviceDeffaisceau)
	{
		this.serviceDeffaisceau = serviceDeffaisceau;
	}

	public IParsiteService getServiceParsite()
	{
		return serviceParsite;
	}

	public void setServiceParsite(IParsiteService serviceSite)
	{
		this.serviceParsite = serviceSite;
	}

	public IParfaisceauService getServiceParfaisceau()
	{
		return serviceParfaisceau;
	}
	public void setServiceParfaisceau(IParfaisceauService serviceParfaisceau)
	{
		this.serviceParfaisceau = serviceParfaisceau;
	}
	
	
	/**
	 * Returns an HTML disabled attribute, or an empty string, that the page inserts into the
	 * directory button's markup. getAtelierDisabled and getPeriodeDisabled work the same way for
	 * their own type sets.
	 */
	public String getAnnuaireDisabled()
	{
		if (typeTableau==61
				|| typeTableau==60
				|| typeTableau==65
				|| typeTableau==66
				|| typeTableau==67
				|| typeTableau==90
				|| this.isChambre()
				|| this.typeTableau == 100
				|| this.typeTableau == 102)
		{
			return "disabled=\"disabled\"";
		}

		return "";
	}
	
	public String getAtelierDisabled()
	{
		if (typeTableau==240
				|| typeTableau==241
				|| typeTableau==242
				|| typeTableau==243
				|| typeTableau==244
				|| typeTableau==245
				|| typeTableau==51
				|| typeTableau==60
				|| typeTableau==61
				|| typeTableau==68
				|| typeTableau==90
				|| this.isTableauQoS()
				|| this.isMapTableau())
		{
			return "disabled=\"disabled\"";
		}

		return "";
	}
	
	public String getParametreDisabled()
	{
		return "";
	}
	
	public boolean isProfilEmailable()
	{
		if (this.isMapTableau())
		{
			return false;
		}
		return true;
	}
	
	public String getPeriodeDisabled()
	{
		if (this.typeTableau == 240
				|| this.typeTableau == 241
				|| this.typeTableau == 244)
		{
			return "disabled=\"disabled\"";
		}
		
		return "";
	}
	
	public boolean isTypeFlux()
	{
		return (this.typeTableau == 61 || this.typeTableau == 60 || this.typeTableau == 65
				|| this.typeTableau == 66
				|| typeTableau == 67
				|| typeTableau == 93);

	}
	
	/**
	 * Requires the chamber licence option and either an installer profile or a true result from
	 * AlgoUtil.xor on the profile's function value with a fixed constant.
	 */
	public boolean isOptionChambre()
	{
		Profil p =this.getUser().getProfil();
		if(RequestAnalyser.getGeneral().isChambresOption()
				&&
				(p.isProfilInstallateur() ||
						AlgoUtil.xor(p.getFonction(), 4194304L)))
		{
			return true;
		}
		
		
		return false;
	}
	
	/**
	 * Installer profiles pass every type. Other profiles need ProfilUtil to accept the given type
	 * id.
	 */
	public boolean isProfilTbValid(int tbId)
	{
		Motpasse user = RequestAnalyser.getUserLogin();
		Profil profil = user.getProfil();
		
		if(!(profil.isProfilInstallateur()) && !(ProfilUtil.isProfilTbValid(profil, tbId)))
		{
			return false;
		}
		
		return true;
	}
	
	public boolean isProfilTbPublic()
	{
		
		Motpasse user = RequestAnalyser.getUserLogin();
		Profil profil = user.getProfil();
		
		if(!(profil.isProfilInstallateur()) && !(ProfilUtil.isProfilFunctionValid(profil, 34359738368L)))
		{
			return false;
		}
		
		return true;
	}

	public boolean isOptionSIP()
	{
		General g =RequestAnalyser.getGeneral();
		
		return g.isQos(); 
	}

	public IEtablissementService getServiceEtablissement()
	{
		return serviceEtablissement;
	}
	public void setServiceEtablissement(IEtablissementService serviceEtablissement)
	{
		this.serviceEtablissement = serviceEtablissement;
	}
	
	/**
	 * Tester s'il s'agit d'un tableau Chambre
	 * @return boolean
	 */
	public boolean isChambre()
	{
		if (RequestAnalyser.getGeneral().isChambresOption() &&
				(this.typeTableau == 240 
				|| this.typeTableau == 241
				|| this.typeTableau == 242 
				|| this.typeTableau == 243 
				|| this.typeTableau == 244 
				|| this.typeTableau == 245)
				)
		{
			return true;
		}
		
		return false;
	}
	
	public boolean isTracabiliteRendered()
	{
		if(this.typeTableau == 243)
		{
			return true;
		}
		
		return false;
	}
	
	public boolean isChambreModele()
	{
		return(this.typeTableau == 240
				|| this.typeTableau == 241
				|| this.typeTableau == 243);
	}

	/**
	 * Obtenir la liste des Modeles chambre (list<SelectItem>)
	 * @return List<SelectItem>
	 */
	public List<SelectItem> getModeleChambre()
	{
		List<SelectItem> result = new ArrayList<SelectItem>();
		if(this.typeTableau == 240)
		{
			SelectItem item1 = new SelectItem("1", refreshMsg().get("ID_TB_LIB_240") + " n\u00b01");
			result.add(item1);
			
			SelectItem item2 = new SelectItem("2", (String)refreshMsg().get("ID_TB_LIB_240_2"));
			result.add(item2);
			
			SelectItem item3 = new SelectItem("3", (String)refreshMsg().get("ID_TB_LIB_240_3"));
			result.add(item3);
			SelectItem item4 = new SelectItem("4", (String)refreshMsg().get("ID_TB_LIB_240_4"));
			result.add(item4);
		}
		
		if (this.typeTableau == 243)
		{
			SelectItem item1 = new SelectItem("1", refreshMsg().get("ID_TB_LIB_243") + " n\u00b01");
			SelectItem item2 = new SelectItem("2", refreshMsg().get("ID_TB_LIB_243") + " n\u00b02");
			result.add(item1);
			result.add(item2);
		}
		
		if(this.typeTableau == 241)
		{
			SelectItem item1 = new SelectItem("1", refreshMsg().get("ID_TB_LIB_241") + " n\u00b01");
			result.add(item1);

			SelectItem item2 = new SelectItem("2", refreshMsg().get("ID_TB_LIB_241") + " n\u00b02");
			result.add(item2);			
		}
		
		return result;
	}
	
	public IAutocommandeService getServiceAutoco()
	{
		return serviceAutoco;
	}

	public void setServiceAutoco(IAutocommandeService serviceAutoco)
	{
		this.serviceAutoco = serviceAutoco;
	}
	
	public IParplageService getServiceParplage()
	{
		return serviceParplage;
	}

	public void setServiceParplage(IParplageService serviceParplage)
	{
		this.serviceParplage = serviceParplage;
	}
	
	/**
	 * Tester si le tableau est une simulation operateur
	 * 
	 * @return boolean
	 */
	public boolean isSimulation()
	{
		return (this.typeTableau == 82);
	}
	
	public boolean isRechercheAbonnes()
	{
		return false;
	}
	
	/**
	 * Tester si le groupe de modeles doit etre affiche
	 * @return boolean
	 */
	public boolean isGestionModeles()
	{
		return (typeTableau==70 || typeTableau==63
		|| this.typeTableau==49
		|| typeTableau == 69);
	}
	
	public boolean isCoeffMulti()
	{
		return (this.typeTableau == 82
				|| this.typeTableau == 81
				|| this.typeTableau == 70);
	}
	
	public IPargenService getServicePargen()
	{
		return servicePargen;
	}

	public void setServicePargen(IPargenService servicePargen)
	{
		this.servicePargen = servicePargen;
	}

	/**
	 * Licence option SIMULATION
	 * @return boolean
	 */
	public boolean isLicenceSimulation()
	{
		General g =RequestAnalyser.getGeneral();
		
		return g.isSimulation();		
	}
	
	/**
	 * Licence pour PHREAKING
	 * 
	 * @return boolean
	 */
	public boolean isLicencePhreaking()
	{
		General g = RequestAnalyser.getGeneral();
		
		return g.isPhreaking();	
	}

	public IJdbcService getServiceJdbc()
	{
		return serviceJdbc;
	}

	public void setServiceJdbc(IJdbcService serviceJdbc)
	{
		this.serviceJdbc = serviceJdbc;
	}

	public MyDateChooserConverter getDateConverter()
	{
		return dateConverter;
	}

	public void setDateConverter(MyDateChooserConverter dateConverter)
	{
		this.dateConverter = dateConverter;
	}

	/**
	 * Est-ce qu'il s'agit d'un tableau avec source d'acquisition
	 * @return boolean
	 */
	public boolean isSourceacq()
	{
		return (this.typeTableau == 65);
	}
	
	public boolean isParsip()
	{
		return false;
	}
	
	/**
	 * Est-ce qu'il s'agit d'un tableau de bord sur les liens intersites
	 * @return boolean
	 */
	public boolean isLiens()
	{
		return (this.typeTableau == 66 || 
				this.typeTableau == 67);
	}
	
	
	/**
	 * Recuperer les sources d'acquisition
	 * @return List<SelectItem>
	 */
	public List<SelectItem> getSources()
	{
		return ListSelectItemsUtil.getSourcesacqItems(serviceSource);
	}

	public IFormattypeService getServiceFormat()
	{
		return serviceFormat;
	}

	public void setServiceFormat(IFormattypeService serviceFormat)
	{
		this.serviceFormat = serviceFormat;
	}
	
	public IIntersitesService getServiceIntersites()
	{
		return serviceIntersites;
	}

	
	public boolean isSourceLiens()
	{
		if(this.isSourceacq() || this.isLiens())
		{
			return true;
		}
		
		return false;
	}
	
	
	
	public void setServiceIntersites(IIntersitesService serviceIntersites)
	{
		this.serviceIntersites = serviceIntersites;
	}

	public ISourceacqService getServiceSource()
	{
		return serviceSource;
	}
	
	public void setServiceSource(ISourceacqService serviceSource)
	{
		this.serviceSource = serviceSource;
	}
	
	/**
	 * Recupere les liens intersites
	 * @return List<SelectItem>
	 */
	public List<SelectItem> getLiensIntersites()
	{
		JsfResourceBundle msg = this.refreshMsg();
		return ListSelectItemsUtil.getLiensItem(this.serviceIntersites, msg);
	}
	
	/**
	 * Recupere les Parsip filtres par source d'acquisition
	 * @return List<SelectItem>
	 */
	public List<SelectItem> getParsipList()
	{
		String idSource = (String)this.view.getSources().getValue();
		
		if (idSource==null || idSource.trim().equals("") || idSource.trim().equals("-1"))
		{
			idSource= "0";
		}
		
		JsfResourceBundle msg = this.refreshMsg();
		return ListSelectItemsUtil.getParsipItem(this.serviceParsip, Integer.valueOf(idSource), msg);
	}

	public ITableauExportService getServiceExport()
	{
		return serviceExport;
	}

	public void setServiceExport(ITableauExportService serviceExport)
	{
		this.serviceExport = serviceExport;
	}

	public boolean isNonVersionExpress()
	{
		General g = RequestAnalyser.getGeneral();
		return !g.isProduitVtpExpressOuExpressDemo();
	}
	
	public boolean isTBSpecifiques()
	{
		General g = RequestAnalyser.getGeneral();
		return g.isTBSpecifiques();
	}

	public boolean isNotTraficSIPOnly()
	{
		General g = RequestAnalyser.getGeneral();
		return !g.isTraficSIPOnly();
	}

	public boolean isDroitTBStandard()
	{
		return true;
	}
	
	public ICaisseService getServiceCaisse()
	{
		return serviceCaisse;
	}

	public void setServiceCaisse(ICaisseService serviceCaisse)
	{
		this.serviceCaisse = serviceCaisse;
	}
	
	public IFactureService getServiceFacture()
	{
		return serviceFacture;
	}

	public void setServiceFacture(IFactureService serviceFacture)
	{
		this.serviceFacture = serviceFacture;
	}
	
	public IReservationService getServiceReservation()
	{
		return serviceReservation;
	}

	public void setServiceReservation(IReservationService serviceReservation)
	{
		this.serviceReservation = serviceReservation;
	}
	
	public ITicketsipService getServiceTicketsip()
	{
		return serviceTicketsip;
	}

	public void setServiceTicketsip(ITicketsipService serviceTicketsip)
	{
		this.serviceTicketsip = serviceTicketsip;
	}

	
	/**
	 * Recuperer les abonnes du niveau hierarchique du tableau selectionne
	 * @return List<Abonnes>
	 */
	public List<Abonnes> getAbonnesParNiveau()
	{
		Ateliertb tb = this.getAteliertbselctionne();
		String idNiv = tb.getIdniv();
		
		List<Abonnes> l = this.serviceAbonnes.getAbonnesParNiveau(idNiv);
		
		return l;
	}

	public IProfilqosService getServiceProfilqos()
	{
		return serviceProfilqos;
	}

	public void setServiceProfilqos(IProfilqosService serviceProfilqos)
	{
		this.serviceProfilqos = serviceProfilqos;
	}

	public IParsipService getServiceParsip()
	{
		return serviceParsip;
	}

	public void setServiceParsip(IParsipService serviceParsip)
	{
		this.serviceParsip = serviceParsip;
	}
	
	/**
	 * Afficher la valeur "groupe par"
	 * @return boolean
	 */
	public boolean isGroupePar()
	{
		return (this.typeTableau == 63
				|| this.typeTableau == 69);
	}
	
	/**
	 * Obtenir la liste des items de regroupement par niveau
	 * @return List<SelectItem>
	 */
	public List<SelectItem> getGroupeParItems()
	{
		Ateliertb tb = this.getAteliertbselctionne();
		List<SelectItem> retour= new ArrayList<SelectItem>();
		JsfResourceBundle msg= this.refreshMsg();
		
		if(tb!=null)
		{
			String idNiv= tb.getIdniv();

			try
			{
				Hierarchique hie =this.serviceNiveaux.getHierarchique(idNiv);
				int compteur = 0;
				
				compteur = idNiv.length()/3;

				for (int i = compteur; i <= hie.getNiv1().getNbniv(); i++)
				{
					SelectItem item = new SelectItem(i+"",(String)msg.get("ID_LIB_abonnes_idniv"+i));
					retour.add(item);
				}
				
				return retour;
			}
			catch(ObjectNotFoundException e)
			{
				//On peut etre sur 001
			}
		}
		return retour;
	}

	/**
	 * Controler pour les TB QoS s'il faut demander le type de flux
	 * @return boolean
	 */
	public boolean isQosTypeFlux()
	{
		return false;
	}

	/**
	 * Recuperer le type Flux pour le QoS(Entrants/Sortants/Tous)
	 * @return List<SelectItem>
	 */
	public List<SelectItem> getTypeFluxQos()
	{
		List<SelectItem> retour = new ArrayList<SelectItem>();
		SelectItem tous = new SelectItem("0",  (String)refreshMsg().get("TOUS"));
		SelectItem entrant = new SelectItem("2",  (String)refreshMsg().get("ID_LIB_Entrant"));
		SelectItem sortant = new SelectItem("1",  (String)refreshMsg().get("ID_LIB_Sortant"));
		
		retour.add(tous);
		retour.add(entrant);
		retour.add(sortant);
		
		return retour;
	}
	
	/**
	 * isFiltre and isModeAppel test the same four types, so the combined test in openParam and
	 * validerParams holds exactly for types 48, 28, 10 and 64.
	 */
	public boolean isFiltre()
	{
		return (this.typeTableau == 48
				|| this.typeTableau == 28
				|| this.typeTableau == 10
				|| this.typeTableau == 64);
	}

	public boolean isModeAppel()
	{
		return (this.typeTableau == 48
				|| this.typeTableau == 28
				|| this.typeTableau == 10
				|| this.typeTableau == 64);
		
	}
	
	public List<SelectItem> getModeAppelItems()
	{
		List<SelectItem> retour = new ArrayList<SelectItem>();
		SelectItem tous = new SelectItem("0",  (String)refreshMsg().get("TOUS"));
		SelectItem directs = new SelectItem("1",  (String)refreshMsg().get("ID_LIB_DIRECTS"));
		SelectItem renvoyes = new SelectItem("2",  (String)refreshMsg().get("ID_LIB_RENVOYES"));
		SelectItem transfere = new SelectItem("3",  (String)refreshMsg().get("ID_LIB_TRANSFERES"));
		
		retour.add(tous);
		retour.add(directs);
		retour.add(renvoyes);
		retour.add(transfere);
		
		return retour;
	}
	
	/**
	 * Tester s'il s'agit d'un tableau de bord standard
	 * @return boolean
	 */
	public boolean isTbStandard()
	{
		
		if(typeTableau != 1 
				&& typeTableau != 2
				&& typeTableau != 3
				&& typeTableau != 4
				&& typeTableau != 5
				&& typeTableau != 6
				&& typeTableau != 9
				&& typeTableau != 10)
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Controler s'il existe un standard
	 * @param tb
	 * @return 
	 */
	public boolean isExistStandard(Ateliertb tb)
	{
		List<Abonnes> l = this.serviceAbonnes.getStandartParNiveau(tb.getIdniv());
			
		if(l != null && l.size()>0)
		{
			return true;
		}
		
		return false;
	}

	/**
	 * Action au clique sur le bouton "Ouvrir" de AnalysesIP
	 * @param v 
	 */
	@Override
	public void ouvrirAnalysesipFenetre(ValueChangeEvent v)
	{
		Ateliertb tb = this.getAteliertbselctionne();
		Analysesip analysesip = this.analysesipBean.getAnalysesipService().getAnalysesipParId(tb.getIdanalysesip());
		
		selectionnerRowSelected(tb);
		if (analysesip==null)
		{
			analysesip = new Analysesip();
			this.analysesipBean.getAnalysesipService().saveAnalysesip(analysesip);
			
			tb.setAnalysesip(analysesip);
			tb.setIdanalysesip(analysesip.getCompteur());
			
			this.serviceAtelier.saveAteliertb(tb);
		}
		
		this.analysesipBean.ouvrirFenetre(v, analysesip, this);
	}
	
	/**
	 * Valider les modifications du module AnalysesIP
	 * @param analysesip Analysesip
	 */
	@Override
	public void validerAnalysesip(Analysesip analysesip)
	{
		this.analysesipBean.getAnalysesipService().mergeAnalysesip(analysesip);
	}

	public AnalysesipController getAnalysesipBean()
	{
		return analysesipBean;
	}

	public void setAnalysesipBean(AnalysesipController analysesipBean)
	{
		this.analysesipBean = analysesipBean;
	}
	
	/**
	 * Standalone entry point that prints the US currency symbol and then a zero amount formatted
	 * in US currency with that symbol removed.
	 */
	public static void main(String[] args)
	{
		NumberFormat nf = NumberFormat.getCurrencyInstance(new Locale("en","US"));
		String test = nf.format(0D);
		String s = Currency.getInstance(new Locale("en","US")).getSymbol();
		
		System.out.println(s);
		System.out.println(test.replace(s, ""));
	}

	/**
	 * Alias list of the selected record, or an empty string when nothing is selected.
	 */
	public String getAlias()
	{
		Ateliertb tb = this.getAteliertbselctionne();
		if(tb!=null)
		{
			return tb.getAlias();
		}
		
		return "";
	}
	
	public void setAlias(String alias)
	{
		//Pour ne pas avoir un plantage JSF
	}

	public ITableau51ExportService getServiceExport51()
	{
		return serviceExport51;
	}

	public void setServiceExport51(ITableau51ExportService serviceExport51)
	{
		this.serviceExport51 = serviceExport51;
	}
	
	public ITBTrafficService getTbService()
	{
	    return tbService;
	}
	
	public void setTbService(ITBTrafficService tbService) 
	{
	    this.tbService = tbService;
	}
	
	/*   ---------- Administration des Tb pour l'administrateur---------   */
	
	private String listeUsersValue = null;
	public String getListeUsersValue()
	{
		return listeUsersValue;
	}
	public void setListeUsersValue(String listeUsersValue)
	{
		this.listeUsersValue = listeUsersValue;
	}
	
	/**
	 * Runs only when the combo component differs by reference from the one stored through
	 * setListeUsersBug. The body then stores the current one, so later events on the same instance
	 * skip it. The chosen id is parsed; if that user exists, the logged-in user's client sizes are
	 * copied to it and it becomes the admin-TB user that getUser returns. The tree is then
	 * refreshed.
	 */
	public void onChangeListeUsers(ValueChangeEvent event)
	{
		if(view.getListeUsers() != view.getListeUsersBug())
		{
		
			System.out.println("clientHeightOffset="+super.getClientHeightOffset()); 
			view.setListeUsersBug(view.getListeUsers());
			
			System.out.println("--- onChangeListeUsers ---");
			//recuperation du Motpasse
			String idUserStr = (String) event.getNewValue();
			Integer idUser = Integer.parseInt(idUserStr);
			Motpasse user = motpasseService.getMotpasseParId(idUser);
			//stockage de l'utilisateur a gerer
			if (user != null)
			{
				Motpasse userCurrent = RequestAnalyser.getUserLogin();
				RequestAnalyser.setClientHeightWidthCopy(userCurrent, user);
				// set du Motpasse en session
				RequestAnalyser.setUserAdminTB(user);
			}
			
			// Read back from RequestAnalyser, so an id that matched no user leaves the combo on
			// the previous admin-TB user.
			listeUsersValue = RequestAnalyser.getUserAdminTB().getCompteur().toString();
			
			// Rafraichir l'arbre
			SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
			srm.addSmartRefreshId(view.getTree().getClientId(FacesContext.getCurrentInstance()));
		}
	}
	public String getSyleClassTbArbre()
	{
		if (isListeUsersRendered())
			return "tbArbreAdminTB";
		else
			return "tbArbre";
	}
	
	private List<SelectItem> usersAdminTB = null;
	/**
	 * Builds the manageable-user list once and caches it for this bean's lifetime. On that first
	 * build, the combo is also set to the logged-in user. The logged-in user is always listed.
	 * Another user is listed when AlgoUtil.xor on that user's function value with a fixed constant
	 * is true, or when both profiles are installer profiles and that user is not flagged as an
	 * installer.
	 */
	public List<SelectItem> getListeUsersItems()
	{
		Motpasse realUser = RequestAnalyser.getUserLogin();
		if (usersAdminTB == null)
		{
			usersAdminTB = new ArrayList<SelectItem>();
			List<Motpasse> users = motpasseService.getMotpasses();
			listeUsersValue = RequestAnalyser.getUserLogin().getCompteur().toString();
			view.getListeUsers().setValue(listeUsersValue);
			
			for (Iterator< Motpasse > iter = users.iterator(); iter.hasNext();)
			{
				Motpasse user = iter.next();
				Profil profil = user.getProfil();

				if(!AlgoUtil.xor(profil.getFonction(), 4096L) && !user.getCompteur().equals(realUser.getCompteur())
						&& (user.isInstallateur() || !user.getProfil().isProfilInstallateur() || !realUser.getProfil().isProfilInstallateur()))
				{
					continue;
				}
				
				usersAdminTB.add(new SelectItem(user.getCompteur().toString(),user.getNom()));
			}
		}
		return usersAdminTB;
	}

	/**
	 * The user combo shows for installer profiles, or when AlgoUtil.xor on the logged-in profile's
	 * function value with a fixed constant is true.
	 */
	public boolean isListeUsersRendered()
	{
		Motpasse user = RequestAnalyser.getUserLogin();
		
		if(user.getProfil().isProfilInstallateur())
			return true;
		else if(AlgoUtil.xor(user.getProfil().getFonction(), 67108864L))			
			return true;
		else
			return false;
	}

	/**
	 * Tester le profil utilisateur si le profil standard est valide
	 * @return boolean
	 */
	public boolean isUserProfilTbStandardValid()
	{
		Motpasse user = RequestAnalyser.getUserLogin(); 
		Profil profil = user.getProfil();
		
		if(isNotTraficSIPOnly() && ProfilUtil.isProfilTbStandardValid(profil, 1L))
		{
			return true;
		}
		
		return false;
	}
	
	public boolean isUserProfilTbOfStandardValid(int profilTbIndex)
	{
		Motpasse user = RequestAnalyser.getUserLogin(); 
		Profil profil = user.getProfil();
		
		return ProfilUtil.isProfilTbStandardValid(profil, Profil.TBS_STANDARD[profilTbIndex]);	
	}

	/**
	 * Tester le profil utilisateur si le profil groupement est valide
	 * @return boolean
	 */
	public boolean isUserProfilTbGroupement()
	{
		Motpasse user = RequestAnalyser.getUserLogin(); 
		Profil profil = user.getProfil();
		
		if(isNotTraficSIPOnly() && ProfilUtil.isProfilTbGroupement(profil, 1L))
		{
			return true;
		}
		
		return false;
	}
	
	public boolean isUserProfilTbOfGroupement(int profilTbIndex)
	{
		Motpasse user = RequestAnalyser.getUserLogin(); 
		Profil profil = user.getProfil();
		
		return ProfilUtil.isProfilTbGroupement(profil, Profil.TBS_GROUPEMENT[profilTbIndex]);	
	}

	/**
	 * Tester le profil utilisateur si le profil Poste est valide
	 * @return boolean
	 */
	public boolean isUserProfilTbPoste()
	{
		Motpasse user = RequestAnalyser.getUserLogin(); 
		Profil profil = user.getProfil();
		
		if(isNotTraficSIPOnly() && ProfilUtil.isProfilTbPoste(profil, 1L))
		{
			return true;
		}
		
		return false;
	}
	
	public boolean isUserProfilTbOfPoste(int profilTbIndex)
	{
		Motpasse user = RequestAnalyser.getUserLogin(); 
		Profil profil = user.getProfil();
		
		return ProfilUtil.isProfilTbPoste(profil, Profil.TBS_POSTE[profilTbIndex]);	
	}
	
	/**
	 * Tester le profil utilisateur si le profil Trafic est valide
	 * @return boolean
	 */
	public boolean isUserProfilTbTrafic()
	{
		Motpasse user = RequestAnalyser.getUserLogin(); 
		Profil profil = user.getProfil();
		
		if(isNotTraficSIPOnly() && ProfilUtil.isProfilTbTrafic(profil, 1L))
		{
			return true;
		}
		
		return false;
	}
	
	public boolean isUserProfilTbOfTrafic(int profilTbIndex)
	{
		Motpasse user = RequestAnalyser.getUserLogin(); 
		Profil profil = user.getProfil();
		
		return ProfilUtil.isProfilTbTrafic(profil, Profil.TBS_TRAFIC[profilTbIndex]);	
	}
	
	/**
	 * Tester le profil utilisateur si le profil Consommation est valide
	 * @return boolean
	 */
	public boolean isUserProfilTbConso()
	{
		Motpasse user = RequestAnalyser.getUserLogin(); 
		Profil profil = user.getProfil();
		
		if(isNotTraficSIPOnly() && ProfilUtil.isProfilTbConso(profil, 1L))
		{
			return true;
		}
		
		return false;
	}
	
	public boolean isUserProfilTbOfConso(int profilTbIndex)
	{
		Motpasse user = RequestAnalyser.getUserLogin(); 
		Profil profil = user.getProfil();
		
		return ProfilUtil.isProfilTbConso(profil, Profil.TBS_CONSO[profilTbIndex]);	
	}

	/**
	 * Tester le profil utilisateur si le profil SIP est valide
	 * @return boolean
	 */
	public boolean isUserProfilTbSip()
	{
		Motpasse user = RequestAnalyser.getUserLogin(); 
		Profil profil = user.getProfil();
		
		return ProfilUtil.isProfilTbSip(profil, 1L);
	}
	
	/**
	 * Unlike isUserProfilTbSip, the per-index SIP test also requires the QoS licence option.
	 */
	public boolean isUserProfilTbOfSip(int profilTbIndex)
	{
		Motpasse user = RequestAnalyser.getUserLogin(); 
		Profil profil = user.getProfil();
		
		if(isOptionSIP() && ProfilUtil.isProfilTbSip(profil, Profil.TBS_SIP[profilTbIndex]))
		{
			return true;
		}
		
		return false;
	}

	/**
	 * Tester le profil utilisateur si le profil Chambres est valide
	 * @return boolean
	 */
	public boolean isUserProfilTbChambres()
	{
		Motpasse user = RequestAnalyser.getUserLogin(); 
		Profil profil = user.getProfil();
		
		if(this.isOptionChambre() && ProfilUtil.isProfilTbChambres(profil, 1L))
		{
			return true;
		}
		
		return false;
	}
	
	public boolean isUserProfilTbOfChambres(int profilTbIndex)
	{
		Motpasse user = RequestAnalyser.getUserLogin(); 
		Profil profil = user.getProfil();
		
		return ProfilUtil.isProfilTbChambres(profil, Profil.TBS_CHAMBRES[profilTbIndex]);	
	}

	/**
	 * Tester le profil utilisateur si le profil Favoris est valide
	 * @return boolean
	 */
	public boolean isUserProfilTbFavoris()
	{
		Motpasse user = RequestAnalyser.getUserLogin(); 
		Profil profil = user.getProfil();
		
		if(isNotTraficSIPOnly() && ProfilUtil.isProfilTbFavoris(profil, 1L))
		{
			return true;
		}
		
		return false;
	}
	
	public boolean isUserProfilTbOfFavoris(int profilTbIndex)
	{
		Motpasse user = RequestAnalyser.getUserLogin(); 
		Profil profil = user.getProfil();
		
		return ProfilUtil.isProfilTbFavoris(profil, Profil.TBS_FAVORIS[profilTbIndex]);	
	}

	/**
	 * Tester si le Profil est autorise pour parametrer la configuration edition
	 * On utilise la meme logique de type de TB pour parametrer la configuration
	 * @return boolean
	 */
	public boolean isConfigurationEditionAuthorized()
	{
		if(!this.isUserProfilTbStandardValid() &&
				 !this.isUserProfilTbGroupement() &&
				 !this.isUserProfilTbPoste() &&
				 !this.isUserProfilTbTrafic() &&
				 !this.isUserProfilTbConso() &&
				 !this.isUserProfilTbSip() &&
				 !this.isUserProfilTbChambres() &&
				 !this.isUserProfilTbFavoris())
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Recuperer l'utilisateur ADMIN_TB
	 * @return Motpasse
	 */
	private Motpasse getUser()
	{
		return RequestAnalyser.getUserAdminTB();
	}
	
	/**
	 * Action ouvrir la page edition
	 * @return String ("ok")
	 */
	public String actionLienEditions()
	{
		return "ok";
	}
	
	/**
	 * Number of grid rows that fit the client height at 35 pixels per row, using integer division.
	 * Example: a height offset of 720 gives 20 rows.
	 */
	public int getPageSize()
	{
		int clientHeight = super.getClientHeightOffset();
		double hauteurLigne = (clientHeight/35);
		return (int)hauteurLigne;
	}
	public Profil getPROFILS()
	{
		return PROFILS;
	}
	public void setPROFILS(Profil pROFILS)
	{
		PROFILS = pROFILS;
	}	
	

	
}
