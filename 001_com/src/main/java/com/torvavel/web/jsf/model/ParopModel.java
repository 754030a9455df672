/*
 * Holds the state of the per-operator parameter screen: a list with at most one parameter row for
 * an operator on a source site, plus the option lists used by its combos. getParametresOp loads
 * that list lazily and caches it until initParametresOp clears it, while refreshParametresOp
 * reloads it at once. The mode combo needs initModes to run first, because getDataComboMode builds
 * its DataComboGrid once from whatever the modes map holds. Operator and site option lists are
 * rebuilt on every call, and sorting requests are ignored.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Parop;
import com.torvavel.vtp.metier.ParopPK;
import com.torvavel.vtp.metier.Parsite;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.service.IParopService;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;

/**
 *
 * Gestion du modèle de l'écran web des paramètres par opérateur. (En vue) MVC
 *
 */
public class ParopModel implements Model {

    // data table
    private List<Parop> parametresOp;
    private DataComboGrid comboOperateurs;
    private List<SelectItem> sitesItems;
    /**
     * Prefix-length choices from 0 to 9, filled by the constructor.
     */
    private List<SelectItem> longueurPrefixItem = new ArrayList<>();
    private Map<Object, String> modes;
    private DataComboGrid dataComboMode;

    public ParopModel() {

        // Each item has an Integer value and its digit as label, for example value 3 with label
        // "3".
        SelectItem item0 = new SelectItem(0, "0");
        SelectItem item1 = new SelectItem(1, "1");
        SelectItem item2 = new SelectItem(2, "2");
        SelectItem item3 = new SelectItem(3, "3");
        SelectItem item4 = new SelectItem(4, "4");
        SelectItem item5 = new SelectItem(5, "5");
        SelectItem item6 = new SelectItem(6, "6");
        SelectItem item7 = new SelectItem(7, "7");
        SelectItem item8 = new SelectItem(8, "8");
        SelectItem item9 = new SelectItem(9, "9");

        longueurPrefixItem.add(item0);
        longueurPrefixItem.add(item1);
        longueurPrefixItem.add(item2);
        longueurPrefixItem.add(item3);
        longueurPrefixItem.add(item4);
        longueurPrefixItem.add(item5);
        longueurPrefixItem.add(item6);
        longueurPrefixItem.add(item7);
        longueurPrefixItem.add(item8);
        longueurPrefixItem.add(item9);

    }

    /**
     * Retourne les paramètres de l'opérateur pour le site de la source d'acquisition.
     *
     * @param idOperateur
     * @param idSourceacqSite
     * @return une liste de paramètres d'opérateur.
     */
    public List<Parop> getParametresOp(IParopService service, Integer idSourceacqSite, Integer idOperateur) {
        // The two identifiers are only used when the cache is empty; the result holds one row, or
        // none when the service finds no parameter for the key.
        if (parametresOp == null) {
            parametresOp = new ArrayList<>();
            // Composite key made of the operator and the source site identifiers.
            final ParopPK pk = new ParopPK();
            pk.setOperateur(idOperateur);
            pk.setSourceacqsite(idSourceacqSite);
            final Parop p = service.getParametreOperateurParId(pk);
            if (p != null) {
                parametresOp.add(p);
            }
        }
        return parametresOp;
    }

    /**
     * Keys 0 and 1 hold the duration and tax mode labels; calling this again after the combo
     * exists does not change it, since the combo is cached.
     */
    public void initModes(JsfResourceBundle msg) {
        modes = new HashMap<>();
        modes.put(0, (String) msg.get("ID_OPERATEUR_MODE_DUREE"));
        modes.put(1, (String) msg.get("ID_OPERATEUR_MODE_TAXE"));
    }

    public DataComboGrid getDataComboMode() {

        // The combo is built from modes on the first call only, so initModes must have run before
        // that call.
        if (dataComboMode == null) {
            dataComboMode = new DataComboGrid(modes);
        }

        return dataComboMode;
    }

    public List<SelectItem> getOperateursItems(IOperateursService service) {
        final List<Listeop> ops = service.getOperateursActifEtSimulation();
        final List<SelectItem> selectItems = new ArrayList<>();
        final Iterator<Listeop> iterator = ops.iterator();
        while (iterator.hasNext()) {
            Listeop op = iterator.next();
            // The item value is the operator identifier as a string, so the selected value comes
            // back as a string.
            final SelectItem item = new SelectItem(op.getOperateur().toString(), op.getLibelle());
            selectItems.add(item);
        }
        return selectItems;
    }

    public DataComboGrid getComboOperateurs() {
        return comboOperateurs;
    }

    public void refreshParametresOp(IParopService service, JsfResourceBundle msg, Integer idSourceSite,
            Integer idOperateur) {
        // Unlike getParametresOp, this always discards the current list and queries again.
        parametresOp = new ArrayList<>();
        ParopPK pk = new ParopPK();
        pk.setOperateur(idOperateur);
        pk.setSourceacqsite(idSourceSite);
        Parop p = service.getParametreOperateurParId(pk);
        if (p != null) {
            parametresOp.add(p);
        }
    }

    public List<SelectItem> getSitesItems(IParsiteService service) {

        List<Parsite> l = service.getParsites();

        // The field is replaced on every call, so each call queries the service again.
        sitesItems = new ArrayList<>();

        final Iterator<Parsite> iterator = l.iterator();
        while (iterator.hasNext()) {
            Parsite parsite = iterator.next();

            // Label format is source code-source label/site number-site label, for example
            // "3-Central/12-Lobby".
            String libelleSourceCombo = parsite.getSourceacq().getSourceacq() + "-"
                    + parsite.getSourceacq().getLibelle() + "/" + parsite.getNumsite() + "-" + parsite.getLibelle();

            // The value is the site counter as a string.
            SelectItem item = new SelectItem(parsite.getCompteur().toString(), libelleSourceCombo);
            sitesItems.add(item);
        }
        return sitesItems;
    }

    public List<SelectItem> getLongueurPrefixItem() {
        return longueurPrefixItem;
    }

    /**
     * Replaces the 0 to 9 list built by the constructor.
     */
    public void setLongueurPrefixItem(List<SelectItem> longueurPrefixItem) {
        this.longueurPrefixItem = longueurPrefixItem;
    }

    /**
     * Réinitialisation de la liste affichée dans la data table.
     */
    public void initParametresOp() {
        // The next getParametresOp call queries the service again.
        parametresOp = null;
    }

    /**
     * Pas de combo de tri
     *
     * @param asc
     */
    @Override
    public void setAscendingSort(boolean asc) {
    }

    @Override
    public void setOrderBy(String orderBy) {
    }
}
