/*
 * Holds two bound JSF components for a step's form, a text input and a hidden input. Each is
 * exposed by a plain getter and setter pair with no logic of its own, and each stays null until it
 * is set.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

import javax.faces.component.html.HtmlInputHidden;
import javax.faces.component.html.HtmlInputText;

public class EtapeSourceView extends AbstractViewGrid {

	private HtmlInputText cbDeSource;
	private HtmlInputHidden adressesParProtocole;

	public HtmlInputText getCbDeSource() {
		return cbDeSource;
	}

	public void setCbDeSource(HtmlInputText cbDeSource) {
		this.cbDeSource = cbDeSource;
	}

	public HtmlInputHidden getAdressesParProtocole() {
		return adressesParProtocole;
	}

	public void setAdressesParProtocole(HtmlInputHidden adressesParProtocole) {
		this.adressesParProtocole = adressesParProtocole;
	}

}
