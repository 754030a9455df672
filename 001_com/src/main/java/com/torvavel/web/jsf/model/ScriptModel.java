/*
 * Builds the grid rows for the scripts of one definition and format, and caches them until
 * initDataGrid clears the cache. Each Script is wrapped in a ScriptIHM, with its comparison code
 * turned into an operator symbol and its boolean code into a localized label. Sorting is not
 * supported, since both Model sort setters are empty.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Script;
import com.torvavel.vtp.metier.service.IScriptService;
import com.torvavel.web.jsf.bean.ScriptIHM;
import com.torvavel.web.jsf.model.contrat.Model;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ScriptModel implements Model {

	private List<ScriptIHM> dataGrid;

	public List<ScriptIHM> getDataGrid(
			IScriptService serviceScript, 
			Integer valueOfComboScripts,
			Integer valueOfrComboFormats,
			JsfResourceBundle msg) {
		
		if ( dataGrid == null) {
			dataGrid = new ArrayList<ScriptIHM>();

			// On récupère les scripts pour cette définition
			List<Script> scripts = serviceScript.getScriptParDefinition(
					valueOfComboScripts, 
					valueOfrComboFormats);
			
			// On parcours l'ensemble des scripts
			Iterator<Script> iterator = scripts.iterator();
			while(iterator.hasNext()) {
				Script script = iterator.next();
				
				ScriptIHM si = new ScriptIHM();
				si.setScript(script);
				
				// Only codes 0, 1 and 2 map to "=", "<>" and "XOR". Any other code leaves the
				// operator text unset.
				if ( script.getOpcomp() == 0 )
					si.setOpComp("=");
				else if (script.getOpcomp() == 1)
					si.setOpComp("<>");
				else if ( script.getOpcomp() == 2)
					si.setOpComp("XOR");
				
				// Code 0 takes the OU label, and every other code, not just 1, takes ET.
				if ( script.getOpbool() == 0 )
					si.setOpBooleen((String)msg.get("OU"));
				else
					si.setOpBooleen((String)msg.get("ET"));
				
				dataGrid.add(si);
			}
		}
		
		return dataGrid;
	}
	
	public void initDataGrid() {
		dataGrid = null;
	}

	/* (non-Javadoc)
	 * @see com.torvavel.web.jsf.model.contrat.Model#setAscendingSort(boolean)
	 */
	@Override
	public void setAscendingSort(boolean sort) {		
	}
	
	/* (non-Javadoc)
	 * @see com.torvavel.web.jsf.model.contrat.Model#setOrderBy(java.lang.String)
	 */
	@Override
	public void setOrderBy(String orderby) {		
	}	
}
