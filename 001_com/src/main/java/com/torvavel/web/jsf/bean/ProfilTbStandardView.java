/*
 * Holds the standard-profile checkboxes, a main box in tb and eight more in tbs, exposed through
 * IProfilTbView. ProfilTbStandard creates it in its constructor, and the setters let bindings put
 * in new components.
 */
package com.torvavel.web.jsf.bean;

import com.lorvotor.faces.input.component.html.HtmlCheckBox;

public class ProfilTbStandardView implements IProfilTbView {

	private HtmlCheckBox tb;
	
	private HtmlCheckBox tb1;
	private HtmlCheckBox tb2;
	private HtmlCheckBox tb3;
	private HtmlCheckBox tb4;
	private HtmlCheckBox tb5;
	private HtmlCheckBox tb6;
	private HtmlCheckBox tb9;
	private HtmlCheckBox tb10;

	/**
	 * Index order follows this listing, and callers of getTbs get this very array.
	 */
	private HtmlCheckBox[] tbs={tb1,tb2,tb3,tb4,tb5,tb6,tb9,tb10};
	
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
