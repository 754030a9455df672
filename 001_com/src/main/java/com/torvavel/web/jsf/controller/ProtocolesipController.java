/*
 * Drives a popup window for editing the acquisition protocol of one parsip record, with one tab
 * for UDP and one for FTP. ouvirFenetre loads the record through parsipService, selects the tab
 * that matches its protocol type, copies the protocol's fields into that tab's widgets and opens
 * the window. Switching tabs refills the widgets, either from the record's stored protocol or from
 * a fresh default. validerFormulaire reads the selected tab back into the record's Protocolesip,
 * checks the port when the tab is UDP, merges the result through protocolesipService, refreshes
 * the parsipBean grid and closes the window. The parsip field and lastChekedValueExpReg are set
 * when the window opens and read when it saves, so ouvirFenetre must run before any tab switch or
 * save.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Parsip;
import com.torvavel.vtp.metier.Protocolesip;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IParsipService;
import com.torvavel.vtp.metier.service.IProtocolesipService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.ProtocolesipModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.ProtocolesipProtocoleView;
import com.torvavel.web.jsf.view.ProtocolesipView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.ibm.icu.text.SimpleDateFormat;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.input.component.html.HtmlCheckBox;
import com.lorvotor.faces.tab.component.TabItem;
import com.lorvotor.faces.tab.event.SelectTabItemEvent;
import com.lorvotor.faces.window.event.StateChangeEvent;

import java.net.DatagramSocket;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class ProtocolesipController extends AbstractControllerGrid {

	private ProtocolesipView view;
	private ProtocolesipModel model;
	
	// Services
	//
	private ISourceacqService sourceacqService = null;
	private IParsipService parsipService = null;
	private IProtocolesipService protocolesipService = null;
	
	
	private String libelle; // Mis à jour à chaque ouverture de fenêtre
	/**
	 * Both fields are filled by the default builders while the object is built, which happens
	 * before the constructor body runs.
	 */
	private Protocolesip protocoleUdp = getDefautProtocoleUdp();
	private Protocolesip protocoleFtp = getDefautProtocoleFtp();
	/**
	 * Stays null until ouvirFenetre loads a record. Saving changes this record's Protocolesip
	 * object in place and then merges it.
	 */
	private Parsip parsip;
	
	public ProtocolesipController() {
		view = new ProtocolesipView();
		model = new ProtocolesipModel();
	}
	
	/**
	 * Looks up the parsip list controller by its bean name and reloads both its data and its grid,
	 * so that list matches the stored state after the window changes state.
	 */
	public void stateChangeListener(StateChangeEvent event) {
    	ParsipController parsipBean = (ParsipController) RequestAnalyser.getBeanFromFacesContext("parsipBean");
    	parsipBean.refreshData();
    	parsipBean.getView().refreshGrid();
	}
	
	/**
	 * Builds a new default for the clicked tab. If the record is already stored with that tab's
	 * protocol type, it shows the stored values instead. For example, clicking FTP on a record
	 * saved as FTP shows its saved URL and login, while clicking FTP on a UDP record shows the FTP
	 * defaults.
	 */
	public void selectTabItemListener(SelectTabItemEvent event) {
		TabItem tabSelect = event.getTabItem();
		Protocolesip protocole = null;
		ProtocolesipProtocoleView protocoleView = null;
		if ( tabSelect == view.getOngletUdp() ) {
			protocoleView = view.getUdp();
			protocole = getDefautProtocoleUdp();
		} else if ( tabSelect == view.getOngletFtp() ) {
			protocoleView = view.getFtp();
			protocole = getDefautProtocoleFtp();
		}
		// Onglet du protocole déjà paramétré : on reprend ses valeurs
		if ( protocole.getProtocolesip().equals(parsip.getProtocolesip().getProtocolesip()) ) {
		   protocole = parsip.getProtocolesip();
		}
		
		// Overwrites whatever is in the tab's widgets, so values typed but not saved on that tab
		// are replaced.
		initViewValeurs(protocoleView, protocole);
	}
	
	/**
	 * getProtocoleView is called before any widget is touched, so an unknown type throws before a
	 * tab is selected or filled.
	 */
	private void init(int parsipId) throws TorvavelException {
		parsip = parsipService.getParsipParId(parsipId);
		Protocolesip protocolesip = parsip.getProtocolesip();
		ProtocolesipProtocoleView protocoleView = getProtocoleView(protocolesip);
		TabItem tab = getOngeltParProtocole(protocolesip);
				
	    view.getOnglets().setSelectedTabItem(tab);
	    
		// Valeurs correspondantes au type d'UI présentée
		initViewValeurs(protocoleView, protocolesip);
	}
	
	
	/**
	 * Every widget is null-checked, so one method can fill either tab's view and skip any field
	 * that view does not have. The parameter shadows the view field.
	 */
	private void initViewValeurs(ProtocolesipProtocoleView view, Protocolesip protocole) 
	{
	
		// attributs communs
		if ( view.getEssai() != null ) 
			view.getEssai().setValue(protocole.getEssai());
		if ( view.getLocalport() != null ) 
			view.getLocalport().setValue(String.valueOf(protocole.getLocalport()));
		if ( view.getLogin() != null ) 
			view.getLogin().setValue(protocole.getLogin());
		if ( view.getMdp() != null ) 
			view.getMdp().setValue(protocole.getMdp());
		if ( view.getUrl() != null ) 
			view.getUrl().setValue(protocole.getUrl());
		if ( view.getPbx() != null ) 
			view.getPbx().setValue(protocole.getPbx());
		if ( view.getDebutfichier() != null ) 
			view.getDebutfichier().setValue(protocole.getDebutfichier());
		// The flag is stored as an integer: 1 means checked, and null or any other value means
		// unchecked. It is also copied into lastChekedValueExpReg, so saving without touching the
		// box keeps the state shown.
		if ( view.getExpreg() != null ) {
			boolean isChecked = (protocole.getExpreg() != null && protocole.getExpreg().intValue() == 1);
			lastChekedValueExpReg = isChecked;
			view.getExpreg().setChecked(isChecked);
		}
		if ( view.getDernierfichiertraite() != null )
			view.getDernierfichiertraite().setValue(protocole.getDernierfichiertraite());
		if ( view.getDernierfichiertraitedate() != null ) {
			if ( protocole.getDernierfichiertraitedate() != null ) {
				// Uses the same pattern that validerFormulaire parses, so a displayed date saves
				// back unchanged. A null timestamp clears the field.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				// Conversion du Timestamp en date
				String dateStr = sdf.format(new Date(protocole.getDernierfichiertraitedate().getTime()));
				view.getDernierfichiertraitedate().setValue(dateStr);
			} else 
				view.getDernierfichiertraitedate().setValue(null);
		}
		if ( view.getTimeoutso() != null )
			view.getTimeoutso().setValue(protocole.getTimeoutso());
		if ( view.getTimeoutconnect() != null )
			view.getTimeoutconnect().setValue(protocole.getTimeoutconnect());
		if ( view.getTimeoutdata() != null )
			view.getTimeoutdata().setValue(protocole.getTimeoutdata());
		if ( view.getLimitefichier() != null )
			view.getLimitefichier().setValue(protocole.getLimitefichier());
		if ( view.getFrequence() != null )
			view.getFrequence().setValue(protocole.getFrequence());
		if ( view.getCompressiontype() != null )
			view.getCompressiontype().setValue(protocole.getCompressiontype());
		
	}
	
	/**
	 * Maps type 0 to the UDP tab and type 1 to the FTP tab, and throws "Unknown protocol" for
	 * anything else. getProtocoleView uses the same mapping, so the two methods must be changed
	 * together.
	 */
	private TabItem getOngeltParProtocole(Protocolesip p) throws TorvavelException {
		int type = p.getProtocolesip();
		if ( type == 0 ) 
			return view.getOngletUdp();
		else if ( type == 1 ) 
			return view.getOngletFtp();
		else
			throw new TorvavelException("Unknown protocol");
	}
	private ProtocolesipProtocoleView getProtocoleView(Protocolesip p) throws TorvavelException {
		int type = p.getProtocolesip();
		if ( type == 0 ) 
			return view.getUdp();
		else if ( type == 1 ) 
			return view.getFtp();
		else
			throw new TorvavelException("Unknown protocol");
	}
	
	
	/**
	 * The record's label is read before init. If init throws, the window is not opened; the
	 * message is shown with an exclamation icon instead.
	 */
	public void ouvirFenetre(int parsipId) {
		view.resetMessage();
		
		// Initialisation d'une sous-source
		//
		parsip = parsipService.getParsipParId(parsipId);
		Protocolesip protocolesip = parsip.getProtocolesip();
		
		libelle = parsip.getLibelle();
		
		int protocole = protocolesip.getProtocolesip();
				
		try {
			init(parsipId);
						
			AbstractViewGrid.ouvrirFenetre(view.getFenetre(), true);
		} 
		catch (TorvavelException e) {
			view.ajouterMessage(e.getMessage(), "/resources/images/Exclamation24.png");
			e.printStackTrace();
		}
	}
	
	// Recupere la liste de valeurs du champ Compression type
	// 
	public List<SelectItem> getListeCompressionType() {
		// Builds the items from the message bundle returned by refreshMsg.
		return ListSelectItemsUtil.getCompressionType(refreshMsg());
	}
	
	 
	/**
	 * Each item's value is the Integer i and its label is the text of i, for i from 1 to 9
	 * inclusive. A new list is built on every call.
	 */
	public List<SelectItem> getList1a9() {
		List<SelectItem> list = new ArrayList<SelectItem>();
		for(int i=1;i<=9;i++) {
		    SelectItem item = new SelectItem(i, String.valueOf(i));
		    list.add(item);		    
		}
		return list;
	}	
	public List<SelectItem> getList1a120() {
		List<SelectItem> list = new ArrayList<SelectItem>();
		for(int i=1;i<=120;i++) {
		    SelectItem item = new SelectItem(i, String.valueOf(i));
		    list.add(item);		    
		}
		return list;
	}
	/**
	 * Gives 101 items: value 0 with the bundle's LABEL_AUCUNE text, then values 1 to 100.
	 */
	public List<SelectItem> getListAucuneEtDe1a100() {
		List<SelectItem> list = new ArrayList<SelectItem>();
		SelectItem aucune = new SelectItem(0, (String) refreshMsg().get("LABEL_AUCUNE"));
		list.add(aucune);
		
		for(int i=1;i<=100;i++) {
		    SelectItem item = new SelectItem(i, String.valueOf(i));
		    list.add(item);		    
		}
		
		return list;
	}
	
	
	/**
	 * Sets no field, so the type and every value come from Protocolesip's own constructor.
	 */
	public Protocolesip getDefautProtocoleUdp() {
		Protocolesip defautProtocole = new Protocolesip();
		return defautProtocole;
	}
	
	/**
	 * Sets the FTP type, a local FTP URL, a file-name pattern with expreg set to 1, empty login,
	 * password and last-file values, and compression type 0.
	 */
	public Protocolesip getDefautProtocoleFtp() {
		Protocolesip defautProtocole = new Protocolesip();
		defautProtocole.setProtocolesip(Protocolesip.PROTOCOLE_FTP);
		defautProtocole.setUrl("ftp://localhost:21/subnetworknodenumber=1");
		defautProtocole.setDebutfichier("IP.*\\.DAI");
		defautProtocole.setExpreg(1);
		defautProtocole.setLogin("");
		defautProtocole.setMdp("");
		defautProtocole.setDernierfichiertraite("");
		defautProtocole.setCompressiontype(0);
		return defautProtocole;
	}
	
	// Le listener généré est déclenché au changement de valeur... donc une fois après le changement
	// Donc stockage de la valeur précédente
	private boolean lastChekedValueExpReg = true; 
	/**
	 * Runs on every change of the checkbox. validerFormulaire saves this field as 1 or 0, not the
	 * widget's state, and initViewValeurs resets the field whenever it fills a tab.
	 */
	public void updateExpReg(ValueChangeEvent event) {
		HtmlCheckBox chk = (HtmlCheckBox) event.getSource();
		lastChekedValueExpReg = chk.isChecked();
	}
	
	
	/**
	 * The selected tab decides which type and which fields are written. Any Throwable, such as a
	 * TorvavelException from the checks or a failed cast of a widget value, goes to
	 * ExceptionHandler.gestionExceptionGrid; the window is then not closed and the grid is not
	 * refreshed.
	 */
	public void validerFormulaire(ValueChangeEvent event)
	{
		view.resetMessage();
		
		try {
			// Enregistrement de la souce	
	    	// Le controleur n'a plus rien à voir avec la fenêtre/tabpanel... Il enregistre dans le model les valeurs recup
	    	// depuis la vue puis persiste
	    	// 
			Protocolesip protocole = parsip.getProtocolesip();
			TabItem tabItem = view.getOnglets().getSelectedTabItem();
			
			ProtocolesipProtocoleView protocoleView = null;
			// The UDP branch writes only the type, essai and localport. Every other field keeps
			// its previous value.
			if ( tabItem == view.getOngletUdp() ) {
				protocole.setProtocolesip(Protocolesip.PROTOCOLE_UDP);
				protocoleView = view.getUdp();
				int essai = (Integer) protocoleView.getEssai().getValue();
				int localport = (Integer) protocoleView.getLocalport().getValue();
				
				// Both checks run before essai and localport are set, so a rejected port leaves
				// those two fields unchanged.
				controleOccupationUdpPort(localport);
				controlPortDejaDefini(localport, protocole);
				
				protocole.setEssai(essai);
				protocole.setLocalport(localport);
				
			} else if ( tabItem == view.getOngletFtp() ) {
				protocole.setProtocolesip(Protocolesip.PROTOCOLE_FTP);
				protocoleView = view.getFtp();
				int essai = (Integer) protocoleView.getEssai().getValue();
				String url = (String) protocoleView.getUrl().getValue();
				
				protocoleView.getExpreg().isChecked();
				
					
				String debutfichier = (String) protocoleView.getDebutfichier().getValue();
				String login = (String) protocoleView.getLogin().getValue();
				String mdp = (String) protocoleView.getMdp().getValue();
				int timeoutso = (Integer) protocoleView.getTimeoutso().getValue();
				int timeoutconnect = (Integer) protocoleView.getTimeoutconnect().getValue();
				int timeoutdata = (Integer) protocoleView.getTimeoutdata().getValue();
				
				String dernierfichiertraite = (String) protocoleView.getDernierfichiertraite().getValue();
				String dernierfichiertraitedate = (String) protocoleView.getDernierfichiertraitedate().getValue();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				Long dateDernierFichier = null;
				// A null or blank date becomes a null timestamp. Text that does not parse aborts
				// the save with ERR_FORMAT_DATE, which shows a sample date in the expected
				// pattern.
				if ( dernierfichiertraitedate != null && !dernierfichiertraitedate.trim().isEmpty() ) {
					try {
						dateDernierFichier = sdf.parse(dernierfichiertraitedate).getTime();
					} catch ( Exception e ) {
						throw new TorvavelException("ERR_FORMAT_DATE", new Object[]{"2000/12/31 23:59:59"});
					}
				}
				int compressiontype = ((Integer) protocoleView.getCompressiontype().getValue()).intValue();
				int limitefichier = (Integer) protocoleView.getLimitefichier().getValue();
				int frequence = (Integer) protocoleView.getFrequence().getValue();
				
				// A blank last-file name is stored as null, and setDernierfichiers(null) is also
				// called in that case.
				if ( dernierfichiertraite == null ||  dernierfichiertraite.trim().isEmpty() ) {
					dernierfichiertraite = null;
					protocole.setDernierfichiers(null);
				}
				if ( dateDernierFichier != null ) 
				    protocole.setDernierfichiertraitedate(new Timestamp(dateDernierFichier.longValue()));
				else 
					protocole.setDernierfichiertraitedate(null);
				
				protocole.setEssai(essai);
				protocole.setExpreg(lastChekedValueExpReg ? 1 : 0 );
				protocole.setDebutfichier(debutfichier);
				protocole.setMdp(mdp);
				protocole.setLogin(login);
				protocole.setUrl(url);
				protocole.setTimeoutso(timeoutso);
				protocole.setTimeoutconnect(timeoutconnect);
				protocole.setTimeoutdata(timeoutdata);
				protocole.setDernierfichiertraite(dernierfichiertraite);
				protocole.setLimitefichier(limitefichier);
				protocole.setFrequence(frequence);
				protocole.setCompressiontype(compressiontype);
			}

			// Runs only after all fields are set. If the merge throws, the refresh and close steps
			// below are skipped.
			protocolesipService.mergeProtocolesip(protocole);
			
			// MAJ de la liste des parsip
			ParsipController parsipBean = (ParsipController) RequestAnalyser.getBeanFromFacesContext("parsipBean");
	    	parsipBean.refreshData();
	    	parsipBean.getView().refreshGrid();
	    	// Fermeture de la fenêtre
			AbstractViewGrid.fermerFenetre(view.getFenetre(), true);

		} catch (Throwable ex) {
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
		}
	}


	// Contrôle les ressources utilisées par la config
	private void controlPortDejaDefini(int localport, Protocolesip protocole)
			throws TorvavelException {
		// Scans every parsip record. The save is rejected only if another UDP record uses the same
		// local port; records are compared by getCompteur, so the record being edited never counts
		// against itself. For example, editing compteur 5 with port 5000 fails if compteur 7 is
		// UDP on port 5000, but not if compteur 7 is non-UDP.
		List<Parsip> parsips = parsipService.getParsip();
		for (Parsip parsip : parsips) {

			if ( parsip.getProtocolesip().getLocalport().intValue() == localport && 
				 parsip.getProtocolesip().isProtocoleUDP() &&
				 ! parsip.getProtocolesip().getCompteur().equals(protocole.getCompteur())
				) {
				throw new TorvavelException("ERREUR_PORT_DEJA_PARAMETRE", new Object[]{Integer.valueOf(localport)});
			}
		}
	}


	// Vérifie que le port UDP local est libre en tentant de l'ouvrir
	private void controleOccupationUdpPort(int localport)
			throws TorvavelException {
		// Tries to bind a DatagramSocket on the port. Any failure to bind is reported as
		// ERREUR_PORT_DEJA_UTILISE with the port number. The finally block closes the socket, so
		// the check itself does not hold the port.
		DatagramSocket serveurTest = null;
		
		try {
			serveurTest = new DatagramSocket(localport);
		} catch ( Exception e ) {
			throw new TorvavelException("ERREUR_PORT_DEJA_UTILISE", new Object[]{Integer.valueOf(localport)});
		} finally {
			if ( serveurTest != null ) {
				serveurTest.close();
			}
		}
	}
	
	
	@Override
	public void ajouter() {
		
	}

	

	/**
	 * Returns a new empty list on every call, so a grid bound to this controller shows no rows.
	 */
	@Override
	public List getDataGrid() {
		return new ArrayList();
	}

	@Override
	public AbstractViewGrid getView() {
		return view;
	}

	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) {
		
	}

	@Override
	public void supprimer() {
				
	}

	@Override
	public Model getModel() {
		return model;
	}

	public ISourceacqService getSourceacqService() {
		return sourceacqService;
	}

	public void setSourceacqService(ISourceacqService sourceacqService) {
		this.sourceacqService = sourceacqService;
	}

	public IParsipService getParsipService() {
		return parsipService;
	}

	public void setParsipService(IParsipService parsipService) {
		this.parsipService = parsipService;
	}
	
    
	public IProtocolesipService getProtocolesipService() {
		return protocolesipService;
	}

	public void setProtocolesipService(IProtocolesipService protocolesipService) {
		this.protocolesipService = protocolesipService;
	}

	public String getLibelle() {
		return libelle;
	}
	
	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}
	
	/**
	 * Returns the default built with the controller. Neither ouvirFenetre nor
	 * selectTabItemListener reads or replaces it.
	 */
	public Protocolesip getProtocoleUdp() {
		return protocoleUdp;
	}

	public void setProtocoleUdp(Protocolesip protocolesUdp) {
		this.protocoleUdp = protocolesUdp;
	}

	public Protocolesip getProtocoleFtp() {
		return protocoleFtp;
	}

	public void setProtocoleFtp(Protocolesip protocoleFtp) {
		this.protocoleFtp = protocoleFtp;
	}
	
}
