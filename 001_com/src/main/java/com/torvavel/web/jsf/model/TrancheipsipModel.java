package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Trancheipsip;
import com.torvavel.vtp.metier.service.ITrancheipsipService;
import com.torvavel.web.jsf.bean.TrancheipsipIHM;
import com.torvavel.web.jsf.model.contrat.ModelOrderBy;

import java.util.ArrayList;
import java.util.List;

/**
 * Model des tranches ip/sip.
 * 
 */
public class TrancheipsipModel extends ModelOrderBy {

	/**
	 * The default sort is "debut", with the sort flag true.
	 */
	public TrancheipsipModel() {
		super("debut", true);
	}

	/**
	 * Retour la liste des tranches ip/sip d'une entité ip/sip.
	 * 
	 * @param trancheipsipService
	 * @param idEntitesip
	 * @return la liste des tranches ip/sip d'une entité ip/sip
	 */
	public List<TrancheipsipIHM> getDataGrid(ITrancheipsipService trancheipsipService, int idEntitesip) {
		// The list is built once and reused for any idEntitesip until initDataGrid is called.
		if (data == null) {

			data = new ArrayList<TrancheipsipIHM>();

			List<Trancheipsip> tranches = trancheipsipService.getTrancheipsipParIdEntitesipOrderBy(idEntitesip, orderBy, asc);
			for (Trancheipsip tranche : tranches) {
				data.add(new TrancheipsipIHM(tranche));
			}
		}

		return data;
	}

	public void initDataGrid() {
		data = null;
	}

}
