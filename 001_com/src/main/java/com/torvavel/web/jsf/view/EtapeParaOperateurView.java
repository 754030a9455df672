/*
 * Adds nothing to AbstractViewGrid; it gives this step its own view type.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

public class EtapeParaOperateurView extends AbstractViewGrid {

}
