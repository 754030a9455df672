/*
 * Pairs an array of column descriptions with a rows object, both fixed at construction, and a grid
 * data list that is set separately.
 */
package com.torvavel.web.jsf.grid;

import java.util.List;

public class DataSource {

    private ColumnMetaData[] columnMetaData = null;
    private Object rows = null;
    /**
     * Stays null until setDataGrid is called.
     */
    private List<Object> dataGrid;

    public DataSource(ColumnMetaData[] c, Object rows) {
        columnMetaData = c;
        this.rows = rows;
    }

    public ColumnMetaData[] getColumnMetaData() {
        return columnMetaData;
    }

    public Object getRows() {
        return rows;
    }

	public List<Object> getDataGrid() {
		return dataGrid;
	}

	public void setDataGrid(List<Object> dataGrid) {
		this.dataGrid = dataGrid;
	}
    
}
