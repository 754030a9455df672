/*
 * Lets a view hand over its HtmlCheckBox components, both as an array and one at a time.
 */
package com.torvavel.web.jsf.bean;

import com.torvavel.web.jsf.view.contrat.View;
import com.lorvotor.faces.input.component.html.HtmlCheckBox;

public interface IProfilTbView extends View {
	public HtmlCheckBox[] getTbs();
	public HtmlCheckBox getTb();
}
