/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): selection of a tab by a click on its title; the source is the selected TabItem.
 */
package com.lorvotor.faces.tab.event;

import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

import com.lorvotor.faces.tab.component.TabItem;

public class SelectTabItemEvent extends FacesEvent {

	private static final long serialVersionUID = 1L;

	public SelectTabItemEvent(TabItem tabItem) {
		super(tabItem);
	}

	public TabItem getTabItem() {
		return (TabItem) getComponent();
	}

	@Override
	public boolean isAppropriateListener(FacesListener listener) {
		return false;
	}

	@Override
	public void processListener(FacesListener listener) {
	}
}
