/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): a row of the grid whose values changed on a form post (row index on the page).
 */
package com.lorvotor.faces.grid.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public class RowValueChangeEvent extends FacesEvent {

	private static final long serialVersionUID = 1L;

	private final int row;

	public RowValueChangeEvent(UIComponent source, int row) {
		super(source);
		this.row = row;
	}

	public int getRow() {
		return row;
	}

	@Override
	public boolean isAppropriateListener(FacesListener listener) {
		return false;
	}

	@Override
	public void processListener(FacesListener listener) {
	}
}
