/*
 * Provides the selection remise screen with operator choices and a Remiseselection list for one
 * operator. getOperateursItems maps each Listeop to a SelectItem whose value is the operator id
 * text and whose label is its libelle, and getDataGrid stores the service result in data and
 * reuses it until setData(null).
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Remiseselection;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.service.IRemiseService;
import com.torvavel.web.jsf.model.contrat.Model;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;

public class RemiseSelectionModel implements Model {

	private List<Remiseselection> data = null;
		
	public List<SelectItem> getOperateursItems(final IOperateursService service) {
		final List<Listeop> ops = service.getOperateursParametreActifSimu();
		final List<SelectItem> selectItems = new ArrayList<SelectItem>();
		SelectItem item;
		for (final Listeop op : ops) {
			item = new SelectItem(op.getOperateur().toString(), op.getLibelle());
			selectItems.add(item);
		}
		return selectItems;
	}
	
	public List<Remiseselection> getDataGrid(final IRemiseService remiseService, final Integer idOp) {
		
		// A null result from the service leaves data null, so the query repeats on the next call.
		if (null == data) {
			data = remiseService.getRemiseSelectionParOperateur(idOp);
		}
		
		return data;
	}
	
	public void setOrderBy(String arg0) {
	}
	public void setAscendingSort(boolean arg0) {
	}

	public List<Remiseselection> getData() {
		return data;
	}

	
	public void setData(List<Remiseselection> data) {
		this.data = data;
	}
}
