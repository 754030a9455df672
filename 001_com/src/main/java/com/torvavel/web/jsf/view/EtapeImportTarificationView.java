/*
 * Holds the UI component instances for one step's form: five import checkboxes, a hidden field, a
 * dialog window with a dropdown and an "all" checkbox, one more checkbox, and two pairs of radio
 * buttons. Each field is reached only through its own getter and setter pair, which is the shape a
 * JSF component binding reads and writes. The class adds no logic beyond what AbstractViewGrid
 * provides, and every field stays null until its setter runs.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.CheckBox;
import com.lorvotor.faces.input.component.DropDownList;
import com.lorvotor.faces.input.component.RadioButton;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.html.HtmlInputHidden;

public class EtapeImportTarificationView extends AbstractViewGrid{

 private CheckBox chkImpTarifNat;
 private CheckBox chkImpTarifInt;
 private CheckBox chkImpTarifNum;
 private CheckBox chkImpMargNat;
 private CheckBox chkImpMargInt;
 /**
  * The hidden input carries a value through a form submit without showing it. Its getter returns
  * the component itself, not the value, so callers must read the value through the component.
  */
 private HtmlInputHidden idParsite;
 private HtmlDialogWindow zoneTarifFenetre;
 /**
  * The fully qualified types here and below name the same classes as the imported CheckBox and
  * DropDownList, so the two spellings are interchangeable.
  */
 private com.lorvotor.faces.input.component.DropDownList ddlZoneTarif;
 private com.lorvotor.faces.input.component.CheckBox chkZoneTarifAll;
 private com.lorvotor.faces.input.component.CheckBox chkImpZabpq;
 /**
  * Each RadioButton is its own field, and this class keeps no link between the members of a pair,
  * so setting one leaves the other unchanged.
  */
 private RadioButton radSuppOui;
 private RadioButton radSuppNon;
 private RadioButton radSuppOuiZabpq;
 private RadioButton radSuppNonZabpq;
 
/**
 * Getters return the held reference as is, with no copy and no null check, so a caller sees null
 * until the matching setter has run.
 */
public CheckBox getChkImpTarifNat() {
	return chkImpTarifNat;
}
public void setChkImpTarifNat(CheckBox chkImpTarifNat) {
	this.chkImpTarifNat = chkImpTarifNat;
}
public CheckBox getChkImpTarifInt() {
	return chkImpTarifInt;
}
public void setChkImpTarifInt(CheckBox chkImpTarifInt) {
	this.chkImpTarifInt = chkImpTarifInt;
}


public CheckBox getChkImpTarifNum() {
	return chkImpTarifNum;
}
public void setChkImpTarifNum(CheckBox chkImpTarifNum) {
	this.chkImpTarifNum = chkImpTarifNum;
}
public com.lorvotor.faces.input.component.CheckBox getChkImpMargNat() {
	return chkImpMargNat;
}
public void setChkImpMargNat(
		com.lorvotor.faces.input.component.CheckBox chkImpMargNat) {
	this.chkImpMargNat = chkImpMargNat;
}
public com.lorvotor.faces.input.component.CheckBox getChkImpMargInt() {
	return chkImpMargInt;
}
public void setChkImpMargInt(
		com.lorvotor.faces.input.component.CheckBox chkImpMargInt) {
	this.chkImpMargInt = chkImpMargInt;
}

public HtmlInputHidden getIdParsite() {
	return idParsite;
}
public void setIdParsite(HtmlInputHidden idParsite) {
	this.idParsite = idParsite;
}
public HtmlDialogWindow getZoneTarifFenetre() {
	return zoneTarifFenetre;
}
public void setZoneTarifFenetre(HtmlDialogWindow zoneTarifFenetre) {
	this.zoneTarifFenetre = zoneTarifFenetre;
}
public com.lorvotor.faces.input.component.DropDownList getDdlZoneTarif() {
	return ddlZoneTarif;
}
public void setDdlZoneTarif(
		com.lorvotor.faces.input.component.DropDownList ddlZoneTarif) {
	this.ddlZoneTarif = ddlZoneTarif;
}
public com.lorvotor.faces.input.component.CheckBox getChkZoneTarifAll() {
	return chkZoneTarifAll;
}
public void setChkZoneTarifAll(
		com.lorvotor.faces.input.component.CheckBox chkZoneTarifAll) {
	this.chkZoneTarifAll = chkZoneTarifAll;
}
public RadioButton getRadSuppOui() {
	return radSuppOui;
}
public void setRadSuppOui(RadioButton radSuppOui) {
	this.radSuppOui = radSuppOui;
}
public RadioButton getRadSuppNon() {
	return radSuppNon;
}
public void setRadSuppNon(RadioButton radSuppNon) {
	this.radSuppNon = radSuppNon;
}
public com.lorvotor.faces.input.component.CheckBox getChkImpZabpq() {
	return chkImpZabpq;
}
public void setChkImpZabpq(
		com.lorvotor.faces.input.component.CheckBox chkImpZabpq) {
	this.chkImpZabpq = chkImpZabpq;
}

public RadioButton getRadSuppOuiZabpq() {
	return radSuppOuiZabpq;
}

public void setRadSuppOuiZabpq(RadioButton radSuppOuiZabpq) {
	this.radSuppOuiZabpq = radSuppOuiZabpq;
}

public RadioButton getRadSuppNonZabpq() {
	return radSuppNonZabpq;
}

public void setRadSuppNonZabpq(RadioButton radSuppNonZabpq) {
	this.radSuppNonZabpq = radSuppNonZabpq;
}

}
