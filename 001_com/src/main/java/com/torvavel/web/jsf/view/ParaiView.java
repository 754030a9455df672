/*
 * Holds the JSF component bindings for a protocol settings page: a source combo, a dialog window
 * with LAN, HTTP/FTP, LDAP and TCP tabs, and, for each protocol, inputs for directory paths,
 * logins, passwords, ports, addresses and essai fields. The page fills each field through its
 * getter/setter pair. The two helper methods then work on whatever has been bound.
 * getValueOfComboSource turns the source combo's value into an Integer id. rafraichirFenetre
 * registers a fixed set of the bound inputs with the current SmartRefreshManager.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.DropDownList;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;
import com.lorvotor.faces.tab.component.TabItem;
import com.lorvotor.faces.tab.component.html.HtmlTabView;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.UIInput;
import javax.faces.component.html.HtmlSelectOneMenu;
import javax.faces.context.FacesContext;

/**
 * Adds only the protocol-page component fields and two helper methods to what AbstractViewGrid
 * provides.
 */
public class ParaiView extends AbstractViewGrid {

	// Combobox sources
	private DropDownList sources = null;
	
	// Champ Adresse du serveur LDAP
	private UIInput adresseLdap;
	
	// Champ Adresse du serveur TCP
	private UIInput adresseTcp;
	
	// Fenetre des protocoles
	private HtmlDialogWindow protocolesFenetre;
	
	// Onglets des protocoles
	private HtmlTabView protocoleOnglets;
	/**
	 * The four TabItem fields are plain bindings, and none of them is registered by
	 * rafraichirFenetre.
	 */
	private TabItem lanOnglet;
	private TabItem httpFtpOnglet;
	private TabItem ldapOnglet;
	private TabItem tcpOnglet;
	
	// Bouton d'essai 
	private UIInput essaiLan;
	private UIInput essaiHttpFtp;
	private UIInput essaiLdap;
	
	// Boutons mots de passe
	private UIInput mdpHttpFtp;
	private UIInput mdpLdap;
	private UIInput mdpTcp;
	
        // Champ connection PPP
        private DropDownList connexionPPPListe;
        /**
         * The PPP connection is bound twice, as a drop-down list and as an input, and
         * rafraichirFenetre registers both.
         */
        private UIInput connexionPPPInput;
	// Login
	private UIInput loginHttpFtp;
	private UIInput loginLdap;
	
	/**
	 * Only portHttpFtp is registered by rafraichirFenetre; portLdap and portTcp are not.
	 */
	private UIInput portHttpFtp;
	private UIInput portLdap;
	private UIInput portTcp;
	
	/**
	 * These are standard JSF select menus, not Lorvotor DropDownList. Their values are read
	 * through the HtmlSelectOneMenu API.
	 */
	private HtmlSelectOneMenu libelleLdap;
	/**
	 * Both select menus, libelleLdap and libPbxTcp, are registered by rafraichirFenetre along with
	 * the text inputs.
	 */
	private HtmlSelectOneMenu libPbxTcp;
	
	// Champs LAN
	private UIInput cheminAnnuaireInterneLAN;
	/**
	 * The three LAN path fields (interne, externe, frais) are all registered by rafraichirFenetre,
	 * as are their HTTP/FTP counterparts.
	 */
	private UIInput cheminAnnuaireExterneLAN;
	private UIInput cheminAnnuaireFraisLAN;
	
	// Champ HTTP/FTP
	private UIInput cheminAnnuaireInterneHttpFtp;
	private UIInput cheminAnnuaireExterneHttpFtp;
	private UIInput cheminAnnuaireFraisHttpFtp;
	
	// Champ LDAP
	private UIInput siteLdap;
	/**
	 * None of the LDAP site, organisation, unit or base DN fields, nor adresseLdap and adresseTcp,
	 * is among the ids rafraichirFenetre registers.
	 */
	private UIInput organisationLdap;
	private UIInput uniteOrgInterneLdap;
	private UIInput uniteOrgExterneLdap;
	private UIInput baseDNLdap;
	
        
	public UIInput getBaseDNLdap() {
		return baseDNLdap;
	}

	public void setBaseDNLdap(UIInput baseDNLdap) {
		this.baseDNLdap = baseDNLdap;
	}

	public UIInput getSiteLdap() {
		return siteLdap;
	}

	public void setSiteLdap(UIInput siteLdap) {
		this.siteLdap = siteLdap;
	}

	public UIInput getOrganisationLdap() {
		return organisationLdap;
	}

	public void setOrganisationLdap(UIInput organisationLdap) {
		this.organisationLdap = organisationLdap;
	}

	public UIInput getUniteOrgInterneLdap() {
		return uniteOrgInterneLdap;
	}

	public void setUniteOrgInterneLdap(UIInput uniteOrgInterneLdap) {
		this.uniteOrgInterneLdap = uniteOrgInterneLdap;
	}

	public UIInput getUniteOrgExterneLdap() {
		return uniteOrgExterneLdap;
	}

	public void setUniteOrgExterneLdap(UIInput uniteOrgExterneLdap) {
		this.uniteOrgExterneLdap = uniteOrgExterneLdap;
	}

	/**
	 * Converts the source combo's current value to an Integer id. The value may arrive either as
	 * an Integer or as its String form, and this method accepts both.
	 */
	public Integer getValueOfComboSource() {
		// 0 is returned when no combo is bound, so callers get 0 rather than an exception before
		// binding.
		Integer id = 0;
		if (getSources() != null) {
			try {
				// An Integer value passes this cast directly. A null value also passes the cast,
				// so it is returned as null, not 0.
				id = (Integer) getSources().getValue();
			} catch (ClassCastException c) {
				// A String such as "12" fails the cast above and is parsed here to 12. Non-numeric
				// text throws NumberFormatException. Any other type, such as a Long, throws
				// ClassCastException from this cast, out of the catch block.
				id = Integer.valueOf((String) getSources().getValue());
			}
		}
		return id;
	}
	
	/**
	 * Registers the client ids of sixteen components with the request's SmartRefreshManager: LAN
	 * and HTTP/FTP paths, HTTP/FTP login, password and port, LDAP login, password and label, PPP
	 * list and input, and TCP password and label. Every listed field must already be bound. An
	 * unbound one makes its getClientId call throw NullPointerException, and the ids after it are
	 * not registered.
	 */
	public void rafraichirFenetre() {
		// The manager is fetched once and reused for every id below.
		SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
		srm.addSmartRefreshId(cheminAnnuaireFraisLAN.getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(cheminAnnuaireExterneLAN.getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(cheminAnnuaireInterneLAN.getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(cheminAnnuaireFraisHttpFtp.getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(cheminAnnuaireExterneHttpFtp.getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(cheminAnnuaireInterneHttpFtp.getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(mdpHttpFtp.getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(loginHttpFtp.getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(portHttpFtp.getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(mdpLdap.getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(loginLdap.getClientId(FacesContext.getCurrentInstance()));
		// The PPP connection is registered both as its input and as its list, so both bindings
		// must be present.
		srm.addSmartRefreshId(connexionPPPInput.getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(connexionPPPListe.getClientId(FacesContext.getCurrentInstance()));
		// The select menus are registered through the same UIComponent getClientId call as the
		// text inputs.
		srm.addSmartRefreshId(libelleLdap.getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(mdpTcp.getClientId(FacesContext.getCurrentInstance()));
		srm.addSmartRefreshId(libPbxTcp.getClientId(FacesContext.getCurrentInstance()));
	}
        
	
	/**
	 * The dialog window is a binding only; rafraichirFenetre registers its inner fields, not the
	 * window itself.
	 */
	public HtmlDialogWindow getProtocolesFenetre() {
		return protocolesFenetre;
	}

	public void setProtocolesFenetre(HtmlDialogWindow protocolesFenetre) {
		this.protocolesFenetre = protocolesFenetre;
	}

	public TabItem getLanOnglet() {
		return lanOnglet;
	}

	public void setLanOnglet(TabItem lanOnglet) {
		this.lanOnglet = lanOnglet;
	}

	public TabItem getHttpFtpOnglet() {
		return httpFtpOnglet;
	}

	public void setHttpFtpOnglet(TabItem httpFtpOnglet) {
		this.httpFtpOnglet = httpFtpOnglet;
	}

	public TabItem getLdapOnglet() {
		return ldapOnglet;
	}

	public void setLdapOnglet(TabItem ldapOnglet) {
		this.ldapOnglet = ldapOnglet;
	}

	public HtmlTabView getProtocoleOnglets() {
		return protocoleOnglets;
	}

	public void setProtocoleOnglets(HtmlTabView protocoleOnglets) {
		this.protocoleOnglets = protocoleOnglets;
	}

	public UIInput getEssaiLan() {
		return essaiLan;
	}

	public void setEssaiLan(UIInput essaiLan) {
		this.essaiLan = essaiLan;
	}

	public UIInput getEssaiHttpFtp() {
		return essaiHttpFtp;
	}

	public void setEssaiHttpFtp(UIInput essaiHttpFtp) {
		this.essaiHttpFtp = essaiHttpFtp;
	}

	public UIInput getEssaiLdap() {
		return essaiLdap;
	}

	public void setEssaiLdap(UIInput essaiLdap) {
		this.essaiLdap = essaiLdap;
	}

	public UIInput getAdresseLdap() {
		return adresseLdap;
	}

	public void setAdresseLdap(UIInput adresseLdap) {
		this.adresseLdap = adresseLdap;
	}

	public UIInput getMdpHttpFtp() {
		return mdpHttpFtp;
	}

	public void setMdpHttpFtp(UIInput mdpHttpFtp) {
		this.mdpHttpFtp = mdpHttpFtp;
	}

	public UIInput getMdpLdap() {
		return mdpLdap;
	}

	public void setMdpLdap(UIInput mdpLdap) {
		this.mdpLdap = mdpLdap;
	}

	public UIInput getLoginHttpFtp() {
		return loginHttpFtp;
	}

	public void setLoginHttpFtp(UIInput loginHttpFtp) {
		this.loginHttpFtp = loginHttpFtp;
	}

	public UIInput getLoginLdap() {
		return loginLdap;
	}

	public void setLoginLdap(UIInput loginLdap) {
		this.loginLdap = loginLdap;
	}

	public UIInput getPortHttpFtp() {
		return portHttpFtp;
	}

	public void setPortHttpFtp(UIInput portHttpFtp) {
		this.portHttpFtp = portHttpFtp;
	}

	public UIInput getPortLdap() {
		return portLdap;
	}

	public void setPortLdap(UIInput portLdap) {
		this.portLdap = portLdap;
	}

	public HtmlSelectOneMenu getLibelleLdap() {
		return libelleLdap;
	}

	public void setLibelleLdap(HtmlSelectOneMenu libelleLdap) {
		this.libelleLdap = libelleLdap;
	}

	public UIInput getCheminAnnuaireInterneLAN() {
		return cheminAnnuaireInterneLAN;
	}

	public void setCheminAnnuaireInterneLAN(UIInput cheminAnnuaireInterneLAN) {
		this.cheminAnnuaireInterneLAN = cheminAnnuaireInterneLAN;
	}

	public UIInput getCheminAnnuaireExterneLAN() {
		return cheminAnnuaireExterneLAN;
	}

	public void setCheminAnnuaireExterneLAN(UIInput cheminAnnuaireExterneLAN) {
		this.cheminAnnuaireExterneLAN = cheminAnnuaireExterneLAN;
	}

	public UIInput getCheminAnnuaireFraisLAN() {
		return cheminAnnuaireFraisLAN;
	}

	public void setCheminAnnuaireFraisLAN(UIInput cheminAnnuaireFraisLAN) {
		this.cheminAnnuaireFraisLAN = cheminAnnuaireFraisLAN;
	}

	public UIInput getCheminAnnuaireInterneHttpFtp() {
		return cheminAnnuaireInterneHttpFtp;
	}

	public void setCheminAnnuaireInterneHttpFtp(
			UIInput cheminAnnuaireInterneHttpFtp) {
		this.cheminAnnuaireInterneHttpFtp = cheminAnnuaireInterneHttpFtp;
	}

	public UIInput getCheminAnnuaireExterneHttpFtp() {
		return cheminAnnuaireExterneHttpFtp;
	}

	public void setCheminAnnuaireExterneHttpFtp(
			UIInput cheminAnnuaireExterneHttpFtp) {
		this.cheminAnnuaireExterneHttpFtp = cheminAnnuaireExterneHttpFtp;
	}

	public UIInput getCheminAnnuaireFraisHttpFtp() {
		return cheminAnnuaireFraisHttpFtp;
	}

	public void setCheminAnnuaireFraisHttpFtp(
			UIInput cheminAnnuaireFraisHttpFtp) {
		this.cheminAnnuaireFraisHttpFtp = cheminAnnuaireFraisHttpFtp;
	}

	/**
	 * Returns the combo read by getValueOfComboSource. It stays null until the page binds it, and
	 * getValueOfComboSource then yields 0.
	 */
	public DropDownList getSources() {
		return sources;
	}

	public void setSources(DropDownList sources) {
		this.sources = sources;
	}

	public TabItem getTcpOnglet() {
		return tcpOnglet;
	}

	public void setTcpOnglet(TabItem tcpOnglet) {
		this.tcpOnglet = tcpOnglet;
	}

	public UIInput getAdresseTcp() {
		return adresseTcp;
	}

	public void setAdresseTcp(UIInput adresseTcp) {
		this.adresseTcp = adresseTcp;
	}

	public UIInput getMdpTcp() {
		return mdpTcp;
	}

	public void setMdpTcp(UIInput mdpTcp) {
		this.mdpTcp = mdpTcp;
	}

	public UIInput getPortTcp() {
		return portTcp;
	}

	public void setPortTcp(UIInput portTcp) {
		this.portTcp = portTcp;
	}

	public HtmlSelectOneMenu getLibPbxTcp() {
		return libPbxTcp;
	}

	public void setLibPbxTcp(HtmlSelectOneMenu libPbxTcp) {
		this.libPbxTcp = libPbxTcp;
	}

	/**
	 * The PPP drop-down list binding, registered by rafraichirFenetre next to connexionPPPInput.
	 */
	public DropDownList getConnexionPPPListe() {
		return connexionPPPListe;
	}

	public void setConnexionPPPListe(DropDownList connexionPPPListe) {
		this.connexionPPPListe = connexionPPPListe;
	}

	public UIInput getConnexionPPPInput() {
		return connexionPPPInput;
	}

	public void setConnexionPPPInput(UIInput connexionPPPInput) {
		this.connexionPPPInput = connexionPPPInput;
	}
	
	
}
