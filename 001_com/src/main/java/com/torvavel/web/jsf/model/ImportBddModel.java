/*
 * Lists the backup files found in the communication, parametrage and chambres subfolders of the
 * application's backup folder. They are sorted by the natural ordering of RestaurationBaseIHM.
 * Nothing is cached: each call rebuilds the list.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.web.jsf.bean.RestaurationBaseIHM;
import com.torvavel.web.jsf.model.contrat.Model;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImportBddModel implements Model
{

	public void setAscendingSort(boolean asc) {
	}

	public void setOrderBy(String orderBy) {
	}
	
	private List<RestaurationBaseIHM> dataGrid = null;
	
	public List<RestaurationBaseIHM> getDataGrid(String cheminApplication)
	{
		dataGrid = new ArrayList<RestaurationBaseIHM>();

		// For application path /app on Unix this gives /app/backup/communication.
		String cheminCom = cheminApplication+File.separator+"backup"+File.separator+"communication";
		String cheminPar = cheminApplication+File.separator+"backup"+File.separator+"parametrage";
		String cheminCha = cheminApplication+File.separator+"backup"+File.separator+"chambres";
		
		File repCom = new File(cheminCom);
		File repPar = new File(cheminPar);
		File repCha = new File(cheminCha);
		
		ajouterData(repCom);
		ajouterData(repPar);
		ajouterData(repCha);
		
		Collections.sort(dataGrid);
		
		return dataGrid;
	}
	
	private void ajouterData(File rep)
	{
		// A missing folder adds nothing; every entry listed, file or directory, becomes a row.
		if(rep.exists())
		{
			File[] fichiers = rep.listFiles();
			for(File fichier : fichiers)
			{
				RestaurationBaseIHM baseIHM = new RestaurationBaseIHM(fichier);
				dataGrid.add(baseIHM);
			}
		}	
	}

}
