package com.torvavel.web.jsf.tache;

import com.torvavel.vtp.metier.service.IJournalService;
import com.torvavel.vtp.metier.stats.service.IOutilsService;

/**
 * Thread permettant de lancer l'archivage de la base de donnée col.
 *
 */

public class ArchivageBaseThread implements Runnable {

    private IJournalService journalService;
    private IOutilsService outilsService;

    /**
     * Passed unchanged to setArchivageBase with no range check. run catches nothing, so a service
     * failure escapes run and no journal entry is written here.
     */
    private int frequence;

    /**
     * Constructeur
     * 
     * @param frequence  Fréquence de l'archivage
     * @param journalService  Service des journaux
     * @param outilsService  Service des outils
     */
    public ArchivageBaseThread(  int frequence,
                                    IJournalService  journalService,
                                    IOutilsService outilsService) {

        this.frequence = frequence;
        this.journalService = journalService;
        this.outilsService = outilsService;
    }


    /**
     * Methode d'exécution du thread
     */

    public void run() {

        //On fait l'appel du service d'archivage
        outilsService.setArchivageBase(frequence);

    }
}
