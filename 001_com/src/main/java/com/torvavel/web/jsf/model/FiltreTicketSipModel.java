/*
 * Gives the filter rules of one SIP parameter set as display beans, plus a drop-down of parameter
 * sets. getDataGrid wraps each entity in a FiltreTicketSipIHM and caches the wrapped list. While
 * it is cached, other idparsip values are ignored; initDataGrid clears it. The drop-down is built
 * anew on each call. Sorting is a no-op.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Filtreticketsip;
import com.torvavel.vtp.metier.service.IFiltreticketsipService;
import com.torvavel.vtp.metier.service.IParsipService;
import com.torvavel.web.jsf.bean.FiltreTicketSipIHM;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;

public class FiltreTicketSipModel implements Model
{
    private List<FiltreTicketSipIHM> data;

    public FiltreTicketSipModel()
    {
        super();
    }
    
    public void initDataGrid()
    {
        data = null;
    }
    
    public List<FiltreTicketSipIHM> getDataGrid(IFiltreticketsipService service, Integer idparsip)
    {
        if (data == null)
        {
             // The list is assigned only once the service call has succeeded. If that call throws,
             // the next call loads again.
             List<FiltreTicketSipIHM> liste = new ArrayList<FiltreTicketSipIHM>();
             List<Filtreticketsip> fs = service.getFiltreticketsipParParsip(idparsip);
             for (Filtreticketsip f : fs)
             {
                 // One display bean per entity, in the order the service returned them.
                 liste.add(new FiltreTicketSipIHM(f));
             }
             data = liste;
        }
        return data;
    }
    
    public List<SelectItem> getDataParsip(IParsipService parsipService,
                                          JsfResourceBundle msg)
    {
        // Not cached; the labels are built on each call with the given bundle.
        return ListSelectItemsUtil.getComboParsipAvecLibSourceacq(parsipService, msg);
    }
    
    public void setAscendingSort(boolean asc)
    {
    }

    public void setOrderBy(String orderBy)
    {
    }
}
