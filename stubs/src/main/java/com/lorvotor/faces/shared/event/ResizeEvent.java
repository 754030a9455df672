/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): event of a dialog window. Without scripts a window is neither dragged nor resized,
 * so the stand-in never queues it.
 */
package com.lorvotor.faces.shared.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public class ResizeEvent extends FacesEvent {

	private static final long serialVersionUID = 1L;

	private final int newWidth;
	private final int newHeight;

	public ResizeEvent(UIComponent source, int newWidth, int newHeight) {
		super(source);
		this.newWidth = newWidth;
		this.newHeight = newHeight;
	}

	public int getNewWidth() {
		return newWidth;
	}

	public int getNewHeight() {
		return newHeight;
	}

	@Override
	public boolean isAppropriateListener(FacesListener listener) {
		return false;
	}

	@Override
	public void processListener(FacesListener listener) {
	}
}
