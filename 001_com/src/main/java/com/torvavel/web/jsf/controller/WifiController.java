/*
 * Backs a room's wifi panel in JSF: initBean stores the selected Chambre, and the getters the page
 * calls while rendering read that room's subscriber through the injected services to build the
 * balance text, button states, status label, credentials and the fixed-cost grid. Action listeners
 * check that the establishment has a wifi parameter record, then queue commands through
 * autocommandewifiService, or record a fixed cost and an optional cash entry, reporting errors
 * into the view through ExceptionHandler. The services must be injected through the setters before
 * use. While chambre is null most getters return defaults. getDisabledBtnActiver must be evaluated
 * before getDisabledBtnDesactiver, because only the former sets the value the latter returns.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Parwifi;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.AbonnesRoom;
import com.torvavel.vtp.metier.room.Autocommandewifi;
import com.torvavel.vtp.metier.room.Caisse;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Coutfixe;
import com.torvavel.vtp.metier.room.Etablissement;
import com.torvavel.vtp.metier.room.Parcoutfixe;
import com.torvavel.vtp.metier.room.service.IAbonnesRoomService;
import com.torvavel.vtp.metier.room.service.IAutocommandewifiService;
import com.torvavel.vtp.metier.room.service.ICaisseService;
import com.torvavel.vtp.metier.room.service.ICoutfixeService;
import com.torvavel.vtp.metier.service.IParwifiService;
import com.torvavel.vtp.metier.util.IniFile;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.WifiModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.WifiView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class WifiController extends AbstractControllerGrid
{
	
	/**
	 * Created once in the constructor; the model caches list data until reinitDataCoutFixe or
	 * reinitDataForfaitCoutFixe clears it.
	 */
	private WifiView view;
	private WifiModel model;
	
	private ICoutfixeService coutfixeService = null;
	private ICaisseService caisseService = null;
	private IAutocommandewifiService autocommandewifiService = null;
	private IParwifiService parwifiService = null;
	private IAbonnesRoomService abonnesRoomService = null;
	/**
	 * Null until initBean; most getters fall back to empty or default values while it is null.
	 */
	private Chambre chambre = null;
	private JsfResourceBundle msg = null;
	/**
	 * Holds the last label computed by getEtat, which is returned unchanged when no subscriber is
	 * present.
	 */
	private String  etat;
	/**
	 * These three fields are written only by their setters; the matching getters read the room's
	 * subscriber instead.
	 */
	private String  loginWifi;
	private String  pwdWifi;
	private String  profilWifi;
	
	public WifiController()
	{
		view = new WifiView();
		model = new WifiModel();
		// Loaded once per controller and used both for labels and for error messages passed to
		// ExceptionHandler.
		msg = refreshMsg();
	}
	
	public Integer getChambreCompteur()
	{
		if ( chambre != null )
		{
			return chambre.getCompteur();
		}
		return null;
	}
	
	/**
	 * Rewritten by getEtat: red when the last command is in state 2, green otherwise.
	 */
	private String etatStyleClass = "cjGreenBold";
	
	/**
	 * Set only as a side effect of getDisabledBtnActiver.
	 */
	private String disabledDesactiver;
	/**
	 * Mirrors the subscriber's wifi activation as last reloaded by getDisabledBtnActiver; false
	 * when no subscriber record is found.
	 */
	private boolean etatTv = false;
	
	
	
	private String coutWifi;
	
	
	/**
	 * Acts only when the fixed-cost component differs by reference from the one remembered last,
	 * then copies the chosen item's price into the cost field; for example, selected id "12" with
	 * a cost of 5.0 puts "5.0" in the field.
	 */
	public void onChangeCoutfixeData(ValueChangeEvent event)
	{
		if ( view.getCoutfixeWifiLast() != view.getCoutfixeWifi() )
		{
			
			view.setCoutfixeWifiLast(view.getCoutfixeWifi());
			
			// A value that is not a decimal integer throws NumberFormatException, which this
			// listener does not catch.
			int idParcoutfixe = Integer.parseInt((String)view.getCoutfixeWifi().getValue() );
			
			
			Parcoutfixe pcf = coutfixeService.getParcoutfixeParId(idParcoutfixe);
			
			// An unknown id leaves the cost field as it was.
			if ( pcf == null )
			{
				return;
			}
			view.getCout().setValue(String.valueOf(pcf.getCout()));
		}
	}
	
	public void setCoutWifi(String coutWifi)
	{
		this.coutWifi = coutWifi;
		
	}
	
	/**
	 * Recomputes from the currently selected fixed-cost item on every call, so a value stored
	 * through setCoutWifi is overwritten; any failure, such as no selection making parseInt fail,
	 * yields an empty string.
	 */
	public String getCoutWifi()
	{
		
		
		try
		{
			int idParcoutfixe = Integer.parseInt((String)view.getCoutfixeWifi().getValue() );
			
			Parcoutfixe pcf = coutfixeService.getParcoutfixeParId(idParcoutfixe);
			
			if ( pcf == null )
			{
				coutWifi = "";
			}
			else
			{
				coutWifi = String.valueOf(pcf.getCout());
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
			coutWifi = "";
		}
		
		
		return coutWifi;
	}
	
	/**
	 * Returns an HTML attribute fragment for the activate button and sets the one for the
	 * deactivate button. Both stay disabled unless a subscriber record exists, the wifi balance is
	 * above zero and a non-blank login exists. Then exactly one is enabled: for a balance of 3
	 * with wifi active, activate gets "disabled='disabled'" and deactivate gets "".
	 */
	public String getDisabledBtnActiver()
	{
		String disabled = "disabled='disabled'";
		disabledDesactiver = "disabled='disabled'";
		
		if ( chambre != null && chambre.getAbonnes() != null )
		{
			// The balance and the subscriber are both fetched by the subscriber's compteur, not
			// taken from the object held by chambre.
			Long solde = coutfixeService.getSoldeWifiParAbonnesRoom(chambre.getAbonnes().getCompteur());
			AbonnesRoom abo = abonnesRoomService.getAbonnesRoomParId(chambre.getAbonnes().getCompteur());
			
			boolean soldeVide = false;
			if ( solde == null
				 || solde <= 0
				 || ( abo != null && ( abo.getLoginwifi() == null || abo.getLoginwifi().trim().isEmpty() ) )
				 )
			{
				disabledDesactiver = "disabled='disabled'";
				disabled = "disabled='disabled'";
				
				soldeVide = true;
			}
			
			if ( abo != null )
			{
				etatTv = abo.isWifiActiver();
			}
			else
			{
				etatTv = false;
			}
			
			// A missing subscriber record keeps both buttons disabled even when the balance is
			// positive.
			if ( abo != null && soldeVide == false )
			{
				if ( etatTv )
				{
					disabled = "disabled='disabled'";
					disabledDesactiver = "";
				}
				else
				{
					disabled = "";
					disabledDesactiver = "disabled='disabled'";
				}
			}
		}
		return disabled;
	}
	
	public String getDisabledBtnDesactiver()
	{
		return disabledDesactiver;
	}
	
	public void activerBtnWifi(ValueChangeEvent event)
	{
		activerDesactiver(true);
	}
	
	/**
	 * After queueing the deactivation it also asks the fixed-cost service to merge the
	 * disconnection package for this subscriber.
	 */
	public void desactiverBtnWifi(ValueChangeEvent event)
	{
		activerDesactiver(false);
		coutfixeService.mergeCoutfixeForfaitDeconnexionWifiParAbonneId(chambre.getAbonnes().getCompteur());
	}
	
	/**
	 * Looks up the establishment's wifi parameters by the id stored on the Etablissement and fails
	 * with a TorvavelException if none exist; otherwise it queues an activation or deactivation
	 * command for the room. Any exception is shown in the view rather than propagated.
	 */
	private void activerDesactiver(boolean isActivation)
	{
		
		try
		{
			if ( chambre != null )
			{
				System.out.println("activerDesactiver = " + isActivation);
				
				Etablissement etab = chambre.getEtablissement();
				int idParwifi = etab.getParwifi();
				
				Parwifi parwifi = parwifiService.getParwifiParId(idParwifi);
				
				if ( parwifi == null )
				{
					throw new TorvavelException("Pas de param\ufffdtrage wifi pour l'\ufffdtablissement "+etab.getEtablissement());
				}
				
				autocommandewifiService.setAutocommandewifiActivation(chambre,isActivation);
			}
		}
		catch( Exception ex )
		{
			ExceptionHandler.gestionExceptionGrid(ex,view,msg);
		}
	}
	
	/**
	 * Besides returning the login, it locks the login input when a non-blank login exists and
	 * unlocks it otherwise, so rendering this value changes the view.
	 */
	public String getLoginWifi()
	{
		if ( chambre != null && chambre.getAbonnes() != null )
		{
			String login = chambre.getAbonnes().getLoginwifi();
			if ( login != null && ! login.trim().isEmpty() )
			{
				view.getLogin().setDisabled(true);
			}
			else
			{
				view.getLogin().setDisabled(false);
			}
			return login;
		}
		
		view.getLogin().setDisabled(false);
		return "";
	}
	
	/**
	 * Read from the subscriber object held by chambre as loaded, without a service call.
	 */
	public String getPwdWifi()
	{
		if ( chambre != null && chambre.getAbonnes() != null )
		{
			return chambre.getAbonnes().getPwdwifi() ;
		}
		return "";
	}
	
	public String getProfilWifi()
	{
		if ( chambre != null && chambre.getAbonnes() != null )
		{
			return chambre.getAbonnes().getProfilwifi() ;
		}
		return "";
	}
	
	/**
	 * Reloads the subscriber through abonnesRoomService, so the result can differ from the
	 * activation flag on the object held by chambre.
	 */
	public boolean isWifiActiver()
	{
		System.out.println("isWifiActiver, chambre="+(chambre != null ? chambre.getChambre() : null)+", abo="+(chambre != null ? chambre.getAbonnes() : null));
		if ( chambre != null && chambre.getAbonnes() != null )
		{
			int aboid = chambre.getAbonnes().getCompteur();
			System.out.println("chambre="+chambre.getChambre()+"aboid="+aboid+" etatwifi="+chambre.getAbonnes().isWifiActiver());
			AbonnesRoom abo = abonnesRoomService.getAbonnesRoomParId(chambre.getAbonnes().getCompteur());
			return abo.isWifiActiver() ;
		}
		return false;
	}
	
	
	
	
	/**
	 * Shown as "balance/credit", optionally followed by an HTML span carrying an end date; see
	 * getCreditsJoursRestant.
	 */
	private String creditsJoursRestant = "0";
	private String soldeStyleClass = "cjRedBold";
	
	public List<SelectItem> getModePaiementWifiData()
	{
		return ListSelectItemsUtil.getCaisseModePaiement(msg).selectItems;
	}
	
	/**
	 * Built once per controller and then reused, so profile changes in the ini file are not seen
	 * until a new controller is created.
	 */
	private List<SelectItem> dataProfilWifi = null;
	public List<SelectItem> getProfilWifiData()
	{
		if ( dataProfilWifi == null )
		{
			dataProfilWifi = new ArrayList<SelectItem>();
			
			// The profiles come from "conf/conf wifi.ini" under the application path, read key by
			// key with a numeric suffix starting at 1.
			String repApp = RequestAnalyser.getGeneral().getCheminapplication();
			
			if ( repApp != null )
			{
				IniFile ini = new IniFile(true);
				try
				{
					ini.charger(repApp + File.separator + "conf" + File.separator + "conf wifi.ini");
					
					int profilCpt = 1;
					String profil = null;
					// The loop stops at the first missing key, but a blank value is skipped
					// without stopping it; with profil1="staff", profil2="" and no profil3 the
					// list holds only "staff".
					do
					{
						profil = ini.getProprietee("UCOPIA","wifi.ucopia.profil"+profilCpt);
						
						if ( profil != null && profil.trim().isEmpty() == false )
						{
							// Values are cut to at most 20 characters and used as both the item
							// value and its label.
							profil = profil.substring(0,Math.min(20,profil.length()));
							dataProfilWifi.add(new SelectItem(profil,profil));
						}
						profilCpt++;
					}
					while( profil != null );
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			
			// "guest" is the fallback when no path is configured, loading fails or no non-blank
			// profile is found.
			if ( dataProfilWifi.size() == 0 )
			{
				dataProfilWifi.add(new SelectItem("guest","guest"));
			}
		}
		return dataProfilWifi;
	}
	
	/**
	 * Null balance or credit count as 0. A balance of 3 and a credit of 10 give "3/10" in green,
	 * followed by an "ends on" label with the last fixed-cost date; a balance of 0 gives red and
	 * the "has ended" label instead.
	 */
	public String getCreditsJoursRestant()
	{
		
		if ( chambre != null && chambre.getAbonnes() != null )
		{
			Long solde = coutfixeService.getSoldeWifiParAbonnesRoom(chambre.getAbonnes().getCompteur());
			if ( solde == null )
			{
				solde = 0l;
			}
			Long credit = coutfixeService.getCreditWifiParAbonnesRoom(chambre.getAbonnes().getCompteur());
			if ( credit == null )
			{
				credit = 0l;
			}
			
			if ( solde > 0l )
			{
				soldeStyleClass = "cjGreenBold";
			}
			else
			{
				soldeStyleClass = "cjRedBold";
			}
			
			creditsJoursRestant = ""+solde+"/"+credit;
			
			
			// The balance is passed to the service, which returns the date shown in the suffix, or
			// null to omit the suffix.
			Date dateDernierCoutFixe = coutfixeService.getLastDateCoutfixeWifiParAbonneId(chambre.getAbonnes().getCompteur(),solde);
			if ( dateDernierCoutFixe != null )
			{
				// Formats with a long date and a medium time in the request's locale.
				String dateStr = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM,RequestAnalyser.getLocale()).format(dateDernierCoutFixe);
				
				if ( solde > 0l )
				{
					creditsJoursRestant = creditsJoursRestant + " <span style=\"color:#666;font-weight:normal\"> ("+msg.get("ID_ROO_PREND_FIN_LE")+" "+dateStr+")</span>";
				}
				else
				{
					creditsJoursRestant = creditsJoursRestant + " <span style=\"color:#666;font-weight:normal\"> ("+msg.get("ID_ROO_A_PRIS_FIN")+" "+dateStr+")</span>";
				}
			}
		}
		
		return creditsJoursRestant;
	}
	
	private String disabledLogin = "";
	
	/**
	 * Returns "disabled" when the subscriber has no login and "" when one exists; without a
	 * subscriber it returns the last value computed or set.
	 */
	public String getDisabledLogin()
	{
		System.out.println("getDisabledLogin");
		if ( chambre != null && chambre.getAbonnes() != null )
		{
			disabledLogin = chambre.getAbonnes().getLoginwifi() == null ? "disabled" : "";
		}
		return disabledLogin;
	}
	
	public void setDisabledLogin(String disabledLogin)
	{
		this.disabledLogin = disabledLogin;
	}
	
	/**
	 * Queues deletion of the room's wifi account and unlocks the login input so a new login can be
	 * typed; on any failure the input is locked again.
	 */
	public void supprimerLoginWifi(ValueChangeEvent event)
	{
		
		try
		{
			view.resetMessage();
			
			if ( chambre != null )
			{
				
				
				Etablissement etab = chambre.getEtablissement();
				int idParwifi = etab.getParwifi();
				
				Parwifi parwifi = parwifiService.getParwifiParId(idParwifi);
				
				if ( parwifi == null )
				{
					throw new TorvavelException("Pas de param\ufffdtrage wifi pour l'\ufffdtablissement "+etab.getEtablissement());
				}
				
			autocommandewifiService.setAutocommandewifiSupprimerCompte(chambre);
			view.getLogin().setDisabled(false);
			}
		}
		catch( Exception ex )
		{
			ExceptionHandler.gestionExceptionGrid(ex,view,msg);
			view.getLogin().setDisabled(true);
		}
	}
	
	/**
	 * The typed values are read before the try block. An account is created only when there is no
	 * subscriber or it has no login, and the login input is locked afterwards; on failure it is
	 * unlocked so the user can correct the entry.
	 */
	public void ajouterLoginWifi(ValueChangeEvent event)
	{
		String login = (String)view.getLogin().getValue();
		String pwd = (String)view.getPwd().getValue();
		String profil = (String)view.getProfilWifi().getValue();
		
		
		try
		{
			view.resetMessage();
			
			if ( chambre == null )
			{
				return;
			}
			
			if ( chambre.getAbonnes() == null || chambre.getAbonnes().getLoginwifi() == null )
			{
				
				
				Etablissement etab = chambre.getEtablissement();
				int idParwifi = etab.getParwifi();
				
				Parwifi parwifi = parwifiService.getParwifiParId(idParwifi);
				
				if ( parwifi == null )
				{
					throw new TorvavelException("Pas de param\ufffdtrage wifi pour l'\ufffdtablissement "+etab.getEtablissement());
				}
				
				autocommandewifiService.setAutocommandewifiAjouterCompte(chambre,login, pwd, profil);
				
				AbstractViewGrid.rafraichir(view.getLogin());
				AbstractViewGrid.rafraichir(view.getPwd());
				AbstractViewGrid.rafraichir(view.getProfilWifi());
				
				view.getLogin().setDisabled(true);
			}
		}
		catch( Exception ex )
		{
			ExceptionHandler.gestionExceptionGrid(ex,view,msg);
			view.getLogin().setDisabled(false);
		}
	}
	
	
	
	/**
	 * Queues a change of the existing account with the typed login, password and profile once the
	 * password passes the length check.
	 */
	public void validerLoginWifi(ValueChangeEvent event)
	{
		String login = (String)view.getLogin().getValue();
		String pwd = (String)view.getPwd().getValue();
		String profil = (String)view.getProfilWifi().getValue();
		
		try
		{
			view.resetMessage();
			
			// The trimmed password must be 8 to 50 characters; "  abc1234  " trims to 7 characters
			// and is rejected with the ERREUR_CHAMBRE_PWD_WIFI_TAILLE key.
			if ( pwd == null || pwd.trim().isEmpty() || pwd.trim().length() < 8 || pwd.trim().length() > 50 )
			{
				throw new TorvavelException("ERREUR_CHAMBRE_PWD_WIFI_TAILLE");
			}
			
			if ( chambre != null )
			{
				
				
				Etablissement etab = chambre.getEtablissement();
				int idParwifi = etab.getParwifi();
				
				Parwifi parwifi = parwifiService.getParwifiParId(idParwifi);
				
				if ( parwifi == null )
				{
					throw new TorvavelException("Pas de param\ufffdtrage wifi pour l'\ufffdtablissement "+etab.getEtablissement());
				}
				
				autocommandewifiService.setAutocommandewifiModifierCompte(chambre,login, pwd, profil);
				AbstractViewGrid.rafraichir(view.getLogin());
				AbstractViewGrid.rafraichir(view.getPwd());
				AbstractViewGrid.rafraichir(view.getProfilWifi());
			}
		}
		catch( Exception ex )
		{
			ExceptionHandler.gestionExceptionGrid(ex,view,msg);
		}
	}
	
	
	
	
	
	
	/**
	 * The wifi fixed-cost options come from the model for the room's establishment, keyed by its
	 * compteur.
	 */
	public List<SelectItem> getCoutfixeWifiData()
	{
		if ( chambre != null )
		{
			int etId = chambre.getEtablissement().getCompteur();
			return model.getCoutfixeWifiData(etId,coutfixeService,msg);
		}
		else
		{
			return new ArrayList<SelectItem>();
		}
		
	}
	
	
	
	public void initDataModel()
	{
		model.reinitDataCoutFixe();
	}
	
	/**
	 * @param chambre
	 * activer et désactiver le bouton crediter s'il existe au moins un forfait
	 * wifi.
	 */
	public void initBean(Chambre chambre)
	{
		// chambre must be assigned first, because getCoutfixeWifiData and getDataGrid, used just
		// below and by the grid binding, read it.
		this.chambre = chambre;
		
		view.resetMessage();
		
		// Both model caches are cleared before rebinding so the grid and combo show the new room
		// rather than the previous one.
		model.reinitDataCoutFixe();
		model.reinitDataForfaitCoutFixe();
		
		
		view.getGrid().dataBind();
		view.refreshGrid();
		
		// With no wifi package to choose, an information message is added and both the package and
		// payment-mode combos are disabled.
		boolean disabled = false;
		List<SelectItem> dataCourfixeWifi = getCoutfixeWifiData();
		if ( dataCourfixeWifi == null
			 || dataCourfixeWifi.size() == 0
			 )
		{
			disabled = true;
		}
		else
		{
			if ( dataCourfixeWifi.size() == 1 )
			{
				SelectItem si = dataCourfixeWifi.iterator().next();
				String value = (String) si.getValue();
				if ( "-1".equals(value) )
				{
					// seule l'entrée "-1" est proposée : aucun forfait sélectionnable
					disabled = true;
				}
			}
		}
		
		if ( disabled )
		{
			String message = (String) msg.get("ERREUR_AUCUN_FORFAIT_WIFI");
			view.ajouterMessage(message,"/resources/images/Information24.png");
		}
		
		view.getCoutfixeWifi().setDisabled(disabled);
		view.getModePaiementWifi().setDisabled(disabled);
	}
	
	/**
	 * True when the fixed-cost grid data is null or empty; getDataGrid may be called twice here.
	 */
	public boolean isActivationDisabled()
	{
		
		System.out.println("isActivationDisabled");
		if ( getDataGrid() == null || getDataGrid().size() == 0 )
		{
			System.out.println("true");
			return true;
		}
		System.out.println("false");
		return false;
	}
	
	/**
	 * Overridden with no action; credits are added through crediter.
	 */
	@Override
	public void ajouter()
	{
		
	}
	
	/**
	 * Reads the selected package id, payment mode and typed amount. A comma is accepted as decimal
	 * separator, so "12,5" becomes 12.5, while "12a" raises a format error naming the field. It
	 * then saves a fixed cost for the subscriber and, when the amount is positive, a cash entry
	 * attributed to the logged-in user. Finally it clears the model cache and rebinds the grid so
	 * the new line appears.
	 */
	public void crediter(ValueChangeEvent event)
	{
		view.resetMessage();
		
		try
		{
			int idParcoutfixe = Integer.parseInt((String)view.getCoutfixeWifi().getValue() );
			String modepaiementStr = (String)view.getModePaiementWifi().getValue() ;
			
			String coutStr = (String)view.getCout().getValue();
			Double cout = null;
			if(coutStr != null &&  !coutStr.trim().isEmpty())
			{
				try
				{
					coutStr = coutStr.replace(",", ".");
					cout = Double.parseDouble(coutStr);
				}
				catch( NumberFormatException e )
				{
					TorvavelException capErreur = new TorvavelException("ERREUR_ATELIER_FORMAT_INCORRECT");
					capErreur.setParam(new Object[]{(String)msg.get("ID_ROO_AcompteFrais"),(String)msg.get("ERREUR_ATELIER_FORMAT_CHIFFRE_REEL")});
					throw capErreur;
				}
			}
			
			// The "-1" entry is checked only after the amount, so a badly formatted amount is
			// reported even when no package is selected.
			if ( idParcoutfixe == -1 )
			{
				return;
			}
			
			Parcoutfixe pcf = coutfixeService.getParcoutfixeParId(idParcoutfixe);
			if ( pcf == null )
			{
				return;
			}
			
			Coutfixe cf = new Coutfixe(pcf, chambre.getAbonnes());
			coutfixeService.saveCoutfixe(cf);
			
			// A blank or zero amount records the fixed cost without a cash entry.
			if ( cout != null && cout > 0 )
			{
				Caisse caisse = new Caisse(cf,chambre,RequestAnalyser.getUserLogin().getNom());
				
				DataComboGrid dcgModePaiement = ListSelectItemsUtil.getCaisseModePaiement(msg);
				
				// The displayed payment-mode value is mapped back to its numeric id through the
				// same list the combo is built from.
				Integer modepaiement = (Integer) dcgModePaiement.getIdOfSelectedValue(modepaiementStr);
				caisse.setModepaiement(modepaiement);
				
				caisse.setMontant(cout);
				caisseService.ajouterCaisse(caisse);
			}
			
			model.reinitDataCoutFixe();
			view.getGrid().dataBind();
		}
		catch( Exception ex )
		{
			ExceptionHandler.gestionExceptionGrid(ex,view,msg);
		}
	}
	
	
	/**
	 * The grid rows are the subscriber's fixed costs as built by the model; an empty list while no
	 * room is set.
	 */
	@Override
	public List getDataGrid()
	{
		if ( chambre != null )
		{
			return model.getDataGridCoutFixe(coutfixeService,chambre.getAbonnes(),msg) ;
		}
		return new ArrayList();
	}
	
	@Override
	public AbstractViewGrid getView()
	{
		return view;
	}
	
	/**
	 * Overridden with no action; grid rows are not edited in place.
	 */
	@Override
	public void rowValueChangeListener(RowValueChangeEvent e)
	{
		
	}
	
	/**
	 * Overridden with no action; this screen offers no row deletion.
	 */
	@Override
	public void supprimer()
	{
		
	}
	
	@Override
	public Model getModel()
	{
		return model;
	}
	
	public ICoutfixeService getCoutfixeService()
	{
		return coutfixeService;
	}
	
	public void setCoutfixeService(ICoutfixeService coutfixeService)
	{
		this.coutfixeService = coutfixeService;
	}
	
	public ICaisseService getCaisseService()
	{
		return caisseService;
	}
	
	public void setCaisseService(ICaisseService caisseService)
	{
		this.caisseService = caisseService;
	}
	
	public IAutocommandewifiService getAutocommandewifiService()
	{
		return autocommandewifiService;
	}
	
	public void setAutocommandewifiService(IAutocommandewifiService autocommandewifiService)
	{
		this.autocommandewifiService = autocommandewifiService;
	}
	
	public IParwifiService getParwifiService()
	{
		return parwifiService;
	}
	
	public void setParwifiService(IParwifiService parwifiService)
	{
		this.parwifiService = parwifiService;
	}
	
	public void setCreditsJoursRestant(String creditsJoursRestant)
	{
		this.creditsJoursRestant = creditsJoursRestant;
	}
	
	public String getSoldeStyleClass()
	{
		return soldeStyleClass;
	}
	
	public void setSoldeStyleClass(String soldeStyleClass)
	{
		this.soldeStyleClass = soldeStyleClass;
	}
	
	public IAbonnesRoomService getAbonnesRoomService()
	{
		return abonnesRoomService;
	}
	
	public void setAbonnesRoomService(IAbonnesRoomService abonnesRoomService)
	{
		this.abonnesRoomService = abonnesRoomService;
	}
	
	private String abonneNom;
	
	/**
	 * Built as "room - nom prenom" with null parts replaced by empty strings; without a subscriber
	 * the last value is returned.
	 */
	public String getAbonneNom()
	{
		if ( chambre != null && chambre.getAbonnes() != null )
		{
			String nom = chambre.getAbonnes().getNom() ;
			if ( nom == null )
			{
				nom = "";
			}
			String prenom = chambre.getAbonnes().getPrenom();
			if ( prenom == null )
			{
				prenom = "";
			}
			abonneNom = chambre.getChambre()+" - "+nom+" "+prenom ;
		}
		return abonneNom;
	}
	
	public void setAbonneNom(String abonneNom)
	{
		this.abonneNom = abonneNom;
	}
	
	/**
	 * Has no action.
	 */
	public void refreshEtatWifi(ValueChangeEvent event)
	{
		
	}
	
	
	
	/**
	 * Fetches the subscriber's latest wifi command: state 2 shows the error label in red; any
	 * other state, or no command, shows the active or inactive label in green according to
	 * isWifiActiver.
	 */
	public String getEtat()
	{
		if ( chambre != null && chambre.getAbonnes() != null )
		{
			Autocommandewifi autoCdeWifi = autocommandewifiService.getAutocommandewifiDerniere(chambre.getAbonnes().getCompteur());
			
			if ( autoCdeWifi != null && autoCdeWifi.getEtatcommande() == 2 )
			{
				String enErreur = (String) msg.get("CHAMBRE_EN_ERREUR");
				etat = enErreur;
				etatStyleClass = "cjRedBold";
			}
			else
			{
				etat = isWifiActiver() ? (String) msg.get("LIBELLE_BOUTON_ACTIVE") : (String) msg.get("LIBELLE_BOUTON_DESACTIVE");
				etatStyleClass = "cjGreenBold";
			}
		}
		return etat;
	}
	
	public void setEtat(String etat)
	{
		
		this.etat = etat;
	}
	
	public String getEtatStyleClass()
	{
		return etatStyleClass;
	}
	
	public void setEtatStyleClass(String etatStyleClass)
	{
		this.etatStyleClass = etatStyleClass;
	}
	
	public void setLoginWifi(String loginWifi)
	{
		this.loginWifi = loginWifi;
	}
	
	public void setPwdWifi(String pwdWifi)
	{
		this.pwdWifi = pwdWifi;
	}
	
	public void setProfilWifi(String profilWifi)
	{
		this.profilWifi = profilWifi;
	}

}
