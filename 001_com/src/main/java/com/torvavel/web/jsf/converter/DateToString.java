/*
 * JSF converter between a typed date string and a java.sql.Timestamp, formatted with the current
 * view's locale. The isHeure flag picks a date-only or a date-and-time format for both directions.
 * editMasks is only stored and returned.
 */
package com.torvavel.web.jsf.converter;

import com.torvavel.vtp.metier.util.DateFormater;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

public class DateToString implements Converter {

	private String editMasks = "dd/MM/yyyy";

	public DateToString() {

	}

	protected boolean isHeure = false;

	/**
	 * Permera de convertir la donnée en String en Timestamp
	 */
	public Object getAsObject(FacesContext context, UIComponent component, String value) {
		if (value != null) {
			Locale localeNav = FacesContext.getCurrentInstance().getViewRoot().getLocale();
			DateFormat sd = null;

			// isHeure is false by default, so the date-only format is used unless the flag is set
			// to true.
			if (!isHeure) {
				sd = DateFormater.getSimpleDateFormatShortYYYY(localeNav);
			} else {
				sd = DateFormater.getSimpleDateTimeFormatShortYYYY(localeNav);
			}

			try {
				// Non-lenient parsing rejects out-of-range fields instead of rolling them into the
				// next month or year.
				sd.setLenient(false);
				Date d = sd.parse(value);
				return new Timestamp(d.getTime());
			} catch (ParseException e) {
				// A parse failure becomes a ConverterException carrying an error-severity message,
				// so JSF treats the input as invalid instead of applying it.
				FacesMessage facesMessage = new FacesMessage();
				facesMessage.setSeverity(FacesMessage.SEVERITY_ERROR);
				facesMessage.setSummary("Donn\ufffdes incorrectes ! v\ufffdrifier votre saisie");
				facesMessage.setDetail("Format de date incorrect, le format attendu est : dd/MM/yyyy");
				throw new ConverterException(facesMessage);
			}

		}

		return null;
	}

	public String getAsString(FacesContext context, UIComponent component, Object value) {

		Locale localeNav = FacesContext.getCurrentInstance().getViewRoot().getLocale();
		DateFormat sd = null;

		if (!isHeure) {
			sd = DateFormater.getSimpleDateFormatShortYYYY(localeNav);
		} else {
			sd = DateFormater.getSimpleDateTimeFormatShortYYYY(localeNav);
		}

		// A null value renders as an empty string. Any other value must be a Timestamp, or the
		// cast throws a ClassCastException.
		if (value == null) {
			return "";
		}
		return sd.format((Timestamp) value);

	}

	public String getEditMasks() {
		return editMasks;
	}

	public void setEditMasks(String editMasks) {
		this.editMasks = editMasks;
	}

}
