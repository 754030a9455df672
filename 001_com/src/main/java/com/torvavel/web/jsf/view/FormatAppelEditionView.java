/*
 * Holds the bindings of the call-format edition page: a dialog, a save-name text input, a
 * multi-select list with a separate select-items component, and a grid. It overrides the inherited
 * message handling so this page shows text and an icon in its own components. Each message method
 * sets messageAAfficher and the bound messages output together, switches the iconeInfo image, and
 * registers both components with the request's SmartRefreshManager so a partial refresh redraws
 * them. refreshGrid does the same for the grid alone. The messages, iconeInfo and grid bindings
 * must be set before any of these methods runs.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.html.HtmlGridView;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.UIComponent;
import javax.faces.component.UIGraphic;
import javax.faces.component.UIOutput;
import javax.faces.component.UISelectItems;
import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlSelectManyListbox;
import javax.faces.context.FacesContext;

/**
 * Vue associée à la page formatAppelEdition.xhtml, contient les éléments de la page pour les manipuler
 * @see formatAppelEdition.xhtml
 */
public class FormatAppelEditionView extends AbstractViewGrid {
	private HtmlDialogWindow fenetreFormatAppelEdition;
	private HtmlInputText itNomSauvegarde;
	private HtmlSelectManyListbox listeSauvegarde;
	private UISelectItems siListeSauvegarde;
	private UIOutput messages;
	private HtmlGridView grid;
	/**
	 * Text last shown, kept in step with the messages output value; the getter below can blank it.
	 */
	private String messageAAfficher;
	private UIComponent messagesPanel;
	private UIGraphic iconeInfo;
	
	/**
	 * @see com.torvavel.web.jsf.view.generique.AbstractViewGrid#resetMessage
	 */
	@Override
	public void resetMessage() {
		// Registers the messages and icon ids for the partial redraw, then blanks both the stored
		// text and the output value and restores the user icon.
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId(messages.getClientId(FacesContext.getCurrentInstance())); 
		srm.addSmartRefreshId(iconeInfo.getClientId(FacesContext.getCurrentInstance()));
		this.messageAAfficher = "";
		this.messages.setValue("");
		iconeInfo.setUrl("/resources/images/User24.png");
		
	}
	
	/**
	 * @see com.torvavel.web.jsf.view.generique.AbstractViewGrid#ajouterMessage
	 */
	@Override
	public void ajouterMessage(String msg, String commande) {
		// commande goes straight into iconeInfo.setUrl, so callers pass an icon path here. msg
		// replaces any earlier text rather than being appended.
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId(messages.getClientId(FacesContext.getCurrentInstance())); 
		srm.addSmartRefreshId(iconeInfo.getClientId(FacesContext.getCurrentInstance()));
		this.messageAAfficher = msg;
		this.messages.setValue(msg);
		iconeInfo.setUrl(commande);
	}
	
	/**
	 * @see com.torvavel.web.jsf.view.generique.AbstractViewGrid#refreshGrid
	 */
	@Override
	public void refreshGrid(){
		// Only schedules the grid for re-render; the grid's data is left untouched.
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId(grid.getClientId(FacesContext.getCurrentInstance())); 
	}
	
	/**
	 * Le gestionnaire d'exceptions passe par ici : la vue a ses propres messages et icône.
	 */
	@Override
	public void ajouterMessage(String msg, String icone, boolean smartRefresh) {
		// The smartRefresh flag is dropped, and the refresh ids are always registered through the
		// two-argument form.
		ajouterMessage(msg, icone);
	}

	@Override
	public void gestionException(Throwable e, boolean smartRefresh) {
		// The flag is dropped here as well, so the one-argument handler always registers the
		// refresh.
		gestionException(e);
	}

	/**
	 * @see com.torvavel.web.jsf.view.generique.AbstractViewGrid#gestionException
	 */
	@Override
	public void gestionException(Throwable e) {
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId(messages.getClientId(FacesContext.getCurrentInstance()));
		
		// The exception's own message becomes the displayed text, so a null getMessage leaves both
		// the field and the output value null; the exclamation icon then replaces whatever icon
		// was shown.
		this.messageAAfficher = e.getMessage();
		this.messages.setValue(messageAAfficher);
		srm.addSmartRefreshId(iconeInfo.getClientId(FacesContext.getCurrentInstance()));
		iconeInfo.setUrl("/resources/images/Exclamation24.png");
	}
	
	/**
	 * @see com.torvavel.web.jsf.view.generique.AbstractViewGrid#getMessages
	 */
	@Override
	public UIOutput getMessages() {
		return messages;
	}
	
	/**
	 * @see com.torvavel.web.jsf.view.generique.AbstractViewGrid#setMessages
	 */
	@Override
	public void setMessages(UIOutput messages) {
		this.messages = messages;
	}
	
	/**
	 * @see com.torvavel.web.jsf.view.generique.AbstractViewGrid#getMessageAAfficher
	 */
	@Override
	public String getMessageAAfficher() {
		// When RequestAnalyser.isProvenanceMenu() returns true, the stored text is cleared before
		// it is returned. A message left from an earlier action is therefore dropped on arrival
		// from the menu and stays cleared for later reads.
		if(RequestAnalyser.isProvenanceMenu()) {
			messageAAfficher = ""; 
		}
		return messageAAfficher;
	}
	
	/**
	 * @see com.torvavel.web.jsf.view.generique.AbstractViewGrid#setMessageAAfficher
	 */
	@Override
	public void setMessageAAfficher(String messageAAfficher) {
		this.messageAAfficher = messageAAfficher;
	}
	
	/**
	 * @see com.torvavel.web.jsf.view.generique.AbstractViewGrid#getGrid
	 */
	@Override
	public HtmlGridView getGrid() {
		return grid;
	}
	
	/**
	 * @see com.torvavel.web.jsf.view.generique.AbstractViewGrid#setGrid
	 */
	@Override
	public void setGrid(HtmlGridView grid) {
		this.grid = grid;
	}
	
	/**
	 * @see com.torvavel.web.jsf.view.generique.AbstractViewGrid#getMessagesPanel
	 */
	@Override
	public UIComponent getMessagesPanel() {
		return messagesPanel;
	}
	
	/**
	 * @see com.torvavel.web.jsf.view.generique.AbstractViewGrid#setMessagesPanel
	 */
	@Override
	public void setMessagesPanel(UIComponent messagesPanel) {
		this.messagesPanel = messagesPanel;
	}

	/**
	 * @see com.torvavel.web.jsf.view.generique.AbstractViewGrid#getIconeInfo
	 */
	@Override
	public UIGraphic getIconeInfo() {
		return iconeInfo;
	}
	
	/**
	 * @see com.torvavel.web.jsf.view.generique.AbstractViewGrid#setIconeInfo
	 */
	@Override
	public void setIconeInfo(UIGraphic iconeInfo) {
		this.iconeInfo = iconeInfo;
	}

	
	public HtmlSelectManyListbox getListeSauvegarde() {
		return listeSauvegarde;
	}

	
	public void setListeSauvegarde(HtmlSelectManyListbox listeSauvegarde) {
		this.listeSauvegarde = listeSauvegarde;
	}

	
	public HtmlDialogWindow getFenetreFormatAppelEdition() {
		return fenetreFormatAppelEdition;
	}

	
	public void setFenetreFormatAppelEdition(HtmlDialogWindow fenetreFormatAppelEdition) {
		this.fenetreFormatAppelEdition = fenetreFormatAppelEdition;
	}

	
	public HtmlInputText getItNomSauvegarde() {
		return itNomSauvegarde;
	}

	
	public void setItNomSauvegarde(HtmlInputText itNomSauvegarde) {
		this.itNomSauvegarde = itNomSauvegarde;
	}

	public UISelectItems getSiListeSauvegarde() {
		return siListeSauvegarde;
	}

	public void setSiListeSauvegarde(UISelectItems siListeSauvegarde) {
		this.siListeSauvegarde = siListeSauvegarde;
	}
}
