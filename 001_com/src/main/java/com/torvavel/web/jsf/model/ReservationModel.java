/*
 * Lazily builds the nbJoursItems select list once per instance by calling
 * ListSelectItemsUtil.getListNumerique(10, 30) and returns the same list afterwards; sort setters
 * do nothing.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;

import java.util.List;

import javax.faces.model.SelectItem;

public class ReservationModel implements Model {
	
	private List<SelectItem> nbJoursItems = null;
	
	public ReservationModel () {
	}
	
	public List<SelectItem> getNbJoursItems() {
		if (null == nbJoursItems) {
			nbJoursItems = ListSelectItemsUtil.getListNumerique(10,30);
		}
		return nbJoursItems;
	}
	
	public void setOrderBy(String arg0) {
	}
	public void setAscendingSort(boolean arg0) {
	}

}
