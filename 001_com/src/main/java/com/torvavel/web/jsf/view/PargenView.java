/*
 * Holds JSF component bindings for a settings form made of check boxes, single-line and multi-line
 * text inputs and drop-down lists, each exposed through a plain getter and setter pair. The page
 * binds each component through its setter when the view is built, and other code reads it back
 * through the getter to get or set the entered values. The class keeps no derived state and does
 * no validation, and its only call order is binding before reading.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.CheckBox;
import com.lorvotor.faces.input.component.DropDownList;

import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlInputTextarea;

/**
 * Every member added here is a bound component, so a new form control needs a field plus a getter
 * and setter named by JavaBeans rules for the binding expression to resolve.
 */
public class PargenView extends AbstractViewGrid
{
	/**
	 * Check box fields stay null until the framework calls their setters, so reading one before
	 * binding yields null.
	 */
	private CheckBox chkActivePasse;
	private CheckBox chkModeTaxe;
	private CheckBox chkTaxeZero;
	private CheckBox chkDurZero;
	private CheckBox chkTransparencePbx;
	private CheckBox chkCtrlIntegriteAuto;
	private CheckBox chkPhreaking;
	/**
	 * Entered text stays inside the component; no numeric parsing or range check happens in this
	 * class.
	 */
	private HtmlInputText txtTVA;
	private HtmlInputText txtCoutTaxe;
	/**
	 * Two pairs of drop-down lists, numbered 1 and 2, are stored independently; nothing here keeps
	 * the two values of a pair consistent with each other.
	 */
	private DropDownList ddlHDebCollectGen1;
	private DropDownList ddlHFinCollectGen1;
	private DropDownList ddlHDebCollectGen2;
	private DropDownList ddlHFinCollectGen2;
	private DropDownList ddlhrautoprint; // auto print
	/**
	 * The multi-line inputs have no length or content limit in this class.
	 */
	private HtmlInputTextarea notebaspage;
	private HtmlInputTextarea tbemailbody; // body of email
	private HtmlInputText txtEmailProductName; // product name of email
	
	public CheckBox getChkActivePasse()
	{
		return this.chkActivePasse;
	}
	
	public void setChkActivePasse(CheckBox chkActivePasse)
	{
		this.chkActivePasse = chkActivePasse;
	}

	public CheckBox getChkModeTaxe()
	{
		return this.chkModeTaxe;
	}
	
	public void setChkModeTaxe(CheckBox chkModeTaxe)
	{
		this.chkModeTaxe = chkModeTaxe;
	}

	public CheckBox getChkTaxeZero()
	{
		return this.chkTaxeZero;
	}
	
	public void setChkTaxeZero(CheckBox chkTaxeZero)
	{
		this.chkTaxeZero = chkTaxeZero;
	}
	
	public CheckBox getChkDurZero()
	{
		return this.chkDurZero;
	}
	
	public void setChkDurZero(CheckBox chkDurZero)
	{
		this.chkDurZero = chkDurZero;
	}

	public HtmlInputText getTxtTVA()
	{
		return this.txtTVA;
	}
	
	public void setTxtTVA(HtmlInputText txtTVA)
	{
		this.txtTVA = txtTVA;
	}
	
	public HtmlInputText getTxtCoutTaxe()
	{
		return this.txtCoutTaxe;
	}
	
	public void setTxtCoutTaxe(HtmlInputText txtCoutTaxe)
	{
		this.txtCoutTaxe = txtCoutTaxe;
	}

	/**
	 * Getters return the stored reference itself, so changes made through it act on the bound
	 * component.
	 */
	public DropDownList getDdlHDebCollectGen1()
	{
		return ddlHDebCollectGen1;
	}

	public void setDdlHDebCollectGen1(DropDownList ddlHDebCollectGen1)
	{
		this.ddlHDebCollectGen1 = ddlHDebCollectGen1;
	}

	public DropDownList getDdlHFinCollectGen1()
	{
		return ddlHFinCollectGen1;
	}

	public void setDdlHFinCollectGen1(DropDownList ddlHFinCollectGen1)
	{
		this.ddlHFinCollectGen1 = ddlHFinCollectGen1;
	}

	public DropDownList getDdlHDebCollectGen2()
	{
		return ddlHDebCollectGen2;
	}

	public void setDdlHDebCollectGen2(DropDownList ddlHDebCollectGen2)
	{
		this.ddlHDebCollectGen2 = ddlHDebCollectGen2;
	}

	public DropDownList getDdlHFinCollectGen2()
	{
		return ddlHFinCollectGen2;
	}

	public void setDdlHFinCollectGen2(DropDownList ddlHFinCollectGen2)
	{
		this.ddlHFinCollectGen2 = ddlHFinCollectGen2;
	}

	public CheckBox getChkTransparencePbx()
	{
		return chkTransparencePbx;
	}

	public void setChkTransparencePbx(CheckBox chkTransparencePbx)
	{
		this.chkTransparencePbx = chkTransparencePbx;
	}

	public DropDownList getDdlhrautoprint()
	{
		return ddlhrautoprint;
	}

	public void setDdlhrautoprint(DropDownList ddlhrautoprint)
	{
		this.ddlhrautoprint = ddlhrautoprint;
	}

	public CheckBox getChkCtrlIntegriteAuto()
	{
		return chkCtrlIntegriteAuto;
	}

	public void setChkCtrlIntegriteAuto(CheckBox chkCtrlIntegriteAuto)
	{
		this.chkCtrlIntegriteAuto = chkCtrlIntegriteAuto;
	}
	
	public CheckBox getChkPhreaking()
	{
		return this.chkPhreaking;
	}
	
	public void setChkPhreaking(CheckBox chkPhreaking)
	{
		this.chkPhreaking = chkPhreaking;
	}

	public HtmlInputTextarea getNotebaspage() {
		return notebaspage;
	}

	public void setNotebaspage(HtmlInputTextarea notebaspage) {
		this.notebaspage = notebaspage;
	}

	public HtmlInputTextarea getTbemailbody() {
		return tbemailbody;
	}

	public void setTbemailbody(HtmlInputTextarea tbemailbody) {
		this.tbemailbody = tbemailbody;
	}

	/**
	 * The e-mail product name input follows the same binding pattern and is null until its setter
	 * runs.
	 */
	public HtmlInputText getTxtEmailProductName() {
		return txtEmailProductName;
	}

	public void setTxtEmailProductName(HtmlInputText txtEmailProductName) {
		this.txtEmailProductName = txtEmailProductName;
	}
}
