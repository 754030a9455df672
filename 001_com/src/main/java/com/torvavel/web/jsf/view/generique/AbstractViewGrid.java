package com.torvavel.web.jsf.view.generique;

import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.contrat.View;
import com.lorvotor.faces.grid.component.html.HtmlGridView;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.UIComponent;
import javax.faces.component.UIGraphic;
import javax.faces.component.UIOutput;
import javax.faces.component.html.HtmlInputHidden;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

/**
 * Comportement générique des vues.
 * 
 */
public abstract class AbstractViewGrid implements View {

	/** Messages d'information, d'erreur géré à partir de la vue. */
	private UIOutput messages;

	/**
	 * Composant représentant en frontal le tableau d'affichage des données.
	 */
	private HtmlGridView grid;

	/** Message à afficher dans la zone. */
	private String messageAAfficher;

	/** Panneau de la zone de message. */
	private UIComponent messagesPanel;

	/** Icone d'information à la zone. */
	private UIGraphic iconeInfo;

	/** Popup de demande de confirmation. */
	private HtmlDialogWindow confirmation;

	/** Icone de l'erreur. */
	public static final String ICONE_ERROR = "/resources/images/Exclamation24.png";

	/** Icone d'information utilisateur. */
	public static final String ICONE_INFO = "/resources/images/User24.png";

	/** Icone d'information utilisateur. */
	public static final String ICONE_INFO_MSG = "/resources/images/Information24.png";

	/** Icone de modification. */
	public static final String ICONE_MODIF = "/resources/images/modifabonne.png";

	/** Permet de garder l'information de la position du scroll dans la grille. */
	private HtmlInputHidden scrollTopState;

	/**
	 * Restaure l'état du scrollTop de la grille.
	 * Pour cela, on va lire la valeur d'une composante cachée (scrollTopState)
	 * et l'affecter comme valeur de scrollTopState de la grille. Une valeur
	 * illisible donne la position 0.
	 */
	public void initScrollTopState() {
		// Si le scrollTopState est disponible
		if (scrollTopState != null) {
			// Récuperation de la position
			int scrollTopValue = 0;
			// Any failure, including a null or non-numeric hidden value, leaves the position at 0,
			// while "250" restores 250.
			try {
				scrollTopValue = Integer.parseInt((String) scrollTopState
						.getValue());
			} catch (Exception e) {
			}

			// The grid must be bound whenever scrollTopState is, or this call fails.
			grid.setScrollTopState(scrollTopValue);
		}
	}

	/**
	 * Réinitialise la zone des messages.
	 * 
	 * @param event
	 *            : l'évenement.
	 */
	public void resetMessageZone(ValueChangeEvent event) {
		resetMessage();
	}

	/**
	 * Réinitialise le message d'information/error de la zone de message.
	 */
	public void resetMessage() {
		// Only components bound on this view are queued, and unbound ones are skipped rather than
		// failing.
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();

		if (messages != null)
			srm.addSmartRefreshId(messages
					.getClientId(FacesContext.getCurrentInstance()));

		if (iconeInfo != null) {
			srm.addSmartRefreshId(iconeInfo
					.getClientId(FacesContext.getCurrentInstance()));
			// The text is cleared only when the icon is bound, so a view without an icon keeps its
			// previous message.
			messageAAfficher = "";
			iconeInfo.setUrl(ICONE_INFO);
		}

	}

	/**
	 * Ajoute un message.
	 * 
	 * @param message
	 *            : le message à afficher.
	 * @param icone
	 *            : l'icone à afficher.
	 */
	public void ajouterMessage(String message, String icone) {
		// The two-argument form always queues the message zone and the icon for smart refresh.
		ajouterMessage(message, icone, true);
	}

	/**
	 * Ajoute un mesage d'information.
	 * 
	 * @param message
	 *            : le message à afficher.
	 */
	public void ajouterMessageInfo(String message) {
		ajouterMessage(message, AbstractViewGrid.ICONE_INFO, true);
	}

	/**
	 * Ajoute un mesage d'information (possibilié de passer à la ligne).
	 * 
	 * @param message
	 *            : le message à afficher.
	 */
	public void ajouterMessageInfoMsg(String message) {
		ajouterMessage(message, AbstractViewGrid.ICONE_INFO_MSG, true);
	}

	/**
	 * Ajoute un message.
	 * 
	 * @param message
	 *            : le message à afficher.
	 * @param icone
	 *            : l'icone à afficher.
	 * @param smartRefresh
	 *            : faut il un rafrichissement intilligent.
	 */
	public void ajouterMessage(String message, String icone,
			boolean smartRefresh) {
		// Unlike resetMessage, this path has no null checks: messages and iconeInfo must both be
		// bound, and the icon is required even when smartRefresh is false because its URL is
		// always set.
		if (smartRefresh) {
			SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
			srm.addSmartRefreshId(messages
					.getClientId(FacesContext.getCurrentInstance()));
			srm.addSmartRefreshId(iconeInfo
					.getClientId(FacesContext.getCurrentInstance()));
		}

		// The text is kept in messageAAfficher and read back through getMessageAAfficher, unlike
		// the binding variant, which writes the component value.
		messageAAfficher = message;
		iconeInfo.setUrl(icone);
	}

	/**
	 * Ajoute un message de type inference utilisation avec le binding.
	 * 
	 * @param message
	 *            : le message à afficher.
	 * @param icone
	 *            : l'icone à afficher.
	 * @param smartRefresh
	 *            : faut il un rafrichissement intilligent.
	 */
	public void ajouterMessageParBinding(String message, String icone,
			boolean smartRefresh) {
		if (smartRefresh) {
			SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
			srm.addSmartRefreshId(messages
					.getClientId(FacesContext.getCurrentInstance()));
			srm.addSmartRefreshId(iconeInfo
					.getClientId(FacesContext.getCurrentInstance()));
		}

		// Writes the component value directly, bypassing messageAAfficher and the menu reset done
		// in its getter.
		messages.setValue(message);
		iconeInfo.setUrl(icone);
	}

	/**
	 * Rafraichir la grid.
	 */
	public void refreshGrid() {
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		// Only queues the grid for refresh, so the grid must be bound.
		srm.addSmartRefreshId(grid.getClientId(FacesContext.getCurrentInstance()));
	}

	/**
	 * Afficher una message d'erreur.
	 * 
	 * @param e
	 *            : l'exception.
	 */
	public void gestionException(Throwable e) {
		gestionException(e, true);
	}

	/**
	 * Afficher una message d'erreur.
	 * 
	 * @param e
	 *            : l'exception.
	 * @param smartRefresh
	 *            : faut il un rafrichissement intilligent.
	 */
	public void gestionException(Throwable e, boolean smartRefresh) {
		// A null exception is accepted: nothing is printed and the displayed message becomes null,
		// still with the error icon.
		if (e != null)
			e.printStackTrace();
		
		if (smartRefresh) {
			SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
			srm.addSmartRefreshId(messages.getClientId(FacesContext.getCurrentInstance()));
			srm.addSmartRefreshId(iconeInfo.getClientId(FacesContext.getCurrentInstance()));
		}

		messageAAfficher = e != null ? e.getMessage() : null;
		iconeInfo.setUrl(ICONE_ERROR);
	}

	/**
	 * Ouvrir une fenètre.
	 * 
	 * @param fenetre
	 *            : la fenètre à ouvrir.
	 */
	public static void ouvrirFenetre(HtmlDialogWindow fenetre) {
		// The window helpers default to no smart refresh, the reverse of the one-argument message
		// helpers.
		ouvrirFenetre(fenetre, false);
	}

	/**
	 * Ouvrir une fenètre.
	 * 
	 * @param fenetre
	 *            : la fenètre à ouvrir.
	 * @param smartRefresh
	 *            : faut il un rafrichissement intilligent.
	 */
	public static void ouvrirFenetre(HtmlDialogWindow fenetre, boolean smartRefresh) {
		if (fenetre != null) {
			if (smartRefresh) {
				// Composant qui va enregistrer les id des composant à
				// rafraichir.
				SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
				// Enregistrer l'id du composant à rafraichir si c'est necessaire.
				srm.addSmartRefreshId(fenetre.getClientId(FacesContext
						.getCurrentInstance()));
			}
			// A null window is ignored, and "normal" is the state that shows the dialog, as
			// "hidden" hides it in fermerFenetre.
			fenetre.setWindowState("normal");
		}
	}

	/**
	 * Fermer une fenètre.
	 * 
	 * @param fenetre
	 *            : la fenètre à fermée.
	 */
	public static void fermerFenetre(HtmlDialogWindow fenetre) {
		fermerFenetre(fenetre, false);
	}

	/**
	 * Fermer une fenètre.
	 * 
	 * @param fenetre
	 *            : la fenètre à fermée.
	 * @param smartRefresh
	 *            : faut il un rafrichissement intilligent.
	 */
	public static void fermerFenetre(HtmlDialogWindow fenetre, boolean smartRefresh) {
		if (fenetre != null) {
			if (smartRefresh) {
				// Composant qui va enregistrer les id des composant à
				// rafraichir.
				SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
				// Enregistrer l'id du composant à rafraichir si c'est necessaire.
				srm.addSmartRefreshId(fenetre.getClientId(FacesContext
						.getCurrentInstance()));
			}
			fenetre.setWindowState("hidden");
		}
	}

	/**
	 * Rafraichir un élement composant graphique.
	 * 
	 * @param component
	 *            : le composant à rafraichir.
	 */
	public static void rafraichir(UIComponent component) {
		// A null component is ignored instead of failing.
		if (component != null) {
			// Composant qui va enregistrer les id des composant à
			// rafraichir.
			SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
			// Enregistrer l'id du composant à rafraichir si c'est necessaire.
			srm.addSmartRefreshId(component.getClientId(FacesContext
					.getCurrentInstance()));
		}
	}

	/** icone qui signal qu'une ligne est valider. */
	private static String iconeLigneValider = null;

	/**
	 * Get l'icone qui signal qu'une ligne est valider.
	 * 
	 * @param msg
	 *            : resource message
	 * @return l'icone qui signal qu'une ligne est valider.
	 */
	public static String getIconeLigneValider(JsfResourceBundle msg) {
		// Built once and cached for the whole class, so the tooltip comes from the bundle passed
		// on the first call and later bundles are ignored.
		if (iconeLigneValider == null)
			iconeLigneValider = "<div class=\"cjIconeLigneValider\" "
					+ " title=\"" + (String) msg.get("TOOLTIP_LIGNE_VALIDER")
					+ "\"></div>";
		return iconeLigneValider;
	}

	/** icone qui signal qu'une ligne n'est pas valider. */
	private static String iconeLigneNonValider = null;

	/**
	 * Get l'icone qui signal qu'une ligne n'est pas valider.
	 * 
	 * @param msg
	 *            : resource message
	 * @return l'icone qui signal qu'une ligne n'est pas valider.
	 */
	public static String getIconeLigneNonValider(JsfResourceBundle msg) {
		// Same caching as getIconeLigneValider: the first bundle decides the tooltip for every
		// later call.
		if (iconeLigneNonValider == null)
			iconeLigneNonValider = "<div class=\"cjIconeLigneNonValider\" "
					+ " title=\"" + (String) msg.get("TOOLTIP_LIGNE_NON_VALIDER")
					+ "\"></div>";
		return iconeLigneNonValider;
	}

	public UIOutput getMessages() {
		return messages;
	}

	public void setMessages(UIOutput messages) {
		this.messages = messages;
	}

	/**
	 * @return the messageAAfficher
	 */
	public String getMessageAAfficher() {
		// A request coming from the menu discards any pending message, so reaching a view from the
		// menu always shows an empty zone.
		if (RequestAnalyser.isProvenanceMenu()) {
			this.messageAAfficher = "";
		}
		return messageAAfficher;
	}

	/**
	 * @param messageAAfficher
	 *            the messageAAfficher to set
	 */
	public void setMessageAAfficher(String messageAAfficher) {
		this.messageAAfficher = messageAAfficher;
	}

	/**
	 * @return the grid
	 */
	public HtmlGridView getGrid() {
		return grid;
	}

	/**
	 * @param grid
	 *            the grid to set
	 */
	public void setGrid(HtmlGridView grid) {
		this.grid = grid;
	}

	public UIComponent getMessagesPanel() {
		return messagesPanel;
	}

	public void setMessagesPanel(UIComponent messagesPanel) {
		this.messagesPanel = messagesPanel;
	}

	/**
	 * @return the iconeInfo
	 */
	public UIGraphic getIconeInfo() {
		return iconeInfo;
	}

	/**
	 * @param iconeInfo
	 *            the iconeInfo to set
	 */
	public void setIconeInfo(UIGraphic iconeInfo) {
		this.iconeInfo = iconeInfo;
	}

	public HtmlInputHidden getScrollTopState() {
		return scrollTopState;
	}

	public void setScrollTopState(HtmlInputHidden scrollTopState) {
		this.scrollTopState = scrollTopState;
	}
}
