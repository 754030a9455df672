/*
 * Holds the JSF components bound to an edition dialog and queues them for partial re-rendering
 * through the current SmartRefreshManager. The message methods keep two pieces of state in step:
 * the text in messageAAfficher and the URL of iconeInfo. Each time they change, the client ids of
 * both the messages output and the icon are registered, so the next response redraws them
 * together. Both gestionException overloads feed that same message state. Every refresh helper
 * reads a client id from the current FacesContext, so it must run during a request after the page
 * has bound the component it targets.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.web.jsf.util.TorvavelStringUtil;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.UIComponent;
import javax.faces.component.UIGraphic;
import javax.faces.component.UIInput;
import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;

public class EditionView {

	private HtmlDialogWindow fenetre;

	private UIOutput messages;

	private GridView grid;

	/**
	 * Text shown by the page through getMessageAAfficher; it is set to "" on reset, to the
	 * caller's text, or to an exception message.
	 */
	private String messageAAfficher;

	private UIComponent messagesPanel;

	/**
	 * Status icon whose URL switches between the default user image and the exclamation image used
	 * for errors.
	 */
	private UIGraphic iconeInfo;

	private UIInput champSauvegarde;

	private UIOutput libelleFormat;

	private UIInput atelierIH;

	/**
	 * Generic form of the fixed-target helpers below: any bound component's client id is queued so
	 * the next smart-refresh response re-renders it.
	 */
	public void rafraichirComposant(UIComponent composant) {
		final SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId(composant.getClientId(FacesContext.getCurrentInstance()));

	}

	/**
	 * Restores the idle state, with empty text and the default user icon; both ids are queued
	 * first so the cleared values actually reach the browser.
	 */
	public void resetMessage() {
		final SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId(messages.getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(iconeInfo.getClientId(FacesContext.getCurrentInstance()));
		messageAAfficher = "";
		iconeInfo.setUrl("/resources/images/User24.png");
	}

	/**
	 * Replaces any previous message rather than appending to it; the icon URL is taken as given,
	 * and the error paths pass the exclamation image.
	 */
	public void ajouterMessage(String message, String icone) {
		final SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId(messages.getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(iconeInfo.getClientId(FacesContext.getCurrentInstance()));
		messageAAfficher = message;
		iconeInfo.setUrl(icone);
	}

	public void rafraichirFenetre() {
		final SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId(fenetre.getClientId(FacesContext.getCurrentInstance()));
	}

	public UIInput getAtelierIH() {
		return atelierIH;
	}

	public void setAtelierIH(UIInput atelierIH) {
		this.atelierIH = atelierIH;
	}

	public void rafraichirGrid() {
		final SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId(grid.getClientId(FacesContext.getCurrentInstance()));
	}

	/**
	 * Shows the raw exception text with the error icon; for a Throwable whose getMessage returns
	 * null, messageAAfficher becomes null.
	 */
	public void gestionException(Throwable e) {
		final SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId(messages.getClientId(FacesContext.getCurrentInstance()));
		messageAAfficher = e.getMessage();

		srm.addSmartRefreshId(iconeInfo.getClientId(FacesContext.getCurrentInstance()));
		iconeInfo.setUrl("/resources/images/Exclamation24.png");

	}

	/**
	 * The exception's message is used as a key into the bundle, and ex must be a TorvavelException
	 * or the cast fails.
	 */
	public void gestionException(Throwable ex, JsfResourceBundle msg) {

		// The resolved bundle text, not the key, is what ends up displayed.
		String messageErreur = (String) msg.get(ex.getMessage());
		// Parameters are substituted only when the array is non-null and non-empty; an empty array
		// takes the else branch and shows the bundle text unchanged.
		if (((TorvavelException)ex).getParam() != null && ((TorvavelException)ex).getParam().length > 0) {
			ajouterMessage(TorvavelStringUtil.getMessageParametre(messageErreur,
					((TorvavelException)ex).getParam()), "/resources/images/Exclamation24.png");
		} else {
			ajouterMessage(messageErreur, "/resources/images/Exclamation24.png");
		}
	}

	public UIOutput getMessages() {
		return messages;
	}

	public void setMessages(UIOutput messages) {
		this.messages = messages;
	}

	public String getMessageAAfficher() {
		return messageAAfficher;
	}

	public void setMessageAAfficher(String messageAAfficher) {
		this.messageAAfficher = messageAAfficher;
	}

	public GridView getGrid() {
		return grid;
	}

	public void setGrid(GridView grid) {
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

	public HtmlDialogWindow getFenetre() {
		return fenetre;
	}

	public void setFenetre(HtmlDialogWindow fenetre) {
		this.fenetre = fenetre;
	}

	public UIInput getChampSauvegarde() {
		return champSauvegarde;
	}

	public void setChampSauvegarde(UIInput champSauvegarde) {
		this.champSauvegarde = champSauvegarde;
	}

	public UIOutput getLibelleFormat() {
		return libelleFormat;
	}

	public void setLibelleFormat(UIOutput libelleFormat) {
		this.libelleFormat = libelleFormat;
	}

}
