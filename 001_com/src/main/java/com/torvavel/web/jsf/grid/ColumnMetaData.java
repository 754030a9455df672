/*
 * Holds the description of one grid column: its field name, display label, value type, and flags
 * for editing, resizing and sorting. The three-argument constructor sets the required fields, and
 * the other two delegate to it before setting readOnly or sortedBy. Unless changed, a column is
 * therefore read-only, not resizable and has a null sortedBy.
 */
package com.torvavel.web.jsf.grid;

public class ColumnMetaData {

    private String name;        // champ dans la table
    private String displayName; // libellé du champ
    private Class dataType;     // type de donnée du champ
    private boolean readOnly = true;    // si la donnée est modifiable
    /**
     * Only changed through setResizable; no constructor sets it.
     */
    private boolean resizable = false;
    private String sortedBy = null;
    public ColumnMetaData(String name, String displayName, Class dataType) {
        super();
        this.name = name;
        this.displayName = displayName;
        this.dataType = dataType;
    }
    
    
    
    public ColumnMetaData(String name, String displayName, Class dataType,
			boolean readOnly) {
		this(name,displayName, dataType);
		this.readOnly = readOnly;
	}



	/**
	 * A boolean fourth argument selects the readOnly constructor, and a String selects this one.
	 */
	public ColumnMetaData(String name, String displayName, Class dataType, String sortedBy) {
		this(name,displayName,dataType);
		this.sortedBy = sortedBy;
	}



	public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getDisplayName() {
        return displayName;
    }
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
    public Class getDataType() {
        return dataType;
    }
    public void setDataType(Class dataType) {
        this.dataType = dataType;
    }
    public boolean isReadOnly() {
        return readOnly;
    }
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

	public boolean isResizable() {
		return resizable;
	}

	public void setResizable(boolean resizable) {
		this.resizable = resizable;
	}



	public String getSortedBy() {
		return sortedBy;
	}



	public void setSortedBy(String sortedBy) {
		this.sortedBy = sortedBy;
	}
    
    
    
}
