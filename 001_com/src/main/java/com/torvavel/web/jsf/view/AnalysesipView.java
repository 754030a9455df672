/*
 * Holds component bindings for a two-sided analysis screen whose controls mostly come in pairs
 * suffixed 1 and 2: trees, tab views, tab items, poste inputs, trancheip and service lists. It
 * also holds single controls such as trunk, flux, sourceacq, a search input, a hidden input and
 * two output texts. Every member is a plain getter and setter, except arbreEntite1, which the
 * constructor creates so that it exists before any page binds it. All other fields stay null until
 * their binding is set.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.CheckBox;
import com.lorvotor.faces.input.component.DropDownList;
import com.lorvotor.faces.tab.component.html.HtmlTabItem;
import com.lorvotor.faces.tab.component.html.HtmlTabView;
import com.lorvotor.faces.tree.component.html.HtmlTreeView;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.application.Application;
import javax.faces.component.html.HtmlInputHidden;
import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.context.FacesContext;

public class AnalysesipView extends AbstractViewGrid
{
    private HtmlDialogWindow fenetre;
    /**
     * Tree for the first side; it is the only binding given an instance by the class itself.
     */
    private HtmlTreeView arbreEntite1;
    /**
     * Second-side tree; it stays null until setArbreEntite2 is called.
     */
    private HtmlTreeView arbreEntite2;
    private HtmlTabView tabview1;
    private HtmlTabView tabview2;
    /**
     * The tab items are not symmetric: annuaire and trancheip exist on both sides, service only on
     * side 1, and trunk only on side 2.
     */
    private HtmlTabItem tiAnnuaire1;
    private HtmlTabItem tiAnnuaire2;
    private HtmlTabItem tiTrancheip1;
    private HtmlTabItem tiTrancheip2;
    private HtmlTabItem tiService1;
    private HtmlTabItem tiTrunk2;
    private HtmlInputText poste1;
    private HtmlInputText poste2;
    /**
     * Check box tied to the second side; this class stores it but never reads its value.
     */
    private CheckBox entite2Active;
    private DropDownList trancheip1;
    private DropDownList trancheip2;
    private DropDownList service1;
    private DropDownList service2;
    /**
     * Single list with no numbered counterpart, unlike trancheip and service.
     */
    private DropDownList trunk;
    private DropDownList flux;
    private DropDownList sourceacq;
    /**
     * Output component stored alongside the side-2 controls; this class never reads or changes its
     * value.
     */
    private HtmlOutputText voileEntite2;
    /**
     * Hidden input whose submitted value travels with the form; this class only stores the
     * component.
     */
    private HtmlInputHidden idAbonneAnalysesip;
    private HtmlInputText recherche;
    private HtmlOutputText libelleAbonnes;

    /**
     * Needs a current FacesContext. Outside a JSF request, getCurrentInstance returns null and
     * construction fails with a NullPointerException, so the bean can only be built while a
     * request is being handled.
     */
    public AnalysesipView()
    {
        Application app = FacesContext.getCurrentInstance().getApplication();
        // Creates the tree through the Application by its registered component type, not with new.
        // A later setArbreEntite1 call, for example from a page binding, replaces this instance.
        arbreEntite1 = (HtmlTreeView) app.createComponent(HtmlTreeView.COMPONENT_TYPE);
    }

    public HtmlTreeView getArbreEntite1()
    {
        return arbreEntite1;
    }

    /**
     * Overwrites the instance made in the constructor; passing null leaves the getter returning
     * null.
     */
    public void setArbreEntite1(HtmlTreeView arbreEntiteA)
    {
        this.arbreEntite1 = arbreEntiteA;
    }

    public HtmlTreeView getArbreEntite2()
    {
        return arbreEntite2;
    }

    public void setArbreEntite2(HtmlTreeView arbreEntiteB)
    {
        this.arbreEntite2 = arbreEntiteB;
    }

    public HtmlDialogWindow getFenetre()
    {
        return fenetre;
    }

    public void setFenetre(HtmlDialogWindow fenetre)
    {
        this.fenetre = fenetre;
    }

    public HtmlTabView getTabview1()
    {
        return tabview1;
    }

    /**
     * The parameter is named tabviewA while the field is tabview1, so no this prefix is needed;
     * setTabview2 follows the same pattern.
     */
    public void setTabview1(HtmlTabView tabviewA)
    {
        tabview1 = tabviewA;
    }

    public HtmlTabView getTabview2()
    {
        return tabview2;
    }

    public void setTabview2(HtmlTabView tabviewB)
    {
        tabview2 = tabviewB;
    }

    public HtmlInputText getPoste1()
    {
        return poste1;
    }

    public void setPoste1(HtmlInputText poste1)
    {
        this.poste1 = poste1;
    }

    public HtmlInputText getPoste2()
    {
        return poste2;
    }

    public void setPoste2(HtmlInputText poste2)
    {
        this.poste2 = poste2;
    }

    public CheckBox getEntite2Active()
    {
        return entite2Active;
    }

    public void setEntite2Active(CheckBox entite2Active)
    {
        this.entite2Active = entite2Active;
    }

    public DropDownList getTrancheip1()
    {
        return trancheip1;
    }

    public void setTrancheip1(DropDownList trancheip1)
    {
        this.trancheip1 = trancheip1;
    }

    public DropDownList getTrancheip2()
    {
        return trancheip2;
    }

    public void setTrancheip2(DropDownList trancheip2)
    {
        this.trancheip2 = trancheip2;
    }

    public DropDownList getService1()
    {
        return service1;
    }

    public void setService1(DropDownList service1)
    {
        this.service1 = service1;
    }

    public DropDownList getService2()
    {
        return service2;
    }

    public void setService2(DropDownList service2)
    {
        this.service2 = service2;
    }

    public DropDownList getTrunk()
    {
        return trunk;
    }

    public void setTrunk(DropDownList trunk)
    {
        this.trunk = trunk;
    }

    public DropDownList getFlux()
    {
        return flux;
    }

    public void setFlux(DropDownList flux)
    {
        this.flux = flux;
    }

    public HtmlTabItem getTiAnnuaire1()
    {
        return tiAnnuaire1;
    }

    public void setTiAnnuaire1(HtmlTabItem tiAnnuaire1)
    {
        this.tiAnnuaire1 = tiAnnuaire1;
    }

    public HtmlTabItem getTiAnnuaire2()
    {
        return tiAnnuaire2;
    }

    public void setTiAnnuaire2(HtmlTabItem tiAnnuaire2)
    {
        this.tiAnnuaire2 = tiAnnuaire2;
    }

    public HtmlTabItem getTiTrancheip1()
    {
        return tiTrancheip1;
    }

    public void setTiTrancheip1(HtmlTabItem tiTrancheip1)
    {
        this.tiTrancheip1 = tiTrancheip1;
    }

    public HtmlTabItem getTiTrancheip2()
    {
        return tiTrancheip2;
    }

    public void setTiTrancheip2(HtmlTabItem tiTrancheip2)
    {
        this.tiTrancheip2 = tiTrancheip2;
    }

    public HtmlTabItem getTiService1()
    {
        return tiService1;
    }

    public void setTiService1(HtmlTabItem tiService1)
    {
        this.tiService1 = tiService1;
    }

    public HtmlTabItem getTiTrunk2()
    {
        return tiTrunk2;
    }

    public void setTiTrunk2(HtmlTabItem tiTrunk2)
    {
        this.tiTrunk2 = tiTrunk2;
    }

    public DropDownList getSourceacq()
    {
        return sourceacq;
    }

    public void setSourceacq(DropDownList sourceacq)
    {
        this.sourceacq = sourceacq;
    }

    /**
     * @return the voileEntite2
     */
    public HtmlOutputText getVoileEntite2()
    {
        return voileEntite2;
    }

    /**
     * @param voileEntite2
     *            the voileEntite2 to set
     */
    public void setVoileEntite2(HtmlOutputText voileEntite2)
    {
        this.voileEntite2 = voileEntite2;
    }

    /**
     * @return the idAbonneAnalysesip
     */
    public HtmlInputHidden getIdAbonneAnalysesip()
    {
        return idAbonneAnalysesip;
    }

    /**
     * @param idAbonneAnalysesip
     *            the idAbonneAnalysesip to set
     */
    public void setIdAbonneAnalysesip(HtmlInputHidden idAbonneAnalysesip)
    {
        this.idAbonneAnalysesip = idAbonneAnalysesip;
    }

    public HtmlInputText getRecherche()
    {
        return recherche;
    }

    public void setRecherche(HtmlInputText recherche)
    {
        this.recherche = recherche;
    }

    public HtmlOutputText getLibelleAbonnes()
    {
        return libelleAbonnes;
    }

    public void setLibelleAbonnes(HtmlOutputText libelleAbonnes)
    {
        this.libelleAbonnes = libelleAbonnes;
    }
}
