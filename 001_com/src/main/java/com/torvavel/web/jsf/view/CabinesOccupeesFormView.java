package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.CheckBox;
import com.lorvotor.faces.input.component.DateChooser;
import com.lorvotor.faces.input.component.DropDownList;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.html.HtmlInputHidden;
import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlSelectOneMenu;

/**
 * Holds the component instances of the occupied-cabin form. Only the setters assign fields, so
 * each one stays null until its setter has run, and callers must check for null before use.
 */
public class CabinesOccupeesFormView extends AbstractViewGrid {
	/**
	 * The two wake-up dialogs are separate components. Setting one never touches the other.
	 */
	private HtmlDialogWindow fenetreInitDateReveilGrp;
	private HtmlDialogWindow fenetreInitDateReveilAbo;
	private CheckBox reveilhorsgrp;	
	/**
	 * Hidden input: its value is posted back with the form but not displayed.
	 */
	private HtmlInputHidden chambreId;
	private HtmlInputText nom;
    private HtmlInputText prenom;
	private HtmlInputText notes;
	private DropDownList langue;
	private DropDownList genre;	
	private CheckBox vip;
	
    /**
     * The search inputs are independent. This class applies no check between rechReportFacture and
     * rechChamps.
     */
    private HtmlInputText rechReportFacture;
	private HtmlSelectOneMenu rechChamps;
	/**
	 * No order between datedeb and datefin is enforced here. A start after the end is stored as
	 * given.
	 */
	private DateChooser datedeb;
	private DateChooser datefin;

	/**
	 * fenetre is a third dialog, distinct from the two wake-up windows above.
	 */
	private HtmlDialogWindow fenetre;
	
	/**
	 * @return the chambreId
	 */
	public HtmlInputHidden getChambreId() {
		return chambreId;
	}
	/**
	 * @param chambreId the chambreId to set
	 */
	public void setChambreId(HtmlInputHidden chambreId) {
		this.chambreId = chambreId;
	}
	/**
	 * @return the nom
	 */
	public HtmlInputText getNom() {
		return nom;
	}
	/**
	 * @param nom the nom to set
	 */
	public void setNom(HtmlInputText nom) {
		this.nom = nom;
	}
	/**
	 * @return the prenom
	 */
	public HtmlInputText getPrenom() {
		return prenom;
	}
	
	/**
	 * @return the notes
	 */
	public HtmlInputText getNotes() {
		return notes;
	}
	/**
	 * @return the langue
	 */
	public DropDownList getLangue() {
		return langue;
	}
	/**
	 * @return the genre
	 */
	public DropDownList getGenre() {
		return genre;
	}
	/**
	 * @return the vip
	 */
	public CheckBox getVip() {
		return vip;
	}
	/**
	 * @return the datedeb
	 */
	public DateChooser getDatedeb() {
		return datedeb;
	}
	/**
	 * @return the datefin
	 */
	public DateChooser getDatefin() {
		return datefin;
	}
	/**
	 * @param prenom the prenom to set
	 */
	public void setPrenom(HtmlInputText prenom) {
		this.prenom = prenom;
	}

	/**
	 * @param notes the notes to set
	 */
	public void setNotes(HtmlInputText notes) {
		this.notes = notes;
	}
	
	/**
	 * @param langue the langue to set
	 */
	public void setLangue(DropDownList langue) {
		this.langue = langue;
	}
	/**
	 * @param genre the genre to set
	 */
	public void setGenre(DropDownList genre) {
		this.genre = genre;
	}
	/**
	 * @param vip the vip to set
	 */
	public void setVip(CheckBox vip) {
		this.vip = vip;
	}
	/**
	 * @param datedeb the datedeb to set
	 */
	public void setDatedeb(DateChooser datedeb) {
		this.datedeb = datedeb;
	}
	/**
	 * @param datefin the datefin to set
	 */
	public void setDatefin(DateChooser datefin) {
		this.datefin = datefin;
	}
	/**
	 * @return the fenetre
	 */
	public HtmlDialogWindow getFenetre() {
		return fenetre;
	}
	/**
	 * @param fenetre the fenetre to set
	 */
	public void setFenetre(HtmlDialogWindow fenetre) {
		this.fenetre = fenetre;
	}
	/**
	 * @return the fenetreInitDateReveilGrp
	 */
	public HtmlDialogWindow getFenetreInitDateReveilGrp() {
		return fenetreInitDateReveilGrp;
	}
	/**
	 * @param fenetreInitDateReveilGrp the fenetreInitDateReveilGrp to set
	 */
	public void setFenetreInitDateReveilGrp(
			HtmlDialogWindow fenetreInitDateReveilGrp) {
		this.fenetreInitDateReveilGrp = fenetreInitDateReveilGrp;
	}
	/**
	 * @return the fenetreInitDateReveilAbo
	 */
	public HtmlDialogWindow getFenetreInitDateReveilAbo() {
		return fenetreInitDateReveilAbo;
	}
	/**
	 * @param fenetreInitDateReveilAbo the fenetreInitDateReveilAbo to set
	 */
	public void setFenetreInitDateReveilAbo(
			HtmlDialogWindow fenetreInitDateReveilAbo) {
		this.fenetreInitDateReveilAbo = fenetreInitDateReveilAbo;
	}
	/**
	 * @return the reveilhorsgrp
	 */
	public CheckBox getReveilhorsgrp() {
		return reveilhorsgrp;
	}
	/**
	 * @param reveilhorsgrp the reveilhorsgrp to set
	 */
	public void setReveilhorsgrp(CheckBox reveilhorsgrp) {
		this.reveilhorsgrp = reveilhorsgrp;
	}
	/**
	 * @return the rechReportFacture
	 */
	public HtmlInputText getRechReportFacture() {
		return rechReportFacture;
	}
	/**
	 * @param rechReportFacture the rechReportFacture to set
	 */
	public void setRechReportFacture(HtmlInputText rechReportFacture) {
		this.rechReportFacture = rechReportFacture;
	}
	/**
	 * @return the rechChamps
	 */
	public HtmlSelectOneMenu getRechChamps() {
		return rechChamps;
	}
	/**
	 * @param rechChamps the rechChamps to set
	 */
	public void setRechChamps(HtmlSelectOneMenu rechChamps) {
		this.rechChamps = rechChamps;
	}

}
