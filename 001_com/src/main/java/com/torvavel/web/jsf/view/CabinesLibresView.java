/*
 * Holds references to the dialog windows, tab, hidden fields, text inputs, drop-down lists,
 * checkboxes and date choosers of a page, each stored by a setter and returned by its getter,
 * beside what AbstractViewGrid supplies. No method reads or changes the components, so their
 * values are handled entirely through the getters.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.CheckBox;
import com.lorvotor.faces.input.component.DateChooser;
import com.lorvotor.faces.input.component.DropDownList;
import com.lorvotor.faces.tab.component.TabItem;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.html.HtmlInputHidden;
import javax.faces.component.html.HtmlInputText;

public class CabinesLibresView extends AbstractViewGrid{

	/**
	 * fenetre and fenEnAttente are two separate dialog windows; this class has no helper to
	 * refresh either.
	 */
	private HtmlDialogWindow fenetre;
	private HtmlDialogWindow fenEnAttente;
	
	/**
	 * reveilhorsgrp and vip use the Lorvotor CheckBox type, not HtmlCheckBox. A binding must
	 * supply a component of this class.
	 */
	private CheckBox reveilhorsgrp;
	
	private TabItem tiAcompteTel;
	
	/**
	 * As standard JSF HtmlInputHidden components, chambreId and saveScrollTop have values that are
	 * posted back with the form without being shown to the user.
	 */
	private HtmlInputHidden chambreId;
	private HtmlInputHidden saveScrollTop;
	
	/**
	 * These are standard JSF HtmlInputText components, so their values stay strings unless a
	 * converter is set.
	 */
	private HtmlInputText nom;
	private HtmlInputText prenom;
	private HtmlInputText notes;
	private DropDownList langue;
	private DropDownList genre;
	private CheckBox vip;
	/**
	 * datedeb and datefin are Lorvotor DateChooser components, and langue and genre are
	 * DropDownList components. Their bindings must match these types.
	 */
	private DateChooser datedeb;
	private DateChooser datefin;
	/**
	 * chambreRecherche and serviceRecherche are kept apart from nom, prenom and notes; nothing
	 * here links them.
	 */
	private HtmlInputText chambreRecherche;
	private HtmlInputText serviceRecherche;

	/**
	 * Getters and setters are not paired in order; from getPrenom on, the getters come first and
	 * setPrenom and the other setters follow.
	 */
	public HtmlInputHidden getChambreId() {
		return chambreId;
	}
	public void setChambreId(HtmlInputHidden chambreId) {
		this.chambreId = chambreId;
	}
	public HtmlInputText getNom() {
		return nom;
	}
	public void setNom(HtmlInputText nom) {
		this.nom = nom;
	}
	public HtmlInputText getPrenom() {
		return prenom;
	}
	public HtmlInputText getNotes() {
		return notes;
	}
	public DropDownList getLangue() {
		return langue;
	}
	public DropDownList getGenre() {
		return genre;
	}
	public CheckBox getVip() {
		return vip;
	}
	public DateChooser getDatedeb() {
		return datedeb;
	}
	public DateChooser getDatefin() {
		return datefin;
	}
	public void setPrenom(HtmlInputText prenom) {
		this.prenom = prenom;
	}
	public void setNotes(HtmlInputText notes) {
		this.notes = notes;
	}
	public void setLangue(DropDownList langue) {
		this.langue = langue;
	}
	public void setGenre(DropDownList genre) {
		this.genre = genre;
	}
	public void setVip(CheckBox vip) {
		this.vip = vip;
	}
	public void setDatedeb(DateChooser datedeb) {
		this.datedeb = datedeb;
	}
	public void setDatefin(DateChooser datefin) {
		this.datefin = datefin;
	}
	public HtmlInputText getServiceRecherche() {
		return serviceRecherche;
	}
	public void setServiceRecherche(HtmlInputText serviceRecherche) {
		this.serviceRecherche = serviceRecherche;
	}
	public HtmlInputText  getChambreRecherche() {
		return chambreRecherche;
	}
	public void setChambreRecherche(HtmlInputText chambreRecherche) {
		this.chambreRecherche = chambreRecherche;
	}
	/**
	 * saveScrollTop is a hidden input like chambreId; this class stores no scroll position itself,
	 * only the component.
	 */
	public HtmlInputHidden getSaveScrollTop() {
		return saveScrollTop;
	}
	public void setSaveScrollTop(HtmlInputHidden saveScrollTop) {
		this.saveScrollTop = saveScrollTop;
	}
	public HtmlDialogWindow getFenetre() {
		return fenetre;
	}
	public void setFenetre(HtmlDialogWindow fenetre) {
		this.fenetre = fenetre;
	}
	public TabItem getTiAcompteTel() {
		return tiAcompteTel;
	}
	public void setTiAcompteTel(TabItem tiAcompteTel) {
		this.tiAcompteTel = tiAcompteTel;
	}
	/**
	 * Returns the Lorvotor CheckBox, the same type as vip.
	 */
	public CheckBox getReveilhorsgrp() {
		return reveilhorsgrp;
	}
	public void setReveilhorsgrp(CheckBox reveilhorsgrp) {
		this.reveilhorsgrp = reveilhorsgrp;
	}
	public HtmlDialogWindow getFenEnAttente() {
		return fenEnAttente;
	}
	public void setFenEnAttente(HtmlDialogWindow fenEnAttente) {
		this.fenEnAttente = fenEnAttente;
	}
	
}
