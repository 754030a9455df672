/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): one row of a grid page, built by the grid from its data. Its children are its Cells,
 * whose children are copies of the column templates bound to the row's data object.
 */
package com.lorvotor.faces.grid.component;

import java.util.ArrayList;
import java.util.List;

import javax.faces.component.NamingContainer;
import javax.faces.component.UIComponent;
import javax.faces.component.UIComponentBase;

public class RowItem extends UIComponentBase implements NamingContainer {

	public static final String COMPONENT_FAMILY = "com.lorvotor.faces.RowItem";

	/** Objet de données de la ligne. */
	Object donnee;
	/** Rang de la ligne dans la page. */
	int index;
	/** Rang de la ligne dans les données. */
	int indexDonnee;
	/** Grille de la ligne. */
	GridView grille;

	public RowItem() {
		setRendererType(null);
		setTransient(true);
	}

	@Override
	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	public List<Cell> getCells() {
		List<Cell> cellules = new ArrayList<Cell>();
		for (UIComponent c : getChildren()) {
			cellules.add((Cell) c);
		}
		return cellules;
	}

	public boolean isSelected() {
		return grille != null && grille.estSelectionnee(indexDonnee);
	}

	public void setSelected(boolean selected) {
		if (grille != null) {
			grille.selectionner(indexDonnee, selected);
		}
	}
}
