/*
 * Controller behind an editable grid of Feries records. Rows are read through FeriesModel, written
 * through the injected IFeriesService, and redrawn through FeriesView. Adding puts an unsaved
 * default row at the top of the grid. The later row-edit event then saves or merges that row,
 * depending on whether it already has a compteur. Deletion and every failed write reset the model
 * and rebind the grid, so the rows shown are reloaded from the service; serviceFeries must be set
 * before any grid action runs.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Feries;
import com.torvavel.vtp.metier.service.IFeriesService;
import com.torvavel.vtp.metier.util.DateFormater;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.FeriesModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.FeriesView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.faces.context.FacesContext;

public class FeriesController extends AbstractControllerGrid {

    private FeriesModel model = new FeriesModel();
    private FeriesView view = new FeriesView();
    private IFeriesService serviceFeries;

    @Override
    public void ajouter() {
        // Contrat du controller génrique
        view.resetMessage();
        // The new row is only placed in the grid list here, not stored; it has no compteur, and
        // that is what rowValueChangeListener later uses to pick saveFeries over mergeFeries.
        Feries f = getDefaultFerie();
        this.getDataGrid().add(0, f);
        view.getGrid().dataBind();
        // Lance un évènement de changement de page pour la grille (pour se positionner sur la ligne ajoutée)
        view.getGrid().firePageChangeEvent(0);
    }


    /**
     * Builds the row used by ajouter with only exceptionnelle set, to 0; every other field keeps
     * the Feries default.
     */
    private Feries getDefaultFerie() {
        Feries f = new Feries();
        // Initialisation d'exceptionnelle par défaut à 0
        f.setExceptionnelle(0);
        return f;
    }

    /**
     * Returns the pattern of DateFormater's short date format with a four-digit year for the
     * request locale, for use as the grid's edit mask; the cast requires DateFormater to hand back
     * a SimpleDateFormat.
     */
    public String getEditMasks() {
        Locale localeNav = RequestAnalyser.getLocale();
        SimpleDateFormat sdf = (SimpleDateFormat) DateFormater.getSimpleDateFormatShortYYYY(localeNav);
        return sdf.toPattern();
    }

    @Override
    public void rowValueChangeListener(RowValueChangeEvent e) {
        // Contrat du controller génrique
        view.resetMessage();
        System.out.println("VTP : ******* A RowValueChangeEvent has been fired");
        // Grid input must be pushed into the row objects before the row is read, otherwise the
        // service would receive the values from before the edit.
        view.getGrid().processUpdates(FacesContext.getCurrentInstance());
        RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());
        Feries f = (Feries) GridView.getDataRow(item);
        try {
            // A null compteur marks a row created by ajouter and not stored yet; rows loaded from
            // the service carry one.
            if (f.getCompteur() != null) {
                /*
                 * On n'est pas dans le cas d'une ligne ajoutée, c'est donc une ligne
                 * à modifier
                 */
                serviceFeries.mergeFeries(f);
            }
            else {
                /*
                 * On est dans le cas d'une ligne ajoutée
                 */
                serviceFeries.saveFeries(f);
            }
            view.resetMessage();
        } catch (Throwable ex) {
            // Controle de l'exception levée par l'accés aux données
            ExceptionHandler.gestionExceptionGrid(ex,
                                                  view,
                                                  refreshMsg());
            // After a failed write the in-memory rows may still hold the rejected values, so the
            // data is reloaded and the grid redrawn.
            refreshData();
            view.refreshGrid();
        }
    }

    public void refreshData() {
        model.initDataGrid();
        view.getGrid().dataBind();
    }

    @Override
    public void supprimer() {
        // Contrat du controller génrique
        view.resetMessage();
        view.getGrid().processUpdates(FacesContext.getCurrentInstance());
        List<RowItem> selectedRows = view.getGrid().getSelectedRows();
        Iterator<RowItem> iterator = selectedRows.iterator();
        while (iterator.hasNext()) {
            RowItem r = iterator.next();
            Feries f = (Feries) GridView.getDataRow(r);
            // Each selected row is deleted on its own: a failure on one row is reported and the
            // data reloaded, then the loop goes on with the remaining selected rows.
            try {
                serviceFeries.supprimerFerier(f);
            } catch (Throwable ex) {
                // Controle de l'exception levée par l'accés aux données
                ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
                refreshData();
                view.refreshGrid();
            }
        }
        // On demande le réafraichissement du contenu de la grille
        refreshData();
    }

    @Override
    public Model getModel() {
        return model;
    }

    @Override
    public AbstractViewGrid getView() {
        return view;
    }

    public IFeriesService getServiceFeries() {
        return serviceFeries;
    }

    public void setServiceFeries(IFeriesService serviceFeries) {
        this.serviceFeries = serviceFeries;
    }

    @Override
    public List getDataGrid() {
        // Arriving from the menu resets the model so the list is read again from the service;
        // otherwise the model is asked for its list as it stands.
        if (RequestAnalyser.isProvenanceMenu()) {
            model.initDataGrid();
        }

        return model.getDataGrid(serviceFeries);
    }

    public Date getMinDate() {
        // Gives a fixed lower bound of 1 January 2008, parsed with a dd/MM/yyyy pattern; if
        // parsing throws, the method falls through to null.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        try {
            return sdf.parse("01/01/2008");
        } catch (ParseException e) {

        }
        return null;
    }


    /**
     * Unlike getEditMasks, this uses the JDK short date pattern for the given locale, which for
     * many locales has a two-digit year.
     */
    public String getEditMaskFromLocale(Locale locale) {
        SimpleDateFormat simpleDateFormat =
            (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, locale);
        return simpleDateFormat.toPattern();
    }

    private Locale getDefaultLocale() {
        // Falls back to the JVM default locale when the JSF application declares no default
        // locale.
        FacesContext context = FacesContext.getCurrentInstance();
        Locale locale = context.getApplication().getDefaultLocale();
        if (locale == null) {
            // Use the default locale
            locale = Locale.getDefault();
        }
        return locale;
    }

}
