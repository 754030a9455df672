/*
 * Builds the two lists of a field picker for a directory type: the left list holds the available
 * fields not yet selected, and the right list holds the selected ones. Types 0, 1 and 2 pick the
 * Interne, Externe and Frais field sets and the matching Annuairetype of a Parai; any other type
 * gives an empty list. Each list has one overload that takes a Parai and one that takes the
 * Annuairetype directly. Left items are matched to selections by their String value, and a
 * filtered left list is re-sorted by label.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Annuaireselection;
import com.torvavel.vtp.metier.Annuairetype;
import com.torvavel.vtp.metier.Parai;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;

import javax.faces.model.SelectItem;

public class ParaiFormatModel {

    /**
     * With parai null, only the full field list for the type is returned, unfiltered and in the
     * utility's order.
     */
    public List<SelectItem> getListeGaucheItems(int annuaireType, JsfResourceBundle msg, Parai parai) {
        List<SelectItem> items = new ArrayList<SelectItem>();

        Annuairetype annuaire = null;
        switch (annuaireType) {
        case 0:
            items = ListSelectItemsUtil.getChampsAnnuaireInterne(msg);
            if (parai != null) {
                annuaire = parai.getAnnuaireTypeInterne();
            }
            break;
        case 1:
            items = ListSelectItemsUtil.getChampsAnnuaireExterne(msg);
            if (parai != null) {
                annuaire = parai.getAnnuaireTypeExterne();
            }
            break;
        case 2:
            items = ListSelectItemsUtil.getChampsAnnuaireFrais(msg);
            if (parai != null) {
                annuaire = parai.getAnnuaireTypeFrais();
            }
            break;
        default:
            break;
        }

        if (annuaire != null) {
            Set<Annuaireselection> champsSelectionnes = annuaire.getAnnuaireselectionCollection();
            // When the directory has no selection, the full list comes back in the utility's
            // order; only a filtered list is sorted below.
            if (champsSelectionnes != null && champsSelectionnes.size() > 0) {
                // Keyed by item value, so every value must be a String. If two items share a
                // value, only the later one survives.
                Map<String, SelectItem> map = new HashMap<String, SelectItem>();
                for (SelectItem si : items) {
                    map.put((String) si.getValue(), si);
                }

                for (Annuaireselection as : champsSelectionnes) {
                    String cle = as.getChamp();
                    // Selected fields that are not in the left list are ignored.
                    if (map.containsKey(cle)) {
                        map.remove(cle);
                    }
                }
                // HashMap iteration order is unspecified, so the surviving items are sorted by
                // label to give a fixed display order.
                items = new ArrayList<SelectItem>();
                Set<Map.Entry<String, SelectItem>> entrees = map.entrySet();
                for (Map.Entry<String, SelectItem> entree : entrees) {
                    items.add(entree.getValue());
                }
                /* Tri par ordre alphabetique */
                Collections.sort(items, new Comparator<SelectItem>() {

                    public int compare(SelectItem e1, SelectItem e2) {
                        // Case-insensitive, so "age" sorts before "Nom"; every label must be
                        // non-null.
                        return e1.getLabel().compareToIgnoreCase(e2.getLabel());
                    }

                });
                return items;
            }
        }
        return items;
    }

    /**
     * Applies the same filtering as the Parai overload, but uses the given directory whatever the
     * type; an unknown type still gives an empty list because there are no items to filter.
     */
    public List<SelectItem> getListeGaucheItems(JsfResourceBundle msg, Annuairetype annuaire, int annuaireType) {
        List<SelectItem> items = new ArrayList<SelectItem>();

        switch (annuaireType) {
        case 0:
            items = ListSelectItemsUtil.getChampsAnnuaireInterne(msg);
            break;
        case 1:
            items = ListSelectItemsUtil.getChampsAnnuaireExterne(msg);
            break;
        case 2:
            items = ListSelectItemsUtil.getChampsAnnuaireFrais(msg);
            break;
        default:
            break;
        }

        if (annuaire != null) {
            Set<Annuaireselection> champsSelectionnes = annuaire.getAnnuaireselectionCollection();
            if (champsSelectionnes != null && champsSelectionnes.size() > 0) {
                Map<String, SelectItem> map = new HashMap<String, SelectItem>();
                for (SelectItem si : items) {
                    map.put((String) si.getValue(), si);
                }

                for (Annuaireselection as : champsSelectionnes) {
                    String cle = as.getChamp();
                    if (map.containsKey(cle)) {
                        map.remove(cle);
                    }
                }
                items = new ArrayList<SelectItem>();
                Set<Map.Entry<String, SelectItem>> entrees = map.entrySet();
                for (Map.Entry<String, SelectItem> entree : entrees) {
                    items.add(entree.getValue());
                }
                /* Tri par ordre alphabetique */
                Collections.sort(items, new Comparator<SelectItem>() {

                    public int compare(SelectItem e1, SelectItem e2) {
                        return e1.getLabel().compareToIgnoreCase(e2.getLabel());
                    }

                });
                return items;
            }
        }
        return items;
    }

    /**
     * Retourne la liste des items droite depuis le dataBean
     * 
     * @param msg
     * @param annuaire
     * @return
     */
    public List<SelectItem> getListeDroiteItems(JsfResourceBundle msg, Annuairetype annuaire) {
        // Items keep the iteration order of the selection set; this list is not sorted.
        List<SelectItem> items = new ArrayList<SelectItem>();
        if (annuaire != null) {
            Set<Annuaireselection> champsSelectionnes = annuaire.getAnnuaireselectionCollection();
            if (champsSelectionnes != null && champsSelectionnes.size() > 0) {
                for (Annuaireselection as : champsSelectionnes) {
                    SelectItem si = new SelectItem();
                    si.setValue(as.getChamp());

                    String label = as.getChamp();
                    // If the bundle has no "ID_LIB_abonnes_" entry for a field, the label falls
                    // back to the raw field name, so field "nom" shows as "nom" when
                    // ID_LIB_abonnes_nom is missing.
                    try {
                        label = (String) msg.get("ID_LIB_abonnes_" + as.getChamp());
                    } catch (MissingResourceException e) {
                    }

                    si.setLabel(label);
                    items.add(si);
                }
                return items;
            }
        }
        return items;
    }
    
    /**
     * Picks the directory from parai by type, as the left-list overload does, then builds the same
     * right list as the Annuairetype overload. A null parai or an unknown type gives an empty
     * list.
     */
    public List<SelectItem> getListeDroiteItems(int annuaireType,JsfResourceBundle msg, Parai parai) {
        List<SelectItem> items = new ArrayList<SelectItem>();
        Annuairetype annuaire = null;
        switch (annuaireType) {
        case 0:
            if (parai != null) {
                annuaire = parai.getAnnuaireTypeInterne();
            }
            break;
        case 1:
            if (parai != null) {
                annuaire = parai.getAnnuaireTypeExterne();
            }
            break;
        case 2:
            if (parai != null) {
                annuaire = parai.getAnnuaireTypeFrais();
            }
            break;
        default:
            break;
        }
        
        if (annuaire != null) {
            Set<Annuaireselection> champsSelectionnes = annuaire.getAnnuaireselectionCollection();
            if (champsSelectionnes != null && champsSelectionnes.size() > 0) {
                for (Annuaireselection as : champsSelectionnes) {
                    SelectItem si = new SelectItem();
                    si.setValue(as.getChamp());

                    String label = as.getChamp();
                    try {
                        label = (String) msg.get("ID_LIB_abonnes_" + as.getChamp());
                    } catch (MissingResourceException e) {
                    }

                    si.setLabel(label);
                    items.add(si);
                }
                return items;
            }
        }
        return items;
    }
}
