/*
 * JSF converter between a currency-formatted string and a Double. It delegates both directions to
 * ConverterUtil, using the application's default locale rather than the view's.
 */
package com.torvavel.web.jsf.converter;

import com.torvavel.vtp.metier.util.ConverterUtil;

import java.util.Locale;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

public class DoubleToCurrency implements Converter {

	// ------------------------ INTERFACE Converter METHODS ------------------------

	public Object getAsObject(FacesContext context, UIComponent component, String value) {
		Locale locale = FacesContext.getCurrentInstance().getApplication().getDefaultLocale();

		return ConverterUtil.converterCurrencyToDouble(value, 0.0, locale);
	}

	public String getAsString(FacesContext context, UIComponent component, Object value) {
		Locale locale = FacesContext.getCurrentInstance().getApplication().getDefaultLocale();

		try {
			// A value that is not a Double is formatted as 0.0 instead of failing. A null value
			// passes the cast and is handed on as null.
			Double number = (Double) value;

			return ConverterUtil.converterDoubleToCurrency(number, locale, null, 0, null, null);
		}

		catch (ClassCastException ce) {
			return ConverterUtil.converterDoubleToCurrency(0.0, locale, null, 0, null, null);
		}
	}
}
