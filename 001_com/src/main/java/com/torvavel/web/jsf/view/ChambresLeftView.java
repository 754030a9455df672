/*
 * Empty class with no fields, methods or explicit superclass beyond Object.
 */
package com.torvavel.web.jsf.view;

public class ChambresLeftView {
}
