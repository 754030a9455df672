/*
 * Holds the operator list for a grid and labels each operator's state from the message bundle.
 * getOperateurs loads the list from the service once and caches it, while refreshOperateurs always
 * reloads it. Both rebuild the state map and overwrite each operator's etat with the label that
 * matches its actif value. getDataComboEtat wraps that map for a combo, so it should be called
 * after a list load has filled etats.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OperateursModel implements Model {

    /**
     * Cached until refreshOperateurs or setOperateurs replaces it; null means the list has not
     * been loaded yet.
     */
    private List<Listeop> operateurs;
    /**
     * Maps each Listeop state constant to its localized label; it is rebuilt on every labelling
     * pass.
     */
    private Map<Object, String> etats;
    private DataComboGrid dataComboEtat;

    /**
     * Retourne les donnees como operateurs
     */
    public List<Listeop> getOperateurs(IOperateursService service, JsfResourceBundle msg) {
        if (operateurs == null) {
            operateurs = service.getOperateurs();
        }
        // Labels are recomputed even when the list comes from the cache, so the current bundle is
        // applied on each call.
        initLibelleEtats(operateurs, msg);
        return operateurs;
    }

    public Listeop getOperateurParId(IOperateursService service, int id) {
        return service.getOperateurParId(id);
    }

    /**
     * Initialise les libelles d'etat pour l'affichage dans la grid
     * 
     * @param operateurs
     * @param msg
     */
    private void initLibelleEtats(List<Listeop> operateurs, JsfResourceBundle msg) {
        initEtats(msg);
        for (Iterator iterator = operateurs.iterator(); iterator.hasNext();) {
            Listeop listeop = (Listeop) iterator.next();
            // An actif value with no key in etats gives the operator a null label.
            listeop.setEtat(etats.get(listeop.getActif()));
        }
    }

    public DataComboGrid getDataComboEtat() {
        // Built once, from whatever etats holds at the first call. It is not rebuilt when
        // initEtats later creates a new map.
        if (dataComboEtat == null) {
            dataComboEtat = new DataComboGrid(etats);
        }
        return dataComboEtat;
    }

    /**
     * @see com.torvavel.web.jsf.model.contrat.Model#setOrderBy(java.lang.String)
     */
    public void setOrderBy(String orderBy) {

    }

    /**
     * @see com.torvavel.web.jsf.model.contrat.Model#setAscendingSort(boolean)
     */
    public void setAscendingSort(boolean ascendingSort) {

    }

    /**
     * Init la liste des etats
     */
    private void initEtats(JsfResourceBundle msg) {
        // A new map is made each time, so a map passed to setEtats is replaced on the next
        // labelling pass.
        etats = new HashMap<Object, String>();
        etats.put(Listeop.ETAT_INACTIF, (String) msg.get("ID_OPERATEUR_ETAT_INACTIF"));
        etats.put(Listeop.ETAT_ACTIF, (String) msg.get("ID_OPERATEUR_ETAT_ACTIF"));
        etats.put(Listeop.ETAT_SIMULATION, (String) msg.get("ID_OPERATEUR_ETAT_SIMULATION"));

    }

    /**
     * @param operateurs
     *            the operateurs to set
     */
    public void setOperateurs(List<Listeop> operateurs) {
        this.operateurs = operateurs;
    }


    /**
     * @return the listeEtats
     */
    public Map<Object, String> getEtats() {
        return etats;
    }

    /**
     * @param listeEtats the listeEtats to set
     */
    public void setEtats(Map<Object, String> listeEtats) {
        this.etats = listeEtats;
    }

    /**
     * Methode permettant de recharger manuellement les operateurs (si changement ailleurs)
     * @param service
     * @param msg
     */
    public void refreshOperateurs(IOperateursService service, JsfResourceBundle msg) {
        operateurs = service.getOperateurs();
        initLibelleEtats(operateurs, msg);
    }

}
