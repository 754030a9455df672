/*
 * Caches the ex-subscriber grid list. getDataGrid queries the service only while the cache is
 * null, using the level id and the search clause built by recherche. Later calls return that same
 * list whatever arguments they pass, until initDataGrid clears it.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.stats.Exabonnes;
import com.torvavel.vtp.metier.stats.service.IAbonnesExService;
import com.torvavel.web.jsf.bean.RechercheAbonnes;
import com.torvavel.web.jsf.model.contrat.Model;

import java.util.List;

public class AbonnesExModel implements Model {

    private List<Exabonnes> dataGrid;

    public void initDataGrid() {
        dataGrid = null;
    }

    public List getDataGrid(IAbonnesExService serviceAbonnesEx, String idNiv, RechercheAbonnes recherche) {

        if (dataGrid == null) {
            dataGrid = serviceAbonnesEx.getAbonnesExParNiveauEtRecherchePrincipale(idNiv, recherche.construitRechercheAbonnesSLQ());
        }

        return dataGrid;
    }

    public void setAscendingSort(boolean asc) {
    }

    public void setOrderBy(String orderBy) {
    }
}
