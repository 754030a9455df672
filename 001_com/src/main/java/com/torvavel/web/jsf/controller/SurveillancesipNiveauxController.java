/*
 * Backs a JSF page that shows a tree of levels in a window and saves a monitoring record from it.
 * The tree component is created empty in the constructor but filled only on the first getArbre
 * call, using the injected level service, the root node and the message bundle read from the
 * session. The arbreInitaliser flag limits that fill to one time. The selection handlers store the
 * selected node's "torvavel" id in niveauSelectionner. valider loads the record numbered
 * surveillancesipCompteur, merges it, hides the window and asks the session's monitoring
 * controller to refresh its grid.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Surveillancesip;
import com.torvavel.vtp.metier.service.ISurveillancesipService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.SurveillancesipNiveauxModel;
import com.torvavel.web.jsf.view.SurveillancesipNiveauxView;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;
import com.lorvotor.faces.tree.component.TreeNode;
import com.lorvotor.faces.tree.component.html.HtmlTreeNode;
import com.lorvotor.faces.tree.component.html.HtmlTreeView;

import java.util.Iterator;
import java.util.List;

import javax.faces.application.Application;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;

public class SurveillancesipNiveauxController {

    private SurveillancesipNiveauxView view;

    private SurveillancesipNiveauxModel model;

    private HtmlTreeView arbre;

    private INiveauxService serviceNiveaux;

    private ISurveillancesipService surveillancesipService;

    private TreeNode racine;

    /**
     * Guards the one-time fill in getArbre; setting it back to false through setArbreInitaliser
     * makes the next getArbre call fill the tree again.
     */
    private boolean arbreInitaliser = false;

    private String  niveauSelectionner = null;

    /**
     * Id of the monitoring record that valider loads and merges.
     */
    private int surveillancesipCompteur;

    /**
     * Message bundle found under the session key "msg" when the bean is built; it is passed both
     * to the tree fill and to the exception handler.
     */
    private JsfResourceBundle msg;


    @SuppressWarnings("unused")
    public SurveillancesipNiveauxController(){
        // Needs a current FacesContext, so the bean can only be built during a JSF request.
        Application app = FacesContext.getCurrentInstance().getApplication();
        // Created with no nodes; model.initArbre adds them on the first getArbre call.
        arbre = (HtmlTreeView)app.createComponent(HtmlTreeView.COMPONENT_TYPE);
        view = new SurveillancesipNiveauxView();
        model = new SurveillancesipNiveauxModel();

        FacesContext fc = FacesContext.getCurrentInstance();
        msg = (JsfResourceBundle)fc.getExternalContext().getSessionMap().get("msg");

    }

    public void ouvrirFenetre(ValueChangeEvent event){
    }


    /**
     * Sets the expanded flag on every node in the list and, recursively, on all its descendants; a
     * null list ends the recursion. Every element must be a TreeNode or the cast throws.
     */
    private void expensionRecursive(List<UIComponent> l, boolean expension){
        if (l != null){
            Iterator<UIComponent> i = l.iterator();
            while (i.hasNext()) {
                TreeNode node = (TreeNode) i.next();
                node.setExpanded(expension);
                expensionRecursive(node.getChildren(), expension);
            }

        }
    }

    /**
     * Depth-first search for the node whose "torvavel" attribute equals recherche. Each node is
     * expanded on the way down and collapsed again when the match is not beneath it, so only the
     * path to the found node stays open. Returns null for a null list or no match. recherche must
     * not be null.
     */
    private TreeNode rechercheRecursive(List<UIComponent> l, String recherche){
        if (l != null){
            Iterator<UIComponent> i = l.iterator();
            while (i.hasNext()) {
                TreeNode node = (TreeNode) i.next();
                node.setExpanded(true);
                String identificationNoeud = (String)node.getAttributes().get("torvavel");

                // Calling equals on recherche lets nodes without a "torvavel" attribute simply not
                // match.
                if (recherche.equals(identificationNoeud)){
                    return node;
                }
                // Example: with root A whose children are B and C, and the match under C, A is
                // expanded, B is expanded and then collapsed after its subtree misses, and C stays
                // expanded while the found node passes back up through A.
                TreeNode nodeTrouve = rechercheRecursive(node.getChildren(), recherche);

                if (nodeTrouve != null){
                    return nodeTrouve;
                }else{
                    node.setExpanded(false);
                }
            }
            return null;

        }else{
            return null;
        }

    }

    /**
     * Records the "torvavel" id of the selected leaf. A node must be selected in the tree.
     */
    public void selectionnerNoeudTerminal(ActionEvent e){
        String idNiveaux = ((String)arbre.getSelectedNode().getAttributes().get("torvavel"));
        // The selected node must carry an Integer "sourceacq" attribute, or the cast or unboxing
        // throws before the id is stored.
        int sourceacq = ((Integer)arbre.getSelectedNode().getAttributes().get("sourceacq")).intValue();
        niveauSelectionner = idNiveaux;
    }


    /**
     * Stores the selected id like selectionnerNoeudTerminal and also expands the node that fired
     * the event, which must be an HtmlTreeNode for the cast to succeed.
     */
    public void selectionnerNoeudParent(ActionEvent e){
        String idNiveaux = ((String)arbre.getSelectedNode().getAttributes().get("torvavel"));
        niveauSelectionner = idNiveaux;

        HtmlTreeNode t = (HtmlTreeNode)e.getSource();
        t.setExpanded(true);
    }

    public void valider(ValueChangeEvent event){
        view.resetMessage();
        // Read before the try block, so a failure here is not passed to the grid exception
        // handler.
        String nivSelect = (String)arbre.getSelectedNode().getAttributes().get("torvavel");
        try {
            Surveillancesip surveillancesip = surveillancesipService.getSurveillancesipParId(surveillancesipCompteur);
            // the selected level is only inspected, the monitoring itself is saved unchanged
            if (!nivSelect.contains("domaine:")){
                nivSelect.contains("racine");
            }


            surveillancesipService.mergeSurveillancesip(surveillancesip);
            // The window is hidden only after the merge succeeds; if the service throws, the catch
            // reports the error and the window stays open.
            view.getFenetre().setWindowState("hidden");

            //on met a jour la fenetre principale par smartrefresh
            SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
            FacesContext fc = FacesContext.getCurrentInstance();
            // Needs a SurveillancesipController in the session under "surveillancesipBean"; its
            // grid is refreshed so the main page shows the merged record.
            SurveillancesipController surveillancesipeBean = (SurveillancesipController)fc.getExternalContext().getSessionMap().get("surveillancesipBean");
            surveillancesipeBean.getView().refreshGrid();
            // Registers the window's client id so that the smart refresh redraws it in its hidden
            // state.
            srm.addSmartRefreshId(view.getFenetre().getClientId(fc));
        } catch (Exception e) {
            // Any exception from loading, merging or refreshing is written to this view's messages
            // by the shared handler.
            ExceptionHandler.gestionExceptionGrid(e,view,msg);
        }
    }

    public SurveillancesipNiveauxView getView() {
        return view;
    }

    public void setView(SurveillancesipNiveauxView view) {
        this.view = view;
    }

    public SurveillancesipNiveauxModel getModel() {
        return model;
    }

    public void setModel(SurveillancesipNiveauxModel model) {
        this.model = model;
    }

    public HtmlTreeView getArbre() {
        // The first call fills the tree from racine through serviceNiveaux, so racine,
        // serviceNiveaux and msg must be set before the page first reads the tree.
        if (!arbreInitaliser){
            model.initArbre(racine, serviceNiveaux, arbre, msg);
            arbreInitaliser = true;
        }
        return arbre;
    }

    public void setArbre(HtmlTreeView arbre) {
        this.arbre = arbre;
    }

    public INiveauxService getServiceNiveaux() {
        return serviceNiveaux;
    }

    public void setServiceNiveaux(INiveauxService serviceNiveaux) {
        this.serviceNiveaux = serviceNiveaux;
    }

    public TreeNode getRacine() {
        return racine;
    }

    public void setRacine(TreeNode racine) {
        this.racine = racine;
    }

    public boolean isArbreInitaliser() {
        return arbreInitaliser;
    }

    public void setArbreInitaliser(boolean arbreInitaliser) {
        this.arbreInitaliser = arbreInitaliser;
    }

    public String getNiveauSelectionner() {
        return niveauSelectionner;
    }

    public void setNiveauSelectionner(String niveauSelectionner) {
        this.niveauSelectionner = niveauSelectionner;
    }

    public ISurveillancesipService getSurveillancesipService() {
        return surveillancesipService;
    }

    public void setSurveillancesipService(ISurveillancesipService surveillancesipService) {
        this.surveillancesipService = surveillancesipService;
    }




}
