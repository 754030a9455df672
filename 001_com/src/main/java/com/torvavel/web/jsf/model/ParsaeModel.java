package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.room.Parsae;
import com.torvavel.vtp.metier.room.Protocolesae;
import com.torvavel.vtp.metier.room.service.IParsaeService;
import com.torvavel.web.jsf.bean.ParsaeIHM;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Gestion du modèle de l'écran web des paramètres SAE. (En vue) MVC
 *
 *
 */
public class ParsaeModel implements Model {

    // data table de pabx
    private List<ParsaeIHM> data;

    /**
     * Retourne la liste des SAE existant de l'entreprise.
     *
     * @param sourceacq source d'acquisition des SAE
     * @param msg ressource de traduction
     * @return liste de SAE.
     */
    public List<ParsaeIHM> getDataGrid(IParsaeService parsaeService, Integer sourceacq, JsfResourceBundle msg) {
        // Built once and cached until initDataGrid. A null or empty result from the service gives
        // an empty list.
        if (data == null) {

            List<Parsae> parsaes = parsaeService.getParsaeParSourceacq(sourceacq);
            data = new ArrayList<>();

            if (parsaes != null && parsaes.size() > 0) {
                for (Parsae parsae : parsaes) {

                    // Récup label de la version de PABX de la source
                    String labelVersionPabx = ListSelectItemsUtil.getVersionPabx(msg).getIdValues().get(parsae.getVersionpabx());
                    Protocolesae protoSae = parsae.getProtocolesae();

                    // "N/A" is shown only when there is no protocol. A protocol whose id has no
                    // entry gives a null label.
                    String labelProtocoleSae = "N/A";

                    if (protoSae != null) {
                        labelProtocoleSae = ListSelectItemsUtil.getProtocolesae(msg).getIdValues().get(protoSae.getProtocolesae());
                    }

                    data.add(new ParsaeIHM(parsae, labelVersionPabx, labelProtocoleSae));
                }
            }

        }
        return data;
    }

    /**
     * Réinitialisation de la liste affichée dans la data table.
     */
    public void initDataGrid() {
        data = null;
    }

    @Override
    public void setOrderBy(String orderBy) {
    }

    @Override
    public void setAscendingSort(boolean asc) {
    }


    public List<ParsaeIHM> getData() {
        return data;
    }

    public void setData(List<ParsaeIHM> data) {
        this.data = data;
    }


}
