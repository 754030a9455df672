/*
 * Model with no data; both sort setters accept a value and do nothing.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.web.jsf.model.contrat.Model;

public class ProgressbarDialogModel implements Model {

	public void setOrderBy(String arg0) {
	}

	public void setAscendingSort(boolean arg0) {
	}

}
