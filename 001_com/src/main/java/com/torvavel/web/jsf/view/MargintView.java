package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

import javax.faces.component.UIInput;
import javax.faces.component.html.HtmlInputText;

/**
 * Vue pour la page d'administration des marges internationales
 */
public class MargintView extends AbstractViewGrid {
	/**
	 * Composant : Liste déroulante des sites
	 */
	private UIInput sites = null;
	
	/**
	 * Composant : Liste déroulante des opérateurs
	 */
	private UIInput operateurs = null;
	
	/**
	 * Composant :zone de saisie du indicatif
	 */
	private HtmlInputText indicatif;
	
	/**
	 * Composant :zone de saisie du zonet
	 */
	private HtmlInputText zonet;
	
	/**
	 * Composant :zone de saisie du pays
	 */
	private HtmlInputText pays;
	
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
				// Used when the list hands back a String. Non-numeric text throws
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
		// Reads the field directly rather than through getSites. It gives the same result: 0
		// without a list, null for an empty value.
		Integer id = 0;
		if (this.sites != null) {
			try {
				id = (Integer)this.sites.getValue();
			} catch (ClassCastException c) {
				// A string such as "12" becomes 12. Text that is not a number throws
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

	public HtmlInputText getIndicatif() {
		return indicatif;
	}

	public void setIndicatif(HtmlInputText indicatif) {
		this.indicatif = indicatif;
	}

	public HtmlInputText getZonet() {
		return zonet;
	}

	public void setZonet(HtmlInputText zonet) {
		this.zonet = zonet;
	}

	public HtmlInputText getPays() {
		return pays;
	}

	public void setPays(HtmlInputText pays) {
		this.pays = pays;
	}	
}
