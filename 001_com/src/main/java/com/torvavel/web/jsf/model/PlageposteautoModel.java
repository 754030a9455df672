/*
 * Lazily loads every Plageposteauto sorted by the inherited orderBy and asc fields, starting with
 * debut ascending, and caches the result in data until initDataGrid clears it.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Plageposteauto;
import com.torvavel.vtp.metier.service.IPlageposteautoService;
import com.torvavel.web.jsf.model.contrat.ModelOrderBy;

import java.util.ArrayList;
import java.util.List;

public class PlageposteautoModel extends ModelOrderBy {

	public PlageposteautoModel() {
		super("debut", true);
	}
	
	public List<Plageposteauto> getDataGrid(IPlageposteautoService plageposteautoService) {
		if (null == data) {
			data = new ArrayList<Plageposteauto>();
			@SuppressWarnings("unchecked")
			List <Plageposteauto> plagepostes = plageposteautoService.getEntitiesOrderBy(Plageposteauto.class, orderBy, asc);
			// On a null result the empty ArrayList stays, so this method never returns null.
			if (null != plagepostes) {
				data = plagepostes;
			}
		}
		return (List<Plageposteauto>) data;
	}

	public void initDataGrid() {
		 data= null;
	}
}
