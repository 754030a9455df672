package com.torvavel.web.jsf.view;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.web.jsf.util.TorvavelStringUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.lorvotor.faces.grid.component.html.HtmlGridView;
import com.lorvotor.faces.input.component.CheckBox;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.UIComponent;
import javax.faces.component.UIGraphic;
import javax.faces.component.UIInput;
import javax.faces.component.UIOutput;
import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.servlet.http.HttpServletRequest;

import org.springframework.dao.DataIntegrityViolationException;

/**
 * Vue pour la page générale des licences
 */

public class LicenceView {

	/**
	 * Formulaire de saisie des numeros de série
	 */
	private HtmlInputText[] txtNumSerie = new HtmlInputText[3];

	/**
	 * Formulaire de saisie du code de déverouillage
	 */
	private HtmlInputText txtCode;

	/**
	 * Formulaire de saisie de la clé de vérouillage
	 */
	private HtmlInputText[] txtCle = new HtmlInputText[7];

	/**
	 * Formulaire de saisie du contrat de mise à jour
	 */
	private CheckBox chkContratMaj;

	/**
	 * Fenêtre de saisie du code d'activation
	 */
	private HtmlDialogWindow fenetre;

	/**
	 * Fenêtre A propos de torvavelVTP
	 */
	private HtmlDialogWindow fenetreAPropos;

	/**
	 * Clé d'activation saisie par l'utilisateur
	 */
	private HtmlInputText cleActivation;

	/**
	 * Nom du frpn
	 */
	private UIInput nom;

	/**
	 * Email du frpn
	 */
	private UIInput email;

	/**
	 * Société du frpn
	 */
	private UIInput societe;

	/**
	 * Rappel du nom pour validation
	 */
	private UIInput nom2;

	/**
	 * Rappel de l'email pour validation
	 */
	private UIInput email2;

	/**
	 * Rappel du societe pour validation
	 */
	private UIInput societe2;

	/**
	 * Clé d'activation provisoire affichée à l'utilisateur
	 */
	private HtmlOutputText cleProvisoire;

	/**
	 * Affiche le numéro de série engendré à partir des coordonnées du frpn
	 */
	private HtmlOutputText afficherNumSerie;

	/**
	 * Récuepration des messages en resource bundle
	 */
	private JsfResourceBundle msg;

	/**
	 * Icone de la zone d'affichage des messages d'erreur
	 */
	public static final String ICONE_ERROR = "/resources/images/Exclamation24.png";

	/**
	 * Icone de la zone d'affichage des messages d'information
	 */
	public static final String ICONE_INFO = "/resources/images/User24.png";

	/**
	 * Icone de la zone d'affichage des messages d'information
	 */
	public static final String ICONE_INFO_MSG = "/resources/images/Information24.png";

	/**
	 * Zone de message pour l'affichage des exceptions à l'écran
	 */
	private UIOutput messages;

	/**
	 * récuperation du GRID de la page
	 */
	private HtmlGridView grid;

	/**
	 * Message à afficher dans la zone de messages
	 */
	private String messageAAfficher;

	/**
	 * Zone d'information pour la page
	 */
	private UIComponent messagesPanel;

	/**
	 * Icone de la zone d'information
	 */
	private UIGraphic iconeInfo;

	/**
	 * Constructeur.
	 * 
	 * @param msg
	 */
	public LicenceView(JsfResourceBundle msg) {
		// The bundle supplies the texts looked up by key in getMessageAAfficher and
		// gestionExceptionGrid. With the no-argument constructor msg stays null, so those lookups
		// need this constructor.
		this.msg = msg;
	}

	public LicenceView() {
	}

	/**
	 * @return HtmlInputText[] la zone de saisie des numéros de série
	 */
	public HtmlInputText[] getTxtNumSerie() {
		// The field starts as an array of three empty slots. The setter can replace it with an
		// array of any length.
		return txtNumSerie;
	}

	/**
	 * @param txtNumSerie
	 */
	public void setTxtNumSerie(HtmlInputText[] txtNumSerie) {
		this.txtNumSerie = txtNumSerie;
	}

	/**
	 * @return HtmlInputText[] la zone de saisie de la clé
	 */
	public HtmlInputText[] getTxtCle() {
		// The field starts as an array of seven empty slots. Entries stay null until the page
		// fills them.
		return txtCle;
	}

	public void setTxtCle(HtmlInputText[] txtCle) {
		this.txtCle = txtCle;
	}

	/**
	 * @return HtmlInputText txtCode
	 */
	public HtmlInputText getTxtCode() {
		return txtCode;
	}

	public void setTxtCode(HtmlInputText txtCode) {
		this.txtCode = txtCode;
	}

	/**
	 * @return CheckBox chkContratMaj
	 */
	public CheckBox getChkContratMaj() {
		return chkContratMaj;
	}

	/**
	 * @param chkContratMaj
	 */
	public void setChkContratMaj(CheckBox chkContratMaj) {
		this.chkContratMaj = chkContratMaj;
	}

	public HtmlDialogWindow getFenetre() {
		return fenetre;
	}

	public void setFenetre(HtmlDialogWindow fenetre) {
		this.fenetre = fenetre;
	}

	public HtmlInputText getCleActivation() {
		return cleActivation;
	}

	public void setCleActivation(HtmlInputText cleActivation) {
		this.cleActivation = cleActivation;
	}

	public HtmlOutputText getAfficherNumSerie() {
		return afficherNumSerie;
	}

	public void setAfficherNumSerie(HtmlOutputText afficherNumSerie) {
		this.afficherNumSerie = afficherNumSerie;
	}

	public HtmlOutputText getCleProvisoire() {
		return cleProvisoire;
	}

	public void setCleProvisoire(HtmlOutputText cleProvisoire) {
		this.cleProvisoire = cleProvisoire;
	}

	public HtmlDialogWindow getFenetreAPropos() {
		return fenetreAPropos;
	}

	public void setFenetreAPropos(HtmlDialogWindow fenetreAPropos) {
		this.fenetreAPropos = fenetreAPropos;
	}

	/**
	 * 
	 *            Réinitialise la zone des messages à l'écran. Appelé par
	 *            l'oberver d'un champ lors de l'action onValueChanged
	 */
	public void resetMessageZone(ValueChangeEvent event) {
		resetMessage();
	}

	/**
	 * Réinitialise la zone des messages à l'écran et remet l'icone
	 * d'information.
	 */
	public void resetMessage() {
		// Ajout du composant du message et de l'icone pour le rafraichissement
		// SMART
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		// Registering the message zone and the icon lets the partial smart refresh redraw them.
		// Without this, the cleared text and the icon would not reach the page. Both components
		// must be bound before this runs, or getClientId fails on null.
		srm.addSmartRefreshId(messages.getClientId(FacesContext
				.getCurrentInstance()));
		srm.addSmartRefreshId(iconeInfo.getClientId(FacesContext
				.getCurrentInstance()));
		messageAAfficher = "";
		// The icon goes back to the neutral information image after the text is cleared.
		iconeInfo.setUrl(ICONE_INFO);
	}

	/**
	 * Ajoute un message avec l'icone en paramètre
	 * 
	 * @param message
	 *            le message à afficher
	 * @param icone
	 *            l'icone à afficher
	 */
	public void ajouterMessage(String message, String icone) {
		// Ajout du composant du message et de l'icone pour le rafraichissement
		// SMART
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId(messages.getClientId(FacesContext
				.getCurrentInstance()));
		srm.addSmartRefreshId(iconeInfo.getClientId(FacesContext
				.getCurrentInstance()));
		// Both components were registered above, so this text and icon appear on the next partial
		// refresh.
		messageAAfficher = message;
		iconeInfo.setUrl(icone);
	}

	/**
	 * Réinitialise le grid
	 */
	public void refreshGrid() {
		// Ajout du grid pour le rafraichissement SMART
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		// This only registers the grid for redraw. The grid's rows are not reloaded here.
		srm.addSmartRefreshId(grid.getClientId(FacesContext
				.getCurrentInstance()));
	}

	/**
	 * Affiche le message d'erreur dans la fenetre message
	 * 
	 * @param e
	 *            l'exception dont le message est à afficher
	 */
	public void gestionException(Throwable e) {
		// Ajout du composant du message et de l'icone pour le rafraichissement
		// SMART
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId(messages.getClientId(FacesContext
				.getCurrentInstance()));
		// getMessage() can return null for exceptions built without a message. In that case null
		// is stored as the text.
		messageAAfficher = e.getMessage();
		srm.addSmartRefreshId(iconeInfo.getClientId(FacesContext
				.getCurrentInstance()));
		iconeInfo.setUrl(ICONE_ERROR);
	}

	/**
	 * Ouvre la fenêtre passée en paramètre
	 * 
	 * @param fenetre
	 *            HtmlDialogWindow la fenêtre à ouvrir
	 */
	public static void ouvrirFenetre(HtmlDialogWindow fenetre,
			boolean smartRefresh) {
		// Ajout du composant pour le rafraichissement SMART
		if (smartRefresh) {
			// The method is static, so any view can open a dialog. Pass false when the window is
			// redrawn by other means.
			SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
			srm.addSmartRefreshId(fenetre.getClientId(FacesContext
					.getCurrentInstance()));
		}
		// The "normal" state shows the dialog. fermerFenetre hides it again with "hidden".
		fenetre.setWindowState("normal");
	}

	/**
	 * 
	 * Ferme la fenêtre passée en paramètre.
	 * 
	 * @param fenetre
	 *            HtmlDialogWindow la fenêtre à fermer
	 */
	public static void fermerFenetre(HtmlDialogWindow fenetre,
			boolean smartRefresh) {
		// Ajout du composant pour le rafraichissement SMART
		if (smartRefresh) {
			SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
			srm.addSmartRefreshId(fenetre.getClientId(FacesContext
					.getCurrentInstance()));
		}
		// The window is hidden, not destroyed, so its fields keep their values.
		fenetre.setWindowState("hidden");
	}

	/**
	 * @return the messages
	 */
	public UIOutput getMessages() {
		return messages;
	}

	/**
	 * @param messages
	 *            the messages to set
	 */
	public void setMessages(UIOutput messages) {
		this.messages = messages;
	}

	/**
	 * Retourne le messages à afficher dans la zone des messages
	 * 
	 * @return String le messages à afficher
	 */
	public String getMessageAAfficher() {
		// The value is read from the current servlet request, so this getter only works while a
		// JSF request is running.
		HttpServletRequest servletRequest = (HttpServletRequest) FacesContext
				.getCurrentInstance().getExternalContext().getRequest();
		String para = servletRequest.getParameter("upgradeInvalide");

		// Si on arrive du menu, on réinitialise le message
		if (RequestAnalyser.isProvenanceMenu()) {
			// The menu check wins over the parameter. Arriving from the menu always clears any
			// earlier message.
			messageAAfficher = "";
		} else if ("1".equals(para)) {
			// Only the exact value "1" triggers this. Calling equals on the literal also copes
			// with a missing parameter.
			messageAAfficher = (String) msg
					.get("ERREUR_LICENCE_DATE_UPGRADE_INVALIDE");
		}
		return messageAAfficher;
	}

	/**
	 * Gère les exceptions des grids des vues
	 * 
	 * @param t
	 *            Throwable le message à afficher
	 */
	public void gestionExceptionGrid(Throwable t) {
		// Les exceptions personnalisées
		if (t instanceof TorvavelException) {
			// Afficher un message d'erreur
			String messageErreur = (String) msg.get(t.getMessage());
			// Intégration du paramètre dans le message de base
			if ((((TorvavelException) t)).getParam() != null
					&& ((TorvavelException) t).getParam().length > 0) {
				// The exception message is a bundle key, not display text. Parameters are merged
				// in only when the array is non-null and non-empty.
				ajouterMessage(TorvavelStringUtil.getMessageParametre(
						messageErreur, ((TorvavelException) t).getParam()),
						ICONE_ERROR);
			} else {
				ajouterMessage(messageErreur, ICONE_ERROR);
			}
		} else if (t instanceof DataIntegrityViolationException) {
			// Afficher un message d'erreur
			String messageErreur = "Violation de contraintes";
			// Constraint violations get a fixed French text instead of the database message.
			ajouterMessage(messageErreur, ICONE_ERROR);
		} else {
			// Any other exception shows its raw message with the error icon. Its stack trace goes
			// to standard error.
			gestionException(t);
			t.printStackTrace();
		}
	}

	/**
	 * @param messageAAfficher
	 *            the messageAAfficher to set
	 */
	public void setMessageAAfficher(String messageAAfficher) {
		this.messageAAfficher = messageAAfficher;
	}

	/**
	 * @return grid
	 */
	public HtmlGridView getGrid() {
		return grid;
	}

	/**
	 * @param grid
	 *            grid à mettre à jour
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

	public UIGraphic getIconeInfo() {
		return iconeInfo;
	}

	public void setIconeInfo(UIGraphic iconeInfo) {
		this.iconeInfo = iconeInfo;
	}

	public UIInput getNom() {
		return nom;
	}

	public void setNom(UIInput nom) {
		this.nom = nom;
	}

	public UIInput getEmail() {
		return email;
	}

	public void setEmail(UIInput email) {
		this.email = email;
	}

	public UIInput getSociete() {
		return societe;
	}

	public void setSociete(UIInput societe) {
		this.societe = societe;
	}

	public UIInput getNom2() {
		return nom2;
	}

	public void setNom2(UIInput nom2) {
		this.nom2 = nom2;
	}

	public UIInput getEmail2() {
		return email2;
	}

	public void setEmail2(UIInput email2) {
		this.email2 = email2;
	}

	public UIInput getSociete2() {
		return societe2;
	}

	public void setSociete2(UIInput societe2) {
		this.societe2 = societe2;
	}

}
