/*
 * Builds the choice lists of an establishment form for the logged-in user: one of first-level
 * entries, one of establishments, and several fixed lists from ListSelectItemsUtil. The two
 * user-dependent lists are cached in fields. They are rebuilt only after initDataNiveau1 or
 * initDataEtablissement sets them back to null. Both read the user from RequestAnalyser and match
 * the user's establishments against the level entries of that user's first level, to mark which
 * ones are linked.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.room.Etablissement;
import com.torvavel.vtp.metier.room.service.IEtablissementService;
import com.torvavel.vtp.metier.stats.Niveau1;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.model.SelectItem;

public class EtablissementModel {

    /**
     * Cached level choices; null means they are rebuilt on the next getNiveau1Data call.
     */
    private List<SelectItem> dataNiveau1 = null;

    private List<SelectItem> dataEtablissement;

    /**
     * Lists the level entries an establishment can be attached to: the entries not used by any of
     * the user's establishments, plus, when mode is not 0, the entry of etabSelect with the
     * RESYNCHRONISE text appended. etabSelect is read only in that case.
     */
    public List<SelectItem> getNiveau1Data(INiveauxService niveauxService,
            IEtablissementService etablissementService,
            JsfResourceBundle msg,
            Etablissement etabSelect,
            int mode) {

        if (dataNiveau1 == null) {
            dataNiveau1 = new ArrayList<SelectItem>();
            // recherche du niveau1 de l utilisateur
            Motpasse user = RequestAnalyser.getUserLogin();

            Set<Niveau1> niveaux = niveauxService.getNiveaux1Etablissement(user.getIdniv1(),
                    false);
            // recuperation des etablissements de l utilisateur
            List<Etablissement> etabs = etablissementService.getEtablissementParUser(user);
            Map<String, Etablissement> mEtab = null;
            if (etabs != null && etabs.size() > 0) {
                // Indexed by first-level id; if two establishments share one id, the later one in
                // the list replaces the earlier.
                mEtab = new HashMap<String, Etablissement>();
                for (Etablissement etab : etabs) {
                    mEtab.put(etab.getIdniv1(), etab);
                }
            }
            // With no level entries, a single "-1" item labelled LABEL_AUCUN is returned, so the
            // list is never empty.
            if (niveaux == null || niveaux.size() == 0) {
                dataNiveau1.add(new SelectItem("-1",
                        (String) msg.get("LABEL_AUCUN")));
            } else {

                for (Niveau1 niveau : niveaux) {
                    Etablissement etab = null;
                    if (mEtab != null) {
                        etab = mEtab.get(niveau.getIdniv1());
                    }
                    if (etab != null) {
                        // An entry already taken by an establishment is skipped unless mode is not
                        // 0 and it belongs to the selected establishment, compared by compteur.
                        // For example, with entries A and B where B is used by establishment 7:
                        // mode 0 lists only A, while mode 1 with etabSelect 7 lists A and B with
                        // the RESYNCHRONISE text in parentheses.
                        if (mode != 0
                                && etab.getCompteur().equals(etabSelect.getCompteur())) {
                            SelectItem si = new SelectItem(niveau.getIdniv1(),
                                    niveau.getLibelle()
                                            + "("
                                            + msg.get("RESYNCHRONISE")
                                            + ")");
                            dataNiveau1.add(si);
                        }
                    } else {
                        dataNiveau1.add(new SelectItem(niveau.getIdniv1(),
                                niveau.getLibelle()));
                    }
                }
            }
        }

        return dataNiveau1;
    }

    public void initDataNiveau1() {
        dataNiveau1 = null;
    }

    /**
     * Lists each of the user's establishments, valued by its compteur as text. Each is labelled
     * with its name and, in parentheses, the label of its level entry, or the DESYNCHRONISE text
     * when no entry matches.
     */
    public List<SelectItem> getEtablissementsData(INiveauxService niveauxService,
            IEtablissementService etablissementService,
            JsfResourceBundle msg) {
        if (dataEtablissement == null) {
            dataEtablissement = new ArrayList<SelectItem>();
            Motpasse user = RequestAnalyser.getUserLogin();
            List<Etablissement> etbs = etablissementService.getEtablissementParUser(user);
            Set<Niveau1> nx1 = niveauxService.getNiveaux1Etablissement(user.getIdniv1(),
                    true);
            Map<String, Niveau1> mNx1 = null;
            if (nx1 != null && nx1.size() > 0) {
                mNx1 = new HashMap<String, Niveau1>();
                for (Niveau1 n1 : nx1) {
                    // Entries are keyed by getCle(); the lookup below uses each establishment's
                    // getIdniv1().
                    mNx1.put(n1.getCle(), n1);
                }
            }
            for (Etablissement etb : etbs) {
                Niveau1 n1 = null;
                if (mNx1 != null) {
                    n1 = mNx1.get(etb.getIdniv1());
                }

                String val = etb.getCompteur().toString();
                StringBuilder lib = new StringBuilder(etb.getEtablissement());
                if (mNx1 == null || n1 == null) {
                    lib.append(" (").append(msg.get("DESYNCHRONISE")).append(")");
                } else {
                    lib.append(" (").append(n1.getLibelle()).append(")");
                }
                dataEtablissement.add(new SelectItem(val, lib.toString()));
            }

            // When the user has no establishments, the list holds one "-1" item labelled
            // LABEL_AUCUN.
            if (dataEtablissement.size() == 0) {
                dataEtablissement.add(new SelectItem("-1",
                        (String) msg.get("LABEL_AUCUN")));
            }
        }
        return dataEtablissement;
    }

    public void initDataEtablissement() {
        dataEtablissement = null;
    }

    /**
     * The remaining getters are not cached; each call goes to ListSelectItemsUtil with the given
     * bundle.
     */
    public List<SelectItem> getFacturemodeleData(JsfResourceBundle msg) {
        return ListSelectItemsUtil.getFactureModele(msg);
    }

    public List<SelectItem> getLanguepardefautData(JsfResourceBundle msg) {
        return ListSelectItemsUtil.getAbonnesRoomLangueItems(msg);
    }

    public List<SelectItem> getFaiposteData(JsfResourceBundle msg) {
        return ListSelectItemsUtil.getFaiposte(msg);
    }

    public List<SelectItem> getFrontofficeData(JsfResourceBundle msg) {
        return ListSelectItemsUtil.getEtablissementFrontoffice(msg);
    }

    public List<SelectItem> getPartvData(JsfResourceBundle msg) {
        return ListSelectItemsUtil.getEtablissementPartv(msg);
    }

    public List<SelectItem> getParwifiData(JsfResourceBundle msg) {
        return ListSelectItemsUtil.getEtablissementParwifi(msg);
    }

    public List<SelectItem> getPrepaiementData(JsfResourceBundle msg) {
        return ListSelectItemsUtil.getPrepaiement(msg);
    }

    public List<SelectItem> getPasdedecimaleData(JsfResourceBundle msg) {
        return ListSelectItemsUtil.getPasdedecimale(msg);
    }

    public List<SelectItem> getModepaiementpardefautData(JsfResourceBundle msg) {
        return ListSelectItemsUtil.getModepaiementpardefaut(msg);
    }

    public List<SelectItem> getFactureinterpardefautData(JsfResourceBundle msg) {
        return ListSelectItemsUtil.getFactureinterpardefautData(msg);
    }
}
