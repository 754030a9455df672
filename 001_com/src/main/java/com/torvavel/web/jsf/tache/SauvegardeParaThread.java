package com.torvavel.web.jsf.tache;

import com.torvavel.vtp.metier.service.IJournalService;
import com.torvavel.vtp.metier.stats.service.IOutilsService;

/**
 * Thread permettant de lancer la sauvegarde de la base de donnée des parametres
 *
 */

public class SauvegardeParaThread implements Runnable {

    private IJournalService journalService;
    private IOutilsService outilsService;

    private int frequence;
    /**
     * May be null. It is kept as given and checked only when run executes.
     */
    private String cheminFichier;



    /**
     * Constructeur
     *
     * @param frequence  Fréquence de la sauvegarde
     * @param journalService  Service des journaux
     * @param outilsService  Service des outils
     * @param cheminFichier  Chemin du fichier de sauvegarde, ou null
     */
    public SauvegardeParaThread(  int frequence,
                                            IJournalService  journalService,
                                            IOutilsService outilsService,
                                            String cheminFichier) {

        this.frequence = frequence;
        this.journalService = journalService;
        this.outilsService = outilsService;
        this.cheminFichier = cheminFichier;
    }


    /**
     * Methode d'exécution du thread
     */

    public void run() {

        //On fait l'appel du service de sauvegarde, avec le chemin s'il est fourni
        if (cheminFichier != null) {
            // Any non-null path selects the two-argument call, and only null falls back to the
            // one-argument form. Nothing is caught, so a failure ends run without a journal entry.
            outilsService.setSauvegardeBaseParametrage(frequence, cheminFichier);
        } else {
            outilsService.setSauvegardeBaseParametrage(frequence);
        }

    }
}
