/*
 * Lists the files in the backup folder of one base as RestaurationBaseIHM rows, each labelled with
 * the RESTAURER message. The constructor resolves #{msg} from the current FacesContext, so the
 * model must be created during a JSF request. getDataGrid builds and sorts the list once and keeps
 * it until initDataGrid.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.web.jsf.bean.RestaurationBaseIHM;
import com.torvavel.web.jsf.model.contrat.Model;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

public class RestaurationBaseModel implements Model {

	private List<RestaurationBaseIHM> dataGrid;
	
	private JsfResourceBundle proprietees;
	
	public RestaurationBaseModel() {
		final FacesContext fc = FacesContext.getCurrentInstance();
		final ValueBinding vb = fc.getApplication().createValueBinding("#{msg}");
		proprietees = (JsfResourceBundle) vb.getValue(fc);
	}
	
	public void initDataGrid() {
		dataGrid = null;
	}
	
	public List<RestaurationBaseIHM> getDataGrid(final String cheminApplication, final String base) {
		if (null == dataGrid) {
			
			dataGrid = new ArrayList<RestaurationBaseIHM>();
			// For example, cheminApplication /app and base b1 give /app/backup/b1 on Unix; a null
			// cheminApplication becomes the text null.
			final String cheminBase = new StringBuilder(String.valueOf(cheminApplication)).append(File.separator).
					append("backup").append(File.separator).append(base).toString();
			final File repBase = new File(cheminBase);
			if (repBase.exists()) {
				for (final File fichier : repBase.listFiles()) {
					final RestaurationBaseIHM baseIHM = new RestaurationBaseIHM(fichier,proprietees.get("RESTAURER"));
					dataGrid.add(baseIHM);
				}
				// Sorting uses the natural order of RestaurationBaseIHM; a missing folder yields
				// an empty list.
				Collections.sort(dataGrid);
			}
		}
		return dataGrid;
	}
	
	public void setOrderBy(String arg0) {
		
	}
	
	public void setAscendingSort(boolean arg0) {
		
	}

	public JsfResourceBundle getProprietees() {
		return proprietees;
	}

	
	public void setProprietees(JsfResourceBundle proprietees) {
		this.proprietees = proprietees;
	}
}
