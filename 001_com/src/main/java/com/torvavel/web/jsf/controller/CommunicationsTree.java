/*
 * Builds a JSF tree view and serves the actions and select-item lists of a subscriber/ticket
 * analysis page. The tree has a root node, one child per domain the user may see, and hierarchy
 * levels from the niveaux service nested under their domain or parent. It can also have a node
 * counting unprocessed tickets. The tree is built lazily on the first getTree call and rebuilt by
 * refresh. Selection actions read the selected node's "torvavel" attribute, push it into the
 * session's "ticketGridBean" and reinitialise that grid. The select-item getters filter annex
 * tables by the user's acquisition source, and most cache their result in fields.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.Sourceacq;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.stats.Abonnes;
import com.torvavel.vtp.metier.stats.Domaine;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.IAnnexes;
import com.torvavel.vtp.metier.stats.Niveau1;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.vtp.metier.util.Conf;
import com.torvavel.web.jsf.bean.RechercheAbonnes;
import com.torvavel.web.jsf.grid.TicketDynamicGrid;
import com.torvavel.web.jsf.util.AlgoUtil;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.tree.component.TreeNode;
import com.lorvotor.faces.tree.component.html.HtmlTreeNode;
import com.lorvotor.faces.tree.component.html.HtmlTreeView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.application.Application;
import javax.faces.component.UIGraphic;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class CommunicationsTree
{
	/**
	 * Values stored under the node attribute "torvavel": the root gets PREFIXE_RACINE, a domain
	 * node gets PREFIXE_DOMAINE followed by the domain id (e.g. "domaine:7"), and a level node
	 * gets its key. creerNiveauDansArbre and selectNode parse these values back.
	 */
	public static final String PREFIXE_RACINE = "racine";
	public static final String PREFIXE_DOMAINE = "domaine:";

	private HtmlTreeView tree;
	/**
	 * Guards the lazy build in getTree; refresh rebuilds the tree without changing this flag.
	 */
	private boolean treeInitialized = false;

	private ISourceacqService serviceSources;
	private INiveauxService serviceNiveaux;
	private ITicketService serviceTicket;

	private RechercheAbonnes recherche;

	/**
	 * Cached acquisition source of the user, filled on first use by getSourceacqParUser; -1 means
	 * all sources.
	 */
	private Integer sourceacq = null;

	private JsfResourceBundle msg;

	public RechercheAbonnes getRecherche() {
		return recherche;
	}

	public void setRecherche(RechercheAbonnes recherche) {
		this.recherche = recherche;
	}

	public INiveauxService getServiceNiveaux() {
		return serviceNiveaux;
	}

	public void setServiceNiveaux(INiveauxService serviceNiveaux) {
		this.serviceNiveaux = serviceNiveaux;
	}

	public boolean isTreeInitialized() {
		return treeInitialized;
	}

	public void setTreeInitialized(boolean treeInitialized) {
		this.treeInitialized = treeInitialized;
	}

	/**
	 * Needs a current FacesContext. The "msg" bundle is read from the session map once here and
	 * used for labels in initTree; refreshMsg resolves #{msg} again instead.
	 */
	public CommunicationsTree() {
		Application app = FacesContext.getCurrentInstance().getApplication();
		tree = (HtmlTreeView) app.createComponent(HtmlTreeView.COMPONENT_TYPE);
		recherche = new RechercheAbonnes();
		FacesContext fc = FacesContext.getCurrentInstance();
		msg = (JsfResourceBundle) fc.getExternalContext().getSessionMap().get("msg");
	}

	public HtmlTreeView getTree()
	{
		// The flag is set only after initTree returns, so a build that throws is retried on the
		// next call.
		if (!treeInitialized)
		{
			initTree();
			treeInitialized = true;
		}

		return tree;
	}

	public void setTree(HtmlTreeView tree) {
		// la restauration de la page (JSF) pose d'abord null : l'arbre et ses noeuds sont gardes
		if (tree != null)
			this.tree = tree;
	}

	private void initTree()
	{
		Motpasse user = RequestAnalyser.getUserLogin();

		Application app = FacesContext.getCurrentInstance().getApplication();
		TreeNode racine = (TreeNode) app.createComponent(HtmlTreeNode.COMPONENT_TYPE);
		racine.setIconUrl("resources/images/racine.png");
		racine.setValue(((String)msg.get("RACINE")) + " (" + ((String)msg.get("ID_LAB_ANALYSEUR")) + ")");
		racine.getAttributes().put("torvavel", PREFIXE_RACINE);
		racine.getAttributes().put("target", "right");
		racine.getAttributes().put("immediate", Boolean.TRUE);

		// Action
		racine.setUnifiedAction(UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(), "#{comTreeBean.selectRacine}", new Class[0]));
		racine.setExpanded(true);
		UIViewRoot view = FacesContext.getCurrentInstance().getViewRoot();

		List<Domaine> domaines = serviceNiveaux.getDomaines();
		Iterator iterator = domaines.iterator();
		l1:
			while (iterator.hasNext())
			{
				Domaine domaine = (Domaine) iterator.next();
				// An installer sees every domain; any other user sees only the domain whose id
				// equals their own.
				if(!user.isInstallateur()){
					if(user.getDomaine().intValue() !=	domaine.getDomaine().intValue()){
						continue l1;
					}
				}
				TreeNode t = (TreeNode) app.createComponent(HtmlTreeNode.COMPONENT_TYPE);
				t.setIconUrl("resources/images/domaine.png");
				t.setExpanded(true);

				// Domain nodes stay visible but disabled, with the access-error tooltip, unless
				// the user's level id is exactly "*".
				if (!user.getIdnivx().equals("*"))
				{
					t.setDisabled(true);
					t.setTooltip((String) msg.get("ERREUR_DROIT_ACCES"));
				}
				t.setValue(domaine.getLibelle());
				t.setId(view.createUniqueId());
				t.getAttributes().put("target", "right");
				t.getAttributes().put("immediate", Boolean.TRUE);
				t.getAttributes().put("torvavel", PREFIXE_DOMAINE + domaine.getDomaine());

				// Action
				t.setUnifiedAction(UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(), "#{comTreeBean.selectNode}",
						new Class[0]));

				racine.getChildren().add(t);
			}
		// Creer l'arbre des niveaux dans un temps second
		Set<Hierarchique> l = serviceNiveaux.getNiveaux1();
		creerNiveauDansArbre(app, racine, view, l, user);

		// nombre de ticket non traiter
		String ticketNonTraite = "0";
		// The unprocessed-ticket node appears only when the property "ticket.non.traite" is "1".
		// The value defaults to "0" when Conf is not loaded or the property is absent, and the
		// node is also skipped when the count is 0.
		if (Conf.conf != null)
		{
			String temp = Conf.conf.getProperty("ticket.non.traite");
			if (temp != null)
			{
				ticketNonTraite = temp;
			}
		}

		if ("1".equals(ticketNonTraite))
		{
			long nbrTickNTraite = serviceTicket.getNombreTicketNonTraite();
			if (nbrTickNTraite > 0)
			{
				// This node carries no "torvavel" attribute, so it must be added after
				// creerNiveauDansArbre has scanned the root's children.
				TreeNode tnt = (TreeNode) app.createComponent(HtmlTreeNode.COMPONENT_TYPE);
				tnt.setIconUrl("resources/images/Ticketnontraite.png");
				tnt.setValue(((String) refreshMsg().get("ANALYSEUR_TICKET_NONTRAITE")) + "(" + nbrTickNTraite + ")");
				tnt.getAttributes().put("target", "right");

				// Action
				tnt.setUnifiedAction(UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(),
						"#{comTreeBean.selectTicketNonTraite}", new Class[0]));
				racine.getChildren().add(tnt);
			}
		}

		// The root is attached to the tree only once all its children are built.
		tree.getChildren().add(racine);
	}

	/**
	 * Registers the level in the static map Abonnes.NIVEAUX under its key, replacing any earlier
	 * entry with the same key.
	 */
	private void majMapNivLib(String cle, Hierarchique niv){
		Abonnes.NIVEAUX.put(cle, niv);
	}
	/**
	 * Recursively turns each level into a node, building its sub-levels into that node first. A
	 * level with a 3-character key is treated as Niveau1 and goes under the domain node with the
	 * matching id, or under the root if no domain node matches. Any other level goes under the
	 * parent passed in. A node is attached only when AlgoUtil.isBrancheAcces allows the branch; if
	 * the level itself is not accessible, it is attached expanded, disabled and with the error
	 * tooltip.
	 */
	private void creerNiveauDansArbre(Application app, TreeNode racine, UIViewRoot view,
			Set<Hierarchique> l, Motpasse user)
			{
		Iterator<Hierarchique> iter = l.iterator();
		l1:
			while (iter.hasNext()) {
				Hierarchique h = iter.next();
				TreeNode t = (TreeNode) app.createComponent(HtmlTreeNode.COMPONENT_TYPE);
				t.setValue(h.getLibelle());
				t.setId(view.createUniqueId());
				t.setTooltip(h.getLibelle());
				t.getAttributes().put("target", "right");
				t.getAttributes().put("immediate", Boolean.TRUE);
				t.getAttributes().put("torvavel", h.getCle());

				// Action
				t.setUnifiedAction(UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(),
						"#{comTreeBean.selectNode}", new Class[0]));

				//Maj map niveau
				majMapNivLib(h.getCle(), h);

				if(h.getNiveauInf()!=null && h.getNiveauInf().size()>0){
					creerNiveauDansArbre(app, t, view, h.getNiveauInf(), user);
				}

				// A 3-character key is the only test for Niveau1; the cast below depends on it.
				if(h.getCle().length()==3){//Niveau1
					Integer idDomaine = ((Niveau1)h).getDomaine();
					boolean place=false;
					for (Object object : racine.getChildren()){
						TreeNode ti = (TreeNode)object;
						String torvavelData=(String) ti.getAttributes().get("torvavel");
						// Attached Niveau1 nodes also sit among the root's children, but their
						// keys lack the domain prefix, so they are skipped here.
						if(torvavelData.startsWith(PREFIXE_DOMAINE)){
							// Strips the prefix (used as a regex) and compares ids numerically,
							// e.g. "domaine:12" gives "12", which equals a level domain of 12.
							String idDom = torvavelData.replaceAll(PREFIXE_DOMAINE, "");
							if(idDomaine.equals(Integer.valueOf(idDom))){
								if (AlgoUtil.isBrancheAcces(user, h.getCle()))
								{
									// Le niveau est considere comme une branche on verifie si il est accessible
									if(!AlgoUtil.isNiveauAccessible(user, h.getCle())) {
										t.setExpanded(true);
										t.setDisabled(true);
										t.setTooltip((String)msg.get("ERREUR_DROIT_ACCES"));
									}
									ti.getChildren().add(t);
								}
								// place is set on a domain match even when access is refused, so a
								// refused level is not reattached to the root below.
								place = true;
							}
						}
					}
					// Aucun domaine correspondant : le niveau est rattache a la racine
					if (!place && AlgoUtil.isBrancheAcces(user, h.getCle()))
					{
						if(!AlgoUtil.isNiveauAccessible(user, h.getCle())) {
							t.setExpanded(true);
							t.setDisabled(true);
							t.setTooltip((String)msg.get("ERREUR_DROIT_ACCES"));
						}
						racine.getChildren().add(t);
					}
					// Niveau1 levels have been handled; skip the generic attachment under the
					// parent.
					continue l1;
				}

				if (AlgoUtil.isBrancheAcces(user, h.getCle()))
				{
					// Le niveau est considere comme une branche on verifie si il est accessible
					if(!AlgoUtil.isNiveauAccessible(user, h.getCle())) {
						t.setExpanded(true);
						t.setDisabled(true);
						t.setTooltip((String)msg.get("ERREUR_DROIT_ACCES"));
					}
					racine.getChildren().add(t);
				}


			}
			}

	/**
	 * Points the ticket grid at the selected node's key, with reset search criteria and the node
	 * label. If the key is neither a domain key nor an existing level, the method shows an error
	 * on the grid, rebuilds the tree and points the grid at "racine" instead. With no selection it
	 * behaves like selectRacine.
	 */
	public String selectNode()
	{
		if (tree.getSelectedNode() != null)
		{
			String id = (String) tree.getSelectedNode().getAttributes().get("torvavel");
			String libelle = (String) tree.getSelectedNode().getValue();

			@SuppressWarnings("unchecked")
			TicketDynamicGrid tdg = (TicketDynamicGrid) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("ticketGridBean");
			tdg.setInitMsg(true);
			if (id != null && !id.startsWith(PREFIXE_DOMAINE) && !isExistNiveau(id))
			{
				tdg.getView().setMessageAAfficher((String) refreshMsg().get("ERREUR_NIVEAUX_PARENT_INEXISTANT"));
				UIGraphic icone = new UIGraphic();
				icone.setUrl("/resources/images/Exclamation24.png");
				tdg.getView().setIconeInfo(icone);

				ValueChangeEvent e = null;
				// refresh ignores its event, so null is passed.
				refresh(e);

				tdg.setIdNiv("racine");
				tdg.setFavoris(false);
				// On this path the init-message flag set above is cleared again before returning.
				tdg.setInitMsg(false);
				return "ok";
			}

			tdg.setIdNiv(id);
			// The shared search criteria are reset before the grid gets them, so a node click does
			// not carry earlier search values.
			recherche.initValueStr();
			tdg.setRecherche(recherche);
			tdg.setProvenanceRechercher(true);
			tdg.setFavoris(false);

			tdg.setLibelleNiveau(libelle);
			tdg.initGrid();
		}
		else
		{
			return selectRacine();
		}
		return "ok";
	}

	/**
	 * Navigation outcome only; the node needs an action to be clickable.
	 */
	public String selectTicketNonTraite() {
		return "ok";
	}

	public String selectRacine() {
		@SuppressWarnings("unchecked")
		TicketDynamicGrid tdg = (TicketDynamicGrid) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("ticketGridBean");
		tdg.setIdNiv("racine");
		tdg.setFavoris(false);
		tdg.initGrid();
		return "ok";
	}

	private boolean isExistNiveau(String id) {
		return serviceNiveaux.isExistNiveau(id);
	}

	public String rechercherAbonnes()
	{
		FacesContext fc = FacesContext.getCurrentInstance();
		@SuppressWarnings("unchecked")
		TicketDynamicGrid tdg = (TicketDynamicGrid) fc.getExternalContext().getSessionMap().get("ticketGridBean");

		recherche.initValueStr();
		tdg.setRecherche(recherche);
		tdg.setProvenanceRechercher(true);
		tdg.initGrid();
		return "ok";
	}

	/**
	 * Synchronized on this bean, so two refreshes cannot interleave clearing and rebuilding.
	 */
	public synchronized void refresh(ValueChangeEvent e) {

		supprimerTousLesNoeauds();
		initTree();
	}

	private void supprimerTousLesNoeauds()
	{
		// Passing the child list to its own removeAll empties it.
		tree.getChildren().removeAll(tree.getChildren());
	}

	/**
	 * Resolves #{msg} on each call, so labels follow the bundle currently bound, unlike the msg
	 * field.
	 */
	public JsfResourceBundle refreshMsg() {
		FacesContext fc = FacesContext.getCurrentInstance();
		JsfResourceBundle msg = (JsfResourceBundle) fc.getApplication().createValueBinding("#{msg}").getValue(fc);
		return msg;
	}

	/**
	 * For source -1, lists every source after a "TOUTES" entry with value "-1". Otherwise it lists
	 * only the user's source. Each item has the id as value and "id-libelle" as label, e.g. source
	 * 3 "Nord" gives "3" and "3-Nord".
	 */
	public List<SelectItem> getSourcesItems() {
		List<SelectItem> retour = new ArrayList<SelectItem>();
		int sourceacq = getSourceacqParUser(RequestAnalyser.getUserLogin());

		List<Sourceacq> l = null;
		if (sourceacq == -1)
		{
			l = serviceSources.getSourceacq();
			SelectItem toutes = new SelectItem("-1", (String) refreshMsg().get("TOUTES"));
			retour.add(toutes);
		}
		else
		{
			l = new ArrayList<Sourceacq>();
			Sourceacq source = serviceSources.getSourceacqParId(sourceacq);
			l.add(source);
		}

		Iterator<Sourceacq> i = l.iterator();
		while (i.hasNext()) {
			Sourceacq s = i.next();
			SelectItem item = new SelectItem(s.getSourceacq() + "", s.getSourceacq() + "-" + s.getLibelle());
			retour.add(item);
		}
		return retour;
	}

	/**
	 * The value is cached per bean instance: after the first call the user argument is ignored.
	 */
	private int getSourceacqParUser(Motpasse user)
	{
		if (sourceacq == null)
		{
			sourceacq = serviceSources.getSourceacqParUser(user);
		}
		return sourceacq;
	}

	/**
	 * Starts with a blank "-1" entry, then adds active operators keyed by operator id; the service
	 * is fetched from the Spring context on each call.
	 */
	public List<SelectItem> getOperateurItems()
	{
		List<SelectItem> retour = new ArrayList<SelectItem>();
		retour.add(new SelectItem("-1", ""));

		IOperateursService operateursService = (IOperateursService) RequestAnalyser.getBeanFromSpringContext("operateursService");
		final List<Listeop> ops = operateursService.getListeopActif();
		for (Listeop op : ops)
		{
			retour.add(new SelectItem(op.getOperateur().toString(), op.getLibelle()));
		}
		return retour;
	}

	/**
	 * With source -1, every annex linked to a source is listed as "libelle - source libelle".
	 * Otherwise only annexes whose source id equals the user's are listed, by libelle alone.
	 * Annexes without a source are left out in both cases, and a blank "-1" entry always comes
	 * first.
	 */
	@SuppressWarnings("unchecked")
	private List<SelectItem> getAnnexeItems(Map<Integer, IAnnexes> mapAnnexes, Motpasse user)
	{
		int sourceacq = getSourceacqParUser(user);
		List<SelectItem> retour = new ArrayList<SelectItem>();
		retour.add(new SelectItem("-1", ""));
		SelectItem item = null;
		for (Map.Entry entry : mapAnnexes.entrySet())
		{
			IAnnexes annexe = (IAnnexes) entry.getValue();
			if (sourceacq == -1 && annexe.getSourceacq() != null)
			{
				item = new SelectItem(entry.getKey().toString(), annexe.getLibelle() + " - " + annexe.getSourceacq().getLibelle());
				retour.add(item);
			}
			else
			{
				if (annexe.getSourceacq() != null && annexe.getSourceacq().getSourceacq() == sourceacq)
				{
					item = new SelectItem(entry.getKey().toString(), annexe.getLibelle());
					retour.add(item);
				}
			}
		}
		return retour;
	}

	public List<SelectItem> getAttributItems()
	{
		List<SelectItem> items = ListSelectItemsUtil.getAttributs();
		// Inserts the blank entry at the head of the list returned by
		// ListSelectItemsUtil.getAttributs.
		items.add(0, new SelectItem("-1", ""));
		return items;
	}

	/**
	 * Each list is computed once per bean instance from the user logged in at first access;
	 * refresh does not clear them.
	 */
	private List<SelectItem> fraisItems = null;
	private List<SelectItem> genreItems = null;
	private List<SelectItem> langueItems = null;
	private List<SelectItem> siteItems = null;
	private List<SelectItem> fonctionItems = null;

	public List<SelectItem> getFraisItems() {
		if (fraisItems == null)
		{
			fraisItems = getAnnexeItems(Abonnes.FRAIS, RequestAnalyser.getUserLogin());
		}
		return fraisItems;
	}

	public List<SelectItem> getGenreItems() {
		if (genreItems == null)
		{
			genreItems = getAnnexeItems(Abonnes.GENRES, RequestAnalyser.getUserLogin());
		}
		return genreItems;
	}

	public List<SelectItem> getLangueItems() {
		if (langueItems == null)
		{
			langueItems = getAnnexeItems(Abonnes.LANGUES, RequestAnalyser.getUserLogin());
		}
		return langueItems;
	}

	public List<SelectItem> getSiteItems() {
		if (siteItems == null)
		{
			siteItems = getAnnexeItems(Abonnes.SITES, RequestAnalyser.getUserLogin());
		}
		return siteItems;
	}

	public List<SelectItem> getFonctionItems() {
		if (fonctionItems == null)
		{
			fonctionItems = getAnnexeItems(Abonnes.FONCTIONS, RequestAnalyser.getUserLogin());
		}
		return fonctionItems;
	}

	public ISourceacqService getServiceSources() {
		return serviceSources;
	}

	public void setServiceSources(ISourceacqService serviceSources) {
		this.serviceSources = serviceSources;
	}

	public ITicketService getServiceTicket() {
		return serviceTicket;
	}

	public void setServiceTicket(ITicketService serviceTicket) {
		this.serviceTicket = serviceTicket;
	}

}
