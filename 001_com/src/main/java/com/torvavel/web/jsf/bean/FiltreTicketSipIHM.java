package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.Filtreticketsip;

/**
 * Classe utilisée pour faciliter le traitement des donnée du filtre ticket sip
 * pour une vue adaptée
 */
public class FiltreTicketSipIHM {

    private Filtreticketsip filtre;

    /**
     * Constructeur de la classe FiltreTicketSipIHM
     * 
     * @param filtre le filtre ticket sip concerné
     */
    public FiltreTicketSipIHM(Filtreticketsip filtre) {
        // The reference is kept as given. Changes made through getFiltre() act on the same object
        // the caller holds.
        this.filtre = filtre;
    }

    /**
     * Accesseur vers le filtre ticket sip
     * 
     * @return un filtre ticket sip
     */
    public Filtreticketsip getFiltre() {
        return filtre;
    }

    /**
     * Setter pour le filtre ticket sip
     * 
     * @param filtre un filtre ticket sip
     */
    public void setFiltre(Filtreticketsip filtre) {
        this.filtre = filtre;
    }
    
}
