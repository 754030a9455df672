/*
 * Drives the log-entry grid screen. getDataGrid reads the application code, filter and error type
 * from the request, falling back to the values kept from earlier calls, then asks the journal
 * service for the entries of the chosen day. Each entry becomes a row object with a translated
 * type and label, an optional exception button and search highlighting. The search, delete and
 * purge handlers work on the same view widgets and then rebind the grid. A row's exception button
 * puts the entry counter in a hidden field, which ouvrirDetailsExceptionFenetre reads back to
 * build an escaped HTML stack trace into detailsException.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Journal;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.service.IChambreService;
import com.torvavel.vtp.metier.room.service.ISdaService;
import com.torvavel.vtp.metier.service.IJournalService;
import com.torvavel.vtp.metier.util.DateFormater;
import com.torvavel.web.jsf.bean.JournalIHM;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.JournalModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.JournalUtilWeb;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.JournalView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class JournalController extends AbstractControllerGrid {
	/**
	 * Application codes as they arrive in the request; initApp maps each one to a title key.
	 */
	private static final String COLLECTEUR = "5"; 
	private static final String TELECOLLECTEUR = "6"; 
	private static final String COMENGINE = "7";
	private static final String PRINTENGINE = "8";
	private static final String CONFIGURATEUR = "1";
	private static final String ANALYSEUR = "2";
	private static final String SUPERVISEUR = "4";
	private static final String ROOM_MANAGEMENT = "3";
	private static final String APPLI_WEB = "10";
	/**
	 * Code from the last request that carried one; getDataGrid reuses it when the request has
	 * none, and purger passes it to the service.
	 */
	private String lastApp;

	// Initialisation --------------------------------------------------------------------

	public JournalController() {
		this.view = new JournalView();
		this.model = new JournalModel();
	}

	// Attributs -------------------------------------------------------------------------

	public IJournalService getJournalService() {
		return journalService;
	}

	public void setJournalService(IJournalService journalService) {
		this.journalService = journalService;
	}

	// Methodes --------------------------------------------------------------------------

	@Override
	public void ajouter() { }

	@Override
	public void rowValueChangeListener(RowValueChangeEvent e) { }

	/**
	 * Value "0" means all types and "1" to "5" map to the TYPE_ERR_n keys. getDataGrid uses the
	 * same keys to translate an entry's errtype, and purgerFenetre also treats "0" as all.
	 */
	public List<SelectItem> getErrTypeItems()
	{
		List<SelectItem> items = new ArrayList<SelectItem>();

		items.add(new SelectItem("0", (String)this.refreshMsg().get("PROTOCOLE_TOUS")));

		items.add(new SelectItem("1", (String)this.refreshMsg().get("TYPE_ERR_1")));
		items.add(new SelectItem("2", (String)this.refreshMsg().get("TYPE_ERR_2")));
		items.add(new SelectItem("3", (String)this.refreshMsg().get("TYPE_ERR_3")));
		items.add(new SelectItem("4", (String)this.refreshMsg().get("TYPE_ERR_4")));
		items.add(new SelectItem("5", (String)this.refreshMsg().get("TYPE_ERR_5")));
		
		return items;
	}

	/**
	 * Only rebinds; getDataGrid reads the new combo value through the view.
	 */
	public void onChangeErrType(ValueChangeEvent event)
	{
		JournalView jView = this.view;
		jView.getGrid().dataBind();
	}

	/**
	 * Pushes the submitted date into the picker first, so getDataGrid reads the new day rather
	 * than the old one; the grid is then rebound and redrawn.
	 */
	public void rechercher(ValueChangeEvent event)
	{
		RequestAnalyser.fermerFenChargementEnCours();

		JournalView jView = this.view;
		jView.getDateDebut().processUpdates(FacesContext.getCurrentInstance());
		
		this.getDataGrid();

		this.view.getGrid().dataBind();
		this.view.refreshGrid();
	}

	/**
	 * Deletes the selected entries one at a time. If one deletion fails, the earlier ones stay
	 * deleted, the error is shown, and the grid is rebound and redrawn.
	 */
	@Override
	public void supprimer() 
	{
		try
		{
			this.view.resetMessage();

			// on récupere les sélections
			List<RowItem> selectedRows = this.view.getGrid().getSelectedRows();
			Iterator<RowItem> iterator = selectedRows.iterator();
			RowItem r;
			JournalIHM j;
			while (iterator.hasNext()) 
			{
				r = (RowItem)iterator.next();
				j = (JournalIHM)GridView.getDataRow(r);

				// on supprime les objets sélectionnés dans la base
				this.journalService.supprimerJournal(j.getJournal());
			}

			this.refreshData();
		}
		catch (Throwable ex)
		{
			ExceptionHandler.gestionExceptionGrid(ex, this.view, refreshMsg());
			this.refreshData();
			this.view.refreshGrid();
		}
	}

	public void refreshData() 
	{ 
		this.view.getGrid().dataBind(); 
	}

	// Implémentation --------------------------------------------------------------------

	@Override
	public Model getModel() { return model; }
	@Override
	public AbstractViewGrid getView() { return view; }

	@SuppressWarnings("rawtypes")
	@Override
	public List getDataGrid()
	{
		String app = RequestAnalyser.getTypeApplication();
		
		// A filter in the request replaces the stored one; without one, the stored filter is used,
		// which is null until a request has carried one.
		Integer filtre = RequestAnalyser.getFiltreJournaux();
		if (filtre == null) filtre = this.filtre;
		else this.filtre = filtre;
		
		// Unlike the filter and the application, an error type taken from the request is not
		// stored for later calls.
		Integer errType = RequestAnalyser.getErrTypeJournaux();
		
		// sans application dans la requête, on reprend la dernière utilisée
		if (app == null) app = lastApp;
		else lastApp = app;
		
		// Sets the screen title for this application; an unknown or null code leaves the previous
		// title in place.
		this.initApp(app);

		JournalView jView = this.view;

		// récupération du filtre err type
		if (errType == null) errType = Integer.parseInt((String)jView.getErrType().getValue());

		Date deb = null;
		if (jView.getDateDebut() != null) 
			deb = (Date)jView.getDateDebut().getValue();

		Date fin = null;
		// The picked day becomes a whole-day range in the default time zone: a date at 14:20 gives
		// bounds at 00:00:00 and 23:59:59 of that same day. Without a date, both bounds stay null.
		if (deb != null) {
			dateDebutValeur = deb;
			fin = deb;
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String debStr = sdf.format(deb);
			String finStr = sdf.format(fin);
			
			debStr += " 00:00:00";
			finStr += " 23:59:59";
	
			SimpleDateFormat sdfFinal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				deb = sdfFinal.parse(debStr);
				fin = sdfFinal.parse(finStr);
			} catch (ParseException e) { e.printStackTrace(); }
		}
		
		List<Journal> l = this.journalService.getJournalParApplicationEtRecherche(app, errType, deb, fin, filtre);

		ArrayList<JournalIHM> result = new ArrayList<JournalIHM>();

		JournalIHM ji; String info;
		for (Journal journal : l) 
		{
			info = journal.getInformation();
			if (info != null && info.length() > 0)
			{
				info = info.replaceAll("[\0-\u001f]", ""); // suppression des caractères de controle
				// tradLog then translates the cleaned text with the message bundle. The result is
				// written back into the entry, so the search and highlighting below work on the
				// translated text.
				info = JournalUtilWeb.tradLog(info, this.refreshMsg());
				journal.setInformation(info);
			}
			
			if (!this.rechercher(journal)) // on filtre avec la recherche
				continue;
			
			ji = new JournalIHM();
			ji.setJournal(journal);
			
			// Only entries with a stored exception get a button. Its click writes the entry
			// counter into the hidden journalSelectedID field and calls cocher on
			// ouvrirDetailsExceptionID.
			if (journal.getExceptionObject() != null)
				ji.setExceptionBouton("<div style=\"text-align:center;\">" +
						              "<div class=\"ticBrutBouton\" style=\"margin-left:auto;margin-right:auto;\"" +
						              "onclick=\"document.getElementById(document.forms[0].id+':journalSelectedID').value='" +
						              journal.getCompteur() + "';cocher('ouvrirDetailsExceptionID')\"" +
						              "/></div>");

			// An errtype of 3 gives the key TYPE_ERR_3, the same key the combo uses for that type.
			ji.setTypeEvtTraduit((String)this.refreshMsg().get("TYPE_ERR_" + journal.getErrtype()));
			// If the lookup throws MissingResourceException, the raw message id is shown instead.
			try
			{
				ji.setLibelleTrad((String)this.refreshMsg().get(journal.getMessageid()));
			}
			catch(MissingResourceException me)
			{
				ji.setLibelleTrad(journal.getMessageid());
			}

			result.add(ji);
		}

		return result;
	}
	
	/**
	 * getDataGrid and getDataGridEcranImportTarif both use this filter, and getDataGrid overwrites
	 * it whenever the request carries one.
	 */
	private Integer filtre = null;
	/**
	 * Used only by getDataGridEcranImportTarif, which fills it once from the request and then
	 * keeps it.
	 */
	private Integer errType = null;
	/**
	 * Used only by getDataGridEcranImportTarif, which fills it once from the request and then
	 * keeps it for the life of this controller.
	 */
	private String application = null;
	/**
	 * Variant for the tariff import screen. It has no date bounds, no search filter and no
	 * control-character removal, and it reads the application, filter and error type from the
	 * request only while each is still null.
	 */
	public List getDataGridEcranImportTarif()
	{
		if (this.application == null)
		{
			this.application = RequestAnalyser.getTypeApplication();
		}
		
		if (this.filtre == null)
		{
			this.filtre = RequestAnalyser.getFiltreJournaux();
		}
		
		if (this.errType == null)
		{
			this.errType = RequestAnalyser.getErrTypeJournaux();
		}
		
		this.initApp(this.application);
		
		List<Journal> l = this.journalService.getJournalParApplicationEtRecherche(this.application, this.errType, null, null, this.filtre);
		ArrayList<JournalIHM> result = new ArrayList<JournalIHM>();
		
		for (Journal journal : l)
		{
			JournalIHM ji = new JournalIHM();
			String info = journal.getInformation();
			if (info != null && info.length() > 0)
			{
				info = JournalUtilWeb.tradLog(info, this.refreshMsg());
				journal.setInformation(info);
			}
			ji.setJournal(journal);
			
			if (journal.getExceptionObject() != null)
				ji.setExceptionBouton("<div style=\"text-align:center;\">" +
						              "<div class=\"ticBrutBouton\" style=\"margin-left:auto;margin-right:auto;\"" +
						              "onclick=\"document.getElementById(document.forms[0].id+':journalSelectedID').value='" +
						              journal.getCompteur() + "';cocher('ouvrirDetailsExceptionID')\"" +
						              "/></div>");

			ji.setTypeEvtTraduit((String)this.refreshMsg().get("TYPE_ERR_" + journal.getErrtype()));
			try
			{
				ji.setLibelleTrad((String)this.refreshMsg().get(journal.getMessageid()));
			}
			catch(MissingResourceException me)
			{
				ji.setLibelleTrad(journal.getMessageid());
			}
			
			result.add(ji);
		}
		
		return result;
	}

	/**
	 * Returns true when the search box is missing or blank, and false when the trimmed text is not
	 * found, ignoring case. Otherwise the first match is wrapped in a green bold span. For info
	 * "Disk full" and search " full ", the index is 5 and the text becomes "Disk " + span("full").
	 */
	private boolean rechercher(Journal journal)
	{
		String info = journal.getInformation();

		String recherche = null;
		if (this.view.getRecherche() != null)
			recherche = (String)this.view.getRecherche().getValue();
		
		int indexRecherche = -1;
		if (recherche != null && !recherche.trim().isEmpty())
			indexRecherche = info == null ? -1 : info.toLowerCase().indexOf(recherche.trim().toLowerCase());
		else return true;
		
		// An entry with no information text never matches a non-blank search.
		if (indexRecherche == -1)
			return false;

		recherche = recherche.trim();
		String infoDeb  = info.substring(0, indexRecherche);
		String infoRecherche = info.substring(indexRecherche, indexRecherche + recherche.length());
		String infoFin = info.substring(indexRecherche + recherche.length());

		info = infoDeb + "<span style=\"color:#92d050;font-weight:bold;\">" + infoRecherche + "</span>" + infoFin;
		journal.setInformation(info);

		return true;
	}

	/**
	 * Reads the counter that the row's exception button wrote, opens the details window and
	 * rebuilds detailsException. If the entry has no exception, the previous details text is kept.
	 * A non-numeric counter makes parseInt throw.
	 */
	public void ouvrirDetailsExceptionFenetre(ValueChangeEvent event)
	{
		JournalView jView = this.view;
		String journalSelected = (String)jView.getJournalSelected().getValue();

		jView.getDetailsExceptionFenetre().setWindowState("normal");

		StringBuilder msg = new StringBuilder();
		int idJournalSelected = Integer.parseInt(journalSelected);
		Journal journal = this.journalService.getJournalParId(idJournalSelected);
		
		if (journal.getExceptionObject() != null)
		{
			detailsException = this.afficherException(journal.getExceptionObject(), msg).toString();
		}
	}
	/**
	 * Writes the class and message, then one line per stack frame, adding file and line only when
	 * the file is known. It then recurses down the cause chain, so each cause follows the
	 * exception that wraps it. Every text taken from the exception goes through echapperHtml, and
	 * String.valueOf turns a null message into "null".
	 */
	private StringBuilder afficherException(Throwable exception, StringBuilder messages)
	{
		messages.append("<span style=\"color:red;\">");
		messages.append(echapperHtml(exception.getClass().toString()));
		messages.append("</span>");
		messages.append(": ");
		messages.append(echapperHtml(String.valueOf(exception.getMessage())));
		messages.append("<br/>");
		
		for (StackTraceElement stack : exception.getStackTrace()) 
		{
			messages.append("&nbsp;&nbsp;at ");
			messages.append(echapperHtml(stack.getClassName()));
			if (stack.getFileName() != null)
			{
				messages.append("<span style=\"color:red;\">");
				messages.append(" (");
				messages.append(echapperHtml(stack.getFileName()));
				messages.append(": ");
				messages.append(stack.getLineNumber());
				messages.append(")");
				messages.append("</span>");
			}
			
			messages.append("<br/>");
		}
		messages.append("<br/><br/>");
		
		Throwable cause = exception.getCause();
		if (cause != null)
		{
			afficherException(cause, messages);
		}
		
		return messages;
	}

	/**
	 * Escapes the five HTML-significant characters, so "a<b" becomes "a&lt;b". A null input
	 * returns null.
	 */
	private static String echapperHtml(String texte)
	{
		if (texte == null) return null;
		StringBuilder sb = new StringBuilder(texte.length());
		for (char c : texte.toCharArray())
		{
			switch (c)
			{
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public Date getDateDebutValeur() {
		return dateDebutValeur;
	}

	/**
	 * Checks the code against each constant in turn. A match replaces the title; no match, or a
	 * null code, leaves it unchanged. Code "10" joins two keys as title + " - " + web label.
	 */
	private void initApp(String app2){
		if (JournalController.COLLECTEUR.equals(app2)) 
			this.app = (String)this.refreshMsg().get("TIT_JOURNAL_COLLECTEUR");
		if (JournalController.TELECOLLECTEUR.equals(app2)) 
			this.app = (String)this.refreshMsg().get("TIT_JOURNAL_TELECOLLECTEUR");
		if (JournalController.COMENGINE.equals(app2)) 
			this.app = (String)this.refreshMsg().get("TIT_JOURNAL_COMENGINE");
		if (JournalController.PRINTENGINE.equals(app2)) 
			this.app = (String)this.refreshMsg().get("TIT_JOURNAL_PRINTENGINE");
		if (JournalController.CONFIGURATEUR.equals(app2)) 
			this.app = (String)this.refreshMsg().get("TIT_JOURNAUX_CONFIGURATEUR");
		if (JournalController.ANALYSEUR.equals(app2)) 
			this.app = (String)this.refreshMsg().get("TIT_JOURNAUX_ANALYSEUR");
		if (JournalController.SUPERVISEUR.equals(app2)) 
			this.app = (String)this.refreshMsg().get("TIT_JOURNAUX_SUPERVISEUR");
		if (JournalController.ROOM_MANAGEMENT.equals(app2)) 
			this.app = (String)this.refreshMsg().get("TIT_JOURNAUX_ROOM_MANAGEMENT");
		if (JournalController.APPLI_WEB.equals(app2)) 
			this.app = (String)this.refreshMsg().get("ID_TIT_JOURNAUX") + " - " + (String)this.refreshMsg().get("ID_LAB_WEB");
	}
	// Attributs ---------------------------------------------------------------------------------

	private String app;

	private JournalView view;
	private JournalModel model;

	private IJournalService journalService;

	// date de début de la dernière recherche, reprise pour la purge
	private Date dateDebutValeur;

	/**
	 * Confirmation text built by purgerFenetre and read by the page.
	 */
	private String msgPurgeConf = "";
	private String msgPurgeConfTitre = "";
	
	/**
	 * Escaped HTML stack trace of the last exception opened by ouvrirDetailsExceptionFenetre.
	 */
	private String detailsException;
	/**
	 * Search button markup, built on first read and then cached.
	 */
	private String boutonRechercher;
	
	/**
	 * The confirmation text uses the type combo and the current value of the date picker, as the
	 * purge does. The date is shown as a short four-digit-year date in the browser locale.
	 */
	public void purgerFenetre(ValueChangeEvent event) {
		JournalView jView = this.view;
		jView.getDateDebut().processUpdates(FacesContext.getCurrentInstance());
		Date dateConf = (Date)jView.getDateDebut().getValue();
		
		AbstractViewGrid.ouvrirFenetre(jView.getPurgeConfirmation());

		SimpleDateFormat sdf = (SimpleDateFormat) DateFormater.getSimpleDateFormatShortYYYY((RequestAnalyser.getLocaleNavigateur()));

		msgPurgeConfTitre = (String)this.refreshMsg().get("CONFIRMATION_SUPPRESSION_DEFAUT_JOURNAUX");
		StringBuilder msgConf = new StringBuilder();
		msgConf.append("( ");
		msgConf.append((String)this.refreshMsg().get("ERRTYPE"));
		msgConf.append(": ");

		String errtypemsg;
		String errtype = (String)jView.getErrType().getValue();
		// For example, type "2" with no date gives "( ERRTYPE: TYPE_ERR_2 ET SUR_TT_PERIODE )",
		// with each key replaced by its bundle text.
		if ("0".equals(errtype))
		{
			errtypemsg = (String)this.refreshMsg().get("PROTOCOLE_TOUS");
			msgConf.append(errtypemsg);
		}
		else
		{
			errtypemsg = (String)this.refreshMsg().get("TYPE_ERR_" + errtype);
			msgConf.append(errtypemsg);
		}
		String et = (String)this.refreshMsg().get("ET");
		msgConf.append(" ").append(et).append(" ");
		if (dateConf != null)
		{
			String apartirdu = (String)this.refreshMsg().get("A_PARTIR_DU");
			msgConf.append(apartirdu).append(" ").append(sdf.format(dateConf)).append(" ").append(")");
		}
		else
		{
			msgConf.append((String)this.refreshMsg().get("SUR_TT_PERIODE"))
				   .append(" ")
				   .append(")");
		}

		msgPurgeConf = msgConf.toString();
	}
	
	public String getMsgPurgeConfTitre() {
		return msgPurgeConfTitre;
	}

	public void setMsgPurgeConfTitre(String msgPurgeConfTitre) {
		this.msgPurgeConfTitre = msgPurgeConfTitre;
	}

	/**
	 * Closes the confirmation and loading windows before the try block, so they close even when
	 * the purge fails.
	 */
	public void purger(ValueChangeEvent event) {

		AbstractViewGrid.fermerFenetre(this.view.getPurgeConfirmation());
		RequestAnalyser.fermerFenChargementEnCours();

		try {
			this.view.resetMessage();

			JournalView jView = this.view;

			Date deb = null;
			if (jView.getDateDebut() != null) 
				deb = (Date)jView.getDateDebut().getValue();

			Date fin = null;
			if (deb != null) {
				dateDebutValeur = deb;
				fin = deb;
				
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String debStr = sdf.format(deb);
				String finStr = sdf.format(fin);
				
				debStr += " 00:00:00";
				finStr += " 23:59:59";
		
				SimpleDateFormat sdfFinal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					deb = sdfFinal.parse(debStr);
					fin = sdfFinal.parse(finStr);
				} catch (ParseException e) { e.printStackTrace(); }
			}
			
			// The purge uses the application of the last search together with the current combo,
			// date and search values.
			String recherche = (String)jView.getRecherche().getValue();
			int errType = Integer.parseInt((String)jView.getErrType().getValue());

			// on supprime les objets selectionner dans la bd
			this.journalService.purgerJournal(this.lastApp, deb, errType, recherche);

		} catch (Throwable ex) 
		{
			ExceptionHandler.gestionExceptionGrid(ex, this.view, refreshMsg());
		}

		// Runs after success and after failure alike, so the grid always reflects what is left in
		// the database.
		this.refreshData();
		this.view.refreshGrid();
	}
	public String getMsgPurgeConf() {
		return msgPurgeConf;
	}

	public String getApp() {
		return app;
	}

	public void setApp(String app) {
		this.app = app;
	}

	public void setDateDebutValeur(Date dateDebutValeur) {
		this.dateDebutValeur = dateDebutValeur;
	}

	public String getDetailsException() {
		return detailsException;
	}

	public void setDetailsException(String detailsException) {
		this.detailsException = detailsException;
	}

	/**
	 * Built once, so the tooltip keeps the language of the first call until the setter replaces
	 * it.
	 */
	public String getBoutonRechercher() 
	{
		if (boutonRechercher == null)
		{
			StringBuilder btn = new StringBuilder("<div onclick=\"cocher('rechercherCB')\" ");
			btn.append(" class=\"rechercheBouton\" title=\"");
			btn.append((String)this.refreshMsg().get("RECHERCHER"));
			btn.append("\"/>");
			boutonRechercher = btn.toString();
		}
		return boutonRechercher;
	}

	public void setBoutonRechercher(String boutonRechercher) {
		this.boutonRechercher = boutonRechercher;
	}

	/**
	 * Only users with the installer right get past the check; others get ERREUR_DROIT_INSUFFISANTS
	 * through the grid error handler. A non-numeric id makes parseInt throw, and that is reported
	 * the same way.
	 */
	public void corrigerSDA(ValueChangeEvent event)
	{
		JournalView jView = this.view;
	
		this.view.resetMessage();
		
		try {

			boolean admin = RequestAnalyser.getUserLogin().isInstallateur();
			if (!admin)
				throw new TorvavelException("ERREUR_DROIT_INSUFFISANTS");

			String sdaId = (String)jView.getCorrigerId().getValue();
			System.out.println("corrigerSDA="+sdaId);
			
			ISdaService sdaService = (ISdaService)RequestAnalyser.getBeanFromSpringContext("sdaService");
			
			sdaService.mergerCorrigerSda(Integer.parseInt(sdaId));

			this.view.ajouterMessageInfoMsg("Correction effectu\ufffde, veuillez relancer " +
					"un mise \ufffd jour des bases");
		} catch (Throwable t) 
		{
			ExceptionHandler.gestionExceptionGrid(t, this.view, refreshMsg());
		}		 
	}
	
	/**
	 * Same flow as corrigerSDA, with the room service and the same id field.
	 */
	public void corrigerChambre(ValueChangeEvent event)
	{
		JournalView jView = this.view;
		
		this.view.resetMessage();
		
		try {
			
			boolean admin = RequestAnalyser.getUserLogin().isInstallateur();
			if (!admin)
				throw new TorvavelException("ERREUR_DROIT_INSUFFISANTS");

			String chaId = (String)jView.getCorrigerId().getValue();
			System.out.println("corrigerChambre="+chaId);
			
			IChambreService chambreService = (IChambreService)RequestAnalyser.getBeanFromSpringContext("chambreService");
			
			chambreService.mergeCorrigerChambre(Integer.parseInt(chaId));

			this.view.ajouterMessageInfoMsg("Correction effectu\ufffde, veuillez relancer " +
					"un mise \ufffd jour des bases");
		} catch (Throwable t) 
		{
			ExceptionHandler.gestionExceptionGrid(t, this.view, refreshMsg());
		}		 
	}
	
	/**
	 * Rebinds and redraws the grid without changing any filter.
	 */
	public void updaterMainGrid(ValueChangeEvent event)
	{
		this.refreshData();
		this.view.refreshGrid();
	}
}
