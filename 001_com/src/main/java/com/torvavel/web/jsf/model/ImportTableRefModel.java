/*
 * Supplies the operator choices for a reference table import, built fresh from the service on each
 * call; it keeps no state and ignores sort settings.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.web.jsf.model.contrat.Model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.model.SelectItem;

/**
 * Modèle associé à un bean d'import de table de référence.
 */
public class ImportTableRefModel implements Model {
	
	public List<SelectItem> getOperateursItems(IOperateursService service) {
		List<Listeop> ops = service.getOperateursActifEtSimulation();
		
		List<SelectItem> selectItems = new ArrayList<SelectItem>();
		Iterator<Listeop> iterator = ops.iterator();
		while (iterator.hasNext()) {
			Listeop op = iterator.next();
			// The option value is the operator identifier turned into a string, so the selection
			// comes back as text; the label is the operator's libelle.
			SelectItem item = new SelectItem(op.getOperateur().toString(), op.getLibelle());
			selectItems.add(item);
		}
		return selectItems;
	}
	
	/**
	 * Sorting does not apply here, so both Model methods are empty.
	 */
	@Override
	public void setAscendingSort(boolean asc) {
	}
	
	@Override
	public void setOrderBy(String orderBy) {
	}
}
