package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

import javax.faces.component.UIInput;
import javax.faces.component.html.HtmlInputText;

/**
 * Vue pour la page d'administration des marges spécifiques
 */
public class MargspecView extends AbstractViewGrid {
	
	/**
	 * Composant : Liste déroulante des opérateurs
	 */
	private UIInput operateurs = null;
	
	/**
	 * Composant :zone de saisie du zonet
	 */
	private HtmlInputText zonet;
	
	/**
	 * Composant :zone de saisie du numero
	 */
	private HtmlInputText numero;

	/**
	 * @return Integer l'identifiant de l'opérateur sélectionné, 0 sans liste
	 */
	public Integer getValueOfComboOperateur() {
		// Returns 0 when no operator list is bound. A bound list whose value is null returns null.
		Integer id = 0;
		if (this.getOperateurs() != null) {
			try {
				id = (Integer)this.getOperateurs().getValue();
			} catch (ClassCastException c) {
				// Parses a String value. Text that is not a number throws NumberFormatException.
				id = Integer.valueOf((String)this.getOperateurs().getValue());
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

	public HtmlInputText getNumero() {
		return numero;
	}

	public void setNumero(HtmlInputText numero) {
		this.numero = numero;
	}
	
}
