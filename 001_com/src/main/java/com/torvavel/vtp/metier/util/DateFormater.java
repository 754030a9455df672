package com.torvavel.vtp.metier.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Formats de date courts de la langue, avec l'année sur 4 chiffres et les jours / mois
 * sur 2 chiffres : dd/MM/yyyy en français, MM/dd/yyyy en anglais.
 */
public class DateFormater {

	/**
	 * @return format de date court (SimpleDateFormat)
	 */
	public static DateFormat getSimpleDateFormatShortYYYY(Locale locale) {
		return new SimpleDateFormat(getPatternDate(locale), locale);
	}

	/**
	 * @return format de date court suivi de l'heure HH:mm:ss (SimpleDateFormat)
	 */
	public static DateFormat getSimpleDateTimeFormatShortYYYY(Locale locale) {
		return new SimpleDateFormat(getPatternDate(locale) + " HH:mm:ss", locale);
	}

	private static String getPatternDate(Locale locale) {
		String pattern = ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, locale)).toPattern();
		return pattern.replaceAll("y+", "yyyy").replaceAll("M+", "MM").replaceAll("d+", "dd");
	}
}
