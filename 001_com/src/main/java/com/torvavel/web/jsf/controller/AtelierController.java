/*
 * Builds and saves an Atelier from two filter grids in a JSF window. Each grid row holds a
 * condition, a field, an operator and a value; one grid works on a communication table and the
 * other on a subscriber table. ouvrirFenetre sets the screen (analyser or generator), the table
 * mode and the current atelier, then binds both grids from AtelierModel, and the grid listeners
 * add, remove or edit rows. valider, executer and sauvegarderEdition go through
 * validerSauvegardeNewAtelier: it copies the atelier, writes each row into fields r1 to r40 with
 * validerGrids, builds the two SQL fragments and saves them through IAtelierService. The fields
 * mode, tableau, ecran and atelierEnCours are shared by all steps. The grid getters return rows
 * only while the window is in its normal state.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IJdbcService;
import com.torvavel.vtp.metier.stats.Atelier;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.service.IAtelierService;
import com.torvavel.vtp.metier.util.TableColonneStructure;
import com.torvavel.web.jsf.bean.AtelierIHM;
import com.torvavel.web.jsf.bean.EditionGridIHM;
import com.torvavel.web.jsf.controller.contrat.IEdition;
import com.torvavel.web.jsf.grid.ColumnMetaData;
import com.torvavel.web.jsf.grid.TicketBcDynamicGrid;
import com.torvavel.web.jsf.grid.TicketDynamicGrid;
import com.torvavel.web.jsf.grid.TicketExDynamicGrid;
import com.torvavel.web.jsf.model.AtelierModel;
import com.torvavel.web.jsf.util.TorvavelStringUtil;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.AtelierView;
import com.lorvotor.faces.grid.component.Cell;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.component.html.HtmlGridView;
import com.lorvotor.faces.grid.event.CellValueChangeEvent;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;
import com.lorvotor.faces.window.event.StateChangeEvent;

import java.lang.reflect.InvocationTargetException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIParameter;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

import org.apache.commons.beanutils.BeanUtils;

/**
 * <p>Titre: AtelierContoller</p>
 * <p>Description: Controlleur JSF de l'atelier</p>
 */
public class AtelierController implements IEdition {
	
	/**
	 * Screen value read from the UIParameter in ouvrirFenetre; it picks the admin user, a save
	 * linked to a statistics table, and hides the analyser buttons.
	 */
	private static final String GENERATEUR = "generateur";
	/**
	 * Default screen value; it runs the ticket grids and uses the logged-in user.
	 */
	private static final String ANALYSEUR = "analyseur";
	
	private AtelierView view;
	private AtelierModel model;
	private JsfResourceBundle msg;
	
	private IAtelierService atelierService;
	private IJdbcService jdbcService;
	
	/**
	 * Atelier the grids are loaded from and the one later validations update; it is null when no
	 * atelier is chosen, in which case the default atelier is used or created.
	 */
	private Atelier atelierEnCours = null;
	/**
	 * Written into new ateliers; ouvrirFenetre sets it to 0 for the analyser and 1 for the
	 * generator, and list and delete checks read it.
	 */
	private int tableau = 0;
	/**
	 * Table mode 0, 1 or 2; validerSauvegardeNewAtelier uses it to pick the tables, and executer
	 * uses it to pick the session grid bean. Any other value matches no case in either switch.
	 */
	private int mode;
	/**
	 * Compared by equals with the two constants; any other value makes valider do nothing.
	 */
	private String ecran = ANALYSEUR;
	
	private String libelleAtelier;
	
	/**
	 * Edition window controller set through its setter; fermetureFenetre is the only place that
	 * checks it for null.
	 */
	private EditionController editionBean;

	/**
	 * Row cap per grid, both when adding and when validating. Twenty rows per grid across two
	 * grids fill the forty r fields.
	 */
	private static final int MAX_CHAMPS = 20;
	/**
	 * Largest length, in characters, allowed for each built SQL fragment before the save is
	 * refused.
	 */
	private static final int MAX_TAILLE_REQ = 1000;
	
	public AtelierController(){
		view = new AtelierView();
		model = new AtelierModel();
		FacesContext fc = FacesContext.getCurrentInstance();
		// Resolves the #{msg} bundle through the current FacesContext, so the controller must be
		// created during a faces request; every label and error key below is looked up in this
		// bundle.
		msg = (JsfResourceBundle) fc.getApplication().createValueBinding("#{msg}").getValue(fc);
	}
	
	/**
	 * Retourne l'identifiant de l'atelier sélectionné
	 * @return Identifiant en Integer
	 */
	public Integer getIdAtelierSelectionne(){
		// The atelier label component holds the atelier id as a string, for example "12" after
		// executer or "-1" after the current atelier is deleted. parseInt throws
		// NumberFormatException if the value is not numeric.
		String value = (String) view.getLibelleAtelier().getValue();
		return Integer.parseInt(value);
	}
	
	/**
	 * Exécute l'atelier : enregistre l'atelier en cours (ou l'atelier par défaut),
	 * ferme la fenetre puis relance la grille correspondant au mode
	 * @param event
	 */
	public void executer(ValueChangeEvent event){
		// Saving the grids comes first; on success atelierEnCours points to the saved copy, which
		// gives the id written back into the label component.
		boolean erreur = validerAnalyseur();
		if(!erreur){
			SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
			srm.addSmartRefreshId(view.getLibelleAtelier().getClientId(FacesContext.getCurrentInstance()));
			view.getLibelleAtelier().setValue(atelierEnCours.getAtelier().toString());
			// Mode 0 refreshes ticketGridBean, mode 1 ticketExGridBean and mode 2
			// ticketBcGridBean, each taken from the session. The bean is marked as coming from the
			// atelier with favourites off, its grid is re-initialised, and its components are
			// queued for smart refresh. Only mode 0 also refreshes the BIRT form.
			switch(mode) {
			case 0 :
				TicketDynamicGrid tdg = (TicketDynamicGrid)FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("ticketGridBean");
				tdg.setProvenanceAtelier(true);
				tdg.setFavoris(false);
				tdg.getView().resetMessage();
				tdg.initGrid();
				srm.addSmartRefreshId(tdg.getGrid().getClientId(FacesContext.getCurrentInstance()));
				srm.addSmartRefreshId(tdg.getView().getViewer().getClientId(FacesContext.getCurrentInstance()));
				srm.addSmartRefreshId(tdg.getView().getBirtForm().getClientId(FacesContext.getCurrentInstance()));
				break;
			case 1 :
				TicketExDynamicGrid txdg = (TicketExDynamicGrid)FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("ticketExGridBean");
				txdg.setProvenanceAtelier(true);
				txdg.setFavoris(false);
				txdg.getView().resetMessage();
				txdg.initGrid();
				srm.addSmartRefreshId(txdg.getGrid().getClientId(FacesContext.getCurrentInstance()));
				srm.addSmartRefreshId(txdg.getView().getViewer().getClientId(FacesContext.getCurrentInstance()));
				break;
			case 2 :
				TicketBcDynamicGrid tbcdg = (TicketBcDynamicGrid)FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("ticketBcGridBean");
				tbcdg.setProvenanceAtelier(true);
				tbcdg.setFavoris(false);
				tbcdg.getView().resetMessage();
				tbcdg.initGrid();
				srm.addSmartRefreshId(tbcdg.getGrid().getClientId(FacesContext.getCurrentInstance()));
				srm.addSmartRefreshId(tbcdg.getView().getViewer().getClientId(FacesContext.getCurrentInstance()));
				break;
			}
		}
	}
	
	/**
	 * Copie l'atelier et vide ses champs r1 à r40
	 * @param atelier Atelier à copier
	 * @return Un Atelier
	 */
	private Atelier copieEtInitDeAtelier(Atelier atelier){
		// BeanUtils.copyProperties(dest, orig) copies every readable property, the id included. r1
		// to r40 are then set to null, so rows deleted from the grids do not survive in the copy.
		Atelier newAtelier = new Atelier();
		try {
			BeanUtils.copyProperties(newAtelier, atelier);
			for(int i=1; i<=40; i++){
				BeanUtils.setProperty(newAtelier, new StringBuilder("r").append(i).toString(), null);
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return newAtelier;
	}
	
	/**
	 * Controle les grilles, construit les requetes et enregistre l'atelier dans la bd
	 * @param newAtelier Atelier nouveau
	 * @return boolean Si erreur alors true sinon, à false
	 */
	private boolean validerSauvegardeNewAtelier(Atelier newAtelier){
		// Returns true on any error and false once the atelier is saved. Every failure, including
		// unchecked ones, is caught here and shown as a message in the view instead of reaching
		// the caller.
		boolean erreur = false;
		try{
			// Reads the rows the user currently sees; while the window is hidden these are fresh
			// empty lists and both fragments come out empty.
			List<AtelierIHM> dataGridComm = getDataGridCommunication();
			List<AtelierIHM> dataGridAnnuaire = getDataGridAnnuaire();
			
			DataComboGrid dcgComm = ListSelectItemsUtil.getAtelierChampsCommunicationItems(msg, mode);
			DataComboGrid dcgAnnuaire = ListSelectItemsUtil.getAtelierChampsAnnuaire(msg, mode);
			
			Map<String, TableColonneStructure> structureTableComm = null;
			Map<String, TableColonneStructure> structureTableAnnuaire = null;
			
			String prefixTableAnnuaire = null;
			String prefixTableComm = null;
			
			// Mode 0 pairs ticket with abonnes, mode 1 pairs ticket with exabonnes, and mode 2
			// pairs globaltic with abonnes. The prefix is passed to validerGrids as a table alias,
			// and the column structure maps field ids to their Java type.
			switch(mode){
			case (0): 
				structureTableComm = jdbcService.getTableColonneStructure("vtp_stats.ticket");
				structureTableAnnuaire = jdbcService.getTableColonneStructure("vtp_stats.abonnes");
				prefixTableAnnuaire = "abonnes";
				prefixTableComm = "ticket";
				break;
			case (1): 
				structureTableComm = jdbcService.getTableColonneStructure("vtp_stats.ticket");
				structureTableAnnuaire = jdbcService.getTableColonneStructure("vtp_stats.exabonnes");
				prefixTableAnnuaire = "exabonnes";
				prefixTableComm = "ticket";
				break;
			case (2): 
				structureTableComm = jdbcService.getTableColonneStructure("vtp_stats.globaltic");
				structureTableAnnuaire = jdbcService.getTableColonneStructure("vtp_stats.abonnes");
				prefixTableAnnuaire = "abonnes";
				prefixTableComm = "globaltic";
				break;
			}
			
			StringBuilder valeurReqTicket = new StringBuilder();
			StringBuilder valeurReqAbonnes = new StringBuilder();
			
			// ====> divison par categorie
			// ====> r1 -> r10 puis r21 -> r30
			validerGrids(newAtelier, dataGridComm, dcgComm, 1, structureTableComm, valeurReqTicket, prefixTableComm);
			// ====> r11 -> r20 puis r31 -> r40
			validerGrids(newAtelier, dataGridAnnuaire, dcgAnnuaire, 11, structureTableAnnuaire, valeurReqAbonnes, prefixTableAnnuaire);

			
			// Length is checked only after both grids are built, so the error names the grid whose
			// fragment is longer than 1000 characters.
			if(valeurReqTicket.length() > MAX_TAILLE_REQ){
				TorvavelException err = new TorvavelException("ERREUR_ATELIER_REQ_TROP_LONGUE");
				err.setParam(new Object[]{(String) msg.get("ATELIER_HEADER_GRID_COMMUNICATION")});
				throw err;
			}
			if(valeurReqAbonnes.length() > MAX_TAILLE_REQ){
				TorvavelException err = new TorvavelException("ERREUR_ATELIER_REQ_TROP_LONGUE");
				err.setParam(new Object[]{(String) msg.get("ATELIER_HEADER_GRID_ANNUAIRE")});
				throw err;
			}
			
			newAtelier.setReqticket(valeurReqTicket.toString());
			newAtelier.setReqabonnes(valeurReqAbonnes.toString());
			atelierService.saveAtelier(newAtelier);
			
			// Grid data is re-initialised after the save, so the next read takes its rows from the
			// saved atelier.
			model.initDataGrids(); //rafraichir les grilles
			
			// Only reached when the save succeeds, so on error the previous current atelier is
			// kept.
			atelierEnCours = newAtelier;
		}catch(Throwable ex){
			erreur = true;
			if(ex instanceof TorvavelException){
				// The exception message is a bundle key. When parameters are set they are inserted
				// into the text, for example a field label and the expected format.
				String messageErreur = (String) msg.get(ex.getMessage());
				if(((TorvavelException)ex).getParam()!=null && ((TorvavelException)ex).getParam().length > 0)
					view.ajouterMessage(TorvavelStringUtil.getMessageParametre(messageErreur, ((TorvavelException)ex).getParam()), "/resources/images/Exclamation24.png");
				else{
					ex.printStackTrace();
					view.ajouterMessage(messageErreur, "/resources/images/Exclamation24.png");
				}
			}else{
				ex.printStackTrace();
				view.ajouterMessage(String.valueOf(ex.getMessage()), "/resources/images/Exclamation24.png");
			}
		}
		return erreur;
	}
	
	/**
	 * Crée un nouvel atelier avec le contenu des grilles de l'analyseur
	 * @param libelle String Libellé de l'atelier
	 */
	private void sauvegarderAnalyseur(String libelle) {
		// creerAtelier returns true on error. On success only the label component is refreshed; on
		// error the edition window is closed and redrawn, and the error message stays in this
		// view.
		boolean erreur = creerAtelier(libelle);
		if(!erreur){
			view.rafraichirComposant(view.getLibelleAtelier());
		}else{
			editionBean.fermerFenetre(null);
			editionBean.getView().rafraichirFenetre();
		}
		view.rafraichirFenetre();
		view.rafraichirGrids();
	}
	
	private boolean validerAnalyseur(){
		// Update order: the current atelier first, then the user's default atelier for this mode,
		// and a new default atelier only when neither exists. Returns true on error, and the
		// window closes only on success.
		boolean erreur = false;
		if(atelierEnCours!=null){
			erreur = majAtelier(atelierEnCours);
		}else{
			Atelier atelierParDefaut = getAtelierParDefaut();
			if(atelierParDefaut!=null){
				erreur = majAtelier(atelierParDefaut);
			}else{
				erreur = creerAtelierParDefaut();
			}
		}
		if(!erreur){
			// ====> fermer la fenetre & rafraichir le modèle
			fermetureFenetre(null);
			view.rafraichirComposant(view.getLibelleAtelier());
			view.rafraichirFenetre();
		}
		return erreur;
	}
	
	/**
	 * Enregistre la requête configurée dans l'atelier lié au tableau sélectionné
	 * puis ferme la fenetre
	 */
	private void validerGenerateur() {
		// The generator works on the statistics table row selected in the session controller
		// ateliertbBean.
		FacesContext fc = FacesContext.getCurrentInstance();
		AteliertbController controller = (AteliertbController) fc.getExternalContext().getSessionMap().get("ateliertbBean");
		// ====> Récuperer le tableau auquel l'atelier est lié
		Ateliertb atb = controller.getAteliertbselctionne();
		// ====> Creer / maj l'atelier
		boolean erreur = false;
		// An existing atelier takes the table's label before it is updated, so both share one
		// name.
		if(atelierEnCours!=null){
			atelierEnCours.setLibelle(atb.getLibelle());
			erreur = majAtelier(atelierEnCours);
		}else{
			erreur = creerAtelier(atb.getLibelle());
		}
		// ====> creer l'atelierTB
		if(!erreur){
			// atelierEnCours was set by the successful save, so its id can be linked into the
			// table row before the row is saved and the window closes.
			atb.setIdatelier(atelierEnCours.getAtelier());
			controller.sauvegarderAteliertb(atb);
			fermetureFenetre(null);
		}
	}
	
	/**
	 * Créé un atelier par défaut dans la bd
	 */
	private boolean creerAtelierParDefaut(){
		// The admin user is used for the generator and the logged-in user otherwise; the saved
		// atelier belongs to that user's counter.
		Motpasse user = null;
		if(ecran.equals(GENERATEUR)){
			user = RequestAnalyser.getUserAdminTB();
		}else{
			user = RequestAnalyser.getUserLogin();
		}
		// Marked as default (defaut 1), not linked to a table and not a favourite. The label comes
		// from the PAR_DEFAUT bundle key.
		Atelier atelierParDefaut = new Atelier();
		atelierParDefaut.setDefaut(1);
		atelierParDefaut.setMode1(mode);
		atelierParDefaut.setLibelle((String) this.msg.get("PAR_DEFAUT"));
		atelierParDefaut.setIdmotpasse(user.getCompteur());
		atelierParDefaut.setFavoris(0);
		atelierParDefaut.setTableau(0);
		Atelier newAtelier = copieEtInitDeAtelier(atelierParDefaut);
		// The id is cleared after the copy, so the service receives an atelier with no identifier.
		newAtelier.setAtelier(null);
		return validerSauvegardeNewAtelier(newAtelier);
	}
	
	private boolean creerAtelier(String libelle) {
		Motpasse user = null;
		if(ecran.equals(GENERATEUR)){
			user = RequestAnalyser.getUserAdminTB();
		}else{
			user = RequestAnalyser.getUserLogin();
		}
		// Same user choice as the default atelier, but with defaut 0 and the current tableau
		// value, so generator saves are marked as linked to a table.
		Atelier atelier = new Atelier();
		atelier.setLibelle(libelle);
		atelier.setDefaut(0);
		atelier.setMode1(mode);
		atelier.setTableau(tableau);
		atelier.setFavoris(0);
		atelier.setIdmotpasse(user.getCompteur());
		Atelier newAtelier = copieEtInitDeAtelier(atelier);
		newAtelier.setAtelier(null);
		return validerSauvegardeNewAtelier(newAtelier);
	}
	
	/**
	 * Retourne l'atelier par défaut
	 * @return Atelier
	 */
	private Atelier getAtelierParDefaut() {
		Motpasse user = null;
		if(ecran.equals(GENERATEUR)){
			user = RequestAnalyser.getUserAdminTB();
		}else{
			user = RequestAnalyser.getUserLogin();
		}
		// Looks up the default atelier by user counter and mode; the result may be null, and
		// validerAnalyseur then creates one.
		Atelier apd = atelierService.getAtelierParDefautEtIdMotPasseEtMode1(user.getCompteur(), mode);
		return apd;
	}
	
	/**
	 * Met à jour l'atelier à partir du contenu des grilles
	 * @param atelier Atelier en cours
	 * @return boolean Si erreur alors true sinon, à false
	 */
	private boolean majAtelier(Atelier atelier){
		// Unlike creerAtelier, the copy keeps the atelier id, so the same record is saved again
		// with the grid contents.
		Atelier newAtelier = copieEtInitDeAtelier(atelier);
		return validerSauvegardeNewAtelier(newAtelier);
	}
	
	public void valider(ValueChangeEvent event){
		// Messages from a previous attempt are cleared before the screen-specific validation adds
		// new ones.
		view.resetMessage();
		if(ANALYSEUR.equals(ecran)){
			executer(event);
		}else if(GENERATEUR.equals(ecran)){
			validerGenerateur();
		}
	}
		
	/**
	 * M\u00e9thode g\u00e9n\u00e9rique qui permet de controler les donnees de la grid et de cr\u00e9er la requ\u00eate
	 * @param newAtelier 
	 * @param dataGrid
	 * @param dcg
	 * @param numChampReq
	 * @param tableStructure
	 * @param valeurReq
	 * @throws Exception
	 */
	private void validerGrids(
			Atelier newAtelier, 
			List<AtelierIHM> dataGrid, 
			DataComboGrid dcg, 
			int numChampReq, 
			Map<String, TableColonneStructure> tableStructure, 
			StringBuilder valeurReq,
			String aliasTable
	) throws Exception{
		// Row i goes to slot numChampReq. For the first grid, rows 0 to 9 give r1 to r10; at i =
		// 10 the slot jumps to 21, so rows 10 to 19 give r21 to r30. For the second grid, which
		// starts at 11, the jump goes to 31. Rows beyond MAX_CHAMPS are ignored.
		int tailleDataGrid = dataGrid.size();
		int initialeNumChampReq = numChampReq;
		for(int i = 0; i<tailleDataGrid && i<MAX_CHAMPS; i++){
			if(initialeNumChampReq==1 && i==10) numChampReq=21;
			else if(initialeNumChampReq==11 && i == 10) numChampReq=31;
			AtelierIHM data = dataGrid.get(i);
			// ====> valeur r1, r2....
			StringBuilder valeurRn = new StringBuilder();
			String condition = data.getCondition();
			String champsLibelle = data.getChamps();
			// The grid shows the field's label; the combo data maps it back to its column id,
			// which is the key into the table structure and the name used in SQL.
			String champs = (String)dcg.getIdOfSelectedValue(champsLibelle);
			String operateur = data.getOperateur();
			String valeur = data.getValeur();
			// Stored form is condition|field|operator|value; for example the values c, f, =, 5
			// give "c|f|=|5". It is stored before the first-row condition is blanked, so the
			// stored row keeps whatever condition the grid held.
			valeurRn.append(condition).append("|").append(champs).append("|").append(operateur).append("|").append(valeur);
			try {
				BeanUtils.setProperty(newAtelier, new StringBuilder("r").append(numChampReq).toString(), valeurRn.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// ====> valeur de la requete
			if(numChampReq == 1 || numChampReq == 11)
				condition = "";
			// ====> controler les donnees avant de creer requete
			StringBuilder valeurFormater = new StringBuilder();
			StringBuilder champsFormater = new StringBuilder();
			System.out.print(new StringBuilder("champs recherch\ufffd =").append(champs).toString());
			TableColonneStructure col = tableStructure.get(champs);
			// A field found in the table structure is checked against its Java type; the formatted
			// value is built in valeurFormater.
			if(col!=null){
				String typageChamp = col.getTypeChampJava();
				// Decimal commas become dots before parsing, so "1,5" passes the Double check as
				// 1.5.
				valeur = valeur.replace(",", ".");
				if(valeur==null || valeur.trim().equals(""))
					throw new TorvavelException("ERREUR_ATELIER_VALEUR_VIDE");
				if(operateur==null || operateur.trim().equals(""))
					throw new TorvavelException("ID_LIB_OPERATEUR_COMPARAISON");
				// Pattern and bit operators are allowed only on String columns; on any other type
				// the row is refused with ERREUR_ATELIER_OPERATEUR_LIKE.
				if((operateur.equals("LIKE") || operateur.equals("NOT LIKE") || operateur.equals("XOR") 
						  || operateur.equals("CONTAINS") || operateur.equals("NOT CONTAINS")) 
						&& !typageChamp.equals(String.class.getName()))
					throw new TorvavelException("ERREUR_ATELIER_OPERATEUR_LIKE");
				if(typageChamp.equals(String.class.getName())){
					// Single quotes are doubled so the value stays inside its SQL literal; for
					// example O'Neil becomes 'O''Neil'.
					valeur = valeur.replace("'", "''");
					// ====> dans le cas d'un like, %% -> LIKE et ! %%  ==> NOT LIKE
					if(operateur.equals("LIKE") || operateur.equals("NOT LIKE"))
						valeurFormater.append("'").append(valeur).append("%'");
					else if(operateur.equals("CONTAINS") || operateur.equals("NOT CONTAINS"))
						valeurFormater.append("'%").append(valeur).append("%'");
					else if(operateur.equals("XOR")){
						try{
			            	// The XOR value is read as hexadecimal and written in decimal, for
			            	// example "FF" gives 255; text that is not hexadecimal is refused with
			            	// an integer-format error.
			            	long hexTodec = Long.parseLong(valeur,16); 
			            	valeurFormater.append(String.valueOf(hexTodec));
						}catch(NumberFormatException e){
				            TorvavelException capErreur = new TorvavelException("ERREUR_ATELIER_FORMAT_INCORRECT");
				            capErreur.setParam(new Object[] {champsLibelle, (String) msg.get("ERREUR_ATELIER_FORMAT_CHIFFRE_ENTIER")});
				            throw capErreur;
						}
					}else
						valeurFormater.append("'").append(valeur).append("'");
				}else if(typageChamp.equals(Integer.class.getName())){
					try{
						// Integer and Double values are only checked here. valeurFormater stays
						// empty, so the raw value is appended unquoted below.
						Integer.parseInt(valeur);
					}catch(NumberFormatException e){
			            TorvavelException capErreur =  new TorvavelException("ERREUR_ATELIER_FORMAT_INCORRECT");
	            		capErreur.setParam(new Object[] {champsLibelle, (String) msg.get("ERREUR_ATELIER_FORMAT_CHIFFRE_ENTIER")});
			            throw capErreur;
					}
				}else if(typageChamp.equals(Double.class.getName())){
					try{
						Double.parseDouble(valeur);
					}catch(NumberFormatException e){
			            TorvavelException capErreur =  new TorvavelException("ERREUR_ATELIER_FORMAT_INCORRECT");
			            capErreur.setParam(new Object[] {champsLibelle, (String) msg.get("ERREUR_ATELIER_FORMAT_CHIFFRE_REEL")});
			            throw capErreur;
					}
				}else if(typageChamp.equals(Timestamp.class.getName())){
					try{
						// Timestamp.valueOf accepts the yyyy-mm-dd hh:mm:ss[.f...] form; a valid
						// value is quoted.
						Timestamp.valueOf(valeur);
						valeurFormater.append("'").append(valeur).append("'");
					}catch(IllegalArgumentException e){
			            TorvavelException capErreur =  new TorvavelException("ERREUR_ATELIER_FORMAT_INCORRECT");
			            capErreur.setParam(new Object[] {champsLibelle, (String) msg.get("ERREUR_ATELIER_FORMAT_DATE")});
			            throw capErreur;
					}
				}else{
					valeurFormater.append("'").append(valeur.replace("'", "''")).append("'");
				}
				// Only the number branches reach this point with an empty builder, and they get
				// the plain value, such as 42 or 1.5.
				if(valeurFormater.length()==0)
					valeurFormater.append(valeur);
			}else{
				System.out.println("... pas trouver !");
				// A field missing from the structure gets no type checks; its value is quoted with
				// single quotes doubled.
				valeurFormater.append("'").append(valeur == null ? "" : valeur.replace("'", "''")).append("'");
			}
			// The operator must be one of the values in the operator list, since it is written
			// into the SQL as it stands.
			if(!estOperateurConnu(operateur))
				throw new TorvavelException("ID_LIB_OPERATEUR_COMPARAISON");
			champsFormater.append(champs);
			
			// ====> former la condition
			String conditionSQL = null;
			// Turns the condition label shown in the grid into its SQL keyword; a blank or unknown
			// label gives an empty prefix.
			conditionSQL = (String)ListSelectItemsUtil.getAtelierConditionItems(msg).getIdOfSelectedValue(condition);
			if(conditionSQL==null) conditionSQL = "";
			// The XOR form reads the column as hexadecimal text cast to a 40-bit integer, c, and
			// tests c - (c # v) = v, where # is bitwise XOR. This holds exactly when every bit of
			// v is set in c. For example, c = 0x1F and v = 3: 31 - 28 = 3, so the row matches.
			if(operateur.equals("XOR")){
				valeurReq.append(conditionSQL).append(" ").append(new StringBuilder("(('x' || ").append(champs).append(")::bit(40)::bigint - (('x' || ").append(champs).append(")::bit(40)::bigint # ").append(valeurFormater.toString()).append(")=").append(valeurFormater.toString()).append(")").toString()).append(" ");
			}else if(operateur.equals("CONTAINS")){
				// CONTAINS and NOT CONTAINS become LIKE and NOT LIKE against the '%value%' pattern
				// built above. Other operators, LIKE included, are written as they are.
				valeurReq.append(conditionSQL).append(" ").append(champsFormater).append(" ").append("LIKE").append(" ").append(valeurFormater).append(" ");
			}else if(operateur.equals("NOT CONTAINS")){
				valeurReq.append(conditionSQL).append(" ").append(champsFormater).append(" ").append("NOT LIKE").append(" ").append(valeurFormater).append(" ");
			}else
				valeurReq.append(conditionSQL).append(" ").append(champsFormater).append(" ").append(operateur).append(" ").append(valeurFormater).append(" ");
			numChampReq++;
		}
		// The whole fragment is wrapped in parentheses so it can be combined with other
		// conditions; an empty grid leaves it empty.
		if(valeurReq.length()>0)
			valeurReq.insert(0, "(").append(")");
	}
	
	/**
	 * Indique si l'op\u00e9rateur fait partie des op\u00e9rateurs propos\u00e9s par les grilles
	 * @param operateur String
	 * @return boolean
	 */
	private boolean estOperateurConnu(String operateur){
		// Compares against the string form of each item value, so a null operator is never known.
		if(operateur==null) return false;
		List<SelectItem> items = model.getAtelierOperateurItems(msg).selectItems;
		for(SelectItem item : items){
			if(item.getValue()!=null && operateur.equals(String.valueOf(item.getValue())))
				return true;
		}
		return false;
	}
	
	//  ============= GERER GRID COMMUNICATION ============== //
	
	/**
	 * Permet de supprimer les lignes et donc les conditions selectionn\u00e9
	 * @param event
	 */
	public void supprimerLigneGridCommunication(ValueChangeEvent event){
		supprimerLigneGrid(view.getGridCommunication(), getDataGridCommunication());
	}
	
	/**
	 * Permet de supprimer les lignes et donc les conditions selectionn\u00e9
	 * @param event
	 */
	public void supprimerLigneGridAnnuaire(ValueChangeEvent event){
		supprimerLigneGrid(view.getGridAnnuaire(), getDataGridAnnuaire());
	}
	
	/**
	 * M\u00e9thode g\u00e9n\u00e9rique qui permet de supprimer une ligne de la grille
	 * @param grid
	 * @param dataGrid
	 */
	private void supprimerLigneGrid(HtmlGridView grid, List<AtelierIHM> dataGrid){
		// processUpdates applies the submitted selection first, so getSelectedRows returns the
		// rows ticked in this request.
		grid.processUpdates(FacesContext.getCurrentInstance());
		List<RowItem> selectRowsGrid = grid.getSelectedRows();
		List<AtelierIHM> selectDataGrid = new ArrayList<AtelierIHM>();
		for(RowItem r : selectRowsGrid){
			AtelierIHM selectAtelier = (AtelierIHM)GridView.getDataRow(r);
			selectDataGrid.add(selectAtelier);
		}
		// Removal uses AtelierIHM equality on the list taken from the model; dataBind then redraws
		// the grid without those rows.
		dataGrid.removeAll(selectDataGrid);
		grid.dataBind();
	}
	
	/**
	 * Appel\u00e9 pour traiter l'ajout d'une ligne dans la grille communication
	 * @param event
	 */
	@SuppressWarnings("unchecked")
	public void ajouterLigneGridCommunication(ValueChangeEvent event){
		HtmlGridView g = view.getGridCommunication();
		// Rows are added only below MAX_CHAMPS. The first row gets no condition, and later rows
		// get the ATELIER_CONDITION_ET label by default.
		int nbLigneGrid = g.getRows().size();
		if(nbLigneGrid < MAX_CHAMPS){
			String condition = "";
			if(nbLigneGrid > 0)
				condition = (String) this.msg.get("ATELIER_CONDITION_ET");
			
			List<AtelierIHM> la = getDataGridCommunication();
			DataComboGrid dcg = ListSelectItemsUtil.getAtelierChampsCommunicationItems(msg, mode);
			// Items are sorted by label before getFirstValue is read; the new row gets that field,
			// the "=" operator and an empty value.
			trierListItems(dcg.getSelectItems());
			AtelierIHM nouvelleLigne = new AtelierIHM(condition, dcg.getFirstValue(), "=", "");
			la.add(nouvelleLigne);
			g.dataBind();			
		}
	}
	
	/**
	 * Appel\u00e9 pour traiter l'ajout d'une ligne dans la grille annuaire
	 * @param event
	 */
	@SuppressWarnings("unchecked")
	public void ajouterLigneGridAnnuaire(ValueChangeEvent event){
		HtmlGridView g = view.getGridAnnuaire();
		// Same rules as the communication grid, with the subscriber field list for the current
		// mode.
		int nbLigneGrid = g.getRows().size();
		if(nbLigneGrid < MAX_CHAMPS){
			String condition = "";
			if(nbLigneGrid > 0)
				condition = (String) this.msg.get("ATELIER_CONDITION_ET");
			
			List<AtelierIHM> la = getDataGridAnnuaire();
			DataComboGrid dcg = ListSelectItemsUtil.getAtelierChampsAnnuaire(msg, mode);
			trierListItems(dcg.getSelectItems());
			AtelierIHM nouvelleLigne = new AtelierIHM(condition, dcg.getFirstValue(), "=", "");
			la.add(nouvelleLigne);
			g.dataBind();			
		}
	}
	
	// #################### getdataXXX ##########################
	
	public List getDataAtelierLibelle(){
		// Lists saved ateliers for the current mode and tableau through the model.
		return model.getDataAtelierLibelle(atelierService, msg, mode, tableau);
	}
	
	public void onChangeAtelierLibelle(ValueChangeEvent event){
	
	}
	
	public List getDataGridCommunication() {
		// The model's rows are returned only while the atelier window is in its normal state;
		// otherwise a new empty list is returned, so edits to it are lost.
		if(view.getFenetre().getWindowState().equals("normal")){
			return model.getDataGridCommunication(msg, mode, atelierEnCours);
		}else{
			return new ArrayList<AtelierIHM>();
		}
	}
	
	public List getDataGridAnnuaire(){
		if(view.getFenetre().getWindowState().equals("normal")){
			return model.getDataGridAnnuaire(msg, mode, atelierEnCours);
		}else{
			return new ArrayList<AtelierIHM>();
		}
	}
	
	/**
	 * Retourne la liste des sauvegardes
	 * @return List
	 */
	@SuppressWarnings("deprecation")
	public List<SelectItem> getDataListeSauvegardeItems(){
		// The saved-atelier list is loaded only while the edition window is open.
		if(view.getEditionFenetre().getWindowState().equals("normal")){
			return model.getDataListeSauvegardeItems(msg, atelierService, mode, tableau);
		}else{
			return new ArrayList<SelectItem>();
		}
	}
	
	// #################### ouvres/fermer fenetre ##########################
	
	/**
	 * Ouvre la fenetre de l'atelier
	 * et rafraichir les grids (lors de l'ouverture de l'atelier)
	 * @param event
	 */
	public void ouvrirFenetre(ValueChangeEvent event) {
		// Old messages and both grids' data are cleared before the new screen is set up.
		view.resetMessage();
		
		model.initDataGridCommunication();
		model.initDataGridAnnuaire();
		
		// The first child of the event's component must be a UIParameter whose value is the screen
		// name; ecran takes that value even when it matches neither constant.
		UIParameter ecranUI = (UIParameter)event.getComponent().getChildren().get(0);
		this.ecran = (String) ecranUI.getValue();
		if(ecranUI.getValue().equals(ANALYSEUR)){
			this.tableau = 0;
			String valueLibelleAtelier = (String)view.getLibelleAtelier().getValue();
			// In the analyser the current atelier comes from the id held in the label component; a
			// non-numeric value throws here.
			Integer idAtelier = Integer.parseInt(valueLibelleAtelier);
			atelierEnCours = atelierService.getAtelierParId(idAtelier);
			// Clears messages on the session grid bean that matches the mode.
			switch(mode){
			case 0:
				TicketDynamicGrid tdg = (TicketDynamicGrid)FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("ticketGridBean");
				tdg.getView().resetMessage();
				break;
			case 1:
				TicketExDynamicGrid txdg = (TicketExDynamicGrid)FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("ticketExGridBean");
				txdg.getView().resetMessage();
				break;
			case 2:
				TicketBcDynamicGrid tbcdg = (TicketBcDynamicGrid)FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("ticketBcGridBean");
				tbcdg.getView().resetMessage();
				break;
			}
		}else if(ecranUI.getValue().equals(GENERATEUR)){
			this.tableau = 1;
			FacesContext fc = FacesContext.getCurrentInstance();
			AteliertbController controller = (AteliertbController) fc.getExternalContext().getSessionMap().get("ateliertbBean");
			Ateliertb atb = controller.getAteliertbselctionne();
			// ====> mettre les informations de l'atelier lors de l'ouverture de la fenetre
			// ====> pour les types de tableau 65, 66 et 67, reduire la taille de la fenetre
			int typeTableau = controller.getTypeTableau();
			if(typeTableau==65 
					|| typeTableau==66
					|| typeTableau==67){
				view.getFenetre().setStyle("width:440px;height:480px;background-color:#eeeeee;");
			}
			// Null, 0 and -1 are treated as "no atelier linked", so the grids start from no
			// current atelier.
			if(atb.getIdatelier()!=null && atb.getIdatelier()!=0 && atb.getIdatelier()!=-1)
				atelierEnCours = atelierService.getAtelierParId(atb.getIdatelier());
			else{
				atelierEnCours = null;
			}
			// Mode comes from the table row: cumul 0 with inext 0 gives 0, cumul 0 with any other
			// inext gives 1, and any non-zero cumul gives 2.
			if(atb.getCumul()==0){
				if(atb.getInext()==0)
					mode = 0;
				else 
					mode = 1;
			}else{
				mode = 2;
			}
			
			controller.selectionnerRowSelected(atb);
		}
		
		// The window is set to normal before binding, since the grid getters of this class return
		// empty lists in any other state.
		view.getFenetre().setWindowState("normal");
		view.rafraichirGrids();
		view.rafraichirFenetre();
		view.getGridCommunication().dataBind();
		view.getGridAnnuaire().dataBind();
	}
	
	/**
	 * Ferme la fenetre de l'atelier
	 * @param event
	 */
	public void fermetureFenetre(StateChangeEvent event){
		// Hides the atelier window and the edition window if it is open; the edition window is
		// queued for smart refresh so the page updates.
		view.getFenetre().setWindowState("hidden");
		if(editionBean!=null){
			HtmlDialogWindow editionFenetre = editionBean.getView().getFenetre();
			if(editionFenetre.getWindowState().equals("normal")){
				editionFenetre.setWindowState("hidden");
				SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
				srm.addSmartRefreshId(editionFenetre.getClientId(FacesContext.getCurrentInstance()));
			}
		}
	}
	
	// #################### event listener ##########################
	
	public void test(ValueChangeEvent event){
		
	}
	
	/**
	 * Evenement sur le changement de cellule dans la grille communication
	 * @param event CellValueChangeEvent
	 */
	public void cellChangeGridCommunication(CellValueChangeEvent event){
			// Submitted cell values are applied first, so the model row edited below holds the new
			// values.
			view.getGridCommunication().processUpdates(FacesContext.getCurrentInstance());
			int cellRow = event.getPosition().getRow();
			int cellCol = event.getPosition().getCol();
			// ====> Enlever la condition ET de la PREMIER ligne
			if(cellRow==0 && cellCol==1){
				List<AtelierIHM> dataComm = getDataGridCommunication();
				if(dataComm.size() > 0){
					AtelierIHM atelier = dataComm.get(0);
					atelier.setCondition("");
					view.getGridCommunication().dataBind();
				}
			}
	}
	
	/**
	 * Evenement sur le changement de cellule dans la grille annuaire
	 * @param event CellValueChangeEvent
	 */
	public void cellChangeGridAnnuaire(CellValueChangeEvent event){
		// Same rule as the communication grid, applied to the subscriber grid.
		view.getGridAnnuaire().processUpdates(FacesContext.getCurrentInstance());
		int cellRow = event.getPosition().getRow();
		int cellCol = event.getPosition().getCol();
		// ====> Enlever la condition ET de la PREMIER ligne
		if(cellRow==0 && cellCol==1){
			List<AtelierIHM> dataAnnuaire = getDataGridAnnuaire();
			if(dataAnnuaire.size() > 0){
				AtelierIHM atelier = dataAnnuaire.get(0);
				atelier.setCondition("");
				view.getGridAnnuaire().dataBind();
			}
		}
	}
	
	public void rowChangeGridCommunication(RowValueChangeEvent event){
		
		int row = event.getRow();
		RowItem item = (RowItem)view.getGridCommunication().getRows().get(row);
		List<Cell> cells = item.getCells();
		for(Cell cell : cells){
		}
	}
	
	public void rowChangeGridAnnuaire(RowValueChangeEvent event){
		
	}
	
	// ================= DATA GRID =================== //
	
	/**
	 * Retourne les valeurs de la condition pour les grids
	 * @return List
	 */
	public List<SelectItem> getConditionItems(){
		// Condition and operator lists come from the model; estOperateurConnu validates against
		// the same operator list.
		return model.getAtelierConditionItems(msg).selectItems;
	}
	
	/**
	 * Retourne les valeurs de l'opérateur pour les grids
	 * @return List
	 */
	public List<SelectItem> getOperateurItems(){
		return model.getAtelierOperateurItems(msg).selectItems;
	}
	
	/**
	 * Retourne les valeurs des champs pour la grid communication
	 * @return List
	 */
	public List<SelectItem> getChampsCommunicationItems(){
		// The list is sorted in place by label, case-insensitively, before the grid shows it.
		List<SelectItem> items = ListSelectItemsUtil.getAtelierChampsCommunicationItems(msg, mode).selectItems;
		trierListItems(items);
		return items;
	}
	
	/**
	 * Trie la liste d'item en fonction de leurs libellés
	 * @param items List
	 */
	private void trierListItems(List<SelectItem> items){
		// compareToIgnoreCase orders labels so that, for example, "abc" comes before "Abd".
		Collections.sort(items, new Comparator<SelectItem>(){
			@Override
			public int compare(SelectItem arg0, SelectItem arg1) {
				return arg0.getLabel().compareToIgnoreCase(arg1.getLabel());
			}
		});
	}
	
	/**
	 * Retourne les valeurs des champs pour la grid annuaire
	 * @return List
	 */
	public List<SelectItem> getChampsAnnuaireItems(){
		List<SelectItem> items = ListSelectItemsUtil.getAtelierChampsAnnuaire(msg, mode).selectItems;
		trierListItems(items);
		return items;
	}
	
	/**
	 * Ferme la fenetre d'édition de l'atelier
	 * @param event StateChangeEvent
	 */
	public void fermerEdtionFenetre(StateChangeEvent event){
		// Only hides the edition window; unlike fermetureFenetre, nothing is queued for refresh.
		view.getEditionFenetre().setWindowState("hidden");
	}
	
	// #################### getters setters ##########################

	public AtelierView getView() {
		return view;
	}

	public void setView(AtelierView view) {
		this.view = view;
	}

	public AtelierModel getModel() {
		return model;
	}

	public void setModel(AtelierModel model) {
		this.model = model;
	}

	public JsfResourceBundle getMsg() {
		return msg;
	}

	public void setMsg(JsfResourceBundle msg) {
		this.msg = msg;
	}

	public IAtelierService getAtelierService() {
		return atelierService;
	}

	public void setAtelierService(IAtelierService atelierService) {
		this.atelierService = atelierService;
	}

	public Atelier getAtelierEnCours() {
		return atelierEnCours;
	}

	public void setAtelierEnCours(Atelier atelierEnCours) {
		this.atelierEnCours = atelierEnCours;
	}

	public IJdbcService getJdbcService() {
		return jdbcService;
	}

	public void setJdbcService(IJdbcService jdbcService) {
		this.jdbcService = jdbcService;
	}

	public int getTableau() {
		return tableau;
	}

	public void setTableau(int tableau) {
		this.tableau = tableau;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public String getEcran() {
		return ecran;
	}

	public void setEcran(String ecran) {
		this.ecran = ecran;
	}

	public String getLibelleAtelier() {
		// Shows the current atelier's label, adding a suffix when it is used by a favourite. With
		// no current atelier the LABEL_AUCUNE_REQUETE text is shown. The libelleAtelier field is
		// not read here.
		if(atelierEnCours!=null){
			StringBuilder sb = new StringBuilder(atelierEnCours.getLibelle());
			if(atelierEnCours.getFavoris()!=0){
				sb.append(" - ").append((String)msg.get("UTILISE_PAR_UN_FAVORIS"));
			}
			return sb.toString();
		}
		else 
			return (String) this.msg.get("LABEL_AUCUNE_REQUETE");
	}

	public void setLibelleAtelier(String libelleAtelier) {
		this.libelleAtelier = libelleAtelier;
	}
	
	/***
	 * Charge l'edition à partir de son identifiant
	 * @param id Identifiant de l'edition à charger
	 */
	@Override
	public void chargerEdition(Integer id){
		// An unknown id changes nothing; a found atelier becomes current and both grids are
		// reloaded and rebound.
		Atelier atelier = atelierService.getAtelierParId(id);
		if(atelier!=null){
			atelierEnCours = atelier;
			model.initDataGrids();
			view.rafraichirGrids();
			view.rafraichirFenetre();
			view.getGridCommunication().dataBind();
			view.getGridAnnuaire().dataBind();
		}
	}
	
	@Override
	public void fermerEdition(){
		
	}
	
	/**
	 * Permet de modifier l'atelier sélectionné (sauf l'atelier par défaut)
	 * @param id Integer Identifiant de l'edition
	 * @param libelle String Nouveau libellé
	 * @exception 	ERREUR_EDITION_LIBELLE_TROP_LONG Libellé non valide
	 */
	@Override
	public void modifierEdition(Integer id, String libelle) throws TorvavelException{
		Atelier atelier = atelierService.getAtelierParId(id);
		// A label of 51 characters or more is refused before any change; a null label passes this
		// check.
		if(libelle!=null && libelle.length()>50)
			throw new TorvavelException("ERREUR_EDITION_LIBELLE_TROP_LONG");
		// Only non-default ateliers (defaut 0) are renamed; the default atelier and unknown ids
		// are left unchanged without an error.
		if(atelier!=null && atelier.getDefaut().equals(0)){
			atelier.setLibelle(libelle);
			atelierService.mergeAtelier(atelier);
			// Ids are compared because the current atelier may be a different instance. Once it is
			// replaced, the identity test below holds, and the label component takes its id.
			if(atelierEnCours!=null && atelier.getAtelier().equals(atelierEnCours.getAtelier())){
				atelierEnCours = atelier;
				view.rafraichirFenetre();
			}
			if(ANALYSEUR.equals(ecran)){
				if(atelierEnCours!=null && atelierEnCours==atelier)
					view.getLibelleAtelier().setValue(atelier.getAtelier().toString());
				view.rafraichirComposant(view.getLibelleAtelier());
			}
		}
	}
	
	/**
	 * Ouvre la fenetre d'édition de l'atelier et rafraîchit la liste
	 * @param event ValueChangeEvent Evenement du clic sur le bouton Modifier
	 */
	@Override
	public void ouvrirEdition(ValueChangeEvent event){
		view.resetMessage();
		// Clears this view's messages, then delegates opening to the edition controller.
		editionBean.ouvrirFenetre(event);
	}
	
	/**
	 * Permet de sauvegarder l'atelier
	 * @param libelle String Nouveau libellé de l'atelier
	 */
	@Override
	public void sauvegarderEdition(String libelle){
		// Saving from the edition window creates a new atelier only in the analyser; in the
		// generator it does nothing.
		if(ANALYSEUR.equals(ecran)){
			sauvegarderAnalyseur(libelle);
		}
	}
	
	/**
	 * Permet de supprimer les ateliers
	 * @param ids Identifiants des ateliers à supprimer
	 * @exception 	ERREUR_ATELIER_SUPPRESSION_TB
	 * 				ERREUR_SUPPRESSION_ENREGIRSTRELENT_AVEC_FAVORIS
	 */
	@Override
	public void supprimerEdition(List<Integer> ids) throws TorvavelException{
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		// Each atelier is checked and deleted in turn. The first one linked to a table or a
		// favourite throws and stops the loop; ateliers before it have already been passed to
		// deleteAtelier.
		for(Integer id : ids){
			Atelier a = atelierService.getAtelierParId(id);
			if(a!=null){
				// ====> suppression uniquement si l'atelier n'est pas attach\u00e9 un tableau de stat
				if(a.getTableau()!=0){
					TorvavelException err = new TorvavelException("ERREUR_ATELIER_SUPPRESSION_TB");
					err.setParam(new Object[]{a.getLibelle()});
					throw err;
					// ====> suppression uniquement si l'atelier n'est pas attach\u00e9 id'n favoris
				}else if(a.getFavoris()!=0){
					TorvavelException err = new TorvavelException("ERREUR_SUPPRESSION_ENREGIRSTRELENT_AVEC_FAVORIS");
					err.setParam(new Object[]{a.getLibelle()});
					throw err;
				}
				// ====> suppression si l'atelier n'est pas attach\u00e9 id'n favoris ou un tableau de stat
				atelierService.deleteAtelier(a);
				// Deleting the current atelier clears it. In the analyser the label component is
				// set to "-1", which setAtelierEnCoursParId ignores.
				if(atelierEnCours!=null && a.getAtelier().equals(atelierEnCours.getAtelier())){
					atelierEnCours = null;
					srm.addSmartRefreshId(view.getFenetre().getClientId(FacesContext.getCurrentInstance()));
					if(ANALYSEUR.equals(ecran)) 
						view.getLibelleAtelier().setValue("-1");
				}
				if(ANALYSEUR.equals(ecran)) 
					srm.addSmartRefreshId(view.getLibelleAtelier().getClientId(FacesContext.getCurrentInstance()));
			}
		}
	}
	
	/**
	 * Retourne le libellé de l'élement en cours de l'édition
	 * @return String 
	 */
	@Override
	public String getLibelleFormatEdition(){
		// Falls back to the same "no request" text as getLibelleAtelier, without the favourite
		// suffix.
		if(atelierEnCours!=null)
			return atelierEnCours.getLibelle();
		return (String)msg.get("LABEL_AUCUNE_REQUETE");
	}
	
	/**
	 * Retourne la liste des éléments sauvegardés
	 * @return List<EditionGridIHM>
	 */
	@Override
	public List<EditionGridIHM> getDataGridEdition(){
		// Rows are listed for the same user the screen uses, filtered by mode and tableau.
		Motpasse user = null;
		if(ecran.equals(GENERATEUR)){
			user = RequestAnalyser.getUserAdminTB();
		}else{
			user = RequestAnalyser.getUserLogin();
		}
		List<EditionGridIHM> items = new ArrayList<EditionGridIHM>();
		List<Atelier> ateliers = atelierService.getAtelierParIdMotPasseEtMode1(user.getCompteur(), mode, tableau);
		for(Atelier atelier : ateliers){
			EditionGridIHM item = new EditionGridIHM();
			// ====> liberlés booléens
			if(atelier.getFavoris()!=0){
				item.setFavorisLibelle((String)msg.get("OUI"));
			}else{
				item.setFavorisLibelle((String)msg.get("NON"));
			}
			if(atelier.getTableau()!=0){
				item.setTableauLibelle((String)msg.get("OUI"));
			}else{
				item.setTableauLibelle((String)msg.get("NON"));
			}
			// ====> bouton charger : changer la valeur du parametre Identifiant de l'atelier sélectionné,
			// ====> changer la valeur de la checkBox de l'évenement d'ouverture de la sauvegarde,
			// ====> désactiver le bouton charger
			String boutonCharger = new StringBuilder(
					"<button type=\"button\" onclick=\"document.getElementById(document.forms[0].id+':atelierIHId').value='")
					.append(atelier.getAtelier())
					.append("';changeEtatCheckBox(document.forms[0].id,'editionChargerID');this.disabled=true\">")
					.append((String)msg.get("LIBELLE_BOUTON_CHARGER"))
					.append("</button>")
					.toString();
			item.setBoutonCharger(boutonCharger);
			item.setLibelle(atelier.getLibelle());
			item.setId(atelier.getAtelier());
			items.add(item);
		}
		return items;
	}
	
	/**
	 * Retourne les descriptions des colonnes de la liste
	 * @return ColumnMetaData[]
	 */
	@Override
	public ColumnMetaData[] getMetaDataEdition(){
		// Three columns are shown: label, favourite flag and load button. The field names must
		// match the EditionGridIHM properties set in getDataGridEdition.
		ColumnMetaData[] columns = {
				new ColumnMetaData("libelle", (String)msg.get("LIBELLE"), String.class, false), 
				new ColumnMetaData("favorisLibelle", (String)msg.get("ANALYSEUR_FAVORIS"), String.class),
				new ColumnMetaData("boutonCharger", (String)msg.get("LIBELLE_BOUTON_CHARGER"), String.class)
		};
		return columns;
	}

	/**
	 * Getter de l'attribut {@link #editionBean}
	 * @return the editionBean EditionController
	 */
	public EditionController getEditionBean() {
		return editionBean;
	}

	/**
	 * Setter de l'attribut {@link #editionBean}
	 * @param editionBean the editionBean to set
	 */
	public void setEditionBean(EditionController editionBean) {
		this.editionBean = editionBean;
	}

	public boolean isAnalyseur() {
		// True only for the analyser screen, including before any window is opened, since ecran
		// starts at ANALYSEUR.
		return ANALYSEUR.equals(ecran);
	}
	
	/**
	 * Retourne le bouton d'édition de l'atelier
	 * @return String
	 */
	public String getBoutonEdition(){
		// The analyser gets an edition button cell whose click toggles the ouvrirEditionAtelierID
		// checkbox, followed by a spacer. Other screens get one empty cell.
		StringBuilder bouton = new StringBuilder();
		if(ANALYSEUR.equals(ecran)){
			bouton.append(" <td valign=\"middle\" align=\"center\" title=\"Charger \ufffddition\"")
				.append(" onclick=\"changeEtatCheckBox(document.forms[0].id, 'ouvrirEditionAtelierID');\"")
				.append(" class=\"editionBouton\"")
				.append(" onmouseover=\"this.className = 'editionBoutonHover';\"")
				.append(" onmouseout=\"this.className = 'editionBouton';\"")
				.append(" onmousedown=\"this.className = 'editionBoutonActive';\"")
				.append(" onmouseup=\"this.className = 'editionBoutonHover';\">&nbsp;")
				.append((String)msg.get("LIBELLE_BOUTON_EDITION"))
				.append(" </td>")
				.append(" <td style=\"width:10px;\"></td>");
		}else{
			bouton.append("<td></td>");
		}
		return bouton.toString();
	}
	
	/**
	 * Retourne le bouton exécuter l'atelier
	 * @return String
	 */
	public String getBoutonExecuter(){
		// The analyser gets a spacer and an execute button cell whose click toggles
		// executerAtelierID. Other screens get one empty cell.
		StringBuilder bouton = new StringBuilder();
		if(ANALYSEUR.equals(ecran)){
			bouton.append(" <td style=\"width:10px;\"></td>")
				.append(" <td valign=\"middle\" align=\"center\" title=\"Ex\ufffdcuter l'atelier\"")
				.append(" onclick=\"changeEtatCheckBox(document.forms[0].id, 'executerAtelierID');\"")
				.append(" class=\"validerBouton\"")
				.append(" onmouseover=\"this.className = 'validerBoutonHover';\"")
				.append(" onmouseout=\"this.className = 'validerBouton';\"")
				.append(" onmousedown=\"this.className = 'validerBoutonActive';\"")
				.append(" onmouseup=\"this.className = 'validerBoutonHover';\">&nbsp;&nbsp;")
				.append((String)msg.get("LIBELLE_BOUTON_EXECUTER"))
				.append(" </td>");
		}else{
			bouton.append("<td></td>");
		}
		return bouton.toString();
	}

	public void setAtelierEnCoursParId(Integer id){
		// Null and negative ids, such as the "-1" set after a deletion, leave the current atelier
		// unchanged. An unknown id sets it to null and leaves the label component as it is.
		if(id!=null && id>=0){
			this.atelierEnCours = atelierService.getAtelierParId(id);
			if(this.atelierEnCours!=null){
				getView().getLibelleAtelier().setValue(atelierEnCours.getAtelier().toString());
			}
		}
	}
	
}
