/*
 * Converts an integer percentage to text with a trailing "%" and parses such text back, treating
 * null as 0.
 */
package com.torvavel.web.jsf.converter;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

public class IntegerToPourcentage implements Converter {

	public Object getAsObject(FacesContext context, UIComponent component,
			String value) {
		if (value != null) {
			// Every "%" is removed and spaces are trimmed, so " 15 % " parses to 15, and other
			// text makes Integer.valueOf throw NumberFormatException.
			String nombre = value.replaceAll("%", "");
			return Integer.valueOf(nombre.trim());
		} else {
			return 0;
		}
	}

	public String getAsString(FacesContext context, UIComponent component,
			Object value) {
		if (value != null) {
			return ((Integer) value).toString() + "" + "%";
		} else {
			return "0" + "" + "%";
		}
	}

}
