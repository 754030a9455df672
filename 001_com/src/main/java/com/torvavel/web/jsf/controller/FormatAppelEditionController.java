/*
 * Drives the window where a user loads, saves and deletes saved call formats (Formattype records),
 * working on behalf of a parent FormatAppelController. That parent holds the services, user id,
 * mode, call type, the current format and the parent view. Each action reads the selection or name
 * from this class's view and writes results back into the parent. Changes reach the page by
 * queuing component client ids with SmartRefreshManager. Save and delete errors are turned into
 * grid messages by ExceptionHandler instead of propagating.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.stats.Favoris;
import com.torvavel.vtp.metier.stats.Formattype;
import com.torvavel.vtp.metier.stats.service.IFavorisService;
import com.torvavel.vtp.metier.stats.service.IFormattypeService;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.view.FormatAppelEditionView;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;
import com.lorvotor.faces.window.event.StateChangeEvent;

import java.util.ArrayList;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class FormatAppelEditionController {

    private FormatAppelEditionView view;
    private IFormattypeService formatTypeService;
    /**
     * Gates getListeSauvegardeItems: while false the list is empty and no service call is made;
     * fermetureFenetre sets it back to false.
     */
    private boolean afficher = false;
    /**
     * Parent controller used for every service call and for the current format.
     */
    private FormatAppelController beanPere;

    public FormatAppelEditionController(FormatAppelController beanPere) {
        view = new FormatAppelEditionView();
        this.beanPere = beanPere;
    }

    /**
     * Uses only the first selected id, so a selection of "12" and "15" loads 12. An id that does
     * not parse as an int throws out of the method, since nothing here catches it.
     */
    private void charger() {

        Object[] idListeSauvegarde = view.getListeSauvegarde().getSelectedValues();

        // With no selection nothing is loaded, but the window is still closed and the parent
        // refreshed.
        if (null != idListeSauvegarde && idListeSauvegarde.length>0){
            int idFT = Integer.valueOf(String.valueOf(idListeSauvegarde[0]));
            Formattype ft = beanPere.getFormatTypeService().getFormattypeParId(idFT);

            beanPere.setFtEnCours(ft);

         }

        beanPere.getView().resetMessage();
        view.resetMessage();
        this.view.getFenetreFormatAppelEdition().setWindowState("hidden");
        fermerFenetre();
        SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();

        // Both field-count components are refreshed so they show the counts of the newly loaded
        // format.
        srm.addSmartRefreshId(beanPere.getView().getNbChampsListeGauche().getClientId(FacesContext.getCurrentInstance()));
        srm.addSmartRefreshId(beanPere.getView().getNbChampsListeDroite().getClientId(FacesContext.getCurrentInstance()));

        rafraichirFenetrePere();
    }

    public void charger(ValueChangeEvent e) {
        charger();
    }

	/**
	 * With a blank name and a selection, the selected format is overwritten. With a non-blank
	 * name, ft stays null and a new format is created under that name. With neither, nothing is
	 * stored but messages are still reset and the windows refreshed.
	 */
	private void sauvegarder() {
        try {

            String libelleSauvegarde = (String) view.getItNomSauvegarde().getValue();
            getListeSauvegardeItems();
            int idFTAEcraser = -1;
            Object[] idListeSauvegarde = view.getListeSauvegarde().getSelectedValues();
            if (idListeSauvegarde.length > 0) {
                idFTAEcraser = Integer.parseInt(String.valueOf(idListeSauvegarde[0]));
            } else {
                idFTAEcraser = -1;
            }
            Formattype ft = null;
            // Without a new label, the selected format is overwritten, unless it is a favourite or a default one
            if (!isLibelleValide(libelleSauvegarde) && idFTAEcraser != -1) {

                List<Favoris> listeFav = beanPere.getFavorisService().getFavorisParUser(beanPere.getIdUtilisateur(), beanPere.getMode());
                for (Favoris fav : listeFav) {
                    Formattype ftFav = fav.getFormatType();
                    if (ftFav.getCompteur().intValue() == idFTAEcraser) {
                        throw new TorvavelException("ERREUR_FORMAT_TYPE_FAVORIS_ECRASEMENT");
                    }
                }
                // Ids 0 through 6 count as default formats and are refused: id 9 is fetched for
                // overwriting, id 4 throws. Negative ids are not caught by this check.
                if (idFTAEcraser < 0 || idFTAEcraser > 6) {
                    ft = beanPere.getFormatTypeService().getFormattypeParId(idFTAEcraser);
                    }else{
                    throw new TorvavelException("ERREUR_FORMAT_TYPE_DEFAUT_ECRASEMENT");
                }
            }

            // The parent's hidden input carries the right-hand list as one semicolon-separated
            // string, so "a;b;c" gives three entries. A null or empty value leaves lsi null for
            // the update or create call.
            String valueListeDroite = (String) beanPere.getView().getListeDroiteInputHidden().getValue();
            String[] lsi = null;
            if (null != valueListeDroite && !valueListeDroite.equals("")) {
                lsi = valueListeDroite.split(";");
            }
            if (null != ft) {
                if (isLibelleValide(libelleSauvegarde)) {
                    ft.setLibelle(libelleSauvegarde);
                }
                beanPere.majFormatType(ft , lsi);

                // The format is re-read by its compteur so the parent holds the stored version.
                // Only this overwrite path closes the window.
                beanPere.setFtEnCours(beanPere.getFormatTypeService().getFormattypeParId(ft.getCompteur()));
                fermerFenetre();
            } else if (isLibelleValide(libelleSauvegarde)) {
                // The new format's compteur, as returned by the parent, is used to reload it as
                // the current format.
                Formattype ftTemp = beanPere.creerFormatType(libelleSauvegarde,lsi);

                beanPere.setFtEnCours(beanPere.getFormatTypeService().getFormattypeParId(ftTemp.getCompteur()));

            }

            // Clears the name input so the next save does not reuse this label.
            view.getItNomSauvegarde().resetValue();

            beanPere.getView().resetMessage();
            view.resetMessage();
            SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
            srm.addSmartRefreshId(beanPere.getView().getNbChampsListeGauche().getClientId(FacesContext.getCurrentInstance()));
            srm.addSmartRefreshId(beanPere.getView().getNbChampsListeDroite().getClientId(FacesContext.getCurrentInstance()));

            rafraichirFenetre();
            rafraichirFenetrePere();


        } catch (Throwable ex) {
            // Every failure, including the TorvavelException codes above, ends here as a grid
            // message, and the refresh steps below are skipped.
            ExceptionHandler.gestionExceptionGrid(ex, view, beanPere.getMsg());
        }
    }

    /**
     * True only for non-null text that has at least one non-whitespace character, so "  " is
     * false.
     */
    private boolean isLibelleValide(String libelle) {
        if (libelle != null && !libelle.trim().equals("")) {
            return true;
        }
        return false;
    }
    public void sauvegarder(ValueChangeEvent e) {
        sauvegarder();
    }

    /**
     * Checks each selected id in order and deletes it immediately, so on a selection of 9 then 3,
     * format 9 is already deleted when 3 raises the default-format error.
     */
    public void supprimer(ValueChangeEvent e) {
        try {
            Object[] values = view.getListeSauvegarde().getSelectedValues();
            IFormattypeService ftService = beanPere.getFormatTypeService();
            IFavorisService favService = beanPere.getFavorisService();

            List<Favoris> listeFav = favService.getFavorisParUser(beanPere.getIdUtilisateur(), beanPere.getMode());
            for (Object ftIdStr : values) {
                int ftId = Integer.parseInt(String.valueOf(ftIdStr));
                // A null or empty favourites list skips the favourite check entirely.
                if (null != listeFav && listeFav.size() > 0) {
                    for (Favoris fav : listeFav) {
                        Formattype ftFav = fav.getFormatType();
                        if (null != ftFav && ftFav.getCompteur().intValue() == ftId) {
                            throw new TorvavelException("ERREUR_FORMAT_TYPE_FAVORIS_SUPPRESSION");
                        }
                    }
                }
                // Only ids above 6 are deleted. Ids of 6 or below, negatives included, raise the
                // default-format error.
                if (ftId > 6) {
                    Formattype ft = ftService.getFormattypeParId(ftId);
                    ftService.deleteFormattype(ft);
                } else {
                    throw new TorvavelException("ERREUR_FORMAT_TYPE_DEFAUT_SUPPRESSION");
                }
            }
            // Messages are cleared only when every selected id was deleted; on error the caught
            // message stays.
            beanPere.getView().resetMessage();
            view.resetMessage();
        } catch (Throwable ex) {
            ExceptionHandler.gestionExceptionGrid(ex, view, beanPere.getMsg());
        }
        // Outside the try, so the parent window is refreshed after both success and failure.
        rafraichirFenetrePere();
    }

    /**
     * Queues the parent window's client id so it is re-rendered in the current response.
     */
    private void rafraichirFenetrePere() {
        SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
        srm.addSmartRefreshId(beanPere.getView().getFenetreFormatAppel().getClientId(FacesContext.getCurrentInstance()));
    }

    private void rafraichirFenetre() {
        SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
        srm.addSmartRefreshId(view.getFenetreFormatAppelEdition().getClientId(FacesContext.getCurrentInstance()));
    }

    public void valider(ValueChangeEvent e) {
    }

    /**
     * Runs when the window's state changes. It clears the selection, empties the list for the next
     * render by clearing afficher, and disables the list.
     */
    public void fermetureFenetre(StateChangeEvent e) {
        this.view.getListeSauvegarde().resetValue();

        afficher = false;
        view.getListeSauvegarde().setDisabled(true);
    }

    /**
     * Closes the window from the server side and queues its refresh. Unlike fermetureFenetre, it
     * leaves afficher unchanged.
     */
    private void fermerFenetre() {
        view.getListeSauvegarde().setDisabled(true);
        view.getListeSauvegarde().resetValue();
        view.getFenetreFormatAppelEdition().setWindowState("hidden");
        SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
        srm.addSmartRefreshId(view.getFenetreFormatAppelEdition().getClientId(FacesContext.getCurrentInstance()));
    }


    /**
     * Each item's value is the format's compteur and its label the libelle; these values are what
     * the other actions parse back as ids.
     */
    public List<SelectItem> getListeSauvegardeItems() {
        List<SelectItem> listes = new ArrayList<SelectItem>();
        if (afficher == true) {
            List<Formattype> listeFT = beanPere.getFormatTypeService().getFormattypeParIdMotpasseEtTypeAppelSansFavoris(beanPere.getIdUtilisateur(), beanPere.getTypeAppel(), beanPere.getMode());
            for (Formattype ft : listeFT) {
                SelectItem si = new SelectItem();
                si.setValue(ft.getCompteur());
                si.setLabel(ft.getLibelle());
                listes.add(si);
            }
            return listes;
        } else {
            return listes;
        }
    }

    public FormatAppelEditionView getView() {
        return view;
    }

    public void setView(FormatAppelEditionView view) {
        this.view = view;
    }

    public IFormattypeService getFormatTypeService() {
        return formatTypeService;
    }

    public void setFormatTypeService(IFormattypeService formatTypeService) {
        this.formatTypeService = formatTypeService;
    }

    public boolean isAfficher() {
        return afficher;
    }

    /**
     * Setting true makes the next getListeSauvegardeItems call query the parent's format service.
     */
    public void setAfficher(boolean afficher) {
        this.afficher = afficher;
    }
}
