/*
 * Builds the grid of an establishment's rooms, each with its SAE state, and a second grid of the
 * commands in error for one state. Each list is cached in its own field and cleared separately by
 * reinitData or reinitDataEtatSae.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Etatsae;
import com.torvavel.vtp.metier.room.RechercheChambre;
import com.torvavel.vtp.metier.room.service.IChambreService;
import com.torvavel.vtp.metier.room.service.IEtatsaeService;
import com.torvavel.web.jsf.bean.ChambreEtatsaeIHM;
import com.torvavel.web.jsf.bean.EtatsaeIHM;
import com.torvavel.web.jsf.model.contrat.Model;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EtatsaeModel implements Model {

    private List<ChambreEtatsaeIHM> data;

    private List<EtatsaeIHM> dataEtatSae;

    public EtatsaeModel() {
        super();
    }

    public void setAscendingSort(boolean asc) {
    }

    public void setOrderBy(String orderBy) {
    }

    public List<ChambreEtatsaeIHM> getDataGrid(IEtatsaeService etatsaeService,
            IChambreService chambreService,
            Integer idEtb,
            JsfResourceBundle msg,
            boolean filtrerErreurSae,
            RechercheChambre recherche) {
        // Each rebuild first deletes, through the service, the states that have no room, so
        // building the grid also changes stored data.
        if (data == null) {
            data = new ArrayList<ChambreEtatsaeIHM>();
            // suppression des etatsae sans chambres
            etatsaeService.deleteEtatsaeSansChambre();
            // recuperation des chambres de l etablissement
            List<Chambre> chambres = chambreService.getChambresParIdEtablissement(idEtb,
                    recherche);
            // recuperation de tous les etatsaes
            List<Etatsae> etatsaes = etatsaeService.getEtatsae();
            // Rooms are indexed by compteur so that each state can be attached to its room in one
            // pass; the map keeps the room order.
            Map<Integer, Chambre> mChambres = new LinkedHashMap<Integer, Chambre>();
            // association des etatsae aux chambres

            for (Chambre chambre : chambres) {
                mChambres.put(chambre.getCompteur(), chambre);
            }

            for (Etatsae etatsae : etatsaes) {
                // States whose room is not among this establishment's rooms are skipped. If
                // several states point to one room, the last one read is kept.
                Chambre chambre = mChambres.get(etatsae.getChambre().getCompteur());
                if (chambre != null) {
                    chambre.setEtatsaeTransient(etatsae);
                }
            }

            for (Chambre chambre : chambres) {

                // With filtrerErreurSae, only rooms whose state is in error are shown; otherwise
                // every room is shown, with or without a state.
                if (filtrerErreurSae) {
                    if (chambre.getEtatsaeTransient() != null
                            && (chambre.getEtatsaeTransient().isEnErreur())) {
                        ChambreEtatsaeIHM ihm = new ChambreEtatsaeIHM(chambre,
                                msg);
                        data.add(ihm);
                    }
                } else {
                    ChambreEtatsaeIHM ihm = new ChambreEtatsaeIHM(chambre, msg);
                    data.add(ihm);
                }
            }
        }
        return data;
    }

    public List<EtatsaeIHM> getDataGridEtatSae(Etatsae etatSae,
            JsfResourceBundle msg) {
        // The state argument is read only when the list is rebuilt, so showing another state needs
        // reinitDataEtatSae first. Each command in error becomes one row.
        if (dataEtatSae == null) {
            dataEtatSae = new ArrayList<EtatsaeIHM>();

            List<String> cdes = etatSae.getCommandeEnErreur();

            for (String cde : cdes) {
                EtatsaeIHM ihm = new EtatsaeIHM(cde, msg);
                dataEtatSae.add(ihm);
            }
        }

        return dataEtatSae;
    }

    public void reinitData() {
        data = null;
    }

    public void reinitDataEtatSae() {
        dataEtatSae = null;
    }

}
