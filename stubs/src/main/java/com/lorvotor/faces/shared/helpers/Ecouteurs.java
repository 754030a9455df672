/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): calls the listener method that a tag binds on a component attribute, e.g.
 * rowValueChangeListener="#{bean.methode}" (a method taking the event as its only parameter).
 */
package com.lorvotor.faces.shared.helpers;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;
import javax.faces.el.ValueBinding;
import javax.faces.event.FacesEvent;

public final class Ecouteurs {

	private Ecouteurs() {
	}

	/**
	 * Appelle la méthode liée à l'attribut nomAttribut du composant, avec l'événement.
	 * Sans liaison, ne fait rien.
	 */
	public static void invoquer(UIComponent composant, String nomAttribut, FacesEvent event) {
		ValueBinding liaison = composant.getValueBinding(nomAttribut);
		if (liaison == null) {
			return;
		}
		FacesContext fc = FacesContext.getCurrentInstance();
		MethodBinding methode = fc.getApplication().createMethodBinding(liaison.getExpressionString(),
				new Class[] { event.getClass() });
		methode.invoke(fc, new Object[] { event });
	}
}
