/*
 * Holds the parts of a dialog: the window, two output texts shown in it, a text input, a drop-down
 * list and a checkbox, each reached through getters and setters. isSdaVirtuel is the only method
 * with logic; it turns the checkbox state into a boolean and also copes with an unbound checkbox.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.CheckBox;
import com.lorvotor.faces.input.component.DropDownList;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlOutputText;

public class SdaChaView extends AbstractViewGrid {

    // La fenetre
    private HtmlDialogWindow fenetre;

    // Les textes affichés dans la fenetre à garder biensur
    private HtmlOutputText chambre;
    /**
     * Output components only display text, so chambre and poste bring no submitted value back from
     * the form, unlike code below.
     */
    private HtmlOutputText poste;

    // Les textes a modifier
    private HtmlInputText code;

    // Les combos
    private DropDownList sda;

    // Le checkbox
    private CheckBox virtuel;

    /**
     * Returns false when no checkbox is bound, so callers get a boolean without their own null
     * check; otherwise it returns the checkbox's isChecked result.
     */
    public boolean isSdaVirtuel(){
      if (virtuel != null){
          return virtuel.isChecked();
      }else{
          return false;
      }
    }

    public HtmlDialogWindow getFenetre() {
        return fenetre;
    }

    public HtmlOutputText getChambre() {
        return chambre;
    }

    public HtmlOutputText getPoste() {
        return poste;
    }

    public HtmlInputText getCode() {
        return code;
    }

    public DropDownList getSda() {
        return sda;
    }

    public void setFenetre(HtmlDialogWindow fenetre) {
        this.fenetre = fenetre;
    }

    public void setChambre(HtmlOutputText chambre) {
        this.chambre = chambre;
    }

    public void setPoste(HtmlOutputText poste) {
        this.poste = poste;
    }

    public void setCode(HtmlInputText code) {
        this.code = code;
    }

    public void setSda(DropDownList sda) {
        this.sda = sda;
    }

    public CheckBox getVirtuel() {
        return virtuel;
    }

    public void setVirtuel(CheckBox virtuel) {
        this.virtuel = virtuel;
    }

}
