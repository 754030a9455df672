/*
 * Builds the list of entries in the application's archive folder, each wrapped with a localized
 * restore label and then sorted. initDataGrid clears the cached list, so the next getDataGrid call
 * reads the folder again.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.web.jsf.bean.RestaurationBaseIHM;
import com.torvavel.web.jsf.model.contrat.Model;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Modèle de la vue archivage/sauvegarde.
 *
 */
public class ArchivageSauvegardeModel implements Model{
	
	private List<RestaurationBaseIHM> dataGrid;
	
	/**
	 * Initialisation de la donnée du datagrid.
	 */
	public void initDataGrid(){
		dataGrid = null;
	}


	/**
	 * Donnée du datagrid.
	 * @param cheminApplication
	 * @param msg
	 * @return
	 */
	public List<RestaurationBaseIHM> getDataGrid(String cheminApplication, JsfResourceBundle msg){
		// Cached: later calls return the same list and ignore their arguments until initDataGrid
		// sets it back to null.
		if(dataGrid == null){
			dataGrid = new ArrayList<RestaurationBaseIHM>();
			// For example, "/app" on Unix gives "/app/archive"; a null path becomes the text
			// "null".
			String cheminBase = new StringBuilder(String.valueOf(cheminApplication)).append(File.separator).append("archive").toString();
			File repBase = new File(cheminBase);
			// A missing folder leaves the grid empty rather than null.
			if(repBase.exists()){
				File[] fichiers = repBase.listFiles();
				for (File fichier : fichiers) {
					RestaurationBaseIHM baseIHM = new RestaurationBaseIHM(fichier, (String) msg.get("RESTAURER"));
					dataGrid.add(baseIHM);
				}
				Collections.sort(dataGrid);
			}
			
		}
		return dataGrid;
	}

	@Override
	public void setAscendingSort(boolean ascending) {}

	@Override
	public void setOrderBy(String orderBy) {}
}
