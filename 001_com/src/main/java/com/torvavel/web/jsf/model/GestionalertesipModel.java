/*
 * Holds no state. Each method hands its bundle, and for the email profiles its service, to a
 * ListSelectItemsUtil helper and returns the drop-down list built there. Nothing is cached in this
 * class, so every call builds its list anew. The sort setters are empty, as the class has no grid
 * to sort.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.stats.service.IEmailprofilService;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.List;

import javax.faces.model.SelectItem;

public class GestionalertesipModel implements Model
{
    public GestionalertesipModel()
    {
        super();
    }

    public void setAscendingSort(boolean asc)
    {
    }

    public void setOrderBy(String orderBy)
    {
    }

    public List<SelectItem> getDataPas(JsfResourceBundle msg)
    {
        return ListSelectItemsUtil.getDataPas(msg);
        
    }

    public List<SelectItem> getDataP1(JsfResourceBundle msg)
    {
        return ListSelectItemsUtil.getDataP1(msg);
    }

    public List<SelectItem> getDataNbAlerte(JsfResourceBundle msg)
    {
        return ListSelectItemsUtil.getDataNbAlerte(msg);
    }

    public List<SelectItem> getDataEmailprofil(IEmailprofilService emailprofilService, 
                                               JsfResourceBundle msg)
    {
        // The email-profile choices come from the helper made for SIP monitoring.
        return ListSelectItemsUtil.getEmailprofilPourSurveillancesip(emailprofilService,
                                                                     msg);
    }
}
