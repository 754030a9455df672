/*
 * Declares a class with no fields, constructors or methods.
 */
package com.torvavel.web.gestionnairedetache;

public class Tache {
}
