/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): sort asked by a click on a grid column header.
 */
package com.lorvotor.faces.shared.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public class SortEvent extends FacesEvent {

	private static final long serialVersionUID = 1L;

	private final SortExpression[] newSortExpressions;

	public SortEvent(UIComponent source, SortExpression[] newSortExpressions) {
		super(source);
		this.newSortExpressions = newSortExpressions;
	}

	public SortExpression[] getNewSortExpressions() {
		return newSortExpressions;
	}

	@Override
	public boolean isAppropriateListener(FacesListener listener) {
		return false;
	}

	@Override
	public void processListener(FacesListener listener) {
	}
}
