/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): the selection column of a grid. Each row shows a check box; the boxes checked on a
 * form post make the grid's selected rows (getSelectedRows) and a change queues
 * SelectedRowsChangeEvent.
 */
package com.lorvotor.faces.grid.component.html;

import com.lorvotor.faces.grid.component.Column;

public class HtmlColumnSelectRow extends Column {

	public static final String COMPONENT_TYPE = "com.lorvotor.faces.HtmlColumnSelectRow";
}
