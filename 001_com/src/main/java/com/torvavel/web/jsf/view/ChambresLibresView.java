package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.CheckBox;
import com.lorvotor.faces.input.component.DateChooser;
import com.lorvotor.faces.input.component.DropDownList;
import com.lorvotor.faces.tab.component.TabItem;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.html.HtmlInputHidden;
import javax.faces.component.html.HtmlInputText;

/**
 * Holds the components of the free-rooms page. It has every guest and wake-up field found in
 * ChambreOccupeView, plus room and service search inputs, a hidden saveScrollTop input, three more
 * dialogs and five tab items. Every field is null until its setter runs.
 */
public class ChambresLibresView extends AbstractViewGrid {
	
	private HtmlDialogWindow fenetre;
	private HtmlDialogWindow fenetreInitDateReveilGrp;
	private HtmlDialogWindow fenetreInitDateReveilAbo;
	/**
	 * This class holds five dialogs, each an independent component. Nothing here opens, closes or
	 * coordinates them.
	 */
	private HtmlDialogWindow fenetreReservationConfirmation;
	private HtmlDialogWindow fenResConfSupp;
	private HtmlDialogWindow fenEnAttente;
	private CheckBox reveilhorsgrp;
	/* Tabitem des fenetres de la gestion des chambres */
	private TabItem tiSda;
	private TabItem tiCoutFixe;
	private TabItem tiAcompteTel;
	private TabItem tiTv;
	/**
	 * Each tab item is stored on its own. This class does not track which tab is selected.
	 */
	private TabItem tiWifi;
	
	/**
	 * Hidden input: the id is posted back with the form without being displayed.
	 */
	private HtmlInputHidden chambreId;
	/**
	 * Also a hidden input. This class only stores the component and never reads or changes its
	 * value.
	 */
	private HtmlInputHidden saveScrollTop;
	private HtmlInputText nom;
    private HtmlInputText prenom;
	private HtmlInputText notes;
	private HtmlInputText email;
	private DropDownList langue;
	private DropDownList genre;
	/**
	 * dnd and dod are DropDownList components, so their values come from list items rather than a
	 * boolean check box.
	 */
	private DropDownList dnd;
	private DropDownList dod;
	private CheckBox vip;
	private CheckBox lampe;
	private DropDownList heurereveil;
	/**
	 * datedeb, datefin and datereveil are independent. No order among them is enforced here.
	 */
	private DateChooser datedeb;
	private DateChooser datefin;
	private DateChooser datereveil;
	/**
	 * ddlGroupe and ddlGroupeLast are distinct lists. This class never copies a selection from one
	 * to the other.
	 */
	private DropDownList ddlGroupe;
	private DropDownList ddlGroupeLast;
	/**
	 * hitGroupe sits beside ddlGroupe, but nothing here keeps the typed text and the list
	 * selection in step.
	 */
	private HtmlInputText hitGroupe;
	
	/**
	 * chambreRecherche and serviceRecherche are separate inputs. No rule combining them is applied
	 * in this class.
	 */
	private HtmlInputText chambreRecherche;
	private HtmlInputText serviceRecherche;
	
	/**
	 * These match heurereveil, reveilhorsgrp, vip and lampe by type but are stored separately.
	 * Setting one field of a pair leaves the other unchanged.
	 */
	private DropDownList heurereveil_igBug;
	private CheckBox reveilhorsgrp_igBug;
	private CheckBox vip_igBug;
	private CheckBox lampe_igBug;	
	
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
	 * @return the serviceRecherche
	 */
	public HtmlInputText getServiceRecherche() {
		return serviceRecherche;
	}
	/**
	 * @param serviceRecherche the serviceRecherche to set
	 */
	public void setServiceRecherche(HtmlInputText serviceRecherche) {
		this.serviceRecherche = serviceRecherche;
	}
	/**
	 * @return the chambreRecherche
	 */
	public HtmlInputText getChambreRecherche() {
		return chambreRecherche;
	}
	/**
	 * @param chambreRecherche the chambreRecherche to set
	 */
	public void setChambreRecherche(HtmlInputText chambreRecherche) {
		this.chambreRecherche = chambreRecherche;
	}
	/**
	 * @return the saveScrollTop
	 */
	public HtmlInputHidden getSaveScrollTop() {
		return saveScrollTop;
	}
	/**
	 * @param saveScrollTop the saveScrollTop to set
	 */
	public void setSaveScrollTop(HtmlInputHidden saveScrollTop) {
		this.saveScrollTop = saveScrollTop;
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
	 * @return the tiSda
	 */
	public TabItem getTiSda() {
		return tiSda;
	}
	/**
	 * @return the tiCoutFixe
	 */
	public TabItem getTiCoutFixe() {
		return tiCoutFixe;
	}
	/**
	 * @return the tiAcompteTel
	 */
	public TabItem getTiAcompteTel() {
		return tiAcompteTel;
	}
	/**
	 * @param tiSda the tiSda to set
	 */
	public void setTiSda(TabItem tiSda) {
		this.tiSda = tiSda;
	}
	/**
	 * @param tiCoutFixe the tiCoutFixe to set
	 */
	public void setTiCoutFixe(TabItem tiCoutFixe) {
		this.tiCoutFixe = tiCoutFixe;
	}
	/**
	 * @param tiAcompteTel the tiAcompteTel to set
	 */
	public void setTiAcompteTel(TabItem tiAcompteTel) {
		this.tiAcompteTel = tiAcompteTel;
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
	public HtmlDialogWindow getFenEnAttente() {
		return fenEnAttente;
	}
	public void setFenEnAttente(HtmlDialogWindow fenEnAttente) {
		this.fenEnAttente = fenEnAttente;
	}
	public HtmlDialogWindow getFenetreReservationConfirmation() {
		return fenetreReservationConfirmation;
	}
	public void setFenetreReservationConfirmation(
			HtmlDialogWindow fenetreReservationConfirmation) {
		this.fenetreReservationConfirmation = fenetreReservationConfirmation;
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
	public HtmlDialogWindow getFenResConfSupp() {
		return fenResConfSupp;
	}
	public void setFenResConfSupp(HtmlDialogWindow fenResConfSupp) {
		this.fenResConfSupp = fenResConfSupp;
	}
	public TabItem getTiTv() {
		return tiTv;
	}
	public void setTiTv(TabItem tiTv) {
		this.tiTv = tiTv;
	}
	public TabItem getTiWifi() {
		return tiWifi;
	}
	public void setTiWifi(TabItem tiWifi) {
		this.tiWifi = tiWifi;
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
