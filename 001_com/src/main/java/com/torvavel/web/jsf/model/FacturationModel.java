/*
 * Builds drop-down choices for billing screens. The currency list is rebuilt from the service on
 * every call and starts with a "-1" entry labelled from the bundle. The billing-period list is
 * built once and then reused.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.room.Devises;
import com.torvavel.vtp.metier.room.service.IDevisesService;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;

public class FacturationModel
{

    public List<SelectItem> getDevises(IDevisesService DevisesService, 
                                       JsfResourceBundle msg)
    {
        List<Devises> devises = DevisesService.getDevises();
        List<SelectItem> items = new ArrayList<SelectItem>();
        // The "-1" entry comes first, so the list has one more item than the service returned
        // currencies.
        items.add(new SelectItem("-1", (String)msg.get("LABEL_AUCUNE")));
        for (Devises devise : devises)
        {
            // The value is the currency's counter as text and the label is its symbol.
            items.add(new SelectItem(devise.getCompteur().toString(), 
                                     devise.getSymbole()));
        }
        return items;
    }

    private List<SelectItem> dataPeriodes = null;

    public List<SelectItem> getPeriodes(JsfResourceBundle msg)
    {
        // The bundle is only read on the first call, so later calls get the labels built then,
        // even if they pass another bundle.
        if (dataPeriodes == null)
        {
            dataPeriodes = ListSelectItemsUtil.getPeriodesFacturation(msg);
        }
        return dataPeriodes;
    }

}
