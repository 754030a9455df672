/*
 * Empty class with no fields, methods or state.
 */
package com.torvavel.web.jsf.model;

public class DeplacerAbonnesModel {
}
