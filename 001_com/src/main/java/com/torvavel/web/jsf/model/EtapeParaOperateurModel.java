/*
 * Lists the pairs of a site and an active operator that have no Parop record yet, each as an
 * EtapeParOpeIHM, sorted in that type's natural order. The result is cached until initDataGrid
 * clears it or setData replaces it; the sort setters do nothing.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Parop;
import com.torvavel.vtp.metier.ParopPK;
import com.torvavel.vtp.metier.Parsite;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.service.IParopService;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.torvavel.web.jsf.bean.EtapeParOpeIHM;
import com.torvavel.web.jsf.model.contrat.Model;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EtapeParaOperateurModel implements Model {

    private List<EtapeParOpeIHM> data = null;

    public EtapeParaOperateurModel() {
        super();
    }

    public void initDataGrid() {
        data = null;
    }

    public List<EtapeParOpeIHM> getDataGrid(IParsiteService parsiteService,
            IOperateursService operateurService,
            IParopService paropService,
            JsfResourceBundle msg) {
        if (data == null) {
            data = new ArrayList<EtapeParOpeIHM>();
            List<Parsite> sites = parsiteService.getParsites();
            // Active operators are read once and reused for every site.
            List<Listeop> ops = operateurService.getListeopActif();
            for (Parsite site : sites) {
                for (Listeop op : ops) {
                    // The key joins the operator and the site compteur. One lookup is made per
                    // pair, so 2 sites and 3 operators give 6 calls.
                    ParopPK pk = new ParopPK();
                    pk.setOperateur(op.getOperateur());
                    pk.setSourceacqsite(site.getCompteur());
                    Parop parop = paropService.getParametreOperateurParId(pk);
                    // Only pairs with no stored parameter become rows, so a pair drops out once
                    // its Parop exists and the grid is rebuilt.
                    if (parop == null) {
                        EtapeParOpeIHM ihm = new EtapeParOpeIHM(site, op, msg);
                        data.add(ihm);
                    }
                }
            }
            Collections.sort(data);
        }
        return data;
    }

    public void setAscendingSort(boolean asc) {
    }

    public void setOrderBy(String orderBy) {
    }

    public List<EtapeParOpeIHM> getData() {
        return data;
    }

    public void setData(List<EtapeParOpeIHM> data) {
        this.data = data;
    }

}
