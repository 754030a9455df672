/*
 * Lets the user pick a start and end date-time and pushes that period into the parent
 * PurgeRecalculController's grid. The start and end fields live in the embedded PeriodeController
 * and are shown through PeriodeOutilsView. debut and fin can prefill those fields from a ticket
 * service chosen by the parent's tool id. valider then reads the fields back, builds two
 * timestamps, hands them to the parent and refreshes its grid. beanPere must be set through
 * setBeanPere before debut, fin or valider run, because each of them dereferences it.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Ticketbrut;
import com.torvavel.vtp.metier.service.ITicketbrutService;
import com.torvavel.vtp.metier.stats.Ticket;
import com.torvavel.vtp.metier.stats.Ticketsip;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.vtp.metier.stats.service.ITicketsipService;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.PeriodeOutilsView;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import javax.faces.event.ValueChangeEvent;

/**
 * Controleur permettant de lier la vue PeriodeOutils au bean 
 * generique PeriodeController.
 *
 */
public class PeriodeOutilsController {
	
	private PeriodeOutilsView view = new PeriodeOutilsView();
	private PeriodeController periode = new PeriodeController();
	/**
	 * Resolved from the "#{msg}" expression when the controller is built, and passed to
	 * ExceptionHandler so it can format error text.
	 */
	private JsfResourceBundle msg;
	/**
	 * Owning controller that receives the chosen period and whose grid is refreshed, and which
	 * supplies the tool id read by debut and fin.
	 */
	private PurgeRecalculController beanPere;
	/**
	 * Passed as the first argument of setDateRefGrid in valider; it is separate from the
	 * beanPere.getIdOutil() value that debut and fin test.
	 */
	private String idOutilsStr;
	
	public PeriodeOutilsController(){
		
		FacesContext fc = FacesContext.getCurrentInstance();
		  
  		// Looked up through the current FacesContext, so the controller can only be built while a
  		// JSF request is active.
  		ValueBinding binding = fc.getApplication().createValueBinding("#{msg}");
    	
    	this.msg = (JsfResourceBundle) binding.getValue(fc);
	}
	
	public void valider(ValueChangeEvent e){
		
		view.resetMessage();
		
		try{
			
			/**
			 * Verification des saisies date
			 */
			periode.isValide();
			
			Date deb = (Date) periode.getDateDebut().getValue();
			Date fin = (Date) periode.getDateFin().getValue();
			
			String heureDeb = (String) periode.getHeureDeb().getValue();
			String heureMinuteDeb = (String) periode.getMinutesDeb().getValue();
			String heureSecondeDeb = (String) periode.getSecondesDeb().getValue();
			
			String heureFin = (String) periode.getHeureFin().getValue();
			String heureMinuteFin = (String) periode.getMinutesFin().getValue();
			String heureSecondeFin = (String) periode.getSecondesFin().getValue();
			
			GregorianCalendar gcDeb = new GregorianCalendar();
			// Only hour, minute and second are overwritten below; the day comes from the date
			// picker. For example, with the hour, minute and second fields at "08", "30" and "00",
			// the result is 08:30:00 on the picked day.
			gcDeb.setTime(deb);
			// Integer.parseInt throws NumberFormatException on a null or non-numeric field, and
			// the catch block then handles it like any other error.
			gcDeb.set(Calendar.HOUR_OF_DAY, Integer.parseInt(heureDeb));
			gcDeb.set(Calendar.MINUTE, Integer.parseInt(heureMinuteDeb));
			gcDeb.set(Calendar.SECOND, Integer.parseInt(heureSecondeDeb));
			
			GregorianCalendar gcFin = new GregorianCalendar();
			gcFin.setTime(fin);
			gcFin.set(Calendar.HOUR_OF_DAY, Integer.parseInt(heureFin));
			gcFin.set(Calendar.MINUTE, Integer.parseInt(heureMinuteFin));
			gcFin.set(Calendar.SECOND, Integer.parseInt(heureSecondeFin));
			
			beanPere.setDateRefGrid(idOutilsStr,gcDeb.getTime(), gcFin.getTime());
			// Pushes submitted component values into the parent grid before it is refreshed and
			// rebound, so that the refresh sees the new period.
			beanPere.getView().getGrid().processUpdates(FacesContext.getCurrentInstance());
			beanPere.getView().refreshGrid();
			beanPere.getView().getGrid().dataBind();
			// The dialog is hidden only on success; on error it stays open with the message from
			// ExceptionHandler.
			view.getFenetre().setWindowState("hidden");
			
		}
		catch(Throwable ex){
			ExceptionHandler.gestionExceptionGrid(ex, view, msg);

			// Clears all eight date and time inputs, which leaves the user with an empty form
			// after a failed attempt.
			periode.getDateDebut().resetValue();
			periode.getHeureDeb().resetValue();
			periode.getMinutesDeb().resetValue();
			periode.getSecondesDeb().resetValue();
			
			periode.getDateFin().resetValue();
			periode.getHeureFin().resetValue();
			periode.getMinutesFin().resetValue();
			periode.getSecondesFin().resetValue();
			
			/**
			 * Supprime le message d'erreur dans le composant DilaogBoxMessage
			 * de la vue PurgeRecalculTicket
			 */
			beanPere.getView().setMessageAAfficher("");
			// Replaces the parent dialog's content with an empty message and an icon, so an
			// earlier error there does not stay visible.
			beanPere.getView().ajouterMessage("", "/resources/images/User24.png");
		}
	}
	
	/**
	 * Fills only the start fields. Tool id "1" or "2" uses the Ticketbrut service, "3" uses Ticket
	 * and "5" uses Ticketsip; any other id leaves the fields unchanged. A null id from the parent
	 * throws NullPointerException.
	 */
	public void debut(ValueChangeEvent ve){
		String idOutilStr = beanPere.getIdOutil();
		
		if(idOutilStr.equals("2") || idOutilStr.equals("1")){
    		
			initDebutDateTicketBrut();
    		
    	}else if(idOutilStr.equals("3")){
			
    		initDebutDateTicket();
			
		}else if(idOutilStr.equals("5")){
			
			initDebutDateTicketsip();
		}
	}
	
	/**
	 * Looks the service up by bean name in the Spring context on every call. If getPlusVieuxTicket
	 * returns null, the start fields keep their current values.
	 */
	private void initDebutDateTicket(){
		ITicketService ticketService = null;
		ticketService = (ITicketService) RequestAnalyser.getBeanFromSpringContext("ticketService");
		Ticket t = ticketService.getPlusVieuxTicket();
		if(t != null){
			periode.getDateDebut().setValue(t.getDate1());
			
			// "HH" gives a 24-hour, two-digit value. For example, a date1 of 14:05:09 yields "14",
			// "05" and "09", which match the string form that valider parses back.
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
	}
	/**
	 * Same steps as initDebutDateTicket, but reads getPlusVieuxTicketsip from the
	 * "ticketsipService" bean.
	 */
	private void initDebutDateTicketsip(){
		ITicketsipService ticketsipService = null;
		ticketsipService = (ITicketsipService) RequestAnalyser.getBeanFromSpringContext("ticketsipService");
		Ticketsip t = ticketsipService.getPlusVieuxTicketsip();
		if(t != null){
			periode.getDateDebut().setValue(t.getDate1());
			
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
	}
	/**
	 * Same steps as initDebutDateTicket, but reads getPlusVieuxTicketbrut from the
	 * "ticketbrutService" bean. It is used for both tool ids "1" and "2".
	 */
	private void initDebutDateTicketBrut(){
		ITicketbrutService ticketBrutService = null;
		ticketBrutService = (ITicketbrutService) RequestAnalyser.getBeanFromSpringContext("ticketbrutService");
		Ticketbrut t = ticketBrutService.getPlusVieuxTicketbrut();
		if(t != null){
			periode.getDateDebut().setValue(t.getDate1());
			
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
	}
	
	/**
	 * Mirror of debut for the end fields, with the same id mapping, but it reads the getPlusRecent
	 * variants of each service.
	 */
	public void fin(ValueChangeEvent v){
		String idOutilStr = beanPere.getIdOutil();
		
		if(idOutilStr.equals("2") || idOutilStr.equals("1")){
    		
			initFinDateTicketBrut();
    		
    	}else if(idOutilStr.equals("3")){
			
    		initFinDateTicket();
			
		}else if(idOutilStr.equals("5")){
			
			initFinDateTicketsip();
		}
	}
	
	/**
	 * Sets the end date and its time fields from getPlusRecentTicket. A null result leaves the end
	 * fields untouched.
	 */
	private void initFinDateTicket(){
		ITicketService ticketService = null;
		ticketService = (ITicketService) RequestAnalyser.getBeanFromSpringContext("ticketService");
		Ticket t = ticketService.getPlusRecentTicket();
		if(t != null){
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
	}
	/**
	 * End-field counterpart of initDebutDateTicketBrut, using getPlusRecentTicketbrut.
	 */
	private void initFinDateTicketBrut(){
		ITicketbrutService ticketBrutService = null;
		ticketBrutService = (ITicketbrutService) RequestAnalyser.getBeanFromSpringContext("ticketbrutService");
		Ticketbrut t = ticketBrutService.getPlusRecentTicketbrut();
		if(t != null){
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
	}
	/**
	 * End-field counterpart of initDebutDateTicketsip, using getPlusRecentTicketsip.
	 */
	private void initFinDateTicketsip(){
		ITicketsipService ticketsipService = null;
		ticketsipService = (ITicketsipService) RequestAnalyser.getBeanFromSpringContext("ticketsipService");
		Ticketsip t = ticketsipService.getPlusRecentTicketsip();
		if(t != null){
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
	}
	
	
	/************************************************
	 * 		ACCESSEURS
	 ***********************************************/

	public PeriodeOutilsView getView() {
		return view;
	}

	public void setView(PeriodeOutilsView view) {
		this.view = view;
	}

	public PeriodeController getPeriode() {
		return periode;
	}

	public void setPeriode(PeriodeController periode) {
		this.periode = periode;
	}

	public JsfResourceBundle getMsg() {
		return msg;
	}

	public void setMsg(JsfResourceBundle msg) {
		this.msg = msg;
	}

	public PurgeRecalculController getBeanPere() {
		return beanPere;
	}

	/**
	 * Must be called before any event handler runs, since debut, fin and valider all dereference
	 * beanPere.
	 */
	public void setBeanPere(PurgeRecalculController beanPere) {
		this.beanPere = beanPere;
	}

	public String getIdOutilsStr() {
		return idOutilsStr;
	}

	public void setIdOutilsStr(String idOutilsStr) {
		this.idOutilsStr = idOutilsStr;
	}	
}
