/*
 * Holds the alert grid for one surveillance over a date range. Sorting is done by the service
 * query, using the orderBy and asc values inherited from ModelOrderBy. The list is built once, one
 * AlertesipIHM per returned alert, and kept until initDataGrid or initData sets it to null. A
 * change of dates, id or sort therefore has no effect before that reset.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Alertesip;
import com.torvavel.vtp.metier.service.IAlertesipService;
import com.torvavel.vtp.metier.service.ISurveillancesipService;
import com.torvavel.web.jsf.bean.AlertesipIHM;
import com.torvavel.web.jsf.model.contrat.ModelOrderBy;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.faces.model.SelectItem;

public class AlertesipModel extends ModelOrderBy {

    public AlertesipModel(){
        super("date1", false);
    }

    public void initDataGrid(){
        initData();
    }

    public List<AlertesipIHM> getDataGrid(IAlertesipService alertesipService, JsfResourceBundle msg, Date deb, Date fin, int id) {
        
        if (data == null) {
            data = new ArrayList<AlertesipIHM>();

            List<Alertesip> alertes = alertesipService.getAlertesipParSurveillancesipIdEtDateEtTrie(id, deb, fin, orderBy, asc);
            
            for (Alertesip alerte : alertes) {
                data.add(new AlertesipIHM(alerte, msg));
            }
        }

        return data;
    }

    public void initData() {
        data = null;
    }

    // les items du combo des surveillances
    public List<SelectItem> getSurveillanceItems(ISurveillancesipService surveillancesipService, JsfResourceBundle msg) {
        // Not cached: each call builds the surveillance item list again through the helper.
        return ListSelectItemsUtil.getSurveillanceItems(surveillancesipService, msg);
    }

}
