/*
 * Builds and caches one row for each pair of a site and an operator that is active in the
 * parameters of that site, in the natural order of EtapeImportZabqIHM. The list is built once and
 * kept until initDataGrid clears it or setData replaces it; the sort setters do nothing.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Parsite;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.torvavel.web.jsf.bean.EtapeImportZabqIHM;
import com.torvavel.web.jsf.model.contrat.Model;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EtapeImportTarificationModel implements Model {

    private List<EtapeImportZabqIHM> data = null;

    public void setAscendingSort(boolean asc) {

    }

    public void setOrderBy(String orderBy) {

    }

    public EtapeImportTarificationModel() {
        super();
    }

    public void initDataGrid() {
        data = null;
    }

    public List<EtapeImportZabqIHM> getDataGrid(IParsiteService serviceParsite,
            IOperateursService serviceOperateur,
            JsfResourceBundle msg) {
        if (data == null) {
            data = new ArrayList<EtapeImportZabqIHM>();
            List<Parsite> sites = serviceParsite.getParsites();

            for (Parsite site : sites) {
                // Operators are queried per site by its compteur, so N sites mean N service calls;
                // a site with no operators adds no rows.
                List<Listeop> ops = serviceOperateur.getOperateursParametreActifParSite(site.getCompteur());
                for (Listeop op : ops) {
                    EtapeImportZabqIHM ihm = new EtapeImportZabqIHM(site,
                            op,
                            msg);
                    data.add(ihm);
                }
            }
            // EtapeImportZabqIHM must be Comparable, and the row order comes from its compareTo.
            Collections.sort(data);
        }
        return data;
    }

    public List<EtapeImportZabqIHM> getData() {
        return data;
    }

    public void setData(List<EtapeImportZabqIHM> data) {
        this.data = data;
    }
}
