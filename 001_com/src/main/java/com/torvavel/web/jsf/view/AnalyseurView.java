/*
 * Holds bindings for three dialog windows (periode, favoris, ticBrut), generic inputs for
 * ticSelected, newFavoris and favorisSelect, an info graphic and two UIOutput components, viewer
 * and birtForm. It also keeps an icon path string. Every member is a plain getter and setter. Only
 * the icon path has a value before anything is set; everything else stays null until bound.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.UIGraphic;
import javax.faces.component.UIInput;
import javax.faces.component.UIOutput;

public class AnalyseurView extends AbstractViewGrid
{
    private UIInput ticSelected;
    private HtmlDialogWindow periode;
    private HtmlDialogWindow favoris;
    private HtmlDialogWindow ticBrut;
    /**
     * Starts at the same fixed image path used for the icon in AnalyseurExView, but the field here
     * is named iconeInfoUrl. setIconeInfoUrl can replace it, even with null.
     */
    private String iconeInfoUrl = "/resources/images/User24.png";
    /**
     * Graphic component paired with iconeInfoUrl by name only; the class does not copy the URL
     * into it.
     */
    private UIGraphic iconeInfoFavoris;
    private UIInput newFavoris;
    private UIInput favorisSelect;
    /**
     * viewer and birtForm are generic UIOutput fields, so any output component can be bound to
     * them.
     */
    private UIOutput viewer;
    private UIOutput birtForm;

    public HtmlDialogWindow getPeriode()
    {
        return periode;
    }

    public void setPeriode(HtmlDialogWindow periode)
    {
        this.periode = periode;
    }

    public HtmlDialogWindow getFavoris()
    {
        return favoris;
    }

    public void setFavoris(HtmlDialogWindow favoris)
    {
        this.favoris = favoris;
    }

    public UIInput getNewFavoris()
    {
        return newFavoris;
    }

    public void setNewFavoris(UIInput newFavoris)
    {
        this.newFavoris = newFavoris;
    }

    public UIInput getFavorisSelect()
    {
        return favorisSelect;
    }

    public void setFavorisSelect(UIInput favorisSelect)
    {
        this.favorisSelect = favorisSelect;
    }

    public UIGraphic getIconeInfoFavoris()
    {
        return iconeInfoFavoris;
    }

    public void setIconeInfoFavoris(UIGraphic iconeInfoFavoris)
    {
        this.iconeInfoFavoris = iconeInfoFavoris;
    }

    public String getIconeInfoUrl()
    {
        return iconeInfoUrl;
    }

    public void setIconeInfoUrl(String iconeInfoUrl)
    {
        this.iconeInfoUrl = iconeInfoUrl;
    }

    public UIInput getTicSelected() {
        return ticSelected;
    }

    public void setTicSelected(UIInput ticSelected) {
        this.ticSelected = ticSelected;
    }

    public HtmlDialogWindow getTicBrut() {
        return ticBrut;
    }

    public void setTicBrut(HtmlDialogWindow ticBrut) {
        this.ticBrut = ticBrut;
    }

    public UIOutput getViewer() {
        return viewer;
    }

    public void setViewer(UIOutput viewer) {
        this.viewer = viewer;
    }

    public UIOutput getBirtForm() {
        return birtForm;
    }

    public void setBirtForm(UIOutput birtForm) {
        this.birtForm = birtForm;
    }
}
