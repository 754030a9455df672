/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): converter between a text and a java.util.Date, strict, with the pattern given
 * (dd/MM/yyyy by default). Its messages come from the bundle com.lorvotor.faces.input.Messages.
 * Serializable: a component's saved state (and the grid's copies of its cells) keeps the pattern.
 */
package com.lorvotor.faces.input.converter;

import java.io.Serializable;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

import com.lorvotor.faces.shared.helpers.Bundle;

public class DateTimeConverter implements Converter, Serializable {

	public static final String CONVERTER_ID = "com.lorvotor.faces.DateTime";

	private static final String MESSAGE_VALEUR = "com.lorvotor.faces.convertor.DateTimeConvertor.VALUE";

	private String pattern = "dd/MM/yyyy";

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	@Override
	public Object getAsObject(FacesContext fc, UIComponent composant, String texte) {
		if (texte == null || texte.trim().length() == 0) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		Date date = format.parse(texte.trim(), position);
		if (date == null || position.getIndex() != texte.trim().length()) {
			Bundle bundle = Bundle.getBundle("com.lorvotor.faces.input.Messages", DateTimeConverter.class.getClassLoader());
			throw new ConverterException(bundle.getMessage(fc, composant, MESSAGE_VALEUR, new Object[] { texte }));
		}
		return date;
	}

	@Override
	public String getAsString(FacesContext fc, UIComponent composant, Object valeur) {
		if (valeur == null) {
			return "";
		}
		if (valeur instanceof Date) {
			return new SimpleDateFormat(pattern).format((Date) valeur);
		}
		return valeur.toString();
	}
}
