/*
 * Holds the components of a grid screen built on AbstractViewGrid: three drop-down lists, login,
 * pwd and cout text fields, and a second coutfixe list named coutfixeWifiLast. Each member is a
 * plain getter or setter, so every component is null until its setter has run. Nothing here keeps
 * coutfixeWifi and coutfixeWifiLast in step or checks the login fields.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.DropDownList;

import javax.faces.component.html.HtmlInputText;

public class WifiView extends AbstractViewGrid {

	private DropDownList coutfixeWifi;

	/**
	 * Separate list from coutfixeWifi, with its own getter and setter. Changing one leaves the
	 * other untouched.
	 */
	private DropDownList coutfixeWifiLast;

	private HtmlInputText login;

	private HtmlInputText pwd;

	/**
	 * modePaiementWifi and profilWifi are independent lists. The choice in one does not filter the
	 * other here.
	 */
	private DropDownList modePaiementWifi;

	private DropDownList profilWifi;

	/**
	 * The value of cout is whatever the field holds. No conversion or check happens in this class.
	 */
	private HtmlInputText cout;

	public DropDownList getCoutfixeWifi() {
		return coutfixeWifi;
	}

	public void setCoutfixeWifi(DropDownList coutfixeWifi) {
		this.coutfixeWifi = coutfixeWifi;
	}

	public DropDownList getModePaiementWifi() {
		return modePaiementWifi;
	}

	public void setModePaiementWifi(DropDownList modePaiementWifi) {
		this.modePaiementWifi = modePaiementWifi;
	}

	public DropDownList getProfilWifi() {
		return profilWifi;
	}

	public void setProfilWifi(DropDownList profilWifi) {
		this.profilWifi = profilWifi;
	}

	public HtmlInputText getLogin() {
		return login;
	}

	public void setLogin(HtmlInputText login) {
		this.login = login;
	}

	public HtmlInputText getPwd() {
		return pwd;
	}

	public void setPwd(HtmlInputText pwd) {
		this.pwd = pwd;
	}

	public DropDownList getCoutfixeWifiLast() {
		return coutfixeWifiLast;
	}

	public void setCoutfixeWifiLast(DropDownList coutfixeWifiLast) {
		this.coutfixeWifiLast = coutfixeWifiLast;
	}

	public HtmlInputText getCout() {
		return cout;
	}

	public void setCout(HtmlInputText cout) {
		this.cout = cout;
	}

}
