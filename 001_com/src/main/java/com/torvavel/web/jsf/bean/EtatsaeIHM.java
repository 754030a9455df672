/*
 * Turns a command code into a row of an error list. A description and a button label are looked up
 * in the bundle under keys built from the code, and the button HTML is stored ready to render.
 */
package com.torvavel.web.jsf.bean;

import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

public class EtatsaeIHM {

    private String description;
    private String cdeEnErreur;
    private String commande;

    public EtatsaeIHM() {
    }

    public EtatsaeIHM(String cde, JsfResourceBundle msg) {
        commande = cde;
        // For code "X" the keys are CHAMBRE_CDE_SAE_ERR_X for the description and
        // CHAMBRE_CDE_SAE_X for the button label.
        description = (String) msg.get("CHAMBRE_CDE_SAE_ERR_" + cde);
        String btnLib = (String) msg.get("CHAMBRE_CDE_SAE_" + cde);
        // On click, the code is put in the hidden input 'commande', cocher is called on
        // 'envoyerCommande' and 'btnCde' is disabled, so the page must provide these functions and
        // elements.
        cdeEnErreur = "<button name=\"btnCde\" type=\"button\" style=\"width:100%;text-align:center;\" "
                        + "onclick=\"setInputHiddenValue('commande','" + cde + "');cocher('envoyerCommande');desactiverBouton('btnCde');\">"
                        + btnLib+"</button>";
    }

    public String getCdeEnErreur() {
        return cdeEnErreur;
    }

    public void setCdeEnErreur(String cdeEnErreur) {
        this.cdeEnErreur = cdeEnErreur;
    }
    
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCommande() {
        return commande;
    }

    public void setCommande(String commande) {
        this.commande = commande;
    }

}
