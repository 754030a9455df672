/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): change of the selected rows (selection column), holding the rows whose state changed.
 */
package com.lorvotor.faces.grid.event;

import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

import com.lorvotor.faces.grid.component.RowItem;

public class SelectedRowsChangeEvent extends FacesEvent {

	private static final long serialVersionUID = 1L;

	private final List<RowItem> selectedRowsChange;

	public SelectedRowsChangeEvent(UIComponent source, List<RowItem> selectedRowsChange) {
		super(source);
		this.selectedRowsChange = selectedRowsChange;
	}

	public List<RowItem> getSelectedRowsChange() {
		return selectedRowsChange;
	}

	@Override
	public boolean isAppropriateListener(FacesListener listener) {
		return false;
	}

	@Override
	public void processListener(FacesListener listener) {
	}
}
