/*
 * Edits the IP ranges of one SIP entity in a grid: rows come from the model through the service,
 * keyed by the entity's counter, and each edited or validated row is reformatted, checked for
 * form, overlap and order, then merged or saved. The entity and the service must be set before the
 * grid is used; with no entity the grid gets an empty list. Adding puts an unsaved row with
 * default bounds at the top; deleting sends stored rows to the service, drops unsaved ones from
 * the list, then reloads. Each handler passes its errors to the exception handler, which reports
 * them in the view.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Entitesip;
import com.torvavel.vtp.metier.Trancheipsip;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.ITrancheipsipService;
import com.torvavel.vtp.metier.util.CadrageUtils;
import com.torvavel.web.jsf.bean.TrancheipsipIHM;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.TrancheipsipModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.TrancheipsipView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

import sun.net.util.IPAddressUtil;

public class TrancheipsipController extends AbstractControllerGrid {

    private TrancheipsipView view = new TrancheipsipView();

    private TrancheipsipModel model = new TrancheipsipModel();

    private String libelleFenetre;

    private ITrancheipsipService trancheipsipService;

    private Entitesip entitesip;

    private JsfResourceBundle msg = refreshMsg();

    /**
     * Reloads the model first, then rebinds and refreshes the grid, so the grid is built from
     * fresh data.
     */
    public void initData() {
        model.initDataGrid();
        view.getGrid().dataBind();
        view.refreshGrid();
    }

    @Override
    public void ajouter() {
        RequestAnalyser.fermerFenChargementEnCours();
        view.resetMessage();
        try {
            Trancheipsip trancheipsip = new Trancheipsip();
            // Default bounds depend on whether the entity is a trunk; with no entity set this
            // throws, and the catch below reports it.
            if (entitesip.isTrunk()) {
                trancheipsip.setDebut("212.000.000.001");
                trancheipsip.setFin("212.000.000.255");
            } else {
                trancheipsip.setDebut("010.000.000.001");
                trancheipsip.setFin("010.000.000.254");
            }

            trancheipsip.setEntitesip(entitesip);

            TrancheipsipIHM ihm = new TrancheipsipIHM(trancheipsip);

            // The new row has no counter, so a later save inserts it and a delete only drops it
            // from the list; page 0 is then shown so the row is visible.
            getDataGrid().add(0, ihm);

            view.getGrid().dataBind();
            view.getGrid().firePageChangeEvent(0);
        } catch (Exception e) {
            ExceptionHandler.gestionExceptionGrid(e, view, refreshMsg());
        }
    }

    @Override
    public void rowValueChangeListener(RowValueChangeEvent event) {
        try {
            view.resetMessage();
            // Pushes the submitted cell values into the row beans before the row at the event's
            // index is read and saved.
            view.getGrid().processUpdates(FacesContext.getCurrentInstance());
            RowItem item = (RowItem) view.getGrid().getRows().get(event.getRow());
            TrancheipsipIHM ihm = (TrancheipsipIHM) GridView.getDataRow(item);
            saveTrancheipsip(ihm);
        } catch (Exception e) {
            ExceptionHandler.gestionExceptionGrid(e, view, refreshMsg());
        }
    }

    private void saveTrancheipsip(final TrancheipsipIHM ihm) throws Exception {

        Trancheipsip trancheipsip = ihm.getTrancheipsip();

        String debut = ihm.getDebut();

        String fin = ihm.getFin();

        // Both bounds are written back in formatted form before any check, so the entity keeps the
        // new values even when a check below throws.
        String debutBase = CadrageUtils.formaterIpPourBase(debut);
        String finBase = CadrageUtils.formaterIpPourBase(fin);

        trancheipsip.setDebut(debutBase);
        trancheipsip.setFin(finBase);

        boolean isDebutIPv4 = IPAddressUtil.isIPv4LiteralAddress(debut);
        boolean isFinIPv4 = IPAddressUtil.isIPv4LiteralAddress(fin);

        if (isDebutIPv4 != isFinIPv4) {
            throw new TorvavelException("ERREUR_TRANCHE_IP_MAL_FORMER", new Object[] { debut, fin });
        }

        boolean isDebutIPv6 = IPAddressUtil.isIPv6LiteralAddress(debut);
        boolean isFinIPv6 = IPAddressUtil.isIPv6LiteralAddress(fin);

        if (isDebutIPv6 != isFinIPv6) {
            throw new TorvavelException("ERREUR_TRANCHE_IP_MAL_FORMER", new Object[] { debut, fin });
        }

        // When neither bound is an address both flags match above, so this case catches input such
        // as two plain words.
        if ((!isDebutIPv4 && !isDebutIPv6) || (!isFinIPv4 && !isFinIPv6)) {
            throw new TorvavelException("ERREUR_TRANCHE_IP_MAL_FORMER", new Object[] { debut, fin });

        }

        // Contrôle si le début ou la fin de la tranche IP est déjà couvert par une autre entité
        Trancheipsip conflitTrancheipDeb = trancheipsipService.getTrancheipsipConflitParEntitesip(entitesip.getTrunksip(), trancheipsip.getCompteur(),
                entitesip.getCompteur(), debutBase);
        // The service gets the trunk, this range's counter (null for a new row), the entity's
        // counter and the formatted start; a match is reported with the other entity's label and
        // its bounds turned back into display form.
        if (conflitTrancheipDeb != null) {
            String conflitDeb = conflitTrancheipDeb.getDebut();
            String conflitFin = conflitTrancheipDeb.getFin();

            conflitDeb = CadrageUtils.formaterIpPourAffichage(conflitDeb);
            conflitFin = CadrageUtils.formaterIpPourAffichage(conflitFin);
            throw new TorvavelException("ERREUR_CONFLIT_TRANCHE_IP", new Object[] { ihm.getDebut(), conflitTrancheipDeb.getEntitesip().getLibelle(), conflitDeb,
                    conflitFin });
        }

        // Same overlap check for the end bound, so each bound is tested against ranges that are
        // already stored.
        Trancheipsip conflitTrancheipFin = trancheipsipService.getTrancheipsipConflitParEntitesip(entitesip.getTrunksip(), trancheipsip.getCompteur(),
                entitesip.getCompteur(), finBase);
        if (conflitTrancheipFin != null) {
            String conflitDeb = conflitTrancheipFin.getDebut();
            String conflitFin = conflitTrancheipFin.getFin();
            conflitDeb = CadrageUtils.formaterIpPourAffichage(conflitDeb);
            conflitFin = CadrageUtils.formaterIpPourAffichage(conflitFin);
            throw new TorvavelException("ERREUR_CONFLIT_TRANCHE_IP", new Object[] { ihm.getFin(), conflitTrancheipFin.getEntitesip().getLibelle(), conflitDeb,
                    conflitFin });
        }

        if (debutBase.compareTo(finBase) > 0) {
            throw new TorvavelException("ERREUR_TRANCHEIP_DEBUT_SUP_A_FIN", new Object[] { debut, fin });
        }

        // A counter means the range is already stored, so it is merged; otherwise it is saved as
        // new.
        if (trancheipsip.getCompteur() != null) {
            trancheipsipService.mergeTrancheipsip(trancheipsip);
        } else {
            trancheipsipService.saveTrancheipsip(trancheipsip);
        }

    }

    @Override
    public List getDataGrid() {
        // With no entity a fresh empty list is returned, so rows added to or removed from it are
        // not kept.
        if (entitesip != null)
            return model.getDataGrid(trancheipsipService, entitesip.getCompteur());
        return new ArrayList();
    }

    /**
     * valide les tranches saisies par l'utilisateur, en cas de succés on ferme la fenetre
     * 
     * @param event
     *            event
     */
    public void valider(ValueChangeEvent event) {

        // si il y a une fenetre de chargement l'enleve
        RequestAnalyser.fermerFenChargementEnCours();

        try {

            // Saves every row in order; the first failure ends the loop, rows saved before it stay
            // saved, and the window stays open because the close call is skipped.
            List<TrancheipsipIHM> tranches = getDataGrid();

            for (final TrancheipsipIHM tranche : tranches) {

                saveTrancheipsip(tranche);

            }

            // on ferme la fenetre
            AbstractViewGrid.fermerFenetre(this.view.getFenetre(), true);

        } catch (Exception e) {

            // gestion exception
            ExceptionHandler.gestionExceptionGrid(e, this.view, refreshMsg());
        }
    }

    /**
     * @return the view
     */
    public TrancheipsipView getViewTrancheipsip() {
        return view;
    }

    @Override
    public AbstractViewGrid getView() {
        return this.view;
    }

    @Override
    public void supprimer() {
        RequestAnalyser.fermerFenChargementEnCours();
        view.resetMessage();
        try {
            // Stored rows go to the service and unsaved ones are removed from the list; any
            // Throwable stops the loop and is reported.
            List<RowItem> selectedRows = view.getGrid().getSelectedRows();
            TrancheipsipIHM tihm;
            Trancheipsip trancheipsip;
            for (RowItem r : selectedRows) {
                tihm = (TrancheipsipIHM) GridView.getDataRow(r);
                trancheipsip = tihm.getTrancheipsip();
                if (trancheipsip.getCompteur() != null) {
                    trancheipsipService.deleteTrancheipsip(trancheipsip);
                } else {
                    getDataGrid().remove(tihm);
                }
            }

        } catch (Throwable ex) {
            ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
        }

        // Runs even after an error, so the grid is rebuilt from the model after a partial delete.
        model.initDataGrid();
        view.getGrid().dataBind();
        view.refreshGrid();

    }

    /**
     * @return the model
     */
    @Override
    public Model getModel() {
        return model;
    }

    /**
     * @return the libelleFenetre
     */
    public String getLibelleFenetre() {
        return libelleFenetre;
    }

    /**
     * @param libelleFenetre
     *            the libelleFenetre to set
     */
    public void setLibelleFenetre(String libelleFenetre) {
        this.libelleFenetre = libelleFenetre;
    }

    /**
     * @return the entitesip
     */
    public Entitesip getEntitesip() {
        return entitesip;
    }

    /**
     * @param entitesip
     *            the entitesip to set
     */
    public void setEntitesip(Entitesip entitesip) {
        // The entity set here picks the default bounds, the trunk and counter used in overlap
        // checks, and whether the grid has any rows.
        this.entitesip = entitesip;
    }

    /**
     * @return the trancheipsipService
     */
    public ITrancheipsipService getTrancheipsipService() {
        return trancheipsipService;
    }

    /**
     * @param trancheipsipService
     *            the trancheipsipService to set
     */
    public void setTrancheipsipService(ITrancheipsipService trancheipsipService) {
        this.trancheipsipService = trancheipsipService;
    }

}
