package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.stats.Abonnes;
import com.torvavel.vtp.metier.stats.Domaine;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.Niveau1;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.DeplacerAbonnesModel;
import com.torvavel.web.jsf.util.AlgoUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.DeplacerAbonnesView;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.input.component.DateChooser;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedMethodExpression;
import com.lorvotor.faces.tree.component.TreeNode;
import com.lorvotor.faces.tree.component.html.HtmlTreeNode;
import com.lorvotor.faces.tree.component.html.HtmlTreeView;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.faces.component.UIViewRoot;
import javax.faces.component.html.HtmlSelectOneMenu;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;

/**
 * Contrôleur du déplacement des abonnés vers un autre niveau.
 */
public class DeplacerAbonnesController
{

	/**
	 * Préfixe des domaine dans la valeur de l'arbre.
	 */
	public static final String PREFIXE_DOMAINE = "domaine:";

	/**
	 * Vue de change l'appartenance des abonnés.
	 */
	private DeplacerAbonnesView view;

	/**
	 * Modèle associé aux la vue.
	 */
	private DeplacerAbonnesModel model;

	/**
	 * Ressources des messages.
	 */
	private JsfResourceBundle msg;

	/**
	 * Arbre des niveaux.
	 */
	private HtmlTreeView arbre;

	/**
	 * Flag pour savoir si l'arbre du niveau a été initialiser ou non.
	 */
	private boolean arbreInitaliser = false;

	/**
	 * Service des niveaux.
	 */
	private INiveauxService serviceNiveaux;

	/**
	 * Contrôleur de la vue des abonnés.
	 */
	private AbonnesController abonnesBean;

	/**
	 * Racine de l'arbre.
	 */
	private TreeNode racine;

	/**
	 * Période pour le suivi des communications.
	 */
	private PeriodeController periode;

	/**
	 * Le niveau terminal selectionner.
	 */
	private String niveauSelectionner = null;

	/**
	 * Source d'acquisition du niveau terminal selectionner.
	 */
	private int sourceAcqSelectionner = - 1;

	/**
	 * Liste d'abonnées selectionner pour être deplacer.
	 */
	private List<Abonnes> abonnesSelectionner = null;

	/**
	 * Constructeur par défaut.
	 */
	public DeplacerAbonnesController()
	{
		view = new DeplacerAbonnesView();
		model = new DeplacerAbonnesModel();
		FacesContext fc = FacesContext.getCurrentInstance();
		// These session values are read once when the bean is created.
		msg = (JsfResourceBundle)fc.getExternalContext().getSessionMap().get("msg");
		javax.faces.application.Application app = FacesContext.getCurrentInstance().getApplication();
		arbre = (HtmlTreeView)app.createComponent(HtmlTreeView.COMPONENT_TYPE);
		abonnesBean = (AbonnesController)fc.getExternalContext().getSessionMap().get("abonnesBean");
		periode = new PeriodeController();
	}

	/**
	 * Ouvrir la fenêtre de déplacement des abonnée vers un autre niveau..
	 *
	 * @param e
	 *            L'évènement qui déclancher la méthode.
	 */
	public void ouvrirFenetre(ValueChangeEvent e)
	{

		//Initialiser les composants UI
		FacesContext fc = FacesContext.getCurrentInstance();
		// This is read from the session on each call, which hides the field of the same name.
		AbonnesController abonnesBean = (AbonnesController)fc.getExternalContext().getSessionMap().get("abonnesBean");
		// Every tree is rebuilt before the window opens, so it reflects current levels and rights.
		refresh(e);
		abonnesSelectionner = new ArrayList<Abonnes>();
		niveauSelectionner = null;
		List<RowItem> rs = abonnesBean.getView().getGrid().getSelectedRows();
		for (RowItem r : rs)
		{
			Abonnes a = (Abonnes)GridView.getDataRow(r);
			abonnesSelectionner.add(a);
		}
		
		//Résuperer le nombre d'abonnées.
		int nbAbonnesSelectionner = abonnesSelectionner.size();

		try
		{

			// The move accepts between 1 and 50 subscribers. Either limit throws, and the catch
			// below reports it on the subscriber grid.
			if (nbAbonnesSelectionner > 50)
				throw new TorvavelException("ERREUR_DEPLACER_ABONNES_MAX");
			else if (nbAbonnesSelectionner <= 0)
				throw new TorvavelException("ERREUR_DEPLACER_ABONNES_MIN");
			else
			{
				// The follow-up start date is reset to today each time the window opens.
				periode.getDateDebut().setValue(new Date());
				view.resetMessage();
				abonnesBean.getView().resetMessage();
				// The window is shown only once the selection count has passed both limits.
				view.getFenetre().setWindowState("normal");
			}

		}
		catch (Exception ex)
		{
			ExceptionHandler.gestionExceptionGrid(ex, abonnesBean.getView(), getMsg());
			// On error the window stays closed, with the message on the subscriber grid.
			view.getFenetre().setWindowState("hidden");
		}
	}

	/**
	 * Rafraichir tous les arbres.
	 *
	 * @param e
	 *            L'évènement qui appel cette méthode..
	 */
	public synchronized void refresh(ValueChangeEvent e)
	{

		supprimerNoeuds();
		initArbre();
		NiveauHierarchiqueTree nc = (NiveauHierarchiqueTree)FacesContext.getCurrentInstance().getExternalContext()
				.getSessionMap().get("niveauxHieBean");
		// The trees of the other session beans are rebuilt too, so a move shows up there as well.
		if (nc != null) {
			nc.supprimerTousLesNoeauds();
			nc.initTree();
		}
		AnnuaireExTreeController aetc = (AnnuaireExTreeController)FacesContext.getCurrentInstance().getExternalContext()
				.getSessionMap().get("annuaireExTreeBean");
		if (aetc != null) {
			aetc.supprimerTousLesNoeauds();
			aetc.initTree();
		}
	}

	/**
	 * Supprimer tous les noeuds
	 */
	public void supprimerNoeuds()
	{
		// This empties the tree so that initArbre can add a single new root.
		arbre.getChildren().removeAll(arbre.getChildren());
	}

	/**
	 * Initaliser cet arbre.
	 */
	public void initArbre()
	{

		//Résuperer l'utilisateur connecter.
		Motpasse user = RequestAnalyser.getUserLogin();
		javax.faces.application.Application app = FacesContext.getCurrentInstance().getApplication();
		// racine must be created before any initNoeud call, because those calls read its client
		// id.
		racine = (TreeNode)app.createComponent(HtmlTreeNode.COMPONENT_TYPE);
		racine.setIconUrl("/resources/images/racine.png");
		racine.setValue("Racine");
		racine.getAttributes().put("torvavel", "racine");

		//Activer un événement sur le noeud.
		initNoeudParent(racine);
		racine.setExpanded(true);

		UIViewRoot view = FacesContext.getCurrentInstance().getViewRoot();

		//  Recuperer la liste des domaines.
		List<Domaine> domaines = serviceNiveaux.getDomaines();
		for (Domaine domaine : domaines)
		{

			// A user who is not an installer only sees their own domain. intValue compares the
			// numbers rather than Integer identities.
			if ( ! user.isInstallateur() && (user.getDomaine().intValue() != domaine.getDomaine().intValue()))
			{
				continue;
			}

			TreeNode t = (TreeNode)app.createComponent(HtmlTreeNode.COMPONENT_TYPE);
			t.setIconUrl("/resources/images/domaine.png");
			t.setExpanded(true);

			//Si l'utilisateur n'est pas en mode Installateur.
			if ( ! user.getIdnivx().equals("*"))
			{
				t.setDisabled(true);
				t.setTooltip((String)msg.get("ERREUR_DROIT_ACCES"));
			}

			t.setValue(domaine.getLibelle());
			t.setId(view.createUniqueId());
			// The domain number is stored as the prefix plus the number, for example "domaine:3".
			// It is parsed back when level 1 nodes are placed.
			t.getAttributes().put("torvavel", PREFIXE_DOMAINE + domaine.getDomaine());

			//Activer un événement sur le noeud.
			initNoeudParent(t);
			//Résuperer les niveaux 1.
			Set<Hierarchique> l = serviceNiveaux.getNiveaux1ParDomaineHierarchique(domaine.getDomaine());
			creerNiveauDansArbre(app, t, view, l, user);

			//On ajoute le domaine à la racine.
			racine.getChildren().add(t);
		}

		// The root is appended rather than replaced. Calling initArbre again without
		// supprimerNoeuds first leaves two roots.
		arbre.getChildren().add(racine);
	}

	/**
	 * Créer un niveau dans l'arbre.
	 *
	 * @param app
	 *            L'application courant.
	 * @param noeud
	 *            Le noeud parent.
	 * @param view
	 *            La vue courant.
	 * @param lh
	 *            Les niveaux à créer.
	 * @param user
	 *            L'administrateur connecter.
	 */
	private void creerNiveauDansArbre(javax.faces.application.Application app, TreeNode noeud, UIViewRoot view,
			Set<Hierarchique> lh, Motpasse user)
	{

		for (Hierarchique h : lh)
		{

			TreeNode t = (TreeNode)app.createComponent(HtmlTreeNode.COMPONENT_TYPE);
			t.setValue(h.getLibelle());
			t.setId(view.createUniqueId());
			t.setTooltip(h.getLibelle());

			//Niveau terminal.
			if (h.getTerminal() == 1)
			{
				// Only terminal nodes carry "sourceacq". selectionnerNoeudTerminal reads it back
				// and unboxes it.
				t.getAttributes().put("immediate", Boolean.TRUE);
				t.getAttributes().put("torvavel", h.getCle());
				t.getAttributes().put("sourceacq", h.getSourceacq());

				//Activer un événement sur le noeud.
				initNoeudTerminal(t);
			}

			else
			{
				t.getAttributes().put("torvavel", h.getCle());
				//Activer un événement sur le noeud.
				initNoeudParent(t);
			}

			//Charger ses niveaux inférieurs
			if ((h.getNiveauInf() != null) && (h.getNiveauInf().size() > 0))
			{
				// Children are built and attached to t before t is itself placed. A subtree is
				// therefore kept or dropped together with its parent.
				creerNiveauDansArbre(app, t, view, h.getNiveauInf(), user);
			}

			// Nodes labelled "--- xxx ---" are never attached, so the subtree built for them just
			// above is dropped as well.
			if ( ! h.getLibelle().equals("--- xxx ---"))
			{

				//Un niveau 1 est rangé sous le noeud de son domaine d'appartenance.
				if (h.getCle().length() == 3)
				{
					//Filter les niveau 1 par domaine.
					Integer idDomaine = ((Niveau1)h).getDomaine();
					// This is set as soon as the matching domain is found, even when the branch is
					// not accessible. That keeps a level 1 without access from also being attached
					// to the parent node below.
					boolean place = false;
					// Look among the children already attached to noeud for the node whose
					// "torvavel" value is the domain prefix followed by this level's domain number.
					for (Iterator iterator = noeud.getChildren().iterator(); iterator.hasNext();)
					{
						TreeNode ti = (TreeNode)iterator.next();
						// Every node built here stores its key under "torvavel". A child without it
						// makes startsWith throw NullPointerException.
						String torvavelData = (String)ti.getAttributes().get("torvavel");

						//Trouver le domaine d'appartenance du niveau 1.
						if (torvavelData.startsWith(PREFIXE_DOMAINE))
						{
							// The prefix has no regex metacharacters, so replaceAll strips it
							// literally. For example, "domaine:12" becomes "12". If the rest is
							// not numeric, Integer.valueOf throws NumberFormatException.
							String idDom = torvavelData.replaceAll(PREFIXE_DOMAINE, "");

							if (idDomaine.equals(Integer.valueOf(idDom)))
							{
								//Utiliser la fonction de l'algorithme pour voire si on doit utiliser avec ce niveau.
								if (AlgoUtil.isBrancheAcces(user, h.getCle()))
								{
									// A level on an accessible branch but not itself accessible is
									// still shown, expanded and disabled, so its reachable
									// descendants remain visible.
									if ( ! AlgoUtil.isNiveauAccessible(user, h.getCle()))
									{
										//Si le niveau n'est pas accessible, le noeud est affiché désactivé.
										t.setExpanded(true);
										t.setDisabled(true);
										t.setTooltip((String)msg.get("ERREUR_DROIT_ACCES"));
									}

									ti.getChildren().add(t);
								}
								place = true;
							}
						}
					}

					//Aucun domaine correspondant : le niveau 1 est ajouté au noeud parent.
					if ( ! place && AlgoUtil.isBrancheAcces(user, h.getCle()))
					{
						if ( ! AlgoUtil.isNiveauAccessible(user, h.getCle()))
						{
							//Si le niveau n'est pas accessible, le noeud est affiché désactivé.
							t.setExpanded(true);
							t.setDisabled(true);
							t.setTooltip((String)msg.get("ERREUR_DROIT_ACCES"));
						}

						noeud.getChildren().add(t);
					}
				}
				else
				{
					if (AlgoUtil.isBrancheAcces(user, h.getCle()))
					{
						if ( ! AlgoUtil.isNiveauAccessible(user, h.getCle()))
						{
							//Si le niveau n'est pas accessible, le noeud est affiché désactivé.
							t.setExpanded(true);
							t.setDisabled(true);
							t.setTooltip((String)msg.get("ERREUR_DROIT_ACCES"));
						}

						noeud.getChildren().add(t);
					}
				}
			}
		}

	}

	/**
	 * Activer l'événement de la sélection du noeud terminal.
	 *
	 * @param t
	 *            Le noeud courant.
	 */
	private void initNoeudTerminal(TreeNode t)
	{
		//Rendre visibles les éléments aux invocations AJAX. 
		String racineID = racine.getClientId(FacesContext.getCurrentInstance());
		// An AJAX selection refreshes the whole tree from the root.
		t.setSmartRefreshIds(racineID);

		//Action déclenchée à la sélection du noeud.
		UnifiedMethodExpression ume = UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(),
				"#{deplacerAbonnesBean.selectionnerNoeudTerminal}", new Class[] { ActionEvent.class });
		t.setUnifiedActionListener(ume);

	}

	/**
	 * Activer l'événement de la sélection du noeud parent.
	 *
	 * @param t
	 *            Le noeud courant.
	 */
	private void initNoeudParent(TreeNode t)
	{
		//Rendre visibles les éléments aux invocations AJAX. 
		String racineID = racine.getClientId(FacesContext.getCurrentInstance());
		// Parent nodes are immediate, so expanding them skips validation of the other fields.
		t.setSmartRefreshIds(racineID);
		t.getAttributes().put("immediate", Boolean.TRUE);
		//Action déclenchée à la sélection du noeud.
		UnifiedMethodExpression ume = UnificationHelper.createUnifiedMethodExpression(FacesContext.getCurrentInstance(),
				"#{deplacerAbonnesBean.selectionnerNoeudParent}", new Class[] { ActionEvent.class });
		t.setUnifiedActionListener(ume);

	}

	/**
	 * Sélectionner un niveau terminal.
	 * 
	 * @param e
	 *            Niveau à sélectionner.
	 */
	public void selectionnerNoeudTerminal(ActionEvent e)
	{

		// This is reached only from terminal nodes. It records the key and acquisition source that
		// valider uses. A missing "sourceacq" would fail on unboxing.
		String idNiveaux = (String)arbre.getSelectedNode().getAttributes().get("torvavel");

		//Source d'acquisition du niveau selectionner.
		int idSourceacq = (Integer)arbre.getSelectedNode().getAttributes().get("sourceacq");
		niveauSelectionner = idNiveaux;
		sourceAcqSelectionner = idSourceacq;

	}

	/**
	 * Sélectionner la racine.
	 * 
	 * @return Le résultat de navigation "ok".
	 */
	public String selectionnerRacine()
	{
		return "ok";
	}

	/**
	 * Déplier le noeud parent de l'arbre.
	 *
	 * @param e
	 *            le noeud parent.
	 */
	public void selectionnerNoeudParent(ActionEvent e)
	{
		HtmlTreeNode t = (HtmlTreeNode)e.getSource();
		// Clicking a parent clears the choice, so valider refuses until a terminal node is clicked
		// again.
		niveauSelectionner = null;
		t.setExpanded(true);
	}

	/**
	 * Activer ou desactiver le suivi des communications.
	 * 
	 * @param e
	 *            L'évènement qui appel cette méthode.
	 */
	public void faireSuivreCommunications(ValueChangeEvent e)
	{

		//Activer ou désactiver les composants pour le suivi des communications.
		boolean estFaireSuivreComm = view.getChkFaireSuivre().isChecked();
		HtmlSelectOneMenu ddlHeureDeb = (HtmlSelectOneMenu)periode.getHeureDeb();
		HtmlSelectOneMenu ddlMinutesDeb = (HtmlSelectOneMenu)periode.getMinutesDeb();
		HtmlSelectOneMenu ddlSecondesDeb = (HtmlSelectOneMenu)periode.getSecondesDeb();
		DateChooser periodeDeb = periode.getDateDebut();

		// The start date and time fields accept input only while follow-up is checked.
		periodeDeb.setDisabled(!estFaireSuivreComm);
		ddlHeureDeb.setDisabled(!estFaireSuivreComm);
		ddlMinutesDeb.setDisabled(!estFaireSuivreComm);
		ddlSecondesDeb.setDisabled(!estFaireSuivreComm);
	}

	/**
	 * Valider le déplacement des abonnées vers un autre niveau.
	 *
	 * @param e
	 *            L'évènement qui appel cette méthode.
	 */
	public void valider(ValueChangeEvent e)
	{
		
		try
		{
			
			//Si l'utilisateur n'a choisi aucun niveau.
			if (niveauSelectionner == null)
				throw new TorvavelException("ERREUR_SELECTION_NIVEAU_TERMINAL");
			else
			{

				//Résuperer le niveau hierarchique.
				Hierarchique niveau = abonnesBean.getServiceNiveaux().getHierarchique(niveauSelectionner);


				//Date du suivi des communications.
				java.sql.Date dateSuiviComm = null;


				//Rechercher la période du suivi des communications.
				boolean faireSuivreComm = view.getChkFaireSuivre().isChecked();
				// When follow-up is unchecked, dateSuiviComm stays null and the flag passed with
				// it is false.
				if (faireSuivreComm)
				{
					DateChooser dc = periode.getDateDebut();
					// An invalid date in the chooser stops the move before any time fields are
					// parsed.
					if (! dc.isValid())
						throw new TorvavelException("ERREUR_PERIODE_DATE_INVALIDE");


					//Date de début de la période.
					java.util.Date dateDeb = (java.util.Date)periode.getDateDebut().getValue();
					GregorianCalendar gcDeb = new GregorianCalendar();
					gcDeb.setTime(dateDeb);
					String heureDeb = (String)periode.getHeureDeb().getValue();
					String minuteDeb = (String)periode.getMinutesDeb().getValue();
					String secondeDeb = (String)periode.getSecondesDeb().getValue();
					// The day comes from the chooser and the time from the three lists, in the
					// default time zone. For example, "08", "30" and "00" give that day at
					// 08:30:00. A non-numeric value throws NumberFormatException, which the catch
					// reports.
					gcDeb.set(GregorianCalendar.HOUR_OF_DAY, Integer.parseInt(heureDeb));
					gcDeb.set(GregorianCalendar.MINUTE, Integer.parseInt(minuteDeb));
					gcDeb.set(GregorianCalendar.SECOND, Integer.parseInt(secondeDeb));
					// java.sql.Date keeps the full millisecond value, including the time of day
					// set above.
					dateSuiviComm = new java.sql.Date(gcDeb.getTimeInMillis());
				}


				//Faire la modification en utilisant la méthode de mise à jour.
				abonnesBean.getServiceAbonnes().deplacerAbonnes(abonnesSelectionner, niveau, dateSuiviComm, faireSuivreComm);

				//Rafraishire la liste des Abonnees.
				abonnesBean.refreshData();
				//Réinitialiser la fenêtre.
				view.getFenetre().setWindowState("hidden");
			}

		} catch (Exception ex)
		{
			// Errors are shown in this window, which stays open so the user can correct the entry.
			ExceptionHandler.gestionExceptionGrid(ex, view, getMsg());
		}
	}

	/**
	 * @return L'arbre.
	 */
	public HtmlTreeView getArbre()
	{
		// The tree is built only on first access. refresh rebuilds it later without touching this
		// flag.
		if ( ! arbreInitaliser)
		{
			initArbre();
			arbreInitaliser = true;
		}
		return arbre;
	}

	/**
	 * Définir l'arbre.
	 * 
	 * @param arbre
	 *            Attribut de classe.
	 */
	public void setArbre(HtmlTreeView arbre)
	{
		this.arbre = arbre;
	}

	/**
	 * Le DeplacerAbonnes en cours.
	 * 
	 * @return Attribut de classe.
	 */
	public DeplacerAbonnesView getView()
	{
		return view;
	}

	/**
	 * Définir le DeplacerAbonnes en cours
	 * 
	 * @param view
	 *            The view to set
	 */
	public void setView(DeplacerAbonnesView view)
	{
		this.view = view;
	}

	/**
	 * Retourne le modèle DeplacerAbonnesModel courant
	 * 
	 * @return Attribut de classe.
	 */
	public DeplacerAbonnesModel getModel()
	{
		return model;
	}

	/**
	 * Définir le modèle DeplacerAbonnesModel courant
	 * 
	 * @param model
	 *            The model to set
	 */
	public void setModel(DeplacerAbonnesModel model)
	{
		this.model = model;
	}

	/**
	 * La ressource bundle de messages en cours
	 * 
	 * @return Attribut de classe.
	 */
	public JsfResourceBundle getMsg()
	{
		// The bundle is re-read from the session on each call, replacing the one taken at
		// construction.
		msg = (JsfResourceBundle)FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("msg");
		return msg;
	}

	/**
	 * Définir la ressource bundle de messages en cours
	 * 
	 * @param msg
	 *            The msg to set
	 */
	public void setMsg(JsfResourceBundle msg)
	{
		this.msg = msg;
	}

	/**
	 * @return Le serviceNiveaux.
	 */
	public INiveauxService getServiceNiveaux()
	{
		return this.serviceNiveaux;
	}

	/**
	 * Définir le serviceNiveaux.
	 * 
	 * @param serviceNiveaux
	 *            Attribut de classe.
	 */
	public void setServiceNiveaux(INiveauxService serviceNiveaux)
	{
		this.serviceNiveaux = serviceNiveaux;
	}

	/**
	 * Période pour le suivi des communications.
	 * 
	 * @return Attribut de classe.
	 */
	public PeriodeController getPeriode()
	{
		return periode;
	}

	/**
	 * Définir la période.
	 * 
	 * @param periode
	 *            La période à définir.
	 */
	public void setPeriode(PeriodeController periode)
	{
		this.periode = periode;
	}

	/**
	 * Contrôleur de vue des abonnés.
	 * 
	 * @return Attribut de classe.
	 */
	public AbonnesController getAbonnesBean()
	{
		return abonnesBean;
	}

	/**
	 * Définir le contrôleur de vue des abonnés.
	 * 
	 * @param abonnesBean
	 *            Le contrôleur à définir.
	 */
	public void setAbonnesBean(AbonnesController abonnesBean)
	{
		this.abonnesBean = abonnesBean;
	}

	public TreeNode getRacine()
	{
		return racine;
	}

	public void setRacine(TreeNode racine)
	{
		this.racine = racine;
	}

	public int getSourceAcqSelectionner()
	{
		return sourceAcqSelectionner;
	}

	public void setSourceAcqSelectionner(int sourceAcqSelectionner)
	{
		this.sourceAcqSelectionner = sourceAcqSelectionner;
	}

	public String getNiveauSelectionner()
	{
		return niveauSelectionner;
	}

	public void setNiveauSelectionner(String niveauSelectionner)
	{
		this.niveauSelectionner = niveauSelectionner;
	}
}
