/*
 * Loads the history of one establishment's cash-desk records and wraps each one as a
 * HistoriqueCaisseIHM bean. It searches by name, or by invoice when champ is "facture", within an
 * optional date range. The list is cached on first read, and later reads ignore their arguments.
 * setOrderBy and initDataGrid clear the cache. The default sort is "date1" descending, and a
 * change of direction applies at the next fetch.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.room.Caisse;
import com.torvavel.vtp.metier.room.service.ICaisseService;
import com.torvavel.web.jsf.bean.HistoriqueCaisseIHM;
import com.torvavel.web.jsf.model.contrat.Model;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoriqueCaisseModel implements Model
{
    /**
     * false means newest first by default, the reverse of the other history model.
     */
    private boolean asc = false;
    private String orderBy = "date1";

    private List<HistoriqueCaisseIHM> data;

    public HistoriqueCaisseModel()
    {
        super();
    }

    public List<HistoriqueCaisseIHM> getDataGrid(String champ, Object valeur,
                                                 ICaisseService caisseService, 
                                                 JsfResourceBundle msg,
                                                 Date dateDeb, Date dateFin,
                                                 Integer idEtablissement,
                                                 boolean tracabilite)
    {
        if (data == null)
        {
            data = new ArrayList<HistoriqueCaisseIHM>();
            List<Caisse> lc = null;
            // A null champ is treated as a name search, and valeur is then cast to String.
            if (champ == null || champ.equals("nom"))
            {
                // Each date becomes a Timestamp, and a missing date stays null, so that bound is
                // left open. For example, dateDeb set and dateFin null gives a range with no upper
                // end.
                lc =
                    caisseService.getCaisseParNom((String)valeur, idEtablissement,
                                                  dateDeb != null ? new Timestamp(dateDeb.getTime()) :
                                                  null,
                                                  dateFin != null ? new Timestamp(dateFin.getTime()) :
                                                  null, orderBy, asc, tracabilite);
            }
            else if (champ.equals("facture"))
            {
                // For an invoice search, valeur must be an Integer for this cast to work.
                lc =
                    caisseService.getCaisseParFacture((Integer)valeur, idEtablissement,
                                                      dateDeb != null ? new Timestamp(dateDeb.getTime()) :
                                                      null,
                                                      dateFin != null ? new Timestamp(dateFin.getTime()) :
                                                      null, orderBy, asc, tracabilite);
            }
            for (Caisse c : lc)
            {
                // Each bean is built with the bundle, in the order the service returned the
                // records.
                data.add(new HistoriqueCaisseIHM(c, msg));
            }
        }
        return data;
    }

    public void setAscendingSort(boolean asc)
    {
        this.asc = asc;
    }

    public void initDataGrid()
    {
        data = null;
    }

    public void setOrderBy(String orderBy)
    {
        this.orderBy = orderBy;
        // Clearing here makes the next getDataGrid call fetch with the new order.
        initDataGrid();
    }
}
