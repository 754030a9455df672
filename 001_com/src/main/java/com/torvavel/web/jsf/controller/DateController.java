/*
 * Supplies date and date-time input mask patterns for the browser locale returned by
 * RequestAnalyser, taken from DateFormater's short four-digit-year formats. main is a standalone
 * demo that parses a fixed day/month/year string and prints it in the US short date format.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.util.DateFormater;
import com.torvavel.web.jsf.util.RequestAnalyser;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateController {

	/**
	 * Date format locale.
	 */
	public String getEditMasks() {
		return getEditMasksLocalNav();
	}

	private String getEditMasksLocalNav() {
		Locale localeNav = getLocaleNav();
		// The cast requires DateFormater to return a SimpleDateFormat, since only that class
		// exposes toPattern.
		SimpleDateFormat sdf = (SimpleDateFormat) DateFormater.getSimpleDateFormatShortYYYY(localeNav);
		return sdf.toPattern();
	}

	public Locale getLocaleNav() {
		return RequestAnalyser.getLocale();
	}

	/**
	 * Date and time format locale.
	 */
	public String getEditMasksTime() {
		Locale localeNav = getLocaleNav();
		SimpleDateFormat sdf = (SimpleDateFormat) DateFormater.getSimpleDateTimeFormatShortYYYY(localeNav);
		return sdf.toPattern();
	}

	public static void main(String[] args) {
		Locale localeNav = Locale.US;
		String dateStrFr = "23/12/2012 12:00:00";
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		try {
			Date dateFr = sdf.parse(dateStrFr);

			// The JDK's US SHORT style uses a two-digit year, so this prints a form such as
			// 12/23/12 rather than the four-digit masks above.
			DateFormat sd = DateFormat.getDateInstance(DateFormat.SHORT, localeNav);
			String dateStrLocale = sd.format(dateFr);
			System.out.println(dateStrLocale);

		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
