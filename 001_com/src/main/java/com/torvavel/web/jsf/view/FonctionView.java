package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

import javax.faces.component.UIInput;

/**
 * Vue associée à la page fonction.xhtml, contient les éléments de la page pour les manipuler
 * @see fonction.xhtml
 */
public class FonctionView  extends AbstractViewGrid {
	
	private UIInput sources = null;

		/**
		 * Returns the source id from the combo. It is 0 when unbound and null when the value is
		 * null. Otherwise it is an Integer or a parsed numeric String.
		 */
		public Integer getValueOfComboSource() {
			Integer id=0;
	
			if (getSources()!=null) {
				try {
					id = (Integer)getSources().getValue();
				}
				catch (java.lang.ClassCastException c) {
					id = Integer.valueOf((String)getSources().getValue());
				}
			}
				
			return id;
		}

		public UIInput getSources() {
			return sources;
		}

		public void setSources(UIInput sources) {
			this.sources = sources;
		}
}
