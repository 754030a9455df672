package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Pargen;
import com.torvavel.vtp.metier.service.IPargenService;
import com.torvavel.web.jsf.model.contrat.Model;

import java.util.List;

/**
 * Gestion du modèle de l'écran web des paramètres généraux. (En vue) MVC
 *
 */
public class PargenModel implements Model {

    /**
     * data table de paramètres généraux
     */
    private List<Pargen> dataGrid;

    /**
     * Réinitialisation de la liste affichée dans la data table.
     */
    public void initDataGrid() {
        dataGrid = null;
    }

    /**
     * Fetched once and kept until initDataGrid. Later calls ignore the service argument.
     */
    public List<Pargen> getDataGrid(IPargenService servicePargen) {
        if (dataGrid == null) {
            dataGrid = servicePargen.getPargens();
        }
        return dataGrid;
    }

    // rien à faire ici, pas de tri
    @Override
    public void setAscendingSort(boolean asc) {
    }

    @Override
    public void setOrderBy(String orderBy) {
    }

}
