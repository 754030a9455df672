package com.torvavel.web.test;

/**
 * Holds column metadata together with the rows object. Both are stored as the references passed
 * in.
 */
public class DataSource {
	private ColumnMetaData[] columMetaData = null;

	private Object rows = null;

	public DataSource(ColumnMetaData[] columMetaData, Object rows) {
		super();

		this.columMetaData = columMetaData;
		this.rows = rows;
	}

	/**
	 * @return Returns the column meta data.
	 */
	public ColumnMetaData[] getColumMetaData() {
		return columMetaData;
	}

	/**
	 * @return Returns the rows.
	 */
	public Object getRows() {
		return rows;
	}

}
