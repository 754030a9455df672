/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): a menu entry with a check mark (attribute checked), which knows its menu.
 */
package com.lorvotor.faces.menu.component;

import javax.faces.component.UIComponent;

public class MenuItemCheckmark extends MenuItem {

	public static final String COMPONENT_TYPE = "com.lorvotor.faces.MenuItemCheckmark";

	enum Proprietes {
		checked
	}

	public boolean isChecked() {
		return (Boolean) getStateHelper().eval(Proprietes.checked, Boolean.FALSE);
	}

	public void setChecked(boolean checked) {
		getStateHelper().put(Proprietes.checked, checked);
	}

	/**
	 * Menu qui contient l'entrée.
	 */
	public Menu getMenu() {
		UIComponent c = getParent();
		while (c != null && !(c instanceof Menu)) {
			c = c.getParent();
		}
		return (Menu) c;
	}

	@Override
	protected String libelle() {
		return (isChecked() ? "\u2713 " : "") + super.libelle();
	}
}
