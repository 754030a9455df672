/*
 * Converts between an integer 0/1 flag and the strings "true" and "false" for a JSF component.
 */
package com.torvavel.web.jsf.converter;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

public class IntegerToBoolean  implements Converter {

	public Object getAsObject(FacesContext context, UIComponent component,
			String value) {
		// Only "false", in any case, maps to 0; any other text, even empty, maps to 1.
		if (value.equalsIgnoreCase("false")) {
			return 0;
		} else {
			return 1;
		}
		
	}

	public String getAsString(FacesContext context, UIComponent component,
			Object value) {
		try {
			Integer number = (Integer) value;
			// Anything but exactly 1 renders as "false", including null, 2 or a non-Integer value
			// caught below.
			if (number == null || number != 1) {
				return "false";
			} else {
				return "true";
			}
		} catch (ClassCastException ce) {
			return "false";
		}
	}
}
