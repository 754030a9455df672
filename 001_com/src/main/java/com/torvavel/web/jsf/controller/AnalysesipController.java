package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Analysesip;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IAnalysesipService;
import com.torvavel.vtp.metier.service.IEntitesipService;
import com.torvavel.vtp.metier.service.IParsipService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.stats.Abonnes;
import com.torvavel.vtp.metier.stats.service.IAbonnesService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.controller.contrat.IAnalysesipController;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.AnalysesipModel;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.util.SpringContextManager;
import com.torvavel.web.jsf.view.AnalysesipView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.tab.component.TabItem;
import com.lorvotor.faces.tab.component.TabView;
import com.lorvotor.faces.tab.component.html.HtmlTabView;
import com.lorvotor.faces.tab.event.SelectTabItemEvent;
import com.lorvotor.faces.tree.component.TreeNode;
import com.lorvotor.faces.tree.component.html.HtmlTreeNode;

import java.util.ArrayList;
import java.util.List;

import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

/**
 * Controleur permettant de gerer la page des statistiques IP.
 * 
 */
public class AnalysesipController {

    /** SERVICES. */
    /** Service Niveauxtelephonie. */
    private INiveauxService niveauxService;
    /** Service Parsip. */
    private IParsipService parsipService;
    /** Service Entitesip. */
    private IEntitesipService entitesipService;
    /** Service Sourceacq. */
    private ISourceacqService sourceacqService;
    /** Service Analysesip. */
    private IAnalysesipService analysesipService;

    /** Vue du controleur. */
    private AnalysesipView view;
    /** Model du controlleur. */
    private AnalysesipModel model;

    /** Messages. */
    private JsfResourceBundle msg;

    /** Bean parent. */
    private IAnalysesipController beanPere;
    /** Donnees de travail. */
    private Analysesip analysesip = null;

    /**
     * Constructeur.
     * 
     */
    public AnalysesipController() {
        super();
        view = new AnalysesipView();
        model = new AnalysesipModel();
        // The message bundle is looked up once, when the controller is built.
        msg = (JsfResourceBundle) RequestAnalyser.createBeanFromFacesContext("msg");
    }

    /**
     * Ouverture fenetre.
     * 
     * @param event
     *            events.
     * @param analysesip
     *            donnees en cours.
     * @param beanPere
     *            bean parent.
     */
    public void ouvrirFenetre(final ValueChangeEvent event, final Analysesip analysesip, final IAnalysesipController beanPere) {
        view.resetMessage();
        this.beanPere = beanPere;
        this.analysesip = analysesip;
        // With no data, the window is not opened, but the parent bean and the null data are still
        // stored.
        if (this.analysesip == null) {
            System.err.println("analysesipController : ouvrirFenetre : analysesip==null");
            return;
        }

        // initComposants must run before the tree is built, because initArbre reads the
        // acquisition source from the combo that initComposants fills.
        initComposants();
        initArbreAvecReinit();

        AbstractViewGrid.ouvrirFenetre(view.getFenetre());
    }

    /**
     * Gestion disabled sur le bloc flux.
     * 
     * @param disabled
     *            fixe l'attribut disabled.
     */
    public void setDisabledFlux(final boolean disabled) {
        view.getFlux().setDisabled(disabled);
    }

    /**
     * Initialisation des composants de la vue.
     * 
     */
    private void initComposants() {
        // Populates the checker
        view.getEntite2Active().setChecked(analysesip.getEntite2active().intValue() == 1);

        int seleentite1 = analysesip.getSelentite1();
        int seleentite2 = analysesip.getSelentite2();
        HtmlTabView tw1 = view.getTabview1();
        HtmlTabView tw2 = view.getTabview2();
        // Entity 1 tabs use codes 0, 1 and 2, and entity 2 tabs use 0, 1 and 3; these must match
        // selectTabItemListener. Any other code falls back to the directory tab.
        switch (seleentite1) {
        case 0:
            tw1.setSelectedTabItem(view.getTiAnnuaire1());
            break;
        case 1:
            tw1.setSelectedTabItem(view.getTiTrancheip1());
            break;
        case 2:
            tw1.setSelectedTabItem(view.getTiService1());
            break;
        default:
            tw1.setSelectedTabItem(view.getTiAnnuaire1());
            break;
        }
        switch (seleentite2) {
        case 0:
            tw2.setSelectedTabItem(view.getTiAnnuaire2());
            break;
        case 1:
            tw2.setSelectedTabItem(view.getTiTrancheip2());
            break;
        case 3:
            tw2.setSelectedTabItem(view.getTiTrunk2());
            break;
        default:
            tw2.setSelectedTabItem(view.getTiAnnuaire2());
            break;
        }

        // Flux must not be null here, or toString throws.
        view.getFlux().setValue(analysesip.getFlux().toString());

        // A null or blank number clears the field instead of showing stale text.
        if (analysesip.getNcomp() != null && !analysesip.getNcomp().trim().isEmpty()) {
            view.getPoste2().setValue(analysesip.getNcomp());
        } else {
            view.getPoste2().setValue(null);
        }

        if (analysesip.getIdparsip() != null) {
            view.getService1().setValue(analysesip.getIdparsip().toString());
        } else {
            view.getService1().setValue(null);
        }
        if (analysesip.getIdtrunksip() != null) {
            view.getTrunk().setValue(analysesip.getIdtrunksip().toString());
        } else {
            view.getTrunk().setValue(null);
        }

        if (analysesip.getIdentitesip1() != null) {
            view.getTrancheip1().setValue(analysesip.getIdentitesip1().toString());
        } else {
            view.getTrancheip1().setValue(null);
        }
        if (analysesip.getIdentitesip2() != null) {
            view.getTrancheip2().setValue(analysesip.getIdentitesip2().toString());
        } else {
            view.getTrancheip2().setValue(null);
        }
        if (analysesip.getSourceacq() != null) {
            view.getSourceacq().setValue(analysesip.getSourceacq().toString());
        }
        // This runs after the first setChecked, so the checkbox ends up reflecting
        // isEntite2SelectChecked.
        view.getEntite2Active().setChecked(analysesip.isEntite2SelectChecked());

        if (analysesip.getIdcle1() != null) {
            IAbonnesService abonnesService = (IAbonnesService) RequestAnalyser.getBeanFromSpringContext("abonnesService");
            Abonnes abonne = null;
            // Any lookup failure is treated like a missing subscriber and reported by the branch
            // below.
            try {
                abonne = abonnesService.getAbonnnesParId(analysesip.getIdcle1());
            } catch (Exception e) {
                // Rien a faire : l'abonne introuvable est signale ci-dessous
            }
            if (abonne != null) {
                // Subscriber fields are escaped before going into the span, because the label
                // value carries markup.
                String libelleAbonne = "<span style=\"color:#0000FF;\">" + escapeHtml(abonne.getPoste()) + "-" + escapeHtml(abonne.getNom()) + " " + escapeHtml(abonne.getPrenom()) + "</span>";
                view.getLibelleAbonnes().setValue(libelleAbonne);
            } else {
                // The label is emptied so the previous subscriber's name is not left on screen.
                view.ajouterMessage((String) msg.get("MSG_ANALYSESIP_ABONNE_INEXISTANT") , "/resources/images/Information24.png");
                // mis a null pour supprimer l'ancien.
                view.getLibelleAbonnes().setValue("");
            }
        } else {
            // mis a null pour supprimer l'ancien.
            view.getLibelleAbonnes().setValue("");
        }

        // mise a jour du voile entite2
        updateVoile();
    }

    /**
     * Echappe les caracteres HTML d'une valeur inseree dans le libelle.
     * 
     * @param valeur
     *            valeur a echapper.
     * @return la valeur echappee.
     */
    private static String escapeHtml(final Object valeur) {
        // The ampersand is replaced first so the entities added by the later replacements are not
        // escaped again. For example, A&B<C becomes A&amp;B&lt;C. A null value becomes the text
        // null.
        return String.valueOf(valeur).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    /**
     * Validation du formulaire.
     * 
     * @param event
     *            evenement.
     */
    public void valider(final ValueChangeEvent event) {
        view.resetMessage();
        try {
            // The counter and both tab choices are the only values carried over from the current
            // object; everything else is rebuilt from the view below, so fields not re-read here
            // end up null in the new object.
            int compteur = analysesip.getCompteur();
            int selectEntite1 = analysesip.getSelentite1();
            int selectEntite2 = analysesip.getSelentite2();

            // From here on the controller works on this new object, so later tab events update it
            // rather than the one passed to ouvrirFenetre.
            analysesip = new Analysesip();
            analysesip.setCompteur(compteur);

            String flux = (String) view.getFlux().getValue();
            // A null or non-numeric flux throws NumberFormatException, which the Throwable catch
            // turns into a grid message and leaves the window open.
            analysesip.setFlux(Integer.parseInt(flux));

            analysesip.setSourceacq(getSourceacq());

            analysesip.setEntite2activeChecked(view.getEntite2Active().isChecked());
            analysesip.setSelentite1(selectEntite1);
            analysesip.setSelentite2(selectEntite2);

            /** Validation des entites selectionnees. */
            if (analysesip.getSelentite1() == 0) {
                // noeud
                TreeNode tn = view.getArbreEntite1().getSelectedNode();
                if (tn == null) {
                    throw new TorvavelException("ERREUR_SELECTION_NIVEAU");
                }

                // Only nodes that carry the torvavel attribute identify a level; other nodes are
                // rejected the same way as no selection.
                String idniv = (String) tn.getAttributes().get("torvavel"); //$NON-NLS-1$
                if (idniv == null) {
                    throw new TorvavelException("ERREUR_SELECTION_NIVEAU");
                }
                analysesip.setIdniv1(idniv);

                // Annuaire
                String idcleAboStr = (String) view.getIdAbonneAnalysesip().getValue();

                IAbonnesService abonnesService = (IAbonnesService) RequestAnalyser.getBeanFromSpringContext("abonnesService");
                Abonnes abonnes = null;
                // A blank id, or an id with no matching subscriber, stores null id and extension
                // rather than raising an error. A non-numeric id throws NumberFormatException.
                if (idcleAboStr != null && !idcleAboStr.trim().isEmpty()) {
                    Integer idcle1 = Integer.parseInt(idcleAboStr);
                    abonnes = abonnesService.getAbonnnesParId(idcle1);
                    if (abonnes != null) {
                        analysesip.setIdcle1(idcle1);
                        analysesip.setPoste(abonnes.getPoste());
                    } else {
                        analysesip.setIdcle1(null);
                        analysesip.setPoste(null);
                    }
                } else {
                    analysesip.setIdcle1(null);
                    analysesip.setPoste(null);
                }

            } else if (analysesip.getSelentite1() == 2) {
                // Service SIP
                String service = (String) view.getService1().getValue();

                int val = Integer.parseInt(service);
                // Zero is the unselected service entry.
                if (val == 0) {
                    throw new TorvavelException("ERREUR_SELECTION_SERVICESIP");
                }
                analysesip.setIdparsip(getDdlValue(service));

            } else if (analysesip.getSelentite1() == 1) {
                // Tranche IP
                String trancheip1 = (String) view.getTrancheip1().getValue();
                Integer val = Integer.parseInt(trancheip1);
                if (val == null || val == -1) {
                    throw new TorvavelException("ERREUR_SELECTION_TRANCHEIP");
                }
                analysesip.setIdentitesip1(getDdlValue(trancheip1));

            }

            // Entity 2 fields are read and checked only when the checkbox is ticked; otherwise
            // they stay null in the new object.
            if (analysesip.isEntite2SelectChecked()) {
                if (analysesip.getSelentite2() == 0) {
                    // Annuaire
                    String ncomp = (String) view.getPoste2().getValue();
                    if (ncomp == null || ncomp.trim().isEmpty()) {
                        throw new TorvavelException("ERREUR_SAISIE_NCOMP");
                    }
                    analysesip.setNcomp(ncomp);

                } else if (analysesip.getSelentite2() == 1) {
                    // Tranche IP
                    String trancheip2 = (String) view.getTrancheip2().getValue();
                    Integer val = Integer.parseInt(trancheip2);
                    if (val == null || val == -1) {
                        throw new TorvavelException("ERREUR_SELECTION_TRANCHEIP");
                    }
                    analysesip.setIdentitesip2(getDdlValue(trancheip2));

                } else if (analysesip.getSelentite2() == 3) {
                    // trunk
                    String trunk = (String) view.getTrunk().getValue();
                    Integer val = Integer.parseInt(trunk);
                    if (val == null || val == -1) {
                        throw new TorvavelException("ERREUR_SELECTION_TRUNK");
                    }
                    analysesip.setIdtrunksip(getDdlValue(trunk));
                }

            }

            // With a parent bean, the object is handed back to it and not saved here; only without
            // a parent is it merged through the service.
            if (beanPere != null) {
                beanPere.validerAnalysesip(analysesip);
            } else {
                analysesipService.mergeAnalysesip(analysesip);
            }

            // This is reached only when no exception was thrown, so a validation error keeps the
            // window open.
            AbstractViewGrid.fermerFenetre(view.getFenetre());
        } catch (Throwable t) {
            ExceptionHandler.gestionExceptionGrid(t, view, msg);
        }

    }

    /**
     * Mise a jour du voile.
     * 
     */
    private void updateVoile() {
        // Voile
        if (view.getEntite2Active().isChecked()) {
            // An empty value removes the overlay, so entity 2 can be used again.
            view.getVoileEntite2().setValue("");
        } else {
            // When entity 2 is unchecked, this overlay covers its block.
            view.getVoileEntite2().setValue("<div class=\"voileBase voileEntite2sip\"></div>");
        }
        AbstractViewGrid.rafraichir(view.getVoileEntite2());
    }

    /**
     * @return l' Integer DdL.
     * @param valStr
     *            la DdL sous sa forme String.
     */
    private Integer getDdlValue(final String valStr) {
        // Empty input, -1 and 0 all mean no selection. For example, "7" gives 7, while "-1" and
        // "0" give null.
        if (valStr == null || valStr.trim().isEmpty()) {
            return null;
        }
        int value = Integer.parseInt(valStr);
        if (value == -1 || value == 0) {
            return null;
        }
        return value;
    }

    /**
     * Listener gerant la selection d'un onglet.
     * 
     * @param event
     *            evenement
     */
    public void selectTabItemListener(final SelectTabItemEvent event) {

        TabItem ti = event.getTabItem();
        String idTab = ti.getId();
        TabView tw = ti.getTabView();
        // Events from any tab view other than the first are treated as entity 2.
        if (tw.equals(view.getTabview1())) {

            if ("annuaire1".equals(idTab)) {
                analysesip.setSelentite1(0);
                // Going back to the directory tab rebuilds the tree from the current level.
                initArbreAvecReinit();
            } else if ("trancheip1".equals(idTab)) {
                analysesip.setSelentite1(1);
            } else if ("service1".equals(idTab)) {
                analysesip.setSelentite1(2);
            } else {
                analysesip.setSelentite1(0);
            }

        } else {

            if ("annuaire2".equals(idTab)) {
                analysesip.setSelentite2(0);
            } else if ("trancheip2".equals(idTab)) {
                analysesip.setSelentite2(1);
            } else if ("trunk2".equals(idTab)) {
                analysesip.setSelentite2(3);
            } else {
                analysesip.setSelentite2(0);
            }

        }
    }

    /**
     * Action executee lorsque l'utilisateur change l'entite2 Active.
     * 
     * @param event
     *            evenement.
     */
    public void onChangeEntite2Active(final ValueChangeEvent event) {
        updateVoile();
    }

    /**
     * Initialise l'arbre.
     * 
     */
    public void initArbreAvecReinit() {
        // initArbre only builds an empty tree, so the children are cleared first to force a
        // rebuild for the current level and source.
        view.getArbreEntite1().getChildren().clear();
        initArbre(analysesip.getIdniv1(), analysesip.getIdniv2());
    }

    /**
     * Initialise l'arbre.
     * 
     * @param idniv1
     *            idniv1.
     * @param idniv2
     *            idniv2.
     * 
     */
    public void initArbre(final String idniv1, final String idniv2) {
        // A tree that already has nodes is left as is; callers that need a refresh clear it first.
        if (view.getArbreEntite1() != null && view.getArbreEntite1().getChildCount() == 0) {
            // The source combo must hold a numeric string, or parseInt throws here with no catch.
            int sourceacq = getSourceacq();
            model.initArbre(niveauxService, view.getArbreEntite1(), msg, sourceacq, idniv1);
        }
    }

    /**
     * @return l' entier de la source d'acquisition.
     */
    private Integer getSourceacq() {
        return Integer.parseInt((String) view.getSourceacq().getValue());
    }

    /**
     * Methode appelee lorsque l'utilisateur clique sur un noeud.
     * 
     * @param event
     *            evenement.
     */
    public void selectNoeud(final ActionEvent event) {

        HtmlTreeNode tn = (HtmlTreeNode) event.getSource();
        String idArbre = tn.getTreeView().getId();

        String idniv = (String) tn.getAttributes().get("torvavel"); //$NON-NLS-1$
        String value = (String) tn.getValue();
        System.out.println("[" + idArbre + "] value node=" + value + " (" + idniv + ")");
        analysesip.setIdniv1(idniv);

        // Bloc Gestion des abonnes.
        view.getLibelleAbonnes().setValue("");
        view.getIdAbonneAnalysesip().setValue("");
        AbstractViewGrid.rafraichir(view.getLibelleAbonnes());
        AbstractViewGrid.rafraichir(view.getIdAbonneAnalysesip());
    }

    /**
     * Recuperation de la liste des abonnes. utilise par la directive primeFaces.
     * 
     * @param param
     *            string de recherche.
     * @return liste des abonnes.
     */
    public List<Abonnes> getAbonnes(final String param) {
        // The request may not be handled by the bean that holds the data, so the working object is
        // read from the analysesipBean in the faces context.
        AnalysesipController ac = (AnalysesipController) RequestAnalyser.getBeanFromFacesContext("analysesipBean");
        Analysesip aso = ac.getAnalysesip();
        // No level chosen means no subscriber search, so an empty list is returned.
        if (aso == null || aso.getIdniv1() == null) {
            return new ArrayList<Abonnes>();
        }
        IAbonnesService abonnesService = (IAbonnesService) SpringContextManager.getBean("abonnesService");
        // Results are limited to 50 subscribers.
        List<Abonnes> listAbonnes = abonnesService.getAbonnesParNiveauEtNomOuPoste(aso.getIdniv1(), param, 50);
        return listAbonnes;
    }

    // //////////////////////////////////////////////////////////////////////////////////////////
    // combos
    // //////////////////////////////////////////////////////////////////////////////////////////
    /**
     * @return la liste des {@link SelectItem} des sources d'acquisition.
     */
    public List<SelectItem> getDataSourceacq() {
        return ListSelectItemsUtil.getSourcesacqItems(sourceacqService);
    }
    /**
     * Action executee lorsque l'utilisateur change l'item selectionne de la source d'acquisition.
     * Mise a jour des infos dependantes de la source acq (arbre & tranche ip)
     * 
     * @param event
     *            evenement.
     */
    public void onChangeSourceacq(final ValueChangeEvent event) {
        view.getArbreEntite1().getChildren().clear();
        initArbreAvecReinit();
    }

    /**
     * @return la liste des {@link SelectItem} des trances IP.
     */
    public List<SelectItem> getDataTrancheip() {
        // The IP range list follows the source currently selected in the combo.
        return model.getDataTrancheip(entitesipService, msg, getSourceacq());
    }

    /**
     * @return la liste des {@link SelectItem} des flux.
     */
    public List<SelectItem> getDataFlux() {
        return model.getDataFlux(msg);
    }

    /**
     * @return la liste des {@link SelectItem} des trunk.
     */
    public List<SelectItem> getDataTrunk() {
        // The trunk list is always loaded with 0 and does not follow the selected source.
        return model.getDataTrunk(entitesipService, msg, 0);
    }

    /**
     * @return la liste des {@link SelectItem} des enregistrement PARSIP.
     */
    public List<SelectItem> getDataParsip() {
        // The SIP service list also follows the currently selected source.
        return model.getDataParsip(parsipService, msg, getSourceacq());
    }

    // //////////////////////////////////////////////////////////////////////////////////////////
    // getters / setters
    // //////////////////////////////////////////////////////////////////////////////////////////

    /**
     * @return the niveauxService
     */
    public INiveauxService getNiveauxService() {
        return niveauxService;
    }

    /**
     * @param niveauxSrv
     *            the niveauxService to set
     */
    public void setNiveauxService(final INiveauxService niveauxSrv) {
        this.niveauxService = niveauxSrv;
    }

    /**
     * @return the view
     */
    public AnalysesipView getView() {
        return view;
    }

    /**
     * @param view
     *            the view to set
     */
    public void setView(final AnalysesipView view) {
        this.view = view;
    }

    /**
     * @return the model
     */
    public AnalysesipModel getModel() {
        return model;
    }

    /**
     * @param model
     *            the model to set
     */
    public void setModel(final AnalysesipModel model) {
        this.model = model;
    }

    /**
     * @return the parsipService
     */
    public IParsipService getParsipService() {
        return parsipService;
    }

    /**
     * @param parsipSrv
     *            the parsipService to set
     */
    public void setParsipService(final IParsipService parsipSrv) {
        this.parsipService = parsipSrv;
    }

    /**
     * @return the entitesipService
     */
    public IEntitesipService getEntitesipService() {
        return entitesipService;
    }

    /**
     * @param entitesipSrv
     *            the entitesipService to set
     */
    public void setEntitesipService(final IEntitesipService entitesipSrv) {
        this.entitesipService = entitesipSrv;
    }

    /**
     * @return the sourceacqService
     */
    public ISourceacqService getSourceacqService() {
        return sourceacqService;
    }

    /**
     * @param sourceacqSrv
     *            the sourceacqService to set
     */
    public void setSourceacqService(final ISourceacqService sourceacqSrv) {
        this.sourceacqService = sourceacqSrv;
    }

    /**
     * @return the analysesipService
     */
    public IAnalysesipService getAnalysesipService() {
        return analysesipService;
    }

    /**
     * @param analysesipSrv
     *            the analysesipService to set
     */
    public void setAnalysesipService(final IAnalysesipService analysesipSrv) {
        this.analysesipService = analysesipSrv;
    }

    /**
     * @return the analysesip
     */
    public Analysesip getAnalysesip() {
        return analysesip;
    }

    /**
     * @param analysesip
     *            the analysesip to set
     */
    public void setAnalysesip(final Analysesip analysesip) {
        this.analysesip = analysesip;
    }
}
