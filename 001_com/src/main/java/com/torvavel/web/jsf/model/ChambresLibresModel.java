/*
 * Holds the lazily built data behind a free-room search page: the room grid and option lists for
 * the genre, language, group and time pickers and for the dnd and dod pickers. Most lists are
 * built on first request and kept until a setter replaces them. The grid alone has a reset,
 * initDataGrid. The grid comes from the room service by domain or level id. The option lists come
 * from ListSelectItemsUtil and the bundle given to the constructor, and sort requests from the
 * Model contract are ignored.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.room.Chambre;
import com.torvavel.vtp.metier.room.Parsae;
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

public class ChambresLibresModel implements Model {

	private List<Chambre> dataGrid;

	private List<SelectItem> dataGenre;

	private List<SelectItem> dataLangue;

	private List<SelectItem> dataHeureEtMinute;

	private List<SelectItem> dataDnd;

	private List<SelectItem> dataDod;

	private DataModel dataGroupe;

	private JsfResourceBundle msg;

	public ChambresLibresModel(JsfResourceBundle msg) {
		this.msg = msg;
	}

	/**
	 * Cached after the first load, so later calls ignore their arguments until initDataGrid runs.
	 * idNiv must not be null. "racine" gives an empty list, "domaine:7" becomes domain 7 through
	 * parseInt, and any other value is used as a level id.
	 */
	public List<Chambre> getDataGrid(IChambreService chambreService, String idNiv, RechercheChambre recherche) {

		if (dataGrid == null) {
			if ("racine".equals(idNiv)) {
				dataGrid = new ArrayList<Chambre>();
			} else {
				if (idNiv.startsWith("domaine:")) {
					String idStr = idNiv.replaceAll("domaine:", "");
					dataGrid = chambreService.getChambresLibreParDomaine(Integer.parseInt(idStr), recherche);
				} else {
					dataGrid = chambreService.getChambresLibreParIdNiv(idNiv, recherche);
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

	public List<SelectItem> getDndItems() {
		if (dataDnd == null) {
			dataDnd = ListSelectItemsUtil.getAbonnesRoomDndItems(msg);
		}
		return dataDnd;
	}


	/**
	 * Unlike the other option lists, this one is rebuilt on every call. The result always reflects
	 * the parsae passed in, and it replaces the stored dataDod.
	 */
	public List<SelectItem> getDodItems(Parsae parsae) {
			dataDod = ListSelectItemsUtil.getAbonnesRoomDodItems(msg,parsae);
		return dataDod;
	}

	/**
	 * The service is called only when idEtab is not null. Either way the list opens with an
	 * empty-value "none" entry labelled from the msg parameter, and each group name serves as both
	 * value and label.
	 */
	public DataModel groupeItems(IAbonnesRoomService abonnesRoomService, JsfResourceBundle msg, Integer idEtab) {
		if (dataGroupe == null) {
			List data = new ArrayList();
			// ajout de aucun
			data.add(new SelectItem("", (String) msg.get("LABEL_AUCUN")));
			if (idEtab != null) {
				List<String> donnees= abonnesRoomService.getAbonnesRoomGroupe(idEtab);				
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
			// The empty-value "none" entry comes first, and addAll then copies the shared
			// minute-step items after it, leaving the shared list unchanged.
			dataHeureEtMinute.add(new SelectItem("", (String) msg.get("LABEL_AUCUNE")));
			dataHeureEtMinute.addAll(ListSelectItemsUtil.heuresEtMinutesPas1Minute);
		}
		return dataHeureEtMinute;
	}

	public void initDataGrid() {
		dataGrid = null;
	}

	public void setAscendingSort(boolean asc) {
		// nothing to do
	}

	public void setOrderBy(String orderBy) {
		// nothing to do
	}

	/**
	 * Returns the cache without loading it, so this is null before the first load or after
	 * initDataGrid.
	 */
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

	public List<SelectItem> getDataDnd() {
		return dataDnd;
	}

	public void setDataDnd(List<SelectItem> dataDnd) {
		this.dataDnd = dataDnd;
	}

}
