package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

import javax.faces.component.UIInput;
import javax.faces.component.html.HtmlInputText;

/**
 * Vue pour la page d'administration des marges nationales
 */
public class MargnatView extends AbstractViewGrid {
	/**
	 * Composant : Liste déroulante des sites
	 * pour la saisie d'une appellation d'une marge nationale
	 */
	private UIInput sites = null;
	
	/**
	 * Composant : Liste déroulante des opérateurs
	 * pour la saisie d'une appellation d'une marge nationale
	 */
	private UIInput operateurs = null;
	
	/**
	 * Composant : zone de saisie du zonet
	 * pour la saisie d'une appellation d'une marge nationale
	 */
	private HtmlInputText zonet;
	
	/**
	 * Composant : zone de saisie du préfixe
	 * pour la saisie d'une appellation d'une marge nationale
	 */
	private HtmlInputText numero;
	
	/**
	 * @return Integer l'identifiant de l'opérateur sélectionné, 0 sans liste
	 */
	public Integer getValueOfComboOperateur() {
		// Returns 0 when no operator list is bound. A bound list with a null value returns null.
		Integer id = 0;
		if (this.getOperateurs() != null) {
			try {
				id = (Integer)this.getOperateurs().getValue();
			} catch (ClassCastException c) {
				// Used when the value arrives as a String. Non-numeric text throws
				// NumberFormatException.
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
	
	/**
	 * @return Integer l'identifiant du site sélectionné, 0 sans liste
	 */
	public Integer getValueOfComboSite() {
		// Reads the field directly. It returns 0 without a list and null for an empty value.
		Integer id = 0;
		if (this.sites != null) {
			try {
				id = (Integer)this.sites.getValue();
			} catch (ClassCastException c) {
				// A string such as "7" becomes 7. Text that is not a number throws
				// NumberFormatException.
				id = Integer.valueOf((String)this.sites.getValue());
			}
		}
		return id;
	}
	
	public UIInput getSites() {
		return sites;
	}

	public void setSites(UIInput sites) {
		this.sites = sites;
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
