/*
 * Holds bindings for three dialog windows (periode, favoris, ticBrut), one UIGraphic and three
 * generic UIInput components, plus an icon path string. Every member is a plain getter and setter.
 * The icon path is the only field with a value before anything is set; it starts at a fixed image
 * path.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.UIGraphic;
import javax.faces.component.UIInput;

public class AnalyseurExView extends AbstractViewGrid
{
    /**
     * Context-relative image path that getIconeUrl returns as stored. setIconeUrl can replace it,
     * even with null.
     */
    private String iconeUrl = "/resources/images/User24.png";
    private HtmlDialogWindow periode;
    private HtmlDialogWindow favoris;
    /**
     * Typed as the generic UIGraphic, so any graphic component can be bound here.
     */
    private UIGraphic iconeInfoAnalyseur;
    private HtmlDialogWindow ticBrut;
    /**
     * ticSelected, newFavoris and favorisSelect are all generic UIInput fields, so any input
     * component type can be bound to them.
     */
    private UIInput ticSelected;
    private UIInput newFavoris;
    private UIInput favorisSelect;

    public String getIconeUrl()
    {
        return iconeUrl;
    }

    public void setIconeUrl(String iconeUrl)
    {
        this.iconeUrl = iconeUrl;
    }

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

    public UIGraphic getIconeInfoAnalyseur()
    {
        return iconeInfoAnalyseur;
    }

    public void setIconeInfoAnalyseur(UIGraphic iconeInfoAnalyseur)
    {
        this.iconeInfoAnalyseur = iconeInfoAnalyseur;
    }

    public HtmlDialogWindow getTicBrut()
    {
        return ticBrut;
    }

    public void setTicBrut(HtmlDialogWindow ticBrut)
    {
        this.ticBrut = ticBrut;
    }

    public UIInput getTicSelected()
    {
        return ticSelected;
    }

    public void setTicSelected(UIInput ticSelected)
    {
        this.ticSelected = ticSelected;
    }
}
