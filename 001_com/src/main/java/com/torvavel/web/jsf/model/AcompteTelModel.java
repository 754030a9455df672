/*
 * Builds and caches the grid of validated cash entries for one subscriber, as CaisseIHM rows with
 * a readable payment mode and a validate icon. getDataGrid fills the list once and then returns it
 * until reinitData sets it back to null. The payment-mode labels come from getModePaiementItems,
 * whose item set depends on whether the action type is the phone deposit type or another one.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.room.AbonnesRoom;
import com.torvavel.vtp.metier.room.Caisse;
import com.torvavel.vtp.metier.room.service.ICaisseService;
import com.torvavel.web.jsf.bean.CaisseIHM;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AcompteTelModel implements Model {

    private List<CaisseIHM> data;

    public DataComboGrid getModePaiementItems(JsfResourceBundle msg, int typeaction) {
        if (typeaction == Caisse.TYPE_ACTION_ACOMPTE_TEL) {
            return ListSelectItemsUtil.getCaisseModePaiement(msg);
        }
        return ListSelectItemsUtil.getCaisseModePaiementAvanceEtablissement(msg);
    }

    public List<CaisseIHM> getDataGrid(ICaisseService caisseService, AbonnesRoom abonne, JsfResourceBundle msg, int typeaction) {

        if (data == null) {
            data = new ArrayList<CaisseIHM>();

            // Without an abonne or its compteur the list stays empty but non-null, so it keeps
            // coming back empty until reinitData runs, even if later calls pass a valid
            // subscriber.
            if (abonne != null && abonne.getCompteur() != null) {
                List<Caisse> lc = caisseService.getCaisseParAbonneRoomIdEtMode1EtTypeAction(abonne.getCompteur(), Caisse.MODE_VALIDER, typeaction);
                Map<Object, String> mapModePaiement = getModePaiementItems(msg, typeaction).getIdValues();
                CaisseIHM cihm = null;
                for (Caisse c : lc) {
                    cihm = new CaisseIHM(c);
                    String modePaiement = mapModePaiement.get(c.getModepaiement());
                    // A payment mode with no entry in the id-to-label map, such as one outside the
                    // chosen item set, falls back to the ID_ROO_ModePaiement_9 label.
                    if (modePaiement == null) {
                        modePaiement = (String) msg.get("ID_ROO_ModePaiement_9");
                    }
                    cihm.setModepaiement(modePaiement);
                    cihm.setValider(AbstractViewGrid.getIconeLigneValider(msg));
                    data.add(cihm);
                }
            }
        }

        return data;

    }

    public void reinitData() {
        data = null;
    }

    public void setAscendingSort(boolean asc) {
    }

    public void setOrderBy(String orderBy) {
    }
}
