/*
 * Holds references to JSF components for a form with several tabs, dialog windows and input
 * fields, exposed as getter and setter pairs so the page can bind each component to a property.
 * Apart from the accessors, there are two kinds of helpers. refreshInputWindow and
 * refreshCheckBoxSemaine add groups of client ids to the current SmartRefreshManager.
 * ajouterMessageWS and resetMessageWS update the shared messageAAfficherWS string and the info
 * icon URL, and register both display components. Every helper dereferences bound fields, so the
 * page must have set those bindings before a helper runs during a JSF request.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.CheckBox;
import com.lorvotor.faces.input.component.DropDownList;
import com.lorvotor.faces.input.component.RadioButton;
import com.lorvotor.faces.input.component.html.HtmlCheckBox;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;
import com.lorvotor.faces.tab.component.TabItem;
import com.lorvotor.faces.tab.component.html.HtmlTabView;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.UIGraphic;
import javax.faces.component.UIInput;
import javax.faces.component.UIOutput;
import javax.faces.component.html.HtmlInputHidden;
import javax.faces.component.html.HtmlInputText;
import javax.faces.context.FacesContext;

/**
 * Only fields, accessors and four helper methods are declared here; everything else the view
 * offers is inherited from AbstractViewGrid.
 */
public class SourceacqView extends AbstractViewGrid {
	
	
	
	
	/**
	 * Three separate RadioButton bindings; no method in this class reads them, so they are reached
	 * only through their accessors.
	 */
	private RadioButton tcpTypeCnxServeur;
	private RadioButton tcpTypeCnxClient;
	private RadioButton tcpTypeCnxTelnet;	
	
	public HtmlDialogWindow getProtocoleHTTP() {
		return protocoleHTTP;
	}

	public void setProtocoleHTTP(HtmlDialogWindow protocoleHTTP) {
		this.protocoleHTTP = protocoleHTTP;
	}

	/**
	 * Dialog window bindings: this class stores them but never opens, closes or reads them itself.
	 */
	private HtmlDialogWindow protocoleHTTP;
	private HtmlDialogWindow semaine;
	
	/**
	 * The tab view and its five TabItem bindings are held as independent references; nothing here
	 * links an item to the tab view.
	 */
	private HtmlTabView tab;
	private TabItem lanF;
	private TabItem lanR;
	private TabItem http;
	private TabItem ppp;
	private TabItem tcpIp;
	
	/**
	 * Seven day checkboxes; refreshCheckBoxSemaine dereferences all seven, so each must be bound
	 * before that call or it throws NullPointerException.
	 */
	private HtmlCheckBox lundi;
	private HtmlCheckBox mardi;
	private HtmlCheckBox mercredi;
	private HtmlCheckBox jeudi;
	private HtmlCheckBox vendredi;
	private HtmlCheckBox samedi;
	private HtmlCheckBox dimanche;
	
	/**
	 * Declared out of numeric order, but refreshInputWindow registers them p1 through p18 in
	 * order, and it needs all eighteen to be bound.
	 */
	private UIInput p10;
	private UIInput p11;
	private UIInput p12;
	private UIInput p13;
	private UIInput p14;
	private UIInput p15;
	private UIInput p16;
	private UIInput p17;
	private UIInput p18;
	private UIInput p1;
	private UIInput p2;
	private UIInput p3;
	private UIInput p4;
	private UIInput p5;
	private UIInput p6;
	private UIInput p7;
	private UIInput p8;
	private UIInput p9;
	
	/**
	 * None of these TCP inputs, nor tcpIpPort, is registered by refreshInputWindow; only their
	 * accessors touch them.
	 */
	private UIInput tcpIpCheminfichier;	
	private UIInput tcpIpLogin1;
    private UIInput tcpIpPwd;
    private UIInput tcpIpDebutfichier;
    private UIInput tcpIpEssai;	
    private UIInput tcpIpBuffer;
	
   
    private UIInput tcpIpPort;
    
    /**
     * Of these four, refreshInputWindow registers only dernierFichierHTTP and dernierFichierLANR;
     * cheminfichierPPP and dernierFichierPPP are not registered, and neither is dernierFichierTcp.
     */
    private UIInput dernierFichierHTTP;
    private UIInput dernierFichierLANR;
    private UIInput cheminfichierPPP;
    private UIInput dernierFichierPPP;
    
    private UIInput dernierFichierTcp;
    
    private DropDownList connexionPPPListe;
    
    /**
     * The explicit null has the same effect as the default initial value of a reference field.
     */
    private UIInput protocoles = null;
    private UIInput sourceSelected;
    
    //Boite de dialogue d'information du Web service
    private UIGraphic iconeInfoWS;
    /**
     * A plain String rather than a component: ajouterMessageWS and resetMessageWS write it, and
     * the page reads it through getMessageAAfficherWS. It stays null until one of those two
     * methods runs.
     */
    private String messageAAfficherWS;
    private UIOutput messagesWS;
    private CheckBox expRegHTTP;
    private CheckBox expRegPPP;
    private CheckBox expRegLANR;
    private UIInput pppBuffer;
    
    /**
     * HTTP-tab bindings with three different component types; the last one is narrowed to
     * HtmlInputText, unlike the other text inputs, which are bound as UIInput.
     */
    private CheckBox triedateHTTP;
    private DropDownList compressiontypeHTTP;
    private HtmlInputText dernierfichiertraitedateHTTP;
    
    /**
     * Bound as a hidden input, so its value is posted with the form without being shown.
     */
    private HtmlInputHidden ticketFormatSelected;
    
    
    
    /**
     * sourceSelected and protocoles are typed as UIInput, so any input component can be bound to
     * them.
     */
    public UIInput getSourceSelected() {
		return sourceSelected;
	}

	public void setSourceSelected(UIInput sourceSelected) {
		this.sourceSelected = sourceSelected;
	}

	public UIInput getProtocoles() {
		return protocoles;
	}

	public void setProtocoles(UIInput protocoles) {
		this.protocoles = protocoles;
	}

	
    



	public HtmlTabView getTab() {
		return tab;
	}

	public void setTab(HtmlTabView tab) {
		this.tab = tab;
	}

	public TabItem getLanF() {
		return lanF;
	}

	public void setLanF(TabItem lanF) {
		this.lanF = lanF;
	}

	public TabItem getLanR() {
		return lanR;
	}

	public void setLanR(TabItem lanR) {
		this.lanR = lanR;
	}

	public TabItem getHttp() {
		return http;
	}

	public void setHttp(TabItem http) {
		this.http = http;
	}

	public TabItem getPpp() {
		return ppp;
	}

	public void setPpp(TabItem ppp) {
		this.ppp = ppp;
	}
	
    /**
     * Adds 20 client ids in a fixed order: p1 to p18, then dernierFichierHTTP and
     * dernierFichierLANR. Each getClientId call needs the current FacesContext, so this must run
     * inside a JSF request. If one binding is null, a NullPointerException is thrown at that
     * point, and the ids added before it stay registered with the manager.
     */
    public void refreshInputWindow(){
    	// The manager is fetched once and reused for every add. FacesContext.getCurrentInstance is
    	// called again on each line, but it returns the same instance for the current request.
    	SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
    	srm.addSmartRefreshId(p1.getClientId(FacesContext.getCurrentInstance()));
    	srm.addSmartRefreshId(p2.getClientId(FacesContext.getCurrentInstance()));
    	srm.addSmartRefreshId(p3.getClientId(FacesContext.getCurrentInstance()));
    	srm.addSmartRefreshId(p4.getClientId(FacesContext.getCurrentInstance()));
    	srm.addSmartRefreshId(p5.getClientId(FacesContext.getCurrentInstance()));
    	srm.addSmartRefreshId(p6.getClientId(FacesContext.getCurrentInstance()));
    	srm.addSmartRefreshId(p7.getClientId(FacesContext.getCurrentInstance()));
    	srm.addSmartRefreshId(p8.getClientId(FacesContext.getCurrentInstance()));
    	srm.addSmartRefreshId(p9.getClientId(FacesContext.getCurrentInstance()));
    	srm.addSmartRefreshId(p10.getClientId(FacesContext.getCurrentInstance()));
    	srm.addSmartRefreshId(p11.getClientId(FacesContext.getCurrentInstance()));
    	srm.addSmartRefreshId(p12.getClientId(FacesContext.getCurrentInstance()));
    	srm.addSmartRefreshId(p13.getClientId(FacesContext.getCurrentInstance()));
    	srm.addSmartRefreshId(p14.getClientId(FacesContext.getCurrentInstance()));
    	srm.addSmartRefreshId(p15.getClientId(FacesContext.getCurrentInstance()));
    	srm.addSmartRefreshId(p16.getClientId(FacesContext.getCurrentInstance()));
    	srm.addSmartRefreshId(p17.getClientId(FacesContext.getCurrentInstance()));
    	srm.addSmartRefreshId(p18.getClientId(FacesContext.getCurrentInstance()));
    	srm.addSmartRefreshId(dernierFichierHTTP.getClientId(FacesContext.getCurrentInstance()));
    	srm.addSmartRefreshId(dernierFichierLANR.getClientId(FacesContext.getCurrentInstance()));
    	
    }
    
    /**
     * Same pattern as refreshInputWindow for the seven day checkboxes, Monday to Sunday: 7 ids are
     * added, and a missing binding stops the sequence partway through.
     */
    public void refreshCheckBoxSemaine(){
    	SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
    	srm.addSmartRefreshId(lundi.getClientId(FacesContext.getCurrentInstance()));
    	srm.addSmartRefreshId(mardi.getClientId(FacesContext.getCurrentInstance()));
    	srm.addSmartRefreshId(mercredi.getClientId(FacesContext.getCurrentInstance()));
    	srm.addSmartRefreshId(jeudi.getClientId(FacesContext.getCurrentInstance()));
    	srm.addSmartRefreshId(vendredi.getClientId(FacesContext.getCurrentInstance()));
    	srm.addSmartRefreshId(samedi.getClientId(FacesContext.getCurrentInstance()));
    	srm.addSmartRefreshId(dimanche.getClientId(FacesContext.getCurrentInstance()));
       	
    }

	public UIInput getP10() {
		return p10;
	}

	public void setP10(UIInput p10) {
		this.p10 = p10;
	}

	public UIInput getP11() {
		return p11;
	}

	public void setP11(UIInput p11) {
		this.p11 = p11;
	}

	public UIInput getP12() {
		return p12;
	}

	public void setP12(UIInput p12) {
		this.p12 = p12;
	}

	public UIInput getP13() {
		return p13;
	}

	public void setP13(UIInput p13) {
		this.p13 = p13;
	}

	public UIInput getP14() {
		return p14;
	}

	public void setP14(UIInput p14) {
		this.p14 = p14;
	}

	public UIInput getP15() {
		return p15;
	}

	public void setP15(UIInput p15) {
		this.p15 = p15;
	}

	public UIInput getP16() {
		return p16;
	}

	public void setP16(UIInput p16) {
		this.p16 = p16;
	}

	public UIInput getP17() {
		return p17;
	}

	public void setP17(UIInput p17) {
		this.p17 = p17;
	}

	public UIInput getP18() {
		return p18;
	}

	public void setP18(UIInput p18) {
		this.p18 = p18;
	}

	public UIInput getP1() {
		return p1;
	}

	public void setP1(UIInput p1) {
		this.p1 = p1;
	}

	public UIInput getP2() {
		return p2;
	}

	public void setP2(UIInput p2) {
		this.p2 = p2;
	}

	public UIInput getP3() {
		return p3;
	}

	public void setP3(UIInput p3) {
		this.p3 = p3;
	}

	public UIInput getP4() {
		return p4;
	}

	public void setP4(UIInput p4) {
		this.p4 = p4;
	}

	public UIInput getP5() {
		return p5;
	}

	public void setP5(UIInput p5) {
		this.p5 = p5;
	}

	public UIInput getP6() {
		return p6;
	}

	public void setP6(UIInput p6) {
		this.p6 = p6;
	}

	public UIInput getP7() {
		return p7;
	}

	public void setP7(UIInput p7) {
		this.p7 = p7;
	}

	public UIInput getP8() {
		return p8;
	}

	public void setP8(UIInput p8) {
		this.p8 = p8;
	}

	public UIInput getP9() {
		return p9;
	}

	public void setP9(UIInput p9) {
		this.p9 = p9;
	}

	public HtmlDialogWindow getSemaine() {
		return semaine;
	}

	public void setSemaine(HtmlDialogWindow semaine) {
		this.semaine = semaine;
	}

	public HtmlCheckBox getLundi() {
		return lundi;
	}

	public void setLundi(HtmlCheckBox lundi) {
		this.lundi = lundi;
	}

	public HtmlCheckBox getMardi() {
		return mardi;
	}

	public void setMardi(HtmlCheckBox mardi) {
		this.mardi = mardi;
	}

	public HtmlCheckBox getMercredi() {
		return mercredi;
	}

	public void setMercredi(HtmlCheckBox mercredi) {
		this.mercredi = mercredi;
	}

	public HtmlCheckBox getJeudi() {
		return jeudi;
	}

	public void setJeudi(HtmlCheckBox jeudi) {
		this.jeudi = jeudi;
	}

	public HtmlCheckBox getVendredi() {
		return vendredi;
	}

	public void setVendredi(HtmlCheckBox vendredi) {
		this.vendredi = vendredi;
	}

	public HtmlCheckBox getSamedi() {
		return samedi;
	}

	public void setSamedi(HtmlCheckBox samedi) {
		this.samedi = samedi;
	}

	public HtmlCheckBox getDimanche() {
		return dimanche;
	}

	public void setDimanche(HtmlCheckBox dimanche) {
		this.dimanche = dimanche;
	}
	
	public UIGraphic getIconeInfoWS() {
		return iconeInfoWS;
	}

	public void setIconeInfoWS(UIGraphic iconeInfoWS) {
		this.iconeInfoWS = iconeInfoWS;
	}

	public String getMessageAAfficherWS() {
		return messageAAfficherWS;
	}

	public void setMessageAAfficherWS(String messageAAfficherWS) {
		this.messageAAfficherWS = messageAAfficherWS;
	}
	
	public UIOutput getMessagesWS() {
		return messagesWS;
	}

	public void setMessagesWS(UIOutput messagesWS) {
		this.messagesWS = messagesWS;
	}
	
	/**
	 * Both display components are registered first, then the new values are set. If messagesWS is
	 * unbound, the method throws before anything changes. If only iconeInfoWS is unbound, the
	 * message id has already been added when it throws. The icone argument goes straight to setUrl
	 * with no check, so a null or odd path is used as given.
	 */
	public void ajouterMessageWS(String message, String icone){
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId(messagesWS.getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(iconeInfoWS.getClientId(FacesContext.getCurrentInstance()));
		this.messageAAfficherWS = message;
		this.iconeInfoWS.setUrl(icone);
	}
	
	/**
	 * Mirrors ajouterMessageWS with fixed values: the message becomes an empty string rather than
	 * null, and the icon goes back to a fixed default image path.
	 */
	public void resetMessageWS(){
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId(messagesWS.getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(iconeInfoWS.getClientId(FacesContext.getCurrentInstance()));
		this.messageAAfficherWS = "";
		this.iconeInfoWS.setUrl("/resources/images/User24.png");
	}
	
	public UIInput getDernierFichierLANR() {
		return dernierFichierLANR;
	}

	public void setDernierFichierLANR(UIInput dernierFichierLANR) {
		this.dernierFichierLANR = dernierFichierLANR;
	}
	
	public UIInput getDernierFichierHTTP() {
		return dernierFichierHTTP;
	}

	public void setDernierFichierHTTP(UIInput dernierFichierHTTP) {
		this.dernierFichierHTTP = dernierFichierHTTP;
	}

	public UIInput getCheminfichierPPP() {
		return cheminfichierPPP;
	}

	public void setCheminfichierPPP(UIInput cheminfichierPPP) {
		this.cheminfichierPPP = cheminfichierPPP;
	}

	public UIInput getDernierFichierPPP() {
		return dernierFichierPPP;
	}

	public void setDernierFichierPPP(UIInput dernierFichierPPP) {
		this.dernierFichierPPP = dernierFichierPPP;
	}

	public DropDownList getConnexionPPPListe() {
		return connexionPPPListe;
	}

	public void setConnexionPPPListe(DropDownList connexionPPPListe) {
		this.connexionPPPListe = connexionPPPListe;
	}
	
	
	
	
	/**
	 * Accessors for the TCP tab item and its inputs; the tab item is stored separately from the
	 * tab view, like the other TabItem fields.
	 */
	public TabItem getTcpIp() {
		return tcpIp;
	}

	public void setTcpIp(TabItem tcpIp) {
		this.tcpIp = tcpIp;
	}

	public UIInput getTcpIpCheminfichier() {
		return tcpIpCheminfichier;
	}

	public void setTcpIpCheminfichier(UIInput tcpIpCheminfichier) {
		this.tcpIpCheminfichier = tcpIpCheminfichier;
	}

	

	public UIInput getTcpIpLogin1() {
		return tcpIpLogin1;
	}

	public void setTcpIpLogin1(UIInput tcpIpLogin1) {
		this.tcpIpLogin1 = tcpIpLogin1;
	}

	public UIInput getTcpIpPwd() {
		return tcpIpPwd;
	}

	public void setTcpIpPwd(UIInput tcpIpPwd) {
		this.tcpIpPwd = tcpIpPwd;
	}

	public UIInput getTcpIpDebutfichier() {
		return tcpIpDebutfichier;
	}

	public void setTcpIpDebutfichier(UIInput tcpIpDebutfichier) {
		this.tcpIpDebutfichier = tcpIpDebutfichier;
	}

	public UIInput getTcpIpEssai() {
		return tcpIpEssai;
	}

	public void setTcpIpEssai(UIInput tcpIpEssai) {
		this.tcpIpEssai = tcpIpEssai;
	}

	

	public UIInput getTcpIpBuffer() {
		return tcpIpBuffer;
	}

	public void setTcpIpBuffer(UIInput tcpIpBuffer) {
		this.tcpIpBuffer = tcpIpBuffer;
	}


	public CheckBox getExpRegHTTP() {
		return expRegHTTP;
	}

	public void setExpRegHTTP(CheckBox expRegHTTP) {
		this.expRegHTTP = expRegHTTP;
	}
	
	public CheckBox getExpRegPPP() {
		return expRegPPP;
	}

	public void setExpRegPPP(CheckBox expRegPPP) {
		this.expRegPPP = expRegPPP;
	}

	public CheckBox getExpRegLANR() {
		return expRegLANR;
	}

	public void setExpRegLANR(CheckBox expRegLANR) {
		this.expRegLANR = expRegLANR;
	}

	/**
	 * Each connection-type radio button has its own accessor pair; the class keeps no shared
	 * selected value for the three.
	 */
	public RadioButton getTcpTypeCnxServeur() {
		return tcpTypeCnxServeur;
	}

	public void setTcpTypeCnxServeur(RadioButton tcpTypeCnxServeur) {
		this.tcpTypeCnxServeur = tcpTypeCnxServeur;
	}

	public RadioButton getTcpTypeCnxClient() {
		return tcpTypeCnxClient;
	}

	public void setTcpTypeCnxClient(RadioButton tcpTypeCnxClient) {
		this.tcpTypeCnxClient = tcpTypeCnxClient;
	}

	public UIInput getTcpIpPort() {
		return tcpIpPort;
	}

	public void setTcpIpPort(UIInput tcpIpPort) {
		this.tcpIpPort = tcpIpPort;
	}

	
	public RadioButton getTcpTypeCnxTelnet() {
		return tcpTypeCnxTelnet;
	}

	public void setTcpTypeCnxTelnet(RadioButton tcpTypeCnxTelnet) {
		this.tcpTypeCnxTelnet = tcpTypeCnxTelnet;
	}

	

	/**
	 * Returns the hidden input component itself; callers read its submitted value through the
	 * component.
	 */
	public HtmlInputHidden getTicketFormatSelected() {
		return ticketFormatSelected;
	}

	public void setTicketFormatSelected(HtmlInputHidden ticketFormatSelected) {
		this.ticketFormatSelected = ticketFormatSelected;
	}

	public UIInput getDernierFichierTcp() {
		return dernierFichierTcp;
	}

	/**
	 * The parameter spelling differs from the field, but the bean property name comes from the
	 * method name, so the page still binds it as dernierFichierTcp.
	 */
	public void setDernierFichierTcp(UIInput dernierfichierTcp) {
		this.dernierFichierTcp = dernierfichierTcp;
	}

	public UIInput getPppBuffer() {
		return pppBuffer;
	}

	public void setPppBuffer(UIInput pppBuffer) {
		this.pppBuffer = pppBuffer;
	}
	
	

	public CheckBox getTriedateHTTP() {
		return triedateHTTP;
	}

	/**
	 * As with setDernierFichierTcp, the bean property name is taken from the accessor names
	 * (triedateHTTP), not from the parameter name.
	 */
	public void setTriedateHTTP(CheckBox trieDateHTTP) {
		this.triedateHTTP = trieDateHTTP;
	}

	public DropDownList getCompressiontypeHTTP() {
		return compressiontypeHTTP;
	}

	/**
	 * The drop-down component is stored as is; this class never reads its selected value.
	 */
	public void setCompressiontypeHTTP(DropDownList compressiontypeHTTP) {
		this.compressiontypeHTTP = compressiontypeHTTP;
	}

	public HtmlInputText getDernierfichiertraitedateHTTP() {
		return dernierfichiertraitedateHTTP;
	}

	/**
	 * The setter accepts only an HtmlInputText, so binding any other input component type to this
	 * property fails when the value is assigned.
	 */
	public void setDernierfichiertraitedateHTTP(
			HtmlInputText dernierfichiertraitedateHTTP) {
		this.dernierfichiertraitedateHTTP = dernierfichiertraitedateHTTP;
	}

}
