/*
 * Backs a form with eighteen numbered inputs in two groups of nine, a select menu, and an
 * information panel made of a message string, an output, a panel and an icon. The three message
 * methods set the text and icon URL and register the output and icon client ids with the
 * SmartRefreshManager of the current request. getValueOfCombo turns the menu's value into an
 * Integer, and processUpdate pushes every input and the menu into their model values in one call.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.contrat.View;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;

import javax.faces.component.UIComponent;
import javax.faces.component.UIGraphic;
import javax.faces.component.UIInput;
import javax.faces.component.UIOutput;
import javax.faces.component.html.HtmlSelectOneMenu;
import javax.faces.context.FacesContext;

/**
 * Vue permettant le paramétrage des plages
 **/
public class DefinitionPlageView implements View{

	/**
	 * Text shown in the info panel; besides its setter, only resetMessage, ajouterMessage and
	 * gestionException change it.
	 */
	private String messageAAfficher;
	private UIOutput messages;
	private UIComponent messagesPanel;
	private UIGraphic iconeInfo;

	/**
	 * Starts null, in which case getValueOfCombo returns 0.
	 */
	private HtmlSelectOneMenu plages = null;
	
	//tarifs
	private UIInput tarif11;
	private UIInput tarif12;
	private UIInput tarif13;
	private UIInput tarif21;
	private UIInput tarif22;
	private UIInput tarif23;
	private UIInput tarif31;
	private UIInput tarif32;
	private UIInput tarif33;
	
	//zones
	private UIInput zone11;
	private UIInput zone12;
	private UIInput zone13;
	private UIInput zone21;
	private UIInput zone22;
	private UIInput zone23;
	private UIInput zone31;
	private UIInput zone32;
	private UIInput zone33;
	
	public String getMessageAAfficher() {
		return messageAAfficher;
	}

	public void setMessageAAfficher(String messageAAfficher) {
		this.messageAAfficher = messageAAfficher;
	}

	public UIOutput getMessages() {
		return messages;
	}

	public void setMessages(UIOutput messages) {
		this.messages = messages;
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
	
	/**
	 * Effacer le message dans le panel d'information
	 **/
	public void resetMessage()
	{
		// Both client ids are read from messages and iconeInfo, so these must be bound before any
		// of the three message methods runs, or a NullPointerException follows.
		SmartRefreshManager srm=SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId(messages.getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(iconeInfo.getClientId(FacesContext.getCurrentInstance()));
		// Clears to an empty string rather than null and restores the default user icon.
		messageAAfficher = "";
		iconeInfo.setUrl("/resources/images/User24.png");
	}
	
	/**
	 * Ajouter un message dans le panel d'information
	 **/
	public void ajouterMessage(String message, String icone)
	{
		SmartRefreshManager srm=SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId(messages.getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(iconeInfo.getClientId(FacesContext.getCurrentInstance()));
		// The icon argument is used as the image URL unchanged, for example
		// "/resources/images/Exclamation24.png".
		messageAAfficher = message;
		iconeInfo.setUrl(icone);
	}
	
	/**
	 * Gestion des exceptions
	 **/
	public void gestionException(Throwable e)
	{
		SmartRefreshManager srm=SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId(messages.getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(iconeInfo.getClientId(FacesContext.getCurrentInstance()));
		iconeInfo.setUrl("/resources/images/Exclamation24.png");
		// getMessage may be null, for example for an exception built without a message, and that
		// null is then stored as the text to display.
		messageAAfficher=e.getMessage();
	}

	public HtmlSelectOneMenu getPlages() {
		return plages;
	}

	public void setPlages(HtmlSelectOneMenu plage) {
		this.plages = plage;
	}
	
	/**
	 * Same conversion as in the site views: 0 when plages is unbound, an Integer value as is, a
	 * String like "5" parsed to 5; a non-numeric String makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	public Integer getValueOfCombo(){
		Integer id = 0;
		if (getPlages() != null)
		{
			try
			{
				id = (Integer)getPlages().getValue();
			}
			catch (ClassCastException c)
			{
				id = Integer.valueOf((String)getPlages().getValue());
			}
		}
		return id;
	}

	public UIInput getTarif11() {
		return tarif11;
	}

	public void setTarif11(UIInput tarif11) {
		this.tarif11 = tarif11;
	}

	public UIInput getTarif12() {
		return tarif12;
	}

	public void setTarif12(UIInput tarif12) {
		this.tarif12 = tarif12;
	}

	public UIInput getTarif13() {
		return tarif13;
	}

	public void setTarif13(UIInput tarif13) {
		this.tarif13 = tarif13;
	}

	public UIInput getTarif21() {
		return tarif21;
	}

	public void setTarif21(UIInput tarif21) {
		this.tarif21 = tarif21;
	}

	public UIInput getTarif22() {
		return tarif22;
	}

	public void setTarif22(UIInput tarif22) {
		this.tarif22 = tarif22;
	}

	public UIInput getTarif23() {
		return tarif23;
	}

	public void setTarif23(UIInput tarif23) {
		this.tarif23 = tarif23;
	}

	public UIInput getTarif31() {
		return tarif31;
	}

	public void setTarif31(UIInput tarif31) {
		this.tarif31 = tarif31;
	}

	public UIInput getTarif32() {
		return tarif32;
	}

	public void setTarif32(UIInput tarif32) {
		this.tarif32 = tarif32;
	}

	public UIInput getTarif33() {
		return tarif33;
	}

	public void setTarif33(UIInput tarif33) {
		this.tarif33 = tarif33;
	}

	public UIInput getZone11() {
		return zone11;
	}

	public void setZone11(UIInput zone11) {
		this.zone11 = zone11;
	}

	public UIInput getZone12() {
		return zone12;
	}

	public void setZone12(UIInput zone12) {
		this.zone12 = zone12;
	}

	public UIInput getZone13() {
		return zone13;
	}

	public void setZone13(UIInput zone13) {
		this.zone13 = zone13;
	}

	public UIInput getZone21() {
		return zone21;
	}

	public void setZone21(UIInput zone21) {
		this.zone21 = zone21;
	}

	public UIInput getZone22() {
		return zone22;
	}

	public void setZone22(UIInput zone22) {
		this.zone22 = zone22;
	}

	public UIInput getZone23() {
		return zone23;
	}

	public void setZone23(UIInput zone23) {
		this.zone23 = zone23;
	}

	public UIInput getZone31() {
		return zone31;
	}

	public void setZone31(UIInput zone31) {
		this.zone31 = zone31;
	}

	public UIInput getZone32() {
		return zone32;
	}

	public void setZone32(UIInput zone32) {
		this.zone32 = zone32;
	}

	public UIInput getZone33() {
		return zone33;
	}

	public void setZone33(UIInput zone33) {
		this.zone33 = zone33;
	}
	
	/**
	 * Calls UIInput.processUpdates on each component, which in JSF writes a valid local value to
	 * its value expression; all nineteen must be set, or the call stops at the first null with a
	 * NullPointerException and the later ones are not updated.
	 */
	public void processUpdate(){
		FacesContext facesCtxt=FacesContext.getCurrentInstance();
		tarif11.processUpdates(facesCtxt);
		tarif12.processUpdates(facesCtxt);
		tarif13.processUpdates(facesCtxt);
		tarif21.processUpdates(facesCtxt);
		tarif22.processUpdates(facesCtxt);
		tarif23.processUpdates(facesCtxt);
		tarif31.processUpdates(facesCtxt);
		tarif32.processUpdates(facesCtxt);
		tarif33.processUpdates(facesCtxt);
		
		zone11.processUpdates(facesCtxt);
		zone12.processUpdates(facesCtxt);
		zone13.processUpdates(facesCtxt);
		zone21.processUpdates(facesCtxt);
		zone22.processUpdates(facesCtxt);
		zone23.processUpdates(facesCtxt);
		zone31.processUpdates(facesCtxt);
		zone32.processUpdates(facesCtxt);
		zone33.processUpdates(facesCtxt);
		
		// The select menu is updated last, after all tarif and zone inputs.
		plages.processUpdates(facesCtxt);
	}
	
}
