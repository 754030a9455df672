/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): an output text whose attributes take unified value expressions.
 */
package com.lorvotor.faces.shared.version;

import javax.faces.component.html.HtmlOutputText;

public class UnifiedOutput extends HtmlOutputText {

	public static final String COMPONENT_TYPE = "com.lorvotor.faces.UnifiedOutput";

	public void setUnifiedValueExpression(String nom, UnifiedValueExpression expression) {
		setValueBinding(nom, expression.getValueBinding());
	}
}
