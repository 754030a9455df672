/*
 * Holds the poste checkboxes, a main box in tb and eight others in tbs, exposed through
 * IProfilTbView. ProfilTbPoste creates it once in its constructor, and bindings swap the
 * components through the setters.
 */
package com.torvavel.web.jsf.bean;

import com.lorvotor.faces.input.component.html.HtmlCheckBox;

public class ProfilTbPosteView implements IProfilTbView {

	private HtmlCheckBox tb;
	
	private HtmlCheckBox tb41;
	private HtmlCheckBox tb42;
	private HtmlCheckBox tb43;
	private HtmlCheckBox tb46;
	private HtmlCheckBox tb47;
	private HtmlCheckBox tb48;
	private HtmlCheckBox tb49;
	private HtmlCheckBox tb51;

	/**
	 * Entry order fixes each box's index, and getTbs returns this array itself, not a copy.
	 */
	private HtmlCheckBox[] tbs={tb41,tb42,tb43,tb46,tb47,tb48,tb49,tb51};
	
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
