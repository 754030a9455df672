/*
 * Converts an integer count of seconds to text such as "30 sec" and parses that text back,
 * treating null as 0.
 */
package com.torvavel.web.jsf.converter;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

public class IntegerToSeconde implements Converter {

	public IntegerToSeconde() {
	
	}
	public Object getAsObject(FacesContext context, UIComponent component, String value) {
		if (value != null) {
			// Removing "sec" and then trimming turns "30 sec" into 30, and plain "30" parses too.
			String nombre = value.replaceAll("sec", "");
			return Integer.valueOf(nombre.trim());
		} else {
			return 0;
		}
	}

	public String getAsString(FacesContext context, UIComponent component,Object value) {
		if (value != null) {
			// Output always has a space before "sec", which the parser removes by trimming.
			return ((Integer)value).toString() + " sec";
		} else {
			return "0 sec";
		}
	}

}
