/*
 * Builds the SIP monitoring grid, pairing each Surveillancesip with its QoS profile, and also
 * builds the profile and threshold choice lists. Rows are loaded in the order given by the
 * inherited orderBy and asc fields, which start as "libelle" ascending, and are cached in the
 * inherited data field. initData drops only the rows. initDataGrid also drops the cached profile
 * combo, so the next getDataProfilQos call rebuilds it.
 */
package com.torvavel.web.jsf.model;

import com.torvavel.vtp.metier.Surveillancesip;
import com.torvavel.vtp.metier.service.IParsipService;
import com.torvavel.vtp.metier.service.ISurveillancesipService;
import com.torvavel.vtp.metier.stats.Profilqos;
import com.torvavel.vtp.metier.stats.service.IProfilqosService;
import com.torvavel.web.jsf.bean.SurveillancesipIHM;
import com.torvavel.web.jsf.model.contrat.ModelOrderBy;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.model.SelectItem;

public class SurveillancesipModel extends ModelOrderBy {
	
	
	public SurveillancesipModel() {
		super("libelle", true);
	}

	private DataComboGrid dataProfilqos = null;
	
	private DataComboGrid dataSeuil = null;
	
	public void initDataGrid() {
		data = null;
		dataProfilqos = null;
		dataSeuil = null;
	}
	
	@Override
	public void initData() {
		data = null;
	}

	public List<SurveillancesipIHM> getDataGrid( 
			ISurveillancesipService surveillancesipService,
			IProfilqosService profilqosService,
			IParsipService parsipService,
			JsfResourceBundle msg) {

		if ( data == null) {
			data = new ArrayList<SurveillancesipIHM>();
			
			List<Surveillancesip> surveillancesip = 
					surveillancesipService.getEntitiesOrderBy(
							Surveillancesip.class, 
							orderBy, 
							asc);

			// Je parcours la liste des surveillancesips
			for (Iterator iterator = surveillancesip.iterator(); iterator.hasNext();) {
				Surveillancesip surveillance = (Surveillancesip) iterator.next();

				// The null test comes first because comparing the Integer with 0 unboxes it, which
				// would throw on null. Both null and 0 mean no profile.
				Integer idprofilqos = surveillance.getIdprofilqos();
				Profilqos profilqos = null;
				
				// Si le profil qos est renseigné alors je le charge
				if ( idprofilqos != null && idprofilqos != 0)
					profilqos = profilqosService.getProfilqosParId(idprofilqos);
				
				// Si le profil qos n'a pas été trouvé
				if ( profilqos == null ) {
					// On créé une instance vide
					profilqos = new Profilqos();
					// A profile id that is missing, 0, or not found by the service gets a
					// placeholder with counter 0 and the LABEL_AUCUN label, so every monitoring
					// still yields a row with a non-null profile.
					profilqos.setCompteur(0);
					profilqos.setLibelle((String)msg.get("LABEL_AUCUN"));
				}
				
				// On créé une nouvelle IHM contenant la surveillance et le profil qos
				SurveillancesipIHM ihm = new SurveillancesipIHM(surveillance, profilqos);
				// On l'ajoute à la liste
				data.add(ihm);
			}
		}
		
		return data;
	}

	public List<SelectItem> getDataProfilQos(
			IProfilqosService profilqosService,
			JsfResourceBundle msg) {
		if ( dataProfilqos == null) 
			dataProfilqos = ListSelectItemsUtil.getComboProfilQos(profilqosService,msg);
		
		// Returns the selectItems of the cached combo, which ListSelectItemsUtil builds once from
		// the profile service and keeps until initDataGrid clears it.
		return dataProfilqos.selectItems;
	}

	public List<SelectItem> getDataSeuil(JsfResourceBundle msg) {
		// A new list is built on every call, with the values "2", "3" and "4" labelled by the
		// three ID_SIP_RESULTAT bundle keys.
		List<SelectItem> items = new ArrayList<SelectItem>();
		items.add(new SelectItem("2", (String)msg.get("ID_SIP_RESULTAT_CORRECT")));
		items.add(new SelectItem("3", (String)msg.get("ID_SIP_RESULTAT_FAIBLE")));
		items.add(new SelectItem("4", (String)msg.get("ID_SIP_RESULTAT_TRES_FAIBLE")));
		
		return items;
	}

	/**
	 * @return the dataProfilqos
	 */
	public DataComboGrid getDataProfilqos() {
		return dataProfilqos;
	}

	/**
	 * @return the dataSeuil
	 */
	public DataComboGrid getDataSeuil() {
		return dataSeuil;
	}
}
