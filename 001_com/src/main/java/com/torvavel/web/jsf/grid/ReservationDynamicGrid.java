/*
 * Declares a public class with no fields or methods.
 */
package com.torvavel.web.jsf.grid;

public class ReservationDynamicGrid {

}
