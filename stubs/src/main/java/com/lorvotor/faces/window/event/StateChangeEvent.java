/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): change of the state of a dialog window ("normal", "hidden"), queued when the window
 * is closed by its close button.
 */
package com.lorvotor.faces.window.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public class StateChangeEvent extends FacesEvent {

	private static final long serialVersionUID = 1L;

	private final String oldWindowState;
	private final String newWindowState;

	public StateChangeEvent(UIComponent source, String oldWindowState, String newWindowState) {
		super(source);
		this.oldWindowState = oldWindowState;
		this.newWindowState = newWindowState;
	}

	public String getOldWindowState() {
		return oldWindowState;
	}

	public String getNewWindowState() {
		return newWindowState;
	}

	@Override
	public boolean isAppropriateListener(FacesListener listener) {
		return false;
	}

	@Override
	public void processListener(FacesListener listener) {
	}
}
