/*
 * Its grid getter always returns null and its sort setters do nothing, so callers receive no list.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.web.jsf.bean.VisualLdapIHM;
import com.torvavel.web.jsf.model.contrat.Model;

import java.util.List;

public class VisualLdapModel implements Model {

	public List<VisualLdapIHM> getDataGrid() {
		return null;
	}

	public void setOrderBy(String orderBy) {
		// rien
	}

	public void setAscendingSort(boolean asc) {
		// rien
	}

}
