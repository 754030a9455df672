/*
 * Holds the trafic checkboxes, a main box in tb and thirteen others in tbs, exposed through
 * IProfilTbView. ProfilTbTrafic builds it in its constructor, and bindings replace the components
 * through the setters.
 */
package com.torvavel.web.jsf.bean;

import com.lorvotor.faces.input.component.html.HtmlCheckBox;

public class ProfilTbTraficView implements IProfilTbView {

	private HtmlCheckBox tb;
	
	private HtmlCheckBox tb62;
	private HtmlCheckBox tb60;
	private HtmlCheckBox tb61;
	private HtmlCheckBox tb63;
	private HtmlCheckBox tb64;
	private HtmlCheckBox tb65;
	private HtmlCheckBox tb66;
	private HtmlCheckBox tb67;
	private HtmlCheckBox tb68;
	private HtmlCheckBox tb90;
	private HtmlCheckBox tb93;
	
	private HtmlCheckBox tb69;
	
	private HtmlCheckBox tb94;

	/**
	 * Indices follow this listing, not the numbers in the names: tb62 is at index 0 and tb94 at
	 * index 12. getTbs shares this array by reference.
	 */
	private HtmlCheckBox[] tbs={tb62,tb60,tb61,tb63,tb64,tb65,tb66,tb67,tb68,tb90,tb93,tb69,tb94};
	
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
