/*
 * Holds references to the components of a page, set through setters as JSF does for component
 * bindings, and offers helpers that change some of them and queue their client ids with the
 * current request's SmartRefreshManager. The message helpers resetMessage, ajouterMessage and
 * gestionException all write the same pair, the messages output and the iconeInfo graphic, and
 * keep messageAAfficher equal to the text they put in messages. Every helper needs a current
 * FacesContext and the component it touches already bound, since it dereferences that field
 * without a null check.
 */
package com.torvavel.web.jsf.view;

import com.lorvotor.faces.grid.component.html.HtmlGridView;
import com.lorvotor.faces.input.component.DropDownList;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;
import com.lorvotor.faces.window.component.html.HtmlDialogWindowHeader;

import javax.faces.component.UIComponent;
import javax.faces.component.UIGraphic;
import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;

public class AtelierView  {
	
	/**
	 * fenetre is the only dialog window with a refresh helper here; editionFenetre, titreFenetre,
	 * messagesPanel and libelleAtelier are only stored and returned.
	 */
	private HtmlDialogWindow fenetre;
	
	private HtmlDialogWindow editionFenetre;
	
	private HtmlDialogWindowHeader titreFenetre;
	
	private UIOutput messages;
	/**
	 * Copy of the last text the helpers below wrote to messages; setMessageAAfficher changes only
	 * this string, not the component.
	 */
	private String messageAAfficher;
	
	private UIComponent messagesPanel;
	
	private UIGraphic iconeInfo;
	
	private HtmlGridView gridCommunication;
	
	private HtmlGridView gridAnnuaire;
	
	private DropDownList libelleAtelier;
	

	/**
	 * Works for any component: it computes the client id against the current FacesContext and adds
	 * it to the refresh list of the current SmartRefreshManager.
	 */
	public void rafraichirComposant(UIComponent composant)
	{
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId(composant.getClientId(FacesContext.getCurrentInstance()));
	}
	
	/**
	 * Sets the text to an empty string in both messages and messageAAfficher and puts back the
	 * fixed User24 icon; both component ids are queued before either value changes.
	 */
	public void resetMessage()
	{
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId(messages.getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(iconeInfo.getClientId(FacesContext.getCurrentInstance()));
		messageAAfficher = "";
		messages.setValue("");
		iconeInfo.setUrl("/resources/images/User24.png");
	}
	
	/**
	 * Shows message with the icon URL passed as icone; the URL is not checked, so a null or wrong
	 * path goes straight to setUrl.
	 */
	public void ajouterMessage(String message, String icone)
	{
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId(messages.getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(iconeInfo.getClientId(FacesContext.getCurrentInstance()));
		messageAAfficher = message;
		messages.setValue(message);
		iconeInfo.setUrl(icone);
	}
	
	public void rafraichirGridCommunication()
	{
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId(gridCommunication.getClientId(FacesContext.getCurrentInstance()));
	}
	
	public void rafraichirGridAnnuaire()
	{
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId(gridAnnuaire.getClientId(FacesContext.getCurrentInstance()));
	}
	
	/**
	 * Queues gridCommunication then gridAnnuaire; both must be bound, since a null first grid
	 * throws before the second is queued.
	 */
	public void rafraichirGrids()
	{
		rafraichirGridCommunication();
		rafraichirGridAnnuaire();
	}
	
	public void rafraichirFenetre()
	{
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId(fenetre.getClientId(FacesContext.getCurrentInstance()));
	}

	
	public void gestionException(Throwable e)
	{
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId(messages.getClientId(FacesContext.getCurrentInstance()));
		// getMessage may return null, in which case both messageAAfficher and the messages value
		// become null rather than an empty string.
		messageAAfficher = e.getMessage();
		messages.setValue(messageAAfficher);
		srm.addSmartRefreshId(iconeInfo.getClientId(FacesContext.getCurrentInstance()));
		// The Exclamation24 icon sets this case apart from the User24 icon that resetMessage puts
		// back.
		iconeInfo.setUrl("/resources/images/Exclamation24.png");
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

	public HtmlGridView getGridCommunication() {
		return gridCommunication;
	}

	public void setGridCommunication(HtmlGridView gridCommunication) {
		this.gridCommunication = gridCommunication;
	}

	public HtmlGridView getGridAnnuaire() {
		return gridAnnuaire;
	}

	public void setGridAnnuaire(HtmlGridView gridAnnuaire) {
		this.gridAnnuaire = gridAnnuaire;
	}

	public HtmlDialogWindow getFenetre() {
		return fenetre;
	}

	public void setFenetre(HtmlDialogWindow fenetre) {
		this.fenetre = fenetre;
	}

	public DropDownList getLibelleAtelier() {
		return libelleAtelier;
	}

	public void setLibelleAtelier(DropDownList libelleAtelier) {
		this.libelleAtelier = libelleAtelier;
	}

	public HtmlDialogWindow getEditionFenetre() {
		return editionFenetre;
	}

	public void setEditionFenetre(HtmlDialogWindow editionFenetre) {
		this.editionFenetre = editionFenetre;
	}

	public HtmlDialogWindowHeader getTitreFenetre() {
		return titreFenetre;
	}

	public void setTitreFenetre(HtmlDialogWindowHeader titreFenetre) {
		this.titreFenetre = titreFenetre;
	}

}
