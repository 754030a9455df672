/*
 * Converts a payment mode id to its localized label and back for a JSF component. Both directions
 * get the total payment mode list from ListSelectItemsUtil, built from the #{msg} bundle of the
 * current request. Parsing asks that list for the id of a label, while rendering reads its
 * idValues map by id.
 */
package com.torvavel.web.jsf.converter;

import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.el.ValueBinding;

public class IntegerToModePaiement  implements Converter {

	/**
	 * Static field; each method resolves the current request's bundle itself.
	 */
	private static JsfResourceBundle msg = null;
	
	public Object getAsObject(FacesContext fc, UIComponent component,	String value) {
		ValueBinding vbMsg = fc.getApplication()
			.createValueBinding("#{msg}");
		// This local variable shadows the static field of the same name, which neither method
		// reads.
		JsfResourceBundle msg = (JsfResourceBundle) vbMsg.getValue(fc);
		Integer modepaiement = (Integer)ListSelectItemsUtil.getCaisseModePaiementTotale(msg).getIdOfSelectedValue(value);
		return modepaiement;
		
	}

	public String getAsString(FacesContext fc, UIComponent component, Object value) {
		ValueBinding vbMsg = fc.getApplication()
			.createValueBinding("#{msg}");
		JsfResourceBundle msg = (JsfResourceBundle) vbMsg.getValue(fc);
		// Unlike parsing, rendering reads the list's id-to-label map directly rather than going
		// through a lookup method.
		String modepaiement = ListSelectItemsUtil.getCaisseModePaiementTotale(msg).idValues.get((Integer)value);
		return modepaiement;
	}

}
