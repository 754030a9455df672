package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IMotpasseService;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.NiveauxAccesModel;
import com.torvavel.web.jsf.view.NiveauxAccesView;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;
import com.lorvotor.faces.tree.component.TreeNode;
import com.lorvotor.faces.tree.component.html.HtmlTreeNode;
import com.lorvotor.faces.tree.component.html.HtmlTreeView;

import java.util.List;

import javax.faces.application.Application;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;

/**
 * Controller for the window that picks a user's access level from a tree. The tree is built lazily
 * on the first getArbre call.
 */
public class NiveauxAccesController
{

	/**
	 * vue
	 */
	private NiveauxAccesView view;

	/**
	 * modele
	 */
	private NiveauxAccesModel model;

	/**
	 * composant arbre
	 */
	private HtmlTreeView arbre;

	/**
	 * service niveaux
	 */
	private INiveauxService serviceNiveaux;

	/**
	 * Service mot de passe.
	 */
	private IMotpasseService motPasseService;

	/**
	 * racine arbre
	 */
	private TreeNode racine;

	/**
	 * arbre initiliaser ?
	 */
	private boolean arbreInitaliser = false;

	/**
	 * niveau selectionner
	 */
	private String niveauSelectionner = null;

	/**
	 * source acquisition sélectionnée
	 */
	private int sourceAcqSelectionner = -1;

	/**
	 * identificateur de l'utilisateur sélectionné (combobox).
	 */
	private int utilisateurSelectionneId;

	private JsfResourceBundle msg;

	/**
	 * constructeur
	 */
	public NiveauxAccesController()
	{
		// Needs a current FacesContext, so it can only be created during a JSF request. The bundle
		// is read from the session map under "msg" and is null if absent.
		Application app = FacesContext.getCurrentInstance().getApplication();
		this.arbre = (HtmlTreeView) app.createComponent(HtmlTreeView.COMPONENT_TYPE);
		this.view = new NiveauxAccesView();
		this.model = new NiveauxAccesModel();
		FacesContext fc = FacesContext.getCurrentInstance();
		msg = (JsfResourceBundle) fc.getExternalContext().getSessionMap().get("msg");
	}

	/**
	 * ouverture de la fenêtre
	 * 
	 * @param event
	 *            évènement
	 */
	public void ouvrirFenetre(ValueChangeEvent event)
	{
		view.resetMessage();
		view.getFenetre().setWindowState("normal");
		String idStr = (String) view.getSelectionUtilisateur().getValue();
		// Throws NumberFormatException if the combobox value is null or not numeric.
		this.utilisateurSelectionneId = Integer.parseInt(idStr);
		Motpasse userSelect = motPasseService.getMotpasseParId(utilisateurSelectionneId);

		String idNivX = userSelect.getIdnivx();
		int domaineId = userSelect.getDomaine();

		String noeudRecherche = idNivX;

		// A user with no level, "*" or a blank level is located by the domain node instead, e.g.
		// domaine 3 gives "domaine:3".
		if (idNivX == null || idNivX.equals("*") || idNivX.trim().equals(""))
		{
			noeudRecherche = "domaine:" + domaineId;
		}

		// Everything is collapsed first so that, after the search, only the path to the user's
		// node stays open.
		expensionRecursive(arbre.getChildren(), false);
		TreeNode node = rechercheRecursive(arbre.getChildren(), noeudRecherche);
		if (node != null)
		{
			node.setExpanded(true);
			node.setSelected(true);

		}
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		FacesContext fc = FacesContext.getCurrentInstance();
		// Asks the client to re-render the tree so the new expansion and selection show.
		srm.addSmartRefreshId(this.arbre.getClientId(fc));
	}

	/**
	 * Expend ou replie les noeuds de l'arbre.
	 * 
	 * @param nodes
	 *            noeuds.
	 * @param expension
	 *            expension.
	 */
	private void expensionRecursive(List<UIComponent> nodes, boolean expension)
	{
		if (nodes != null)
		{
			for (UIComponent uic : nodes)
			{
				TreeNode node = (TreeNode) uic;
				node.setExpanded(expension);
				expensionRecursive(node.getChildren(), expension);
			}
		}
	}

	/**
	 * Recherche récursive dans l'arbre.
	 * 
	 * @param nodes
	 *            noeuds.
	 * @param recherche
	 *            recherche.
	 */
	private TreeNode rechercheRecursive(List<UIComponent> nodes, String recherche)
	{
		// Depth-first search returning the first node whose "torvavel" attribute equals recherche.
		// Each node is expanded on the way down and collapsed again if nothing below it matched,
		// so only the ancestors of the match stay open.
		if (nodes != null)
		{
			for (UIComponent uic : nodes)
			{
				TreeNode node = (TreeNode) uic;
				node.setExpanded(true);
				String identificationNoeud = (String) node.getAttributes().get("torvavel");
				// Nodes without a "torvavel" attribute never match. recherche must not be null.
				if (recherche.equals(identificationNoeud))
				{
					return node;
				}
				else
				{
					TreeNode nodeTrouve = this.rechercheRecursive(node.getChildren(), recherche);
					if (nodeTrouve != null)
					{
						return nodeTrouve;
					}
				}
				node.setExpanded(false);
			}
			return null;
		}
		return null;
	}

	/**
	 * 
	 * Sélectionner un noeud
	 * 
	 * @param e
	 *            : l'évènement déclancheur
	 * 
	 */
	public void selectionnerNoeudTerminal(ActionEvent e)
	{
		/*
		 * recherche l'identifiant du noeud sélectionné dans l'arbre
		 */
		String idNiveaux = (String) arbre.getSelectedNode().getAttributes().get("torvavel");
		// Unboxing throws NullPointerException if the selected node has no "sourceacq" attribute.
		int idSourceacq = (Integer) arbre.getSelectedNode().getAttributes().get("sourceacq");
		niveauSelectionner = idNiveaux;
		sourceAcqSelectionner = idSourceacq;
	}

	/**
	 * 
	 * Sélectionner un noeud
	 * 
	 * @param e
	 *            : l'évènement déclancheur
	 * 
	 */
	public void selectionnerNoeudParent(ActionEvent e)
	{
		/*
		 * recherche l'identifiant du noeud sélectionné dans l'arbre
		 */
		String idNiveaux = (String) arbre.getSelectedNode().getAttributes().get("torvavel");
		niveauSelectionner = idNiveaux;
		// The event source must be an HtmlTreeNode.
		HtmlTreeNode t = (HtmlTreeNode) e.getSource();
		t.setExpanded(true);
	}

	/**
	 * Validation du choix du niveau
	 * 
	 * @param event
	 *            évènement (ValueChangeEvent)
	 */
	public void valider(ValueChangeEvent event)
	{
		view.resetMessage();
		String nivSelect = (String) arbre.getSelectedNode().getAttributes().get("torvavel");
		try
		{
			Motpasse userSelect = motPasseService.getMotpasseParId(this.utilisateurSelectionneId);
			if (userSelect.isInstallateur())
			{
				// Installer profiles keep their level. The exception is turned into a grid message
				// by the catch below.
				throw new TorvavelException("ERREUR_PROFIL_INSTALLATEUR_VERROUILLER");
			}
			if (nivSelect.equals("racine"))
			{
				throw new TorvavelException("ERREUR_SELECTION_NIVEAU_RACINE");
			}
			else if (nivSelect.contains("domaine:"))
			{
				// "domaine:7" splits into {"domaine", "7"}, giving domain 7. Both levels become
				// "*", meaning the whole domain.
				String[] decoupage = nivSelect.split(":");
				int domaine = Integer.parseInt(decoupage[1]);
				userSelect.setDomaine(domaine);
				userSelect.setIdniv1("*");
				userSelect.setIdnivx("*");
			}
			else
			{
				Hierarchique niv = serviceNiveaux.getHierarchique(nivSelect);
				// The domain comes from level 1 of the hierarchy. The level-1 id is the first
				// three characters, e.g. "ABC12" gives "ABC". A shorter id throws and ends in the
				// catch.
				userSelect.setDomaine(niv.getNiv1().getDomaine());
				userSelect.setIdniv1(nivSelect.substring(0, 3));
				userSelect.setIdnivx(nivSelect);
			}
			// Saved before the window is closed, so a failure leaves the window open with the
			// error message.
			motPasseService.mergeMotpasse(userSelect);
			// rafraichissement
			/** Fermeture de la fenêtre de choix des niveaux d'accès **/
			view.getFenetre().setWindowState("hidden");
			/**
			 * Rafraichissement de la liste des utilisateurs dans la grille de
			 * gestion des mots de passe **/
			SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
			FacesContext fc = FacesContext.getCurrentInstance();
			// Relies on a "motpasseBean" already in the session. If it is absent, a
			// NullPointerException is caught after the merge has been done.
			MotpasseController motPasseBean = (MotpasseController) fc.getExternalContext().getSessionMap().get("motpasseBean");

			/** Rafraichissement du controller du formulaire de gestion des motpasses **/
			motPasseBean.getView().refreshGrid();
			srm.addSmartRefreshId(this.view.getFenetre().getClientId(fc));
		}
		catch (Exception e)
		{
			ExceptionHandler.gestionExceptionGrid(e, view, msg);
		}
	}

	public NiveauxAccesView getView()
	{
		return view;
	}

	public void setView(NiveauxAccesView view)
	{
		this.view = view;
	}

	public NiveauxAccesModel getModel()
	{
		return model;
	}

	public void setModel(NiveauxAccesModel model)
	{
		this.model = model;
	}

	public HtmlTreeView getArbre()
	{
		// Built once. Calling setArbreInitaliser(false) forces a rebuild on the next get. racine
		// and serviceNiveaux must be set before that call.
		if (!arbreInitaliser)
		{
			model.initArbre(racine, serviceNiveaux, arbre, this.msg);
			this.arbreInitaliser = true;
		}
		return arbre;
	}

	public void setArbre(HtmlTreeView arbre)
	{
		this.arbre = arbre;
	}

	public INiveauxService getServiceNiveaux()
	{
		return serviceNiveaux;
	}

	public void setServiceNiveaux(INiveauxService serviceNiveaux)
	{
		this.serviceNiveaux = serviceNiveaux;
	}

	public TreeNode getRacine()
	{
		return racine;
	}

	public void setRacine(TreeNode racine)
	{
		this.racine = racine;
	}

	public boolean isArbreInitaliser()
	{
		return arbreInitaliser;
	}

	public void setArbreInitaliser(boolean arbreInitaliser)
	{
		this.arbreInitaliser = arbreInitaliser;
	}

	public String getNiveauSelectionner()
	{
		return niveauSelectionner;
	}

	public void setNiveauSelectionner(String niveauSelectionner)
	{
		this.niveauSelectionner = niveauSelectionner;
	}

	/**
	 * @return the sourceAcqSelectionner
	 */
	public int getSourceAcqSelectionner()
	{
		return sourceAcqSelectionner;
	}

	/**
	 * @param sourceAcqSelectionner
	 *            the sourceAcqSelectionner to set
	 */
	public void setSourceAcqSelectionner(int sourceAcqSelectionner)
	{
		this.sourceAcqSelectionner = sourceAcqSelectionner;
	}

	public IMotpasseService getMotPasseService()
	{
		return motPasseService;
	}

	public void setMotPasseService(IMotpasseService motPasseService)
	{
		this.motPasseService = motPasseService;
	}

}
