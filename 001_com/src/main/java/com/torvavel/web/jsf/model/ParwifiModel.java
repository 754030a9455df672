/*
 * Loads Parwifi rows lazily and sorted: the first getDataGrid call fetches entities ordered by the
 * inherited orderBy and asc fields, starting with libelle ascending, wraps each in a ParwifiIHM
 * and stores the list in the inherited data field.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Parwifi;
import com.torvavel.vtp.metier.service.IParwifiService;
import com.torvavel.web.jsf.bean.ParwifiIHM;
import com.torvavel.web.jsf.model.contrat.ModelOrderBy;

import java.util.ArrayList;
import java.util.List;

public class ParwifiModel extends ModelOrderBy {

    /**
     * Constructeur.
     */
    public ParwifiModel() {
        super("libelle", true);
    }

    /**
     * Permet d'initialiser le modèle.
     */
    public void initData() {
        // Clearing data makes the next getDataGrid call query the service again, which picks up a
        // changed sort column or direction.
        data = null;
    }

    /**
     * Obtient la liste des paramètres wifi.
     * 
     * @param parwifiService
     *            le service.
     * @return la liste.
     */
    @SuppressWarnings("unchecked")
    public List<ParwifiIHM> getDataGrid(final IParwifiService parwifiService) {
        if (null == data) {
            data = new ArrayList<ParwifiIHM>();
            List<Parwifi> fos =
                    parwifiService.getEntitiesOrderBy(Parwifi.class, orderBy, asc);
            for (final Parwifi fo : fos) {
                data.add(new ParwifiIHM(fo));
            }
        }
        return (List<ParwifiIHM>) data;
    }

}
