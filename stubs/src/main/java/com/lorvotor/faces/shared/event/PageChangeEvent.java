/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): page change of a grid (pager button or firePageChangeEvent).
 */
package com.lorvotor.faces.shared.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public class PageChangeEvent extends FacesEvent {

	private static final long serialVersionUID = 1L;

	private final int newPageIndex;

	public PageChangeEvent(UIComponent source, int newPageIndex) {
		super(source);
		this.newPageIndex = newPageIndex;
	}

	public int getNewPageIndex() {
		return newPageIndex;
	}

	@Override
	public boolean isAppropriateListener(FacesListener listener) {
		return false;
	}

	@Override
	public void processListener(FacesListener listener) {
	}
}
