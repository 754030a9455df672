/*
 * Holds the checkbox components for the chambres group of a profile through IProfilTbView. getTb
 * returns one grouping checkbox, and getTbs returns an array built from six item checkboxes. Each
 * can be replaced through its setter, and setTbs swaps the whole array at once.
 */
package com.torvavel.web.jsf.bean;

import com.lorvotor.faces.input.component.html.HtmlCheckBox;

/*
 * Contient les composants 
 */
public class ProfilTbChambresView implements IProfilTbView {
	
	private HtmlCheckBox tb; // Groupement TB
	
	private HtmlCheckBox tb240; 
	private HtmlCheckBox tb241; 
	private HtmlCheckBox tb242; 
	private HtmlCheckBox tb243; 
	private HtmlCheckBox tb244;
	private HtmlCheckBox tb245;
	
	private HtmlCheckBox[] tbs = {
			tb240, 
			tb241, 
			tb242, 
			tb243, 
			tb244, 
			tb245}; // Les TBs
	
	
	@Override
	public HtmlCheckBox getTb() {
		return tb;
	}

	public void setTb(HtmlCheckBox tbGroupement) {
		this.tb = tbGroupement;
	}
	
	@Override
	public HtmlCheckBox[] getTbs() {
		return tbs;
	}
	
	public void setTbs(HtmlCheckBox[] tbsGroupement) {
		this.tbs = tbsGroupement;
	}
	
}
