package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Parlibelles;
import com.torvavel.vtp.metier.service.IParlibellesService;
import com.torvavel.web.jsf.model.contrat.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Gestion du modèle de l'écran web des paramètres de libellés. (En vue) MVC
 *
 */
public class ParlibellesModel implements Model {

    // data table
    private List<Parlibelles> data = null;

    /**
     * Retourne la liste des libellés par défaut.
     *
     * @param sourceacq l'identifiant de la source acquisition.
     * @return une liste de libellés par défaut.
     */
    public List<Parlibelles> getDataGrid(IParlibellesService parlibellesService, Integer sourceacq) {
        // Holds at most one element, and the list is empty when the service finds nothing for the
        // source. It is cached until reinitData.
        if (data == null) {
            data = new ArrayList<>();
            final Parlibelles libs = parlibellesService.getParlibellesParSourcacqId(sourceacq);
            if (libs != null) {
                data.add(libs);
            }
        }
        return data;
    }

    /**
     * Réinitialisation de la liste affichée dans la data table.
     */
    public void reinitData() {
        data = null;
    }

    @Override
    public void setAscendingSort(boolean asc) {
    }

    @Override
    public void setOrderBy(String orderBy) {
    }
}
