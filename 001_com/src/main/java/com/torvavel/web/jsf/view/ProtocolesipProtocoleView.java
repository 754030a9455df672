/*
 * Holds one set of JSF input components for the settings of a single protocol: text inputs, a
 * secret input, a check box and several drop-down lists, each reached through a plain getter and
 * setter. The class does no validation and creates none of the components, so every field is null
 * until its setter is called. ProtocolesipView creates two instances of it, kept as udp and ftp.
 * Because both instances share this one field layout, adding a field here adds it to both
 * protocols.
 */
package com.torvavel.web.jsf.view;

import com.lorvotor.faces.input.component.DropDownList;
import com.lorvotor.faces.input.component.html.HtmlCheckBox;

import javax.faces.component.html.HtmlInputSecret;
import javax.faces.component.html.HtmlInputText;

/**
 * Vue spécifique en fonction du protocole (Champs spécifique à UDP ou FTP)
 * 
 *
 */
public class ProtocolesipProtocoleView {
	
//	----------------------------------------------------
//	-- Champs View
//	----------------------------------------------------
	
	private HtmlInputText localport;
	/**
	 * essai is the first of several DropDownList fields. Like every field here it only holds a
	 * reference to a component, so a selected value has to be read from the component itself, not
	 * from this class.
	 */
	private DropDownList essai;
	private HtmlInputText login;
	/**
	 * mdp is an HtmlInputSecret, so under standard JSF rendering its value is not written back
	 * into the page after a submit unless the component's redisplay attribute is set.
	 */
	private HtmlInputSecret mdp;
	private HtmlInputText url;
	private DropDownList pbx;
	private HtmlInputText debutfichier;
	private HtmlCheckBox expreg;
	private HtmlInputText dernierfichiertraite;
	private HtmlInputText dernierfichiertraitedate;
	/**
	 * The six DropDownList fields from timeoutso to compressiontype get no initial selection here.
	 * Any starting choice has to be set on the components once they have been assigned.
	 */
	private DropDownList timeoutso;
	private DropDownList timeoutconnect;
	private DropDownList timeoutdata;
	private DropDownList limitefichier;
	private DropDownList frequence;
	private DropDownList compressiontype;

	
//	----------------------------------------------------
//	-- Getter & Setters
//	----------------------------------------------------
	
	
	// -----------------
	//     localport
	public HtmlInputText getLocalport() {
		// Returns the stored component as it is, which is null until setLocalport has been called.
		// Callers that read its value should guard against that, and the same holds for every
		// getter below.
		return localport;
	}
	/**
	 * Stores the given reference without a null check, so passing null clears this field. All the
	 * setters below behave the same way.
	 */
	public void setLocalport(HtmlInputText localport) {
		this.localport = localport;
	}
	// -----------------
	//     essai
	public DropDownList getEssai() {
		return essai;
	}
	public void setEssai(DropDownList essai) {
		this.essai = essai;
	}
	// -----------------
	//     login
	public HtmlInputText getLogin() {
		return login;
	}
	public void setLogin(HtmlInputText login) {
		this.login = login;
	}
	// -----------------
	//     mdp
	public HtmlInputSecret getMdp() {
		return mdp;
	}
	public void setMdp(HtmlInputSecret mdp) {
		this.mdp = mdp;
	}
	// -----------------
	//     url
	public HtmlInputText getUrl() {
		return url;
	}
	public void setUrl(HtmlInputText url) {
		this.url = url;
	}
	// -----------------
	//     pbx
	public DropDownList getPbx() {
		return pbx;
	}
	public void setPbx(DropDownList pbx) {
		this.pbx = pbx;
	}
	// -----------------
	//     debutfichier
	public HtmlInputText getDebutfichier() {
		return debutfichier;
	}
	public void setDebutfichier(HtmlInputText debutfichier) {
		this.debutfichier = debutfichier;
	}
	// -----------------
	//     expreg
	public HtmlCheckBox getExpreg() {
		return expreg;
	}
	public void setExpreg(HtmlCheckBox expreg) {
		this.expreg = expreg;
	}
	// -----------------
	//     dernierfichiertraite
	public HtmlInputText getDernierfichiertraite() {
		return dernierfichiertraite;
	}
	public void setDernierfichiertraite(HtmlInputText dernierfichiertraite) {
		this.dernierfichiertraite = dernierfichiertraite;
	}
	// -----------------
	//     dernierfichiertraitedate
	public HtmlInputText getDernierfichiertraitedate() {
		return dernierfichiertraitedate;
	}
	public void setDernierfichiertraitedate(HtmlInputText dernierfichiertraitedate) {
		this.dernierfichiertraitedate = dernierfichiertraitedate;
	}
	// -----------------
	//     timeoutso
	public DropDownList getTimeoutso() {
		return timeoutso;
	}
	public void setTimeoutso(DropDownList timeoutso) {
		this.timeoutso = timeoutso;
	}
	// -----------------
	//     timeoutconnect
	public DropDownList getTimeoutconnect() {
		return timeoutconnect;
	}
	public void setTimeoutconnect(DropDownList timeoutconnect) {
		this.timeoutconnect = timeoutconnect;
	}
	// -----------------
	//     timeoutdata
	public DropDownList getTimeoutdata() {
		return timeoutdata;
	}
	public void setTimeoutdata(DropDownList timeoutdata) {
		this.timeoutdata = timeoutdata;
	}
	// -----------------
	//     limitefichier
	public DropDownList getLimitefichier() {
		return limitefichier;
	}
	public void setLimitefichier(DropDownList limitefichier) {
		this.limitefichier = limitefichier;
	}
	// -----------------
	//     frequence
	public DropDownList getFrequence() {
		return frequence;
	}
	public void setFrequence(DropDownList frequence) {
		this.frequence = frequence;
	}
	// -----------------
	//     compressiontype
	public DropDownList getCompressiontype() {
		return compressiontype;
	}
	public void setCompressiontype(DropDownList compressiontype) {
		this.compressiontype = compressiontype;
	}	
}
