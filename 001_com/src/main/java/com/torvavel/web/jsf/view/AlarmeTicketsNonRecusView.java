/*
 * Holds bindings for a dialog window and seven day-of-week check boxes, lundi through dimanche. It
 * can ask the component library's smart-refresh manager to re-render all seven boxes in one call.
 * The getters and setters only store and return fields. refreshCheckBoxSemaine works only after
 * every check box has been bound, and only during a JSF request.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.html.HtmlCheckBox;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.context.FacesContext;

public class AlarmeTicketsNonRecusView extends AbstractViewGrid
{
    private HtmlDialogWindow fenetre;
    private HtmlCheckBox lundi;
    private HtmlCheckBox mardi;
    private HtmlCheckBox mercredi;
    private HtmlCheckBox jeudi;
    private HtmlCheckBox vendredi;
    private HtmlCheckBox samedi;
    private HtmlCheckBox dimanche;

    /**
     * Registers each day box's client id with the smart-refresh manager, in order from lundi to
     * dimanche. If any box is still unbound, the call on it throws a NullPointerException and the
     * days after it are never registered.
     */
    public void refreshCheckBoxSemaine()
    {
        // The manager is looked up on each call rather than kept in a field. Each client id is
        // resolved against the current FacesContext, so this must run while a request is being
        // processed.
        SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
        srm.addSmartRefreshId(lundi.getClientId(FacesContext.getCurrentInstance()));
        srm.addSmartRefreshId(mardi.getClientId(FacesContext.getCurrentInstance()));
        srm.addSmartRefreshId(mercredi.getClientId(FacesContext.getCurrentInstance()));
        srm.addSmartRefreshId(jeudi.getClientId(FacesContext.getCurrentInstance()));
        srm.addSmartRefreshId(vendredi.getClientId(FacesContext.getCurrentInstance()));
        srm.addSmartRefreshId(samedi.getClientId(FacesContext.getCurrentInstance()));
        srm.addSmartRefreshId(dimanche.getClientId(FacesContext.getCurrentInstance()));
    }

    public HtmlDialogWindow getFenetre()
    {
        return fenetre;
    }

    public void setFenetre(HtmlDialogWindow fenetre)
    {
        this.fenetre = fenetre;
    }

    public HtmlCheckBox getLundi()
    {
        return lundi;
    }

    public void setLundi(HtmlCheckBox lundi)
    {
        this.lundi = lundi;
    }

    public HtmlCheckBox getMardi()
    {
        return mardi;
    }

    public void setMardi(HtmlCheckBox mardi)
    {
        this.mardi = mardi;
    }

    public HtmlCheckBox getMercredi()
    {
        return mercredi;
    }

    public void setMercredi(HtmlCheckBox mercredi)
    {
        this.mercredi = mercredi;
    }

    public HtmlCheckBox getJeudi()
    {
        return jeudi;
    }

    public void setJeudi(HtmlCheckBox jeudi)
    {
        this.jeudi = jeudi;
    }

    public HtmlCheckBox getVendredi()
    {
        return vendredi;
    }

    public void setVendredi(HtmlCheckBox vendredi)
    {
        this.vendredi = vendredi;
    }

    public HtmlCheckBox getSamedi()
    {
        return samedi;
    }

    public void setSamedi(HtmlCheckBox samedi)
    {
        this.samedi = samedi;
    }

    public HtmlCheckBox getDimanche()
    {
        return dimanche;
    }

    public void setDimanche(HtmlCheckBox dimanche)
    {
        this.dimanche = dimanche;
    }
}
