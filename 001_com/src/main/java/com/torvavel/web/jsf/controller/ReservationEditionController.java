/*
 * Declares ReservationEditionController, an empty class with no fields or methods.
 */
package com.torvavel.web.jsf.controller;

public class ReservationEditionController
{
}
