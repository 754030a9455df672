/*
 * Builds three JSF tree views of the logged-in user's favourites, one per list kind (0, 1 and 2
 * passed to getFavorisParUser). When a leaf is chosen, it reloads that favourite into a
 * session-scoped grid bean. Each tree getter and refresh method empties its tree and rebuilds it
 * from the service, so a render shows the favourites as they are stored at that moment. Leaves
 * keep the favourite's tableau id in the "torvavel" attribute. The select methods read that id
 * back, fetch the Favoris, and hand it to initAnalyseur, which picks one of three init methods by
 * getMode1. Those copy the favourite's search, columns, period, call type, distribution, format
 * and atelier into the matching grid and its companion beans, then call initGrid. Both services
 * come in through setters and must be set before any tree is built or any node is selected.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.stats.Domaine;
import com.torvavel.vtp.metier.stats.Favoris;
import com.torvavel.vtp.metier.stats.Formattype;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.service.IFavorisService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.bean.RechercheAbonnes;
import com.torvavel.web.jsf.grid.TicketBcDynamicGrid;
import com.torvavel.web.jsf.grid.TicketDynamicGrid;
import com.torvavel.web.jsf.grid.TicketExDynamicGrid;
import com.torvavel.web.jsf.util.FormatRepartitionFactory;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.tree.component.TreeNode;
import com.lorvotor.faces.tree.component.html.HtmlTreeNode;
import com.lorvotor.faces.tree.component.html.HtmlTreeView;

import java.util.Iterator;
import java.util.List;

import javax.faces.application.Application;
import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

public class FavorisTreeController {

	/**
	 * The three tree components are created in the constructor and replaced only by a non-null
	 * setter argument, so they are never null; their children are rebuilt, not the components.
	 */
	private HtmlTreeView treeInterne;
	private HtmlTreeView treeExterne;
	private HtmlTreeView treeBaseCumulee;
	/**
	 * Injected through setters; it is used to label a favourite's level when a favourite is
	 * reloaded.
	 */
	private INiveauxService serviceNiveaux;
	private IFavorisService serviceFavoris;
	/**
	 * Read once from the session map under "msg" at construction; the init methods take their
	 * labels from getMsg() instead, which resolves #{msg} on every call.
	 */
	private JsfResourceBundle msg;

	/**
	 * Needs an active FacesContext. The trees are created through the Application by component
	 * type, so they start empty until a getter or refresh fills them.
	 */
	public FavorisTreeController() {

		Application app = FacesContext.getCurrentInstance().getApplication();
		treeInterne = (HtmlTreeView) app.createComponent(HtmlTreeView.COMPONENT_TYPE);
		treeExterne = (HtmlTreeView) app.createComponent(HtmlTreeView.COMPONENT_TYPE);
		treeBaseCumulee = (HtmlTreeView) app.createComponent(HtmlTreeView.COMPONENT_TYPE);
		msg = (JsfResourceBundle) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("msg");
	}

	/**
	 * Lists the kind-0 favourites under three roots by getTypeappel: 0 goes to SORTANTS, 1 to
	 * ENTRANTS, 2 to LOCAUX. A favourite with any other call type gets a node that is never
	 * attached, so it is not shown. Expects treeInterne to be empty on entry, otherwise the roots
	 * would be added a second time.
	 */
	private void initTreeInterne() {
		Application app = FacesContext.getCurrentInstance().getApplication();
		UIViewRoot view = FacesContext.getCurrentInstance().getViewRoot();
		Motpasse userConnecte = RequestAnalyser.getUserLogin();

		// The second argument selects the list: 0 here, 1 for the external tree, 2 for the
		// cumulative-base tree.
		List<Favoris> favoris = serviceFavoris.getFavorisParUser(userConnecte.getCompteur(), 0);
		// c'est les racines des trois sens
		final TreeNode sortants = (TreeNode) app.createComponent(HtmlTreeNode.COMPONENT_TYPE);
		JsfResourceBundle msg = getMsg();
		sortants.setValue(msg.get("SORTANTS"));
		// Roots are expanded so their favourites show without a click.
		sortants.setExpanded(true);
		final TreeNode entrants = (TreeNode) app.createComponent(HtmlTreeNode.COMPONENT_TYPE);
		entrants.setValue(msg.get("ENTRANTS"));
		entrants.setExpanded(true);
		final TreeNode locaux = (TreeNode) app.createComponent(HtmlTreeNode.COMPONENT_TYPE);
		locaux.setExpanded(true);
		locaux.setValue(msg.get("LOCAUX"));
		sortants.setIconUrl("resources/images/favoris-sortants.png");
		entrants.setIconUrl("resources/images/favoris-entrants.png");
		locaux.setIconUrl("resources/images/favoris-internes.png");
		// Roots carry "racine" in torvavel and act through comTreeBean.selectRacine, so only
		// leaves, whose torvavel holds a number, reach selectNodeInterne, which parses it with
		// Integer.valueOf.
		sortants.getAttributes().put("torvavel", "racine");
		sortants.getAttributes().put("target", "right");
		sortants.getAttributes().put("immediate", Boolean.TRUE);
		entrants.getAttributes().put("torvavel", "racine");
		entrants.getAttributes().put("target", "right");
		entrants.getAttributes().put("immediate", Boolean.TRUE);
		locaux.getAttributes().put("torvavel", "racine");
		locaux.getAttributes().put("target", "right");
		locaux.getAttributes().put("immediate", Boolean.TRUE);

		// Every root shares the same comTreeBean action; only the leaves call back into this
		// controller.
		sortants.setUnifiedAction(UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(),
				"#{comTreeBean.selectRacine}", new Class[0]));
		entrants.setUnifiedAction(UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(),
				"#{comTreeBean.selectRacine}", new Class[0]));
		locaux.setUnifiedAction(UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(),
				"#{comTreeBean.selectRacine}", new Class[0]));

		for (Iterator iterator = favoris.iterator(); iterator.hasNext();) {
			Favoris f = (Favoris) iterator.next();

			TreeNode t = (TreeNode) app.createComponent(HtmlTreeNode.COMPONENT_TYPE);

			t.setIconUrl("resources/images/favoris.png");
			t.setValue(f.getLibelle());
			// The id comes from the view root, so nodes rebuilt on each render still get ids that
			// are unique within the view.
			t.setId(view.createUniqueId());
			t.getAttributes().put("target", "right");
			t.getAttributes().put("immediate", Boolean.TRUE);
			// torvavel keeps the favourite's tableau id as text, e.g. 42 becomes "42";
			// selectNodeInterne reads it back from the selected node to reload the favourite.
			t.getAttributes().put("torvavel", "" + f.getTableau());
			t.setUnifiedAction(UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(),
					"#{favorisTreeBean.selectNodeInterne}", new Class[0]));
			// getTypeappel returns an object (toString is called on it elsewhere), so == 0 unboxes
			// it; a null call type throws NullPointerException at this point.
			if (f.getTypeappel() == 0)
				sortants.getChildren().add(t);
			else if (f.getTypeappel() == 1)
				entrants.getChildren().add(t);
			else if (f.getTypeappel() == 2)
				locaux.getChildren().add(t);

		}
		// Roots are attached only after they are filled, always in the order SORTANTS, ENTRANTS,
		// LOCAUX.
		treeInterne.getChildren().add(sortants);
		treeInterne.getChildren().add(entrants);
		treeInterne.getChildren().add(locaux);

	}

	/**
	 * Lists the kind-1 favourites under a single ENTRANTS root, whatever their call type. The root
	 * acts through comExTreeBean and the leaves through selectNodeExterne.
	 */
	private void initTreeExterne() {
		Application app = FacesContext.getCurrentInstance().getApplication();
		UIViewRoot view = FacesContext.getCurrentInstance().getViewRoot();
		Motpasse userConnecte = RequestAnalyser.getUserLogin();
		List<Favoris> favoris = serviceFavoris.getFavorisParUser(userConnecte.getCompteur(), 1);
		JsfResourceBundle msg = getMsg();
		final TreeNode entrants = (TreeNode) app.createComponent(HtmlTreeNode.COMPONENT_TYPE);
		entrants.setValue(msg.get("ENTRANTS"));
		entrants.setExpanded(true);
		entrants.setIconUrl("resources/images/favoris-entrants.png");
		entrants.getAttributes().put("torvavel", "racine");
		entrants.getAttributes().put("target", "right");
		entrants.getAttributes().put("immediate", Boolean.TRUE);

		entrants.setUnifiedAction(UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(),
				"#{comExTreeBean.selectRacine}", new Class[0]));

		for (Iterator iterator = favoris.iterator(); iterator.hasNext();) {
			Favoris f = (Favoris) iterator.next();

			TreeNode t = (TreeNode) app.createComponent(HtmlTreeNode.COMPONENT_TYPE);

			t.setIconUrl("resources/images/favoris.png");
			t.setValue(f.getLibelle());
			t.setId(view.createUniqueId());
			t.getAttributes().put("target", "right");
			t.getAttributes().put("immediate", Boolean.TRUE);
			t.getAttributes().put("torvavel", f.getTableau() + "");
			t.setUnifiedAction(UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(),
					"#{favorisTreeBean.selectNodeExterne}", new Class[0]));
			entrants.getChildren().add(t);

		}

		// The external tree ends with exactly one root.
		treeExterne.getChildren().add(entrants);

	}

	/**
	 * Same layout and call-type sorting as the internal tree, but for kind-2 favourites. The roots
	 * act through comBcTreeBean and the leaves through selectNodeBaseCumulee.
	 */
	private void initTreeBaseCumulee() {
		//on intialise les différents niveaux
		Application app = FacesContext.getCurrentInstance().getApplication();
		UIViewRoot view = FacesContext.getCurrentInstance().getViewRoot();
		Motpasse userConnecte = RequestAnalyser.getUserLogin();

		List<Favoris> favoris = serviceFavoris.getFavorisParUser(userConnecte.getCompteur(), 2);
		// c'est les racines des trois sens
		final TreeNode sortants = (TreeNode) app.createComponent(HtmlTreeNode.COMPONENT_TYPE);
		JsfResourceBundle msg = getMsg();
		sortants.setValue(msg.get("SORTANTS"));
		sortants.setExpanded(true);
		final TreeNode entrants = (TreeNode) app.createComponent(HtmlTreeNode.COMPONENT_TYPE);
		entrants.setValue(msg.get("ENTRANTS"));
		entrants.setExpanded(true);
		final TreeNode locaux = (TreeNode) app.createComponent(HtmlTreeNode.COMPONENT_TYPE);
		locaux.setExpanded(true);
		locaux.setValue(msg.get("LOCAUX"));
		sortants.setIconUrl("resources/images/favoris-sortants.png");
		entrants.setIconUrl("resources/images/favoris-entrants.png");
		locaux.setIconUrl("resources/images/favoris-internes.png");
		sortants.getAttributes().put("torvavel", "racine");
		sortants.getAttributes().put("target", "right");
		sortants.getAttributes().put("immediate", Boolean.TRUE);
		entrants.getAttributes().put("torvavel", "racine");
		entrants.getAttributes().put("target", "right");
		entrants.getAttributes().put("immediate", Boolean.TRUE);
		locaux.getAttributes().put("torvavel", "racine");
		locaux.getAttributes().put("target", "right");
		locaux.getAttributes().put("immediate", Boolean.TRUE);

		sortants.setUnifiedAction(UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(),
				"#{comBcTreeBean.selectRacine}", new Class[0]));
		entrants.setUnifiedAction(UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(),
				"#{comBcTreeBean.selectRacine}", new Class[0]));
		locaux.setUnifiedAction(UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(),
				"#{comBcTreeBean.selectRacine}", new Class[0]));

		for (Iterator iterator = favoris.iterator(); iterator.hasNext();) {
			Favoris f = (Favoris) iterator.next();

			TreeNode t = (TreeNode) app.createComponent(HtmlTreeNode.COMPONENT_TYPE);
			t.setIconUrl("resources/images/favoris.png");
			t.setValue(f.getLibelle());
			t.setId(view.createUniqueId());
			t.getAttributes().put("target", "right");
			t.getAttributes().put("immediate", Boolean.TRUE);
			t.getAttributes().put("torvavel", "" + f.getTableau());
			t.setUnifiedAction(UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(),
					"#{favorisTreeBean.selectNodeBaseCumulee}", new Class[0]));
			if (f.getTypeappel() == 0)
				sortants.getChildren().add(t);
			else if (f.getTypeappel() == 1)
				entrants.getChildren().add(t);
			else if (f.getTypeappel() == 2)
				locaux.getChildren().add(t);

		}
		treeBaseCumulee.getChildren().add(sortants);
		treeBaseCumulee.getChildren().add(entrants);
		treeBaseCumulee.getChildren().add(locaux);
	}

	/**
	 * Each time JSF reads this getter, the tree is cleared and rebuilt. So every read costs a
	 * service query plus the 100 ms pause in supprimerTousLesNoeauds.
	 */
	public HtmlTreeView getTreeInterne() {
		supprimerTousLesNoeauds(treeInterne);
		initTreeInterne();
		return treeInterne;
	}

	public HtmlTreeView getTreeExterne() {
		supprimerTousLesNoeauds(treeExterne);
		initTreeExterne();
		return treeExterne;
	}

	public HtmlTreeView getTreeBaseCumulee() {
		supprimerTousLesNoeauds(treeBaseCumulee);
		initTreeBaseCumulee();
		return treeBaseCumulee;
	}

	public void setTreeInterne(HtmlTreeView tree) {
		// la restauration de la page (JSF) pose d'abord null : l'arbre et ses noeuds sont gardes
		if (tree != null)
			this.treeInterne = tree;
	}

	public IFavorisService getServiceFavoris() {
		return serviceFavoris;
	}

	/**
	 * Must be set before any tree getter or select method runs, because each of them calls it
	 * directly.
	 */
	public void setServiceFavoris(IFavorisService serviceFavoris) {
		this.serviceFavoris = serviceFavoris;
	}

	/**
	 * Reads the selected leaf's id and loads the favourite into ticketGridBean. A
	 * NullPointerException during the lookup marks the favourite as missing. A service that
	 * returns null without throwing leaves favorisInexistant false. Either way, a null favourite
	 * resets the grid level to "racine" and returns "ok". A non-numeric torvavel makes
	 * Integer.valueOf throw NumberFormatException, which this catch does not handle.
	 */
	public String selectNodeInterne() {
		TicketDynamicGrid tdg = (TicketDynamicGrid) FacesContext.getCurrentInstance().getExternalContext()
				.getSessionMap().get("ticketGridBean");
		String id = (String) treeInterne.getSelectedNode().getAttributes().get("torvavel");
		Favoris f = null;
		try {
			f = serviceFavoris.getFavorisParId(Integer.valueOf(id));
			tdg.setFavorisInexistant(false);
		} catch (NullPointerException e) {
			tdg.setFavorisInexistant(true);
		}
		// The favourite flag is set whether or not the lookup succeeded.
		tdg.setFavoris(true);
		if (f != null) {
			// initAnalyseur chooses the grid by the favourite's mode1, not by the tree that was
			// clicked. For example, a leaf of this tree whose favourite has mode1 1 fills the
			// external grid.
			return initAnalyseur(f);
		} else
			tdg.setIdNiv("racine");
		return "ok";
	}

	/**
	 * Same steps as selectNodeInterne, but the missing-favourite flag and the "racine" reset go to
	 * ticketBcGridBean.
	 */
	public String selectNodeBaseCumulee() {
		TicketBcDynamicGrid tdg = (TicketBcDynamicGrid) FacesContext.getCurrentInstance().getExternalContext()
				.getSessionMap().get("ticketBcGridBean");
		String id = (String) treeBaseCumulee.getSelectedNode().getAttributes().get("torvavel");

		Favoris f = null;
		try {
			f = serviceFavoris.getFavorisParId(Integer.valueOf(id));
			tdg.setFavorisInexistant(false);
		} catch (NullPointerException e) {
			tdg.setFavorisInexistant(true);
		}
		tdg.setFavoris(true);
		if (f != null)
			return initAnalyseur(f);
		else
			tdg.setIdNiv("racine");
		return "ok";
	}

	/**
	 * Same steps as selectNodeInterne, but the flags and the "racine" reset go to
	 * ticketExGridBean.
	 */
	public String selectNodeExterne() {

		TicketExDynamicGrid tdg = (TicketExDynamicGrid) FacesContext.getCurrentInstance().getExternalContext()
				.getSessionMap().get("ticketExGridBean");

		String id = (String) treeExterne.getSelectedNode().getAttributes().get("torvavel");
		Favoris f = null;
		try {
			f = serviceFavoris.getFavorisParId(Integer.valueOf(id));
			tdg.setFavorisInexistant(false);
		} catch (NullPointerException e) {
			tdg.setFavorisInexistant(true);
		}

		tdg.setFavoris(true);
		if (f != null)
			return initAnalyseur(f);
		else
			tdg.setIdNiv("racine");
		return "ok";
	}

	/**
	 * The returned string is the action outcome for the clicked node. For example, mode1 2 runs
	 * initBaseCumulee and yields "ok pour bc". Any mode outside 0 to 2 changes no grid and yields
	 * "ok".
	 */
	private String initAnalyseur(Favoris f) {
		String retour = null;
		switch (f.getMode1()) {
		// INTERNE
		case 0:
			retour = initAnalyseurInterne(f);
			break;
		// EXTERNE
		case 1:
			retour = initAnalyseurExterne(f);
			break;
		// BASE CUMULEE
		case 2:
			retour = initBaseCumulee(f);
			break;

		default:
			retour = "ok";
			break;
		}
		return retour;
	}

	/**
	 * Restores a favourite into the internal grid. The atelier is set first, then the level,
	 * search, columns, period, combos, format, atelier id and level label. initGrid comes last, so
	 * the grid is built from the settings that were just copied.
	 */
	private String initAnalyseurInterne(Favoris f) {
		TicketDynamicGrid tdg = (TicketDynamicGrid) FacesContext.getCurrentInstance().getExternalContext()
				.getSessionMap().get("ticketGridBean");
		CommunicationsTree comTree = (CommunicationsTree) FacesContext.getCurrentInstance().getExternalContext()
				.getSessionMap().get("comTreeBean");
		AtelierController atc = ((AtelierController) FacesContext.getCurrentInstance().getExternalContext()
				.getSessionMap().get("atelierBean"));
		atc.setAtelierEnCoursParId(f.getIdAtelier());
		// The RechercheAbonnes object is the one held by comTreeBean. Filling it from the
		// favourite's SQL and passing it to the grid gives both beans the same restored search.
		RechercheAbonnes ra = comTree.getRecherche();
		// on initialise la grid

		tdg.setIdNiv(f.getIdniv());
		ra.initValueFromRechercheSQL(f.getRecherche());
		tdg.setRecherche(ra);
		tdg.setFirstColumns(f.getColonne1());
		tdg.setSecondColumns(f.getColonne2());
		tdg.setThirdColumns(f.getColonne3());
		tdg.setFourthColumns(f.getColonne4());
		// The four columns are set both one by one and as an array in this order.
		tdg.setColumns(new String[] { f.getColonne1(), f.getColonne2(), f.getColonne3(), f.getColonne4() });
		tdg.getPeriode().initValueFromPeriode(f.getPeriode());
		tdg.setProvenanceRechercher(true);
		tdg.getComboAppel().setValue(f.getTypeappel().toString());
		tdg.getComboRepartition().setValue(f.getRepartition().toString());
		// la grille prend la repartition du favori : ses colonnes sont celles de cette repartition
		tdg.setRepartitionPrecedente(f.getRepartition().toString());
		tdg.setFavoris(true);
		// A favourite without a stored format gets one derived from its distribution and call
		// type. The last argument is 0 here, and 1 in initAnalyseurExterne.
		if (f.getFormatType() != null)
			tdg.setFormatAffichage(f.getFormatType());
		else {
			Formattype frt = FormatRepartitionFactory.getFormatTypeParTypeDeRepartition(f.getRepartition(),
					f.getTypeappel(), 0);
			tdg.setFormatAffichage(frt);
		}
		// -1 is stored when the favourite has no atelier.
		if (f.getIdAtelier() != null) {
			tdg.setIdAtelierFavoris(f.getIdAtelier());
		} else
			tdg.setIdAtelierFavoris(-1);
		// on remplis le libellé du niveau dans lequel on est
		if (f.getIdniv() != null && f.getIdniv().startsWith("domaine:")) {
			Domaine d = serviceNiveaux.getDomaineParID(Integer.valueOf(f.getIdniv().replaceAll("domaine:", "")));
			tdg.setLibelleNiveau(d.getLibelle());
		} else if (f.getIdniv() != null && !f.getIdniv().contains("racine")) {
			Hierarchique h = serviceNiveaux.getHierarchique(f.getIdniv());
			tdg.setLibelleNiveau(h.getLibelle());
		}

		tdg.initGrid();
		return "ok pour interne";
	}

	/**
	 * Same restore sequence for ticketExGridBean, with three differences: columns go only through
	 * getColumnsGrid, there is no setRepartitionPrecedente, and the companion beans are
	 * comExTreeBean and atelierExBean.
	 */
	private String initAnalyseurExterne(Favoris f) {

		TicketExDynamicGrid tedg = (TicketExDynamicGrid) FacesContext.getCurrentInstance().getExternalContext()
				.getSessionMap().get("ticketExGridBean");
		CommunicationsExTree comTree = (CommunicationsExTree) FacesContext.getCurrentInstance().getExternalContext()
				.getSessionMap().get("comExTreeBean");
		AtelierController aec = ((AtelierController) FacesContext.getCurrentInstance().getExternalContext()
				.getSessionMap().get("atelierExBean"));
		// on initialise la grid
		tedg.setIdNiv(f.getIdniv());

		// Here the atelier is set after the grid level, the reverse of the internal path.
		aec.setAtelierEnCoursParId(f.getIdAtelier());

		RechercheAbonnes ra = comTree.getRecherche();
		ra.initValueFromRechercheSQL(f.getRecherche());
		tedg.setRecherche(ra);

		tedg.getColumnsGrid().setColumns(new String[] { f.getColonne1(), f.getColonne2(), f.getColonne3(), f.getColonne4() });
		tedg.getPeriode().initValueFromPeriode(f.getPeriode());
		tedg.setProvenanceRechercher(true);
		tedg.getComboAppel().setValue(f.getTypeappel().toString());
		tedg.getComboRepartition().setValue(f.getRepartition().toString());
		tedg.setFavoris(true);
		if (f.getFormatType() != null)
			tedg.setFormatAffichage(f.getFormatType());
		else {
			Formattype frt = FormatRepartitionFactory.getFormatTypeParTypeDeRepartition(f.getRepartition(),
					f.getTypeappel(), 1);
			tedg.setFormatAffichage(frt);
		}
		if (f.getIdAtelier() != null) {
			tedg.setIdAtelierFavoris(f.getIdAtelier());
		} else
			tedg.setIdAtelierFavoris(-1);

		if (f.getIdniv() != null && f.getIdniv().startsWith("domaine:")) {
			Domaine d = serviceNiveaux.getDomaineParID(Integer.valueOf(f.getIdniv().replaceAll("domaine:", "")));
			tedg.setLibelleNiveau(d.getLibelle());
		} else if (f.getIdniv() != null && !f.getIdniv().contains("racine")) {
			Hierarchique h = serviceNiveaux.getHierarchique(f.getIdniv());
			tedg.setLibelleNiveau(h.getLibelle());
		}

		tedg.initGrid();
		return "ok pour externe";
	}

	/**
	 * Same restore sequence for ticketBcGridBean, using comBcTreeBean and atelierBcBean.
	 */
	private String initBaseCumulee(Favoris f) {
		TicketBcDynamicGrid tdg = (TicketBcDynamicGrid) FacesContext.getCurrentInstance().getExternalContext()
				.getSessionMap().get("ticketBcGridBean");

		CommunicationsBcTree comTree = (CommunicationsBcTree) FacesContext.getCurrentInstance().getExternalContext()
				.getSessionMap().get("comBcTreeBean");
		AtelierController atc = ((AtelierController) FacesContext.getCurrentInstance().getExternalContext()
				.getSessionMap().get("atelierBcBean"));
		atc.setAtelierEnCoursParId(f.getIdAtelier());
		RechercheAbonnes ra = comTree.getRecherche();
		// on initialise la grid

		tdg.setIdNiv(f.getIdniv());

		ra.initValueFromRechercheSQL(f.getRecherche());
		tdg.setRecherche(ra);
		tdg.getColumnsGrid().setColumns(new String[] { f.getColonne1(), f.getColonne2(), f.getColonne3(), f.getColonne4() });
		// The cumulative base restores its period through a dedicated method rather than
		// initValueFromPeriode.
		tdg.getPeriode().initValueFromPeriodePourBaseCumulee(f.getPeriode());
		tdg.setProvenanceRechercher(true);
		tdg.getComboAppel().setValue(f.getTypeappel().toString());
		tdg.getComboRepartition().setValue(f.getRepartition().toString());
		tdg.setFavoris(true);
		if (f.getFormatType() != null)
			tdg.setFormatAffichage(f.getFormatType());
		else {
			// The fallback format comes from the cumulative-base factory method, which takes only
			// distribution and call type.
			Formattype frt = FormatRepartitionFactory.getFormatTypeBaseCumuleeParTypeDeRepartition(f.getRepartition(),
					f.getTypeappel());
			tdg.setFormatAffichage(frt);
		}
		if (f.getIdAtelier() != null) {
			tdg.setIdAtelierFavoris(f.getIdAtelier());
		} else
			tdg.setIdAtelierFavoris(-1);

		if (f.getIdniv() != null && f.getIdniv().startsWith("domaine:")) {
			Domaine d = serviceNiveaux.getDomaineParID(Integer.valueOf(f.getIdniv().replaceAll("domaine:", "")));
			tdg.setLibelleNiveau(d.getLibelle());
		} else if (f.getIdniv() != null && !f.getIdniv().contains("racine")) {
			Hierarchique h = serviceNiveaux.getHierarchique(f.getIdniv());
			tdg.setLibelleNiveau(h.getLibelle());
		}

		tdg.initGrid();
		return "ok pour bc";

	}

	public INiveauxService getServiceNiveaux() {
		return serviceNiveaux;
	}

	public void setServiceNiveaux(INiveauxService serviceNiveaux) {
		this.serviceNiveaux = serviceNiveaux;
	}

	/**
	 * Resolves #{msg} on each call, so tree labels follow whatever bundle the expression yields at
	 * that moment. The keys used are SORTANTS, ENTRANTS and LOCAUX.
	 */
	public JsfResourceBundle getMsg() {
		FacesContext fc = FacesContext.getCurrentInstance();
		JsfResourceBundle msg = (JsfResourceBundle) fc.getApplication().createValueBinding("#{msg}").getValue(fc);
		return msg;
	}

	/**
	 * A value-change listener that rebuilds all three trees; the event's values are not read.
	 * Every tree is cleared before any is rebuilt, and the method is synchronized on this
	 * controller.
	 */
	public synchronized void refresh(ValueChangeEvent e) {
		supprimerTousLesNoeauds(treeInterne);
		supprimerTousLesNoeauds(treeExterne);
		supprimerTousLesNoeauds(treeBaseCumulee);
		initTreeInterne();
		initTreeExterne();
		initTreeBaseCumulee();
	}

	/**
	 * Rebuilds only the cumulative-base tree, leaving the other two as they are.
	 */
	public void refreshTreeBaseCumulee(ValueChangeEvent e) {
		supprimerTousLesNoeauds(treeBaseCumulee);
		initTreeBaseCumulee();
	}

	/**
	 * Rebuilds only the internal tree.
	 */
	public void refreshTreeInterne(ValueChangeEvent e) {
		supprimerTousLesNoeauds(treeInterne);
		initTreeInterne();
	}

	/**
	 * Rebuilds only the external tree.
	 */
	public void refreshTreeExterne(ValueChangeEvent e) {
		supprimerTousLesNoeauds(treeExterne);
		initTreeExterne();
	}

	/**
	 * Empties the live child list through iterator.remove, which avoids a
	 * ConcurrentModificationException while looping. It then pauses the calling thread for 100 ms.
	 * An interruption only prints its stack trace, and the method returns normally.
	 */
	public void supprimerTousLesNoeauds(HtmlTreeView tree) {
		for (Iterator iterator = tree.getChildren().iterator(); iterator.hasNext();) {
			UIComponent t = (UIComponent) iterator.next();
			iterator.remove();
		}
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void setTreeExterne(HtmlTreeView treeExterne) {
		// la restauration de la page (JSF) pose d'abord null : l'arbre et ses noeuds sont gardes
		if (treeExterne != null)
			this.treeExterne = treeExterne;
	}

	public void setTreeBaseCumulee(HtmlTreeView treeBaseCumulee) {
		// la restauration de la page (JSF) pose d'abord null : l'arbre et ses noeuds sont gardes
		if (treeBaseCumulee != null)
			this.treeBaseCumulee = treeBaseCumulee;
	}

	/**
	 * Replaces the stored bundle; tree labels still come from getMsg().
	 */
	public void setMsg(JsfResourceBundle msg) {
		this.msg = msg;
	}

}
