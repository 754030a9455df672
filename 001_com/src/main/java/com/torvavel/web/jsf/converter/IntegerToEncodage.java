/*
 * Converts an encoding id to its localized label and back, using the message bundle bound to
 * #{msg} in the current request. Rendering reads the bundle key ENCODAGE_ followed by the id.
 * Parsing looks the label up in the encoding list built from that same bundle.
 */
package com.torvavel.web.jsf.converter;

import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.el.ValueBinding;

public class IntegerToEncodage implements Converter {

	public Object getAsObject(FacesContext fc, UIComponent component,
			String value) {
		ValueBinding vb = fc.getApplication()
				.createValueBinding("#{msg}");
		JsfResourceBundle msg = (JsfResourceBundle) vb.getValue(fc);
		// Turning a label back into the same id relies on this list's labels matching the
		// ENCODAGE_ bundle texts.
		Integer encodage = (Integer) ListSelectItemsUtil
				.getEncodages(msg).getIdOfSelectedValue(value);
		return encodage;
	}

	public String getAsString(FacesContext fc, UIComponent component,
			Object value) {
		ValueBinding vb = fc.getApplication()
				.createValueBinding("#{msg}");
		JsfResourceBundle msg = (JsfResourceBundle) vb.getValue(fc);
		// For example, id 2 reads the key ENCODAGE_2.
		return (String) msg.get("ENCODAGE_" + (Integer) value);
	}
}
