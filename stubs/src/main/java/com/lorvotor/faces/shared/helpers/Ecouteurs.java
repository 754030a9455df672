/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): calls the listener method that a tag binds on a component attribute, e.g.
 * rowValueChangeListener="#{bean.methode}" (a method taking the event as its only parameter). The
 * bean is read through the attribute's expression, so Facelets variables (ui:param) resolve as in
 * any other attribute.
 */
package com.lorvotor.faces.shared.helpers;

import javax.el.ELContext;
import javax.el.ValueExpression;
import javax.el.ValueReference;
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
		ValueExpression expression = composant.getValueExpression(nomAttribut);
		ELContext el = fc.getELContext();
		ValueReference reference = expression == null ? null : expression.getValueReference(el);
		if (reference != null && reference.getBase() != null) {
			el.getELResolver().invoke(el, reference.getBase(), reference.getProperty(), new Class[] { event.getClass() },
					new Object[] { event });
			return;
		}
		MethodBinding methode = fc.getApplication().createMethodBinding(liaison.getExpressionString(),
				new Class[] { event.getClass() });
		methode.invoke(fc, new Object[] { event });
	}
}
