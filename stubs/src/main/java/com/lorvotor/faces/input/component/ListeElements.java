/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): the items of a list component, read from its dataSource (list, array or DataModel of
 * SelectItem) and from its f:selectItem / f:selectItems children.
 */
package com.lorvotor.faces.input.component;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.UISelectItem;
import javax.faces.component.UISelectItems;
import javax.faces.model.DataModel;
import javax.faces.model.SelectItem;

final class ListeElements {

	private ListeElements() {
	}

	static List<SelectItem> lire(UIComponent composant, Object source) {
		List<SelectItem> elements = new ArrayList<SelectItem>();
		ajouter(elements, source);
		for (UIComponent enfant : composant.getChildren()) {
			if (enfant instanceof UISelectItem) {
				UISelectItem si = (UISelectItem) enfant;
				if (si.getValue() instanceof SelectItem) {
					elements.add((SelectItem) si.getValue());
				} else {
					Object valeur = si.getItemValue();
					elements.add(new SelectItem(valeur, si.getItemLabel() != null ? si.getItemLabel() : String.valueOf(valeur)));
				}
			} else if (enfant instanceof UISelectItems) {
				ajouter(elements, ((UISelectItems) enfant).getValue());
			}
		}
		return elements;
	}

	@SuppressWarnings("rawtypes")
	private static void ajouter(List<SelectItem> elements, Object source) {
		if (source == null) {
			return;
		}
		if (source instanceof SelectItem) {
			elements.add((SelectItem) source);
		} else if (source instanceof Object[]) {
			ajouter(elements, Arrays.asList((Object[]) source));
		} else if (source instanceof Collection) {
			for (Object o : (Collection) source) {
				elements.add(o instanceof SelectItem ? (SelectItem) o : new SelectItem(o, String.valueOf(o)));
			}
		} else if (source instanceof Map) {
			for (Object o : ((Map) source).entrySet()) {
				Map.Entry e = (Map.Entry) o;
				elements.add(new SelectItem(e.getValue(), String.valueOf(e.getKey())));
			}
		} else if (source instanceof DataModel) {
			DataModel modele = (DataModel) source;
			for (int i = 0;; i++) {
				modele.setRowIndex(i);
				if (!modele.isRowAvailable()) {
					break;
				}
				ajouter(elements, modele.getRowData());
			}
			modele.setRowIndex(-1);
		}
	}

	/**
	 * Valeur de l'élément dont le texte est donné, le texte lui-même sans élément correspondant.
	 */
	static Object valeurDe(List<SelectItem> elements, String texte) {
		for (SelectItem e : elements) {
			if (String.valueOf(e.getValue()).equals(texte)) {
				return e.getValue();
			}
		}
		return texte;
	}
}
