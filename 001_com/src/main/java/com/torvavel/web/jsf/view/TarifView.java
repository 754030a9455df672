/*
 * Holds the components of a grid screen built on AbstractViewGrid: an operateurs input and two
 * text fields. It also turns the operateurs value into an Integer.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

import javax.faces.component.UIInput;
import javax.faces.component.html.HtmlInputText;

public class TarifView extends AbstractViewGrid {

	private UIInput operateurs = null;

	private HtmlInputText zonet;
	private HtmlInputText libelle;

	/**
	 * Returns 0 when no operateurs component is set. Otherwise it returns the value as an Integer.
	 * A null value stays null, and a String such as "12" is parsed to 12. A non-numeric String
	 * throws NumberFormatException, and any other type throws ClassCastException on the second
	 * cast.
	 */
	public Integer getValueOfComboOperateur() {
		Integer id = 0;
		if (getOperateurs() != null) {
			try {
				id = (Integer) getOperateurs().getValue();
			} catch (ClassCastException c) {
				id = Integer.valueOf((String) getOperateurs().getValue());
			}
		}

		return id;
	}

	public UIInput getOperateurs() {
		return operateurs;
	}

	public void setOperateurs(UIInput operateurs) {
		this.operateurs = operateurs;
	}

	public HtmlInputText getZonet() {
		return zonet;
	}

	public void setZonet(HtmlInputText zonet) {
		this.zonet = zonet;
	}

	public HtmlInputText getLibelle() {
		return libelle;
	}

	public void setLibelle(HtmlInputText libelle) {
		this.libelle = libelle;
	}
}
