/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): one sort criterion (the column's sortBy and the direction).
 */
package com.lorvotor.faces.shared.event;

import java.io.Serializable;

public class SortExpression implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String sortBy;
	private final boolean sortAscending;

	public SortExpression(String sortBy, boolean sortAscending) {
		this.sortBy = sortBy;
		this.sortAscending = sortAscending;
	}

	public String getSortBy() {
		return sortBy;
	}

	public boolean isSortAscending() {
		return sortAscending;
	}
}
