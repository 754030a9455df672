/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): position of a cell in a grid (row on the page, column).
 */
package com.lorvotor.faces.grid.helpers;

import java.io.Serializable;

public class Position implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int row;
	private final int col;

	public Position(int row, int column) {
		this.row = row;
		this.col = column;
	}

	public int getRow() {
		return row;
	}

	public int getCol() {
		return col;
	}
}
