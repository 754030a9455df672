/*
 * Binds the JSF components of the tariff import screen so a controller can read the chosen table,
 * site, operator and Zonet values and the Zabpq text field, and can update the information area.
 * The getValueOfCombo methods turn a component's submitted value into an Integer, whether it
 * arrives as an Integer or as a String. The message methods set the text and icon of the
 * information panel. They also register those components for a smart refresh so that only they are
 * re-rendered. Component fields are filled through the setters, and the message methods and
 * suppressionCocher assume their components are bound before they run.
 */
package com.torvavel.web.jsf.importation.view;

import com.torvavel.web.jsf.view.contrat.View;
import com.lorvotor.faces.input.component.html.HtmlDropDownList;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;

import javax.faces.component.UIComponent;
import javax.faces.component.UIGraphic;
import javax.faces.component.UIInput;
import javax.faces.component.UIOutput;
import javax.faces.component.UISelectBoolean;
import javax.faces.context.FacesContext;

public class ImportTarificationView implements View {

    private UIInput tables = null;

    private HtmlDropDownList sites = null;
    
    private UIOutput labelTable;

    private UIOutput labelSource;

    private UIOutput labelOperateur;

    private UIOutput labelZonet;
    
    private UIOutput message;

    private UIInput zabpq;
        
    private UISelectBoolean suppression;

    private UIInput tableSelected;

    private HtmlDropDownList operateurs = null;
    
    private HtmlDropDownList zonets = null;

    /**
     * Returns 0 when no Zonet combo is bound; otherwise the value is taken as an Integer, and if
     * it is still a String it is parsed, so "12" gives 12. A null value casts without error and
     * comes back as null, and a non-numeric string throws NumberFormatException.
     */
    public Integer getValueOfComboZonet(){
        Integer id=0;
        if(getZonets()!=null){
            try {
                id=(Integer)getZonets().getValue();
            } catch (java.lang.ClassCastException c) {
                id=Integer.valueOf((String)getZonets().getValue());
            }
        }
        return id;
    }

    /**
     * Same conversion applied to the operator combo: 0 when unbound, the Integer as is, or the
     * parsed String.
     */
    public Integer getValueOfComboOperateur(){
        Integer id=0;
        if(getOperateurs()!=null){
            try {
                id=(Integer)getOperateurs().getValue();
            } catch (java.lang.ClassCastException c) {
                id=Integer.valueOf((String)getOperateurs().getValue());
            }
        }
        return id;
    }

    /**
     * Reads tableSelected rather than tables; with the model's options, a submitted "6" is parsed
     * to 6.
     */
    public Integer getValueOfComboTable(){
        Integer id=0;
        if(getTableSelected()!=null){
            try {
                id=(Integer)getTableSelected().getValue();
            } catch (java.lang.ClassCastException c) {
                id=Integer.valueOf((String)getTableSelected().getValue());
            }
        }
        return id;
    }

    /**
     * Same conversion for the site combo, returning 0 when it is not bound.
     */
    public Integer getValueOfComboSites(){
        Integer id=0;
        if(getSites()!=null){
            try {
                id=(Integer)getSites().getValue();
            } catch (java.lang.ClassCastException c) {
                id=Integer.valueOf((String)getSites().getValue());
            }
        }
        return id;
    }

    /**
     * Casts the raw value to String without any conversion, so zabpq must be bound and hold a
     * String or null.
     */
    public String getValueOfInputZabpq(){
        return (String)zabpq.getValue();
    }

    public UIInput getTables() {
        return tables;
    }

    public void setTables(UIInput tables) {
        this.tables = tables;
    }

    public UIOutput getLabelTable() {
        return labelTable;
    }

    public void setLabelTable(UIOutput labelTable) {
        this.labelTable = labelTable;
    }

    public UIOutput getLabelSource() {
        return labelSource;
    }

    public void setLabelSource(UIOutput labelSource) {
        this.labelSource = labelSource;
    }

    public HtmlDropDownList getSites() {
        return sites;
    }

    public void setSites(HtmlDropDownList sites) {
        this.sites = sites;
    }

    public HtmlDropDownList getOperateurs() {
        return operateurs;
    }

    public void setOperateurs(HtmlDropDownList operateurs) {
        this.operateurs = operateurs;
    }

    public UIOutput getLabelOperateur() {
        return labelOperateur;
    }

    public void setLabelOperateur(UIOutput labelOperateur) {
        this.labelOperateur = labelOperateur;
    }

    public HtmlDropDownList getZonets() {
        return zonets;
    }

    public void setZonets(HtmlDropDownList zanets) {
        this.zonets = zanets;
    }

    public UIOutput getLabelZonet() {
        return labelZonet;
    }

    public void setLabelZonet(UIOutput labelZonet) {
        this.labelZonet = labelZonet;
    }

    public UIOutput getMessage() {
        return message;
    }

    public void setMessage(UIOutput message) {
        this.message = message;
    }
    
    /**
     * Text shown in the information area; each message method sets it and marks messages for
     * refresh so the new text is redrawn.
     */
    private String messageAAfficher;

    public String getMessageAAfficher() {
        return messageAAfficher;
    }

    public void setMessageAAfficher(String messageAAfficher) {
        this.messageAAfficher = messageAAfficher;
    }

    private UIOutput messages;
    
    public UIOutput getMessages() {
        return messages;
    }

    public void setMessages(UIOutput messages) {
        this.messages = messages;
    }
    
    // panel contenant le icone et les messages d'information
    private UIComponent messagesPanel;

    public UIComponent getMessagesPanel() {
        return messagesPanel;
    }

    public void setMessagesPanel(UIComponent messagesPanel) {
        this.messagesPanel = messagesPanel;
    }

    // icone information
    private UIGraphic iconeInfo;

    public UIGraphic getIconeInfo() {
        return iconeInfo;
    }

    public void setIconeInfo(UIGraphic iconeInfo) {
        this.iconeInfo = iconeInfo;
    }

    
    
    /**
     * Registers the client ids of messages and iconeInfo with the current SmartRefreshManager so
     * both are re-rendered, then blanks the text and restores the default user icon. Needs a
     * current FacesContext and both components bound.
     */
    public void resetMessage() {
        SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
        srm.addSmartRefreshId(messages.getClientId(FacesContext.getCurrentInstance()));
        srm.addSmartRefreshId(iconeInfo.getClientId(FacesContext.getCurrentInstance()));
        messageAAfficher = "";
        iconeInfo.setUrl("/resources/images/User24.png");
        
    }

    /**
     * Same refresh registration as resetMessage, then shows the given text, with the icon path set
     * as the image URL unchanged.
     */
    public void ajouterMessage(String message, String icone) {
        SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
        srm.addSmartRefreshId(messages.getClientId(FacesContext.getCurrentInstance()));
        srm.addSmartRefreshId(iconeInfo.getClientId(FacesContext.getCurrentInstance()));
        messageAAfficher = message;
        iconeInfo.setUrl(icone);
    }

    /**
     * Shows the exclamation icon with the throwable's message; when the throwable carries no
     * message the displayed text becomes null.
     */
    public void gestionException(Throwable e){
        SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
        srm.addSmartRefreshId(messages.getClientId(FacesContext.getCurrentInstance()));
        srm.addSmartRefreshId(iconeInfo.getClientId(FacesContext.getCurrentInstance()));
        iconeInfo.setUrl("/resources/images/Exclamation24.png");
        messageAAfficher = e.getMessage();

    }
    
    public UIInput getZabpq() {
        return zabpq;
    }

    public void setZabpq(UIInput zabpq) {
        this.zabpq = zabpq;
    }

    public UISelectBoolean getSuppression() {
        return suppression;
    }

    public void setSuppression(UISelectBoolean suppression) {
        this.suppression = suppression;
    }

    /**
     * True when the suppression checkbox is ticked; reads the bound component directly, so
     * suppression must be set first.
     */
    public boolean suppressionCocher(){
        return suppression.isSelected();
    }

    public UIInput getTableSelected() {
        return tableSelected;
    }

    public void setTableSelected(UIInput tableSelected) {
        this.tableSelected = tableSelected;
    }

}
