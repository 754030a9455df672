/*
 * Holds the bindings of the call-format page. Its core is a pair of multi-select lists, left and
 * right, each paired by name with a select-items component and a text output for a field count. It
 * also binds a UIInput named for the right list, a label for the format type, a format drop-down,
 * a dialog and a UIParameter. Like the edition view, it overrides message handling so text and an
 * icon go to its own messages and iconeInfo components, and each change also registers those
 * components with SmartRefreshManager for a partial redraw. refreshGrid registers only the grid.
 * Its message getter returns the stored text unchanged.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.html.HtmlGridView;
import com.lorvotor.faces.input.component.html.HtmlDropDownList;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.UIComponent;
import javax.faces.component.UIGraphic;
import javax.faces.component.UIInput;
import javax.faces.component.UIOutput;
import javax.faces.component.UIParameter;
import javax.faces.component.UISelectItems;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.component.html.HtmlSelectManyListbox;
import javax.faces.context.FacesContext;

/**
 * Vue associée à la page formatAppel.xhtml, contient les éléments de la page pour les manipuler
 * @see formatAppel.xhtml
 */
public class FormatAppelView extends AbstractViewGrid {
	
	/**
	 * This class keeps only the list bindings; it neither fills the lists nor computes the counts
	 * shown in the paired outputs.
	 */
	private HtmlSelectManyListbox listeGauche;
	private HtmlSelectManyListbox listeDroite;
	private HtmlOutputText nbChampsListeGauche;
	private HtmlOutputText nbChampsListeDroite;
	private HtmlOutputText libelleFormatType;
	private HtmlDropDownList comboFormatAppel;
	private HtmlDialogWindow fenetreFormatAppel;
	private UISelectItems listeDroiteSelectItems;
	private UISelectItems listeGaucheSelectItems;
	/**
	 * Bound separately from listeDroite, so reading it gives that input's value, not the list's
	 * selection.
	 */
	private UIInput listeDroiteInputHidden;
	private UIParameter para1;
	private UIOutput messages;
	private HtmlGridView grid;
	/**
	 * Text shown in the message area, written together with the messages output value by every
	 * message method.
	 */
	private String messageAAfficher;
	private UIComponent messagesPanel;
	private UIGraphic iconeInfo;
	
	/**
	 * @see com.torvavel.web.jsf.view.generique.AbstractViewGrid#resetMessage
	 */
	@Override
	public void resetMessage() {
		// Registers the messages and icon ids so the partial refresh redraws them, then blanks the
		// text and restores the user icon; either binding being null makes getClientId fail.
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
		// msg replaces the previous text rather than adding to it, so two calls in a row leave
		// only the second message. commande is passed straight to iconeInfo.setUrl as the icon
		// path.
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
		// Only schedules the grid for re-render; it does not reload or change the grid's rows.
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId(grid.getClientId(FacesContext.getCurrentInstance())); 
	}
	
	/**
	 * Le gestionnaire d'exceptions passe par ici : la vue a ses propres messages et icône.
	 */
	@Override
	public void ajouterMessage(String msg, String icone, boolean smartRefresh) {
		// The smartRefresh flag is ignored, so the refresh ids are registered on every call.
		ajouterMessage(msg, icone);
	}

	@Override
	public void gestionException(Throwable e, boolean smartRefresh) {
		// The flag is ignored here too, and the one-argument handler always registers the refresh.
		gestionException(e);
	}

	/**
	 * @see com.torvavel.web.jsf.view.generique.AbstractViewGrid#gestionException
	 */
	@Override
	public void gestionException(Throwable e) {
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId(messages.getClientId(FacesContext.getCurrentInstance()));
		
		// The exception's message becomes the displayed text; when getMessage returns null, both
		// the field and the output value hold null while the exclamation icon is still set.
		this.messageAAfficher = e.getMessage();
		this.messages.setValue(messageAAfficher);
		srm.addSmartRefreshId(iconeInfo.getClientId(FacesContext.getCurrentInstance()));
		iconeInfo.setUrl("/resources/images/Exclamation24.png");
	}

	public HtmlSelectManyListbox getListeGauche() {
		return listeGauche;
	}

	public void setListeGauche(HtmlSelectManyListbox listeGauche) {
		this.listeGauche = listeGauche;
	}

	public HtmlSelectManyListbox getListeDroite() {
		return listeDroite;
	}

	public void setListeDroite(HtmlSelectManyListbox listeDroite) {
		this.listeDroite = listeDroite;
	}

	public HtmlDropDownList getComboFormatAppel() {
		return comboFormatAppel;
	}

	public void setComboFormatAppel(HtmlDropDownList comboFormatAppel) {
		this.comboFormatAppel = comboFormatAppel;
	}

	public HtmlOutputText getNbChampsListeGauche() {
		return nbChampsListeGauche;
	}

	public void setNbChampsListeGauche(HtmlOutputText nbChampsListeGauche) {
		this.nbChampsListeGauche = nbChampsListeGauche;
	}

	public HtmlOutputText getNbChampsListeDroite() {
		return nbChampsListeDroite;
	}

	public void setNbChampsListeDroite(HtmlOutputText nbChampsListeDroite) {
		this.nbChampsListeDroite = nbChampsListeDroite;
	}

	public HtmlDialogWindow getFenetreFormatAppel() {
		return fenetreFormatAppel;
	}

	public void setFenetreFormatAppel(HtmlDialogWindow fenetreFormatAppel) {
		this.fenetreFormatAppel = fenetreFormatAppel;
	}

	public UISelectItems getListeDroiteSelectItems() {
		return listeDroiteSelectItems;
	}

	public void setListeDroiteSelectItems(UISelectItems listeDroiteSelectItems) {
		this.listeDroiteSelectItems = listeDroiteSelectItems;
	}

	public UISelectItems getListeGaucheSelectItems() {
		return listeGaucheSelectItems;
	}

	public void setListeGaucheSelectItems(UISelectItems listeGaucheSelectItems) {
		this.listeGaucheSelectItems = listeGaucheSelectItems;
	}

	public UIInput getListeDroiteInputHidden() {
		return listeDroiteInputHidden;
	}

	public void setListeDroiteInputHidden(UIInput listeDroiteInputHidden) {
		this.listeDroiteInputHidden = listeDroiteInputHidden;
	}

	public UIParameter getPara1() {
		return para1;
	}

	public void setPara1(UIParameter para1) {
		this.para1 = para1;
	}

	public HtmlOutputText getLibelleFormatType() {
		return libelleFormatType;
	}

	public void setLibelleFormatType(HtmlOutputText libelleFormatType) {
		this.libelleFormatType = libelleFormatType;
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
	 * @see com.torvavel.web.jsf.view.generique.AbstractViewGrid#getMessageAAfficher
	 */
	@Override
	public String getMessageAAfficher() {
		// Returns the stored text as it is, with no reset on menu arrival, so a message stays
		// until resetMessage or another message replaces it.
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
	
}
