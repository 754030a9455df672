/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): event of a dialog window. Without scripts a window is neither dragged nor resized,
 * so the stand-in never queues it.
 */
package com.lorvotor.faces.shared.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public class MoveEvent extends FacesEvent {

	private static final long serialVersionUID = 1L;

	private final int newLeft;
	private final int newTop;

	public MoveEvent(UIComponent source, int newLeft, int newTop) {
		super(source);
		this.newLeft = newLeft;
		this.newTop = newTop;
	}

	public int getNewLeft() {
		return newLeft;
	}

	public int getNewTop() {
		return newTop;
	}

	@Override
	public boolean isAppropriateListener(FacesListener listener) {
		return false;
	}

	@Override
	public void processListener(FacesListener listener) {
	}
}
