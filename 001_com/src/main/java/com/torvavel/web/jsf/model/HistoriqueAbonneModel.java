package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.room.AbonnesRoom;
import com.torvavel.vtp.metier.room.service.IAbonnesRoomService;
import com.torvavel.web.jsf.bean.HistoriqueAbonneIHM;
import com.torvavel.web.jsf.model.contrat.Model;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoriqueAbonneModel implements Model
{
    public HistoriqueAbonneModel()
    {
        super();
    }

    /**
     * Default sort is by "nom", ascending.
     */
    private boolean asc = true;
    private String orderBy = "nom";

    private List<HistoriqueAbonneIHM> data;

    /**
     * Only a null champ or "nom" is searched, and valeur must then be a String. Null dates stay
     * null; others become Timestamps.
     */
    public List<HistoriqueAbonneIHM> getDataGrid(String champ, Object valeur,
                                                 IAbonnesRoomService abonnesRoomService, 
                                                 JsfResourceBundle msg,
                                                 Date dateDeb, Date dateFin,
                                                 Integer idEtablissement)
    {
        // Any exception is printed and swallowed. The cache is then cleared so the next call
        // reloads, and an empty list is returned.
        try
        {
            if (data == null)
            {
                data = new ArrayList<HistoriqueAbonneIHM>();
                List<AbonnesRoom> l = null;
                // Récuperation de la liste d'abonnes selon le nom.
                if (champ == null || champ.equals("nom"))
                {
                    l =
                        abonnesRoomService.getAbonnesParNom((String)valeur, idEtablissement,
                                                            dateDeb != null ? new Timestamp(dateDeb.getTime()) :
                                                            null,
                                                            dateFin != null ? new Timestamp(dateFin.getTime()) :
                                                            null, orderBy, asc);
                }

                // For any other champ l stays null; the exception this raises is caught below,
                // and an empty list is returned.
                for (AbonnesRoom a : l)
                {
                    data.add(new HistoriqueAbonneIHM(a, msg));
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            data = null;
            return new ArrayList<HistoriqueAbonneIHM>();
        }
        return data;
    }

    /**
     * Unlike setOrderBy, this does not clear the cache, so the new direction applies on the next
     * reload.
     */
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
        initDataGrid();
    }
}
