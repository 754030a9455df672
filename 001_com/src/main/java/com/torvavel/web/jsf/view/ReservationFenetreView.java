package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

/**
 * Vue spécifique aux fenetre de réservations
 * 
 *
 */

public class ReservationFenetreView extends AbstractViewGrid {

}
