/*
 * Declares an empty class with no fields or methods and no interface.
 */
package com.torvavel.web.jsf.model;

public class LicenceModel {
}
