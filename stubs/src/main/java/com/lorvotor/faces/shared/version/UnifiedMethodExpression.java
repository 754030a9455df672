/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): a method expression, in the form that every JSF version accepts (MethodBinding).
 */
package com.lorvotor.faces.shared.version;

import javax.faces.el.MethodBinding;

public class UnifiedMethodExpression {

	private final MethodBinding methodBinding;

	public UnifiedMethodExpression(MethodBinding methodBinding) {
		this.methodBinding = methodBinding;
	}

	public MethodBinding getMethodBinding() {
		return methodBinding;
	}
}
