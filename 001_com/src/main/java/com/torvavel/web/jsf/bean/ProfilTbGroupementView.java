/*
 * Holds the groupement checkboxes, a main box in tb and eight others in tbs, and exposes both
 * through IProfilTbView. ProfilTbGroupement creates one instance in its constructor, and form
 * bindings replace the components through the setters.
 */
package com.torvavel.web.jsf.bean;

import com.lorvotor.faces.input.component.html.HtmlCheckBox;

public class ProfilTbGroupementView implements IProfilTbView {

	private HtmlCheckBox tb;
	
	private HtmlCheckBox tb20;
	private HtmlCheckBox tb21;
	private HtmlCheckBox tb22;
	private HtmlCheckBox tb24;
	private HtmlCheckBox tb25;
	private HtmlCheckBox tb26;
	private HtmlCheckBox tb27;
	private HtmlCheckBox tb28;

	/**
	 * Order of entries fixes each box's index in getTbs, and the array is shared by reference with
	 * callers.
	 */
	private HtmlCheckBox[] tbs={tb20,tb21,tb22,tb24,tb25,tb26,tb27,tb28};
	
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
