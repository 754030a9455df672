package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.html.HtmlDropDownList;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.html.HtmlInputText;

/**
 * ModifierAbonnesView.
 */
public class ModifierAbonnesView extends AbstractViewGrid
{

	/**
	 * Each field holds one component bound from the page. A JSF component instance can sit in only
	 * one place in a view tree, so one field must not be bound by two tags at once.
	 */
	private HtmlDialogWindow fenetre;
	/**
	 * typesAbonnes and ddlTypesAbonnes are separate components with separate accessor pairs.
	 * Setting one leaves the other unchanged.
	 */
	private HtmlDropDownList typesAbonnes;
	private HtmlDropDownList ddlTypesAbonnes;
	private HtmlDropDownList ddlAttachesAbonnes;
	/**
	 * itAttachesAbonnes is a text input, not a drop-down list like ddlAttachesAbonnes, so code
	 * reading it gets free text rather than a chosen entry.
	 */
	private HtmlInputText itAttachesAbonnes;
	private HtmlDropDownList ddlFrais;
	private HtmlDropDownList ddlGenre;
	private HtmlDropDownList ddlFiltre;
	private HtmlDropDownList ddlLangue;
	private HtmlDropDownList ddlSite;
	private HtmlDropDownList ddlFonction;
	private HtmlDropDownList ddlPurgeAutorisee;
	
	/**
	 * The bean property name comes from the accessor names: getFenetre and setFenetre expose
	 * "fenetre". Renaming either breaks any binding expression that uses it.
	 */
	public HtmlDialogWindow getFenetre() {
		return fenetre;
	}
	public void setFenetre(HtmlDialogWindow fenetre) {
		this.fenetre = fenetre;
	}
	/**
	 * @return the typesAbonnes
	 */
	public HtmlDropDownList getTypesAbonnes() {
		return typesAbonnes;
	}
	/**
	 * @param typesAbonnes the typesAbonnes to set
	 */
	public void setTypesAbonnes(HtmlDropDownList typesAbonnes) {
		this.typesAbonnes = typesAbonnes;
	}
	/**
	 * @return the ddlTypesAbonnes
	 */
	public HtmlDropDownList getDdlTypesAbonnes() {
		return ddlTypesAbonnes;
	}
	/**
	 * @param ddlTypesAbonnes the ddlTypesAbonnes to set
	 */
	public void setDdlTypesAbonnes(HtmlDropDownList ddlTypesAbonnes) {
		this.ddlTypesAbonnes = ddlTypesAbonnes;
	}
	/**
	 * @return the ddlAttachesAbonnes
	 */
	public HtmlDropDownList getDdlAttachesAbonnes() {
		return ddlAttachesAbonnes;
	}
	/**
	 * @param ddlAttachesAbonnes the ddlAttachesAbonnes to set
	 */
	public void setDdlAttachesAbonnes(HtmlDropDownList ddlAttachesAbonnes) {
		this.ddlAttachesAbonnes = ddlAttachesAbonnes;
	}
	/**
	 * @return the itAttachesAbonnes
	 */
	public HtmlInputText getItAttachesAbonnes() {
		return itAttachesAbonnes;
	}
	/**
	 * @param itAttachesAbonnes the itAttachesAbonnes to set
	 */
	public void setItAttachesAbonnes(HtmlInputText itAttachesAbonnes) {
		this.itAttachesAbonnes = itAttachesAbonnes;
	}
	/**
	 * @return the ddlFrais
	 */
	public HtmlDropDownList getDdlFrais() {
		return ddlFrais;
	}
	/**
	 * @param ddlFrais the ddlFrais to set
	 */
	public void setDdlFrais(HtmlDropDownList ddlFrais) {
		this.ddlFrais = ddlFrais;
	}
	/**
	 * @return the ddlGenre
	 */
	public HtmlDropDownList getDdlGenre() {
		return ddlGenre;
	}
	/**
	 * @param ddlGenre the ddlGenre to set
	 */
	public void setDdlGenre(HtmlDropDownList ddlGenre) {
		this.ddlGenre = ddlGenre;
	}
	/**
	 * @return the ddlFiltre
	 */
	public HtmlDropDownList getDdlFiltre() {
		return ddlFiltre;
	}
	/**
	 * @param ddlFiltre the ddlFiltre to set
	 */
	public void setDdlFiltre(HtmlDropDownList ddlFiltre) {
		this.ddlFiltre = ddlFiltre;
	}
	/**
	 * @return the ddlLangue
	 */
	public HtmlDropDownList getDdlLangue() {
		return ddlLangue;
	}
	/**
	 * @param ddlLangue the ddlLangue to set
	 */
	public void setDdlLangue(HtmlDropDownList ddlLangue) {
		this.ddlLangue = ddlLangue;
	}
	/**
	 * @return the ddlSite
	 */
	public HtmlDropDownList getDdlSite() {
		return ddlSite;
	}
	/**
	 * @param ddlSite the ddlSite to set
	 */
	public void setDdlSite(HtmlDropDownList ddlSite) {
		this.ddlSite = ddlSite;
	}
	/**
	 * @return the ddlFonction
	 */
	public HtmlDropDownList getDdlFonction() {
		return ddlFonction;
	}
	/**
	 * @param ddlFonction the ddlFonction to set
	 */
	public void setDdlFonction(HtmlDropDownList ddlFonction) {
		this.ddlFonction = ddlFonction;
	}
	/**
	 * @return the ddlPurgeAutorisee
	 */
	public HtmlDropDownList getDdlPurgeAutorisee() {
		return ddlPurgeAutorisee;
	}
	/**
	 * @param ddlPurgeAutorisee the ddlPurgeAutorisee to set
	 */
	public void setDdlPurgeAutorisee(HtmlDropDownList ddlPurgeAutorisee) {
		this.ddlPurgeAutorisee = ddlPurgeAutorisee;
	}
	
	
	
	
}
