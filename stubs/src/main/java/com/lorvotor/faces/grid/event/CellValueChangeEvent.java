/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): a cell of the grid whose value changed on a form post.
 */
package com.lorvotor.faces.grid.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

import com.lorvotor.faces.grid.helpers.Position;

public class CellValueChangeEvent extends FacesEvent {

	private static final long serialVersionUID = 1L;

	private final Position position;

	public CellValueChangeEvent(UIComponent source, Position position) {
		super(source);
		this.position = position;
	}

	public Position getPosition() {
		return position;
	}

	@Override
	public boolean isAppropriateListener(FacesListener listener) {
		return false;
	}

	@Override
	public void processListener(FacesListener listener) {
	}
}
