/*
 * Wraps one site and operator pair as a row of an operator settings screen, building the label and
 * id the same way as the import rows. It also pre-builds a Parop with fixed starting values, keyed
 * by the same site counter and operator code. The creer flag is true by default and can be changed
 * with setCreer. Rows sort by operator label through compareTo.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Parop;
import com.torvavel.vtp.metier.ParopPK;
import com.torvavel.vtp.metier.Parsite;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

public class EtapeParOpeIHM implements Comparable<EtapeParOpeIHM> {

    private String libParsite;
    private String id;

    private Parsite parsite;
    private Listeop operateur;
    private Parop parop;
    private boolean creer = true;

    /**
     * Private, so rows can only be built from a site, an operator and a bundle.
     */
    private EtapeParOpeIHM() {
    }

    public EtapeParOpeIHM(Parsite parsite, Listeop operateur, JsfResourceBundle msg) {
        this.parsite = parsite;
        this.operateur = operateur;
        // Format: source code-source label/site number-site label.
        libParsite = parsite.getSourceacq().getSourceacq() + "-" + parsite.getSourceacq().getLibelle()
                + "/" + parsite.getNumsite() + "-" + parsite.getLibelle();
        // Site counter and operator code joined by "-", for example "12-7".
        id = parsite.getCompteur() + "-" + operateur.getOperateur();
        // Starting values for a new Parop; lgop ends at 1 because the later setLgop call
        // overwrites the first.
        parop = new Parop();
        parop.setChamp(0);
        parop.setDirection(1);
        parop.setFaisceau(0);
        parop.setLgop(0);
        parop.setMode1(0);
        parop.setParinter("0");
        parop.setLgop(1);
        // The key pairs the site counter with the operator code, the same two values that form id.
        ParopPK pk = new ParopPK();
        parop.setPk(pk);
        pk.setSourceacqsite(parsite.getCompteur());
        pk.setOperateur(operateur.getOperateur());
    }

    public String getLibParsite() {
        return libParsite;
    }

    public void setLibParsite(String libParsite) {
        this.libParsite = libParsite;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Parsite getParsite() {
        return parsite;
    }

    public void setParsite(Parsite parsite) {
        this.parsite = parsite;
    }

    public Listeop getOperateur() {
        return operateur;
    }

    public void setOperateur(Listeop operateur) {
        this.operateur = operateur;
    }

    /**
     * Ordre naturel des EtapeParOpeIHM : selon le Libelle de l'operateur.
     */
    @Override
    public int compareTo(EtapeParOpeIHM etape) {
        return this.getOperateur().getLibelle().compareTo(etape.getOperateur().getLibelle());
    }

    public Parop getParop() {
        return parop;
    }

    public void setParop(Parop parop) {
        this.parop = parop;
    }

    public boolean isCreer() {
        return creer;
    }

    public void setCreer(boolean creer) {
        this.creer = creer;
    }
}
