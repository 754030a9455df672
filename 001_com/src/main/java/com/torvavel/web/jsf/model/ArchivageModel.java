/*
 * Keeps the archiving grid, one ArchivageIHM row for each of the three archive database types,
 * built on the first call and reused after. Every call, cached or not, sets BDDContextHolder back
 * to BDDType.COURANTE before returning.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.datasource.BDDContextHolder;
import com.torvavel.vtp.metier.datasource.BDDType;
import com.torvavel.vtp.metier.stats.service.IGeneralService;
import com.torvavel.web.jsf.bean.ArchivageIHM;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.List;

public class ArchivageModel {

	private List<ArchivageIHM> data = null;

	public List<ArchivageIHM> getDataGrid(IGeneralService generalService, JsfResourceBundle msg) {
		// Built only once per model, and later service and bundle arguments are ignored. Calling
		// setData(null) forces a rebuild on the next call.
		if (data == null) {
			data = new ArrayList<ArchivageIHM>();
			data.add(new ArchivageIHM(BDDType.ARCHIVE1, generalService, msg));
			data.add(new ArchivageIHM(BDDType.ARCHIVE2, generalService, msg));
			data.add(new ArchivageIHM(BDDType.ARCHIVE3, generalService, msg));
		}
		//Reinitialisation de la connexion
		BDDContextHolder.setCustomerType(BDDType.COURANTE);
		return data;
	}

	/**
	 * @return the data
	 */
	public List<ArchivageIHM> getData() {
		return data;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(List<ArchivageIHM> data) {
		this.data = data;
	}

}
