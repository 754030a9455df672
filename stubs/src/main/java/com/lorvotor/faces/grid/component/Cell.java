/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): one cell of a grid row. A value change of a component in the cell is noted by the
 * grid, which then queues the cell and row events.
 */
package com.lorvotor.faces.grid.component;

import javax.faces.component.NamingContainer;
import javax.faces.component.UIComponentBase;
import javax.faces.event.FacesEvent;
import javax.faces.event.ValueChangeEvent;

public class Cell extends UIComponentBase implements NamingContainer {

	public static final String COMPONENT_FAMILY = "com.lorvotor.faces.Cell";

	/** Rang de la ligne dans la page. */
	int ligne;
	/** Rang de la colonne. */
	int colonne;
	/** Grille de la cellule. */
	GridView grille;

	public Cell() {
		setRendererType(null);
		setTransient(true);
	}

	@Override
	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	@Override
	public void queueEvent(FacesEvent event) {
		if (event instanceof ValueChangeEvent) {
			if (grille != null) {
				grille.noterChangement(ligne, colonne);
			}
		}
		super.queueEvent(event);
	}
}
