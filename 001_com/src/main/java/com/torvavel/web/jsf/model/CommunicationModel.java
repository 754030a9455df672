/*
 * Satisfies the Model contract with sort setters that do nothing.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.web.jsf.model.contrat.Model;

public class CommunicationModel implements Model{
	
	public void setAscendingSort(boolean asc) {
		
	}

	public void setOrderBy(String orderBy) {
		
	}
	
}
