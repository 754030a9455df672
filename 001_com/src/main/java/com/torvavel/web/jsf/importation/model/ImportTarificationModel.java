/*
 * Supplies the option lists for the tariff import screen. The constructor builds six SelectItem
 * entries whose submitted values are the string codes "0" to "4" and "6". Each label comes from
 * the resource bundle, so the text follows the bundle while the value is always one of those
 * codes. Site and operator lists are not cached: each call asks the shared select-item helper
 * again, and the operator list is narrowed to the site id passed in.
 */
package com.torvavel.web.jsf.importation.model;

import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;

public class ImportTarificationModel implements Model{

    public ImportTarificationModel(JsfResourceBundle msg) {

        SelectItem margueriteNat = new SelectItem("0", (String) msg.get("TABLE_MARGUERITE_NAT"));

        SelectItem margueriteInt = new SelectItem("1", (String) msg.get("TABLE_MARGUERITE_INT"));

        SelectItem tarifNat = new SelectItem("2", (String) msg.get("TABLE_TARIF_NAT"));

        SelectItem tarifInt = new SelectItem("3", (String) msg.get("TABLE_TARIF_INT"));

        SelectItem numCourtMinitel = new SelectItem("4", (String) msg.get("TABLE_NUM_COURT_MINITEL"));

        SelectItem numSpec = new SelectItem("6", (String) msg.get("TABLE_NUM_SPEC"));

        tablesTarifications.add(margueriteNat);
        tablesTarifications.add(margueriteInt);
        tablesTarifications.add(tarifNat);
        tablesTarifications.add(tarifInt);
        tablesTarifications.add(numCourtMinitel);
        tablesTarifications.add(numSpec);
    }

    /**
     * The field initializer runs before the constructor body, so this list already exists when the
     * constructor adds its six entries.
     */
    public List<SelectItem> tablesTarifications = new ArrayList<SelectItem>();

    public List<SelectItem> getTablesTarifications() {
        return tablesTarifications;
    }
    
    public void setTablesTarifications(List<SelectItem> tablesTarifications) {
        this.tablesTarifications = tablesTarifications;
    }

    public List<SelectItem> getSitesItems(IParsiteService parsiteService) {
        return ListSelectItemsUtil.getSitesItems(parsiteService);
    }

    public List<SelectItem> getOperateursItems(IOperateursService operateursService, Integer valueOfComboSite) {
        return ListSelectItemsUtil.getOperateursItemsParIdSite(operateursService, valueOfComboSite);
    }

    public void setAscendingSort(boolean asc) {
    }

    public void setOrderBy(String orderBy) {
    }
}
