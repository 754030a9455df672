/*
 * Splits the analyser fields available for a call format into two lists: the ones not yet selected
 * and the ones selected. Both start from the same base list for the format's call type and mode.
 * That list is indexed by the SelectItem value as a String, so when two items share a value only
 * the last is kept. The sort setters do nothing.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.stats.Formatselection;
import com.torvavel.vtp.metier.stats.Formattype;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.model.SelectItem;

public class FormatAppelModel implements Model
{
	public List<SelectItem> getChampsBaseAnalyseur(JsfResourceBundle msg, Formattype ft, int mode)
	{
		List<SelectItem> listeChampsBase = ListSelectItemsUtil.getChampsBaseAnalyseur(msg, ft.getTypeappel(), mode);
		
		Map<String,SelectItem> mapChampsBase = new HashMap<String,SelectItem>();
		for(SelectItem si : listeChampsBase)
		{
			mapChampsBase.put((String)si.getValue(), si);
		}
		
		Set<Formatselection> fsl = ft.getSelections();
		for(Formatselection f : fsl)
		{
			String cle = f.getChamp();
			// Selected fields are removed so only unselected ones remain; selections unknown to
			// the base list are ignored.
			if(mapChampsBase.containsKey(cle))
			{
				mapChampsBase.remove(cle);
			}
		}
		
		listeChampsBase = new ArrayList<SelectItem>();
		Set<Map.Entry<String,SelectItem>> entrees = mapChampsBase.entrySet();
		for(Map.Entry<String,SelectItem> entree : entrees)
		{
			listeChampsBase.add(entree.getValue());
		}
		
		// The HashMap gives no order, so the result is sorted by label, ignoring case.
		Collections.sort(listeChampsBase, new Comparator<SelectItem>()
		{
			public int compare(SelectItem e1, SelectItem e2) 
			{
				return e1.getLabel().compareToIgnoreCase(e2.getLabel());
			}
		});
		
		return listeChampsBase;
	}
	
	public List<SelectItem> getChampsSelectionAnalyseur(JsfResourceBundle msg, Formattype ft, int mode)
	{
		List<SelectItem> listeChampsBase = ListSelectItemsUtil.getChampsBaseAnalyseur(msg, ft.getTypeappel(), mode);
		
		Map<String,SelectItem> mapChampsBase = new HashMap<String,SelectItem>();
		for(SelectItem si : listeChampsBase)
		{
			mapChampsBase.put((String)si.getValue(), si);
		}
		
		Set<Formatselection> fsl = ft.getSelections();
		
		listeChampsBase = new ArrayList<SelectItem>();
		// The result follows the iteration order of the selection set, and selections with no
		// matching base field are skipped.
		for(Formatselection f : fsl)
		{
			String cle = f.getChamp();
			if(mapChampsBase.containsKey(cle))
			{
				listeChampsBase.add(mapChampsBase.get(cle));
			}
		}
		
		return listeChampsBase;
	}

	public void setAscendingSort(boolean asc) {
		
	}

	public void setOrderBy(String orderBy) {
		
	}
}
