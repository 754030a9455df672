/*
 * Builds and caches the room grid rows for one level of the establishment tree. getDataGrid loads
 * rooms from the room service and turns each into a ChambreIHM with a surcharge label and a source
 * label. The list is kept until initDataGrid or setOrderBy clears it. Sorting happens in the
 * query, except for the surcharge label, which exists only in the rows and is sorted in memory.
 * setAscendingSort does not clear the cache, so a new direction shows only after the grid is
 * reset.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Majoration;
import com.torvavel.vtp.metier.room.Parcoutfixe;
import com.torvavel.vtp.metier.room.service.IChambreService;
import com.torvavel.vtp.metier.room.service.IMajorationService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.web.jsf.bean.ChambreIHM;
import com.torvavel.web.jsf.model.contrat.Model;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChambresModel implements Model 
{
	/**
	 * Surcharge id to label, rebuilt on each load from the establishment's non-default surcharges;
	 * it is looked up only for ids other than 0 and -1.
	 */
	private Map<Integer,String> idLibMajoration; 

	private List<ChambreIHM> dataGrid;
	
	private boolean asc = true;
	private String orderBy = "c.chambre";

	public List<ChambreIHM> getDataGrid(Integer idEtab, IChambreService serviceChambre, IMajorationService serviceMajoration, ISourceacqService serviceSource,String idNiv, JsfResourceBundle msg)
	{
		if(dataGrid==null)
		{
			// The root level has no rooms: an empty list is cached and no service is called.
			if("racine".equals(idNiv))
			{
				dataGrid = new ArrayList<ChambreIHM>();
			}
			else
			{
			initIdLibMajoration(serviceMajoration.getMajorationParEtabSansLesParDefaut(idEtab));
			
			List<Chambre> l = null;
			
			if(idNiv.startsWith("domaine:"))
			{
				// For "domaine:12" the prefix is removed to give "12", which is parsed as domain
				// 12; a non-numeric remainder throws NumberFormatException.
				String idStr = idNiv.replaceAll("domaine:", "");
				
				if(!orderBy.equals("libelleMajoration"))
				{
					l = serviceChambre.getChambreEtParsaeEtSourceEtCategorieParDomaine(orderBy, asc, Integer.valueOf(idStr));
				}
				else
				{
					// The query cannot order by the computed label, so it orders by room and the
					// rows are sorted after they are built.
					l = serviceChambre.getChambreEtParsaeEtSourceEtCategorieParDomaine("c.chambre", asc, Integer.valueOf(idStr));
				}
			}
			else
			{
			if(!orderBy.equals("libelleMajoration"))
			{
				l = serviceChambre.getChambreEtParsaeEtSourceEtCategorieParNiveau(orderBy, asc, idNiv);
			}
			else
			{
				l = serviceChambre.getChambreEtParsaeEtSourceEtCategorieParNiveau("c.chambre", asc, idNiv);
			}
			}
			dataGrid = new ArrayList<ChambreIHM>();

			for(Chambre chambre : l)
			{
				ChambreIHM ch = new ChambreIHM();
				
				ch.setChambre(chambre);

				if(chambre.getIdmajoration() == 0)
				{
					ch.setLibelleMajoration(((String)msg.get("CHAMBRE_MAJORATION_DEFAUT")));
				}
				else
				if(chambre.getIdmajoration() == -1)
				{
					ch.setLibelleMajoration((String)msg.get("LABEL_AUCUNE"));
				}
				else
				{
					// An id absent from the map leaves the label null.
					ch.setLibelleMajoration(idLibMajoration.get(chambre.getIdmajoration()));
				}
				
				if(chambre.getParsae()==null)
				{
					ch.setLibellesourceSae((String)msg.get("LABEL_AUCUN"));
				}
				else
				{
					ch.setLibellesourceSae(chambre.getParsae().getLibelle());
				}

				if(chambre.getCategorie()==null)
				{
					// The placeholder category is set on the Chambre itself, so the loaded room
					// object is changed, not just the row.
					Parcoutfixe p = new Parcoutfixe();
					p.setLibelle((String)msg.get("LABEL_ADEFINIR"));
					chambre.setCategorie(p);
				}
				
				
				dataGrid.add(ch);
			}

			if(orderBy.equals("libelleMajoration"))
			{
				if(asc)
				{
					// Ascending uses ChambreIHM's natural ordering. Descending is its reverse.
					Collections.sort(dataGrid);
				}
				else
				{
					Collections.sort(dataGrid, Collections.reverseOrder());
				}
			}
			}
		}
		return dataGrid;
	}
	
	private void initIdLibMajoration(List<Majoration> l)
	{
		idLibMajoration = new HashMap<Integer, String>();
		for(Majoration majoration : l)
		{
			idLibMajoration.put(majoration.getCompteur(), majoration.getLibmajoration());
		}
	}

	public void initDataGrid()
	{
		dataGrid = null;
	}

	public void setAscendingSort(boolean asc) {
		this.asc = asc;
	}
	
	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
		initDataGrid();
	}

}
