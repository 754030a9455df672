/*
 * Runs a communication coherence check over a period read from a PeriodeController, as a Runnable
 * for a background thread. The constructor reads the period once and stores two SQL date ranges;
 * run journals a start entry, makes three outils service calls with those ranges and the mode,
 * then journals the elapsed time. The controller is not read again after construction, so later
 * changes reach run only through the setters.
 */
package com.torvavel.web.jsf.tache;

import com.torvavel.vtp.metier.service.IJournalService;
import com.torvavel.vtp.metier.stats.service.IOutilsService;
import com.torvavel.vtp.metier.util.Chrono;
import com.torvavel.web.jsf.controller.PeriodeController;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class CoherenceComThread implements Runnable
{
	/**
	 * Exact period entered by the user: the date plus the hour, minute and second fields.
	 */
	private Date inDateDeb;
	private Date inDateFin;
	
	/**
	 * Same period widened to whole months, from the first day of the start month at 00:00:00 to
	 * the last day of the end month at 23:59:59.
	 */
	private Date gtDateDeb;
	private Date gtDateFin;
	
	private IJournalService journalService;
	private IOutilsService outilsService;
	
	/**
	 * mode : 
	 * 	0	=> communications orphelines
	 * 	sinon	=> totale
	 */
	private int mode;
	
	/**
	 * Each time field is a String parsed with Integer.parseInt, so a blank or non-numeric value
	 * throws NumberFormatException and no object is built. Example: start 15/03 10:20:30 and end
	 * 10/04 08:00:00 give inDate 15/03 10:20:30 to 10/04 08:00:00 and gtDate 01/03 00:00:00 to
	 * 30/04 23:59:59.
	 */
	public CoherenceComThread(PeriodeController periode, int mode, 
			IJournalService journalService,  IOutilsService outilsService)
	{
		this.journalService = journalService;
		this.outilsService = outilsService;
		this.mode = mode;
		
		// construction de date en date SQL (Date et non Timestamp)
		java.util.Date dateDeb = (java.util.Date) periode.getDateDebut().getValue();
		GregorianCalendar gcDeb = new GregorianCalendar();
		gcDeb.setTime(dateDeb);
		String heureDeb = (String) periode.getHeureDeb().getValue();
		String minuteDeb = (String)periode.getMinutesDeb().getValue();
		String secondeDeb = (String)periode.getSecondesDeb().getValue();
		gcDeb.set(Calendar.HOUR_OF_DAY, Integer.parseInt(heureDeb));
		gcDeb.set(Calendar.MINUTE, Integer.parseInt(minuteDeb));
		gcDeb.set(Calendar.SECOND, Integer.parseInt(secondeDeb));
		
		java.util.Date dateFin = (java.util.Date) periode.getDateFin().getValue();
		GregorianCalendar gcFin = new GregorianCalendar();
		gcFin.setTime(dateFin);
		String heureFin = (String) periode.getHeureFin().getValue();
		String minuteFin = (String)periode.getMinutesFin().getValue();
		String secondeFin = (String)periode.getSecondesFin().getValue();
		gcFin.set(Calendar.HOUR_OF_DAY, Integer.parseInt(heureFin));
		gcFin.set(Calendar.MINUTE, Integer.parseInt(minuteFin));
		gcFin.set(Calendar.SECOND, Integer.parseInt(secondeFin));
		
		// The exact range must be taken before the same calendars are moved to the month bounds
		// below.
		inDateDeb = new Date(gcDeb.getTimeInMillis());
		inDateFin = new Date(gcFin.getTimeInMillis()); 
		
		// On fixe le debut a 00:00:00 le premier jour du mois
		//		et la fin a 23:59:59 le dernier jour du mois
		int minJourMois = gcDeb.getActualMinimum(Calendar.DAY_OF_MONTH);
		gcDeb.set(Calendar.DAY_OF_MONTH, minJourMois);
		gcDeb.set(Calendar.HOUR_OF_DAY, 0);
		gcDeb.set(Calendar.MINUTE, 0);
		gcDeb.set(Calendar.SECOND, 0);

		// getActualMaximum follows the month length, for example 28 or 29 for February.
		int maxJourMois = gcFin.getActualMaximum(Calendar.DAY_OF_MONTH);
		gcFin.set(Calendar.DAY_OF_MONTH, maxJourMois);
		gcFin.set(Calendar.HOUR_OF_DAY, 23);
		gcFin.set(Calendar.MINUTE, 59);
		gcFin.set(Calendar.SECOND, 59);
		
		gtDateDeb = new Date(gcDeb.getTimeInMillis());
		gtDateFin = new Date(gcFin.getTimeInMillis()); 
		
	}
	
	public void run() 
	{
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		String dateDebutFormater = sdf.format(inDateDeb);
		String dateFinFormater = sdf.format(inDateFin);

		String modeStr;
		if (mode == 0)
			modeStr = " orphelines";
		else
			modeStr = " totales";
		// The start entry packs the mode label and both exact dates into one string separated by
		// @@.
		journalService.creerJournal(
				"LOG_2005##" + modeStr + "@@" + dateDebutFormater + "@@" + dateFinFormater, 
				"DEB_COHERENCE_COMM", "4", Integer.valueOf(4));

		Chrono chrono = new Chrono();
		
		// demarrage du chronometre
		chrono.start();
		
		// The first call uses the exact range; the second and the SIP call use the whole-month
		// range. All three run one after another in this thread.
		outilsService.setCoherenceAnnuaire(0, mode, inDateDeb, inDateFin);
		
		outilsService.setCoherenceAnnuaire(1, mode, gtDateDeb, gtDateFin);
		
		outilsService.setCoherenceSipAnnuaire(mode, gtDateDeb, gtDateFin);
		
		// arret du chronometre
		chrono.stop();

		journalService.creerJournal(chrono.getElapsedTimeHoursMinutesSecondsString(), 
				"FIN_COHERENCE_COMM", "4", Integer.valueOf(4));
		
	}

	public Date getInDateDeb() {
		return inDateDeb;
	}

	public void setInDateDeb(Date inDateDeb) {
		this.inDateDeb = inDateDeb;
	}

	public Date getInDateFin() {
		return inDateFin;
	}

	public void setInDateFin(Date inDateFin) {
		this.inDateFin = inDateFin;
	}

	public Date getGtDateDeb() {
		return gtDateDeb;
	}

	public void setGtDateDeb(Date gtDateDeb) {
		this.gtDateDeb = gtDateDeb;
	}

	public Date getGtDateFin() {
		return gtDateFin;
	}

	public void setGtDateFin(Date gtDateFin) {
		this.gtDateFin = gtDateFin;
	}
	
	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
}
