/*
 * Caches the list of public holidays from the service on first read. Every read after that returns
 * the same list until initDataGrid clears it. Sorting calls are accepted and ignored.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Feries;
import com.torvavel.vtp.metier.service.IFeriesService;
import com.torvavel.web.jsf.model.contrat.Model;

import java.util.List;

public class FeriesModel implements Model
{
    private List<Feries> dataGrid;

    public FeriesModel()
    {
        super();
    }
    
    public void initDataGrid()
    {
        dataGrid = null;
    }

    public List<Feries> getDataGrid(IFeriesService serviceFeries)
    {
        if (dataGrid == null)
        {
            dataGrid = serviceFeries.getFeries();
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
