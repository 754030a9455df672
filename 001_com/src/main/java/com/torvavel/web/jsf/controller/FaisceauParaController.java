/*
 * Declares an empty controller class with no fields or methods.
 */
package com.torvavel.web.jsf.controller;

public class FaisceauParaController {
}
