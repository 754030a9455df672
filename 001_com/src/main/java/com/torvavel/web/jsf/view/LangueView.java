package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

import javax.faces.component.UIInput;

/**
 * Vue pour la page d'administration des langues des sources de données
 */
public class LangueView extends AbstractViewGrid {
	/**
	 * Composant : combo box sources de données
	 */
	private UIInput sources = null;
	
	/**
	 * @return Integer l'identifiant de la source sélectionnée, 0 sans liste
	 */
	public Integer getValueOfComboSource() {
		// Defaults to 0 when no combo box is bound. A bound list whose value is null returns null
		// instead of 0.
		Integer id = 0;
		if (this.getSources() != null) {
			try {
				id = (Integer)this.getSources().getValue();
			} catch (ClassCastException c) {
				// Used when the value arrives as a String. Text that is not a number throws
				// NumberFormatException.
				id = Integer.valueOf((String)this.getSources().getValue());
			}
		}
		return id;
	}
	/**
	 * @return UIInput sources la liste déroulante de sources de données
	 */
	public UIInput getSources() {
		return sources;
	}
	/**
	 * @param sources la liste déroulante de sources de données
	 */
	public void setSources(UIInput sources) {
		this.sources = sources;
	}


}
