/*
 * Declares an empty class with no fields or methods.
 */
package com.torvavel.web.jsf.model;

public class ExportTicketBrutModel {
}
