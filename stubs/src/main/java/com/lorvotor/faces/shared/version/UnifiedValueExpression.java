/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): a value expression, in the form that every JSF version accepts (ValueBinding).
 */
package com.lorvotor.faces.shared.version;

import javax.faces.el.ValueBinding;

public class UnifiedValueExpression {

	private final ValueBinding valueBinding;

	public UnifiedValueExpression(ValueBinding valueBinding) {
		this.valueBinding = valueBinding;
	}

	public ValueBinding getValueBinding() {
		return valueBinding;
	}
}
