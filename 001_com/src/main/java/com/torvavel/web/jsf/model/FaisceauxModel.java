/*
 * Serves beam lists and drop-downs for one acquisition site. The beam list is loaded from the
 * service once and cached in faisceaux. Later reads return that list whatever site is passed,
 * until one of the two init methods clears it or refreshDataFaisceaux reloads it at once. Site and
 * operator choices are rebuilt on each call. The sort setters do nothing, so the list keeps the
 * order the service gave.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Faisceau;
import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.service.IFaisceauService;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;

public class FaisceauxModel implements Model
{
    private List<SelectItem> sitesItems;
    private DataComboGrid operateursItems;
    private List<Faisceau> faisceaux;

    public FaisceauxModel()
    {
        super();
    }

    public List<Faisceau> getFaisceauxParSourceSite(IFaisceauService service,
                                                    Integer idSite)
    {
        // The cached list is returned even when idSite differs from the site it was loaded for.
        if (faisceaux == null)
        {
            faisceaux = service.getFaisceauxParSourceacqSite(idSite);
        }
        return faisceaux;
    }

    /**
     * Unlike the init methods, this fetches at once instead of waiting for the next read.
     */
    public void refreshDataFaisceaux(IFaisceauService service, Integer idSite)
    {
        faisceaux = service.getFaisceauxParSourceacqSite(idSite);
    }

    public List<SelectItem> getSitesItems(IParsiteService service)
    {
        return ListSelectItemsUtil.getSitesItems(service);
    }

    public DataComboGrid getOperateursItems(IOperateursService service, Integer idSite)
    {
        List<Listeop> l = service.getOperateursParametreActifParSite(idSite);
        // Keys are operators, so two entries for the same operator leave only the last label. A
        // HashMap keeps no order, so the service's order is not carried into the combo data.
        Map<Object, String> data = new HashMap<Object, String>();
        for (Listeop listeop : l)
        {
            data.put(listeop.getOperateur(), listeop.getLibelle());
        }
        // Rebuilt on every call; the field only holds the latest result.
        operateursItems = new DataComboGrid(data);
        return operateursItems;
    }

    /**
     * Same effect as initDataGrid: the next getFaisceauxParSourceSite call fetches again.
     */
    public void initFaisceauxParSOurceSite()
    {
        faisceaux = null;
    }

    public void initDataGrid()
    {
        faisceaux = null;
    }

    public void setAscendingSort(boolean asc)
    {
    }

    public void setOrderBy(String orderBy)
    {
    }
}
