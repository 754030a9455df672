package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Formats;
import com.torvavel.vtp.metier.Parscript;
import com.torvavel.vtp.metier.Script;
import com.torvavel.vtp.metier.service.IFormatsService;
import com.torvavel.vtp.metier.service.IParscriptService;
import com.torvavel.vtp.metier.service.IScriptService;
import com.torvavel.web.jsf.bean.ScriptIHM;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.ScriptModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.ScriptView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class ScriptController extends AbstractControllerGrid {

    private ScriptModel model = new ScriptModel();
    private ScriptView view = new ScriptView();
    private IScriptService serviceScript;
    private IFormatsService serviceFormats;
    private IParscriptService serviceParscript;

    /**
     * Ajout d'un Script au niveau de la grille
     */
    @Override
    public void ajouter() {
        view.resetMessage();
        ScriptIHM s = getScriptIHMPardefaut();
        // The new row is inserted at the head of the list currently held by the model, filtered by the two
        // combo values.
        model.getDataGrid(serviceScript, view.getValueOfComboScripts(), view.getValueOfComboFormats(), refreshMsg()).add(0, s);
        view.getGrid().dataBind();
        // Positionne l'affichage sur la 1ère page de la grille
        view.getGrid().firePageChangeEvent(0);
    }

    /**
     * Retourne le Header pour la colonne valeur du script avec le texte informatif associé
     */
    public String getValeurHeader() {
        String libMaj = (String) refreshMsg().get("SCRIPT_HEADER_COLUMN_VALEUR");
        String tooltipMaj = (String) refreshMsg().get("TOOLTIP_VALEUR_SCRIPT");
        StringBuilder sb = new StringBuilder();
        sb.append("<span>").append(libMaj).append("</span>");
        // The header is returned as HTML markup: the label in a span, then a help icon whose title
        // carries the tooltip text.
        sb.append("<img style=\"margin-left:5px;\" src=\"/VisualTaxeWeb/resources/images/Help16.png\" onmouseout=\"tooltip.hide(this)\" onmouseover=\"tooltip.show(this)\" title=\"").append(tooltipMaj).append("\">");
        return sb.toString();
    }

    /**
     * Retourne le script IHM par défaut pour la création d'un nouveau script
     */
    private ScriptIHM getScriptIHMPardefaut() {
        ScriptIHM s = new ScriptIHM();
        Script sc = new Script();
        // By default the new script has position 1, length 1, boolean "OU" and comparison "=".
        // Once saved, these become opbool 0 and opcomp 0.
        sc.setPosition1(1);
        sc.setLongueur(1);
        s.setScript(sc);
        s.setOpBooleen((String) refreshMsg().get("OU"));
        s.setOpComp("=");
        return s;
    }

    /**
     * Mise à jour d'un script au niveau de la grille
     */
    @Override
    public void rowValueChangeListener(RowValueChangeEvent e) {
        view.resetMessage();
        System.out.println("VTP : ******* A RowValueChangeEvent has been fired");
        // The grid's edits are pushed into the row objects first, so the ScriptIHM read below
        // holds the new values.
        view.getGrid().processUpdates(FacesContext.getCurrentInstance());
        RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
        ScriptIHM s = (ScriptIHM) GridView.getDataRow(item);
        try {
            // Format and parameterised script are not taken from the row. They come from the two
            // combos and are set as new objects carrying only their key.
            Formats f = new Formats();
            f.setNumtype(view.getValueOfComboFormats());
            s.getScript().setFormat(f);
            Parscript ps = new Parscript();
            ps.setDefinition(view.getValueOfComboScripts());
            s.getScript().setParscript(ps);
            // A label equal to the localized "ET" text is stored as 1. Anything else, including
            // "OU" or no choice, is stored as 0. This matches the keys in getOperateurBooleen.
            if (refreshMsg().get("ET").equals(s.getOpBooleen())) {
                s.getScript().setOpbool(1);
            } else {
                s.getScript().setOpbool(0);
            }
            // Comparison codes are XOR = 2 and "=" = 0. Any other label, meaning "<>", is stored
            // as 1. These must stay aligned with the keys in getOperateurComp.
            if ("XOR".equals((s.getOpComp()))) {
                s.getScript().setOpcomp(2);
            } else if ("=".equals((s.getOpComp()))) {
                s.getScript().setOpcomp(0);
            } else {
                s.getScript().setOpcomp(1);
            }
            serviceScript.saveScript(s.getScript());
            view.resetMessage();
        } catch (Throwable ex) {
            // On failure, the grid is reloaded so it no longer shows the edit that was not saved.
            ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
            refreshData();
            view.refreshGrid();
        }
    }

    /**
     * Suppression d'une ou de plusieurs lignes au niveau de la grille
     */
    @Override
    public void supprimer() {
        view.resetMessage();
        view.getGrid().processUpdates(FacesContext.getCurrentInstance());
        List<RowItem> selectedRows = view.getGrid().getSelectedRows();
        // Each selected row is deleted on its own. A failure is reported and the loop goes on with
        // the remaining rows.
        for (Iterator<RowItem> iterator = selectedRows.iterator(); iterator.hasNext();) {
            RowItem r = iterator.next();
            ScriptIHM s = (ScriptIHM) GridView.getDataRow(r);
            try {
                serviceScript.supprimerScript(s.getScript());
            } catch (Throwable ex) {
                ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
                refreshData();
                view.refreshGrid();
            }
        }
        // The grid is always reloaded at the end, whether or not a deletion failed.
        refreshData();
    }

    /**
     * Rafraichissement de la grille
     */
    public void refreshData() {
        model.initDataGrid();
        view.getGrid().dataBind();
    }

    @Override
    public Model getModel() {
        return model;
    }

    @Override
    public AbstractViewGrid getView() {
        return view;
    }

    /**
     * Retourne la liste des données à afficher au niveau de la grille
     */
    @Override
    public List getDataGrid() {
        // The model is reset only when arriving from the menu. Otherwise the current list is kept
        // across requests.
        if (RequestAnalyser.isProvenanceMenu()) {
            // Rafraichissement de la grille si on vient du menu
            model.initDataGrid();
        }
        return model.getDataGrid(serviceScript, view.getValueOfComboScripts(), view.getValueOfComboFormats(), refreshMsg());
    }

    /**
     * Injection du service
     */
    public IScriptService getServiceScript() {
        return serviceScript;
    }

    /**
     * Injection du service
     */
    public void setServiceScript(IScriptService serviceScript) {
        this.serviceScript = serviceScript;
    }

    /**
     * Retourne la liste des items pour le composant combo Formats
     */
    public List<SelectItem> getFormatsItems() {
        return ListSelectItemsUtil.getFormatsItems(serviceFormats);
    }

    /**
     * Retourne la liste des items pour le composant combo Scripts Paramétrés
     */
    public List<SelectItem> getScriptsItems() {
        return ListSelectItemsUtil.getScriptsItems(serviceParscript, refreshMsg());
    }

    public IFormatsService getServiceFormats() {
        return serviceFormats;
    }

    public void setServiceFormats(IFormatsService serviceFormats) {
        this.serviceFormats = serviceFormats;
    }

    public IParscriptService getServiceParscript() {
        return serviceParscript;
    }

    public void setServiceParscript(IParscriptService serviceParscript) {
        this.serviceParscript = serviceParscript;
    }

    /**
     * Fonction appellée lorsque l'on change la valeur du composant combo listant les scripts paramétrés
     */
    public void onChangeFormatsScript(ValueChangeEvent v) {
        // Le fait de relancer dataBinding sur la grid va la rafraichir
        model.initDataGrid();
        view.getGrid().dataBind();
    }

    /**
     * Retourne un objet de type DataComboGrid initialisé avec les valeurs possibles pour le champ opérateur comparatif
     */
    public DataComboGrid getOperateurComp() {
        Map<Object, String> m = new HashMap<>();
        m.put(0, "=");
        m.put(1, "<>");
        m.put(2, "XOR");
        return new DataComboGrid(m);
    }

    /**
     * Retourne un objet de type DataComboGrid initialisé avec les valeurs possibles pour le champ opérateur booléen
     */
    public DataComboGrid getOperateurBooleen() {
        // The labels come from the messages. They must match the "ET" text compared in
        // rowValueChangeListener.
        Map<Object, String> m = new HashMap<>();
        m.put(0, (String) refreshMsg().get("OU"));
        m.put(1, (String) refreshMsg().get("ET"));
        return new DataComboGrid(m);
    }
}
