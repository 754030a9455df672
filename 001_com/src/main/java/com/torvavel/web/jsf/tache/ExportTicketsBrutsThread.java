/*
 * Runs an export of raw tickets over a time window as a Runnable. The constructor reads the start
 * and end dates, plus hour, minute and second text, from the period form and turns them into two
 * java.sql.Date bounds. run then passes those bounds to the ticket service with fixed arguments.
 * If the export throws, run prints the trace and writes an error journal entry. The getters and
 * setters let the bounds be read or replaced before run is called.
 */
package com.torvavel.web.jsf.tache;

import com.torvavel.vtp.metier.service.IJournalService;
import com.torvavel.vtp.metier.service.ITicketbrutService;
import com.torvavel.web.jsf.controller.PeriodeController;

import java.sql.Date;
import java.util.GregorianCalendar;

/**
 * Thread permettant de lancer l'export des tickets bruts dans un thread pour ne pas
 * ralentir le serveur.
 *
 */

public class ExportTicketsBrutsThread implements Runnable {

    private Date inDateDeb;
    private Date inDateFin;

    private IJournalService journalService;
    private ITicketbrutService ticketBrutService;



    /**
     * Constructeur
     * 
     * @param periode  Période saisie pour l'export
     * @param journalService  Service des journaux
     * @param ticketBrutService  Service des tickets bruts
     */
    public ExportTicketsBrutsThread(  PeriodeController periode,
                                            IJournalService  journalService,
                                            ITicketbrutService ticketBrutService) {

        this.journalService = journalService;
        this.ticketBrutService = ticketBrutService;

        // Only the day of this value survives, because hour, minute and second are overwritten
        // below. Milliseconds are left as they were. Example: the 5th with "14", "30", "00" gives
        // 14:30:00 on the 5th.
        java.util.Date dateDeb = (java.util.Date) periode.getDateDebut().getValue();
        GregorianCalendar gcDeb = new GregorianCalendar();
        gcDeb.setTime(dateDeb);
        String heureDeb = (String) periode.getHeureDeb().getValue();
        String minuteDeb = (String) periode.getMinutesDeb().getValue();
        String secondeDeb = (String) periode.getSecondesDeb().getValue();
        // parseInt throws NumberFormatException on empty or non-numeric text, so the constructor
        // fails and no export object is built. The calendar is lenient by default, so an hour of
        // "25" rolls over to 01:00 the next day.
        gcDeb.set(GregorianCalendar.HOUR_OF_DAY, Integer.parseInt(heureDeb));
        gcDeb.set(GregorianCalendar.MINUTE, Integer.parseInt(minuteDeb));
        gcDeb.set(GregorianCalendar.SECOND, Integer.parseInt(secondeDeb));
        

        java.util.Date dateFin = (java.util.Date) periode.getDateFin().getValue();
        GregorianCalendar gcFin = new GregorianCalendar();
        gcFin.setTime(dateFin);
        String heureFin = (String) periode.getHeureFin().getValue();
        String minuteFin = (String) periode.getMinutesFin().getValue();
        String secondeFin = (String) periode.getSecondesFin().getValue();
        gcFin.set(GregorianCalendar.HOUR_OF_DAY, Integer.parseInt(heureFin));
        gcFin.set(GregorianCalendar.MINUTE, Integer.parseInt(minuteFin));
        gcFin.set(GregorianCalendar.SECOND, Integer.parseInt(secondeFin));

        // The java.sql.Date keeps the full millisecond value, including the time of day, even
        // though it prints as a date only.
        this.inDateDeb = new Date(gcDeb.getTimeInMillis());
        this.inDateFin = new Date(gcFin.getTimeInMillis());


    }


    /**
     * Methode d'exécution du thread
     */

    public void run() {

        // Any exception from the export stops here and does not leave run.
        try {
            //On fait l'appel du service d'export

            ticketBrutService.exportTicketBrut( inDateDeb,
                                                inDateFin,
                                                100000,
                                                -1,
                                                false);
        }catch(Exception e){
            e.printStackTrace();
            // The exception message may be null, in which case the journal entry gets no text.
            journalService.creerJournal(e.getMessage(), "ERREUR_EXPORT_TICBRUT", "4", Integer.valueOf(2));
        }


    }

    /**
     * @return Returns the inDateDeb.
     */
    public Date getInDateDeb() {
        return inDateDeb;
    }


    /**
     * @param inDateDeb The inDateDeb to set.
     */
    public void setInDateDeb(Date inDateDeb) {
        this.inDateDeb = inDateDeb;
    }


    /**
     * @return Returns the inDateFin.
     */
    public Date getInDateFin() {
        return inDateFin;
    }


    /**
     * @param inDateFin The inDateFin to set.
     */
    public void setInDateFin(Date inDateFin) {
        this.inDateFin = inDateFin;
    }

}
