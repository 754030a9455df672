/*
 * Supplies a page with a cached list of directions for one source, a combo list of sites, and a
 * grid-combo map of active operators for a site. Only the directions list is cached. The site and
 * operator lists are rebuilt from their services on every call and also stored in fields.
 * refreshDirectionsParSourceSite reloads the directions at once, and initDirectionsParSourceSite
 * clears them so the next get reloads them.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Direction;
import com.torvavel.vtp.metier.Listeop;
import com.torvavel.vtp.metier.Parsite;
import com.torvavel.vtp.metier.service.IDirectionService;
import com.torvavel.vtp.metier.service.IOperateursService;
import com.torvavel.vtp.metier.service.IParsiteService;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.DataComboGrid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;

public class DirectionsModel implements Model {

	private List<SelectItem> sitesItems;
	private DataComboGrid operateursItems;
	private List<Direction> directionsParSourceSite;
	/**
	 * While a list is cached, idSource is ignored, so asking for another source returns the old
	 * list until a refresh or an init.
	 */
	public List<Direction> getDirectionsParSourceSite(IDirectionService service, Integer idSource) {
		if (directionsParSourceSite == null) {
			directionsParSourceSite = service.getDirectionParSourceacqSite(idSource);
		}
		return directionsParSourceSite;
	}

	public void refreshDirectionsParSourceSite(IDirectionService service, Integer idSource) {
		directionsParSourceSite = service.getDirectionParSourceacqSite(idSource);
	}

	/**
	 * Expects a non-null list from the service and a non-null Sourceacq on each Parsite.
	 */
	public List<SelectItem> getSitesItems(IParsiteService service) {

		List<Parsite> l = service.getParsites();
		sitesItems = new ArrayList<SelectItem>();
		Iterator<Parsite> iterator = l.iterator();
		while (iterator.hasNext()) {
			Parsite parsite = iterator.next();

			// The label has the form source code-source label/site number-site label, and the
			// item's value is the site's compteur as a string.
			String libelleSourceCombo = parsite.getSourceacq().getSourceacq()
					+ "-" + parsite.getSourceacq().getLibelle() + "/"
					+ parsite.getNumsite() + "-" + parsite.getLibelle();
			SelectItem item = new SelectItem(parsite.getCompteur().toString(), libelleSourceCombo);
			sitesItems.add(item);
		}

		return sitesItems;
	}

	public DataComboGrid getOperateursItems(IOperateursService service, Integer idSite) {

		// Expects a non-null list from the service.
		List<Listeop> l = service.getOperateursParametreActifParSite(idSite);
		// Keyed by operator code, so a duplicate code keeps the last label. HashMap gives no fixed
		// order.
		Map<Object, String> data = new HashMap<Object, String>();
		Iterator<Listeop> iterator = l.iterator();
		while (iterator.hasNext()) {
			Listeop listeop = iterator.next();
			data.put(listeop.getOperateur(), listeop.getLibelle());
		}
		operateursItems = new DataComboGrid(data);
		return operateursItems;
	}

	public void initDirectionsParSourceSite() {
		this.directionsParSourceSite = null;

	}

	@Override
	public void setAscendingSort(boolean asc) {

	}

	@Override
	public void setOrderBy(String orderBy) {

	}
}
