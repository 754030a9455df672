/*
 * Backs an editable JSF grid of LDAP servers, letting the user add, edit in place, delete and
 * duplicate servers through ILdapService. Rows come from LdapServeurModel, which caches them until
 * the data is set to null; each change either rebinds the grid on the same list or clears that
 * cache so the next bind reloads from the service. A new server copies the attribute and
 * object-class set of the server with compteur 1, which also cannot be deleted. Deletion is
 * further refused while any Parai protocol points at the server.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Ldapannuaire;
import com.torvavel.vtp.metier.Ldapattribut;
import com.torvavel.vtp.metier.Ldapobjectclass;
import com.torvavel.vtp.metier.Ldapserveur;
import com.torvavel.vtp.metier.Parai;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.ILdapService;
import com.torvavel.vtp.metier.service.IParaiService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.LdapServeurModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.LdapServeurView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class LdapServeurController extends AbstractControllerGrid {

    private LdapServeurView view = new LdapServeurView();
    private LdapServeurModel model = new LdapServeurModel();
    private ILdapService ldapService;
    private IParaiService paraiService;
    private String styleDesactiver;
    /**
     * Read from the session map when the bean is built, so a FacesContext must be active at that
     * moment; all labels and messages below come from it.
     */
    private JsfResourceBundle msg = (JsfResourceBundle) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("msg");
    private boolean profilInstallateur;

    /**
     * Gray italic text for users who are not installers, an empty style otherwise; the value is
     * computed on each call.
     */
    public String getStyleDesactiver() {
        if (!RequestAnalyser.getUserLogin().isInstallateur()) {
            return "color:gray;font-style:italic;";
        } else {
            return "";
        }
    }

    public List<SelectItem> getEncodages() {
        return ListSelectItemsUtil.getEncodages(msg).selectItems;
    }

    /**
     * Builds the new server with timeout 60, version 3 and utf8 set to 1, plus a single directory,
     * before saving it.
     */
    public void ajouter() {
        view.resetMessage();

        Ldapserveur newLdapSeveur = new Ldapserveur();
        newLdapSeveur.setTimeout(60);
        newLdapSeveur.setVersion(3);
        newLdapSeveur.setUtf8(1);
        newLdapSeveur.setLibelle((String) msg.get("ID_LAB_DEF_LDAP_SERVEUR"));

        Ldapannuaire ldapAnnuaire = new Ldapannuaire();
        ldapAnnuaire.setLibelle((String) msg.get("ID_LAB_DEF_LDAP_ANNUAIRE"));
        ldapAnnuaire.setLdapServeur(newLdapSeveur);

        Set lLdapAnnuaire = new HashSet();
        lLdapAnnuaire.add(ldapAnnuaire);
        newLdapSeveur.setLdapannuaireCollection(lLdapAnnuaire);

        // The new directory takes over the attributes and object classes of the default server (id 1)
        Ldapserveur ldapServeurDefaut = ldapService.getLdapEagerParId(1);
        // Only the first directory of the default server is used, as returned by its Set iterator.
        Ldapannuaire ldapAnnuaireDefaut = ldapServeurDefaut.getLdapannuaireCollection().iterator().next();

        Set<Ldapattribut> lLdapAttributDefaut = ldapAnnuaireDefaut.getLdapattributCollection();
        Set<Ldapobjectclass> lLdapObjClass = ldapAnnuaireDefaut.getLdapobjectclassCollection();

        // The loaded default attributes are changed in place: compteur and champldap are cleared
        // and each is reattached to the new directory, so they are saved under it.
        for (Ldapattribut la : lLdapAttributDefaut) {
            la.setCompteur(null);
            la.setChampldap(null);
            la.setLdapAnnuaire(ldapAnnuaire);
        }

        // Object classes get the same treatment, with their libelle cleared as well.
        for (Ldapobjectclass loc : lLdapObjClass) {
            loc.setCompteur(null);
            loc.setLibelle(null);
            loc.setLdapAnnuaire(ldapAnnuaire);
        }

        ldapAnnuaire.setLdapattributCollection(lLdapAttributDefaut);
        ldapAnnuaire.setLdapobjectclassCollection(lLdapObjClass);

        ldapService.saveLdapServeur(newLdapSeveur);
        // The saved server goes to the top of the list the grid already holds, so rebinding shows
        // it without reloading from the service.
        List<Ldapserveur> list = getDataGrid();
        list.add(0, newLdapSeveur);

        view.getGrid().dataBind();

    }

    public List getDataGrid() {

        // Opening the page from the menu drops the cached rows, so the model fetches them again
        // from ldapService.
        if (RequestAnalyser.isProvenanceMenu()) {
            model.setData(null);
        }

        return this.model.getDataGrid(ldapService);

    }

    public AbstractViewGrid getView() {
        return view;
    }

    /**
     * processUpdates writes the submitted cell values into the row objects, so the server read
     * back from the grid already holds the edit.
     */
    public void rowValueChangeListener(RowValueChangeEvent e) {
        view.resetMessage();
        view.getGrid().processUpdates(FacesContext.getCurrentInstance());
        RowItem item = (RowItem) view.getGrid().getRows().get(e.getRow());

        Ldapserveur ldapServeur = (Ldapserveur) GridView.getDataRow(item);

        // A row whose label is blank after trimming is not saved.
        if (!"".equals(ldapServeur.getLibelle().trim())) {
            ldapService.saveLdapServeur(ldapServeur);
        }
    }

    public void supprimer() {
        try {
            view.resetMessage();

            List<RowItem> rows = view.getGrid().getSelectedRows();

            // Selected rows are handled one by one; an exception stops the loop, so servers
            // earlier in the selection stay deleted and later ones are not processed.
            for (RowItem row : rows) {
                Ldapserveur ldapServeur = (Ldapserveur) GridView.getDataRow(row);

                // Compteur 1 marks the default server, whose directory is the template for every
                // new server in ajouter.
                if (ldapServeur.getCompteur() == 1) {
                    TorvavelException capEx = new TorvavelException("ERREUR_SUPPRESSION_LDAP_SERVEUR_DEFAUT");
                    capEx.setParam(new Object[]{ldapServeur.getLibelle()});
                    throw capEx;
                }

                List<Parai> lParai = paraiService.getParai();

                // Every Parai is scanned, and the server is refused if any protocol's LDAP server
                // has the same compteur.
                for (Parai parai : lParai) {
                    Ldapserveur paraiLdapServeur = parai.getProtocoleai().getLdap();

                    if (paraiLdapServeur != null) {
                        if (paraiLdapServeur.getCompteur().equals(ldapServeur.getCompteur())) {
                            TorvavelException capEx = new TorvavelException("ERREUR_SUPPRESSION_LDAP_SERVEUR_DE_PARAI");
                            capEx.setParam(new Object[]{ldapServeur.getLibelle()});
                            throw capEx;
                        }
                    }
                }

                ldapService.deleteLdapServeur(ldapServeur);
                // The session copy of ldapAnnuaireBean is removed after each deletion, so a later
                // lookup of that bean starts from a new instance.
                FacesContext.getCurrentInstance().getExternalContext().getSessionMap().remove("ldapAnnuaireBean");
            }
        } catch (Throwable ex) {
            // Any Throwable, including the refusals above, is turned into a grid message by
            // ExceptionHandler.
            ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
        }

        // Runs even after a failure, so the grid always reloads and reflects the deletions that
        // did go through.
        model.setData(null);
        view.getGrid().dataBind();
    }

    /**
     * The event is not read; the copy works on the selected rows only.
     */
    public void dupliquer(ValueChangeEvent event) {
        view.resetMessage();

        List<RowItem> rows = view.getGrid().getSelectedRows();
        for (RowItem row : rows) {
            Ldapserveur ldapServeur = (Ldapserveur) GridView.getDataRow(row);
            // Loads the server with its directories, attributes and object classes fetched
            // eagerly, so all of them can be rewired before saving.
            Ldapserveur ldapServeurDupliquer = ldapService.getLdapEagerParId(ldapServeur.getCompteur());

            ldapServeurDupliquer.setLibelle((String) msg.get("ID_LAB_DEF_LDAP_SERVEUR"));
            // Compteur is cleared on the server, and below on each directory, attribute and object
            // class, and every child is relinked to its new parent, so the save stores a full copy
            // beside the original.
            ldapServeurDupliquer.setCompteur(null);

            for (Ldapannuaire la : ldapServeurDupliquer.getLdapannuaireCollection()) {
                la.setCompteur(null);
                la.setLdapServeur(ldapServeurDupliquer);

                for (Ldapattribut lattr : la.getLdapattributCollection()) {
                    lattr.setCompteur(null);
                    lattr.setLdapAnnuaire(la);
                }

                for (Ldapobjectclass lobjclass : la.getLdapobjectclassCollection()) {
                    lobjclass.setCompteur(null);
                    lobjclass.setLdapAnnuaire(la);
                }
            }

            ldapService.saveLdapServeur(ldapServeurDupliquer);
        }

        // The cache is cleared instead of inserting the copies, so the grid reloads them from the
        // service.
        model.setData(null);

        view.getGrid().dataBind();

    }

    public Model getModel() {
        return model;
    }

    public void setView(LdapServeurView view) {
        this.view = view;
    }

    public void setModel(LdapServeurModel model) {
        this.model = model;
    }

    public ILdapService getLdapService() {
        return ldapService;
    }

    public void setLdapService(ILdapService ldapService) {
        this.ldapService = ldapService;
    }

    public JsfResourceBundle getMsg() {
        return msg;
    }

    public void setMsg(JsfResourceBundle msg) {
        this.msg = msg;
    }

    public IParaiService getParaiService() {
        return paraiService;
    }

    public void setParaiService(IParaiService paraiService) {
        this.paraiService = paraiService;
    }

    public boolean isProfilInstallateur() {
        return !RequestAnalyser.getUserLogin().isInstallateur();
    }

    public void setProfilInstallateur(boolean profilInstallateur) {
        this.profilInstallateur = profilInstallateur;
    }

    public void setStyleDesactiver(String styleDesactiver) {
        this.styleDesactiver = styleDesactiver;
    }

    /**
     * Returns raw HTML: the label in a span followed by a help icon whose title attribute carries
     * the tooltip text exactly as found in the bundle.
     */
    public String getMajNiveauxLib() {
        StringBuilder sb = new StringBuilder();
        String libMaj = (String) msg.get("PROTOCOLE_LDAP_MAJ_NIV");
        String tooltipMaj = (String) msg.get("TOOLTIP_LDAP_MAJ_NIV");

        sb.append("<span>").append(libMaj).append("</span>");
        sb.append("<img style=\"margin-left:5px;\" src=\"/VisualTaxeWeb/resources/images/Help16.png\" onmouseout=\"tooltip.hide(this)\" onmouseover=\"tooltip.show(this)\" title=\"").append(tooltipMaj).append("\">");

        return sb.toString();
    }
}
