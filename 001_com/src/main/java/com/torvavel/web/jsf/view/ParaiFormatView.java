/*
 * Groups fifteen component references behind one grid view: a dialog window, four drop-down lists,
 * two multi-select list boxes, three output texts, two select-items components, a generic input, a
 * check box and a text input. Each field is only stored and returned by its accessor pair. Nothing
 * here builds components, fills options or keeps related fields in step, so that work falls to the
 * code calling these accessors. Every field stays null until its setter runs.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.html.HtmlCheckBox;
import com.lorvotor.faces.input.component.html.HtmlDropDownList;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.UIInput;
import javax.faces.component.UISelectItems;
import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.component.html.HtmlSelectManyListbox;

/**
 * ParaiFormatView.
 */
public class ParaiFormatView extends AbstractViewGrid 
{
	
	// ***************************************************************************************
	// Variable globale
	// ***************************************************************************************
	private HtmlDialogWindow fenetre;
	/**
	 * These four drop-down lists come from the same component library as the dialog window and get
	 * no option lists in this class.
	 */
	private HtmlDropDownList comboAnnuaireType;
	private HtmlDropDownList comboSeparteurChamps;
	private HtmlDropDownList comboDelimiteurTexte;
	private HtmlDropDownList comboEncodage;
	/**
	 * Both list boxes allow several entries to be selected at once, so each submits a group of
	 * values; no link between the left and right lists is kept here.
	 */
	private HtmlSelectManyListbox listeGauche;
	private HtmlSelectManyListbox listeDroite;
	/**
	 * Output texts render read-only text, so these two and the label below only show values
	 * written to them elsewhere.
	 */
	private HtmlOutputText nbChampsListeGauche;
	private HtmlOutputText nbChampsListeDroite;
	private HtmlOutputText libelleFormatType;
	/**
	 * Select-items components supply option entries to a select component; which list each one
	 * feeds is decided where they are attached, not here.
	 */
	private UISelectItems listeDroiteSelectItems;
	private UISelectItems listeGaucheSelectItems;
	/**
	 * Typed as a plain UIInput rather than a hidden-input subtype, so any input component can be
	 * stored in this field.
	 */
	private UIInput listeDroiteInputHidden;
	/**
	 * This check box comes from the same component library as the drop-down lists, not from the
	 * standard JSF html set.
	 */
	private HtmlCheckBox chkPremierLigne;
	private HtmlInputText txtLigneExclue;

	/**
	 * The window's getter and setter sit far apart in the class; bean properties are matched by
	 * method name, so their placement changes nothing.
	 */
	public HtmlDialogWindow getFenetre() {
		return fenetre;
	}
	
	public HtmlSelectManyListbox getListeGauche() {
		return listeGauche;
	}

	public void setListeGauche(HtmlSelectManyListbox listeGauche) {
		this.listeGauche = listeGauche;
	}

	public HtmlSelectManyListbox getListeDroite() {
		return listeDroite;
	}

	public void setListeDroite(HtmlSelectManyListbox listeDroite) {
		this.listeDroite = listeDroite;
	}

	public HtmlOutputText getNbChampsListeGauche() {
		return nbChampsListeGauche;
	}

	public void setNbChampsListeGauche(HtmlOutputText nbChampsListeGauche) {
		this.nbChampsListeGauche = nbChampsListeGauche;
	}

	public HtmlOutputText getNbChampsListeDroite() {
		return nbChampsListeDroite;
	}

	public void setNbChampsListeDroite(HtmlOutputText nbChampsListeDroite) {
		this.nbChampsListeDroite = nbChampsListeDroite;
	}

	public HtmlOutputText getLibelleFormatType() {
		return libelleFormatType;
	}

	public void setLibelleFormatType(HtmlOutputText libelleFormatType) {
		this.libelleFormatType = libelleFormatType;
	}

	public UISelectItems getListeDroiteSelectItems() {
		return listeDroiteSelectItems;
	}

	public void setListeDroiteSelectItems(UISelectItems listeDroiteSelectItems) {
		this.listeDroiteSelectItems = listeDroiteSelectItems;
	}

	public UISelectItems getListeGaucheSelectItems() {
		return listeGaucheSelectItems;
	}

	public void setListeGaucheSelectItems(UISelectItems listeGaucheSelectItems) {
		this.listeGaucheSelectItems = listeGaucheSelectItems;
	}

	public UIInput getListeDroiteInputHidden() {
		return listeDroiteInputHidden;
	}

	public void setListeDroiteInputHidden(UIInput listeDroiteInputHidden) {
		this.listeDroiteInputHidden = listeDroiteInputHidden;
	}

	/**
	 * Pairs with getFenetre above; moving either method would not affect how the property is read
	 * or written.
	 */
	public void setFenetre(HtmlDialogWindow fenetre) {
		this.fenetre = fenetre;
	}

	/**
	 * @return the comboAnnuaireType
	 */
	public HtmlDropDownList getComboAnnuaireType() {
		return comboAnnuaireType;
	}

	/**
	 * @param comboAnnuaireType the comboAnnuaireType to set
	 */
	public void setComboAnnuaireType(HtmlDropDownList comboAnnuaireType) {
		this.comboAnnuaireType = comboAnnuaireType;
	}

	/**
	 * @return the chkPremierLigne
	 */
	public HtmlCheckBox getChkPremierLigne() {
		return chkPremierLigne;
	}

	/**
	 * @param chkPremierLigne the chkPremierLigne to set
	 */
	public void setChkPremierLigne(HtmlCheckBox chkPremierLigne) {
		this.chkPremierLigne = chkPremierLigne;
	}

	/**
	 * @return the comboSeparteurChamps
	 */
	public HtmlDropDownList getComboSeparteurChamps() {
		return comboSeparteurChamps;
	}

	/**
	 * @param comboSeparteurChamps the comboSeparteurChamps to set
	 */
	public void setComboSeparteurChamps(HtmlDropDownList comboSeparteurChamps) {
		this.comboSeparteurChamps = comboSeparteurChamps;
	}

	/**
	 * @return the comboDelimiteurTexte
	 */
	public HtmlDropDownList getComboDelimiteurTexte() {
		return comboDelimiteurTexte;
	}

	/**
	 * @param comboDelimiteurTexte the comboDelimiteurTexte to set
	 */
	public void setComboDelimiteurTexte(HtmlDropDownList comboDelimiteurTexte) {
		this.comboDelimiteurTexte = comboDelimiteurTexte;
	}

	/**
	 * @return the txtLigneExclue
	 */
	public HtmlInputText getTxtLigneExclue() {
		return txtLigneExclue;
	}

	/**
	 * @param txtLigneExclue the txtLigneExclue to set
	 */
	public void setTxtLigneExclue(HtmlInputText txtLigneExclue) {
		this.txtLigneExclue = txtLigneExclue;
	}

	/**
	 * @return the comboEncodage
	 */
	public HtmlDropDownList getComboEncodage() {
		return comboEncodage;
	}

	/**
	 * @param comboEncodage the comboEncodage to set
	 */
	public void setComboEncodage(HtmlDropDownList comboEncodage) {
		this.comboEncodage = comboEncodage;
	}
	
	
	

}
