package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.DropDownList;

import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlSelectOneMenu;

/**
 * FormatsView.java
 * 
 * Classe représentant le « view » de la ressource Formats.
 * 
 */
public class FormatsView extends AbstractViewGrid {
    /**
     * Search form bindings. Each field stays null until the JSF page binds it through its setter,
     * so a getter may return null before the view is built.
     */
    private HtmlSelectOneMenu rechercheChamp;
    /**
     * section is an Lorvotor DropDownList, not a standard JSF select, so its selection is read
     * through that library's component.
     */
    private DropDownList section;
    /**
     * rechercheValeur is a plain text input, so its value is whatever text was submitted.
     */
    private HtmlInputText rechercheValeur;

    /**
     * @return the rechercheChamp
     */
    public HtmlSelectOneMenu getRechercheChamp() {
        return rechercheChamp;
    }

    /**
     * @param rechercheChamp
     *            the rechercheChamp to set
     */
    public void setRechercheChamp(HtmlSelectOneMenu rechercheChamp) {
        // JSF calls this with the page's component instance. The getter hands back exactly that
        // instance.
        this.rechercheChamp = rechercheChamp;
    }

    /**
     * @return the section
     */
    public DropDownList getSection() {
        return section;
    }

    /**
     * @param section
     *            the section to set
     */
    public void setSection(DropDownList section) {
        this.section = section;
    }

    /**
     * @return the rechercheValeur
     */
    public HtmlInputText getRechercheValeur() {
        return rechercheValeur;
    }

    /**
     * @param rechercheValeur
     *            the rechercheValeur to set
     */
    public void setRechercheValeur(HtmlInputText rechercheValeur) {
        this.rechercheValeur = rechercheValeur;
    }
}
