/*
 * Supplies the directory-server grid and two combo sources for the server form. The server list is
 * loaded once, sorted by label ignoring case, and kept until setData replaces it. Setting it to
 * null makes the next getDataGrid reload.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Ldapserveur;
import com.torvavel.vtp.metier.service.ILdapService;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.faces.model.SelectItem;

public class LdapServeurModel implements Model
{
	private	List<Ldapserveur> 		data 					= null;
	
	public List<Ldapserveur> getDataGrid(ILdapService ldapService)
	{
		if(data == null)
		{
			data = ldapService.getLdap();
			// Sorts the list returned by the service in place.
			Collections.sort(data, new Comparator<Ldapserveur>()
			{
				public int compare(Ldapserveur arg0, Ldapserveur arg1) 
				{
					return arg0.getLibelle().compareToIgnoreCase(arg1.getLibelle());
				}
			});
		}
		return data;
	}
	
	public List<SelectItem> getSecondes()
	{
		// Returns the shared static list, not a copy.
		return ListSelectItemsUtil.secondes;
	}

	public DataComboGrid getEncodages(JsfResourceBundle msg)
	{
		return ListSelectItemsUtil.getEncodages(msg);
	}
	
	public void setAscendingSort(boolean asc) {
	}

	public void setOrderBy(String orderBy) {
	}

	public List<Ldapserveur> getData() {
		return data;
	}

	public void setData(List<Ldapserveur> data) {
		this.data = data;
	}
}
