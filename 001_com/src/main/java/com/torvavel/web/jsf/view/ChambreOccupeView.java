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
 * Holds the components of the occupied-room form. It shares most fields with
 * CabinesOccupeesFormView and adds email, dnd, dod, lampe, the wake-up controls and the group
 * controls. Every field is null until its setter runs.
 */
public class ChambreOccupeView extends AbstractViewGrid {
	private HtmlDialogWindow fenetreInitDateReveilGrp;
	private HtmlDialogWindow fenetreInitDateReveilAbo;
	private CheckBox reveilhorsgrp;	
	/**
	 * Hidden input: the id is posted back with the form without being displayed.
	 */
	private HtmlInputHidden chambreId;
	private HtmlInputText nom;
    private HtmlInputText prenom;
	private HtmlInputText notes;
	private HtmlInputText email;
	private DropDownList langue;
	private DropDownList genre;
	/**
	 * dnd and dod are DropDownList components, not CheckBox, so their values come from the
	 * selected list item rather than a boolean.
	 */
	private DropDownList dnd;
	private DropDownList dod;
	private CheckBox vip;
	private CheckBox lampe;
	private DropDownList heurereveil;
	/**
	 * datedeb, datefin and datereveil are independent choosers. This class enforces no order among
	 * them.
	 */
	private DateChooser datedeb;
	private DateChooser datefin;
	private DateChooser datereveil;
	/**
	 * ddlGroupe and ddlGroupeLast are two distinct lists. This class never copies one into the
	 * other, so whatever ddlGroupeLast holds must be written by the caller.
	 */
	private DropDownList ddlGroupe;
	private DropDownList ddlGroupeLast;
	/**
	 * hitGroupe is a text input kept beside ddlGroupe. Nothing here syncs the typed text with the
	 * list selection.
	 */
	private HtmlInputText hitGroupe;
	/**
	 * fenetre is separate from the two wake-up dialogs declared above.
	 */
	private HtmlDialogWindow fenetre;	
	/**
	 * These four fields match heurereveil, reveilhorsgrp, vip and lampe by type but are stored
	 * separately. Setting one of a pair leaves its partner unchanged.
	 */
	private DropDownList heurereveil_igBug;
	private CheckBox reveilhorsgrp_igBug;
	private CheckBox vip_igBug;
	private CheckBox lampe_igBug;	
	/**
	 * rechChamps and rechValeur are set and read independently. No check ties the chosen field to
	 * the entered value.
	 */
	private HtmlSelectOneMenu rechChamps;
	private HtmlInputText rechValeur;
	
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
	 * @return the email
	 */
	public HtmlInputText getEmail() {
		return email;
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
	 * @return the lampe
	 */
	public CheckBox getLampe() {
		return lampe;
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
	 * @return the datereveil
	 */
	public DateChooser getDatereveil() {
		return datereveil;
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
	 * @param email the email to set
	 */
	public void setEmail(HtmlInputText email) {
		this.email = email;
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
	 * @param lampe the lampe to set
	 */
	public void setLampe(CheckBox lampe) {
		this.lampe = lampe;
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
	 * @param datereveil the datereveil to set
	 */
	public void setDatereveil(DateChooser datereveil) {
		this.datereveil = datereveil;
	}
	/**
	 * @return the ddlGroupe
	 */
	public DropDownList getDdlGroupe() {
		return ddlGroupe;
	}
	/**
	 * @return the hitGroupe
	 */
	public HtmlInputText getHitGroupe() {
		return hitGroupe;
	}
	/**
	 * @param ddlGroupe the ddlGroupe to set
	 */
	public void setDdlGroupe(DropDownList ddlGroupe) {
		this.ddlGroupe = ddlGroupe;
	}
	/**
	 * @param hitGroupe the hitGroupe to set
	 */
	public void setHitGroupe(HtmlInputText hitGroupe) {
		this.hitGroupe = hitGroupe;
	}
	/**
	 * @return the heurereveil
	 */
	public DropDownList getHeurereveil() {
		return heurereveil;
	}
	/**
	 * @param heurereveil the heurereveil to set
	 */
	public void setHeurereveil(DropDownList heurereveil) {
		this.heurereveil = heurereveil;
	}
	/**
	 * @return the ddlGroupeLast
	 */
	public DropDownList getDdlGroupeLast() {
		return ddlGroupeLast;
	}
	/**
	 * @param ddlGroupeLast the ddlGroupeLast to set
	 */
	public void setDdlGroupeLast(DropDownList ddlGroupeLast) {
		this.ddlGroupeLast = ddlGroupeLast;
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
	 * @return the reveilhorsgrp_igBug
	 */
	public CheckBox getReveilhorsgrp_igBug() {
		return reveilhorsgrp_igBug;
	}
	/**
	 * @param reveilhorsgrp_igBug the reveilhorsgrp_igBug to set
	 */
	public void setReveilhorsgrp_igBug(CheckBox reveilhorsgrp_igBug) {
		this.reveilhorsgrp_igBug = reveilhorsgrp_igBug;
	}	
	/**
	 * @return the vip_igBug
	 */
	public CheckBox getVip_igBug() {
		return vip_igBug;
	}
	/**
	 * @param vip_igBug the vip_igBug to set
	 */
	public void setVip_igBug(CheckBox vip_igBug) {
		this.vip_igBug = vip_igBug;
	}
	/**
	 * @return the lampe_igBug
	 */
	public CheckBox getLampe_igBug() {
		return lampe_igBug;
	}
	/**
	 * @param lampe_igBug the lampe_igBug to set
	 */
	public void setLampe_igBug(CheckBox lampe_igBug) {
		this.lampe_igBug = lampe_igBug;
	}	
	/**
	 * @return the heurereveil_igBug
	 */
	public DropDownList getHeurereveil_igBug() {
		return heurereveil_igBug;
	}
	/**
	 * @param heurereveil_igBug the heurereveil_igBug to set
	 */
	public void setHeurereveil_igBug(DropDownList heurereveil_igBug) {
		this.heurereveil_igBug = heurereveil_igBug;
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
	/**
	 * @return the rechValeur
	 */
	public HtmlInputText getRechValeur() {
		return rechValeur;
	}
	/**
	 * @param rechValeur the rechValeur to set
	 */
	public void setRechValeur(HtmlInputText rechValeur) {
		this.rechValeur = rechValeur;
	}
	/**
	 * @return the dnd
	 */
	public DropDownList getDnd() {
		return dnd;
	}
	/**
	 * @param dnd the dnd to set
	 */
	public void setDnd(DropDownList dnd) {
		this.dnd = dnd;
	}
	/**
	 * @return the dod
	 */
	public DropDownList getDod() {
		return dod;
	}
	/**
	 * @param dod the dod to set
	 */
	public void setDod(DropDownList dod) {
		this.dod = dod;
	}

}
