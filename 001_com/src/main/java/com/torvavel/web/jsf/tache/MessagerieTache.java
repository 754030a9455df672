/*
 * Emails the journal entries from the last 24 hours. The mail call sits between a start journal
 * entry and an end journal entry.
 */
package com.torvavel.web.jsf.tache;

import com.torvavel.vtp.metier.service.IJournalService;
import com.torvavel.vtp.metier.service.IMailService;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.Date;

public class MessagerieTache implements Runnable {

  private IMailService     mailService;
  private IJournalService  journalService;

  public MessagerieTache(IMailService mailService,
                         IJournalService journalService,
                         JsfResourceBundle properties){

    this.mailService = mailService;
    this.journalService = journalService;

  }


  public void run(){

    Date maintenant = new Date();

    long tempsMaintenant = maintenant.getTime();
    // 24*60*60*1000 = 86,400,000 ms, which fits in int arithmetic. The window is exactly 24 hours
    // before now, not a calendar day.
    long tempsMoins24Heures = (24*60*60*1000);
    long tempsHier = tempsMaintenant-tempsMoins24Heures;
    Date hier = new Date(tempsHier);

      //   ajout de la ligne de log
      journalService.creerJournal("LOG_2007", "DEBUT_RAPPORT_EMAIL", "4", Integer.valueOf(4));

      mailService.setJournauxParEmail( hier,
                                       maintenant,
                                       0);

      journalService.creerJournal("", "FIN_RAPPORT_EMAIL", "4", Integer.valueOf(4));

  }



}
