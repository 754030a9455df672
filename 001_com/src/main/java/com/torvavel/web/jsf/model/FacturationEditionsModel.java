/*
 * Builds and caches the invoice edition rows for one subscriber, or for that subscriber's group
 * within an establishment. Each Editionfacture is wrapped in an EditionfactureIHM, in service
 * order. The list is kept until initData clears it; the sort setters do nothing.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.room.AbonnesRoom;
import com.torvavel.vtp.metier.room.Editionfacture;
import com.torvavel.vtp.metier.room.service.IEditionfactureService;
import com.torvavel.web.jsf.bean.EditionfactureIHM;
import com.torvavel.web.jsf.model.contrat.Model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FacturationEditionsModel implements Model {

    private List<EditionfactureIHM> data = null;

    public void setAscendingSort(boolean asc) {
    }

    public void setOrderBy(String orderBy) {

    }

    public void initData() {
        data = null;

    }

    public List<EditionfactureIHM> getDataGrid(IEditionfactureService service,
            AbonnesRoom abn,
            boolean groupe,
            Integer idEtablissement) {
        if (data == null) {

            data = new ArrayList<EditionfactureIHM>();
            List<Editionfacture> l = null;
            // With groupe, editions are fetched by the subscriber's group and idEtablissement;
            // otherwise they are fetched by the subscriber's compteur alone, and idEtablissement
            // is not used.
            if (groupe) {
                l = service.getListEditionFactureParGroupe(abn.getGroupe(),
                        idEtablissement);
            } else {
                l = service.getListEditionFactureParAbonnes(abn.getCompteur());
            }

            for (Iterator<Editionfacture> iterator = l.iterator(); iterator.hasNext();) {
                Editionfacture editionfacture = iterator.next();

                EditionfactureIHM ihm = new EditionfactureIHM();
                ihm.setEdition(editionfacture);

                data.add(ihm);
            }
        }

        return data;
    }

}
