/*
 * Backing bean for an inline-editing grid. It wraps the DAO's employee and company lists in
 * LorvotorListDataModel instances and holds the GridView component bound to it.
 */
package com.torvavel.web.test;

import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.shared.event.SortEvent;

import java.io.Serializable;

import javax.faces.model.DataModel;

public class WebGridInlineEditingBean implements Serializable { 
  
  protected GridView grid = null;
  protected DAO dao = new DAO();
  
  public WebGridInlineEditingBean() {
  }
  
	/**
	 * Creates a new model on each call.
	 */
	public DataModel getEmployees() {
		return (new LorvotorListDataModel(dao.getEmployees()));
	}

	public DataModel getCompanies() {
		return (new LorvotorListDataModel(dao.getCompanies()));
	}
  
  public void sortListener(SortEvent evnt) {
  }
  
  public GridView getGrid() {
    return grid;
  }
  
  public void setGrid(GridView grid) {
    this.grid = grid;
  }
  
}
