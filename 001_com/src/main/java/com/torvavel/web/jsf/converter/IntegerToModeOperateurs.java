/*
 * Maps an operator mode integer to a localized label and back, using the #{msg} bundle of the
 * current request. 0 pairs with the text under ID_OPERATEUR_MODE_DUREE, and every other value
 * pairs with ID_OPERATEUR_MODE_TAXE.
 */
package com.torvavel.web.jsf.converter;

import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.el.ValueBinding;

public class IntegerToModeOperateurs implements Converter{

	public Object getAsObject(FacesContext fc, UIComponent component, String value) {
		ValueBinding vb = fc.getApplication()
				.createValueBinding("#{msg}");
		JsfResourceBundle msg = (JsfResourceBundle) vb.getValue(fc);
		// The comparison ignores case, so any string other than the duration label yields 1,
		// including the tax label and unknown text.
		if (value.equalsIgnoreCase((String) msg.get("ID_OPERATEUR_MODE_DUREE")))
			return 0;
		else
			return 1;
	}

	public String getAsString(FacesContext fc, UIComponent component, Object value) {
		ValueBinding vb = fc.getApplication()
				.createValueBinding("#{msg}");
		JsfResourceBundle msg = (JsfResourceBundle) vb.getValue(fc);
		// A null value renders as empty text before the unboxing below is reached.
		if (value == null)
			return "";
		if ((Integer) value == 0)
			return (String) msg.get("ID_OPERATEUR_MODE_DUREE");
		else
			return (String) msg.get("ID_OPERATEUR_MODE_TAXE");
	}
}
