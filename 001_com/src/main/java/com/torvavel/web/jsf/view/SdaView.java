/*
 * Adds two drop-down list components to AbstractViewGrid, sdaFiltre and etablissement, each in a
 * private field reached through a getter/setter pair; the class reads neither list's selection.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.DropDownList;

public class SdaView extends AbstractViewGrid {

    // SDA Filtre
    private DropDownList sdaFiltre;

    // Choix de site
    private DropDownList etablissement;

    public DropDownList getSdaFiltre() {
        return sdaFiltre;
    }

    public void setSdaFiltre(DropDownList sdaFiltre) {
        this.sdaFiltre = sdaFiltre;
    }

    public DropDownList getEtablissement() {
        return etablissement;
    }

    public void setEtablissement(DropDownList etablissement) {
        this.etablissement = etablissement;
    }


}
