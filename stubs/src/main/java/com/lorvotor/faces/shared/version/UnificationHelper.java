/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): builds the unified expressions from their text.
 */
package com.lorvotor.faces.shared.version;

import javax.faces.context.FacesContext;

public final class UnificationHelper {

	private UnificationHelper() {
	}

	public static UnifiedMethodExpression createUnifiedMethodExpression(FacesContext context, String expression,
			Class[] parametres) {
		return new UnifiedMethodExpression(context.getApplication().createMethodBinding(expression, parametres));
	}

	public static UnifiedValueExpression createUnifiedValueExpression(FacesContext context, String expression) {
		return new UnifiedValueExpression(context.getApplication().createValueBinding(expression));
	}
}
