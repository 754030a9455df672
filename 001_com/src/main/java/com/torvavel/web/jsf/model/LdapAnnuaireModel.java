/*
 * Loads and caches the directories of one LDAP server, read through an eager fetch of that server
 * by id. The list stays until setData(null) clears it, and sort settings are ignored.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Ldapannuaire;
import com.torvavel.vtp.metier.Ldapserveur;
import com.torvavel.vtp.metier.service.ILdapService;
import com.torvavel.web.jsf.model.contrat.Model;

import java.util.ArrayList;
import java.util.List;

public class LdapAnnuaireModel implements Model {
	
	private List<Ldapannuaire> data = null;
	
	public LdapAnnuaireModel() {
	}
	
	public List<Ldapannuaire> getDataGrid(ILdapService ldapService, int idLdapServeur) {
		if (data == null) {
			Ldapserveur ldapServeur = ldapService.getLdapEagerParId(idLdapServeur);
			// The collection is copied into a new ArrayList, so adding or removing rows in data
			// leaves the server's collection unchanged.
			data = new ArrayList<Ldapannuaire>(ldapServeur.getLdapannuaireCollection());
		}
		return data;
	}
	
	/* (non-Javadoc)
	 * @see com.torvavel.web.jsf.model.contrat.Model#setOrderBy(java.lang.String)
	 */
	@Override
	public void setOrderBy(String orderBy) {
	}

	/* (non-Javadoc)
	 * @see com.torvavel.web.jsf.model.contrat.Model#setAscendingSort(boolean)
	 */
	@Override
	public void setAscendingSort(boolean asc) {
	}
	

	public List<Ldapannuaire> getData() {
		return data;
	}

	/**
	 * Passing null makes the next getDataGrid call reload from the service.
	 */
	public void setData(List<Ldapannuaire> data) {
		this.data = data;
	}

}
