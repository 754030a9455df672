/*
 * Builds a one-row grid describing the mail settings and whether the scheduled task "99" is
 * running. Unlike the other models it rebuilds the list on every getDataGrid call, so initDataGrid
 * has no effect on the result.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Paremail;
import com.torvavel.vtp.metier.service.IMailService;
import com.torvavel.web.jsf.bean.MessagerieIHM;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.vtp.metier.proxy.impl.PlanificateurProxy;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.List;

public class MessagerieModel implements Model {
	
	private List<MessagerieIHM> dataGrid = null;

	public MessagerieModel() {
	}

	public List<MessagerieIHM> getDataGrid(IMailService mailService, PlanificateurProxy proxy, JsfResourceBundle msg) {
		dataGrid = new ArrayList<MessagerieIHM>();
		Paremail p = mailService.getParemail();
		MessagerieIHM m = null;
		// Without stored settings the row is built from the bundle alone.
		if (p != null) {
			m = new MessagerieIHM(p, msg);
		} else {
			m = new MessagerieIHM(msg);
		}
		//statut du traitement planifié "99" : l'alarme est active si le planificateur répond RUN
		String reponse = null;
		reponse = proxy.getStatus("99");
		// Only the text before the first ":" is compared, so "RUN:x" sets the alarm and "STOP:x"
		// clears it; a null reply leaves the flag as the row was built.
		if (reponse != null) {
			String[] split = reponse.split(":");
			if ("RUN".equals(split[0])) {
				m.setAlarme(true);
			} else {
				m.setAlarme(false);
			}
		}
		dataGrid.add(m);
		return dataGrid;
	}
	
	public void initDataGrid() {
		dataGrid = null;
	}
	
	@Override
	public void setAscendingSort(boolean asc) {
	}

	@Override
	public void setOrderBy(String orderBy) {
	}

}
