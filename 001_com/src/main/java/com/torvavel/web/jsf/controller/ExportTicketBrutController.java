/*
 * Backs the raw-ticket export form. It fills a start/end period from the oldest and most recent
 * raw tickets. On validation it checks the destination folder and the file name, stores both in
 * the first general-parameter record, and hides the window. The message bundle is resolved from
 * "#{msg}" at construction, so a current FacesContext is needed then. The ticket and parameter
 * services come in through setters and are used without null checks. getPeriode fills the period
 * only once, guarded by the isFirst flag of PeriodeController.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Pargen;
import com.torvavel.vtp.metier.Ticketbrut;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IPargenService;
import com.torvavel.vtp.metier.service.ITicketbrutService;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.view.ExportTicketBrutView;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.faces.application.Application;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import javax.faces.event.ValueChangeEvent;

public class ExportTicketBrutController {

	/*********************************************************************
	 * Attributs
	 *********************************************************************/
	/**
	 * Service des tickets bruts
	 */
	private ITicketbrutService ticketBrutService;

	/**
	 * Periode de l'exportation
	 */
	private PeriodeController periode = new PeriodeController();

	/**
	 * Composant graphique de l'export des tickets bruts
	 */
	private ExportTicketBrutView view = new ExportTicketBrutView();

	/**
	 * Messages internationalises
	 */
	private JsfResourceBundle msg;
	
	/**
	 * PargenService
	 */
	private IPargenService pargenService;
	
	/**
	 * Destination de l'exportation
	 */
	private String repExport;
	
	/**
	 * Nom que porteront les fichiers d'exportation
	 */
	private String nomExport;

	/*********************************************************************
	 * Constructeur
	 *********************************************************************/
	public ExportTicketBrutController() {
		// FacesContext.getCurrentInstance() is only set during a JSF request, so building this
		// object outside one fails here.
		FacesContext fc = FacesContext.getCurrentInstance();
		Application app = fc.getApplication();
		ValueBinding vb = app.createValueBinding("#{msg}");
		msg = (JsfResourceBundle) vb.getValue(fc);

	}

	/*********************************************************************
	 * Methodes
	 *********************************************************************/
	/**
	 * Initialise la date de plus ancien ticket
	 * 
	 * @param ve
	 */
	public void debut(ValueChangeEvent ve) {
		// A null result means there are no raw tickets, so the start fields keep their current
		// values.
		Ticketbrut t = ticketBrutService.getPlusVieuxTicketbrut();
		if (t == null) {
			return;
		}
		periode.getDateDebut().setValue(t.getDate1());
		// The time part is split into two-digit strings for the separate hour, minute and second
		// fields. For example, 14:05:09 gives "14", "05" and "09". The date field keeps the whole
		// Date.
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

	/**
	 * Initialise la date de plus recent ticket
	 * 
	 * @param v
	 */
	public void fin(ValueChangeEvent v) {
		// Mirrors debut for the end fields, using the most recent ticket instead of the oldest.
		Ticketbrut t = ticketBrutService.getPlusRecentTicketbrut();
		if (t == null) {
			return;
		}
		SimpleDateFormat heure = new SimpleDateFormat("HH");
		SimpleDateFormat minutes = new SimpleDateFormat("mm");
		SimpleDateFormat secondes = new SimpleDateFormat("ss");
		String h = heure.format(t.getDate1());
		String m = minutes.format(t.getDate1());
		String s = secondes.format(t.getDate1());
		periode.getDateFin().setValue(t.getDate1());
		periode.getHeureFin().setValue(h);
		periode.getMinutesFin().setValue(m);
		periode.getSecondesFin().setValue(s);
	}

	public void valider(ValueChangeEvent v) {
		view.resetMessage();

		Date db = (Date) periode.getDateDebut().getValue();
		Date df = (Date) periode.getDateFin().getValue();
		// These fields are overwritten from the view before any check, so they keep the typed
		// values even when validation fails.
		repExport = (String) view.getCheminFichier().getValue();
		nomExport = (String) view.getNomFichier().getValue();
		
		try {

			// A null or blank folder skips the check and is saved as is. Only a non-blank path
			// must name an existing directory.
			if (repExport != null && !repExport.trim().isEmpty()) {
				// On verifie l'existance du répertoire
				File rep = new File(repExport);
				if (!rep.isDirectory() || !rep.exists()) {
					throw new TorvavelException("ERREUR_REPERTOIRE_INEXISTANT");
				}
			}

			// The error is given the localized label of the file-name field as its parameter, so
			// the message can name the empty field.
			if (nomExport == null || nomExport.trim().isEmpty()) {
				TorvavelException err = new TorvavelException("ERREUR_CHAMP_X_VIDE");
				err.setParam(new Object[] { (String) msg.get("PLANIFICATION_NOM_FICHIER_EXPORT_TICKET_BRUT") });
				throw err;
			}

			// On met en base les paramètres sélectionnés pour les futures
			// potentielles planifications
			Pargen pargen = pargenService.getFirstPargen();
			// The chosen folder and name are written to the first parameter record. getRepExport
			// and getNomExport fall back to that record later.
			pargen.setDestexpbrut(repExport);
			pargen.setNomexpbrut(nomExport);
			pargenService.savePargen(pargen);
			
			// On declenche la validation
			periode.isValide();
			// The window is hidden only when every step above completed without throwing.
			view.getFenetre().setWindowState("hidden");
		} catch (Throwable ex) {
			// Any Throwable, not just TorvavelException, is reported through the view. After that,
			// all eight start and end fields of the period are reset.
			ExceptionHandler.gestionExceptionGrid(ex, view, msg);
			periode.getDateDebut().resetValue();
			periode.getHeureDeb().resetValue();
			periode.getMinutesDeb().resetValue();
			periode.getSecondesDeb().resetValue();

			periode.getDateFin().resetValue();
			periode.getHeureFin().resetValue();
			periode.getMinutesFin().resetValue();
			periode.getSecondesFin().resetValue();
		}
	}

	/**
	 * On the first call, the period is filled either from the ticket range or from defaults. Later
	 * calls return it unchanged until a PeriodeController with isFirst set is supplied.
	 */
	public synchronized PeriodeController getPeriode() {
		if (periode.isFirst()) {
			Ticketbrut tFin = ticketBrutService.getPlusRecentTicketbrut();
			Ticketbrut tDeb = ticketBrutService.getPlusVieuxTicketbrut();

			// Both tickets are needed. If the table is empty, both dates become the current date
			// with time 23:59:59.
			if (tFin != null && tDeb != null) {
				periode.setValueDateDeb(tDeb.getDate1());
				periode.setFirst(false);
				SimpleDateFormat heure = new SimpleDateFormat("HH");
				SimpleDateFormat minutes = new SimpleDateFormat("mm");
				SimpleDateFormat secondes = new SimpleDateFormat("ss");
				String hDeb = heure.format(tDeb.getDate1());
				String mDeb = minutes.format(tDeb.getDate1());
				String sDeb = secondes.format(tDeb.getDate1());
				periode.setValueHeureDeb(hDeb);
				periode.setValueMinutesDeb(mDeb);
				periode.setValueSecondesDeb(sDeb);

				// The same three formatters are reused for the end time. For example, a latest
				// ticket at 08:30:00 gives "08", "30" and "00".
				periode.setValueDateFin(tFin.getDate1());
				String hFin = heure.format(tFin.getDate1());
				String mFin = minutes.format(tFin.getDate1());
				String sFin = secondes.format(tFin.getDate1());
				periode.setValueHeureFin(hFin);
				periode.setValueMinutesFin(mFin);
				periode.setValueSecondesFin(sFin);

			} else {
				periode.setValueDateDeb(new Date());
				periode.setValueDateFin(new Date());
				periode.setFirst(false);
				periode.setValueHeureDeb("23");
				periode.setValueMinutesDeb("59");
				periode.setValueSecondesDeb("59");

				periode.setValueHeureFin("23");
				periode.setValueMinutesFin("59");
				periode.setValueSecondesFin("59");
			}
		}
		return periode;
	}

	/**
	 * Replacing the period lets the next getPeriode call refill it when the new instance reports
	 * isFirst.
	 */
	public synchronized void setPeriode(PeriodeController periode) {
		this.periode = periode;
	}

	public ITicketbrutService getTicketBrutService() {
		return ticketBrutService;
	}

	public void setTicketBrutService(ITicketbrutService ticketBrutService) {
		this.ticketBrutService = ticketBrutService;
	}

	public ExportTicketBrutView getView() {
		return view;
	}

	public void setView(ExportTicketBrutView view) {
		this.view = view;
	}

	public JsfResourceBundle getMsg() {
		return msg;
	}

	public void setMsg(JsfResourceBundle msg) {
		this.msg = msg;
	}

	public IPargenService getPargenService() {
		return pargenService;
	}

	public void setPargenService(IPargenService pargenService) {
		this.pargenService = pargenService;
	}

	/**
	 * The value is loaded once from the first parameter record while still null. A value set by
	 * valider or setRepExport takes precedence afterwards.
	 */
	public String getRepExport() {
		if (repExport == null) { 
			repExport = pargenService.getFirstPargen().getDestexpbrut();
		} 
			
		return repExport;
	}

	public void setRepExport(String repExport) {
		this.repExport = repExport;
	}

	public String getNomExport() {

		// The value is loaded lazily from the first parameter record. A null stored name leaves
		// the field null, so each call reads the record again.
		if (nomExport == null) {
			nomExport = pargenService.getFirstPargen().getNomexpbrut(); 
		} 
		
		
		
		return nomExport;
	}

	public void setNomExport(String nomExport) {
		this.nomExport = nomExport;
	}

}
