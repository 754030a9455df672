/*
 * Caches one operator's tariff list for a grid, fetched with the current sort column and
 * direction, and builds choice lists for operators and ranges. getDataGrid loads only while the
 * cache is empty; initDataGrid and setOrderBy clear it so the next read refetches, while the
 * refreshDataGrid overloads replace it at once. setAscendingSort stores the direction without
 * clearing, so it applies only at the next load.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Parplage;
import com.torvavel.vtp.metier.Tarif;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.service.IParplageService;
import com.torvavel.vtp.metier.service.ITarifService;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.DataComboGrid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;

/**
 * Model des tarifs.
 * 
 */
public class TarifModel implements Model {
	/**
	 * Null means not yet loaded; getDataGrid fills it on first use.
	 */
	private List<Tarif> tarifs;
	private boolean asc = true;
	/**
	 * Default sort column until setOrderBy is called.
	 */
	private String orderBy = "libelle";

	public List<Tarif> getDataGrid(ITarifService serviceTarif, Integer idOperateurs, String zonet, String libelle) {
		if (tarifs == null) {
			// Once cached, later calls ignore changed filter arguments until initDataGrid or
			// refreshDataGrid is called.
			tarifs = serviceTarif.getTarifParOperateurEtZonetEtLibelle(idOperateurs, zonet, libelle, orderBy, asc);
		}
		return tarifs;
	}

	/**
	 * Retourne la liste des opérateurs (clé, libellé) pour une liste déroulante.
	 * 
	 * @param service
	 * @return la liste des opérateurs
	 */
	public List<SelectItem> getOperateursItems(IOperateursService service) {
		List<Listeop> ops = service.getOperateursParametreActifSimu();
		List<SelectItem> selectItems = new ArrayList<SelectItem>();
		for (Listeop op : ops) {
			// The operator key is turned into a String to serve as the item value.
			SelectItem item = new SelectItem(op.getOperateur().toString(), op.getLibelle());
			selectItems.add(item);
		}
		return selectItems;
	}

	public void initDataGrid() {
		tarifs = null;
	}

	public void refreshDataGrid(ITarifService serviceTarif, Integer idOperateur) {
		// This overload fetches by operator alone, without the zonet and libelle filters or the
		// sort settings.
		this.tarifs = serviceTarif.getTarifParOperateur(idOperateur);
	}

	public void refreshDataGrid(ITarifService serviceTarif, Integer idOperateur, String zonet, String libelle) {
		this.tarifs = serviceTarif.getTarifParOperateurEtZonetEtLibelle(idOperateur, zonet, libelle, orderBy, asc);
	}

	/**
	 * Retour la liste des plages.
	 * 
	 * @param serviceParplage
	 * @return liste des plages
	 */
	public DataComboGrid getPlageItems(IParplageService serviceParplage) {
		List<Parplage> l = serviceParplage.getAllParplage();
		Map<Object, String> data = new HashMap<Object, String>();
		for (Parplage p : l) {
			// If two ranges share a key, the later one replaces the earlier label.
			data.put(p.getPlage(), p.getLibelle());
		}
		return new DataComboGrid(data);
	}

	/**
	 * Retourne l'arborescence des tarifs d'un opérateur.
	 * 
	 * @param serviceTarif
	 * @param idOperateurs
	 * @return
	 */
	public List getTreetest(ITarifService serviceTarif, Integer idOperateurs) {
		List tarifs = serviceTarif.getTarifParOperateurTree(idOperateurs);
		return tarifs;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
		// Clearing the cache makes the next getDataGrid reload with the new column.
		initDataGrid();
	}

	public void setAscendingSort(boolean asc) {
		this.asc = asc;
	}

}
