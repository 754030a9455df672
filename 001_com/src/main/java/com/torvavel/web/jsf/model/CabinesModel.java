/*
 * Loads and caches the room grid for a tree key. "racine" gives an empty grid, "domaine:<id>"
 * queries by domain, and any other key queries by level. Each Chambre is wrapped in a ChambreIHM
 * with its surcharge and SAE source labels. The sort order comes from orderBy and asc. setOrderBy
 * clears the cache, while setAscendingSort needs an initDataGrid call before it takes effect.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Majoration;
import com.torvavel.vtp.metier.room.Parcoutfixe;
import com.torvavel.vtp.metier.room.service.IChambreService;
import com.torvavel.vtp.metier.room.service.IMajorationService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.web.jsf.bean.ChambreIHM;
import com.torvavel.web.jsf.model.contrat.Model;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CabinesModel implements Model {

	private Map<Integer, String> idLibMajoration;

	private List<ChambreIHM> dataGrid;

	private boolean asc = true;
	private String orderBy = "c.chambre";

	public CabinesModel() {
		super();
	}

	public List<ChambreIHM> getDataGrid(Integer idEtab, IChambreService serviceChambre, IMajorationService serviceMajoration,
	        ISourceacqService serviceSource, String idNiv, JsfResourceBundle msg) {
		// While cached, every argument is ignored. idNiv must be non-null.
		if (dataGrid == null) {
			if (!"racine".equals(idNiv)) {
				initIdLibMajoration(serviceMajoration.getMajorationParEtabSansLesParDefaut(idEtab));
				List<Chambre> l = null;
				if (idNiv.startsWith("domaine:")) {
					// For example, "domaine:12" gives the id 12. Non-numeric text throws
					// NumberFormatException.
					String idStr = idNiv.replaceAll("domaine:", "");
					// "libelleMajoration" is not sent to the query. The rows are loaded ordered by
					// "c.chambre" and re-sorted in memory further down.
					if (!orderBy.equals("libelleMajoration")) {
						l = serviceChambre.getCabineEtParsaeEtSourceEtCategorieParDomaine(
						        this.orderBy, this.asc, Integer.valueOf(idStr));
					} else {
						l = serviceChambre.getCabineEtParsaeEtSourceEtCategorieParDomaine(
						        "c.chambre", this.asc, Integer.valueOf(idStr));
					}
				} else {
					if (!orderBy.equals("libelleMajoration")) {
						l = serviceChambre.getCabineEtParsaeEtSourceEtCategorieParNiveau(
						        this.orderBy, this.asc, idNiv);
					} else {
						l = serviceChambre.getCabineEtParsaeEtSourceEtCategorieParNiveau(
						        "c.chambre", this.asc, idNiv);
					}
				}
				dataGrid = new ArrayList<ChambreIHM>();
				for (Chambre chambre : l) {
					ChambreIHM ch = new ChambreIHM();
					ch.setChambre(chambre);
					// 0 gets the default label and -1 the "none" label. Any other id is looked up
					// in the map and yields null if it is absent.
					if (chambre.getIdmajoration().intValue() == 0) {
						ch.setLibelleMajoration((String) msg.get("CHAMBRE_MAJORATION_DEFAUT"));
					} else if (chambre.getIdmajoration().intValue() == -1) {
						ch.setLibelleMajoration((String) msg.get("LABEL_AUCUN"));
					} else {
						ch.setLibelleMajoration(idLibMajoration.get(chambre.getIdmajoration()));
					}
					if (chambre.getParsae() == null) {
						ch.setLibellesourceSae((String) msg.get("LABEL_AUCUN"));
					} else {
						ch.setLibellesourceSae(chambre.getParsae().getLibelle());
					}
					// A missing category is replaced on the loaded Chambre itself by a Parcoutfixe
					// whose label is the "to define" text.
					if (chambre.getCategorie() == null) {
						Parcoutfixe p = new Parcoutfixe();
						p.setLibelle((String) msg.get("LABEL_ADEFINIR"));
						chambre.setCategorie(p);
					}
					dataGrid.add(ch);
				}
				if (orderBy.equals("libelleMajoration")) {
					if (asc) {
						// Ascending uses ChambreIHM's own ordering; descending is its reverse.
						Collections.sort(dataGrid);
					} else {
						Collections.sort(dataGrid, Collections.reverseOrder());
					}
				}
			} else {
				dataGrid = new ArrayList<ChambreIHM>();
			}
		}
		return dataGrid;
	}

	/**
	 * Maps compteur to label. A repeated compteur keeps the last label.
	 */
	private void initIdLibMajoration(List<Majoration> l) {
		idLibMajoration = new HashMap<Integer, String>();
		for (Majoration majoration : l) {
			idLibMajoration.put(majoration.getCompteur(), majoration.getLibmajoration());
		}
	}

	public void initDataGrid() {
		dataGrid = null;
	}

	@Override
	public void setAscendingSort(boolean asc) {
		this.asc = asc;
	}

	@Override
	public void setOrderBy(String orderBy) {
		// Clearing the cache makes the next getDataGrid query again in the new order.
		this.orderBy = orderBy;
		initDataGrid();
	}
}
