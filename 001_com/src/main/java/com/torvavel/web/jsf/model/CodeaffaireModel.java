/*
 * Caches Codeaffaire entries fetched by source on first request until initDataGrid clears them;
 * the sort setters do nothing.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Codeaffaire;
import com.torvavel.vtp.metier.service.ICodeaffaireService;
import com.torvavel.web.jsf.model.contrat.Model;

import java.util.List;

/**
 * Model associé au codes affaire.
 * 
 */

public class CodeaffaireModel implements Model {
	
	
	private List<Codeaffaire> dataGrid;

	
	public void initDataGrid() {
		dataGrid = null;		
	}
	
	
	public List getDataGrid(ICodeaffaireService serviceCodeaffaire, Integer idSource) {
		// The cached list is returned whatever idSource is, so initDataGrid must run before
		// switching source.
		if (dataGrid == null) {
			
			dataGrid=serviceCodeaffaire.getCodeaffaireParSourceacq(idSource);
		}
		return dataGrid;
	}

	public void setAscendingSort(boolean asc) {
		
	}

	public void setOrderBy(String orderBy) {
		
	}

}
