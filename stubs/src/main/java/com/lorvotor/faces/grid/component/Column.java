/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): a grid column. Its children are the template of its cells (bound to #{DATA_ROW...}),
 * its "header" facet the header. A column with sortBy gets a sort button in its header when the
 * grid has a sortListener; the cells of a readOnly column are not decoded.
 */
package com.lorvotor.faces.grid.component;

import javax.faces.component.UIColumn;

public class Column extends UIColumn {

	public static final String COMPONENT_TYPE = "com.lorvotor.faces.Column";

	enum Proprietes {
		sortBy, readOnly, resizable
	}

	public String getSortBy() {
		return (String) getStateHelper().eval(Proprietes.sortBy);
	}

	public void setSortBy(String sortBy) {
		getStateHelper().put(Proprietes.sortBy, sortBy);
	}

	public boolean isReadOnly() {
		return (Boolean) getStateHelper().eval(Proprietes.readOnly, Boolean.FALSE);
	}

	public void setReadOnly(boolean readOnly) {
		getStateHelper().put(Proprietes.readOnly, readOnly);
	}

	public boolean isResizable() {
		return (Boolean) getStateHelper().eval(Proprietes.resizable, Boolean.FALSE);
	}

	public void setResizable(boolean resizable) {
		getStateHelper().put(Proprietes.resizable, resizable);
	}
}
