/*
 * Holds the lazily built data behind a free-cabin search page: the result grid and the option
 * lists for the genre, language, group and time pickers. Each list is built on its first request
 * and kept in a field, so later calls return the same instance until it is replaced. Only the grid
 * has a reset, initDataGrid. The grid comes from the cabin service by domain or by level id. The
 * option lists come from ListSelectItemsUtil and the bundle given to the constructor, and sort
 * requests from the Model contract are ignored.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.RechercheChambre;
import com.torvavel.vtp.metier.room.service.IAbonnesRoomService;
import com.torvavel.vtp.metier.room.service.IChambreService;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.DataModel;
import javax.faces.model.ListDataModel;
import javax.faces.model.SelectItem;

public class CabinesLibresModel implements Model {

	private List<Chambre> dataGrid;

	private List<SelectItem> dataGenre;

	private List<SelectItem> dataLangue;

	private List<SelectItem> dataHeureEtMinute;

	private DataModel dataGroupe;

	private JsfResourceBundle msg;

	public CabinesLibresModel(JsfResourceBundle msg) {
		this.msg = msg;
	}

	/**
	 * Loads once and then returns the cached list, so idNiv and recherche are read only while the
	 * cache is empty. idNiv must not be null. "racine" gives an empty list. "domaine:12" has its
	 * prefix stripped to "12" and queries domain 12. Any other value is passed on as a level id. A
	 * non-numeric domain suffix makes parseInt throw NumberFormatException.
	 */
	public List<Chambre> getDataGrid(IChambreService chambreService, String idNiv, RechercheChambre recherche) {

		if (dataGrid == null) {
			if ("racine".equals(idNiv)) {
				dataGrid = new ArrayList<Chambre>();
			} else {
				if (idNiv.startsWith("domaine:")) {
					String idStr = idNiv.replaceAll("domaine:", "");
					dataGrid = chambreService.getCabinesLibreParDomaine(Integer.parseInt(idStr), recherche);
				} else {
					dataGrid = chambreService.getCabinesLibreParIdNiv(idNiv, recherche);
				}
			}
		}
		return dataGrid;
	}

	public List<SelectItem> getGenreItems() {
		if (dataGenre == null) {
			dataGenre = ListSelectItemsUtil.getAbonnesRoomGenreItems(msg);
		}
		return dataGenre;
	}

	public List<SelectItem> getLangueItems() {
		if (dataLangue == null) {
			dataLangue = ListSelectItemsUtil.getAbonnesRoomLangueItems(msg);
		}
		return dataLangue;
	}

	/**
	 * The msg parameter, not the field, supplies the label. The list starts with an empty-value
	 * "none" entry, and group names follow only when idEtab is not null, each used as both value
	 * and label.
	 */
	public DataModel groupeItems(IAbonnesRoomService abonnesRoomService, JsfResourceBundle msg, Integer idEtab) {
		if (dataGroupe == null) {
			List data = new ArrayList();
			List<String> donnees = abonnesRoomService.getAbonnesRoomGroupe(idEtab);
			// ajout de aucun
			data.add(new SelectItem("", (String) msg.get("LABEL_AUCUN")));
			if (idEtab != null) {
				for (String donnee : donnees) {
					data.add(new SelectItem(donnee, donnee));
				}
			}
			dataGroupe = new ListDataModel(data);
		}
		return dataGroupe;
	}

	public List<SelectItem> getHeureEtMinuteItems() {
		if (dataHeureEtMinute == null) {
			dataHeureEtMinute = new ArrayList<SelectItem>();
			// The empty-value entry goes first, and addAll then copies the shared minute-step
			// items after it, so the shared list itself is not changed.
			dataHeureEtMinute.add(new SelectItem("", (String) msg.get("LABEL_AUCUNE")));
			dataHeureEtMinute.addAll(ListSelectItemsUtil.heuresEtMinutesPas1Minute);
		}
		return dataHeureEtMinute;
	}

	public void initDataGrid() {
		dataGrid = null;
	}

	/**
	 * Ignored: the grid keeps whatever order the service returns.
	 */
	public void setAscendingSort(boolean asc) {
		// nothing to do
	}

	public void setOrderBy(String orderBy) {
		// nothing to do
	}

	public List<Chambre> getDataGrid() {
		return dataGrid;
	}

	public void setDataGrid(List<Chambre> dataGrid) {
		this.dataGrid = dataGrid;
	}

	public List<SelectItem> getDataGenre() {
		return dataGenre;
	}

	public List<SelectItem> getDataLangue() {
		return dataLangue;
	}

	public DataModel getDataGroupe() {
		return dataGroupe;
	}

	public void setDataGenre(List<SelectItem> dataGenre) {
		this.dataGenre = dataGenre;
	}

	public void setDataLangue(List<SelectItem> dataLangue) {
		this.dataLangue = dataLangue;
	}

	public void setDataGroupe(DataModel dataGroupe) {
		this.dataGroupe = dataGroupe;
	}

	public List<SelectItem> getDataHeureEtMinute() {
		return dataHeureEtMinute;
	}

	public void setDataHeureEtMinute(List<SelectItem> dataHeureEtMinute) {
		this.dataHeureEtMinute = dataHeureEtMinute;
	}

}
