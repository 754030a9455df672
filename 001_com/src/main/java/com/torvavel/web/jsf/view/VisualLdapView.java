/*
 * Holds the components of an LDAP screen built on AbstractViewGrid: a dialog, a connection
 * drop-down, text fields, a secret field and a tree view. The constructor creates the tree through
 * the current JSF Application. getArbre then asks the visualLdapBean controller to fill it the
 * first time it is read. The initaliser flag records whether that fill has run, and resetting it
 * makes the next getArbre run it again.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.controller.VisualLdapController;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.DropDownList;
import com.lorvotor.faces.tree.component.html.HtmlTreeView;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.application.Application;
import javax.faces.component.html.HtmlInputSecret;
import javax.faces.component.html.HtmlInputText;
import javax.faces.context.FacesContext;

public class VisualLdapView extends AbstractViewGrid {

	private HtmlDialogWindow fenetre;
	private DropDownList cnxLdap;
	private HtmlInputText adresse;
	private HtmlInputText port;
	private HtmlInputText basedn;
	private HtmlInputText login;
	private HtmlInputSecret pwd;

	private HtmlTreeView arbre;

	/**
	 * Starts false, so the first getArbre call triggers initArbre.
	 */
	private boolean initaliser = false;

	/**
	 * Needs a current FacesContext, so the view must be built during a JSF request. The tree is
	 * created here rather than left for setArbre, so getArbre never returns null unless setArbre
	 * has replaced it with null.
	 */
	public VisualLdapView() {
		Application app = FacesContext.getCurrentInstance().getApplication();
		arbre = (HtmlTreeView) app
				.createComponent(HtmlTreeView.COMPONENT_TYPE);
	}

	public HtmlDialogWindow getFenetre() {
		return fenetre;
	}

	public void setFenetre(HtmlDialogWindow fenetre) {
		this.fenetre = fenetre;
	}

	public DropDownList getCnxLdap() {
		return cnxLdap;
	}

	public void setCnxLdap(DropDownList cnxLdap) {
		this.cnxLdap = cnxLdap;
	}

	public HtmlInputText getAdresse() {
		return adresse;
	}

	public void setAdresse(HtmlInputText adresse) {
		this.adresse = adresse;
	}

	public HtmlInputText getPort() {
		return port;
	}

	public void setPort(HtmlInputText port) {
		this.port = port;
	}

	public HtmlInputText getBasedn() {
		return basedn;
	}

	public void setBasedn(HtmlInputText basedn) {
		this.basedn = basedn;
	}

	public HtmlInputText getLogin() {
		return login;
	}

	public void setLogin(HtmlInputText login) {
		this.login = login;
	}

	public HtmlInputSecret getPwd() {
		return pwd;
	}

	public void setPwd(HtmlInputSecret pwd) {
		this.pwd = pwd;
	}

	/**
	 * The flag is raised before initArbre runs. A getArbre call made while initArbre runs returns
	 * without starting it again, and if initArbre throws, later calls do not retry it.
	 */
	public HtmlTreeView getArbre() {
		if (!initaliser) {
			initaliser = true;
			// The controller is looked up by the name visualLdapBean on each first-time fill, not
			// kept in a field.
			VisualLdapController visualLdapBean = (VisualLdapController) RequestAnalyser
					.getBeanFromFacesContext("visualLdapBean");
			visualLdapBean.initArbre();
		}
		return arbre;
	}

	public void setArbre(HtmlTreeView arbre) {
		this.arbre = arbre;
	}

	public boolean isInitaliser() {
		return initaliser;
	}

	/**
	 * Setting false makes the next getArbre rebuild the tree through initArbre. Setting true skips
	 * that call.
	 */
	public void setInitaliser(boolean initaliser) {
		this.initaliser = initaliser;
	}

}
