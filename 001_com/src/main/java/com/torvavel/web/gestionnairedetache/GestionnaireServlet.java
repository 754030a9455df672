/*
 * Declares an HttpServlet subclass that adds no behaviour of its own.
 */
package com.torvavel.web.gestionnairedetache;

import javax.servlet.http.HttpServlet;

public class GestionnaireServlet extends HttpServlet {
}
