/*
 * Binds the billing page's controls to one view object: acknowledgement, group-departure, detail,
 * per-person and preview checkboxes, a title input, currency and period drop-downs, a date range,
 * four payment radio buttons, a tab view with two tabs, and a confirmation dialog with its header.
 * Apart from the accessors, the only logic is the payment-mode pair. getModePaiementSelectionner
 * reads the first checked radio button as an integer code, and setModePaiementSelectionner clears
 * all four buttons and then checks one by comparing a code against Caisse constants. Both methods
 * rely on the page having bound the radio buttons first.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.vtp.metier.room.Caisse;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.CheckBox;
import com.lorvotor.faces.input.component.DateChooser;
import com.lorvotor.faces.input.component.DropDownList;
import com.lorvotor.faces.input.component.RadioButton;
import com.lorvotor.faces.tab.component.TabItem;
import com.lorvotor.faces.tab.component.TabView;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;
import com.lorvotor.faces.window.component.html.HtmlDialogWindowHeader;

import javax.faces.component.html.HtmlInputText;

/**
 * Vue associée aux pages facturation.xhtml et facturationEditions.xhtml, contient les éléments de la page pour les manipuler
 * @see facturation.xhtml 
 * @see facturationEditions.xhtml
 */
public class FacturationView extends AbstractViewGrid {
	private HtmlDialogWindow fenetre;
	private CheckBox acquittementTv;
	private CheckBox acquittementWiFi;
	private CheckBox departGrp;
	private CheckBox factureDetails;
	private CheckBox factureParPers;
	private CheckBox apercu;
	private HtmlInputText titre;
	private DropDownList devises;
	private DateChooser factureDateDeb;
	private DateChooser factureDateFin;
	private DropDownList periodes;
	/**
	 * The four payment radio buttons form one group only through the two methods below; their
	 * String values carry the integer payment codes that getModePaiementSelectionner reads back.
	 */
	private RadioButton paiementCB;
	private RadioButton paiementEspece;
	private RadioButton paiementCheque;
	private RadioButton paiementFacture;
	private TabView tab;
	private TabItem facturation;
	private TabItem editions;
	/**
	 * Second dialog, with its header component bound separately from the dialog itself.
	 */
	private HtmlDialogWindow confDepartFen;
	private HtmlDialogWindowHeader titreConfDepartFen;
	
	public HtmlDialogWindow getFenetre() {
		return fenetre;
	}
	public void setFenetre(HtmlDialogWindow fenetre) {
		this.fenetre = fenetre;
	}
	public CheckBox getDepartGrp() {
		return departGrp;
	}
	public void setDepartGrp(CheckBox departGrp) {
		this.departGrp = departGrp;
	}
	public CheckBox getFactureDetails() {
		return factureDetails;
	}
	public void setFactureDetails(CheckBox factureDetails) {
		this.factureDetails = factureDetails;
	}
	public CheckBox getFactureParPers() {
		return factureParPers;
	}
	public void setFactureParPers(CheckBox factureParPers) {
		this.factureParPers = factureParPers;
	}
	public CheckBox getApercu() {
		return apercu;
	}
	public void setApercu(CheckBox apercu) {
		this.apercu = apercu;
	}
	public HtmlInputText getTitre() {
		return titre;
	}
	public void setTitre(HtmlInputText titre) {
		this.titre = titre;
	}
	public DropDownList getDevises() {
		return devises;
	}
	public void setDevises(DropDownList devises) {
		this.devises = devises;
	}
	public DateChooser getFactureDateDeb() {
		return factureDateDeb;
	}
	public void setFactureDateDeb(DateChooser factureDateDeb) {
		this.factureDateDeb = factureDateDeb;
	}
	public DateChooser getFactureDateFin() {
		return factureDateFin;
	}
	public void setFactureDateFin(DateChooser factureDateFin) {
		this.factureDateFin = factureDateFin;
	}
	public DropDownList getPeriodes() {
		return periodes;
	}
	public void setPeriodes(DropDownList periodes) {
		this.periodes = periodes;
	}
	public RadioButton getPaiementCB() {
		return paiementCB;
	}
	public void setPaiementCB(RadioButton paiementCB) {
		this.paiementCB = paiementCB;
	}
	public RadioButton getPaiementEspece() {
		return paiementEspece;
	}
	public void setPaiementEspece(RadioButton paiementEspece) {
		this.paiementEspece = paiementEspece;
	}
	public RadioButton getPaiementCheque() {
		return paiementCheque;
	}
	public void setPaiementCheque(RadioButton paiementCheque) {
		this.paiementCheque = paiementCheque;
	}
	public TabItem getFacturation() {
		return facturation;
	}
	public void setFacturation(TabItem facturation) {
		this.facturation = facturation;
	}
	public TabItem getEditions() {
		return editions;
	}
	public void setEditions(TabItem editions) {
		this.editions = editions;
	}
	public TabView getTab() {
		return tab;
	}
	public void setTab(TabView tab) {
		this.tab = tab;
	}
	
	/**
	 * Tests the buttons in the fixed order card, cash, cheque, invoice and returns the value of
	 * the first checked one, parsed as an int. For example, with cash checked and holding the
	 * value "2", the result is 2. When none is checked, the result stays 0. The value is cast to
	 * String, so a non-String value raises ClassCastException and non-numeric text raises
	 * NumberFormatException.
	 */
	public Integer getModePaiementSelectionner() {
		int modePaiement = 0;
		if (paiementCB.isChecked()) {
			modePaiement = Integer.parseInt((String)paiementCB.getValue());
		}
		else if (paiementEspece.isChecked()) {
			modePaiement = Integer.parseInt((String)paiementEspece.getValue());
		}
		else if (paiementCheque.isChecked()) {
			modePaiement = Integer.parseInt((String)paiementCheque.getValue());
		}
		else if (paiementFacture.isChecked()) {
			modePaiement = Integer.parseInt((String)paiementFacture.getValue());
		}
		return modePaiement;
	}
	
	/**
	 * Checks the button matching the code and unchecks the others.
	 */
	public void setModePaiementSelectionner(int mdp) {
		// Clearing all four first means at most one stays checked whatever the previous state was;
		// decocher skips buttons that are not bound.
		decocher(paiementCB);
		decocher(paiementEspece);
		decocher(paiementCheque);
		decocher(paiementFacture);
		// The code is compared with Caisse.MDP_CB, MDP_CHEQUE and MDP_ESPECE. Any other code,
		// including the 0 returned for an empty selection, falls to the else branch and checks the
		// card button, and the invoice button is only ever cleared here.
		if (mdp == Caisse.MDP_CB.intValue()) {
			paiementCB.setChecked(true);
		}
		else if (mdp == Caisse.MDP_CHEQUE.intValue()) {
			paiementCheque.setChecked(true);
		}
		else if (mdp == Caisse.MDP_ESPECE.intValue()) {
			paiementEspece.setChecked(true);
		}
		else {
			paiementCB.setChecked(true);
		}
	}
	
	/**
	 * Unchecks the button when it is bound and leaves a null button alone instead of calling
	 * through it.
	 */
	private static void decocher(RadioButton bouton) {
		if (bouton != null) {
			bouton.setChecked(false);
		}
	}
	
	public RadioButton getPaiementFacture() {
		return paiementFacture;
	}
	public void setPaiementFacture(RadioButton paiementFacture) {
		this.paiementFacture = paiementFacture;
	}
	public HtmlDialogWindow getConfDepartFen() {
		return confDepartFen;
	}
	public void setConfDepartFen(HtmlDialogWindow confDepartFen) {
		this.confDepartFen = confDepartFen;
	}
	public HtmlDialogWindowHeader getTitreConfDepartFen() {
		return titreConfDepartFen;
	}
	public void setTitreConfDepartFen(HtmlDialogWindowHeader titreConfDepartFen) {
		this.titreConfDepartFen = titreConfDepartFen;
	}

	public CheckBox getAcquittementTv() {
		return acquittementTv;
	}
	

	public void setAcquittementTv(CheckBox acquittementTv) {
		this.acquittementTv = acquittementTv;
	}
	
	public CheckBox getAcquittementWiFi() {
		return acquittementWiFi;
	}
	
	public void setAcquittementWiFi(CheckBox acquittementWiFi) {
		this.acquittementWiFi = acquittementWiFi;
	}
	
}
