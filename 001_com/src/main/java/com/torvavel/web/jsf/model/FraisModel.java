/*
 * Builds and caches grid rows for the fees of one source, each paired with its level-1 hierarchy
 * entry. initDataGrid(serviceNiv) should run first to fill the level-1 map and clear the cache;
 * without it every row gets the placeholder level.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.stats.Frais;
import com.torvavel.vtp.metier.stats.Hierarchique;
import com.torvavel.vtp.metier.stats.Niveau1;
import com.torvavel.vtp.metier.stats.service.IAnnexesService;
import com.torvavel.vtp.metier.stats.service.INiveauxService;
import com.torvavel.web.jsf.bean.FraisIHM;
import com.torvavel.web.jsf.model.contrat.Model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FraisModel implements Model
{
	private List<FraisIHM> 		dataGrid;
	
	/**
	 * Level-1 entries by key. Entries are only ever added, so keys from earlier calls stay unless
	 * overwritten.
	 */
	private Map<String,Hierarchique> mapNiv1 = new HashMap<String,Hierarchique>();

	
	
	public FraisModel()
	{
	}

	public void initDataGrid(INiveauxService serviceNiv)
	{
		dataGrid = null;
		
		Set<Hierarchique> nivx1 = serviceNiv.getNiveaux1();
		if(nivx1 != null && nivx1.size()>0)
		{
			for(Hierarchique niv1 : nivx1)
			{
				mapNiv1.put(niv1.getCle(), niv1);
			}
		}
	}

	public List<FraisIHM> getDataGrid(IAnnexesService service, INiveauxService serviceNiv, Integer source)
	{
		if(dataGrid==null)
		{
			List<Frais> l = service.getFrais(source);

			dataGrid = new ArrayList<FraisIHM>();
			
			for(Frais frais : l)
			{
				FraisIHM ihm = new FraisIHM();
				ihm.setFrais(frais);
		
				if(frais.getIdniv1()!=null)
				{
					// The cast requires level-1 entries to be Niveau1 instances. An unknown key
					// falls back to the "Aucun(e)" placeholder, as does a null id.
					Niveau1 n = (Niveau1)mapNiv1.get(frais.getIdniv1());
					if(n==null)
					{
						n = new Niveau1();
						n.setLibelle("Aucun(e)");
					}
					ihm.setNiv1(n);
				}
				else
				{
					Niveau1 bidon = new Niveau1();
					bidon.setLibelle("Aucun(e)");
					ihm.setNiv1(bidon);
				}
				
				dataGrid.add(ihm);
			}
		}
		return dataGrid;	
	}

	public void setAscendingSort(boolean asc) {
	}

	public void setOrderBy(String orderBy) {
	}
}
