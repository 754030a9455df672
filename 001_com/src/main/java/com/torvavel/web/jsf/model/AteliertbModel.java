/*
 * Builds a cached list of display rows for the ateliers of the current TB administrator and a
 * given table type, attaching a frequency label and an export format label to each. getDataGrid
 * loads and converts the ateliers once, and initDataGrid discards the cache so the next call
 * reloads them from the service.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.stats.Ateliertb;
import com.torvavel.vtp.metier.stats.service.IAteliertbService;
import com.torvavel.web.jsf.bean.AteliertbIHM;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.RequestAnalyser;

import java.util.ArrayList;
import java.util.List;

/**
 * Modèle de la vue ATELIERTB.
 *
 */
public class AteliertbModel implements Model{

	private List<AteliertbIHM> dataGrid;
	
	/**
	 * Donnnes du datagrid.
	 * @param serviceAtelier
	 * @param dcg
	 * @param typeTableau
	 * @return
	 */
	public List getDataGrid(IAteliertbService serviceAtelier, DataComboGrid dcg, Integer typeTableau){
		// Once filled, the list is returned as is and later arguments are ignored until
		// initDataGrid resets the field.
		if(dataGrid == null){
			Motpasse user = RequestAnalyser.getUserAdminTB();
			List<Ateliertb> ateliers = serviceAtelier.getAteliersParUserEtType(user.getCompteur(), typeTableau);
			dataGrid = new ArrayList<AteliertbIHM>();
			for (Ateliertb ateliertb : ateliers) {
				AteliertbIHM ihm = new AteliertbIHM();
				ihm.setAteliertb(ateliertb);
				// The frequency is turned into its string form and used as a key in the combo's
				// id-to-label map; for example, frequency 3 is looked up under "3".
				ihm.setLibelleFrequence(dcg.getIdValues().get(new StringBuilder().append(ateliertb.getFrequence()).toString()));
				//Les types 1 et 10 sont tous deux affichés en CSV
				if(ateliertb.getTypeexport().intValue() == 0)
					ihm.setLibelleExport("PDF");
				else if(ateliertb.getTypeexport().intValue() == 1 || ateliertb.getTypeexport().intValue() == 10)
					ihm.setLibelleExport("CSV");
				else if(ateliertb.getTypeexport().intValue() == 2)
					ihm.setLibelleExport("DOC");
				else if(ateliertb.getTypeexport().intValue() == 3)
					ihm.setLibelleExport("PPT");
				else if(ateliertb.getTypeexport().intValue() == 4)
					ihm.setLibelleExport("XLS");
				else if(ateliertb.getTypeexport().intValue() == 5)
					ihm.setLibelleExport("HTML");
				else if(ateliertb.getTypeexport().intValue() == 6)
					ihm.setLibelleExport("MAP");
				else if(ateliertb.getTypeexport().intValue() == 7)
					ihm.setLibelleExport("ODT");
				else if(ateliertb.getTypeexport().intValue() == 8)
					ihm.setLibelleExport("ODS");
				else if(ateliertb.getTypeexport().intValue() == 9)
					ihm.setLibelleExport("ODP");
							
				// Export type codes outside 0 to 10 leave the export label unset, but the row is
				// still added.
				dataGrid.add(ihm);
			}
		}
		return dataGrid;
	}
	
	/**
	 * Initialisation de la donnée du datagrid.
	 */
	public void initDataGrid(){
		// Forces the next getDataGrid call to query the service and rebuild every row.
		dataGrid = null;
	}

	@Override
	public void setAscendingSort(boolean ascending) {}

	@Override
	public void setOrderBy(String orderBy) {}
}
