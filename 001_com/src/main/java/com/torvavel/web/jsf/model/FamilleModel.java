/*
 * Caches the family list of one establishment. The first getDataGrid call loads it, and later
 * calls return it whatever etId they pass. reinitData, or setData(null), makes the next call
 * reload. setData with a list replaces the cache directly. The sort setters are no-ops.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.room.Famille;
import com.torvavel.vtp.metier.room.service.IFamilleService;
import com.torvavel.web.jsf.model.contrat.Model;

import java.util.List;

public class FamilleModel implements Model
{
    public FamilleModel()
    {
        super();
    }

    private List<Famille> data = null;

    public List<Famille> getDataGrid(IFamilleService familleService, Integer etId)
    {
        // Only a null cache triggers a fetch; an empty list from the service stays cached.
        if (data ==null)
        {
            data = familleService.getFamille(etId);
        }
        return data;
    }

    public void setAscendingSort(boolean asc)
    {
    }

    public void reinitData()
    {
        data = null;
    }

    public void setOrderBy(String orderBy)
    {
    }

    public void setData(List<Famille> data)
    {
        this.data = data;
    }

    public List<Famille> getData()
    {
        return data;
    }
}
