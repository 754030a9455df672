/*
 * Builds and caches the rows of an invoice history grid for one establishment and an optional date
 * range. getDataGrid queries the invoice service once, either by invoice number or by name, and
 * wraps each result in a display row. Later calls return the same list until initDataGrid or
 * setOrderBy clears it. The sort column and direction are passed to the service, so the query does
 * the sorting rather than the list.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.room.Facture;
import com.torvavel.vtp.metier.room.service.IFactureService;
import com.torvavel.web.jsf.bean.HistoriqueFactureIHM;
import com.torvavel.web.jsf.model.contrat.Model;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoriqueFactureModel implements Model {
	
	/**
	 * Descending by default; changing it alone does not rebuild a grid that is already cached.
	 */
	private boolean asc = false;
	/**
	 * Default sort column, handed to the service query unchanged.
	 */
	private String orderBy = "datefacture";
	
	private List<HistoriqueFactureIHM> dataGrid;

	public HistoriqueFactureModel() {
	}

	public List<HistoriqueFactureIHM> getDataGrid(String champ, Object valeur, IFactureService factureService, JsfResourceBundle msg, Date dateDeb, Date dateFin, Integer idEtablissement) {
		if (dataGrid == null) {
			dataGrid = new ArrayList<HistoriqueFactureIHM>();

			List<Facture> lf = null; 
			// A null champ or "nom" selects the search by name; "facture" selects the search by
			// invoice number, with valeur cast to Integer.
			if (champ != null && !champ.equals("nom")) {
				if (champ.equals("facture")) {
					// Each date is converted to a Timestamp only when set; a missing bound is
					// passed as null.
					lf = factureService.getFactureParFacture((Integer)valeur, idEtablissement, 
						dateDeb != null ? new Timestamp(dateDeb.getTime()) : null, 
						dateFin != null ? new Timestamp(dateFin.getTime()) : null, 
						orderBy, asc);
				}
			} else {
				lf = factureService.getFactureParNom((String)valeur, idEtablissement,
						dateDeb != null ? new Timestamp(dateDeb.getTime()) : null, 
						dateFin != null ? new Timestamp(dateFin.getTime()) : null, 
						orderBy, asc);
			}
			for (Facture f: lf) {
				dataGrid.add(new HistoriqueFactureIHM(f, msg));
			}
		}
		return dataGrid;
	}

	/* (non-Javadoc)
	 * @see com.torvavel.web.jsf.model.contrat.Model#setAscendingSort(boolean)
	 */
	@Override
	public void setAscendingSort(boolean asc) {
		this.asc = asc;
	}
	
	public void initDataGrid() {
		dataGrid = null;
	}

	/* (non-Javadoc)
	 * @see com.torvavel.web.jsf.model.contrat.Model#setOrderBy(java.lang.String)
	 */
	@Override
	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
		initDataGrid();
	}	
}
