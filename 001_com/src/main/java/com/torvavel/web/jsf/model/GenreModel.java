/*
 * Caches the genres of one statistics source, taken from the annex service on first read. The
 * source given later is ignored until initDataGrid clears the cache. Sorting is a no-op.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.stats.Genre;
import com.torvavel.vtp.metier.stats.service.IAnnexesService;
import com.torvavel.web.jsf.model.contrat.Model;

import java.util.List;

public class GenreModel implements Model
{
    private List<Genre> dataGrid;

    /**
     * Returns a raw List, but its elements are the Genre objects from the service.
     */
    public List getDataGrid(IAnnexesService serviceAnnexes, 
                            Integer valueOfComboSource)
    {
        if (dataGrid == null)
        {
            dataGrid = serviceAnnexes.getGenres(valueOfComboSource);
        }
        return dataGrid;
    }

    public GenreModel()
    {
        super();
    }

    public void initDataGrid()
    {
        dataGrid = null;
    }

    public void setAscendingSort(boolean asc)
    {
    }

    public void setOrderBy(String orderBy)
    {
    }
}
