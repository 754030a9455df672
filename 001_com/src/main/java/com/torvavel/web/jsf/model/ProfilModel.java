/*
 * Supplies the profile grid and the read/write option lists for three rights. getDataGrid loads
 * profiles from the service once, wraps each in a ProfilIHM numbered from 0 in service order, and
 * caches the list until initDataGrid clears it. The option lists are built on each call from the
 * bundle given to the constructor. The three Long fields hold the currently chosen values, with
 * defaults set at construction.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Profil;
import com.torvavel.vtp.metier.service.IProfilService;
import com.torvavel.web.jsf.bean.ProfilIHM;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.model.SelectItem;

public class ProfilModel implements Model {

	private List<ProfilIHM> dataGrid;
	/**
	 * Bundle kept from the constructor for the option lists; getDataGrid uses its own msg argument
	 * instead.
	 */
	private JsfResourceBundle msg;

	// Initialisation des droit par defaut en lecture-ecriture
	private Long profilEmailReadWriteItem = 268435456L;
	/**
	 * The value exceeds Integer.MAX_VALUE, so the literal needs the L suffix and the field must be
	 * a Long.
	 */
	private Long liensIntersitesReadWriteItem = 4294967296L;
	private Long profilQosReadWriteItem = 1073741824L;

	/**
	 * Constructeur
	 */
	public ProfilModel(JsfResourceBundle msg) {
		this.msg = msg;
	}

	/**
	 * Remet a null la datagrid : elle sera donc automatiquement rechargee lors de redemande
	 */
	public void initDataGrid() {

		// The next getDataGrid call rebuilds the list from the service, so changes made elsewhere
		// appear.
		dataGrid = null;

	}

	public List getDataGrid(IProfilService serviceProfil, JsfResourceBundle msg) {

		// While the cache is set, the serviceProfil and msg arguments are ignored.
		if (dataGrid == null) {

			dataGrid = new ArrayList<ProfilIHM>();
			ProfilIHM ihm;

			// On recupere les profils
			List<Profil> profils = serviceProfil.getProfils();

			int i = 0;
			for (Iterator iterator2 = profils.iterator(); iterator2.hasNext();) {

				Profil profil = (Profil) iterator2.next();

				ihm = new ProfilIHM(profil, msg);
				// The counter is the row position: the first profile gets 0 and the third gets 2.
				ihm.setCompteur(i);

				dataGrid.add(ihm);
				i++;
			}
		}

		return dataGrid;
	}

	/**
	 * @see com.torvavel.web.jsf.model.contrat.Model#setOrderBy(java.lang.String)
	 */
	public void setOrderBy(String orderBy) {

	}

	/**
	 * @see com.torvavel.web.jsf.model.contrat.Model#setAscendingSort(boolean)
	 */
	public void setAscendingSort(boolean ascendingSort) {

	}

	public List<SelectItem> getProfilEmailReadWriteItems() {
		return ListSelectItemsUtil.getProfilEmailReadWriteItems(msg);
	}

	public List<SelectItem> getProfilQosReadWriteItems() {
		return ListSelectItemsUtil.getProfilQosReadWriteItems(msg);
	}

	public List<SelectItem> getLiensIntersitesReadWriteItems() {
		return ListSelectItemsUtil.getLiensIntersitesReadWriteItems(msg);
	}

	// #######################################################
	// Getters Setters ######################################
	// #######################################################

	public Long getProfilEmailReadWriteItem() {
		return profilEmailReadWriteItem;
	}

	public void setProfilEmailReadWriteItem(Long profilEmailReadWriteItem) {
		this.profilEmailReadWriteItem = profilEmailReadWriteItem;
	}

	public Long getProfilQosReadWriteItem() {
		return profilQosReadWriteItem;
	}

	public void setProfilQosReadWriteItem(Long profilQosReadWriteItem) {
		this.profilQosReadWriteItem = profilQosReadWriteItem;
	}

	public Long getLiensIntersitesReadWriteItem() {
		return liensIntersitesReadWriteItem;
	}

	public void setLiensIntersitesReadWriteItem(Long liensIntersitesReadWriteItem) {
		this.liensIntersitesReadWriteItem = liensIntersitesReadWriteItem;
	}

}
