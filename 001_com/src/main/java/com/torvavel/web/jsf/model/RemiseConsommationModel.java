/*
 * Supplies a consumption remise screen with an operator drop-down and a cached list of
 * Remiseconsommation rows for one operator and palier flag. getDataGrid queries the service only
 * while data is null, so setData(null) forces a reload, and callers can also replace the list
 * directly.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Remiseconsommation;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.service.IRemiseService;
import com.torvavel.web.jsf.model.contrat.Model;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;

public class RemiseConsommationModel implements Model {

	private List<Remiseconsommation> data = null;
		
	public List<SelectItem> getOperateursItems(final IOperateursService service) {
		final List<Listeop> ops = service.getOperateursParametreActifSimu();
		final List<SelectItem> selectItems = new ArrayList<SelectItem>();
		SelectItem item;
		for (final Listeop op : ops) {
			// The item value is the operator id as a String and the label is its libelle;
			// getOperateur() must be non-null here.
			item = new SelectItem(op.getOperateur().toString(), op.getLibelle());
			selectItems.add(item);
		}
		return selectItems;
	}
	
	public List<Remiseconsommation> getDataGrid(final IRemiseService remiseService,
			final Integer idOp, final boolean palier) {
		
		if (null == data) {
			data = remiseService.getRemiseConsommationParOperateur(idOp, palier);
		}
		
		return data;
	}
	
	public void setOrderBy(String arg0) {
	}
	public void setAscendingSort(boolean arg0) {
	}
	
	public List<Remiseconsommation> getData() {
		return data;
	}

	
	public void setData(List<Remiseconsommation> data) {
		this.data = data;
	}
}
