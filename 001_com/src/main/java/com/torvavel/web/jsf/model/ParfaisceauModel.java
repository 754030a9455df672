package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Parfaisceau;
import com.torvavel.vtp.metier.service.IParfaisceauService;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;

import java.util.List;

import javax.faces.model.SelectItem;

public class ParfaisceauModel implements Model {

    // data table
    private List<Parfaisceau> dataGrid;
    // tri ascendant
    private boolean asc = true;
    // type de tri
    private String orderBy = "debut";

    /**
     * Rebuilt from the service on every call, not cached.
     */
    public List<SelectItem> getSitesItems(IParsiteService service) {
        return ListSelectItemsUtil.getSitesItems(service);
    }

    /**
     * Retourne la liste des faisceaux du site.
     *
     * @return la liste des faisceaux.
     */
    public List<Parfaisceau> getDataGrid(IParfaisceauService serviceParfaisceau, Integer parSite) {
        // Fetched once and cached until initDataGrid. parSite is used only on the first call after
        // a reset.
        if (dataGrid == null) {
            dataGrid = serviceParfaisceau.getParfaisceauParSite(parSite);
        }
        return dataGrid;
    }

    /**
     * Réinitialise la liste des paramètres des faisceaux.
     */
    public void initDataGrid() {
        dataGrid = null;
    }

    public void setDataGrid(List<Parfaisceau> dataGrid) {
        this.dataGrid = dataGrid;
    }

    /**
     * Définit si le tri de la liste doit être effectué de façon ascendante.
     *
     * @param asc ascendant ou non.
     */
    @Override
    public void setAscendingSort(boolean asc) {
        this.asc = asc;
    }

    /**
     * Ordre de tri de la liste.
     *
     * @param orderBy type de tri.
     */
    @Override
    public void setOrderBy(String orderBy) {
        // Clears the cache so the next getDataGrid fetches the list again.
        this.orderBy = orderBy;
        initDataGrid();
    }

}
