/*
 * Manages the per-source configuration records (Parai) shown in a JSF grid, along with a pop-up
 * window that edits each record's acquisition protocol. The source combo selects an acquisition
 * source, and getDataGrid loads that source's records through ParaiModel. Grid listeners create,
 * delete or update rows; an update maps the combo labels back to directory-type entities before
 * saving or merging. ouvrirProtocolesFenetre loads the source's first record into paraiSelectionne
 * and keeps one Protocoleai holder per protocol tab; ouvrirOnglet and validerFormulaire then work
 * on those holders. So ouvrirProtocolesFenetre must run before either of them, because until then
 * paraiSelectionne and protocoleOriginel are null.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Annuairetype;
import com.torvavel.vtp.metier.Ldapserveur;
import com.torvavel.vtp.metier.Parai;
import com.torvavel.vtp.metier.Protocoleai;
import com.torvavel.vtp.metier.Sourceacq;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IAnnuaireSelectionService;
import com.torvavel.vtp.metier.service.ILdapService;
import com.torvavel.vtp.metier.service.IParaiService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.ParaiModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.ParaiProtocoleView;
import com.torvavel.web.jsf.view.ParaiView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;
import com.lorvotor.faces.tab.event.SelectTabItemEvent;
import com.lorvotor.faces.window.event.StateChangeEvent;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlInputText;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;
import javax.faces.validator.ValidatorException;

/**
 * Bean controlleur de  la fonctionnalité de PARAI.
 *
 */

public class ParaiController extends AbstractControllerGrid {
	
	/**
	 * Directory type codes passed to ListSelectItemsUtil.getComboAnnuaireType and to
	 * paraiFormatBean.initFormatBean to choose between the internal, external and fees directory.
	 */
	private static final Integer ANNUAIRE_INTERNE = 0; 
	private static final Integer ANNUAIRE_EXTERNE = 1;
	private static final Integer ANNUAIRE_FRAIS = 2;
	
	/**
	 * Protocol codes stored in Protocoleai.protocoleai; the switches in ouvrirProtocolesFenetre
	 * and getProtocoleLibelle test the literal values 0 to 3, which match these constants.
	 */
	private static final Integer PROTOCOLE_LAN = 0;
	private static final Integer PROTOCOLE_HTTP_FTP = 1;
	private static final Integer PROTOCOLE_LDAP = 2;
	private static final Integer PROTOCOLE_TCP = 3;
		
	/**
	 * Holds the grid, the source combo and every component of the protocol window; most methods
	 * read and write its components directly.
	 */
	private ParaiView view;
	
	/**
	 * Used in this class only to reset messages and to show errors raised while saving the
	 * protocol form.
	 */
	private ParaiProtocoleView viewProtocole;
	
	private ParaiModel model;
	
	/**
	 * Injected through its setter, like the other services; any method that uses one fails with a
	 * null reference if Spring has not set it.
	 */
	private IParaiService paraiService;
	
	private ISourceacqService sourceacqService;
	
	private IAnnuaireSelectionService annuaireSelectionService;
	
	private ILdapService ldapService;
	
	/**
	 * One working Protocoleai per protocol tab. Each time the window opens, the holder matching
	 * the saved type is the loaded object and the other three are rebuilt from defaults.
	 */
	private Protocoleai protocoleLanFichier;
	
	private Protocoleai protocoleHttpFtp;
	
	private Protocoleai protocoleLdap;
	
	private Protocoleai protocoleTcp;
	
	/**
	 * The protocol loaded when the window opened; its compteur is copied onto whichever holder
	 * gets saved, so a saved record keeps its original protocol id even after a tab change.
	 */
	private Protocoleai protocoleOriginel;

	/**
	 * Set only by ouvrirProtocolesFenetre; ouvrirOnglet and validerFormulaire change and save this
	 * object.
	 */
	private Parai paraiSelectionne;
	
	private Ldapserveur ldapDefaut = null;
	
	private String cheminAILan = null;
	private String cheminAELan = null;
	private String cheminAFLan = null;

	private String cheminAIHttpFtp = null;	
	private String cheminAEHttpFtp = null;	
	private String cheminAFHttpFtp = null;	
	
	private String ldapLibelle = "1";
	
	private boolean autorise = false;
	
	/**
	 * Receives the eagerly loaded record and this controller when one of the three format windows
	 * opens.
	 */
	private ParaiFormatController paraiFormatBean;
		
	/**
	 * Bundle loaded once in the constructor; several methods call refreshMsg() again on each call
	 * instead of using this field.
	 */
	private JsfResourceBundle message;
	
	/**
	 * PPP connection value of the loaded LDAP protocol, kept so the free-text input can be
	 * restored when the user goes back to the empty list choice.
	 */
	private String pppCnxSave;
	
	/**
	 * constructeur qui initialise model, view et les valeurs par defaut
	 */
    public ParaiController() {
    	// Builds its own model and views and fills the four protocol holders with defaults, so the
    	// getters return objects before any window has been opened.
    	model = new ParaiModel();
    	view = new ParaiView();
    	viewProtocole = new ParaiProtocoleView();
    	
    	protocoleLanFichier = getProtocoleaiLanFichierParDefaut();
    	protocoleHttpFtp = getProtocoleaiHttpFtpParDefaut();
    	protocoleLdap = getProtocoleaiLdapParDefaut();
    	protocoleTcp = getProtocoleaiTcpParDefaut();
       	message = refreshMsg();
    }

    public List<SelectItem> getConnexionPPPListeData(){
    	// The model builds the option list from the bundle loaded at construction.
    	return model.getConnexionPPPListeData(message);
    }

    public void onChangeConnexionPPPListe(ValueChangeEvent event){    	
    	// An empty list value stands for free entry: the input gets back the saved value. Any
    	// other choice is copied into the input, so validerFormulaire can read the input alone in
    	// both cases.
    	if(view.getConnexionPPPListe().getValue().equals("")){
    		view.getConnexionPPPInput().setValue(pppCnxSave);
    	}else{
    		view.getConnexionPPPInput().setValue(view.getConnexionPPPListe().getValue());
    	}
    	
    }
    
    /**
     * Returns an inline style that shows the free-text input only while the list holds the empty
     * choice; any other value hides it.
     */
    public String getConnexionPPPStyle(){
    	view.getConnexionPPPListe().getSelectedValues();
    	if(view.getConnexionPPPListe().getValue().equals("")){
        	return "";
    	}else{
    		return "display:none";
    	}
    	
    }
    public String getLibColRegroupementNiv1(){
    	// Builds HTML for a column header: the level-one label in a span, then a help icon whose
    	// title attribute carries the tooltip text from the bundle.
    	String libMaj = (String) message.get("PARAI_COLUMN_ANNUAIRE_NIV1");
    	String tooltipMaj = (String)message.get("TOOLTIP_REGOUPEMENT_NIV1"); 
    	
    	StringBuilder sb = new StringBuilder();
    	sb.append("<span>").append(libMaj).append("</span>")
    		.append("<img style=\"margin-left:5px;\" src=\"/VisualTaxeWeb/resources/images/Help16.png\" "
    				+ "onmouseout=\"tooltip.hide(this)\" "
    				+"onmouseover=\"tooltip.show(this)\" "
    				+"title=\""+tooltipMaj+"\">");
    	return sb.toString();
    	
    }
    public List<SelectItem> getList1a9(){
    	// Returns a shared static list from ListSelectItemsUtil, not a copy.
    	return ListSelectItemsUtil.list1a9;
    }
	public String getLibelleSource(){
		// processUpdates pushes the submitted combo value into the component before it is read.
		// The label of the matching item is then found, e.g. value "3" with item ("3", "Site A")
		// gives "Site A". If no item matches, "rien" is returned.
		view.getSources().processUpdates(FacesContext.getCurrentInstance());

		String idSourceStr = (String)view.getSources().getValue();
		List<SelectItem> items = getSourcesItems();
		String val = "rien";
		SelectItem si;
		for(Iterator iterator = items.iterator(); iterator.hasNext();) {
		 si = (SelectItem) iterator.next();
		 if(si.getValue().equals(idSourceStr)){
			 val = si.getLabel();
			 break;
		 }
		}
		return val;
	}
    
    /**
     * return List data for grid table 
     */
    @Override
    public List getDataGrid() {
		// Applies the submitted source value first, so the model queries the source the user just
		// picked.
		view.getSources().processUpdates(FacesContext.getCurrentInstance());

    	// Coming from the menu clears the model's data, which forces a reload from the service
    	// instead of reusing the last list.
    	if (RequestAnalyser.isProvenanceMenu()) {
        	 model.initDataGrid();
         } 
    	return model.getDataGrid(paraiService, view.getValueOfComboSource(),annuaireSelectionService,refreshMsg());
    }

     /**
      * @return ParaiView
      */
    @Override
    public AbstractViewGrid getView() {
    	return view;
    }
          
	/**
	 * listener plugged into grid 
	 * for adding row without editing it
	 */
	@Override
	public void ajouter() {
		// Closes the loading window before doing any work, so the close also happens when the add
		// fails.
		RequestAnalyser.fermerFenChargementEnCours();

		try {
    		// Throws if the selected source already has a record, so this method creates at most
    		// one record per source.
    		verifierUnSeulParaiParSource();
    		
    		// New record for the selected source: no directory types, delabononpresent 1, the
    		// other flags 0, and a default LAN protocol.
    		Parai p = new Parai();
    		Integer idSourceSelected = view.getValueOfComboSource();
    		Sourceacq paraiSourceacq = sourceacqService.getSourceacqParId(idSourceSelected);
    		p.setSourceacq(paraiSourceacq);
			
    		p.setAnnuaireTypeExterne(null);
    		p.setAnnuaireTypeInterne(null);
    		p.setAnnuaireTypeFrais(null);
    		p.setDelabononpresent(1);
    		p.setVersionpabx(0);
    		p.setSeuilimportannuaire(0);
    		p.setPurgeannuaire(0);
    		p.setTempsreel(0);
    		p.setCryptage(0);
    		
    		Protocoleai protocleai = new Protocoleai();
    		protocleai = getProtocoleaiLanFichierParDefaut();    	

    		p.setProtocoleai(protocleai);			

    		// Saved before it is shown. The grid data gets the record at index 0 and is rebound on
    		// page 0, then refreshData reloads from the service.
    		paraiService.saveParai(p);
			// simulate addRow
			getDataGrid().add(0,p);
			
			view.getGrid().dataBind();
			view.getGrid().firePageChangeEvent(0);
			view.resetMessage();
			refreshData();
			view.refreshGrid();
		} catch (Throwable t) {
			// Any failure, including the one-record-per-source check, is turned into a grid
			// message, and the grid is reloaded from the service.
			ExceptionHandler.gestionExceptionGrid(t,view,refreshMsg());
			refreshData();
			view.refreshGrid();
		}		
	}

	
	/**
	 * listener plugged into grid 
	 * for deleting selected row
	 */
	@Override
	public void supprimer() {
		RequestAnalyser.fermerFenChargementEnCours();

                try {
                    view.resetMessage();
                    // Each selected row is reloaded by its compteur, so the deleted entity is the
                    // stored one and not the grid copy. Each deletion is logged with action code
                    // 11, a message key and the source label.
                    List<RowItem> selectedRows = view.getGrid().getSelectedRows();
                    for (RowItem r : selectedRows) {
                            Parai p = (Parai) GridView.getDataRow(r);
                            Parai pASup = paraiService.getParaiParId(p.getCompteur());
                            paraiService.deleteParai(pASup);
                            RequestAnalyser.connexionAction(
                                    11,
                                    "CONNEXION_SUPP_PARAI",
                                    pASup.getSourceacq().getLibelle());

                    }
                    // On success the grid is reloaded but refreshGrid is not called; only the
                    // error path calls it.
                    refreshData();
                } catch (Throwable ex) {
                    ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
                    refreshData();
                    view.refreshGrid();
                }
	}
	
    private void verifierUnSeulParaiParSource() throws TorvavelException{
    	// Looks up records for the source in the combo; a null or empty result passes, any other
    	// result raises the error key.
    	int source = view.getValueOfComboSource();
    	List<Parai> parais = paraiService.getParaiParSource(source);
    	
    	if(parais!=null && parais.size()>0){
        	throw new TorvavelException("ERREUR_UN_SEUL_PARAI_PAR_SOURCE");
    	}
    }

	/**
	 * listener plugged into grid 
	 * for updatting selected row
	 */
	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {
		
		// processUpdates copies the edited cell values into the row's Parai before it is read;
		// e.getRow() indexes the grid's rows.
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
		Parai parai = (Parai) GridView.getDataRow(item);
		
		try {
			// The combo edits only the label of the directory type. It is mapped back to an id and
			// the entity is reloaded; an unknown label clears the type. If the row has no type
			// object at all, getLibelle throws and the catch block reports it.
			String libelleAnnuaireTypeInterne = parai.getAnnuaireTypeInterne().getLibelle();

			DataComboGrid dInterne = ListSelectItemsUtil.getComboAnnuaireType(
					annuaireSelectionService,
					ANNUAIRE_INTERNE);
			String idAnnuaireTypeInterneString = (String) dInterne.getIdOfSelectedValue(libelleAnnuaireTypeInterne);
			if (idAnnuaireTypeInterneString != null) {
				int idAnnuaireTypeInterne = Integer.parseInt(idAnnuaireTypeInterneString);
				parai.setAnnuaireTypeInterne(null);
				Annuairetype annuaireTypeInterne = annuaireSelectionService.getAnnuaireTypeParId(idAnnuaireTypeInterne);
				parai.setAnnuaireTypeInterne(annuaireTypeInterne);
			}else{
				parai.setAnnuaireTypeInterne(null);
			}

			// Same label-to-entity mapping as above, for the external directory type.
			String libelleAnnuaireTypeExterne = parai.getAnnuaireTypeExterne().getLibelle();
			
			DataComboGrid dExterne = ListSelectItemsUtil.getComboAnnuaireType(
					annuaireSelectionService,
					ANNUAIRE_EXTERNE);
			String idAnnuaireTypeExterneString = (String) dExterne.getIdOfSelectedValue(libelleAnnuaireTypeExterne);
			if (idAnnuaireTypeExterneString != null) {
				int idAnnuaireTypeExterne = Integer.parseInt(idAnnuaireTypeExterneString);
				parai.setAnnuaireTypeExterne(null);
				Annuairetype annuaireTypeExterne = annuaireSelectionService.getAnnuaireTypeParId(idAnnuaireTypeExterne);
				parai.setAnnuaireTypeExterne(annuaireTypeExterne);
			}else{
				parai.setAnnuaireTypeExterne(null);
			}

			// Same label-to-entity mapping, for the fees directory type.
			String libelleAnnuaireTypeFrais = parai.getAnnuaireTypeFrais().getLibelle();
			
			DataComboGrid dFrais = ListSelectItemsUtil.getComboAnnuaireType(
					annuaireSelectionService,
					ANNUAIRE_FRAIS);
			String idAnnuaireTypeFraisString = (String) dFrais.getIdOfSelectedValue(libelleAnnuaireTypeFrais);
			if (idAnnuaireTypeFraisString != null) {
				int idAnnuaireTypeFrais = Integer.parseInt(idAnnuaireTypeFraisString);
				parai.setAnnuaireTypeFrais(null);
				Annuairetype annuaireTypeFrais = annuaireSelectionService.getAnnuaireTypeParId(idAnnuaireTypeFrais);
				parai.setAnnuaireTypeFrais(annuaireTypeFrais);
			}else{
				parai.setAnnuaireTypeFrais(null);
			}
			
			DataComboGrid niveaux1 = getComboNiv1();
			// The level-one label is stored as its id string; a label missing from the combo
			// stores null.
			String idniv1 = (String) niveaux1.getIdOfSelectedValue(parai.getNiv1Libelle());
			parai.setNiv1(idniv1);
			
			// Runs before any write, so a row left with all three directory types null is rejected
			// and nothing is saved.
			testSiAucunAnnuaireSelectionne(parai);

			// A record with no compteur has never been stored and is saved; any other record is
			// merged.
			if (parai.getCompteur()==null) {
				paraiService.saveParai(parai);

			} else {
				paraiService.mergeParai(parai);

			}

			view.resetMessage();
			refreshData();
			view.refreshGrid();
		} catch (Throwable ex) {
			ExceptionHandler.gestionExceptionGrid(ex,view,refreshMsg());
			refreshData();
			view.refreshGrid();
		}
	}
	
	/**
	 * Clearing the model's data before rebinding makes the grid's next getDataGrid call fetch
	 * fresh data from the service.
	 */
	private void refreshData() {
		   model.initDataGrid();
	       view.getGrid().dataBind();
	}
	
	/**
	 * vérifie qu'il y a au moins un type d'annuaire (interne, externe ou frais)
	 * @param parai
	 */
	private void testSiAucunAnnuaireSelectionne(Parai parai)throws TorvavelException {
		// Fails only when all three directory types are null; one type set is enough to pass.
		boolean aucunAnnuaireSelectionne = parai.getAnnuaireTypeExterne()==null && parai.getAnnuaireTypeInterne()==null && parai.getAnnuaireTypeFrais()==null;
		if(aucunAnnuaireSelectionne){
			throw new TorvavelException("ERREUR_AUCUN_ANNUAIRE_SELECTIONNE");
		}
	}
	
	/**
	 * for combo box
	 * getting source acquisition list
	 */
	private List<SelectItem> dataSource=null;

	/**
	 * The list is cached across calls and rebuilt on menu navigation. A rebuild also selects the
	 * first item in the combo, so the service must return at least one source, or get(0) throws.
	 */
	public List<SelectItem> getSourcesItems(){
		if(RequestAnalyser.isProvenanceMenu()){
			dataSource = null;
		}
		if(dataSource == null){
			dataSource = ListSelectItemsUtil.getSourcesacqItems(sourceacqService);
			// by default first value
			String first = (String) dataSource.get(0).getValue();
			view.getSources().setValue(first);
		}
		return dataSource;
	}

	/**
	 * listener for combo box selected value change
	 * @param e
	 */
	public void onChangeSource(ValueChangeEvent e){
		// A source change only clears and rebinds; the grid then reloads the new source's records
		// through getDataGrid.
		RequestAnalyser.fermerFenChargementEnCours();
		model.initDataGrid();
		view.getGrid().dataBind();
	}
	
	/**
	 * Each call asks the service to build a fresh combo for one directory type code.
	 */
	public DataComboGrid getComboAnnuaireTypeInterne() {
		return ListSelectItemsUtil.getComboAnnuaireType(annuaireSelectionService,ANNUAIRE_INTERNE);
	}

	public DataComboGrid getComboAnnuaireTypeExterne() {
		return ListSelectItemsUtil.getComboAnnuaireType(annuaireSelectionService,ANNUAIRE_EXTERNE);
	}	
	public DataComboGrid getComboAnnuaireTypeFrais() {
		return ListSelectItemsUtil.getComboAnnuaireType(annuaireSelectionService,ANNUAIRE_FRAIS);
	}	
	public DataComboGrid getComboSeuilImportAnnuaire(){
		return ListSelectItemsUtil.getComboPourcentage();
	}
	
	/**
	 * niveauxService is looked up by name in the Spring context on each call rather than injected;
	 * the levels offered depend on the source currently in the combo.
	 */
	public DataComboGrid getComboNiv1(){
		Integer source = view.getValueOfComboSource();
		INiveauxService niveauxService = (INiveauxService) RequestAnalyser.getBeanFromSpringContext("niveauxService");
		JsfResourceBundle msg = refreshMsg();
		
		

		return ListSelectItemsUtil.getNiveaux1ComboParSource(niveauxService, msg, source);
	}
	
	public DataComboGrid getComboLibelleLdap(){
		return ListSelectItemsUtil.getComboLibelleLdap(ldapService);
	}
        	
	public List<SelectItem> getPourcentages(){
		return ListSelectItemsUtil.pourcentages;
	}
	
	public boolean getDelAboNonPresentBoolean(){
		// Uses the first record of the current source; if the source has none, get(0) throws.
		// Example: delabononpresent 1 gives true, 0 gives false.
		Parai parai = paraiService.getParaiParSource(view.getValueOfComboSource()).get(0);
		
		if(parai.getDelabononpresent().intValue() > 0){
			return true;
		}
		return false;
	}

	@Override
	public void validerLigne(ValueChangeEvent event){
		// Closes the loading window; validerLigne2 below opens it instead.
		RequestAnalyser.fermerFenChargementEnCours();
		autorise = true;
	}
	
	public void validerLigne2(ValueChangeEvent event){
		RequestAnalyser.ourvirFenChargementEnCours();
		autorise = true;
	}
	
	/**
	 * listener plugged into grid 
	 * for opening protocol window after change of current value or simple click
	 */
	public void ouvrirProtocolesFenetre(ValueChangeEvent event) {
		// Resets the messages of both views and shows the protocol window before loading its data.
		RequestAnalyser.fermerFenChargementEnCours();
		view.getProtocolesFenetre().setWindowState("normal");
		view.resetMessage();
		viewProtocole.resetMessage();

		String sourceIdStr = (String) view.getSources().getValue();
		// The first record of the source in the combo is the one edited; ajouter keeps one record
		// per source, and a source with none makes get(0) throw.
		Parai parai = paraiService.getParaiParSource(Integer.parseInt(sourceIdStr)).get(0);
		
		this.paraiSelectionne = parai;
		Protocoleai protocoleai = paraiSelectionne.getProtocoleai();
		protocoleOriginel = protocoleai;
		
		int typeProtocoleai = protocoleai.getProtocoleai();
		Annuairetype ai = paraiSelectionne.getAnnuaireTypeInterne();
		Annuairetype ae = paraiSelectionne.getAnnuaireTypeExterne();
		Annuairetype af = paraiSelectionne.getAnnuaireTypeFrais();

		// All six path fields are cleared first, so paths from a previously opened record cannot
		// remain visible.
		view.getCheminAnnuaireInterneLAN().setValue("");
		view.getCheminAnnuaireExterneLAN().setValue("");
		view.getCheminAnnuaireFraisLAN().setValue("");
		
		view.getCheminAnnuaireInterneHttpFtp().setValue("");
		view.getCheminAnnuaireExterneHttpFtp().setValue("");
		view.getCheminAnnuaireFraisHttpFtp().setValue("");
		
		// A path field can be edited only when the record has that directory type; the cast goes
		// through Object because the getter's declared type is not HtmlInputText.
		if(ai!=null){
			((HtmlInputText) (Object) view.getCheminAnnuaireInterneLAN()).setDisabled(false);
			((HtmlInputText) (Object) view.getCheminAnnuaireInterneHttpFtp()).setDisabled(false);
		}else{
			((HtmlInputText) (Object) view.getCheminAnnuaireInterneLAN()).setDisabled(true);
			((HtmlInputText) (Object) view.getCheminAnnuaireInterneHttpFtp()).setDisabled(true);
		}	

		if(ae!=null){
			((HtmlInputText) (Object) view.getCheminAnnuaireExterneLAN()).setDisabled(false);
			((HtmlInputText) (Object) view.getCheminAnnuaireExterneHttpFtp()).setDisabled(false);
		}else{
			((HtmlInputText) (Object) view.getCheminAnnuaireExterneLAN()).setDisabled(true);
			((HtmlInputText) (Object) view.getCheminAnnuaireExterneHttpFtp()).setDisabled(true);
		}	

		if(af!=null){
			((HtmlInputText) (Object) view.getCheminAnnuaireFraisLAN()).setDisabled(false);
			((HtmlInputText) (Object) view.getCheminAnnuaireFraisHttpFtp()).setDisabled(false);
		}else{
			((HtmlInputText) (Object) view.getCheminAnnuaireFraisLAN()).setDisabled(true);
			((HtmlInputText) (Object) view.getCheminAnnuaireFraisHttpFtp()).setDisabled(true);
		}

		// The saved protocol becomes the holder for its own type and the other three are reset to
		// defaults. Example: a saved type 2 makes protocoleLdap the loaded object, selects the
		// LDAP tab, and gives LAN, HTTP/FTP and TCP fresh defaults.
		switch (typeProtocoleai) {
			case 0: protocoleLanFichier = protocoleai;
					protocoleHttpFtp = getProtocoleaiHttpFtpParDefaut();
					protocoleLdap = getProtocoleaiLdapParDefaut();
					protocoleTcp = getProtocoleaiTcpParDefaut();
					view.getProtocoleOnglets().setSelectedTabItem(view.getLanOnglet());
					// affichage des valeurs de chemins des trois annuaires
					if(ai!=null){
						// Paths are shown only for directory types the record has; the others stay
						// empty.
						view.getCheminAnnuaireInterneLAN().setValue(protocoleLanFichier.getCheminTypeAnnuaireInterne());
					}else{
						view.getCheminAnnuaireInterneLAN().setValue("");
					}
					if(ae!=null){
						view.getCheminAnnuaireExterneLAN().setValue(protocoleLanFichier.getCheminTypeAnnuaireExterne());
					}else{
						view.getCheminAnnuaireExterneLAN().setValue("");
					}
					if(af!=null){
						view.getCheminAnnuaireFraisLAN().setValue(protocoleLanFichier.getCheminTypeAnnuaireFrais());
					}else{
						view.getCheminAnnuaireFraisLAN().setValue("");
					}
					
	    			break;
	    	case 1: protocoleLanFichier = getProtocoleaiLanFichierParDefaut();
					protocoleHttpFtp = protocoleai;
					protocoleLdap = getProtocoleaiLdapParDefaut();
					protocoleTcp = getProtocoleaiTcpParDefaut();
					view.getProtocoleOnglets().setSelectedTabItem(view.getHttpFtpOnglet());
					// affichage des valeurs de chemins des trois annuaires
					if(ai!=null){
						view.getCheminAnnuaireInterneHttpFtp().setValue(protocoleHttpFtp.getCheminTypeAnnuaireInterne());
					}else{
						view.getCheminAnnuaireInterneHttpFtp().setValue("");
					}
					if(ae!=null){
						view.getCheminAnnuaireExterneHttpFtp().setValue(protocoleHttpFtp.getCheminTypeAnnuaireExterne());
					}else{
						view.getCheminAnnuaireExterneHttpFtp().setValue("");
					}
					if(af!=null){
						view.getCheminAnnuaireFraisHttpFtp().setValue(protocoleHttpFtp.getCheminTypeAnnuaireFrais());
					}else{
						view.getCheminAnnuaireFraisHttpFtp().setValue("");
					}
	    			break;
	    	case 2: protocoleLanFichier = getProtocoleaiLanFichierParDefaut();
					protocoleHttpFtp = getProtocoleaiHttpFtpParDefaut();
					protocoleLdap = protocoleai;
					protocoleTcp = getProtocoleaiTcpParDefaut();
					view.getProtocoleOnglets().setSelectedTabItem(view.getLdapOnglet());
					
					// No linked LDAP server gives a null label.
					String libelleLdap = protocoleLdap.getLdap() != null ? protocoleLdap.getLdap().getLibelle() : null;
					view.getLibelleLdap().setValue(libelleLdap);
					
					// If the saved PPP value is one of the list options, it is selected there.
					// Otherwise the empty choice is selected and the value goes into the free-text
					// input.
					pppCnxSave = protocoleLdap.getConnexionppp();
					boolean present = isValeurPppPresenteDansListePpp(pppCnxSave);
					if(present){
						view.getConnexionPPPListe().setValue(protocoleLdap.getConnexionppp());						
					}else{
						view.getConnexionPPPListe().setValue("");
						view.getConnexionPPPInput().setValue(pppCnxSave);
					}
					
	    			break;
	    	case 3: protocoleLanFichier = getProtocoleaiLanFichierParDefaut();
					protocoleHttpFtp = getProtocoleaiHttpFtpParDefaut();
					protocoleLdap = getProtocoleaiLdapParDefaut();
					protocoleTcp = protocoleai;
					view.getProtocoleOnglets().setSelectedTabItem(view.getTcpOnglet());
	    			break;
	    	// An unknown type code resets all four holders to defaults and leaves the tab
	    	// selection unchanged.
	    	default:protocoleLanFichier = getProtocoleaiLanFichierParDefaut();
					protocoleHttpFtp = getProtocoleaiHttpFtpParDefaut();
					protocoleLdap = getProtocoleaiLdapParDefaut();
					protocoleTcp = getProtocoleaiTcpParDefaut();
			    	break;
		} 
		// actualise la fenetre
		view.rafraichirFenetre();
		
		// Every tab's fields are filled from its holder, so tabs other than the saved one show
		// default values.
		view.getEssaiLan().setValue(protocoleLanFichier.getEssai());
		view.getMdpHttpFtp().setValue(protocoleHttpFtp.getPwd());
		view.getLoginHttpFtp().setValue(protocoleHttpFtp.getLogin1());
		view.getPortHttpFtp().setValue(protocoleHttpFtp.getPort());
		view.getEssaiHttpFtp().setValue(protocoleHttpFtp.getEssai());
		view.getAdresseLdap().setValue(protocoleLdap.getAdresse());
		view.getMdpLdap().setValue(protocoleLdap.getPwd());
		view.getLoginLdap().setValue(protocoleLdap.getLogin1());
		view.getPortLdap().setValue(protocoleLdap.getPort());
		view.getBaseDNLdap().setValue(protocoleLdap.getBasedn());
		// Overwrites the PPP input with the LDAP holder's value on every type, after the case 2
		// handling above.
		view.getConnexionPPPInput().setValue(protocoleLdap.getConnexionppp());
		

		Ldapserveur ldapTmp = protocoleLdap.getLdap();
		
		// Registers the LDAP label component for partial refresh, so its new value is re-rendered
		// without a full page reload.
		final SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId( view.getLibelleLdap().getClientId(FacesContext.getCurrentInstance()) );
		
				
		// Label shown: the linked server's label, else the label of the server with id 1, else
		// null.
		if(ldapTmp!=null){
			view.getLibelleLdap().setValue(ldapTmp.getLibelle());
		}else{
			Ldapserveur ldapParDefaut = ldapService.getLdapParId(1);
			if(ldapParDefaut!=null){
				view.getLibelleLdap().setValue(ldapParDefaut.getLibelle());
			}else{
				view.getLibelleLdap().setValue(null);
			}
		}
		view.getAdresseTcp().setValue(protocoleTcp.getAdresse());
		view.getMdpTcp().setValue(protocoleTcp.getPwd());
		view.getPortTcp().setValue(protocoleTcp.getPort());
		view.getLibPbxTcp().setValue(protocoleTcp.getLibPbxTcp());
	}
	private boolean isValeurPppPresenteDansListePpp(String valeur) {
		// Linear scan over the option values; a null value is never found, because equals(null) is
		// false.
		List<SelectItem> ppps = getConnexionPPPListeData();
		boolean present = false;
		for(SelectItem ppp:ppps){
			if(ppp.getValue().equals(valeur)){
				present = true;
				break;
			}
		}
		return present;
	}

	/**
	 * quand on selectionne un onglet
	 */
	public void ouvrirOnglet(SelectTabItemEvent e) {
		// Clicking a tab swaps the record's protocol to that tab's holder. The TCP tab has no
		// branch here, so the protocol is left as it was until validerFormulaire.
		viewProtocole.resetMessage();
		Object source = e.getSource();
		if(source==view.getLanOnglet()){
			paraiSelectionne.setProtocoleai(protocoleLanFichier);
		}else if (source == view.getHttpFtpOnglet()){
			paraiSelectionne.setProtocoleai(protocoleHttpFtp);
		}else if (source == view.getLdapOnglet()){
			paraiSelectionne.setProtocoleai(protocoleLdap);
		}
	}
	/**
	 * return protocol object for protocol LAN 
	 * init by default values
	 * create a new object
	 * @return Protocoleai
	 */
	private Protocoleai getProtocoleaiLanFichierParDefaut(){
		// Each default holder is a new object with essai 2, essaiencours 0 and no LDAP server. The
		// port depends on the type: 0 for LAN, 80 for HTTP/FTP, 389 for LDAP, 4201 for TCP.
		Protocoleai p = new Protocoleai();
		p.setEssai(2);
		p.setProtocoleai(PROTOCOLE_LAN);
		p.setEssaiencours(0);
		p.setLdap(null);
		p.setPort(0);

		p.setLogin1("admin");
		p.setPwd("admin");
		

		return p;
	}
	private Protocoleai getProtocoleaiHttpFtpParDefaut(){
		Protocoleai p = new Protocoleai();
		p.setEssai(2);
		p.setProtocoleai(PROTOCOLE_HTTP_FTP);
		p.setEssaiencours(0);
		p.setLdap(null);
		p.setPort(80);

		p.setLogin1("admin");
		p.setPwd("admin");

		return p;
	}
	private Protocoleai getProtocoleaiLdapParDefaut(){
		Protocoleai p = new Protocoleai();
		p.setAdresse("127.0.0.1");
		p.setEssai(2);
		p.setProtocoleai(PROTOCOLE_LDAP);
		p.setEssaiencours(0);
		p.setLdap(null);
		p.setPort(389);
		p.setLogin1("cn=Manager,dc=DOMAIN,dc=com");
		p.setPwd("secret");
		p.setBasedn("ou=local,o=AASTRA,dc=DOMAIN,dc=com");
		return p;
	}

	private Protocoleai getProtocoleaiTcpParDefaut(){
		Protocoleai p = new Protocoleai();
		p.setAdresse("203.0.113.8");
		p.setEssai(2);
		p.setProtocoleai(PROTOCOLE_TCP);
		p.setEssaiencours(0);
		p.setLdap(null);
		p.setPort(4201);
		p.setLogin1("");
		p.setPwd("EXP");
		p.setLibPbxTcp("1");
		return p;
	}	
	
	/**
	 * return le libelle du protocole courant
	 * @return String
	 */
	public String getProtocoleLibelle(){
		// Reads the protocol type of the first grid row, so an empty grid throws. Codes 0 to 3 map
		// to their bundle keys; any other code gives LABEL_AUCUN.
		RowItem r = (RowItem) view.getGrid().getRows().get(0);
		Parai parai = (Parai) GridView.getDataRow(r);
		int typeProtocole = parai.getProtocoleai().getProtocoleai();
		String libelle = null;
		switch (typeProtocole) {
		case 0: libelle = (String)refreshMsg().get("PROTOCOLE_LAN_FICHIER");
				break;
		case 1: libelle = (String)refreshMsg().get("PROTOCOLE_HTTP_FTP");
				break;
		case 2: libelle = (String)refreshMsg().get("PROTOCOLE_LDAP");
				break;
		case 3: libelle = (String)refreshMsg().get("PROTOCOLE_TCP_IP");
				break;
		default:libelle = (String)refreshMsg().get("LABEL_AUCUN");
				break;
		} 

		return libelle;
	}
	
	/**
	 * listener plugged into grid 
	 * for saving parai form
	 */
	public void validerFormulaire(ValueChangeEvent event) {
		RequestAnalyser.fermerFenChargementEnCours();

		try {
                    Annuairetype ai = 
                            paraiSelectionne.getAnnuaireTypeInterne();
                    Annuairetype ae = 
                            paraiSelectionne.getAnnuaireTypeExterne();
                    Annuairetype af = 
                            paraiSelectionne.getAnnuaireTypeFrais();

                    // Only the selected tab's fields are read. Paths are copied only for directory
                    // types the record has; otherwise the holder keeps its previous path.
                    if(view.getLanOnglet().isSelected()){
                            protocoleLanFichier.setEssai((Integer)view.getEssaiLan().getValue());
                            if(ai!=null){
                                protocoleLanFichier.
                                        setCheminTypeAnnuaireInterne((String) 
                                            view.getCheminAnnuaireInterneLAN().
                                                getValue());
                            }
                            if(ae!=null){
                                protocoleLanFichier.
                                        setCheminTypeAnnuaireExterne((String) 
                                            view.getCheminAnnuaireExterneLAN().
                                                getValue());
                            }
                            if(af!=null){
                                protocoleLanFichier.
                                        setCheminTypeAnnuaireFrais((String) 
                                            view.getCheminAnnuaireFraisLAN().
                                                getValue());
                            }
                            // The LAN, HTTP/FTP and TCP branches clear the PPP connection, and the
                            // first two also unlink the LDAP server.
                            protocoleLanFichier.setLdap(null);
                            protocoleLanFichier.setConnexionppp(null);
                            paraiSelectionne.setProtocoleai(protocoleLanFichier);
		}else if(view.getHttpFtpOnglet().isSelected()){
			protocoleHttpFtp.setEssai((Integer)view.getEssaiHttpFtp().getValue());
			protocoleHttpFtp.setLogin1((String)view.getLoginHttpFtp().getValue());
			protocoleHttpFtp.setPwd((String)view.getMdpHttpFtp().getValue());
			protocoleHttpFtp.setPort((Integer)view.getPortHttpFtp().getValue());
			if(ai!=null){
				protocoleHttpFtp.setCheminTypeAnnuaireInterne((String) view.getCheminAnnuaireInterneHttpFtp().getValue());
			}
			if(ae!=null){
				protocoleHttpFtp.setCheminTypeAnnuaireExterne((String) view.getCheminAnnuaireExterneHttpFtp().getValue());
			}
			if(af!=null){
				protocoleHttpFtp.setCheminTypeAnnuaireFrais((String) view.getCheminAnnuaireFraisHttpFtp().getValue());
			}
			
			protocoleHttpFtp.setLdap(null);
			protocoleHttpFtp.setConnexionppp(null);

			paraiSelectionne.setProtocoleai(protocoleHttpFtp);
		}else if(view.getLdapOnglet().isSelected()){
			protocoleLdap.setAdresse((String) view.getAdresseLdap().getValue());
			protocoleLdap.setLogin1((String)view.getLoginLdap().getValue());
			protocoleLdap.setPwd((String)view.getMdpLdap().getValue());

			int portInt = 389;
			try{
				portInt = (Integer)view.getPortLdap().getValue();
			}catch (NumberFormatException e) {
				throw new TorvavelException("ERREUR_CHAMP_PORT_NUMERIQUE");
			}
			
			protocoleLdap.setPort(portInt);
			protocoleLdap.setBasedn((String) view.getBaseDNLdap().getValue());
			
			// The chosen LDAP label is mapped back to a server id; an unknown label raises
			// ERREUR_PARAI_SELECTION_PABX before anything is saved.
			DataComboGrid d = ListSelectItemsUtil.getComboLibelleLdap(ldapService);			
			String libelleLdap = (String) view.getLibelleLdap().getValue();
			
			String idLdapString = (String) d.getIdOfSelectedValue(libelleLdap);
			if(idLdapString == null){
				throw new TorvavelException("ERREUR_PARAI_SELECTION_PABX");
			}
			Integer idLdap = Integer.parseInt(idLdapString);
			Ldapserveur ldapSelectionne = ldapService.getLdapParId(idLdap);
			
			protocoleLdap.setLdap(ldapSelectionne);
			
			// The PPP value comes from the input, which onChangeConnexionPPPListe keeps in step
			// with the list.
			String connexionppp = (String) view.getConnexionPPPInput().getValue();
			protocoleLdap.setConnexionppp(connexionppp);
			
			paraiSelectionne.setProtocoleai(protocoleLdap);
		}else if(view.getTcpOnglet().isSelected()){
			protocoleTcp.setAdresse((String) view.getAdresseTcp().getValue());
			protocoleTcp.setPwd((String)view.getMdpTcp().getValue());
			int portInt = 4201;
			try{
				portInt = (Integer)view.getPortTcp().getValue();
			}catch (NumberFormatException e) {
				throw new TorvavelException("ERREUR_CHAMP_PORT_NUMERIQUE");
			}
			protocoleTcp.setPort(portInt);
			protocoleTcp.setLibPbxTcp((String)view.getLibPbxTcp().getValue());
			protocoleTcp.setConnexionppp(null);
			paraiSelectionne.setProtocoleai(protocoleTcp);
		}			

		// conserve l'identifiant du protocole d'origine
		paraiSelectionne.getProtocoleai().setCompteur(protocoleOriginel.getCompteur());
		
		// Saves the whole record with the chosen holder, whose compteur was just reset to the
		// original one. The window is hidden only on success; on failure the error appears in the
		// protocol view and the window stays open.
		paraiService.saveParai(paraiSelectionne);
		refreshData();
		view.getProtocolesFenetre().setWindowState("hidden");
		} catch (Throwable ex) {
			ExceptionHandler.gestionExceptionGrid(ex,viewProtocole,refreshMsg());
			refreshData();
			view.refreshGrid();
		}
	}
	
	public void validerPort(FacesContext context, UIComponent component, Object value) throws ValidatorException {
		// String.valueOf turns the value into text, and matches() needs the whole text to be ASCII
		// digits. Example: "8080" passes, while "-1", "80a", "" and a null value (which becomes
		// "null") are all rejected.
		Pattern p = Pattern.compile("[0-9]+");
		String valueStr = String.valueOf(value);
		Matcher m = p.matcher(valueStr);
		if (!m.matches()) {
			throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,
			"Entr\ufffde non valide","Entr\ufffde non valide"));
		}		
		
	}
	public void evenementFenetreProtocole(StateChangeEvent e) {
		RequestAnalyser.fermerFenChargementEnCours();

		// Any state change of the protocol window closes it and reloads the grid, so unsaved
		// protocol edits are discarded.
		AbstractViewGrid.fermerFenetre(view.getProtocolesFenetre(), false);
		refreshData();
		view.refreshGrid();
	}
	
	public void ourvrirFenetreFormatInterne(ValueChangeEvent e) {
		// The three format openers differ only in the directory type code they pass.
		initFormatBean(ANNUAIRE_INTERNE);
	}

	public void ourvrirFenetreFormatExterne(ValueChangeEvent e) {
		initFormatBean(ANNUAIRE_EXTERNE);
	}

	public void ourvrirFenetreFormatFrais(ValueChangeEvent e) {
		initFormatBean(ANNUAIRE_FRAIS);
	}

	private void initFormatBean(int annuaireType) {
		// Uses the first grid row's record, reloaded through getParaiParIdEager; with an empty or
		// null row list the format bean receives a null record.
		List<RowItem> lr = view.getGrid().getRows();
		Parai parai = null;
		if (lr !=null && lr.size()>0){
			RowItem r = (RowItem) lr.get(0);
			// getting parai by witch is associated ParaiFormat
			Parai p = (Parai) GridView.getDataRow(r);
			parai = paraiService.getParaiParIdEager(p.getCompteur());
		}
		paraiFormatBean.initFormatBean(annuaireType,parai,this);
	}
	
	@Override
	public Model getModel() {
		return this.model;
	}

	/**
	 * @return the paraiService
	 */
	public IParaiService getParaiService() {
		return paraiService;
	}

	/**
	 * @param paraiService the paraiService to set
	 */
	public void setParaiService(IParaiService paraiService) {
		this.paraiService = paraiService;
	}

	/**
	 * @param view the view to set
	 */
	public void setView(ParaiView view) {
		this.view = view;
	}

	/**
	 * @param model the model to set
	 */
	public void setModel(ParaiModel model) {
		this.model = model;
	}

	/**
	 * @return the sourceacqService
	 */
	public ISourceacqService getSourceacqService() {
		return sourceacqService;
	}

	/**
	 * @param sourceacqService the sourceacqService to set
	 */
	public void setSourceacqService(ISourceacqService sourceacqService) {
		this.sourceacqService = sourceacqService;
	}

	/**
	 * @return the annuaireSelectionService
	 */
	public IAnnuaireSelectionService getAnnuaireSelectionService() {
		return annuaireSelectionService;
	}

	/**
	 * @param annuaireSelectionService the annuaireSelectionService to set
	 */
	public void setAnnuaireSelectionService(
			IAnnuaireSelectionService annuaireSelectionService) {
		this.annuaireSelectionService = annuaireSelectionService;
	}

	/**
	 * @return the aNNUAIRE_INTERNE
	 */
	public static Integer getANNUAIRE_INTERNE() {
		// Static accessors returning the directory type codes 0, 1 and 2.
		return ANNUAIRE_INTERNE;
	}

	/**
	 * @return the aNNUAIRE_EXTERNE
	 */
	public static Integer getANNUAIRE_EXTERNE() {
		return ANNUAIRE_EXTERNE;
	}

	/**
	 * @return the aNNUAIRE_FRAIS
	 */
	public static Integer getANNUAIRE_FRAIS() {
		return ANNUAIRE_FRAIS;
	}

	/**
	 * @return the protocoleLanFichier
	 */
	public Protocoleai getProtocoleLanFichier() {
		return protocoleLanFichier;
	}

	/**
	 * @param protocoleLanFichier the protocoleLanFichier to set
	 */
	public void setProtocoleLanFichier(Protocoleai protocoleLanFichier) {
		this.protocoleLanFichier = protocoleLanFichier;
	}

	/**
	 * @return the protocoleHttpFtp
	 */
	public Protocoleai getProtocoleHttpFtp() {
		return protocoleHttpFtp;
	}

	/**
	 * @param protocoleHttpFtp the protocoleHttpFtp to set
	 */
	public void setProtocoleHttpFtp(Protocoleai protocoleHttpFtp) {
		this.protocoleHttpFtp = protocoleHttpFtp;
	}

	/**
	 * @return the protocoleLdap
	 */
	public Protocoleai getProtocoleLdap() {
		return protocoleLdap;
	}

	/**
	 * @param protocoleLdap the protocoleLdap to set
	 */
	public void setProtocoleLdap(Protocoleai protocoleLdap) {
		this.protocoleLdap = protocoleLdap;
	}

	/**
	 * @return the paraiSelectionne
	 */
	public Parai getParaiSelectionne() {
		return paraiSelectionne;
	}

	/**
	 * @param paraiSelectionne the paraiSelectionne to set
	 */
	public void setParaiSelectionne(Parai paraiSelectionne) {
		this.paraiSelectionne = paraiSelectionne;
	}

	/**
	 * @return the ldapService
	 */
	public ILdapService getLdapService() {
		return ldapService;
	}

	/**
	 * @param ldapService the ldapService to set
	 */
	public void setLdapService(ILdapService ldapService) {
		this.ldapService = ldapService;
	}


	/**
	 * @return the ldapDefaut
	 */
	public Ldapserveur getLdapDefaut() {
		return ldapDefaut;
	}


	/**
	 * @param ldapDefaut the ldapDefaut to set
	 */
	public void setLdapDefaut(Ldapserveur ldapDefaut) {
		this.ldapDefaut = ldapDefaut;
	}


	/**
	 * @return the cheminAILan
	 */
	public String getCheminAILan() {
		return cheminAILan;
	}


	/**
	 * @param cheminAILan the cheminAILan to set
	 */
	public void setCheminAILan(String cheminAILan) {
		this.cheminAILan = cheminAILan;
	}


	/**
	 * @return the cheminAELan
	 */
	public String getCheminAELan() {
		return cheminAELan;
	}


	/**
	 * @param cheminAELan the cheminAELan to set
	 */
	public void setCheminAELan(String cheminAELan) {
		this.cheminAELan = cheminAELan;
	}


	/**
	 * @return the cheminAFLan
	 */
	public String getCheminAFLan() {
		return cheminAFLan;
	}


	/**
	 * @param cheminAFLan the cheminAFLan to set
	 */
	public void setCheminAFLan(String cheminAFLan) {
		this.cheminAFLan = cheminAFLan;
	}


	/**
	 * @return the cheminAIHttpFtp
	 */
	public String getCheminAIHttpFtp() {
		return cheminAIHttpFtp;
	}


	/**
	 * @param cheminAIHttpFtp the cheminAIHttpFtp to set
	 */
	public void setCheminAIHttpFtp(String cheminAIHttpFtp) {
		this.cheminAIHttpFtp = cheminAIHttpFtp;
	}


	/**
	 * @return the cheminAEHttpFtp
	 */
	public String getCheminAEHttpFtp() {
		return cheminAEHttpFtp;
	}


	/**
	 * @param cheminAEHttpFtp the cheminAEHttpFtp to set
	 */
	public void setCheminAEHttpFtp(String cheminAEHttpFtp) {
		this.cheminAEHttpFtp = cheminAEHttpFtp;
	}


	/**
	 * @return the cheminAFHttpFtp
	 */
	public String getCheminAFHttpFtp() {
		return cheminAFHttpFtp;
	}


	/**
	 * @param cheminAFHttpFtp the cheminAFHttpFtp to set
	 */
	public void setCheminAFHttpFtp(String cheminAFHttpFtp) {
		this.cheminAFHttpFtp = cheminAFHttpFtp;
	}


	/**
	 * @return the ldapLibelle
	 */
	public String getLdapLibelle() {
		return ldapLibelle;
	}


	/**
	 * @param ldapLibelle the ldapLibelle to set
	 */
	public void setLdapLibelle(String ldapLibelle) {
		this.ldapLibelle = ldapLibelle;
	}


	/**
	 * @return the message
	 */
	public JsfResourceBundle getMessage() {
		return message;
	}


	/**
	 * @param message the message to set
	 */
	public void setMessage(JsfResourceBundle message) {
		this.message = message;
	}


	/**
	 * @return the paraiFormatBean
	 */
	public ParaiFormatController getParaiFormatBean() {
		return paraiFormatBean;
	}


	/**
	 * @param paraiFormatBean the paraiFormatBean to set
	 */
	public void setParaiFormatBean(ParaiFormatController paraiFormatBean) {
		this.paraiFormatBean = paraiFormatBean;
	}


	/**
	 * @return the protocoleTcp
	 */
	public Protocoleai getProtocoleTcp() {
		return protocoleTcp;
	}


	/**
	 * @param protocoleTcp the protocoleTcp to set
	 */
	public void setProtocoleTcp(Protocoleai protocoleTcp) {
		this.protocoleTcp = protocoleTcp;
	}


	/**
	 * @return the viewProtocole
	 */
	public ParaiProtocoleView getViewProtocole() {
		return viewProtocole;
	}


	/**
	 * @param viewProtocole the viewProtocole to set
	 */
	public void setViewProtocole(ParaiProtocoleView viewProtocole) {
		this.viewProtocole = viewProtocole;
	}
	

}
