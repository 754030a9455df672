/*
 * Builds and caches the display rows of fixed-cost parameters for one establishment, wrapping each
 * entity in a ParcoutfixeIHM. The query is sorted by the orderBy and asc fields, which default to
 * "libelle" ascending. setOrderBy clears the cache so the next getDataGrid reloads, while
 * setAscendingSort alone does not. Each row gets its frequency label from a map keyed by frequency
 * value, and fallback labels when family or bouquet is absent.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.room.Parcoutfixe;
import com.torvavel.vtp.metier.room.service.ICoutfixeService;
import com.torvavel.web.jsf.bean.ParcoutfixeIHM;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Gestion du modèle de l'écran web des paramètres des coûts fixes. (En vue) MMVC
 *
 */
public class ParcoutfixeModel implements Model {

    // data table
    private List<ParcoutfixeIHM> data;
    // tri ascendant
    private boolean asc = true;
    // type de tri
    private String orderBy = "libelle";

    public List<ParcoutfixeIHM> getDataGrid(ICoutfixeService coutfixeService, JsfResourceBundle msg, Integer etId) {

        if (data == null) {

            data = new ArrayList<>();

            // Sort settings are read only here, at rebuild time.
            final List<Parcoutfixe> pcfs = coutfixeService.getParcoutfixeParIdEtablissementOrderBy(etId, orderBy, asc);

            // Libellés des fréquences
            final java.util.Map<Object, String> dataFrequence = ListSelectItemsUtil.getCoutsFixesFequences(msg).getIdValues();

            for (Parcoutfixe pcf : pcfs) {
                ParcoutfixeIHM pcfIHM = new ParcoutfixeIHM(pcf);

                // A frequency value with no entry in the map gives a null label.
                String frequence = dataFrequence.get(pcf.getFrequence());
                pcfIHM.setFrequence(frequence);

                // Only the missing case is handled; otherwise the labels are left as the wrapper
                // built them.
                if (pcf.getFamille() == null) {
                    pcfIHM.setFamilleLibelle((String) msg.get("LABEL_ADEFINIR"));
                }
                if (pcf.getBouquet() == null) {
                    pcfIHM.setBouquetLibelle((String) msg.get("LABEL_AUCUN"));
                }

                data.add(pcfIHM);
            }
        }
        return data;
    }

    /**
     * Réinitialisation de la liste affichée dans la data table.
     */
    public void reinitData() {
        data = null;
    }

    @Override
    public void setAscendingSort(boolean asc) {
        // Does not clear the cache, so a new direction shows only after setOrderBy or reinitData
        // forces a reload.
        this.asc = asc;
    }

    @Override
    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
        reinitData();
    }

    public List<ParcoutfixeIHM> getData() {
        return data;
    }

    /**
     * Replaces the cache directly; passing null makes the next getDataGrid rebuild.
     */
    public void setData(List<ParcoutfixeIHM> data) {
        this.data = data;
    }

}
