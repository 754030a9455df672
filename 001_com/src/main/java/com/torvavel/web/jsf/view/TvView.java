/*
 * Holds the components of a grid screen built on AbstractViewGrid: four drop-down lists, two check
 * boxes and a text field. Each member is a plain getter or setter. coutfixeTv and activation each
 * have a Last partner of the same type. Nothing here copies values between a control and its Last
 * partner.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.CheckBox;
import com.lorvotor.faces.input.component.DropDownList;

import javax.faces.component.html.HtmlInputText;

public class TvView extends AbstractViewGrid {

	private DropDownList coutfixeTv;

	/**
	 * Separate list from coutfixeTv. Setting one does not change the other.
	 */
	private DropDownList coutfixeTvLast;

	private CheckBox activation;

	/**
	 * Separate box from activation and set only through its own setter.
	 */
	private CheckBox activationLast;

	/**
	 * The only free-text input here. Code that reads it gets the raw value the field holds.
	 */
	private HtmlInputText cout;

	private DropDownList cautionTv;

	private DropDownList modePaiementTv;

	public DropDownList getCoutfixeTv() {
		return coutfixeTv;
	}

	public void setCoutfixeTv(DropDownList coutfixeTv) {
		this.coutfixeTv = coutfixeTv;
	}

	public CheckBox getActivation() {
		return activation;
	}

	public void setActivation(CheckBox activation) {
		this.activation = activation;
	}

	public DropDownList getCautionTv() {
		return cautionTv;
	}

	public void setCautionTv(DropDownList cautionTv) {
		this.cautionTv = cautionTv;
	}

	public DropDownList getModePaiementTv() {
		return modePaiementTv;
	}

	public void setModePaiementTv(DropDownList modePaiementTv) {
		this.modePaiementTv = modePaiementTv;
	}

	public CheckBox getActivationLast() {
		return activationLast;
	}

	public void setActivationLast(CheckBox activationLast) {
		this.activationLast = activationLast;
	}

	public HtmlInputText getCout() {
		return cout;
	}

	public void setCout(HtmlInputText cout) {
		this.cout = cout;
	}

	public DropDownList getCoutfixeTvLast() {
		return coutfixeTvLast;
	}

	public void setCoutfixeTvLast(DropDownList coutfixeTvLast) {
		this.coutfixeTvLast = coutfixeTvLast;
	}
}
