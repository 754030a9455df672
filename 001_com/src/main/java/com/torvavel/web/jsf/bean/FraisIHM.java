/*
 * Pairs a Frais with a Niveau1 for display; both fields start null and are filled only through the
 * setters.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.vtp.metier.stats.Frais;
import com.torvavel.vtp.metier.stats.Niveau1;

public class FraisIHM {

    private Frais frais;
    private Niveau1 niv1;

    public Frais getFrais() {
        return frais;
    }

    public void setFrais(Frais frais) {
        this.frais = frais;
    }

    public Niveau1 getNiv1() {
        return niv1;
    }

    public void setNiv1(Niveau1 niv1) {
        this.niv1 = niv1;
    }

}
