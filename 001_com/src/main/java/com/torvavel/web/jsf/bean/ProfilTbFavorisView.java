/*
 * Holds the checkboxes for one profile screen: a single main box in tb and six more in the tbs
 * array, all reached through the IProfilTbView getters and setters, which bindings use to replace
 * them.
 */
package com.torvavel.web.jsf.bean;

import com.lorvotor.faces.input.component.html.HtmlCheckBox;

public class ProfilTbFavorisView implements IProfilTbView {

	private HtmlCheckBox tb;
	
	private HtmlCheckBox tb200;
	private HtmlCheckBox tb201;
	private HtmlCheckBox tb202;
	private HtmlCheckBox tb203;
	private HtmlCheckBox tb204;
	private HtmlCheckBox tb205;

	/**
	 * getTbs hands out this same array object, not a copy, so a caller that changes its slots
	 * changes this view's state.
	 */
	private HtmlCheckBox[] tbs={tb200,tb201,tb202,tb203,tb204,tb205};
	
	public HtmlCheckBox getTb() {
		return tb;
	}

	public void setTb(HtmlCheckBox tbGroupement) {
		this.tb = tbGroupement;
	}

	public HtmlCheckBox[] getTbs() {
		return tbs;
	}

	public void setTbs(HtmlCheckBox[] tbsGroupement) {
		this.tbs = tbsGroupement;
	}
}
