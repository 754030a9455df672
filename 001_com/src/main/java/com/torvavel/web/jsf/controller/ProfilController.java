/*
 * Backs a JSF page that lists access profiles in an editable grid and edits one profile's function
 * rights in a pop-up window. The constructor only succeeds for a user whose profile is the
 * installer profile, then builds the model, the view and eight dashboard sub-beans. Grid actions
 * (add, inline edit, delete) go through the injected profile service and reload the grid when an
 * error occurs. windowFonction must run first: it sets selectedProfil and fills the window's
 * checkboxes and sub-beans. misAJourFonctions then packs the window state into that profile's bit
 * field, and validerWindowFonction persists it.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.Profil;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IProfilService;
import com.torvavel.web.jsf.bean.ProfilIHM;
import com.torvavel.web.jsf.bean.ProfilTbChambres;
import com.torvavel.web.jsf.bean.ProfilTbConso;
import com.torvavel.web.jsf.bean.ProfilTbFavoris;
import com.torvavel.web.jsf.bean.ProfilTbGroupement;
import com.torvavel.web.jsf.bean.ProfilTbPoste;
import com.torvavel.web.jsf.bean.ProfilTbSip;
import com.torvavel.web.jsf.bean.ProfilTbStandard;
import com.torvavel.web.jsf.bean.ProfilTbTrafic;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.ProfilModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.ProfilView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

/**
 * Session-level controller; serviceProfil must be injected through setServiceProfil before any
 * grid or window action, because every persistence path calls it.
 */
public class ProfilController extends AbstractControllerGrid{

    /**
     * Built with the message bundle; caches the grid rows and the current read/write dropdown
     * selections.
     */
    private ProfilModel model;

    private ProfilView view;

    /**
     * Stays null until setServiceProfil is called.
     */
    private IProfilService serviceProfil;

    /**
     * Profile being edited in the function window; null until windowFonction has loaded one, and
     * misAJourFonctions and validerWindowFonction dereference it.
     */
    private ProfilIHM selectedProfil;

    /**
     * Each dashboard sub-bean is loaded from selectedProfil by initWindow and writes back through
     * saveProfil.
     */
    private ProfilTbGroupement profilTbGrp;

    private ProfilTbStandard profilTbStd;

    private ProfilTbPoste profilTbPoste;

    private ProfilTbTrafic profilTbTrafic;

    private ProfilTbConso profilTbConso;

    private ProfilTbSip profilTbSip;

    private ProfilTbChambres profilTbChambres;

    private ProfilTbFavoris profilTbFavoris;

    /**
     * Access is locked to the installer profile: any other logged-in profile makes construction
     * fail with the ERREUR_PROFIL_INSTALLATEUR_VERROUILLER key.
     */
    public ProfilController() throws com.torvavel.vtp.metier.exception.TorvavelException
    {
        Motpasse user = RequestAnalyser.getUserLogin();
        if(user.getProfil().getProfil().intValue() != Profil.PROFIL_INSTALLATEUR)
        {
            throw new com.torvavel.vtp.metier.exception.TorvavelException("ERREUR_PROFIL_INSTALLATEUR_VERROUILLER");
        }
        // Resolves the #{msg} bundle through the current FacesContext, so the controller can only
        // be created during a JSF request.
        JsfResourceBundle msg = (JsfResourceBundle)FacesContext.getCurrentInstance().getApplication().createValueBinding("#{msg}").getValue(FacesContext.getCurrentInstance());
        model = new ProfilModel(msg);
        view = new ProfilView();
        profilTbGrp = new ProfilTbGroupement();
        profilTbStd = new ProfilTbStandard();
        profilTbPoste = new ProfilTbPoste();
        profilTbTrafic = new ProfilTbTrafic();
        profilTbConso = new ProfilTbConso();
        profilTbSip = new ProfilTbSip();
        profilTbChambres = new ProfilTbChambres();
        profilTbFavoris = new ProfilTbFavoris();
    }

    /**
     * Keeps the rule that either restricted-account option implies the main configurator box, by
     * ticking it when needed, then recomputes the bit field.
     */
    public void configurateurUniquementCompteChange(ValueChangeEvent event) {
        if((view.getConfigurateurUniquementCompte().isChecked()
            || view.getModifyOnlyUserPwd().isChecked())
            && !view.getConfigurateur().isChecked()) {
            view.getConfigurateur().setChecked(true);
        }
        misAJourFonctions();
    }

    /**
     * Reverse of the rule above: clearing the configurator box also clears both restricted-account
     * options.
     */
    public void configurateurChange(ValueChangeEvent event) {
        boolean isConfifChecked = view.getConfigurateur().isChecked();
        if(!isConfifChecked) {
            view.getConfigurateurUniquementCompte().setChecked(false);
            view.getModifyOnlyUserPwd().setChecked(false);
        }
        misAJourFonctions();
    }

    public void updateCheckbox(ValueChangeEvent event) {
        misAJourFonctions();
    }

    /**
     * Creates a new profile with no general functions (0) and full default masks per dashboard:
     * 511 sets the nine low bits, 16383 fourteen, 63 six and 127 seven.
     */
    public void ajouter()
    {
        try
        {
            view.resetMessage();
            List<ProfilIHM> l = getDataGrid();
            Profil p = new Profil();
            p.setLibelle("");
            p.setFonction(Long.valueOf(0L));
            p.setFntbstandard(Long.valueOf(511L));
            p.setFntbgroupement(Long.valueOf(511L));
            p.setFntbposte(Long.valueOf(511L));
            p.setFntbtrafic(16383L);
            p.setFntbconsommation(63L);
            p.setFntbsip(127L);
            p.setFntbchambres(127L);
            p.setFntbfavoris(127L);
            // Saved without the service's checks first so the profile gets its identifier, which
            // the label on the next line needs.
            serviceProfil.saveProfilSansControl(p);
            // Label is the localized PROFIL text followed by the new identifier, e.g. identifier
            // 12 gives that text then "12"; the second save stores this label.
            p.setLibelle((new StringBuilder(String.valueOf(refreshMsg().get("PROFIL")))).append(p.getProfil()).toString());
            serviceProfil.mergeProfil(p);
            ProfilIHM defaut = new ProfilIHM(p, refreshMsg());
            // The new row goes to the top of the cached grid list and the grid jumps to page 0 so
            // it is visible.
            l.add(0, defaut);
            view.getGrid().dataBind();
            view.getGrid().firePageChangeEvent(0);
        }
        catch(Throwable ex)
        {
            ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
            refreshData();
            view.refreshGrid();
        }
    }

    /**
     * Rows are rebuilt only when the request comes from the menu; otherwise the model's cached
     * list is returned, which is why ajouter can add to it directly.
     */
    public List getDataGrid()
    {
        if(RequestAnalyser.isProvenanceMenu()) {
            model.initDataGrid();
        }
        return model.getDataGrid(serviceProfil, refreshMsg());
    }

    /**
     * Opens the function window and loads the profile whose identifier is the selected value; a
     * null selection leaves the window open with its previous content.
     */
    public void windowFonction(ValueChangeEvent v)
    {
        view.resetMessage();
        view.getWindowFonction().setWindowState("normal");
        String idStr = (String)view.getProfilSelected().getValue();
        if(idStr != null)
        {
            // The selected value is a numeric string; Integer.valueOf throws NumberFormatException
            // if it is not.
            Profil ps = serviceProfil.getProfilParId(Integer.valueOf(idStr));
            selectedProfil = new ProfilIHM(ps, refreshMsg());
            view.getConfigurateur().setChecked(selectedProfil.isConfigurateur());
            view.getFormatsScripts().setChecked(selectedProfil.isFormatScript());
            view.getCollectDonnees().setChecked(selectedProfil.isCollectDonnees());
            view.getOperateurTarification().setChecked(selectedProfil.isOperateurTarification());
            view.getOutilJournaux().setChecked(selectedProfil.isOutilsJournaux());
            view.getFaisceauxRemise().setChecked(selectedProfil.isFaisceauxRemise());
            view.getTarification().setChecked(selectedProfil.isTarification());
            view.getAnnuaireC().setChecked(selectedProfil.isAnnuaireC());
            view.getAnnuaireM().setChecked(selectedProfil.isAnnuaireM());
            view.getAnnuaireFiltreAttribut().setChecked(selectedProfil.isAnnuaireFiltreAttribut());
            view.getAnalyseur().setChecked(selectedProfil.isAnalyseur());
            view.getAnalyseurFavoris().setChecked(selectedProfil.isAnalyseurFavoris());
            view.getDocHelp().setChecked(selectedProfil.isDocHelp());
            view.getTbPublic().setChecked(selectedProfil.isTbPublic());
            view.getModifyOnlyUserPwd().setChecked(selectedProfil.isModifyOnlyUserPwd());
            view.getAnalyseurTicketBrut().setChecked(selectedProfil.isAnalyseurTicketBrut());
            view.getGenerateur().setChecked(selectedProfil.isGenerateur());
            view.getSuppMasquageNum().setChecked(selectedProfil.isSuppMasquageNum());
            view.getCertificatLicence().setChecked(selectedProfil.isCertificatLicence());
            view.getSuperviseur().setChecked(selectedProfil.isSuperviseur());
            view.getChambresConsultation().setChecked(selectedProfil.isChambresConsultation());
            view.getChambresArrivee().setChecked(selectedProfil.isChambresArrivee());
            view.getChambresDepartModification().setChecked(selectedProfil.isChambresDepartModification());
            view.getChambresReservation().setChecked(selectedProfil.isChambresReservation());
            view.getChambresConfigOutils().setChecked(selectedProfil.isChambresConfigOutils());
            view.getChambresEditionsHistorique().setChecked(selectedProfil.isChambresEditionsHistorique());
            view.getSipConf().setChecked(selectedProfil.isSipConf());
            view.getSipAnalyse().setChecked(selectedProfil.isSipAnalyse());
            view.getConfigurateurUniquementCompte().setChecked(selectedProfil.isConfigurateurUniquementCompte());
            view.getAdministrateurTB().setChecked(selectedProfil.isAdministrateurTB());
            // Each sub-bean reads its own dashboard mask from the freshly loaded profile.
            profilTbStd.initWindow(selectedProfil);
            profilTbGrp.initWindow(selectedProfil);
            profilTbPoste.initWindow(selectedProfil);
            profilTbTrafic.initWindow(selectedProfil);
            profilTbConso.initWindow(selectedProfil);
            profilTbSip.initWindow(selectedProfil);
            profilTbChambres.initWindow(selectedProfil);
            profilTbFavoris.initWindow(selectedProfil);
            // The three read/write dropdowns take the value derived from the profile's function
            // bits, which misAJourFonctions later adds back unchanged.
            view.getProfilEmailReadWrite().setValue(selectedProfil.getProfilEmailReadWriteFunctionValue());
            view.getLiensIntersitesReadWrite().setValue(selectedProfil.getLiensIntersitesReadWriteFunctionValue());
            view.getProfilQosReadWrite().setValue(selectedProfil.getProfilQosReadWriteFunctionValue());
            view.refreshCheckBoxFonctions();
        }
    }

    public AbstractViewGrid getView()
    {
        return view;
    }

    /**
     * Saves one edited grid row: processUpdates first copies the submitted cell values into the
     * row beans, otherwise the row object would still hold old data.
     */
    public void rowValueChangeListener(RowValueChangeEvent e)
    {
        view.getGrid().processUpdates(FacesContext.getCurrentInstance());
        RowItem item = (RowItem)view.getGrid().getRows().get(e.getRow());
        ProfilIHM pIHM = (ProfilIHM)GridView.getDataRow(item);
        Profil p = pIHM.getProfil();
        try
        {
            // A row without an identifier is new and goes through the checked save; the installer
            // profile is refused; any other row is merged.
            if(p.getProfil() == null)
                serviceProfil.saveProfil(p);
            else
            if(p.getProfil().intValue() == Profil.PROFIL_INSTALLATEUR)
                throw new com.torvavel.vtp.metier.exception.TorvavelException("ERREUR_PROFIL_INSTALLATEUR_VERROUILLER");
            else
                serviceProfil.mergeProfil(p);
            view.resetMessage();
        }
        catch(Throwable ex)
        {
            ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
            refreshData();
            view.refreshGrid();
        }
    }

    /**
     * Deletes every selected row, then reloads the grid.
     */
    public void supprimer()
    {
        try
        {
            view.resetMessage();
            ProfilIHM pIHM;
            // The loop's update clause calls deleteProfil after each body run, so every row is
            // checked against the installer profile just before its own deletion; rows met earlier
            // in iteration order are already deleted when the installer row throws.
            for(Iterator<RowItem> iterator = view.getGrid().getSelectedRows().iterator(); iterator.hasNext(); serviceProfil.deleteProfil(pIHM.getProfil()))
            {
                RowItem r = iterator.next();
                pIHM = (ProfilIHM)GridView.getDataRow(r);
                if(pIHM.getProfil().getProfil().intValue() == Profil.PROFIL_INSTALLATEUR)
                    throw new com.torvavel.vtp.metier.exception.TorvavelException("ERREUR_PROFIL_INSTALLATEUR_VERROUILLER");
            }

            refreshData();
        }
        catch(Throwable ex)
        {
            ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
            refreshData();
            view.refreshGrid();
        }
    }

    /**
     * Rebuilds the model's rows and rebinds the grid so it shows the stored state.
     */
    private void refreshData()
    {
        model.initDataGrid();
        view.getGrid().dataBind();
    }

    public Model getModel()
    {
        return model;
    }

    public IProfilService getServiceProfil()
    {
        return serviceProfil;
    }

    /**
     * Injection point for the profile service.
     */
    public void setServiceProfil(IProfilService serviceProfil)
    {
        this.serviceProfil = serviceProfil;
    }

    public ProfilIHM getSelectedProfil()
    {
        return selectedProfil;
    }

    public void setSelectedProfil(ProfilIHM selectedProfil)
    {
        this.selectedProfil = selectedProfil;
    }

    /**
     * Builds the profile's function bit field from the window: each checkbox adds its own distinct
     * power of two, so the sum equals a bitwise OR and the order of the tests does not matter.
     */
    public void misAJourFonctions()
    {
        // Example: configurateur, analyseur and docHelp ticked gives 1 + 1024 + 0x200000000 =
        // 8589935617.
        long fonctions = 0L;
        if(view.getConfigurateur().isChecked())
            fonctions++;
        if(view.getFormatsScripts().isChecked())
            fonctions += 2L;
        if(view.getCollectDonnees().isChecked())
            fonctions += 4L;
        if(view.getOperateurTarification().isChecked())
            fonctions += 8L;
        if(view.getFaisceauxRemise().isChecked())
            fonctions += 16L;
        if(view.getOutilJournaux().isChecked())
            fonctions += 32L;
        if(view.getTarification().isChecked())
            fonctions += 64L;
        if(view.getAnnuaireC().isChecked())
            fonctions += 128L;
        if(view.getAnnuaireM().isChecked())
            fonctions += 256L;
        if(view.getAnnuaireFiltreAttribut().isChecked())
            fonctions += 512L;
        if(view.getAnalyseur().isChecked())
            fonctions += 1024L;
        if(view.getAnalyseurFavoris().isChecked())
            fonctions += 2048L;
        if(view.getAnalyseurTicketBrut().isChecked())
            fonctions += 32768L;
        if(view.getGenerateur().isChecked())
            fonctions += 4096L;
        if(view.getSuppMasquageNum().isChecked())
            fonctions += 8192L;
        if(view.getCertificatLicence().isChecked())
            fonctions += 16384L;
        if(view.getChambresConsultation().isChecked())
            fonctions += 131072L;
        if(view.getChambresArrivee().isChecked())
            fonctions += 262144L;
        if(view.getChambresDepartModification().isChecked())
            fonctions += 524288L;
        if(view.getChambresReservation().isChecked())
            fonctions += 1048576L;
        if(view.getChambresConfigOutils().isChecked())
            fonctions += 2097152L;
        if(view.getChambresEditionsHistorique().isChecked())
            fonctions += 4194304L;
        if(view.getSipConf().isChecked())
            fonctions += 8388608L;
        if(view.getSipAnalyse().isChecked())
            fonctions += 16777216L;
        if(view.getConfigurateurUniquementCompte().isChecked())
            fonctions += 33554432L;
        if(view.getAdministrateurTB().isChecked())
            fonctions += 67108864L;
        // The highest flags are above 32 bits, so the field has to stay a long.
        if(view.getDocHelp().isChecked())
            fonctions += 0x200000000L;
        if(view.getTbPublic().isChecked())
            fonctions += 0x800000000L;
        if(view.getModifyOnlyUserPwd().isChecked()) {
        	fonctions += 0x400000000L;
        }
        // Each dropdown value is cast to Long and added as is; the model also keeps the selection
        // so the dropdown shows it again on redisplay.
        Long fnProfilEmailRW = (Long)view.getProfilEmailReadWrite().getValue();
        fonctions += fnProfilEmailRW.longValue();
        model.setProfilEmailReadWriteItem(fnProfilEmailRW);
        Long fnProfilQosRW = (Long)view.getProfilQosReadWrite().getValue();
        fonctions += fnProfilQosRW.longValue();
        model.setProfilQosReadWriteItem(fnProfilQosRW);
        Long fnLiensIntersitesRW = (Long)view.getLiensIntersitesReadWrite().getValue();
        fonctions += fnLiensIntersitesRW.longValue();
        model.setLiensIntersitesReadWriteItem(fnLiensIntersitesRW);
        // Only the in-memory profile is updated here; nothing is stored until
        // validerWindowFonction merges it.
        selectedProfil.getProfil().setFonction(Long.valueOf(fonctions));
        // Each sub-bean writes its own dashboard mask back into the selected profile from its
        // current window state.
        profilTbStd.saveProfil();
        profilTbGrp.saveProfil();
        profilTbPoste.saveProfil();
        profilTbTrafic.saveProfil();
        profilTbConso.saveProfil();
        profilTbSip.saveProfil();
        profilTbChambres.saveProfil();
        profilTbFavoris.saveProfil();
    }

    /**
     * Recomputes the bit field first so the merge stores what the window shows; the installer
     * profile is refused, and the window is hidden whether or not the save succeeds.
     */
    public void validerWindowFonction(ValueChangeEvent v)
    {
        try
        {
            misAJourFonctions();
            if(selectedProfil.getProfil().getProfil().intValue() == Profil.PROFIL_INSTALLATEUR)
                throw new com.torvavel.vtp.metier.exception.TorvavelException("ERREUR_PROFIL_INSTALLATEUR_VERROUILLER");
            serviceProfil.mergeProfil(selectedProfil.getProfil());
            view.getWindowFonction().setWindowState("hidden");
        }
        catch (Throwable t)
        {
            ExceptionHandler.gestionExceptionGrid(t, view, refreshMsg());
            view.getWindowFonction().setWindowState("hidden");
        }
    }

    /**
     * Title for the function window; empty until a profile has been selected.
     */
    public String getLibelleWindowHeader()
    {
        if(selectedProfil != null)
            return selectedProfil.getProfil().getLibelle();
        else
            return "";
    }

    public ProfilTbGroupement getProfilTbGrp()
    {
        return profilTbGrp;
    }

    public ProfilTbStandard getProfilTbStd()
    {
        return profilTbStd;
    }

    public ProfilTbPoste getProfilTbPoste()
    {
        return profilTbPoste;
    }

    public ProfilTbTrafic getProfilTbTrafic()
    {
        return profilTbTrafic;
    }

    public ProfilTbConso getProfilTbConso()
    {
        return profilTbConso;
    }

    public ProfilTbSip getProfilTbSip()
    {
        return profilTbSip;
    }

    public ProfilTbChambres getProfilTbChambres()
    {
        return profilTbChambres;
    }

    public ProfilTbFavoris getProfilTbFavoris()
    {
        return profilTbFavoris;
    }

    /**
     * A read/write dropdown change recomputes the bit field like a checkbox change.
     */
    public void updateDdl(ValueChangeEvent event) {
        misAJourFonctions();
    }

}
