/*
 * Stores fifteen JSF component bindings for a form: inputs and drop-downs for the editable fields,
 * a grid and its editing component, two output texts and a dialog window. No method here reads or
 * alters a component; each getter returns what its setter last stored, or null before any set.
 * Three of the drop-downs accept two setter types, and both write the same field.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.html.HtmlGridEditing;
import com.lorvotor.faces.grid.component.html.HtmlGridView;
import com.lorvotor.faces.input.component.DateChooser;
import com.lorvotor.faces.input.component.DropDownList;
import com.lorvotor.faces.input.component.html.HtmlDropDownList;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.html.HtmlInputHidden;
import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.component.html.HtmlSelectOneMenu;

/**
* Bean utilise pour la vue des couts fixe
**/
public class CoutfixeView extends AbstractViewGrid{

	/**
	 * Hidden input holding the current selection.
	 */
	private HtmlInputHidden selectedCoutFixe;
	
	private DateChooser date1;
	private DropDownList famille;
	private DropDownList libelle;
	private DropDownList frequence;
	/**
	 * Unlike famille, libelle and frequence, this selector is a standard JSF HtmlSelectOneMenu, so
	 * it has a single setter and no cast.
	 */
	private HtmlSelectOneMenu remise;
	private HtmlInputText tva;
	private HtmlInputText cout;
	
	//Eléments pour la grille des coutfixes en caisse
	private HtmlGridView gridCaisse;
	/**
	 * Editing component paired with gridCaisse; the two are stored independently, so each must be
	 * set through its own setter.
	 */
	private HtmlGridEditing gridEditingCaisse;
	/**
	 * Second pair of drop-down lists, typed DropDownList only, with a single setter each, unlike
	 * famille and libelle.
	 */
	private DropDownList familleBug;
    private DropDownList libelleBug;
    
    //Pour voiler la categorie et la frequence
    private HtmlOutputText voileCategorie;
    private HtmlOutputText voileFrequence;
    private HtmlDialogWindow confsuppression;

    public HtmlInputHidden getSelectedCoutFixe() {
		return selectedCoutFixe;
	}

	public void setSelectedCoutFixe(HtmlInputHidden selectedCoutfixe) {
		this.selectedCoutFixe = selectedCoutfixe;
	}

	public DateChooser getDate1() {
		return date1;
	}

	public void setDate1(DateChooser date1) {
		this.date1 = date1;
	}

	public HtmlSelectOneMenu getRemise() {
		return remise;
	}

	public HtmlInputText getTva() {
		return tva;
	}

	public void setRemise(HtmlSelectOneMenu remise) {
		this.remise = remise;
	}

	public void setTva(HtmlInputText tva) {
		this.tva = tva;
	}

	/**
	 * Overload taking HtmlDropDownList: the argument is cast to DropDownList, so it works only
	 * when the object is also a DropDownList and otherwise throws ClassCastException; null passes
	 * the cast and clears the field.
	 */
	public void setFamille(HtmlDropDownList famille) {
		this.famille = (DropDownList)famille;
	}

	public void setLibelle(HtmlDropDownList libelle) {
		this.libelle = (DropDownList)libelle;
	}

	public HtmlInputText getCout() {
		return cout;
	}

	public void setCout(HtmlInputText cout) {
		this.cout = cout;
	}

	/**
	 * Same cast as the famille and libelle overloads above.
	 */
	public void setFrequence(HtmlDropDownList frequence) {
		this.frequence = (DropDownList)frequence;
	}

	public DropDownList getFamille() {
		return famille;
	}

	public DropDownList getLibelle() {
		return libelle;
	}

	public DropDownList getFrequence() {
		return frequence;
	}

	/**
	 * Overload taking DropDownList directly; it and the casting overload write the same field, so
	 * whichever runs last wins.
	 */
	public void setFamille(DropDownList famille) {
		this.famille = famille;
	}

	public void setLibelle(DropDownList libelle) {
		this.libelle = libelle;
	}

	public void setFrequence(DropDownList frequence) {
		this.frequence = frequence;
	}

	public HtmlGridView getGridCaisse() {
		return gridCaisse;
	}

	public void setGridCaisse(HtmlGridView gridCaisse) {
		this.gridCaisse = gridCaisse;
	}

	public DropDownList getFamilleBug() {
		return familleBug;
	}

	public DropDownList getLibelleBug() {
		return libelleBug;
	}

	public void setFamilleBug(DropDownList familleBug) {
		this.familleBug = familleBug;
	}

	public void setLibelleBug(DropDownList libelleBug) {
		this.libelleBug = libelleBug;
	}

	public HtmlGridEditing getGridEditingCaisse() {
		return gridEditingCaisse;
	}

	public void setGridEditingCaisse(HtmlGridEditing gridEditingCaisse) {
		this.gridEditingCaisse = gridEditingCaisse;
	}

	public HtmlDialogWindow getConfsuppression() {
		return confsuppression;
	}

	public void setConfsuppression(HtmlDialogWindow confsuppression) {
		this.confsuppression = confsuppression;
	}

	public HtmlOutputText getVoileCategorie() {
		return voileCategorie;
	}

	public void setVoileCategorie(HtmlOutputText voileCategorie) {
		this.voileCategorie = voileCategorie;
	}

	public HtmlOutputText getVoileFrequence() {
		return voileFrequence;
	}

	public void setVoileFrequence(HtmlOutputText voileFrequence) {
		this.voileFrequence = voileFrequence;
	}
	
}
