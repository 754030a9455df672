/*
 * Drives a grid of subscribers (Abonnes) for the level chosen in idNiv, and opens the windows used
 * to modify or move them. getDataGrid picks rows according to idNiv. The value "racine" gives an
 * empty grid. A "domaine:<n>" value loads every subscriber and keeps those whose level-1 key
 * belongs to domain n. Any other value is passed to the model as a level-1 id. The view and model
 * are created in the constructor. The services and the modify controller must be injected before
 * the grid, delete or modify actions run.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.stats.Abonnes;
import com.torvavel.vtp.metier.stats.Niveau1;
import com.torvavel.vtp.metier.stats.service.IAbonnesService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.bean.RechercheAbonnes;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.AbonnesModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.AlgoUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.AbonnesView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

public class AbonnesController extends AbstractControllerGrid
{
    private AbonnesModel             model; // Toutes les données statique et connecteur sur la logique métier

    private AbonnesView          view; // Tous les composants de la page Web et leurs accés

    /**
     * Starts at the root value, so the grid stays empty until a level is selected.
     */
    private String idNiv = "racine";
    
    private boolean initCombosNiveaux = false;
    
    private IAbonnesService serviceAbonnes;
    private INiveauxService serviceNiveaux;
    
    private ModifierAbonnesController modifierAbonnesBean;
    
    public INiveauxService getServiceNiveaux()
    {
        return serviceNiveaux;
    }

    public void setServiceNiveaux(INiveauxService serviceNiveaux)
    {
        this.serviceNiveaux = serviceNiveaux;
    }

    /**
     * True at construction, so the first getDataGrid call reinitialises the model once and then
     * clears the flag. Setting it to true again forces the next reload.
     */
    private boolean initDataGrid = true;
    /* Objet utilisé pour définir les conditions de la recherche */
    private RechercheAbonnes recherche;
    
    public RechercheAbonnes getRecherche()
    {
        return recherche;
    }

    public void setRecherche(RechercheAbonnes recherche)
    {
        this.recherche = recherche;
    }

    public boolean isInitDataGrid()
    {
        return initDataGrid;
    }

    public void setInitDataGrid(boolean initDataGrid)
    {
        this.initDataGrid = initDataGrid;
    }

    public AbonnesController()
    {   
        view = new AbonnesView();

        model = new AbonnesModel();
    }

    public IAbonnesService getServiceAbonnes()
    {
        return serviceAbonnes;
    }

    public void setServiceAbonnes(IAbonnesService serviceAbonnes)
    {
        this.serviceAbonnes = serviceAbonnes;
    }

    public String getIdNiv()
    {
        return idNiv;
    }

    public void setIdNiv(String idNiv)
    {
        this.idNiv = idNiv;
    }

    @Override
    public void ajouter()
    {
    }

    @Override
    public List<Object> getDataGrid()
    {
        // Drops the view's grid reference before rows are computed on every call, including the
        // calls made by getTailleDataGrid.
        view.setGrid(null);
        if(initDataGrid)
        {
            model.initDataGrid();
            initDataGrid = false;
        }
        
        if(idNiv != null && idNiv.startsWith("domaine:"))
        {
            // Strips the prefix: for example, "domaine:3" gives "3". A remainder that is not an
            // integer makes Integer.valueOf throw NumberFormatException.
            String idDomaine = idNiv.replaceAll("domaine:", "");
            
            Set<Niveau1> l = serviceNiveaux.getNiveau1ParDomaine(Integer.valueOf(idDomaine));
            
            List<String> idsNiv1 = new ArrayList<String>();
            
            for (Iterator<Niveau1> iterator = l.iterator(); iterator.hasNext();)
            {
                Niveau1 n = iterator.next();
                
                idsNiv1.add(n.getCle());
            }
            
            // Loads with a null level and the current search criteria, then removes subscribers
            // outside the domain in place. This needs a list that supports Iterator.remove.
            List la = model.getDataGrid(serviceAbonnes, null, recherche);
            
            for (Iterator iterator = la.iterator(); iterator.hasNext();)
            {
                Abonnes a = (Abonnes) iterator.next();
                
                if(! idsNiv1.contains(a.getIdniv1()))
                {
                    iterator.remove();
                }
            }
            
            return la;
        }
        else if("racine".equals(idNiv))
        {
            return new ArrayList<Object>();
        }
        else
        {
            return model.getDataGrid(serviceAbonnes, idNiv, recherche);
        }
    }

    @Override
    public AbstractViewGrid getView()
    {
        return view;
    }

    @Override
    public void rowValueChangeListener(RowValueChangeEvent e)
    {
    }
    
    @Override
    public void supprimer()
    {
        view.resetMessage();
        // The grid must already be bound to the view. The selected rows are deleted one service
        // call at a time, and the grid is reloaded afterwards.
        List<RowItem> selectedRows = view.getGrid().getSelectedRows();
        for (Iterator<RowItem> iterator = selectedRows.iterator(); iterator.hasNext();)
        {
            RowItem r = iterator.next();
            Abonnes a = (Abonnes) GridView.getDataRow(r);
            serviceAbonnes.supprimerAbonnes(a);
        }
        refreshData();
    }
    
    /**
     * Rebinds the grid only when the view holds one, so this is safe to call before the page has
     * built it.
     */
    public void refreshData()
    {
        model.initDataGrid();
        if(view.getGrid() != null)
        {
            view.getGrid().dataBind();    
        }
    }

    @Override
    public Model getModel()
    {
        return model;
    }
    
    public int getTailleDataGrid()
    {
        // Runs the whole getDataGrid query again just to count rows. A null list counts as 0.
        List<Object> l = getDataGrid();
        
        if(l != null)
        {
            return l.size();
        }
        else
        {
            return 0;
        }
    }

    public boolean isInitCombosNiveaux()
    {
        return initCombosNiveaux;
    }

    public void setInitCombosNiveaux(boolean initCombosNiveaux)
    {
        this.initCombosNiveaux = initCombosNiveaux;
    }
    
    /**
     * Installer profiles always get the right. Other users get it when AlgoUtil.xor holds for
     * their profile function and 256L. With no logged-in user, the result is false.
     */
    public boolean getDroitModification()
    {
        Motpasse user = RequestAnalyser.getUserLogin();
        if(user != null && user.getProfil().isProfilInstallateur())
        {
            return true;
        }
        if(user != null && AlgoUtil.xor(user.getProfil().getFonction(), 256L))
        {
            return true;
        }
        return false;
    }
    
    /**
     * Follows the same rule as getDroitModification, with 512L as the value checked.
     */
    public boolean getDroitFiltreEtAttribut()
    {
        Motpasse user = RequestAnalyser.getUserLogin();
        if(user != null && user.getProfil().isProfilInstallateur())
        {
            return true;
        }
        if(user != null && AlgoUtil.xor(user.getProfil().getFonction(), 512L))
        {
            return true;
        }
        return false;
    }
    
    
    public void deplacerAbonnes(ValueChangeEvent e)
    {
        FacesContext fc = FacesContext.getCurrentInstance();
        // The move controller is read straight from the session map under "deplacerAbonnesBean"
        // and must already be there.
        DeplacerAbonnesController deplacerAbonnesBean = (DeplacerAbonnesController) fc.getExternalContext().getSessionMap().get("deplacerAbonnesBean");
        
        deplacerAbonnesBean.ouvrirFenetre(e);
    }
    
    public void modifierAbonnes(ValueChangeEvent e)
    {
        try
        {
            view.resetMessage();

            // Modification needs a single level-1 id, so the root and domain views are refused
            // with a message key that ExceptionHandler shows in the grid.
            if(idNiv == null || idNiv.startsWith("domaine:") || idNiv.equals("racine"))
            {
                throw new TorvavelException("ERREUR_MODIFIER_ABONNES_SUR_DOMAINE");
            }
            
            modifierAbonnesBean.setIdniv1(idNiv);

            List<Abonnes> abonnesSelectionner = new ArrayList<Abonnes>();

            List<RowItem> rs = view.getGrid().getSelectedRows();

            for (RowItem r : rs)
            {
                Abonnes a = (Abonnes) GridView.getDataRow(r);

                abonnesSelectionner.add(a);
            }
            
            if(abonnesSelectionner == null || abonnesSelectionner.size() == 0)
            {
                throw new TorvavelException("ERREUR_MODIFIER_ABONNES_MIN");
            }

            // The source of acquisition is taken from the first selected row and applies to the
            // whole selection.
            modifierAbonnesBean.setSourceacq(abonnesSelectionner.get(0).getSourceacq());
            modifierAbonnesBean.setAbonnesSelectionner(abonnesSelectionner);
            
            AbstractViewGrid.ouvrirFenetre(modifierAbonnesBean.getView().getFenetre(), false);
        }
        catch (Exception ex)
        {
            ExceptionHandler.gestionExceptionGrid(ex, view, getMsg());
        }
    }
    
    public void initGrid()
    {
        // refreshData also calls model.initDataGrid, so the model is reinitialised twice before
        // the grid is rebound.
        model.initDataGrid();
        refreshData();
    }
    
    public ModifierAbonnesController getModifierAbonnesBean()
    {
        return modifierAbonnesBean;
    }
    
    public void setModifierAbonnesBean(ModifierAbonnesController modifierAbonnesBean)
    {
        this.modifierAbonnesBean = modifierAbonnesBean;
    }
}
