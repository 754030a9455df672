/*
 * Caches the functions of one statistics source on first read. The idSource of later calls is not
 * used until initDataGrid clears the cache. The sort setters have no effect.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.stats.Fonction;
import com.torvavel.vtp.metier.stats.service.IAnnexesService;
import com.torvavel.web.jsf.model.contrat.Model;

import java.util.List;

public class FonctionModel implements Model
{
    private List<Fonction> dataGrid;

    public FonctionModel()
    {
        super();
    }

    public void initDataGrid()
    {
        dataGrid=null;
    }

    public List<Fonction> getDataGrid(IAnnexesService service, Integer idSource)
    {
        if (dataGrid == null)
        {
            // An empty list is cached like any other result, so it is not fetched again before
            // initDataGrid.
            dataGrid = service.getFonctions(idSource);
        }
        return dataGrid;
    }

    public void setAscendingSort(boolean asc)
    {
    }

    public void setOrderBy(String orderBy)
    {
    }
 
}
