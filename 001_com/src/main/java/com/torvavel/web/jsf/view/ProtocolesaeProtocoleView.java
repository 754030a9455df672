/*
 * Groups the input components of one protocol form: drop-down lists, text inputs, two secret
 * inputs and a checkbox, each behind a plain getter and setter with no checks. Unlike the other
 * views it extends nothing. ProtocolesaeView builds two separate instances of it, tcpIp and
 * telnet, so both carry this full field set.
 */
package com.torvavel.web.jsf.view;

import com.lorvotor.faces.input.component.DropDownList;

import javax.faces.component.html.HtmlInputSecret;
import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlSelectBooleanCheckbox;

public class ProtocolesaeProtocoleView {

	private DropDownList essai;
	private HtmlInputText ipadresse;
	/**
	 * ipdelaycnx and ipdelaycnx2 are two separate drop-downs with independent accessors; setting
	 * one never touches the other.
	 */
	private DropDownList ipdelaycnx;
	private DropDownList ipdelaycnx2;
	private DropDownList roomExtension;
	private DropDownList pwdNbDigits;
	/**
	 * A text input, not a numeric component, so nothing in this class limits its value to a number
	 * or a port range.
	 */
	private HtmlInputText ipport;
	private HtmlInputText nai;
	/**
	 * pai and pwdtelnet are bound to secret inputs; the page redisplays pai, but never echoes
	 * pwdtelnet back the way the text inputs are.
	 */
	private HtmlInputSecret pai;
	private DropDownList timeout;
	private HtmlInputText catjopen;
	private HtmlInputText catjclose;
	private HtmlInputText catnopen;
	private HtmlInputText catnclose;
	private HtmlInputText comcoupe;
	private HtmlInputText comannul;
	private HtmlInputText typelamp;
	private HtmlInputText cheminSMDR;
	
	/**
	 * The four telnet inputs are declared as a block, but they live in every instance, including
	 * the one held as tcpIp.
	 */
	private HtmlInputText logintelnet;
	private HtmlInputSecret pwdtelnet;
	private HtmlInputText posteaccueiltelnet;
	private HtmlInputText idcnxtelnet;
	/**
	 * The only checkbox here. It stays null like every other field until a setter runs.
	 */
	private HtmlSelectBooleanCheckbox reinitmsgvocale;
	
	/**
	 * Accessors store and return references as given. No field is initialised, so any getter may
	 * return null.
	 */
	public DropDownList getEssai() {
		return essai;
	}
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
	/**
	 * Accessors for ipdelaycnx2, reinitmsgvocale, roomExtension, pwdNbDigits and cheminSMDR come
	 * after the telnet ones rather than beside their fields; the order changes nothing.
	 */
	public DropDownList getIpdelaycnx2() {
		return ipdelaycnx2;
	}
	public void setIpdelaycnx2(DropDownList ipdelaycnx2) {
		this.ipdelaycnx2 = ipdelaycnx2;
	}
	public HtmlSelectBooleanCheckbox getReinitmsgvocale() {
		return reinitmsgvocale;
	}
	public void setReinitmsgvocale(HtmlSelectBooleanCheckbox reinitmsgvocale) {
		this.reinitmsgvocale = reinitmsgvocale;
	}
	public DropDownList getRoomExtension() {
		return roomExtension;
	}
	public void setRoomExtension(DropDownList roomExtension) {
		this.roomExtension = roomExtension;
	}
	public DropDownList getPwdNbDigits() {
		return pwdNbDigits;
	}
	public void setPwdNbDigits(DropDownList pwdNbDigits) {
		this.pwdNbDigits = pwdNbDigits;
	}
	public HtmlInputText getCheminSMDR() {
		return cheminSMDR;
	}
	public void setCheminSMDR(HtmlInputText cheminSMDR) {
		this.cheminSMDR = cheminSMDR;
	}
}
