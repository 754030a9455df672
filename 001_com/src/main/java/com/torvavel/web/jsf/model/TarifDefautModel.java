package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Tarifdefaut;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.torvavel.vtp.metier.service.ITarifdefautService;
import com.torvavel.web.jsf.bean.TarifdefautIHM;
import com.torvavel.web.jsf.model.contrat.Model;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Model des tarifs par défaut.
 * 
 */
public class TarifDefautModel implements Model {
	/**
	 * Cached grid. It is loaded on the first call and kept until initDataGrid, so a different
	 * operator key on a later call still returns the first result.
	 */
	private List<Tarifdefaut> dataGrid;

	/**
	 * Liste des tarifs par défaut (affichage en grille).
	 * 
	 * @param serviceTarifdefaut
	 *            service du metier
	 * @param valueOfComboOperateur
	 *            cle de l'opérateur
	 * 
	 * @return liste des tarifs par défaut (affichage en grille).
	 */
	public List<Tarifdefaut> getDataGrid(ITarifdefautService serviceTarifdefaut, Integer valueOfComboOperateur) {

		if (dataGrid == null)
			dataGrid = serviceTarifdefaut.getTarifDefautParOperateur(valueOfComboOperateur);

		return dataGrid;
	}

	/**
	 * Clears both caches so that the next getter calls query the services again.
	 */
	public void initDataGrid() {
		dataGrid = null;
		dataGrid2 = null;
	}

	private List<TarifdefautIHM> dataGrid2;

	/**
	 * Liste des tarifs par défaut (affichage en liste).
	 * 
	 * @param servicePariste
	 * @param serviceTarifdefaut
	 * @param serviceOperateur
	 * @param msg
	 * @return
	 */
	public List<TarifdefautIHM> getDataGrid2(IParsiteService servicePariste, ITarifdefautService serviceTarifdefaut, IOperateursService serviceOperateur, JsfResourceBundle msg) {
		// Built once, with one row per active or simulation operator, in the order the service
		// returns them.
		if (dataGrid2 == null) {
			dataGrid2 = new ArrayList<TarifdefautIHM>();

			List<Listeop> ops = serviceOperateur.getOperateursActifEtSimulation();
			for (Listeop op : ops) {
				// trouvé tous les tarif par défauts associer à l'opérateur
				List<Tarifdefaut> tds = serviceTarifdefaut.getTarifDefautParOperateur(op.getOperateur());

				dataGrid2.add(new TarifdefautIHM(servicePariste, op, tds, msg));
			}
		}
		return dataGrid2;
	}

	/**
	 * Sorting is not supported by this model, so these are no-ops.
	 */
	public void setOrderBy(String orderBy) {
	}

	public void setAscendingSort(boolean asc) {
	}

}
