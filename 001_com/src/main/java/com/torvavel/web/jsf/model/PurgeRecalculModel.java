package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.proxy.impl.CollecteurProxy;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.stats.service.IGeneralService;
import com.torvavel.web.jsf.bean.PurgeRecalculIHM;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the purge and recompute methods offered for the current acquisition settings.
 */
public class PurgeRecalculModel implements Model {

	private List<PurgeRecalculIHM> dataGrid;

	/**
	 * Contructeur
	 */
	public PurgeRecalculModel() {}

	/**
	 * Built once until initDataGrid, so licence, settings and simulation status are read only at
	 * that moment.
	 */
	public List getDataGrid(JsfResourceBundle msg, CollecteurProxy collecteur, IGeneralService serviceGeneral) {
		if (dataGrid == null) {
			// Init
			dataGrid = new ArrayList<PurgeRecalculIHM>();

			// En fonction du type d'acquisition, on envoi une liste differentes
			// de methode
			General g = RequestAnalyser.getGeneral();

			// Sauf si acquisition SIP uniquement
			if (!g.isTraficSIPOnly()) {

				// On ajoute la methode de purge COMMUNICATI0N
				PurgeRecalculIHM pr1 = new PurgeRecalculIHM(msg);
				// The numbers in the labels are fixed, not positions: in SIP-only mode the list
				// starts at "4)".
				pr1.setLibelleMethode("1) " + (String) msg.get("OUTILS_LAB_PURGE_COMM"));
				pr1.setParametreAvancee(true);
				dataGrid.add(pr1);

				// On ajoute la methode d'export puis purge COMMUNICATI0N
				PurgeRecalculIHM pr2 = new PurgeRecalculIHM(msg);
				pr2.setLibelleMethode("2) " + (String) msg.get("OUTILS_LAB_EXPORT_PURGE_IMP_COMM"));
				pr2.setParametreAvancee(true);

				dataGrid.add(pr2);

				// On ajoute la purge de simulation BDD si la licence le permet
				if (serviceGeneral.verifieLicence() && g.isSimulation()) {
					PurgeRecalculIHM pr3 = new PurgeRecalculIHM(msg);
					pr3.setLibelleMethode("3) " + (String) msg.get("OUTILS_LAB_SIMULATION"));

					int statusSimu = collecteur.getStatusSimulation();

					// Not executable while the simulation is ETAT_ARRETE or ETAT_START; any other
					// status allows it.
					if (statusSimu == CollecteurProxy.ETAT_ARRETE || statusSimu == CollecteurProxy.ETAT_START) {
						pr3.setExecutable(false);
					} else {
						pr3.setExecutable(true);
					}
					dataGrid.add(pr3);
				}

			}

			// On ajoute la purge de tickets doubles
			PurgeRecalculIHM pr4 = new PurgeRecalculIHM(msg);
			pr4.setLibelleMethode("4) " + (String) msg.get("OUTILS_LAB_SUPP_TICKET_DOUBLE"));
			pr4.setParametreAvancee(false);
			pr4.setPeriode(false);

			// Method 4 takes no period, so both dates are cleared.
			pr4.setDateDeb(null);
			pr4.setDateFin(null);

			dataGrid.add(pr4);

			// On ajoute la methode de coherence SIP si QOS active
			if (g.isQos()) {
				PurgeRecalculIHM pr5 = new PurgeRecalculIHM(msg);
				pr5.setLibelleMethode("5) " + (String) msg.get("OUTILS_LAB_COHERENCE_SIP"));
				pr5.setParametreAvancee(false);
				// Method 5 is the only one here that is given a period.
				pr5.setPeriode(true);
				dataGrid.add(pr5);
			}

		}// Fin si

		return dataGrid;
	}

	/**
	 * @see com.torvavel.web.jsf.model.contrat.Model#setOrderBy(java.lang.String)
	 */
	public void setOrderBy(String orderBy) {
	// nothing
	}

	/**
	 * @see com.torvavel.web.jsf.model.contrat.Model#setAscendingSort(boolean)
	 */
	public void setAscendingSort(boolean ascendingSort) {
	// nothing
	}

	public void initDataGrid() {
		dataGrid = null;
	}

}
