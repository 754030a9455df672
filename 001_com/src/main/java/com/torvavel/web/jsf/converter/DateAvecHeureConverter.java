/*
 * Sets the inherited converter's mask to a date with time of day.
 */
package com.torvavel.web.jsf.converter;

public class DateAvecHeureConverter extends DateToString {

	public DateAvecHeureConverter() {
		super();
		setEditMasks("dd/MM/yyyy HH:mm:ss");
		isHeure = true;
	}
}
