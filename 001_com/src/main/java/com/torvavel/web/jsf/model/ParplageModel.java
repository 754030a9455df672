package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Parplage;
import com.torvavel.vtp.metier.service.IParplageService;
import com.torvavel.web.jsf.model.contrat.Model;

import java.util.List;

/**
 * Gestion du modèle de l'écran web de la liste des plages d'appelants.
 *
 */
public class ParplageModel implements Model {

    private List<Parplage> dataGrid;

    /**
     * Réinitialisation de la liste des plages d'appelants.
     */
    public void initDataGrid() {
        dataGrid = null;
    }

    /**
     * Fetched once and cached until initDataGrid. Later calls ignore the service argument.
     */
    public List<Parplage> getDataGrid(IParplageService serviceParplage) {
        if (dataGrid == null) {
            List<Parplage> l = serviceParplage.getAllParplage();
            dataGrid = l;
        }
        return dataGrid;

    }

    @Override
    public void setAscendingSort(boolean asc) {
    }

    @Override
    public void setOrderBy(String orderBy) {
    }

}
