/*
 * Backs a JSF window that assigns an Sda to a room (Chambre), releases it, or changes the room's
 * access code. Before any handler runs, initBean (free room), initBeanChaOcc (occupied room) or
 * ouvrirFenetre(Chambre) must set the room. That call loads the room's current Sda and fills the
 * model's select list, and the first and third also enable or disable the view's code and Sda
 * fields. The valider, liberer and validerCodeAHL handlers then act on the shared chambre, sda and
 * ecran state. They save changes through the Sda and subscriber services and, depending on the
 * screen mode, send autocommande orders, some on background threads.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Parsae;
import com.torvavel.vtp.metier.room.Sda;
import com.torvavel.vtp.metier.room.service.IAbonnesRoomService;
import com.torvavel.vtp.metier.room.service.IAutocommandeService;
import com.torvavel.vtp.metier.room.service.IParsaeService;
import com.torvavel.vtp.metier.room.service.ISdaService;
import com.torvavel.vtp.metier.stats.AutocommandeStats;
import com.torvavel.vtp.metier.stats.service.IAutocommandeStatsService;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.SdaChaModel;
import com.torvavel.web.jsf.util.SpringContextManager;
import com.torvavel.web.jsf.view.SdaChaView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;
import com.lorvotor.faces.window.event.StateChangeEvent;

import java.util.ArrayList;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class SdaChaController {

	private SdaChaView view;
	private SdaChaModel model;

	private ISdaService sdaService;
	/**
	 * Room being edited. It is set by initBean, initBeanChaOcc or ouvrirFenetre(Chambre), and most
	 * handlers dereference it without a null check, so one of these must run first.
	 */
	private Chambre chambre;

	/**
	 * Sda assigned to the room. A new Sda with no compteur stands for none assigned, which is the
	 * test used by valider, liberer, validerCodeAHL and the display getters.
	 */
	private Sda sda;
	private JsfResourceBundle msg;
	private String codeStr;
	/**
	 * Screen mode: initBean sets LIBRE and initBeanChaOcc sets OCCUPE, while
	 * ouvrirFenetre(Chambre) keeps the previous value. It decides whether valider and liberer send
	 * switch commands.
	 */
	private enum Ecrans
	{
		LIBRE, OCCUPE
	};

	private GridView grid = null;
	private IAutocommandeService autocommandeService;
	private IAutocommandeStatsService autocommandeStatsService;
	private IAbonnesRoomService abonnesRoomService;
	private IParsaeService parsaeService;
	/**
	 * Parsae resolved by initComposantCode: the room's own one, or the default one for its source
	 * of acquisition.
	 */
	private Parsae parsae = null;

	private Ecrans ecran = Ecrans.LIBRE;

	/**
	 * Needs a current FacesContext, because the msg bundle is looked up through the #{msg}
	 * expression here; the services only arrive later through the setters.
	 */
	public SdaChaController() {
		
		this.view = new SdaChaView();
		this.model = new SdaChaModel();
		this.sda = new Sda();

		FacesContext fc = FacesContext.getCurrentInstance();
		msg = (JsfResourceBundle) fc.getApplication().createValueBinding("#{msg}").getValue(fc);
	}

	public void stateChangeListener(StateChangeEvent event) {
		// Refreshes only when a grid has been set; while grid is null the state change is ignored.
		if(grid != null) {
			refreshGrid();
		}
	}

	/**
	 * With an Sda assigned, returns that Sda's virtuel flag (1 means virtual); otherwise asks
	 * sdaService about the establishment's compteur. Returns false when no room or establishment
	 * is set.
	 */
	public boolean isRenderedVirtuel() {

		if (chambre != null && chambre.getEtablissement() != null) {
			if (sda != null && sda.getCompteur() != null) {
				boolean isVirtuel = sda.getVirtuel().intValue() == 1;	
				return isVirtuel;
				}
			else
			{
				return sdaService.isSdaVirtuelle(chambre.getEtablissement().getCompteur());
			}
		}
		return false;
	}

	/**
	 * Returns the room's own Parsae, else the default one for its source of acquisition, else
	 * null. Also returns null when the room has no compteur.
	 */
	private Parsae getParsaeChambre()
	{
		Parsae parsae = null;
		if (chambre != null && chambre.getCompteur() != null) {
			parsae = chambre.getParsae();
			if(parsae ==null)
			{
				// Récupération du parsae par défaut selon la source d'acquisition
				Parsae parsaeParDefaut = parsaeService.getParsaeDefautEtParSourceacq(chambre.getSourceacq().getSourceacq());
				if(parsaeParDefaut != null)
				{
					parsae = parsaeParDefaut;
				}
			}
		}
		
		return parsae;
	}
	
	/**
	 * True unless the resolved Parsae is an Alcatel OXE, so opening and closing stay available
	 * when no Parsae is found. False when no room or establishment is set.
	 */
	public boolean isActiverOuvertureFermeture() {

		if (chambre != null && chambre.getEtablissement() != null) {
			Parsae parsae = getParsaeChambre();
			if(parsae !=null && parsae.getVersionpabx().intValue() == Parsae.ALCATEL_OXE )	
			{
				return false;
			}
			else
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * For a room that is set, this returns the opposite of isActiverOuvertureFermeture: true only
	 * for an Alcatel OXE Parsae.
	 */
	public boolean isParsaeAHLOXE() {

		if (chambre != null && chambre.getEtablissement() != null) {
			// Logique de vérification s'il y a une parsae associé à la chambre ou par défaut si détection d'un
			// alcatel OXE
			Parsae parsae = getParsaeChambre();
			if(parsae !=null && parsae.getVersionpabx().intValue() == Parsae.ALCATEL_OXE )	
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Prepares the window for a free room. If the room already has an Sda, the select list is
	 * reduced to that one item and both fields are disabled. Otherwise the free list is kept; when
	 * it is empty, an information message is shown and the fields are disabled.
	 */
	public void initBean(Chambre chambre){
		ecran = Ecrans.LIBRE;
		this.chambre = chambre;
		model.setSdaData(null);
		view.resetMessage();

		Sda sdaChambreSelectionne = sdaService.getSdaParIdChambre(chambre.getCompteur());
		model.setSdaData(null);
		model.getSdaChaLibItems(sdaService, chambre,view.isSdaVirtuel());

		if(sdaChambreSelectionne != null && sdaChambreSelectionne.getCompteur() != null){
			sda = sdaChambreSelectionne;
			view.getCode().setValue(sdaChambreSelectionne.getCode());
			desactiverComposants();

			// Replaces the list with the assigned Sda alone. The item's value is its compteur as
			// text, which valider reads back with Integer.parseInt, and its label is the Sda
			// number.
			if(model.getSdaData() == null){
				model.setSdaData(new ArrayList<SelectItem>());
			}
			else{
				model.getSdaData().clear();
			}
			model.getSdaData().add(new SelectItem(sda.getCompteur().toString(), sda.getSda()));
		}
		else{
			sda = new Sda();

			if (model.isSdaDataVide()) {
				view.ajouterMessage((String)msg.get("ERREUR_AUCUNE_SDA_DISPONIBLE")
						,"/resources/images/Information24.png");
				desactiverComposants();				
			} else {
				activerComposants();
			}
		}	

		// prepare activation du code
		boolean codeActif = isCodeActif();
		// The code field ends up disabled unless isCodeActif, even if activerComposants enabled it
		// above.
		if (!codeActif) {			
			view.getCode().setDisabled(true);			
		}

		initComposantCode(chambre);
		rafraichirComposants();
	}

	/**
	 * The code length defaults to 4 digits. With an Alcatel OXO Parsae, the protocol's digit count
	 * applies instead, and pwdDifficileUniquement turns on the checks in controlerComplexiterCode.
	 * Example: an OXO protocol with 6 digits gives the code input a maxlength of 6.
	 */
	private void initComposantCode(Chambre chambre) {
		int pwdMaxLength = 4;
		if(chambre.getParsae() != null) {
			parsae = chambre.getParsae();
		} else {
			parsae = parsaeService.getParsaeDefautEtParSourceacq(chambre.getSourceacq().getSourceacq());
		}
		model.setPwdDifficileUniquement(false);
		if(parsae != null && parsae.getVersionpabx().intValue() == Parsae.ALCATEL_OXO) {
			pwdMaxLength = parsae.getProtocolesae().getPwdNbDigits();
			model.setPwdDifficileUniquement(true);
		}		
		model.setPwdMaxLength(pwdMaxLength);
		view.getCode().setMaxlength(pwdMaxLength);
	}

	/**
	 * Occupied-room variant of initBean. It sets the same chambre, sda and select list but leaves
	 * the messages, field states and code length untouched.
	 */
	public void initBeanChaOcc(Chambre chambre){
		ecran = Ecrans.OCCUPE;
		this.chambre = chambre;
		model.setSdaData(null);


		Sda sdaChambreSelectionne = sdaService.getSdaParIdChambre(chambre.getCompteur());
		model.setSdaData(null);
		model.getSdaChaLibItems(sdaService, chambre, view.isSdaVirtuel());
		
		if(sdaChambreSelectionne != null && sdaChambreSelectionne.getCompteur() != null){
			sda = sdaChambreSelectionne;
			if(model.getSdaData() == null){
				model.setSdaData(new ArrayList<SelectItem>());
			}
			else{
				model.getSdaData().clear();
			}
			model.getSdaData().add(new SelectItem(sda.getCompteur().toString(), sda.getSda()));
		}
		else{
			sda = new Sda();
		}
	}

	/**
	 * Adds the grid's client id so SmartRefreshManager re-renders the grid in the current
	 * response.
	 */
	private void refreshGrid() {

		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();

		srm.addSmartRefreshId(grid.getClientId(FacesContext.getCurrentInstance()));
	}

	public void ouvrirFenetre(ValueChangeEvent event) {
		AbstractViewGrid.ouvrirFenetre(view.getFenetre(), true);
	}

	/**
	 * Rebuilds the free Sda list for the virtual checkbox's new state, then re-renders the Sda
	 * select.
	 */
	public void onChangeVirtuel(ValueChangeEvent event) {
		System.out.println("onChangeVirtuel");
		
		model.setSdaData(null);
		model.getSdaChaLibItems(sdaService, chambre, view.isSdaVirtuel());
		AbstractViewGrid.rafraichir(view.getSda());
	}

	/**
	 * Works like initBean, but also restores the window to the normal state and keeps ecran
	 * unchanged. For an Alcatel OXE room with an Sda already assigned, the code field is
	 * re-enabled so validerCodeAHL can change the code.
	 */
	public void ouvrirFenetre(Chambre chambre) {

		this.chambre = chambre;
		model.setSdaData(null);
		view.getFenetre().setWindowState("normal");
		view.resetMessage();

		Sda sdaChambreSelectionne = sdaService.getSdaParIdChambre(chambre.getCompteur());
		model.setSdaData(null);
		model.getSdaChaLibItems(sdaService, chambre, view.isSdaVirtuel());

		if(sdaChambreSelectionne != null && sdaChambreSelectionne.getCompteur() != null){
			sda = sdaChambreSelectionne;
			view.getCode().setValue(sdaChambreSelectionne.getCode());
			desactiverComposants();
			
			if(model.getSdaData() == null){
				model.setSdaData(new ArrayList<SelectItem>());
			}
			else{
				model.getSdaData().clear();
			}
			
			if(isParsaeAHLOXE())
			{
				view.getCode().setDisabled(false);
			}
			
			model.getSdaData().add(new SelectItem(sda.getCompteur().toString(), sda.getSda()));
		}
		else{
			sda = new Sda();

			if (model.isSdaDataVide()) {
				view.ajouterMessage((String)msg.get("ERREUR_AUCUNE_SDA_DISPONIBLE")
						,"/resources/images/Information24.png");
				desactiverComposants();			
			} else {
				activerComposants();
			}
		}	

		// prepare activation du code
		boolean codeActif = isCodeActif();
		// This later check can disable again the OXE code field that was enabled above.
		if (!codeActif) {			
			view.getCode().setDisabled(true);			
		}

		initComposantCode(chambre);

		rafraichirComposants();
	}

	/**
	 * Adds the window (when present) and the chambre, poste, code and Sda components to the
	 * smart-refresh list, so their values and disabled states reach the page.
	 */
	private void rafraichirComposants() {
		FacesContext fc = FacesContext.getCurrentInstance();
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		if(view.getFenetre() != null)
			srm.addSmartRefreshId(view.getFenetre().getClientId(fc));
		srm.addSmartRefreshId(view.getChambre().getClientId(fc));
		srm.addSmartRefreshId(view.getPoste().getClientId(fc));
		srm.addSmartRefreshId(view.getCode().getClientId(fc));
		srm.addSmartRefreshId(view.getSda().getClientId(fc));
	}

	/**
	 * Inline style that hides an element when the assigned Sda is virtual. Returns an empty string
	 * when no Sda is assigned or it is not virtual.
	 */
	public String getDisplayNoneSiVirtuel() {
		String displayNone = "";
		if (sda != null && sda.getCompteur() != null){
			boolean isVirtuel = sda.getVirtuel().intValue() == 1;
			if (isVirtuel) {
				displayNone = "display:none;";
			}
		}
		return displayNone;
	}

	private void desactiverComposants() {
		view.getCode().setDisabled(true);
		view.getSda().setDisabled(true);
	}

	private void activerComposants() {
		view.getCode().setDisabled(false);
		view.getSda().setDisabled(false);
	}

	/**
	 * Reloads the list with the virtual flag set to true, binds it, and lets the component push
	 * its submitted value into the model before running valider.
	 */
	public void validerSansSda(ValueChangeEvent event) {
		model.setSdaData(null);
		model.getSdaChaLibItems(sdaService, chambre, true);
		view.getSda().dataBind();
		AbstractViewGrid.rafraichir(view.getSda());
		view.getSda().processUpdates(FacesContext.getCurrentInstance());
		valider(event);
	}

	/**
	 * Closes the window at once when an Sda is already assigned or none is free. Otherwise it
	 * parses the selected id, checks that the Sda is not taken and the room has none, and settles
	 * the code. It then activates and merges the Sda and sends the open command for OCCUPE, or for
	 * LIBRE when ChambresLibresController.isVesoul. After that path the window stays open with the
	 * fields disabled; any exception is shown through ExceptionHandler.
	 */
	public void valider(ValueChangeEvent event) {
		boolean isFermerFenetre = false;
		view.resetMessage();
		
		try {
			// Because && binds tighter than ||, this branch runs when an assigned Sda exists or
			// when the list is empty.
			if (sda != null && sda.getCompteur() != null || model.isSdaDataVide()) {
				isFermerFenetre = true;
			} else {
				int idsda = Integer.parseInt((String)view.getSda().getValue());
				Sda sdaSelectionner = sdaService.getSdaParId(idsda);
				
				controlerSdaDejaAffecter(sdaSelectionner);
				controlerUneChambreParSda();
				
				// récupérer Code
				int code = (Integer) view.getCode().getValue();
				boolean codeActif = isCodeActif();

				code = genererCodeAleatoireSiCodeInf1000(code, codeActif);
				controlerComplexiterCode(code);

				// The field is updated only once the merge has succeeded.
				sdaSelectionner.activer(chambre, code);

				sdaService.mergeSda(sdaSelectionner);
				sda = sdaSelectionner;
				desactiverComposants();
				rafraichirComposants();

				if (ecran == Ecrans.OCCUPE) {
					cdeOuvrirSda(chambre);
				} else if (ecran == Ecrans.LIBRE && ChambresLibresController.isVesoul){
					cdeOuvrirSda(chambre);
				}
			}
		} 
		catch (Exception e) {
			ExceptionHandler.gestionExceptionGrid(e, view,msg);
		}

		if(isFermerFenetre)
			AbstractViewGrid.fermerFenetre(view.getFenetre(),true);
	}

	/**
	 * When the code is active, a code below 1000 is replaced by a random one from sdaService sized
	 * to pwdMaxLength and written back into the field; for example, 42 becomes a generated code.
	 * An active code of 1000 or more must not already exist for the room's source of acquisition.
	 * On either failure the current sda code is set to 0 before the throw. An inactive code passes
	 * through unchanged.
	 */
	private int genererCodeAleatoireSiCodeInf1000(int code, boolean codeActif)
			throws TorvavelException {
		if (code < 1000 && codeActif) {
			Integer codeAleatoire = null;
			try {
				codeAleatoire = sdaService.getCodeAleatoire(this.chambre,
						model.getPwdMaxLength());
			} catch (Exception e) {
				sda.setCode(0);
				throw new TorvavelException("ERREUR_SDA_CODE_AUTO",
						new Object[] { this.chambre.getChambre() });
			}
			code = codeAleatoire;
			view.getCode().setValue(code);
		} else if(codeActif ) {
			boolean isExiste = sdaService
					.isSdaCodeExistant(code, chambre
							.getSourceacq().getSourceacq());
			if (isExiste) {
				sda.setCode(0);
				throw new TorvavelException("ERREUR_SDA_CODE_EXISTANT");
			}

		}
		return code;
	}

	/**
	 * Applies only in hard-codes-only mode on confidential-code establishments. It rejects codes
	 * made of one repeated digit or of ascending consecutive digits. Traces: 1111 keeps
	 * isUnSeulChiffre true and is rejected; 1234 keeps isChiffresSeSuivent true and is rejected;
	 * 1243 clears both flags and passes. A one-digit code leaves both flags true and is rejected.
	 */
	private void controlerComplexiterCode(Integer code) throws TorvavelException {
		// Controle de la complexité du code pour les plateformes en code
		// Confidentiel
		if(model.isPwdDifficileUniquement() && getChambre().getEtablissement().isCodeConfidentiel())
		{
			String codeStr = String.valueOf(code);

			boolean first = true;
			char lastChar = 0;
			boolean isUnSeulChiffre = true;
			boolean isChiffresSeSuivent = true;
			for(char c : codeStr.toCharArray()) {
				if (first) {
					first = false;
				} else {
					if (c != lastChar && isUnSeulChiffre) {
						isUnSeulChiffre = false;
					}

					int chiffrePrecedent = Integer.parseInt(String.valueOf(lastChar));
					int chiffreEnCours = Integer.parseInt(String.valueOf(c));

					// Only steps of exactly +1 keep the flag true; 4321 clears it at the second
					// digit.
					if(chiffreEnCours -1 == chiffrePrecedent && isChiffresSeSuivent) {
						isChiffresSeSuivent = true;
					} else {
						isChiffresSeSuivent = false;
					}
				}
				lastChar = c;
			}
			if(isUnSeulChiffre || isChiffresSeSuivent) {
				throw new TorvavelException("ERREUR_CODE_TROP_SIMPLE");
			}
		}
	}

	public void validerChaLibre(ValueChangeEvent event) {
		valider(event);
	}

	public void libererChaLibre(ValueChangeEvent event) {
		liberer(event);
	}

	/**
	 * Reloads the Sda by its compteur to read its current idchambre. If the Sda is taken, the
	 * fields are re-enabled and refreshed so another Sda can be picked, and the exception goes on
	 * to valider's catch.
	 */
	private void controlerSdaDejaAffecter(Sda sda) throws Exception {
		Sda sdaTest = sdaService.getSdaParId(sda.getCompteur());
		if(sdaTest.getIdchambre() != null) {
			activerComposants();
			rafraichirComposants();
			throw new Exception("La sda est déjà affectée à une autre chambre");
		} 
	}

	/**
	 * Rejects the assignment when the service already finds an Sda for this room.
	 */
	private void controlerUneChambreParSda() throws Exception {
		Sda sdaTest = sdaService.getSdaParIdChambre(chambre.getCompteur());
		if(sdaTest != null) {
			activerComposants();
			rafraichirComposants();
			throw new Exception("La chambre possède déjà une sda");
		} 
	}

	/**
	 * The code is active only when the establishment uses confidential codes and the room's code
	 * flag equals 1.
	 */
	private boolean isCodeActif() {
		boolean codeActif = false;
		// Code de l'abonné
		if(chambre.getEtablissement().isCodeConfidentiel()) {		
			codeActif = chambre.getCode().intValue() == 1;
		} else {
			codeActif = false;
		}
		return codeActif;
	}

	/**
	 * Runs on a new thread, so the request does not wait. It sends the open-Sda command (argument
	 * 3) and the balance-state command, then saves the activation statistic. The release-poste
	 * statistic is saved only when isForceAiPoste is false. Exceptions on this thread do not reach
	 * ExceptionHandler.
	 */
	private void cdeOuvrirSda(final Chambre chambre) {
		new Thread(new Runnable() {
			public void run() {
				autocommandeService.cdeOuvrirSda(chambre,3);
				autocommandeService.cdeEtatSoldeAbonne(chambre);
				
				autocommandeStatsService.saveAutocommandeStats(chambre,AutocommandeStats.Commandes.CDE_ACTIVER_SDA_CHAMBRE);
				
				if(!chambre.getEtablissement().isForceAiPoste()) {
					autocommandeStatsService.saveAutocommandeStats(chambre,AutocommandeStats.Commandes.CDE_LIBERER_POSTE_CHAMBRE);
				}
			}
		}).start();
	}

	/**
	 * Saves the COD autocommande for the room on a background thread.
	 */
	private void cdeModifierCode(final Chambre chambre) {
		new Thread(new Runnable() {
			public void run() {
				autocommandeService.saveAutocommande(chambre, "COD", 3);
			}
		}).start();
	}

	/**
	 * Runs on the calling thread, so an exception here reaches liberer's catch before the merge.
	 */
	private void libererSdaCde(final Chambre chambre) {
		autocommandeService.cdeLibererSdaAvecMajAnnuaire(chambre);
	}

	/**
	 * Does nothing unless an Sda is assigned and the list is not empty. It releases the Sda, sends
	 * the release command under the same mode rule as valider, merges, and rebuilds the list
	 * without virtual Sda. When a virtual Sda was released and nothing is free, it shows a message
	 * and disables the fields.
	 */
	public void liberer(ValueChangeEvent event) {

		if (sda != null && sda.getCompteur() != null && !model.isSdaDataVide()){
			try {
				// Read before sda.liberer() and before sda is replaced, because the check further
				// down needs the released Sda's flag.
				boolean virtuel = sda.getVirtuel().intValue() == 1;
				sda.liberer();

				if (ecran == Ecrans.OCCUPE) {
					libererSdaCde(chambre);
				} else if (ecran == Ecrans.LIBRE && ChambresLibresController.isVesoul) {
					libererSdaCde(chambre);
				}
				
				sdaService.mergeSda(sda);
				
				sda = new Sda(); 

				model.reinitSdaListeData();
				model.getSdaChaLibItems(sdaService, chambre, false);
				view.getSda().dataBind();

				if (virtuel && model.isSdaDataVide()) {
					view.ajouterMessage((String)msg.get("ERREUR_AUCUNE_SDA_DISPONIBLE"),
							"/resources/images/Information24.png");	
					desactiverComposants();
				} else {
					activerComposants();
				}

				// For an occupied room whose Parsae (own or default) is an Alcatel OXE or OXO, a
				// warning message is added after the release.
				if (ecran == Ecrans.OCCUPE) {
					// Pour les alcatel on envoie un message après avoir libéré la sda
					IParsaeService parsaeService = (IParsaeService)SpringContextManager
							.getBean("parsaeService");
					Parsae parsae = chambre.getParsae();
					if(parsae ==null)
					{
						Parsae parsaeParDefaut = parsaeService.getParsaeDefautEtParSourceacq(chambre.getSourceacq().getSourceacq());
						if(parsaeParDefaut != null)
						{
							parsae = parsaeParDefaut;
						}
					}

					if(parsae != null) {
						int version = parsae.getVersionpabx();
						if(version == Parsae.ALCATEL_OXE || version == Parsae.ALCATEL_OXO) {
							view.ajouterMessage((String)msg.get("ERREUR_ARRIVE_SANS_SDA_POUR_ALCATEL")
									,"/resources/images/Exclamation24.png", true);					
						}
					}
				}

				boolean codeActif = isCodeActif();
				if (!codeActif) {			
					view.getCode().setDisabled(true);			
				}
				rafraichirComposants();
			} catch (Exception e) {
				ExceptionHandler.gestionExceptionGrid(e, view,msg);
			}
		}
	}

	public void notice(ValueChangeEvent event) {
		if (sda != null && sda.getCompteur() != null && !model.isSdaDataVide()){
		}

	}

	/**
	 * Checks the code the same way as valider. When an Sda is assigned, the code is stored on the
	 * subscriber if the list is empty, else on the Sda; the COD command is then sent in the
	 * background and the window closes. Without an assigned Sda nothing is saved and the window
	 * stays open.
	 */
	public void validerCodeAHL(ValueChangeEvent event) {
		System.out.println("validerCodeAHL");
		boolean isFermerFenetre = false;
		view.resetMessage();
		
		try {
			// récupérer Code
			int code = (Integer) view.getCode().getValue();
			boolean codeActif = isCodeActif();
			code = genererCodeAleatoireSiCodeInf1000(code, codeActif);
			controlerComplexiterCode(code);

			if (sda != null && sda.getCompteur() != null) {
				isFermerFenetre = true;

				if(model.isSdaDataVide()) {
					chambre.getAbonnes().setCode(code);
					abonnesRoomService.mergeAbonnesRoom(chambre.getAbonnes());					
				} else {
					sda.setCode(code);
					sdaService.mergeSda(sda);
				}

				cdeModifierCode(chambre);
			}
		}
		catch (Exception e) {
			ExceptionHandler.gestionExceptionGrid(e, view,msg);
		}
		if(isFermerFenetre)
			AbstractViewGrid.fermerFenetre(view.getFenetre(),true);
	}

	/**
	 * Rebuilds the select items from the current room and the virtual checkbox on every call.
	 */
	public List<SelectItem> getSdaLibresItems(){
		return model.getSdaChaLibItems(sdaService, chambre, view.isSdaVirtuel());
	}

	public SdaChaView getView() {
		return view;
	}

	public SdaChaModel getModel() {
		return model;
	}

	public void setView(SdaChaView view) {
		this.view = view;
	}

	public void setModel(SdaChaModel model) {
		this.model = model;
	}

	public ISdaService getSdaService() {
		return sdaService;
	}

	public void setSdaService(ISdaService sdaService) {
		this.sdaService = sdaService;
	}

	public Chambre getChambre() {
		return chambre;
	}

	public void setChambre(Chambre chambre) {
		this.chambre = chambre;
	}

	public Sda getSda() {
		return sda;
	}

	public void setSda(Sda sda) {
		this.sda = sda;
	}

	/**
	 * Refreshed from sda's code on each read, so a value given to setCodeStr is overwritten
	 * whenever sda is set.
	 */
	public String getCodeStr() {
		if(sda!=null){
			codeStr = sda.getCode().toString();
		}
		return codeStr;
	}

	public void setCodeStr(String codeStr) {
		this.codeStr = codeStr;
	}

	public IAutocommandeService getAutocommandeService() {
		return autocommandeService;
	}

	public void setAutocommandeService(
			IAutocommandeService autocommandeService) {
		this.autocommandeService = autocommandeService;
	}

	public IAutocommandeStatsService getAutocommandeStatsService() {
		return autocommandeStatsService;
	}

	public void setAutocommandeStatsService(
			IAutocommandeStatsService autocommandeStatsService) {
		this.autocommandeStatsService = autocommandeStatsService;
	}

	public IParsaeService getParsaeService() {
		return parsaeService;
	}

	public void setParsaeService(IParsaeService parsaeService) {
		this.parsaeService = parsaeService;
	}

	/**
	 * Code to display: the assigned Sda's code, else the subscriber's code, else an empty string.
	 */
	public String getCode() {
		if (sda != null && sda.getCompteur() != null) {	
			return String.valueOf(sda.getCode());		
		} else if (chambre != null && chambre.getEtablissement() != null 
				&& chambre.getAbonnes() != null && chambre.getAbonnes().getCode() != null) {
			return String.valueOf(chambre.getAbonnes().getCode());
		}
		return "";
	}

	public IAbonnesRoomService getAbonnesRoomService() {
		return abonnesRoomService;
	}

	public void setAbonnesRoomService(IAbonnesRoomService abonnesRoomService) {
		this.abonnesRoomService = abonnesRoomService;
	}
}
