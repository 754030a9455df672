/*
 * Holds references to the input components of one form: four drop-down lists, plain text inputs,
 * two secret inputs and one checkbox, each reached through a getter and setter pair. No logic runs
 * here. Code that holds this object reads or changes the components through the accessors. Every
 * field starts null and stays null until its setter runs, so a getter called earlier returns null.
 * Unlike most views in this package, the class extends nothing but Object.
 */
package com.torvavel.web.jsf.view;

import com.lorvotor.faces.input.component.DropDownList;

import javax.faces.component.html.HtmlInputSecret;
import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlSelectBooleanCheckbox;

public class ParsaeAastra5000View {

	/**
	 * The drop-down fields (essai, ipdelaycnx, ipdelaycnx2 and timeout) use the library
	 * DropDownList type rather than a standard JSF class, so how their selected value is read
	 * follows that library.
	 */
	private DropDownList essai;
	private HtmlInputText ipadresse;
	private DropDownList ipdelaycnx;
	private DropDownList ipdelaycnx2;
	private HtmlInputText ipport;
	private HtmlInputText nai;
	/**
	 * pai is an HtmlInputSecret, so by default JSF does not write its current value back into the
	 * rendered page. The other text fields here are plain inputs, except pwdtelnet.
	 */
	private HtmlInputSecret pai;
	private DropDownList timeout;

	/**
	 * These are plain text inputs (pwdtelnet a secret one), so their values reach the code as
	 * submitted strings with no conversion set here.
	 */
	private HtmlInputText catjopen;
	private HtmlInputText catjclose;
	private HtmlInputText catnopen;
	private HtmlInputText catnclose;
	private HtmlInputText comcoupe;
	private HtmlInputText comannul;
	private HtmlInputText typelamp;
	private HtmlInputText logintelnet;
	/**
	 * Like pai, this is a secret input, so a page shown again after a submit leaves this field
	 * empty unless redisplay is turned on for it.
	 */
	private HtmlInputSecret pwdtelnet;
	private HtmlInputText posteaccueiltelnet;
	private HtmlInputText idcnxtelnet;
	/**
	 * This is the only boolean input in the class, and as a UISelectBoolean its value is a Boolean
	 * rather than one of the strings the text fields give.
	 */
	private HtmlSelectBooleanCheckbox reinitmsgvocale;

	public DropDownList getEssai() {
		return essai;
	}

	/**
	 * Setters only replace the stored reference and check nothing, so passing null makes the
	 * matching getter return null afterwards.
	 */
	public void setEssai(DropDownList essai) {
		this.essai = essai;
	}

	public HtmlInputText getIpadresse() {
		return ipadresse;
	}

	public void setIpadresse(HtmlInputText ipadresse) {
		this.ipadresse = ipadresse;
	}

	public DropDownList getIpdelaycnx() {
		return ipdelaycnx;
	}

	public void setIpdelaycnx(DropDownList ipdelaycnx) {
		this.ipdelaycnx = ipdelaycnx;
	}

	public DropDownList getIpdelaycnx2() {
		return ipdelaycnx2;
	}

	public void setIpdelaycnx2(DropDownList ipdelaycnx2) {
		this.ipdelaycnx2 = ipdelaycnx2;
	}

	public HtmlInputText getIpport() {
		return ipport;
	}

	public void setIpport(HtmlInputText ipport) {
		this.ipport = ipport;
	}

	public HtmlInputText getNai() {
		return nai;
	}

	public void setNai(HtmlInputText nai) {
		this.nai = nai;
	}

	public HtmlInputSecret getPai() {
		return pai;
	}

	/**
	 * The new component replaces the old one, and nothing is copied from the old component,
	 * including any value already submitted into it.
	 */
	public void setPai(HtmlInputSecret pai) {
		this.pai = pai;
	}

	public DropDownList getTimeout() {
		return timeout;
	}

	public void setTimeout(DropDownList timeout) {
		this.timeout = timeout;
	}

	public HtmlInputText getCatjopen() {
		return catjopen;
	}

	public void setCatjopen(HtmlInputText catjopen) {
		this.catjopen = catjopen;
	}

	public HtmlInputText getCatjclose() {
		return catjclose;
	}

	public void setCatjclose(HtmlInputText catjclose) {
		this.catjclose = catjclose;
	}

	public HtmlInputText getCatnopen() {
		return catnopen;
	}

	public void setCatnopen(HtmlInputText catnopen) {
		this.catnopen = catnopen;
	}

	public HtmlInputText getCatnclose() {
		return catnclose;
	}

	public void setCatnclose(HtmlInputText catnclose) {
		this.catnclose = catnclose;
	}

	public HtmlInputText getComcoupe() {
		return comcoupe;
	}

	public void setComcoupe(HtmlInputText comcoupe) {
		this.comcoupe = comcoupe;
	}

	public HtmlInputText getComannul() {
		return comannul;
	}

	public void setComannul(HtmlInputText comannul) {
		this.comannul = comannul;
	}

	public HtmlInputText getTypelamp() {
		return typelamp;
	}

	public void setTypelamp(HtmlInputText typelamp) {
		this.typelamp = typelamp;
	}

	public HtmlInputText getLogintelnet() {
		return logintelnet;
	}

	public void setLogintelnet(HtmlInputText logintelnet) {
		this.logintelnet = logintelnet;
	}

	public HtmlInputSecret getPwdtelnet() {
		return pwdtelnet;
	}

	/**
	 * The secret field is stored and returned as it is, the same as the plain text fields.
	 */
	public void setPwdtelnet(HtmlInputSecret pwdtelnet) {
		this.pwdtelnet = pwdtelnet;
	}

	public HtmlInputText getPosteaccueiltelnet() {
		return posteaccueiltelnet;
	}

	public void setPosteaccueiltelnet(HtmlInputText posteaccueiltelnet) {
		this.posteaccueiltelnet = posteaccueiltelnet;
	}

	public HtmlInputText getIdcnxtelnet() {
		return idcnxtelnet;
	}

	public void setIdcnxtelnet(HtmlInputText idcnxtelnet) {
		this.idcnxtelnet = idcnxtelnet;
	}

	public HtmlSelectBooleanCheckbox getReinitmsgvocale() {
		return reinitmsgvocale;
	}

	public void setReinitmsgvocale(HtmlSelectBooleanCheckbox reinitmsgvocale) {
		this.reinitmsgvocale = reinitmsgvocale;
	}

}
