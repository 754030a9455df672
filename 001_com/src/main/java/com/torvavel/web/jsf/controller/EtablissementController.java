/*
 * Backs an establishment settings screen and keeps one current Etablissement in the field
 * etablissement. getEtablissement loads that record from the id selected in the view,
 * updaterValueComposant copies it into the input components, and validerEtablissement copies the
 * inputs back and saves it. Creating an establishment picks a level-1 node and flags it as holding
 * rooms, then saves the record, generates its rooms, seeds default families, fixed costs and
 * surcharges, and applies a profile chosen from a model list. Moving to another level moves the
 * rooms, and deleting releases the level's flag. After each of these changes the related session
 * beans are dropped. Logo upload, streaming and image URLs are handled here as well.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.Coutfixe;
import com.torvavel.vtp.metier.room.Etablissement;
import com.torvavel.vtp.metier.room.Famille;
import com.torvavel.vtp.metier.room.Majoration;
import com.torvavel.vtp.metier.room.Parcoutfixe;
import com.torvavel.vtp.metier.room.service.IChambreService;
import com.torvavel.vtp.metier.room.service.ICoutfixeService;
import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.vtp.metier.room.service.IFamilleService;
import com.torvavel.vtp.metier.room.service.IMajorationService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.stats.Niveau1;
import com.torvavel.vtp.metier.stats.service.IAbonnesService;
import com.torvavel.vtp.metier.stats.service.IGeneralService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.util.ConverterUtil;
import com.torvavel.vtp.metier.util.Logger;
import com.torvavel.vtp.metier.util.MessageFormatTorvavel;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.EtablissementModel;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.EtablissementView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.CheckBox;
import com.lorvotor.faces.input.component.DropDownList;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;
import com.lorvotor.faces.tab.event.SelectTabItemEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlInputTextarea;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import com.torvavel.vtp.metier.util.FileUtil;

import org.apache.commons.beanutils.BeanUtils;

/**
 * The service fields are filled through the setters further down and must be set before any
 * listener or data getter runs. The constructor itself needs only a current FacesContext and
 * RequestAnalyser.getGeneral().
 */
public class EtablissementController
{
	
	/**
	 * While the level window is in this mode, validerSelectionNiveau creates a new establishment
	 * for the chosen level.
	 */
	public static final int MODE_AJOUT_NIVEAU1 = 0;

	/**
	 * While the level window is in this mode, validerSelectionNiveau moves the current
	 * establishment to the chosen level instead of creating one.
	 */
	public static final int MODE_EDIT_NIVEAU1 = 1;

	/**
	 * Written only by ourvirNiveauxFenetreModeAjout and ourvirNiveauxFenetreModeEdit. Read by
	 * getTitreFenNiveaux, getNiveau1Data and validerSelectionNiveau, so the window has to be
	 * opened through one of those two methods before a selection is confirmed.
	 */
	private int mode = MODE_AJOUT_NIVEAU1;
	
	private static final String DISABLED = "disabled";

	private EtablissementView view;

	private EtablissementModel model;

	private IEtablissementService etablissementService;

	private INiveauxService niveauxService;

	private IAbonnesService abonnesService;
	
	private IChambreService chambreService;

	private IGeneralService generalService;

	private ISourceacqService sourceacqService;
	
	private ICoutfixeService coutfixeService;
	
	private IMajorationService majorationService;
	
	private IFamilleService familleService;

	/**
	 * Resolved once from the #{msg} expression in the constructor. Every label, default text and
	 * error key in this class is read from it.
	 */
	private JsfResourceBundle msg;

	private String disabled = "";

	private String boutonValiderEtablissement;

	/**
	 * The cached establishment shared by every method. Null means the next getEtablissement
	 * reloads it from the selected id. A record whose compteur is null has not been saved, and the
	 * buttons, checkbox persistence and image lookups treat it as such.
	 */
	private Etablissement etablissement = null;
	
	/**
	 * The symbol is computed once from the France locale, not from the application's default
	 * locale.
	 */
	private String symbolMonetaire;
	
	/**
	 * Locale used for every amount conversion between the stored doubles and the formatted strings
	 * shown in the form. It stays France unless setLocale is called.
	 */
	private Locale locale = Locale.FRANCE;

	/**
	 * Read once at construction. It decides whether the WiFi text fields are filled with defaults,
	 * pushed to the view and read back on validation.
	 */
	private boolean wifi;

	public EtablissementController()
	{
		// Each controller instance builds its own view and model. Component bindings and cached
		// lists therefore live as long as this instance does.
		this.view = new EtablissementView();
		this.model = new EtablissementModel();

		FacesContext fc = FacesContext.getCurrentInstance();
		// The #{msg} bean must be a JsfResourceBundle, otherwise this cast throws and the
		// controller cannot be built.
		msg = (JsfResourceBundle) fc.getApplication().createValueBinding("#{msg}").getValue(fc);
		
		Locale l = FacesContext.getCurrentInstance().getApplication().getDefaultLocale();
		// The currency is always derived from Locale.FRANCE, so the symbol does not follow the
		// default locale read just above.
		Currency currency = Currency.getInstance(Locale.FRANCE);
		symbolMonetaire = currency.getSymbol();
		

		// Later changes to the general settings do not reach this instance, because the flag is
		// copied here only once.
		wifi = RequestAnalyser.getGeneral().isWifi();
	}

	 /**
	 * Réinitialisation de l'Etablissement.
	 * 
	 * @param event
	 *        Action sur le composant qui déclenche l'appel de l'écouteur
	 * @see ValueChangeEvent
	 * @see UIData
	 */
	public void reinitEtablissment(ValueChangeEvent event)
	{
		// Clearing the cache makes the next getEtablissement reload the record from whatever id
		// the view now holds.
		etablissement = null;
	}
	
	public String getTitreFenNiveaux()
	{
		// The same window serves both modes, so its title comes from the current mode: a create
		// title in add mode and a synchronise title otherwise.
		if(mode == MODE_AJOUT_NIVEAU1)
			return (String) msg.get("CHAMBRE_CREER_ETAB");
		else
			return (String) msg.get("CHAMBRE_SYNCHRO_ETAB");
	}
	
	
	
	
	 /**
	 * Ecouteur de changement du seuil de coupure (sans traitement).
	 * 
	 * @param event
	 *        Action sur le composant qui déclenche l'appel de l'écouteur
	 */
	public void valueChangeListenerSeuilcoupure(ValueChangeEvent event)
	{
		
	}
	
	
	 /**
	 * Validation du seuil.
	 * 
	 * @param context
	 *        Contextion JSF.
	 * @param toValidate
	 *        Composant à valider.
	 * @param value
	 *        Valeur du composant à valider.
	 * @see javax.faces.validator.ValidatorException
	 */
	public void validatorSeuilcoupure(FacesContext context, UIComponent toValidate, Object value)
	{

	}
	

	 /**
	 * Style d'affichage du bouton de synchronisation : visible si l'établissement existe
	 * et que son niveau 1 n'existe plus ou n'est plus rattaché à des chambres.
	 * 
	 * @return le style CSS d'affichage du bouton.
	 */
	public String getBtnSynchroDisplay()
	{
		// getEtablissement never returns null. It returns either the loaded record or a blank one
		// whose compteur is null, and a blank one always hides the button.
		etablissement = getEtablissement();
		String etbidniv1 = etablissement.getIdniv1();
		Niveau1 niv1 = null;
		try
		{
			// Any failure while looking up the level is swallowed, and niv1 stays null as if the
			// level did not exist.
			niv1 = niveauxService.getNiveau1(etbidniv1);
		}
		catch(Exception e)
		{

		}
		
		// A level with a non-zero apurger value counts as gone, just like a missing one.
		if(niv1 != null && niv1.getApurger() != 0)
			niv1 = null;
		
		// The button shows only for a saved establishment whose level is missing, marked by
		// apurger, or no longer flagged chambre. For example, compteur 4 with a level whose
		// chambre is null gives display:block.
		if(etablissement.getCompteur() != null && (niv1 == null || niv1.getChambre() == null))
			return "display:block;";
		else
			return "display:none;";
	}

	/**
	 * Crée un établissement initialisé avec les messages par défaut.
	 * 
	 * @return l'établissement par défaut.
	 */
	public Etablissement getEtablissementParDefaut()
	{
		// Replaces the cached establishment with a new unsaved one, compteur null, so later calls
		// work on this default until it is saved or reloaded.
		etablissement = new Etablissement();
		
		etablissement.setNotebaspage((String) msg.get("ID_ROO_NoteBasPage_msg"));
		etablissement.setMessage1((String) msg.get("ID_ROO_AppelLib_msg"));
		etablissement.setMessage2((String) msg.get("ID_ROO_AppelLib2_msg"));
		etablissement.setMessage3((String) msg.get("ID_ROO_Message_msg"));
		etablissement.setMessage4((String) msg.get("ID_ROO_Message_sip"));
		
		// The WiFi texts are set only when the WiFi flag read at construction is true. Otherwise
		// they stay at whatever Etablissement's constructor gives.
		if(isWifi())
		{
			etablissement.setMsgwifiurl((String) msg.get("ID_ROO_MSG_WIFI_URL"));
			etablissement.setMsgwifilogin((String) msg.get("ID_ROO_MSG_WIFI_LOGIN"));
			etablissement.setMsgwifipwd((String) msg.get("ID_ROO_MSG_WIFI_PWD"));
			etablissement.setWifiurl((String) msg.get("ID_ROO_WIFI_URL"));
		}
		return etablissement;
	}
	

	 /**
	 * Crée un établissement vide (champs texte vides, options désactivées).
	 * 
	 * @return l'établissement vide.
	 */
	public Etablissement getEtablissementVide()
	{
		// Replaces the cached establishment. Text fields are set to empty strings so the view
		// never receives null for them. Option flags are set to 0 except coutfixe, which is 1.
		// compteur stays null, so the record counts as unsaved.
		etablissement = new Etablissement();
		
		etablissement.setAdresse("");
		etablissement.setEtablissement("");
		etablissement.setTel("");
		etablissement.setWeb("");
		etablissement.setEmail("");
		etablissement.setSiret("");
		etablissement.setAppelg("");
		etablissement.setPrefixepabx("");
		etablissement.setPrefixert("");
		etablissement.setCodeconf(0);
		etablissement.setFacturecout0(0);
		etablissement.setConfirmationdepart(0);
		etablissement.setConfirmationfacture(0);
		etablissement.setSommedue(0);
		etablissement.setAcomptep(0);
		etablissement.setCoutfixe(1);
		etablissement.setIae(0);
		etablissement.setMajchambre(0);
		etablissement.setCoupure(0);
		etablissement.setCabsansacompte(0);
		etablissement.setGroupeforce("");
		
		return etablissement;
		
	}
	
	 /**
	 * Création d'un établissement à partir du niveau 1 sélectionné.
	 * 
	 * @param event
	 *        Action sur le composant qui déclenche l'appel de l'écouteur
	 */
	public void ajouterEtablissement(ValueChangeEvent event)
	{
		// Previous messages are cleared first so that only errors from this attempt are shown.
		view.resetMessage();

		
		
		try
		{
			// Dans la version de démo ont ne peut avoir qu'un seul établissement
			verifierLicenceDemo();

			// The selected level id comes from the level dropdown. "-1" is its no-selection entry
			// and ends the method without any change.
			String idniv1 = (String) view.getIdniv1().getValue();
			
			if (idniv1.equals("-1"))
				return;
			
			Niveau1 niv1 = niveauxService.getNiveau1(idniv1);
			// Only a level that exists and is not yet flagged chambre gets an establishment. An
			// already used level is skipped without any message.
			if (niv1 != null && niv1.getChambre() == null)
			{
				etablissement = new Etablissement();
	
				// Without the SDA option the new establishment starts with faiposte 1.
				if(!RequestAnalyser.getGeneral().isSDAOption())
					etablissement.setFaiposte(1);
				
				etablissement.setIdniv1(idniv1);
				// The flag is set in memory first and persisted together with the establishment in
				// the block below.
				niv1.setChambre(1);
				etablissement.setEtablissement(niv1.getLibelle());
				etablissement.setNotebaspage((String) msg.get("ID_ROO_NoteBasPage_msg"));
				etablissement.setMessage1((String) msg.get("ID_ROO_AppelLib_msg"));
				etablissement.setMessage2((String) msg.get("ID_ROO_AppelLib2_msg"));
				etablissement.setMessage3((String) msg.get("ID_ROO_Message_msg"));
				etablissement.setMessage4((String) msg.get("ID_ROO_Message_sip"));
				etablissement.setMsgwifiurl((String) msg.get("ID_ROO_MSG_WIFI_URL"));
				etablissement.setMsgwifilogin((String) msg.get("ID_ROO_MSG_WIFI_LOGIN"));
				etablissement.setMsgwifipwd((String) msg.get("ID_ROO_MSG_WIFI_PWD"));
				// Unlike the messages, the WiFi URL gets a fixed starting value rather than a
				// bundle text. These WiFi fields are filled here whatever the wifi flag is.
				etablissement.setWifiurl("http://");
				
				// If saving the level or the establishment fails, the error is shown and logged,
				// the chambre flag is cleared and saved again, and creation stops before any rooms
				// or defaults exist.
				try
				{
					niveauxService.saveNiveau(niv1);
					etablissementService.saveEtablissement(etablissement);
				}
				catch(Exception e)
				{
					ExceptionHandler.gestionExceptionGrid(e, view, msg);
					Logger.createJournalErreur(e.getMessage(), "CHAMBRE_CREER_ETAB", e);
					niv1.setChambre(null);
					niveauxService.saveNiveau(niv1);
					return;
				}
				
				// Room generation uses the level key and the establishment just saved. A failure
				// here is shown to the user but does not stop the steps below.
				try
				{
					chambreService.saveChambresParIdniv1(niv1.getCle(), etablissement);
				}
				catch(Exception e)
				{
					// The over-limit case is recognised by its exception message and logged as a
					// warning. Any other failure is logged as an error. Both kinds are then
					// reported in the grid.
					if ("ERREUR_CHAMBRE_HORS_LIMITE".equals(e.getMessage()))
					{
						String message = (String) msg.get("ERREUR_CHAMBRE_HORS_LIMITE");
						Logger.createJournalAvertissement("ERREUR_CHAMBRE_HORS_LIMITE", "CHAMBRE_CREER_ETAB");
					}
					else
					{
						Logger.createJournalErreur(e.getMessage(), "CHAMBRE_CREER_ETAB", e);
					}
					ExceptionHandler.gestionExceptionGrid(e, view, msg);
				}
				
				try
				{
					// The default families, costs and surcharges are tied to the compteur assigned
					// by the save above, so this must come after it. A failure is only logged, and
					// the establishment is kept.
					creerEnregistrementParDefaut(etablissement.getCompteur());
				}
				catch (Exception e)
				{
					Logger.createJournalErreur(e.getMessage(), "CHAMBRE_CREER_ETAB", e);
				}

				// Applies the hospital, hotel or retirement profile chosen in the model dropdown
				// and merges the record.
				initEtablissementParModele(etablissement);
				
				
				// The establishment list is rebuilt so that the new record appears in it before
				// its id is selected below.
				model.initDataEtablissement();
				activerFormulaire();

				updaterValueComposant();
				
				// Session beans built for the previously shown establishment are dropped so they
				// reload for the new one.
				reinitBeans();
				
				// Selects the new establishment in the dropdown and refreshes that component so
				// the selection is visible.
				view.getIdEtablissement().setValue(etablissement.getCompteur().toString());
				AbstractViewGrid.rafraichir(view.getIdEtablissement());
			}
		}
		catch(Exception e)
		{
			// Catches the license check and any other unexpected failure, the TorvavelException
			// from verifierLicenceDemo included, and reports it in the grid.
			ExceptionHandler.gestionExceptionGrid(e, view, msg);
		}
	}
	
	/**
	 * For either Express product, one existing establishment is enough to refuse creation. An
	 * empty or null list lets creation go on.
	 */
	private void verifierLicenceDemo() throws TorvavelException
	{
		General g = RequestAnalyser.getGeneral();
		if(g.isProduitVtpExpressDemo() || g.isProduitVtpExpress()) 
		{
			List<Etablissement> etabs = etablissementService.getEtablissements();
			if(etabs != null && etabs.size() > 0)
				throw new TorvavelException("ERREUR_DROIT_INSUFFISANTS");
		}
	}

	public void modifierEtablissement(ValueChangeEvent event)
	{
		// Only acts when the cache holds a saved establishment. An unsaved or blank record leaves
		// this method with no effect.
		if(etablissement == null || etablissement.getCompteur() == null)
			return;
		
		view.resetMessage();

		String idniv1 = (String) view.getIdniv1().getValue();
		
		// The record is reloaded from the selected id, so edits not yet saved in the cache are
		// discarded. A non-numeric id makes parseInt throw.
		int idetab = Integer.parseInt((String) view.getIdEtablissement().getValue());
		etablissement = etablissementService.getEtablissementParId(idetab);
		
		// The reload above happens even when no level is chosen. A "-1" selection then returns
		// with the cache refreshed but nothing saved.
		if (idniv1.equals("-1"))
			return;

		Niveau1 newNiv1 = niveauxService.getNiveau1(idniv1);
		// The new level is flagged in memory here and saved as the first step of the try block.
		newNiv1.setChambre(1);
		
		// The old level id must be read before setIdniv1 overwrites it, because it is needed both
		// to move the rooms and to release the old level.
		String oldIdniv1Etb = etablissement.getIdniv1();
		String newIdniv1Etb = newNiv1.getIdniv1();
		
		//Si on change l'idniv1 de l'établissement on doit remettre l'ancien niveau à chambre à null
		
		etablissement.setIdniv1(newIdniv1Etb);

		try
		{
			niveauxService.saveNiveau(newNiv1);
			
			// On a level change, the rooms of this establishment are moved from the old idniv1 to
			// the new one before the old level's flag is cleared. Errors while releasing the old
			// level are reported and the change goes on.
			if (!oldIdniv1Etb.equals(newIdniv1Etb))
			{
				//remplacer l'idniv1 des chambres correspondant à l'établissement 
				chambreService.mergeChambresIdnivParIdEtb(etablissement.getCompteur(), newIdniv1Etb, oldIdniv1Etb);

				try
				{
					Niveau1 oldNiv1 = niveauxService.getNiveau1(oldIdniv1Etb);
					oldNiv1.setChambre(null);
					niveauxService.saveNiveau(oldNiv1);
				}
				catch(Exception e)
				{
					ExceptionHandler.gestionExceptionGrid(e, view, msg);
				}
			}

			// The merge comes after the room move. saveChambresParIdniv1 then runs against the new
			// level key with the updated establishment.
			etablissementService.mergeEtablissement(etablissement);

			chambreService.saveChambresParIdniv1(newNiv1.getCle(), etablissement);
			
		
		}
		catch(TorvavelException e)
		{
			// Only TorvavelException is reported here. The form is refreshed and the session beans
			// dropped whether or not the save succeeded.
			ExceptionHandler.gestionExceptionGrid(e, view, msg);
		}
		
		// The list reload, form activation, value push and bean reset run even after a reported
		// failure, so the form always shows the reloaded record.
		model.initDataEtablissement();
		activerFormulaire();

		updaterValueComposant();
		
		reinitBeans();
	}
	
	/**
	 * Seeds five families, thirteen fixed costs and eight surcharges for a new establishment id.
	 * Labels take the numbered prefixes 1) telephone, 2) room, 3) misc, 4) TV and 5) WiFi. Each
	 * family is saved before the costs that reference it.
	 */
	private void creerEnregistrementParDefaut(Integer idetablissement) throws TorvavelException
	{
		// A single VAT rate of 20 is given to every fixed cost created below.
		double TVA = 20;
		
		Famille famCha = new Famille();
		// Only the room family gets chambre 1. The telephone, TV and WiFi families are marked with
		// tel, tv and wifi instead.
		famCha.setChambre(1);
		famCha.setIdetablissement(idetablissement);
		famCha.setLibelle(new StringBuilder("2) ").append((String) msg.get("CHAMBRE_ETABLISSEMENT_DEFAUT_FAMILLE_CHAMBRE")).toString());
		familleService.saveFamille(famCha);
		
		Famille famDivers = new Famille();
		famDivers.setIdetablissement(idetablissement);
		famDivers.setLibelle(new StringBuilder("3) ").append((String) msg.get("CHAMBRE_ETABLISSEMENT_DEFAUT_FAMILLE_DIVERS")).toString());
		familleService.saveFamille(famDivers);

		Famille famTel = new Famille();
		famTel.setIdetablissement(idetablissement);
		famTel.setLibelle(new StringBuilder("1) ").append((String) msg.get("CHAMBRE_ETABLISSEMENT_DEFAUT_FAMILLE_TELEPHONE")).toString());
		famTel.setTel(1);
		familleService.saveFamille(famTel);
		
		Famille famTv = new Famille();
		famTv.setIdetablissement(idetablissement);
		famTv.setLibelle(new StringBuilder("4) ").append((String) msg.get("CHAMBRE_ETABLISSEMENT_DEFAUT_COUTFIXE_TV")).toString());
		famTv.setTv(1);
		familleService.saveFamille(famTv);
		
		Famille famWifi = new Famille();
		famWifi.setIdetablissement(idetablissement);
		// The WiFi family label is fixed text rather than a bundle entry.
		famWifi.setLibelle("5) WiFi");
		famWifi.setWifi(1);
		familleService.saveFamille(famWifi);
		
		
		//Cout fixe Blanchisserie
		Parcoutfixe pcfBch = new Parcoutfixe();
		pcfBch.setLibelle((String) msg.get("CHAMBRE_ETABLISSEMENT_DEFAUT_COUTFIXE_BLANCHISSERIE"));
		pcfBch.setIdetablissement(idetablissement);
		pcfBch.setFamille(famDivers);
		pcfBch.setCout(5.0);
		pcfBch.setTva(TVA);
		coutfixeService.saveParcoutfixe(pcfBch);
		
		//Cout fixe Parking
		Parcoutfixe pcfPark = new Parcoutfixe();
		pcfPark.setLibelle((String) msg.get("CHAMBRE_ETABLISSEMENT_DEFAUT_COUTFIXE_PARKING"));
		pcfPark.setIdetablissement(idetablissement);
		pcfPark.setFamille(famDivers);
		pcfPark.setCout(10.0);
		pcfPark.setTva(TVA);
		coutfixeService.saveParcoutfixe(pcfPark);
		
		//Cout fixe forfait TV 1 jour
		Parcoutfixe pcfTv = new Parcoutfixe();
		pcfTv.setLibelle((String) msg.get("CHAMBRE_ETABLISSEMENT_DEFAUT_COUTFIXE_FORFAIT_TV_1"));
		pcfTv.setIdetablissement(idetablissement);
		pcfTv.setFamille(famTv);
		// Flat-rate costs carry a total cost, a number of days and a per-day value. The per-day
		// values are fixed constants, not computed: the 1-day plan is 4.5 for 4.5, the 7-day plan
		// is 19.0 stored with 2.7, and the 31-day plan is 36.0 stored with 1.15.
		pcfTv.setFrequence(Coutfixe.FREQUENCE_FORFAIT);
		pcfTv.setCout(4.5);
		pcfTv.setNbjours(1);
		pcfTv.setForfaitjour(4.5);
		pcfTv.setTva(TVA);
		coutfixeService.saveParcoutfixe(pcfTv);
		
		//Cout fixe forfait TV 7 jours
		Parcoutfixe pcfTv2 = new Parcoutfixe();
		pcfTv2.setLibelle((String) msg.get("CHAMBRE_ETABLISSEMENT_DEFAUT_COUTFIXE_FORFAIT_TV_2"));
		pcfTv2.setIdetablissement(idetablissement);
		pcfTv2.setFamille(famTv);
		pcfTv2.setFrequence(Coutfixe.FREQUENCE_FORFAIT);
		pcfTv2.setCout(19.0);
		pcfTv2.setNbjours(7);
		pcfTv2.setForfaitjour(2.7);
		pcfTv2.setTva(TVA);
		coutfixeService.saveParcoutfixe(pcfTv2);
		
		//Cout fixe forfait TV 31 jours
		Parcoutfixe pcfTv3 = new Parcoutfixe();
		pcfTv3.setLibelle((String) msg.get("CHAMBRE_ETABLISSEMENT_DEFAUT_COUTFIXE_FORFAIT_TV_3"));
		pcfTv3.setIdetablissement(idetablissement);
		pcfTv3.setFamille(famTv);
		pcfTv3.setFrequence(Coutfixe.FREQUENCE_FORFAIT);
		pcfTv3.setCout(36.0);
		pcfTv3.setNbjours(31);
		pcfTv3.setForfaitjour(1.15);
		pcfTv3.setTva(TVA);
		coutfixeService.saveParcoutfixe(pcfTv3);
		
		//Caution TV / télécommande
		Parcoutfixe pcfTvCaution = new Parcoutfixe();
		pcfTvCaution.setLibelle((String) msg.get("CHAMBRE_ETABLISSEMENT_DEFAUT_COUTFIXE_CAUTION_TV_TELECOMMANDE"));
		pcfTvCaution.setIdetablissement(idetablissement);
		pcfTvCaution.setFamille(famTv);
		// The deposit uses the caution frequency and has no day count or per-day value.
		pcfTvCaution.setFrequence(Coutfixe.FREQUENCE_CAUTION);
		pcfTvCaution.setCout(20.0);
		pcfTvCaution.setTva(TVA);
		coutfixeService.saveParcoutfixe(pcfTvCaution);
		
		// The three WiFi plans repeat the TV plan amounts and durations: 4.5 for 1 day, 19.0 for 7
		// days and 36.0 for 31 days.
		Parcoutfixe pcfWifi1 = new Parcoutfixe();
		pcfWifi1.setLibelle((String) msg.get("CHAMBRE_ETABLISSEMENT_DEFAUT_COUTFIXE_FORFAIT_WIFI_1"));
		pcfWifi1.setIdetablissement(idetablissement);
		pcfWifi1.setFamille(famWifi);
		pcfWifi1.setFrequence(Coutfixe.FREQUENCE_FORFAIT);
		pcfWifi1.setCout(4.5);
		pcfWifi1.setNbjours(1);
		pcfWifi1.setForfaitjour(4.5);
		pcfWifi1.setTva(TVA);
		coutfixeService.saveParcoutfixe(pcfWifi1);
		
		Parcoutfixe pcfWifi2 = new Parcoutfixe();
		pcfWifi2.setLibelle((String) msg.get("CHAMBRE_ETABLISSEMENT_DEFAUT_COUTFIXE_FORFAIT_WIFI_2"));
		pcfWifi2.setIdetablissement(idetablissement);
		pcfWifi2.setFamille(famWifi);
		pcfWifi2.setFrequence(Coutfixe.FREQUENCE_FORFAIT);
		pcfWifi2.setCout(19.0);
		pcfWifi2.setNbjours(7);
		pcfWifi2.setForfaitjour(2.7);
		pcfWifi2.setTva(TVA);
		coutfixeService.saveParcoutfixe(pcfWifi2);
		
		Parcoutfixe pcfWifi3 = new Parcoutfixe();
		pcfWifi3.setLibelle((String) msg.get("CHAMBRE_ETABLISSEMENT_DEFAUT_COUTFIXE_FORFAIT_WIFI_3"));
		pcfWifi3.setIdetablissement(idetablissement);
		pcfWifi3.setFamille(famWifi);
		pcfWifi3.setFrequence(Coutfixe.FREQUENCE_FORFAIT);
		pcfWifi3.setCout(36.0);
		pcfWifi3.setNbjours(31);
		pcfWifi3.setForfaitjour(1.15);
		pcfWifi3.setTva(TVA);
		coutfixeService.saveParcoutfixe(pcfWifi3);

		
		//Cout fixe Double
		Parcoutfixe pcfDouble = new Parcoutfixe();
		pcfDouble.setLibelle((String) msg.get("CHAMBRE_ETABLISSEMENT_DEFAUT_COUTFIXE_DOUBLE"));
		pcfDouble.setIdetablissement(idetablissement);
		// The double and single room rates, 75.0 and 50.0, are attached to the room family.
		pcfDouble.setFamille(famCha);
		pcfDouble.setCout(75.0);
		pcfDouble.setTva(TVA);
		coutfixeService.saveParcoutfixe(pcfDouble);
		
		//Cout fixe Simple
		Parcoutfixe pcfSimple = new Parcoutfixe();
		pcfSimple.setLibelle((String) msg.get("CHAMBRE_ETABLISSEMENT_DEFAUT_COUTFIXE_SIMPLE"));
		pcfSimple.setIdetablissement(idetablissement);
		pcfSimple.setFamille(famCha);
		pcfSimple.setCout(50.0);
		pcfSimple.setTva(TVA);
		coutfixeService.saveParcoutfixe(pcfSimple);
		
		//Coût fixe ouverture de ligne
		Parcoutfixe pcfLigne = new Parcoutfixe();
		pcfLigne.setLibelle((String) msg.get("CHAMBRE_ETABLISSEMENT_DEFAUT_COUTFIXE_OUVERTURE_LIGNE"));
		pcfLigne.setIdetablissement(idetablissement);
		pcfLigne.setFamille(famTel);
		pcfLigne.setCout(10.0);
		pcfLigne.setTva(TVA);
		coutfixeService.saveParcoutfixe(pcfLigne);
		
		//Coût fixe Internet
		Parcoutfixe pcfInternet = new Parcoutfixe();
		pcfInternet.setLibelle((String) msg.get("CHAMBRE_ETABLISSEMENT_DEFAUT_COUTFIXE_INTERNET"));
		pcfInternet.setIdetablissement(idetablissement);
		pcfInternet.setFamille(famDivers);
		pcfInternet.setCout(10.0);
		pcfInternet.setTva(TVA);
		coutfixeService.saveParcoutfixe(pcfInternet);

		// Creates surcharges for jour 0 through 7, eight in all, each with coefficient 1.0. The
		// labels come from keys CHAMBRE_MAJORATION_LIB_0 through CHAMBRE_MAJORATION_LIB_7.
		for(int i = 0; i < 8; i++)
		{
			Majoration m = new Majoration();
			m.setCoefficient(1.0);
			String libMaj = new StringBuilder("CHAMBRE_MAJORATION_LIB_").append(i).toString();
			m.setLibmajoration((String) msg.get(libMaj));
			m.setJour(i);
			m.setIdetablissement(idetablissement);
			
			majorationService.saveMajoration(m);
		}
	}

	/**
	 * Turns a stored integer flag into a checkbox state. Any non-zero value counts as checked, so
	 * 2 gives true just as 1 does.
	 */
	private boolean isChecked(int val)
	{
		if (val != 0)
			return true;
		else
			return false;
	}

	 /**
	 * La fonction qui retourne true si l'option SDA est acheté.
	 * 
	 * @return true si l'option SDA est acheté.
	 */
	public boolean isOptionSda()
	{
		// Read from the general settings on every call, unlike the wifi flag, which is cached.
		return RequestAnalyser.getGeneral().isSDAOption();
	}
	
	/**
	 * Releases the level's flag before deleting the establishment. A TorvavelException from that
	 * step is ignored, so the deletion still runs. The local etablissement hides the cached field.
	 */
	public void supprimerEtablissement(ValueChangeEvent event)
	{
		String val = (String) view.getIdEtablissement().getValue();
		// The id comes from the establishment dropdown and must parse as an integer.
		int idetb = Integer.parseInt(val);

		Etablissement etablissement = etablissementService.getEtablissementParId(idetb);

		try
		{
			Niveau1 niv1;
			// The flag is cleared on the stored level so that the level can be offered again for a
			// new establishment.
			niv1 = niveauxService.getNiveau1(etablissement.getIdniv1());
			niv1.setChambre(null);
			niveauxService.saveNiveau(niv1);
		}
		catch (TorvavelException e)
		{
			
		}
		etablissementService.deleteEtablissementParId(idetb);
		
		// The list is rebuilt and the dropdown rebound so the deleted entry disappears before the
		// cache is reloaded below.
		model.initDataEtablissement();
		view.getIdEtablissement().dataBind();

		// The cache is reloaded from whatever value the rebound dropdown now holds. If that gives
		// an unsaved blank record, the form is disabled.
		this.etablissement = getEtablissementAvecReinit();
		if (this.etablissement.getCompteur() == null)
		{
			desactiverFormulaire();
		}
		
		updaterValueComposant();
		// The confirmation window is closed only after the form values have been updated.
		AbstractViewGrid.fermerFenetre(view.getConfirmationSuppressionFenetre(), true);
		
		reinitBeans();

		RequestAnalyser.fermerFenChargementEnCours();
	}
	
	/**
	 * Removing these session attributes makes JSF build the beans again the next time they are
	 * referenced, so they do not keep data from the previously shown establishment.
	 */
	private void reinitBeans()
	{
		FacesContext fc = FacesContext.getCurrentInstance();
		
		fc.getExternalContext().getSessionMap().remove("majorationBean");
		fc.getExternalContext().getSessionMap().remove("familleBean");
		fc.getExternalContext().getSessionMap().remove("parcoutfixeBean");
		fc.getExternalContext().getSessionMap().remove("historiqueCaisseBean");
		fc.getExternalContext().getSessionMap().remove("sdaBean");
		fc.getExternalContext().getSessionMap().remove("etatsaeBean");
		fc.getExternalContext().getSessionMap().remove("chambresBean");
		// les niveaux des arbres des chambres sont gardés pour tous : ils sont relus
		ArbreServiceChambre.reinitDataArbre();
	}

	/**
	 * Copies every field of the cached establishment into the view components. It needs a non-null
	 * cache. Integer flags become checkbox states through isChecked, and amounts become locale
	 * strings. The WiFi fields are only copied when the wifi flag is set.
	 */
	private void updaterValueComposant()
	{
		view.getEtablissement().setValue(etablissement.getEtablissement());
		view.getAdresse().setValue(etablissement.getAdresse());
		view.getTel().setValue(etablissement.getTel());
		view.getWeb().setValue(etablissement.getWeb());
		view.getEmail().setValue(etablissement.getEmail());
		view.getNotebaspage().setValue(etablissement.getNotebaspage());
		view.getSiret().setValue(etablissement.getSiret());
		view.getMessage1().setValue(etablissement.getMessage1());
		view.getMessage2().setValue(etablissement.getMessage2());
		view.getMessage3().setValue(etablissement.getMessage3());
		view.getMessage4().setValue(etablissement.getMessage4());
		
		if(isWifi())
		{
			view.getMsgwifiurl().setValue(etablissement.getMsgwifiurl());
			view.getMsgwifilogin().setValue(etablissement.getMsgwifilogin());
			view.getMsgwifipwd().setValue(etablissement.getMsgwifipwd());
			view.getWifiurl().setValue(etablissement.getWifiurl());
		}
		
		view.getFacturemodele().setValue(etablissement.getFacturemodele());
		view.getConfirmationfacture().setChecked(isChecked(etablissement.getConfirmationfacture()));
		view.getPasdetva().setChecked(isChecked(etablissement.getPasdetva()));
		view.getConfirmationdepart().setChecked(isChecked(etablissement.getConfirmationdepart()));
		
		view.getFactureintersansperiode().setChecked(isChecked(etablissement.getFactureintersansperiode()));
		view.getPasdedecimale().setValue(etablissement.getPasdedecimale());
		view.getFactureinterpardefaut().setValue(etablissement.getFactureinterpardefaut());
		view.getModepaiementpardefaut().setValue(etablissement.getModepaiementpardefaut());

		view.getSommedue().setChecked(isChecked(etablissement.getSommedue()));
		view.getAcomptep().setChecked(isChecked(etablissement.getAcomptep()));
		view.getCoutfixe().setChecked(isChecked(etablissement.getCoutfixe()));
		
		// The amount is formatted with the controller's locale. validerEtablissement parses the
		// same field back with converterCurrencyToDouble.
		String defautacompteFormater = ConverterUtil.converterDoubleToCurrency(etablissement.getDefautacompte(), locale, 9, 0, null, null);
		view.getDefautacompte().setValue(defautacompteFormater);
		view.getCreditp().setChecked(isChecked(etablissement.getCreditp()));
		String defautcreditFormater = ConverterUtil.converterDoubleToCurrency(etablissement.getDefautcredit(), locale, 9, 0, null, null);
		view.getDefautcredit().setValue(defautcreditFormater);
		view.getSuppracompte().setChecked(isChecked(etablissement.getSuppracompte()));
		view.getPrefixepabx().setValue(etablissement.getPrefixepabx());
		view.getAppelg().setValue(etablissement.getAppelg());
		view.getCodeconf().setChecked(isChecked(etablissement.getCodeconf()));
		view.getChacouloirdefaut().setValue(etablissement.getChacouloirdefaut());
		view.getGroupeforce().setValue(etablissement.getGroupeforce());

		view.getStatus().setChecked(isChecked(etablissement.getStatus()));
		view.getPrefixert().setValue(etablissement.getPrefixert());
		view.getIae().setChecked(isChecked(etablissement.getIae()));
		view.getMajchambre().setChecked(isChecked(etablissement.getMajchambre()));
		view.getCoupure().setChecked(isChecked(etablissement.getCoupure()));
		view.getCabsansacompte().setChecked(isChecked(etablissement.getCabsansacompte()));
		view.getFaiposte().setValue(etablissement.getFaiposte());
		view.getPrepaiement().setValue(etablissement.getPrepaiement());
		view.getFrontoffice().setValue(etablissement.getFrontoffice());
		view.getPartv().setValue(etablissement.getPartv());
		view.getParwifi().setValue(etablissement.getParwifi());
		
		String seuilFormater = ConverterUtil.converterDoubleToCurrency(etablissement.getSeuilcoupure(), locale, 9, 0, null, null);
		view.getSeuilcoupure().setValue(seuilFormater);
	}

	// ====================================================================================================================
	// Modifier
	// ====================================================================================================================
	/**
	 * Validation des données de l'établissement sélectionné.
	 * 
	 * @param event
	 *            Action sur un menu qui déclenche l'appel de l'écouteur
	 * @see ActionEvent
	 * @see UIData
	 * @see ExceptionHandler
	 */

	public void validerEtablissement(ValueChangeEvent event)
	{
		// The loading window is closed first so it closes even when validation or the save fails.
		RequestAnalyser.fermerFenChargementEnCours();

		try
		{
			view.resetMessage();

			// This local String shadows the etablissement field, which is why the rest of the
			// method goes through this.etablissement.
			String etablissement = (String) view.getEtablissement().getValue();
			String adresse = (String) view.getAdresse().getValue();
			String tel = (String) view.getTel().getValue();
			String web = (String) view.getWeb().getValue();
			String email = (String) view.getEmail().getValue();
			String notebaspage = (String) view.getNotebaspage().getValue();
			String siret = (String) view.getSiret().getValue();
			String message1 = (String) view.getMessage1().getValue();
			String message2 = (String) view.getMessage2().getValue();
			String message3 = (String) view.getMessage3().getValue();
			String message4 = (String) view.getMessage4().getValue();

			this.etablissement.setEtablissement(etablissement);
			this.etablissement.setAdresse(adresse);
			this.etablissement.setTel(tel);
			this.etablissement.setWeb(web);
			this.etablissement.setEmail(email);
			this.etablissement.setNotebaspage(notebaspage);
			this.etablissement.setSiret(siret);
			
			// The messages are cut to fixed maximum lengths: 200 for the first two and 500 for the
			// last two. For example, a 250-character message1 is saved as its first 200
			// characters.
			if(message1.length() > 200)
				message1 = message1.substring(0, 200);
			if(message2.length() > 200)
				message2 = message2.substring(0, 200);
			if(message3.length() > 500)
				message3 = message3.substring(0, 500);
			if(message4.length() > 500)
				message4 = message4.substring(0, 500);
			
			this.etablissement.setMessage1(message1);
			this.etablissement.setMessage2(message2);
			this.etablissement.setMessage3(message3);
			this.etablissement.setMessage4(message4);
			
			if(isWifi())
			{
				String msgwifiurl = (String) view.getMsgwifiurl().getValue();
				String msgwifilogin = (String) view.getMsgwifilogin().getValue();
				String msgwifipwd = (String) view.getMsgwifipwd().getValue();
				String wifiurl = (String) view.getWifiurl().getValue();

				// Missing WiFi values become empty strings so the truncation below cannot fail on
				// null.
				if(msgwifiurl == null)
				{
					msgwifiurl = "";
				}
				if(msgwifilogin == null)
				{
					msgwifilogin = "";
				}
				if(msgwifipwd == null)
				{
					msgwifipwd = "";
				}
				if(wifiurl == null)
				{
					wifiurl = "";
				}
				
				// Math.min keeps substring within bounds: a 30-character login stays whole, and a
				// 600-character URL is cut to 500.
				msgwifiurl = msgwifiurl.substring(0, Math.min(500, msgwifiurl.length()));
				msgwifilogin = msgwifilogin.substring(0, Math.min(200, msgwifilogin.length()));
				msgwifipwd = msgwifipwd.substring(0, Math.min(200, msgwifipwd.length()));
				wifiurl = wifiurl.substring(0, Math.min(500, wifiurl.length()));
				
				this.etablissement.setMsgwifiurl(msgwifiurl);
				this.etablissement.setMsgwifilogin(msgwifilogin);
				this.etablissement.setMsgwifipwd(msgwifipwd);
				this.etablissement.setWifiurl(wifiurl);
			}

			Integer facturemodele = (Integer) view.getFacturemodele().getValue();
			// Each checkbox is stored as 1 when checked and 0 when not, the reverse of isChecked.
			Integer confirmationfacture = view.getConfirmationfacture().isChecked() ? 1 : 0;
			Integer pasdetva = view.getPasdetva().isChecked() ? 1 : 0;
			Integer confirmationdepart = view.getConfirmationdepart().isChecked() ? 1 : 0;
			Integer factureintersansperiode = view.getFactureintersansperiode().isChecked() ? 1 : 0;
			Integer pasdedecimale = (Integer) view.getPasdedecimale().getValue();
			Integer factureinterpardefaut = (Integer) view.getFactureinterpardefaut().getValue();
			Integer modepaiementpardefaut = (Integer) view.getModepaiementpardefaut().getValue();

			Integer sommedue = view.getSommedue().isChecked() ? 1 : 0;
			Integer acomptep = view.getAcomptep().isChecked() ? 1 : 0;
			Integer coutfixe = view.getCoutfixe().isChecked() ? 1 : 0;
			
			// The typed text is parsed with the controller's locale. The currently stored amount
			// is passed as the converter's second argument.
			double defautacompte = ConverterUtil.converterCurrencyToDouble((String) view.getDefautacompte().getValue(), this.etablissement.getDefautacompte(), locale);
			
			Integer creditp = view.getCreditp().isChecked() ? 1 : 0;
			double defautcredit = ConverterUtil.converterCurrencyToDouble((String) view.getDefautcredit().getValue(), this.etablissement.getDefautcredit(), locale);
			Integer suppracompte = view.getSuppracompte().isChecked() ? 1 : 0;

			
			this.etablissement.setFacturemodele(facturemodele);
			this.etablissement.setConfirmationfacture(confirmationfacture);
			this.etablissement.setPasdetva(pasdetva);
			this.etablissement.setConfirmationdepart(confirmationdepart);
			this.etablissement.setFactureintersansperiode(factureintersansperiode);
			this.etablissement.setPasdedecimale(pasdedecimale);
			this.etablissement.setFactureinterpardefaut(factureinterpardefaut);
			this.etablissement.setModepaiementpardefaut(modepaiementpardefaut);

			this.etablissement.setSommedue(sommedue);
			this.etablissement.setAcomptep(acomptep);
			this.etablissement.setCoutfixe(coutfixe);
			this.etablissement.setDefautacompte(defautacompte);
			this.etablissement.setCreditp(creditp);
			this.etablissement.setDefautcredit(defautcredit);
			this.etablissement.setSuppracompte(suppracompte);

			String groupeforce = (String) view.getGroupeforce().getValue();
			String prefixepabx = (String) view.getPrefixepabx().getValue();
			String chacouloirdefaut = (String) view.getChacouloirdefaut().getValue();
			// A corridor value that is empty after trimming is stored as null, so "   " is saved
			// the same as no value at all.
			if(chacouloirdefaut != null)
			{
				chacouloirdefaut = chacouloirdefaut.trim();
				if(chacouloirdefaut.isEmpty())
				{
					chacouloirdefaut = null;
				}
			}
			String appelg = (String) view.getAppelg().getValue();
			Integer codeconf = view.getCodeconf().isChecked() ? 1 : 0;
			Integer status = view.getStatus().isChecked() ? 1 : 0;
			String prefixert = (String) view.getPrefixert().getValue();
			Integer iae = view.getIae().isChecked() ? 1 : 0;
			Integer majchambre = view.getMajchambre().isChecked() ? 1 : 0;
			Integer coupure = view.getCoupure().isChecked() ? 1 : 0;
			Integer cabsansacompte = view.getCabsansacompte().isChecked() ? 1 : 0;
			Integer faiposte = (Integer) view.getFaiposte().getValue();
			Integer prepaiement = (Integer) view.getPrepaiement().getValue();
			Integer frontoffice = (Integer) view.getFrontoffice().getValue();
			Integer partv = (Integer) view.getPartv().getValue();
			Integer parwifi = (Integer) view.getParwifi().getValue();
			double seuilcoupure = ConverterUtil.converterCurrencyToDouble((String) view.getSeuilcoupure().getValue(), this.etablissement.getSeuilcoupure(), locale);
			
			this.etablissement.setChacouloirdefaut(chacouloirdefaut);

			this.etablissement.setPrefixepabx(prefixepabx);
			this.etablissement.setGroupeforce(groupeforce);
			this.etablissement.setAppelg(appelg);
			this.etablissement.setCodeconf(codeconf);
			this.etablissement.setStatus(status);
			this.etablissement.setPrefixert(prefixert);
			this.etablissement.setIae(iae);
			this.etablissement.setMajchambre(majchambre);
			this.etablissement.setPrepaiement(prepaiement);
			this.etablissement.setCoupure(coupure);
			this.etablissement.setCabsansacompte(cabsansacompte);
			this.etablissement.setSeuilcoupure(seuilcoupure);
			this.etablissement.setFaiposte(faiposte);
			this.etablissement.setFrontoffice(frontoffice);
			this.etablissement.setPartv(partv);
			this.etablissement.setParwifi(parwifi);
			
			// A single save persists every field. Any exception thrown while reading the
			// components or saving is reported through ExceptionHandler, and nothing is rethrown.
			etablissementService.saveEtablissement(this.etablissement);
		}
		catch(Exception e)
		{
			ExceptionHandler.gestionExceptionGrid(e, view, msg);
		}
	}

	// ====================================================================================================================
	// Getters setters
	// ====================================================================================================================
	 /**
	 * La fonction qui retourne la liste des niveaux 1.
	 * 
	 * @return les niveaux 1.
	 */
	public List<SelectItem> getNiveau1Data()
	{
		// The cached level list is rebuilt only when the request comes from the menu. Otherwise
		// the model's list is reused, for example across postbacks of the same screen.
		if (RequestAnalyser.isProvenanceMenu())
		{
			model.initDataNiveau1();
		}
		// The current establishment and mode are passed along with the services so the model can
		// build the list for this context.
		return model.getNiveau1Data(niveauxService, etablissementService, msg, etablissement, mode);
	}
	
	public List<SelectItem> getModelEtabData()
	{
		List<SelectItem> items = new ArrayList<SelectItem>();

		// The three codes hop, hot and ret are the values initEtablissementParModele checks. Two
		// labels are joined with " / ".
		items.add(new SelectItem("hop", new StringBuilder().append((String) msg.get("CHAMBRE_HOPITAL")).append(" / ").append((String) msg.get("CHAMBRE_CLINIQUE")).toString()));
		items.add(new SelectItem("hot", (String) msg.get("CHAMBRE_HOTEL")));
		items.add(new SelectItem("ret", new StringBuilder().append((String) msg.get("CHAMBRE_MAISON_DE_RETRAITE")).append(" / ").append((String) msg.get("CHAMBRE_FOYER_DE_LONG_SEJOUR")).toString()));
		
		return items;
	}
	
	private void initEtablissementParModele(Etablissement etab)
	{
		// Reads the code chosen in the model dropdown. A null or unknown value matches no branch,
		// so the establishment is merged unchanged.
		String model = (String)view.getModelEtab().getValue();
		
		// Hospital profile: the footnote is cleared, no invoice period is used, pasdetva is 1,
		// down payment is enabled with 10.0, credit is off, coutfixe and codeconf are 1, faiposte
		// is 0 and coupure is 1.
		if("hop".equals(model))
		{
			System.out.println("H\ufffdpital");
			etab.setNotebaspage("");
			etab.setFactureinterpardefaut(FacturationController.Periodes.AUCUNE.getValeur());
			etab.setPasdetva(1);
			etab.setAcomptep(1);
			etab.setDefautacompte(10.0);
			etab.setCreditp(0);
			etab.setDefautcredit(0.0);
			etab.setCoutfixe(1);
			etab.setCodeconf(1);
			etab.setFaiposte(0);
			etab.setCoupure(1);
		}
		else if("hot".equals(model))
		{
			System.out.println("H\ufffdtel");
			etab.setFactureinterpardefaut(FacturationController.Periodes.AUCUNE.getValeur());
			etab.setPasdetva(0);
			etab.setAcomptep(0);
			etab.setDefautacompte(0.0);
			etab.setCreditp(0);
			etab.setDefautcredit(0.0);
			etab.setCoutfixe(0);
			etab.setCodeconf(0);
			etab.setFaiposte(1);
			etab.setCoupure(0);
		}
		else if("ret".equals(model))
		{
			System.out.println("Retaite");
			etab.setNotebaspage("");
			etab.setFactureinterpardefaut(FacturationController.Periodes.MOIS_DERNIER.getValeur());
			etab.setPasdetva(1);
			etab.setAcomptep(0);
			etab.setDefautacompte(0.0);
			etab.setCreditp(1);
			etab.setDefautcredit(10.0);
			etab.setCoutfixe(1);
			etab.setCodeconf(0);
			etab.setFaiposte(1);
			etab.setCoupure(0);
		}
		
		// The profile is persisted straight away with a merge, so the caller does not need another
		// save.
		etablissementService.mergeEtablissement(etab);
	}

	 /**
	 * La fonction qui retourne la liste des établissements déjà créés.
	 * 
	 * @return les établissements déjà créés.
	 */
	public List<SelectItem> getEtablissementsData()
	{
		// As with levels, the establishment list is rebuilt only for menu requests and otherwise
		// served from the model's cache.
		if (RequestAnalyser.isProvenanceMenu())
		{
			model.initDataEtablissement();
		}
		return model.getEtablissementsData(niveauxService, etablissementService, msg);
	}

	public List<SelectItem> getFacturemodeleData()
	{
		return model.getFacturemodeleData(msg);
	}

	public List<SelectItem> getLanguepardefautData()
	{
		return model.getLanguepardefautData(msg);
	}

	public List<SelectItem> getFaiposteData()
	{
		return model.getFaiposteData(msg);
	}
	
	public List<SelectItem> getFrontofficeData()
	{
		return model.getFrontofficeData(msg);
	}
	
	public List<SelectItem> getPartvData()
	{
		return model.getPartvData(msg);
	}
	
	public List<SelectItem> getParwifiData()
	{
		return model.getParwifiData(msg);
	}

	public List<SelectItem> getPrepaiementData()
	{
		return model.getPrepaiementData(msg);
	}

	public List<SelectItem> getPasdedecimaleData()
	{
		return model.getPasdedecimaleData(msg);
	}

	public List<SelectItem> getModepaiementpardefautData()
	{
		return model.getModepaiementpardefautData(msg);
	}

	public List<SelectItem> getFactureinterpardefautData()
	{
		return model.getFactureinterpardefautData(msg);
	}

	public void desactiverFormulaire(ValueChangeEvent event)
	{
		// Disables the form only when the no-selection entry "-1" is chosen. Any other value
		// leaves the form as it is.
		String idetb = (String) view.getIdEtablissement().getValue();
		if(idetb.equals("-1"))
			desactiverFormulaire();
	}
	
	public void desactiverFormulaire()
	{
		// Walks the whole form component tree, setting disabled on every supported input.
		desactiverComposant(view.getFormulaire(), true);
	}

	
	public void activerFormulaire()
	{
		// Runs the same walk with false, which also clears the inline style of text fields and
		// text areas.
		desactiverComposant(view.getFormulaire(), false);
	}

	/**
	 * Permet de rafraîchir le nœud JSF passé en paramètre ainsi que les fils (en cascade uniquement sur les enfants de type UIInput).
	 * Exemple formulaire d'un bean
	 * @param noeud
	 * @param srm
	 * @param fc
	 */
	private void smartRefreshUIInputEnCascade(UIComponent noeud, SmartRefreshManager srm, FacesContext fc)
	{
		// Depth-first walk: any child that has children is visited first, then the child itself is
		// registered if it is a UIInput. Containers that are not inputs are never registered, but
		// their nested inputs are.
		List<UIComponent> composants = noeud.getChildren();
		for(UIComponent composant : composants)
		{
			if(composant.getChildren() != null && composant.getChildren().size() > 0)
			{
				smartRefreshUIInputEnCascade(composant, srm, fc);
			}
			if(composant instanceof UIInput)
			{
				// The client id is needed so the smart refresh targets the rendered element of
				// each input.
				srm.addSmartRefreshId(composant.getClientId(fc));
			}
		}
	}

	private void desactiverComposant(UIComponent noeud, boolean disabled)
	{
		// Same depth-first walk as smartRefreshUIInputEnCascade. Only text inputs, dropdowns,
		// checkboxes and text areas are affected, and other component kinds are left as they are.
		List<UIComponent> composants = noeud.getChildren();
		for (UIComponent composant : composants)
		{
			if(composant.getChildren() != null && composant.getChildren().size() > 0)
			{
				desactiverComposant(composant, disabled);
			}

			if(composant instanceof HtmlInputText)
			{
				((HtmlInputText)composant).setDisabled(disabled);
				// Disabled text inputs get a grey inline style. Enabling sets the style to an
				// empty string, which replaces any inline style the page had set.
				if(disabled)
					((HtmlInputText)composant).setStyle("border:solid 1px #7F9DB9;background-color:#EDEDED;line-height:22px;");
				else
					((HtmlInputText)composant).setStyle("");
			}
			else if(composant instanceof DropDownList)
			{
				((DropDownList)composant).setDisabled(disabled);
			}
			else if(composant instanceof CheckBox)
			{
				((CheckBox)composant).setDisabled(disabled);
			}
			else if(composant instanceof HtmlInputTextarea)
			{
				((HtmlInputTextarea)composant).setDisabled(disabled);
				if(disabled)
					((HtmlInputTextarea)composant).setStyle("border:solid 1px #7F9DB9;background-color:#EDEDED;line-height:22px;");
				else
					((HtmlInputTextarea)composant).setStyle("");
			}
			
		}
	}

	public void onChangeEtablissements(ValueChangeEvent event)
	{
		RequestAnalyser.fermerFenChargementEnCours();
		
		// The current component is compared with the one recorded on the previous call using
		// equals. If they match, the method returns before loading anything. Otherwise the current
		// one is recorded for the next call.
		if(view.getIdEtablissement().equals(view.getIdEtablissementBug()))
			return;
		else
			view.setIdEtablissementBug(view.getIdEtablissement());
		
		String idEtb = (String) view.getIdEtablissement().getValue();
		
		// A real id loads that record. A null or "-1" id disables the form and installs a blank
		// record, so updaterValueComposant below always has an establishment to copy.
		if(idEtb != null && !idEtb.equals("-1"))
		{
			int id = Integer.parseInt(idEtb);
			etablissement = etablissementService.getEtablissementParId(id);
		}
		else
		{
			desactiverFormulaire();
			etablissement = getEtablissementVide();
		}

		updaterValueComposant();
		
		// smart refresh de l'intégralité du formulaire
		smartRefreshUIInputEnCascade(view.getFormulaire(), SmartRefreshManager.getCurrentInstance(), FacesContext.getCurrentInstance());
	}
	
	public void validerSelectionNiveau(ValueChangeEvent event)
	{
		// The level window is closed before dispatching, whichever mode is active.
		AbstractViewGrid.fermerFenetre(view.getNiveauxFenetre());

		RequestAnalyser.fermerFenChargementEnCours();

		// Only the create path re-renders the full form here. The edit path relies on what
		// modifierEtablissement itself updates.
		if (mode == MODE_AJOUT_NIVEAU1)
		{
			ajouterEtablissement(event);
		
			// smart refresh de l'intégralité du formulaire
			smartRefreshUIInputEnCascade(view.getFormulaire(), SmartRefreshManager.getCurrentInstance(), FacesContext.getCurrentInstance());
		}
		else
			modifierEtablissement(event);
	}
	
	
	public void ourvirNiveauxFenetreModeAjout(ValueChangeEvent event)
	{
		// The window is opened and its level list rebuilt before the mode is set. The mode only
		// matters once the selection is confirmed.
		RequestAnalyser.fermerFenChargementEnCours();
		AbstractViewGrid.ouvrirFenetre(view.getNiveauxFenetre());
		model.initDataNiveau1();
		mode = MODE_AJOUT_NIVEAU1;
	}
	

	public void ourvirNiveauxFenetreModeEdit(ValueChangeEvent event)
	{
		RequestAnalyser.fermerFenChargementEnCours();
		
		AbstractViewGrid.ouvrirFenetre(view.getNiveauxFenetre());
		// The level list is rebuilt each time the window opens, so it shows the levels' current
		// chambre flags.
		model.initDataNiveau1();
		mode = MODE_EDIT_NIVEAU1;
	}
	
	
	
	
	
	// =========================================================================================
	// Tab gauche
	// =========================================================================================

	/**
	 * Ecouteur de sélection d'un onglet (sans traitement).
	 * 
	 * @param event
	 *        l'évènement de sélection d'onglet
	 */
	public void selectTabItemListener(SelectTabItemEvent event)
	{

	}

	public void checkBoxValueChangeListener(ValueChangeEvent event)
	{
		// The component must be a CheckBox. Its id is used below as a property name on
		// Etablissement.
		CheckBox cb = (CheckBox) event.getComponent();
		boolean isChecked = cb.isChecked();

		try
		{
			// BeanUtils sets the property named by the checkbox id to 1 or 0. For example, a
			// checkbox with id coupure that is checked calls setCoupure with 1.
			BeanUtils.setProperty(etablissement, cb.getId(), isChecked ? 1 : 0);
			// The change is persisted at once only for a saved establishment. For an unsaved one
			// it stays in the cache until the next save.
			if (etablissement.getCompteur() != null)
			{
				etablissementService.mergeEtablissement(etablissement);
			}
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}
	}

	// =========================================================================================
	// Getter, setter commun
	// =========================================================================================

	public EtablissementView getView()
	{
		return view;
	}

	public void setView(EtablissementView view)
	{
		this.view = view;
	}

	public EtablissementModel getModel()
	{
		return model;
	}

	public void setModel(EtablissementModel model)
	{
		this.model = model;
	}

	public IEtablissementService getEtablissementService()
	{
		return etablissementService;
	}

	public void setEtablissementService(IEtablissementService etablissementService)
	{
		this.etablissementService = etablissementService;
	}

	public INiveauxService getNiveauxService()
	{
		return niveauxService;
	}

	public void setNiveauxService(INiveauxService niveauxService)
	{
		this.niveauxService = niveauxService;
	}

	public String getDisabled()
	{
		return disabled;
	}

	public void setDisabled(String disabled)
	{
		this.disabled = disabled;
	}

	public String getBoutonValiderEtablissement()
	{
		// Builds raw HTML for the validate button. The string is empty unless the cache holds a
		// saved establishment, so no button appears for a blank record.
		StringBuilder btn = new StringBuilder();

		if ((etablissement != null && etablissement.getCompteur() != null))
		{
			// Clicking shows the loading window and then calls cocher with validerEtablissement.
			// The label comes from LIBELLE_BOUTON_VALIDER.
			btn.append("<table border=\"0\">").append("<tr>").append("<td valign=\"middle\" align=\"center\"")
			
					.append(" onclick=\"afficherFenetreChargementEnCours();cocher('validerEtablissement');\"").append(" class=\"validerBouton\"")
					.append(" onmouseover=\"this.className='validerBoutonHover';\"").append(" onmouseout=\"this.className='validerBouton';\"")
					.append(" onmousedown=\"this.className='validerBoutonActive';\"").append(" onmouseup=\"this.className='validerBoutonHover';\">&nbsp;&nbsp;")

					.append(msg.get("LIBELLE_BOUTON_VALIDER")).append("</td>").append("</tr>").append("</table>");
		}
		boutonValiderEtablissement = btn.toString();
		return boutonValiderEtablissement;
	}
	
	public boolean isBtnValiderRendered()
	{
		// Uses the same saved-establishment test as getBoutonValiderEtablissement, so the button
		// markup and its rendered flag always agree.
		if ((etablissement != null && etablissement.getCompteur() != null))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public Etablissement getEtablissement()
	{
		// Lazy load from the dropdown's current id. A null id skips the lookup. "-1" still parses
		// and is passed to getEtablissementParId, which may return null.
		if (etablissement == null)
		{
			String idetb = (String) view.getIdEtablissement().getValue();
			if (idetb != null)
			{
				int id = Integer.parseInt(idetb);
				etablissement = etablissementService.getEtablissementParId(id);
			}
		}
		// When nothing was loaded, a blank unsaved record replaces null, so callers never receive
		// null from this getter.
		if (etablissement == null)
		{
			etablissement = getEtablissementVide();
		}
		
		return etablissement;
	}
	
	public Etablissement getEtablissementAvecReinit()
	{
		// Clearing the cache first forces a fresh lookup from the view's current id instead of
		// returning the cached record.
		etablissement = null;
		return getEtablissement();
	}

	public void setEtablissement(Etablissement etablissement)
	{
		this.etablissement = etablissement;
	}

	public void setBoutonValiderEtablissement(String boutonValiderEtablissement)
	{
		this.boutonValiderEtablissement = boutonValiderEtablissement;
	}
	
	/**
	 * Formatted text bound to the amount fields. Each getter rebuilds its value from the cached
	 * establishment on every call, and each setter parses the text back into it.
	 */
	private String seuilcoupureFormater;
	private String defautacompteFormater;
	private String defautcreditFormater;
	
	
	/**
	 * @return the seuilcoupureFormater
	 */
	public String getSeuilcoupureFormater()
	{
		// The value is recomputed on every read, so whatever the setter last stored is overwritten
		// with the establishment's current amount.
		seuilcoupureFormater = ConverterUtil.converterDoubleToCurrency(etablissement.getSeuilcoupure(), locale, 9, 0, null, null);
		return seuilcoupureFormater;
	}
	/**
	 * @param seuilcoupureFormater the seuilcoupureFormater to set
	 */
	public void setSeuilcoupureFormater(
			String seuilcoupureFormater)
	{
		this.seuilcoupureFormater = seuilcoupureFormater;
		
		try
		{
			// On a parse failure the exception is printed and the establishment keeps its previous
			// amount. The raw text is still kept in the field.
			double val = ConverterUtil.converterCurrencyToDouble(seuilcoupureFormater, etablissement.getSeuilcoupure(), locale);
			etablissement.setSeuilcoupure(val);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * @return the defautacompteFormater
	 */
	public String getDefautacompteFormater()
	{
		defautacompteFormater = ConverterUtil.converterDoubleToCurrency(etablissement.getDefautacompte(), locale, 9, 0, null, null);
		return defautacompteFormater;
	}
	/**
	 * @param defautacompteFormater the defautacompteFormater to set
	 */
	public void setDefautacompteFormater(
			String defautacompteFormater)
	{
		this.defautacompteFormater = defautacompteFormater;
		try
		{
			// Parsed with the same locale as the getter, so text formatted by the getter parses
			// back to the same amount.
			double val = ConverterUtil.converterCurrencyToDouble(defautacompteFormater, etablissement.getDefautacompte(), locale);
			etablissement.setDefautacompte(val);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * @return the defautcreditFormater
	 */
	public String getDefautcreditFormater()
	{
		defautcreditFormater = ConverterUtil.converterDoubleToCurrency(etablissement.getDefautcredit(), locale, 9, 0, null, null);
		return defautcreditFormater;
	}
	/**
	 * @param defautcreditFormater the defautcreditFormater to set
	 */
	public void setDefautcreditFormater(
			String defautcreditFormater)
	{
		this.defautcreditFormater = defautcreditFormater;
		try
		{
			// Same parse and fallback behaviour as for the threshold amount: the converter gets
			// the stored amount, and any exception is printed without changing it.
			double val = ConverterUtil.converterCurrencyToDouble(defautcreditFormater, etablissement.getDefautcredit(), locale);
			etablissement.setDefautcredit(val);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * @return the locale
	 */
	public Locale getLocale()
	{
		return locale;
	}

	/**
	 * @param locale the locale to set
	 */
	public void setLocale(Locale locale)
	{
		this.locale = locale;
	}

	/**
	 * @return the symbolMonetaire
	 */
	public String getSymbolMonetaire()
	{
		return symbolMonetaire;
	}

	/**
	 * @param symbolMonetaire the symbolMonetaire to set
	 */
	public void setSymbolMonetaire(String symbolMonetaire)
	{
		this.symbolMonetaire = symbolMonetaire;
	}

	
	
	public IAbonnesService getAbonnesService()
	{
		return abonnesService;
	}



	public void setAbonnesService(IAbonnesService abonnesService)
	{
		this.abonnesService = abonnesService;
	}



	public IGeneralService getGeneralService()
	{
		return generalService;
	}



	public void setGeneralService(IGeneralService generalService)
	{
		this.generalService = generalService;
	}



	public IChambreService getChambreService()
	{
		return chambreService;
	}



	public void setChambreService(IChambreService chambreService)
	{
		this.chambreService = chambreService;
	}



	public ISourceacqService getSourceacqService()
	{
		return sourceacqService;
	}



	public void setSourceacqService(ISourceacqService sourceacqService)
	{
		this.sourceacqService = sourceacqService;
	}
	
	public String getInputHiddenMsgAttente()
	{
		// Emits a hidden input with id msgAttente whose value is the bundle's loading text. The
		// label is inserted as is, without escaping.
		String retour = new StringBuilder().append("<input id=\"msgAttente\" TYPE=\"hidden\" VALUE=\"")
		.append(msg.get("LIBELLE_TRAITEMENT_EN_COURS_ETABLISSEMENT"))
		.append("\" NAME=\"Hidden1\">")
		.toString();
		return retour;
	}

	
	
	public ICoutfixeService getCoutfixeService()
	{
		return coutfixeService;
	}



	public IMajorationService getMajorationService()
	{
		return majorationService;
	}



	public IFamilleService getFamilleService()
	{
		return familleService;
	}



	public void setCoutfixeService(ICoutfixeService coutfixeService)
	{
		this.coutfixeService = coutfixeService;
	}



	public void setMajorationService(IMajorationService majorationService)
	{
		this.majorationService = majorationService;
	}



	public void setFamilleService(IFamilleService familleService)
	{
		this.familleService = familleService;
	}



	/**Upload d'un fichier.
	 * 
	 * @return le nom de l'action dans les faces-config.xml (non-utilisé uniquement pour le retrour)
	 * 
	 */
	public String upload()
	{
		System.gc();
		
		// The window is hidden and the icon and message reset before any checks, so an earlier
		// result never stays on screen.
		view.getFenetre().setWindowState("hidden");
		
		view.getIconeInfo().setUrl("/resources/images/User24.png");
		view.setMessageAAfficher("");
		
		if (view.getUploadedFile() != null)
		{
			// On récupère les informations propres au fichier uploadé.
			String uploadedFileName = FileUtil.trimFilePath(view.getUploadedFile().getName());
			String extension = FileUtil.getExtension(uploadedFileName);
	
			long taille = view.getUploadedFile().getSize();
			
			// The limit is 100 × 1024 = 102400 bytes. The error shows the size in whole KB by
			// integer division, so 150000 bytes is reported as 146.
			if (taille > 100 * 1024) // 100 Ko.
			{
				String errMsg = MessageFormatTorvavel.format((String) msg.get("ERREUR_LOGO_TAILLE"), new Object[] { "100K", taille / 1024 });
				view.getIconeInfo().setUrl("/resources/images/Exclamation24.png");
				view.setMessageAAfficher(errMsg);
				return "ok";
			}
			else if (!"jpg".equalsIgnoreCase(extension))
			{
				view.getIconeInfo().setUrl("/resources/images/Exclamation24.png");
				view.setMessageAAfficher((String) msg.get("ERREUR_LOGO_JPG"));
			}
			else if (view.getUploadedFile() != null)
			{
				General g = RequestAnalyser.getGeneral();
				String cheminImages = new StringBuilder().append(g.getCheminapplication()).append("/images").toString();
				
				try
				{
					// The target name is logo followed by the establishment's compteur plus .jpg.
					// For compteur 12 the file is logo12.jpg under the application's images
					// folder.
					String nomImage = new StringBuilder().append("logo").append(etablissement.getCompteur()).toString();
					
					if(extension != null)
						nomImage = new StringBuilder().append(nomImage).append(".jpg").toString();
					
					File imageLogo = new File(cheminImages);
					
					File fichierImage = new File(new StringBuilder().append(cheminImages).append("/").append(nomImage).toString());
					// An existing logo is deleted with up to 10 attempts 100 ms apart, about one
					// second at most. An interrupt during a pause is ignored and the next attempt
					// follows.
					if (fichierImage.exists())
					{
						for (int i = 0; i < 10; i++)
						{
							if (fichierImage.delete())
								break;
							try
							{
								Thread.sleep(100);
							}
							catch (InterruptedException e)
							{
								
							}
						}
					}
					
					File uniqueFile = FileUtil.uniqueFile(imageLogo, nomImage);

					// The upload stream is written to the file FileUtil.uniqueFile returns for the
					// images folder and this name.
					FileUtil.write(uniqueFile, view.getUploadedFile().getInputStream());
	
					// Success and I/O failure are both reported as messages attached to the
					// uploadForm client id.
					FacesContext.getCurrentInstance().addMessage("uploadForm", new FacesMessage(FacesMessage.SEVERITY_INFO, "File upload succeed!", null));
				}
				catch (IOException e)
				{
					FacesContext.getCurrentInstance().addMessage("uploadForm",
							new FacesMessage(FacesMessage.SEVERITY_ERROR, "File upload failed with I/O error.", null));
	
					e.printStackTrace();
				}
			}
		}
		return "ok";
	}
	
	/**
	 * Streams the first file in the image directory whose name starts with logo<compteur>, not
	 * followed by another digit, as image/jpeg. The content length is taken from the file size.
	 */
	public void chargeImage()
	{
		RequestAnalyser.getServletContext();
		
		// Looks in the same images folder that upload writes to.
		String cheminImages = new StringBuilder().append(RequestAnalyser.getGeneral().getCheminapplication()).append("/images").toString();

		File repertoire = new File(cheminImages);
		String[] files = repertoire.list();
		String nomImage = null;
		String nomEtab = new StringBuilder().append("logo").append(etablissement.getCompteur()).toString();
		
		// The first name in directory order that matches wins. For compteur 1, logo12.jpg is
		// skipped because a digit follows the prefix, while logo1.jpg matches.
		for(int i = 0; i < files.length; i++)
		{
			String fName = files[i];
			if(fName.startsWith(nomEtab) && (fName.length() == nomEtab.length() || !Character.isDigit(fName.charAt(nomEtab.length()))))
			{
				nomImage = fName;
				break;
			}
		}
		
		File logo = new File(new StringBuilder().append(cheminImages).append("/").append(nomImage).toString());
		
		//Send it back to the browser
		 HttpServletResponse response = (HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();
		 FileInputStream fis = null;
		 try
		 {
		    response.setContentType("image/jpeg");
		    // The size in bytes is cast to int for the Content-Length header, and the type is
		    // declared as JPEG whatever the file holds.
		    response.setContentLength((int)logo.length());
		    response.getOutputStream();
		    
			ServletOutputStream outStream = response.getOutputStream();
			fis = new FileInputStream(logo);
			
			int bytesRead;
			// Copies one byte per read call until read returns -1 at end of file.
			while ((bytesRead = fis.read()) != -1)
			{
				outStream.write(bytesRead);
			}
			outStream.close();
			fis.close();
			return;
		   } catch (Exception e) {
		    e.printStackTrace();
		   } finally {
		    // The finally block closes the input stream on every path, including when an exception
		    // was printed above.
		    if (fis != null)
		    {
		    	try
		    	{
		    		fis.close();
		    	}
		    	catch (IOException e)
		    	{
		    	}
		    }
		   }
	}
	
	
	
	public String getImage()
	{
		// An empty compteur makes the URL point at logo.jpg, which is used when the establishment
		// is unsaved or its own logo file is missing.
		String compteur = "";
		String cheminImages = new StringBuilder().append(RequestAnalyser.getGeneral().getCheminapplication()).append("/images").toString();
		
		if(etablissement != null && etablissement.getCompteur() != null)
		{
			compteur = new StringBuilder().append(etablissement.getCompteur()).toString();
			
			// Only the exact name logo<compteur>.jpg is checked here, whereas chargeImage accepts
			// any name that starts with that prefix.
			File f = new File(new StringBuilder().append(cheminImages).append("/logo").append(compteur).append(".jpg").toString());
			if(!f.exists())
			{
				compteur = "";
			}
		}

		new File(new StringBuilder().append(cheminImages).append("/logo").append(compteur).append(".jpg").toString());
		// Returns a complete img tag aimed at the image servlet path, with logo<compteur>.jpg or
		// logo.jpg as its parameter.
		String img = new StringBuilder().append("<img src=\"/VisualTaxeWeb/image?image=logo").append(compteur).append(".jpg\" />").toString();
		return img;
	}

	public String getUrlImage()
	{
		// Applies the same fallback as getImage but returns only the URL. For example, compteur 7
		// with logo7.jpg present gives /VisualTaxeWeb/image?image=logo7.jpg.
		String compteur = "";
		String cheminImages = new StringBuilder().append(RequestAnalyser.getGeneral().getCheminapplication()).append("/images").toString();
		
		if(etablissement != null && etablissement.getCompteur() != null)
		{
			compteur = new StringBuilder().append(etablissement.getCompteur()).toString();
			
			File f = new File(new StringBuilder().append(cheminImages).append("/logo").append(compteur).append(".jpg").toString());
			if(!f.exists())
			{
				compteur = "";
			}
		}

		String url = new StringBuilder().append("/VisualTaxeWeb/image?image=logo").append(compteur).append(".jpg").toString();
		return url;
	}
	
	public void visualiser(ValueChangeEvent event)
	{
		// Shows the same window that upload hides at its start.
		view.getFenetre().setWindowState("normal");
	}

	/**
	 * @return the wifi
	 */
	public boolean isWifi()
	{
		// Returns the value captured when the controller was built, or the one last given to
		// setWifi.
		return wifi;
	}

	/**
	 * @param wifi the wifi to set
	 */
	public void setWifi(boolean wifi)
	{
		this.wifi = wifi;
	}
}
