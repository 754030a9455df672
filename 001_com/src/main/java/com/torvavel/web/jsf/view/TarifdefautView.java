/*
 * Holds the components of a grid screen built on AbstractViewGrid: an operateurs input, a hidden
 * idOperateur field, a dialog window and three drop-down lists. getValueOfComboOperateur reads the
 * operateurs value as an Integer. The rest are plain getters and setters, so each component is
 * null until its setter runs. Nothing here copies the operateurs value into idOperateur. Code that
 * needs both must keep them in step.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.DropDownList;
import com.lorvotor.faces.window.component.html.HtmlDialogWindow;

import javax.faces.component.UIInput;
import javax.faces.component.html.HtmlInputHidden;

public class TarifdefautView extends AbstractViewGrid {
	private UIInput operateurs = null;

	/**
	 * Hidden input, so its value goes back and forth with the form unseen. It is separate from the
	 * operateurs component.
	 */
	private HtmlInputHidden idOperateur;

	private HtmlDialogWindow tarifDefautFenetre;

	private DropDownList ddlTarifNat;

	private DropDownList ddlTarifInt;

	private DropDownList margintDefault;

	/**
	 * Same conversion as in TarifView. It gives 0 with no component, null for a null value, and an
	 * Integer read directly or parsed from a String, e.g. "7" gives 7. A non-numeric String throws
	 * NumberFormatException, and a value of another type throws ClassCastException.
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

	public HtmlInputHidden getIdOperateur() {
		return idOperateur;
	}

	public void setIdOperateur(HtmlInputHidden idOperateur) {
		this.idOperateur = idOperateur;
	}

	public HtmlDialogWindow getTarifDefautFenetre() {
		return tarifDefautFenetre;
	}

	public void setTarifDefautFenetre(HtmlDialogWindow tarifDefautFenetre) {
		this.tarifDefautFenetre = tarifDefautFenetre;
	}

	public DropDownList getDdlTarifNat() {
		return ddlTarifNat;
	}

	public void setDdlTarifNat(DropDownList ddlTarifNat) {
		this.ddlTarifNat = ddlTarifNat;
	}

	public DropDownList getDdlTarifInt() {
		return ddlTarifInt;
	}

	public void setDdlTarifInt(DropDownList ddlTarifInt) {
		this.ddlTarifInt = ddlTarifInt;
	}

	public DropDownList getMargintDefault() {
		return margintDefault;
	}

	public void setMargintDefault(DropDownList margintDefault) {
		this.margintDefault = margintDefault;
	}

}
