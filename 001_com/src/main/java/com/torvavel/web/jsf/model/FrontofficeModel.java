/*
 * Shows front-office entities sorted by a field and direction, wrapped as FrontofficeIHM beans.
 * The list is fetched and wrapped once, then cached. setOrderBy clears the cache so the next read
 * uses the new field. setAscendingSort only stores the direction, which applies at the next fetch.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Frontoffice;
import com.torvavel.vtp.metier.service.IFrontofficeService;
import com.torvavel.web.jsf.bean.FrontofficeIHM;
import com.torvavel.web.jsf.model.contrat.Model;

import java.util.ArrayList;
import java.util.List;

public class FrontofficeModel implements Model
{
    private List<FrontofficeIHM> data = null;
    /**
     * Defaults: sort by "libelle", ascending.
     */
    private String orderBy = "libelle";
    private boolean asc = true;

    public FrontofficeModel()
    {
        super();
    }

    public void initData()
    {
        data = null;
    }

    public List<FrontofficeIHM> getDataGrid(IFrontofficeService frontofficeService)
    {
        if (data == null)
        {
            // The cache is set to a new list before the fetch, and the wrapped beans are added to
            // it in place.
            data = new ArrayList<FrontofficeIHM>();
            List<Frontoffice> fos =
                frontofficeService.getEntitiesOrderBy(Frontoffice.class, orderBy,
                                                      asc);
            for (Frontoffice fo : fos)
            {
                data.add(new FrontofficeIHM(fo));
            }
        }
        return data;
    }

    public void setAscendingSort(boolean asc)
    {
        // The cache is not cleared here, so call it before setOrderBy to have both applied at
        // once.
        this.asc = asc;
    }

    public void setOrderBy(String orderBy)
    {
        this.orderBy = orderBy;
        this.initData();
    }
}
