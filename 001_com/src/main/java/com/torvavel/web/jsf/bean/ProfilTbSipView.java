/*
 * Holds the SIP checkboxes, a main box in tb and six others in tbs, behind the IProfilTbView
 * accessors. ProfilTbSip builds it in its constructor, and bindings replace components through the
 * setters.
 */
package com.torvavel.web.jsf.bean;

import com.lorvotor.faces.input.component.html.HtmlCheckBox;

public class ProfilTbSipView implements IProfilTbView {

	private HtmlCheckBox tb;
	
	private HtmlCheckBox tb100;
	private HtmlCheckBox tb101;
	private HtmlCheckBox tb103;	
	private HtmlCheckBox tb104;
	private HtmlCheckBox tb105;
	private HtmlCheckBox tb102;

	/**
	 * The array keeps the order listed here, with tb102 last, and it is shared by reference
	 * through getTbs.
	 */
	private HtmlCheckBox[] tbs={tb100,tb101,tb103,tb104,tb105,tb102};
	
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
